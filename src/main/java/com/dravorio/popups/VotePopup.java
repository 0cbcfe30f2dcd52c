/*
 * Invites the player to rate the game on its store page, on a Menu stage. The panel starts at one
 * tenth scale from the menu atlas "vote" region. show() grows it and spawns close and then go, 0.1
 * s apart. Go records the vote through Prefs and opens the store page, but leaves the panel open.
 * Close shrinks and hides the panel, notifies the Menu and removes the group.
 */
package com.dravorio.popups;

import com.badlogic.gdx.Gdx;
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
import com.dravorio.stages.Menu;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class VotePopup extends Group {

    /**
     * Store page opened by the go button through Gdx.net.openURI.
     */
    private static final String PAGE_URI = "https://play.google.com/store/apps/details?id=com.dravorio.comix";
    /**
     * Kept as fields so show() can spawn them in turn after the panel has grown.
     */
    private ActionBlock closeButton;
    private ActionBlock goButton;

    public VotePopup() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/menu.atlas");
        BitmapFont font = GdxAssets.getFont();

        Actor back = new SimpleActor(atlas.findRegion("vote"));
        setSize(back.getWidth(), back.getHeight());
        setOrigin(Align.center);
        setScale(0.1f);

        FrameBorders borders = new FrameBorders(getWidth(), getHeight());
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
        Label label = new Label(Loc.getString(Loc.VOTE_TEXT), labelStyle);
        label.setWrap(true);
        label.setAlignment(Align.center);
        label.setSize(340, 250f);
        label.setPosition(520, 164);

        goButton = new ActionBlock(240, 40, Loc.getString(Loc.GO_TO_VOTE), font) {
            @Override
            public void clicked() {
                super.clicked();
                // The vote is recorded before the page opens; the popup stays on screen
                // afterwards, so the close button is the only way to dismiss it.
                Prefs.vote();
                Gdx.net.openURI(PAGE_URI);
            }
        };
        // Here go takes the right-hand spot and close is placed 15 to its left, so go must be
        // positioned first; on a 1000 wide panel go sits at 730 and close at 475.
        goButton.setPosition(getWidth() - goButton.getWidth() - 30, 30);

        closeButton = new ActionBlock(240, 40, Loc.getString(Loc.CLOSE), font) {
            @Override
            public void clicked() {
                super.clicked();
                close();
            }
        };
        // Both buttons sit 30 above the bottom edge.
        closeButton.setPosition(goButton.getX() - 15 - closeButton.getWidth(), 30);

        addActor(back);
        addActor(label);
        addActor(closeButton);
        addActor(goButton);
        // Added last so the frame draws over the background, text and buttons.
        addActor(borders);
    }

    private void close() {
        GdxAssets.playSound(GdxAssets.S_POPUP);
        // The shrink lasts 0.4 s and the panel is hidden before the runnable; onDialogClose is
        // called before remove() because getStage() is null once detached.
        addAction(sequence(scaleTo(0.1f, 0.1f, 0.4f, Interpolation.swingIn), Actions.visible(false),
                run(new Runnable() {
                    @Override
                    public void run() {
                        ((Menu)getStage()).onDialogClose();
                        remove();
                    }
                })
        ));
    }

    public void show() {
        GdxAssets.playSound(GdxAssets.S_POPUP);
        addAction(sequence(scaleTo(1f, 1f, 0.6f, Interpolation.swingOut),
                run(new Runnable() {
                    @Override
                    public void run() {
                        // Close, the left button, spawns as soon as the panel has grown, and go
                        // follows 0.1 s later.
                        closeButton.spawn();
                    }
                }),
                delay(0.1f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        goButton.spawn();
                    }
                })
        ));
    }

}
