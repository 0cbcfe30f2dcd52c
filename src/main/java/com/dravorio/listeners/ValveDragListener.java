/*
 * Drag behaviour for valve items in the CthulhuRoom stage. On release the room checks two
 * positions in turn, and the first one that accepts the actor wins. The valve then shrinks, fades,
 * hides and loses its listeners, after which the room records valveNum at that position. If
 * neither position accepts it, or on any other stage, the valve snaps back like a normal inventory
 * item.
 */
package com.dravorio.listeners;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dravorio.actors.SimpleActor;
import com.dravorio.stages.CthulhuRoom;

public class ValveDragListener extends InventoryDragListener {

    /**
     * Passed to putPos_0 or putPos_1 so the room knows which valve was placed.
     */
    private int valveNum;

    public ValveDragListener(float baseX, float baseY, int valveNum){
        super(baseX,baseY);
        this.valveNum = valveNum;
    }

    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer) {

        if (event.getStage() instanceof CthulhuRoom) {

            final SimpleActor actor = (SimpleActor) event.getTarget();
            final CthulhuRoom stage = (CthulhuRoom) event.getStage();

            // Position 0 is checked first, so an actor that both checks would accept always goes
            // to position 0.
            if (stage.checkPos_0(actor)) {
                actor.addAction(Actions.sequence(
                        Actions.scaleBy(-0.1f, -0.1f, 0.15f),
                        Actions.alpha(0,0.15f),
                        Actions.visible(false),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                actor.clearListeners();
                                // putPos_0 runs only after the 0.3 s hide animation, once
                                // listeners are cleared so the valve can't be picked up again.
                                stage.putPos_0(valveNum);
                            }
                        })
                ));
            } else if (stage.checkPos_1(actor)) {
                actor.addAction(Actions.sequence(
                        Actions.scaleBy(-0.1f, -0.1f, 0.15f),
                        Actions.alpha(0,0.15f),
                        Actions.visible(false),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                actor.clearListeners();
                                // Same sequence as position 0, but the valve is recorded at
                                // position 1.
                                stage.putPos_1(valveNum);
                            }
                        })
                ));
            } else {
                // Neither position accepted the valve, so it plays the put sound and returns to
                // its base slot.
                super.dragStop(event, x, y, pointer);
            }
        } else {
            super.dragStop(event, x, y, pointer);
        }

    }
}
