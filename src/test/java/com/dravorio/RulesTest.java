/*
 * Checks the rules behind language choice, music fades, the stage variable, endings and saved
 * data, ad arming, frame transitions and actor hitboxes, against a running game. Each test gets a
 * fresh GameHarness before it runs and disposes of it afterwards. Several tests expect preferences
 * to start at their defaults, such as English not yet chosen. Tests that need a live scene first
 * wait for Intro_0_0. They then advance frames with until, which runs until a condition holds, or
 * with seconds, which runs for a set time.
 */
package com.dravorio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoMoreInteractions;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.intro.Intro_0_0;
import com.dravorio.stages.SimpleFrame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rules the start, menu and options rest on.
 */
class RulesTest {
    /**
     * Rebuilt for every test, so no game, mocked platform or screen carries over from one test to
     * the next.
     */
    private GameHarness harness;

    @BeforeEach
    void setUp() {
        harness = new GameHarness();
    }

    @AfterEach
    void tearDown() {
        harness.dispose();
    }

    @Test
    void languageCyclesAndUnknownCodesFallBack() {
        // English is the default, but it counts as chosen only after switchLanguage is called.
        assertEquals("en", Prefs.getLanguage());
        assertFalse(Prefs.isLanguageSelected());
        Prefs.switchLanguage();
        assertEquals("ru", Prefs.getLanguage());
        assertTrue(Prefs.isLanguageSelected());
        assertEquals("Начать", Loc.getString("start"));
        Prefs.switchLanguage();
        assertEquals("en", Prefs.getLanguage());
        assertEquals("Start", Loc.getString("start"));
        // Setting "ru" first shows that an unknown code such as "de" falls back to English rather
        // than keeping the previous language.
        Prefs.setLanguage("ru");
        Prefs.setLanguage("de");
        assertEquals("en", Prefs.getLanguage());
    }

    /**
     * Runs frames for a while on the clock, which the music fades keep.
     */
    private void waitMillis(long millis) {
        // The deadline is fixed once, so the condition compares against a constant while frames
        // keep running and advancing the fades.
        long end = System.currentTimeMillis() + millis;
        harness.until(() -> System.currentTimeMillis() > end);
    }

    @Test
    void aTrackStoppedWhileFadingInStopsAndOneRestartedWhileFadingOutPlaysOn() {
        harness.await(Intro_0_0.class);
        String path = "sound/docks.ogg";
        Music track = GdxAssets.getManager().get(path, Music.class);
        // Waits for the intro's own fade-in to finish, so the checks that follow start from full
        // volume.
        harness.until(() -> track.getVolume() >= 1);
        waitMillis(100);
        GdxAssets.playMusic(path);
        harness.until(() -> track.getVolume() >= 0.2f);
        // The stop arrives once the volume has passed 0.2 during the new fade-in, so playback must
        // end even though the fade has not finished.
        GdxAssets.stopMusic(path);
        harness.until(() -> !track.isPlaying());
        GdxAssets.playMusic(path);
        harness.until(() -> track.getVolume() >= 1);
        // Playing again right after a stop must cancel the fade-out; the 1.5 second wait below
        // would show a late stop.
        GdxAssets.stopMusic(path);
        GdxAssets.playMusic(path);
        harness.until(() -> track.getVolume() >= 1);
        waitMillis(1500);
        assertTrue(track.isPlaying());
    }

    @Test
    void stageVariableCyclesOneToFour() {
        int[] seen = new int[5];
        for (int i = 0; i < 5; i++) {
            seen[i] = Prefs.getStageVar();
            Prefs.updateStageVar();
        }
        assertArrayEquals(new int[]{1, 2, 3, 4, 1}, seen);
        // Any value set by debugStageVar outside one to four, such as 7, wraps to 1 on the next
        // update, not to 8.
        Prefs.debugStageVar(7);
        Prefs.updateStageVar();
        assertEquals(1, Prefs.getStageVar());
    }

    @Test
    void onlyTheFiveEndingsAreCountedOnce() {
        // Opening the same ending twice, or a name outside the five ending constants, adds nothing
        // to the count.
        Prefs.openEnding(Prefs.END_DAGON_ROOM);
        Prefs.openEnding(Prefs.END_DAGON_ROOM);
        Prefs.openEnding("END_UNKNOWN");
        assertEquals(1, Prefs.getOpenedEndingCount());
        Prefs.openEnding(Prefs.END_BOTTOMLESS_PIT);
        Prefs.openEnding(Prefs.END_SHOGGOT);
        Prefs.openEnding(Prefs.END_CTHULHU);
        Prefs.openEnding(Prefs.END_ROCKFALL);
        assertEquals(5, Prefs.getOpenedEndingCount());
    }

    @Test
    void clearingDataKeepsArtifactsAndEndings() {
        Prefs.setCheckpoint(Prefs.CP_3);
        Prefs.tComplete(Prefs.T_DRAFT);
        Prefs.tComplete(Prefs.T_SMELL);
        Prefs.foundArtifact(2);
        Prefs.openEnding(Prefs.END_ROCKFALL);
        // Resets the checkpoint and the completed T flags, but keeps artifact 2 and the opened
        // ending.
        Prefs.clearSavedData();
        assertEquals(Prefs.CP_0, Prefs.getCheckpoint());
        assertFalse(Prefs.isTCompleted(Prefs.T_DRAFT));
        assertFalse(Prefs.isTCompleted(Prefs.T_SMELL));
        assertTrue(Prefs.isArtifactFound(2));
        assertEquals(1, Prefs.getOpenedEndingCount());
    }

    @Test
    void eachArmedAdIsShownOnceAndNoPlatformKeepsThemArmed() {
        GdxGame game = harness.game;
        game.armVideo = true;
        game.armInt = true;
        // Two calls with both flags armed reach the platform once for a video and once for an
        // interstitial, and nothing else reaches it.
        game.showAd();
        game.showAd();
        verify(harness.platform).showAd(true);
        verify(harness.platform).showAd(false);
        verifyNoMoreInteractions(harness.platform);

        // Without a platform, showAd has nowhere to show the ad, so the flag stays armed.
        GdxGame noPlatform = new GdxGame(null);
        noPlatform.armInt = true;
        noPlatform.showAd();
        assertTrue(noPlatform.armInt);
    }

    /**
     * Counts movingDone callbacks, so a test can see whether a frame is told exactly once that its
     * slide has ended.
     */
    static class CountingFrame extends SimpleFrame {
        int movingDone;

        CountingFrame() {
            super(GdxGame.getViewport(), null);
        }

        @Override
        public void movingDone() {
            movingDone++;
        }
    }

    @Test
    void movingDoneRunsOncePerArrival() {
        harness.await(com.dravorio.intro.Intro_0_0.class);
        CountingFrame up = new CountingFrame();
        harness.game.switchUp(up);
        // The new frame receives input once switching completes; the two extra seconds would show
        // a repeated callback.
        harness.until(() -> harness.input() == up);
        harness.seconds(2);
        assertEquals(1, up.movingDone);
        // After sliding up, the frame's content group rests at y 0.
        assertEquals(0f, GameHarness.<Group>field(up, "content").getY());

        CountingFrame side = new CountingFrame();
        harness.game.switchLeft(side);
        harness.until(() -> harness.input() == side);
        harness.seconds(2);
        assertEquals(1, side.movingDone);
        // The earlier frame is not notified again when it slides out.
        assertEquals(1, up.movingDone);
    }

    @Test
    void hitboxFollowsScaleAndRotation() {
        SimpleActor actor = new SimpleActor(100, 50, Color.WHITE);
        actor.setPosition(10, 20);
        actor.setScale(2);
        // Scale 2 grows the 100x50 box from its bottom-left corner at (10, 20) to (210, 120).
        assertArrayEquals(new float[]{10, 20, 210, 20, 210, 120, 10, 120}, actor.getHitbox().getTransformedVertices(), 0.01f);

        actor.setScale(1);
        actor.setOrigin(Align.center);
        actor.setRotation(90);
        // Turned about its centre (60, 45): the 100x50 box stands 50 wide and 100 tall.
        assertArrayEquals(new float[]{85, -5, 85, 95, 35, 95, 35, -5}, actor.getHitbox().getTransformedVertices(), 0.01f);

        Group parent = new Group();
        parent.setPosition(100, 0);
        parent.addActor(actor);
        // The hitbox is in stage coordinates, so the parent's x of 100 moves the first vertex from
        // 85 to 185.
        assertEquals(185, actor.getHitbox().getTransformedVertices()[0], 0.01f);
    }
}
