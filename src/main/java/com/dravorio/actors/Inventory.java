/*
 * Side panel showing collected items. The static content array stores MazeNode item codes; the
 * constructor stacks a sprite for each recognised code down the panel, and items holds those
 * actors. onOpen moves the sprites from the panel onto the stage and gives each a drag listener.
 * onClose removes them, drops the items array, and can take one code out of content. The expected
 * order is construct, add to a stage, onOpen, then onClose once, since onClose leaves items null.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxViewport;
import com.dravorio.listeners.BlockDragListener;
import com.dravorio.listeners.QuadDragListener;
import com.dravorio.listeners.ValveDragListener;
import com.dravorio.utils.MazeNode;

public class Inventory extends Group {

    /**
     * Static, so the collected codes are shared by every panel and persist after a panel is
     * closed.
     */
    public static Array<Integer> content = new Array<Integer>();

    private Array<Actor> items;

    public Inventory() {
        TextureAtlas inventoryAtlas = GdxAssets.getManager().get("data_na/room_4.atlas");
        Actor back = new SimpleActor(inventoryAtlas.findRegion("inv_back"));
        setSize(back.getWidth(), back.getHeight());

        // The borders span the viewport's full height starting at BOTTOM, not the panel's height.
        // They are added last so they draw over the items.
        FrameBorders borders = new FrameBorders(getWidth(), GdxViewport.TOP - GdxViewport.BOTTOM);
        borders.setPosition(0f, GdxViewport.BOTTOM);

        addActor(back);

        items = new Array<Actor>();

        // y is the next item's bottom edge before scaling, dropping 140 per shown item. For
        // example, the third item sits at 580 - 280 = 300.
        float y = 580f;
        float yMargin = 140f;

        for (int i = 0; i < content.size; i++) {
            Actor block;
            switch (content.get(i)) {
                case MazeNode.TREASURE_BLOCK: {
                    TextureAtlas naRoomThreeAtlas = GdxAssets.getManager().get("data_na/room_3.atlas");
                    block = new SimpleActor(naRoomThreeAtlas.findRegion("puzzle_15", 8));
                    // Each sprite is centred horizontally at its unscaled size, then shrunk to
                    // 0.55 and tilted 45 degrees about its centre.
                    block.setPosition(getWidth() / 2 - block.getWidth() / 2, y);
                    block.setOrigin(Align.center);
                    block.setScale(0.55f);
                    block.rotateBy(-45f);
                    addActor(block);
                    items.add(block);
                    y -= yMargin;
                    break;
                }
                case MazeNode.TREASURE_MAP: {
                    // A map entry gets an empty actor, so an index in items still matches the same
                    // index in content. It draws nothing and does not advance y.
                    items.add(new Actor());
                    break;
                }
                case MazeNode.TREASURE_BLOCK_A: {
                    TextureAtlas roomTwoAtlas = GdxAssets.getManager().get("data/room_2.txt");
                    block = new SimpleActor(roomTwoAtlas.findRegion("block", 0));
                    block.setPosition(getWidth() / 2 - block.getWidth() / 2, y);
                    block.setOrigin(Align.center);
                    block.setScale(0.55f);
                    block.rotateBy(-45f);
                    addActor(block);
                    items.add(block);
                    y -= yMargin;
                    break;
                }
                case MazeNode.TREASURE_BLOCK_B: {
                    TextureAtlas roomTwoAtlas = GdxAssets.getManager().get("data/room_2.txt");
                    block = new SimpleActor(roomTwoAtlas.findRegion("block", 2));
                    block.setPosition(getWidth() / 2 - block.getWidth() / 2, y);
                    block.setOrigin(Align.center);
                    block.setScale(0.55f);
                    block.rotateBy(-45f);
                    addActor(block);
                    items.add(block);
                    y -= yMargin;
                    break;
                }
                // Valves are scaled like the blocks but not tilted.
                case MazeNode.TREASURE_VALVE_0: {
                    TextureAtlas roomThreeAtlas = GdxAssets.getManager().get("data/room_3.txt");
                    block = new SimpleActor(roomThreeAtlas.findRegion("valve"));
                    block.setPosition(getWidth() / 2 - block.getWidth() / 2, y);
                    block.setOrigin(Align.center);
                    block.setScale(0.55f);
                    addActor(block);
                    items.add(block);
                    y -= yMargin;
                    break;
                }
                case MazeNode.TREASURE_VALVE_1: {
                    TextureAtlas roomThreeAtlas = GdxAssets.getManager().get("data/room_3.txt");
                    block = new SimpleActor(roomThreeAtlas.findRegion("valve"));
                    block.setPosition(getWidth() / 2 - block.getWidth() / 2, y);
                    block.setOrigin(Align.center);
                    block.setScale(0.55f);
                    addActor(block);
                    items.add(block);
                    y -= yMargin;
                    break;
                }
                default:
                    break;
            }
        }

        addActor(borders);
    }

    /**
     * Requires the panel to be on a stage. Each item is taken out of the panel, shifted by the
     * panel's x into stage coordinates, and re-added to the stage. Its listener is then built with
     * that stage position.
     */
    public void onOpen() {
        for (int i = 0; i < items.size; i++) {
            Actor item = items.get(i);
            switch (content.get(i)) {
                case MazeNode.TREASURE_BLOCK: {
                    item.remove();
                    item.moveBy(getX(), 0);
                    getStage().addActor(item);
                    item.addListener(new BlockDragListener(item.getX(), item.getY()));
                    break;
                }
                case MazeNode.TREASURE_BLOCK_A: {
                    item.remove();
                    item.moveBy(getX(), 0);
                    getStage().addActor(item);
                    // Block A passes an extra true flag to QuadDragListener, which block B omits.
                    item.addListener(new QuadDragListener(item.getX(), item.getY(), true));
                    break;
                }
                case MazeNode.TREASURE_BLOCK_B: {
                    item.remove();
                    item.moveBy(getX(), 0);
                    getStage().addActor(item);
                    item.addListener(new QuadDragListener(item.getX(), item.getY()));
                    break;
                }
                case MazeNode.TREASURE_VALVE_0: {
                    item.remove();
                    item.moveBy(getX(), 0);
                    getStage().addActor(item);
                    item.addListener(new ValveDragListener(item.getX(), item.getY(), MazeNode.TREASURE_VALVE_0));
                    break;
                }
                case MazeNode.TREASURE_VALVE_1: {
                    item.remove();
                    item.moveBy(getX(), 0);
                    getStage().addActor(item);
                    item.addListener(new ValveDragListener(item.getX(), item.getY(), MazeNode.TREASURE_VALVE_1));
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Actor.clear() drops each item's actions and listeners before it leaves the stage. A
     * removeContent above zero removes the first equal code from content, compared with equals,
     * not identity. Zero or a negative value leaves content unchanged. A null removeContent fails
     * when unboxed for the comparison.
     */
    public void onClose(Integer removeContent) {
        for (int i = 0; i < items.size; i++) {
            Actor item = items.get(i);
            item.clear();
            item.remove();
        }
        items.clear();
        items = null;
        if (removeContent > 0) {
            content.removeValue(removeContent, false);
        }
    }
}
