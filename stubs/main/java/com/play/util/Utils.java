// Stand-in for the ad SDK's com.play.util.Utils: the members this project calls, done for real with Android.
package com.play.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

public class Utils {
	public static int getLayoutId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "layout", ctx.getPackageName());
	}

	public static int getfindId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "id", ctx.getPackageName());
	}

	public static boolean isInstalled(Context ctx, String pkg) {
		try {
			ctx.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isExistWeChat(Context ctx) {
		return isInstalled(ctx, "com.tencent.mm");
	}

	public static int getPhoneVcode(Context ctx) {
		return Build.VERSION.SDK_INT;
	}

	public static boolean isCanWriteSDStorage(Context ctx) {
		return ctx.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isCanPhoneState(Context ctx) {
		return ctx.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
	}

	public static void requestPermission(Activity activity, String[] permissions, int code) {
		activity.requestPermissions(permissions, code);
	}

	public static void RunApp(Context ctx, String pkg) {
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent != null) ctx.startActivity(intent);
	}
}
