/*
 * Stores the game's persistent settings and progress in one libGDX Preferences store named by
 * PREFS_NAME: sound, language, checkpoint, stage variant, ad and rating flags, found artifacts,
 * completed T_ keys and unlocked endings. Each method fetches the store again through Gdx.app, so
 * a libGDX application must already be running. Every setter flushes right after writing, so each
 * change is on disk before the method returns. Getters supply their own defaults when a key is
 * absent.
 */
package com.dravorio.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.dravorio.comix.GdxGame;

import java.util.Arrays;

public class Prefs {

    public static boolean DEBUG_MODE = false;
    public static boolean IS_DESKTOP = false;
    public static final boolean ALPHA_BUILD = false;

    private static final String PREFS_NAME = "lq-data.sav";

    public static final String DEFAULT_LANG = "en";
    private static final String LANGUAGE = "LANGUAGE";

    private static final String[] SUPPORTED_LANGUAGES = {"ru", "en"};
    private static final String FOUND_ARTIFACT = "FOUND_ARTIFACT_";

    private static final String VOTED = "VOTED";
    private static final String STAGE_1_VAR = "STAGE_1_VAR";
    private static final String SOUND_ENABLED = "SOUND_ENABLED";
    private static final String CHECKPOINT = "CHECKPOINT";

    private static final String ADS_DISABLED = "ADS_DISABLED";

    private static final String FIRST_PLAY = "FIRST_PLAY";
    private static final String LANGUAGE_SELECTED = "LANGUAGE_SELECTED";

    public static final String END_BOTTOMLESS_PIT = "END_BOTTOMLESS_PIT";
    public static final String END_DAGON_ROOM = "END_DAGON_ROOM";
    public static final String END_SHOGGOT = "END_SHOGGOT";
    public static final String END_CTHULHU = "END_CTHULHU";
    public static final String END_ROCKFALL = "END_ROCKFALL";

    /**
     * CP_0 is both the value clearSavedData writes and the value getCheckpoint returns when no
     * checkpoint is stored, so after a reset the two cannot be told apart.
     */
    public static final String CP_0 = "";
    public static final String CP_1 = "d015a4d2";
    public static final String CP_2 = "1bf95ca9";
    public static final String CP_3 = "f89e4651";

    public static final String T_DRAFT = "T_DRAFT";
    public static final String T_NOISE = "T_NOISE";
    public static final String T_SMELL = "T_SMELL";

    public static boolean soundEnabled() {
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        return prefs.getBoolean(SOUND_ENABLED, true);
    }

    public static void setSound(boolean isEnabled) {
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        prefs.putBoolean(SOUND_ENABLED, isEnabled);
        prefs.flush();
    }

    /**
     * Resets only the checkpoint and the three T_ flags. Artifacts, endings, language, sound, ads,
     * votes and the stage variant are kept.
     */
    public static void clearSavedData(){
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        prefs.putString(CHECKPOINT, CP_0);
        prefs.putBoolean(T_DRAFT, false);
        prefs.putBoolean(T_NOISE, false);
        prefs.putBoolean(T_SMELL, false);
        prefs.flush();

        Gdx.app.log(GdxGame.TAG, "Checkpoint removed");
    }

    public static String getCheckpoint(){
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        return prefs.getString(CHECKPOINT, CP_0);
    }

    public static void setCheckpoint(String checkpointName){
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        prefs.putString(CHECKPOINT, checkpointName);
        prefs.flush();
    }

    public static void disableAds(){
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        prefs.putBoolean(ADS_DISABLED, true);
        prefs.flush();

        Gdx.app.log(GdxGame.TAG, "Ads disabled");
    }

    /**
     * Returns 1 when nothing has been stored yet.
     */
    public static int getStageVar() {
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        return prefs.getInteger(STAGE_1_VAR, 1);
    }

    public static boolean isAdsDisabled(){
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        return prefs.getBoolean(ADS_DISABLED, false);
    }

    public static boolean isFirstPlay(){
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        return prefs.getBoolean(FIRST_PLAY, true);
    }

    public static void setFirstPlayNo(){
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        prefs.putBoolean(FIRST_PLAY, false);
        prefs.flush();
    }

    /**
     * Cycles the stored value through 1 to 4. For example 4 becomes 5 and wraps to 1. With no
     * stored value the default 1 is read, so the first call stores 2.
     */
    public static void updateStageVar() {
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        int i = prefs.getInteger(STAGE_1_VAR, 1);
        i++;
        if (i > 4) i = 1;
        prefs.putInteger(STAGE_1_VAR, i);
        prefs.flush();
    }

    /**
     * Stores the value as given, with no check that it lies between 1 and 4.
     */
    public static void debugStageVar(int var) {
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        prefs.putInteger(STAGE_1_VAR, var);
        prefs.flush();
    }

    /**
     * Any key can be passed, but clearSavedData resets only T_DRAFT, T_NOISE and T_SMELL.
     */
    public static void tComplete(String key) {
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        prefs.putBoolean(key, true);
        prefs.flush();
    }

    public static void foundArtifact(int artID) {
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        // The key is the prefix plus the decimal id, for example artID 3 gives "FOUND_ARTIFACT_3".
        prefs.putBoolean(FOUND_ARTIFACT+artID, true);
        prefs.flush();
    }

    public static boolean isArtifactFound(int artID) {
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        return prefs.getBoolean(FOUND_ARTIFACT+artID, false);
    }



    public static boolean isTCompleted(String key) {
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        return prefs.getBoolean(key, false);
    }

    public static boolean alreadyVoted() {
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        return prefs.getBoolean(VOTED, false);
    }

    public static void vote() {
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        prefs.putBoolean(VOTED, true);
        prefs.flush();
    }

    /**
     * Any stored value other than "ru" shows English. The label carries a [BLACK] markup prefix.
     */
    public static String getLanguageDisplay() {
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        String lang = prefs.getString(LANGUAGE, DEFAULT_LANG);

        if (lang.equals("ru")){
            return "[BLACK]Русский";
        }

        return "[BLACK]English";
    }

    public static String getLanguage() {
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        return prefs.getString(LANGUAGE, DEFAULT_LANG);
    }

    public static boolean isLanguageSelected(){
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        return prefs.getBoolean(LANGUAGE_SELECTED, false);
    }

    public static void switchLanguage() {
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        String lang = Gdx.app.getPreferences(PREFS_NAME).getString(LANGUAGE, DEFAULT_LANG);

        //switch language!
        int curLangIndex = Arrays.asList(SUPPORTED_LANGUAGES).indexOf(lang);

        // indexOf gives -1 for a language not in the list, so the else branch stores index 0. A
        // stored "en" (index 1) reaches the end of the list and wraps to index 0 as well.
        if ((curLangIndex + 1) >= SUPPORTED_LANGUAGES.length){
            prefs.putString(LANGUAGE, SUPPORTED_LANGUAGES[0]);
        } else {
            prefs.putString(LANGUAGE, SUPPORTED_LANGUAGES[curLangIndex+1]);
        }
        // Marks the language as chosen by the user, which setLanguage does not do.
        prefs.putBoolean(LANGUAGE_SELECTED, true);
        prefs.flush();

        // Called only after the flush.
        Loc.loadStrings();
    }

    /**
     * An unsupported code is replaced by DEFAULT_LANG before saving. Unlike switchLanguage, this
     * neither sets LANGUAGE_SELECTED nor calls Loc.loadStrings.
     */
    public static void setLanguage(String lang) {
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);

        if(!Arrays.asList(SUPPORTED_LANGUAGES).contains(lang)){
            lang = DEFAULT_LANG;
        }

        prefs.putString(LANGUAGE, lang);
        prefs.flush();
    }

    public static void openEnding(String ending) {
        // putBoolean returns the same Preferences, so the flush can be chained onto it. Any key is
        // accepted, but getOpenedEndingCount counts only the five END_ keys.
        Gdx.app.getPreferences(PREFS_NAME).putBoolean(ending, true).flush();
    }

    /**
     * Absent keys read as false, so the result ranges from 0 to 5.
     */
    public static int getOpenedEndingCount() {
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        int count = 0;
        if (prefs.getBoolean(Prefs.END_BOTTOMLESS_PIT)) count++;
        if (prefs.getBoolean(Prefs.END_DAGON_ROOM)) count++;
        if (prefs.getBoolean(Prefs.END_SHOGGOT)) count++;
        if (prefs.getBoolean(Prefs.END_CTHULHU)) count++;
        if (prefs.getBoolean(Prefs.END_ROCKFALL)) count++;
        return count;
    }
}
