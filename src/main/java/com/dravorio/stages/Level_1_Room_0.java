/*
 * Builds one room of level 1. populate lays down a scaled wallpaper, picks one of four hand-placed
 * decor layouts from the maze node's roomSubType, and then places the three inherited action
 * actors. Each layout pulls its regions from the same atlas, makes static and animated actors, and
 * adds them to content in drawing order, so later actors are drawn on top. Layouts 0 and 1 also
 * store a Think bubble in the field, and ready spawns it, so populate has to run before ready for
 * the bubble to appear. Right-hand pieces reuse left-hand regions mirrored horizontally.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleAnimatedActor;
import com.dravorio.actors.Think;
import com.dravorio.comix.GdxAssets;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;

public class Level_1_Room_0 extends RoomFrame
{
    /**
     * Only subtypes 0 and 1 assign this. For subtypes 2 and 3, or any subtype outside 0 to 3, it
     * stays null and ready skips it.
     */
    private Think think;

    public Level_1_Room_0(Viewport viewport, MazeNode node)
    {
        super(viewport, node);
    }

    /**
     * Layout for subtype 3: two arch faces, mirrored side arches, a column, two lit lamps sharing
     * one frame list, and the hero seen from behind. It has no thought bubble.
     */
    private void decorSubType_3()
    {
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_0.txt");

        // arc0 face
        Actor arc0_face = new SimpleActor(atlas.findRegion("arc_0_face"));
        arc0_face.setPosition(480, 290);

        // arc3 face
        Actor arc3_face = new SimpleActor(atlas.findRegion("arc_3_face"));
        arc3_face.setPosition(452, 265);

        // arc3 left
        Actor arc3_left = new SimpleActor(atlas.findRegion("arc_3_side"));
        arc3_left.setPosition(15, 245);

        // column
        Actor column = new SimpleActor(atlas.findRegion("column", 0));
        column.setPosition(290, 0);

        // arc3 right
        TextureRegion arc3_side_flip = new TextureRegion(atlas.findRegion("arc_3_side"));
        arc3_side_flip.flip(true, false);
        Actor arc3_right = new SimpleActor(arc3_side_flip);
        arc3_right.setPosition(958, 238);

        // lamp0
        Array<TextureRegion> faceFrames = new Array<>();
        // Lamp frames 9 to 11, three frames in all.
        for(int i = 9; i < 12; ++i)
        {
            faceFrames.add(atlas.findRegion("lamp", i));
        }

        // At 0.1 s per frame the three-frame loop repeats every 0.3 s. lamp_1 below plays the same
        // frames with LOOP, so the two lamps cycle in opposite order.
        SimpleAnimatedActor lamp_0 = new SimpleAnimatedActor(0.1f, faceFrames, Animation.PlayMode.LOOP_REVERSED);
        lamp_0.setPosition(375, 490);
        // A centered origin makes the 0.8 scale shrink the lamp toward its middle rather than
        // toward its bottom-left corner.
        lamp_0.setOrigin(Align.center);
        lamp_0.setScale(0.8f);
        lamp_0.start();

        // lamp1
        SimpleAnimatedActor lamp_1 = new SimpleAnimatedActor(0.1f, faceFrames, Animation.PlayMode.LOOP);
        lamp_1.setPosition(780, 490);
        lamp_1.setOrigin(Align.center);
        lamp_1.setScale(0.8f);
        lamp_1.start();

        // hero
        Actor hero = new SimpleActor(atlas.findRegion("gg_back"));
        // A negative y lets the sprite run below the bottom edge.
        hero.setPosition(540, -20);
        hero.setScale(0.6f);


        // Add order is draw order: arches first, then column and lamps, and the hero last so it
        // covers them.
        content.addActor(arc0_face);
        content.addActor(arc3_face);

        content.addActor(arc3_left);
        content.addActor(arc3_right);

        content.addActor(column);

        content.addActor(lamp_0);
        content.addActor(lamp_1);

        content.addActor(hero);
    }

    /**
     * Layout for subtype 2: stretched side and face arches, one column, two unlit lamps, and the
     * hero. Nothing is animated and there is no thought bubble.
     */
    private void decorSubType_2()
    {
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_0.txt");

        // arc2 left
        Actor arc2_left = new SimpleActor(atlas.findRegion("arc_2_side"));
        arc2_left.setPosition(58, 215);
        arc2_left.setOrigin(Align.center);
        // Non-uniform scale about the center: 10% wider and 20% taller, so the arch grows in every
        // direction from its midpoint.
        arc2_left.setScale(1.1f, 1.2f);

        // arc2 right
        TextureRegion arc2_side_flip = new TextureRegion(atlas.findRegion("arc_2_side"));
        arc2_side_flip.flip(true, false);
        Actor arc2_right = new SimpleActor(arc2_side_flip);
        arc2_right.setPosition(988, 198);
        arc2_right.setOrigin(Align.center);
        arc2_right.setScale(1.1f);

        // arc2 face
        Actor arc2_face = new SimpleActor(atlas.findRegion("arc_2_face"));
        arc2_face.setPosition(450, 315);
        arc2_face.setOrigin(Align.center);
        arc2_face.setScale(1f, 1.1f);

        // column 1
        Actor column_1 = new SimpleActor(atlas.findRegion("column", 1));
        column_1.setPosition(848, 265);

        // lamp 0
        Actor lamp_0 = new SimpleActor(atlas.findRegion("no_light", 0));
        lamp_0.setPosition(40, 450);

        // lamp 1
        Actor lamp_1 = new SimpleActor(atlas.findRegion("no_light", 1));
        lamp_1.setPosition(407, 485);
        lamp_1.setOrigin(Align.center);
        lamp_1.setScale(0.9f);

        // hero
        Actor hero = new SimpleActor(atlas.findRegion("gg_back"));
        hero.setPosition(330, -50);
        hero.setScale(0.6f);

        content.addActor(arc2_left);
        content.addActor(arc2_face);
        content.addActor(column_1);

        // Added after column_1, so the right arch draws over the column where they overlap.
        content.addActor(arc2_right);

        content.addActor(lamp_0);
        content.addActor(lamp_1);

        content.addActor(hero);
    }

    /**
     * Layout for subtype 1: three lit lamps and one unlit lamp, mirrored side arches, a barrel, a
     * swaying hero, and the THINK_0 thought bubble.
     */
    private void decorSubType_1()
    {
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_0.txt");

        // lamp 0
        Array<TextureRegion> sideFramesLeft = new Array<>();
        for(int i = 0; i < 3; ++i)
        {
            sideFramesLeft.add(atlas.findRegion("lamp", i));
        }
        SimpleAnimatedActor lamp_0 = new SimpleAnimatedActor(0.1f, sideFramesLeft, Animation.PlayMode.LOOP);
        lamp_0.setPosition(-15, 490);
        lamp_0.start();

        // lamp 1
        Array<TextureRegion> sideFramesRight = new Array<>();
        // Each frame is copied before it is flipped, so the left lamp's frames keep their
        // orientation.
        for(int i = 0; i < 3; ++i)
        {
            TextureRegion flipped = new TextureRegion(atlas.findRegion("lamp", i));
            flipped.flip(true, false);
            sideFramesRight.add(flipped);
        }
        SimpleAnimatedActor lamp_1 = new SimpleAnimatedActor(0.1f, sideFramesRight, Animation.PlayMode.LOOP_REVERSED);
        lamp_1.setPosition(876, 470);
        lamp_1.setOrigin(Align.center);
        lamp_1.setScale(0.75f);
        lamp_1.start();

        // lamp 2
        Array<TextureRegion> faceFrames = new Array<>();

        for(int i = 3; i < 6; ++i)
        {
            faceFrames.add(atlas.findRegion("lamp", i));
        }
        SimpleAnimatedActor lamp_2 = new SimpleAnimatedActor(0.1f, faceFrames, Animation.PlayMode.LOOP);
        lamp_2.setPosition(397, 520);
        lamp_2.start();

        // lamp 3
        Actor lamp_3 = new SimpleActor(atlas.findRegion("no_light", 3));
        lamp_3.setPosition(800, 520);

        // arc 0 left
        Actor arc_left_0 = new SimpleActor(atlas.findRegion("arc_0_side"));
        arc_left_0.setPosition(115, 198);

        // arc 0 right
        TextureRegion flipped = new TextureRegion(atlas.findRegion("arc_0_side"));
        flipped.flip(true, false);
        Actor arc0_right = new SimpleActor(flipped);
        arc0_right.setPosition(1005, 185);

        // arc 1 face
        Actor arc_1 = new SimpleActor(atlas.findRegion("arc_1_face"));
        arc_1.setPosition(475, 288);

        // barrel
        Actor barrel = new SimpleActor(atlas.findRegion("barrel"));
        barrel.setPosition(755, 260);

        // hero
        Actor hero = new SimpleActor(atlas.findRegion("gg_back"));
        // y = -420 puts the actor's origin far below the screen, so only its upper part can show.
        hero.setPosition(300, -420);
        // Moving -10 over 2.6 s and then +10 over 2.6 s nets zero each cycle. The hero sways
        // between x 290 and 300 with a 5.2 s period and never drifts.
        hero.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(-10, 0, 2.6f),
                Actions.moveBy(10, 0, 2.6f)
        )));

        // think
        think = new Think(Loc.getString(Loc.THINK_0));
        think.setPosition(510, 480);

        content.addActor(arc_left_0);
        // lamp_1 is added early, so the right arch and arch face added after it draw over it.
        content.addActor(lamp_1);

        content.addActor(arc0_right);
        content.addActor(arc_1);

        content.addActor(lamp_0);
        content.addActor(lamp_2);
        content.addActor(lamp_3);

        content.addActor(barrel);

        content.addActor(hero);

        content.addActor(think);
    }

    /**
     * Layout for subtype 0: a centered pentagram, mirrored side arches, two animated side lamps,
     * two animated face lamps, a smaller hero, and the THINK_1 thought bubble.
     */
    private void decorSubType_0()
    {
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_0.txt");

        // penta
        Actor penta = new SimpleActor(atlas.findRegion("penta"));
        // Centers the actor on x = 640 by subtracting half its width; a 300-wide actor gets x =
        // 490.
        penta.setPosition(640 - penta.getWidth() / 2f, 75);

        // arc left 1
        Actor arc_left_1 = new SimpleActor(atlas.findRegion("arc_1_side"));
        arc_left_1.setPosition(80, 210);

        // arc 1 right
        TextureRegion arc_1_flip = new TextureRegion(atlas.findRegion("arc_1_side"));
        arc_1_flip.flip(true, false);
        Actor arc_1_right = new SimpleActor(arc_1_flip);
        arc_1_right.setPosition(995, 195);

        // lamp0
        Array<TextureRegion> sideFramesLeft = new Array<>();
        // Side-lamp frames 6 to 8, unlike the 0 to 2 used by subtype 1.
        for(int i = 6; i < 9; ++i)
        {
            sideFramesLeft.add(atlas.findRegion("lamp", i));
        }
        SimpleAnimatedActor lamp_0 = new SimpleAnimatedActor(0.1f, sideFramesLeft, Animation.PlayMode.LOOP);
        lamp_0.setPosition(10, 480);
        lamp_0.start();

        // lamp1
        Array<TextureRegion> sideFramesRight = new Array<>();
        for(int i = 6; i < 9; ++i)
        {
            TextureRegion flipped = new TextureRegion(atlas.findRegion("lamp", i));
            flipped.flip(true, false);
            sideFramesRight.add(flipped);
        }
        SimpleAnimatedActor lamp_1 = new SimpleAnimatedActor(0.1f, sideFramesRight, Animation.PlayMode.LOOP_REVERSED);
        // Right-aligns the lamp so its right edge sits at x = 1265; a 100-wide actor gets x =
        // 1165.
        lamp_1.setPosition(1265 - lamp_1.getWidth(), 470);
        lamp_1.start();

        // lamp 2
        Array<TextureRegion> faceFrames = new Array<>();
        for(int i = 9; i < 12; ++i)
        {
            faceFrames.add(atlas.findRegion("lamp", i));
        }

        SimpleAnimatedActor lamp_2 = new SimpleAnimatedActor(0.1f, faceFrames, Animation.PlayMode.LOOP_REVERSED);
        lamp_2.setPosition(400, 515);
        lamp_2.setOrigin(Align.center);
        lamp_2.setScale(0.8f);
        lamp_2.start();

        // lamp3
        SimpleAnimatedActor lamp_3 = new SimpleAnimatedActor(0.1f, faceFrames, Animation.PlayMode.LOOP);
        lamp_3.setPosition(745, 515);
        lamp_3.setOrigin(Align.center);
        lamp_3.setScale(0.8f);
        lamp_3.start();

        // hero
        Actor hero = new SimpleActor(atlas.findRegion("gg_back"));
        hero.setPosition(280, 20);
        hero.setScale(0.5f);

        // think
        think = new Think(Loc.getString(Loc.THINK_1));
        think.setPosition(390, 470);

        content.addActor(penta);
        content.addActor(arc_left_1);
        content.addActor(arc_1_right);

        content.addActor(lamp_0);
        content.addActor(lamp_1);
        content.addActor(lamp_2);
        content.addActor(lamp_3);
        content.addActor(hero);
        content.addActor(think);
    }

    /**
     * Order matters: the base call first, then the background, then the decor layout, then the
     * action positions.
     */
    @Override
    public void populate()
    {
        super.populate();

        TextureAtlas atlasWallpaper = GdxAssets.getManager().get("data_na/room_1.atlas");
        Actor back = new SimpleActor(atlasWallpaper.findRegion("room"));
        // With the default bottom-left origin, the 1.25 scale enlarges the wallpaper up and to the
        // right from (0, 0).
        back.setScale(1.25f);

        // Added before any decor, so the wallpaper is drawn beneath everything else.
        content.addActor(back);

        // A subtype outside 0 to 3 matches no case, so the room gets only the wallpaper and the
        // actions.
        switch(node.roomSubType)
        {
            case 0:
                decorSubType_0();
                break;
            case 1:
                decorSubType_1();
                break;
            case 2:
                decorSubType_2();
                break;
            case 3:
                decorSubType_3();
                break;
        }

        // Left action at x = 150. Middle action centered on 640 and nudged 4 right; a 120-wide
        // actor gets x = 584. Right action ends at x = 1130.
        actions[0].setPosition(150, 440);
        actions[1].setPosition(640 - actions[1].getWidth() / 2 + 4, 340);
        actions[2].setPosition(1130 - actions[2].getWidth(), 440);
    }

    /**
     * Spawns the thought bubble only when the chosen layout created one; subtypes 2 and 3 leave it
     * null.
     */
    @Override
    public void ready()
    {
        super.ready();
        if(null != think)
        {
            think.spawn();
        }
    }
}
