/*
 * Fourth intro frame. A wheel held by two hands rocks over a first background; after TIMEOUT
 * seconds, one fade to black swaps in a second background where the hands are gone and the wheel
 * spins. populate builds the wheel group and starts its rocking, act counts the timer down and
 * triggers switchBacks once, and ready spawns the buttons. Next swaps the storm music for the
 * underwater music and opens Intro_3; Skip swaps it for the beach music and opens the menu.
 * dispose clears the wheel's endless actions before the inherited cleanup.
 */
package com.dravorio.intro;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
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

public class Intro_2 extends SimpleFrame {
    private static final float TIMEOUT = 5f;

    private ActionBlock nextButton;
    private ActionBlock skipButton;

    private SimpleRectangle black;

    private Actor back_0;
    private Actor back_1;

    private Group wheelGroup;
    private Actor leftHand;
    private Actor rightHand;
    /**
     * Set when the swap fires, so act stops counting and switchBacks runs only once.
     */
    private boolean done;

    private float timer = TIMEOUT;

    public Intro_2(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {
        TextureAtlas naAtlas = GdxAssets.getManager().get("data_na/intro_0.atlas");
        // Backgrounds come from the data_na atlas; the wheel and hand pieces come from the data
        // atlas.
        TextureAtlas dataAtlas = GdxAssets.getManager().get("data/intro_0.txt");

        back_0 = new SimpleActor(naAtlas.findRegion("intro", 3));
        back_0.setScale(1.25f);
        back_1 = new SimpleActor(naAtlas.findRegion("intro", 4));
        back_1.setVisible(false);
        back_1.setScale(1.25f);

        wheelGroup = new Group();

        Actor wheel = new SimpleActor(dataAtlas.findRegion("intro_3"));

        rightHand = new SimpleActor(dataAtlas.findRegion("intro_hand"));
        // The left hand is a mirrored copy: flipping a new TextureRegion leaves the atlas region
        // used by rightHand unflipped.
        TextureRegion leftHandRegion = new TextureRegion(dataAtlas.findRegion("intro_hand"));
        leftHandRegion.flip(true, false);
        leftHand = new SimpleActor(leftHandRegion);

        // These positions are in the wheel group's local coordinates, so the hands turn with the
        // wheel.
        rightHand.setPosition(4, 298);
        leftHand.setPosition(410, 310);

        wheelGroup.setSize(wheel.getWidth(), wheel.getHeight());
        // A centre origin makes rotateBy turn the wheel about its middle rather than its
        // lower-left corner.
        wheelGroup.setOrigin(Align.center);

        wheelGroup.setPosition(370, 230);

        wheelGroup.addActor(wheel);
        wheelGroup.addActor(rightHand);
        wheelGroup.addActor(leftHand);

        black = new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0, 0, 0, 0));
        black.setVisible(false);

        content.addActor(back_0);
        content.addActor(back_1);
        content.addActor(wheelGroup);
        // black goes last so it covers both backgrounds and the wheel. Each rocking cycle below
        // nets 0 degrees (+5, -5, -5, +5 over 2.8 s), so the wheel never drifts.
        content.addActor(black);

        // the wheel rocks back and forth while the hands hold it
        wheelGroup.addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.rotateBy(5, 0.7f, Interpolation.swingOut),
                                Actions.rotateBy(-5, 0.7f),
                                Actions.rotateBy(-5, 0.7f, Interpolation.swingOut),
                                Actions.rotateBy(5, 0.7f)
                        )
                )
        );

        BitmapFont font = GdxAssets.getFont();

        InfoBlock infoBlock = new InfoBlock(640, 70, Loc.getString(Loc.INTRO_2), font);
        // 640 - 640/2 = 320 centres the 640-wide caption on x=640; it sits 106 above BOTTOM, clear
        // of the 40-high buttons at BOTTOM+30.
        infoBlock.setPosition(640 - infoBlock.getWidth()/2,
                GdxViewport.BOTTOM + 120 - 14);

        this.addActor(infoBlock);

        nextButton = new ActionBlock(240, 40, Loc.getString(Loc.NEXT), font) {
            @Override
            public void clicked() {
                super.clicked();
                // The storm music has run since Intro_0_0's Next, and this frame ends it on either
                // path.
                GdxAssets.stopMusic(GdxAssets.M_STORM);
                GdxAssets.playMusic(GdxAssets.M_UNDERWATER);
                GdxGame.self().switchUp(new Intro_3(Intro_2.this.getViewport(), null));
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
                GdxGame.self().switchUp(new Menu(Intro_2.this.getViewport(), null));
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

    // fades to black, switches to the second background with a freely spinning wheel and fades back in
    private void switchBacks() {
        black.setVisible(true);
        black.addAction(Actions.sequence(
                Actions.alpha(1, 0.4f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // At full black the hands vanish and the rocking is cleared, leaving the
                        // wheel at whatever angle it had reached. The group then shifts by (-53,
                        // 48) and spins 720 degrees over 15 s with swingOut, followed by a
                        // ±2-degree rock that also nets zero per cycle.
                        back_0.setVisible(false);
                        back_1.setVisible(true);
                        leftHand.setVisible(false);
                        rightHand.setVisible(false);
                        wheelGroup.clearActions();
                        wheelGroup.moveBy(-53, 48);
                        wheelGroup.addAction(
                                Actions.sequence(
                                        Actions.rotateBy(720, 15, Interpolation.swingOut),
                                        Actions.forever(Actions.sequence(
                                                Actions.rotateBy(2, 0.7f),
                                                Actions.rotateBy(-2, 0.7f),
                                                Actions.rotateBy(-2, 0.7f),
                                                Actions.rotateBy(2, 0.7f)
                                        ))));
                    }
                }),

                Actions.alpha(0, 0.4f),
                Actions.visible(false)
        ));
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Once done is set, act only runs the inherited update and the timer is no longer read.
        if (done) return;

        timer -= delta;
        if (timer <= 0) {
            done = true;

            switchBacks();
        }
    }

    @Override
    public void dispose() {
        wheelGroup.clearActions();
        super.dispose();
    }
}
