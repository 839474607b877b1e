package com.util;

import android.content.Context;

import com.umeng.commonsdk.framework.UMLogDataProtocol;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Test helper: keeps what the real Umeng SDK hands to its worker (events and levels) instead of
// queueing it for upload.
@Implements(className = "com.umeng.commonsdk.framework.UMWorkDispatch")
public class ShadowUMWorkDispatch {
	/**
	 * A shadow replaces the SDK's static sendEvent, so each event is kept as its string form. The
	 * copy-on-write list lets other threads add while the test reads.
	 */
	static final List<String> events = new CopyOnWriteArrayList<>();

	@Implementation
	protected static void sendEvent(Context context, int code, UMLogDataProtocol protocol, Object event) {
		events.add(String.valueOf(event));
	}
}
