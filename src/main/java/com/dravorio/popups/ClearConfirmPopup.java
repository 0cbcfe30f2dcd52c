/*
 * Shows a yes/no confirmation on the Options stage and, on yes, wipes saved data through Prefs
 * before closing. The constructor builds the panel at one tenth scale from the "vote" region of
 * the menu atlas. show() must be called to grow it to full size and then spawn the two buttons one
 * after the other. Both buttons end in close(), which shrinks and hides the panel, tells the stage
 * the dialog closed and removes the group, so the stage must be an Options by then.
 */
package com.dravorio.popups;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.FrameBorders;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.stages.Options;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class ClearConfirmPopup extends Group {

    /**
     * Kept as fields so show() can spawn them after the opening animation.
     */
    private ActionBlock yesButton;
    private ActionBlock noButton;

    public ClearConfirmPopup() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/menu.atlas");
        BitmapFont font = GdxAssets.getFont();

        Actor back = new SimpleActor(atlas.findRegion("vote"));
        setSize(back.getWidth(), back.getHeight());
        // Centring the origin makes both animations grow and shrink from the middle; scale 0.1 is
        // the collapsed state that show() animates from.
        setOrigin(Align.center);
        setScale(0.1f);

        FrameBorders borders = new FrameBorders(getWidth(), getHeight());
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
        Label label = new Label(Loc.getString(Loc.CLEAR_DATA_CONFIRM), labelStyle);
        label.setWrap(true);
        label.setAlignment(Align.center);
        // The text wraps inside this fixed 340 by 250 box, placed at (520, 164) in panel
        // coordinates.
        label.setSize(340, 250f);
        label.setPosition(520, 164);

        noButton = new ActionBlock(240, 40, Loc.getString(Loc.ALT_NO), font) {
            @Override
            public void clicked() {
                super.clicked();
                close();
            }
        };
        // No sits 30 from the right and bottom edges, and yes is placed from its x, so no must be
        // positioned first; a 1000 wide panel puts no at 730 and yes at 730 - 15 - 240 = 475.
        noButton.setPosition(getWidth() - noButton.getWidth() - 30, 30);

        yesButton = new ActionBlock(240, 40, Loc.getString(Loc.ALT_YES), font) {
            @Override
            public void clicked() {
                super.clicked();
                // The data is cleared at once; close() only plays the animation and detaches the
                // panel.
                Prefs.clearSavedData();
                close();
            }
        };
        yesButton.setPosition(noButton.getX() - 15 - yesButton.getWidth(), 30);

        addActor(back);
        addActor(label);
        addActor(yesButton);
        addActor(noButton);
        // Added last so the frame draws over the background, text and buttons.
        addActor(borders);
    }

    private void close() {
        GdxAssets.playSound(GdxAssets.S_POPUP);
        // onDialogClose runs before remove() because getStage() returns null once the group is
        // detached.
        addAction(sequence(scaleTo(0.1f, 0.1f, 0.4f, Interpolation.swingIn), Actions.visible(false), run(new Runnable() {
            @Override
            public void run() {
                ((Options)getStage()).onDialogClose();
                remove();
            }
        })));
    }

    public void show() {
        GdxAssets.playSound(GdxAssets.S_POPUP);
        // The panel grows for 0.6 s, yes spawns right after, and no follows 0.1 s later.
        addAction(sequence(scaleTo(1f, 1f, 0.6f, Interpolation.swingOut),
                run(new Runnable() {
                    @Override
                    public void run() {
                        yesButton.spawn();
                    }
                }),
                delay(0.1f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        noButton.spawn();
                    }
                })
        ));
    }
}
