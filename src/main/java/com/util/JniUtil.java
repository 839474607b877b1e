/*
 * Bridges the game engine and the Java side through static state set by init: the JniCall
 * callback, a singleton returned by getOpen, and an engine type. Native methods are called only
 * when the engine type is 0, and the Unity message only when it is 1. Instance methods forward
 * engine requests to call, some first logging or recording analytics level events. The static
 * lifecycle hooks pass pause, resume and finish to native code. Methods that use call, except
 * onStart, need init to have run first.
 */
package com.util;

import android.Manifest;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import com.play.manager.SdkManager;
import com.play.sdk.Configure;
import com.play.util.Utils;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JniUtil {
	//供C层调用的静态入口及单例
	static JniUtil util;
	
	/**
	 * call, util and _engineType are process-wide statics that each init replaces.
	 */
	static JniCall call;
	
	/**
	 * 0 is the native bridge and 1 the Unity bridge; 2, chosen when main.js is present, takes
	 * neither path below.
	 */
	static int _engineType ;
	
	static final int STATE_PAUSE = 10;
	static final int STATE_RESUME = 20;
	static final int STATE_FINISH = 30;
	
	public static void init(JniCall call,Bundle b){
		// Type 0 asks init to detect the engine from the assets.
		init(call,b,0);
	}
	
	public static void init(JniCall call,Bundle b,int type){
		
		// Must be stored before isFileExists runs, since that reads the activity through call.
		JniUtil.call = call;

		if(type == 0){
			// Example: main.js at the asset root gives 2 and skips callGameInit; without it the
			// type is 0 and the package name and channel go to native code.
			_engineType = isFileExists("main.js")?2:0;
		}else{
			_engineType = type;
		}
		
		util = new JniUtil();

		// 获取应用的渠道标示，传给C层
		if(_engineType == 0){
			callGameInit(call.getAct().getPackageName(), Configure.getChannel(call.getAct()));
		}
		
	}
	
	static boolean isFileExists(String fileName){
		AssetManager amg = call.getAct().getAssets();  
		String[] files;
		try {
			// list("") returns only root entries, so a main.js in a subfolder is not found; an
			// IOException is printed and counts as absent.
			files = amg.list("");
			for (String f : files){
				if (f.equals(fileName)){
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}  
		return false;
	}

	/*---------- 此部分给C层代码使用（另见native func） ----------*/
	public static void callJni(String str){
		System.out.println(">>>>>>>>>>>data:"+str);
		
	}
	//游戏action
	public static void gameAction(String actionName){
		System.out.println(">>>>>>jniCall>>>actionName:"+actionName);
		// Hyphens become underscores in the event id, so "level-up" is sent as "level_up".
		UMGameAgent.onEvent(call.getAct(), actionName.replaceAll("-", "_"));

	}
	
	public static void gameSpot(String spotName){
		
		System.out.println(">>>>>>jniCall>>>gameSpot:"+spotName);
		SdkManager.getInstance().showSpot(spotName);
		
		
	}
	
	/*---------- 此部分给JAVA层代码提供 ----------*/
	public static void onStart(){
		if(call != null && call.getAct() != null){
			// Permissions are checked only when Utils.getPhoneVcode reports 26 or more.
			if(Utils.getPhoneVcode(call.getAct()) >= 26){
				List<String> list = new ArrayList();
				
				if(!Utils.isCanWriteSDStorage(call.getAct())){
					list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				}
				if(!Utils.isCanPhoneState(call.getAct())){
					list.add(Manifest.permission.READ_PHONE_STATE);
				}
				if(list.size() > 0){
					// Only missing permissions are requested, together under request code 18; when
					// both are held nothing is asked.
					Utils.requestPermission(call.getAct(), list.toArray(new String[] {}), 18);
				}
			}
		}
	}
	
	public static void onPause(){
		if(_engineType == 0){
			callActState(STATE_PAUSE);
		}
	}
	public static void onResume(){
		if(_engineType == 0){
			callActState(STATE_RESUME);
		}
	}
	
	public static void onFinish(){
		if(_engineType == 0){
			callActState(STATE_FINISH);
		}
	}
	
	//c json
	public static void _callCJson(int flag,int result){
		if(_engineType == 0){
			callCJson(flag, result);
		}else if(_engineType == 1){
			// The pair goes out as JSON text with flag under code and result under flag: flag 3,
			// result 1 becomes {"code":3,"flag":1}.
			UnityPlayer.UnitySendMessage(
					"androidReceiverObj", 
					"ReceiverResult", "{\"code\":"+flag+",\"flag\":"+result+"}");
		}
		
	}
	//c public
	public static void _callCPkg(int flag){
		if(_engineType == 0){
			callCPkg(flag);
			
		}
	}
	//pc start
	public static void _callGameStart(){
		if(_engineType == 0){
			callGameStart();
		}
	}
	

	public void jniCall(int action) {
		System.out.println(">>>>>>jniCall>>>>action:"+action);
		// With JniSdkImpl as call, the action then runs on the UI thread.
		call.jniCall(action);
		
	}

	public void showPauseAd(boolean isShow,float time){
		call.showPauseAd(isShow,time);
		
	}
		
	public void showResultAd(boolean isShow,float time){
		call.showResultAd(isShow,time);
		
	}
	
	public void showNativeView(float y){
		call.showNativeView(y);
		
	}
	
	public void closeNativeView(){

		call.closeNativeView();
		
	}
	
	public void jniCallRank(int actionCode,int score,int score1,int score2){
		Log.i("Cocos2dJNI", ">>>>>>jniCallRank>>>>score:"+score+"  score1:"+score1+"  score2:"+score2);
		call.jniCallRank(actionCode,score,score1,score2);
		
	}
	
	public void jniCallRank_submitByName(String rank_name,int value){
		Log.i("Cocos2dJNI", ">>>>>>jniCallRank_submitByName>>>>rank_name:"+rank_name+"   value:"+value);
		call.jniCallRank_submitByName(rank_name,value);
		
	}
	
	public void callPay(int actionCode){
		
		System.out.println(">>>>>>callPay>>>>actionCode:"+actionCode);
		call.jniPay(actionCode);
		
		
	}
	
	//开始或结束计时，actionMode 0开始计时,1完成计时,其他为失败计时
	public void jniLevel(String mode,int level,int actionMode){
		
		Log.i("Cocos2dJNI", ">>>>>>jniLevel>>>>mode:"+mode+"  level:"+level+"  actionMode:"+actionMode);
		// The level id joins mode and level with an underscore, so "easy" and 3 give "easy_3"; any
		// actionMode other than 0 or 1 is recorded as a fail.
		if(actionMode == 0){//beginlevel
			UMGameAgent.startLevel(mode+"_"+level);
			
		}else if (actionMode == 1) {//completemode
			UMGameAgent.finishLevel(mode+"_"+level);
			
		}else {//failmode
			UMGameAgent.failLevel(mode+"_"+level);

		}
		
		// Forwarded for every actionMode, after the analytics event.
		call.jniLevel(mode,level,actionMode);
		
	}

	public void jniAction(int flag,String value){
		
		Log.i("Cocos2dJNI", ">>>>>>jniAction>>>>actionCode:"+flag+"  url:"+value);
		call.jniAction(flag, value);
		
	}
	

	// 获取单例
	public static Object getOpen() {
		Log.i("Cocos2dJNI", "----------JniUtil");
		// Null until init has run.
		return util;
	}

	public static void Vibrate(int time) {
		Log.i("JniUtil", ">>>>>U3D>>>>>milliseconds:" + time);
		try {
			// Any failure, including call not yet set, is caught, so the request then does
			// nothing.
			Vibrator vibrator = (Vibrator) call.getAct().getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(time);
		} catch (Exception e) {
		}
	}
	

	//以下为Unity方法
	public String getStringValue(String key){
		Log.i("JniUtil", ">>>>>U3D>>>>>key:"+key);
	
		return JniCall.getShare(call.getAct()).getString(key, "");
		
		
	}
	
	public boolean getBoolValue(String key){
		Log.i("JniUtil", ">>>>>U3D>>>>>key:"+key);
	
		return JniCall.getShare(call.getAct()).getBoolean(key, false);
		
	}
	
	public int getIntValue(String key){
		Log.i("JniUtil", ">>>>>U3D>>>>>key:"+key);
	
		// A missing key reads as 3, while getStringValue gives "" and getBoolValue false.
		return JniCall.getShare(call.getAct()).getInt(key, 3);
		
	}
	
	public static void RunApp(Context mContext, String pkName) {
		Utils.RunApp(mContext, pkName);
	}

	/*---------- native方法 ----------*/
	/**
	 * 向C层传递包名和渠道
	 */
	private native static void callGameInit(String PACKAGE_NAME,String CID_NAME);
	/**
	 * Android向C发送事件
	 */
	private native static void callC(int flag);
	
	/**
	 * Android向C发送事件-Json
	 */
	private native static void callCJson(int flag,int result);
	/**
	 * Android向C发送Pkg标志
	 */
	private native static void callCPkg(int flag);

	/**
	 * 通知C层游戏开启
	 */

	private native static void

	callGameStart();
	
	private native static void
	
	callActState(int c);

}
