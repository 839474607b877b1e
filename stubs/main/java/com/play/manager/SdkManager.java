// Stand-in for the ad SDK's com.play.manager.SdkManager: an ad spot is only logged.
package com.play.manager;

import android.util.Log;

public class SdkManager {
	private static final SdkManager instance = new SdkManager();

	public static SdkManager getInstance() {
		return instance;
	}

	public void showSpot(String name) {
		Log.i("SdkManager", "showSpot " + name);
	}
}
