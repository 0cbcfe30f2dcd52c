/*
 * Builds a fresh white circle texture of the given pixel size for each instance and hands it to
 * SimpleActor, which sizes the actor from that region and tints it with the actor colour when
 * drawing.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A filled white circle, size across, drawn in the actor's colour.
 */
public class SimpleCircle extends SimpleActor {

    public SimpleCircle(int size) {
        super(circleRegion(size));
    }

    private static TextureRegion circleRegion(int size) {
        Pixmap pixmap = new Pixmap(size, size, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        // Centre and radius use integer halves: size 9 gives centre 4,4 and radius 4.
        pixmap.fillCircle(size / 2, size / 2, size / 2);
        Texture texture = new Texture(pixmap);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        pixmap.dispose();
        return new TextureRegion(texture);
    }
}
