/*
 * Runs a chain of nine timed choose-a-way rounds. Each round shows three answer blocks, left,
 * forward and right, sometimes with signs, and the player must click the correct one. populate
 * builds the fixed scene, fills presetArray with a shuffled order of round ids and builds the
 * first round; movingDone then spawns that round's blocks and starts the time bar. A correct click
 * blinks the right block, drops all three and zooms the content group toward the chosen way;
 * nextPreset then fades through black into the next round or, after the ninth, into a random room.
 * A wrong click or a call to timeIsUp ends the run through gameOver. The rounds share actions,
 * rightIndex and currentPreset, which initPreset resets and advances each time.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleRectangle;
import com.dravorio.actors.TimeBar;
import com.dravorio.actors.Torch;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

import java.util.Random;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Run extends SimpleFrame {
    /**
     * Added to the frame itself rather than to content, so it does not zoom with the scene; it is
     * faded out on each answer and faded back in by startPreset.
     */
    private TimeBar timeBar;

    /**
     * Holds every actor of the current round (blocks, signs, door, grass, click labels);
     * initPreset clears it, and disabling its touchability freezes the whole round at once.
     */
    private Group presetLayer;
    /**
     * The current round's three answer blocks in the order left, center, right, so that indexes 0,
     * 1 and 2 match rightIndex; the drop and spawn sequences assume exactly three entries.
     */
    private Array<ActionBlock> actions;
    private Actor hero;
    private Actor timeUpMessage;
    private Actor wrongWayMessage;
    /**
     * Hidden until gameOver spawns it; clicking it leaves this stage for ShoggotCatch.
     */
    private ActionBlock turnBack;

    /**
     * Index into actions of the correct block for the current round: 0 left, 1 center, 2 right. It
     * selects the block to blink, the zoom origin in nextPreset, and, for altPreset rounds, which
     * click counts as right.
     */
    private int rightIndex;

    private InfoBlock runTitle;
    private InfoBlock presetTitle;
    /**
     * Taller second title used instead of presetTitle when altPreset is called with large set;
     * initPreset hides it again for every new round.
     */
    private InfoBlock largeTitle;

    /**
     * Full-screen cover that starts fully transparent and hidden; nextPreset shows it and fades it
     * to opaque to hide the rebuild between rounds.
     */
    private SimpleRectangle black;

    /**
     * Nine round ids in play order, filled by one of the two setup methods; initPreset reads the
     * entry at currentPreset.
     */
    private int[] presetArray;
    /**
     * Count of rounds built so far. initPreset increments it after building, so while a round is
     * on screen it holds that round's position plus one: 1 for the first round, 9 for the last.
     */
    private int currentPreset;

    public Run(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    /**
     * Builds the whole scene once. Background, torches, presetLayer and hero go into content so
     * the answer zoom enlarges them; the HUD items and the black cover go onto the frame so they
     * stay fixed. The round order and the first round are built here, but the round is only
     * started when movingDone runs.
     */
    @Override
    public void populate() {
        // Two atlases are read: escape.atlas for the background, escape.txt for the hero and every
        // round's sprites.
        TextureAtlas atlas_na = GdxAssets.getManager().get("data_na/escape.atlas");
        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");
        BitmapFont font = GdxAssets.getFont();

        Actor back = new SimpleActor(atlas_na.findRegion("back"));
        back.setScale(1.25f);
        content.addActor(back);

        Actor torch_0 = new Torch(false);
        torch_0.setPosition(395, 550);
        content.addActor(torch_0);

        Actor torch_1 = new Torch(true);
        torch_1.setPosition(830, 550);
        content.addActor(torch_1);

        // Sized to the whole world so round actors can be placed in world coordinates; it is added
        // before the hero, so the hero draws over the round's actors.
        presetLayer = new Group();
        presetLayer.setSize(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT);
        content.addActor(presetLayer);

        // The origin is set to the center before scaling, so the 1.5 scale grows the sprite about
        // its middle and x = 640 - width / 2 keeps it centered at 640.
        hero = new SimpleActor(atlas.findRegion("hero"));
        hero.setOrigin(Align.center);
        hero.setPosition(640 - hero.getWidth() / 2, 40);
        hero.setScale(1.5f);
        content.addActor(hero);
        // Endless sway, 20 units right and back over 1.6 seconds per cycle; gameOver clears it to
        // freeze the hero.
        hero.addAction(forever(sequence(
                Actions.moveBy(20, 0, 0.8f, Interpolation.smooth),
                Actions.moveBy(-20, 0, 0.8f, Interpolation.smooth)
        )));

        // The time bar is created before any round starts; startPreset passes it the round's
        // duration each time.
        timeBar = new TimeBar(false);
        timeBar.setPosition(640 - timeBar.getWidth() / 2, GdxViewport.BOTTOM + 40);
        timeBar.setScale(0.9f, 0.8f);
        addActor(timeBar);

        // runTitle stays for the whole run and only gameOver hides it, while presetTitle and
        // largeTitle change text every round.
        runTitle = new InfoBlock(480, 35, Loc.getString(Loc.RUN_TITLE), font);
        runTitle.setPosition(30, GdxViewport.TOP - runTitle.getHeight() - 30);
        addActor(runTitle);

        presetTitle = new InfoBlock(500, 35, "", font);
        presetTitle.setPosition(45, GdxViewport.TOP - 110);
        addActor(presetTitle);

        largeTitle = new InfoBlock(500, 60, "", font);
        // Placed 25 units below presetTitle, matching its extra 25 units of height, so both titles
        // share the same top edge.
        largeTitle.setPosition(45, GdxViewport.TOP - 110 - 25);
        addActor(largeTitle);

        // Must exist before initPreset, which clears it and has each round method fill it.
        actions = new Array<ActionBlock>();

        // Both end messages sit at the same spot above the time bar and stay hidden until gameOver
        // picks one of them.
        timeUpMessage = new InfoBlock(680, 100, Loc.getString(Loc.TIME_IS_UP), font);
        timeUpMessage.setPosition(640 - timeUpMessage.getWidth() / 2, GdxViewport.BOTTOM + 45);
        timeUpMessage.setVisible(false);
        addActor(timeUpMessage);

        wrongWayMessage = new InfoBlock(660, 70, Loc.getString(Loc.WRONG_WAY), font);
        wrongWayMessage.setPosition(640 - wrongWayMessage.getWidth() / 2, GdxViewport.BOTTOM + 45);
        wrongWayMessage.setVisible(false);
        addActor(wrongWayMessage);

        // Anonymous subclass: the click first runs ActionBlock's own handling, then switches to
        // the ShoggotCatch stage with a null maze node.
        turnBack = new ActionBlock(240, 40, Loc.getString(Loc.TURN_BACK), font) {
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.self().switchLeft(new ShoggotCatch(GdxGame.getViewport(), null));
            }


        };
        turnBack.setPosition((GdxViewport.WORLD_WIDTH - turnBack.getWidth() - 100), GdxViewport.BOTTOM + 30);
        addActor(turnBack);

        // Starts with alpha 0 and hidden, so it neither shows nor takes input until nextPreset
        // makes it visible and fades it in.
        black = new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0, 0, 0, 0));
        black.setVisible(false);
        addActor(black);

        // The saved checkpoint picks the round set: CP_1 plays ids 9 to 17, any other checkpoint
        // ids 0 to 8.
        if (Prefs.getCheckpoint().equals(Prefs.CP_1)) {
            setupPresetOrder_v2();
        } else {
            setupPresetOrder();
        }

        // Must follow the order setup, because it indexes presetArray; it builds round one and
        // leaves currentPreset at 1.
        initPreset();

        GdxAssets.playMusic(GdxAssets.M_MUS_CHASE);

        // The base populate is called only after every actor here has been created and added.
        super.populate();
    }

    /**
     * Adds a rotated, unclickable Click hint to presetLayer and returns the inner label so a
     * caller can hide it later, as preset_1 does once the lock opens.
     */
    private Label addClickLabel(float x, float y, float rotation) {
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = GdxAssets.getFont();
        Label label = new Label(Loc.getString(Loc.CLICK), labelStyle);
        label.setWrap(true);
        label.setAlignment(Align.center);
        label.setFontScale(0.9f);
        // The label is wrapped in a group because the group, with its origin at its center,
        // carries the rotation and position.
        Group container = new Group();
        container.setSize(label.getWidth(), label.getHeight());
        container.setOrigin(Align.center);
        container.addActor(label);
        container.setPosition(x, y);
        container.setRotation(rotation);
        // Disabled touchability makes the hint and its label ignore hits, so clicks pass through
        // to the lock or grass beneath it.
        container.setTouchable(Touchable.disabled);
        presetLayer.addActor(container);
        return label;

    }

    /**
     * Order for the CP_1 set: ids 11, 13 and 17 are drawn in random order into slots 0 to 2, then
     * ids 9, 10, 12, 14, 15 and 16 into slots 3 to 8. Each id appears exactly once because drawn
     * entries are removed from the pool.
     */
    private void setupPresetOrder_v2() {
        Array<Integer> presets = new Array<Integer>();
        // Seeded from the clock, so the order changes from run to run.
        Random random = new Random(System.currentTimeMillis());
        presetArray = new int[9];

        presets.add(11);
        presets.add(13);
        presets.add(17);
        int i = 0;
        // Draws a random remaining entry, writes it to the next slot and removes it, until the
        // pool is empty; i carries on into the next loop, so each group fills the slots after the
        // previous one.
        while (presets.size > 0) {
            int rI = random.nextInt(presets.size);
            presetArray[i] = presets.get(rI);
            presets.removeIndex(rI);
            i++;
        }

        // The pool is empty here, so only these six ids are shuffled into slots 3 to 8.
        presets.add(9);
        presets.add(10);
        presets.add(12);
        presets.add(14);
        presets.add(15);
        presets.add(16);
        while (presets.size > 0) {
            int rI = random.nextInt(presets.size);
            presetArray[i] = presets.get(rI);
            presets.removeIndex(rI);
            i++;
        }
    }

    /**
     * Order for the default set, in three groups: slots 0 to 1 get ids 0 and 7 in random order,
     * slots 2 to 6 get 2, 3, 4, 5 and 8, and slots 7 to 8 get 1 and 6. So the lock round (1) and
     * the grass round (6) always come last, in either order.
     */
    private void setupPresetOrder() {
        Array<Integer> presets = new Array<Integer>();
        Random random = new Random(System.currentTimeMillis());

        presetArray = new int[9];

        // First group: the two rounds that have no signs and no clickable obstacles.
        presets.add(0);
        presets.add(7);
        int i = 0;
        while (presets.size > 0) {
            int rI = random.nextInt(presets.size);
            presetArray[i] = presets.get(rI);
            presets.removeIndex(rI);
            i++;
        }

        // Second group: the five rounds that show three signs with no obstacle.
        presets.add(2);
        presets.add(3);
        presets.add(4);
        presets.add(5);
        presets.add(8);

        while (presets.size > 0) {
            int rI = random.nextInt(presets.size);
            presetArray[i] = presets.get(rI);
            presets.removeIndex(rI);
            i++;
        }

        // Last group: the two rounds where the player must first clear an obstacle by clicking it.
        presets.add(1);
        presets.add(6);

        while (presets.size > 0) {
            int rI = random.nextInt(presets.size);
            presetArray[i] = presets.get(rI);
            presets.removeIndex(rI);
            i++;
        }
    }

    /**
     * Round with no signs; the right-turn block is the correct one. Each block stops the time bar
     * before reporting its answer.
     */
    private void preset_0() {
        BitmapFont font = GdxAssets.getFont();

        presetTitle.setText(Loc.getString(Loc.RUN_PRESET_0));

        ActionBlock left = new ActionBlock(180, 60, Loc.getString(Loc.TURN_LEFT), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        left.setPosition(180, 480);
        presetLayer.addActor(left);
        // Blocks are added to actions in the order left, center, right, which is what rightIndex
        // and the drop sequences rely on.
        actions.add(left);
        ActionBlock center = new ActionBlock(170, 60, Loc.getString(Loc.FORWARD), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        center.setPosition(556, 510);
        presetLayer.addActor(center);
        actions.add(center);
        ActionBlock right = new ActionBlock(180, 60, Loc.getString(Loc.TURN_RIGHT), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                rightAnswer();
            }
        };
        right.setPosition(970, 480);
        presetLayer.addActor(right);
        actions.add(right);

        // Must agree with the block that calls rightAnswer above (the right one), because the
        // answer handlers blink actions.get(rightIndex).
        rightIndex = 2;
    }

    /**
     * Round where all three blocks read the same text, and the correct center block has a locked
     * door drawn over it that opens after repeated clicks on the lock.
     */
    private void preset_1() {
        BitmapFont font = GdxAssets.getFont();

        presetTitle.setText(Loc.getString(Loc.RUN_PRESET_1));

        ActionBlock left = new ActionBlock(180, 40, Loc.getString(Loc.THIS_WAY), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        left.setPosition(180, 480);
        presetLayer.addActor(left);
        actions.add(left);
        ActionBlock center = new ActionBlock(170, 40, Loc.getString(Loc.THIS_WAY), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                rightAnswer();
            }
        };
        center.setPosition(556, 510);
        presetLayer.addActor(center);
        actions.add(center);
        ActionBlock right = new ActionBlock(180, 40, Loc.getString(Loc.THIS_WAY), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        right.setPosition(970, 480);
        presetLayer.addActor(right);
        actions.add(right);

        rightIndex = 1;

        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");

        // Added after the blocks, so presetLayer draws it on top of them.
        final Actor door = new SimpleActor(atlas.findRegion("door"));
        door.setPosition(542, 343);
        presetLayer.addActor(door);

        // Home position of the lock, kept so every shake can restart from the same spot.
        final float lockX = 687;
        final float lockY = 439;

        final Actor lock = new SimpleActor(atlas.findRegion("lock"));
        lock.setPosition(lockX, lockY);
        presetLayer.addActor(lock);

        // Two hints near the lock; they are kept so the listener can hide them when the door
        // opens.
        final Label label_0 = addClickLabel(700, 530, -20);
        final Label label_1 = addClickLabel(610, 510, 35);

        // Each round creates a new listener, so the counter starts at 0 every time the round is
        // built.
        lock.addListener(new ClickListener() {

            private int clickCounter;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Clicks 1 to 8 shake the lock and raise the counter to 8; the ninth click sees 8
                // and opens the door.
                if (clickCounter == 8) {
                    // Removing the listener stops more clicks from restarting the shake or
                    // replaying the open sound.
                    lock.clearListeners();
                    lock.addAction(sequence(
                            alpha(0, 0.2f),
                            visible(false),
                            run(new Runnable() {
                                @Override
                                public void run() {
                                    // The door only starts fading after the lock has faded and
                                    // been hidden, giving a two-step opening.
                                    door.addAction(sequence(
                                            alpha(0, 0.3f),
                                            visible(false)
                                    ));
                                }
                            })
                    ));
                    GdxAssets.playSound(GdxAssets.S_DOOR);
                    label_0.setVisible(false);
                    label_1.setVisible(false);
                } else {
                    GdxAssets.playTapLock();
                    // Clearing the running shake and snapping back to the home position keeps the
                    // offset from drifting. The shake moves -5, +10, -5, a net of 0, but a click
                    // in the middle of it would otherwise start the next shake from a shifted
                    // point.
                    lock.clearActions();
                    lock.setPosition(lockX, lockY);
                    lock.addAction(sequence(
                            Actions.moveBy(-5, 0, 0.04f),
                            Actions.moveBy(10, 0, 0.08f),
                            Actions.moveBy(-5, 0, 0.04f)
                    ));
                    clickCounter++;
                }
            }
        });
    }

    /**
     * Sign round: shark left, elephant center, rhino right; the left turn is correct. The side
     * signs are tilted about their centers, 10 degrees left and -14 degrees right.
     */
    private void preset_2() {
        BitmapFont font = GdxAssets.getFont();

        presetTitle.setText(Loc.getString(Loc.RUN_PRESET_2));

        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");

        // The origin is set before rotateBy so the sign tilts about its center instead of its
        // corner.
        Actor leftIcon = new SimpleActor(atlas.findRegion("icon_shark"));
        leftIcon.setOrigin(Align.center);
        leftIcon.setPosition(46, 307);
        leftIcon.rotateBy(10);
        presetLayer.addActor(leftIcon);

        Actor centralIcon = new SimpleActor(atlas.findRegion("icon_elephant"));
        centralIcon.setPosition(583, 698);
        presetLayer.addActor(centralIcon);

        Actor rightIcon = new SimpleActor(atlas.findRegion("icon_rhino"));
        rightIcon.setOrigin(Align.center);
        rightIcon.setPosition(895, 381);
        rightIcon.rotateBy(-14);
        presetLayer.addActor(rightIcon);

        ActionBlock left = new ActionBlock(180, 60, Loc.getString(Loc.TURN_LEFT), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                rightAnswer();
            }
        };
        left.setPosition(180, 480);
        presetLayer.addActor(left);
        actions.add(left);
        ActionBlock center = new ActionBlock(170, 60, Loc.getString(Loc.FORWARD), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        center.setPosition(556, 510);
        presetLayer.addActor(center);
        actions.add(center);
        ActionBlock right = new ActionBlock(180, 60, Loc.getString(Loc.TURN_RIGHT), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        right.setPosition(970, 480);
        presetLayer.addActor(right);
        actions.add(right);

        // Left block, matching the only handler above that calls rightAnswer.
        rightIndex = 0;
    }

    /**
     * Sign round with rhino, shark and eagle and plain this-way blocks; the right block is
     * correct.
     */
    private void preset_3() {
        BitmapFont font = GdxAssets.getFont();

        presetTitle.setText(Loc.getString(Loc.RUN_PRESET_3));

        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");

        Actor leftIcon = new SimpleActor(atlas.findRegion("icon_rhino"));
        leftIcon.setOrigin(Align.center);
        leftIcon.setPosition(45, 308);
        leftIcon.rotateBy(15);
        presetLayer.addActor(leftIcon);

        Actor centralIcon = new SimpleActor(atlas.findRegion("icon_shark"));
        centralIcon.setPosition(581, 698);
        presetLayer.addActor(centralIcon);

        Actor rightIcon = new SimpleActor(atlas.findRegion("icon_eagle"));
        rightIcon.setOrigin(Align.center);
        rightIcon.setPosition(909, 378);
        rightIcon.rotateBy(-14);
        presetLayer.addActor(rightIcon);

        ActionBlock left = new ActionBlock(180, 40, Loc.getString(Loc.THIS_WAY), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        left.setPosition(180, 480);
        presetLayer.addActor(left);
        actions.add(left);
        ActionBlock center = new ActionBlock(170, 40, Loc.getString(Loc.THIS_WAY), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        center.setPosition(556, 510);
        presetLayer.addActor(center);
        actions.add(center);
        ActionBlock right = new ActionBlock(180, 40, Loc.getString(Loc.THIS_WAY), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                rightAnswer();
            }
        };
        right.setPosition(970, 480);
        presetLayer.addActor(right);
        actions.add(right);

        rightIndex = 2;
    }

    /**
     * Sign round with eagle, shark and elephant; the center block is correct.
     */
    private void preset_4() {
        BitmapFont font = GdxAssets.getFont();

        presetTitle.setText(Loc.getString(Loc.RUN_PRESET_4));

        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");

        Actor leftIcon = new SimpleActor(atlas.findRegion("icon_eagle"));
        leftIcon.setOrigin(Align.center);
        leftIcon.setPosition(59, 305);
        leftIcon.rotateBy(15);
        presetLayer.addActor(leftIcon);

        Actor centralIcon = new SimpleActor(atlas.findRegion("icon_shark"));
        centralIcon.setPosition(581, 698);
        presetLayer.addActor(centralIcon);

        Actor rightIcon = new SimpleActor(atlas.findRegion("icon_elephant"));
        rightIcon.setOrigin(Align.center);
        rightIcon.setPosition(905, 380);
        rightIcon.rotateBy(-14);
        presetLayer.addActor(rightIcon);

        ActionBlock left = new ActionBlock(180, 40, Loc.getString(Loc.THIS_WAY), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        left.setPosition(180, 480);
        presetLayer.addActor(left);
        actions.add(left);
        ActionBlock center = new ActionBlock(170, 40, Loc.getString(Loc.THIS_WAY), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                rightAnswer();
            }
        };
        center.setPosition(556, 510);
        presetLayer.addActor(center);
        actions.add(center);
        ActionBlock right = new ActionBlock(180, 40, Loc.getString(Loc.THIS_WAY), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        right.setPosition(970, 480);
        presetLayer.addActor(right);
        actions.add(right);

        rightIndex = 1;
    }

    /**
     * Sign round with elephant, eagle and shark; the left turn is correct.
     */
    private void preset_5() {
        BitmapFont font = GdxAssets.getFont();

        presetTitle.setText(Loc.getString(Loc.RUN_PRESET_5));

        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");

        Actor leftIcon = new SimpleActor(atlas.findRegion("icon_elephant"));
        leftIcon.setOrigin(Align.center);
        leftIcon.setPosition(52, 309);
        leftIcon.rotateBy(14);
        presetLayer.addActor(leftIcon);

        Actor centralIcon = new SimpleActor(atlas.findRegion("icon_eagle"));
        centralIcon.setPosition(591, 696);
        presetLayer.addActor(centralIcon);

        Actor rightIcon = new SimpleActor(atlas.findRegion("icon_shark"));
        rightIcon.setOrigin(Align.center);
        rightIcon.setPosition(896, 379);
        rightIcon.rotateBy(-15);
        presetLayer.addActor(rightIcon);

        ActionBlock left = new ActionBlock(180, 60, Loc.getString(Loc.TURN_LEFT), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                rightAnswer();
            }
        };
        left.setPosition(180, 480);
        presetLayer.addActor(left);
        actions.add(left);
        ActionBlock center = new ActionBlock(170, 60, Loc.getString(Loc.FORWARD), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        center.setPosition(556, 510);
        presetLayer.addActor(center);
        actions.add(center);
        ActionBlock right = new ActionBlock(180, 60, Loc.getString(Loc.TURN_RIGHT), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        right.setPosition(970, 480);
        presetLayer.addActor(right);
        actions.add(right);

        rightIndex = 0;
    }

    /**
     * Same signs as preset_2, but each sign is covered by a grass sprite that needs nine clicks to
     * clear; the forward block is correct.
     */
    private void preset_6() {
        BitmapFont font = GdxAssets.getFont();

        presetTitle.setText(Loc.getString(Loc.RUN_PRESET_6));

        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");

        Actor leftIcon = new SimpleActor(atlas.findRegion("icon_shark"));
        leftIcon.setOrigin(Align.center);
        leftIcon.setPosition(46, 307);
        leftIcon.rotateBy(10);
        presetLayer.addActor(leftIcon);

        Actor centralIcon = new SimpleActor(atlas.findRegion("icon_eagle"));
        centralIcon.setPosition(591, 696);
        presetLayer.addActor(centralIcon);

        Actor rightIcon = new SimpleActor(atlas.findRegion("icon_rhino"));
        rightIcon.setOrigin(Align.center);
        rightIcon.setPosition(895, 381);
        rightIcon.rotateBy(-14);
        presetLayer.addActor(rightIcon);

        // The grass is centered on the left sign by matching midpoints: x = icon.x + icon.width /
        // 2 - grass.width / 2, and likewise for y. It is tilted by the same 10 degrees.
        final Actor leftGrass = new SimpleActor(atlas.findRegion("grass"));
        leftGrass.setOrigin(Align.center);
        leftGrass.setPosition(
                leftIcon.getX() + leftIcon.getWidth() / 2 - leftGrass.getWidth() / 2,
                leftIcon.getY() + leftIcon.getHeight() / 2 - leftGrass.getHeight() / 2
        );
        leftGrass.rotateBy(10);
        presetLayer.addActor(leftGrass);
        // Home position captured after centering, so each shake restarts from here.
        final float leftGrassX = leftGrass.getX();
        final float leftGrassY = leftGrass.getY();

        leftGrass.addListener(new ClickListener() {
            private int clickCounter;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The tap sound plays on every click, including the ninth, which removes the
                // grass.
                GdxAssets.playTapPlant();

                // As with the lock, clicks 1 to 8 shake the grass and the ninth fades it out and
                // hides it.
                if (clickCounter == 8) {
                    leftGrass.clearListeners();
                    leftGrass.addAction(sequence(
                            alpha(0, 0.2f),
                            visible(false)
                    ));
                } else {
                    // Same reset-then-shake pattern as the lock, here vertical: -4, +8, -4
                    // restores the start point.
                    leftGrass.clearActions();
                    leftGrass.setPosition(leftGrassX, leftGrassY);
                    leftGrass.addAction(sequence(
                            Actions.moveBy(0, -4, 0.04f),
                            Actions.moveBy(0, 8, 0.08f),
                            Actions.moveBy(0, -4, 0.04f)
                    ));
                    clickCounter++;
                }
            }
        });

        // The center grass has no origin or rotation, matching the untilted center sign.
        final Actor centerGrass = new SimpleActor(atlas.findRegion("grass"));
        centerGrass.setPosition(
                centralIcon.getX() + centralIcon.getWidth() / 2 - centerGrass.getWidth() / 2,
                centralIcon.getY() + centralIcon.getHeight() / 2 - centerGrass.getHeight() / 2
        );
        presetLayer.addActor(centerGrass);
        final float centerGrassX = centerGrass.getX();
        final float centerGrassY = centerGrass.getY();

        centerGrass.addListener(new ClickListener() {
            private int clickCounter;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GdxAssets.playTapPlant();

                if (clickCounter == 8) {
                    centerGrass.clearListeners();
                    centerGrass.addAction(sequence(
                            alpha(0, 0.2f),
                            visible(false)
                    ));
                } else {
                    centerGrass.clearActions();
                    centerGrass.setPosition(centerGrassX, centerGrassY);
                    centerGrass.addAction(sequence(
                            Actions.moveBy(0, -4, 0.04f),
                            Actions.moveBy(0, 8, 0.08f),
                            Actions.moveBy(0, -4, 0.04f)
                    ));
                    clickCounter++;
                }
            }
        });

        // Tilted by -14 degrees to match the right sign's tilt.
        final Actor rightGrass = new SimpleActor(atlas.findRegion("grass"));
        rightGrass.setOrigin(Align.center);
        rightGrass.setPosition(
                rightIcon.getX() + rightIcon.getWidth() / 2 - rightGrass.getWidth() / 2,
                rightIcon.getY() + rightIcon.getHeight() / 2 - rightGrass.getHeight() / 2
        );
        rightGrass.rotateBy(-14);
        presetLayer.addActor(rightGrass);
        final float rightGrassX = rightGrass.getX();
        final float rightGrassY = rightGrass.getY();

        rightGrass.addListener(new ClickListener() {
            private int clickCounter;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GdxAssets.playTapPlant();

                if (clickCounter == 8) {
                    rightGrass.clearListeners();
                    rightGrass.addAction(sequence(
                            alpha(0, 0.2f),
                            visible(false)
                    ));
                } else {
                    rightGrass.clearActions();
                    rightGrass.setPosition(rightGrassX, rightGrassY);
                    rightGrass.addAction(sequence(
                            Actions.moveBy(0, -4, 0.04f),
                            Actions.moveBy(0, 8, 0.08f),
                            Actions.moveBy(0, -4, 0.04f)
                    ));
                    clickCounter++;
                }
            }
        });

        ActionBlock left = new ActionBlock(180, 60, Loc.getString(Loc.TURN_LEFT), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        left.setPosition(180, 480);
        presetLayer.addActor(left);
        actions.add(left);
        ActionBlock center = new ActionBlock(170, 60, Loc.getString(Loc.FORWARD), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                rightAnswer();
            }
        };
        center.setPosition(556, 510);
        presetLayer.addActor(center);
        actions.add(center);
        ActionBlock right = new ActionBlock(180, 60, Loc.getString(Loc.TURN_RIGHT), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        right.setPosition(970, 480);
        presetLayer.addActor(right);
        actions.add(right);

        // One hint per grass patch, added last so the hints draw above everything else in the
        // round.
        addClickLabel(40, 400, -20);
        addClickLabel(582, 660, 25);
        addClickLabel(850, 470, 15);

        rightIndex = 1;
    }

    /**
     * Round with no signs; the forward block is correct.
     */
    private void preset_7() {
        BitmapFont font = GdxAssets.getFont();

        presetTitle.setText(Loc.getString(Loc.RUN_PRESET_7));

        ActionBlock left = new ActionBlock(180, 60, Loc.getString(Loc.TURN_LEFT), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        left.setPosition(180, 480);
        presetLayer.addActor(left);
        actions.add(left);
        ActionBlock center = new ActionBlock(170, 60, Loc.getString(Loc.FORWARD), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                rightAnswer();
            }
        };
        center.setPosition(556, 510);
        presetLayer.addActor(center);
        actions.add(center);
        ActionBlock right = new ActionBlock(180, 60, Loc.getString(Loc.TURN_RIGHT), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        right.setPosition(970, 480);
        presetLayer.addActor(right);
        actions.add(right);

        rightIndex = 1;
    }

    /**
     * Sign round with elephant, rhino and shark; the left block is correct.
     */
    private void preset_8() {
        BitmapFont font = GdxAssets.getFont();

        presetTitle.setText(Loc.getString(Loc.RUN_PRESET_8));

        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");

        Actor leftIcon = new SimpleActor(atlas.findRegion("icon_elephant"));
        leftIcon.setOrigin(Align.center);
        leftIcon.setPosition(52, 309);
        leftIcon.rotateBy(14);
        presetLayer.addActor(leftIcon);

        Actor centralIcon = new SimpleActor(atlas.findRegion("icon_rhino"));
        centralIcon.setPosition(578, 698);
        presetLayer.addActor(centralIcon);

        Actor rightIcon = new SimpleActor(atlas.findRegion("icon_shark"));
        rightIcon.setOrigin(Align.center);
        rightIcon.setPosition(896, 379);
        rightIcon.rotateBy(-15);
        presetLayer.addActor(rightIcon);

        ActionBlock left = new ActionBlock(180, 40, Loc.getString(Loc.THIS_WAY), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                rightAnswer();
            }
        };
        left.setPosition(180, 480);
        presetLayer.addActor(left);
        actions.add(left);
        ActionBlock center = new ActionBlock(170, 40, Loc.getString(Loc.THIS_WAY), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        center.setPosition(556, 510);
        presetLayer.addActor(center);
        actions.add(center);
        ActionBlock right = new ActionBlock(180, 40, Loc.getString(Loc.THIS_WAY), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        right.setPosition(970, 480);
        presetLayer.addActor(right);
        actions.add(right);

        rightIndex = 0;
    }

    /**
     * Data-driven round used by ids 9 to 17. dir picks the turn labels with 60-high blocks, or
     * three this-way labels with 40-high blocks; rightAnswer picks the correct index; large moves
     * the title into largeTitle. signs must hold at least three atlas region names, for left,
     * center and right.
     */
    private void altPreset(String title, String[] signs, boolean dir, int rightAnswer, boolean large) {
        // Set first, and each block's handler compares against it at click time. The same three
        // handlers therefore serve any correct index.
        rightIndex = rightAnswer;
        String[] acts;
        final float actHeight;

        if (dir) {
            acts = new String[]{
                    Loc.getString(Loc.TURN_LEFT),
                    Loc.getString(Loc.FORWARD),
                    Loc.getString(Loc.TURN_RIGHT)
            };
            actHeight = 60;
        } else {
            acts = new String[]{
                    Loc.getString(Loc.THIS_WAY),
                    Loc.getString(Loc.THIS_WAY),
                    Loc.getString(Loc.THIS_WAY)
            };
            actHeight = 40;
        }

        BitmapFont font = GdxAssets.getFont();

        // The large title hides presetTitle; initPreset undoes both visibility changes for the
        // next round.
        if (large) {
            presetTitle.setVisible(false);
            largeTitle.setVisible(true);
            largeTitle.setText(title);
        } else
            presetTitle.setText(title);

        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");

        // The signs sit at fixed places and are scaled to 0.9 about their origins; the side signs
        // use centered origins so they also tilt about their middles.
        Actor leftIcon = new SimpleActor(atlas.findRegion(signs[0]));
        leftIcon.setOrigin(Align.center);
        leftIcon.setPosition(58, 301);
        leftIcon.rotateBy(14);
        leftIcon.setScale(0.9f);
        presetLayer.addActor(leftIcon);

        Actor centralIcon = new SimpleActor(atlas.findRegion(signs[1]));
        centralIcon.setPosition(595, 693);
        centralIcon.setScale(0.9f);
        presetLayer.addActor(centralIcon);

        Actor rightIcon = new SimpleActor(atlas.findRegion(signs[2]));
        rightIcon.setOrigin(Align.center);
        rightIcon.setPosition(911, 370);
        rightIcon.rotateBy(-14);
        rightIcon.setScale(0.9f);
        presetLayer.addActor(rightIcon);

        ActionBlock left = new ActionBlock(180, actHeight, acts[0], font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                // Example: with rightAnswer 2, left and center call wrongAnswer and only the right
                // block calls rightAnswer.
                if (rightIndex == 0)
                    rightAnswer();
                else
                    wrongAnswer();
            }
        };
        left.setPosition(180, 480);
        presetLayer.addActor(left);
        actions.add(left);
        ActionBlock center = new ActionBlock(170, actHeight, acts[1], font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                if (rightIndex == 1)
                    rightAnswer();
                else
                    wrongAnswer();
            }
        };
        center.setPosition(556, 510);
        presetLayer.addActor(center);
        actions.add(center);
        ActionBlock right = new ActionBlock(180, actHeight, acts[2], font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                if (rightIndex == 2)
                    rightAnswer();
                else
                    wrongAnswer();
            }
        };
        right.setPosition(970, 480);
        presetLayer.addActor(right);
        actions.add(right);
    }

    /**
     * Locks the round, blinks the correct block to show what was right, then drops the three
     * blocks at 0.8, 1.0 and 1.2 seconds. It ends the run at 1.4 seconds.
     */
    private void wrongAnswer() {
        // Disabling presetLayer stops further clicks on blocks, lock or grass from starting a
        // second answer sequence while this one plays.
        presetLayer.setTouchable(Touchable.disabled);
        // Reads actions at rightIndex, so actions must already hold the current round's three
        // blocks.
        actions.get(rightIndex).blink();
        GdxAssets.playSound(GdxAssets.S_CHASE_WRONG);
        // The action is added to the frame itself, not content, so it keeps its timing while
        // content is scaled.
        addAction(sequence(
                delay(0.8f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(0).drop();
                    }
                }),
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(1).drop();
                    }
                }),
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(2).drop();
                    }
                }),
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        gameOver(false);
                    }
                })
        ));
    }

    /**
     * Same lock, blink and drop timing as wrongAnswer, but at 1.4 seconds it moves on to
     * nextPreset instead of ending the run.
     */
    private void rightAnswer() {
        presetLayer.setTouchable(Touchable.disabled);
        actions.get(rightIndex).blink();
        GdxAssets.playSound(GdxAssets.S_CHASE_CORRECT);
        addAction(sequence(
                delay(0.8f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(0).drop();
                    }
                }),
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(1).drop();
                    }
                }),
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(2).drop();
                    }
                }),
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        nextPreset();
                    }
                })
        ));
    }

    /**
     * Zooms toward the chosen way, then moves to the next round or leaves. currentPreset has
     * already been advanced by initPreset, so a value of 9 means the round just finished was the
     * last.
     */
    private void nextPreset() {
        timeBar.addAction(alpha(0, 0.2f));

        // The scale origin picks the side to zoom into: x = 100 for left, 640 for forward, 1180
        // for right, all at y = 480.
        if (rightIndex == 0) {
            content.setOrigin(100, 480);
        } else if (rightIndex == 1) {
            content.setOrigin(640, 480);
        } else {
            content.setOrigin(1180, 480);
        }

        GdxAssets.playRun();

        // scaleBy adds to the current scale, so content goes from 1 to 4 in 0.2 seconds;
        // initPreset sets it back to 1.
        content.addAction(Actions.scaleBy(3, 3, 0.2f));
        // The chase music is stopped only on the final round; between rounds it keeps playing.
        if (currentPreset == presetArray.length)
            GdxAssets.stopMusic(GdxAssets.M_MUS_CHASE);
        // The cover is made visible first so its alpha fade shows.
        black.setVisible(true);
        if (currentPreset == presetArray.length) {
            // After the last round the cover stays opaque; once the fade ends, the run assets are
            // unloaded and the game starts a random room.
            black.addAction(sequence(
                    alpha(1, 0.3f),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            GdxAssets.unloadRun();
                            GdxGame.self().startRandomRoom();
                        }
                    })
            ));
        } else {
            // The next round is rebuilt while the cover is opaque, then the cover fades out and is
            // hidden, and only then does startPreset spawn the blocks and restart the timer.
            black.addAction(sequence(
                    alpha(1, 0.3f),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            initPreset();
                        }
                    }),
                    alpha(0, 0.3f),
                    visible(false),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            startPreset();
                        }
                    })
            ));
        }
    }

    /**
     * Public entry point for a timeout. It locks the round and drops the three blocks at once, 0.2
     * and 0.4 seconds, with no blink, then ends the run at 0.6 seconds with the time-up message.
     */
    public void timeIsUp() {
        presetLayer.setTouchable(Touchable.disabled);
        // The first drop happens right away, not inside the action sequence, so the drops start
        // 0.8 seconds sooner than after a wrong click.
        actions.get(0).drop();
        addAction(sequence(
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(1).drop();
                    }
                }),
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(2).drop();
                    }
                }),
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        gameOver(true);
                    }
                })
        ));
    }

    /**
     * Shared end of a failed run: isTime picks the time-up message over the wrong-way one.
     */
    private void gameOver(final boolean isTime) {
        // Clearing the hero's actions stops its endless sway.
        hero.clearActions();

        // The message, the turn-back button and the hidden titles appear together, 0.4 seconds
        // after the time bar starts fading.
        timeBar.addAction(sequence(
                alpha(0, 0.2f),
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        if (isTime) {
                            timeUpMessage.setVisible(true);
                        } else {
                            wrongWayMessage.setVisible(true);
                        }
                        turnBack.spawn();
                        runTitle.setVisible(false);
                        presetTitle.setVisible(false);
                        largeTitle.setVisible(false);
                    }
                })
        ));
    }

    /**
     * Spawns the three blocks 0.2 seconds apart and starts the timer together with the third one.
     * It needs actions to hold three blocks, which initPreset guarantees for ids 0 to 17.
     */
    private void startPreset() {
        actions.get(0).spawn();

        addAction(sequence(
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(1).spawn();
                    }
                }),
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(2).spawn();
                        timeBar.addAction(alpha(1, 0.2f));
                        // The time bar is faded back in, since nextPreset and gameOver fade it
                        // out.
                        timeBar.start(getPresetDuration());
                    }
                })
        ));
    }

    /**
     * Seconds allowed for the round on screen, keyed on currentPreset, which is the round's
     * position plus one. CP_1: positions 1 and 2 get 7, positions 3 to 9 get 6. Otherwise: 1 gets
     * 9, 2 to 4 get 6, 5 and 6 get 5, 7 and 8 get 7, and 9 falls through to 9.
     */
    private float getPresetDuration() {
        float dur = 9;
        if (Prefs.getCheckpoint().equals(Prefs.CP_1)) {
            if (currentPreset < 3)
                dur = 7;
            else
                dur = 6;
        } else {
            if (currentPreset > 1 && currentPreset < 5)
                dur = 6;
            else if (currentPreset > 4 && currentPreset < 7)
                dur = 5;
            else if (currentPreset == 7 || currentPreset == 8)
                dur = 7;
        }
        return dur;
    }

    /**
     * Resets the shared round state and builds the round at presetArray[currentPreset], then
     * advances currentPreset. It must not be called once currentPreset reaches presetArray.length,
     * which is why nextPreset checks for that before calling it.
     */
    private void initPreset() {
        // Undoes the title swap that a large altPreset round makes.
        presetTitle.setVisible(true);
        largeTitle.setVisible(false);
        // Undoes the 4x zoom from nextPreset before the new round is shown.
        content.setScale(1);
        // Both the list and the layer are emptied before the round method adds new blocks, so
        // actions only ever holds the current round's three.
        actions.clear();
        presetLayer.clear();
        // Reverses the lock placed by the answer and timeout handlers.
        presetLayer.setTouchable(Touchable.enabled);

        // There is no default branch: an id outside 0 to 17 builds nothing and leaves actions
        // empty.
        switch (presetArray[currentPreset]) {
            case 0:
                preset_0();
                break;
            case 1:
                preset_1();
                break;
            case 2:
                preset_2();
                break;
            case 3:
                preset_3();
                break;
            case 4:
                preset_4();
                break;
            case 5:
                preset_5();
                break;
            case 6:
                preset_6();
                break;
            case 7:
                preset_7();
                break;
            case 8:
                preset_8();
                break;
            // Ids 9 to 17 are described only by data: title key, three sign regions, turn or
            // this-way blocks, correct index and large-title flag.
            case 9:
                altPreset(
                        Loc.getString(Loc.RUN2_PRESET_0),
                        new String[]{"icon_fire", "icon_earth", "icon_air"},
                        true, 0, true);
                break;
            case 10:
                altPreset(
                        Loc.getString(Loc.RUN2_PRESET_1),
                        new String[]{"icon_earth", "icon_fire", "icon_water"},
                        false, 2, false);
                break;
            case 11:
                altPreset(
                        Loc.getString(Loc.RUN2_PRESET_2),
                        new String[]{"icon_fire", "icon_earth", "icon_water"},
                        false, 1, true);
                break;
            case 12:
                altPreset(
                        Loc.getString(Loc.RUN2_PRESET_3),
                        new String[]{"icon_water", "icon_air", "icon_fire"},
                        true, 2, false);
                break;
            case 13:
                altPreset(
                        Loc.getString(Loc.RUN2_PRESET_4),
                        new String[]{"icon_air", "icon_water", "icon_fire"},
                        true, 0, false);
                break;
            case 14:
                altPreset(
                        Loc.getString(Loc.RUN2_PRESET_5),
                        new String[]{"icon_water", "icon_air", "icon_earth"},
                        false, 1, false);
                break;
            case 15:
                altPreset(
                        Loc.getString(Loc.RUN2_PRESET_6),
                        new String[]{"icon_air", "icon_earth", "icon_water"},
                        false, 2, false);
                break;
            case 16:
                altPreset(
                        Loc.getString(Loc.RUN2_PRESET_7),
                        new String[]{"icon_earth", "icon_water", "icon_air"},
                        false, 0, false);
                break;
            case 17:
                altPreset(
                        Loc.getString(Loc.RUN2_PRESET_8),
                        new String[]{"icon_water", "icon_fire", "icon_earth"},
                        true, 1, false);
                break;
        }
        // Advanced after building, so during play currentPreset is one ahead of the shown round's
        // slot.
        currentPreset++;
    }

    /**
     * Called after the base class finishes its own moving step; only then does the first round's
     * timer start, through startPreset.
     */
    @Override
    public void movingDone() {
        super.movingDone();
        startPreset();
    }
}
