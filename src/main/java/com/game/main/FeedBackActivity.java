/*
 * Collects a feedback message plus a phone number or email, checks that the message and at least
 * one contact field are filled, and posts them as a JSON object to a fixed endpoint. The submit
 * listener builds the JSON on the UI thread and passes it to setPost. setPost runs the request on
 * a new thread and reports back only through the handler's message codes, so toasts and finish
 * happen on the main thread. getUniqueID supplies the uuid header for each request. A text watcher
 * keeps a live character counter under the message field.
 */
package com.game.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.play.sdk.Configure;
import com.play.util.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONObject;

//意见反馈
public class FeedBackActivity extends Activity {
    private ImageView back;
    /**
     * Bound in onCreate from ids that Utils looks up by resource name, so they stay null until
     * onCreate has run.
     */
    private EditText content,phone,email;
    private Button button;
    private TextView size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getLayoutId(this,"activity_feed_back"));
        back = findViewById(Utils.getfindId(this,"feedback_back"));
        content = findViewById(Utils.getfindId(this,"feedback_edit"));
        size = findViewById(Utils.getfindId(this, "feedback_text_size"));
        phone = findViewById(Utils.getfindId(this, "feedback_phone"));
        email = findViewById(Utils.getfindId(this,"feedback_email"));
        button = findViewById(Utils.getfindId(this,"feedback_btn"));
        //返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //提交
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = content.getText().toString();
                String ph = phone.getText().toString();
                String em = email.getText().toString();
                // getText().toString() yields the text as typed, so only an exactly empty message
                // is rejected; a message of spaces counts as filled.
                if(s == null || s.equals("")) {
                    Toast.makeText(FeedBackActivity.this, "请输入您要反馈的意见", Toast.LENGTH_SHORT).show();
                } else if((ph == null || ph.equals("")) && (em == null || em.equals(""))) {
                    Toast.makeText(FeedBackActivity.this, "请输入手机号或者邮箱", Toast.LENGTH_SHORT).show();
                } else {
                    // If building the JSON throws, the empty catch below ends the click with no
                    // toast and no request.
                    try {
                        //构建json串
                        JSONObject json = new JSONObject();
                        json.put("content", s);
                        // Both contact keys are always put, so a blank one is sent as an empty
                        // string rather than left out.
                        json.put("phone",ph);
                        json.put("mailbox",em);
                        //提交
                        setPost(FeedBackActivity.this,"https://api.portal.example/box/feedback/opinion",json.toString());
                    } catch (Exception e) {
                    }
                }
            }
        });
        //动态显示输入字数
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field again rather than using s; after the change both hold the same
                // text.
                String s1 = content.getText().toString();
                if(s1 == null || s1.equals("")) {
                    size.setText("0/200");
                } else {
                    // The counter shows length in UTF-16 chars against a fixed 200, the maxLength
                    // the layout gives the field.
                    size.setText(s1.length()+"/200");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * Runs on the main looper because it is created at field init on the UI thread, so the worker
     * thread in setPost posts results here instead of touching views directly. 0x2000 is sent only
     * for HTTP 200 and closes the screen. 0x2001 (other status) and 0x2002 (exception) leave it
     * open so the user can retry.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0x2000:
                    Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case 0x2001:
                case 0x2002:
                    Toast.makeText(FeedBackActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                    break;
            }
            // Returning false lets Handler fall through to its own handleMessage, which this
            // instance does not override, so nothing more happens.
            return false;
        }
    });

    /**
     * 使用post请求，传json串
     * path:请求地址
     * data：数据
     */
    public void setPost(final Context mContext, final String path, final String data) {
        //子线程里面请求，避免卡死
        new Thread() {
            // Each call starts its own thread, so every tap that passes the checks sends a
            // separate request.
            public void run() {
                // Declared before try so the finally block can disconnect whether the request
                // succeeded or threw.
                HttpURLConnection connection = null;
                try {
                    //创建URL对象
                    URL url = new URL(path);
                    //打开连接，获取HttpURLConnection对象
                    connection = (HttpURLConnection) url.openConnection();
                    //设置允许输出
                    connection.setDoOutput(true);
                    //设置允许输入
                    connection.setDoInput(true);
                    //设置请求的方式，注意，自定义方式也必须大写
                    connection.setRequestMethod("POST");
                    //设置请求的内容类型
                    connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    //将uuid，channel，umid添加到请求头
                    connection.setRequestProperty("uuid", getUniqueID(mContext));
                    // Configure.getMetaByKeyO returns an object that is cast to String here; a
                    // non-string value would throw ClassCastException and end in the 0x2002 path.
                    connection.setRequestProperty("channel", (String) Configure.getMetaByKeyO(mContext, "UMENG_CHANNEL"));
                    connection.setRequestProperty("umid", (String) Configure.getMetaByKeyO(mContext, "UMENG_APPKEY"));
                    //设置读超时和连接超时，单位为毫秒
                    connection.setReadTimeout(5 * 1000);
                    // 5 * 1000 = 5000 ms for each limit, so an unreachable host or a stalled read
                    // ends in the exception path after about five seconds.
                    connection.setConnectTimeout(5 * 1000);
                    //访问连接
                    connection.connect();
                    //获取该connection对象的输出流,将提交的内容输出服务器
                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
                    // The body is encoded as UTF-8 to match the charset named in Content-Type, and
                    // closing the writer ends the body before the status is read.
                    bw.write(data);
                    bw.close();
                    //判断请求是否成功
                    if (connection.getResponseCode() == 200) {
                        //取回响应的结果，字符流
                        InputStreamReader inputStreamReader = new InputStreamReader(connection.getInputStream());
                        //缓冲，从字符输入流读取文本
                        BufferedReader reader = new BufferedReader(inputStreamReader);
                        //StringBuffer 转化为字符串用的toString
                        StringBuffer stringBuffer = new StringBuffer("");
                        String line;
                        // readLine strips line endings, so a multi-line response is joined with no
                        // separator.
                        while ((line = reader.readLine()) != null) {
                            stringBuffer.append(new String(line.getBytes(), "utf-8"));
                        }
                        reader.close();
                        Message message = new Message();
                        message.what = 0x2000;
                        Bundle bundle = new Bundle();
                        bundle.putString("POST_Body", stringBuffer.toString());
                        message.setData(bundle);
                        handler.sendMessage(message);
                        Log.e("请求成功", stringBuffer.toString() + "");
                    } else {
                        // Only exactly 200 counts as success; a 201 or 204 also goes here and
                        // shows the failure toast.
                        handler.sendEmptyMessage(0x2001);
                        Log.e("请求错误", "code=" + connection.getResponseCode() + "==message=" + connection.getResponseMessage());
                    }
                } catch (Exception e) {
                    //链接错误
                    handler.sendEmptyMessage(0x2002);
                    Log.e("网络链接错误", e.toString());
                } finally {
                    //出错时也断开连接，连同其输入输出流
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }

    //获取UUID
    static public String getUniqueID(Context context) {
        String uniqueId;
        // Without READ_PHONE_STATE a fresh random id is made on each call, so the uuid header
        // changes with every request; with it the id is derived from device values and repeats
        // while they stay the same.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            //无法获取设备uuid
            uniqueId = UUID.randomUUID().toString().replace("-", "");
        } else {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            final String tmDevice = "" + tm.getDeviceId();
            final String tmSerial = "" + tm.getSimSerialNumber();
            // androidId's String hash, an int sign-extended to long, fills the most significant
            // half of the UUID; a hash of -1 gives all ones there.
            final String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

            // Packs the two device hashes into the low UUID half: tmDevice hash shifted into the
            // top 32 bits, tmSerial hash masked to its low 32 bits and ORed below. The "" +
            // prefix turns null into the text "null" rather than throwing.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
            // Stripping the dashes gives 32 hex digits, the same shape the random branch returns.
            uniqueId = deviceUuid.toString().replace("-", "");
        }
        return uniqueId;
    }
}
