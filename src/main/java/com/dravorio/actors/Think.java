/*
 * A thought bubble: two small ovals trail up to a large oval that holds wrapped text. It stays
 * hidden until spawn, which plays a sound, makes all three parts transparent, then pops each one
 * in 0.4 s apart, growing each from 0.1 to its resting scale.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.comix.GdxAssets;

public class Think extends Group {	
	private Actor point_0;
	private Actor point_1;
	private Group point_2;
	
	public Think(String thinkText) {
		point_0 = new SimpleCircle(10);
		point_0.setOrigin(Align.center);
		point_0.setScale(1, 0.7f);
		point_1 = new SimpleCircle(20);
		point_1.setOrigin(Align.center);
		point_1.setScale(1, 0.5f);
		point_1.setPosition(15,15);
		final Actor bubble = new SimpleCircle(120);
		bubble.setOrigin(Align.center);
		bubble.setScale(1.1f, 0.4f);
		bubble.setPosition(13, -70);
		point_2 = new Group();
		point_2.setPosition(34, 34);
		// The bubble's scale is set first, so this group takes the bubble's scaled size. The label
		// then fills that size less 30 px.
		point_2.setSize(bubble.getWidth() * bubble.getScaleX(), bubble.getHeight() * bubble.getScaleY());
		point_2.setOrigin(Align.center);
		point_2.addActor(bubble);
		BitmapFont font = GdxAssets.getFont();
    	Label.LabelStyle labelStyle = new Label.LabelStyle();
    	labelStyle.font = font;
    	Label text = new Label(thinkText, labelStyle);
    	text.setWrap(true);
    	text.setSize(point_2.getWidth()-30, point_2.getHeight()-30);
    	text.setAlignment(Align.center);
    	text.setPosition(17, 17);
    	point_2.addActor(text);
		setVisible(false);
		addActor(point_0);
		addActor(point_1);
		addActor(point_2);
	}
	
	public void spawn() {
		GdxAssets.playSound(GdxAssets.S_THOUGHT);
		// Group alpha multiplies into the children when drawn, so zeroing point_2's colour also
		// hides the bubble and the label until they fade in.
		Color alpha = new Color(1, 1, 1, 0);
		point_0.setColor(alpha);
		point_1.setColor(alpha);
		point_2.setColor(alpha);
		setVisible(true);
		addAction(Actions.sequence(
				Actions.run(new Runnable() {public void run(){
					point_0.setScale(0.1f, 0.1f);
					// Each scaleTo ends at the scale set in the constructor, which keeps the ovals
					// flattened. point_2 returns to 1 while the bubble inside it keeps its 1.1 by
					// 0.4 scale.
					point_0.addAction(Actions.parallel(Actions.alpha(1, 0.2f), Actions.scaleTo(1, 0.7f, 0.3f, Interpolation.swingOut)));
    			}}),
    			Actions.delay(0.4f),
    			Actions.run(new Runnable() {public void run(){
					point_1.setScale(0.1f, 0.1f);
					point_1.addAction(Actions.parallel(Actions.alpha(1, 0.2f), Actions.scaleTo(1, 0.5f, 0.3f, Interpolation.swingOut)));
    			}}),
    			Actions.delay(0.4f),
    			Actions.run(new Runnable() {public void run(){
					point_2.setScale(0.1f, 0.1f);
					point_2.addAction(Actions.parallel(Actions.alpha(1, 0.2f), Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut)));
    			}})
    	));
	}
}
