/*
 * Builds a tappable button actor: a colored RectangleBlock background with a centered wrapping
 * Label, both inside an inner group that the outer group positions and shows. A click listener on
 * the inner group gives press feedback through color and scale, and forwards to the overridable
 * touchDown and clicked hooks. The block starts hidden. spawn reveals it with a slide-up and drop
 * slides it down and hides it. blink flashes the background from act, so blinking advances only
 * while this actor is acted on.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.comix.GdxAssets;

public class ActionBlock extends Group {

    private final static Color DEFAULT_COLOR = new Color(0.38039216F, 0.75686276F, 0.8627451F, 1F);
    private final static Color PRESSED_COLOR = new Color(0.3137255F, 0.5921569F, 0.67058825F, 1F);
    private final static Color BLINK_COLOR = new Color(0.7058824F, 0.8235294F, 0.92156863F, 1F);

    /**
     * Number of color switches one blink performs; at 0.1 s per switch a blink lasts 0.8 s, and
     * since the count is even it ends on DEFAULT_COLOR.
     */
    private final static int BLINK_TOTAL_SWITCH = 8;

    /**
     * Inner group holding the background and the label; it carries the listener and scales around
     * its own center, so press feedback never changes the outer block's position.
     */
    private Group button;
    private RectangleBlock buttonBack;

    private float blinkTimer;
    private int blinkCounter;
    private boolean blinking, defaultColor;

    private Label buttonText;

    public ActionBlock(float width, float height, String text, BitmapFont font) {
        setVisible(false);

        button = new Group();

        setSize(width, height);
        setBounds(0, 0, width, height);
        button.setSize(width, height);
        button.setBounds(0, 0, width, height);
        // The center origin makes the 0.9 press scale shrink the button toward its middle instead
        // of toward its lower-left corner.
        button.setOrigin(Align.center);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
        buttonText = new Label(text, labelStyle);
        buttonText.setWrap(true);
        buttonText.setAlignment(Align.center);
        // The label is inset 10 px on every side, so wrapped text keeps a margin from the
        // background edges.
        buttonText.setSize(width - 20, height - 20);
        buttonText.setPosition(10, 10);

        buttonBack = new RectangleBlock(width, height, DEFAULT_COLOR);

        button.addActor(buttonBack);
        button.addActor(buttonText);

        addActor(button);

        button.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                buttonBack.setBackgroundColor(PRESSED_COLOR);
                ActionBlock.this.button.setScale(0.9F);
                ActionBlock.this.touchDown();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                buttonBack.setBackgroundColor(DEFAULT_COLOR);
                ActionBlock.this.button.setScale(1F);
            }

            // Restoring here as well as in touchUp clears the pressed look when the pointer leaves
            // the button while still held down.
            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                super.exit(event, x, y, pointer, toActor);
                buttonBack.setBackgroundColor(DEFAULT_COLOR);
                ActionBlock.this.button.setScale(1F);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ActionBlock.this.clicked();
            }

        });

    }

    public void setText(String text) {
        buttonText.setText(text);
    }

    /**
     * Hides only the inner button, so the outer block keeps its place and its own visibility while
     * disabled.
     */
    public void setEnabled(boolean enabled) {
        button.setVisible(enabled);
    }

    public void spawn() {
        GdxAssets.playAction();
        // Starting 20 px lower and then animating up by 20 lands the block back at its original y.
        moveBy(0, -20);
        setVisible(true);
        addAction(Actions.moveBy(0, 20, .6F, Interpolation.swingOut));
    }

    public void drop() {
        addAction(Actions.sequence(Actions.moveBy(0, -80, .3F), Actions.visible(false)));
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (blinking) {
            blinkTimer -= delta;

            if (blinkTimer <= 0F) {
                // The first switch, with defaultColor false, sets BLINK_COLOR and the second sets
                // DEFAULT_COLOR, so every even switch restores the default.
                buttonBack.setBackgroundColor(defaultColor ? DEFAULT_COLOR : BLINK_COLOR);
                defaultColor = !defaultColor;
                blinkTimer = .1F;
                blinkCounter++;

                if (blinkCounter == BLINK_TOTAL_SWITCH) {
                    blinking = false;
                }
            }
        }
    }

    public void blink() {
        defaultColor = false;
        blinkTimer = .1F;
        blinkCounter = 0;
        blinking = true;
    }

    /**
     * Called after each completed click; the base version only plays the click sound, and
     * subclasses override it.
     */
    public void clicked() {
        GdxAssets.playClick();
    }

    /**
     * Empty hook called on every press before the listener's own press handling; subclasses
     * override it.
     */
    public void touchDown() {
    }

}
