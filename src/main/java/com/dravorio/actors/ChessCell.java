/*
 * Represents one square of a board a horse actor moves on: a plain tile with a highlight overlay
 * whose alpha shows whether the square can be moved to. The owner fills availableMoves. stepIn
 * records the horse and highlights those cells, stepOut clears the highlights, and isAvailable
 * reports a highlighted cell that is not destroyed. destroy takes a cell out of play, and reset
 * returns it to its starting look.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravorio.comix.GdxAssets;

public class ChessCell extends Group {

    private Actor defState, markedState, horse;

    private boolean marked, destroyed;

    /**
     * Cells reachable from this one, filled by the owner; stepIn and stepOut mark and unmark
     * exactly these cells.
     */
    public Array<ChessCell> availableMoves = new Array<>();

    public ChessCell() {
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_3.txt");
        defState = new SimpleActor(atlas.findRegion("cell"));
        markedState = new SimpleActor(atlas.findRegion("cell_marked"));
        // The overlay starts fully transparent, so a new cell is unmarked.
        markedState.addAction(Actions.alpha(0));

        setSize(defState.getWidth(), defState.getHeight());
        setBounds(0, 0, getWidth(), getHeight());
        setOrigin(Align.center);

        addActor(defState);
        addActor(markedState);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A press shrinks the cell, and the horse standing on it, by 0.05; touchUp adds it
                // back, so both return to their earlier scale.
                addAction(Actions.scaleBy(-.05F, -.05F, .1F));

                if (horse != null) {
                    horse.addAction(Actions.scaleBy(-.05F, -.05F, .1F));
                }

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                addAction(Actions.scaleBy(.05F, .05F, .1F));

                if (horse != null) {
                    horse.addAction(Actions.scaleBy(.05F, .05F, .1F));
                }
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ChessCell.this.clicked();
            }
        });

    }

    /*
    Highlights this cell as an available move.
     */
    public void mark() {
        if (!destroyed) {
            marked = true;
            markedState.addAction(Actions.alpha(1, .2F));
        }
    }

    /*
    Removes the available move highlight.
     */
    public void unmark() {
        if (!destroyed) {
            marked = false;
            markedState.addAction(Actions.alpha(0, .2F));
        }
    }

    /**
     * True only for a cell that a neighbour's stepIn has highlighted and that has not been
     * destroyed since.
     */
    public boolean isAvailable() {
        return !destroyed && marked;
    }

    public void stepIn(Actor horse) {
        this.horse = horse;

        for (int i = 0; i < availableMoves.size; i++) {
            availableMoves.get(i).mark();
        }
    }

    /**
     * Drops the horse reference, so later presses no longer scale that actor.
     */
    public void clearHorseLink() {
        horse = null;
    }

    public void stepOut() {
        for (int i = 0; i < availableMoves.size; i++) {
            availableMoves.get(i).unmark();
        }
    }

    /**
     * Disabling touch stops a destroyed cell from firing clicks while the shrink and fade play;
     * mark and unmark then ignore it.
     */
    public void destroy() {
        destroyed = true;
        setTouchable(Touchable.disabled);
        addAction(Actions.sequence(Actions.scaleBy(-.2F, -.2F, .3F), Actions.alpha(0, .3F)));
    }

    public void reset() {
        horse = null;
        // A destroyed cell clears its overlay at once, regains touch, fades back in, and scaleTo 1
        // undoes the 0.2 shrink; a live marked cell only fades its overlay out.
        if (destroyed) {
            marked = false;
            markedState.addAction(Actions.alpha(0));
            destroyed = false;
            setTouchable(Touchable.enabled);
            addAction(Actions.sequence(Actions.alpha(1, .2F), Actions.scaleTo(1, 1, .3F)));
        } else if (marked) {
            unmark();
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Empty hook called after each click; subclasses override it.
     */
    public void clicked() {

    }
}
