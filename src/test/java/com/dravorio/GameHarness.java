package com.dravorio;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.Platform;
import com.dravorio.desktop.DesktopPlatform;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.mockito.Mockito;

/**
 * Runs the game as the desktop start does, with the headless backend and a mocked GL, one frame
 * at a time on the test's thread. Input goes to whatever stage the game gave input to, as a
 * player's would.
 */
public class GameHarness {
    public static final float STEP = 1 / 20f;

    public final GdxGame game;
    public final Platform platform;
    public final Net net;
    private final TestApplication app;
    private final String prefsDir;
    private InputProcessor input;

    static class TestApplication extends HeadlessApplication {
        boolean exited;

        TestApplication(ApplicationListener listener, HeadlessApplicationConfiguration config) {
            super(listener, config);
        }

        @Override
        protected void mainLoop() {
            // The test drives the frames.
        }

        @Override
        public void exit() {
            exited = true;
        }
    }

    public GameHarness() {
        this(GdxGame::new);
    }

    public GameHarness(Function<Platform, GdxGame> maker) {
        platform = spy(new DesktopPlatform());
        game = maker.apply(platform);
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        prefsDir = ".prefs/comix-test-" + System.nanoTime() + "/";
        config.preferencesDirectory = prefsDir;
        app = new TestApplication(game, config);
        Gdx.audio = spy(Gdx.audio);
        doAnswer(invocation -> music()).when(Gdx.audio).newMusic(any());

        GL20 gl = mock(GL20.class, withSettings().stubOnly().defaultAnswer(invocation -> {
            String name = invocation.getMethod().getName();
            if (name.startsWith("glCreate")) {
                return 1;
            }
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = invocation.getArgument(1);
                ((IntBuffer) invocation.getArgument(2)).put(0,
                        pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
            }
            return Mockito.RETURNS_DEFAULTS.answer(invocation);
        }));
        Graphics graphics = mock(Graphics.class, withSettings().stubOnly());
        when(graphics.getDeltaTime()).thenReturn(STEP);
        when(graphics.getWidth()).thenReturn(1280);
        when(graphics.getHeight()).thenReturn(720);
        when(graphics.getGL20()).thenReturn(gl);
        Input mockInput = mock(Input.class, withSettings().stubOnly());
        doAnswer(invocation -> input = invocation.getArgument(0)).when(mockInput).setInputProcessor(any());
        when(mockInput.getInputProcessor()).thenAnswer(invocation -> input);
        net = mock(Net.class);
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.graphics = graphics;
        Gdx.input = mockInput;
        Gdx.net = net;

        game.create();
        game.resize(1280, 720);
    }

    /**
     * A track that keeps its volume and whether it plays, as a real one does.
     */
    private static Music music() {
        float[] volume = {1};
        boolean[] playing = {false};
        Music music = mock(Music.class, withSettings().stubOnly());
        doAnswer(invocation -> volume[0] = invocation.getArgument(0)).when(music).setVolume(anyFloat());
        when(music.getVolume()).thenAnswer(invocation -> volume[0]);
        doAnswer(invocation -> playing[0] = true).when(music).play();
        doAnswer(invocation -> playing[0] = false).when(music).stop();
        when(music.isPlaying()).thenAnswer(invocation -> playing[0]);
        return music;
    }

    /**
     * Starts the game and waits for the intro to take input.
     */
    public static GameHarness toIntro() {
        GameHarness harness = new GameHarness();
        harness.await(com.dravorio.intro.Intro_0_0.class);
        return harness;
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            app.executeRunnables();
            game.render();
        }
    }

    public void seconds(float seconds) {
        frames((int) Math.ceil(seconds / STEP));
    }

    /**
     * Runs frames until the condition holds; assets load on other threads, so this also waits.
     */
    public void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting; input is with " + input);
            }
            frames(1);
            Thread.yield();
        }
    }

    /**
     * Waits until a frame of the type has input, then lets its buttons appear.
     */
    public <T> T await(Class<T> type) {
        until(() -> type.isInstance(input));
        seconds(2.5f);
        return type.cast(input);
    }

    public InputProcessor input() {
        return input;
    }

    public Stage stage() {
        return (Stage) input;
    }

    public boolean exited() {
        return app.exited;
    }

    /**
     * Every label on the stage in focus that shows the text and is visible with all its parents.
     */
    public Array<Label> labels(String text) {
        return labels(stage(), text);
    }

    public static Array<Label> labels(Stage stage, String text) {
        Array<Label> found = new Array<>();
        collect(stage.getRoot(), text, found);
        return found;
    }

    private static void collect(Group group, String text, Array<Label> found) {
        if (!group.isVisible()) return;
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label && actor.isVisible() && ((Label) actor).getText().toString().equals(text)) {
                found.add((Label) actor);
            } else if (actor instanceof Group) {
                collect((Group) actor, text, found);
            }
        }
    }

    public boolean shows(String key) {
        return labels(Loc.getString(key)).size > 0;
    }

    public void tap(String key) {
        tapText(Loc.getString(key));
    }

    public void tapText(String text) {
        Array<Label> found = labels(text);
        assertTrue(found.size > 0, "no visible \"" + text + "\" on " + input);
        tap(found.first());
    }

    public void tap(Actor actor) {
        assertTrue(input != null, "input is off");
        Vector2 point = screenPoint(actor);
        input.touchDown((int) point.x, (int) point.y, 0, 0);
        input.touchUp((int) point.x, (int) point.y, 0, 0);
        frames(1);
    }

    public void key(int keyCode) {
        input.keyUp(keyCode);
        frames(1);
    }

    /**
     * Drags the actor onto the target, as a finger would.
     */
    public void drag(Actor actor, Actor target) {
        Vector2 from = screenPoint(actor);
        Vector2 to = screenPoint(target);
        input.touchDown((int) from.x, (int) from.y, 0, 0);
        for (int i = 1; i <= 10; i++) {
            input.touchDragged((int) (from.x + (to.x - from.x) * i / 10), (int) (from.y + (to.y - from.y) * i / 10), 0);
        }
        input.touchUp((int) to.x, (int) to.y, 0, 0);
        frames(1);
    }

    private Vector2 screenPoint(Actor actor) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        return actor.getStage().stageToScreenCoordinates(point);
    }

    /**
     * Reads a private field of the game's own classes, for what a player sees but no getter gives.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /**
     * From the start to the menu, skipping the intro.
     */
    public static GameHarness toMenu() {
        GameHarness harness = toIntro();
        harness.tap("skip");
        harness.await(com.dravorio.stages.Menu.class);
        return harness;
    }

    /**
     * From the menu's Start to the first room of the level the checkpoint names.
     */
    public <T> T startGame(Class<T> firstRoom) {
        tap("start");
        if (Prefs.getCheckpoint().equals(Prefs.CP_0)) {
            await(com.dravorio.stages.Enter.class);
            tap("next");
        }
        return await(firstRoom);
    }

    /**
     * The spark on the frame in focus, on the stage or in its content, or null.
     */
    public com.dravorio.actors.Spark spark() {
        Array<Actor> actors = new Array<>(stage().getActors());
        actors.addAll(GameHarness.<Group>field(stage(), "content").getChildren());
        for (Actor actor : actors) {
            if (actor instanceof com.dravorio.actors.Spark) return (com.dravorio.actors.Spark) actor;
        }
        return null;
    }

    /**
     * The node of the room in focus, or null when the frame in focus has none.
     */
    public com.dravorio.utils.MazeNode node() {
        return input instanceof com.dravorio.stages.SimpleFrame ? field(input, "node") : null;
    }

    /**
     * Taps the exit to the room and waits for that room; a back exit reads back instead.
     */
    public void goTo(int room) {
        Array<Label> exits = labels(String.format(Loc.getString("room"), room));
        if (exits.size == 0) {
            exits = labels(Loc.getString("back"));
        }
        assertTrue(exits.size > 0, "no exit to " + room);
        tap(exits.first());
        awaitRoom(room);
    }

    public void awaitRoom(int room) {
        until(() -> input instanceof com.dravorio.stages.RoomFrame && node().roomNumber == room);
        seconds(2.5f);
    }

    public void dispose() {
        game.dispose();
        Prefs.DEBUG_MODE = false;
        File dir = new File(System.getProperty("user.home"), prefsDir);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) file.delete();
        }
        dir.delete();
    }
}
