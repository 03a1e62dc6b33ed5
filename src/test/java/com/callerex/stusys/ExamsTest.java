/*
 * Exercises the competition list and its extra-application popup, the three-step sign-up (person
 * info, site, ticket), the school wishes, and the bean exchange, all against backend data. Helpers
 * build rows from adapters, follow recorded activity starts, and open screens either from Home or
 * directly, after logIn has stored a token. Several tests change shared backend state: the sign-up
 * test cancels its own sign-up at the end, and the deadline test edits Exams.DATA in place and
 * restores it in finally, so other tests see the original data. Results between built activities
 * are handed over by hand with receiveResult, since the activities are not stacked.
 */
package com.callerex.stusys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callerex.stusys.entity.RiseData;
import com.callerex.stusys.ui.activities.BaiduMapActivity;
import com.callerex.stusys.ui.activities.BuyLogActivity;
import com.callerex.stusys.ui.activities.ExchangeActivity;
import com.callerex.stusys.ui.activities.HomePageActivity;
import com.callerex.stusys.ui.activities.MyRaceActivity;
import com.callerex.stusys.ui.activities.RiseApplyActivity;
import com.callerex.stusys.ui.activities.RiseSchoolActivity;
import com.callerex.stusys.ui.activities.RuleExcedActivity;
import com.callerex.stusys.ui.activities.SelectSchoolActivity;
import com.callerex.stusys.ui.activities.SetInfoActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Accounts;
import backend.Exams;

/** Competitions, school wishes and the bean exchange, against the backend stand-in. */
public class ExamsTest extends BackendTest {

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * A new view from the adapter; clicking its checkbox changes the selection the screen reads on
	 * submit, as the validation tests show.
	 */
	private static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	/**
	 * Read from the application's shadow, which records the popups shown by any screen.
	 */
	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Starts the activity that the last click of from asked for, as the system would. */
	private static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private static <T extends Activity> T fromHome(int button, Class<T> cls) {
		// A fresh Home for each call, so the next recorded start comes from this click only.
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(button).performClick();
		return follow(home, cls);
	}

	private static ListView competitions(RiseSchoolActivity rise, int count) {
		ListView lv = rise.findViewById(R.id.rise_listdate);
		// Waiting on the count means the competition reply has been applied.
		waitFor(() -> lv.getAdapter().getCount() == count);
		return lv;
	}

	/** Taps "apply exam" until the exams have come and the popup opens; returns the popup. */
	private static PopupWindow applyPopup(RiseSchoolActivity rise) {
		// A click before the exams have arrived shows no popup, so the click is repeated inside
		// the polled condition until one is showing.
		waitFor(() -> {
			rise.findViewById(R.id.rise_applyexam).performClick();
			PopupWindow p = latestPopup();
			return p != null && p.isShowing();
		});
		return latestPopup();
	}

	@Test
	public void competitionListAndApplyExam() {
		logIn("S1001", "123456");
		RiseSchoolActivity rise = fromHome(R.id.btnHomepageJingsaibaoming, RiseSchoolActivity.class);
		// Row 1 is used here; row 0 is the exam that the sign-up test signs up for.
		View row = row(competitions(rise, 2), 1); // grade 8, sign-up still open: E3101, E3102
		assertEquals("2031年初中英语竞赛", text(row, R.id.rise_title));
		// The days left depend on today's date, so only the form (digits, then 天) is checked.
		assertTrue(text(row, R.id.rise_downtime).matches("\\d+天"));
		assertEquals("初一", text(row, R.id.rise_applyclass));
		assertEquals("我要报名", text(row, R.id.rise_myapply));

		View popup = applyPopup(rise).getContentView();
		ListView exams = popup.findViewById(R.id.applypopu_lv);
		assertEquals(3, exams.getAdapter().getCount()); // the closed E2601 may still be applied for
		// Ticks the third exam, the closed one the popup still lists.
		row(exams, 2).findViewById(R.id.checkbox_apply).performClick();
		((EditText) popup.findViewById(R.id.riseapply_etContent)).setText("希望补报名");
		// Submitting with one exam ticked and text filled in sends the request; the popup closes
		// once the reply comes.
		popup.findViewById(R.id.rise_applyname).performClick();
		waitFor(() -> "申请已提交".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(latestPopup().isShowing());
	}

	@Test
	public void applyNeedsExactlyOneExamAndText() {
		logIn("S1001", "123456");
		// Opened directly rather than from Home; the token from logIn is all the screen needs.
		RiseSchoolActivity rise = Robolectric.buildActivity(RiseSchoolActivity.class).setup().get();
		View popup = applyPopup(rise).getContentView();
		ListView exams = popup.findViewById(R.id.applypopu_lv);
		View submit = popup.findViewById(R.id.rise_applyname);
		submit.performClick();
		// The checks run in this order: no exam, more than one exam, empty text; each is rejected
		// on the screen, so toasts are read at once.
		assertEquals("请选择考试", ShadowToast.getTextOfLatestToast());
		row(exams, 0).findViewById(R.id.checkbox_apply).performClick();
		row(exams, 1).findViewById(R.id.checkbox_apply).performClick();
		submit.performClick();
		assertEquals("只能选择一场考试", ShadowToast.getTextOfLatestToast());
		// Clicking row 0 again unticks it, leaving exactly one exam, so the empty text is the next
		// check to fail.
		row(exams, 0).findViewById(R.id.checkbox_apply).performClick();
		submit.performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noCompetitionForGradeShowsDialog() {
		// S1002's grade has no competition, so the screen shows a dialog instead of a list.
		logIn("S1002", "abcdef");
		Robolectric.buildActivity(RiseSchoolActivity.class).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's submit button closes it.
		dialog.findViewById(R.id.rise_date_submit).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void signUpShowsInfoThenCancel() {
		logIn("S1001", "123456");
		RiseSchoolActivity rise = Robolectric.buildActivity(RiseSchoolActivity.class).setup().get();
		ListView list = competitions(rise, 2);
		row(list, 0).findViewById(R.id.rise_myapply).performClick();
		// Sign-up is started for a result; the request intent is kept to hand the result back
		// later.
		Intent request = shadowOf(rise).getNextStartedActivityForResult().intent;
		RiseApplyActivity apply = Robolectric.buildActivity(RiseApplyActivity.class, request).setup().get();
		assertEquals(View.VISIBLE, apply.findViewById(R.id.diyibu).getVisibility());
		apply.findViewById(R.id.righttvTitle).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The confirm dialog shows name, grade and phone joined by CRLF.
		assertEquals("王小明\r\n8年级\r\n13800001001", text(confirm.getWindow().getDecorView(), R.id.rise_diyi_qxexam));
		confirm.findViewById(R.id.rise_diyi_submit).performClick();
		// Confirming moves to step two, the list of exam sites.
		assertEquals(View.VISIBLE, apply.findViewById(R.id.dierbu).getVisibility());

		ListView sites = apply.findViewById(R.id.rise_apply_lvexamkc);
		waitFor(() -> sites.getAdapter().getCount() == 2);
		View site = row(sites, 1);
		site.findViewById(R.id.rise_apply_item_mapaddress).performClick();
		// The map link opens BaiduMapActivity, whose WebView gets the site's HTML directions
		// through loadData.
		BaiduMapActivity map = follow(apply, BaiduMapActivity.class);
		assertEquals("<p>乘地铁14号线到望京站B口出。</p>",
				shadowOf((WebView) map.findViewById(R.id.bmapView)).getLastLoadData().data);
		// One site ticked, then the title button submits; step three appears once the backend
		// replies.
		site.findViewById(R.id.rise_apply_item_box).performClick();
		apply.findViewById(R.id.righttvTitle).performClick();
		waitFor(() -> apply.findViewById(R.id.disanbu).getVisibility() == View.VISIBLE);
		assertEquals("打印准考证", text(apply, R.id.righttvTitle));
		// The school name is filled later than the step itself, so it is polled for separately.
		waitFor(() -> "望京校区".equals(text(apply, R.id.disanbu_examschool)));
		assertEquals("E31010001", text(apply, R.id.disanbu_number));
		ShadowDialog.getLatestDialog().findViewById(R.id.rise_dialog_submit_1).performClick();
		// Robolectric does not pass results between built activities, so the result is handed to
		// the list screen by hand, which then refreshes row 0.
		shadowOf(rise).receiveResult(request, shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
		waitFor(() -> "已报名".equals(text(row(list, 0), R.id.rise_myapply)));

		// An exam signed up for can't be picked in the apply popup.
		RiseSchoolActivity again = Robolectric.buildActivity(RiseSchoolActivity.class).setup().get();
		// A second list screen is used so that its popup is new; row 0 in it is the exam just
		// signed up for.
		CheckBox box = row(applyPopup(again).getContentView().<ListView>findViewById(R.id.applypopu_lv), 0)
				.findViewById(R.id.checkbox_apply);
		box.performClick();
		assertEquals("已经报名成功", ShadowToast.getTextOfLatestToast());
		assertFalse(box.isChecked());

		// Row 0 of the first list now opens sign-up on the ticket step, with step one hidden.
		row(list, 0).findViewById(R.id.rise_myapply).performClick();
		request = shadowOf(rise).getNextStartedActivityForResult().intent;
		RiseApplyActivity signed = Robolectric.buildActivity(RiseApplyActivity.class, request).setup().get();
		assertEquals(View.GONE, signed.findViewById(R.id.diyibu).getVisibility());
		waitFor(() -> "E31010001".equals(text(signed, R.id.disanbu_number)));
		// Cancelling asks first; after confirming, the screen finishes with the cancel toast, and
		// the handed-back result returns the row to its sign-up label.
		signed.findViewById(R.id.disanbu_qxexam).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rise_dialog_submit).performClick();
		waitFor(signed::isFinishing);
		assertEquals("已取消报名", ShadowToast.getTextOfLatestToast());
		shadowOf(rise).receiveResult(request, shadowOf(signed).getResultCode(), shadowOf(signed).getResultIntent());
		waitFor(() -> "我要报名".equals(text(row(list, 0), R.id.rise_myapply)));
	}

	@Test
	public void signUpNeedsExactlyOneSite() {
		logIn("S1001", "123456");
		// Gson reads the single-quoted JSON into a RiseData; the extras use the keys the screen
		// reads, as they stand, with "boolean" passed as the string "false".
		RiseData exam = new Gson().fromJson("{examId:'E3101',examCaption:'数学',examNotice:'须知'}", RiseData.class);
		Intent intent = new Intent().putExtra("appply_id", exam).putExtra("appply_idexamid", "E3101")
				.putExtra("boolean", "false");
		RiseApplyActivity apply = Robolectric.buildActivity(RiseApplyActivity.class, intent).setup().get();
		apply.findViewById(R.id.righttvTitle).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rise_diyi_submit).performClick();
		ListView sites = apply.findViewById(R.id.rise_apply_lvexamkc);
		waitFor(() -> sites.getAdapter().getCount() == 2);
		apply.findViewById(R.id.righttvTitle).performClick();
		// Submitting with no site gives one toast, with two sites another; both keep step two
		// showing.
		assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
		row(sites, 0).findViewById(R.id.rise_apply_item_box).performClick();
		row(sites, 1).findViewById(R.id.rise_apply_item_box).performClick();
		apply.findViewById(R.id.righttvTitle).performClick();
		assertEquals("只能选择一个", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, apply.findViewById(R.id.dierbu).getVisibility());
	}

	@Test
	public void signUpAfterTheDeadlineStaysOnSites() {
		logIn("S1001", "123456");
		// E3101 is the first entry in the shared data; it is changed in place and restored in
		// finally.
		JsonObject exam = Exams.DATA.getAsJsonArray("exams").get(0).getAsJsonObject(); // E3101
		String stop = exam.get("signupStopAt").getAsString();
		DateTimeFormatter minute = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
		// A deadline three hours ahead is less than a day, so the row shows 0 days but still lets
		// the user reach the sites.
		exam.addProperty("signupStopAt", LocalDateTime.now().plusHours(3).format(minute));
		try {
			RiseSchoolActivity rise = Robolectric.buildActivity(RiseSchoolActivity.class).setup().get();
			View row = row(competitions(rise, 2), 0);
			assertEquals("0天", text(row, R.id.rise_downtime));
			row.findViewById(R.id.rise_myapply).performClick();
			RiseApplyActivity apply = Robolectric.buildActivity(RiseApplyActivity.class,
					shadowOf(rise).getNextStartedActivityForResult().intent).setup().get();
			apply.findViewById(R.id.righttvTitle).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.rise_diyi_submit).performClick();
			ListView sites = apply.findViewById(R.id.rise_apply_lvexamkc);
			waitFor(() -> sites.getAdapter().getCount() == 2);
			row(sites, 0).findViewById(R.id.rise_apply_item_box).performClick();
			// The deadline is moved one minute into the past only after the site is ticked, so the
			// rejection must come from the submit itself; step three stays hidden.
			exam.addProperty("signupStopAt", LocalDateTime.now().minusMinutes(1).format(minute));
			apply.findViewById(R.id.righttvTitle).performClick();
			waitFor(() -> "报名已截止".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(View.VISIBLE, apply.findViewById(R.id.dierbu).getVisibility());
			assertEquals(View.GONE, apply.findViewById(R.id.disanbu).getVisibility());
		} finally {
			exam.addProperty("signupStopAt", stop);
		}
	}

	@Test
	public void schoolWishes() {
		logIn("S1001", "123456");
		MyRaceActivity race = Robolectric.buildActivity(MyRaceActivity.class).setup().get();
		// The second-wish header is filled from the reply, so it is polled for; the first is read
		// once that has arrived.
		waitFor(() -> "第二志愿(最多2所)".equals(text(race, R.id.second_zhiyuan)));
		assertEquals("第一志愿(最多1所)", text(race, R.id.frist_zhiyuan));
		race.findViewById(R.id.level_second).performClick();
		SetInfoActivity setInfo = follow(race, SetInfoActivity.class);
		setInfo.findViewById(R.id.set_address).performClick();
		ListView areas = latestPopup().getContentView()
				.findViewById(R.id.setaddress_listViewdata);
		// The area popup lists three areas; clicking the second sets the address text.
		waitFor(() -> areas.getAdapter().getCount() == 3);
		// The built row is passed as the clicked view, in case the screen reads the row's own
		// views.
		areas.performItemClick(row(areas, 1), 1, 0);
		assertEquals("朝阳区", text(setInfo, R.id.set_address));
		setInfo.findViewById(R.id.setinfo_tijiao).performClick();
		// Submitting opens the school search for the chosen area, which holds one school.
		SelectSchoolActivity select = follow(setInfo, SelectSchoolActivity.class);
		ListView schools = select.findViewById(R.id.sousuolistview);
		waitFor(() -> schools.getAdapter().getCount() == 1);
		assertEquals("朝阳中学", text(row(schools, 0), R.id.textView1));
		// The save button refuses while no school is ticked; with one ticked the wish goes to the
		// backend.
		select.findViewById(R.id.righttvTitle).performClick();
		assertEquals("请选择学校", ShadowToast.getTextOfLatestToast());
		row(schools, 0).findViewById(R.id.checkBox1).performClick();
		select.findViewById(R.id.righttvTitle).performClick();
		waitFor(() -> "志愿已保存".equals(ShadowToast.getTextOfLatestToast()));

		// The left tab swaps the content to two children and hides the first-wish header.
		race.findViewById(R.id.race_rbLeft).performClick();
		ViewGroup content = race.findViewById(R.id.race_content);
		waitFor(() -> content.getChildCount() == 2);
		assertFalse(race.findViewById(R.id.frist_zhiyuan).isShown());
		assertTrue(content.getChildAt(1).isShown());
	}

	@Test
	public void schoolLevelFollowsGrade() {
		// Each case is student code, password and the only school offered, one student a grade
		// below and one above S1001.
		String[][] cases = { { "S1002", "abcdef", "海淀实验小学" }, { "S1003", "gaozhong", "海淀高级中学" } };
		for (String[] c : cases) {
			logIn(c[0], c[1]);
			// Opened with no extras, so the school level comes from the logged-in student alone.
			SelectSchoolActivity select = Robolectric.buildActivity(SelectSchoolActivity.class).setup().get();
			ListView schools = select.findViewById(R.id.sousuolistview);
			waitFor(() -> schools.getAdapter().getCount() == 1);
			assertEquals(c[2], text(row(schools, 0), R.id.textView1));
		}
	}

	@Test
	public void beanExchange() {
		logIn("S1003", "gaozhong");
		ExchangeActivity exchange = fromHome(R.id.btnHomepageShengxuetuiyou, ExchangeActivity.class);
		// The gold count is read from the backend's account record, so the check does not rest on
		// a fixed number.
		String gold = Accounts.byCode("S1003").get("gold").getAsString();
		waitFor(() -> ("数量:" + gold).equals(text(exchange, R.id.exchange_num)));

		// Switches to the tenhundred tab before reading item 1 of the prize grid.
		exchange.findViewById(R.id.tenhundred).performClick();
		AdapterView<?> grid = exchange.findViewById(R.id.five_grid);
		View prize = grid.getAdapter().getView(1, null, grid);
		assertEquals("笔记本11", text(prize, R.id.exchange_name));
		// The exchange button shows the prize name as a toast and opens a confirm dialog;
		// confirming closes it and opens a second dialog with the pickup hint.
		prize.findViewById(R.id.exchange_btn).performClick();
		assertEquals("笔记本11", ShadowToast.getTextOfLatestToast());
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.golooking).performClick();
		assertFalse(confirm.isShowing());
		assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.lookingnum_tishi).contains("在读校区前台"));

		exchange.findViewById(R.id.exchange_jilu).performClick();
		BuyLogActivity log = follow(exchange, BuyLogActivity.class);
		ListView logs = log.findViewById(R.id.buylog_lv);
		// The log rows are read with no wait; row 0 is not yet exchanged and row 1 is.
		assertEquals("未兑换", text(row(logs, 0), R.id.buylog_typevalue));
		assertEquals("已兑换", text(row(logs, 1), R.id.buylog_typevalue));
		exchange.findViewById(R.id.exchange_guize).performClick();
		// The rules screen's text mentions check-in.
		RuleExcedActivity rules = follow(exchange, RuleExcedActivity.class);
		assertTrue(text(rules, R.id.ruleex_content).contains("签到"));
	}
}
