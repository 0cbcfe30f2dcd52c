/*
 * Plays level 2 from the checkpoint menu start, driving input through a fresh GameHarness that
 * each test builds and disposes. setUp sets checkpoint CP_1 and marks the draft, noise and smell
 * tips complete before starting, so every test opens in Level_2_Room_2. The tests cover the route
 * through rooms, taking items, the chest's eye checks, and fitting blocks A and B into the gate.
 * Tests also reach into MazeManager, Prefs and the static Inventory.content directly. This sets up
 * states that would take many moves to reach by play.
 */
package com.dravorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.dravorio.actors.Chest;
import com.dravorio.actors.ChestEye;
import com.dravorio.actors.Inventory;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SkillCheck;
import com.dravorio.comix.GdxGame;
import com.dravorio.listeners.QuadDragListener;
import com.dravorio.stages.ChestRoom;
import com.dravorio.stages.CthulhuRoom;
import com.dravorio.stages.Gate_2_Puzzle;
import com.dravorio.stages.Level_2_Room_2;
import com.dravorio.stages.Map;
import com.dravorio.stages.Pit;
import com.dravorio.stages.Shot;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeManager;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Level 2 from the menu with its checkpoint, on its first layout: start room 1, Dagon in 15 with
 * block A, the map in 13, the chest in 8, the gate in 18 and an artifact in 19.
 */
class Level2Test {
    /**
     * Built anew in setUp and disposed in tearDown, so no stage or listener carries over between
     * tests.
     */
    private GameHarness harness;

    @BeforeEach
    void setUp() {
        harness = GameHarness.toMenu();
        // The checkpoint is set before startGame, which then waits for Level_2_Room_2 rather than
        // the level 1 start room.
        Prefs.setCheckpoint(Prefs.CP_1);
        // With these three tips already completed, no help popup opens over a hazard room, so this
        // file never needs MazeTest's closeHelp.
        Prefs.tComplete(Prefs.T_DRAFT);
        Prefs.tComplete(Prefs.T_NOISE);
        Prefs.tComplete(Prefs.T_SMELL);
        harness.startGame(Level_2_Room_2.class);
    }

    @AfterEach
    void tearDown() {
        harness.dispose();
    }

    /**
     * Taps the room's spark to open the treasure popup, then "take"; each one-second wait lets the
     * popup finish appearing or closing before the next input.
     */
    private void take() {
        harness.tap(harness.spark());
        harness.seconds(1);
        harness.tap("take");
        harness.seconds(1);
    }

    @Test
    void levelTwoMazeHasItsTitleMapAndEndings() {
        // The room title label carries a [BLACK] colour prefix, so the search must include it to
        // match exactly.
        assertTrue(harness.labels("[BLACK]" + Loc.getString("start_room_2")).size > 0);
        // Room 13 holds the map; once it is taken, the M key opens the Map stage, and "back"
        // returns to the same room.
        harness.goTo(13);
        take();
        harness.key(Keys.M);
        harness.await(Map.class);
        harness.tap("back");
        harness.awaitRoom(13);
        harness.goTo(1);
        harness.goTo(11);
        harness.goTo(10);
        // The exit to room 9 leads into a pit, so the test taps it by its label and then waits for
        // the Pit stage.
        harness.tapText("Room 9");
        harness.await(Pit.class);
        harness.tap("restart");
        harness.await(Level_2_Room_2.class);
        // Restarting after a level 2 pit keeps checkpoint CP_1, so the player stays on level 2.
        assertEquals(Prefs.CP_1, Prefs.getCheckpoint());
    }

    /**
     * Stops each eye's mark in its place, as a player watching it would.
     */
    private void hackTheChest(ChestRoom room) {
        // Takes the chest and its eye array from the room by field name; the loop below expects
        // six eyes.
        Chest chest = GameHarness.field(room, "chest");
        ChestEye[] eyes = GameHarness.field(chest, "eyes");
        harness.tap("hack");
        for (int i = 0; i < 6; i++) {
            SkillCheck check = eyes[i].getSkillCheck();
            Actor point = GameHarness.field(check, "point");
            // For each eye, waits until the mark's rotation, taken modulo 360, lies between
            // rightBorder (low) and leftBorder (high). For example, a rotation of 725 reduces to 5
            // and passes if rightBorder ≤ 5 ≤ leftBorder. The next "hack" tap then stops that eye.
            harness.until(() -> {
                // While buttonLock is set, the room is between checks, so the wait continues
                // rather than tapping too early.
                if (GameHarness.<Boolean>field(room, "buttonLock")) return false;
                float angle = point.getRotation() % 360;
                return angle >= GameHarness.<Float>field(check, "rightBorder") && angle <= GameHarness.<Float>field(check, "leftBorder");
            });
            harness.tap("hack");
        }
    }

    /**
     * Returns the first stage actor with a QuadDragListener whose isA flag matches. true finds
     * block A's item and false finds block B's. The result is null when no such item is on stage,
     * for example while the inventory is closed.
     */
    private Actor inventoryItem(boolean isA) {
        for (Actor actor : harness.stage().getActors()) {
            for (EventListener listener : actor.getListeners()) {
                if (listener instanceof QuadDragListener && GameHarness.<Boolean>field(listener, "isA") == isA) return actor;
            }
        }
        return null;
    }

    @Test
    void levelTwoEndToEnd() {
        // Path to Dagon in 15: the exit is tapped by label from 14, "shoot" plays the Shot stage,
        // and "next" lands in room 15, where block A lies.
        harness.goTo(13);
        harness.goTo(14);
        harness.tapText("Room 15");
        harness.seconds(1);
        harness.tap("shoot");
        harness.await(Shot.class);
        harness.tap("next");
        harness.awaitRoom(15);
        take();
        assertTrue(Inventory.content.contains(MazeNode.TREASURE_BLOCK_A, false));
        // Walks 5, 6, 16, 17, 18 to 19, where the artifact is saved as index 4.
        harness.goTo(5);
        harness.goTo(6);
        harness.goTo(16);
        harness.goTo(17);
        harness.goTo(18);
        harness.goTo(19);
        take();
        assertTrue(Prefs.isArtifactFound(4));
        harness.goTo(18);
        harness.goTo(8);

        // In room 8 the spark opens ChestRoom instead of a take popup.
        harness.tap(harness.spark());
        ChestRoom chestRoom = harness.await(ChestRoom.class);
        hackTheChest(chestRoom);
        harness.seconds(2);
        harness.tap("look");
        harness.seconds(1);
        harness.tap("take");
        harness.seconds(1);
        assertTrue(Inventory.content.contains(MazeNode.TREASURE_BLOCK_B, false));
        harness.tap("back");
        harness.awaitRoom(8);
        // After block B is taken, room 8 has no spark left to tap.
        assertNull(harness.spark());

        harness.goTo(18);
        harness.tap(harness.spark());
        Gate_2_Puzzle gate = harness.await(Gate_2_Puzzle.class);
        // The quads_N title counts blocks in the gate: 0 at first, 1 after block A and 2 after
        // block B.
        assertTrue(harness.shows("quads_0"));
        harness.key(Keys.I);
        harness.seconds(1);
        harness.drag(inventoryItem(true), GameHarness.field(gate, "slotA"));
        harness.seconds(2);
        assertTrue(harness.shows("quads_1"));
        harness.key(Keys.I);
        harness.seconds(1);
        harness.drag(inventoryItem(false), GameHarness.field(gate, "slotB"));
        harness.seconds(2);
        assertTrue(harness.shows("quads_2"));
        assertTrue(GdxGame.getMazeManager().isExitUnlocked());
        // Both blocks leave the inventory once installed, so it ends empty.
        assertEquals(0, Inventory.content.size);

        harness.tap("back_to_room");
        harness.awaitRoom(18);
        // With the exit unlocked, the gate-closed picture is hidden, and "down" leads to
        // CthulhuRoom with checkpoint CP_2.
        assertFalse(GameHarness.<Actor>field(harness.stage(), "gateClose").isVisible());
        harness.tap("down");
        harness.await(CthulhuRoom.class);
        assertEquals(Prefs.CP_2, Prefs.getCheckpoint());
    }

    @Test
    void aMissSendsTheChestBackToTheFirstEye() {
        MazeManager maze = GdxGame.getMazeManager();
        // Marks room 8 visited, as if the player had walked there, before opening the chest screen
        // directly.
        maze.getMaze().get(8).visited = true;
        harness.game.goToChest(8);
        ChestRoom room = harness.await(ChestRoom.class);
        Chest chest = GameHarness.field(room, "chest");
        // Puts the chest at its fourth eye so the reset to 0 after checkWrong is distinguishable
        // from staying put.
        chest.currentCheck = 3;
        room.checkWrong();
        assertEquals(0, chest.currentCheck);
        harness.game.returnFromChest();
        harness.awaitRoom(8);
        // A failed hack takes nothing, so room 8 still offers the chest's spark.
        assertNotNull(harness.spark());
    }

    @Test
    void eachBlockFitsOnlyItsOwnEmptySlotAndStaysThere() {
        MazeManager maze = GdxGame.getMazeManager();
        // Block A is placed in the inventory directly so showBlock(true) has an item to remove.
        Inventory.content.add(MazeNode.TREASURE_BLOCK_A);
        harness.game.goToGate_2(18);
        Gate_2_Puzzle gate = harness.await(Gate_2_Puzzle.class);
        SimpleActor slotA = GameHarness.field(gate, "slotA");
        SimpleActor slotB = GameHarness.field(gate, "slotB");
        // A plain 10x10 actor, placed 20 units inside a slot's corner, tests the overlap rule
        // without dragging.
        SimpleActor block = new SimpleActor(10, 10, com.badlogic.gdx.graphics.Color.WHITE);
        gate.addActor(block);
        block.setPosition(slotA.getX() + 20, slotA.getY() + 20);
        assertTrue(gate.blockInstalled(block, true));
        assertFalse(gate.blockInstalled(block, false));
        block.setPosition(slotB.getX() + 20, slotB.getY() + 20);
        assertTrue(gate.blockInstalled(block, false));

        harness.key(Keys.I);
        harness.seconds(1);
        // Installing A sets blockAInst and removes the item. The exit stays locked because B is
        // still out, and slot A then refuses any further block.
        gate.showBlock(true);
        harness.seconds(1);
        assertTrue(maze.blockAInst);
        assertFalse(maze.isExitUnlocked());
        assertFalse(Inventory.content.contains(MazeNode.TREASURE_BLOCK_A, false));
        block.setPosition(slotA.getX() + 20, slotA.getY() + 20);
        assertFalse(gate.blockInstalled(block, true));

        harness.game.returnFromGate_2();
        harness.awaitRoom(18);
        // Leaving and re-entering builds a new gate that reads MazeManager and again shows block A
        // alone with quads_1.
        harness.game.goToGate_2(18);
        gate = harness.await(Gate_2_Puzzle.class);
        assertTrue(GameHarness.<Actor>field(gate, "blockA").isVisible());
        assertFalse(GameHarness.<Actor>field(gate, "blockB").isVisible());
        assertTrue(harness.shows("quads_1"));
    }
}
