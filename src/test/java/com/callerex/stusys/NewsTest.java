/*
 * Robolectric tests that log a seeded student in and drive the news list, the event list, their
 * detail pages and the event sign-up form. fromHome and follow chain the screens: follow takes the
 * intent the last click started, checks its target and builds the next activity from that intent,
 * so it must come right after the click that starts it. rows waits for a list's adapter to fill,
 * because the lists load asynchronously, and reads every row's title and date into one string. The
 * sign-up test also reads News.SIGNUPS to see what the backend stored.
 */
package com.callerex.stusys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.ui.activities.HomePageActivity;
import com.callerex.stusys.ui.activities.HuoDongActivity;
import com.callerex.stusys.ui.activities.HuodongXqActivity;
import com.callerex.stusys.ui.activities.NewestActvity;
import com.callerex.stusys.ui.activities.NewsXqingActivity;
import com.callerex.stusys.ui.activities.ZiXunActivity;
import com.callerex.stusys.utils.Consts;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.News;

/** News (最新资讯) and events (活动报名) with the event sign-up. */
public class NewsTest extends BackendTest {

	/** Taps a home button and follows the screen it starts. */
	private static <T extends Activity> T fromHome(int button, Class<T> screen) {
		// setupActivity runs create, start and resume, so the home buttons exist and respond
		// before the click.
		HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
		home.findViewById(button).performClick();
		return follow(home, screen);
	}

	private static <T extends Activity> T follow(Activity from, Class<T> screen) {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// followed only once; the assertion fails the test if the click started some other screen.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// Building from the started intent hands its extras, such as the chosen row, to the new
		// screen.
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** The title and date of each row, once the list has arrived. */
	private static String rows(Activity screen, int list) {
		ListView lv = screen.findViewById(list);
		// Without this wait the loop would see an empty adapter and return an empty string.
		waitFor(() -> lv.getAdapter().getCount() > 0);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row, so the text comes from the
			// adapter data even for rows not on screen.
			View row = lv.getAdapter().getView(i, null, lv);
			// Each row becomes one line of the form "title date\n", which the expected strings in
			// the tests follow.
			sb.append(((TextView) row.findViewById(R.id.newest_content)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.newest_time)).getText()).append('\n');
		}
		return sb.toString();
	}

	private static void tapRow(Activity screen, int list, int position) {
		// The view id is resolved here; the ListView overload does the click.
		tapRow(screen.findViewById(list), position);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void newsOfTheStudentsLevelOpenWithTheirPage() {
		logIn("S1001", "123456");
		// The news button must start NewestActvity, or follow fails before the list is read.
		NewestActvity news = fromHome(R.id.btnHomepageNews, NewestActvity.class);
		// Only the three items of this student's school level are listed, newest first.
		assertEquals("中考体育新规解读 2024年05月20日\n初二期中复习要点 2024年03月15日\n寒假初中衔接班开课 2023年11月02日\n",
				rows(news, R.id.newest_listview));
		tapRow(news, R.id.newest_listview, 0);
		NewsXqingActivity page = follow(news, NewsXqingActivity.class);
		// The detail page fetches its item after it starts, so the title is polled instead of read
		// at once.
		waitFor(() -> text(page, R.id.news_title).equals("中考体育新规解读"));
		assertTrue(text(page, R.id.newest_time).startsWith("2024-05-20  "));
		// The news body goes into the WebView through loadData, which the shadow records as the
		// last loaded data.
		assertTrue(shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadData().data.contains("50分"));
		page.findViewById(R.id.newest_zixun).performClick();
		// The consult button on a news page starts ZiXunActivity.
		assertEquals(ZiXunActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	/** Grades 0–6 read xiaoxue news, 7–9 chuzhong, 10–12 gaozhong; other grades none. */
	@Test
	public void schoolLevelFollowsTheGrade() {
		logIn("S1002", "abcdef");
		// Each range is tested at both of its ends, so a boundary shifted by one grade fails one
		// of the pairs.
		int[] grades = { 0, 6, 7, 9, 10, 12 };
		String[] newest = { "小学生暑期阅读书单", "小学生暑期阅读书单", "中考体育新规解读", "中考体育新规解读", "高考志愿填报讲座", "高考志愿填报讲座" };
		// NewestActvity reads the student from storage, so the grade is saved again before each
		// new activity is built.
		Student stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		for (int i = 0; i < grades.length; i++) {
			stu.setCurrentGrade(grades[i]);
			StorageManager.saveStu(stu, Consts.SAVE_TYPE_STUDENT);
			NewestActvity news = Robolectric.setupActivity(NewestActvity.class);
			// The grade is the failure message, so a failed assertion names the grade that chose
			// the wrong level.
			assertTrue(grades[i] + "", rows(news, R.id.newest_listview).startsWith(newest[i] + " "));
		}
	}

	/** Newest first by time, also where the times differ in their number of digits. */
	@Test
	public void newsAreOrderedByTime() {
		logIn("S1003", "gaozhong");
		NewestActvity news = Robolectric.setupActivity(NewestActvity.class);
		// Only the oldest item's time has a different number of digits, and it must still come
		// last.
		assertEquals("高考志愿填报讲座 2024年04月10日\n高二物理竞赛通知 2023年12月24日\n首届高中毕业生回访 2001年08月17日\n",
				rows(news, R.id.newest_listview));
	}

	private static HuodongXqActivity openEvent(int position) {
		HuoDongActivity events = fromHome(R.id.btnHomepageHuodongbaoming, HuoDongActivity.class);
		assertEquals("暑期数学夏令营 2024年07月05日\n期中学习方法分享会 2024年04月10日\n春季亲子读书会 2024年02月28日\n",
				rows(events, R.id.huodong_listview));
		tapRow(events, R.id.huodong_listview, position);
		HuodongXqActivity event = follow(events, HuodongXqActivity.class);
		// The event detail is fetched after the screen starts; a non-empty title shows it has
		// arrived.
		waitFor(() -> !text(event, R.id.huodongxq_title).isEmpty());
		return event;
	}

	@Test
	public void eventsOpenWithTheirPage() {
		logIn("S1001", "123456");
		HuodongXqActivity event = openEvent(1);
		assertEquals("期中学习方法分享会", text(event, R.id.huodongxq_title));
		assertTrue(text(event, R.id.huodongxq_time).startsWith("2024-04-10  "));
		// Unlike the news page, the event body is loaded with loadDataWithBaseURL, so the other
		// shadow record is read.
		assertTrue(shadowOf((WebView) event.findViewById(R.id.huodong_content)).getLastLoadDataWithBaseURL().data.contains("学习方法"));
		event.findViewById(R.id.huodong_zixun).performClick();
		assertEquals(ZiXunActivity.class.getName(), shadowOf(event).getNextStartedActivity().getComponent().getClassName());
	}

	/** Picks the row of the drop-down list that the field opens. */
	private static void pick(AlertDialog form, int field, int position) {
		// The field's click opens a popup window; the newest popup's content holds the list of
		// choices.
		form.findViewById(field).performClick();
		ListView lv = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.huodongxq_listview);
		tapRow(lv, position);
	}

	private static void tapRow(ListView lv, int position) {
		// The item click gets a freshly inflated row and an id of 0, which is enough to reach the
		// activity's item listener.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, 0);
	}

	@Test
	public void signUpIsPrefilledCheckedAndStored() {
		logIn("S1001", "123456");
		HuodongXqActivity event = openEvent(0);
		event.findViewById(R.id.huodongbaoming).performClick();
		// The sign-up button shows an AlertDialog, and the newest one is the form.
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		// Name, phone and class are filled in from the logged-in student before the user types
		// anything.
		assertEquals("王小明", ((EditText) form.findViewById(R.id.user_name)).getText().toString());
		assertEquals("13800001001", ((EditText) form.findViewById(R.id.user_phone)).getText().toString());
		assertEquals("初二", ((TextView) form.findViewById(R.id.user_class)).getText().toString());
		// Submitting with the starred fields still incomplete shows the toast and dismisses the
		// form.
		form.findViewById(R.id.user_tijiao).performClick();
		assertEquals("带星号的不能为空，必须填写", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isShowing());

		// The same dialog instance shows again, so the prefilled values and the later picks stay
		// on one form.
		event.findViewById(R.id.huodongbaoming).performClick();
		assertTrue(form.isShowing());
		pick(form, R.id.user_school, 2);
		pick(form, R.id.user_class, 8);
		((EditText) form.findViewById(R.id.user_word)).setText("想参加");
		// Taking the size first makes the entry at index before the sign-up this test adds.
		int before = News.SIGNUPS.size();
		form.findViewById(R.id.user_tijiao).performClick();
		waitFor(() -> "王小明报名暑期数学夏令营成功".equals(ShadowToast.getTextOfLatestToast()));
		// The new sign-up is appended at the end, so the entries already stored stay where they
		// were.
		JsonObject stored = News.SIGNUPS.get(before).getAsJsonObject();
		// Positions 2 and 8 of the two drop-downs are stored as these campus and year names.
		assertEquals("西单校区", stored.get("campus").getAsString());
		assertEquals("初三", stored.get("year").getAsString());
		assertEquals("想参加", stored.get("message").getAsString());
		assertEquals("12", stored.get("uid").getAsString());
	}
}
