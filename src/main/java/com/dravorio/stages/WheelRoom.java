/*
 * Runs the wheel puzzle: twelve sectors around a wheel must be pressed in ORDER, after which two
 * flaps slide apart and expose a valve that can be collected into the inventory. Each sector has a
 * separate invisible 80×80 hit box whose SectorListener lights the sector on press and, on
 * release, either advances orderPos or resets the whole chain. Solving sets wheelSolved on the
 * maze manager, and populate reads that flag to rebuild the room already opened. Prefs.DEBUG_MODE
 * decides whether state and navigation go through DebugGame or GdxGame.
 */
package com.dravorio.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.Inventory;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.debug.DebugGame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class WheelRoom extends UIFrame {

    // sector indices in the order they must be pressed
    private static final int[] ORDER = { 5, 10, 11, 8, 3, 0, 1, 9, 6, 2, 7, 4 };

    private Actor hero, topFlap, bottomFlap;
    private Actor[] sectors, boxes;
    private ActionBlock rightButton;
    private Actor valve;
    /**
     * Number of sectors pressed correctly so far, and also the index into ORDER of the next
     * expected sector, running from 0 to 12.
     */
    private int orderPos;

    public WheelRoom(Viewport viewport, MazeNode node) {super(viewport, node);}

    @Override
    public void populate() {
        TextureAtlas backAtlas = GdxAssets.getManager().get("data_na/room_13.atlas");
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_3.txt");

        Actor bg = new SimpleActor(backAtlas.findRegion("puzzle_1_back"));
        bg.setScale(1.25f);
        content.addActor(bg);

        Actor wheel = new SimpleActor(atlas.findRegion("wheel"));
        wheel.setTouchable(Touchable.disabled);
        wheel.setPosition(340, 196);

        valve = new SimpleActor(atlas.findRegion("valve"));
        // Centres the valve on the wheel, then shrinks it about its own centre and drops it 20
        // units.
        valve.setPosition(wheel.getX() + wheel.getWidth() / 2 - valve.getWidth() / 2,
                          wheel.getY() + wheel.getHeight() / 2 - valve.getHeight() / 2);
        valve.setOrigin(Align.center);
        valve.setScale(0.65f);
        valve.moveBy(0, -20);

        topFlap = new SimpleActor(atlas.findRegion("top_flap"));
        topFlap.setPosition(wheel.getX() + wheel.getWidth() / 2 - topFlap.getWidth() / 2,
                wheel.getY() + wheel.getHeight() / 2 - 26);
        topFlap.setTouchable(Touchable.disabled);

        bottomFlap = new SimpleActor(atlas.findRegion("bottom_flap"));
        bottomFlap.setPosition(wheel.getX() + wheel.getWidth() / 2 - bottomFlap.getWidth() / 2,
                wheel.getY() + wheel.getHeight() / 2 - bottomFlap.getHeight() + 24);
        bottomFlap.setTouchable(Touchable.disabled);

        // Draw order matters here: the valve goes first, then the flaps that cover it, then the
        // wheel on top. The wheel and flaps ignore touches, so taps reach the valve once it has a
        // listener.
        content.addActor(valve);
        content.addActor(bottomFlap);
        content.addActor(topFlap);
        content.addActor(wheel);

        addSectors();

        hero = new SimpleActor(atlas.findRegion("gg_back"));
        hero.setPosition(900, -360);
        hero.setScale(1.5f);
        hero.setTouchable(Touchable.disabled);
        content.addActor(hero);

        rightButton = new ActionBlock(240, 40, Loc.getString(Loc.BACK), GdxAssets.getFont()) {
            @Override
            public void clicked() {
                super.clicked();
                if (Prefs.DEBUG_MODE)
                    DebugGame.self().switchLeft(new CthulhuRoom(getViewport(), null));
                else
                    GdxGame.self().switchLeft(new CthulhuRoom(getViewport(), null));
            }
        };
        // Pins the right edge at x = 1250, 30 units above the viewport bottom.
        rightButton.setPosition(1250 - rightButton.getWidth(), GdxViewport.BOTTOM + 30);
        addActor(rightButton);

        // Runs after the room's content and back button but before the info block, so UIFrame's
        // buttons and overlay sit between them in draw order.
        super.populate();

        InfoBlock infoBlock = new InfoBlock(900, 35, Loc.getString(Loc.WHEEL_TITLE), GdxAssets.getFont());
        infoBlock.setPosition(7, GdxViewport.TOP - infoBlock.getHeight() - 7);
        addActor(infoBlock);

        boolean solved;
        if (Prefs.DEBUG_MODE) solved = DebugGame.getMazeManager().wheelSolved;
        else solved = GdxGame.getMazeManager().wheelSolved;
        // A solved room is rebuilt in its final state: the valve is already taken, the sectors are
        // lit, the hit boxes are inert, and the flaps jump straight to the 90-unit offsets that
        // openFlaps would animate.
        if (solved) {
            valve.setVisible(false);
            infoBlock.setVisible(false);
            for (int i = 0; i < boxes.length; i++) {
                boxes[i].clearListeners();
                boxes[i].setTouchable(Touchable.disabled);
                // Queued after the alpha(0) from addSectors; both are instant and run in order, so
                // the sector ends fully visible.
                sectors[i].addAction(Actions.alpha(1));
            }
            topFlap.moveBy(0, 90);
            bottomFlap.moveBy(0, -90);
        }
    }

    private void addSectors() {
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_3.txt");

        // sectors and boxes both hold 12 entries and share indices, and the loops elsewhere use
        // either length for both arrays.
        sectors = new Actor[12];
        for (int i = 0; i < sectors.length; i++) {
            sectors[i] = new SimpleActor(atlas.findRegion("sector", i));
            // Sectors start invisible and are faded in only by presses or by the solved state.
            sectors[i].addAction(Actions.alpha(0));
            content.addActor(sectors[i]);
        }

        // Positions run clockwise from the top: indices 0 and 11 sit at y = 600, and 5 and 6 sit
        // at the bottom.
        sectors[0].setPosition(632, 600);
        sectors[1].setPosition(700, 552);
        sectors[2].setPosition(750, 487);
        sectors[3].setPosition(746, 353);
        sectors[4].setPosition(698, 260);
        sectors[5].setPosition(632, 229);
        sectors[6].setPosition(509, 230);
        sectors[7].setPosition(412, 263);
        sectors[8].setPosition(376, 356);
        sectors[9].setPosition(378, 484);
        sectors[10].setPosition(414, 552);
        sectors[11].setPosition(508, 600);

        boxes = new Actor[12];
        for (int i = 0; i < sectors.length; i++) {
            Actor hitBox = new Actor();
            hitBox.setSize(80, 80);
            // Each box is centred on its sector, and the nudges below then shift some of them;
            // indices 7 and 10 keep the centred position.
            hitBox.setPosition(
                    sectors[i].getX() + sectors[i].getWidth() / 2 - hitBox.getWidth() / 2,
                    sectors[i].getY() + sectors[i].getHeight() / 2 - hitBox.getHeight() / 2);
            content.addActor(hitBox);
            boxes[i] = hitBox;
            hitBox.addListener(new SectorListener(i));
        }

        boxes[0].moveBy(-15, 5);
        boxes[1].moveBy(0, -5);
        boxes[2].moveBy(5, -15);
        boxes[3].moveBy(10, 15);
        boxes[4].moveBy(-5, 5);
        boxes[5].moveBy(-20, -5);
        boxes[6].moveBy(20, -5);
        boxes[8].moveBy(0, 15);
        boxes[9].moveBy(-5, -15);
        boxes[11].moveBy(15, 5);
    }

    private class SectorListener extends ClickListener {

        private int index;

        public SectorListener(int index) {
            this.index = index;
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Clearing first stops a fade that is still running from fighting the new fade-in.
            sectors[index].clearActions();
            sectors[index].addAction(Actions.alpha(1, 0.1f));
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            check();
            super.touchUp(event, x, y, pointer, button);
        }

        private void check() {
            // The pressed sector stays lit and the chain advances. Once all 12 match, every hit
            // box loses its listener and its touch, which also keeps ORDER from being indexed at
            // 12.
            if (ORDER[orderPos] == index) {
                orderPos++;
                if (orderPos == ORDER.length) {
                    for (int i = 0; i < boxes.length; i++) {
                        boxes[i].clearListeners();
                        boxes[i].setTouchable(Touchable.disabled);
                    }
                    openFlaps();
                } else
                    Gdx.app.log(GdxGame.TAG, "Next is " + ORDER[orderPos]);

                GdxAssets.playCircleCorrect();
            } else {
                // A wrong press fades the pressed sector. If there was progress, every sector from
                // ORDER[orderPos] back to ORDER[0] fades and orderPos resets: after 5 and 10
                // (orderPos 2), pressing 3 fades 11, 10 and 5. With no progress, only a click
                // sound plays.
                sectors[index].clearActions();
                sectors[index].addAction(Actions.alpha(0, 0.1f));
                if (orderPos > 0) {
                    for (int i = orderPos; i >= 0; i--) {
                        sectors[ORDER[i]].clearActions();
                        sectors[ORDER[i]].addAction(Actions.alpha(0, 0.1f));
                    }
                    orderPos = 0;
                    GdxAssets.playSound(GdxAssets.S_CIRCLE_WRONG);
                } else
                    GdxAssets.playCircleClick();
            }
        }
    }

    private void openFlaps() {
        topFlap.addAction(Actions.moveBy(0, 90, 1.4f, Interpolation.bounceOut));
        bottomFlap.addAction(Actions.moveBy(0, -90, 1.4f, Interpolation.bounceOut));
        GdxAssets.playSound(GdxAssets.S_CIRCLE_OPEN);
        valve.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GdxAssets.playSound(GdxAssets.S_PICK);
                // Raised to the top of content so it flies over the flaps and the wheel.
                valve.setZIndex(1000);
                // Removing the listener makes the pickup happen once.
                valve.clearListeners();
                valve.addAction(Actions.sequence(
                        Actions.parallel(
                                Actions.moveTo(995, GdxViewport.TOP - 150, 0.5f),
                                Actions.scaleTo(0.4f, 0.4f, 0.5f)),
                        Actions.visible(false)));

                // The valve is added to the static Inventory.content and wheelSolved is set at tap
                // time, before the flight animation finishes.
                Inventory.content.add(MazeNode.TREASURE_VALVE_0);
                if (Prefs.DEBUG_MODE) DebugGame.getMazeManager().wheelSolved = true;
                else GdxGame.getMazeManager().wheelSolved = true;
            }
        });
    }

    @Override
    public void ready() {
        super.ready();
        // The hero drifts 40 units left from (900, -360) over 2.6 s as the room starts.
        hero.addAction(Actions.moveBy(-40, 0, 2.6f, Interpolation.smooth));
        rightButton.spawn();
    }
}
