package com.dravorio.debug;

import com.dravorio.comix.GdxGame;
import com.dravorio.comix.Platform;
import com.dravorio.utils.Prefs;

/**
 * The same game with Prefs.DEBUG_MODE set, so the screens read their state through this class.
 */
public class DebugGame extends GdxGame {

    public DebugGame(Platform platform) {
        super(platform);
        Prefs.DEBUG_MODE = true;
    }
}
