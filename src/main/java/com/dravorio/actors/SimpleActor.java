package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws one texture region at the actor's size, with its position, origin, scale, rotation and
 * colour. The size form is a plain filled rectangle in the given colour.
 */
public class SimpleActor extends Actor {

    private static TextureRegion white;

    protected TextureRegion region;

    public SimpleActor(TextureRegion region) {
        this.region = region;
        setSize(region.getRegionWidth(), region.getRegionHeight());
    }

    public SimpleActor(int width, int height, Color color) {
        this(whiteRegion());
        setSize(width, height);
        setColor(color);
    }

    /**
     * One white pixel shared by every filled rectangle; the actor's colour tints it.
     */
    protected static TextureRegion whiteRegion() {
        if (white == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            white = new TextureRegion(new Texture(pixmap));
            pixmap.dispose();
        }
        return white;
    }

    /**
     * The four corners of the actor as drawn, in stage coordinates, so scale, rotation and every
     * parent's transform are applied.
     */
    public Polygon getHitbox() {
        float[] vertices = new float[8];
        float[] corners = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        Vector2 point = new Vector2();
        for (int i = 0; i < 8; i += 2) {
            localToStageCoordinates(point.set(corners[i], corners[i + 1]));
            vertices[i] = point.x;
            vertices[i + 1] = point.y;
        }
        return new Polygon(vertices);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());
    }
}
