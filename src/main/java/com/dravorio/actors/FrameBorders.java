/*
 * Draws a frame over a width by height area: four cream bars BORDER_SIZE thick along its edges,
 * each with a translucent black line LINE_SIZE thick just inside it that acts as a shadow. The
 * group ignores touches, so input reaches the actors under it.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class FrameBorders extends Group {

    public static final int BORDER_SIZE = 14;
    public static final int LINE_SIZE = 3;

    public FrameBorders(float width, float height) {
        setSize(width, height);
        // With touch disabled, hits inside the frame fall through to whatever lies beneath.
        setTouchable(Touchable.disabled);

        Color c = new Color(1f, 0.98039216f, 0.92156863f, 1f);

        // Sizes are truncated to int. The left and bottom bars stay at the origin, and only the
        // top and right bars are moved.
        Actor left = new SimpleActor(BORDER_SIZE, (int)getHeight(), c);
        Actor top = new SimpleActor((int)getWidth(), BORDER_SIZE, c);
        Actor right = new SimpleActor(BORDER_SIZE, (int)getHeight(), c);
        Actor bottom = new SimpleActor((int)getWidth(), BORDER_SIZE, c);

        top.setPosition(0f, getHeight() - top.getHeight());
        right.setPosition(getWidth() - right.getWidth(), 0f);

        Color shColor = new Color(0f, 0f, 0f, 0.7f);
        Actor sLeft = new SimpleActor(LINE_SIZE, (int)getHeight(), shColor);
        Actor sTop = new SimpleActor((int)getWidth(), LINE_SIZE, shColor);
        Actor sRight = new SimpleActor(LINE_SIZE, (int)getHeight(), shColor);
        Actor sBottom = new SimpleActor((int)getWidth(), LINE_SIZE, shColor);

        // Each shadow line sits just inside its bar. For example, with width 400 the right line's
        // x is 400 - 14 - 3 = 383.
        sLeft.setPosition(left.getWidth(), 0f);
        sRight.setPosition((getWidth() - right.getWidth() - sRight.getWidth()), 0f);
        sBottom.setPosition(0f, bottom.getHeight());
        sTop.setPosition(0f, getHeight() - top.getHeight() - sTop.getHeight());

        // Shadows are added first, so the bars draw over them where the lines cross at the
        // corners.
        addActor(sLeft);
        addActor(sRight);
        addActor(sBottom);
        addActor(sTop);

        addActor(left);
        addActor(top);
        addActor(right);
        addActor(bottom);
    }


}
