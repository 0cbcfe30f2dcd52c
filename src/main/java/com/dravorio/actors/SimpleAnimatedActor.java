package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Plays its frames once start() is called. NORMAL and REVERSED play once and hold their last
 * frame; the LOOP modes repeat. Sized from the first frame.
 */
public class SimpleAnimatedActor extends SimpleActor {

    private Animation<TextureRegion> animation;
    private float stateTime;
    private boolean playing;

    public SimpleAnimatedActor(float frameDuration, Array<TextureRegion> frames, Animation.PlayMode playMode) {
        super(frames.first());
        animation = new Animation<>(frameDuration, frames, playMode);
        region = animation.getKeyFrame(0);
    }

    public void start() {
        stateTime = 0;
        playing = true;
        region = animation.getKeyFrame(0);
    }

    public void setPlayMode(Animation.PlayMode playMode) {
        animation.setPlayMode(playMode);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (playing) {
            stateTime += delta;
            region = animation.getKeyFrame(stateTime);
        }
    }
}
