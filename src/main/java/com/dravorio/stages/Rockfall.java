/*
 * Builds the rockfall ending scene: rocks and the hero tumble down together while a framed inset
 * fades in over them, with the ending title, a caption and a restart button on top. populate
 * creates the actors and starts the animation itself, so it plays from the moment populate runs;
 * ready only spawns the restart button. Adding order decides drawing order, and the actors added
 * after super.populate come last so they draw above the rest. Restart starts a music track and
 * sends the player to a new CthulhuRoom, switching up in debug mode and down otherwise.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.BlackBars;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.debug.DebugGame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class Rockfall extends SimpleFrame
{

    private Actor hero;
    private Actor rock0;
    private Actor rock1;
    private Actor rock2;
    private Actor rock3;
    private Actor rock4;
    private Group subFrame;
    private ActionBlock againButton;

    public Rockfall(Viewport viewport, MazeNode node)
    {
        super(viewport, node);
    }

    @Override
    public void populate()
    {
        TextureAtlas naAtlas = GdxAssets.getManager().get("data_na/escape.atlas");
        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");

        BitmapFont font = GdxAssets.getFont();

        Actor back = new SimpleActor(naAtlas.findRegion("rockfall_back"));
        back.setScale(1.25f);
        content.addActor(back);

        hero = new SimpleActor(atlas.findRegion("rockfall_hero"));
        hero.setScale(1.25f);

        rock0 = new SimpleActor(atlas.findRegion("rock", 0));
        rock0.setPosition(90, 590);
        // Rocks 0 and 2 turn about their centres; the other rocks and the hero keep the default
        // bottom-left origin, so their smaller turns swing about that corner.
        rock0.setOrigin(Align.center);

        rock1 = new SimpleActor(atlas.findRegion("rock", 1));
        rock1.setPosition(380, 635);
        // Drawing order is back, rock1, rock0, rock3, rock4, hero, then rock2, so rock2 falls in
        // front of the hero and the other rocks behind.
        content.addActor(rock1);
        content.addActor(rock0);

        rock2 = new SimpleActor(atlas.findRegion("rock", 2));
        rock2.setPosition(650, 440);
        rock2.setOrigin(Align.center);

        rock3 = new SimpleActor(atlas.findRegion("rock", 3));
        rock3.setPosition(950, 460);
        content.addActor(rock3);

        rock4 = new SimpleActor(atlas.findRegion("rock", 4));
        rock4.setPosition(880, -20);
        content.addActor(rock4);

        content.addActor(hero);
        content.addActor(rock2);

        // The ending is recorded before the count is read for the title, which is added later so
        // it draws above the caption.
        Prefs.openEnding(Prefs.END_ROCKFALL);

        InfoBlock endTitle = new InfoBlock(520, 35, String.format(Loc.getString(Loc.END), Prefs.getOpenedEndingCount()), font);
        endTitle.setPosition(30, GdxViewport.BOTTOM + 30);

        subFrame = new Group();
        subFrame.setVisible(false);

        Actor frameContent = new SimpleActor(naAtlas.findRegion("rockfall_frame"));
        // The group takes the inset image's size, so the BlackBars border is built to the same
        // width and height.
        subFrame.setSize(frameContent.getWidth(), frameContent.getHeight());
        subFrame.setPosition(450, GdxViewport.BOTTOM + 7);
        BlackBars borders = new BlackBars(subFrame.getWidth(), subFrame.getHeight());
        subFrame.addActor(frameContent);
        subFrame.addActor(borders);

        super.populate();

        // To show subFrame over all other actors
        addActor(subFrame);

        // Every fall runs for 3 s with smooth easing, and the inset starts fading in at 2.8 s,
        // just before the rocks settle.
        runAnimation();

        InfoBlock infoBlock = new InfoBlock(760, 70, Loc.getString(Loc.ROCKFALL_TITLE), font);
        infoBlock.setPosition(30, GdxViewport.TOP - 30 - infoBlock.getHeight());
        addActor(infoBlock);

        addActor(endTitle);

        againButton = new ActionBlock(240, 40, Loc.getString(Loc.RESTART), font)
        {
            @Override
            public void clicked()
            {
                super.clicked();

                // The track starts before the switch to the new room.
                GdxAssets.playMusic(GdxAssets.M_MUS_3);

                // Debug mode switches up through DebugGame; otherwise armInt is set on the game
                // before switching down to the new room.
                if (Prefs.DEBUG_MODE) {
                    DebugGame.self().switchUp(new CthulhuRoom(getViewport(), null));
                } else {
                    GdxGame.self().armInt = true;
                    GdxGame.self().switchDown(new CthulhuRoom(getViewport(), null));
                }
            }
        };
        againButton.setPosition(GdxViewport.WORLD_WIDTH - againButton.getWidth() - 30, GdxViewport.BOTTOM + 30);
        addActor(againButton);

        GdxAssets.stopMusic(GdxAssets.M_MUS_CHASE);

        GdxAssets.playSound(GdxAssets.S_ENDING_ROCKS);
        GdxAssets.playSound(GdxAssets.S_DEATH);
    }

    private void runAnimation()
    {
        rock0.addAction(parallel(
                rotateBy(-90, 3, Interpolation.smooth),
                moveBy(-40, -300, 3, Interpolation.smooth)
        ));

        rock1.addAction(parallel(
                rotateBy(20, 3, Interpolation.smooth),
                moveBy(-40, -440, 3, Interpolation.smooth)
        ));

        rock2.addAction(parallel(
                rotateBy(-110, 3, Interpolation.smooth),
                moveBy(-50, -340, 3, Interpolation.smooth)
        ));

        rock3.addAction(parallel(
                rotateBy(15, 3, Interpolation.smooth),
                moveBy(70, 10, 3, Interpolation.smooth)
        ));

        rock4.addAction(parallel(
                rotateBy(-5, 3, Interpolation.smooth),
                moveBy(50, 0, 3, Interpolation.smooth)
        ));

        hero.addAction(parallel(
                rotateBy(10, 3, Interpolation.smooth),
                moveBy(-60, -340, 3, Interpolation.smooth)
        ));

        // Alpha is set to 0 before the group becomes visible, so it never shows at full opacity;
        // it then fades to full over 1.5 s, ending at 4.3 s.
        subFrame.addAction(sequence(
                delay(2.8f),
                alpha(0),
                Actions.visible(true),
                alpha(1, 1.5f)
        ));
    }

    @Override
    public void ready()
    {
        super.ready();

        // The restart button is spawned once the frame reports ready.
        againButton.spawn();
    }

}
