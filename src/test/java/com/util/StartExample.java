/*
 * A runnable walk-through with no assertions. It starts the feedback server and the launcher,
 * prints the engine type, the bridge and the requested permissions, then sends each action named
 * in the comma-separated "actions" system property. After each action it idles the main looper and
 * confirms any open dialog with its positive button. It then prints the toast, prompt, next
 * started intent, clipboard, banner state, finishing flag and native calls. At the end it runs the
 * launcher through to destroy and stops the server.
 */
package com.util;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.game.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

// The start example: mvn -B test -Dtest=StartExample -Dactions=FEEDBACK,SHARE,...
// Starts the launcher as Android would, then plays the engine: each action goes through
// JniUtil.getOpen(); a prompt it opens is confirmed.
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() throws Exception {
		FeedbackServer.start();
		ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity act = launcher.get();
		System.out.println("started: engine " + JniUtil._engineType + ", bridge " + JniUtil.getOpen()
				+ ", permissions asked " + Arrays.toString(shadowOf(act).getLastRequestedPermission().requestedPermissions));
		shadowOf(act).clearNextStartedActivities();
		ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
		// An unset property gives "", and split turns that into one empty name, which is skipped.
		// SHARE selects ACTION_SHARE, which is 2. A name that JniCall lacks makes getField throw
		// NoSuchFieldException and ends the run.
		for (String action : System.getProperty("actions", "").split(",")) {
			if (action.isEmpty()) continue;
			// Cleared for each action, so the printed toast belongs to this action, or is null.
			ShadowToast.reset();
			((JniUtil) JniUtil.getOpen()).jniCall(JniCall.class.getField("ACTION_" + action).getInt(null));
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			String prompt = null;
			// Clicking the positive button dismisses the dialog. An earlier action's dialog then
			// no longer counts as showing and is not confirmed twice.
			if (dialog != null && dialog.isShowing()) {
				prompt = shadowOf(dialog).getMessage() + " (confirmed)";
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
			// getNextStartedActivity removes what it returns, so each line shows only what this
			// action started.
			Intent next = shadowOf(act).getNextStartedActivity();
			System.out.println(action + ": toast " + ShadowToast.getTextOfLatestToast() + ", prompt " + prompt
					+ ", started " + (next == null ? null : next.toUri(0))
					+ ", clipboard " + (clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText() : null)
					+ ", banner shown " + JniUtil.call.adlayout.isShown() + ", finishing " + act.isFinishing()
					+ ", native " + ShadowJniUtil.calls);
		}
		launcher.pause().stop().destroy();
		System.out.println("finished: native " + ShadowJniUtil.calls);
		FeedbackServer.stop();
	}
}
