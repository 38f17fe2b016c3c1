// Stand-in for the ads SDK's banner AdView (the real SDK is served by no registry here): fetches no ad,
// keeps the loaded request as its tag and shows a plain grey strip in its place.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // Unlike the SDK's AdView, no ad is fetched; the request is only kept as the tag.
        setTag(request);
        setBackgroundColor(Color.GRAY);
    }
}
