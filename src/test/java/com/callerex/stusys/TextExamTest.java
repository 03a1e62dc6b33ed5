/*
 * Drives TextExamActivity against the backend through its two lists. The grid of tests is filtered
 * by a subject popup, and a test opens a pager with one page per image. A student with no tests
 * gets the server's message as a toast. Programmes are filtered by course; their rows lead to
 * comment screens and to a plan screen that shows either an image or a web page, and from there to
 * a knowledge list. Row and text helpers come from CoursesTest, and logIn and waitFor come from
 * BackendTest.
 */
package com.callerex.stusys;

import static com.callerex.stusys.CoursesTest.count;
import static com.callerex.stusys.CoursesTest.row;
import static com.callerex.stusys.CoursesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.ui.activities.DianPingActivity;
import com.callerex.stusys.ui.activities.KnowActivity;
import com.callerex.stusys.ui.activities.LookFudaoActivity;
import com.callerex.stusys.ui.activities.TextExaDpActivity;
import com.callerex.stusys.ui.activities.TextExamActivity;
import com.callerex.stusys.ui.activities.TextExamXqActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TextExamTest extends BackendTest {

	/** Picks a row of the popup list that is showing. */
	static void pick(int position) {
		// Takes the latest popup window, expects its content view to be a ListView, and clicks it
		// with no view and id 0.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		list.performItemClick(null, position, 0);
	}

	@Test
	public void testsGridFiltersBySubjectAndOpensOnePagePerImage() {
		logIn("S1001", "123456");
		TextExamActivity exam = Robolectric.setupActivity(TextExamActivity.class);
		GridView grid = exam.findViewById(R.id.textexam_gridview);
		// S1001 has three tests before any filter. Subject entry 1 narrows them to one test of
		// class 初二-英语, and entry 2 brings the count back to three.
		waitFor(() -> grid.getAdapter().getCount() == 3);
		exam.findViewById(R.id.xuekengname1).performClick();
		pick(1);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals("初二-英语", ((TextView) exam.findViewById(R.id.classname)).getText().toString());
		exam.findViewById(R.id.xuekengname1).performClick();
		pick(2);
		waitFor(() -> grid.getAdapter().getCount() == 3);

		// The first test opens TextExamXqActivity with two pager pages. The wait ends once the
		// first page's ImageView has the background set by its image load.
		grid.performItemClick(null, 0, 0);
		Intent next = shadowOf(exam).getNextStartedActivity();
		TextExamXqActivity pages = Robolectric.buildActivity(TextExamXqActivity.class, next).setup().get();
		ViewPager pager = pages.findViewById(R.id.view_pager);
		assertEquals(2, pager.getAdapter().getCount());
		waitFor(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getBackground() != null);
	}

	@Test
	public void studentWithoutTestsSeesServerMessage() {
		logIn("S1003", "gaozhong");
		TextExamActivity exam = Robolectric.setupActivity(TextExamActivity.class);
		// The message comes from the server's reply, and the grid stays empty.
		waitFor(() -> "暂无测辅记录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((GridView) exam.findViewById(R.id.textexam_gridview)).getAdapter().getCount());
	}

	@Test
	public void programmesFilterByCourseAndOpenPlanCommentsAndKnowledge() {
		logIn("S1001", "123456");
		TextExamActivity exam = Robolectric.setupActivity(TextExamActivity.class);
		ListView list = exam.findViewById(R.id.textexam_listview);
		exam.findViewById(R.id.tixing__1).performClick();
		exam.findViewById(R.id.tixing__1).performClick(); // a double tap: two requests, two loading dialogs
		waitFor(() -> list.getAdapter().getCount() == 2);
		// After both replies, no loading dialog is still showing, so each request closes the
		// dialog it opened.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

		// Rows are built with a null convertView. Row 0 has no comments yet: its "点评" button opens
		// DianPingActivity with pid P1 and sign 0. Row 1 has comments: "查看点评" opens
		// TextExaDpActivity, which lists one comment.
		Button comment = list.getAdapter().getView(0, null, list).findViewById(R.id.tcitem_lookingdp);
		assertEquals("点评", comment.getText().toString());
		comment.performClick();
		Intent next = shadowOf(exam).getNextStartedActivity();
		assertEquals(DianPingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("P1", next.getStringExtra("pid"));
		assertEquals(0, next.getIntExtra("sign", 0));
		Button comments = list.getAdapter().getView(1, null, list).findViewById(R.id.tcitem_lookingdp);
		assertEquals("查看点评", comments.getText().toString());
		comments.performClick();
		next = shadowOf(exam).getNextStartedActivity();
		TextExaDpActivity look = Robolectric.buildActivity(TextExaDpActivity.class, next).setup().get();
		waitFor(() -> count(look, R.id.looking_listview) == 1);
		assertTrue(text(row(look, R.id.looking_listview, 0), R.id.litem_content).contains("方案很有针对性"));

		// Clicking the programme row itself opens its plan in LookFudaoActivity.
		list.performItemClick(null, 0, 0);
		LookFudaoActivity plan = Robolectric.buildActivity(LookFudaoActivity.class,
				shadowOf(exam).getNextStartedActivity()).setup().get();
		plan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(plan.isFinishing()); // only Back closes it
		ImageView image = plan.findViewById(R.id.img);
		waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 96); // tests.png, not the 48 px placeholder
		plan.findViewById(R.id.tc_lookingdp).performClick();
		next = shadowOf(plan).getNextStartedActivity();
		// The knowledge button passes the URL of the programme's final image as "allstr".
		assertEquals("http://web.school.example/program/P1/final.png", next.getStringExtra("allstr"));
		KnowActivity know = Robolectric.buildActivity(KnowActivity.class, next).setup().get();
		ListView points = know.findViewById(R.id.know_lv);
		assertEquals(3, points.getAdapter().getCount());
		// The second getView reuses the row built by the first one as convertView. The count must
		// still be 6 afterwards, so binding a recycled row does not add its children a second
		// time.
		View row = points.getAdapter().getView(1, points.getAdapter().getView(1, null, points), points);
		assertEquals(2 + 4, ((ViewGroup) row.findViewById(R.id.know_ywsuccee)).getChildCount());
		know.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(know.isFinishing());
		know.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(know.isFinishing());

		// The course popup at entry 1 leaves one programme, of class 初二-英语. Its plan is shown as a
		// visible WebView loading P2.html rather than as an image.
		exam.findViewById(R.id.xuekengname2).performClick();
		pick(1);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("初二-英语", ((TextView) exam.findViewById(R.id.classname1)).getText().toString());
		list.performItemClick(null, 0, 0);
		plan = Robolectric.buildActivity(LookFudaoActivity.class, shadowOf(exam).getNextStartedActivity()).setup().get();
		WebView page = plan.findViewById(R.id.web);
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals("http://web.school.example/program/P2.html", shadowOf(page).getLastLoadedUrl());
	}
}
