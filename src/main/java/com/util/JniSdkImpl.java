/*
 * Implements the JniCall callbacks by moving each request onto the held activity's UI thread and
 * dispatching on an integer action code. jniCall posts to localJniCall, whose chain of comparisons
 * maps each code to one step. Those steps are feedback, share, more, rate and agreement screens,
 * showing or hiding the inherited adlayout, exit and pause ads, and account prompts that copy a
 * fixed name to the clipboard. jniCallRank acts only on ACTION_RANKS.
 */
package com.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.game.main.FeedBackActivity;
import com.play.protocol.Agreement;
import com.play.sdk.Configure;
import com.play.sdk.MySDK;
import com.play.sdk.WeChatListener;
import com.play.util.Utils;

//回调实现
public class JniSdkImpl extends JniCall {

	private Activity cc;
	public JniSdkImpl(Activity activity) {
		cc = activity;
	}
	@Override
	public Activity getAct() {
		return cc;
	}

	@Override
	public void jniCall(final int action) {
		// runOnUiThread runs localJniCall at once when already on the main thread and otherwise
		// queues it there, so the toasts, views and activity starts below run on the UI thread.
		cc.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				localJniCall(action);
			}
		});
	}

	@Override
	public void jniCallRank(final int actionCode, final int score, final int score1, final int score2) {
		cc.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Any other code does nothing, and with the checked package installed no toast
				// appears either.
				if (actionCode == JniCall.ACTION_RANKS) {
					if (!Utils.isInstalled(cc, "com.android.vending")) {
						Toast.makeText(cc, "该版本不支持排行!", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/**
	 * A code that matches no branch is only logged.
	 */
	public void localJniCall(int action) {
		Log.i("Cocos2dJNI", ">>>>>jniCall action:" + action);
		if (ACTION_FEEDBACK == action) {
			AppUtil.feedback(cc);
		} else if (ACTION_SHARE == action) {
			MySDK.getSDK().toShare(cc);
		}else if(JniCall.ACTION_SHARE_SUCCESS==action){
			MySDK.getSDK().toShare(cc);
		}
		else if (JniCall.ACTION_MORE == action) {
			MySDK.getSDK().toMore(cc);
		} else if (ACTION_RATE == action) {
			MySDK.getSDK().toRate(cc,false);
		} else if (ACTION_BANNER_HIDE == action || ACTION_BANNER_HIDE0 == action) {
			// Both hide codes do the same; adlayout, inherited from JniCall, is skipped while
			// null.
			if (adlayout != null) {
				adlayout.setVisibility(View.GONE);
			}
		} else if (ACTION_BANNER_SHOW == action) {
			if (adlayout != null) {
				adlayout.setVisibility(View.VISIBLE);
				adlayout.invalidateCheckAd(cc);
			}
		} else if (ACTION_RATE_SYS == action) {
			MySDK.getSDK().showRate(cc);
		} else if (ACTION_TO_WECHAT_AUTO == action) {
			MySDK.getSDK().toWeChat_once(cc, new WeChatListener() {
				@Override
				public void to_wechat() {
					MySDK.getSDK().copy("examplestudio", cc);
					Toast.makeText(cc, "公众号\"examplestudio\",已复制到剪贴板!", Toast.LENGTH_LONG).show();
				}

				@Override
				public void to_close() {

				}
			});
		} else if (ACTION_TO_WECHAT == action) {
			// When Configure.isOpenExitAd is false this code has no effect.
			if (Configure.isOpenExitAd(cc))
				MySDK.getSDK().toWeChat_exit(cc, new WeChatListener() {
					@Override
					public void to_wechat() {
						MySDK.getSDK().copy("examplestudio", cc);
						Toast.makeText(cc, "公众号\"examplestudio\",已复制到剪贴板!", Toast.LENGTH_LONG).show();
					}

					@Override
					public void to_close() {
						MySDK.getSDK().closeWechat(cc);
					}
				});
		}else if(action == JniCall.ACTION_ATTENTION_WECHAT){
			// Only when that check passes does it launch the app by package name, copy the name
			// and show a toast; otherwise nothing is shown.
			if(Utils.isExistWeChat(getAct())) {
                JniUtil.RunApp(getAct(), "com.tencent.mm");
				MySDK.getSDK().copy("examplestudio", getAct());
				Toast.makeText(cc, "已复制好,可黏贴。", Toast.LENGTH_LONG).show();
			}
		}
		else if (ACTION_TO_APP_RANDOM == action) {
			MySDK.getSDK().toRandomAdDetail(getAct());
		} else if (ACTION_TO_APP == action) {
			JniUtil._callGameStart();
		} else if (ACTION_EXIT == action) {
			MySDK.getSDK().exitAd(cc, false);
		} else if (ACTION_EXIT_BACK == action) {
			MySDK.getSDK().exitAd(cc, true);
		} else if (ACTION_AD_PAUSE == action) {
			MySDK.getSDK().showPopGamePause(cc);
		} else if (ACTION_AD_RESULT == action) {
			MySDK.getSDK().showPopGameResult(cc);
		} else if (ACTION_USER_PR == action) {
			Intent i = new Intent(cc, Agreement.class);
			// The two agreement codes differ only in the "type" extra, 0 or 1, sent to Agreement.
			i.putExtra("type", 0);
			cc.startActivity(i);
		} else if (ACTION_USER_PT == action) {
			Intent i = new Intent(cc, Agreement.class);
			i.putExtra("type", 1);
			cc.startActivity(i);
		} else if (ACTION_USER_ACTION == action) {
			// Opens the feedback screen directly, while ACTION_FEEDBACK goes through
			// AppUtil.feedback.
			Intent intent = new Intent(cc, FeedBackActivity.class);
			cc.startActivity(intent);
		}
	}
}
