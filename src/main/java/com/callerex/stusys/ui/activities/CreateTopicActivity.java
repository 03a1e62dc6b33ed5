/*
 * Lets a logged-in student create a circle by posting a title and an introduction as form fields,
 * together with the student's code and name. Both input fields share one set of TextWatcher state:
 * a cursor position, a copy of the text before the edit, and a reset flag. Their watchers use this
 * state to undo some multi-character insertions, and they keep a live length count under each
 * field. A submit first validates locally and loads the saved student, then starts an asynchronous
 * post and clears both fields at once. Only a reply with status 1 sets result 1 and closes the
 * page; the back button closes it with result 0.
 */
package com.callerex.stusys.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.EmojiFilter;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.LogUtil;
import com.callerex.stusys.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建话题页面
 */
public class CreateTopicActivity extends AbsActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_group);
		initView();
		findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * 调用接口向网络发送建圈请求并判断请求是否成功
				 */
				String str = etContent.getText().toString();
				// Only the body text is checked for this literal, not the title. A match shows a
				// message and stops before any other validation.
				if (str.contains("😆")) {
					Tools.showInfo(CreateTopicActivity.this, "请不要输入特殊表情");
					return;
				}
				// Emptiness is decided by Tools.isNull, and either field failing blocks the
				// request.
				if (Tools.isNull(etNameContent.getText().toString())
						|| Tools.isNull(etContent.getText().toString())) {
					Tools.showInfo(CreateTopicActivity.this, "标题或内容不能为空");
					return;
				}
				// The student is reloaded on every click. If none is stored, nothing is sent and
				// only a log line is written.
				Student stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
				if (stu == null) {
					LogUtil.i("登陆失败或插入sd之后登陆再试");
					return;
				}

				// Four form fields are sent: title and intro from the inputs, and uid and uname
				// from the stored student.
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				params.add(new BasicNameValuePair("title", etNameContent
						.getText().toString()));
				params.add(new BasicNameValuePair("intro", etContent.getText()
						.toString()));
				params.add(new BasicNameValuePair("uid", stu.getsStudentCode()));
				params.add(new BasicNameValuePair("uname", stu.getsStudentName()));

				/* 判断创圈处理情况 */
				AbsHandler createFb = new AbsHandler(CreateTopicActivity.this) {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// Only DID_SUCCEED is read, with the body as a String in obj. Status 1
						// returns result 1 and closes the page; other statuses or bad JSON leave
						// it open silently.
						if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
							try {
								JSONObject json = new JSONObject((String) msg.obj);
								if (json.getInt("status") == 1) {
									Tools.showInfo(CreateTopicActivity.this, "创建成功");
										setResult(1, null);
										finish();

								}

							} catch (JSONException e) {

							}
						}
					}
				};
				// The request reports back through createFb, so the reply is handled in that
				// handler rather than in this listener.
				HttpConnectionUtils httpUtils = new HttpConnectionUtils(
						createFb);
				httpUtils
						.postParams("http://vip.school.example/api/VipCircle/addCircle", params);

				// Clearing happens as soon as postParams returns, before any reply arrives. The
				// params list holds strings already taken with toString. This change also fires
				// the watchers, which reset the length counts.
				etNameContent.getText().clear();
				etContent.getText().clear();

			}
		});

	}

	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("建圈");

		// Both fields are kept in members so the click listener and the watchers can reach them.
		etContent = (EditText) findViewById(R.id.etContent);
		etNameContent = (EditText) findViewById(R.id.etNameContent);

		/* 正文输入框添加字数监听类 */
		etContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// resetText is true only across the restoring setText below. That nested change is
				// let through once, and the flag is cleared so the next real edit is checked
				// again.
				if (!resetText) {
					// Typing one letter gives count 1 and skips the check. Inserting two or more
					// chars at once, such as a surrogate pair or a paste, goes through the filter.
					if (count >= 2) {// 表情符号的字符长度最小为2
						try {
							// cursorPos is the selection end saved in beforeTextChanged, so this
							// slice starts where the cursor stood before the edit. If the range
							// falls outside s, the exception is swallowed and the edit is kept.
							CharSequence input = s.subSequence(cursorPos,
									cursorPos + count);
							if (!EmojiFilter.containsEmoji(input.toString())) {
								resetText = true;
								// 将字符串回复到输入之前
								etContent.setText(tmp);
								etContent.invalidate();
								// 提示一下，也可能不做任何操作，总之不能输入表情符
								Toast.makeText(CreateTopicActivity.this,
										"不支持表情输入", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {

						}
					}
				} else {
					resetText = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (!resetText) {
					// Skipped while restoring, so the restoring change cannot overwrite the saved
					// position and pre-edit copy.
					cursorPos = etContent.getSelectionEnd();
					// 这里用s.toString()而不直接用s是因为如果用s，
					// 那么，tmp和s内容是一样的，所以beforeTextChanged()方法做的就没有任何意义
					tmp = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

				TextView tvCount = (TextView) findViewById(R.id.tvCount);
				// length() counts chars, so a surrogate pair adds 2 to the shown count.
				tvCount.setText(etContent.length() + "");
			}
		});
		/* 标题输入框添加字数监听类 */
		etNameContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same steps as the body watcher. cursorPos, tmp and resetText are shared with it,
				// so whatever one field's edit leaves in them is what the other field sees next.
				if (!resetText) {
					if (count >= 2) {// 表情符号的字符长度最小为2
						try {
							CharSequence input = s.subSequence(cursorPos,
									cursorPos + count);
							if (!EmojiFilter.containsEmoji(input.toString())) {
								resetText = true;
								// 将字符串回复到输入之前
								etNameContent.setText(tmp);
								etNameContent.invalidate();
								// 提示一下，也可能不做任何操作，总之不能输入表情符
								Toast.makeText(CreateTopicActivity.this,
										"不支持表情输入", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {

						}
					}
				} else {
					resetText = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (!resetText) {
					cursorPos = etNameContent.getSelectionEnd();
					// 这里用s.toString()而不直接用s是因为如果用s，
					// 那么，tmp和s内容是一样的，所以beforeTextChanged()方法做的就没有任何意义
					tmp = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

				TextView tvCount = (TextView) findViewById(R.id.tvNameCount);
				tvCount.setText(etNameContent.length() + "");
			}
		});

	}

	/**
	 * Assigned in initView and null until onCreate has called it.
	 */
	EditText etContent;
	EditText etNameContent;

	/* 字数监听类成员变量设定 */

	/** 标记一个光标位置 */
	private int cursorPos;
	/** 记录之前字符串的值 */
	private String tmp;
	/** 判断是否重设了字符串 */
	private boolean resetText;
	private final String reg = "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	private Pattern pattern = Pattern.compile(reg);

	/**
	 * Acts only on btnBack, closing the page with result 0. Any other id does nothing.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			setResult(0, null);
			break;
		}
	}
}
