/*
 * Base drag behaviour for inventory items. On grab it records where the pointer holds the item,
 * enlarges the item by 0.1 and plays a pick sound. While dragging, the item follows the pointer,
 * clamped to a play area. On release it plays a put sound and animates back to its base slot.
 * Subclasses override dragStop to take over successful drops.
 */
package com.dravorio.listeners;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxViewport;

public class InventoryDragListener extends DragListener {

    /**
     * The pointer's position inside the actor at grab time, kept between dragStart and the later
     * drag calls.
     */
    private float offsetX, offsetY;
    /**
     * The home position the item returns to after an unaccepted drop.
     */
    private float baseX, baseY;

    public InventoryDragListener(float baseX, float baseY){
        this.baseX = baseX;
        this.baseY = baseY;
    }


    @Override
    public void dragStart(InputEvent event, float x, float y, int pointer) {

        Actor actor = event.getTarget();
        // we're storing the relative X/Y coordinates (within the dragged actor) when we grab it.
        offsetX = event.getStageX() - actor.getX();
        // Example: a grab at stage (500,300) on an actor at (450,280) gives offset (50,20), so the
        // actor keeps that grip instead of jumping its corner to the pointer.
        offsetY = event.getStageY() - actor.getY();

        // The +0.1 scale on pickup is undone by the -0.1 at the start of the dragStop sequence.
        actor.addAction(Actions.scaleBy(0.1f, 0.1f, 0.15f));

        GdxAssets.playSound(GdxAssets.S_PICK);


    }

    @Override
    public void drag(InputEvent event, float x, float y, int pointer) {
        // when we drag, simply offset the new position.
        float newX = event.getStageX() - offsetX;
        float newY = event.getStageY() - offsetY;

        Actor actor = event.getTarget();

        // Clamp range: x from 156 to 1492 - width, y from BOTTOM + 14 to TOP - height - 14. For a
        // 100-wide item x stays within 156..1392, so a computed newX of 50 becomes 156.
        final float borderLeft = 156;
        final float borderRight = 1492 - actor.getWidth();
        final float borderTop = GdxViewport.TOP - actor.getHeight()-14;
        final float borderBottom = GdxViewport.BOTTOM+14;

        if (newX < borderLeft)
            newX = borderLeft;
        else if (newX > borderRight)
            newX = borderRight;
        if (newY > borderTop)
            newY = borderTop;
        else if (newY < borderBottom)
            newY = borderBottom;

        actor.setPosition(newX, newY);
    }

    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer) {
        super.dragStop(event, x, y, pointer);

        GdxAssets.playSound(GdxAssets.S_PUT);

        Actor actor = event.getTarget();

        // The item shrinks back by 0.1, fades out, jumps to base, drops a further 0.5 in scale
        // while invisible, reappears, then grows 0.5 with swingOut. Starting at scale 1 the path
        // is 1.1 → 1.0 → 0.5 → 1.0, so the net change is zero and the item pops in at home.
        actor.addAction(Actions.sequence(Actions.scaleBy(-0.1f, -0.1f, 0.15f),
                Actions.alpha(0, 0.15f),
                Actions.moveTo(baseX, baseY),
                Actions.scaleBy(-0.5f, -0.5f),
                Actions.alpha(1),
                Actions.scaleBy(0.5f, 0.5f, 0.2f, Interpolation.swingOut))
        );


    }
}
