/*
 * Stand-in for Google Mobile Ads' AdView, which is not served here: a plain view that can stand
 * in a layout and takes a request, but serves no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View here, while the real AdView is a ViewGroup.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // no ad service: nothing is loaded
    }
}
