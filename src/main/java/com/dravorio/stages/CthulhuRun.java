/*
 * Runs a timed multiple-choice chase of eight presets: populate builds the fixed scene and the
 * first preset, and movingDone then starts it. startPreset spawns the three ways and starts the
 * time bar; a click goes to answer, and the time bar calls timeIsUp. Both paths drop the ways
 * through dropWays, then go either to nextPreset, which zooms toward the chosen way and rebuilds
 * under a black fade, or to gameOver, which shows a message and the rockfall button. currentPreset
 * is shared state: initPreset advances it, and nextPreset compares it with the preset count to
 * know when to load the outro.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleRectangle;
import com.dravorio.actors.TimeBar;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;

/**
 * The last chase, away from Cthulhu: eight timed presets of three ways, one right. A wrong way or
 * the end of the time leads to the rockfall; all eight lead to the outro.
 */
public class CthulhuRun extends SimpleFrame {
    /**
     * The signs over the left, middle and right way of each preset, and the index of the right way.
     */
    private static final String[][] SIGNS = {
            {"icon_water", "icon_fire", "icon_air"},
            {"icon_earth", "icon_air", "icon_fire"},
            {"icon_eagle", "icon_shark", "icon_rhino"},
            {"icon_fire", "icon_water", "icon_earth"},
            {"icon_elephant", "icon_eagle", "icon_shark"},
            {"icon_air", "icon_earth", "icon_water"},
            {"icon_shark", "icon_rhino", "icon_elephant"},
            {"icon_fire", "icon_air", "icon_earth"},
    };
    /**
     * One entry per SIGNS row; 0, 1 and 2 pick the left, middle and right way, so preset 0 is won
     * by the middle way.
     */
    private static final int[] RIGHT_WAY = {1, 0, 2, 2, 1, 0, 1, 2};
    /**
     * Seconds allowed per preset, passed to the time bar in startPreset.
     */
    private static final float PRESET_DURATION = 6f;

    private TimeBar timeBar;
    private Group presetLayer;
    private Array<ActionBlock> actions;
    private InfoBlock presetTitle;
    private Actor timeUpMessage, wrongWayMessage;
    private ActionBlock rockfallButton;
    private SimpleRectangle black;
    /**
     * The right way of the preset on screen; answer compares the clicked way's index with it, and
     * nextPreset aims the zoom by it.
     */
    private int rightIndex;
    /**
     * Index of the next preset to build. initPreset increments it after building, so while preset
     * 0 is shown it already holds 1.
     */
    private int currentPreset;

    public CthulhuRun(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {
        TextureAtlas atlasNa = GdxAssets.getManager().get("data_na/escape.atlas");
        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");
        BitmapFont font = GdxAssets.getFont();

        Actor back = new SimpleActor(atlasNa.findRegion("cthulhu_back"));
        back.setScale(1.25f);
        content.addActor(back);

        presetLayer = new Group();
        presetLayer.setSize(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT);
        content.addActor(presetLayer);
        // Holds the three ways of the current preset in left-to-right order, so startPreset,
        // dropWays and answer can reach each by index.
        actions = new Array<>();

        Actor hero = new SimpleActor(atlas.findRegion("hero"));
        hero.setOrigin(Align.center);
        hero.setPosition(640 - hero.getWidth() / 2, 40);
        hero.setScale(1.5f);
        // The hero bobs 20 units right and back, 1.6 seconds a cycle, for as long as the scene
        // lasts.
        hero.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(20, 0, 0.8f, Interpolation.smooth),
                Actions.moveBy(-20, 0, 0.8f, Interpolation.smooth))));
        content.addActor(hero);

        timeBar = new TimeBar(true);
        timeBar.setPosition(640 - timeBar.getWidth() / 2, GdxViewport.BOTTOM + 40);
        timeBar.setScale(0.9f, 0.8f);
        addActor(timeBar);

        presetTitle = new InfoBlock(600, 60, "", font);
        presetTitle.setPosition(45, GdxViewport.TOP - 110);
        addActor(presetTitle);

        timeUpMessage = new InfoBlock(680, 100, Loc.getString(Loc.TIME_IS_UP_ALT), font);
        timeUpMessage.setPosition(640 - timeUpMessage.getWidth() / 2, GdxViewport.BOTTOM + 45);
        timeUpMessage.setVisible(false);
        addActor(timeUpMessage);

        wrongWayMessage = new InfoBlock(660, 70, Loc.getString(Loc.WRONG_WAY_ALT), font);
        wrongWayMessage.setPosition(640 - wrongWayMessage.getWidth() / 2, GdxViewport.BOTTOM + 45);
        wrongWayMessage.setVisible(false);
        addActor(wrongWayMessage);

        rockfallButton = new ActionBlock(240, 40, Loc.getString(Loc.NEXT), font) {
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.self().switchLeft(new Rockfall(getViewport(), null));
            }
        };
        rockfallButton.setPosition(GdxViewport.WORLD_WIDTH - rockfallButton.getWidth() - 100, GdxViewport.BOTTOM + 30);
        addActor(rockfallButton);

        // Starts fully transparent and hidden; nextPreset raises its alpha to cover each rebuild.
        // Added last, so it is drawn above everything else.
        black = new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0, 0, 0, 0));
        black.setVisible(false);
        addActor(black);

        // Builds preset 0 here, but its ways and timer are not started until movingDone calls
        // startPreset.
        initPreset();
        GdxAssets.playMusic(GdxAssets.M_MUS_CHASE);
        super.populate();
    }

    /**
     * Builds the preset at currentPreset: its riddle, the three signs and the three ways.
     */
    private void initPreset() {
        // Undoes the previous preset's zoom, since nextPreset scales content up by 3.
        content.setScale(1);
        actions.clear();
        // Clearing both the list and the layer removes the old signs and ways before the new ones
        // are added.
        presetLayer.clear();
        // Restores touch, which answer and timeIsUp turn off.
        presetLayer.setTouchable(Touchable.enabled);
        rightIndex = RIGHT_WAY[currentPreset];
        presetTitle.setText(Loc.getString("run3_preset_" + currentPreset));

        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");
        BitmapFont font = GdxAssets.getFont();
        // Each sign place is x, y and rotation in degrees; the left sign is tilted by 14, the
        // right by -14.
        float[][] signPlaces = {{58, 301, 14}, {595, 693, 0}, {911, 370, -14}};
        float[][] wayPlaces = {{180, 480}, {556, 510}, {970, 480}};
        for (int i = 0; i < 3; i++) {
            Actor sign = new SimpleActor(atlas.findRegion(SIGNS[currentPreset][i]));
            sign.setOrigin(Align.center);
            sign.setPosition(signPlaces[i][0], signPlaces[i][1]);
            sign.rotateBy(signPlaces[i][2]);
            sign.setScale(0.9f);
            presetLayer.addActor(sign);

            // A final copy of the loop index for the click handler to capture.
            final int way = i;
            ActionBlock action = new ActionBlock(180, 40, Loc.getString(Loc.THIS_WAY), font) {
                @Override
                public void clicked() {
                    super.clicked();
                    timeBar.stop();
                    answer(way == rightIndex);
                }
            };
            action.setPosition(wayPlaces[i][0], wayPlaces[i][1]);
            presetLayer.addActor(action);
            actions.add(action);
        }
        // Incremented after rightIndex and the text were read, so the next call builds the
        // following preset.
        currentPreset++;
    }

    private void startPreset() {
        for (int i = 0; i < actions.size; i++) {
            final ActionBlock action = actions.get(i);
            // Ways spawn 0.2 seconds apart, at 0, 0.2 and 0.4 seconds.
            addAction(Actions.sequence(Actions.delay(0.2f * i), Actions.run(new Runnable() {
                @Override
                public void run() {
                    action.spawn();
                }
            })));
        }
        addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // The bar is brought back to full alpha because gameOver and nextPreset fade it
                // out; it starts counting 0.4 seconds in, as the last way spawns.
                timeBar.addAction(Actions.alpha(1, 0.2f));
                timeBar.start(PRESET_DURATION);
            }
        })));
    }

    /**
     * The right way blinks, the ways drop, then the next preset or the end of the chase.
     */
    private void answer(final boolean right) {
        // Turns off touch on the ways so a second click cannot be judged again.
        presetLayer.setTouchable(Touchable.disabled);
        // The right way blinks on a wrong answer too, showing the one that should have been
        // chosen.
        actions.get(rightIndex).blink();
        GdxAssets.playSound(right ? GdxAssets.S_CHASE_CORRECT : GdxAssets.S_CHASE_WRONG);
        // With a 0.8 second delay the ways drop at 0.8, 1.0 and 1.2 seconds and the outcome runs
        // at 1.4 seconds.
        dropWays(0.8f, new Runnable() {
            @Override
            public void run() {
                if (right) {
                    nextPreset();
                } else {
                    gameOver(wrongWayMessage);
                }
            }
        });
    }

    /**
     * Called by the time bar when the time runs out.
     */
    public void timeIsUp() {
        presetLayer.setTouchable(Touchable.disabled);
        // With no delay the ways drop at 0, 0.2 and 0.4 seconds and the game-over step runs at 0.6
        // seconds.
        dropWays(0, new Runnable() {
            @Override
            public void run() {
                gameOver(timeUpMessage);
            }
        });
    }

    private void dropWays(float delay, Runnable then) {
        for (int i = 0; i < actions.size; i++) {
            final ActionBlock action = actions.get(i);
            addAction(Actions.sequence(Actions.delay(delay + 0.2f * i), Actions.run(new Runnable() {
                @Override
                public void run() {
                    action.drop();
                }
            })));
        }
        // Runs the callback 0.2 seconds after the third way starts to drop, given delay plus 0.4
        // for that drop.
        addAction(Actions.sequence(Actions.delay(delay + 0.6f), Actions.run(then)));
    }

    private void gameOver(final Actor message) {
        // The message, the hidden riddle and the rockfall button come only after the time bar has
        // faded out.
        timeBar.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                message.setVisible(true);
                presetTitle.setVisible(false);
                rockfallButton.spawn();
            }
        })));
    }

    /**
     * Zooms into the chosen way. After the last preset the chase assets give way to the outro's.
     */
    private void nextPreset() {
        timeBar.addAction(Actions.alpha(0, 0.2f));
        // Origin x is 100, 640 or 1180 for the left, middle or right way, at y = 480; scaleBy 3
        // then takes content from scale 1 to 4 toward that way.
        content.setOrigin(rightIndex == 0 ? 100 : rightIndex == 1 ? 640 : 1180, 480);
        GdxAssets.playRun();
        content.addAction(Actions.scaleBy(3, 3, 0.2f));
        black.setVisible(true);
        // After the eighth preset has been built currentPreset equals 8, the length of SIGNS, so
        // solving it ends the chase.
        if (currentPreset == SIGNS.length) {
            black.addAction(Actions.sequence(Actions.alpha(1, 0.3f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    GdxAssets.forceStopMusic(GdxAssets.M_MUS_CHASE);
                    // Under the black screen the chase assets are unloaded and the outro's are
                    // loaded, and the switch to Outro happens once whenLoaded runs.
                    GdxAssets.unloadRun();
                    GdxAssets.loadOutro();
                    whenLoaded(new Runnable() {
                        @Override
                        public void run() {
                            GdxGame.self().switchLeft(new Outro(getViewport(), null, 0));
                        }
                    });
                }
            })));
        } else {
            // Fades to black, rebuilds the next preset while covered (initPreset also resets the
            // zoom), fades back, hides the overlay and only then starts the ways and timer.
            black.addAction(Actions.sequence(
                    Actions.alpha(1, 0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            initPreset();
                        }
                    }),
                    Actions.alpha(0, 0.3f),
                    Actions.visible(false),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            startPreset();
                        }
                    })));
        }
    }

    @Override
    public void movingDone() {
        super.movingDone();
        // Starts the first preset once the frame has finished moving in.
        startPreset();
    }
}
