/*
 * Shows the Shoggoth's room: background, the room text and a Run button that is spawned in ready.
 * Run turns input off, shows the loading label and loads the chase assets; once they are in, it
 * stops the dungeon music and slides to the Run frame. The chase intro sound plays when populate
 * runs.
 */
package com.dravorio.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;

/**
 * The Shoggoth's room. Run loads the chase and starts it.
 */
public class Shoggot extends SimpleFrame {
    private ActionBlock runButton;
    private Actor loading;

    public Shoggot(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_2.atlas");
        Actor back = new SimpleActor(atlas.findRegion("shoggot_back"));
        back.setScale(1.25f);
        content.addActor(back);

        BitmapFont font = GdxAssets.getFont();
        InfoBlock infoBlock = new InfoBlock(800, 120, Loc.getString(Loc.SHOGGOT_ROOM), font);
        infoBlock.setPosition(30, GdxViewport.TOP - infoBlock.getHeight() - 30);
        addActor(infoBlock);

        loading = new InfoBlock(220, 35, "[BLACK]" + Loc.getString(Loc.LOADING), font);
        loading.setPosition(30, GdxViewport.BOTTOM + 30);
        loading.setVisible(false);
        addActor(loading);

        runButton = new ActionBlock(240, 40, Loc.getString(Loc.RUN), font) {
            @Override
            public void clicked() {
                super.clicked();
                // Input is off while loading so Run cannot be pressed again before the chase
                // starts.
                Gdx.input.setInputProcessor(null);
                loading.setVisible(true);
                GdxAssets.loadRun();
                whenLoaded(new Runnable() {
                    @Override
                    public void run() {
                        loading.setVisible(false);
                        // Both dungeon tracks are stopped before the chase frame is built.
                        GdxAssets.stopMusic(GdxAssets.M_DUNGEON);
                        GdxAssets.stopMusic(GdxAssets.M_DUNGEON_2);
                        GdxGame.self().switchLeft(new Run(getViewport(), null));
                    }
                });
            }
        };
        runButton.setPosition(GdxViewport.WORLD_WIDTH - runButton.getWidth() - 30, GdxViewport.BOTTOM + 30);
        addActor(runButton);

        // Played as the room is built, before ready.
        GdxAssets.playSound(GdxAssets.S_CHASE_INTRO);
        super.populate();
    }

    @Override
    public void ready() {
        super.ready();
        runButton.spawn();
    }
}
