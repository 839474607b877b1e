// Stand-in for the ad SDK's com.play.sdk.WeChatListener: the follow-WeChat dialog's two buttons.
package com.play.sdk;

public interface WeChatListener {
	void to_wechat();

	void to_close();
}
