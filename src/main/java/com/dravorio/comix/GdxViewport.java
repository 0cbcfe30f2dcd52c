package com.dravorio.comix;

import com.badlogic.gdx.Gdx;

/**
 * Visible world bounds on Y for the current screen shape, in a 1280x960 reference frame.
 */
public class GdxViewport {

    // Reference frame
    public static final float WORLD_WIDTH = 1280.0f;
    public static final float WORLD_HEIGHT = 960.0f;
    // Real View positions and Scaling Ref on Y
    public static float TOP;
    public static float BOTTOM;
    // Offset of the visible height against WORLD_HEIGHT
    public static float REF_OFFSET;
    // View height for Y
    public static float HEIGHT;

    /**
     * Example: 1920x1080 gives a height of 720, BOTTOM 120, TOP 840 and REF_OFFSET 120. HEIGHT
     * always equals the predicted height.
     */
    public static void resize(int width, int height) {
        // Scaling values
        float aspectRatio = (float)height / width;
        float predictedHeight = WORLD_WIDTH * aspectRatio;
        BOTTOM = (WORLD_HEIGHT - predictedHeight) / 2;
        TOP = BOTTOM + predictedHeight;
        HEIGHT = TOP - BOTTOM;
        REF_OFFSET = (WORLD_HEIGHT - HEIGHT) / 2;

        Gdx.app.log(GdxGame.TAG, "Bottom = " + BOTTOM + " Top = " + TOP);
    }

}
