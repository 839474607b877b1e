/*
 * Robolectric checks of the engine bridge as MainActivity sets it up. Before each test the three
 * recording lists are cleared, the launcher runs through setup, and the bridge is taken from
 * JniUtil.getOpen. Each test plays the engine by calling jniCall or another bridge method, idles
 * the main looper so posted work runs, then checks what Android was asked to do: started intents,
 * toasts, dialogs, the clipboard, the banner and vibration. Native calls are read from
 * ShadowJniUtil.calls, analytics events from ShadowUMWorkDispatch.events and Unity messages from
 * UnityPlayer.sent.
 */
package com.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.game.main.FeedBackActivity;
import com.game.main.MainActivity;
import com.play.protocol.Agreement;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JniUtilTest {
	private ActivityController<MainActivity> launcher;
	private MainActivity act;
	private JniUtil open;

	@Before
	public void start() {
		// The lists are static and outlive each test, so they are cleared before the launcher is
		// built; launch-time calls such as callGameInit then stay in them.
		ShadowJniUtil.calls.clear();
		ShadowUMWorkDispatch.events.clear();
		UnityPlayer.sent.clear();
		launcher = Robolectric.buildActivity(MainActivity.class).setup();
		act = launcher.get();
		open = (JniUtil) JniUtil.getOpen();
		// Drops activity starts from launch, so started() returns only what a test's own action
		// opens.
		shadowOf(act).clearNextStartedActivities();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * jniCall may post its work to the main looper, so every action is followed by idle().
	 */
	private void action(int action) {
		open.jniCall(action);
		idle();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call gives the next one, or
	 * null when none is left.
	 */
	private Intent started() {
		return shadowOf(act).getNextStartedActivity();
	}

	private String clipboard() {
		ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
		return cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText().toString() : null;
	}

	/**
	 * Gives null when the latest dialog was dismissed or none was shown, so null means no prompt
	 * is open.
	 */
	private AlertDialog dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/**
	 * With no dialog showing, dialog() is null and this throws NullPointerException, which fails
	 * the test.
	 */
	private void click(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	/**
	 * Edits the package's EXIT_AD meta-data in place; Configure.isOpenExitAd reads it again on
	 * each call, so no relaunch is needed. This expects the manifest to supply a meta-data bundle,
	 * since a null metaData would throw here.
	 */
	private void setExitAd(boolean on) throws Exception {
		shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName()).applicationInfo.metaData.putBoolean("EXIT_AD", on);
	}

	@Test
	public void startInitsTheBridgeAndShowsTheBanner() {
		assertNotNull(open);
		// Engine type 0 is expected after MainActivity's two-argument init.
		assertEquals(0, JniUtil._engineType);
		assertSame(act, JniUtil.call.getAct());
		assertTrue(JniUtil.call.adlayout.isShown());
	}

	@Test
	public void lifecycleAsksPermissionsAndReachesNativeStates() {
		assertEquals(18, shadowOf(act).getLastRequestedPermission().requestCode);
		assertEquals(Arrays.asList(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE),
				Arrays.asList(shadowOf(act).getLastRequestedPermission().requestedPermissions));
		// The whole list is compared in order, so an extra, missing or reordered native call
		// between launch and destroy fails this check.
		launcher.pause().stop().destroy();
		assertEquals(Arrays.asList("callGameInit com.game.main official", "callActState 20", "callActState 10", "callActState 30"), ShadowJniUtil.calls);

		// Once both permissions are granted, a fresh launcher must not ask for any.
		shadowOf(act.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
		MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(granted).getLastRequestedPermission());
	}

	@Test
	public void feedbackActionsOpenTheFeedbackScreen() {
		// ACTION_USER_ACTION must open the same feedback screen as ACTION_FEEDBACK.
		for (int action : new int[] {JniCall.ACTION_FEEDBACK, JniCall.ACTION_USER_ACTION}) {
			action(action);
			assertEquals(FeedBackActivity.class.getName(), started().getComponent().getClassName());
		}
	}

	@Test
	public void shareAndRateOpenTheChooserAndTheStorePage() {
		for (int action : new int[] {JniCall.ACTION_SHARE, JniCall.ACTION_SHARE_SUCCESS}) {
			action(action);
			// Sharing starts a chooser. The ACTION_SEND intent sits in the chooser's EXTRA_INTENT,
			// and its text starts with the app label and a space, here "Game ".
			Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Game "));
		}
		for (int action : new int[] {JniCall.ACTION_RATE, JniCall.ACTION_RATE_SYS}) {
			action(action);
			// Both rate actions must open the store page for this package.
			assertEquals("market://details?id=com.game.main", started().getDataString());
		}
	}

	@Test
	public void bannerFollowsBannerActionsAndNativeView() {
		// Visibility follows the latest action: ACTION_BANNER_HIDE and ACTION_BANNER_HIDE0 both
		// give GONE, and ACTION_BANNER_SHOW gives VISIBLE.
		View banner = JniUtil.call.adlayout;
		action(JniCall.ACTION_BANNER_HIDE);
		assertEquals(View.GONE, banner.getVisibility());
		action(JniCall.ACTION_BANNER_SHOW);
		assertEquals(View.VISIBLE, banner.getVisibility());
		action(JniCall.ACTION_BANNER_HIDE0);
		assertEquals(View.GONE, banner.getVisibility());
		// showNativeView must both place the banner at y 40 and show it; closeNativeView then
		// hides it again.
		open.showNativeView(40);
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(40f, banner.getY(), 0);
		open.closeNativeView();
		idle();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void wechatFollowPromptShowsOnceAndCopiesTheAccount() {
		// The first ACTION_TO_WECHAT_AUTO shows the follow prompt, and its positive button copies
		// the account name and toasts it. A saved preference flag means a second call shows no
		// prompt.
		action(JniCall.ACTION_TO_WECHAT_AUTO);
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("examplestudio", clipboard());
		assertEquals("公众号\"examplestudio\",已复制到剪贴板!", ShadowToast.getTextOfLatestToast());
		action(JniCall.ACTION_TO_WECHAT_AUTO);
		assertNull(dialog());
	}

	@Test
	public void wechatExitPromptFollowsTheExitAdSwitch() throws Exception {
		// With EXIT_AD false no prompt may appear. With it true, the prompt's negative button must
		// finish the activity.
		setExitAd(false);
		action(JniCall.ACTION_TO_WECHAT);
		assertNull(dialog());
		setExitAd(true);
		action(JniCall.ACTION_TO_WECHAT);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(act.isFinishing());
	}

	@Test
	public void attentionWechatOnlyWhenWechatIsInstalled() {
		// Without the com.tencent.mm package nothing may happen: no toast and no clipboard text.
		action(JniCall.ACTION_ATTENTION_WECHAT);
		assertNull(ShadowToast.getLatestToast());
		assertNull(clipboard());
		// Registering a launcher activity for com.tencent.mm makes the package count as installed
		// and gives it a launch intent. The action must then open it, copy the account and toast.
		ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		shadowOf(act.getPackageManager()).addActivityIfNotPresent(wechat);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(act.getPackageManager()).addIntentFilterForActivity(wechat, filter);
		action(JniCall.ACTION_ATTENTION_WECHAT);
		assertEquals(wechat, started().getComponent());
		assertEquals("examplestudio", clipboard());
		assertEquals("已复制好,可黏贴。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gameStartReachesNativeAndExitPromptEndsTheGame() {
		action(JniCall.ACTION_TO_APP);
		assertTrue(ShadowJniUtil.calls.contains("callGameStart"));
		// Both exit actions open a quit prompt: its negative button keeps the activity running and
		// its positive button finishes it.
		action(JniCall.ACTION_EXIT_BACK);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(act.isFinishing());
		action(JniCall.ACTION_EXIT);
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(act.isFinishing());
	}

	@Test
	public void adActionsAndAdCallsReachTheAdSdk() {
		// shown and actions are parallel arrays, so actions[i] must toast "AD: " + shown[i].
		String[] shown = {"toMore", "toRandomAdDetail", "showPopGamePause", "showPopGameResult"};
		int[] actions = {JniCall.ACTION_MORE, JniCall.ACTION_TO_APP_RANDOM, JniCall.ACTION_AD_PAUSE, JniCall.ACTION_AD_RESULT};
		for (int i = 0; i < actions.length; i++) {
			action(actions[i]);
			assertEquals("AD: " + shown[i], ShadowToast.getTextOfLatestToast());
		}
		// After the reset, a false isShow must show no toast. A true one must reach the same pause
		// and result ads as the action codes.
		ShadowToast.reset();
		open.showPauseAd(false, 1);
		open.showResultAd(false, 1);
		idle();
		assertEquals(0, ShadowToast.shownToastCount());
		open.showPauseAd(true, 1);
		idle();
		assertEquals("AD: showPopGamePause", ShadowToast.getTextOfLatestToast());
		open.showResultAd(true, 1);
		idle();
		assertEquals("AD: showPopGameResult", ShadowToast.getTextOfLatestToast());
		// No idle comes between this call and the log check, so gameSpot must log at once.
		JniUtil.gameSpot("pause");
		assertEquals("showSpot pause", ShadowLog.getLogsForTag("SdkManager").get(0).msg);
	}

	@Test
	public void agreementShowsPrivacyOrUserTerms() {
		String[] titles = {"隐私政策", "用户协议"};
		int[] actions = {JniCall.ACTION_USER_PR, JniCall.ACTION_USER_PT};
		// type is both the loop index and the expected "type" extra: ACTION_USER_PR gives 0 and
		// ACTION_USER_PT gives 1, each with its matching title.
		for (int type = 0; type < 2; type++) {
			action(actions[type]);
			Intent intent = started();
			assertEquals(type, intent.getIntExtra("type", -1));
			assertEquals(titles[type], Robolectric.buildActivity(Agreement.class, intent).setup().get().getTitle());
		}
	}

	@Test
	public void rankToastsOnlyWithoutThePlayStore() {
		// The rank toast must appear only while com.android.vending is not installed. jniCallRank
		// and the by-name variant both give it, and adding that package stops it.
		open.jniCallRank(JniCall.ACTION_RANKS, 10, 0, 0);
		idle();
		assertEquals("该版本不支持排行!", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		open.jniCallRank_submitByName("best", 10);
		idle();
		assertEquals("该版本不支持排行!", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		shadowOf(act.getPackageManager()).addPackage("com.android.vending");
		open.jniCallRank(JniCall.ACTION_RANKS, 10, 0, 0);
		idle();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void analyticsTakesEventsAndLevels() throws Exception {
		ShadowUMWorkDispatch.events.clear();
		// The dash in "a-b" must become an underscore. For a level, actionMode 0 gives status 0, 1
		// gives 1 and 2 gives -1, under names like "easy_3". Each sleep puts at least 5 ms between
		// a level's start and its end.
		JniUtil.gameAction("a-b");
		open.jniLevel("easy", 3, 0);
		Thread.sleep(5);
		open.jniLevel("easy", 3, 1);
		open.jniLevel("easy", 4, 0);
		Thread.sleep(5);
		open.jniLevel("easy", 4, 2);
		String[] expected = {"\"id\":\"a_b\"", "\"level\":\"easy_3\",\"status\":0", "\"level\":\"easy_3\",\"status\":1",
				"\"level\":\"easy_4\",\"status\":0", "\"level\":\"easy_4\",\"status\":-1"};
		String events = String.join("\n", ShadowUMWorkDispatch.events);
		int at = 0;
		// Each search starts at the last match, so every expected fragment must appear after the
		// one before it.
		for (String event : expected) {
			at = events.indexOf(event, at);
			assertTrue(event + " in " + events, at >= 0);
		}
	}

	@Test
	public void engineReadsPreferencesWithDefaultsAndVibrates() {
		// Before any write the getters give defaults: an empty string, false, and 3 for an int. A
		// committed value replaces the default, even 0.
		assertEquals("", open.getStringValue("name"));
		assertFalse(open.getBoolValue("sound"));
		assertEquals(3, open.getIntValue("lives"));
		JniCall.getShare(act).edit().putString("name", "ann").putBoolean("sound", true).putInt("lives", 0).commit();
		assertEquals("ann", open.getStringValue("name"));
		assertTrue(open.getBoolValue("sound"));
		assertEquals(0, open.getIntValue("lives"));
		// Vibrate must pass its milliseconds straight to the vibrator service: 50 in, 50 recorded.
		JniUtil.Vibrate(50);
		assertEquals(50, shadowOf((Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void callbacksReachNativeForEngine0AndUnityForEngine1() {
		ShadowJniUtil.calls.clear();
		// With engine type 0 every callback must reach native code and none may reach Unity;
		// callPay(9) must answer with result 0.
		JniUtil._callCJson(5, 1);
		JniUtil._callCPkg(7);
		open.callPay(9);
		assertEquals(Arrays.asList("callCJson 5 1", "callCPkg 7", "callCJson 9 0"), ShadowJniUtil.calls);
		assertTrue(UnityPlayer.sent.isEmpty());
		// Re-initialising with engine type 1 routes the same callback to Unity as JSON on
		// androidReceiverObj.ReceiverResult, and the native list must stay at three entries.
		JniUtil.init(JniUtil.call, null, 1);
		JniUtil._callCJson(5, 1);
		assertEquals(Arrays.asList("androidReceiverObj.ReceiverResult {\"code\":5,\"flag\":1}"), UnityPlayer.sent);
		assertEquals(3, ShadowJniUtil.calls.size());
	}

	@Test
	public void jniActionOpensTheUrl() {
		// The flag plays no part here; the URL must come back unchanged as the intent's data.
		open.jniAction(1, "https://example.org/game");
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.org/game", view.getDataString());
	}
}
