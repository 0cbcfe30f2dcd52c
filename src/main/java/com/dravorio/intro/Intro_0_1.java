/*
 * Second intro frame, played over the storm music. Two full-screen backgrounds alternate behind a
 * caption, and a black overlay fades in and out to hide each swap. act counts a timer down and
 * calls switchBacks, which queues the fade and the visibility toggle on the overlay; ready spawns
 * the Next and Skip buttons. Next moves up to Intro_1 without touching the music, while Skip stops
 * the storm music and opens the menu.
 */
package com.dravorio.intro;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleRectangle;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.stages.Menu;
import com.dravorio.stages.SimpleFrame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;

public class Intro_0_1 extends SimpleFrame {
    /**
     * Seconds between swaps; this is longer than the 1.2 s fade, so each fade ends before the next
     * one starts.
     */
    private static final float TIMEOUT = 7.0f;

    /**
     * Added after both backgrounds but before the caption and buttons, so it darkens only the
     * pictures; it starts hidden with alpha 0.
     */
    private SimpleRectangle black;

    private Actor back_0;
    private Actor back_1;

    private ActionBlock nextButton;
    private ActionBlock skipButton;

    /**
     * Chooses what the next swap shows: false shows back_1, true shows back_0.
     */
    private boolean step;
    /**
     * The first swap comes 3.5 s in, half the later interval.
     */
    private float timer = 3.5f;

    public Intro_0_1(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/intro_0.atlas");

        back_0 = new SimpleActor(atlas.findRegion("intro", 0));
        back_0.setScale(1.25f);
        back_1 = new SimpleActor(atlas.findRegion("intro", 1));
        back_1.setVisible(false);
        back_1.setScale(1.25f);

        black = new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0, 0, 0, 0));
        black.setVisible(false);

        this.addActor(back_0);
        this.addActor(back_1);
        this.addActor(black);

        BitmapFont font = GdxAssets.getFont();

        InfoBlock infoBlock = new InfoBlock(740, 120, Loc.getString(Loc.INTRO_0), font);
        infoBlock.setPosition(30, GdxViewport.TOP - infoBlock.getHeight() - 30f);

        this.addActor(infoBlock);

        nextButton = new ActionBlock(240, 40, Loc.getString(Loc.NEXT), font) {
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.self().switchUp(new Intro_1(Intro_0_1.this.getViewport(), null));
            }
        };
        nextButton.setPosition(GdxViewport.WORLD_WIDTH - nextButton.getWidth() - 30, GdxViewport.BOTTOM + 30);
        this.addActor(nextButton);

        skipButton = new ActionBlock(240, 40, Loc.getString(Loc.SKIP), font) {
            @Override
            public void clicked() {
                super.clicked();
                GdxAssets.stopMusic(GdxAssets.M_STORM);
                GdxAssets.playMusic(GdxAssets.M_BEACH);
                GdxGame.self().switchUp(new Menu(Intro_0_1.this.getViewport(), null));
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

    // fades to black, swaps the visible background and fades back in
    private void switchBacks() {
        black.setVisible(true);
        black.addAction(Actions.sequence(
                Actions.alpha(1, 0.6f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Runs at full black. With step false, the first swap hides back_0 and
                        // shows back_1, then step flips to true so the following swap restores
                        // back_0.
                        back_0.setVisible(step);
                        back_1.setVisible(!step);
                        step = !step;
                    }
                }),

                Actions.alpha(0, 0.6f),
                Actions.visible(false)
        ));
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The timer is reset to TIMEOUT rather than having TIMEOUT added, so any overshoot is
        // dropped. With timer 0.01 and delta 0.02, the swap fires at -0.01 and the next one comes
        // a full 7 s later.
        timer -= delta;
        if (timer <= 0) {
            switchBacks();
            timer = TIMEOUT;
        }
    }
}
