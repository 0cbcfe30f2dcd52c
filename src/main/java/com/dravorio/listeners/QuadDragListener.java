/*
 * Drag behaviour for the quad pieces of Gate_2_Puzzle. The isA flag tells the stage which of two
 * piece kinds this item is. An accepted drop plays a placement sound at once, then shrinks, fades
 * and hides the item, strips its listeners and has the stage show the matching block. Rejected
 * drops, and drops on other stages, snap back like any inventory item.
 */
package com.dravorio.listeners;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.stages.Gate_2_Puzzle;

public class QuadDragListener extends InventoryDragListener {

    /**
     * Stays false when the two-argument constructor is used.
     */
    private boolean isA;

    public QuadDragListener(float baseX, float baseY){
        super(baseX,baseY);
    }

    public QuadDragListener(float baseX, float baseY, boolean isA){
        super(baseX,baseY);
        this.isA = isA;
    }

    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer) {

        if (event.getStage() instanceof Gate_2_Puzzle) {

            final SimpleActor actor = (SimpleActor) event.getTarget();
            final Gate_2_Puzzle stage = (Gate_2_Puzzle) event.getStage();

            // isA is passed to both the placement check and showBlock, so the same flag decides
            // which slot is checked and which block appears.
            if (stage.blockInstalled(actor, isA)) {
                actor.addAction(Actions.sequence(
                        Actions.scaleBy(-0.1f, -0.1f, 0.15f),
                        Actions.alpha(0,0.15f),
                        Actions.visible(false),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                actor.clearListeners();
                                stage.showBlock(isA);
                            }
                        })
                ));
                // The sound plays as soon as the drop is accepted, not after the 0.3 s hide
                // animation.
                GdxAssets.playSound(GdxAssets.S_MECH_PLACE);
            } else {
                super.dragStop(event, x, y, pointer);
            }
        } else {
            super.dragStop(event, x, y, pointer);
        }

    }
}
