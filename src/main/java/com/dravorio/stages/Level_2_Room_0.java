/*
 * Builds a room whose background is chosen by node.roomSubType. Subtype 4 adds a dagon figure;
 * subtype 5 adds a gate with either a down button, when the maze manager reports the exit
 * unlocked, or a clickable spark. populate creates a hidden black overlay and a loading label,
 * then the background, a rocking hero and the action block positions. Clicking the down button
 * runs nextLevel: it blocks input, sets a checkpoint, zooms content and fades the overlay in, then
 * swaps the level 2 assets for level 3 ones and clears ready. act then polls the asset manager
 * each frame until loading ends, restarts the maze and switches to CthulhuRoom.
 */
package com.dravorio.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleRectangle;
import com.dravorio.actors.Spark;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.debug.DebugGame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class Level_2_Room_0 extends RoomFrame
{
    /**
     * Both are set only by subType_5. gateClose is drawn over gateOpen at the same position and is
     * hidden when the exit is unlocked.
     */
    private Actor gateClose, gateOpen;
    /**
     * Stays null unless the room is subtype 5 with the exit unlocked; ready() and nextLevel depend
     * on this.
     */
    private ActionBlock downButton;

    /**
     * A full-world black rectangle that starts invisible with alpha 0 and is faded in during the
     * level change.
     */
    private SimpleRectangle black;

    /**
     * True when no load is pending. The fade in nextLevel sets it false, and act sets it back to
     * true once the asset manager finishes.
     */
    private boolean ready = true;
    private Actor loading;

    public Level_2_Room_0(Viewport viewport, MazeNode node)
    {
        super(viewport, node);
    }

    /**
     * subType_0 to subType_2 differ only in the background region index.
     */
    private void subType_0()
    {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_7.atlas");
        // BACK
        Actor back = new SimpleActor(atlas.findRegion("back", 0));
        back.setScale(1.25f);

        // RENDERING
        content.addActor(back);
    }

    private void subType_1()
    {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_7.atlas");
        // BACK
        Actor back = new SimpleActor(atlas.findRegion("back", 1));
        back.setScale(1.25f);

        // RENDERING
        content.addActor(back);
    }

    private void subType_2()
    {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_7.atlas");
        // BACK
        Actor back = new SimpleActor(atlas.findRegion("back", 2));
        back.setScale(1.25f);

        // RENDERING
        content.addActor(back);
    }

    private void subType_3()
    {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_7.atlas");
        // BACK
        TextureRegion flipped = new TextureRegion(atlas.findRegion("back", 3));
        flipped.flip(true, false);
        Actor back = new SimpleActor(flipped);
        back.setScale(1.25f);

        // RENDERING
        content.addActor(back);
    }

    private void subType_4()
    {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_7.atlas");
        TextureAtlas roomAtlas = GdxAssets.getManager().get("data/room_2.txt");
        // BACK
        TextureRegion flipped = new TextureRegion(atlas.findRegion("back", 3));
        flipped.flip(true, false);
        Actor back = new SimpleActor(flipped);
        back.setScale(1.25f);

        // DECORATION
        Actor dagon = new SimpleActor(roomAtlas.findRegion("dagon_dead"));
        // The origin is set to the centre before scaling, so the 0.95 scale shrinks the figure
        // about its middle.
        dagon.setOrigin(Align.center);
        dagon.setScale(0.95f);
        dagon.setPosition(410f, 350f);

        // RENDERING
        content.addActor(back);
        content.addActor(dagon);
    }

    private void subType_5()
    {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_7.atlas");
        TextureAtlas roomAtlas = GdxAssets.getManager().get("data/room_2.txt");
        // BACK
        Actor back = new SimpleActor(atlas.findRegion("back", 3));
        back.setScale(1.25f);
        gateOpen = new SimpleActor(roomAtlas.findRegion("gate_open"));
        gateOpen.setPosition(600f, 460f);

        gateClose = new SimpleActor(roomAtlas.findRegion("gate_close"));
        gateClose.setPosition(gateOpen.getX(), gateOpen.getY());

        content.addActor(back);
        content.addActor(gateOpen);
        content.addActor(gateClose);

        // In debug mode the exit state comes from the debug game's maze manager instead of the
        // regular one.
        boolean exitUnlocked = Prefs.DEBUG_MODE ? DebugGame.getMazeManager().isExitUnlocked()
                : GdxGame.getMazeManager().isExitUnlocked();

        if (exitUnlocked)
        {
            // Hiding the closed gate reveals the open gate drawn under it.
            gateClose.setVisible(false);

            downButton = new ActionBlock(180f, 40f, Loc.getString(Loc.DOWN), GdxAssets.getFont())
            {
                @Override
                public void clicked()
                {
                    super.clicked();

                    // Moving content's origin to the gate centre makes the scale-up in nextLevel
                    // zoom in on the gate.
                    content.setOrigin(gateOpen.getX() + gateOpen.getWidth() / 2f,
                            gateOpen.getY() + gateOpen.getHeight() / 2f);

                    nextLevel();
                }
            };

            // The button is centred on the gate horizontally and sits 80 above the gate's vertical
            // centre.
            float x = gateOpen.getX() + gateOpen.getWidth() / 2f - downButton.getWidth() / 2f;
            float y = gateOpen.getY() + gateOpen.getHeight() / 2f - downButton.getHeight() / 2f +
                    80f;
            downButton.setPosition(x, y);
            // The button is added outside content, so the content zoom does not scale it.
            addActor(downButton);
        } else
        {
            addExitSpark();
        }
    }

    private void nextLevel()
    {

        // Clearing the input processor stops any further clicks while the transition runs.
        Gdx.input.setInputProcessor(null);
    	// Зачекповаться на другой уровень 
        Prefs.setCheckpoint(Prefs.CP_2);
        GdxGame.self().armInt = true;
        // Grows content by 4 over 0.8 s, for example from scale 1 to 5, about the origin set in
        // clicked.
        content.addAction(Actions.scaleBy(4f, 4f, 0.8f));

        // The fade also lasts 0.8 s, so the overlay turns fully black just as the zoom ends. Only
        // then are the level 2 assets unloaded and the level 3 loads queued.
        Action fade = Actions.sequence(Actions.visible(true), Actions.alpha(1f, 0.8f), Actions.run(new Runnable()
        {
            @Override
            public void run()
            {

                loading.setVisible(true);
                GdxAssets.forceStopMusic(GdxAssets.M_DUNGEON_2);
                
                GdxAssets.unloadGameLevel_2();

                GdxAssets.unloadSoundsLevel_2(); 
                GdxAssets.unloadMaze();
                GdxAssets.unloadArtifacts();
                
                GdxAssets.loadSoundsLevel_3();
                GdxAssets.loadLevel_3();

                // Setting ready to false starts the polling in act.
                ready = false;
            }
        }));

        black.addAction(fade);

        // Hides all action blocks, tips, the title and the button, so that only the overlay and
        // the loading label remain.
        for (int i = 0; i < actions.length; i++)
        {
            actions[i].setVisible(false);
        }

        for (int i = 0; i < roomTips.length; i++)
        {
            roomTips[i].setVisible(false);
        }

        roomTitle.setVisible(false);
        downButton.setVisible(false);
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        // Because of the && short-circuit, update is called only while a load is pending. Each
        // call advances loading and returns true once every queued asset is loaded.
        if ((!ready) && GdxAssets.getManager().update())
        {
            ready = true;
            loading.setVisible(false);

            // play new
            GdxAssets.playMusic(GdxAssets.M_MUS_3);

            if (Prefs.DEBUG_MODE)
            {
                DebugGame.getMazeManager().restart();
                // CthulhuRoom is built with a null node; debug and normal mode differ only in
                // which game and maze manager they use.
                DebugGame.self().switchUp(new CthulhuRoom(getViewport(), null));
            } else
            {
                GdxGame.getMazeManager().restart();
                GdxGame.self().switchUp(new CthulhuRoom(getViewport(), null));
            }
        }
    }

    @Override
    public void ready()
    {
        super.ready();

        // downButton is null unless subType_5 created it, so this guard skips rooms without one.
        if (downButton != null)
        {
            // After a 0.6 s delay, spawn is called on the button.
            Action toSpawn = Actions.sequence(Actions.delay(0.6f), Actions.run(new Runnable()
            {
                @Override
                public void run()
                {
                    downButton.spawn();
                }
            }));
            addAction(toSpawn);
        }
    }

    private void addExitSpark()
    {
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_1.txt");

        Actor spark = new Spark(atlas);
        spark.setPosition(440f, 185f);

        // Clicking the spark calls goToGate_2 with this room's number.
        spark.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);

                GdxGame.self().goToGate_2(node.roomNumber);
            }
        });

        content.addActor(spark);
    }

    @Override
    public void populate()
    {
        // The overlay and the loading label are added before super.populate runs.
        black = new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0f, 0f, 0f, 0f));
        black.setVisible(false);
        addActor(black);

        // The text starts with a [BLACK] colour markup tag, which takes effect only when font
        // markup is enabled.
        loading = new InfoBlock(220f, 35f, "[BLACK]" + Loc.getString(Loc.LOADING), GdxAssets.getFont());
        loading.setPosition(30f, GdxViewport.TOP - loading.getHeight() - 30f);
        loading.setVisible(false);
        addActor(loading);

        super.populate();

        // There is no default case, so any other subtype gets no background.
        switch (node.roomSubType)
        {
            case 3:
                subType_3();
                break;
            case 0:
                subType_0();
                break;
            case 1:
                subType_1();
                break;
            case 2:
                subType_2();
                break;
            case 4:
                subType_4();
                break; // dagon
            case 5:
                subType_5();
                break; // gate
        }

        // hero
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_1.txt");
        // The hero rotates about (55, 55) at scale 0.55, rocking 8 degrees one way and back over
        // 2.5 s each, a 5 s cycle.
        Actor hero = new SimpleActor(atlas.findRegion("gg"));
        hero.setPosition(575f, 430f);
        hero.setOrigin(55f, 55f);
        hero.setScale(0.55f);

        Action rotate = Actions.forever(Actions.sequence(Actions.rotateBy(-8f, 2.5f), Actions.rotateBy(8f, 2.5f)));
        hero.addAction(rotate);

        content.addActor(hero);

        // shift hero in the dagon and gate rooms
        if (node.roomSubType == 4)
        {
            hero.moveBy(-120f, -95f);
            hero.rotateBy(60f);

        } else if (node.roomSubType == 5)
        {
            hero.moveBy(-70f, -40f);
            hero.rotateBy(50f);
        }

        float x, y;
        // Action blocks
        if ((node.roomSubType == 3) || (node.roomSubType == 4))
        {
            x = 65f + 40f;
            y = 535f;
            actions[0].setPosition(x, y); // 0
            //
            x = 480f;
            y = 280f;
            actions[1].setPosition(x, y); // 1
            //
            x = 1195f - actions[2].getWidth();
            y = 455f;
            actions[2].setPosition(x, y); // 2
        } else
        {
            y = 365f;
            actions[0].setPosition(95f, y); // 0

            x = 610f;
            y = 295f;
            actions[1].setPosition(x, y); // 1

            x = 1175f - actions[2].getWidth();
            y = 500f;
            actions[2].setPosition(x, y); // 2
        }
    }
}
