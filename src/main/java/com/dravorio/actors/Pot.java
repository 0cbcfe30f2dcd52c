/*
 * A trash-can sprite from the room 0 atlas with a three-frame eye animation from the room 1 atlas
 * drawn over it at (113, 135). The eye blinks forever: every 4 s it plays its frames forward, then
 * 0.3 s later plays them in reverse. Both atlases must already be loaded.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravorio.comix.GdxAssets;

public class Pot extends Group {

    public Pot () {
        TextureAtlas naAtlas = GdxAssets.getManager().get("data_na/room_1.atlas");
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_0.txt");
        Actor back = new SimpleActor(atlas.findRegion("trash", 2));
        setSize(back.getWidth(), back.getHeight());
        setOrigin(Align.center);

        Array<TextureRegion> eyeFrames = new Array<TextureRegion>();
        for (int i = 0; i < 3; i++) {
            eyeFrames.add(naAtlas.findRegion("eye", i));
        }

        // At 0.08 s per frame the three frames take 0.24 s, so the forward play ends before the
        // reverse starts at 0.3 s. The actor is final so the runnables below can capture it.
        final SimpleAnimatedActor eye = new SimpleAnimatedActor(0.08f, eyeFrames, Animation.PlayMode.NORMAL);
        eye.setPosition(113f, 135f);

        addActor(back);
        addActor(eye);
        // One loop takes about 4.3 s: a 4 s wait, the forward play, a 0.3 s wait, then the reverse
        // play.
        addAction(Actions.forever(Actions.sequence(
                Actions.delay(4f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        eye.setPlayMode(Animation.PlayMode.NORMAL);
                        eye.start();
                    }
                }),
                Actions.delay(0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        eye.setPlayMode(Animation.PlayMode.REVERSED);
                        eye.start();
                    }
                })
        )));
    }
}
