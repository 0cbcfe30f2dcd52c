/*
 * A timing check for the ChestRoom stage: a point orbits the centre of a rotated scale, and the
 * player must stop it inside a window. setCheckPos sets the scale's angle and the window. check
 * alternates between starting the orbit and judging it, and showPoint and hidePoint fade the point
 * in and out.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.comix.GdxAssets;
import com.dravorio.stages.ChestRoom;

public class SkillCheck extends Group {
	private Actor scale;
	private Actor point;
	
	private boolean run;
	
	private float leftBorder;
	private float rightBorder;
	
	// hit zone bounds relative to the scale rotation
	private static final float LEFT_OFFSET = 20;
	private static final float RIGHT_OFFSET = -26;
	
	public SkillCheck() {
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_2.txt");
        
        scale = new SimpleActor(atlas.findRegion("scale"));
        scale.setColor(new Color(1, 1, 1, 0.8f));
        setSize(scale.getWidth(), scale.getHeight());
        scale.setColor(1, 1, 1, 0);
        scale.setOrigin(Align.center);
        point = new SimpleActor(atlas.findRegion("point"));
        point.setPosition(getWidth()/2-point.getWidth()/2, getHeight()-45);
        point.setColor(1, 1, 1, 0);
        
        addActor(scale);
        addActor(point);
        setTouchable(Touchable.disabled);
	}
	
	public void setCheckPos(float rotation) {
		scale.setRotation(rotation);
		// With rotation 30 the hit window is [4, 50] degrees; the left border is always the larger
		// bound.
		leftBorder = rotation+LEFT_OFFSET;
		rightBorder = rotation+RIGHT_OFFSET;
	}
	
	public void check(final boolean forward, final float duration) {
		if (run) {
			point.clearActions();
			float angle = point.getRotation();
			// The cast truncates toward zero, leaving the angle in (-360, 360) with its sign kept:
			// 730 becomes 10 and -400 becomes -40, which matches forward spins that go negative.
			int rounds = (int)(angle/360f);
			angle -= rounds*360;
			if (angle >= rightBorder && angle <= leftBorder) {
				((ChestRoom)getStage()).checkCorrect();
			} else {
				((ChestRoom)getStage()).checkWrong();
			}
			run = false;
		} else {
			point.clearActions();
			point.setColor(1, 1, 1, 1);
			point.setScale(1);
			// Puts the point's pivot on the scale's centre, replacing the centred pivot set by
			// showPoint, so the point circles the scale.
			point.setOrigin(scale.getOriginX()-point.getX(), scale.getOriginY()-point.getY());
	        point.setRotation(0);
			// The orbit and the button unlock wait until the scale has faded in over 0.2 s.
			scale.addAction(Actions.sequence(Actions.alpha(1, 0.2f), Actions.run(new Runnable() {
                public void run() {
        			point.addAction(Actions.forever(Actions.rotateBy(forward ? -360 : 360, duration)));
        			((ChestRoom)getStage()).setButtonLock(false);
                }
            })));
			run = true;
		}
	}
	
	public void showPoint() {
		point.setScale(0.1f);
		point.setOrigin(Align.center);
		point.addAction(Actions.parallel(Actions.alpha(1, 0.2f), Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut)));
	}
	
	public void hidePoint() {
		scale.setColor(1, 1, 1, 0);
		point.addAction(Actions.alpha(0, 0.1f));
	}

}
