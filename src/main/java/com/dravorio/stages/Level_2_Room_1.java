/*
 * Builds one of four scene layouts for a level-2 room, chosen by the maze node's room subtype, and
 * places the room's three inherited action actors at fixed spots. populate runs the base setup
 * first, then one subType_N builder, then positions actions. Each builder takes a background
 * region from an already loaded atlas, adds looping decorations, and appends everything to the
 * inherited content group. Subtype 3 also adds a chest and, through addChestGate, a clickable
 * spark that opens the chest screen until the treasure is in the inventory.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.Inventory;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleAnimatedActor;
import com.dravorio.actors.Spark;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.MazeNode;

public class Level_2_Room_1 extends RoomFrame {

    public Level_2_Room_1(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    /**
     * Subtype 0 layout: background region 4 plus two independently animated decorations, with no
     * interaction.
     */
    private void subType_0(){
        TextureAtlas atlas;
        TextureAtlas roomAtlas;

        // Both atlases must already be loaded into the shared AssetManager, because get does not
        // load and fails for an asset that is not loaded.
        atlas = GdxAssets.getManager().get("data_na/room_9.atlas");
        roomAtlas = GdxAssets.getManager().get("data/room_2.txt");

        Actor back;
        back = new SimpleActor(atlas.findRegion("back", 4));
        // Scaling by 1.25 enlarges the background region to cover the world area; every builder in
        // this class scales its background the same way.
        back.setScale(1.25f);

        Array<TextureRegion> frames_0 = new Array<>();
        // Frames 0 to 2 of the "thing_0" region group; all three indexes must exist in the atlas,
        // or findRegion gives null for the missing one.
        for (int i = 0; i < 3; i++) frames_0.add(roomAtlas.findRegion("thing_0", i));
        // With 0.38 s per frame and ping-pong looping, the frames play 0,1,2,1,0,... so one full
        // back-and-forth lasts about 1.5 s.
        SimpleAnimatedActor thing_0 = new SimpleAnimatedActor(0.38f, frames_0, Animation.PlayMode.LOOP_PINGPONG);
        thing_0.setPosition(382, 312);
        thing_0.start();

        Array<TextureRegion> frames_1 = new Array<>();
        for (int i = 0; i < 3; i++) frames_1.add(roomAtlas.findRegion("thing_1", i));
        SimpleAnimatedActor thing_1 = new SimpleAnimatedActor(0.38f, frames_1, Animation.PlayMode.LOOP_PINGPONG);
        thing_1.setPosition(928, 408);
        thing_1.start();

        // Scene2d draws children in the order they are added, so the background has to go in first
        // to stay behind the decorations.
        content.addActor(back);
        content.addActor(thing_0);
        content.addActor(thing_1);
    }

    /**
     * Subtype 1 layout: background region 5 and a hanging "cell" sprite that sways like a
     * pendulum.
     */
    private void subType_1(){
        TextureAtlas atlas;
        TextureAtlas roomAtlas;

        atlas = GdxAssets.getManager().get("data_na/room_9.atlas");
        roomAtlas = GdxAssets.getManager().get("data/room_2.txt");

        Actor back;
        back = new SimpleActor(atlas.findRegion("back", 5));
        back.setScale(1.25f);

        Actor cell;
        cell = new SimpleActor(roomAtlas.findRegion("cell"));
        // Putting the origin at the top edge makes rotation pivot there, and the y value places
        // the sprite's top flush with the top of the world.
        cell.setOrigin(Align.top);
        cell.setPosition(330f, GdxViewport.WORLD_HEIGHT - cell.getHeight());
        // The sprite starts tilted by -2.5 degrees, so each +5 then -5 step swings it between -2.5
        // and +2.5 degrees, taking 6.4 s per full cycle.
        cell.rotateBy(-2.5f);
        cell.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(5f, 3.2f, Interpolation.smooth),
                                                        Actions.rotateBy(-5f, 3.2f, Interpolation.smooth))));

        content.addActor(back);
        content.addActor(cell);
    }

    /**
     * Subtype 2 layout: background region 6 and four flowers that spin slowly while they cycle
     * their frames.
     */
    private void subType_2(){
        TextureAtlas atlas;
        TextureAtlas roomAtlas;

        atlas = GdxAssets.getManager().get("data_na/room_9.atlas");
        roomAtlas = GdxAssets.getManager().get("data/room_2.txt");

        Actor back;
        back = new SimpleActor(atlas.findRegion("back", 6));
        back.setScale(1.25f);

        Array<TextureRegion> frames = new Array<>();
        // All four flowers share this one frame array but use different frame durations and play
        // modes, so they do not animate in step.
        for (int i = 0; i < 3; i++) frames.add(roomAtlas.findRegion("flower", i));

        SimpleAnimatedActor flower_0 = new SimpleAnimatedActor(0.3f, frames, Animation.PlayMode.LOOP_PINGPONG);
        flower_0.setPosition(449, 389);
        flower_0.start();

        SimpleAnimatedActor flower_1 = new SimpleAnimatedActor(0.4f, frames, Animation.PlayMode.LOOP_REVERSED);
        flower_1.setPosition(53, 655);
        flower_1.start();

        SimpleAnimatedActor flower_2 = new SimpleAnimatedActor(0.2f, frames, Animation.PlayMode.LOOP);
        flower_2.setPosition(248, 670);
        flower_2.start();

        SimpleAnimatedActor flower_3 = new SimpleAnimatedActor(0.2f, frames, Animation.PlayMode.LOOP_PINGPONG);
        flower_3.setPosition(923, 456);
        flower_3.start();

        // The origin is set to the centre so the rotations below spin each flower in place instead
        // of around its bottom-left corner.
        flower_0.setOrigin(Align.center);
        flower_1.setOrigin(Align.center);
        flower_2.setOrigin(Align.center);
        flower_3.setOrigin(Align.center);

        // Each flower turns a full 360 degrees every 70 s; the sign alternates, so neighbouring
        // flowers spin in opposite directions.
        flower_0.addAction(Actions.forever(Actions.rotateBy(-360f, 70f)));
        flower_1.addAction(Actions.forever(Actions.rotateBy(360f, 70f)));
        flower_2.addAction(Actions.forever(Actions.rotateBy(-360f, 70f)));
        flower_3.addAction(Actions.forever(Actions.rotateBy(360f, 70f)));

        content.addActor(back);
        content.addActor(flower_0);
        content.addActor(flower_1);
        content.addActor(flower_2);
        content.addActor(flower_3);
    }

    /**
     * Subtype 3 layout: the same background and decorations as subtype 0, plus a chest that may
     * carry a clickable spark.
     */
    private void subType_3(){
        TextureAtlas atlas;
        TextureAtlas roomAtlas;

        atlas = GdxAssets.getManager().get("data_na/room_9.atlas");
        roomAtlas = GdxAssets.getManager().get("data/room_2.txt");

        Actor back;
        back = new SimpleActor(atlas.findRegion("back", 4));
        back.setScale(1.25f);

        Array<TextureRegion> frames_0 = new Array<>();
        for (int i = 0; i < 3; i++) frames_0.add(roomAtlas.findRegion("thing_0", i));
        SimpleAnimatedActor thing_0 = new SimpleAnimatedActor(0.38f, frames_0, Animation.PlayMode.LOOP_PINGPONG);
        thing_0.setPosition(382, 312);
        thing_0.start();

        Array<TextureRegion> frames_1 = new Array<>();
        for (int i = 0; i < 3; i++) frames_1.add(roomAtlas.findRegion("thing_1", i));
        SimpleAnimatedActor thing_1 = new SimpleAnimatedActor(0.38f, frames_1, Animation.PlayMode.LOOP_PINGPONG);
        thing_1.setPosition(928, 408);
        thing_1.start();

        Actor chest;
        chest = new SimpleActor(roomAtlas.findRegion("chest"));
        chest.setPosition(600f, 185f);
        // Scaling does not change getWidth or getHeight, which is why addChestGate multiplies by
        // the scale when it computes the chest's visual centre.
        chest.setScale(0.75f);

        content.addActor(back);
        content.addActor(thing_0);
        content.addActor(thing_1);
        content.addActor(chest);

        // This has to run after the chest is positioned and scaled, because the spark's placement
        // is worked out from that geometry.
        addChestGate(chest);
    }

    /**
     * Adds a clickable spark over the chest unless the inventory already contains
     * TREASURE_BLOCK_B, in which case nothing is added and the chest stays purely decorative.
     */
    private void addChestGate(final Actor chest) {
        // Linear scan of the shared inventory; a single match ends the method early.
        for (int i = 0; i < Inventory.content.size; i++) {
            if (Inventory.content.get(i) == MazeNode.TREASURE_BLOCK_B) return;
        }
        // The spark takes its frames from a different room atlas than the rest of this class, so
        // that atlas must also be loaded by now.
        TextureAtlas roomAtlas = GdxAssets.getManager().get("data/room_1.txt");
        Actor spark = new Spark(roomAtlas);
        // Centres the spark on the scaled chest and raises it 20 units. For example, a 200-wide
        // chest at x 600 with scale 0.75 is 150 wide visually, so its centre is at x 675 and the
        // spark's left edge sits at 675 minus half the spark's width.
        spark.setPosition(chest.getX() + chest.getWidth() * chest.getScaleX() / 2f - spark.getWidth() / 2f,
                chest.getY() + chest.getHeight() * chest.getScaleY() / 2f - spark.getHeight() / 2f + 20f);
        spark.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Passes this room's number so the chest screen knows which room it was opened
                // from.
                GdxGame.self().goToChest(node.roomNumber);
            }
        });
        content.addActor(spark);
    }

    @Override
    public void populate() {
        super.populate();
        // Subtype values other than 0 to 3 match no case, so the room then gets no background or
        // decorations.
        switch (node.roomSubType){
            case 0: subType_0();break;
            case 1: subType_1();break;
            case 2: subType_2();break;
            case 3: subType_3();break;
        }
        actions[0].setPosition(100f, 430f);
        actions[1].setPosition(650f, 510f);
        actions[2].setPosition(1050f, 340f);
    }
}
