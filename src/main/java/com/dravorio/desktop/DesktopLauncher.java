package com.dravorio.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.Platform;
import com.dravorio.debug.DebugGame;

/**
 * Desktop start: opens the window and runs the game, or the debug game with the argument debug.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Comix");
        config.setWindowedMode(1280, 720);
        config.setForegroundFPS(60);
        Platform platform = new DesktopPlatform();
        if (args.length > 0 && args[0].equals("debug")) {
            new Lwjgl3Application(new DebugGame(platform), config);
        } else {
            new Lwjgl3Application(new GdxGame(platform), config);
        }
    }
}
