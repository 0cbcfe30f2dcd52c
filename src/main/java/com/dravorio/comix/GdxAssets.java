/*
 * Holds one lazily created libGDX AssetManager in a private singleton and uses it to load, unload
 * and play the game's art and audio. Load methods only queue paths with the manager. Unload
 * methods release them again, most of them behind isLoaded checks so they can run whether or not
 * their group was loaded. Playback looks up an asset by path and does nothing when sound is off in
 * Prefs or the asset is not loaded. Playing tracks are recorded in musicMap by path, and volume
 * fades run as repeating Timer tasks recorded per track in fadeMap, so starting, stopping or
 * fading a track first cancels the fade it already had. Variant sounds are chosen at random, or in
 * rotation, by filling numbered path templates.
 */
package com.dravorio.comix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Timer;
import com.dravorio.utils.Prefs;

import java.util.HashMap;
import java.util.Random;

/**
 * All state lives on the single INSTANCE created when the class loads, and it is reached only
 * through static methods.
 */
public class GdxAssets {

    private static final GdxAssets INSTANCE = new GdxAssets();

    /**
     * Null until the first getManager call, and null again after clear. getFont reads this field
     * directly, so the manager must already exist when it is called.
     */
    private AssetManager manager;

    /**
     * Maps a path to the Music currently counted as playing from it. playMusic, forcePlayMusic and
     * playTimer add entries; a stop or the end of a fade-out removes them. When a path is absent,
     * the stop methods return at once.
     */
    private HashMap<String, Music> musicMap = new HashMap<String, Music>();

    /**
     * The fade running on each track. A new fade or a forced start cancels it, so a fade-in and a
     * fade-out never run on one track together.
     */
    private HashMap<Music, Timer.Task> fadeMap = new HashMap<Music, Timer.Task>();

    /**
     * Seeded with the start time; it drives the random choice of sound variants.
     */
    private Random random = new Random(System.currentTimeMillis());
    /**
     * Round-robin indices for the page, run and rock sounds. Each one cycles 1, 2, 1, 2 as its
     * play method advances it.
     */
    private int pageNum = 1;
    private int runNum = 1;
    private int rockNum = 1;

    /**
     * Creates the manager on first use, so loading can begin before anything else is set up. After
     * clear, the next call builds a fresh, empty manager.
     */
    public static AssetManager getManager() {
        if (INSTANCE.manager == null) {
            INSTANCE.manager = new AssetManager();
        }

        return INSTANCE.manager;
    }

    /**
     * Disposing the manager releases every asset it holds, and nulling the field lets getManager
     * start over. A manager must exist when this is called, so getManager must have run first.
     */
    public static void clear() {
        INSTANCE.manager.dispose();
        INSTANCE.manager = null;
    }

    /**
     * The font must already be loaded in the manager under this name. Each call reapplies linear
     * filtering, so the glyph texture scales smoothly, and enables libGDX colour markup such as
     * [RED] tags. These settings are written to the shared font instance, so they affect everyone
     * who draws with it.
     */
    public static BitmapFont getFont() {
        BitmapFont font = INSTANCE.manager.get("dialog_font.ttf");
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font.getData().markupEnabled = true;

        return font;
    }

    /**
     * Fire-and-forget: each call starts a new instance of the sound. An unloaded path is skipped
     * without error, and that includes a random variant whose group is not loaded.
     */
    public static void playSound(String path) {
        if (!Prefs.soundEnabled()) {
            return;
        }

        if (getManager().isLoaded(path, Sound.class)) {
            getManager().get(path, Sound.class).play();
        }
    }

    /**
     * If the path is already playing, the old entry is stopped and replaced, so the track restarts
     * from the beginning. The manager returns its cached Music for the path, so the new entry is
     * normally the same object as the old one.
     */
    public static void playMusic(String path) {
        if (!Prefs.soundEnabled()) {
            return;
        }

        if (getManager().isLoaded(path, Music.class)) {
            if (INSTANCE.musicMap.containsKey(path)) {
                INSTANCE.musicMap.get(path).stop();
                INSTANCE.musicMap.remove(path);
            }

            Music music = getManager().get(path, Music.class);
            INSTANCE.musicMap.put(path, music);

            music.setLooping(true);

            // Slowly increase volume to avoid jump
            music.setVolume(0.01f);
            music.play();
            // musicFadeIn first cancels whatever fade the track had. That includes a fade-out
            // still running from stopMusic, so a replay during a fade-out turns it back into a
            // fade-in from 0.01.
            musicFadeIn(music);
        }
    }

    /**
     * Stops at once, with no fade, and does not check the sound setting, so a track can still be
     * silenced after sound has been turned off.
     */
    public static void forceStopMusic(String path) {
        if (!INSTANCE.musicMap.containsKey(path)) {
            return;
        }

        INSTANCE.musicMap.get(path).stop();
        INSTANCE.musicMap.remove(path);
    }

    /**
     * Works like playMusic but starts at full volume with no fade-in.
     */
    public static void forcePlayMusic(String path) {
        if (!Prefs.soundEnabled()) {
            return;
        }

        if (getManager().isLoaded(path, Music.class)) {
            if (INSTANCE.musicMap.containsKey(path)) {
                INSTANCE.musicMap.get(path).stop();
                INSTANCE.musicMap.remove(path);
            }

            Music music = getManager().get(path, Music.class);
            INSTANCE.musicMap.put(path, music);
            // Any fade-in or fade-out left on the track would otherwise keep stepping the volume
            // away from the 1 set below.
            cancelFade(music);

            music.setLooping(true);
            music.setVolume(1f);
            music.play();
        }
    }

    /**
     * Fades out instead of stopping; the map entry is kept until the fade finishes, so playMusic
     * on the same path during the fade finds and stops it first, and its fade-in cancels this one.
     */
    public static void stopMusic(String path) {
        if (!INSTANCE.musicMap.containsKey(path)) {
            return;
        }

        // The fade removes the musicMap entry itself once the volume drops below 0.01. Until then,
        // the entry stays and the track stays audible.
        musicFadeOut(INSTANCE.musicMap.get(path), path);
    }

    /**
     * Plays M_CHASE once, without looping, at full volume and with no fade, after seeking to 9 -
     * startPos seconds. For example, startPos 3 seeks to 6 seconds and startPos 9 seeks to 0. An
     * existing entry is reused and stopped first; a missing entry is added.
     */
    public static void playTimer(float startPos) {
        if (!Prefs.soundEnabled()) {
            return;
        }

        if (getManager().isLoaded(M_CHASE, Music.class)) {
            Music music;
            if (INSTANCE.musicMap.containsKey(M_CHASE)) {
                music = INSTANCE.musicMap.get(M_CHASE);
                music.stop();
            } else {
                music = getManager().get(M_CHASE, Music.class);
                INSTANCE.musicMap.put(M_CHASE, music);
            }

            // The seek comes after stop, which rewinds the track, so stop cannot undo the new
            // position.
            music.setPosition(9 - startPos);
            music.setVolume(1f);
            music.setLooping(false);
            music.play();
        }
    }

    /**
     * Stops the track playTimer recorded and forgets it. If playTimer never recorded it, this
     * returns without doing anything.
     */
    public static void stopTimer() {
        if (!INSTANCE.musicMap.containsKey(M_CHASE)) {
            return;
        }
        INSTANCE.musicMap.get(M_CHASE).stop();
        INSTANCE.musicMap.remove(M_CHASE);
    }

    /**
     * Replaces any fade on the track with a Timer task that runs immediately and then every 0.01
     * seconds. Each tick raises the volume by 0.01 until it reaches 1, and then the task cancels
     * itself. Starting from playMusic's 0.01, that takes about 99 ticks.
     */
    private static void musicFadeIn(final Music music) {
        cancelFade(music);
        INSTANCE.fadeMap.put(music, Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // A tick queued before a cancel still arrives; it must leave the track alone.
                if (!isScheduled()) {
                    return;
                }
                if (music.getVolume() < 1) {
                    music.setVolume(music.getVolume() + 0.01f);
                } else {
                    // Cancelling is the only way this repeating task ends. Its fadeMap entry stays
                    // until the next cancelFade on this track.
                    cancel();
                }
            }
        }, 0, 0.01f));
    }

    /**
     * Each tick lowers the volume by 0.01. Once the volume falls below 0.01, the track is stopped
     * and its musicMap entry removed, so a track at full volume fades out in about 100 ticks. The
     * path is captured so the task can remove the entry by name.
     */
    private static void musicFadeOut(final Music music, final String path) {
        // Calling stopMusic again mid-fade cancels this task and starts a new one from the current
        // volume, so the fade carries on instead of jumping back to 1.
        cancelFade(music);
        INSTANCE.fadeMap.put(music, Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // A tick queued before a cancel still arrives; it must leave the track alone.
                if (!isScheduled()) {
                    return;
                }
                if (music.getVolume() >= 0.01f) {
                    music.setVolume(music.getVolume() - 0.01f);
                } else {
                    // The track is stopped before its entry is removed, so the map never drops a
                    // track that can still be heard.
                    music.stop();

                    INSTANCE.musicMap.remove(path);
                    cancel();
                }
            }
        }, 0, 0.01f));
    }

    /**
     * Removing the entry and cancelling it in the same step keeps at most one live fade per track.
     * A track with no fade is left unchanged.
     */
    private static void cancelFade(Music music) {
        Timer.Task fade = INSTANCE.fadeMap.remove(music);
        if (fade != null) {
            fade.cancel();
        }
    }


    /**
     * nextInt(4) returns 0 to 3, so adding 1 picks one of S_ACTION_1 to S_ACTION_4. The %s in the
     * template writes the int as its decimal digits.
     */
    public static void playAction() {
        playSound(String.format(S_ACTION_TEMPLATE, INSTANCE.random.nextInt(4) + 1));
    }

    /**
     * Four variants, matching the four stone sounds loaded with level 1.
     */
    public static void playStone() {
        playSound(String.format(S_STONE_TEMPLATE, INSTANCE.random.nextInt(4) + 1));
    }
    
    /**
     * Three variants. In every random helper, the bound must equal the number of numbered
     * constants for that sound; otherwise some generated paths would name files that are never
     * loaded, and playSound would skip them.
     */
    public static void playClick() {
        playSound(String.format(S_CLICK_TEMPLATE, INSTANCE.random.nextInt(3) + 1));
    }

    /**
     * The plant, lock and rock tap variants are loaded only by loadRun, so these helpers make no
     * sound outside that section.
     */
    public static void playTapPlant() {
        playSound(String.format(S_TAP_PLANT_TEMPLATE, INSTANCE.random.nextInt(3) + 1));
    }

    public static void playTapLock() {
        playSound(String.format(S_TAP_LOCK_TEMPLATE, INSTANCE.random.nextInt(3) + 1));
    }

    /**
     * Picks one of the three chest-eye variants loaded with level 2.
     */
    public static void playBlink() {
        playSound(String.format(S_CHEST_EYE_TEMPLATE, INSTANCE.random.nextInt(3) + 1));
    }

    /**
     * Four mechanism rotation variants, loaded with level 2.
     */
    public static void playMechRotation() {
        playSound(String.format(S_MECH_ROT_TEMPLATE, INSTANCE.random.nextInt(4) + 1));
    }

    /**
     * Three tomb rotation variants, loaded with level 3.
     */
    public static void playTombRotation() {
        playSound(String.format(S_TOMB_ROT_TEMPLATE, INSTANCE.random.nextInt(3) + 1));
    }

    /**
     * The chest lid variants load with level 2.
     */
    public static void playChestLid() {
        playSound(String.format(S_CHEST_LID_TEMPLATE, INSTANCE.random.nextInt(3) + 1));
    }

    public static void playTapRock() {
        playSound(String.format(S_TAP_ROCK_TEMPLATE, INSTANCE.random.nextInt(3) + 1));
    }

    /**
     * The circle click and circle correct variants load with level 3.
     */
    public static void playCircleClick() {
        playSound(String.format(S_CIRCLE_CLICK_TEMPLATE, INSTANCE.random.nextInt(3) + 1));
    }

    public static void playCircleCorrect() {
        playSound(String.format(S_CIRCLE_CORRECT_TEMPLATE, INSTANCE.random.nextInt(3) + 1));
    }

    /**
     * The three horse helpers use sounds loaded with level 3.
     */
    public static void playHorseCell() {
        playSound(String.format(S_HORSE_CELL_TEMPLATE, INSTANCE.random.nextInt(3) + 1));
    }

    public static void playHorseClick() {
        playSound(String.format(S_HORSE_CLICK_TEMPLATE, INSTANCE.random.nextInt(3) + 1));
    }

    public static void playHorseMove() {
        playSound(String.format(S_HORSE_MOVE_TEMPLATE, INSTANCE.random.nextInt(3) + 1));
    }

    /**
     * Alternates between the two page sounds instead of choosing at random. The current index is
     * used first and then advanced and wrapped, so successive calls play 1, 2, 1, 2.
     */
    public static void playPage() {
        playSound(String.format(S_PAGE_TEMPLATE, INSTANCE.pageNum));

        INSTANCE.pageNum++;
        if (INSTANCE.pageNum > 2) {
            INSTANCE.pageNum = 1;
        }
    }

    /**
     * Same rotation as playPage, over the two rock sounds loaded with level 3.
     */
    public static void playRocks() {
        playSound(String.format(S_ROCKS_TEMPLATE, INSTANCE.rockNum));

        INSTANCE.rockNum++;
        if (INSTANCE.rockNum > 2) {
            INSTANCE.rockNum = 1;
        }
    }

    /**
     * Same rotation, over the two run sounds loaded by loadRun.
     */
    public static void playRun() {
        playSound(String.format(S_RUN_TEMPLATE, INSTANCE.runNum));

        INSTANCE.runNum++;
        if (INSTANCE.runNum > 2) {
            INSTANCE.runNum = 1;
        }
    }

    // SOUNDS

    public static void loadIntroSounds() {
        // Queuing alone makes nothing playable; the manager's update or finishLoading must process
        // the queue first.
        AssetManager assets = getManager();

        assets.load(M_STORM, Music.class);
        assets.load(M_UNDERWATER, Music.class);

        assets.load(M_DOCKS, Music.class);
        assets.load(S_SAIL, Sound.class);
    }

    /**
     * There is no isLoaded guard here, so loadIntroSounds must have run. unloadIntro calls this
     * after its own guard passes.
     */
    public static void unloadIntroSounds() {
        AssetManager assets = getManager();

        assets.unload(M_STORM);
        assets.unload(M_UNDERWATER);

        assets.unload(M_DOCKS);
        assets.unload(S_SAIL);

        Gdx.app.log(GdxGame.TAG, "Intro sounds unloaded");
    }

    /**
     * Sounds used across the whole game section. loadGame queues them first, whatever the
     * checkpoint.
     */
    public static void loadGameSounds() {
        AssetManager assets = getManager();

        assets.load(S_HALLWAY, Sound.class);
        assets.load(S_INVENTORY, Sound.class);
        assets.load(S_BANG, Sound.class);

        assets.load(S_PICK, Sound.class);
        assets.load(S_PUT, Sound.class);

        assets.load(S_THOUGHT, Sound.class);
        assets.load(S_ENDING_DAGON, Sound.class);
        assets.load(S_DEATH, Sound.class);
        assets.load(S_ENDING_FALL, Sound.class);

        assets.load(S_CHASE_INTRO, Sound.class);
        assets.load(S_TIP, Sound.class);

        assets.load(S_EVENT, Sound.class);
    }

    /**
     * Level 1 music plus the four stone variants used by playStone.
     */
    public static void loadSoundsLevel_1() {
        AssetManager assets = getManager();

        assets.load(M_DUNGEON, Music.class);

        assets.load(S_STONE_1, Sound.class);
        assets.load(S_STONE_2, Sound.class);
        assets.load(S_STONE_3, Sound.class);
        assets.load(S_STONE_4, Sound.class);

        assets.load(S_PUZZLE_DONE, Sound.class);
    }

    /**
     * S_MECH_PLACE is also queued by loadSoundsLevel_3. The manager adds a reference for each load
     * and removes one for each unload, so the sound stays loaded while either level still holds
     * it.
     */
    public static void loadSoundsLevel_2() {
        AssetManager assets = getManager();

        assets.load(M_DUNGEON_2, Music.class);

        assets.load(S_CHEST_INTRO, Sound.class);

        assets.load(S_CHEST_EYE_1, Sound.class);
        assets.load(S_CHEST_EYE_2, Sound.class);
        assets.load(S_CHEST_EYE_3, Sound.class);

        assets.load(S_CHEST_WRONG, Sound.class);
        assets.load(S_CHEST_OPENED, Sound.class);

        assets.load(S_MECH_ROT_1, Sound.class);
        assets.load(S_MECH_ROT_2, Sound.class);
        assets.load(S_MECH_ROT_3, Sound.class);
        assets.load(S_MECH_ROT_4, Sound.class);
        assets.load(S_MECH_DONE, Sound.class);
        assets.load(S_MECH_PLACE, Sound.class);

        assets.load(S_CHEST_LID_1, Sound.class);
        assets.load(S_CHEST_LID_2, Sound.class);
        assets.load(S_CHEST_LID_3, Sound.class);
    }

    /**
     * loadGame queues this group for checkpoints CP_2 and CP_3.
     */
    public static void loadSoundsLevel_3() {
        AssetManager assets = getManager();

        assets.load(M_MUS_3, Music.class);

        assets.load(S_ROCKS_1, Sound.class);
        assets.load(S_ROCKS_2, Sound.class);

        assets.load(S_TOMB_BAR, Sound.class);
        assets.load(S_TOMB_OPENED, Sound.class);

        assets.load(S_TOMB_ROT_1, Sound.class);
        assets.load(S_TOMB_ROT_2, Sound.class);
        assets.load(S_TOMB_ROT_3, Sound.class);

        assets.load(S_ZOOM, Sound.class);

        assets.load(S_CIRCLE_CLICK_1, Sound.class);
        assets.load(S_CIRCLE_CLICK_2, Sound.class);
        assets.load(S_CIRCLE_CLICK_3, Sound.class);
        assets.load(S_CIRCLE_CORRECT_1, Sound.class);
        assets.load(S_CIRCLE_CORRECT_2, Sound.class);
        assets.load(S_CIRCLE_CORRECT_3, Sound.class);
        assets.load(S_CIRCLE_WRONG, Sound.class);
        assets.load(S_CIRCLE_OPEN, Sound.class);

        assets.load(S_HORSE_CELL_1, Sound.class);
        assets.load(S_HORSE_CELL_2, Sound.class);
        assets.load(S_HORSE_CELL_3, Sound.class);
        assets.load(S_HORSE_CLICK_1, Sound.class);
        assets.load(S_HORSE_CLICK_2, Sound.class);
        assets.load(S_HORSE_CLICK_3, Sound.class);
        assets.load(S_HORSE_MOVE_1, Sound.class);
        assets.load(S_HORSE_MOVE_2, Sound.class);
        assets.load(S_HORSE_MOVE_3, Sound.class);
        assets.load(S_HORSE_RESET, Sound.class);
        assets.load(S_HORSE_REVEAL, Sound.class);

        assets.load(S_MECH_PLACE, Sound.class);
    }

    /**
     * One sentinel, S_ROCKS_1, stands for the whole group. If it is not loaded, including while
     * the group is still only queued, nothing is unloaded.
     */
    public static void unloadSoundsLevel_3() {
        AssetManager assets = getManager();

        if (!assets.isLoaded(S_ROCKS_1)) {
            return;
        }

        assets.unload(M_MUS_3);

        assets.unload(S_ROCKS_1);
        assets.unload(S_ROCKS_2);

        assets.unload(S_TOMB_BAR);
        assets.unload(S_TOMB_OPENED);

        assets.unload(S_TOMB_ROT_1);
        assets.unload(S_TOMB_ROT_2);
        assets.unload(S_TOMB_ROT_3);

        assets.unload(S_ZOOM);

        assets.unload(S_CIRCLE_CLICK_1);
        assets.unload(S_CIRCLE_CLICK_2);
        assets.unload(S_CIRCLE_CLICK_3);
        assets.unload(S_CIRCLE_CORRECT_1);
        assets.unload(S_CIRCLE_CORRECT_2);
        assets.unload(S_CIRCLE_CORRECT_3);
        assets.unload(S_CIRCLE_WRONG);
        assets.unload(S_CIRCLE_OPEN);

        assets.unload(S_HORSE_CELL_1);
        assets.unload(S_HORSE_CELL_2);
        assets.unload(S_HORSE_CELL_3);
        assets.unload(S_HORSE_CLICK_1);
        assets.unload(S_HORSE_CLICK_2);
        assets.unload(S_HORSE_CLICK_3);
        assets.unload(S_HORSE_MOVE_1);
        assets.unload(S_HORSE_MOVE_2);
        assets.unload(S_HORSE_MOVE_3);
        assets.unload(S_HORSE_RESET);
        assets.unload(S_HORSE_REVEAL);

        assets.unload(S_MECH_PLACE);

        Gdx.app.log(GdxGame.TAG, "Level 3 sounds unloaded");
    }

    /**
     * Guarded by M_DUNGEON in the same way.
     */
    public static void unloadSoundsLevel_1() {
        AssetManager assets = getManager();

        if (!assets.isLoaded(M_DUNGEON)) {
            return;
        }

        assets.unload(M_DUNGEON);

        assets.unload(S_STONE_1);
        assets.unload(S_STONE_2);
        assets.unload(S_STONE_3);
        assets.unload(S_STONE_4);

        assets.unload(S_PUZZLE_DONE);

        Gdx.app.log(GdxGame.TAG, "Level 1 sounds unloaded");
    }

    /**
     * Guarded by M_DUNGEON_2. It releases one of S_MECH_PLACE's references; see loadSoundsLevel_2.
     */
    public static void unloadSoundsLevel_2() {
        AssetManager assets = getManager();

        if (!assets.isLoaded(M_DUNGEON_2)) {
            return;
        }

        assets.unload(M_DUNGEON_2);

        assets.unload(S_CHEST_INTRO);

        assets.unload(S_CHEST_EYE_1);
        assets.unload(S_CHEST_EYE_2);
        assets.unload(S_CHEST_EYE_3);

        assets.unload(S_CHEST_WRONG);
        assets.unload(S_CHEST_OPENED);

        assets.unload(S_MECH_ROT_1);
        assets.unload(S_MECH_ROT_2);
        assets.unload(S_MECH_ROT_3);
        assets.unload(S_MECH_ROT_4);
        assets.unload(S_MECH_DONE);
        assets.unload(S_MECH_PLACE);

        assets.unload(S_CHEST_LID_1);
        assets.unload(S_CHEST_LID_2);
        assets.unload(S_CHEST_LID_3);

        Gdx.app.log(GdxGame.TAG, "Level 2 sounds unloaded");
    }

    /**
     * Guarded by S_HALLWAY, and mirrors loadGameSounds path for path.
     */
    public static void unloadGameSounds() {
        AssetManager assets = getManager();

        if (!assets.isLoaded(S_HALLWAY)) {
            return;
        }

        assets.unload(S_HALLWAY);
        assets.unload(S_INVENTORY);
        assets.unload(S_BANG);

        assets.unload(S_PICK);
        assets.unload(S_PUT);

        assets.unload(S_THOUGHT);
        assets.unload(S_ENDING_DAGON);
        assets.unload(S_DEATH);
        assets.unload(S_ENDING_FALL);

        assets.unload(S_CHASE_INTRO);
        assets.unload(S_TIP);

        assets.unload(S_EVENT);

        Gdx.app.log(GdxGame.TAG, "Game sounds unloaded");
    }

    /**
     * Shared sounds, plus the title and beach music. No unload method in this class releases them.
     */
    public static void loadNonUnloadedSounds() {
        AssetManager assets = getManager();

        assets.load(S_ACTION_1, Sound.class);
        assets.load(S_ACTION_2, Sound.class);
        assets.load(S_ACTION_3, Sound.class);
        assets.load(S_ACTION_4, Sound.class);

        assets.load(S_CLICK_1, Sound.class);
        assets.load(S_CLICK_2, Sound.class);
        assets.load(S_CLICK_3, Sound.class);

        assets.load(S_PAGE_1, Sound.class);
        assets.load(S_PAGE_2, Sound.class);

        assets.load(S_SHINE, Sound.class);
        assets.load(S_POPUP, Sound.class);

        assets.load(M_MUS_TITLE, Music.class);
        assets.load(M_BEACH, Music.class);
    }


    // MAIN MENU

    public static void loadMenu() {
        AssetManager assets = getManager();

        assets.load("data/menu.txt", TextureAtlas.class);
        assets.load("data_na/menu.atlas", TextureAtlas.class);
    }


    // INTRO

    public static void loadIntro() {
        AssetManager assets = getManager();

        // The loop below queues intro_0 and intro_1. Its bound of 2 must match the one in
        // unloadIntro.
        assets.load("data/intro_0.txt", TextureAtlas.class);
        for (int i = 0; i < 2; i++) {
            assets.load("data_na/intro_" + i + ".atlas", TextureAtlas.class);
        }
    }

    public static void unloadIntro() {
        AssetManager assets = getManager();

        // Guarded by data/intro_0.txt. After freeing the atlases, it also unloads the intro
        // sounds. loadIntro does not queue those sounds, so loadIntroSounds must have run as well.
        if (!assets.isLoaded("data/intro_0.txt")) {
            return;
        }

        for (int i = 0; i < 2; i++) {
            assets.unload("data_na/intro_" + i + ".atlas");
            Gdx.app.log(GdxGame.TAG, "data_na/intro_" + i + ".atlas unloaded");
        }
        assets.unload("data/intro_0.txt");
        Gdx.app.log(GdxGame.TAG, "data/intro_0.txt unloaded");

        unloadIntroSounds();
    }


    // OUTRO

    public static void loadOutro() {
        // The outro atlases, its two music tracks and the madness sound. unloadOutro releases the
        // same five, guarded by data/outro_0.txt.
        AssetManager assets = getManager();

        assets.load("data/outro_0.txt", TextureAtlas.class);
        assets.load("data_na/outro_0.atlas", TextureAtlas.class);
        assets.load(M_AMB_ROCKS, Music.class);
        assets.load(M_MUS_FINAL, Music.class);
        assets.load(S_MADNESS, Sound.class);
    }

    public static void unloadOutro() {
        AssetManager assets = getManager();

        if (!assets.isLoaded("data/outro_0.txt")) {
            return;
        }

        assets.unload("data/outro_0.txt");
        Gdx.app.log(GdxGame.TAG, "data/outro_0.txt unloaded");

        assets.unload("data_na/outro_0.atlas");
        Gdx.app.log(GdxGame.TAG, "data_na/outro_0.atlas unloaded");

        assets.unload(M_AMB_ROCKS);
        assets.unload(M_MUS_FINAL);
        assets.unload(S_MADNESS);
    }


    // GAME

    public static void loadGame() {
        // The game-wide sounds are queued for every checkpoint.
        loadGameSounds();

        // Chooses the asset set from the saved checkpoint. CP_2 or CP_3 queues only the level 3
        // rooms and sounds; CP_1 queues the maze with level 2; any other value queues the maze
        // with level 1. getCheckpoint must not return null, because equals is called on its
        // result.
        if (Prefs.getCheckpoint().equals(Prefs.CP_2) ||
                Prefs.getCheckpoint().equals(Prefs.CP_3)) {
            loadLevel_3();
            loadSoundsLevel_3();
        } else if (Prefs.getCheckpoint().equals(Prefs.CP_1)) {
            loadMaze();
            loadSoundsLevel_2();
            loadGameLevel_2();
        } else {
            loadMaze();
            loadSoundsLevel_1();
            loadGameLevel_1();
        }
    }

    /**
     * Shares data/room_1.txt and data_na/room_4.atlas with loadMaze. unloadLevel_3 leaves those
     * two to unloadMaze, which unloadGame runs first.
     */
    public static void loadLevel_3() {
        AssetManager assets = getManager();

        assets.load("data/room_1.txt", TextureAtlas.class);
        assets.load("data_na/room_4.atlas", TextureAtlas.class);

        assets.load("data/room_3.txt", TextureAtlas.class);
        assets.load("data_na/room_13.atlas", TextureAtlas.class);
    }

    /**
     * Each path is checked on its own, so this can run when only part of the level, or none of it,
     * was loaded.
     */
    public static void unloadLevel_3() {
        AssetManager assets = getManager();

        if (assets.isLoaded("data/room_3.txt")) {
            assets.unload("data/room_3.txt");
            Gdx.app.log(GdxGame.TAG, "data/room_3.txt unloaded");
        }
        if (assets.isLoaded("data_na/room_13.atlas")) {
            assets.unload("data_na/room_13.atlas");
            Gdx.app.log(GdxGame.TAG, "data_na/room_13.atlas unloaded");
        }
    }

    /**
     * Private, and reached only through loadGame. It also queues data/artifacts.txt, which
     * unloadMaze does not release; unloadArtifacts does.
     */
    private static void loadMaze() {
        AssetManager assets = getManager();

        assets.load("data/room_1.txt", TextureAtlas.class);
        assets.load("data_na/room_2.atlas", TextureAtlas.class);
        assets.load("data_na/room_4.atlas", TextureAtlas.class);
        assets.load("data_na/room_6.atlas", TextureAtlas.class);
        assets.load("data/artifacts.txt", TextureAtlas.class);
    }

    public static void unloadMaze() {
        AssetManager assets = getManager();

        if (assets.isLoaded("data/room_1.txt")) {
            assets.unload("data/room_1.txt");
            Gdx.app.log(GdxGame.TAG, "data/room_1.txt unloaded");
        }

        if (assets.isLoaded("data_na/room_2.atlas")) {
            assets.unload("data_na/room_2.atlas");
            Gdx.app.log(GdxGame.TAG, "data_na/room_2.atlas unloaded");
        }
        if (assets.isLoaded("data_na/room_4.atlas")) {
            assets.unload("data_na/room_4.atlas");
            Gdx.app.log(GdxGame.TAG, "data_na/room_4.atlas unloaded");
        }
        if (assets.isLoaded("data_na/room_6.atlas")) {
            assets.unload("data_na/room_6.atlas");
            Gdx.app.log(GdxGame.TAG, "data_na/room_6.atlas unloaded");
        }
    }

    /**
     * Each step it calls checks isLoaded first, so it can follow any checkpoint's loadGame and
     * skips groups that were never loaded. Shared paths rely on reference counts: the room_1 and
     * room_4 loaded by loadLevel_3 are released here by unloadMaze.
     */
    public static void unloadGame() {
        unloadMaze();
        unloadGameSounds();

        unloadGameLevel_1();
        unloadSoundsLevel_1();

        unloadGameLevel_2();
        unloadSoundsLevel_2();

        unloadLevel_3();
        unloadSoundsLevel_3();
    }

    public static void loadArtifacts() {
        AssetManager assets = getManager();

        // data/artifacts.txt is also queued by loadMaze, so after both calls the path holds two
        // references.
        assets.load("data/artifacts.txt", TextureAtlas.class);
        assets.load("data_na/artifacts.atlas", TextureAtlas.class);
    }

    public static void unloadArtifacts() {
        AssetManager assets = getManager();

        // Each path is checked separately, and one call releases one reference per path.
        if (assets.isLoaded("data/artifacts.txt")) {
            assets.unload("data/artifacts.txt");
            Gdx.app.log(GdxGame.TAG, "data/artifacts.txt unloaded");
        }
        if (assets.isLoaded("data_na/artifacts.atlas")) {
            assets.unload("data_na/artifacts.atlas");
            Gdx.app.log(GdxGame.TAG, "data_na/artifacts.atlas unloaded");
        }
    }

    public static void loadRun() {
        AssetManager assets = getManager();

        // Queues the escape section's assets: its atlases, M_MUS_CHASE, the M_CHASE track that
        // playTimer plays, and the tap and run variants.
        assets.load("data_na/escape.atlas", TextureAtlas.class);
        assets.load("data/escape.txt", TextureAtlas.class);

        assets.load(S_ENDING_SHOGGOT, Sound.class);
        assets.load(S_ENDING_ROCKS, Sound.class);

        assets.load(M_MUS_CHASE, Music.class);

        assets.load(S_CHASE_CORRECT, Sound.class);
        assets.load(S_CHASE_WRONG, Sound.class);

        assets.load(S_TAP_PLANT_1, Sound.class);
        assets.load(S_TAP_PLANT_2, Sound.class);
        assets.load(S_TAP_PLANT_3, Sound.class);

        assets.load(S_TAP_LOCK_1, Sound.class);
        assets.load(S_TAP_LOCK_2, Sound.class);
        assets.load(S_TAP_LOCK_3, Sound.class);

        assets.load(S_DOOR, Sound.class);

        assets.load(S_RUN_1, Sound.class);
        assets.load(S_RUN_2, Sound.class);

        assets.load(M_CHASE, Music.class);

        assets.load(S_TAP_ROCK_1, Sound.class);
        assets.load(S_TAP_ROCK_2, Sound.class);
        assets.load(S_TAP_ROCK_3, Sound.class);
    }


    public static void unloadRun() {
        AssetManager assets = getManager();

        // Unlike most unload methods, this one has no isLoaded guard, so loadRun's assets must be
        // loaded. It releases exactly the paths loadRun queues.
        assets.unload("data_na/escape.atlas");
        Gdx.app.log(GdxGame.TAG, "data_na/escape.atlas unloaded");

        assets.unload("data/escape.txt");
        Gdx.app.log(GdxGame.TAG, "data/escape.txt unloaded");


        assets.unload(S_ENDING_SHOGGOT);
        assets.unload(S_ENDING_ROCKS);

        assets.unload(M_MUS_CHASE);

        assets.unload(S_CHASE_CORRECT);
        assets.unload(S_CHASE_WRONG);

        assets.unload(S_TAP_PLANT_1);
        assets.unload(S_TAP_PLANT_2);
        assets.unload(S_TAP_PLANT_3);

        assets.unload(S_TAP_LOCK_1);
        assets.unload(S_TAP_LOCK_2);
        assets.unload(S_TAP_LOCK_3);

        assets.unload(S_DOOR);

        assets.unload(S_RUN_1);
        assets.unload(S_RUN_2);

        assets.unload(M_CHASE);

        assets.unload(S_TAP_ROCK_1);
        assets.unload(S_TAP_ROCK_2);
        assets.unload(S_TAP_ROCK_3);

        Gdx.app.log(GdxGame.TAG, "Run sounds unloaded");
    }

    public static void loadGameLevel_1() {
        AssetManager assets = getManager();

        // Level 1 rooms: one .txt pack and two .atlas files, queued by loadGame when no known
        // checkpoint matches.
        assets.load("data/room_0.txt", TextureAtlas.class);
        assets.load("data_na/room_1.atlas", TextureAtlas.class);

        assets.load("data_na/room_3.atlas", TextureAtlas.class);
    }

    public static void unloadGameLevel_1() {
        AssetManager assets = getManager();

        // Guarded by data/room_0.txt.
        if (!assets.isLoaded("data/room_0.txt")) {
            return;
        }

        assets.unload("data/room_0.txt");

        assets.unload("data_na/room_1.atlas");

        assets.unload("data_na/room_3.atlas");

        Gdx.app.log(GdxGame.TAG, "Level 1 unloaded");
    }

    public static void loadGameLevel_2() {
        AssetManager assets = getManager();

        // Level 2 rooms, queued by loadGame for checkpoint CP_1.
        assets.load("data_na/room_7.atlas", TextureAtlas.class);
        assets.load("data_na/room_9.atlas", TextureAtlas.class);
        assets.load("data_na/room_11.atlas", TextureAtlas.class);
        assets.load("data_na/room_12.atlas", TextureAtlas.class);

        assets.load("data/room_2.txt", TextureAtlas.class);
    }

    public static void unloadGameLevel_2() {
        AssetManager assets = getManager();

        // Guarded by data_na/room_7.atlas.
        if (!assets.isLoaded("data_na/room_7.atlas")) {
            return;
        }

        assets.unload("data_na/room_7.atlas");

        assets.unload("data_na/room_9.atlas");

        assets.unload("data_na/room_11.atlas");

        assets.unload("data_na/room_12.atlas");

        assets.unload("data/room_2.txt");

        Gdx.app.log(GdxGame.TAG, "Level 2 unloaded");
    }

    // ASSETS

    public static final String S_ACTION_1 = "sound/action_1.ogg";
    public static final String S_ACTION_2 = "sound/action_2.ogg";
    public static final String S_ACTION_3 = "sound/action_3.ogg";
    public static final String S_ACTION_4 = "sound/action_4.ogg";
    
    /**
     * Each template receives a variant number through %s. The numbered constants beside it are the
     * paths that actually get loaded, so the number must stay within that set.
     */
    public static final String S_ACTION_TEMPLATE = "sound/action_%s.ogg";

    /**
     * The beach and title music belong to the group that loadNonUnloadedSounds queues.
     */
    public static final String M_BEACH = "sound/beach.ogg";

    public static final String S_CLICK_1 = "sound/click_1.ogg";
    public static final String S_CLICK_2 = "sound/click_2.ogg";
    public static final String S_CLICK_3 = "sound/click_3.ogg";

    public static final String S_CLICK_TEMPLATE = "sound/click_%s.ogg";

    public static final String S_PAGE_1 = "sound/page_1.ogg";
    public static final String S_PAGE_2 = "sound/page_2.ogg";

    /**
     * Filled in by playPage with 1 or 2, from its rotating index.
     */
    public static final String S_PAGE_TEMPLATE = "sound/page_%s.ogg";

    public static final String M_STORM = "sound/storm.ogg";
    public static final String M_UNDERWATER = "sound/underwater.ogg";

    public static final String S_STONE_1 = "sound/stone_1.ogg";
    public static final String S_STONE_2 = "sound/stone_2.ogg";
    public static final String S_STONE_3 = "sound/stone_3.ogg";
    public static final String S_STONE_4 = "sound/stone_4.ogg";

    public static final String S_STONE_TEMPLATE = "sound/stone_%s.ogg";

    public static final String M_DUNGEON = "sound/dungeon.ogg";
    public static final String M_DUNGEON_2 = "sound/dungeon_2.ogg";

    public static final String S_HALLWAY = "sound/hallway.ogg";
    public static final String S_INVENTORY = "sound/inventory.ogg";
    public static final String S_POPUP = "sound/popup.ogg";

    public static final String S_SHINE = "sound/shine.ogg";

    public static final String S_LOGO = "sound/logo.ogg";
    public static final String S_BANG = "sound/bang.ogg";

    public static final String S_PICK = "sound/inv_pick.ogg";
    public static final String S_PUT = "sound/inv_put.ogg";

    public static final String S_PUZZLE_DONE = "sound/puzzle_done.ogg";

    public static final String M_MUS_TITLE = "sound/mus_title.ogg";

    public static final String S_THOUGHT = "sound/thought.ogg";
    public static final String S_ENDING_DAGON = "sound/ending_dagon.ogg";
    public static final String S_DEATH = "sound/mus_death.ogg";
    public static final String S_ENDING_FALL = "sound/ending_fall.ogg";

    public static final String S_CHASE_INTRO = "sound/chase_intro.ogg";
    public static final String M_MUS_CHASE = "sound/mus_chase.ogg";

    public static final String S_CHASE_CORRECT = "sound/chase_correct.ogg";
    public static final String S_CHASE_WRONG = "sound/chase_wrong.ogg";

    public static final String S_TAP_PLANT_1 = "sound/tap_plant_1.ogg";
    public static final String S_TAP_PLANT_2 = "sound/tap_plant_2.ogg";
    public static final String S_TAP_PLANT_3 = "sound/tap_plant_3.ogg";

    public static final String S_TAP_PLANT_TEMPLATE = "sound/tap_plant_%s.ogg";

    public static final String S_TAP_LOCK_1 = "sound/tap_lock_1.ogg";
    public static final String S_TAP_LOCK_2 = "sound/tap_lock_2.ogg";
    public static final String S_TAP_LOCK_3 = "sound/tap_lock_3.ogg";

    public static final String S_TAP_LOCK_TEMPLATE = "sound/tap_lock_%s.ogg";

    public static final String S_DOOR = "sound/door.ogg";

    public static final String S_RUN_1 = "sound/run_1.ogg";
    public static final String S_RUN_2 = "sound/run_2.ogg";

    public static final String S_RUN_TEMPLATE = "sound/run_%s.ogg";

    /**
     * Played by playTimer and stopped by stopTimer. It is a separate asset from M_MUS_CHASE.
     */
    public static final String M_CHASE = "sound/chase.ogg";

    public static final String S_TIP = "sound/tip.ogg";

    public static final String S_CHEST_INTRO = "sound/chest_intro.ogg";

    public static final String S_CHEST_EYE_1 = "sound/chest_eye_1.ogg";
    public static final String S_CHEST_EYE_2 = "sound/chest_eye_2.ogg";
    public static final String S_CHEST_EYE_3 = "sound/chest_eye_3.ogg";

    public static final String S_CHEST_EYE_TEMPLATE = "sound/chest_eye_%s.ogg";

    public static final String S_CHEST_WRONG = "sound/chest_wrong.ogg";
    public static final String S_CHEST_OPENED = "sound/chest_opened.ogg";

    public static final String S_MECH_ROT_1 = "sound/mech_rot_1.ogg";
    public static final String S_MECH_ROT_2 = "sound/mech_rot_2.ogg";
    public static final String S_MECH_ROT_3 = "sound/mech_rot_3.ogg";
    public static final String S_MECH_ROT_4 = "sound/mech_rot_4.ogg";

    public static final String S_MECH_ROT_TEMPLATE = "sound/mech_rot_%s.ogg";

    public static final String S_MECH_DONE = "sound/mech_done.ogg";
    public static final String S_MECH_PLACE = "sound/mech_place.ogg";

    public static final String S_EVENT = "sound/event.ogg";

    public static final String S_CHEST_LID_1 = "sound/chest_lid_1.ogg";
    public static final String S_CHEST_LID_2 = "sound/chest_lid_2.ogg";
    public static final String S_CHEST_LID_3 = "sound/chest_lid_3.ogg";

    public static final String S_CHEST_LID_TEMPLATE = "sound/chest_lid_%s.ogg";

    public static final String S_ROCKS_1 = "sound/rocks_1.ogg";
    public static final String S_ROCKS_2 = "sound/rocks_2.ogg";

    /**
     * Filled in by playRocks with 1 or 2.
     */
    public static final String S_ROCKS_TEMPLATE = "sound/rocks_%s.ogg";

    public static final String S_TOMB_BAR = "sound/tomb_bar.ogg";
    public static final String S_TOMB_OPENED = "sound/tomb_opened.ogg";

    public static final String S_TOMB_ROT_1 = "sound/tomb_rot_1.ogg";
    public static final String S_TOMB_ROT_2 = "sound/tomb_rot_2.ogg";
    public static final String S_TOMB_ROT_3 = "sound/tomb_rot_3.ogg";

    public static final String S_TOMB_ROT_TEMPLATE = "sound/tomb_rot_%s.ogg";

    public static final String S_ZOOM = "sound/zoom.ogg";

    public static final String S_TAP_ROCK_1 = "sound/tap_rock_1.ogg";
    public static final String S_TAP_ROCK_2 = "sound/tap_rock_2.ogg";
    public static final String S_TAP_ROCK_3 = "sound/tap_rock_3.ogg";

    public static final String S_TAP_ROCK_TEMPLATE = "sound/tap_rock_%s.ogg";

    public static final String S_ENDING_ROCKS = "sound/ending_rocks.ogg";
    public static final String S_ENDING_SHOGGOT = "sound/ending_shoggot.ogg";

    public static final String M_AMB_ROCKS = "sound/amb_rocks.ogg";
    public static final String M_MUS_FINAL = "sound/mus_final.ogg";
    public static final String S_MADNESS = "sound/madness.ogg";

    public static final String S_CIRCLE_CLICK_1 = "sound/circle_click_1.ogg";
    public static final String S_CIRCLE_CLICK_2 = "sound/circle_click_2.ogg";
    public static final String S_CIRCLE_CLICK_3 = "sound/circle_click_3.ogg";

    public static final String S_CIRCLE_CORRECT_1 = "sound/circle_correct_1.ogg";
    public static final String S_CIRCLE_CORRECT_2 = "sound/circle_correct_2.ogg";
    public static final String S_CIRCLE_CORRECT_3 = "sound/circle_correct_3.ogg";

    public static final String S_CIRCLE_WRONG = "sound/circle_wrong.ogg";
    public static final String S_CIRCLE_OPEN = "sound/circle_open.ogg";


    /**
     * The circle variants are numbered 1 to 3, matching the bound in playCircleClick and
     * playCircleCorrect.
     */
    public static final String S_CIRCLE_CLICK_TEMPLATE = "sound/circle_click_%s.ogg";
    public static final String S_CIRCLE_CORRECT_TEMPLATE = "sound/circle_correct_%s.ogg";

    public static final String S_HORSE_CELL_1 = "sound/horse_cell_1.ogg";
    public static final String S_HORSE_CELL_2 = "sound/horse_cell_2.ogg";
    public static final String S_HORSE_CELL_3 = "sound/horse_cell_3.ogg";

    public static final String S_HORSE_CLICK_1 = "sound/horse_click_1.ogg";
    public static final String S_HORSE_CLICK_2 = "sound/horse_click_2.ogg";
    public static final String S_HORSE_CLICK_3 = "sound/horse_click_3.ogg";

    public static final String S_HORSE_MOVE_1 = "sound/horse_move_1.ogg";
    public static final String S_HORSE_MOVE_2 = "sound/horse_move_2.ogg";
    public static final String S_HORSE_MOVE_3 = "sound/horse_move_3.ogg";

    public static final String S_HORSE_RESET = "sound/horse_reset.ogg";
    public static final String S_HORSE_REVEAL = "sound/horse_reveal.ogg";

    /**
     * The horse variants are numbered 1 to 3, matching the three horse helpers.
     */
    public static final String S_HORSE_CELL_TEMPLATE = "sound/horse_cell_%s.ogg";
    public static final String S_HORSE_CLICK_TEMPLATE = "sound/horse_click_%s.ogg";
    public static final String S_HORSE_MOVE_TEMPLATE = "sound/horse_move_%s.ogg";

    public static final String M_MUS_3 = "sound/mus_3.ogg";

    /**
     * Intro-only: loaded and unloaded with the intro sounds.
     */
    public static final String M_DOCKS = "sound/docks.ogg";
    public static final String S_SAIL = "sound/sail.ogg";
}
