/*
 * Fetches the student's teachers and class adviser and shows them in two tab fragments. onCreate
 * sets up the tabs, where checking rbLeft adds FragmentMyTeacher. It then installs the response
 * handler, starts a signed GET and shows a progress dialog. The handler closes the dialog and
 * splits AppendData into the static teachers list (nType 1) and mainTeacher (nType 2). It then
 * calls onResume on whichever fragment is current, so that fragment rereads the static fields.
 */
package com.callerex.stusys.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsFragmentActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.entity.Teacher;
import com.callerex.stusys.ui.fragments.FragmentMainTeacher;
import com.callerex.stusys.ui.fragments.FragmentMyTeacher;
import com.callerex.stusys.utils.ExceptionUtil;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.Tools;
import com.callerex.stusys.view.ProgressDialogGS;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 老师列表
 *
 */
public class MyTeacher extends AbsFragmentActivity {

    RadioGroup radioGroup;

    FragmentManager fManager;
    FragmentMainTeacher fragmentMainTeacher;
    FragmentMyTeacher fragmentMyTeacher;
    Fragment fragment;

    Handler handler;
    ProgressDialogGS progressDialog;

    /**
     * Static so the fragments can read the fetched data. Each response clears mainTeacher first,
     * so one with no type-2 entry shows no adviser.
     */
    public static Teacher mainTeacher;
    /**
     * Static, so the list outlives this activity; a later response clears and reuses the same list
     * object.
     */
    public static List<Teacher> teachers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_teacher);
        fManager = getSupportFragmentManager();
        initView();
        // Runs before the request starts, so the first tab is drawn with whatever the static
        // fields held, possibly null or an earlier response's data.
        radioGroup.check(R.id.rbLeft);

        // 获取数据
        handler = new AbsHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dismissing before the switch closes the progress dialog for every message,
                // including failures that are otherwise ignored.
                dismiss();
                switch (msg.what) {
                    case HttpConnectionUtils.DID_SUCCEED:
                        String jsonStr = (String) msg.obj;
                        Gson gson = new Gson();
                        try {
                            JSONObject json = new JSONObject(jsonStr);
                            if (json.getInt("ResultType") == 0) {
                                JSONArray jsonArray = json.getJSONArray("AppendData");

                                // Created only once; afterwards it is cleared, so one response
                                // never adds to the previous one's entries.
                                if (teachers == null) {
                                    teachers = new ArrayList<Teacher>();
                                }
                                teachers.clear();
                                mainTeacher = null;
                                Teacher t;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    t = gson.fromJson(jsonArray.get(i).toString(),
                                            Teacher.class);
                                    // Entries of any other nType are dropped. If several entries
                                    // have nType 2, the last one becomes mainTeacher.
                                    if (t.getnType() == 1) {
                                        teachers.add(t);
                                    } else if (t.getnType() == 2) {
                                        mainTeacher = t;
                                    }
                                }

                                // Only the fragment that is current at response time is refreshed
                                // here; the other picks up the data when it next builds or
                                // resumes.
                                if (fragment instanceof FragmentMainTeacher) {
                                    fragmentMainTeacher.onResume();
                                } else if (fragment instanceof FragmentMyTeacher) {
                                    fragmentMyTeacher.onResume();
                                }
                            } else if (json.getInt("ResultType") == 7) {
                                Tools.showInfo(MyTeacher.this,
                                        json.getString("Message"));
                            } else {
                                Tools.showInfo(MyTeacher.this, "未知错误，");
                            }
                        } catch (Exception e) {
                            // Bad JSON, missing keys and Gson failures all end here, leaving the
                            // static fields as far as they were filled.
                            ExceptionUtil.handle(e);
                        }
                        break;
                }
            }
        };
        String url = "http://vipapi.school.example/api/StudentLessonHeLu/GetMyTeacherClassAdvisers";
        new HttpConnectionUtils(handler).getWithSignNoParams(url);
        // The dialog is created after the request starts, so dismiss must tolerate being called
        // while progressDialog is still null.
        progressDialog = new ProgressDialogGS(this);
        progressDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the progress dialog so it is not left showing once the activity is paused.
        dismiss();
    }

    private void dismiss() {
        if (progressDialog != null & progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void initView() {
        ((TextView)findViewById(R.id.tvTitle)).setText("我的老师");
        radioGroup = (RadioGroup) findViewById(R.id.rg);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbLeft:
                        selectedTab(0);
                        break;
                    case R.id.rbRight:
                        selectedTab(1);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 切换到指定标签
     */
    private void selectedTab(int i) {
        // 开启一个Fragment事务
        FragmentTransaction ft = fManager.beginTransaction();
        // 隐藏所有Fragment
        hideFragments(ft);
        // Index 0 (rbLeft) is FragmentMyTeacher and index 1 (rbRight) is FragmentMainTeacher; the
        // handler's refresh relies on fragment tracking this choice.
        switch (i) {
            case 0:
                if (fragmentMyTeacher == null) {
                    fragmentMyTeacher = new FragmentMyTeacher();
                    ft.add(R.id.content, fragmentMyTeacher);
                } else {
                    ft.show(fragmentMyTeacher);
                }
                fragment = fragmentMyTeacher;
                break;
            case 1:
                if (fragmentMainTeacher == null) {
                    fragmentMainTeacher = new FragmentMainTeacher();
                    ft.add(R.id.content, fragmentMainTeacher);
                } else {
                    ft.show(fragmentMainTeacher);
                }
                fragment = fragmentMainTeacher;
                break;
        }
        ft.commit();
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }

    // 将所有的Fragment都置为隐藏状态。
    private void hideFragments(FragmentTransaction transaction) {
        if (fragmentMyTeacher != null) {
            transaction.hide(fragmentMyTeacher);
        }
        if (fragmentMainTeacher != null) {
            transaction.hide(fragmentMainTeacher);
        }
    }
}
