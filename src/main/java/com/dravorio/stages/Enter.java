/*
 * Builds the opening frame: a scaled background, a text block in the top-right corner and a Next
 * button that starts the game when clicked. The button is created in populate and shown in ready,
 * so those calls must run in that order.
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

public class Enter extends SimpleFrame {
    private ActionBlock nextButton;

    public Enter(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_1.atlas");

        Actor back = new SimpleActor(atlas.findRegion("move_down"));
        back.setScale(1.25f);
        content.addActor(back);

        BitmapFont font = GdxAssets.getFont();

        InfoBlock infoBlock = new InfoBlock(740, 120, Loc.getString(Loc.ENTER), font);
        // Right-aligns the 740×120 block 30 units in from the right and top edges.
        infoBlock.setPosition(GdxViewport.WORLD_WIDTH - infoBlock.getWidth() - 30, GdxViewport.TOP - infoBlock.getHeight() - 30);
        addActor(infoBlock);

        nextButton = new ActionBlock(240, 40, Loc.getString(Loc.NEXT), font) {
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.self().startGame();
            }
        };
        // Bottom-right placement, 30 units in from the right edge and above BOTTOM, matching the
        // buttons on the ending frames.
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
