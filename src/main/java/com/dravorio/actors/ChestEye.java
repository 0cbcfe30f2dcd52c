/*
 * Wraps a four-frame eye animation together with the SkillCheck it is paired with. The group
 * starts invisible. open fades it in, springs the eye to full size, plays the frames and then
 * shows the SkillCheck's point. blink plays the frames backward, waits, plays them forward again
 * and then shows the point.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravorio.comix.GdxAssets;

public class ChestEye extends Group {

    private SimpleAnimatedActor eye;

    private SkillCheck skillCheck;

    public ChestEye(SkillCheck skillCheck) {
        this.skillCheck = skillCheck;

        TextureAtlas atlas = GdxAssets.getManager().get("data/room_2.txt");

        Array<TextureRegion> frames = new Array<>();

        for (int i = 0; i < 4; i++) {
            frames.add(atlas.findRegion("eye", i));
        }

        // Frames are the atlas regions named eye with indexes 0 to 3, each shown for 0.1 s.
        eye = new SimpleAnimatedActor(.1F, frames, Animation.PlayMode.NORMAL);

        setSize(eye.getWidth(), eye.getHeight());
        setOrigin(Align.center);

        // Alpha 0 keeps the eye hidden until open fades the group in.
        setColor(1, 1, 1, 0);

        addActor(eye);
    }

    public SkillCheck getSkillCheck() {
        return skillCheck;
    }

    /**
     * The point is hidden as the eye starts closing and shown again 0.15 s after reopening starts,
     * so delay sets how long the eye stays shut.
     */
    public void blink(float delay) {
        addAction(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                eye.setPlayMode(Animation.PlayMode.REVERSED);
                eye.start();
                skillCheck.hidePoint();
            }
        }), Actions.delay(delay), Actions.run(new Runnable() {
            @Override
            public void run() {
                eye.setPlayMode(Animation.PlayMode.NORMAL);
                eye.start();
            }
        }), Actions.delay(.15F), Actions.run(new Runnable() {
            @Override
            public void run() {
                skillCheck.showPoint();
            }
        })));
    }

    public void open() {
        // Starts the eye at 80% scale around its center and, after 0.2 s, springs it to full size
        // as the group's 0.2 s fade-in completes.
        eye.setOrigin(Align.center);
        eye.setScale(.8F);
        eye.addAction(Actions.sequence(Actions.delay(.2F), Actions.scaleTo(1, 1, .3F, Interpolation.swingOut)));
        addAction(Actions.sequence(Actions.alpha(1, .2F), Actions.run(new Runnable() {
            @Override
            public void run() {
                eye.start();
            }
        }), Actions.delay(.15F), Actions.run(new Runnable() {
            @Override
            public void run() {
                skillCheck.showPoint();
            }
        })));
    }
}
