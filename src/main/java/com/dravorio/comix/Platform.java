/*
 * Host hooks for showing ads and for making or restoring in-app purchases.
 */
package com.dravorio.comix;

public interface Platform {

    void showAd(boolean video);

    void purchase();

    void restorePurchases();
}
