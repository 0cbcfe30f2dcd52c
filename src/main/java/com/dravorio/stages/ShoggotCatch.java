/*
 * The Shoggoth ending frame: it shows the catch picture and text, records the ending and shows how
 * many endings are open. It stops the chase music and plays the ending and death sounds when
 * built. Restart releases the chase assets loaded by Shoggot's Run, then restarts the game.
 */
package com.dravorio.stages;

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
import com.dravorio.utils.Prefs;

/**
 * The Shoggoth ending, after turning back in the chase. Restart releases the chase assets.
 */
public class ShoggotCatch extends SimpleFrame {
    private ActionBlock againButton;

    public ShoggotCatch(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_2.atlas");
        Actor back = new SimpleActor(atlas.findRegion("shoggot_catch"));
        back.setScale(1.25f);
        content.addActor(back);

        BitmapFont font = GdxAssets.getFont();
        InfoBlock infoBlock = new InfoBlock(800, 120, Loc.getString(Loc.SHOGGOT_CATCH), font);
        infoBlock.setPosition(30, GdxViewport.TOP - infoBlock.getHeight() - 30);
        addActor(infoBlock);

        // Recorded before the count is read, so the count shown includes this ending.
        Prefs.openEnding(Prefs.END_SHOGGOT);
        InfoBlock endTitle = new InfoBlock(520, 35, String.format(Loc.getString(Loc.END), Prefs.getOpenedEndingCount()), font);
        endTitle.setPosition(30, GdxViewport.BOTTOM + 30);
        addActor(endTitle);

        againButton = new ActionBlock(240, 40, Loc.getString(Loc.RESTART), font) {
            @Override
            public void clicked() {
                super.clicked();
                // The chase assets are unloaded before the restart.
                GdxAssets.unloadRun();
                GdxGame.self().restartGame();
            }
        };
        againButton.setPosition(GdxViewport.WORLD_WIDTH - againButton.getWidth() - 30, GdxViewport.BOTTOM + 30);
        addActor(againButton);

        // The chase music is force-stopped before the ending sounds play.
        GdxAssets.forceStopMusic(GdxAssets.M_MUS_CHASE);
        GdxAssets.playSound(GdxAssets.S_ENDING_SHOGGOT);
        GdxAssets.playSound(GdxAssets.S_DEATH);
        super.populate();
    }

    @Override
    public void ready() {
        super.ready();
        againButton.spawn();
    }
}
