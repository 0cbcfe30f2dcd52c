/*
 * A text panel: a cream RectangleBlock with a black outline, under a wrapped, centred label inset
 * OFFSET on every side. setText changes only the label's text.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class InfoBlock extends Group {

    private static final float OFFSET = 8f;

    private Label label;

    public InfoBlock(float width, float height, String text, BitmapFont font) {
        setSize(width, height);
        setOrigin(Align.center);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
        label = new Label(text, labelStyle);
        label.setWrap(true);
        label.setAlignment(Align.center);
        // For example, a 300 by 100 block gives a 284 by 84 label placed at (8, 8).
        label.setSize(width - OFFSET * 2, height - OFFSET * 2);
        label.setPosition(OFFSET, OFFSET);
        RectangleBlock back = new RectangleBlock(width, height, new Color(1f, 0.98039216f, 0.92156863f, 1f));

        // The background is added first so the label draws over it.
        addActor(back);
        addActor(label);
    }

    public void setText(String text) {
        label.setText(text);
    }
}
