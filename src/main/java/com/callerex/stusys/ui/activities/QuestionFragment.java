/*
 * Shows two question tabs inside a radio-group tab bar, plus a popup for asking a new question.
 * onCreateView inflates the layout and recovers any tab fragments already registered under the
 * tags "new" and "my". initView then wires the radio group, so that checking a button calls
 * selectedTab. selectedTab hides both fragments, adds or shows the chosen one and records it as
 * currentFragment. showPop toggles the popup and wires its controls the first time it opens; a
 * submit posts the question and, on success, hands a Questions object to currentFragment through
 * addQuestion.
 */
package com.callerex.stusys.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsFragment;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.Questions;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.ui.fragments.FragmentQuestionMy;
import com.callerex.stusys.ui.fragments.FragmentQuestionNew;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.EmojiFilter;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.Tools;
import com.callerex.stusys.view.PopupWindowGS;
import com.callerex.stusys.view.ProgressDialogGS;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class QuestionFragment extends AbsFragment{
	View v;
	ContactActivity mainAct;
	RadioGroup rg;
	FragmentManager fManager;
	Fragment fragmentNewQuestion;	//最新提问
	Fragment fragmentMyQuestion;	//我的提问
	/**
	 * Tab set by selectedTab; the submit callback casts it to addQuestion, so each tab fragment
	 * must implement that interface.
	 */
	Fragment currentFragment;
	PopupWindowGS pwAsk;
	EditText etAsk;
	ProgressDialogGS pd;
	/**
	 * Set just before the watcher rewrites the text itself, so the onTextChanged caused by that
	 * rewrite skips the check and clears the flag.
	 */
	private boolean resetText;
	/**
	 * Selection end and a copy of the text, both captured in beforeTextChanged and used to slice
	 * the inserted run or restore the old text.
	 */
	private int cursorPos;
	private String tmp;
	//匹配网址、邮箱等内容的正则
	private final String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	private Pattern pattern = Pattern.compile(reg);
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.ask_question, container, false);
		mainAct = (ContactActivity) getActivity();
		fManager = mainAct.getSupportFragmentManager();
		// Looking the fragments up by tag lets a recreated view reuse fragments that are already
		// attached, so selectedTab shows them instead of adding duplicates.
		fragmentNewQuestion = fManager.findFragmentByTag("new");
		fragmentMyQuestion = fManager.findFragmentByTag("my");
		initView();
		// This fires the listener set in initView and so selects tab 0; initView must therefore
		// run before this line.
		rg.check(R.id.rbLeft);
		pd = new ProgressDialogGS(mainAct);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		//模拟点击
		rg.check(R.id.rbLeft);
	}

	
	private void initView() {
		pwAsk = new PopupWindowGS(mainAct, R.layout.ask_popup);
		rg = (RadioGroup) v.findViewById(R.id.rg);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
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
				
			}});
	}

	public void showPop(){
		if(pwAsk!=null)
		{
			if(!pwAsk.isShowing())
			{
				// The popup drops down under the rlTitle view, found from the root of the
				// activity's own radio group.
				pwAsk.showAsDropDown(mainAct.rg.getRootView().findViewById(R.id.rlTitle));
				// Controls are wired once: etAsk stays null until setDialogListener has run.
				if(etAsk==null)
					setDialogListener();
			}else{
				pwAsk.dismiss();
			}
		}
	}

	/**
	 * 返回结果后刷新当前碎片
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ContactActivity hands on the new topic's result: request 0 returning result 1 refreshes
		// the parent circle when it is the visible tab.
		if(requestCode==0&&resultCode==1){
			if(mainAct.currentFragment instanceof ParentGroupFragment){
				((ParentGroupFragment) mainAct.currentFragment).onRefresh();
			}
		}
	}
	/**
	 * This runs on the first opening of the popup. etAsk is looked up here, so it is null until the
	 * popup has first been shown.
	 */
	public void setDialogListener(){
		
		pwAsk.getContentView().findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!Tools.isNull(etAsk.getText().toString())){
					// The request fields and the local Questions copy both come from the stored
					// student, so the tab can list the new question without reloading.
					final Student stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("title",etAsk.getText().toString()));
					params.add(new BasicNameValuePair("uid",stu.getsStudentCode()));
					params.add(new BasicNameValuePair("uname",stu.getsStudentName()));
					params.add(new BasicNameValuePair("ip","321231"));
					params.add(new BasicNameValuePair("grade",stu.getCurrentGrade()+""));
					final Questions q = new Questions();
					q.setUid(stu.getsStudentCode());
					q.setUname(stu.getsStudentName());
					q.setGrade(stu.getCurrentGrade()+"");
					q.setTitle(etAsk.getText().toString());
					// The time is stored in whole seconds as a string; for example, 12345 ms
					// becomes "12".
					q.setInstime((System.currentTimeMillis()/1000)+"");
					HttpConnectionUtils con = new HttpConnectionUtils(new AbsHandler(mainAct){
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if(msg.what==HttpConnectionUtils.DID_SUCCEED){
								pd.dismiss();
								//回调add方法添加新提问
								try {
									JSONObject json = new JSONObject((String) msg.obj);
									Tools.showInfo(mainAct, json.getString("msg"));
									// If the current tab does not implement addQuestion, the
									// ClassCastException is caught below and only logged, and the
									// text field is left uncleared.
									addQuestion listener = ((addQuestion) currentFragment);
									listener.add(q);
									etAsk.getText().clear();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
					String url = "http://api.example/api/Myask/ask_question";
					// The popup closes and the progress dialog opens only after the post is
					// started; only the success branch above dismisses the dialog.
					con.postParams(url, params);
					pwAsk.dismiss();
					pd.show();
					
				}else{
					Tools.showInfo(mainAct, "问题内容不能为空");
				}
				
			}
			
		});
		etAsk = (EditText) pwAsk.getContentView().findViewById(R.id.etContent);
		
		etAsk.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(resetText){
					resetText = false;
				}else{
					// cursorPos is where the selection ended before the edit, so the slice covers
					// the count characters just inserted; a slice out of range throws and is
					// ignored by the empty catch.
					if(count>=2){//表情符号的字符长度最小为2
						try {
				            CharSequence input = s.subSequence(
				            		cursorPos, cursorPos + count);
				            if(!EmojiFilter.containsEmoji(input.toString())){
				                // When this branch runs, the text is restored to tmp; the flag
				                // keeps the resulting callback from testing the restored text
				                // again.
				                resetText = true;
				                //将文本还原为输入之前的内容
				                etAsk.setText(tmp);
				                etAsk.invalidate();
				                Toast.makeText(mainAct,
				                        "不支持表情输入", Toast.LENGTH_SHORT).show();
				                return;
				            }
						} catch (Exception e) {
						}
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				// Capture is skipped during a self-triggered reset, so tmp keeps the last text
				// typed by the user.
				if(!resetText){
	                cursorPos = etAsk.getSelectionEnd();
	                // 用s.toString()而不直接用s，是为了保存变化前文本的副本
	                tmp = s.toString();
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
				TextView tv = (TextView) pwAsk.getContentView().findViewById(R.id.tvCount);
				// The counter shows the current character count; typing "abc" sets it to "3".
				tv.setText(etAsk.length()+"");
			}
		});
		pwAsk.getContentView().findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				pwAsk.dismiss();
			}
		});
	}
	public interface addQuestion{
		void add(Questions q);
	}
	/**
	 * 切换碎片
	 * @param current 当前按钮
	 */
	private void selectedTab(int current) {
		// 由FragmentManager创建FragmentTransaction
		FragmentTransaction ft = fManager.beginTransaction();
		// 隐藏所有fragment
		hideFragments(ft);
		// 更新FragmentTransaction
		switch (current) {
		case 0:
			if (fragmentNewQuestion == null) {
				fragmentNewQuestion = new FragmentQuestionNew();
				ft.add(R.id.content, fragmentNewQuestion, "new");
			} else {
				ft.show(fragmentNewQuestion);
			}
			currentFragment=fragmentNewQuestion;
			break;
		case 1:
			if (fragmentMyQuestion == null) {
				fragmentMyQuestion = new FragmentQuestionMy();
				ft.add(R.id.content, fragmentMyQuestion, "my");
			} else {
				ft.show(fragmentMyQuestion);
			}
			currentFragment=fragmentMyQuestion;
			break;
		}
		ft.commit();
	}

	public void doClick(View v) {
		
	}
	/**
	 * 隐藏碎片
	 * @param ft 事务管理
	 */
	private void hideFragments(FragmentTransaction ft) {

		// Both fragments are hidden, whichever exists, so that only the one shown or added by
		// selectedTab stays visible.
		if (fragmentMyQuestion != null) {
			ft.hide(fragmentMyQuestion);
		}
		if (fragmentNewQuestion != null) {
			ft.hide(fragmentNewQuestion);
		}
	}

}
