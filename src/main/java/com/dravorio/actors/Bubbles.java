/*
 * Animates a sprite that fades in and rises 400 px over speed seconds, fading out during the last
 * second, then jumps back to where it was placed and repeats.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public class Bubbles extends SimpleActor {

    private final static float ALPHA = .8F;

    private float sX, sY, speed;

    public Bubbles(TextureRegion region, float speed) {
        super(region);
        this.speed = speed;
        setColor(1, 1, 1, 0);
        setOrigin(Align.center);
    }

    private void reset() {
        clearActions();
        setPosition(sX, sY);
    }

    @Override
    public void setPosition(float x, float y) {
        // Every call records the start point and starts both animation tracks again, which is how
        // reset loops the cycle; with speed 5 the rise takes 5 s and the fade-out runs from 4 s to
        // 5 s.
        super.setPosition(x, y);
        sX = x;
        sY = y;
        addAction(Actions.parallel(Actions.alpha(ALPHA, 1), Actions.moveBy(0, 400, speed)));
        addAction(Actions.sequence(Actions.delay(speed - 1), Actions.alpha(0, 1), Actions.run(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        })));
    }

}
