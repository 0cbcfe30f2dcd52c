/*
 * An action block that, when canExpand is true, owns two child blocks, one to shoot and one to go
 * to targetRoom, which slide out above and below it on expand() and slide back and hide on
 * close(). While they are out, the parent block is disabled. It is enabled again only after the
 * return animation ends. Each child runs its own click handling and then calls clickedShoot() or
 * clickedGo(), which subclasses override. The variants array exists only when canExpand is true,
 * so expand() needs it.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dravorio.utils.Loc;

public class ExpandableActionBlock extends ActionBlock {

    protected boolean canExpand;
    private ActionBlock [] variants;
    private boolean expanded;

    public ExpandableActionBlock(float width, float height, String text, BitmapFont font, boolean canExpand, int targetRoom) {
        super(width, height, text, font);
        this.canExpand = canExpand;
        if (canExpand) {
            // Both variants start at the parent's origin. Until expand() runs, the only thing that
            // sets their visibility is the parent class constructor.
            variants = new ActionBlock[2];
            variants[0] = new ActionBlock(200f, 60f, Loc.getString(Loc.SHOOT), font) {
                @Override
                public void clicked() {
                    super.clicked();
                    clickedShoot();
                }
            };
            // The target room number fills the format slot of the localized "go" text.
            variants[1] = new ActionBlock(200f, 60f, String.format(Loc.getString(Loc.GO), targetRoom), font) {
                @Override
                public void clicked() {
                    super.clicked();
                    clickedGo();
                }
            };
            addActor(variants[0]);
            addActor(variants[1]);
        }
    }

    public void expand() {
        expanded = true;
        setEnabled(false);
        // Clearing pending actions first stops a close() still in flight from hiding the variants
        // or re-enabling the block after they slide out again.
        variants[0].clearActions();
        variants[1].clearActions();
        variants[0].setVisible(true);
        variants[0].addAction(Actions.moveTo(0f, 40f, 0.3f, Interpolation.swingOut));
        variants[1].setVisible(true);
        variants[1].addAction(Actions.moveTo(0f, -40f, 0.3f, Interpolation.swingOut));
    }

    public void close() {
        // Returns at once when not expanded. A block that never expanded is left alone, even one
        // built with canExpand false, whose variants array is null.
        if (!expanded) return;
        expanded = false;
        variants[0].clearActions();
        variants[1].clearActions();
        variants[0].addAction(Actions.moveTo(0f, 0f, 0.2f));
        // The cleanup is chained only onto the second variant's move. Both moves last 0.2 s, so
        // they finish together before the variants hide and the block is enabled.
        variants[1].addAction(Actions.sequence(Actions.moveTo(0f, 0f, 0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                variants[0].setVisible(false);
                variants[1].setVisible(false);
                setEnabled(true);
            }
        })));
    }

    public void clickedShoot() { }
    public void clickedGo() { }
}
