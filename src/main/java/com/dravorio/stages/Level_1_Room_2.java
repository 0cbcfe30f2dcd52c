/*
 * Builds one room's scenery: populate first calls the superclass populate, then adds a scaled
 * background and places the three action blocks. It then picks one of three decoration builders
 * from node.roomSubType; any other subtype gets only the background and the blocks. Each builder
 * takes regions from the data/room_0.txt atlas. It places three arcs at fixed x positions with a
 * doorstep centred under each, adds props and a hero seen from behind, and adds everything to
 * content in a fixed order.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleAnimatedActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.utils.MazeNode;

public class Level_1_Room_2 extends RoomFrame
{
    public Level_1_Room_2(Viewport viewport, MazeNode node)
    {
        super(viewport, node);
    }

    /**
     * Arcs sit at x 50, 470 and 910, all at y 230, with two pillars and two looping lights between
     * them and a hero that sways sideways.
     */
    private void decorSubType_0()
    {
        // The atlas must already be loaded by the asset manager, because get only returns assets
        // that have been loaded and does not load them.
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_0.txt");
        float x;

        // Arc №0
        Actor arc_0 = new SimpleActor(atlas.findRegion("arc", 0));
        x = 50f;
        arc_0.setPosition(x, 230f);
        // Doorstep
        Actor doorstep_0 = new SimpleActor(atlas.findRegion("porog", 0));
        // Centres the doorstep under its arc: with an arc 300 wide and a doorstep 200 wide, x = 50
        // + 150 - 100 = 100.
        x = arc_0.getX() + arc_0.getWidth() / 2f - doorstep_0.getWidth() / 2f;
        // The vertical drop below the arc differs per doorstep region (10, 30 and 0 here), so it
        // changes together with the region index.
        doorstep_0.setPosition(x, arc_0.getY() - 10f);

        // Arc №1
        Actor arc_1 = new SimpleActor(atlas.findRegion("arc", 1));
        x = 470f;
        arc_1.setPosition(x, 230f);
        // Doorstep
        Actor doorstep_1 = new SimpleActor(atlas.findRegion("porog", 3));
        x = arc_1.getX() + arc_1.getWidth() / 2f - doorstep_1.getWidth() / 2f;
        doorstep_1.setPosition(x, arc_1.getY() - 30f);
        // Doorstep End

        // Arc №2
        Actor arc_2 = new SimpleActor(atlas.findRegion("arc", 0));
        x = 910f;
        arc_2.setPosition(x, 230f);
        // Doorstep
        Actor doorstep_2 = new SimpleActor(atlas.findRegion("porog", 1));
        x = arc_2.getX() + arc_2.getWidth() / 2f - doorstep_2.getWidth() / 2f;
        doorstep_2.setPosition(x, arc_2.getY());

        // 2 Колонны в средней арке
        Actor decor_0 = new SimpleActor(atlas.findRegion("column_room", 2));
        x = 352;
        decor_0.setPosition(x, 225f);

        Actor decor_1 = new SimpleActor(atlas.findRegion("column_room", 2));
        x = 780f;
        decor_1.setPosition(x, 225f);

        // One frame array holding light regions 0 to 2 is shared by both animated lights, so they
        // show the same frames.
        Array<TextureRegion> frames = new Array<>();
        for (int i = 0; i < 3; i++)
        {
            frames.add(atlas.findRegion("light", i));
        }

        // Зажигание фонарей
        SimpleAnimatedActor light_0 = new SimpleAnimatedActor(0.07f, frames, Animation.PlayMode.LOOP);
        light_0.setPosition(373f, 667f);
        light_0.start();

        SimpleAnimatedActor light_2 = new SimpleAnimatedActor(0.07f, frames, Animation.PlayMode.LOOP);
        light_2.setPosition(804f, 667f);
        light_2.start();

        // Hero
        Actor hero = new SimpleActor(atlas.findRegion("gg_back"));
        // The hero starts at y -420, below the bottom edge, so only the part of the sprite above y
        // 0 is drawn.
        hero.setPosition(180f, -420f);
        // Each cycle moves 10 left and then 10 right, 2.6 s each way, so the net shift is zero and
        // the hero never drifts.
        Action shift = Actions.forever
        (
            Actions.sequence
            (
                Actions.moveBy(-10f, 0f, 2.6f),
                Actions.moveBy(10f, 0f, 2.6f)
            )
        );
        hero.addAction(shift);

        // The order of addition is the drawing order: each doorstep is drawn over its arc, and the
        // hero, added last, is drawn over everything.
        content.addActor(arc_0);
        content.addActor(doorstep_0);
        content.addActor(arc_1);
        content.addActor(doorstep_1);
        content.addActor(arc_2);
        content.addActor(doorstep_2);
        content.addActor(decor_0);
        content.addActor(decor_1);
        content.addActor(light_0);
        content.addActor(light_2);
        content.addActor(hero);
    }

    /**
     * All three arcs use region 2 here, at x 25, 450 and 885, with two looping lamps and two
     * gargoyle sprites.
     */
    private void decorSubType_1()
    {
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_0.txt");
        float x;

        // Arc №0
        Actor arc_0 = new SimpleActor(atlas.findRegion("arc", 2));
        x = 25f;
        arc_0.setPosition(x, 230f);
        // Doorstep
        Actor doorstep_0 = new SimpleActor(atlas.findRegion("porog", 3));
        x = arc_0.getX() + arc_0.getWidth() / 2f - doorstep_0.getWidth() / 2f;
        doorstep_0.setPosition(x, arc_0.getY() - 30f);

        // Arc №1
        Actor arc_1 = new SimpleActor(atlas.findRegion("arc", 2));
        x = 450f;
        arc_1.setPosition(x, 230f);
        // Doorstep
        Actor doorstep_1 = new SimpleActor(atlas.findRegion("porog", 2));
        x = arc_1.getX() + arc_1.getWidth() / 2f - doorstep_1.getWidth() / 2f;
        // The centre doorstep uses region 2 and sits 70 below its arc, further down than the outer
        // ones at 30.
        doorstep_1.setPosition(x, arc_1.getY() - 70f);
        // Doorstep End

        // Arc right №2
        Actor arc_2 = new SimpleActor(atlas.findRegion("arc", 2));
        x = 885f;
        arc_2.setPosition(x, 230f);
        // Doorstep
        Actor doorstep_2 = new SimpleActor(atlas.findRegion("porog", 3));
        x = arc_2.getX() + arc_2.getWidth() / 2f - doorstep_2.getWidth() / 2f;
        doorstep_2.setPosition(x, arc_2.getY() - 30f);

        // Зажигание ламп
        Array<TextureRegion> frames = new Array<>();
        // The lamp frames are regions 9, 10 and 11; at 0.1 s each, one loop lasts 0.3 s.
        for (int i = 9; i < 12; i++)
        {
            frames.add(atlas.findRegion("lamp", i));
        }
        SimpleAnimatedActor lamp_0 = new SimpleAnimatedActor(0.1f, frames, Animation.PlayMode.LOOP);
        lamp_0.setPosition(368f, 400f);
        lamp_0.start();

        SimpleAnimatedActor lamp_1 = new SimpleAnimatedActor(0.1f, frames, Animation.PlayMode.LOOP);
        lamp_1.setPosition(796f, 400f);
        lamp_1.start();

        Actor bat_0 = new SimpleActor(atlas.findRegion("gargoyle"));
        bat_0.setPosition(285f, 650f);

        Actor bat_1 = new SimpleActor(atlas.findRegion("gargoyle"));
        bat_1.setPosition(715f, 650f);

        // Hero
        Actor hero = new SimpleActor(atlas.findRegion("gg_back"));
        x = 280f;
        // No origin is set, so the scale shrinks the hero towards its bottom-left corner, and
        // (280, -120) stays that corner's position.
        hero.setScale(0.6f);
        hero.setPosition(x, -120f);

        content.addActor(arc_0);
        content.addActor(doorstep_0);
        content.addActor(arc_1);
        content.addActor(doorstep_1);
        content.addActor(arc_2);
        content.addActor(doorstep_2);
        content.addActor(lamp_0);
        content.addActor(lamp_1);
        content.addActor(bat_0);
        content.addActor(bat_1);
        content.addActor(hero);
    }

    private void decorSubType_2()
    {
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_0.txt");
        float x;

        // Arc left №0
        Actor arc_0 = new SimpleActor(atlas.findRegion("arc", 2));
        x = 25f;
        arc_0.setPosition(x, 230f);
        // Doorstep
        Actor doorstep_3 = new SimpleActor(atlas.findRegion("porog", 3));
        x = arc_0.getX() + arc_0.getWidth() / 2f - doorstep_3.getWidth() / 2f;
        doorstep_3.setPosition(x, arc_0.getY() - 30f);

        // Arc center №1
        Actor arc_1 = new SimpleActor(atlas.findRegion("arc", 1));
        x = 475f;
        arc_1.setPosition(x, 230f);
        // Doorstep
        Actor doorstep_2 = new SimpleActor(atlas.findRegion("porog", 3));
        x = arc_1.getX() + arc_1.getWidth() / 2f - doorstep_2.getWidth() / 2f;
        doorstep_2.setPosition(x, arc_1.getY() - 30f);
        // Doorstep End

        // Arc right №2
        Actor arc_2 = new SimpleActor(atlas.findRegion("arc", 2));
        x = 885f;
        arc_2.setPosition(x, 230f);
        // Doorstep
        Actor doorstep_1 = new SimpleActor(atlas.findRegion("porog", 3));
        x = arc_2.getX() + arc_2.getWidth() / 2f - doorstep_1.getWidth() / 2f;
        doorstep_1.setPosition(x, arc_2.getY() - 30f);

        // Мусорка в левой арке
        Actor decor_0 = new SimpleActor(atlas.findRegion("r2_trash", 2));
        x = 225f;
        decor_0.setPosition(x, 470f);

        // Мусорка в средней арке
        Actor decor_1 = new SimpleActor(atlas.findRegion("r2_trash", 1));
        x = 635f;
        decor_1.setPosition(x, 450f);

        Actor decor_2 = new SimpleActor(atlas.findRegion("r2_trash", 0));
        x = 335f;
        decor_2.setPosition(x, 150f);

        // The region is copied before it is flipped, so decor_2, which uses the same atlas region,
        // stays unflipped.
        TextureRegion flipped = new TextureRegion(atlas.findRegion("r2_trash", 0));
        flipped.flip(true, false);
        Actor decor_3 = new SimpleActor(flipped);
        x = 750f;
        decor_3.setPosition(x, 150f);

        // Hero
        Actor hero = new SimpleActor(atlas.findRegion("gg_back"));
        // The hero is centred on arc_1 using its unscaled width. Because the origin is set to the
        // centre before the 0.38 scale, the hero shrinks about its middle and stays centred.
        x = arc_1.getX() + arc_1.getWidth() / 2f - hero.getWidth() / 2f;
        hero.setPosition(x, -160f);
        hero.setOrigin(Align.center);
        hero.setScale(0.38f);

        // decor_2 and decor_3 are added before the arcs, so they are drawn behind them; decor_1
        // and decor_0 are added after, so they are drawn in front.
        content.addActor(decor_2);
        content.addActor(decor_3);
        content.addActor(arc_0);
        content.addActor(doorstep_3);
        content.addActor(arc_1);
        content.addActor(doorstep_2);
        content.addActor(arc_2);
        content.addActor(doorstep_1);
        content.addActor(decor_1);
        content.addActor(decor_0);
        content.addActor(hero);

        // Moves the centre action block 100 up from where populate placed it, from y 400 to 500.
        // This works because populate sets the block positions before the switch calls this
        // method.
        actions[1].moveBy(0, 100);
    }

    @Override
    public void populate()
    {
        super.populate();
        // The background comes from a different atlas than the decoration. It is added first, so
        // everything added by the builders is drawn over it, and it is scaled by 1.25 about the
        // default bottom-left origin.
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_1.atlas");
        // Background
        Actor back = new SimpleActor(atlas.findRegion("r2_back"));
        back.setScale(1.25f);
        content.addActor(back);

        float x, y;
        // Action Blocks
        x = 130f;
        y = 400f;
        actions[0].setPosition(x, y);// 0

        // Centres the middle block on x 640 and shifts it 10 right: a block 180 wide ends up at
        // 640 - 90 + 10 = 560.
        x = 640f - actions[1].getWidth() / 2f;
        y = 400f;
        x = x + 10;
        actions[1].setPosition(x, y);// 1

        y = 400f;
        x = 1170f;
        // Subtracting the width puts the right block's right edge at x 1170.
        x = x - actions[2].getWidth();
        actions[2].setPosition(x, y);// 2

        switch (node.roomSubType)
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
            default:
                break;
        }
    }
}
