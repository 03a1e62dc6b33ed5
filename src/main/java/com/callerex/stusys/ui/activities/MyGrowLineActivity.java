/*
 * Shows a student's lesson reports for one course and lets them open a report, write a comment or
 * view an existing one. onCreate starts two requests: one for the student's course list and one
 * for the student's submitted comments. When the course list arrives, setData picks the first
 * course and requests its lessons. The popup list lets the user pick another course, which
 * re-requests lessons through the same hand handler. Rows compare each lesson ID with the comment
 * list to choose between the comment button and the view-comment button.
 */
package com.callerex.stusys.ui.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.ClassDetail;
import com.callerex.stusys.entity.ClassDetailData;
import com.callerex.stusys.entity.ClassPlan;
import com.callerex.stusys.entity.LookDpRoot;
import com.callerex.stusys.entity.LookDpSelview;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.Tools;
import com.callerex.stusys.view.PopupWindowGS;
import com.callerex.stusys.view.ProgressDialogGS;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的成长轨迹
 */
@SuppressLint("SetJavaScriptEnabled")
public class MyGrowLineActivity extends AbsActivity {

    ListView listView;
    LinearLayout xkname;
    TextView classname;

    private PopupWindowGS pw;
    private ListView lvChooseMonth;//课程选择列表ListView
    private Handler handler;//课程列表请求
    /**
     * Created only in setData when at least one course exists, and reused by the popup click
     * handler to load lessons for another course.
     */
    Handler hand;//课节点评详情请求
    MyAdapter myAdapter;
    MyClassAdapter myClassAdapter;//班级课程适配
    /**
     * Course list parsed from the course response; backs the popup adapter and supplies cp, id and
     * params.
     */
    List<ClassPlan> lists;
    List<NameValuePair> params;
    /**
     * Lessons of the selected course, newest first after reversal; it starts empty so MyAdapter
     * reports zero rows until lessons arrive.
     */
    List<ClassDetail> list;
    /**
     * Course currently selected, passed as "classplan" when a report is opened without a web URL.
     */
    private ClassPlan cp;
    /**
     * Course code of the selected course, sent to DianPingActivity as "classid".
     */
    private String id;
    private ProgressDialogGS pd;
    Student stu;
    Dialog dialog;

    //点评列表
    List<LookDpSelview> dPlist;

    /**
     * The order here matters: initview must run before setMonthData, which reads the popup content
     * view. setMonthData also creates myClassAdapter, which the course handler notifies once the
     * response arrives.
     */
    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_chengzhang);
        // stu must be loaded before initHttp, which builds its request from the student code.
        stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
        initview();
        if (lists == null)
            lists = new ArrayList<ClassPlan>();
        if (dPlist == null)
            dPlist = new ArrayList<LookDpSelview>();
        list = new ArrayList<ClassDetail>();
        pd = new ProgressDialogGS(this);
        // Dismissed by whichever handler receives its response first.
        pd.show();

        handler = new AbsHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                switch (msg.what) {
                    case HttpConnectionUtils.DID_SUCCEED:
                        String data = (String) msg.obj;
                        try {
                            // Clearing before parsing keeps a repeated response from appending
                            // duplicate courses.
                            lists.clear();
                            JSONObject object = new JSONObject(data);
                            int resultType = object.getInt("ResultType");
                            // Only ResultType 0 is parsed; any other value leaves lists empty and
                            // the screen unchanged.
                            if (resultType == 0) {
                                Gson gson = new Gson();
                                JSONArray jsonArray = object
                                        .getJSONArray("AppendData");
                                if (lists == null) {
                                    lists = new ArrayList<ClassPlan>();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    lists.add(gson.fromJson(jsonArray.get(i)
                                            .toString(), ClassPlan.class));
                                    System.out.println(lists.get(i).getsXueKeName());
                                    // Rewrites "done/remaining" as "done/total", for example "3/5"
                                    // becomes "3/8". A value without exactly a numeric pair before
                                    // and after the slash throws an exception that the
                                    // JSONException catch does not handle.
                                    String split[] = lists.get(i).getsHasLesson().split("/");
                                    lists.get(i).setsHasLesson(split[0] + "/" + (Integer.parseInt(split[0]) + Integer.parseInt(split[1])));
                                }
                                // Selects the first course and starts its lesson request before
                                // the popup list is refreshed.
                                setData();
                                myClassAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };

        // The comment list loads in parallel with the course list, so rows may be drawn before or
        // after it arrives. The notify in its handler redraws them when it does.
        initHttp();
        new HttpConnectionUtils(handler).getWithSignNoParams("http://api.school.example/api/StudentLessonHeLu/GetStudentLessonTeacher");
        setMonthData();
    }

    //点评
    private void initHttp() {
        // Fetches the student's submitted comments into dPlist. The request runs once from
        // onCreate and again after every lesson list arrives, so each row's button choice matches
        // the latest comments.
        HttpConnectionUtils http = new HttpConnectionUtils(new AbsHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Hides the progress dialog shown after the request starts.
                dismissPd();
                if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
                    String data = (String) msg.obj;
                    // dPlist is emptied even when the body is empty or fails to parse, so every
                    // row then falls back to the comment button.
                    dPlist.clear();
                    if (!Tools.isNull(data)) {
                        try {
                            Gson gson = new Gson();
                            LookDpRoot root = gson.fromJson(data, LookDpRoot.class);
                            // Status "1" is the only success case; otherwise the server message is
                            // only printed.
                            if (root.getStatus().equals("1")) {
                                dPlist.addAll(root.getSelview());
                            } else {
                                System.out.println(root.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // myAdapter is null until the first course list arrives, hence the check.
                    if (myAdapter != null) myAdapter.notifyDataSetChanged();
                }
            }
        });
        http.get("http://web.school.example/api/xyapp/commentsList?ucode=" + stu.getsStudentCode());
        showPd(null);
    }

    /**
     * Toggles the course popup, anchoring it below the course-name bar.
     */
    private void showPop() {
        if (pw != null) {
            if (pw.isShowing()) {
                pw.dismiss();
            } else {
                pw.showAsDropDown(findViewById(R.id.xuekengname));
            }
        }
    }

    /**
     * Binds the title, lesson list, course bar and popup; every later method depends on these
     * fields.
     */
    private void initview() {
        TextView view = (TextView) this.findViewById(R.id.tvTitle);
        view.setText("课节报告");
        listView = (ListView) this.findViewById(R.id.list);
        xkname = (LinearLayout) this.findViewById(R.id.xuekengname);
        pw = new PopupWindowGS(this, R.layout.myxuexibaogao_pwitem);
        pw.setOutsideTouchable(true);
        classname = (TextView) findViewById(R.id.classname);
    }

    /**
     * Builds a fresh lesson adapter and, when courses exist, selects the first one and requests
     * its lessons. With no courses, hand and params stay null, and the popup click then skips any
     * request.
     */
    private void setData() {
        if (lists == null)
            lists = new ArrayList<ClassPlan>();
        // The new adapter reads the current list, which may still hold the previous course's
        // lessons until the new response arrives.
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        if (lists.size() > 0) {
            cp = lists.get(0);
            id = cp.getsKeChengCode();
            classname.setText(lists.get(0).getsTeacherName() + "-" + lists.get(0).getsXueKeName());
            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("sKeChengCode", lists.get(0)
                    .getsKeChengCode()));
            params.add(new BasicNameValuePair("sTeacherCode", lists.get(0)
                    .getsTeacherCode()));
            // Handles lesson lists for both the first course and any course picked later from the
            // popup.
            hand = new AbsHandler(this) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
                        String data = (String) msg.obj;
                        if (!Tools.isNull(data)) {
                            Gson gson = new Gson();
                            ClassDetailData cdd = gson.fromJson(data,
                                    ClassDetailData.class);
                            if (cdd.getResultType() == 0) {
                                list = cdd.getAppendData();
                                // Server order is reversed so the newest lesson appears first.
                                Collections.reverse(list);
                                // Refreshes the comment list as well, so buttons reflect comments
                                // made since the last load.
                                initHttp();
                                myAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            };
            // The signed request carries sKeChengCode and sTeacherCode from params, which the
            // popup click later rewrites in place.
            new HttpConnectionUtils(hand).getWithSign("http://api.school.example/api/StudentLessonHeLu/GetStudentLessonComment", params);
        }
    }

    /**
     * Dispatches clicks by view ID: the course bar toggles the popup, and the back button closes
     * the screen.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.xuekengname:// 班级选择
                showPop();
                break;
            case R.id.btnBack:// 返回
                finish();
                break;
        }
    }

    /**
     * Renders one row per lesson in list, with report, comment and view-comment buttons.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            // A new head and a freshly inflated row are made on every call, so the null check
            // below always passes and every view is looked up again.
            Headler head = new Headler();
            View vi = LayoutInflater.from(MyGrowLineActivity.this).inflate(R.layout.myclassgrowitem, null);

            if (head.btnBaogao == null) {
                head.btnBaogao = (Button) vi.findViewById(R.id.look_classbaogao);
                head.tname = (TextView) vi.findViewById(R.id.tvclassteacher);
                head.btnDianping = (Button) vi.findViewById(R.id.look_classdiping);
                head.btnLookDp = (Button) vi.findViewById(R.id.look_classdiping_1);
            }

            // The comment button shows unless some comment's kid equals this lesson's ID. A match
            // shows the view-comment button and stops the loop, so later entries cannot override
            // it. A non-numeric kid makes Long.valueOf throw.
            if (dPlist.size() > 0) {
                for (int i = 0; i < dPlist.size(); i++) {
                    if (Long.valueOf(dPlist.get(i).getKid()).longValue() == list.get(position).getID()) {
                        head.btnLookDp.setVisibility(View.VISIBLE);
                        head.btnDianping.setVisibility(View.GONE);
                        break;
                    } else if (Long.valueOf(dPlist.get(i).getKid()).longValue() != list.get(position).getID()) {
                        head.btnDianping.setVisibility(View.VISIBLE);
                        head.btnLookDp.setVisibility(View.GONE);
                    }

                }
            } else {
                head.btnDianping.setVisibility(View.VISIBLE);
                head.btnLookDp.setVisibility(View.GONE);
            }

            // Opens the comment viewer for the student with sign 1, without passing the lesson.
            head.btnLookDp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyGrowLineActivity.this, LookDpActivity.class);
                    intent.putExtra("stuid", stu.getsStudentCode());
                    intent.putExtra("sign", 1);
                    startActivity(intent);
                }
            });

            // Sends course code, lesson ID, subject, teacher, topic and date to the comment
            // screen.
            head.btnDianping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyGrowLineActivity.this,
                            DianPingActivity.class);
                    intent.putExtra("classid", id);
                    intent.putExtra("classciid", list.get(position).getID() + "");
                    intent.putExtra("classname", list.get(position).getsXueKeName());
                    intent.putExtra("teachername", list.get(position).getTeacherName());
                    intent.putExtra("titlename", list.get(position).getLesson_topic());
                    // Keeps the text before the first "T" of dtDateReal, which is the date part of
                    // a value like "dateTtime". A value without "T" makes indexOf return -1, and
                    // substring then throws.
                    intent.putExtra("time", (list.get(position).getDtDateReal().substring(0, list.get(position).getDtDateReal().indexOf("T"))));
                    intent.putExtra("sign", 1);
                    System.out.println(id + "   " + list.get(position).getID() + "  " + list.get(position).getsXueKeName());
                    intent.putExtra("uname", stu.getsStudentName());
                    startActivity(intent);
                    // This screen closes after the comment screen opens, so returning reopens
                    // nothing here.
                    finish();
                }
            });

            head.btnBaogao.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A lesson without a web report URL opens the native detail screen with the
                    // lesson, the selected course and the row position. Otherwise the URL opens in
                    // the web view.
                    if (list.get(position).getLesson_report_url_wx() == null) {
                        Intent intent = new Intent(MyGrowLineActivity.this,
                                MyClassEndXQActivity.class);
                        ClassDetail end = list.get(position);
                        intent.putExtra("end", end);
                        Bundle b = new Bundle();
                        b.putSerializable("classplan", cp);
                        intent.putExtras(b);
                        intent.putExtra("endcishu", position);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MyGrowLineActivity.this,
                                MyWebStudyActivity.class);
                        intent.putExtra("url", list.get(position).getLesson_report_url_wx());
                        startActivity(intent);
                    }
                }
            });
            ClassDetail cd = (ClassDetail) getItem(position);
            // Both branches fill the same texts. A row with a web report URL additionally gets the
            // green button background and the title colour on its topic.
            if (list.get(position).getLesson_report_url_wx() == null) {
                ((TextView) vi.findViewById(R.id.tvsubjectname)).setText(classname.getText().toString());
                ((TextView) vi.findViewById(R.id.tvclasstime)).setText((cd
                        .getDtDateReal().substring(0, cd.getDtDateReal().indexOf("T"))));
                head.tname.setText(cd.getLesson_topic());
            } else {
                head.btnBaogao.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_bg_green_1));
                ((TextView) vi.findViewById(R.id.tvsubjectname)).setText(classname.getText().toString());
                ((TextView) vi.findViewById(R.id.tvclasstime)).setText((cd
                        .getDtDateReal().substring(0, cd.getDtDateReal().indexOf("T"))));
                head.tname.setText(cd.getLesson_topic());
                head.tname.setTextColor(getResources().getColor(R.color.titlebg));
            }
            return vi;
        }

        /**
         * Holder for one row's buttons and teacher-name text.
         */
        class Headler {
            Button btnBaogao;
            Button btnDianping;
            Button btnLookDp;
            TextView tname;
        }
    }

    // 课程选择弹窗
    private void setMonthData() {
        // Wires the popup list, which is bound here and filled once lists is loaded.
        lvChooseMonth = (ListView) pw.getContentView().findViewById(R.id.listViewbaogao);
        lvChooseMonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The qualified name is needed because the click callback's own id parameter
                // shadows the field.
                MyGrowLineActivity.this.id = lists.get(position).getsKeChengCode();
                classname.setText(lists.get(position).getsTeacherName() + "-" + lists.get(position).getsXueKeName());
                // params is non-null only after setData has taken a course, which is also when
                // hand was created, so hand is never null inside this branch.
                if (params != null) {
                    params.clear();
                    params.add(new BasicNameValuePair("sKeChengCode", lists.get(position)
                            .getsKeChengCode()));
                    params.add(new BasicNameValuePair("sTeacherCode", lists.get(position)
                            .getsTeacherCode()));
                    cp = lists.get(position);
                    new HttpConnectionUtils(hand).getWithSign("http://api.school.example/api/StudentLessonHeLu/GetStudentLessonComment", params);
                }
                pw.dismiss();
            }
        });
        // Reuses the adapter if this method runs again, refreshing it instead of rebinding.
        if (myClassAdapter == null) {
            myClassAdapter = new MyClassAdapter();
        }
        if (lvChooseMonth.getAdapter() == null) {
            lvChooseMonth.setAdapter(myClassAdapter);
        } else {
            myClassAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lists courses in the popup as "teacher-subject", reading lists directly by position.
     */
    class MyClassAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null; the click handler indexes lists itself instead of calling getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // Reuses the recycled row when one is given, inflating only the first time.
            if (v == null) {
                v = LayoutInflater.from(MyGrowLineActivity.this).inflate(R.layout.class_choose_item, null);
            }
            ((TextView) v.findViewById(R.id.tvDate)).setText(lists.get(position).getsTeacherName()
                    + "-" + lists.get(position).getsXueKeName());
            return v;
        }
    }

    /**
     * Orders ClassDetail objects by dtDateReal, compared as text.
     */
    public class StudyTime implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            ClassDetail name1 = (ClassDetail) lhs;
            ClassDetail name2 = (ClassDetail) rhs;
            // String comparison gives chronological order only while every value uses the same
            // fixed-width date format.
            int flag = name1.getDtDateReal().compareTo(name2.getDtDateReal());
            return flag;
        }

    }
}
