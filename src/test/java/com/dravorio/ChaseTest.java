/*
 * Plays level rounds from the menu through GameHarness to test the Shoggoth chase and shots fired
 * from a room. start sets the checkpoint and marks the three hint tutorials done before Start.
 * toTheChase walks level 1 to the Shoggot screen and into Run, and answer reads Run's private
 * fields to choose a way. The tests check the outcomes of nine right ways, a wrong way, the timer
 * running out, level 2's presets, a miss, and a hit made through checkShot.
 */
package com.dravorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.dravorio.actors.ActionBlock;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.stages.Dagon;
import com.dravorio.stages.Level_1_Room_0;
import com.dravorio.stages.Level_1_Room_1;
import com.dravorio.stages.Level_2_Room_2;
import com.dravorio.stages.Run;
import com.dravorio.stages.Shoggot;
import com.dravorio.stages.ShoggotCatch;
import com.dravorio.stages.Shot;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Shots at Dagon and the chase from the Shoggoth, from the menu on the first layout of each level.
 */
class ChaseTest {
    private GameHarness harness;

    @AfterEach
    void tearDown() {
        harness.dispose();
    }

    /**
     * The checkpoint is set while the menu has focus, before Start, so it picks the level; with
     * CP_0, startGame also passes through the Enter screen.
     */
    private void start(String checkpoint, Class<?> firstRoom) {
        harness = GameHarness.toMenu();
        Prefs.setCheckpoint(checkpoint);
        // Every hint has been explained already, so no help popup stands in the way.
        Prefs.tComplete(Prefs.T_DRAFT);
        Prefs.tComplete(Prefs.T_NOISE);
        Prefs.tComplete(Prefs.T_SMELL);
        harness.startGame(firstRoom);
    }

    /**
     * Level 1: through 5 and 6 to the bats in 15.
     */
    private Run toTheChase() {
        start(Prefs.CP_0, Level_1_Room_0.class);
        // Rooms 5 and 6 are walked through their exits; Room 15 is then tapped by its text,
        // because it leads to the Shoggot screen rather than to a room.
        harness.goTo(5);
        harness.goTo(6);
        harness.tapText("Room 15");
        harness.await(Shoggot.class);
        assertTrue(harness.shows("shoggot_room"));
        harness.tap("run");
        Run run = harness.await(Run.class);
        // The chase data must already be loaded once Run has input.
        assertTrue(GdxAssets.getManager().isLoaded("data/escape.txt"));
        return run;
    }

    /**
     * Takes the right way of the preset in play, breaking the door's lock first where it has one.
     */
    private void answer(Run run, boolean right) {
        // actions holds the three way buttons, presetLayer holds the preset's actors, and
        // rightIndex, read below, holds the correct way.
        Array<ActionBlock> ways = GameHarness.field(run, "actions");
        com.badlogic.gdx.scenes.scene2d.Group layer = GameHarness.field(run, "presetLayer");
        // Waits until the layer takes touches and all three ways exist with the third visible,
        // then gives it 0.7 s more before tapping.
        harness.until(() -> layer.isTouchable() && ways.size == 3 && ways.get(2).isVisible());
        harness.seconds(0.7f);
        for (Actor actor : layer.getChildren()) {
            // A listened-to actor 100 wide that is not a way button is taken as the lock; it gets
            // nine taps, then a second to settle.
            if (actor.getListeners().size > 0 && !(actor instanceof ActionBlock) && actor.getWidth() == 100) {
                for (int i = 0; i < 9; i++) harness.tap(actor);
                harness.seconds(1);
            }
        }
        int rightIndex = GameHarness.field(run, "rightIndex");
        // A wrong way is the one after the right one, wrapping around: rightIndex 2 gives 0. The
        // tap goes to the button's first child.
        harness.tap(ways.get(right ? rightIndex : (rightIndex + 1) % 3).getChildren().first());
    }

    @Test
    void nineRightWaysDropThePlayerInARandomRoom() {
        Run run = toTheChase();
        for (int i = 0; i < 9; i++) {
            answer(run, true);
        }
        // After the ninth way the game drops into some RoomFrame; the waits let its label appear.
        harness.until(() -> harness.input() instanceof com.dravorio.stages.RoomFrame);
        harness.seconds(2.5f);
        assertTrue(harness.labels("[BLACK]" + Loc.getString("random_room")).size > 0);
        assertFalse(harness.shows("back"));
        // The landing room must be empty, with no back exit, and the chase data must be unloaded
        // again.
        assertEquals(MazeNode.NODE_TYPE_EMPTY, harness.node().nodeType);
        assertFalse(GdxAssets.getManager().isLoaded("data/escape.txt"));
    }

    @Test
    void aWrongWayEndsInTheShoggothEnding() {
        Run run = toTheChase();
        answer(run, false);
        harness.seconds(2);
        assertTrue(harness.shows("wrong_way"));
        harness.tap("turn_back");
        harness.await(ShoggotCatch.class);
        assertTrue(harness.shows("shoggot_catch"));
        // The ending number is formatted into the end string, here 1.
        assertTrue(harness.labels(String.format(Loc.getString("end"), 1)).size > 0);
        harness.tap("restart");
        harness.await(Level_1_Room_0.class);
        assertFalse(GdxAssets.getManager().isLoaded("data/escape.txt"));
        assertEquals(2, Prefs.getStageVar());
    }

    @Test
    void theTimeRunsOut() {
        toTheChase();
        // With no answer given, ten seconds are enough for the timer to run out and offer
        // turn_back.
        harness.seconds(10);
        assertTrue(harness.shows("time_is_up"));
        assertTrue(harness.shows("turn_back"));
    }

    @Test
    void levelTwoRunsItsOwnPresets() {
        start(Prefs.CP_1, Level_2_Room_2.class);
        harness.goTo(2);
        harness.goTo(3);
        // Dagon sleeps in 15, next to 3, so the exits open into shoot and go.
        harness.tapText("Room 4");
        // A second lets the new choices for room 4 appear before Go to 4 is tapped.
        harness.seconds(1);
        harness.tapText("Go to 4");
        harness.await(Shoggot.class);
        harness.tap("run");
        Run run = harness.await(Run.class);
        // Every preset level 2 picks must lie from 9 to 17 inclusive.
        int[] presets = GameHarness.field(run, "presetArray");
        for (int preset : presets) {
            assertTrue(preset >= 9 && preset <= 17);
        }
        for (int i = 0; i < 9; i++) {
            answer(run, true);
        }
        harness.until(() -> harness.input() instanceof com.dravorio.stages.RoomFrame);
    }

    @Test
    void aShotIntoAnyOtherRoomMisses() {
        start(Prefs.CP_0, Level_1_Room_0.class);
        // The route 8, 7, 17, 16 then back brings up the shoot choice; this shot is expected to
        // miss, so Next leads to Dagon showing its alternative text.
        harness.goTo(8);
        harness.goTo(7);
        harness.goTo(17);
        harness.goTo(16);
        harness.tap("back");
        harness.seconds(1);
        harness.tap("shoot");
        harness.await(Shot.class);
        assertTrue(harness.shows("gun_shot"));
        harness.tap("next");
        harness.await(Dagon.class);
        assertTrue(harness.shows("dagon_room_alt"));
    }

    @Test
    void aHitClearsTheMonsterMarks() {
        start(Prefs.CP_0, Level_1_Room_0.class);
        // Marks are set straight on the map getMaze returns; the test then expects checkShot to
        // clear every nearMonster in that same map.
        java.util.HashMap<Integer, MazeNode> maze = GdxGame.getMazeManager().getMaze();
        maze.get(16).nearMonster = true;
        maze.get(19).nearMonster = true;
        // Calls checkShot directly, skipping the Shot screen: 16 into 20 is expected to hit,
        // leaving 20 empty with the Dagon title and moving on to Level_1_Room_1.
        harness.game.checkShot(16, 20);
        harness.await(Level_1_Room_1.class);
        MazeNode dagon = maze.get(20);
        assertEquals(MazeNode.NODE_TYPE_EMPTY, dagon.nodeType);
        assertEquals(MazeNode.TITLE_DAGON, dagon.roomTitle);
        for (MazeNode node : maze.values()) {
            assertFalse(node.nearMonster);
        }
        // A second shot, from 20 into 19, is expected to lead to the Dagon screen.
        harness.game.checkShot(20, 19);
        assertInstanceOf(Dagon.class, harness.await(Dagon.class));
    }
}
