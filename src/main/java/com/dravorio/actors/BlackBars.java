/*
 * Draws a black rectangular frame of LINE_SIZE-thick bars along the four edges of the given area.
 * Touch is disabled so that input reaches the actors beneath the frame.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class BlackBars extends Group {

    public static final int LINE_SIZE = 3;

    public BlackBars(float width, float height) {
        setSize(width, height);
        setTouchable(Touchable.disabled);

        Color color = new Color(0, 0, 0, 1);

        Actor left = new SimpleActor(LINE_SIZE, (int) getHeight(), color);
        Actor top = new SimpleActor((int) getWidth(), LINE_SIZE, color);
        Actor right = new SimpleActor(LINE_SIZE, (int) getHeight(), color);
        Actor bottom = new SimpleActor((int) getWidth(), LINE_SIZE, color);

        // Left and bottom bars keep the default 0,0 position; only the top and right bars are
        // shifted to the far edges.
        top.setPosition(0, getHeight() - top.getHeight());
        right.setPosition(getWidth() - right.getWidth(), 0);

        addActor(left);
        addActor(top);
        addActor(right);
        addActor(bottom);
    }
}
