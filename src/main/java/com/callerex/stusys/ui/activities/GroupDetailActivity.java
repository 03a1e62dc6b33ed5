/*
 * Shows one discussion topic passed in the intent under the key group, loads its replies into a
 * list, and lets the stored student post a new reply. onCreate fills the header from the group and
 * then requests the replies. The handler parses the response with Gson into GroupReplyData and
 * replaces lists before refreshing MyAdapter. A successful post appends a locally built GroupReply
 * to the same lists, so it appears without reloading. MyAdapter reads lists directly, so every
 * change to lists must be followed by notifyDataSetChanged.
 */
package com.callerex.stusys.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.GroupReply;
import com.callerex.stusys.entity.GroupReplyData;
import com.callerex.stusys.entity.ParentGroup;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.ExceptionUtil;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.Tools;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题详情
 */
public class GroupDetailActivity extends AbsActivity {
    TextView tvGroupTitle, tvGroupContent, tvAskName, tvAskTime, tvCount;
    EditText etReply;
    ListView lvAnswer;

    ParentGroup group;
    Handler handler;
    List<GroupReply> lists;
    MyAdapter myAdapter;
    /**
     * Every instime is treated as seconds and multiplied by 1000 before formatting, for example
     * 12345 becomes 12345000 ms.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_detail);
        ((TextView) findViewById(R.id.tvTitle)).setText("话题");

        // The extra must be a Serializable ParentGroup. initView and the reply request both read
        // it, so it is loaded before either of them runs.
        group = (ParentGroup) getIntent().getExtras().getSerializable("group");
        initView();

        handler = new AbsHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
                    String str = (String) msg.obj;
                    // Only status 1 replaces lists. Otherwise the current list is kept, but the
                    // adapter is still refreshed.
                    GroupReplyData data = new Gson().fromJson(str, GroupReplyData.class);
                    if (data != null && data.getStatus() == 1) {
                        lists = data.getData();
                    }
                    myAdapter.notifyDataSetChanged();
                }
            }
        };
        // The list and adapter are created before the request below is sent, so a response always
        // finds them ready.
        lists = new ArrayList<GroupReply>();
        myAdapter = new MyAdapter();
        lvAnswer.setAdapter(myAdapter);

        // The topic id is appended as the cid query value; the response arrives in the handler
        // above.
        new HttpConnectionUtils(handler).get("http://vip.example/api/VipCircle/get_CircleReply?cid=" + group.getId());
    }

    private void initView() {
        tvGroupTitle = (TextView) findViewById(R.id.tvGroupContent);
        tvGroupContent = (TextView) findViewById(R.id.tvContent);
        tvAskName = (TextView) findViewById(R.id.tvaskName);
        tvAskTime = (TextView) findViewById(R.id.tvaskTime);
        tvCount = (TextView) findViewById(R.id.tvCount);
        lvAnswer = (ListView) findViewById(R.id.lvAnswer);
        etReply = (EditText) findViewById(R.id.etReply);
        // The title is written into the view found under R.id.tvGroupContent, and the intro into
        // the one found under R.id.tvContent.
        tvGroupTitle.setText(group.getTitle());
        tvAskName.setText(group.getUname());
        try {
            // If instime is missing or not numeric, the failure is only printed and the time view
            // keeps its layout text.
            tvAskTime.setText(sdf.format(Long.parseLong(group.getInstime())*1000L));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvCount.setText("阅读：" + group.getReading_num());
        // The intro is rendered as HTML and scrolls inside its own TextView.
        tvGroupContent.setText(Html.fromHtml(group.getIntro()));
        tvGroupContent.setMovementMethod(new ScrollingMovementMethod());
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btnSendReply:
                // An empty reply sends nothing, but the field is still cleared below.
                if (!Tools.isNull(etReply.getText().toString())) {
                    final String reply = etReply.getText().toString();
                    // The stored student supplies uid and uname for the request, and again for the
                    // local entry if the post succeeds.
                    final Student stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("cid", group.getId()));
                    params.add(new BasicNameValuePair("content", reply.trim()));
                    params.add(new BasicNameValuePair("uid", stu.getsStudentCode()));
                    params.add(new BasicNameValuePair("uname", stu.getsStudentName()));
                    params.add(new BasicNameValuePair("ip", ""));
                    new HttpConnectionUtils(new AbsHandler(this) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
                                try {
                                    JSONObject json = new JSONObject((String) msg.obj);
                                    // status 为 1 表示成功
                                    if (json.getInt("status") == 1) {
                                        Tools.showInfo(GroupDetailActivity.this, "评论成功");
                                        GroupReply gr = new GroupReply();
                                        gr.setCircle_id(group.getId());
                                        gr.setContent(reply.trim());
                                        gr.setUid(stu.getsStudentCode());
                                        gr.setUname(stu.getsStudentName());
                                        // Current time in whole seconds, matching the server
                                        // format that getView multiplies by 1000; for example
                                        // 12345678 ms becomes "12345".
                                        gr.setInstime(System.currentTimeMillis() / 1000 + "");
                                        // The entry is appended at the end without reloading and
                                        // has no id, so getItemId reports 0 for it.
                                        lists.add(gr);
                                        myAdapter.notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    ExceptionUtil.handle(e);
                                }
                            }
                        }
                    }).postParams("http://vip.example/api/VipCircle/vipCircleReply", params);
                }
                // Runs as soon as the request is queued, before any response, and also when the
                // reply was empty.
                etReply.getText().clear();
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public GroupReply getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Any failure to parse the id, including a null id, yields 0.
            long itemId = 0;
            try {
                itemId = Long.parseLong(lists.get(position).getId());
            } catch (Exception e) {
            }
            return itemId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is offered; otherwise the recycled row is
            // refilled.
            if (convertView == null) {
                convertView = LayoutInflater.from(GroupDetailActivity.this).inflate(R.layout.group_topic_item, null);
            }
            GroupReply item = getItem(position);
            ((TextView) convertView.findViewById(R.id.tvGroupContent)).setText(Html.fromHtml(item.getContent()));
            ((TextView) convertView.findViewById(R.id.tvaskName)).setText(item.getUname());
            ((TextView) convertView.findViewById(R.id.tvaskTime)).setText(sdf.format(Long.parseLong(item.getInstime())*1000L));
            // The tvAnswerTime lookup and format are guarded, so a missing view or an unparsable
            // time leaves that field unchanged.
            try {
                ((TextView) convertView.findViewById(R.id.tvAnswerTime)).setText(sdf.format(Long.parseLong(item.getInstime())*1000L));
            } catch (Exception e) {
            }
            return convertView;
        }
    }
}
