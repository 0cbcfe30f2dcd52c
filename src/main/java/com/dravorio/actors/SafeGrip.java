/*
 * One puzzle grip: a fixed socket image with a handle on top that lies at -90 degrees when closed
 * and at 0 when open. The closed flag is the state Safe reads, and the rotation only mirrors it.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.comix.GdxAssets;

public class SafeGrip extends Group {
	private Actor grip;
    private boolean closed;
    
    public SafeGrip() {
    	TextureAtlas atlas = GdxAssets.getManager().get("data/room_3.txt");
    	Actor hole  = new SimpleActor(atlas.findRegion("grip_place"));
    	grip = new SimpleActor(atlas.findRegion("grip"));
    	grip.setOrigin(Align.center);
    	
    	setSize(grip.getHeight(), grip.getHeight());
    	setBounds(0, 0, getWidth(), getHeight());
    	grip.setPosition(getWidth()/2-grip.getWidth()/2,getHeight()/2-grip.getHeight()/2);
    	hole.setPosition(getWidth()/2-hole.getWidth()/2,getHeight()/2-hole.getHeight()/2);
    	
    	addActor(hole);
    	addActor(grip);
    }
    
    public void setGripVisible(boolean value) {
    	grip.setVisible(value);
    }
    
    public void putGrip() {
    	// Scaling is relative: from 1 the handle drops to 0.5, then grows back by 0.5 to end at 1
    	// after 0.2 s.
    	grip.scaleBy(-0.5f, -0.5f);
    	grip.setVisible(true);
    	grip.addAction(Actions.scaleBy(0.5f, 0.5f, 0.2f, Interpolation.swingOut));
    }
    
    public void forceClose() {
    	// Rotates relative to the current angle, so it expects a fresh grip at 0 degrees.
    	closed = true;
        grip.rotateBy(-90);
    }
    
    public boolean isOpened() {
    	return !closed;
    }
    
    public void invert() {
    	closed = !closed;
    	// Clearing first lets a fast second flip take over, and rotateTo aims at an absolute
    	// angle, so the handle still ends at the right angle.
    	grip.clearActions();
    	grip.addAction(Actions.rotateTo(closed ? -90 : 0, 0.25f));
    }
}
