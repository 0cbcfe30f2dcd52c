/*
 * Builds a chest from a bottom sprite, a lid group, two fixed teeth, a tooth group that moves with
 * the lid, and six eyes, each paired with a SkillCheck. currentCheck selects the active eye, and
 * check stops the chest's own running actions and starts that eye's SkillCheck with a direction
 * and duration chosen by currentCheck. miss sends progress back to eye 0, blinks every eye, shakes
 * the chest and restarts the idle loop; openEyes reveals the eyes in a staggered order. Touching
 * any eye calls hack on the stage, so the chest must sit on a ChestRoom stage.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.comix.GdxAssets;
import com.dravorio.stages.ChestRoom;

import java.util.Random;

public class Chest extends Group {

    /**
     * top is the lid; toothGroup copies its size, position and top origin, so identical actions
     * move both as one piece.
     */
    private Group top, toothGroup;

    private ChestEye eyes[];

    /**
     * Index into eyes of the SkillCheck that check runs next; the owner advances it and miss
     * resets it to 0.
     */
    public int currentCheck;

    final Random random;

    public Chest() {
        top = new Group();
        toothGroup = new Group();
        eyes = new ChestEye[6];

        random = new Random(System.currentTimeMillis());

        TextureAtlas atlas = GdxAssets.getManager().get("data/room_2.txt");
        Actor bottom = new SimpleActor(atlas.findRegion("chest_bottom"));
        setSize(bottom.getWidth(), bottom.getHeight());

        Actor topBack = new SimpleActor(atlas.findRegion("chest_top"));
        top.setSize(topBack.getWidth(), topBack.getHeight());
        top.addActor(topBack);
        // The lid is centered horizontally and sits 355 px above the chest's bottom edge.
        top.setPosition(getWidth() / 2 - top.getWidth() / 2, 355);
        top.setOrigin(Align.top);

        toothGroup.setSize(top.getWidth(), top.getHeight());
        toothGroup.setPosition(top.getX(), top.getY());
        toothGroup.setOrigin(Align.top);

        // These two teeth are added to the chest itself rather than to toothGroup, so they stay
        // put when the lid moves.
        Actor tooth_0 = new SimpleActor(atlas.findRegion("tooth", 0));
        tooth_0.setPosition(379, 401);
        Actor tooth_1 = new SimpleActor(atlas.findRegion("tooth", 1));
        tooth_1.setPosition(685, 406);

        Actor tooth_2 = new SimpleActor(atlas.findRegion("tooth", 2));
        tooth_2.setPosition(152, -8);
        toothGroup.addActor(tooth_2);

        Actor tooth_3 = new SimpleActor(atlas.findRegion("tooth", 3));
        tooth_3.setPosition(326, 30);
        toothGroup.addActor(tooth_3);

        Actor tooth_4 = new SimpleActor(atlas.findRegion("tooth", 4));
        tooth_4.setPosition(454, 3);
        toothGroup.addActor(tooth_4);

        // addActor order sets draw order: the lid sits behind the bottom, then come the loose
        // teeth, the eyes and their SkillChecks, and toothGroup is added last so it is drawn over
        // everything.
        addActor(top);
        addActor(bottom);

        addActor(tooth_0);
        addActor(tooth_1);

        int index = 0;

        float sY = 235;

        // Lays out the eyes in two rows of three, 150 px apart horizontally and 135 px apart
        // vertically: eyes 0 to 2 at y 235 with x 330, 480 and 630, and eyes 3 to 5 at y 100.
        for (int i = 0; i < 2; i++) {
            float sX = 330;
            for (int j = 0; j < 3; j++) {
                SkillCheck skillCheck = new SkillCheck();
                ChestEye eye = new ChestEye(skillCheck);
                // Each eye's press forwards to the stage's hack, which casts the stage to
                // ChestRoom.
                eye.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        ((ChestRoom)getStage()).hack();
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                eye.setPosition(sX, sY);
                skillCheck.setPosition(sX, sY);

                eyes[index] = eye;
                addActor(eye);
                addActor(skillCheck);
                index++;
                sX += 150;
            }
            sY -= 135;
        }

        // Eye 0 keeps its default rotation; each of the other eyes is turned by a fixed angle.
        eyes[1].rotateBy(80 - 10);

        eyes[2].rotateBy(-180 + 10);

        eyes[3].rotateBy(-110 + 10);

        eyes[4].rotateBy(170 - 10);

        eyes[5].rotateBy(10);

        eyes[0].getSkillCheck().setCheckPos(-223);
        eyes[1].getSkillCheck().setCheckPos(-175);
        eyes[2].getSkillCheck().setCheckPos(-263);
        eyes[3].getSkillCheck().setCheckPos(93);
        eyes[4].getSkillCheck().setCheckPos(-223);
        eyes[5].getSkillCheck().setCheckPos(270);

        addActor(toothGroup);
    }

    /**
     * Eyes 3 and 5 run their check backward; all other indexes run forward.
     */
    private boolean isForward() {
        if (currentCheck == 3 || currentCheck == 5) {
            return false;
        }
        return true;
    }

    /**
     * Durations passed to SkillCheck.check for each index; index 0 and any index above 5 fall
     * through to the default of 1.2.
     */
    private float getDuration() {
        switch (currentCheck) {
            case 1:
                return .7F;
            case 2:
                return 1.2F;
            case 3:
                return .7F;
            case 4:
                return .7F;
            case 5:
                return .8F;
            default:
                return 1.2F;
        }
    }

    public void check() {
        // Clearing the chest's actions stops the idle loop and any shake before the check starts;
        // eye and lid actions belong to other actors and keep running.
        clearActions();
        eyes[currentCheck].getSkillCheck().check(isForward(), getDuration());
    }

    public void miss() {
        // A miss restarts the sequence from the first eye.
        currentCheck = 0;

        for (int i = 0; i < eyes.length; i++) {
            eyes[i].blink(.8F);
        }

        bumpLid();

        leftRightLong();

        // Restarts the ambient loop that clearActions in check stops.
        idle();

        GdxAssets.playSound(GdxAssets.S_CHEST_WRONG);
    }

    public void idle() {
        // Repeats every 6 s: one random eye blinks after 2 s and another after 3 s more, and the
        // lid bumps 1 s after that. random.nextInt(5) + 1 yields 1 to 5, so eye 0 never blinks
        // here.
        addAction(Actions.forever(Actions.sequence(Actions.delay(2), Actions.run(new Runnable() {
            @Override
            public void run() {
                GdxAssets.playBlink();
                eyes[random.nextInt(eyes.length - 1) + 1].blink(.35F);
            }
        }), Actions.delay(3), Actions.run(new Runnable() {
            @Override
            public void run() {
                GdxAssets.playBlink();
                eyes[random.nextInt(eyes.length - 1) + 1].blink(.35F);
            }
        }), Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                GdxAssets.playChestLid();
                bumpLid();
            }
        }))));
    }

    public void open() {
        GdxAssets.playSound(GdxAssets.S_CHEST_OPENED);
        // Lid and tooth group both rise 40 px and stretch 4% from their top origin; nothing in
        // this class reverses the opening.
        top.addAction(Actions.parallel(Actions.moveBy(0, 40, .6F, Interpolation.swingOut), Actions.scaleBy(0, .04F, .6F, Interpolation.swingOut)));
        toothGroup.addAction(Actions.parallel(Actions.moveBy(0, 40, .6F, Interpolation.swingOut), Actions.scaleBy(0, .04F, .6F, Interpolation.swingOut)));
    }

    private void bumpLid() {
        // A bump lifts the lid 15 px with a 5% stretch over 0.4 s, then reverses both over 0.2 s,
        // so the lid ends where it started.
        top.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, 15, .4F, Interpolation.swingOut), Actions.scaleBy(0, .05F, .4F, Interpolation.swingOut)), Actions.parallel(Actions.moveBy(0, -15, .2F, Interpolation.swingIn), Actions.scaleBy(0, -.05F, .2F, Interpolation.swingIn))));
        toothGroup.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, 15, .4F, Interpolation.swingOut), Actions.scaleBy(0, .05F, .4F, Interpolation.swingOut)), Actions.parallel(Actions.moveBy(0, -15, .2F, Interpolation.swingIn), Actions.scaleBy(0, -.05F, .2F, Interpolation.swingIn))));
    }

    private void leftRight() {
        addAction(Actions.sequence(Actions.moveBy(-5, 0, .1F), Actions.moveBy(10, 0, .1F), Actions.moveBy(-5, 0, .1F)));
    }

    /**
     * Two shakes back to back, 5 px each way and 0.6 s in total, each returning the chest to its
     * starting x.
     */
    private void leftRightLong() {
        addAction(Actions.sequence(Actions.moveBy(-5, 0, .1F), Actions.moveBy(10, 0, .1F), Actions.moveBy(-5, 0, .1F),
                Actions.moveBy(-5, 0, .1F), Actions.moveBy(10, 0, .1F), Actions.moveBy(-5, 0, .1F)));
    }

    /**
     * Opens the eyes in the order 4, 2, 0, 1, 3, 5, 0.2 s apart, with a shake at the second and a
     * lid bump at the third; the whole reveal spans 1 s.
     */
    public void openEyes() {
        float timeout = .2F;

        addAction(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                eyes[4].open();
            }
        }), Actions.delay(timeout), Actions.run(new Runnable() {
            @Override
            public void run() {
                eyes[2].open();
                leftRight();
            }
        }), Actions.delay(timeout), Actions.run(new Runnable() {
            @Override
            public void run() {
                eyes[0].open();
                bumpLid();
            }
        }), Actions.delay(timeout), Actions.run(new Runnable() {
            @Override
            public void run() {
                eyes[1].open();
            }
        }), Actions.delay(timeout), Actions.run(new Runnable() {
            @Override
            public void run() {
                eyes[3].open();
            }
        }), Actions.delay(timeout), Actions.run(new Runnable() {
            @Override
            public void run() {
                eyes[5].open();
            }
        })));
    }
}
