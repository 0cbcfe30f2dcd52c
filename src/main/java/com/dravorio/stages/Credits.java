/*
 * Shows closing credits: eleven localized lines are stacked in one group that starts below the
 * screen and scrolls up once the frame has finished moving in, and the only button ends the game.
 * populate() builds the group and the button, ready() spawns the button, and movingDone() starts
 * the scroll.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;

public class Credits extends SimpleFrame {

    private ActionBlock backButton;
    private Group group;

    public Credits(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override public void populate() {

        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_13.atlas");
        Actor back = new SimpleActor(atlas.findRegion("credits_back"));
        back.setScale(1.25f);
        content.addActor(back);

        final BitmapFont font = GdxAssets.getFont();
        group = new Group();
        group.setWidth(400f);
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
        float gY = 0f;
        // Lines are placed bottom-up from credits_10 to credits_0, so credits_0 ends on top and
        // the text reads 0 to 10 downward. Each step adds the label height plus 12, plus 66 more
        // above credits_10 and 22 more above 8, 6, 4 and 2 to split sections; the final gY becomes
        // the group height.
        for(int i = 10; i >= 0; i--) {
            Label label = new Label(Loc.getString("credits_" + i), labelStyle);
            label.setWrap(true);
            label.setAlignment(Align.center);
            label.setWidth(group.getWidth());
            label.setY(gY);
            group.addActor(label);
            gY += label.getHeight() + 12f;
            if(i == 10)
                gY += 66f;
            else if(i == 8 || i == 6 || i == 4 || i == 2)
                gY += 22f;
        }
        group.setHeight(gY);
        // The centring fixes only x, at 640 - 200 = 440; y is overwritten below to BOTTOM -
        // height, so the block starts with its top edge level with BOTTOM.
        group.setPosition(640f - group.getWidth() / 2f, 480f - group.getHeight() / 2f);
        // The 1.1 scale is applied around the group's centre rather than its corner.
        group.setOrigin(Align.center);
        group.setScale(1.1f);
        group.setY(GdxViewport.BOTTOM - group.getHeight());
        content.addActor(group);

        backButton = new ActionBlock(240f, 40f, Loc.getString(Loc.TO_MENU), font) {
            @Override public void clicked() {
                super.clicked();
                GdxGame.self().endGame();
            }
        };
        backButton.setPosition(GdxViewport.WORLD_WIDTH - backButton.getWidth() - 30f, GdxViewport.BOTTOM + 30f);
        addActor(backButton);

        super.populate();
    }

    @Override public void ready() {
        super.ready();

        backButton.spawn();
    }

    @Override public void movingDone() {
        super.movingDone();
        // A linear move from the starting y up to 230 over 15 seconds, begun only once the frame
        // has finished moving in.
        group.addAction(Actions.moveTo(group.getX(), 230f, 15f));
    }
}
