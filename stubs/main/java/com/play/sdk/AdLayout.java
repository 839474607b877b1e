// Stand-in for the ad SDK's banner view: a plain coloured bar with a word on it, no ads.
package com.play.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

public class AdLayout extends TextView {
	public AdLayout(Context context) {
		super(context);
		setText("AD");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0, 90, 160));
	}

	public void invalidateCheckAd(Activity activity) {
		Log.i("AdLayout", "invalidateCheckAd");
	}
}
