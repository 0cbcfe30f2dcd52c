/*
 * Plays level 3, which starts in CthulhuRoom once the checkpoint is CP_2 or CP_3. There is no
 * BeforeEach, so each test calls start, which builds the harness that tearDown disposes. The full
 * run takes valve 0 from the wheel and valve 1 from the knight's tour, then fits both into the
 * tomb's sockets. It opens the safe's grips, which sets CP_3, then answers the chase eight times,
 * pages through the outro and returns via the credits to the menu. Other tests cover the rockfall
 * restart, the knight's reset, and the rule that each socket holds one valve.
 */
package com.dravorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.utils.Array;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.ChessCell;
import com.dravorio.actors.Inventory;
import com.dravorio.actors.Safe;
import com.dravorio.actors.SafeGrip;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.listeners.ValveDragListener;
import com.dravorio.stages.Credits;
import com.dravorio.stages.CthulhuRoom;
import com.dravorio.stages.CthulhuRun;
import com.dravorio.stages.HorseRoom;
import com.dravorio.stages.Menu;
import com.dravorio.stages.Outro;
import com.dravorio.stages.Rockfall;
import com.dravorio.stages.WheelRoom;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Level 3 from the menu with its checkpoints: the tomb, the wheel, the knight, the safe, the last
 * chase and the outro.
 */
class Level3Test {
    // A knight's tour of the 3x4 board from the top left, cell = row * 4 + column
    private static final int[] TOUR = {6, 8, 1, 7, 9, 2, 11, 5, 3, 10, 4};
    /**
     * A legal knight path of 7 moves that strands the horse on cell 6 (row 1, column 2). Every
     * knight move from there is either visited (0, 8) or off the 3x4 board.
     */
    private static final int[] DEAD_END = {9, 2, 4, 10, 1, 8, 6};
    /**
     * The wheel's sectors in the order the test taps them; each of 0 to 11 appears once.
     */
    private static final int[] WHEEL_ORDER = {5, 10, 11, 8, 3, 0, 1, 9, 6, 2, 7, 4};

    private GameHarness harness;

    @AfterEach
    void tearDown() {
        harness.dispose();
    }

    /**
     * Creates the harness, sets the checkpoint that decides where "start" leads, and waits for the
     * tomb.
     */
    private CthulhuRoom start(String checkpoint) {
        harness = GameHarness.toMenu();
        Prefs.setCheckpoint(checkpoint);
        harness.tap("start");
        return harness.await(CthulhuRoom.class);
    }

    private HorseRoom toTheKnight() {
        // "right" leads from the tomb to the knight's room and "left" to the wheel.
        harness.tap("right");
        return harness.await(HorseRoom.class);
    }

    /**
     * Taps the board cells in the given order. The half-second waits let each move end before the
     * next tap, and the final second lets the result settle.
     */
    private void moveHorse(HorseRoom room, int[] cells) {
        ChessCell[] board = GameHarness.field(room, "cells");
        for (int cell : cells) {
            harness.tap(board[cell]);
            harness.seconds(0.5f);
        }
        harness.seconds(1);
    }

    /**
     * Returns the first stage actor whose ValveDragListener carries the given valveNum, or null.
     * The tests pass 13 for the socket_0 valve and 14 for the socket_1 valve.
     */
    private Actor valveInInventory(int valve) {
        for (Actor actor : harness.stage().getActors()) {
            for (EventListener listener : actor.getListeners()) {
                if (listener instanceof ValveDragListener && GameHarness.<Integer>field(listener, "valveNum") == valve) return actor;
            }
        }
        return null;
    }

    /**
     * Waits until the preset layer takes touches and all three action blocks exist with the third
     * visible, then pauses 0.2 seconds more. For a right answer it taps block rightIndex. For a
     * wrong one it taps (rightIndex + 2) % 3, which never equals rightIndex: with rightIndex 0
     * that is 2, and with 2 it is 1.
     */
    private void answerChase(CthulhuRun run, boolean right) {
        com.badlogic.gdx.scenes.scene2d.Group layer = GameHarness.field(run, "presetLayer");
        Array<ActionBlock> ways = GameHarness.field(run, "actions");
        harness.until(() -> layer.isTouchable() && ways.size == 3 && ways.get(2).isVisible());
        harness.seconds(0.2f);
        int rightIndex = GameHarness.field(run, "rightIndex");
        harness.tap(ways.get(right ? rightIndex : (rightIndex + 2) % 3).getChildren().first());
    }

    @Test
    void levelThreeEndToEnd() {
        start(Prefs.CP_2);
        // At CP_2 the tomb still shows the safe's title.
        assertTrue(harness.shows("safe_title_0"));

        harness.tap("left");
        WheelRoom wheel = harness.await(WheelRoom.class);
        Actor[] boxes = GameHarness.field(wheel, "boxes");
        for (int sector : WHEEL_ORDER) {
            harness.tap(boxes[sector]);
        }
        harness.seconds(2);
        // Once the sectors are in order, the wheel's valve can be tapped, which adds valve 0 to
        // the inventory.
        harness.tap(GameHarness.<Actor>field(wheel, "valve"));
        harness.seconds(1);
        assertTrue(Inventory.content.contains(MazeNode.TREASURE_VALVE_0, false));
        harness.tap("back");
        harness.await(CthulhuRoom.class);

        HorseRoom horse = toTheKnight();
        moveHorse(horse, TOUR);
        // Completing the tour shows the valve; tapping it marks horseSolved and gives valve 1.
        assertTrue(GameHarness.<Actor>field(horse, "valve").isVisible());
        harness.tap(GameHarness.<Actor>field(horse, "valve"));
        assertTrue(GdxGame.getMazeManager().horseSolved);
        assertTrue(Inventory.content.contains(MazeNode.TREASURE_VALVE_1, false));
        harness.tap("back");
        CthulhuRoom tomb = harness.await(CthulhuRoom.class);

        harness.key(Keys.I);
        harness.seconds(1);
        harness.drag(valveInInventory(13), GameHarness.field(tomb, "socket_0"));
        harness.seconds(2);
        harness.key(Keys.I);
        harness.seconds(1);
        harness.drag(valveInInventory(14), GameHarness.field(tomb, "socket_1"));
        harness.seconds(2);
        assertTrue(GdxGame.getMazeManager().valve_0_installed && GdxGame.getMazeManager().valve_1_installed);
        assertEquals(0, Inventory.content.size);

        Safe safe = GameHarness.field(tomb, "safe");
        SafeGrip[][] grips = GameHarness.field(safe, "grips");
        // Each installed valve brings out a grip: socket_1 brings out grips[2][3] (see the last
        // test) and socket_0 brings out grips[1][1].
        assertTrue(GameHarness.<Actor>field(grips[1][1], "grip").isVisible());
        assertTrue(GameHarness.<Actor>field(grips[2][3], "grip").isVisible());
        // Turning every grip of a closed grip's row and column turns that grip alone.
        boolean[][] turns = new boolean[4][4];
        // Under the rule in the comment above, each closed grip toggles its row and column in
        // turns. For a lone closed grip at (0,0) that is 7 taps. Grip (0,0) lies in all 7 and
        // flips, (0,1) shares 4 and does not, and (1,1) shares 2 and does not. Where several grips
        // are closed, the toggles cancel pairwise.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                if (!grips[i][j].isOpened()) {
                    for (int k = 0; k < 4; k++) {
                        turns[i][k] = !turns[i][k];
                        if (k != i) turns[k][j] = !turns[k][j];
                    }
                }
            }
        }
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                if (turns[i][j]) {
                    harness.tap(grips[i][j]);
                    // 0.8 seconds per tap lets each grip finish turning before the next.
                    harness.seconds(0.8f);
                }
            }
        }
        assertEquals(Prefs.CP_3, Prefs.getCheckpoint());
        // Ten seconds let the scene after the safe opens play out. After that the sockets and
        // valves are hidden and "rise" and "run" appear.
        harness.seconds(10);
        for (String name : new String[]{"socket_0", "socket_1", "valve_0", "valve_1"}) {
            assertFalse(GameHarness.<Actor>field(tomb, name).isVisible());
        }
        assertTrue(harness.shows("mantra_2"));
        assertTrue(harness.shows("rise"));
        harness.tap("run");
        CthulhuRun run = harness.await(CthulhuRun.class);
        // Eight right answers in a row bring the chase to the outro.
        for (int i = 0; i < 8; i++) {
            answerChase(run, true);
        }
        harness.await(Outro.class);
        for (int page = 0; page < 4; page++) {
            assertTrue(harness.shows("outro_" + page));
            // Each "next" replaces the input processor with another Outro. The test keeps the old
            // one and waits until the current Outro is a different object, then waits 2.5 seconds
            // for the page to appear.
            Object before = harness.input();
            harness.tap("next");
            harness.until(() -> harness.input() instanceof Outro && harness.input() != before);
            harness.seconds(2.5f);
        }
        assertTrue(harness.shows("outro_4"));
        // The final page shows the "end" text formatted with 1.
        assertTrue(harness.labels(String.format(Loc.getString("end"), 1)).size > 0);
        harness.tap("credits");
        harness.await(Credits.class);
        harness.tap("to_menu");
        harness.await(Menu.class);
        // Back at the menu, the outro's text asset is no longer loaded.
        assertFalse(GdxAssets.getManager().isLoaded("data/outro_0.txt"));
    }

    @Test
    void theRockfallLeadsBackToTheOpenTomb() {
        // At CP_3 the tomb opens straight onto the chase button with no safe.
        start(Prefs.CP_3);
        harness.seconds(1);
        assertTrue(harness.shows("run"));
        assertFalse(harness.shows("safe_title_0"));
        harness.tap("run");
        CthulhuRun run = harness.await(CthulhuRun.class);
        // A wrong turn shows wrong_way_alt, then the Rockfall stage, whose restart returns to the
        // tomb with the chase still offered.
        answerChase(run, false);
        harness.seconds(2);
        assertTrue(harness.shows("wrong_way_alt"));
        harness.tap("next");
        harness.await(Rockfall.class);
        harness.tap("restart");
        harness.await(CthulhuRoom.class);
        assertTrue(harness.shows("run"));
        harness.tap("run");
        run = harness.await(CthulhuRun.class);
        // Waiting eight seconds without answering runs the chase out of time.
        harness.seconds(8);
        assertTrue(harness.shows("time_is_up_alt"));
    }

    @Test
    void theKnightResetsWhenStuckAndSolvedStaysSolved() {
        start(Prefs.CP_2);
        HorseRoom horse = toTheKnight();
        ChessCell[] cells = GameHarness.field(horse, "cells");
        // Cell 5 (row 1, column 1) is not a knight move from cell 0, so the tap changes nothing
        // and cell 0 stays whole.
        harness.tap(cells[5]);
        assertFalse(cells[0].isDestroyed());
        moveHorse(horse, DEAD_END);
        // Once DEAD_END leaves no move, every cell is restored and the horse is back on cell 0,
        // checked by identity.
        for (ChessCell cell : cells) {
            assertFalse(cell.isDestroyed());
        }
        assertTrue(GameHarness.field(horse, "current") == cells[0]);

        moveHorse(horse, TOUR);
        harness.tap(GameHarness.<Actor>field(horse, "valve"));
        harness.tap("back");
        harness.await(CthulhuRoom.class);
        horse = toTheKnight();
        // A solved board stays solved, so on return the horse and its title are gone.
        assertFalse(GameHarness.<Actor>field(horse, "horse").isVisible());
        assertFalse(harness.shows("horse_title"));
    }

    @Test
    void eachSocketTakesOneValveAndBringsOutItsGrip() {
        CthulhuRoom tomb = start(Prefs.CP_2);
        // A plain 20x20 actor placed 10 units inside socket_1 fits that socket but not socket_0.
        SimpleActor valve = new SimpleActor(20, 20, com.badlogic.gdx.graphics.Color.WHITE);
        tomb.addActor(valve);
        SimpleActor socket = GameHarness.field(tomb, "socket_1");
        valve.setPosition(socket.getX() + 10, socket.getY() + 10);
        assertFalse(tomb.checkPos_0(valve));
        assertTrue(tomb.checkPos_1(valve));
        Inventory.content.add(MazeNode.TREASURE_VALVE_0);
        harness.key(Keys.I);
        harness.seconds(1);
        // Valve 0 goes into socket 1 here, so the flag follows the socket rather than the valve.
        // After that, socket 1 refuses another valve, and only its grip, grips[2][3], is shown.
        tomb.putPos_1(MazeNode.TREASURE_VALVE_0);
        harness.seconds(1);
        assertTrue(GdxGame.getMazeManager().valve_1_installed);
        assertFalse(GdxGame.getMazeManager().valve_0_installed);
        assertFalse(tomb.checkPos_1(valve));
        assertEquals(0, Inventory.content.size);
        Safe safe = GameHarness.field(tomb, "safe");
        SafeGrip[][] grips = GameHarness.field(safe, "grips");
        assertTrue(GameHarness.<Actor>field(grips[2][3], "grip").isVisible());
        assertFalse(GameHarness.<Actor>field(grips[1][1], "grip").isVisible());
    }
}
