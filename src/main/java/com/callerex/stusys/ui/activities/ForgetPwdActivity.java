/*
 * Screen that takes a student code and phone number, asks the server for a verification code, and
 * opens the password-change screen once the typed code matches the one the server returned.
 * Tapping the get-code text sends the request through HttpConnectionUtils with the activity's
 * handler, which stores the returned code in the code field. The same tap sets the shared
 * countdown on ApplictionGS and starts or wakes its resend thread. A receiver registered in
 * onCreate and unregistered in onDestroy reacts to that thread's start and end broadcasts by
 * disabling and re-enabling the get-code text.
 */
package com.callerex.stusys.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.callerex.stusys.ApplictionGS;
import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.utils.ExceptionUtil;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends AbsActivity {
    // 控件
    TextView tvGetCode;
    EditText etPhone, etStuCode, etCode;
    Button btnSubmit;

    /**
     * Created in onCreate and handed to every code request, so responses arrive through it.
     */
    Handler handler;
    //定义结果
    String uName, code;
    /**
     * Registered in onCreate and unregistered in onDestroy; both must use this same instance.
     */
    private ResendReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd);

        initView();

        addListener();

        // Only DID_SUCCEED is handled: a ResultType of 0 stores AppendData.code in the code field,
        // any other ResultType shows the server's Message, and a parse failure is only printed,
        // leaving code unchanged.
        handler = new AbsHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
                    String jsonStr = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(jsonStr);
                        if (json.getInt("ResultType")==0) {
                            code=json.getJSONObject("AppendData").getString("code");
                        }else {
                            Tools.showInfo(ForgetPwdActivity.this, json.getString("Message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // One filter carries both the threadend and threadstart actions, so a single receiver
        // handles both ends of the countdown.
        receiver = new ResendReceiver();
        // 注册广播
        IntentFilter filter = new IntentFilter("android.intent.myintent.threadend");
        filter.addAction("android.intent.myintent.threadstart");
        registerReceiver(receiver, filter);
    }

    private void initView() {
        tvGetCode = (TextView) findViewById(R.id.tvGetCode);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etStuCode = (EditText) findViewById(R.id.etStuCode);
        etCode = (EditText) findViewById(R.id.etCode);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        ((TextView) findViewById(R.id.tvTitle)).setText("忘记密码");
        // 添加下划线
        tvGetCode.setText(Html.fromHtml("<u>" + tvGetCode.getText().toString() + "</u>"));
    }

    /**
     * 添加监听器的方法
     */
    private void addListener() {
        //提交按钮监听器
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String code = etCode.getText().toString();

                // Until a successful response has stored a code, the code field is null and
                // String.equals(null) is false, so submit always fails before then.
                if (Tools.isNull(code) || !code.equals(ForgetPwdActivity.this.code)) {
                    Tools.showInfo(ForgetPwdActivity.this, "验证码错误，请重新输入");
                    return;
                }
                //跳转到修改密码
                Intent intent = new Intent(ForgetPwdActivity.this, ChangePwdActivity.class);
                // uName holds the student-code text from the last get-code tap, untrimmed, and it
                // is sent under the key phonenumber.
                intent.putExtra("phonenumber", uName);
                startActivity(intent);
                // Finishing removes this screen, so going back from the password-change screen
                // does not return here.
                finish();
            }
        });

        tvGetCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both fields are required before any request is made or the countdown starts.
                if (Tools.isNull(etStuCode.getText().toString()) || Tools.isNull(etPhone.getText().toString())) {
                    Tools.showInfo(ForgetPwdActivity.this, "学号或手机号不能为空");
                    return;
                }
                uName = etStuCode.getText().toString();

                // The request is sent only when net_check passes, with trimmed values, but the
                // countdown below runs either way.
                if (ApplictionGS.instance.net_check()) {
                    List<NameValuePair> list = new ArrayList<NameValuePair>();
                    list.add(new BasicNameValuePair("Telphone",etPhone.getText().toString().trim()));
                    list.add(new BasicNameValuePair("sUsername",etStuCode.getText().toString().trim()));
				    new HttpConnectionUtils(handler).getWithSign("http://vipapi.example/api/account/SendPhone",list);
                }
                //显示重发逻辑  直接开启后台线程
                ApplictionGS.instance.count = 61;
                // The count is reset to 61 before the thread is touched. notify must be called
                // while holding the thread's monitor or Java throws IllegalMonitorStateException.
                // The first tap starts the thread and later taps wake it while it is alive.
                synchronized (ApplictionGS.instance.reSendSafeCodeThread) {
                    if (ApplictionGS.instance.reSendSafeCodeThread.isAlive()) {//线程已启动
                        ApplictionGS.instance.reSendSafeCodeThread.notify();
                    } else {
                        ApplictionGS.instance.reSendSafeCodeThread.start();
                    }
                }

            }
        });
    }

    /**
     * Handles clicks on views that have no listener set above; only btnBack acts, closing the
     * screen.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }

    private class ResendReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On each start broadcast the text is disabled, greyed and shows the current shared
            // count, so the seconds shown change only when a new broadcast arrives.
            if ("android.intent.myintent.threadstart".equals(action)) {
                tvGetCode.setClickable(false);
                tvGetCode.setTextColor(Color.parseColor("#cccccc"));
                tvGetCode.setText("重新发送 " + ApplictionGS.instance.count + "秒");
            } else if ("android.intent.myintent.threadend".equals(action)) {
                tvGetCode.setClickable(true);
                tvGetCode.setText(Html.fromHtml("<u>重新发送</u>"));
                tvGetCode.setTextColor(Color.parseColor("#6e6e6e"));
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so the failure is caught
        // and passed to ExceptionUtil rather than crashing teardown.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
    }

}
