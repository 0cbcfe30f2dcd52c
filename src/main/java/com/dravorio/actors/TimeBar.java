/*
 * A countdown bar for the escape stages: a coloured fill inside a frame shrinks sideways over the
 * given time. Meanwhile a hero icon rocks on the left and a monster icon moves on the right. When
 * time runs out it stops the timer sound and calls timeIsUp on the stage.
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
import com.dravorio.stages.CthulhuRun;
import com.dravorio.stages.Run;

public class TimeBar extends Group {
	private Actor bar;
	/**
	 * When true, picks the eye icon and a CthulhuRun stage; when false, the monster icon and a Run
	 * stage.
	 */
	private boolean alt;
	
	public TimeBar(boolean altMonster) {
		alt = altMonster;
        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");
        Actor back = new SimpleActor(atlas.findRegion("bar"));
        setSize(back.getWidth(), back.getHeight());
    	setOrigin(Align.center);
    	// The fill is inset 45 px on each side and 29 px from the bottom of the frame.
    	bar = new SimpleActor((int)getWidth()-90, (int)getHeight()-56, new Color(0, 0.7490196f, 0.6431373f, 1));
    	bar.setPosition(45, 29);
    	Actor hero = new SimpleActor(atlas.findRegion("icon_hero"));
    	hero.setPosition(0-hero.getWidth()/2+8, getHeight()/2-hero.getHeight()/2+8);
    	hero.setOrigin(Align.center);
    	// Starts tilted -10 degrees. The loop then swings -8, +8, +8, -8, rocking between -18 and
    	// -2 degrees every 2.4 s.
    	hero.rotateBy(-10);
    	hero.addAction(Actions.forever(Actions.sequence(
    			Actions.rotateBy(-8, 0.6f),
    			Actions.rotateBy(8, 0.6f),
    			Actions.rotateBy(8, 0.6f),
    			Actions.rotateBy(-8, 0.6f)
    	)));
    	Actor monster = null;
    	if (altMonster) {
    		monster = new SimpleActor(atlas.findRegion("icon_eye"));
        	monster.setPosition(getWidth()-monster.getWidth()/2+25, getHeight()/2-monster.getHeight()/2+15);
        	monster.setOrigin(Align.center);
        	monster.addAction(Actions.forever(Actions.sequence(
        			Actions.scaleTo(1.1f, 1.1f, 1.4f, Interpolation.smooth),
        			Actions.scaleTo(1, 1, 1.4f, Interpolation.smooth)
        	)));
    	} else {
    		monster = new SimpleActor(atlas.findRegion("icon_monster"));
        	monster.setPosition(getWidth()-monster.getWidth()/2-5, getHeight()/2-monster.getHeight()/2-10);
        	monster.setOrigin(Align.center);
        	monster.addAction(Actions.forever(Actions.sequence(
        			Actions.moveBy(-12, 0, 1.8f, Interpolation.smooth),
        			Actions.moveBy(12, 0, 1.8f, Interpolation.smooth)
        	)));
    	}
    	
    	addActor(back);
    	addActor(bar);
    	addActor(hero);
    	addActor(monster);
	}
	
	public void start(float duration) {
		// Resets a fill left partly shrunk by an earlier run or stop.
		bar.setScale(1);
		GdxAssets.playTimer(duration);
		// Only the x scale runs down to 0. stop clears this sequence, so timeIsUp never fires
		// after a stop and the fill stays where it stopped.
		bar.addAction(Actions.sequence(Actions.scaleTo(0, 1, duration), Actions.run(new Runnable() {
            public void run() {
            	GdxAssets.stopTimer();
            	if (alt) {
            		((CthulhuRun)getStage()).timeIsUp();
            	} else {
            		((Run)getStage()).timeIsUp();
            	}
            }
        })));
	}
	
	public void stop() {
		bar.clearActions();
		GdxAssets.stopTimer();
	}
	
}
