/*
 * Plays level 1 on its first layout, with each test starting from the menu in Level_1_Room_0
 * through a fresh harness. Most tests move by room labels and taps, closing help popups with
 * closeHelp. They check hazard hints, one-time tips, treasures and the map, the inventory slide,
 * the exit popup, the pit and Dagon endings, and the full route to level 2. The last two tests
 * call MazeManager directly to check the trail of rooms, the walk timing, the random drop and the
 * saved puzzle state. Prefs and Inventory.content are static and carry across the tests' screens.
 */
package com.dravorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.actors.Inventory;
import com.dravorio.actors.RoomIcon;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.stages.Dagon;
import com.dravorio.stages.Level_1_Room_0;
import com.dravorio.stages.Level_1_Room_2;
import com.dravorio.stages.Level_2_Room_2;
import com.dravorio.stages.Map;
import com.dravorio.stages.Menu;
import com.dravorio.stages.Pit;
import com.dravorio.stages.Puzzle_15;
import com.dravorio.stages.RoomFrame;
import com.dravorio.stages.Shot;
import com.dravorio.stages.UIFrame;
import com.dravorio.stages.Walk;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeManager;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Level 1 played from the menu, on the first layout: start room 1, pits 10 and 13, bats 15 and
 * 18, Dagon in 20 with the block, the map in 5, the exit in 14.
 */
class MazeTest {
    private GameHarness harness;

    @BeforeEach
    void setUp() {
        harness = GameHarness.toMenu();
        harness.startGame(Level_1_Room_0.class);
    }

    @AfterEach
    void tearDown() {
        harness.dispose();
    }

    /**
     * Waits for a help popup, turns its second page when it has one, then taps "done" and waits
     * for it to close.
     */
    private void closeHelp(boolean twoPages) {
        harness.seconds(1);
        if (twoPages) {
            harness.tap("next");
            harness.seconds(1);
        }
        harness.tap("done");
        harness.seconds(1);
    }

    @Test
    void exitsLeadToLinkedRoomsAndBackWithAWalkEveryFourthStep() {
        // The start room lists its exits 5, 8 and 2 as labels.
        assertTrue(harness.labels("[BLACK]" + Loc.getString("start_room")).size > 0);
        for (int room : new int[]{5, 8, 2}) {
            assertTrue(harness.labels("Room " + room).size > 0);
        }
        harness.goTo(5);
        assertTrue(harness.labels("[BLACK]Room 5").size > 0);
        assertTrue(harness.shows("back"));
        // In room 5 the way back to 1 is offered as the "back" button, not as a "Room 1" label.
        assertFalse(harness.labels("Room 1").size > 0);
        // After a chase the start room may be the one the player is dropped in, and says so.
        GdxGame.getMazeManager().getMaze().get(1).roomTitle = MazeNode.TITLE_RANDOM;
        harness.goTo(1);
        assertTrue(harness.labels("[BLACK]" + Loc.getString("random_room")).size > 0);
        harness.goTo(8);
        harness.goTo(7);
        // This step is the one on which the walk count comes round, so a Walk screen plays before
        // room 6 appears.
        harness.tapText("Room 6");
        harness.until(() -> harness.input() instanceof Walk);
        harness.awaitRoom(6);
    }

    @Test
    void hintsShowTheirHelpOnceAcrossGames() {
        harness.goTo(8);
        harness.goTo(9);
        // Room 9 neighbours both a pit and bats, so it shows both hints and opens the draft tip
        // first.
        assertTrue(harness.shows("draft"));
        assertTrue(harness.shows("noise"));
        assertTrue(harness.node().nearPit && harness.node().nearBats);
        assertTrue(harness.shows("tip_draft"));
        // The exit popup, opened and closed over a help, brings on no other help.
        harness.key(Keys.ESCAPE);
        harness.seconds(1);
        harness.tap("no");
        harness.seconds(1);
        assertFalse(harness.shows("tip_noise"));
        closeHelp(false);
        assertTrue(harness.shows("tip_noise"));
        closeHelp(false);
        // On a second visit to room 9 neither tip appears again.
        harness.goTo(8);
        harness.goTo(9);
        assertFalse(harness.shows("tip_draft") || harness.shows("tip_noise"));

        harness.goTo(8);
        harness.goTo(7);
        harness.goTo(17);
        harness.goTo(16);
        // Room 16 is next to Dagon; its smell tip has two pages, and closing it records T_SMELL in
        // Prefs.
        assertTrue(harness.shows("smell"));
        assertTrue(harness.shows("tip_smell"));
        closeHelp(true);
        assertTrue(Prefs.isTCompleted(Prefs.T_SMELL));

        harness.key(Keys.Q);
        harness.seconds(1);
        harness.tap("yes");
        harness.await(Menu.class);
        // Because Prefs outlasts the game, a new game still shows the draft hint in room 2, but
        // without the tip.
        harness.startGame(Level_1_Room_0.class);
        harness.goTo(2);
        assertTrue(harness.shows("draft"));
        assertFalse(harness.shows("tip_draft"));
    }

    @Test
    void treasuresAreTakenOnceAndTheMapShowsTheWay() {
        harness.goTo(5);
        MazeNode node = harness.node();
        harness.tap(harness.spark());
        harness.seconds(1);
        assertTrue(harness.shows("map_info"));
        harness.tap("take");
        harness.seconds(1);
        assertTrue(Inventory.content.contains(MazeNode.TREASURE_MAP, false));
        assertTrue(GameHarness.<Actor>field(harness.stage(), "mapButton").isVisible());
        // Taking the treasure sets the room's treasureType to 0, which stops room 5 offering it
        // again, as checked at the end.
        assertEquals(0, node.treasureType);

        harness.goTo(4);
        harness.goTo(3);
        harness.goTo(2);
        closeHelp(false);
        harness.key(Keys.M);
        Map map = harness.await(Map.class);
        int icons = 0;
        for (Actor actor : GameHarness.<Group>field(map, "content").getChildren()) {
            if (actor instanceof RoomIcon) icons++;
        }
        // The map draws one RoomIcon per room, 20 for this layout.
        assertEquals(20, icons);
        assertTrue(harness.shows("map_hint"));
        harness.key(Keys.ESCAPE);
        harness.awaitRoom(2);
        // Escape closes the map, and space opens it again, like M.
        harness.key(Keys.SPACE);
        harness.await(Map.class);
        harness.tap("back");
        harness.awaitRoom(2);

        harness.goTo(1);
        harness.goTo(5);
        assertNull(harness.spark());
    }

    @Test
    void artifactIsSavedForTheGallery() {
        harness.goTo(8);
        harness.goTo(7);
        harness.tap(harness.spark());
        harness.seconds(1);
        assertTrue(harness.shows("artifact_title"));
        harness.tap("take");
        assertTrue(Prefs.isArtifactFound(0));
    }

    @Test
    void inventorySlidesInAndOutWithTheItems() {
        // The block is placed in the inventory directly so the slide-out has one item to show.
        Inventory.content.add(MazeNode.TREASURE_BLOCK);
        UIFrame room = (UIFrame) harness.stage();
        harness.key(Keys.I);
        harness.seconds(1);
        assertTrue(room.isInventoryOpen());
        // While open, the inventory shifts the stage's root to a negative x.
        assertTrue(room.getRoot().getX() < 0);
        int items = 0;
        for (Actor actor : room.getActors()) {
            // Counts item actors as SimpleActors with listeners, leaving out UIButtons; the single
            // block gives 1.
            if (actor instanceof SimpleActor && actor.getListeners().size > 0 && !(actor instanceof com.dravorio.actors.UIButton)) items++;
        }
        assertEquals(1, items);
        harness.key(Keys.TAB);
        harness.seconds(1);
        assertFalse(room.isInventoryOpen());
        assertEquals(0, room.getRoot().getX(), 0.01f);
    }

    @Test
    void exitPopupAsksBeforeEndingTheGame() {
        harness.key(Keys.Q);
        harness.seconds(1);
        assertTrue(harness.shows("exit_confirm"));
        harness.tap("no");
        harness.seconds(1);
        assertFalse(harness.shows("exit_confirm"));
        assertInstanceOf(Level_1_Room_0.class, harness.input());
        // Escape opens the same exit popup as Q; "yes" returns to the menu and sets gamePlayed.
        harness.key(Keys.ESCAPE);
        harness.seconds(1);
        harness.tap("yes");
        harness.await(Menu.class);
        assertTrue(harness.game.gamePlayed);
    }

    @Test
    void pitEndsTheGameAndRestartBeginsTheNextLayout() {
        harness.goTo(2);
        closeHelp(false);
        // Room 10 is a pit; the Pit stage shows the "end" text formatted with 1.
        harness.tapText("Room 10");
        harness.await(Pit.class);
        assertTrue(harness.labels(String.format(Loc.getString("end"), 1)).size > 0);
        harness.tap("restart");
        harness.await(Level_1_Room_0.class);
        // Restarting moves Prefs' stage var to 2, and the new start room's subtype reads 0.
        assertEquals(2, Prefs.getStageVar());
        assertEquals(0, harness.node().roomSubType);
    }

    /**
     * From the start to 16, next to Dagon, through the first two hints.
     */
    private void toDagonsDoor() {
        harness.goTo(8);
        harness.goTo(7);
        harness.goTo(17);
        // Room 17 opens a one-page tip and 16 the two-page smell tip.
        closeHelp(false);
        harness.goTo(16);
        closeHelp(true);
    }

    @Test
    void dagonsRoomEndsTheGame() {
        toDagonsDoor();
        harness.tapText("Room 20");
        harness.seconds(1);
        // Choosing "Go to 20" instead of shooting walks into Dagon, which counts one opened
        // ending.
        harness.tapText("Go to 20");
        harness.await(Dagon.class);
        assertTrue(harness.shows("dagon_room"));
        assertEquals(1, Prefs.getOpenedEndingCount());
        harness.tap("restart");
        harness.await(Level_1_Room_0.class);
    }

    @Test
    void levelOneEndToEnd() {
        toDagonsDoor();
        harness.tapText("Room 20");
        harness.seconds(1);
        // Shooting first plays Shot and then enters room 20 with Dagon dead and the block to take.
        harness.tap("shoot");
        harness.await(Shot.class);
        harness.tap("next");
        harness.awaitRoom(20);
        closeHelp(false);
        assertTrue(harness.labels("[BLACK]" + Loc.getString("title_dagon_dead")).size > 0);
        harness.tap(harness.spark());
        harness.seconds(1);
        harness.tap("take");
        harness.seconds(1);
        assertTrue(Inventory.content.contains(MazeNode.TREASURE_BLOCK, false));

        harness.goTo(16);
        // With Dagon dead, room 16 no longer shows the smell hint.
        assertFalse(harness.shows("smell"));
        harness.goTo(17);
        harness.goTo(7);
        harness.goTo(6);
        harness.goTo(5);
        harness.goTo(4);
        harness.goTo(14);
        // Presets the puzzle one move from ordered: the blank sits at row 2, column 1, with tile 7
        // beside it. Tapping blocks[7] slides it over, giving the puzzle_15_1 state. Reopening the
        // puzzle keeps that state.
        GdxGame.getMazeManager().saveStatePuzzle_15(new int[][]{{0, 1, 2}, {3, 4, 5}, {6, -1, 7}});
        harness.tap(harness.spark());
        Puzzle_15 puzzle = harness.await(Puzzle_15.class);
        Actor[] blocks = GameHarness.field(puzzle, "blocks");
        harness.tap(blocks[7]);
        harness.seconds(1);
        assertTrue(harness.shows("puzzle_15_1"));
        harness.tap("back");
        harness.awaitRoom(14);
        harness.tap(harness.spark());
        puzzle = harness.await(Puzzle_15.class);
        assertTrue(harness.shows("puzzle_15_1"));

        harness.key(Keys.I);
        harness.seconds(1);
        // Takes the last matching item on stage, which here is the block from the inventory.
        Actor block = null;
        for (Actor actor : puzzle.getActors()) {
            if (actor instanceof SimpleActor && actor.getListeners().size > 0 && !(actor instanceof com.dravorio.actors.UIButton)) block = actor;
        }
        harness.drag(block, GameHarness.field(puzzle, "finalBlock"));
        harness.seconds(2);
        // Dropping the block on finalBlock unlocks the exit, removes the block and shows
        // puzzle_15_2.
        assertTrue(GdxGame.getMazeManager().isExitUnlocked());
        assertFalse(Inventory.content.contains(MazeNode.TREASURE_BLOCK, false));
        assertTrue(harness.shows("puzzle_15_2"));
        harness.tap("back");
        harness.awaitRoom(14);
        harness.tap("down");
        harness.await(Level_2_Room_2.class);
        assertEquals(Prefs.CP_1, Prefs.getCheckpoint());
        // Going down loads level 2's room atlas and unloads level 1's room text, starting in room
        // 1.
        assertTrue(GdxAssets.getManager().isLoaded("data_na/room_7.atlas"));
        assertFalse(GdxAssets.getManager().isLoaded("data/room_0.txt"));
        assertEquals(1, harness.node().roomNumber);
        assertTrue(harness.labels("[BLACK]" + Loc.getString("start_room_2")).size > 0);
    }

    @Test
    void roomMarksItsHazardsAndTheTrailWalksBack() {
        MazeManager maze = GdxGame.getMazeManager();
        MazeNode nine = maze.getMaze().get(9);
        // Builds room 9's stage directly; its two tips match the node's pit and bats flags.
        RoomFrame room = new Level_1_Room_2(GdxGame.getViewport(), nine);
        assertEquals(2, GameHarness.<Actor[]>field(room, "roomTips").length);
        assertTrue(nine.nearPit);
        assertTrue(nine.nearBats);
        assertFalse(nine.nearMonster);

        // The trail starts empty and reads 0. After 1 to 5 and 5 to 4 it reads 5, and a go with
        // the last argument true steps back so it reads 1. back() then yields node 1 once and null
        // after.
        assertEquals(0, maze.getLastRoom());
        maze.go(1, 5, false);
        maze.go(5, 4, false);
        assertEquals(5, maze.getLastRoom());
        maze.go(4, 5, true);
        assertEquals(1, maze.getLastRoom());
        assertEquals(1, maze.back().roomNumber);
        assertNull(maze.back());

        boolean[] walks = new boolean[8];
        // Called eight times here, timeToWalk comes true only on the fourth and eighth calls.
        for (int i = 0; i < walks.length; i++) walks[i] = maze.timeToWalk();
        assertTrue(walks[3] && walks[7]);
        assertFalse(walks[0] || walks[1] || walks[2] || walks[4]);

        maze.go(3, 4, false);
        // The random drop picks an empty node other than room 3 and titles it random. Afterwards
        // the trail reads 0 and the next timeToWalk is false.
        MazeNode random = maze.getRandomNode();
        assertEquals(MazeNode.NODE_TYPE_EMPTY, random.nodeType);
        assertTrue(random.roomNumber != 3);
        assertEquals(MazeNode.TITLE_RANDOM, random.roomTitle);
        assertEquals(0, maze.getLastRoom());
        assertFalse(maze.timeToWalk());
    }

    @Test
    void puzzleKeepsACopyOfItsState() {
        MazeManager maze = GdxGame.getMazeManager();
        int[][] state = {{0, 1, 2}, {3, 4, 5}, {6, 7, -1}};
        maze.saveStatePuzzle_15(state);
        // Changing the caller's array after saving leaves the saved state untouched, and restart
        // clears it to null.
        state[0][0] = 5;
        assertEquals(0, maze.getSavedState()[0][0]);
        maze.restart();
        assertNull(maze.getSavedState());
    }
}
