/*
 * Builds the tomb scene from two atlases, and from the maze manager's valve flags and the saved
 * checkpoint, which decides whether the tomb starts open. A dragged valve is tested with
 * checkPos_0 or checkPos_1 against a socket's hitbox and placed with putPos_0 or putPos_1, which
 * record the flag and reveal grips on the safe. solved() lifts the safe and then starts the eye,
 * and moreCloser() runs showMantra, which zooms in, reveals the mantra lines, then the rise text
 * and the run button. The opened and closer flags tie populate, ready and these callbacks
 * together.
 */
package com.dravorio.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.Eye;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.Safe;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeManager;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

/**
 * Cthulhu's tomb: the safe, the two valve sockets that bring out its hidden grips, and the ways
 * to the wheel (left) and the knight puzzle (right). Solving the safe opens the tomb, and the eye
 * behind it leads to the last chase. With the opened-tomb checkpoint it starts open.
 */
public class CthulhuRoom extends UIFrame {
    private Safe safe;
    private Eye eye;
    private SimpleActor socket_0, socket_1;
    private Actor valve_0, valve_1;
    private InfoBlock title, rise;
    private InfoBlock[] mantra;
    private ActionBlock leftButton, rightButton, runButton;
    private Actor loading;
    /**
     * Set by populate from the checkpoint, or by solved(); ready reads it to choose between
     * replaying the mantra and spawning the way buttons.
     */
    private boolean opened;
    /**
     * Guard flag for showMantra, so its zoom and reveal sequence runs once even if both ready()
     * and moreCloser() reach it.
     */
    private boolean closer;

    public CthulhuRoom(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {
        TextureAtlas naAtlas = GdxAssets.getManager().get("data_na/room_13.atlas");
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_3.txt");
        BitmapFont font = GdxAssets.getFont();
        MazeManager mazeManager = GdxGame.getMazeManager();
        // Only the exact CP_3 checkpoint counts as an opened tomb here.
        opened = Prefs.getCheckpoint().equals(Prefs.CP_3);

        Actor back = new SimpleActor(naAtlas.findRegion("tomb_back"));
        back.setScale(1.25f);
        content.addActor(back);

        safe = new Safe();
        // Centres the safe on x = 640 with its bottom at y = 150; the sockets and eye are placed
        // relative to it, so it must be positioned first.
        safe.setPosition(640 - safe.getWidth() / 2, 150);
        // The eye takes the safe's size and position and is added before it, so the safe is drawn
        // over the eye until it moves away.
        eye = new Eye(safe.getWidth(), safe.getHeight());
        eye.setPosition(safe.getX(), safe.getY());
        content.addActor(eye);
        content.addActor(safe);

        socket_0 = new SimpleActor(atlas.findRegion("valve_place"));
        // The sockets sit 40 units outside the safe's left and right edges, both at y = 380.
        socket_0.setPosition(safe.getX() - socket_0.getWidth() - 40, 380);
        socket_1 = new SimpleActor(atlas.findRegion("valve_place"));
        socket_1.setPosition(safe.getX() + safe.getWidth() + 40, 380);
        // valveAt adds each socket and then its valve to content, so the valve is drawn on top of
        // its socket.
        valve_0 = valveAt(atlas, socket_0, mazeManager.valve_0_installed);
        valve_1 = valveAt(atlas, socket_1, mazeManager.valve_1_installed);

        leftButton = new ActionBlock(200, 40, Loc.getString(Loc.LEFT), font) {
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.self().switchRight(new WheelRoom(getViewport(), null));
            }
        };
        leftButton.setPosition(30, GdxViewport.BOTTOM + 30);
        addActor(leftButton);

        rightButton = new ActionBlock(200, 40, Loc.getString(Loc.RIGHT), font) {
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.self().switchLeft(new HorseRoom(getViewport(), null));
            }
        };
        rightButton.setPosition(GdxViewport.WORLD_WIDTH - rightButton.getWidth() - 30, GdxViewport.BOTTOM + 30);
        addActor(rightButton);

        title = new InfoBlock(900, 65, Loc.getString(Loc.SAFE_TITLE_0), font);
        title.setPosition(7, GdxViewport.TOP - title.getHeight() - 7);
        addActor(title);

        mantra = new InfoBlock[3];
        for (int i = 0; i < mantra.length; i++) {
            mantra[i] = new InfoBlock(760, 35, Loc.getString("mantra_" + i), font);
            mantra[i].setPosition(640 - mantra[i].getWidth() / 2, GdxViewport.TOP - 60 - 45 * i);
            mantra[i].setVisible(false);
            addActor(mantra[i]);
        }
        rise = new InfoBlock(760, 70, Loc.getString(Loc.RISE), font);
        rise.setPosition(640 - rise.getWidth() / 2, GdxViewport.BOTTOM + 90);
        rise.setVisible(false);
        addActor(rise);

        // The [BLACK] prefix is a colour markup tag for the font.
        loading = new InfoBlock(220, 35, "[BLACK]" + Loc.getString(Loc.LOADING), font);
        // Shares the left button's place; that button is already hidden whenever the run button
        // can be pressed, since both showOpened and solved hide it.
        loading.setPosition(30, GdxViewport.BOTTOM + 30);
        loading.setVisible(false);
        addActor(loading);

        runButton = new ActionBlock(240, 40, Loc.getString(Loc.RUN), font) {
            @Override
            public void clicked() {
                super.clicked();
                // Drops all input so no second click can start another load or switch while the
                // chase is prepared.
                Gdx.input.setInputProcessor(null);
                // After the rockfall the chase assets are still loaded.
                if (GdxAssets.getManager().isLoaded("data/escape.txt")) {
                    startRun();
                } else {
                    loading.setVisible(true);
                    GdxAssets.loadRun();
                    // The callback hides the loading text and starts the chase once whenLoaded
                    // runs it.
                    whenLoaded(new Runnable() {
                        @Override
                        public void run() {
                            loading.setVisible(false);
                            startRun();
                        }
                    });
                }
            }
        };
        runButton.setPosition(GdxViewport.WORLD_WIDTH - runButton.getWidth() - 30, GdxViewport.BOTTOM + 30);
        addActor(runButton);

        // An opened tomb hides its safe, sockets and buttons before the frame is finished, so they
        // never show.
        if (opened) {
            showOpened();
        }

        super.populate();
    }

    private Actor valveAt(TextureAtlas atlas, Actor socket, boolean installed) {
        Actor valve = new SimpleActor(atlas.findRegion("valve"));
        // Scales the valve so its width matches the socket's; a socket 120 wide and a valve 80
        // wide give scale 1.5. With the default origin at 0,0 the valve grows from the socket's
        // bottom-left corner.
        valve.setScale(socket.getWidth() / valve.getWidth());
        valve.setPosition(socket.getX(), socket.getY());
        // Shown only if the maze manager already records this valve, so a valve placed earlier is
        // still there when the room is rebuilt.
        valve.setVisible(installed);
        content.addActor(socket);
        content.addActor(valve);
        return valve;
    }

    /**
     * The tomb without its safe, sockets and ways out, as it stands once opened.
     */
    private void showOpened() {
        safe.setVisible(false);
        socket_0.setVisible(false);
        socket_1.setVisible(false);
        valve_0.setVisible(false);
        valve_1.setVisible(false);
        title.setVisible(false);
        leftButton.setVisible(false);
        rightButton.setVisible(false);
    }

    public boolean checkPos_0(SimpleActor actor) {
        // True only while valve 0 is not yet installed and the dragged actor's hitbox overlaps
        // socket 0; both hitboxes are in stage coordinates, so scale, rotation and parents are
        // taken into account.
        return !GdxGame.getMazeManager().valve_0_installed
                && Intersector.overlapConvexPolygons(actor.getHitbox(), socket_0.getHitbox());
    }

    public boolean checkPos_1(SimpleActor actor) {
        return !GdxGame.getMazeManager().valve_1_installed
                && Intersector.overlapConvexPolygons(actor.getHitbox(), socket_1.getHitbox());
    }

    /**
     * Records valve 0 in the maze manager so later rebuilds show it, reveals grips on the safe and
     * closes the inventory with the item that was used.
     */
    public void putPos_0(int valve) {
        valve_0.setVisible(true);
        GdxGame.getMazeManager().valve_0_installed = true;
        safe.showGrip(1, 1);
        closeInventory(valve);
        GdxAssets.playSound(GdxAssets.S_MECH_PLACE);
    }

    public void putPos_1(int valve) {
        valve_1.setVisible(true);
        GdxGame.getMazeManager().valve_1_installed = true;
        safe.showGrip(2, 3);
        closeInventory(valve);
        GdxAssets.playSound(GdxAssets.S_MECH_PLACE);
    }

    /**
     * Called by the safe once every grip is open.
     */
    public void solved() {
        GdxAssets.playSound(GdxAssets.S_TOMB_OPENED);
        Prefs.setCheckpoint(Prefs.CP_3);
        opened = true;
        // As actions these take effect on the next act, while the title is hidden at once.
        leftButton.addAction(Actions.visible(false));
        rightButton.addAction(Actions.visible(false));
        title.setVisible(false);
        // The sockets and valves fade while the safe rises, as showOpened leaves the tomb.
        for (Actor actor : new Actor[]{socket_0, socket_1, valve_0, valve_1}) {
            // Each fades over 2 seconds and is then hidden, so it stops drawing and receiving
            // touches; the fade lasts as long as the safe's rise.
            actor.addAction(Actions.sequence(Actions.fadeOut(2f), Actions.visible(false)));
        }
        // The safe rises 700 units over 2 seconds and is then hidden; only after that does the eye
        // start, so it opens in plain view.
        safe.addAction(Actions.sequence(
                Actions.moveBy(0, 700, 2f, Interpolation.smooth),
                Actions.visible(false),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        eye.start();
                    }
                })
        ));
    }

    /**
     * Called by the eye once open: the zoom, the mantra and the rising, then the way to run.
     */
    public void moreCloser() {
        // With a 1.2 second pause the lines appear at 0, 1.2 and 2.4 seconds, and the rise text
        // and run button at 3.6 seconds.
        showMantra(1.2f);
    }

    /**
     * Runs once; an opened tomb shows it all at once, with no pause between the lines.
     */
    private void showMantra(float pause) {
        if (closer) {
            return;
        }
        closer = true;
        GdxAssets.playSound(GdxAssets.S_ZOOM);
        // Sets content's origin to the eye's centre, so the 1.3 zoom closes in on the eye; the
        // mantra and rise blocks were added outside content and do not zoom.
        content.setOrigin(eye.getX() + eye.getWidth() / 2, eye.getY() + eye.getHeight() / 2);
        content.addAction(Actions.scaleTo(1.3f, 1.3f, 1.5f, Interpolation.smooth));
        addAction(Actions.sequence(
                Actions.run(showing(mantra[0])), Actions.delay(pause),
                Actions.run(showing(mantra[1])), Actions.delay(pause),
                Actions.run(showing(mantra[2])), Actions.delay(pause),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        rise.setVisible(true);
                        runButton.spawn();
                    }
                })
        ));
    }

    /**
     * Wraps the reveal in a Runnable, so each line becomes visible when the sequence reaches it
     * rather than when the sequence is built.
     */
    private Runnable showing(final Actor actor) {
        return new Runnable() {
            @Override
            public void run() {
                actor.setVisible(true);
            }
        };
    }

    private void startRun() {
        // Stops the room's music before leaving; CthulhuRun starts its own chase music in
        // populate.
        GdxAssets.stopMusic(GdxAssets.M_MUS_3);
        GdxGame.self().switchLeft(new CthulhuRun(getViewport(), null));
    }

    @Override
    public void ready() {
        super.ready();
        // An opened tomb skips solved(), so the eye is started here, and the mantra is replayed
        // with no pause.
        if (opened) {
            showMantra(0);
            eye.start();
        } else {
            // A closed tomb offers only the two ways out; the run button is spawned later by
            // showMantra.
            leftButton.spawn();
            rightButton.spawn();
        }
    }
}
