package best.live_wallpapers.quickconnect;

import com.google.android.gms.ads.AdListener;

class MainPageClosure8 extends AdListener {

    final MainPage mainPage;

    MainPageClosure8(MainPage mainPage) {
        this.mainPage = mainPage;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

}
