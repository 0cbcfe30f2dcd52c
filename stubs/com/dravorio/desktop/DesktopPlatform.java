package com.dravorio.desktop;

import com.badlogic.gdx.Gdx;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.Platform;

/**
 * Stand-in for the phone's ad and billing services, which a desktop has not. It logs the ad it
 * would show, answers every purchase as unpaid and finds nothing to restore.
 */
public class DesktopPlatform implements Platform {

    @Override
    public void showAd(boolean video) {
        Gdx.app.log(GdxGame.TAG, "Ad shown: " + (video ? "video" : "interstitial"));
    }

    @Override
    public void purchase() {
        Gdx.app.log(GdxGame.TAG, "Purchase not paid");
    }

    @Override
    public void restorePurchases() {
        Gdx.app.log(GdxGame.TAG, "No purchases to restore");
    }
}
