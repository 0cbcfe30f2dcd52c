/*
 * Builds the last intro comic frame: a background, plus a group holding a barrel and a seagull
 * that rocks and sways forever, caption blocks, and a single Next button that leads to Menu.
 * Animations start in populate; ready spawns the button.
 */
package com.dravorio.intro;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.stages.Menu;
import com.dravorio.stages.SimpleFrame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;

public class Intro_4 extends SimpleFrame {

    private ActionBlock nextButton;

    public Intro_4(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {

        TextureAtlas atlas = GdxAssets.getManager().get("data/intro_0.txt");
        TextureAtlas atlasNa = GdxAssets.getManager().get("data_na/intro_1.atlas");

        Actor background = new SimpleActor(atlasNa.findRegion("intro", 6));
        background.setScale(1.25f);
        Actor barrel = new SimpleActor(atlas.findRegion("intro_6"));
        // The barrel and seagull share a Group, so the group's rocking and sway move both
        // together. The seagull is added first, so the barrel draws over it.
        Group barrelGroup = new Group();
        // Sizing the group to the barrel makes the origin (width/2, 0) the barrel's bottom centre,
        // which is the pivot for the rocking.
        barrelGroup.setSize(barrel.getWidth(), barrel.getHeight());
        barrelGroup.setOrigin(barrelGroup.getWidth()/2,0);
        Actor seaGull = new SimpleActor(atlas.findRegion("intro_6",1));
        // This position is relative to the group, not the stage.
        seaGull.setPosition(20, 350);
        barrelGroup.addActor(seaGull);
        barrelGroup.addActor(barrel);
        barrelGroup.setPosition(30, 250);

        content.addActor(background);
        content.addActor(barrelGroup);

        //Info block
        BitmapFont font = GdxAssets.getFont();
        InfoBlock infoBlock = new InfoBlock(780, 130, Loc.getString(Loc.INTRO_5), font);
        // Anchored 30 units from the right and top edges.
        infoBlock.setPosition(GdxViewport.WORLD_WIDTH-infoBlock.getWidth()-30, GdxViewport.TOP - 30-infoBlock.getHeight());
        addActor(infoBlock);

        nextButton = new ActionBlock(240,40, Loc.getString(Loc.NEXT),font){
            @Override
            public void clicked() {
                super.clicked();

                // Goes straight to Menu, with no fade and no music change.
                GdxGame.self().switchUp(new Menu(getViewport(),null));
            }
        };
        nextButton.setPosition(GdxViewport.WORLD_WIDTH-nextButton.getWidth()-30,GdxViewport.BOTTOM+30);
        addActor(nextButton);


        // Angles go 0→3→0→-3→0 over 3 s steps, so each 12 s cycle ends where it began and the
        // rotation never drifts.
        barrelGroup.addAction(Actions.forever(Actions.sequence(
                Actions.rotateBy(3,3),
                Actions.rotateBy(-3,3),
                Actions.rotateBy(-3,3),
                Actions.rotateBy(3,3))));
        // The instant 40-unit shift moves the start to x = 70; the sway then goes to 50 and back
        // to 70 every 12 s.
        barrelGroup.moveBy(40,0);
        barrelGroup.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-20,0,6),Actions.moveBy(20,0,6))));

        // A bottom-centre origin makes the seagull tilt ±8° about its base, layered on top of the
        // group's own rocking.
        seaGull.setOrigin(seaGull.getWidth()/2,0);
        seaGull.addAction(Actions.forever(Actions.sequence(
                Actions.rotateBy(-8,3),
                Actions.rotateBy(8,3),
                Actions.rotateBy(8,3),
                Actions.rotateBy(-8,3))));

        super.populate();

        // This block is added after super.populate, unlike the other caption block, and sits 7
        // units from the left and top edges.
        InfoBlock infoBlockMiddle = new InfoBlock(450, 35, Loc.getString(Loc.INTRO_4), font);
        infoBlockMiddle.setPosition(7, GdxViewport.TOP -7- infoBlockMiddle.getHeight());
        addActor(infoBlockMiddle);
    }

    @Override
    public void ready() {
        super.ready();

        // Next is the only button in this frame.
        nextButton.spawn();
    }
}
