/*
 * Robolectric tests of the series course grid XilieClassActivity, its search and its two drop-down
 * filters, the page a card opens, the sign-up form MyXilieClassActivity and the detail screen
 * XilieXqActivity. The grid is a PullToRefreshGridView: pull calls the refresh listener the
 * activity registered, so the paging logic runs the same way a finger would start it. The tests
 * check how a filter, a search and a page number combine. Sign-ups are checked in Courses.SIGNUPS.
 * The helpers next, pick, row, text, type and later come from VipCoursesTest.
 */
package com.callerex.stusys;

import static com.callerex.stusys.VipCoursesTest.later;
import static com.callerex.stusys.VipCoursesTest.next;
import static com.callerex.stusys.VipCoursesTest.pick;
import static com.callerex.stusys.VipCoursesTest.row;
import static com.callerex.stusys.VipCoursesTest.text;
import static com.callerex.stusys.VipCoursesTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.callerex.stusys.ui.activities.HomePageActivity;
import com.callerex.stusys.ui.activities.MyXilieClassActivity;
import com.callerex.stusys.ui.activities.XilieClassActivity;
import com.callerex.stusys.ui.activities.XilieXqActivity;
import com.callerex.stusys.ui.activities.ZiXunActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.Courses;

/** Series courses: the card grid, a course's page and sign-up, and the detail screen. */
public class SeriesCoursesTest extends BackendTest {

	private XilieClassActivity openSeries() {
		logIn("S1001", "123456");
		HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
		home.findViewById(R.id.btnHomepageZaixianceping).performClick();
		XilieClassActivity series = next(home, XilieClassActivity.class);
		// The first page holds 15 cards.
		waitFor(() -> cards(series) == 15);
		return series;
	}

	private static GridView grid(Activity a) {
		// The pull-to-refresh widget wraps a GridView, and the cards live in that inner grid's
		// adapter.
		return ((PullToRefreshGridView) a.findViewById(R.id.xilieclass_grid)).getRefreshableView();
	}

	private static int cards(Activity a) {
		return grid(a).getAdapter().getCount();
	}

	private static void pickFromPopup(Activity a, int anchor, int position) {
		a.findViewById(anchor).performClick();
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The popup's content view is itself the list of choices.
		pick((AdapterView<?>) content, position);
	}

	/** Pulls the grid as a user would, through the listener that the activity registers. */
	@SuppressWarnings("unchecked")
	private static void pull(Activity a, boolean up) throws Exception {
		// The listener is kept in a private field of the library's base class, so it is read by
		// reflection.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshGridView view = a.findViewById(R.id.xilieclass_grid);
		PullToRefreshBase.OnRefreshListener2<GridView> l = (PullToRefreshBase.OnRefreshListener2<GridView>) f.get(view);
		if (up) {
			l.onPullUpToRefresh(view);
		} else {
			l.onPullDownToRefresh(view);
		}
		// later(1000) lets the delayed completion of the pull run.
		later(1000);
	}

	@Test
	public void browseOpenAndSignUpForASeriesCourse() {
		XilieClassActivity series = openSeries();
		// BOTH allows pulls in both directions, down to start again and up for the next page.
		assertEquals(PullToRefreshBase.Mode.BOTH, ((PullToRefreshGridView) series.findViewById(R.id.xilieclass_grid)).getMode());
		assertEquals("初二数学系列课", text(row(grid(series), 0), R.id.grid_xilie_name));
		type(series, R.id.xilie_sousuo, "英语");
		series.findViewById(R.id.xilie_sousuo_btn).performClick();
		// The filters narrow in turn: the search leaves 5 cards, the subject leaves 3 and the type
		// leaves 2.
		waitFor(() -> cards(series) == 5);
		pickFromPopup(series, R.id.xilieclass_sxclass, 4); // 物理
		waitFor(() -> cards(series) == 3);
		assertEquals("物理", text(series, R.id.xilieclass_sxclass));
		pickFromPopup(series, R.id.xilieclass_leixing, 0); // 小组课
		waitFor(() -> cards(series) == 2);

		grid(series).performItemClick(row(grid(series), 0), 0, 0);
		ZiXunActivity page = next(series, ZiXunActivity.class);
		assertEquals("课程详情", text(page, R.id.tvTitle1));
		WebView web = page.findViewById(R.id.webview);
		// The page loads the course detail address ending in the tapped course's id.
		assertEquals("http://www.school.example/mobile/index/classes_detail/id/102", shadowOf(web).getLastLoadedUrl());
		page.findViewById(R.id.btnBack).performClick();
		assertTrue(page.isFinishing());

		grid(series).performItemClick(row(grid(series), 1), 1, 0);
		page = next(series, ZiXunActivity.class);
		// The right title button on the course page opens the sign-up form.
		page.findViewById(R.id.righttvTitle).performClick();
		MyXilieClassActivity form = next(page, MyXilieClassActivity.class);
		type(form, R.id.vipclassapply_name1, "王小明");
		type(form, R.id.vipclassapply_tel1, "13800001001");
		form.findViewById(R.id.vipclassapply_btnbm1).performClick();
		// Without a class the form is refused with this toast.
		assertEquals("带星号必须填写", ShadowToast.getTextOfLatestToast());
		type(form, R.id.vipclassapply_class1, "初三");
		type(form, R.id.vipclassapply_liuyan1, "周末有空");
		form.findViewById(R.id.vipclassapply_btnbm1).performClick();
		// The test waits for the dialog that has the message view, because another dialog may be
		// the newest while the submit is still running.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.vipclass_content) != null);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("提交成功，请耐心等待，我们会及时联系您", text(done.getWindow().getDecorView(), R.id.vipclass_content));
		// The stored sign-up carries the course id, the student code and the message the user
		// typed.
		assertTrue(Courses.SIGNUPS.stream().anyMatch(s -> s.has("kid") && "110".equals(s.get("kid").getAsString())
				&& "S1001".equals(s.get("ucode").getAsString()) && "周末有空".equals(s.get("smessage").getAsString())));
		// Confirming the dialog finishes the form.
		done.findViewById(R.id.vipclass_submit).performClick();
		assertTrue(form.isFinishing());
	}

	@Test
	public void aFullCourseRefusesTheSignUp() {
		logIn("S1002", "abcdef");
		// The form is started directly for course 102 and student S1002, and the backend refuses
		// this sign-up.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyXilieClassActivity.class)
				.putExtra("user_id", "102").putExtra("user_class", "初三物理实验课");
		MyXilieClassActivity form = Robolectric.buildActivity(MyXilieClassActivity.class, intent).setup().get();
		type(form, R.id.vipclassapply_name1, "李小红");
		type(form, R.id.vipclassapply_tel1, "13800001002");
		type(form, R.id.vipclassapply_class1, "四年级");
		form.findViewById(R.id.vipclassapply_btnbm1).performClick();
		waitFor(() -> "提交失败，请重新提交".equals(ShadowToast.getTextOfLatestToast()));
		// The reset button empties the fields that were typed in.
		form.findViewById(R.id.vipclassapply_resert1).performClick();
		assertEquals("", text(form, R.id.vipclassapply_name1));
		assertEquals("", text(form, R.id.vipclassapply_class1));
	}

	@Test
	public void pagesFollowTheFilterAndASearchDropsIt() throws Exception {
		XilieClassActivity series = openSeries();
		pull(series, true);
		// The second page holds the last 2 cards, and a pull down goes back to page 1 with 15.
		waitFor(() -> cards(series) == 2);
		pull(series, false);
		waitFor(() -> cards(series) == 15);
		pull(series, true);
		waitFor(() -> cards(series) == 2);
		// Choosing a filter starts again from page 1, so the next pull up loads page 2 and not
		// page 3.
		pickFromPopup(series, R.id.xilieclass_leixing, 1); // 全部: page 1 anew
		waitFor(() -> cards(series) == 15);
		pull(series, true); // page 2, not 3
		waitFor(() -> cards(series) == 2);

		pickFromPopup(series, R.id.xilieclass_sxclass, 2); // 数学: six courses
		waitFor(() -> cards(series) == 6);
		// All 6 mathematics courses fit on one page, so pulling up only shows the toast.
		pull(series, true);
		assertEquals("对不起,没有这科目相关课程", ShadowToast.getTextOfLatestToast());
		type(series, R.id.xilie_sousuo, "英语");
		series.findViewById(R.id.xilie_sousuo_btn).performClick();
		waitFor(() -> cards(series) == 5);
		// A search resets the subject filter to its prompt text.
		assertEquals("筛选科目", text(series, R.id.xilieclass_sxclass));
		pickFromPopup(series, R.id.xilieclass_leixing, 0); // 小组课 of every subject, not of 数学 only
		// The type filter after a search covers every subject, which gives 12 group courses.
		waitFor(() -> cards(series) == 12);
	}

	private static XilieXqActivity openDetail(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XilieXqActivity.class)
				.putExtra("xlclassid", id).putExtra("title_name", "系列课详情");
		XilieXqActivity detail = Robolectric.buildActivity(XilieXqActivity.class, intent).setup().get();
		// aplist is a static field of XilieXqActivity, so the test waits for it as well as for the
		// teacher name.
		waitFor(() -> !text(detail, R.id.myteacher_ztea).isEmpty() && XilieXqActivity.aplist.size() > 0);
		return detail;
	}

	@Test
	public void seriesDetailShowsTheIntroductionAndTheLessons() {
		XilieXqActivity detail = openDetail("101");
		assertEquals("系列课详情", text(detail, R.id.tvTitle1));
		assertEquals("刘老师", text(detail, R.id.myteacher_ztea));
		assertEquals("数学", text(detail, R.id.myteacher_shclass));
		assertEquals("共2次4个小时", text(detail, R.id.myteacher_classap));
		ListView intros = detail.findViewById(R.id.applytolistview);
		// The introduction list has two sections, the second about the students the course suits.
		assertEquals(2, intros.getCount());
		assertEquals("适合学员", text(row(intros, 1), R.id.apply_title));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.atonceBaoming).getVisibility());
		assertEquals("立即报名", text(detail, R.id.atonceBaoming));
		// Once loading is done, no dialog is left showing.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

		// The right tab shows the lesson list; idle lets the switch run.
		detail.findViewById(R.id.xiliexq_rbRight).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView lessons = detail.findViewById(R.id.xilieapList);
		assertEquals(2, lessons.getCount());
		View ended = row(lessons, 0), coming = row(lessons, 1);
		assertEquals("第1节  一次函数复习", text(ended, R.id.xilieap_classname));
		assertEquals("直播已经结束", text(ended, R.id.xielieap_pd));
		// The time is shown as the date and the hours on two lines.
		assertEquals("2020-03-07\n19:00-21:00", text(ended, R.id.xilieclassap_time));
		// A lesson still to come hides its status.
		assertEquals(View.GONE, coming.findViewById(R.id.xielieap_pd).getVisibility());

		// Course 102 shows that sign-up has closed.
		assertEquals("报名结束", text(openDetail("102"), R.id.atonceBaoming));
	}

	@Test
	public void aLessonLiveNowShowsItOnARecycledRow() {
		XilieXqActivity detail = openDetail("103"); // three lessons over, then one live now
		detail.findViewById(R.id.xiliexq_rbRight).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView lessons = detail.findViewById(R.id.xilieapList);
		// Scrolling 400 px up makes the list reuse rows that showed ended lessons, so the adapter
		// must set the status text and its visibility on every bind.
		drag(lessons.getChildAt(lessons.getChildCount() - 1), -400); // the rows scrolled off are reused
		later(1000);
		View live = lessons.getChildAt(lessons.getChildCount() - 1);
		assertEquals("第4节  看图说话", text(live, R.id.xilieap_classname));
		assertEquals(View.VISIBLE, live.findViewById(R.id.xielieap_pd).getVisibility());
		assertEquals("正在直播", text(live, R.id.xielieap_pd));
	}
}
