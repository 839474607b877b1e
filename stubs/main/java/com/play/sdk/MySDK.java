// Stand-in for the ad SDK's com.play.sdk.MySDK: sharing, rating, clipboard and the WeChat and exit
// prompts done with Android; the ad screens (more, random, pause, result) are only a toast.
package com.play.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

public class MySDK {
	private static final MySDK sdk = new MySDK();

	public static MySDK getSDK() {
		return sdk;
	}

	public void copy(String text, Context ctx) {
		ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(text, text));
	}

	public void toShare(Activity activity) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, activity.getApplicationInfo().loadLabel(activity.getPackageManager()) + " " + storeUri(activity));
		activity.startActivity(Intent.createChooser(send, null));
	}

	public void toRate(Activity activity, boolean b) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri(activity))));
	}

	public void showRate(Activity activity) {
		toRate(activity, true);
	}

	private String storeUri(Context ctx) {
		return "market://details?id=" + ctx.getPackageName();
	}

	public void toWeChat_once(Activity activity, WeChatListener listener) {
		SharedPreferences sp = activity.getSharedPreferences("MySDK", Context.MODE_PRIVATE);
		if (!sp.getBoolean("wechat_shown", false)) {
			sp.edit().putBoolean("wechat_shown", true).apply();
			toWeChat_exit(activity, listener);
		}
	}

	public void toWeChat_exit(Activity activity, final WeChatListener listener) {
		new AlertDialog.Builder(activity).setMessage("关注微信公众号")
				.setPositiveButton("微信", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int w) {
						listener.to_wechat();
					}
				}).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int w) {
						listener.to_close();
					}
				}).show();
	}

	public void closeWechat(Activity activity) {
		activity.finish();
	}

	public void exitAd(final Activity activity, boolean back) {
		new AlertDialog.Builder(activity).setMessage("退出游戏?")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int w) {
						activity.finish();
					}
				}).setNegativeButton("取消", null).show();
	}

	public void toMore(Activity activity) {
		ad(activity, "toMore");
	}

	public void toRandomAdDetail(Activity activity) {
		ad(activity, "toRandomAdDetail");
	}

	public void showPopGamePause(Activity activity) {
		ad(activity, "showPopGamePause");
	}

	public void showPopGameResult(Activity activity) {
		ad(activity, "showPopGameResult");
	}

	private void ad(Activity activity, String name) {
		Log.i("MySDK", name);
		Toast.makeText(activity, "AD: " + name, Toast.LENGTH_SHORT).show();
	}
}
