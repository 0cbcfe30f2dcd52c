/*
 * Shows one or two pages of help text on a UIFrame stage. The constructor puts texts[0] in the
 * label and places a next button and a done button at the same spot. show() grows the panel and
 * spawns next when there is more than one text, otherwise done. Next swaps in texts[1], hides
 * itself and spawns done. Done runs close(), which shrinks and hides the panel, notifies the stage
 * and removes the group, so entries past index 1 are never shown.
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
import com.dravorio.stages.UIFrame;
import com.dravorio.utils.Loc;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class HelpPopup extends Group {

    private ActionBlock doneButton;
    private ActionBlock nextButton;
    /**
     * Read again by show() to choose the first button; it needs at least one entry, since the
     * constructor reads texts[0].
     */
    private String[] texts;

    public HelpPopup(final String[] texts) {
        this.texts = texts;

        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_4.atlas");
        BitmapFont font = GdxAssets.getFont();

        Actor back = new SimpleActor(atlas.findRegion("popup_back"));
        setSize(back.getWidth(), back.getHeight());
        setOrigin(Align.center);
        setScale(0.1f);

        FrameBorders borders = new FrameBorders(getWidth(), getHeight());
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
        // Final so the next button's handler can change the text later; an empty array fails here
        // with an index error.
        final Label label = new Label(texts[0], labelStyle);
        label.setWrap(true);
        label.setAlignment(Align.center);
        label.setSize(450, 250f);
        label.setPosition(415, 150);

        doneButton = new ActionBlock(240, 40, Loc.getString(Loc.DONE), font) {
            @Override
            public void clicked() {
                super.clicked();
                close();
            }
        };
        doneButton.setPosition(getWidth() - doneButton.getWidth() - 30, 30);

        nextButton = new ActionBlock(240, 40, Loc.getString(Loc.NEXT), font) {
            @Override
            public void clicked() {
                super.clicked();
                // Reads index 1 directly; show() spawns next only when texts has more than one
                // entry.
                label.setText(texts[1]);
                // Hiding next leaves done alone at the shared position.
                nextButton.setVisible(false);
                doneButton.spawn();
            }
        };
        // Both buttons share this bottom-right spot; which one shows depends on show() and on the
        // next click.
        nextButton.setPosition(getWidth() - nextButton.getWidth() - 30, 30);

        addActor(back);
        addActor(label);
        addActor(nextButton);
        addActor(doneButton);
        addActor(borders);
    }

    private void close() {
        GdxAssets.playSound(GdxAssets.S_POPUP);
        addAction(sequence(scaleTo(0.1f, 0.1f, 0.4f, Interpolation.swingIn), Actions.visible(false), run(new Runnable() {
            @Override
            public void run() {
                ((UIFrame)getStage()).onDialogClose();
                // Removes children, actions and listeners after the stage is notified and before
                // the group is detached.
                clear();
                remove();
            }
        })));
    }

    public void show() {
        GdxAssets.playSound(GdxAssets.S_POPUP);
        addAction(sequence(scaleTo(1f, 1f, 0.6f, Interpolation.swingOut),
                run(new Runnable() {
                    @Override
                    public void run() {
                        // Texts of length 1 spawn done directly; length 2 or more spawns next
                        // first.
                        if (texts.length > 1) {
                            nextButton.spawn();
                        } else {
                            doneButton.spawn();
                        }
                        GdxAssets.playSound(GdxAssets.S_TIP);
                    }
                })
        ));
    }

}
