package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;

/**
 * A filled rectangle drawn in the actor's colour, so setColor and alpha actions change it.
 */
public class SimpleRectangle extends SimpleActor {

    public SimpleRectangle(float width, float height, Color color) {
        super(whiteRegion());
        setSize(width, height);
        setColor(color);
    }
}
