/*
 * Robolectric checks of the feedback screen as the engine reaches it. Before each test the
 * launcher starts, ACTION_FEEDBACK goes through the bridge that JniUtil.getOpen returns, and
 * FeedBackActivity is built from the intent that action started. Each test fills the form through
 * views looked up by resource name, clicks submit and reads the toast. The local FeedbackServer
 * gets the post, and its got list shows what was sent.
 */
package com.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.game.main.FeedBackActivity;
import com.game.main.MainActivity;
import com.play.util.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
	private FeedBackActivity screen;

	@Before
	public void openFromTheFeedbackAction() throws Exception {
		// start does nothing when the server is already running, so got is cleared to keep an
		// earlier test's posts out of this one.
		FeedbackServer.start();
		FeedbackServer.got.clear();
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drops activities started during launch, so the next started intent is the one the
		// feedback action opened.
		shadowOf(act).clearNextStartedActivities();
		((JniUtil) JniUtil.getOpen()).jniCall(JniCall.ACTION_FEEDBACK);
		// Runs work the bridge posted to the main looper; without it the feedback intent may not
		// have been started yet.
		shadowOf(Looper.getMainLooper()).idle();
		screen = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
	}

	private TextView view(String name) {
		return screen.findViewById(Utils.getfindId(screen, name));
	}

	private void submit(String content, String phone, String email) {
		view("feedback_edit").setText(content);
		view("feedback_phone").setText(phone);
		view("feedback_email").setText(email);
		view("feedback_btn").performClick();
	}

	/**
	 * Waits for a toast that comes later: up to 100 rounds of idling the main looper and sleeping
	 * 50 ms, about 5 s in all. After that it returns the latest toast text, which is null if no
	 * toast came.
	 */
	private String awaitToast() throws InterruptedException {
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void validFormPostsToTheServerAndCloses() throws Exception {
		view("feedback_edit").setText("too slow");
		// The counter shows typed length over a 200 limit: "too slow" is 8 characters, so it reads
		// 8/200.
		assertEquals("8/200", view("feedback_text_size").getText().toString());
		submit("too slow", "13800000000", "");
		assertEquals("提交成功", awaitToast());
		JSONObject got = FeedbackServer.got.get(0);
		assertEquals("too slow", got.getString("content"));
		assertEquals("13800000000", got.getString("phone"));
		// An empty email goes out as an empty mailbox field. The server still accepts the post
		// because phone is set.
		assertEquals("", got.getString("mailbox"));
		// The server copies channel, umid and uuid from the request headers, so these lines check
		// the headers the screen sends; the uuid must be 32 characters.
		assertEquals("official", got.getString("channel"));
		assertEquals("app5f0a1b2c3d4e5f60", got.getString("umid"));
		assertEquals(32, got.getString("uuid").length());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void invalidFormOrFailedPostKeepsTheScreenOpen() throws Exception {
		// Invalid forms are checked without awaitToast, so their toasts must appear at once on the
		// click.
		submit("", "13800000000", "a@b.c");
		assertEquals("请输入您要反馈的意见", ShadowToast.getTextOfLatestToast());
		submit("too slow", "", "");
		assertEquals("请输入手机号或者邮箱", ShadowToast.getTextOfLatestToast());
		// Clears toasts so awaitToast waits for the failure toast rather than returning the last
		// validation toast.
		ShadowToast.reset();
		// With the server stopped, a valid form (email only) must fail to post, show the failure
		// toast and leave the screen open.
		FeedbackServer.stop();
		submit("too slow", "", "a@b.c");
		assertEquals("提交失败", awaitToast());
		assertFalse(screen.isFinishing());
		assertTrue(FeedbackServer.got.isEmpty());
		// The back view still closes the screen after a failed post.
		screen.findViewById(Utils.getfindId(screen, "feedback_back")).performClick();
		assertTrue(screen.isFinishing());
	}
}
