/*
 * Places the two quad blocks in the level 2 gate and tracks them through the maze manager's
 * blockAInst and blockBInst flags. populate centres a slot on each side of x = 640 and shows a
 * block over a slot only if its flag is already set. A drag is tested with blockInstalled and then
 * committed with showBlock, which sets the flag, closes the inventory item, plays a sound, unlocks
 * the exit once both flags are set and refreshes the text. ready spawns the back button.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeManager;
import com.dravorio.utils.MazeNode;

/**
 * The level 2 gate: the two quad blocks from the inventory go into their slots, A (item 11) on
 * the left and B (item 12) on the right. With both in, the exit is unlocked.
 */
public class Gate_2_Puzzle extends UIFrame {
    private SimpleActor slotA, slotB;
    private Actor blockA, blockB;
    private InfoBlock infoBlock;
    private ActionBlock backButton;

    public Gate_2_Puzzle(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {
        TextureAtlas naAtlas = GdxAssets.getManager().get("data_na/room_12.atlas");
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_2.txt");
        BitmapFont font = GdxAssets.getFont();

        Actor back = new SimpleActor(naAtlas.findRegion("gate_back"));
        back.setScale(1.25f);
        content.addActor(back);

        slotA = new SimpleActor(atlas.findRegion("slot"));
        // The slots sit 40 units either side of x = 640, both at y = 360.
        slotA.setPosition(640 - 40 - slotA.getWidth(), 360);
        slotB = new SimpleActor(atlas.findRegion("slot"));
        slotB.setPosition(640 + 40, 360);
        blockA = new SimpleActor(atlas.findRegion("block", 0));
        // Centres the block on its slot: a slot 100 wide at x = 500 and a block 60 wide put the
        // block at x = 520.
        blockA.setPosition(slotA.getX() + slotA.getWidth() / 2 - blockA.getWidth() / 2, slotA.getY() + slotA.getHeight() / 2 - blockA.getHeight() / 2);
        blockB = new SimpleActor(atlas.findRegion("block", 2));
        blockB.setPosition(slotB.getX() + slotB.getWidth() / 2 - blockB.getWidth() / 2, slotB.getY() + slotB.getHeight() / 2 - blockB.getHeight() / 2);

        MazeManager mazeManager = GdxGame.getMazeManager();
        // Visibility follows the saved flags, so a placed block is still there when the gate is
        // opened again.
        blockA.setVisible(mazeManager.blockAInst);
        blockB.setVisible(mazeManager.blockBInst);

        // Slots are added before blocks, so each block is drawn over its slot.
        content.addActor(slotA);
        content.addActor(slotB);
        content.addActor(blockA);
        content.addActor(blockB);

        infoBlock = new InfoBlock(760, 70, "", font);
        infoBlock.setPosition(30, GdxViewport.TOP - infoBlock.getHeight() - 30);
        // Called after infoBlock exists, since updateText writes into it.
        updateText();
        addActor(infoBlock);

        backButton = new ActionBlock(240, 40, Loc.getString(Loc.BACK_TO_ROOM), font) {
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.self().returnFromGate_2();
            }
        };
        backButton.setPosition(GdxViewport.WORLD_WIDTH - backButton.getWidth() - 30, GdxViewport.BOTTOM + 30);
        addActor(backButton);

        super.populate();
    }

    private void updateText() {
        MazeManager mazeManager = GdxGame.getMazeManager();
        // Counts the placed blocks, 0 to 2, to pick the text key; with only A placed the key is
        // quads_1.
        int installed = (mazeManager.blockAInst ? 1 : 0) + (mazeManager.blockBInst ? 1 : 0);
        infoBlock.setText(Loc.getString("quads_" + installed));
    }

    /**
     * True when the dragged block overlaps its own slot while that slot is still empty.
     */
    public boolean blockInstalled(SimpleActor actor, boolean isA) {
        MazeManager mazeManager = GdxGame.getMazeManager();
        // A slot that is already filled reports false, so the same block cannot be installed
        // twice.
        if (isA ? mazeManager.blockAInst : mazeManager.blockBInst) {
            return false;
        }
        // Both hitboxes are in stage coordinates, so the dragged block's scale and rotation are
        // included.
        return Intersector.overlapConvexPolygons(actor.getHitbox(), (isA ? slotA : slotB).getHitbox());
    }

    public void showBlock(boolean isA) {
        MazeManager mazeManager = GdxGame.getMazeManager();
        if (isA) {
            blockA.setVisible(true);
            mazeManager.blockAInst = true;
        } else {
            blockB.setVisible(true);
            mazeManager.blockBInst = true;
        }
        // Closes the inventory with the treasure item matching the block just placed.
        closeInventory(isA ? MazeNode.TREASURE_BLOCK_A : MazeNode.TREASURE_BLOCK_B);
        GdxAssets.playMechRotation();
        // The exit unlocks only once both flags are set, whichever block was placed last.
        if (mazeManager.blockAInst && mazeManager.blockBInst) {
            GdxAssets.playSound(GdxAssets.S_MECH_DONE);
            mazeManager.setExitUnlocked(true);
        }
        updateText();
    }

    @Override
    public void ready() {
        super.ready();
        // The back button is spawned only after super.ready has run.
        backButton.spawn();
    }
}
