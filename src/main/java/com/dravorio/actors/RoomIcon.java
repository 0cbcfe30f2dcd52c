/*
 * Map tile for a maze room. It picks a background region by type, draws an optional mark region
 * beneath it, and writes the room number in black only for visited or unknown rooms. When the room
 * is current it adds a scaled pointer. Every region comes from the room 1 atlas, which must
 * already be loaded.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.comix.GdxAssets;

public class RoomIcon extends Group {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_VISITED =  1;
    public static final int TYPE_EXIT =  2;
    public static final int TYPE_SHOGGOT =  3;

    public RoomIcon(int num, int type, boolean current, String markRegion) {
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_1.txt");
        // A type outside the four constants keeps this default and is drawn as an unknown room.
        String regionName = "unknown_room";
        switch (type) {
            case TYPE_UNKNOWN: {
                regionName = "unknown_room";
                break;
            }
            case TYPE_VISITED: {
                regionName = "visited_room";
                break;
            }
            case TYPE_EXIT: {
                regionName = "exit_room";
                break;
            }
            case TYPE_SHOGGOT: {
                regionName = "shoggot_room";
                break;
            }
        }

        Actor back = new SimpleActor(atlas.findRegion(regionName));
        setSize(back.getWidth(), back.getHeight());
        setOrigin(Align.center);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = GdxAssets.getFont();
        // "[BLACK]" is a libGDX colour markup tag, which takes effect only when the font's markup
        // is enabled.
        Label label = new Label("[BLACK]" + num, labelStyle);
        label.setWrap(true);
        label.setAlignment(Align.center);
        label.setSize(getWidth(), getHeight());
        label.setFontScale(1.4f);

        // markRegion must not be null, and an empty string means no mark. The mark sits at the
        // tile's origin and is added before the background, so it draws beneath it.
        if (!markRegion.equals("")) {
            Actor mark = new SimpleActor(atlas.findRegion(markRegion));
            addActor(mark);
        }

        addActor(back);

        if (type == TYPE_VISITED || type == TYPE_UNKNOWN) {
            addActor(label);
        }

        if (current) {
            Actor arrow = new SimpleActor(atlas.findRegion("current_point"));
            // This places the arrow's top-right corner at the tile's centre. With the origin at
            // topRight, scaling to 0.85 keeps that corner fixed.
            arrow.setPosition(getWidth() / 2 - arrow.getWidth(), getHeight()/2 - arrow.getHeight());
            arrow.setOrigin(Align.topRight);
            arrow.setScale(0.85f);
            addActor(arrow);
        }
    }
}
