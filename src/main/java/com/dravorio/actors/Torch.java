/*
 * A wall torch: a looping three-frame flame placed 85 px up and centred on the holder image.
 * fireRight only reverses the frame order, and each frame lasts 0.09 s.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravorio.comix.GdxAssets;

public class Torch extends Group {
	
	public Torch(boolean fireRight) {
    	TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");
    	Actor holder = new SimpleActor(atlas.findRegion("torch"));
		setSize(holder.getWidth(), holder.getHeight());
		setOrigin(Align.center);
		
		Array<TextureRegion> frames = new Array<TextureRegion>();
    	int fireFrames = 3;
        for (int i = 0; i < fireFrames; i++) {
            // Reads the regions named flame with indexes 0 to fireFrames-1.
            frames.add(atlas.findRegion("flame", i));
        }
        SimpleAnimatedActor flame = new SimpleAnimatedActor(0.09f, frames, fireRight ? Animation.PlayMode.LOOP_REVERSED : Animation.PlayMode.LOOP);
        flame.setPosition(getWidth()/2-flame.getWidth()/2, 85);
        flame.start();

		// Added before the holder, so the holder is drawn over the flame.
		addActor(flame);
		addActor(holder);
	}
	
}
