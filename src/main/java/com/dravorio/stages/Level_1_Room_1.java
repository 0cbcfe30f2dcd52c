/*
 * populate first adds a clear black overlay and a hidden loading label, then lets RoomFrame build
 * exits, hints and title, then adds the background and the decor picked by node.roomSubType, and
 * last places three exits. The exit subtype shows either a Down button, when the exit is unlocked,
 * or a spark that sends the player to the 15 puzzle. nextLevel chains the zoom, the fade, the
 * asset swap and the game start. ready spawns the thought bubble and the Down button only when the
 * subtype made them.
 */
package com.dravorio.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.Pot;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleAnimatedActor;
import com.dravorio.actors.SimpleRectangle;
import com.dravorio.actors.Spark;
import com.dravorio.actors.Think;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

/**
 * Level 1 room with six subtypes: 0 to 3 are decor, 4 is Dagon's room after the hit and 5 is the
 * exit, whose hatch opens once the 15 puzzle has taken the block.
 */
public class Level_1_Room_1 extends RoomFrame {
    /**
     * Set only by subtype 1; null for the others, hence the check in ready.
     */
    private Think think;
    /**
     * hatch and downButton are set only by subtype 5, and downButton only when the exit is
     * unlocked.
     */
    private Actor hatch;
    private ActionBlock downButton;
    private SimpleRectangle black;
    private Actor loading;

    public Level_1_Room_1(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    /**
     * The right arc is a flipped copy of the same region; flipping a new TextureRegion leaves the
     * atlas region used by the left arc unchanged. Its right edge sits at x 1220, mirroring the
     * left arc at x 60.
     */
    private void addArcs(TextureAtlas atlas, int arc) {
        Actor left = new SimpleActor(atlas.findRegion("arc", arc));
        left.setPosition(60, 230);
        TextureRegion flipped = new TextureRegion(atlas.findRegion("arc", arc));
        flipped.flip(true, false);
        Actor right = new SimpleActor(flipped);
        right.setPosition(1220 - right.getWidth(), 230);
        content.addActor(left);
        content.addActor(right);
    }

    private void addHero(TextureAtlas atlas, float x, float y, float scale) {
        Actor hero = new SimpleActor(atlas.findRegion("gg_back"));
        hero.setPosition(x, y);
        hero.setScale(scale);
        content.addActor(hero);
    }

    private void decorSubType_0(TextureAtlas atlas) {
        addArcs(atlas, 0);
        // Frames light 0 to 2 at 0.07 s each loop every 0.21 s.
        Array<TextureRegion> frames = new Array<>();
        for (int i = 0; i < 3; i++) {
            frames.add(atlas.findRegion("light", i));
        }
        SimpleAnimatedActor light = new SimpleAnimatedActor(0.07f, frames, Animation.PlayMode.LOOP);
        light.setPosition(600, 667);
        light.start();
        content.addActor(light);
        addHero(atlas, 300, -60, 0.6f);
    }

    private void decorSubType_1(TextureAtlas atlas) {
        addArcs(atlas, 1);
        addHero(atlas, 280, -120, 0.6f);
        think = new Think(Loc.getString(Loc.THINK_2));
        think.setPosition(470, 430);
        content.addActor(think);
    }

    private void decorSubType_2(TextureAtlas atlas) {
        addArcs(atlas, 2);
        Pot pot = new Pot();
        pot.setPosition(820, 120);
        content.addActor(pot);
        addHero(atlas, 250, -100, 0.6f);
    }

    private void decorSubType_3(TextureAtlas atlas) {
        // Subtype 3 reuses arc 0, the same arcs as subtype 0.
        addArcs(atlas, 0);
        Actor barrel = new SimpleActor(atlas.findRegion("barrel"));
        barrel.setPosition(240, 230);
        Actor gargoyle = new SimpleActor(atlas.findRegion("gargoyle"));
        gargoyle.setPosition(565, 650);
        content.addActor(barrel);
        content.addActor(gargoyle);
        addHero(atlas, 700, -100, 0.6f);
    }

    private void decorSubType_4(TextureAtlas atlas) {
        Actor dagon = new SimpleActor(atlas.findRegion("dagon_dead"));
        dagon.setOrigin(Align.center);
        dagon.setPosition(640 - dagon.getWidth() / 2, 330);
        content.addActor(dagon);
        addHero(atlas, 250, -100, 0.6f);
    }

    private void decorSubType_5(TextureAtlas atlas) {
        hatch = new SimpleActor(atlas.findRegion("hatch"));
        hatch.setPosition(640 - hatch.getWidth() / 2, 120);
        content.addActor(hatch);

        // Only one of the two is built: the Down button when the exit is unlocked, otherwise the
        // spark leading to the puzzle.
        if (GdxGame.getMazeManager().isExitUnlocked()) {
            downButton = new ActionBlock(180, 40, Loc.getString(Loc.DOWN), GdxAssets.getFont()) {
                @Override
                public void clicked() {
                    super.clicked();
                    if (Prefs.ALPHA_BUILD) {
                        GdxGame.self().switchDown(new EndAlpha(getViewport(), null));
                    } else {
                        nextLevel();
                    }
                }
            };
            // Centred on x 640, with its bottom at half the hatch's height.
            downButton.setPosition(640 - downButton.getWidth() / 2, hatch.getY() + hatch.getHeight() / 2);
            addActor(downButton);
        } else {
            Actor spark = new Spark(GdxAssets.getManager().get("data/room_1.txt"));
            spark.setPosition(640 - spark.getWidth() / 2, hatch.getY() + hatch.getHeight() / 2 - spark.getHeight() / 2);
            spark.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // The puzzle is given this room's number.
                    GdxGame.self().goToPuzzle_15(node.roomNumber);
                }
            });
            content.addActor(spark);
        }
    }

    /**
     * Saves the level 2 checkpoint, then zooms into the hatch and fades out while level 1's room
     * art and sounds are swapped for level 2's. The game starts once they are loaded.
     */
    private void nextLevel() {
        // Input is switched off so nothing can be clicked during the zoom and the loading.
        Gdx.input.setInputProcessor(null);
        // The checkpoint is saved before loading; RoomFrame reads CP_1 to title the start room as
        // the second one.
        Prefs.setCheckpoint(Prefs.CP_1);
        GdxGame.self().armInt = true;
        // The origin is moved to the hatch centre so the scale grows around the hatch; scaleBy
        // adds 4, taking a scale of 1 to 5 over 0.8 s.
        content.setOrigin(hatch.getX() + hatch.getWidth() / 2, hatch.getY() + hatch.getHeight() / 2);
        content.addAction(Actions.scaleBy(4f, 4f, 0.8f));
        // black starts at alpha 0 and reaches 1 in the same 0.8 s as the zoom, so the asset swap
        // in the runnable happens behind a black screen.
        black.addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1f, 0.8f), Actions.run(new Runnable() {
            @Override
            public void run() {
                loading.setVisible(true);
                GdxAssets.forceStopMusic(GdxAssets.M_DUNGEON);
                // Level 1's art and sounds are unloaded before level 2's are queued.
                GdxAssets.unloadGameLevel_1();
                GdxAssets.unloadSoundsLevel_1();
                GdxAssets.loadSoundsLevel_2();
                GdxAssets.loadGameLevel_2();
                whenLoaded(new Runnable() {
                    @Override
                    public void run() {
                        loading.setVisible(false);
                        GdxAssets.playMusic(GdxAssets.M_DUNGEON_2);
                        GdxGame.self().startGame();
                    }
                });
            }
        })));
        // The HUD is hidden at once while the zoom runs; downButton is non-null here because only
        // its click calls nextLevel.
        for (Actor actor : actions) {
            actor.setVisible(false);
        }
        for (Actor actor : roomTips) {
            actor.setVisible(false);
        }
        roomTitle.setVisible(false);
        downButton.setVisible(false);
    }

    @Override
    public void populate() {
        // Black with zero alpha, so the fade in nextLevel starts from clear.
        black = new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0f, 0f, 0f, 0f));
        black.setVisible(false);
        addActor(black);

        // The font is white and the label panel light, hence the black colour tag.
        loading = new InfoBlock(220f, 35f, "[BLACK]" + Loc.getString(Loc.LOADING), GdxAssets.getFont());
        loading.setPosition(30f, GdxViewport.TOP - loading.getHeight() - 30f);
        loading.setVisible(false);
        addActor(loading);

        // Builds actions, roomTips and roomTitle, which nextLevel and the positions below use.
        super.populate();

        TextureAtlas wallpaper = GdxAssets.getManager().get("data_na/room_1.atlas");
        Actor back = new SimpleActor(wallpaper.findRegion("r1_back"));
        back.setScale(1.25f);
        content.addActor(back);

        TextureAtlas atlas = GdxAssets.getManager().get("data/room_0.txt");
        // A subtype outside 0 to 5 gets the background only.
        switch (node.roomSubType) {
            case 0:
                decorSubType_0(atlas);
                break;
            case 1:
                decorSubType_1(atlas);
                break;
            case 2:
                decorSubType_2(atlas);
                break;
            case 3:
                decorSubType_3(atlas);
                break;
            case 4:
                decorSubType_4(atlas);
                break;
            case 5:
                decorSubType_5(atlas);
                break;
        }

        // Needs at least three links; exits 0 and 2 sit at left and right edges (x 120 and right
        // edge 1160, y 430) and exit 1 is centred at y 560. Any further exits keep their default
        // place.
        actions[0].setPosition(120, 430);
        actions[1].setPosition(640 - actions[1].getWidth() / 2, 560);
        actions[2].setPosition(1160 - actions[2].getWidth(), 430);
    }

    @Override
    public void ready() {
        super.ready();
        if (think != null) {
            think.spawn();
        }
        if (downButton != null) {
            downButton.spawn();
        }
    }
}
