// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): an empty banner view
// that loads no ad, so it stays as hidden as its layout makes it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }
}
