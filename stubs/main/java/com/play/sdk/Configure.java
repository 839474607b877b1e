// Stand-in for the ad SDK's com.play.sdk.Configure: reads the app's manifest meta-data.
package com.play.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

public class Configure {
	public static Object getMetaByKeyO(Context ctx, String key) {
		try {
			return ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getChannel(Context ctx) {
		return (String) getMetaByKeyO(ctx, "UMENG_CHANNEL");
	}

	//退出广告开关
	public static boolean isOpenExitAd(Context ctx) {
		return Boolean.TRUE.equals(getMetaByKeyO(ctx, "EXIT_AD"));
	}
}
