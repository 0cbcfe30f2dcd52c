/*
 * Builds an ending scene in which a hero shakes between animated jaws, marks the ending as opened
 * and offers a restart. populate places the background, hero group, jaws and tongue inside
 * content, starts their looping actions, stops both dungeon tracks and plays two sounds. It adds
 * the ending title, the restart button and the text block to the frame itself. The constructor may
 * replace the text block's message, and ready reveals the restart button, so both depend on
 * populate having already filled their fields.
 */
package com.dravorio.stages;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class Dagon extends SimpleFrame {
    private ActionBlock againButton;
    private InfoBlock infoBlock;

    public Dagon(Viewport viewport, MazeNode node, boolean altText) {
        super(viewport, node);

        // infoBlock is assigned only in populate, after super.populate(). Because the field has no
        // initializer, it keeps that value once the superclass constructor returns, and this line
        // relies on it having been set by then.
        if(altText) {
            infoBlock.setText(Loc.getString(Loc.DAGON_ROOM_ALT));
        }
    }

    @Override
    public void populate() {
        TextureAtlas atlas_1 = GdxAssets.getManager().get("data/room_1.txt");
        TextureAtlas atlas_2 = GdxAssets.getManager().get("data_na/room_2.atlas");

        // Add actors
        Actor back = new SimpleActor(atlas_2.findRegion("back"));

        // The top jaw reuses the bottom jaw image. The flip is done on a copy, so the atlas region
        // given to bottomJaw stays unflipped.
        TextureRegion jawRegion = new TextureRegion(atlas_1.findRegion("bottom_jaw"));
        jawRegion.flip(true, true);

        Actor topJaw = new SimpleActor(jawRegion);
        // Places the flipped jaw flush with the top edge of the world.
        topJaw.setPosition(0, GdxViewport.WORLD_HEIGHT - topJaw.getHeight());

        Actor bottomJaw = new SimpleActor(atlas_1.findRegion("bottom_jaw"));

        Actor tongue = new SimpleActor(atlas_1.findRegion("tongue"));
        // Centres the tongue on x = 640 and sinks it 20 units below y = 0.
        tongue.setPosition(640.0f - tongue.getWidth() / 2.0f, -20.0f);

        Group heroGroup = new Group();

        Actor hero = new SimpleActor(atlas_1.findRegion("hero"));
        heroGroup.setSize(hero.getWidth(), hero.getHeight());
        heroGroup.setPosition(640.0f - heroGroup.getWidth() / 2.0f, 0.0f);

        BitmapFont font = GdxAssets.getFont();

        Actor scream = new SimpleActor(atlas_1.findRegion("scream"));
        // The scream's position is in heroGroup's local coordinates, so it moves with the hero's
        // shaking.
        scream.setPosition(390.0f, 430.0f);
        scream.setScale(0.8f, 0.7f);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;

        Label screamText = new Label(Loc.getString(Loc.SCREAM), labelStyle);
        screamText.setWrap(true);
        screamText.setAlignment(Align.center);
        // The label takes scream's unscaled size, because the 0.8/0.7 scale only changes how
        // scream is drawn. It is then shifted 30 left and 10 down from scream.
        screamText.setSize(scream.getWidth(), scream.getHeight());
        screamText.setPosition(scream.getX() - 30.f, scream.getY() - 10.f);

        heroGroup.addActor(hero);
        heroGroup.addActor(scream);
        heroGroup.addActor(screamText);

        // The order of adding sets the drawing order: the background first, then the hero, with
        // the jaws and tongue drawn over the hero.
        content.addActor(back);
        content.addActor(heroGroup);
        content.addActor(topJaw);
        content.addActor(bottomJaw);
        content.addActor(tongue);

        // Add animations
        topJaw.addAction(forever(sequence(
                moveBy(0.0f, 30.0f, 3.0f, Interpolation.swing),
                moveBy(0.0f, -30.0f, 3.0f, Interpolation.swing)
        )));

        // This mirrors the top jaw: while that jaw rises 30, this one sinks 30. The gap widens by
        // 60 over 3 s and closes again, giving a 6 s cycle.
        bottomJaw.addAction(forever(sequence(
                moveBy(0.0f, -30.0f, 3.0f, Interpolation.swing),
                moveBy(0.0f, 30.0f, 3.0f, Interpolation.swing)
        )));

        // Both branches of the parallel last 6 s (2 × 3 s and 4 × 1.5 s), so forever restarts them
        // together and the side sway stays in step with the bob.
        tongue.addAction(forever(parallel(
                sequence(
                        moveBy(0.0f, -20.0f, 3.0f, Interpolation.swing),
                        moveBy(0.0f, 20.0f, 3.0f, Interpolation.swing)
                ),
                sequence(
                        moveBy(20.0f, 0.0f, 1.5f),
                        moveBy(-20.0f, 0.0f, 1.5f),
                        moveBy(20.0f, 0.0f, 1.5f),
                        moveBy(-20.0f, 0.0f, 1.5f)
                )
        )));

        // The six steps sum to zero on both axes (x: 5 − 10 + 5 − 5 + 10 − 5, y: 0 + 5 − 5 + 5 + 0
        // − 5). Each 2.4 s loop therefore returns the group to its start, and the shaking never
        // drifts.
        heroGroup.addAction(forever(sequence(
                moveBy(5.0f, 0.0f, 0.4f),
                moveBy(-10.0f, 5.0f, 0.4f),
                moveBy(5.0f, -5.0f, 0.4f),
                moveBy(-5.0f, 5.0f, 0.4f),
                moveBy(10.0f, 0.0f, 0.4f),
                moveBy(-5.0f, -5.0f, 0.4f)
        )));

        // Open ending
        Prefs.openEnding(Prefs.END_DAGON_ROOM);

        // The ending is opened before the count is read, so the number in the title is taken after
        // that update. The END string is used as a format with the count as its argument.
        InfoBlock endTitle = new InfoBlock(520, 35, String.format(Loc.getString(Loc.END), Prefs.getOpenedEndingCount()), font);
        endTitle.setPosition(30, GdxViewport.BOTTOM + 30);
        // The title and restart button go onto the frame directly, not into content, so they are
        // outside the animated scene group.
        addActor(endTitle);

        againButton = new ActionBlock(240, 40, Loc.getString(Loc.RESTART), font) {
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.self().restartGame();
            }
        };
        againButton.setPosition(GdxViewport.WORLD_WIDTH - againButton.getWidth() - 30, GdxViewport.BOTTOM + 30);
        addActor(againButton);

        //Play sound
        GdxAssets.stopMusic(GdxAssets.M_DUNGEON);
        GdxAssets.stopMusic(GdxAssets.M_DUNGEON_2);

        GdxAssets.playSound(GdxAssets.S_ENDING_DAGON);
        GdxAssets.playSound(GdxAssets.S_DEATH);

        super.populate();

        // The text block is created after super.populate(). When altText is set, the constructor
        // later overwrites this message.
        infoBlock = new InfoBlock(920, 120, Loc.getString(Loc.DAGON_ROOM), font);
        infoBlock.setPosition(7, GdxViewport.TOP - infoBlock.getHeight() - 7);
        addActor(infoBlock);
    }

    @Override
    public void ready() {
        super.ready();

        // againButton is set only in populate, so ready must be called after it.
        againButton.spawn();
    }
}
