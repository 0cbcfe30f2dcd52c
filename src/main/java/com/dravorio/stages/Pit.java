/*
 * Builds the bottomless pit ending scene and plays its intro animation. populate lays out a
 * background, two tilted comic frames parked at the top edge, a transparent group of three scream
 * images and a hidden hero. It also records the ending, adds the ending title, a caption and a
 * restart button, stops the dungeon music and plays the fall and death sounds. ready then chains
 * the animation: the frames drop in one after another, the scream fades in, the hero spins away
 * and the restart button appears. The fields let ready reach actors that populate created, so
 * populate must run first.
 */
package com.dravorio.stages;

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
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class Pit extends SimpleFrame
{

    private Actor leftFrame;
    private Actor rightFrame;
    private Group scream;
    private Actor hero;
    private ActionBlock againButton;

    public Pit(Viewport viewport, MazeNode node)
    {
        super(viewport, node);
    }

    @Override
    public void populate()
    {
        TextureAtlas framesAtlas = GdxAssets.getManager().get("data/room_1.txt");
        TextureAtlas backAtlas = GdxAssets.getManager().get("data_na/room_2.atlas");

        TextureRegion backRegion = backAtlas.findRegion("pit_back");
        Actor back = new SimpleActor(backRegion);

        leftFrame = new SimpleActor(framesAtlas.findRegion("frame", 0));
        leftFrame.setPosition(10, 310);
        // Centring the origin makes the 15 degree tilt and the 0.9 scale pivot about the middle of
        // the frame rather than its corner.
        leftFrame.setOrigin(Align.center);
        leftFrame.rotateBy(15);
        leftFrame.setScale(0.9f);

        rightFrame = new SimpleActor(framesAtlas.findRegion("frame", 1));
        rightFrame.setPosition(250, 400);
        rightFrame.setOrigin(Align.center);
        rightFrame.rotateBy(5);
        rightFrame.setScale(0.9f);

        // Both frames start at the top edge of the view, and ready moves them to (10, 310) and
        // (250, 400), so they drop into place with a swingOut overshoot.
        leftFrame.setPosition(10, GdxViewport.TOP);
        rightFrame.setPosition(250, GdxViewport.TOP);

        scream = new Group();
        // The whole group starts fully transparent, so its three images appear together when ready
        // fades the group's alpha to 1.
        scream.setColor(1, 1, 1, 0);

        Actor screamFirst = new SimpleActor(framesAtlas.findRegion("aaa", 0));
        // The group is lifted so its first image touches the world top: group y is WORLD_HEIGHT
        // minus that image's height, and the other two images step down and to the right from
        // there, at (510, -240) and (705, -510) relative to the group.
        scream.setPosition(0, GdxViewport.WORLD_HEIGHT - screamFirst.getHeight());
        scream.addActor(screamFirst);

        Actor screamSecond = new SimpleActor(framesAtlas.findRegion("aaa", 1));
        screamSecond.setPosition(510, -240);
        scream.addActor(screamSecond);

        Actor screamThird = new SimpleActor(framesAtlas.findRegion("aaa", 2));
        screamThird.setPosition(705, -510);
        scream.addActor(screamThird);

        // Index -1 selects the region named hero that carries no frame index in the atlas.
        hero = new SimpleActor(framesAtlas.findRegion("hero", -1));
        hero.setPosition(875, 160);
        // The origin (96, 58) is the pivot for the later spin and shrink, and the hero stays
        // hidden until the scream fades in.
        hero.setOrigin(96, 58);
        hero.setVisible(false);
        hero.setScale(1.2f);

        // Adding order sets drawing order: background first, then the hero, the scream, and the
        // two frames on top.
        content.addActor(back);
        content.addActor(hero);
        content.addActor(scream);
        content.addActor(leftFrame);
        content.addActor(rightFrame);

        BitmapFont font = GdxAssets.getFont();

        InfoBlock infoBlock = new InfoBlock(800, 120, Loc.getString(Loc.PIT), font);
        infoBlock.setPosition(30, GdxViewport.BOTTOM + 30);
        addActor(infoBlock);

        // The ending is recorded before getOpenedEndingCount is read for the title below.
        Prefs.openEnding(Prefs.END_BOTTOMLESS_PIT);

        InfoBlock endTitle = new InfoBlock(520, 35, String.format(Loc.getString(Loc.END), Prefs.getOpenedEndingCount()), font);
        endTitle.setPosition(30, GdxViewport.TOP - endTitle.getHeight() - 30);
        addActor(endTitle);

        againButton = new ActionBlock(240, 40, Loc.getString(Loc.RESTART), font)
        {
            @Override
            public void clicked()
            {
                super.clicked();

                GdxGame.self().restartGame();
            }
        };
        againButton.setPosition(GdxViewport.WORLD_WIDTH - againButton.getWidth() - 30, GdxViewport.BOTTOM + 30);
        addActor(againButton);

        // Both dungeon tracks are stopped, whichever one is playing, before the fall and death
        // sounds start together.
        GdxAssets.stopMusic(GdxAssets.M_DUNGEON);
        GdxAssets.stopMusic(GdxAssets.M_DUNGEON_2);

        GdxAssets.playSound(GdxAssets.S_ENDING_FALL);
        GdxAssets.playSound(GdxAssets.S_DEATH);

        super.populate();
    }

    @Override
    public void ready()
    {
        super.ready();

        // The chain runs on the left frame: a 0.9 s drop and a 0.2 s pause, then the right frame's
        // own 0.9 s drop, and only then the scream, hero and button, about 2 s after ready.
        leftFrame.addAction(sequence(
                moveTo(10, 310, 0.9f, Interpolation.swingOut),
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        rightFrame.addAction(sequence(
                                moveTo(250, 400, 0.9f, Interpolation.swingOut),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        scream.addAction(alpha(1, 0.6f));

                                        hero.setVisible(true);
                                        // The three parts run in parallel over 8 s: a full
                                        // clockwise turn (-360), shrinking from 1.2 to 0.2, and a
                                        // fade that starts at 7.7 s so it ends together with the
                                        // spin at 8 s.
                                        hero.addAction(parallel(
                                                rotateBy(-360, 8),
                                                scaleTo(0.2f, 0.2f, 8),
                                                sequence(
                                                        delay(7.7f),
                                                        alpha(0, 0.3f)
                                                )
                                        ));

                                        // The button spawns as the hero starts falling, not after
                                        // the 8 s spin ends.
                                        againButton.spawn();
                                    }
                                })
                        ));
                    }
                })
        ));
    }

}
