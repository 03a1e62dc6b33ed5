/*
 * Checks the course list, its lesson records and teacher link, the grow line with its course
 * switcher, and the reports it opens, all against what the backend holds for S1001. row() asks the
 * adapter for a new view (null convertView) instead of reading laid-out children, so rows can be
 * read and clicked before any layout pass. follow() takes the next start recorded on the source
 * activity and builds that activity from the same intent, so extras carry over. Each test logs in
 * first because the screens send the stored token, then waits on an adapter count as the sign that
 * the reply has arrived.
 */
package com.callerex.stusys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.entity.ClassPlan;
import com.callerex.stusys.entity.Teacher;
import com.callerex.stusys.ui.activities.ClassDetailActivity;
import com.callerex.stusys.ui.activities.MyClassEndXQActivity;
import com.callerex.stusys.ui.activities.MyClassGrowActivity;
import com.callerex.stusys.ui.activities.MyClassPlanActivity;
import com.callerex.stusys.ui.activities.MyGrowLineActivity;
import com.callerex.stusys.ui.activities.MyWebStudyActivity;
import com.callerex.stusys.ui.activities.TeacherIntroActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My courses and their lesson records, the lesson reports (成长轨迹) and their screens. */
public class CoursesTest extends BackendTest {

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Listeners set up in getView come with the built row, so clicks on its children reach the
	 * screen.
	 */
	static View row(Activity a, int list, int position) {
		ListView lv = a.findViewById(list);
		return lv.getAdapter().getView(position, null, lv);
	}

	/**
	 * Each call takes the next recorded start off the queue, so successive calls see starts in the
	 * order the clicks made them.
	 */
	static <T extends Activity> T follow(Activity from, Class<T> to) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(to, next).setup().get();
	}

	/**
	 * Before the reply the list may have no adapter; the NullPointerException that follows is
	 * treated as "not yet" by waitFor.
	 */
	static int count(Activity a, int list) {
		return ((ListView) a.findViewById(list)).getAdapter().getCount();
	}

	private MyClassPlanActivity courses() {
		logIn("S1001", "123456");
		MyClassPlanActivity a = Robolectric.setupActivity(MyClassPlanActivity.class);
		// S1001 has two courses; the count reaching 2 means the reply has been applied.
		waitFor(() -> count(a, R.id.list) == 2);
		return a;
	}

	@Test
	public void coursesOpenTheirRecordsAndTeacher() {
		MyClassPlanActivity a = courses();
		View english = row(a, R.id.list, 0), maths = row(a, R.id.list, 1);
		// The status text is shown in brackets after the progress count; no teacher name is
		// checked for the English course.
		assertEquals("英语 2/2 (已完结)", text(english, R.id.tvSubject) + " " + text(english, R.id.tvClassPlan) + " " + text(english, R.id.tvSubjectzt));
		assertEquals("数学 4/10 陈老师 (进行中)", text(maths, R.id.tvSubject) + " " + text(maths, R.id.tvClassPlan) + " "
				+ text(maths, R.id.tvTeacherName) + " " + text(maths, R.id.tvSubjectzt));

		maths.findViewById(R.id.tvTeacherName).performClick();
		Intent teacher = shadowOf(a).getNextStartedActivity();
		assertEquals(TeacherIntroActivity.class.getName(), teacher.getComponent().getClassName());
		// The teacher goes to the intro screen as a Serializable extra under "teacher".
		assertEquals("T201", ((Teacher) teacher.getExtras().getSerializable("teacher")).getsTeacherCode());

		maths.findViewById(R.id.tvClassPlan).performClick();
		// The progress count is the link to the lesson records of that course.
		ClassDetailActivity detail = follow(a, ClassDetailActivity.class);
		// Four records, matching the 4 in the maths row's "4/10".
		waitFor(() -> count(detail, R.id.lvClassDetail) == 4);
		// newest first, numbered down from the lessons taken
		View newest = row(detail, R.id.lvClassDetail, 0), first = row(detail, R.id.lvClassDetail, 3);
		assertEquals("轴对称 第4次 初中部", text(newest, R.id.tvClassName) + " " + text(newest, R.id.tvKeci) + " " + text(newest, R.id.tvKechengschool));
		assertEquals("一次函数 第1次", text(first, R.id.tvClassName) + " " + text(first, R.id.tvKeci));
	}

	@Test
	public void growLineMarksRatedLessonsAndSwitchesCourse() {
		logIn("S1001", "123456");
		MyGrowLineActivity a = Robolectric.setupActivity(MyGrowLineActivity.class);
		ListView lv = a.findViewById(R.id.list);
		// The grow line starts on the maths course, whose four lessons match the course list.
		waitFor(() -> lv.getAdapter().getCount() == 4);
		assertEquals("陈老师-数学", text(a, R.id.classname));
		// only the lesson rated before (一次函数, the oldest) offers 查看评价
		for (int i = 0; i < 4; i++) {
			View r = row(a, R.id.list, i);
			// Each row shows exactly one of the two views; only row 3 shows look_classdiping_1.
			assertEquals(i == 3 ? View.GONE : View.VISIBLE, r.findViewById(R.id.look_classdiping).getVisibility());
			assertEquals(i == 3 ? View.VISIBLE : View.GONE, r.findViewById(R.id.look_classdiping_1).getVisibility());
		}

		a.findViewById(R.id.xuekengname).performClick();
		// The course picker is a popup, so it is found through the application's shadow, not the
		// activity.
		ListView courses = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listViewbaogao);
		// Position 1 in the picker is English; picking it reloads the list, which drops to two
		// lessons.
		courses.performItemClick(null, 1, 0);
		waitFor(() -> lv.getAdapter().getCount() == 2);
		assertEquals("林老师-英语", text(a, R.id.classname));
		assertEquals("阅读理解技巧", text(row(a, R.id.list, 0), R.id.tvclassteacher));
	}

	@Test
	public void reportsOpenByKind() {
		logIn("S1001", "123456");
		MyGrowLineActivity a = Robolectric.setupActivity(MyGrowLineActivity.class);
		waitFor(() -> count(a, R.id.list) == 4);
		// 一次函数: handout pictures in the pager (its document, listed last, is not a page)
		row(a, R.id.list, 3).findViewById(R.id.look_classbaogao).performClick();
		// The report screen is opened with the lesson chosen in row 3.
		MyClassEndXQActivity report = follow(a, MyClassEndXQActivity.class);
		ViewPager pager = report.findViewById(R.id.view_pager);
		// A page whose background is set means the handout image has loaded, not only that the
		// adapter exists.
		waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0
				&& pager.getChildAt(0).getBackground() != null);
		// Two pages: the pictures only.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("第 1 次 一次函数", text(report, R.id.tvKeci) + " " + text(report, R.id.tvClassName));
		// 二元一次方程组: a document only; 轴对称: nothing uploaded
		row(a, R.id.list, 2).findViewById(R.id.look_classbaogao).performClick();
		follow(a, MyClassEndXQActivity.class);
		// Lessons with a document only or with nothing uploaded give a toast instead of pages.
		waitFor(() -> "上传的报告是文档".equals(ShadowToast.getTextOfLatestToast()));
		row(a, R.id.list, 0).findViewById(R.id.look_classbaogao).performClick();
		follow(a, MyClassEndXQActivity.class);
		waitFor(() -> "没有上传学习报告".equals(ShadowToast.getTextOfLatestToast()));
		// 全等三角形: a web report
		row(a, R.id.list, 1).findViewById(R.id.look_classbaogao).performClick();
		MyWebStudyActivity web = follow(a, MyWebStudyActivity.class);
		// The web screen loads exactly the "url" extra it was started with.
		assertEquals(web.getIntent().getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.study_web)).getLastLoadedUrl());
	}

	@Test
	public void classGrowListOpensReports() {
		MyClassPlanActivity plans = courses();
		// The grow list for one class is started by hand with the ClassPlan at position 1 (maths)
		// under "classplancp", the extra it reads its course from.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyClassGrowActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("classplancp", (ClassPlan) ((ListView) plans.findViewById(R.id.list)).getAdapter().getItem(1));
		i.putExtras(b);
		MyClassGrowActivity a = Robolectric.buildActivity(MyClassGrowActivity.class, i).setup().get();
		ListView lv = a.findViewById(R.id.lvGrowClassDetail);
		waitFor(() -> lv.getAdapter().getCount() == 4);
		// Position 1 holds a web report; the host is stripped with a regex so only the path is
		// compared.
		lv.performItemClick(null, 1, 0);
		assertEquals("/Vip/report/9103", follow(a, MyWebStudyActivity.class).getIntent().getStringExtra("url").replaceFirst("http://[^/]+", ""));
		// Position 0 is the newest lesson, which opens the report screen instead of the web view.
		lv.performItemClick(null, 0, 0);
		MyClassEndXQActivity report = follow(a, MyClassEndXQActivity.class);
		assertEquals("第 4 次 轴对称", text(report, R.id.tvKeci) + " " + text(report, R.id.tvClassName));
	}
}
