/*
 * Opening comic panel of the intro. It shows a scaled background and two bordered picture panels
 * that drop in from above the top edge on a timed schedule, with a caption and Next/Skip buttons.
 * populate builds everything and starts the docks music. ready spawns the buttons and queues the
 * panel slide-ins on the content group. Either button cancels that queue, swaps the music and
 * hands over to Intro_0_1 (to the left) or the menu (upward).
 */
package com.dravorio.intro;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.BlackBars;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.stages.Menu;
import com.dravorio.stages.SimpleFrame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;

public class Intro_0_0 extends SimpleFrame {

    /**
     * Each panel is a group holding its picture plus a BlackBars border of the same size;
     * subFrame_0 is added to content first, so subFrame_1 draws over it where they overlap.
     */
    private Group subFrame_0;
    private Group subFrame_1;

    private ActionBlock nextButton;
    private ActionBlock skipButton;

    /**
     * Resting y of each panel, read in populate before the panels are parked off screen, then used
     * by ready as the slide-in targets.
     */
    private float y0;
    private float y1;

    public Intro_0_0(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/intro_1.atlas");

        Actor back = new SimpleActor(atlas.findRegion("intro", 0));
        back.setScale(1.25f);
        content.addActor(back);

        subFrame_1 = new Group();
        Actor frame_1 = new SimpleActor(atlas.findRegion("intro_00_hero"));
        subFrame_1.setSize(frame_1.getWidth(), frame_1.getHeight());
        // Pins the panel's right edge at x=1220 and its top edge 60 below GdxViewport.TOP,
        // whatever the region size.
        subFrame_1.setPosition(1220 - subFrame_1.getWidth(), GdxViewport.TOP - 60 - subFrame_1.getHeight());
        BlackBars borders_1 = new BlackBars(subFrame_1.getWidth(), subFrame_1.getHeight());
        subFrame_1.addActor(frame_1);
        subFrame_1.addActor(borders_1);

        subFrame_0 = new Group();
        Actor frame_0 = new SimpleActor(atlas.findRegion("intro_00_ship"));
        subFrame_0.setSize(frame_0.getWidth(), frame_0.getHeight());
        // Sits left of subFrame_1 with a 25-unit overlap and is lowered by 15% of its own height;
        // a 400-high panel ends 60 below subFrame_1's bottom.
        subFrame_0.setPosition(subFrame_1.getX() - subFrame_0.getWidth() + 25, subFrame_1.getY() - subFrame_0.getHeight()*0.15f);
        BlackBars borders = new BlackBars(subFrame_0.getWidth(), subFrame_0.getHeight());
        subFrame_0.addActor(frame_0);
        subFrame_0.addActor(borders);
        content.addActor(subFrame_0);

        content.addActor(subFrame_1);

        // remember the target positions, then park both panels above the top edge until they slide in
        y0 = subFrame_0.getY();
        y1 = subFrame_1.getY();
        // moveTo without a duration is an action applied when the group next acts, so the y0/y1
        // reads above still see the resting positions.
        subFrame_0.addAction(Actions.moveTo(subFrame_0.getX(), GdxViewport.TOP));
        subFrame_1.addAction(Actions.moveTo(subFrame_1.getX(), GdxViewport.TOP));

        BitmapFont font = GdxAssets.getFont();

        InfoBlock infoBlock = new InfoBlock(780, 140, Loc.getString(Loc.INTRO_00), font);
        infoBlock.setPosition(30, GdxViewport.TOP - infoBlock.getHeight() - 30f);

        this.addActor(infoBlock);

        nextButton = new ActionBlock(240, 40, Loc.getString(Loc.NEXT), font) {
            @Override
            public void clicked() {
                super.clicked();
                // Cancels the pending slide-in sequence on content so its runnables cannot fire
                // after leaving; the storm music started here is what the later intro frames stop.
                Intro_0_0.this.content.clearActions();
                GdxAssets.stopMusic(GdxAssets.M_DOCKS);
                GdxAssets.playMusic(GdxAssets.M_STORM);
                GdxGame.self().switchLeft(new Intro_0_1(Intro_0_0.this.getViewport(), null));
            }
        };
        nextButton.setPosition(GdxViewport.WORLD_WIDTH - nextButton.getWidth() - 30, GdxViewport.BOTTOM + 30);
        this.addActor(nextButton);

        skipButton = new ActionBlock(240, 40, Loc.getString(Loc.SKIP), font) {
            @Override
            public void clicked() {
                super.clicked();
                Intro_0_0.this.content.clearActions();
                GdxAssets.stopMusic(GdxAssets.M_DOCKS);
                GdxAssets.playMusic(GdxAssets.M_BEACH);
                GdxGame.self().switchUp(new Menu(Intro_0_0.this.getViewport(), null));
            }
        };
        skipButton.setPosition(30, GdxViewport.BOTTOM + 30);
        this.addActor(skipButton);

        GdxAssets.playMusic(GdxAssets.M_DOCKS);

        super.populate();
    }

    @Override
    public void ready() {
        // Next appears at once and Skip 0.4 s later.
        super.ready();
        addAction(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                nextButton.spawn();
            }
        }), Actions.delay(0.4f), Actions.run(new Runnable() {
            @Override
            public void run() {
                skipButton.spawn();
            }
        })));

        // 1.8 s after ready the sail sound plays and subFrame_0 swings down to y0 over 1.4 s; 2.0
        // s after that subFrame_1 follows to y1, with swingOut overshooting slightly before it
        // settles.
        content.addAction(Actions.sequence(Actions.delay(1.8f), Actions.run(new Runnable() {
            @Override
            public void run() {
                GdxAssets.playSound(GdxAssets.S_SAIL);
                subFrame_0.addAction(Actions.moveTo(subFrame_0.getX(), y0, 1.4f, Interpolation.swingOut));
            }
        }), Actions.delay(2.0f), Actions.run(new Runnable() {
            @Override
            public void run() {
                subFrame_1.addAction(Actions.moveTo(subFrame_1.getX(), y1, 1.4f, Interpolation.swingOut));
            }
        })));
    }
}
