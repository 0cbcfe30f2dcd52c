package com.dravorio.stages;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

/**
 * One screen of the game. The content group is added first, so whatever populate adds to the stage
 * itself draws over it. GdxGame slides frames in and calls ready() once a frame has focus.
 */
public class SimpleFrame extends Stage {

    // How far content lags behind a vertical slide, and how long it takes to catch up
    private static final float CONTENT_SHIFT = 60f;
    private static final float CONTENT_DUR = 0.6f;
    private static final float CONTENT_DUR_FAST = 0.3f;

    protected MazeNode node;
    protected Group content;

    /**
     * Set by the vertical start points; their end points then call movingDone, and ready() does
     * not.
     */
    private boolean vertical;

    /**
     * Runs once what is queued in the asset manager has loaded; null while nothing is awaited.
     */
    private Runnable afterLoading;

    public SimpleFrame(Viewport viewport, MazeNode node) {
        super(viewport);
        this.node = node;
        content = new Group();
        addActor(content);
        populate();
    }

    public void populate() {
    }

    /**
     * Polls the asset manager each frame until everything queued has loaded, then runs the task.
     */
    protected void whenLoaded(Runnable task) {
        afterLoading = task;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (afterLoading != null && GdxAssets.getManager().update()) {
            Runnable task = afterLoading;
            afterLoading = null;
            task.run();
        }
    }

    /**
     * Called by GdxGame when the frame takes focus.
     */
    public void ready() {
        if (!Prefs.isAdsDisabled()) {
            GdxGame.self().showAd();
        }
        if (!vertical) {
            movingDone();
        }
    }

    /**
     * Called once per arrival, when the frame and its content have come to rest.
     */
    public void movingDone() {
    }

    public void upStartPoint() {
        vertical = true;
        content.setY(-CONTENT_SHIFT);
    }

    public void downStartPoint() {
        vertical = true;
        content.setY(CONTENT_SHIFT);
    }

    public void upEndPoint() {
        easeContentBack(CONTENT_DUR);
    }

    public void downEndPoint() {
        easeContentBack(CONTENT_DUR);
    }

    public void upEndPointFast() {
        easeContentBack(CONTENT_DUR_FAST);
    }

    public void downEndPointFast() {
        easeContentBack(CONTENT_DUR_FAST);
    }

    private void easeContentBack(float duration) {
        content.addAction(Actions.sequence(
                Actions.moveTo(content.getX(), 0, duration, Interpolation.smooth),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        movingDone();
                    }
                })
        ));
    }

    /**
     * The caught Android Back key is handled as Escape, by this frame's own keyUp.
     */
    @Override
    public boolean keyUp(int keyCode) {
        if (keyCode == Keys.BACK) {
            return keyUp(Keys.ESCAPE);
        }
        return super.keyUp(keyCode);
    }
}
