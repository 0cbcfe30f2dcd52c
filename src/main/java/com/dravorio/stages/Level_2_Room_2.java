/*
 * Builds one of four level-2 room layouts, chosen by the maze node's room subtype, then places the
 * three inherited action actors. populate runs the base setup, one subType_N builder and then the
 * positioning. Each builder pulls a background region from a preloaded atlas, creates animated or
 * swaying decorations, and adds them to the inherited content group with the background first so
 * it is drawn underneath. Subtype 0 takes its background from a different atlas than the other
 * three.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleAnimatedActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.MazeNode;

public class Level_2_Room_2 extends RoomFrame {

    public Level_2_Room_2(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    /**
     * Subtype 0 layout: background region 7 and a hanging chain that sways about its top edge.
     */
    private void subType_0(){
        TextureAtlas atlas;
        TextureAtlas roomAtlas;

        atlas = GdxAssets.getManager().get("data_na/room_9.atlas");
        roomAtlas = GdxAssets.getManager().get("data/room_2.txt");

        Actor back;
        back = new SimpleActor(atlas.findRegion("back", 7));
        back.setScale(1.25f);

        Actor chain;
        chain = new SimpleActor(roomAtlas.findRegion("chain"));
        chain.setOrigin(Align.top);
        // Top-aligned origin puts the pivot at the chain's upper end; the y value places that end
        // 178 units below the top of the world.
        chain.setPosition(920f, GdxViewport.WORLD_HEIGHT - chain.getHeight() - 178f);
        // The initial -2 degree tilt, followed by alternating +4 and -4 rotations of 3.2 s each,
        // makes the chain swing between -2 and +2 degrees every 6.4 s.
        chain.rotateBy(-2f);
        chain.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(4f, 3.2f, Interpolation.smooth),
                                                         Actions.rotateBy(-4f, 3.2f, Interpolation.smooth))));

        content.addActor(back);
        content.addActor(chain);
    }

    /**
     * Subtype 1 layout: background region 8 with three animated objects built from two frame sets.
     */
    private void subType_1(){
        TextureAtlas atlas;
        TextureAtlas roomAtlas;

        atlas = GdxAssets.getManager().get("data_na/room_11.atlas");
        roomAtlas = GdxAssets.getManager().get("data/room_2.txt");

        Actor back;
        back = new SimpleActor(atlas.findRegion("back", 8));
        back.setScale(1.25f);

        Array<TextureRegion> frames_0 = new Array<>();
        // Each frame set needs regions with indexes 0 to 2 under its name; a missing index gives a
        // null frame from findRegion.
        for (int i = 0; i < 3; i++) frames_0.add(roomAtlas.findRegion("3D_thing_0", i));

        Array<TextureRegion> frames_1 = new Array<>();
        for (int i = 0; i < 3; i++) frames_1.add(roomAtlas.findRegion("3D_thing_1", i));

        SimpleAnimatedActor thing_0 = new SimpleAnimatedActor(0.38f, frames_0, Animation.PlayMode.LOOP_PINGPONG);
        thing_0.setPosition(208, 455);
        thing_0.start();

        SimpleAnimatedActor thing_1 = new SimpleAnimatedActor(0.38f, frames_1, Animation.PlayMode.LOOP_PINGPONG);
        thing_1.setPosition(455, 308);
        thing_1.start();

        // This object reuses frames_1 from the previous one but is drawn at three-quarter size, so
        // the same art appears at two sizes.
        SimpleAnimatedActor thing_2 = new SimpleAnimatedActor(0.38f, frames_1, Animation.PlayMode.LOOP_PINGPONG);
        thing_2.setPosition(1045, 290);
        thing_2.setScale(0.75f);
        thing_2.start();

        content.addActor(back);
        content.addActor(thing_0);
        content.addActor(thing_1);
        content.addActor(thing_2);
    }

    /**
     * Subtype 2 layout: background region 9 and three flowers that share one frame array but
     * differ in speed and play mode, so they stay out of step.
     */
    private void subType_2(){
        TextureAtlas atlas;
        TextureAtlas roomAtlas;

        atlas = GdxAssets.getManager().get("data_na/room_11.atlas");
        roomAtlas = GdxAssets.getManager().get("data/room_2.txt");

        Actor back;
        back = new SimpleActor(atlas.findRegion("back", 9));
        back.setScale(1.25f);

        Array<TextureRegion> frames = new Array<>();
        for (int i = 0; i < 3; i++) frames.add(roomAtlas.findRegion("flower", i));

        SimpleAnimatedActor flower_0 = new SimpleAnimatedActor(0.2f, frames, Animation.PlayMode.LOOP);
        flower_0.setPosition(470, 685);
        flower_0.start();

        SimpleAnimatedActor flower_1 = new SimpleAnimatedActor(0.3f, frames, Animation.PlayMode.LOOP_REVERSED);
        flower_1.setPosition(807, 540);
        flower_1.start();

        SimpleAnimatedActor flower_2 = new SimpleAnimatedActor(0.3f, frames, Animation.PlayMode.LOOP_PINGPONG);
        flower_2.setPosition(1174, 652);
        flower_2.start();

        content.addActor(back);
        content.addActor(flower_0);
        content.addActor(flower_1);
        content.addActor(flower_2);
    }

    /**
     * Subtype 3 layout: background region 10 with two side pieces that open and close on repeating
     * timers.
     */
    private void subType_3(){
        TextureAtlas atlas;
        TextureAtlas roomAtlas;

        atlas = GdxAssets.getManager().get("data_na/room_11.atlas");
        roomAtlas = GdxAssets.getManager().get("data/room_2.txt");

        Actor back;
        back = new SimpleActor(atlas.findRegion("back", 10));
        back.setScale(1.25f);

        Array<TextureRegion> leftFrames = new Array<>();
        for (int i = 0; i < 3; i++) leftFrames.add(roomAtlas.findRegion("left", i));

        // The 0.1 s frames with a non-looping mode make each open or close a single 0.3 s pass
        // over three frames, set off by the timed actions below.
        final SimpleAnimatedActor left = new SimpleAnimatedActor(0.1f, leftFrames, Animation.PlayMode.NORMAL);
        left.setPosition(11, 308);
        // Each cycle waits 3 s, plays forward, waits 6 s, then plays reversed, so one full cycle
        // lasts 9 s and then repeats forever.
        left.addAction(Actions.forever(Actions.sequence(
                Actions.delay(3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The play mode is set again before each start because the other runnable
                        // in this sequence switches it to REVERSED.
                        left.setPlayMode(Animation.PlayMode.NORMAL);
                        left.start();
                    }
                }),
                Actions.delay(6f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        left.setPlayMode(Animation.PlayMode.REVERSED);
                        left.start();
                    }
                })
        )));

        Array<TextureRegion> rightFrames = new Array<>();
        for (int i = 0; i < 3; i++) rightFrames.add(roomAtlas.findRegion("right", i));

        final SimpleAnimatedActor right = new SimpleAnimatedActor(0.1f, rightFrames, Animation.PlayMode.NORMAL);
        // Subtracting the width right-aligns this piece so its right edge sits at x 1277.
        right.setPosition(1277 - right.getWidth(), 270);
        // Shorter timers than the left piece (2 s and 5 s, a 7 s cycle) keep the two pieces from
        // moving together.
        right.addAction(Actions.forever(Actions.sequence(
                Actions.delay(2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        right.setPlayMode(Animation.PlayMode.NORMAL);
                        right.start();
                    }
                }),
                Actions.delay(5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        right.setPlayMode(Animation.PlayMode.REVERSED);
                        right.start();
                    }
                })
        )));

        content.addActor(back);
        content.addActor(left);
        content.addActor(right);
    }

    @Override
    public void populate() {
        // Base setup comes first and the action positions are set last; the actions array must
        // hold at least three entries.
        super.populate();
        // Subtype values outside 0 to 3 leave the room without a background or decorations.
        switch (node.roomSubType){
            case 0: subType_0();break;
            case 1: subType_1();break;
            case 2: subType_2();break;
            case 3: subType_3();break;
        }
        actions[0].setPosition(50f, 480f);
        actions[1].setPosition(550f, 520f);
        actions[2].setPosition(1000f, 480f);
    }
}
