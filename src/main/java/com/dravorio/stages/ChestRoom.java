/*
 * Runs a chest-cracking screen: a centred chest, a back button, a hack button and a look button
 * that opens a treasure popup. A press on hack locks further presses and asks the chest to check;
 * checkCorrect and checkWrong take the result, either advancing the check count or freeing the
 * lock after a delay. Once enough checks pass, the chest opens, hack is hidden and look spawns 0.8
 * s later. movingDone wakes the chest and spawns back, then hack.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.Chest;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.popups.TreasurePopup;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;

public class ChestRoom extends UIFrame {

    private Chest chest;
    private ActionBlock backButton;
    private ActionBlock hackButton;
    private ActionBlock lookButton;
    /**
     * Set by hack() and cleared only by checkWrong after its delay or through setButtonLock;
     * checkCorrect leaves it set, so a run of correct checks blocks new hack presses.
     */
    private boolean buttonLock;

    public ChestRoom(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override public void populate() {

        final BitmapFont font = GdxAssets.getFont();
        final TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_11.atlas");

        Actor back = new SimpleActor(atlas.findRegion("back_chest"));
        back.setScale(1.25f);
        chest = new Chest();
        // Centred horizontally on x 640 and dropped 100 units below the vertical centre 480.
        chest.setPosition(640f - chest.getWidth() / 2f, 480f - chest.getHeight() / 2f - 100f);
        content.addActor(back);
        content.addActor(chest);

        backButton = new ActionBlock(240f, 40f, Loc.getString(Loc.BACK), font) {
            @Override public void clicked() {
                super.clicked();
                GdxGame.self().returnFromChest();
            }
        };
        backButton.setPosition(30f, GdxViewport.BOTTOM + 30f);
        addActor(backButton);

        hackButton = new ActionBlock(240f, 40f, Loc.getString(Loc.HACK), font) {
            // Overrides touchDown rather than clicked, so the hack fires on press, not on release.
            @Override public void touchDown() {
                super.touchDown();
                hack();
            }
        };
        hackButton.setPosition(870f, 345f);
        addActor(hackButton);

        lookButton = new ActionBlock(240f, 40f, Loc.getString(Loc.LOOK), font) {
            @Override public void clicked() {
                super.clicked();
                // Closes inventory 0 and calls onDialogOpen before the popup is added to the stage
                // root, so it sits above every frame actor; the look button then hides itself so
                // it can't open a second popup.
                closeInventory(0);
                TreasurePopup popup = new TreasurePopup(MazeNode.TREASURE_BLOCK_B);
                popup.setPosition(640f - popup.getWidth() / 2f, 480f - popup.getHeight() / 2f);
                popup.show();
                onDialogOpen();
                getRoot().addActor(popup);
                lookButton.setVisible(false);
            }
        };
        lookButton.setPosition(640f - lookButton.getWidth() / 2f, 580f);
        addActor(lookButton);

        super.populate();

        InfoBlock infoBlock = new InfoBlock(900, 65, Loc.getString(Loc.CHEST_TITLE), font);
        infoBlock.setPosition(7f, GdxViewport.TOP - infoBlock.getHeight() - 7f);
        addActor(infoBlock);
    }

    public void hack() {
        // Presses while a check is under way return here without touching the chest.
        if(buttonLock)
            return;

        buttonLock = true;
        chest.check();
    }

    public void setButtonLock(boolean buttonLock) {
        this.buttonLock = buttonLock;
    }

    public void checkCorrect() {
        // Each call below 5 advances currentCheck by one and starts the next check; at 5 or more
        // the chest opens instead. For example, from 3, two more correct results reach 5 and a
        // third opens it.
        if(chest.currentCheck < 5) {
            chest.currentCheck++;
            chest.check();
        } else {
            hackButton.setVisible(false);
            chest.open();

            addAction(Actions.sequence(
                    Actions.delay(0.8f),
                    Actions.run(new Runnable() {
                @Override public void run() {
                    lookButton.spawn();
                }
            })));


        }
    }

    public void checkWrong() {
        chest.miss();

        // The one-second delay keeps hack presses ignored while the miss plays out.
        addAction(Actions.sequence(
                Actions.delay(1f),
                Actions.run(new Runnable() {
                    @Override public void run() {
                        buttonLock = false;
                    }
                }))
        );
    }

    @Override public void movingDone() {
        super.movingDone();

        chest.openEyes();
        chest.idle();
        // Back spawns 1.3 s after arrival and hack 0.2 s later, at 1.5 s; look isn't spawned here,
        // only once the chest opens.
        addAction(Actions.sequence(
                Actions.delay(1.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        backButton.spawn();
                    }
                }),
                Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        hackButton.spawn();
                    }
                })
        ));
    }
}
