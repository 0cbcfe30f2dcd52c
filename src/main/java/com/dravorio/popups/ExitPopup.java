/*
 * Asks the player to confirm leaving the game on a UIFrame stage. The panel is built collapsed at
 * one tenth scale from the room_4 popup background. show() grows it, spawns yes and then no, and
 * only at the end gives input to the stage. Yes calls endGame on the game object directly. No runs
 * close(), which drops input, shrinks and hides the panel, notifies the UIFrame, clears the
 * children and removes the group.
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
import com.dravorio.comix.GdxGame;
import com.dravorio.stages.UIFrame;
import com.dravorio.utils.Loc;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class ExitPopup extends Group {

    private ActionBlock yesButton;
    private ActionBlock noButton;

    public ExitPopup() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_4.atlas");
        BitmapFont font = GdxAssets.getFont();

        Actor back = new SimpleActor(atlas.findRegion("popup_back"));
        setSize(back.getWidth(), back.getHeight());
        setOrigin(Align.center);
        setScale(0.1f);

        FrameBorders borders = new FrameBorders(getWidth(), getHeight());

        noButton = new ActionBlock(240, 40, Loc.getString(Loc.NO), font) {
            @Override
            public void clicked() {
                super.clicked();
                close();
            }
        };
        // No takes the bottom-right spot with 30 margins and yes is placed 15 to its left, so no
        // must be positioned first.
        noButton.setPosition(getWidth() - noButton.getWidth() - 30, 30);

        yesButton = new ActionBlock(240, 40, Loc.getString(Loc.YES), font) {
            @Override
            public void clicked() {
                super.clicked();
                // Ends the game without running close(), so neither the shrink animation nor
                // onDialogClose happens on this path.
                GdxGame.self().endGame();
            }
        };
        yesButton.setPosition(noButton.getX() - 15 - yesButton.getWidth(), 30);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
        Label label = new Label(Loc.getString(Loc.EXIT_CONFIRM), labelStyle);
        label.setWrap(true);
        label.setAlignment(Align.center);
        label.setSize(450, 250f);
        // The text wraps within the 450 by 250 box at (415, 150) in panel coordinates.
        label.setPosition(415, 150);

        addActor(back);
        addActor(label);
        addActor(yesButton);
        addActor(noButton);
        addActor(borders);
    }

    public void close() {
        // Input is switched off as soon as closing starts, so no click reaches a button during the
        // 0.4 s shrink; in this class only show() sets it again.
        Gdx.input.setInputProcessor(null);
        GdxAssets.playSound(GdxAssets.S_POPUP);
        addAction(sequence(scaleTo(0.1f, 0.1f, 0.4f, Interpolation.swingIn), Actions.visible(false), run(new Runnable() {
            @Override
            public void run() {
                ((UIFrame)getStage()).onDialogClose();
                // clear() drops children, actions and listeners. It runs after onDialogClose,
                // which still needs getStage(), and before remove() detaches the group.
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
                        yesButton.spawn();
                    }
                }),
                delay(0.1f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        noButton.spawn();
                        GdxAssets.playSound(GdxAssets.S_TIP);
                        // Input goes to the stage only after both buttons have spawned, so no
                        // click lands while the panel is still growing; if the group is on no
                        // stage, getStage() is null and input stays off.
                        Gdx.input.setInputProcessor(getStage());
                    }
                })
        ));
    }
}
