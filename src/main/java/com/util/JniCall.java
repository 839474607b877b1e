/*
 * Base class for the engine's callback object: a subclass supplies the current activity and the
 * handlers for action codes. The helpers here turn engine requests into one of the ACTION_ codes
 * and pass it to jniCall, so the subclass decides what each code does. The banner view is kept in
 * a shared field that the launcher fills after init.
 */
package com.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.play.sdk.AdLayout;

//引擎回调接口，JniSdkImpl实现
public abstract class JniCall {
	/**
	 * Codes run from 1 to 22 with no gaps. StartExample finds a code by its name after ACTION_, so
	 * renaming a constant changes which name selects it.
	 */
	public static final int ACTION_FEEDBACK = 1;
	public static final int ACTION_SHARE = 2;
	public static final int ACTION_SHARE_SUCCESS = 3;
	public static final int ACTION_MORE = 4;
	public static final int ACTION_RATE = 5;
	public static final int ACTION_BANNER_HIDE = 6;
	public static final int ACTION_BANNER_HIDE0 = 7;
	public static final int ACTION_BANNER_SHOW = 8;
	public static final int ACTION_RATE_SYS = 9;
	public static final int ACTION_TO_WECHAT_AUTO = 10;
	public static final int ACTION_TO_WECHAT = 11;
	public static final int ACTION_ATTENTION_WECHAT = 12;
	public static final int ACTION_TO_APP_RANDOM = 13;
	public static final int ACTION_TO_APP = 14;
	public static final int ACTION_EXIT = 15;
	public static final int ACTION_EXIT_BACK = 16;
	public static final int ACTION_AD_PAUSE = 17;
	public static final int ACTION_AD_RESULT = 18;
	public static final int ACTION_USER_PR = 19;
	public static final int ACTION_USER_PT = 20;
	public static final int ACTION_USER_ACTION = 21;
	public static final int ACTION_RANKS = 22;

	//banner，启动时传入
	public AdLayout adlayout;

	public abstract Activity getAct();

	public abstract void jniCall(int action);

	public abstract void jniCallRank(int actionCode, int score, int score1, int score2);

	/**
	 * Uses one private preferences file named after the package; the tests write through it and
	 * expect JniUtil's value getters to read the same file.
	 */
	public static SharedPreferences getShare(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	/**
	 * A true isShow sends ACTION_AD_PAUSE; false sends nothing.
	 */
	public void showPauseAd(boolean isShow, float time) {
		if (isShow) jniCall(ACTION_AD_PAUSE);
	}

	public void showResultAd(boolean isShow, float time) {
		if (isShow) jniCall(ACTION_AD_RESULT);
	}

	/**
	 * The move waits for the UI thread, but jniCall runs at once on the caller's thread, so the
	 * show action can come before the move. y is an absolute position in the parent: 40 puts the
	 * banner's top edge 40 px below the root's top, whatever its bottom gravity.
	 */
	public void showNativeView(final float y) {
		getAct().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (adlayout != null) adlayout.setY(y);
			}
		});
		jniCall(ACTION_BANNER_SHOW);
	}

	public void closeNativeView() {
		jniCall(ACTION_BANNER_HIDE);
	}

	/**
	 * Every board name gives the same call: ACTION_RANKS with the value as the first score and 0
	 * for the other two.
	 */
	public void jniCallRank_submitByName(String rank_name, int value) {
		jniCallRank(ACTION_RANKS, value, 0, 0);
	}

	//无支付：通知引擎未支付
	public void jniPay(int actionCode) {
		// Answers at once with result 0 for the given code, so the engine is told the payment did
		// not happen.
		JniUtil._callCJson(actionCode, 0);
	}

	/**
	 * The URI comes from value and flag does not change it. If no app can handle the URI,
	 * startActivity throws ActivityNotFoundException.
	 */
	public void jniAction(int flag, String value) {
		getAct().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
	}

	//UMGameAgent已在JniUtil.jniLevel中记录
	public void jniLevel(String mode, int level, int actionMode) {
	}
}
