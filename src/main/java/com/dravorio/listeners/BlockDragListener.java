/*
 * Drag behaviour for a block item in the Puzzle_15 stage. On release it asks the stage whether the
 * block was dropped in place. If it was, the block shrinks, fades and hides, loses its listeners
 * and unlocks the door. Any other drop, or any drop on another stage, uses the normal inventory
 * snap-back.
 */
package com.dravorio.listeners;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dravorio.actors.SimpleActor;
import com.dravorio.stages.Puzzle_15;

public class BlockDragListener extends InventoryDragListener {


    public BlockDragListener(float baseX, float baseY){
        super(baseX,baseY);
    }

    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer) {

        // On any other stage the item behaves like a plain inventory item.
        if (event.getStage() instanceof Puzzle_15) {

            final SimpleActor actor = (SimpleActor) event.getTarget();
            final Puzzle_15 stage = (Puzzle_15) event.getStage();

            if (stage.blockInstalled(actor)) {
                actor.addAction(Actions.sequence(
                        Actions.scaleBy(-0.1f, -0.1f, 0.15f),
                        Actions.alpha(0,0.15f),
                        Actions.visible(false),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Listeners are cleared so the hidden block can't be dragged
                                // again. unlockDoor runs only after the 0.3 s shrink-and-fade
                                // finishes.
                                actor.clearListeners();
                                stage.unlockDoor();
                            }
                        })
                ));
            } else {
                // On a successful drop super.dragStop is skipped, so the put sound and the return
                // to the base slot don't happen.
                super.dragStop(event, x, y, pointer);
            }
        } else {
            super.dragStop(event, x, y, pointer);
        }

    }
}
