// Stand-in for the engine's native side: a Robolectric shadow of JniUtil's native methods that
// logs and keeps each call (a test clears `calls` itself).
package com.util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(JniUtil.class)
public class ShadowJniUtil {
	public static final List<String> calls = new ArrayList<>();

	private static void keep(String call) {
		System.out.println("native: " + call);
		calls.add(call);
	}

	@Implementation
	protected static void callGameInit(String pkg, String channel) {
		keep("callGameInit " + pkg + " " + channel);
	}

	@Implementation
	protected static void callC(int flag) {
		keep("callC " + flag);
	}

	@Implementation
	protected static void callCJson(int flag, int result) {
		keep("callCJson " + flag + " " + result);
	}

	@Implementation
	protected static void callCPkg(int flag) {
		keep("callCPkg " + flag);
	}

	@Implementation
	protected static void callGameStart() {
		keep("callGameStart");
	}

	@Implementation
	protected static void callActState(int state) {
		keep("callActState " + state);
	}
}
