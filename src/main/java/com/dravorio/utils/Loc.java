/*
 * Loads localized UI strings from an XML file bundled with the game and serves them by key. The
 * code holds one static map: loadStrings() empties it and refills it from the file for the
 * language in Prefs, and getString() reads from it. No text is available until loadStrings() has
 * run at least once. Calling loadStrings() again after the language changes swaps the whole set.
 * The public constants are the keys callers pass to getString().
 */
package com.dravorio.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.XmlReader;
import com.dravorio.comix.GdxGame;

import java.util.HashMap;

/**
 * All members are static, so every caller reads the same table of strings.
 */
public class Loc {

	/**
	 * Each constant's value must equal the name attribute of an element in the strings file. A key
	 * with no matching element makes getString() return null rather than fail. Numbered families
	 * such as INTRO_*, RUN_PRESET_*, ART_*_DESC and OUTRO_* are separate keys with no lookup by
	 * index here.
	 */
	public static final String LOADING = "loading";
	public static final String NEXT = "next";
	public static final String INTRO_00 = "intro_00";
	public static final String INTRO_0 = "intro_0";
	public static final String INTRO_1 = "intro_1";
	public static final String INTRO_2 = "intro_2";
	public static final String INTRO_3 = "intro_3";
	public static final String INTRO_3_0 = "intro_3_0";
	public static final String INTRO_3_1 = "intro_3_1";
	public static final String INTRO_4 = "intro_4";
	public static final String INTRO_5 = "intro_5";
	public static final String START = "start";
	public static final String OPTIONS = "options";
	public static final String EXIT = "exit";
	public static final String SKIP = "skip";
	public static final String ROOM = "room";
	public static final String START_ROOM = "start_room";
	public static final String START_ROOM_2 = "start_room_2";
	public static final String GO = "go";
	public static final String SMELL = "smell";
	public static final String DRAFT = "draft";
	public static final String NOISE = "noise";
	public static final String ENTER = "enter";
	public static final String BACK = "back";
	public static final String BACK_TO_ROOM = "back_to_room";
	public static final String PIT = "bottomless_pit";
	public static final String END = "end";
	public static final String RESTART = "restart";
	public static final String DAGON_ROOM = "dagon_room";
	public static final String SHOW_MORE = "show_more";
	public static final String SHOOT = "shoot";
	public static final String SCREAM = "scream";
	public static final String THINK_0 = "think_0";
	public static final String THINK_1 = "think_1";
	public static final String THINK_2 = "think_2";
	public static final String SHOGGOT_ROOM = "shoggot_room";
	public static final String RUN = "run";
	public static final String RANDOM_ROOM = "random_room";
	public static final String GUN_SHOT = "gun_shot";
	public static final String DAGON_ROOM_ALT = "dagon_room_alt";
	public static final String KILL_DAGON = "kill_dagon";
	public static final String PUZZLE_15_0 = "puzzle_15_0";
	public static final String PUZZLE_15_1 = "puzzle_15_1";
	public static final String PUZZLE_15_2 = "puzzle_15_2";
	public static final String YES = "yes";
	public static final String NO = "no";
	public static final String EXIT_CONFIRM = "exit_confirm";
	public static final String BLOCK_INFO = "block_info";
	public static final String MAP_INFO = "map_info";
	public static final String TAKE = "take";
	public static final String DOWN = "down";
	public static final String TO_MENU = "to_menu";
	public static final String END_ALPHA = "end_alpha";
	public static final String DONE = "done";
	public static final String TIP_SMELL = "tip_smell";
	public static final String TIP_DRAFT = "tip_draft";
	public static final String TIP_NOISE = "tip_noise";
	public static final String ARTIFACT_TITLE = "artifact_title";
	public static final String RUN_TITLE = "run_title";
	public static final String RUN_PRESET_0 = "run_preset_0";
	public static final String RUN_PRESET_1 = "run_preset_1";
	public static final String RUN_PRESET_2 = "run_preset_2";
	public static final String RUN_PRESET_3 = "run_preset_3";
	public static final String RUN_PRESET_4 = "run_preset_4";
	public static final String RUN_PRESET_5 = "run_preset_5";
	public static final String RUN_PRESET_6 = "run_preset_6";
	public static final String RUN_PRESET_7 = "run_preset_7";
	public static final String RUN_PRESET_8 = "run_preset_8";
	public static final String RUN2_PRESET_0 = "run2_preset_0";
	public static final String RUN2_PRESET_1 = "run2_preset_1";
	public static final String RUN2_PRESET_2 = "run2_preset_2";
	public static final String RUN2_PRESET_3 = "run2_preset_3";
	public static final String RUN2_PRESET_4 = "run2_preset_4";
	public static final String RUN2_PRESET_5 = "run2_preset_5";
	public static final String RUN2_PRESET_6 = "run2_preset_6";
	public static final String RUN2_PRESET_7 = "run2_preset_7";
	public static final String RUN2_PRESET_8 = "run2_preset_8";
	public static final String RUN3_PRESET_0 = "run3_preset_0";
	public static final String RUN3_PRESET_1 = "run3_preset_1";
	public static final String RUN3_PRESET_2 = "run3_preset_2";
	public static final String RUN3_PRESET_3 = "run3_preset_3";
	public static final String RUN3_PRESET_4 = "run3_preset_4";
	public static final String RUN3_PRESET_5 = "run3_preset_5";
	public static final String RUN3_PRESET_6 = "run3_preset_6";
	public static final String RUN3_PRESET_7 = "run3_preset_7";
	public static final String TURN_LEFT = "turn_left";
	public static final String TURN_RIGHT = "turn_right";
	public static final String FORWARD = "forward";
	public static final String THIS_WAY = "this_way";
	public static final String TIME_IS_UP = "time_is_up";
	public static final String TIME_IS_UP_ALT = "time_is_up_alt";
	public static final String TURN_BACK = "turn_back";
	public static final String WRONG_WAY = "wrong_way";
	public static final String WRONG_WAY_ALT = "wrong_way_alt";
	public static final String SHOGGOT_CATCH = "shoggot_catch";
	public static final String VOTE_TEXT = "vote_text";
	public static final String GO_TO_VOTE = "go_to_vote";
	public static final String CLOSE = "close";
	public static final String FOUND_ARTS = "found_arts";
	public static final String ART_0_DESC = "art_0_desc";
	public static final String ART_1_DESC = "art_1_desc";
	public static final String ART_2_DESC = "art_2_desc";
	public static final String ART_3_DESC = "art_3_desc";
	public static final String ART_4_DESC = "art_4_desc";
	public static final String ART_5_DESC = "art_5_desc";
	public static final String ART_6_DESC = "art_6_desc";
	public static final String ART_7_DESC = "art_7_desc";
	public static final String MAP_HINT = "map_hint";
	public static final String HACK = "hack";
	public static final String CHEST_TITLE = "chest_title";
	public static final String LOOK = "look";
	public static final String CLICK = "click";
	public static final String TITLE_DAGON_DEAD = "title_dagon_dead";
	public static final String SOUND = "sound";
	public static final String ENABLED = "enabled";
	public static final String DISABLED = "disabled";
	public static final String ARTIFACTS = "artifacts";
	public static final String ADS = "ads";
	public static final String RESTORE = "restore";
	public static final String CLEAR_DATA = "clear_data";
	public static final String CLEAR_DATA_CONFIRM = "clear_data_confirm";
	public static final String ALT_YES = "alt_yes";
	public static final String ALT_NO = "alt_no";
	public static final String QUADS_0 = "quads_0";
	public static final String QUADS_1 = "quads_1";
	public static final String QUADS_2 = "quads_2";
	public static final String LEFT = "left";
	public static final String RIGHT = "right";
	public static final String SAFE_TITLE_0 = "safe_title_0";
	public static final String RISE = "rise";
	public static final String OUTRO_0 = "outro_0";
	public static final String OUTRO_1 = "outro_1";
	public static final String OUTRO_2 = "outro_2";
	public static final String OUTRO_3 = "outro_3";
	public static final String OUTRO_4 = "outro_4";
	public static final String MANTRA_0 = "mantra_0";
	public static final String MANTRA_1 = "mantra_1";
	public static final String MANTRA_2 = "mantra_2";
	public static final String CREDITS = "credits";
	public static final String ROCKFALL_TITLE = "rockfall_title";
	public static final String LANG = "lang";
	public static final String WHEEL_TITLE = "wheel_title";
	public static final String HORSE_TITLE = "horse_title";

	/**
	 * Maps each name attribute to its element text. It is shared by loadStrings(), which writes
	 * it, and getString(), which reads it.
	 */
	private static final HashMap<String, String> VALUES = new HashMap<String, String>();

	/**
	 * A failed load is only logged, never thrown. The caller cannot tell from this method whether
	 * loading worked.
	 */
	public static void loadStrings() {
		// Clearing first stops keys from the previous language from surviving when the new file
		// lacks them. If parsing fails partway, the map holds only the entries put before the
		// failure.
		VALUES.clear();
		// The whole path is lowercased, so a language code of "EN" gives "xml/strings_en.xml". The
		// files must use lowercase names on case-sensitive file systems.
		final String fName = ("xml/strings_" + Prefs.getLanguage() + ".xml").toLowerCase();
		try {
			XmlReader reader = new XmlReader();
			// The file is read as an internal asset with an explicit UTF-8 reader, so non-ASCII
			// text decodes the same on every platform. The file must have a single root element; a
			// missing or malformed file throws and is caught below.
			XmlReader.Element root = reader.parse(Gdx.files.internal(fName).reader("UTF-8"));
			// Only the direct children of the root are read, and nested elements below them are
			// not walked. The text of each child is its value.
			for (int i = 0; i < root.getChildCount(); i++) {
				XmlReader.Element ch = root.getChild(i);
				// When two elements share a name, HashMap.put keeps the later one, so the last
				// occurrence in the file wins. An element without the name attribute makes
				// getAttribute throw. That ends the loop, and the catch below handles it.
				VALUES.put(ch.getAttribute("name"), ch.getText());
			}
			Gdx.app.log(GdxGame.TAG, "Loaded strings from file: " + fName);
		} catch (Exception e) {
			Gdx.app.log(GdxGame.TAG, "Error loading strings file: " + fName);
		}
	}

	/**
	 * This is a plain map lookup with no fallback. It returns null for an unknown key, for a key
	 * missing from the current language file, or before any successful load. Callers that display
	 * the result directly should expect a possible null.
	 */
	public static String getString(final String key) {
		return VALUES.get(key);
	}

}
