// Stand-in for the SDK's agreement screen: extra "type" 0 shows the privacy text, 1 the user terms.
package com.play.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class Agreement extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean privacy = getIntent().getIntExtra("type", 0) == 0;
		setTitle(privacy ? "隐私政策" : "用户协议");
		TextView text = new TextView(this);
		text.setText(privacy ? "本游戏不收集您的个人信息。" : "使用本游戏即表示您同意本协议。");
		setContentView(text);
	}
}
