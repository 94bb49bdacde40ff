/*
 * Ad callbacks for the main page. Both callbacks do nothing, and the page reference is only
 * stored.
 */
package best.live_wallpapers.quickconnect;

import com.google.android.gms.ads.AdListener;

class MainPageAdListener extends AdListener {

    final MainPage mainPage;

    MainPageAdListener(MainPage mainPage) {
        this.mainPage = mainPage;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

}
