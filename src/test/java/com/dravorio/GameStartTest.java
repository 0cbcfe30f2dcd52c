/*
 * Plays the opening of the game through GameHarness as a player would. It covers the loading text,
 * the intro, the menu, the options screen with its language, sound, ads, data clearing and
 * artifacts entries, the vote spark, interstitial ads, debug mode and the Back key. Some tests
 * dispose their harness partway and build a new one, so the second part runs with a fresh
 * preferences directory; tearDown then disposes the last one. Mockito verify on the spied platform
 * and the mocked Net checks the calls that leave the game.
 */
package com.dravorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dravorio.actors.Spark;
import com.dravorio.comix.GdxAssets;
import com.dravorio.debug.DebugGame;
import com.dravorio.intro.Intro_0_0;
import com.dravorio.intro.Intro_0_1;
import com.dravorio.intro.Intro_1;
import com.dravorio.intro.Intro_2;
import com.dravorio.intro.Intro_3;
import com.dravorio.intro.Intro_4;
import com.dravorio.popups.ExitPopup;
import com.dravorio.stages.Artifacts;
import com.dravorio.stages.Enter;
import com.dravorio.stages.Level_1_Room_0;
import com.dravorio.stages.Menu;
import com.dravorio.stages.Options;
import com.dravorio.utils.Prefs;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the start, the intro, the menu and the options, run as a player would.
 */
class GameStartTest {
    private GameHarness harness;

    @AfterEach
    void tearDown() {
        harness.dispose();
    }

    @Test
    void logoAndLoadingThenIntro() {
        harness = new GameHarness();
        // foreground is the game's private stage that carries the loading text, read directly
        // because the intro does not have input yet.
        Stage loader = GameHarness.field(harness.game, "foreground");
        // The loading text is absent at first and shows only after about 2.1 seconds of frames.
        assertEquals(0, GameHarness.labels(loader, "Loading...").size);
        harness.seconds(2.1f);
        assertEquals(1, GameHarness.labels(loader, "Loading...").size);
        harness.await(Intro_0_0.class);
        assertTrue(harness.shows("intro_00"));
    }

    @Test
    void nextWalksTheIntroToTheMenuAndSkipLeavesIt() {
        harness = GameHarness.toIntro();
        // Each Next must move to exactly the following intro frame, and the last one must move to
        // the menu.
        Class<?>[] frames = {Intro_0_1.class, Intro_1.class, Intro_2.class, Intro_3.class, Intro_4.class, Menu.class};
        for (Class<?> frame : frames) {
            harness.tap("next");
            harness.await(frame);
        }
        // Disposed and rebuilt so that Skip is tried from a fresh start on the second intro frame;
        // tearDown disposes the new harness.
        harness.dispose();

        harness = GameHarness.toIntro();
        harness.tap("next");
        harness.await(Intro_0_1.class);
        harness.tap("skip");
        harness.await(Menu.class);
    }

    @Test
    void menuStartsOpensOptionsAndExits() {
        harness = GameHarness.toMenu();
        harness.tap("options");
        harness.await(Options.class);
        harness.tap("back");
        harness.await(Menu.class);
        harness.tap("start");
        harness.await(Enter.class);
        // Start queues the first room's data, which must be loaded by the time Enter has input.
        assertTrue(GdxAssets.getManager().isLoaded("data/room_0.txt"));
        harness.tap("next");
        harness.await(Level_1_Room_0.class);
        harness.dispose();

        harness = GameHarness.toMenu();
        harness.tap("exit");
        // Exit reaches TestApplication.exit, which only sets the flag checked here.
        assertTrue(harness.exited());
    }

    @Test
    void optionsSwitchLanguageAndSoundAndKeepThem() {
        harness = GameHarness.toMenu();
        harness.tap("options");
        harness.await(Options.class);
        // The language switches to Russian at once; from here labels are matched by literal
        // Russian text.
        harness.tap("lang");
        assertEquals("ru", Prefs.getLanguage());
        assertTrue(harness.labels("Язык").size > 0);
        assertTrue(harness.labels("Назад").size > 0);
        harness.tapText("Звук");
        assertFalse(Prefs.soundEnabled());
        assertTrue(harness.shows("disabled"));
        harness.tapText("Назад");
        harness.await(Menu.class);
        // The menu built after Back shows its Start label in Russian too.
        assertTrue(harness.labels("Начать").size > 0);
    }

    @Test
    void adsAnswerUnpaidAndRestoreFindsNothing() {
        harness = GameHarness.toMenu();
        harness.tap("options");
        harness.await(Options.class);
        harness.tap("ads");
        harness.tap("restore");
        harness.seconds(1);
        // Both store calls must reach the spied DesktopPlatform; with nothing bought, ads stay
        // enabled.
        verify(harness.platform).purchase();
        verify(harness.platform).restorePurchases();
        assertFalse(Prefs.isAdsDisabled());
        assertTrue(harness.shows("enabled"));
    }

    @Test
    void clearDataAsksFirst() {
        harness = GameHarness.toMenu();
        Prefs.setCheckpoint(Prefs.CP_1);
        harness.tap("options");
        harness.await(Options.class);
        // clear_data asks first: alt_no must close the question and keep CP_1, while alt_yes
        // resets the checkpoint to CP_0.
        harness.tap("clear_data");
        harness.seconds(1);
        harness.tap("alt_no");
        harness.seconds(1);
        assertFalse(harness.shows("alt_no"));
        assertEquals(Prefs.CP_1, Prefs.getCheckpoint());
        harness.tap("clear_data");
        harness.seconds(1);
        harness.tap("alt_yes");
        assertEquals(Prefs.CP_0, Prefs.getCheckpoint());
    }

    @Test
    void artifactsShowTheFoundOnesAndTheirStory() {
        harness = GameHarness.toMenu();
        // Artifact 3 is marked found before the artifacts screen is built.
        Prefs.foundArtifact(3);
        harness.tap("options");
        harness.await(Options.class);
        harness.tap("artifacts");
        Artifacts artifacts = harness.await(Artifacts.class);
        assertFalse(harness.shows("art_3_desc"));
        // In content: the background, then the one artifact found.
        com.badlogic.gdx.scenes.scene2d.Group content = GameHarness.field(artifacts, "content");
        assertEquals(2, content.getChildren().size);
        // The found artifact is the second child of content, and tapping it shows its story, which
        // was hidden until then.
        harness.tap(content.getChildren().get(1));
        assertTrue(harness.shows("art_3_desc"));
        harness.tap("back");
        harness.await(Options.class);
    }

    @Test
    void voteSparkAfterAGameOpensTheVoteOnce() {
        harness = GameHarness.toMenu();
        // A first visit to the menu has no black field set.
        assertNull(GameHarness.field(harness.stage(), "black"));
        harness.startGame(Level_1_Room_0.class);
        // Q in a room asks whether to leave; yes goes back to the menu, where the vote spark must
        // sit in content.
        harness.key(Keys.Q);
        harness.seconds(1);
        harness.tap("yes");
        Menu menu = harness.await(Menu.class);
        Spark spark = null;
        for (com.badlogic.gdx.scenes.scene2d.Actor actor : ((com.badlogic.gdx.scenes.scene2d.Group) GameHarness.field(menu, "content")).getChildren()) {
            if (actor instanceof Spark) spark = (Spark) actor;
        }
        assertNotNull(spark);
        harness.tap(spark);
        harness.seconds(1);
        harness.tap("go_to_vote");
        // go_to_vote opens a link through Gdx.net and records the vote; close then hides the
        // dialog and removes the spark from its stage.
        verify(harness.net).openURI(anyString());
        assertTrue(Prefs.alreadyVoted());
        harness.tap("close");
        harness.seconds(1);
        assertFalse(harness.shows("close"));
        assertNull(spark.getStage());
    }

    @Test
    void armedInterstitialIsShownOnceWhenTheNextFrameTakesFocus() {
        harness = GameHarness.toMenu();
        // With the first play marked done, starting a game must call showAd(false) exactly once
        // and leave armInt false; SimpleFrame.ready calls showAd only while ads are not disabled.
        Prefs.setFirstPlayNo();
        harness.startGame(Level_1_Room_0.class);
        verify(harness.platform, times(1)).showAd(false);
        assertFalse(harness.game.armInt);
        harness.dispose();

        harness = GameHarness.toMenu();
        Prefs.setFirstPlayNo();
        // With ads disabled, ready skips showAd, so the platform must never be asked for an ad.
        Prefs.disableAds();
        harness.startGame(Level_1_Room_0.class);
        verify(harness.platform, never()).showAd(anyBoolean());
    }

    @Test
    void debugRunsTheSameGameInDebugMode() {
        // DebugGame is built through the same harness; it turns DEBUG_MODE on, and dispose turns
        // it off again for the next test.
        harness = new GameHarness(DebugGame::new);
        assertTrue(Prefs.DEBUG_MODE);
        harness.await(Intro_0_0.class);
        harness.tap("skip");
        harness.await(Menu.class);
        assertInstanceOf(DebugGame.class, DebugGame.self());
    }

    @Test
    void backKeyActsAsEscape() {
        harness = GameHarness.toMenu();
        harness.startGame(Level_1_Room_0.class);
        // SimpleFrame.keyUp handles BACK as ESCAPE, so the room must show its exit confirmation
        // and hold an ExitPopup as exitDialog.
        harness.key(Keys.BACK);
        harness.seconds(1);
        assertTrue(harness.shows("exit_confirm"));
        assertInstanceOf(ExitPopup.class, GameHarness.field(harness.stage(), "exitDialog"));
    }
}
