// Stand-in for Unity's UnityPlayer: logs and keeps each message sent to the Unity side.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	public static final List<String> sent = new ArrayList<>();

	/**
	 * Unity delivers the message to the named GameObject's method; this stub only logs it and
	 * appends it to sent.
	 */
	public static void UnitySendMessage(String obj, String method, String message) {
		Log.i("UnityPlayer", obj + "." + method + " " + message);
		sent.add(obj + "." + method + " " + message);
	}
}
