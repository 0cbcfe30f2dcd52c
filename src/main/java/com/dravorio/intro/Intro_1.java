/*
 * Third intro frame: one static background, a caption, and two buttons that ready spawns (Next at
 * once, Skip 0.4 s later). Next slides left to Intro_2 and leaves the storm music running, which
 * Intro_2 stops itself. Skip stops the storm music, starts the beach music and opens the menu
 * upward.
 */
package com.dravorio.intro;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.stages.Menu;
import com.dravorio.stages.SimpleFrame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;

public class Intro_1 extends SimpleFrame {

    private ActionBlock nextButton;
    private ActionBlock skipButton;

    public Intro_1(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/intro_1.atlas");

        // Index 2 of the same intro_1 atlas whose index 0 backs Intro_0_0, scaled by 1.25 like the
        // other intro backgrounds.
        Actor back = new SimpleActor(atlas.findRegion("intro", 2));
        back.setScale(1.25f);
        content.addActor(back);

        BitmapFont font = GdxAssets.getFont();

        InfoBlock infoBlock = new InfoBlock(740, 120, Loc.getString(Loc.INTRO_1), font);
        infoBlock.setPosition(30, GdxViewport.TOP - infoBlock.getHeight() - 30f);

        this.addActor(infoBlock);

        nextButton = new ActionBlock(240, 40, Loc.getString(Loc.NEXT), font) {
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.self().switchLeft(new Intro_2(Intro_1.this.getViewport(), null));
            }
        };
        nextButton.setPosition(GdxViewport.WORLD_WIDTH - nextButton.getWidth() - 30, GdxViewport.BOTTOM + 30);
        this.addActor(nextButton);

        skipButton = new ActionBlock(240, 40, Loc.getString(Loc.SKIP), font) {
            @Override
            public void clicked() {
                super.clicked();
                // The storm music started by Intro_0_0's Next is stopped here so it does not carry
                // into the menu.
                GdxAssets.stopMusic(GdxAssets.M_STORM);
                GdxAssets.playMusic(GdxAssets.M_BEACH);
                GdxGame.self().switchUp(new Menu(Intro_1.this.getViewport(), null));
            }
        };
        skipButton.setPosition(30, GdxViewport.BOTTOM + 30);
        this.addActor(skipButton);

        super.populate();
    }

    @Override
    public void ready() {
        super.ready();
        addAction(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                nextButton.spawn();
            }
        }), Actions.delay(0.4f), Actions.run(new Runnable() {
            @Override
            public void run() {
                skipButton.spawn();
            }
        })));
    }
}
