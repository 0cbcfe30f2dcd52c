/*
 * Checks the game's localized data and assets with a real GdxGame in a GameHarness. It checks that
 * the English and Russian string files hold the same keys, including every static String constant
 * of Loc, and that the fonts have a glyph for each character those strings use. It also checks
 * that each GdxAssets load group finishes. Each test assigns harness before anything else, since
 * tearDown disposes it and would throw on null.
 */
package com.dravorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.XmlReader;
import com.dravorio.comix.GdxAssets;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The game's data: the strings, the glyphs they need, and every asset group.
 */
class AssetsTest {
    private GameHarness harness;

    @AfterEach
    void tearDown() {
        harness.dispose();
    }

    /**
     * Maps each child's name attribute to its text; a repeated name keeps the last text, and the
     * TreeMap keeps keys sorted.
     */
    private static Map<String, String> strings(String language) {
        XmlReader.Element root = new XmlReader().parse(Gdx.files.internal("xml/strings_" + language + ".xml"));
        Map<String, String> values = new TreeMap<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            values.put(root.getChild(i).getAttribute("name"), root.getChild(i).getText());
        }
        return values;
    }

    @Test
    void bothLanguagesHoldEveryKeyAndFormattedOnesTakeTheirNumber() throws IllegalAccessException {
        // Built first so that Gdx.files exists when strings reads the XML.
        harness = new GameHarness();
        Map<String, String> en = strings("en");
        Map<String, String> ru = strings("ru");
        assertEquals(en.keySet(), ru.keySet());
        // Each public static String field of Loc is read as a key, and the field's name is the
        // failure message.
        for (Field field : Loc.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                assertTrue(en.containsKey((String) field.get(null)), field.getName());
            }
        }
        // Eleven credit lines, credits_0 up to credits_10.
        for (int i = 0; i <= 10; i++) {
            assertTrue(en.containsKey("credits_" + i));
        }
        for (Map<String, String> language : java.util.List.of(en, ru)) {
            for (String key : new String[]{"end", "go", "room"}) {
                // Each of these must take a number in both languages; in English, room formatted
                // with 15 reads as the Room 15 that ChaseTest taps.
                assertTrue(String.format(language.get(key), 17).contains("17"), key);
            }
        }
    }

    @Test
    void everyCharacterHasAGlyphInItsFont() {
        harness = new GameHarness();
        // Taken right after the harness is built, so the tip font must already be loaded then,
        // since AssetManager.get throws otherwise; the main font is fetched only once the intro
        // has input.
        BitmapFont tipFont = GdxAssets.getManager().get("tip_font.ttf");
        harness.await(com.dravorio.intro.Intro_0_0.class);
        BitmapFont font = GdxAssets.getFont();
        for (String language : new String[]{"en", "ru"}) {
            for (Map.Entry<String, String> entry : strings(language).entrySet()) {
                // Only the loading string is checked against the tip font; every other key is
                // checked against the main font.
                boolean loading = entry.getKey().equals("loading");
                // Color markup and the number placeholder are not drawn as written, so they are
                // removed; spaces are skipped below.
                String text = entry.getValue().replace("[BLACK]", "").replace("%d", "");
                for (char c : text.toCharArray()) {
                    if (c != ' ') {
                        assertTrue((loading ? tipFont : font).getData().hasGlyph(c),
                                language + " " + entry.getKey() + " '" + c + "'");
                    }
                }
            }
        }
    }

    /**
     * Queues a group, then blocks until the manager has loaded all that is queued.
     */
    private void loads(Runnable group) {
        group.run();
        GdxAssets.getManager().finishLoading();
    }

    @Test
    void everyLoadGroupFinishesLoading() {
        harness = GameHarness.toIntro();
        loads(GdxAssets::loadMenu);
        loads(GdxAssets::loadArtifacts);
        loads(GdxAssets::loadRun);
        loads(GdxAssets::loadOutro);
        // The game group is loaded once per checkpoint and unloaded after each one, so every
        // checkpoint's set is loaded on its own.
        for (String checkpoint : new String[]{Prefs.CP_0, Prefs.CP_1, Prefs.CP_2, Prefs.CP_3}) {
            Prefs.setCheckpoint(checkpoint);
            loads(GdxAssets::loadGame);
            GdxAssets.unloadGame();
        }
        // Files loaded by the other groups must still be loaded after the repeated unloadGame
        // calls.
        assertTrue(GdxAssets.getManager().isLoaded("data/escape.txt"));
        assertTrue(GdxAssets.getManager().isLoaded("sound/mus_final.ogg"));
        assertTrue(GdxAssets.getManager().isLoaded("data/intro_0.txt"));
    }
}
