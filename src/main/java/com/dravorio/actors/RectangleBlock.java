/*
 * A filled rectangle with a three-pixel black outline: a SimpleRectangle fill under four bars,
 * with left and bottom at the origin and right and top flush with the far edges.
 * setBackgroundColor recolours only the fill and leaves the outline black.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class RectangleBlock extends Group {

    private final int LINE_SIZE = 3;
    private SimpleRectangle background;

    public RectangleBlock(float width, float height, Color color) {
        setSize(width, height);
        // setBounds repeats the size and also places the block at (0, 0).
        setBounds(0, 0, width, height);
        setOrigin(Align.center);

        background = new SimpleRectangle(width, height, color);

        Color c = new Color(0f, 0f, 0f, 1f);

        Actor left = new SimpleActor(LINE_SIZE, (int)getHeight(), c);
        Actor right = new SimpleActor(LINE_SIZE, (int)getHeight(), c);
        Actor top = new SimpleActor((int)getWidth(), LINE_SIZE, c);
        Actor bottom = new SimpleActor((int)getWidth(), LINE_SIZE, c);

        right.setPosition(getWidth() - LINE_SIZE, 0f);
        top.setPosition(0, getHeight() - LINE_SIZE);

        // The fill is added first so the outline bars draw over its edges.
        addActor(background);
        addActor(left);
        addActor(right);
        addActor(top);
        addActor(bottom);
    }

    public void setBackgroundColor(Color color) {
        background.setColor(color);
    }


}
