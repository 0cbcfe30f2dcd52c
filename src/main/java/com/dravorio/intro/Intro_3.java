/*
 * Builds one intro comic frame: an animated scene in the frame's content group, three stacked
 * caption blocks, and Next and Skip buttons. populate lays out the scene, starts the long-running
 * animations and then calls the superclass; ready later reveals the buttons one after another.
 * Next fades a full-screen black rectangle in, then changes music and switches to Intro_4. Skip
 * changes the music the same way but goes straight to Menu with no fade.
 */
package com.dravorio.intro;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.Bubbles;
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

public class Intro_3 extends SimpleFrame {

    /**
     * These are fields because code that runs after populate returns still needs them: ready()
     * spawns both buttons, and the Next click handler reads black.
     */
    private ActionBlock nextButton,skipButton;
    /**
     * Assigned near the end of populate, after the Next button's anonymous class is defined; that
     * order works because the handler only reads the field when clicked.
     */
    private SimpleRectangle black;

    public Intro_3(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {

        TextureAtlas atlas = GdxAssets.getManager().get("data/intro_0.txt");
        TextureAtlas atlasNa = GdxAssets.getManager().get("data_na/intro_1.atlas");

        Actor background = new SimpleActor(atlasNa.findRegion("intro", 5));
        background.setScale(1.25f);
        Actor hand = new SimpleActor(atlas.findRegion("intro_5"));
        // Centres the actor horizontally on x = 640, so a 300-wide image starts at x = 490; it
        // starts at y = 0 and later moves down.
        hand.setPosition(640-hand.getWidth()/2, 0);
        Actor item_1 = new SimpleActor(atlas.findRegion("intro_5",1));
        item_1.setPosition(240,400);
        // A centre origin makes the rotateBy actions below spin each item about its middle instead
        // of its bottom-left corner.
        item_1.setOrigin(Align.center);
        Actor item_2 = new SimpleActor(atlas.findRegion("intro_5",2));
        item_2.setPosition(930,380);
        item_2.setOrigin(Align.center);
        Actor item_3 = new SimpleActor(atlas.findRegion("intro_5",3));
        item_3.setPosition(700,600);
        item_3.setOrigin(Align.center);
        // All five Bubbles actors reuse the same region and differ only in their second
        // constructor argument, position and scale.
        Bubbles bubbles_1 = new Bubbles(atlas.findRegion("intro_5",4),8);
        bubbles_1.setPosition(60,100);
        Bubbles bubbles_2 = new Bubbles(atlas.findRegion("intro_5",4),6);
        bubbles_2.setPosition(300,200);
        bubbles_2.setScale(1.5f, 1.3f);
        Bubbles bubbles_3 = new Bubbles(atlas.findRegion("intro_5",4),10);
        bubbles_3.setPosition(480,300);
        bubbles_3.setScale(0.9f);
        Bubbles bubbles_4 = new Bubbles(atlas.findRegion("intro_5",4),5);
        bubbles_4.setPosition(680,80);
        bubbles_4.setScale(1.8f, 2f);
        Bubbles bubbles_5 = new Bubbles(atlas.findRegion("intro_5",4),11);
        bubbles_5.setPosition(950,350);
        bubbles_5.setScale(0.6f, 0.5f);

        // Draw order follows add order: the background first, then the items, with bubbles_3
        // behind the hand and the other bubbles in front of it.
        content.addActor(background);
        content.addActor(item_1);
        content.addActor(item_2);
        content.addActor(item_3);
        content.addActor(bubbles_3);
        content.addActor(hand);
        content.addActor(bubbles_1);
        content.addActor(bubbles_2);
        content.addActor(bubbles_4);
        content.addActor(bubbles_5);

       //Info block
        BitmapFont font = GdxAssets.getFont();
        // Caption blocks are added to the frame itself rather than to the content group.
        InfoBlock infoBlock = new InfoBlock(740, 90, Loc.getString(Loc.INTRO_3), font);
        // Anchors the block 30 units in from the right and top edges: x = WORLD_WIDTH - width -
        // 30.
        infoBlock.setPosition(GdxViewport.WORLD_WIDTH-infoBlock.getWidth()-30, GdxViewport.TOP - infoBlock.getHeight()-30);
        addActor(infoBlock);

        InfoBlock infoBlock_2 = new InfoBlock(300, 35, Loc.getString(Loc.INTRO_3_0), font);
        // Each later block sits 10 units below the bottom of the one before it (y = previous Y -
        // own height - 10), so the blocks must be positioned in this order.
        infoBlock_2.setPosition(575, infoBlock.getY() - infoBlock_2.getHeight()-10);
        addActor(infoBlock_2);

        InfoBlock infoBlock_3 = new InfoBlock(620, 70, Loc.getString(Loc.INTRO_3_1), font);
        infoBlock_3.setPosition(GdxViewport.WORLD_WIDTH-infoBlock_3.getWidth()-30, infoBlock_2.getY() - infoBlock_3.getHeight()-10);
        addActor(infoBlock_3);

        nextButton = new ActionBlock(240,40, Loc.getString(Loc.NEXT),font){
            @Override
            public void clicked() {
                super.clicked();

                // black starts hidden at alpha 0. It is shown and faded to alpha 1 over 0.8 s, and
                // only after the fade ends does the Runnable change music and switch frames.
                black.setVisible(true);
                black.addAction(Actions.sequence(
                        Actions.alpha(1f,0.8f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                GdxAssets.stopMusic(GdxAssets.M_UNDERWATER);
                                GdxAssets.playMusic(GdxAssets.M_BEACH);
                                GdxGame.self().switchUp(new Intro_4(getViewport(),null));
                            }
                        })
                        )
                );
            }
        };
        // Bottom-right corner, 30 units in from each edge; Skip mirrors it at the bottom-left.
        nextButton.setPosition(GdxViewport.WORLD_WIDTH-nextButton.getWidth()-30,GdxViewport.BOTTOM+30);
        addActor(nextButton);

        skipButton = new ActionBlock(240,40,Loc.getString(Loc.SKIP),font){
            @Override
            public void clicked() {
                super.clicked();
                GdxAssets.stopMusic(GdxAssets.M_UNDERWATER);
                GdxAssets.playMusic(GdxAssets.M_BEACH);
                GdxGame.self().switchUp(new Menu(getViewport(),null));
            }
        };
        skipButton.setPosition(30,GdxViewport.BOTTOM+30);

        addActor(skipButton);

        // The move lasts 40 s while a full counter-clockwise turn lasts 80 s, so item_1 keeps
        // spinning for 40 s after it stops rising; swingOut makes the rise overshoot slightly
        // before it settles.
        item_1.addAction(Actions.parallel(Actions.moveBy(0,200,40, Interpolation.swingOut),
                Actions.rotateBy(-360,80)));
        item_3.addAction(Actions.parallel(Actions.moveBy(0,100,30, Interpolation.swingOut),
                Actions.rotateBy(180,60,Interpolation.swing)));
        item_2.addAction(Actions.parallel(Actions.moveBy(0,100,60, Interpolation.swingOut),
                Actions.rotateBy(-90,60)));
        // The hand sinks 220 units over 20 s, with linear interpolation.
        hand.addAction(Actions.moveBy(0,-220,20));

        // Created fully transparent, then added after every other frame actor so that once faded
        // in it covers them all.
        black = new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0,0,0,0));
        black.setVisible(false);

        addActor(black);

        // The superclass populate runs only after this frame has added its own actors.
        super.populate();
    }

    @Override
    public void ready() {
        super.ready();

        // Next spawns at once and Skip follows 0.4 s later; the delay runs as an action on the
        // frame.
        addAction(Actions.sequence(
          Actions.run(new Runnable() {
              @Override
              public void run() {
                  nextButton.spawn();
              }
          }),
          Actions.delay(0.4f),
          Actions.run(new Runnable() {
              @Override
              public void run() {
                  skipButton.spawn();
              }
          })
        ));

    }
}
