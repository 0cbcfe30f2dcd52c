/*
 * A two-state lamp: the lit image is stacked over the unlit one and fades out or in over 0.3 s.
 * The on flag starts true and flips at once, before the fade ends, so isOn already reports the new
 * state during the fade.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dravorio.comix.GdxAssets;

public class Skull extends Group {
	private Actor offState;
	private Actor onState;
	
	boolean on = true;
	
	public Skull() {
    	TextureAtlas atlas = GdxAssets.getManager().get("data/room_3.txt");
    	offState = new SimpleActor(atlas.findRegion("skull_off"));
    	onState = new SimpleActor(atlas.findRegion("skull_on"));
    	setSize(onState.getWidth(), onState.getHeight());
    	addActor(offState);
    	addActor(onState);
	}
    
    public void off() {
    	on = false;
		onState.addAction(Actions.alpha(0f, 0.3f));
    }
    
    public void on() {
    	on = true;
        onState.addAction(Actions.alpha(1f, 0.3f));
    }
    
    public boolean isOn() {
    	return on;
    }

}
