/*
 * Shows a found treasure on a UIFrame stage and records it once the player takes it. The type code
 * chosen in the constructor decides the background, which also sets the group's size, and the
 * header text. The rest of the layout is placed from that size, so the spawn helper has to run
 * first. show() grows the panel and spawns the take button, and take runs close(). close() starts
 * the shrink and records the find at once: blocks and the map go to Inventory.content, and
 * artifacts are marked in Prefs. A type that matches no case leaves the text empty and adds no
 * background, so the group keeps its initial size.
 */
package com.dravorio.popups;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.FrameBorders;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.Inventory;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.stages.UIFrame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class TreasurePopup extends Group {

    private ActionBlock takeButton;
    /**
     * Kept so close() records the same treasure the constructor drew.
     */
    private int type;

    public TreasurePopup(int type) {
        this.type = type;
        // Stays empty for a type that matches no case below.
        String info = "";
        // Each case runs a helper that sets the group's size; this must happen before the info
        // block, button and borders below are laid out from getWidth and getHeight.
        switch (type) {
            case MazeNode.TREASURE_BLOCK:
                info = Loc.getString(Loc.BLOCK_INFO);
                spawnBlock();
                break;
            case MazeNode.TREASURE_MAP:
                info = Loc.getString(Loc.MAP_INFO);
                spawnMap();
                break;
            // The eight artifact codes map to indexes 0 through 7, which go to spawnArtifact here
            // and to Prefs.foundArtifact in close().
            case MazeNode.TREASURE_ART_0:
                info = Loc.getString(Loc.ARTIFACT_TITLE);
                spawnArtifact(0);
                break;
            case MazeNode.TREASURE_ART_1:
                info = Loc.getString(Loc.ARTIFACT_TITLE);
                spawnArtifact(1);
                break;
            case MazeNode.TREASURE_ART_2:
                info = Loc.getString(Loc.ARTIFACT_TITLE);
                spawnArtifact(2);
                break;
            case MazeNode.TREASURE_ART_3:
                info = Loc.getString(Loc.ARTIFACT_TITLE);
                spawnArtifact(3);
                break;
            case MazeNode.TREASURE_ART_4:
                info = Loc.getString(Loc.ARTIFACT_TITLE);
                spawnArtifact(4);
                break;
            case MazeNode.TREASURE_ART_5:
                info = Loc.getString(Loc.ARTIFACT_TITLE);
                spawnArtifact(5);
                break;
            case MazeNode.TREASURE_ART_6:
                info = Loc.getString(Loc.ARTIFACT_TITLE);
                spawnArtifact(6);
                break;
            case MazeNode.TREASURE_ART_7:
                info = Loc.getString(Loc.ARTIFACT_TITLE);
                spawnArtifact(7);
                break;
            // The two block variants take their picture from room_11 through spawnQuad, unlike the
            // plain block.
            case MazeNode.TREASURE_BLOCK_A:
                info = Loc.getString(Loc.BLOCK_INFO);
                spawnQuad("block_1_popup");
                break;
            case MazeNode.TREASURE_BLOCK_B:
                info = Loc.getString(Loc.BLOCK_INFO);
                spawnQuad("block_0_popup");
                break;
        }

        BitmapFont font = GdxAssets.getFont();

        // The block spans the width less 30 on each side and sits 30 below the top edge; a 600
        // wide background gives a 540 wide block at x 30.
        InfoBlock infoBlock = new InfoBlock(getWidth() - 60, 35, info, font);
        infoBlock.setPosition(30, getHeight() - infoBlock.getHeight() - 30);
        addActor(infoBlock);

        // The origin is set after the size is known, so it lands on the centre of the chosen
        // background.
        setOrigin(Align.center);
        setScale(0.1f);

        takeButton = new ActionBlock(240, 40, Loc.getString(Loc.TAKE), font) {
            @Override
            public void clicked() {
                super.clicked();
                close();
            }
        };
        takeButton.setPosition(getWidth() - takeButton.getWidth() - 30, 30);
        addActor(takeButton);

        FrameBorders borders = new FrameBorders(getWidth(), getHeight());
        // Added last so the frame draws over everything else.
        addActor(borders);
    }

    private void spawnBlock() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_1.atlas");
        SimpleActor back = new SimpleActor(atlas.findRegion("block_frame"));
        // Sizing the group to the frame region makes that region the whole popup area.
        setSize(back.getWidth(), back.getHeight());
        addActor(back);
    }

    private void spawnQuad(String name) {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_11.atlas");
        SimpleActor back = new SimpleActor(atlas.findRegion(name));
        setSize(back.getWidth(), back.getHeight());
        addActor(back);
    }

    private void spawnMap() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_4.atlas");
        // The map picture comes from a separate atlas than the background.
        TextureAtlas mapAtlas = GdxAssets.getManager().get("data/room_1.txt");
        SimpleActor back_map = new SimpleActor(atlas.findRegion("found_item_back"));
        setSize(back_map.getWidth(), back_map.getHeight());
        addActor(back_map);

        Actor map = new SimpleActor(mapAtlas.findRegion("map"));
        // Centred using its unscaled size; the 0.9 scale works around its own centre, so it stays
        // centred.
        map.setPosition(getWidth() / 2 - map.getWidth() / 2, getHeight() / 2 - map.getHeight() / 2);
        map.setOrigin(Align.center);
        map.setScale(0.9f);
        addActor(map);
    }

    private void spawnArtifact(int index) {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_4.atlas");
        TextureAtlas artifactAtlas = GdxAssets.getManager().get("data/artifacts.txt");
        SimpleActor back_art = new SimpleActor(atlas.findRegion("found_item_back"));
        setSize(back_art.getWidth(), back_art.getHeight());
        addActor(back_art);

        // Index 2 uses a dedicated side-view region. Every other index takes the indexed
        // "artifact" region, so index 5 looks up name "artifact" with index 5.
        Actor artifact = new SimpleActor(index == 2 ? artifactAtlas.findRegion("artifact_2_side") : artifactAtlas.findRegion("artifact", index));
        artifact.setPosition(getWidth() / 2 - artifact.getWidth() / 2, getHeight() / 2 - artifact.getHeight() / 2);
        artifact.setOrigin(Align.center);
        // Index 1 is scaled to 0.6, index 7 to 0.7 and all others to 0.8, each around the item's
        // centre.
        if (index == 1) {
            artifact.setScale(0.6f);
        } else if (index == 7) {
            artifact.setScale(0.7f);
        } else {
            artifact.setScale(0.8f);
        }
        addActor(artifact);
    }

    private void close() {
        GdxAssets.playSound(GdxAssets.S_POPUP);
        // The animation is only queued here; the switch below runs straight away, so the treasure
        // is recorded in the same frame as the click.
        addAction(sequence(scaleTo(0.1f, 0.1f, 0.4f, Interpolation.swingIn), Actions.visible(false), run(new Runnable() {
            @Override
            public void run() {
                ((UIFrame)getStage()).onDialogClose();
                remove();
            }
        })));
        // Mirrors the constructor's cases; a type with no case is shown but never recorded.
        switch (type) {
            case MazeNode.TREASURE_BLOCK:
                Inventory.content.add(MazeNode.TREASURE_BLOCK);
                break;
            case MazeNode.TREASURE_MAP:
                Inventory.content.add(MazeNode.TREASURE_MAP);
                ((UIFrame)getStage()).spawnMapIcon();
                break;
            case MazeNode.TREASURE_ART_0:
                Prefs.foundArtifact(0);
                break;
            case MazeNode.TREASURE_ART_1:
                Prefs.foundArtifact(1);
                break;
            case MazeNode.TREASURE_ART_2:
                Prefs.foundArtifact(2);
                break;
            case MazeNode.TREASURE_ART_3:
                Prefs.foundArtifact(3);
                break;
            case MazeNode.TREASURE_ART_4:
                Prefs.foundArtifact(4);
                break;
            case MazeNode.TREASURE_ART_5:
                Prefs.foundArtifact(5);
                break;
            case MazeNode.TREASURE_ART_6:
                Prefs.foundArtifact(6);
                break;
            case MazeNode.TREASURE_ART_7:
                Prefs.foundArtifact(7);
                break;
            case MazeNode.TREASURE_BLOCK_A:
                Inventory.content.add(MazeNode.TREASURE_BLOCK_A);
                break;
            case MazeNode.TREASURE_BLOCK_B:
                Inventory.content.add(MazeNode.TREASURE_BLOCK_B);
                break;
        }
    }

    public void show() {
        GdxAssets.playSound(GdxAssets.S_POPUP);
        addAction(sequence(scaleTo(1f, 1f, 0.6f, Interpolation.swingOut),
                run(new Runnable() {
                    @Override
                    public void run() {
                        // Take is the only button and spawns once the 0.6 s grow ends.
                        takeButton.spawn();
                    }
                })
        ));
    }

}
