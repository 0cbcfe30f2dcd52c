/*
 * A repeating twinkle: the hidden spark image appears, plays a shine sound, grows to 1.2 and
 * shrinks back to 0.1 about the group centre, then hides and waits a second.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.comix.GdxAssets;

public class Spark extends Group {	
	public Spark(TextureAtlas atlas) {
		Actor spark = new SimpleActor(atlas.findRegion("spark"));
		setSize(spark.getWidth(), spark.getHeight());
		setOrigin(Align.center);
		setBounds(0,0,getWidth(),getHeight());
		spark.setColor(new Color(1,1,1,0.9f));
		spark.setVisible(false);
		// Puts the pivot on the group centre so the scaling stays centred.
		spark.setOrigin(getOriginX(), getOriginY());
		addActor(spark);
		spark.setScale(0.1f);
		spark.addAction(Actions.forever(Actions.sequence(Actions.visible(true),
				Actions.run(new Runnable() {public void run(){
					GdxAssets.playSound(GdxAssets.S_SHINE);
    			}}),
				Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.smooth),
				Actions.scaleTo(0.1f, 0.1f, 0.5f, Interpolation.smooth),
				Actions.visible(false),
				Actions.delay(1),
				Actions.rotateBy(-45)
		)));
	}
}
