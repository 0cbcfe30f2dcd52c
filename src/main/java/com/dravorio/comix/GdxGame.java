/*
 * Runs the game as a libGDX application that holds at most two scene2d stages: the current room
 * (background) and an incoming one (foreground). Navigation methods ask the MazeManager for the
 * target node, pick a stage class from the checkpoint and the node's type, and pass it to one of
 * the switch methods. Each switch method turns off input and slides both stage roots together.
 * When the slide ends it sets focusChanged, and the next render disposes the old stage, promotes
 * the incoming one, calls ready() on it and gives it input. A Platform object, which may be null,
 * shows ads and handles purchases.
 */
package com.dravorio.comix;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.intro.Intro_0_0;
import com.dravorio.stages.ChestRoom;
import com.dravorio.stages.Dagon;
import com.dravorio.stages.Gate_2_Puzzle;
import com.dravorio.stages.Level_1_Room_0;
import com.dravorio.stages.Level_1_Room_1;
import com.dravorio.stages.Level_1_Room_2;
import com.dravorio.stages.Level_2_Room_0;
import com.dravorio.stages.Level_2_Room_1;
import com.dravorio.stages.Level_2_Room_2;
import com.dravorio.stages.Loader;
import com.dravorio.stages.Map;
import com.dravorio.stages.Menu;
import com.dravorio.stages.Options;
import com.dravorio.stages.Pit;
import com.dravorio.stages.Puzzle_15;
import com.dravorio.stages.RoomFrame;
import com.dravorio.stages.Shoggot;
import com.dravorio.stages.Shot;
import com.dravorio.stages.SimpleFrame;
import com.dravorio.stages.UIFrame;
import com.dravorio.stages.Walk;
import com.dravorio.utils.MazeManager;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class GdxGame extends ApplicationAdapter {
    
    /**
     * Slide durations in seconds; the fast vertical value is used only by switchUpFast and
     * switchDownFast, which serve the map.
     */
    private static final float HORIZONTAL_MOVE_DUR = 1.4f;
    private static final float VERTICAL_MOVE_DUR = 1.4f;
    private static final float VERTICAL_MOVE_DUR_FAST = 0.6f;
    
    /**
     * Log tag, also used by GdxViewport.resize.
     */
    public static final String TAG = "L-Q-GAME";
    
    private OrthographicCamera camera;
    private Viewport viewport;

    // Current room
    private Stage background;
    // Incoming room
    private Stage foreground;
    // Room changed flag
    private boolean focusChanged;
    // Maze state
    private MazeManager mazeManager;
    // Ads and purchases controller
    private Platform platform;
    // Show ad flags
    public boolean armVideo;
    /**
     * Both ad flags are read and cleared by showAd; restartGame arms the interstitial one.
     */
    public boolean armInt;
    // Game played during session
    public boolean gamePlayed;

    /**
     * The platform may be null; every method that uses it checks first, so ads and purchases
     * become no-ops.
     */
    public GdxGame(Platform platform) {
        this.platform = platform;
    }

    /**
     * Casts the running listener, so it only works once Gdx.app exists and this class is the
     * application listener; the static getters below rely on it.
     */
    public static GdxGame self() {
        return (GdxGame)Gdx.app.getApplicationListener();
    }

    public static Viewport getViewport() {
        return self().viewport;
    }

    public static MazeManager getMazeManager() {
        return self().mazeManager;
    }

    @Override
    public void create() {
        // Starts with only the Loader as foreground and no background. startIntro must run before
        // removeLoader or any switch method, because those use background.
        camera = new OrthographicCamera();
        viewport = new FillViewport(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, camera);
        foreground = new Loader(viewport);
        mazeManager = new MazeManager();
        // Required for Android phone Back key listener
        Gdx.input.setCatchBackKey(true);
    }

    /**
     * The video ad is requested before the interstitial. Each flag is cleared only after its
     * request, so with a null platform both flags stay armed.
     */
    public void showAd() {
        if(platform != null) {
            if(armVideo) {
                platform.showAd(true);
                armVideo = false;
            }
            if(armInt) {
                platform.showAd(false);
                armInt = false;
            }
        }
    }

    /**
     * Builds the intro as the background behind the loader; removeLoader later disposes the loader
     * and hands input to this intro.
     */
    public void startIntro() {
        background = new Intro_0_0(viewport, null);
        ((Loader)foreground).hide();
    }

    public void removeLoader() {
        // Disposes and nulls the loader so that drawFrames stops acting on it and drawing it.
        foreground.dispose();
        foreground = null;
        Gdx.input.setInputProcessor(background);
        ((SimpleFrame)background).ready();
    }

    /**
     * The maze is restarted first so that go(0, 1, false) returns the start node. Checkpoint CP_1
     * begins in Level_2_Room_2, any other checkpoint in Level_1_Room_0.
     */
    public void startGame() {
        mazeManager.restart();
        if (Prefs.getCheckpoint().equals(Prefs.CP_1)) {
            switchUp(new Level_2_Room_2(viewport, mazeManager.go(0, 1, false)));
        } else {
            switchUp(new Level_1_Room_0(viewport, mazeManager.go(0, 1, false)));
        }
    }

    /**
     * Stops every dungeon track this class starts, switches to beach music and slides down to the
     * menu.
     */
    public void endGame() {
        gamePlayed = true;
        GdxAssets.stopMusic(GdxAssets.M_DUNGEON);
        GdxAssets.stopMusic(GdxAssets.M_DUNGEON_2);
        GdxAssets.stopMusic(GdxAssets.M_MUS_3);
        GdxAssets.stopMusic(GdxAssets.M_MUS_FINAL);
        GdxAssets.playMusic(GdxAssets.M_BEACH);
        switchDown(new Menu(viewport, null));
    }

    /**
     * Like startGame, but it also updates the stage prefs, arms an interstitial ad, starts the
     * level music and slides down instead of up.
     */
    public void restartGame() {
        Prefs.updateStageVar();
        mazeManager.restart();
        armInt = true;
        if (Prefs.getCheckpoint().equals(Prefs.CP_1)) {
            GdxAssets.playMusic(GdxAssets.M_DUNGEON_2);
            switchDown(new Level_2_Room_2(viewport, mazeManager.go(0, 1, false)));
        } else {
            GdxAssets.playMusic(GdxAssets.M_DUNGEON);
            switchDown(new Level_1_Room_0(viewport, mazeManager.go(0, 1, false)));
        }
    }

    public void startRandomRoom() {
        if (Prefs.getCheckpoint().equals(Prefs.CP_1)) {
            GdxAssets.playMusic(GdxAssets.M_DUNGEON_2);
        } else {
            GdxAssets.playMusic(GdxAssets.M_DUNGEON);
        }
        // Marks the node as visited before showing it. A roomType outside 0 to 2 hits default, so
        // no switch starts and the current stage stays.
        MazeNode node = mazeManager.getRandomNode();
        node.visited = true;
        if (Prefs.getCheckpoint().equals(Prefs.CP_1)) {
            switch (node.roomType) {
                case 0:
                    switchUp(new Level_2_Room_0(viewport, node));
                    break;
                case 1:
                    switchUp(new Level_2_Room_1(viewport, node));
                    break;
                case 2:
                    switchUp(new Level_2_Room_2(viewport, node));
                    break;
                default:
                    break;
            }
        } else {
            switch (node.roomType) {
                case 0:
                    switchUp(new Level_1_Room_0(viewport, node));
                    break;
                case 1:
                    switchUp(new Level_1_Room_1(viewport, node));
                    break;
                case 2:
                    switchUp(new Level_1_Room_2(viewport, node));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Plays the shot sound and slides in a Shot stage that carries the source and target room
     * indexes.
     */
    public void shootToRoom(int fromRoom, int toRoom) {
        GdxAssets.playSound(GdxAssets.S_BANG);
        switchLeft(new Shot(viewport, null, fromRoom, toRoom));
    }

    public void goToPuzzle_15(int fromRoom) {
        // The result is discarded; this go(fromRoom, 0, false) call pairs with the back() call in
        // returnFromPuzzle_15, which supplies the node the room is rebuilt from.
        mazeManager.go(fromRoom, 0, false);
        switchDown(new Puzzle_15(viewport, null));
    }

    public void returnFromPuzzle_15() {
        MazeNode node = mazeManager.back();
        // Always rebuilds Level_1_Room_1, whatever the node's roomType.
        switchUp(new Level_1_Room_1(viewport, node));
    }

    public void goToGate_2(int fromRoom) {
        mazeManager.go(fromRoom, 0, false);
        switchUp(new Gate_2_Puzzle(viewport, null));
    }

    public void returnFromGate_2() {
        MazeNode node = mazeManager.back();
        // Always rebuilds Level_2_Room_0 on return.
        switchDown(new Level_2_Room_0(viewport, node));
    }

    public void goToChest(int fromRoom) {
        GdxAssets.playSound(GdxAssets.S_CHEST_INTRO);
        mazeManager.go(fromRoom, 0, false);
        switchUp(new ChestRoom(viewport, null));
    }

    public void returnFromChest() {
        MazeNode node = mazeManager.back();
        // Always rebuilds Level_2_Room_1 on return.
        switchDown(new Level_2_Room_1(viewport, node));
    }

    public void goToMap(int fromRoom) {
        mazeManager.go(fromRoom, 0, false);
        // The map opens with the fast downward slide, and returnFromMap uses the fast upward one.
        switchDownFast(new Map(viewport, null));
    }

    public void returnFromMap() {
        MazeNode node = mazeManager.back();
        // Unlike the puzzle returns, the room class is chosen from the node's roomType, with the
        // same mapping as go.
        if (Prefs.getCheckpoint().equals(Prefs.CP_1)) {
            switch (node.roomType) {
                case 0:
                    switchUpFast(new Level_2_Room_0(viewport, node));
                    break;
                case 1:
                    switchUpFast(new Level_2_Room_1(viewport, node));
                    break;
                case 2:
                    switchUpFast(new Level_2_Room_2(viewport, node));
                    break;
                default:
                    break;
            }
        } else {
            switch (node.roomType) {
                case 0:
                    switchUpFast(new Level_1_Room_0(viewport, node));
                    break;
                case 1:
                    switchUpFast(new Level_1_Room_1(viewport, node));
                    break;
                case 2:
                    switchUpFast(new Level_1_Room_2(viewport, node));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * When the shot node holds the monster, the node is turned into an empty room titled
     * TITLE_DAGON, every monster mark is cleared, and the player slides into that room
     * (Level_2_Room_0 under CP_1, otherwise Level_1_Room_1). Any other node leads to a Dagon stage
     * built with true, whereas go builds one with false.
     */
    public void checkShot(int fromRoom, int toRoom) {
        MazeNode node = mazeManager.go(fromRoom, toRoom, false);
        if (node.nodeType == MazeNode.NODE_TYPE_MONSTER) {
            node.nodeType = MazeNode.NODE_TYPE_EMPTY;
            node.roomTitle = MazeNode.TITLE_DAGON;
            getMazeManager().clearMonsterMarks();
            GdxAssets.playSound(GdxAssets.S_EVENT);
            if (Prefs.getCheckpoint().equals(Prefs.CP_1)) {
                switchLeft(new Level_2_Room_0(viewport, node));
            } else {
                switchLeft(new Level_1_Room_1(viewport, node));
            }
        } else {
            switchLeft(new Dagon(viewport, null, true));
        }
    }

    /**
     * Hazard node types take priority over roomType: pit shows Pit, bats show Shoggot and monster
     * shows Dagon, always sliding left. Only the default branch builds a room, through
     * switchFrames, which respects the back flag.
     */
    public void go(int fromRoom, int toRoom, boolean back) {
        MazeNode node = mazeManager.go(fromRoom, toRoom, back);
        switch (node.nodeType) {
            case MazeNode.NODE_TYPE_PIT:
                switchLeft(new Pit(viewport, null));
                break;
            case MazeNode.NODE_TYPE_BATS:
                switchLeft(new Shoggot(viewport, null));
                break;
            case MazeNode.NODE_TYPE_MONSTER:
                switchLeft(new Dagon(viewport, null, false));
                break;
            default:
                if (Prefs.getCheckpoint().equals(Prefs.CP_1)) {
                    switch (node.roomType) {
                        case 0:
                            switchFrames(new Level_2_Room_0(viewport, node), back);
                            break;
                        case 1:
                            switchFrames(new Level_2_Room_1(viewport, node), back);
                            break;
                        case 2:
                            switchFrames(new Level_2_Room_2(viewport, node), back);
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (node.roomType) {
                        case 0:
                            switchFrames(new Level_1_Room_0(viewport, node), back);
                            break;
                        case 1:
                            switchFrames(new Level_1_Room_1(viewport, node), back);
                            break;
                        case 2:
                            switchFrames(new Level_1_Room_2(viewport, node), back);
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Going back slides right and never inserts a walk.
     */
    private void switchFrames(final RoomFrame toFrame, boolean back) {
        if (back) {
            switchRight(toFrame);
        } else {
            // Add walking room
            if (mazeManager.timeToWalk()) {
                GdxAssets.playSound(GdxAssets.S_HALLWAY);
                // Going forward, a Walk stage may slide in first. Its ready() override runs once
                // drawFrames has made Walk the background, so the second switchLeft slides the
                // real room in over the walk.
                switchLeft(new Walk(viewport, null) {
                    @Override
                    public void ready() {
                        super.ready();
                        GdxGame.this.switchLeft(toFrame);
                    }
                });
            } else {
                switchLeft(toFrame);
            }
        }
    }

    /**
     * Input is set to null so no taps reach either stage during the slide; drawFrames restores it
     * after the swap.
     */
    public void switchUp(final SimpleFrame next) {
        Gdx.input.setInputProcessor(null);
        GdxAssets.playPage();
        // With a 4:3 screen, GdxViewport gives BOTTOM 0, TOP 960, HEIGHT 960 and REF_OFFSET 0, so
        // the next stage starts at y = 0 - 960 + 0 + 14 = -946 and rises 946 to 0, while the old
        // stage rises to 946.
        final float moveBy = GdxViewport.HEIGHT - 14.0f;
        next.upStartPoint();
        next.getRoot().setPosition(0, GdxViewport.BOTTOM - GdxViewport.WORLD_HEIGHT + GdxViewport.REF_OFFSET + 14.0f);
        next.getRoot().addAction(Actions.sequence(Actions.moveBy(0, moveBy, VERTICAL_MOVE_DUR, Interpolation.smooth),
                Actions.run(new Runnable() {

            @Override
            public void run() {
                // focusChanged is set only when the incoming move finishes, and the stage swap
                // happens on the next drawFrames call.
                focusChanged = true;
                next.upEndPoint();
            }

        })));
        background.getRoot().addAction(Actions.moveBy(0, moveBy, VERTICAL_MOVE_DUR, Interpolation.smooth));
        // Overwrites foreground without disposing it, so a second switch must not start before the
        // first slide completes.
        foreground = next;
    }

    /**
     * Same as switchUp, but it takes 0.6 s instead of 1.4 s and ends with upEndPointFast.
     */
    public void switchUpFast(final SimpleFrame next) {
        Gdx.input.setInputProcessor(null);
        GdxAssets.playPage();
        final float moveBy = GdxViewport.HEIGHT - 14.0f;
        next.upStartPoint();
        next.getRoot().setPosition(0, GdxViewport.BOTTOM - GdxViewport.WORLD_HEIGHT + GdxViewport.REF_OFFSET + 14.0f);
        next.getRoot().addAction(Actions.sequence(Actions.moveBy(0, moveBy, VERTICAL_MOVE_DUR_FAST, Interpolation.smooth),
                Actions.run(new Runnable() {

            @Override
            public void run() {
                focusChanged = true;
                next.upEndPointFast();
            }

        })));
        background.getRoot().addAction(Actions.moveBy(0, moveBy, VERTICAL_MOVE_DUR_FAST, Interpolation.smooth));
        foreground = next;
    }

    public void switchDown(final SimpleFrame next) {
        Gdx.input.setInputProcessor(null);
        GdxAssets.playPage();
        final float moveBy = GdxViewport.HEIGHT - 14.0f;
        next.downStartPoint();
        // Mirror of switchUp: with the 4:3 values, the next stage starts at y = 960 - 0 - 14 = 946
        // and drops 946 to 0.
        next.getRoot().setPosition(0, GdxViewport.TOP - GdxViewport.REF_OFFSET - 14.0f);
        next.getRoot().addAction(Actions.sequence(Actions.moveBy(0, -moveBy, VERTICAL_MOVE_DUR, Interpolation.smooth),
                Actions.run(new Runnable() {

            @Override
            public void run() {
                focusChanged = true;
                next.downEndPoint();
            }

        })));
        background.getRoot().addAction(Actions.moveBy(0, -moveBy, VERTICAL_MOVE_DUR, Interpolation.smooth));
        foreground = next;
    }

    /**
     * Same as switchDown, but with the fast duration and downEndPointFast.
     */
    public void switchDownFast(final SimpleFrame next) {
        Gdx.input.setInputProcessor(null);
        GdxAssets.playPage();
        final float moveBy = GdxViewport.HEIGHT - 14.0f;
        next.downStartPoint();
        next.getRoot().setPosition(0, GdxViewport.TOP - GdxViewport.REF_OFFSET - 14.0f);
        next.getRoot().addAction(Actions.sequence(Actions.moveBy(0, -moveBy, VERTICAL_MOVE_DUR_FAST, Interpolation.smooth),
                Actions.run(new Runnable() {

            @Override
            public void run() {
                focusChanged = true;
                next.downEndPointFast();
            }

        })));
        background.getRoot().addAction(Actions.moveBy(0, -moveBy, VERTICAL_MOVE_DUR_FAST, Interpolation.smooth));
        foreground = next;
    }

    public void switchLeft(final SimpleFrame next) {
        Gdx.input.setInputProcessor(null);
        GdxAssets.playPage();
        // The next stage starts at x = 1280 - 14 = 1266 and both roots move left by 1266. Unlike
        // the vertical switches, no start or end hook is called on the frame.
        final float moveBy = GdxViewport.WORLD_WIDTH - 14.0f;
        next.getRoot().setPosition(moveBy, 0);
        next.getRoot().addAction(Actions.sequence(Actions.moveBy(-moveBy, 0, HORIZONTAL_MOVE_DUR, Interpolation.smooth),
                Actions.run(new Runnable() {

            @Override
            public void run() {
                focusChanged = true;
            }

        })));
        background.getRoot().addAction(Actions.moveBy(-moveBy, 0, HORIZONTAL_MOVE_DUR, Interpolation.smooth));
        foreground = next;
    }

    public void switchRight(final SimpleFrame next) {
        Gdx.input.setInputProcessor(null);
        GdxAssets.playPage();
        // The next stage starts at x = -1266 and both roots move right by 1266. If the current
        // UIFrame has its inventory open, it starts 186 further left (-1452) and both move 1452,
        // so the old stage clears the screen.
        float moveBy = -GdxViewport.WORLD_WIDTH + 14.0f;
        if (background instanceof UIFrame && ((UIFrame) background).isInventoryOpen()) {
            moveBy = moveBy - 186.0f;
        }
        next.getRoot().setPosition(moveBy, 0);
        next.getRoot().addAction(Actions.sequence(Actions.moveBy(-moveBy, 0, HORIZONTAL_MOVE_DUR, Interpolation.smooth),
                Actions.run(new Runnable() {

            @Override
            public void run() {
                focusChanged = true;
            }

        })));
        background.getRoot().addAction(Actions.moveBy(-moveBy, 0, HORIZONTAL_MOVE_DUR, Interpolation.smooth));
        foreground = next;
    }
    
    private void drawFrames() {
        // The swap runs before act, so the new stage already acts and draws in the same frame in
        // which it gets input.
        if (focusChanged) {
            focusChanged = false;
            // Switch stages - remove ui of the old one
            background.dispose();
            background = foreground;
            foreground = null;
            ((SimpleFrame)background).ready();
            // Give input to the new stage
            Gdx.input.setInputProcessor(background);
        }
        float delta = Gdx.graphics.getDeltaTime();
        // Background is null until startIntro, and foreground is null whenever no slide or loader
        // is active, hence the checks. Background is drawn first so the incoming stage overlaps
        // it.
        if (background != null) {
            background.act(delta);
        }
        if (background != null) {
            background.draw();
        }
        if (foreground != null) {
            foreground.act(delta);
        }
        if (foreground != null) {
            foreground.draw();
        }
    }
    
    // IAP Controller
    
    public void onPurchasedCallback() {
        // Only an Options screen that is already the background gets its ads text refreshed.
        Prefs.disableAds();

        if(background instanceof Options) {
            ((Options)background).updateAdsText();
        }
    }

    public void purchaseNoAds() {
        // Does nothing when no platform was supplied.
        if(platform != null) {
            platform.purchase();
        }
    }

    public void restorePurchases() {
        if(platform != null) {
            platform.restorePurchases();
        }
    }

    @Override
    public void render() {
        // The screen is cleared to opaque black each frame before the stages draw.
        camera.update();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        drawFrames();
    }

    @Override
    public void resize(int width, int height) {
        // The true argument centres the camera. GdxViewport then recomputes the TOP, BOTTOM,
        // HEIGHT and REF_OFFSET values that the vertical switches read when they start.
        viewport.update(width, height, true);
        GdxViewport.resize(width, height);
    }

    @Override
    public void dispose() {
        // Both stages may exist mid-slide, so each one is disposed if present before the shared
        // assets are cleared.
        if (background != null) {
            background.dispose();
        }
        if (foreground != null) {
            foreground.dispose();
        }
        GdxAssets.clear();
    }

}
