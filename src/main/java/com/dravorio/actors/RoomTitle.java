/*
 * A title plate: the room_title region drawn at 45% scale with the text wrapped and centred over
 * it. The group size is computed from the scaled size because an actor's width does not include
 * its scale. For example, a 400-pixel-wide region gives a 180-pixel group.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.comix.GdxAssets;

public class RoomTitle extends Group {


    public RoomTitle(String text, BitmapFont font) {
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_1.txt");
        Actor back = new SimpleActor(atlas.findRegion("room_title"));
        back.setScale(0.45f);

        setSize(back.getWidth() * back.getScaleX(), back.getHeight() * back.getScaleY());

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
        Label label = new Label(text, labelStyle);
        label.setWrap(true);
        label.setAlignment(Align.center);
        label.setSize(getWidth(), getHeight());
        // The label keeps the full plate width but is shifted 15 to the right, so its centred text
        // sits slightly right of the plate's centre.
        label.setPosition(15f, 0f);
        addActor(back);
        addActor(label);

    }
}
