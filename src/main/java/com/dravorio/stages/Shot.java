/*
 * Builds the screen shown after a shot into a neighbouring room. It adds a scaled background to
 * the content group, a text block near the top left and a Next button near the bottom right, and
 * Next hands both room numbers to GdxGame.checkShot. The SimpleFrame constructor calls populate,
 * so the button is built then but only spawned in ready, once the frame has focus.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;

/**
 * The shot into a neighbouring room. Next resolves it through GdxGame.checkShot.
 */
public class Shot extends SimpleFrame {
    /**
     * populate runs inside super(), before these two are assigned, so the click handler reads them
     * only when Next is tapped, by which time the constructor has set them.
     */
    private int fromRoom;
    private int toRoom;
    /**
     * Assigned in populate during super(); it has no initializer, since one would run after
     * super() and reset it to null before ready spawns it.
     */
    private ActionBlock nextButton;

    public Shot(Viewport viewport, MazeNode node, int fromRoom, int toRoom) {
        super(viewport, node);
        this.fromRoom = fromRoom;
        this.toRoom = toRoom;
    }

    @Override
    public void populate() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_2.atlas");
        Actor back = new SimpleActor(atlas.findRegion("shot_back"));
        back.setScale(1.25f);
        content.addActor(back);

        BitmapFont font = GdxAssets.getFont();
        InfoBlock infoBlock = new InfoBlock(760, 70, Loc.getString(Loc.GUN_SHOT), font);
        // Kept 30 units in from the left edge and 30 below GdxViewport.TOP, whatever height the
        // block takes.
        infoBlock.setPosition(30, GdxViewport.TOP - infoBlock.getHeight() - 30);
        addActor(infoBlock);

        nextButton = new ActionBlock(240, 40, Loc.getString(Loc.NEXT), font) {
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.self().checkShot(fromRoom, toRoom);
            }
        };
        nextButton.setPosition(GdxViewport.WORLD_WIDTH - nextButton.getWidth() - 30, GdxViewport.BOTTOM + 30);
        addActor(nextButton);

        super.populate();
    }

    @Override
    public void ready() {
        super.ready();
        nextButton.spawn();
    }
}
