/*
 * Builds an eye from room 3 atlas regions: an eyeball (eyeBack with apple over it) framed by
 * layered upper and lower orbit pieces. The constructor first sets a closed pose with offsets and
 * rotations and shrinks the group to 0.8 scale. start() grows the group to full size and then
 * calls open(), which animates every piece toward its open pose. When the eyeBack sequence ends it
 * calls moreCloser() on the stage, which must be a CthulhuRoom. The atlas must already be loaded
 * in the asset manager before construction.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.comix.GdxAssets;
import com.dravorio.stages.CthulhuRoom;

public class Eye extends Group {

    /**
     * Durations in seconds for the opening moves. Pieces using SLOW finish 0.1 s after those using
     * FAST.
     */
    private static final float FAST = 1.1f;
    private static final float SLOW = 1.2f;

    private Actor orbitTop_1;
    private Actor orbitTop_2;
    private Actor orbitBottom_0;
    private Actor orbitBottom_1;
    private Actor apple;
    private Actor eyeBack;

    public Eye(float width, float height) {
        setSize(width, height);
        setOrigin(Align.center);

        TextureAtlas atlas = GdxAssets.getManager().get("data/room_3.txt");
        Actor orbitTopFixed = new SimpleActor(atlas.findRegion("orbit_top", 0));
        orbitTopFixed.setPosition(0, getHeight() - orbitTopFixed.getHeight());
        orbitBottom_1 = new SimpleActor(atlas.findRegion("orbit_bottom", 1));
        orbitBottom_1.setPosition(getWidth() - orbitBottom_1.getWidth() - 10f, 0);
        eyeBack = new SimpleActor(atlas.findRegion("eye"));
        // eyeBack is centred on orbitBottom_1, then shifted 25 left and 10 down. apple is centred
        // on eyeBack's final position, and both upper orbit pieces are aligned to eyeBack's
        // centre.
        eyeBack.setPosition(
                orbitBottom_1.getX() + orbitBottom_1.getWidth() / 2 - eyeBack.getWidth() / 2 - 25f,
                getHeight() / 2  - eyeBack.getHeight() / 2 - 10f
        );
        eyeBack.setOrigin(Align.center);
        orbitBottom_0 = new SimpleActor(atlas.findRegion("orbit_bottom", 0));
        orbitBottom_0.setPosition(getWidth() - orbitBottom_0.getWidth(), 0);
        apple = new SimpleActor(atlas.findRegion("apple"));
        apple.setPosition(
                eyeBack.getX() + eyeBack.getWidth() / 2 - apple.getWidth() / 2,
                eyeBack.getY() + eyeBack.getHeight() / 2 - apple.getHeight() / 2
        );
        apple.setOrigin(Align.center);
        orbitTop_1 = new SimpleActor(atlas.findRegion("orbit_top", 1));
        orbitTop_1.setPosition(eyeBack.getX() + eyeBack.getWidth() / 2 - orbitTop_1.getWidth() / 2 - 30f, getHeight() - orbitTop_1.getHeight());
        orbitTop_2 = new SimpleActor(atlas.findRegion("orbit_top", 2));
        orbitTop_2.setPosition(eyeBack.getX() + eyeBack.getWidth() / 2 - orbitTop_2.getWidth() / 2 - 10f, getHeight() - orbitTop_2.getHeight());

        // The add order is the draw order: eyeball and pupil at the back, lower and upper orbit
        // pieces over them, and the fixed upper piece on top of everything.
        addActor(eyeBack);
        addActor(apple);
        addActor(orbitBottom_1);
        addActor(orbitBottom_0);
        addActor(orbitTop_2);
        addActor(orbitTop_1);
        addActor(orbitTopFixed);


        // Closed pose that open() undoes. orbitBottom_0 rises 21 here and drops 21 later. eyeBack
        // rises 30 and drops 30. The upper pieces' -4 and -2 degree tilts are rotated back to
        // zero, while orbitTop_2 drops 140 here and rises only 135.
        orbitBottom_1.moveBy(0, 12f);
        orbitBottom_1.rotateBy(10f);
        orbitBottom_0.moveBy(0, 21f);
        orbitTop_1.moveBy(0, -75f);
        orbitTop_1.rotateBy(-4f);
        orbitTop_2.moveBy(0, -140f);
        orbitTop_2.rotateBy(-2f);
        // The pupil offset is a quarter of its height, and open() removes it with the same
        // expression.
        apple.moveBy(0, apple.getHeight() * 0.25f);
        eyeBack.moveBy(0, 30f);

        // Scaling happens about the centre origin set above. start() animates from this 0.8 up to
        // 1.
        setScale(0.8f);
    }

    public void start() {
        // open() runs only after the one-second scale-up completes, so the lids start moving at
        // full size.
        addAction(Actions.sequence(
                Actions.scaleTo(1f, 1f, 1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        open();
                    }
                }))
        );
    }

    private void open() {
        orbitBottom_0.addAction(Actions.moveBy(0, -21f, FAST));
        orbitBottom_1.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.moveBy(-15f, -6f, SLOW),
                        Actions.rotateBy(-8f, SLOW)
                ),
                Actions.delay(0.3f),
                Actions.moveBy(0f, 15f, 0.5f)
        ));
        orbitTop_1.addAction(Actions.parallel(
                Actions.moveBy(0, 30f, FAST),
                Actions.rotateBy(4f, FAST)
        ));
        orbitTop_2.addAction(Actions.parallel(
                Actions.moveBy(0, 135f, SLOW),
                Actions.rotateBy(2f, SLOW)
        ));
        // Pupil and eyeball move together for 1.1 s and pulse for 0.3 s. Then the pupil shifts
        // further (-50, -40) and squashes to 0.8 by 0.9, while the eyeball shifts only (-10, -10).
        apple.addAction(Actions.sequence(
                Actions.moveBy(0, -apple.getHeight() * 0.25f, 1.1f),
                Actions.sequence(
                        Actions.scaleTo(1.1f, 1.1f, 0.15f),
                        Actions.scaleTo(1f, 1f, 0.15f)
                ),
                Actions.parallel(
                        Actions.moveBy(-50f, -40f, 0.5f),
                        Actions.scaleTo(0.8f, 0.9f, 0.5f)
                )
        ));
        // This sequence lasts 1.1 + 0.3 + 0.5 = 1.9 s, so moreCloser() fires after every other
        // open() animation, the longest of which is orbitBottom_1 at 1.2 + 0.3 + 0.5 = 2.0 s. The
        // cast requires the stage to be a CthulhuRoom.
        eyeBack.addAction(Actions.sequence(
                Actions.moveBy(0, -30f, 1.1f),
                Actions.sequence(
                        Actions.scaleTo(1.1f, 1.1f, 0.15f),
                        Actions.scaleTo(1f, 1f, 0.15f)
                ),
                Actions.moveBy(-10f, -10f, 0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ((CthulhuRoom)getStage()).moreCloser();
                    }
                })
        ));
    }

}
