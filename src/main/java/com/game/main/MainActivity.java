/*
 * Launcher activity that sets up the engine bridge and forwards each lifecycle step to JniUtil.
 * onCreate wraps this activity in a JniSdkImpl, passes it with the saved state to JniUtil.init,
 * and starts analytics in game mode. It then fills the screen with a FrameLayout whose only child
 * is the banner, and stores the banner on the bridge so the bridge's later move and hide calls
 * reach this view.
 */
package com.game.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.play.sdk.AdLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.util.JniSdkImpl;
import com.util.JniUtil;

//启动页：游戏画面由引擎绘制，这里只放banner
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JniSdkImpl call = new JniSdkImpl(this);
        JniUtil.init(call, savedInstanceState);
        //友盟：appkey和渠道取自manifest
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMGameAgent.init(this);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_GAME);
        FrameLayout root = new FrameLayout(this);
        call.adlayout = new AdLayout(this);
        // Height 150 is in pixels, as LayoutParams sizes always are, so the banner is not scaled
        // by screen density.
        root.addView(call.adlayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150, Gravity.BOTTOM));
        setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        JniUtil.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JniUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JniUtil.onPause();
    }

    @Override
    protected void onDestroy() {
        JniUtil.onFinish();
        super.onDestroy();
    }
}
