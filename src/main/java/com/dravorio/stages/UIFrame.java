/*
 * Adds the shared on-screen controls (exit, inventory and a map button) on top of a SimpleFrame,
 * and runs the inventory slide and the exit dialog with its dimming overlay. Each animated
 * transition first sets Gdx input to null and hands it back to this stage from a run action at its
 * end, so taps and keys are ignored mid-animation. The inventory field doubles as the open flag:
 * it is non-null from the tap that opens it until the closing slide finishes. exitDialog likewise
 * stays set until onDialogClose's fade completes, so exitTap either creates the popup or calls its
 * close.
 */
package com.dravorio.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.Inventory;
import com.dravorio.actors.SimpleRectangle;
import com.dravorio.actors.UIButton;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.popups.ExitPopup;
import com.dravorio.utils.MazeNode;

public class UIFrame extends SimpleFrame {

    private SimpleRectangle black;
    private Inventory inventory;
    private UIButton mapButton;
    private ExitPopup exitDialog;

    public UIFrame(Viewport viewport, MazeNode node) {super(viewport, node);}

    @Override
    public void populate() {
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_1.txt");

        Actor exit = new UIButton(atlas.findRegion("b_exit"), 0.45f) {
            @Override
            public void clicked() {
                super.clicked();
                exitTap();
            }
        };
        // Buttons are placed relative to GdxViewport.TOP so they stay pinned below the top edge;
        // exit and inventory share one row, and the map button sits 110 units below exit.
        exit.setPosition(1120, GdxViewport.TOP - 180);
        addActor(exit);

        mapButton = new UIButton(atlas.findRegion("b_map"), 0.46f) {
            @Override
            public void clicked() {
                super.clicked();
                if (node != null)
                    GdxGame.self().goToMap(node.roomNumber);
            }
        };
        mapButton.setPosition(1122, GdxViewport.TOP - 290);
        // Stays hidden until refreshMapIcon finds the treasure map in the inventory or
        // spawnMapIcon reveals it.
        mapButton.setVisible(false);
        addActor(mapButton);

        Actor inv = new UIButton(atlas.findRegion("b_inventory"), 0.45f) {
            @Override
            public void clicked() {
                super.clicked();
                inventoryTap();
            }
        };
        inv.setPosition(1026, GdxViewport.TOP - 180);
        addActor(inv);

        // dims the frame while a dialog is shown
        black = new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0, 0, 0, 0));
        black.setVisible(false);
        // Added after the buttons so that, when faded in, it draws over them; the exit popup is
        // added above it later.
        addActor(black);

        refreshMapIcon();

        super.populate();
    }

    private void exitTap() {
        if (exitDialog != null)
            exitDialog.close();
        else {
            Gdx.input.setInputProcessor(null);
            // Any open inventory slides shut before the popup appears.
            closeInventory(0);
            exitDialog = new ExitPopup();
            // Centres the popup on the point (640, 480): a popup 400 wide lands at x = 440.
            exitDialog.setPosition(
                640 - exitDialog.getWidth() / 2,
                480 - exitDialog.getHeight() / 2
            );
            exitDialog.show();
            onDialogOpen();

            // Added to the root after the overlay, so it draws above the dimmed frame.
            getRoot().addActor(exitDialog);
        }
    }

    private void inventoryTap() {
        // Input is cut before either branch; the opening path restores it when the slide ends, and
        // the closing path restores it inside closeInventory.
        Gdx.input.setInputProcessor(null);
        GdxAssets.playSound(GdxAssets.S_INVENTORY);
        if (inventory == null) {
            inventory = new Inventory();
            inventory.setPosition(1266, 0);
            getRoot().addActor(inventory);
            // The inventory starts at x = 1266, and the whole root slides left by its width minus
            // 14 to reveal it; a panel 300 wide moves everything 286 units left. closeInventory
            // reverses the same distance.
            getRoot().addAction(Actions.sequence(
                Actions.moveBy(-inventory.getWidth() + 14f, 0, 0.5f, Interpolation.smooth),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        inventory.onOpen();
                        Gdx.input.setInputProcessor(UIFrame.this);
                    }
                })
            ));
        } else
            closeInventory(0);
    }

    private void refreshMapIcon() {
        // Inventory.content is static, so a map picked up in any room shows the button on the next
        // populate; contains with false compares by equals rather than identity.
        if (node != null)
            if (Inventory.content.contains(MazeNode.TREASURE_MAP, false))
                mapButton.setVisible(true);
    }

    public void spawnMapIcon() {
        // Shrinks by 0.4 and then grows back by 0.4 with an overshooting ease, so the button ends
        // at its prior scale (1.0 → 0.6 → 1.0).
        mapButton.scaleBy(-0.4f, -0.4f);
        mapButton.setVisible(true);
        mapButton.addAction(Actions.scaleBy(0.4f, 0.4f, 0.4f, Interpolation.swingOut));
    }

    public boolean isInventoryOpen() {
        return inventory != null;
    }

    /**
     * removeContent is passed through to Inventory.onClose once the slide back has ended.
     */
    public void closeInventory(final int removeContent) {
        if (inventory == null)
            return;

        getRoot().addAction(Actions.sequence(
            Actions.moveBy(inventory.getWidth() - 14f, 0, 0.5f, Interpolation.smooth),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    // Guards against a second queued close reaching this point after the first has
                    // already torn the inventory down; input is restored either way.
                    if (inventory != null) {
                        inventory.onClose(removeContent);
                        inventory.clear();
                        inventory.remove();
                        inventory = null;
                    }
                    Gdx.input.setInputProcessor(UIFrame.this);
                }
            })
        ));
    }

    public void onDialogOpen() {
        // Resetting alpha to zero first makes each fade start from fully transparent, even if an
        // earlier fade-out was cut short.
        black.setColor(new Color(0, 0, 0, 0));
        black.setVisible(true);
        black.addAction(Actions.alpha(0.6f, 0.3f));
    }

    public void onDialogClose() {
        // exitDialog is cleared only after the 0.3 s fade, so a tap during the fade still finds
        // the old dialog.
        black.addAction(Actions.sequence(
            Actions.alpha(0.0f, 0.3f),
            Actions.visible(false),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    exitDialog = null;
                    Gdx.input.setInputProcessor(UIFrame.this);
                }
            })
        ));
    }

    @Override
    public boolean keyUp(int keyCode) {
        switch (keyCode) {
            case Keys.I:
            case Keys.TAB:
                inventoryTap();
                return true;
            case Keys.Q:
            case Keys.ESCAPE:
                exitTap();
                return true;
            case Keys.M:
            case Keys.SPACE:
                // M or Space opens the map only under the same condition that shows the map
                // button; otherwise the key falls through to the base handler.
                if (node != null)
                    if (Inventory.content.contains(MazeNode.TREASURE_MAP, false)) {
                        GdxGame.self().goToMap(node.roomNumber);
                        return true;
                    }
                return super.keyUp(keyCode);
            default:
                return super.keyUp(keyCode);
        }
    }
}
