/*
 * Opens the feedback screen from the given activity with an explicit intent.
 */
package com.util;

import android.app.Activity;
import android.content.Intent;

import com.game.main.FeedBackActivity;

public class AppUtil {
	//意见反馈
	public static void feedback(Activity activity) {
		activity.startActivity(new Intent(activity, FeedBackActivity.class));
	}
}
