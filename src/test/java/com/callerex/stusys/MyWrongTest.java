/*
 * Checks the wrong-question book: opening it from the home page, list rows rendered into WebViews,
 * the analysis screen, and the course and date filters. data() reads the HTML last loaded into a
 * WebView through its shadow, which is how question text, options and answers are compared.
 * choose() opens a filter popup, picks a row and advances the main looper 100 ms so the delayed
 * reload runs. Logging in as other students on the same device covers the empty book and checks
 * that reused rows drop content left over from a previous question.
 */
package com.callerex.stusys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.ui.activities.HomePageActivity;
import com.callerex.stusys.ui.activities.MyWrongActivity;
import com.callerex.stusys.ui.activities.MyWrongJsonJx;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyWrongTest extends BackendTest {

	private static String data(View web) {
		return shadowOf((WebView) web).getLastLoadData().data;
	}

	/** Opens a filter popup, picks a row and lets the delayed request go. */
	private static void choose(Activity wrong, int anchor, int position) {
		wrong.findViewById(anchor).performClick();
		TextExamTest.pick(position);
		// Advances the looper's clock instead of sleeping, so the reload scheduled after the pick
		// runs at once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void bookListsQuestionsWithOptionsAndOpensAnalysis() {
		logIn("S1001", "123456");
		HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
		home.findViewById(R.id.btnHomepageContact).performClick();
		MyWrongActivity wrong = Robolectric.buildActivity(MyWrongActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		ListView list = wrong.findViewById(R.id.wrong_list);
		waitFor(() -> list.getAdapter().getCount() == 4);
		// Before any course is picked, the date filter is refused with a toast.
		wrong.findViewById(R.id.Choosedata).performClick();
		assertEquals("请先选择课程", ShadowToast.getTextOfLatestToast());

		View row = list.getAdapter().getView(0, null, list);
		assertEquals("2026-11-02 11:00", ((TextView) row.findViewById(R.id.listitem_tvtime)).getText().toString());
		assertTrue(data(row.findViewById(R.id.listitem_text)).contains("y=2x+1"));
		assertTrue(data(row.findViewById(R.id.frist)).contains("D. 第四象限"));
		// The row's analysis button starts MyWrongJsonJx, which is built from that intent to check
		// the explanation and answer HTML.
		row.findViewById(R.id.listitem_ckjx).performClick();
		MyWrongJsonJx jx = Robolectric.buildActivity(MyWrongJsonJx.class,
				shadowOf(wrong).getNextStartedActivity()).setup().get();
		assertTrue(data(jx.findViewById(R.id.wrongjx)).contains("不经过第四象限"));
		assertEquals("<p>D</p>", data(jx.findViewById(R.id.wronganswer)));
		// a row re-used for a question without options drops the old ones
		assertEquals("", data(list.getAdapter().getView(3, row, list).findViewById(R.id.frist)));

		logIn("S1002", "abcdef");
		Robolectric.setupActivity(MyWrongActivity.class);
		waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));

		// a row re-used for a question without content drops the other question's text and time
		logIn("S1003", "gaozhong");
		ListView other = Robolectric.setupActivity(MyWrongActivity.class).findViewById(R.id.wrong_list);
		waitFor(() -> other.getAdapter().getCount() == 2);
		// Passing row 0's view as convertView for row 1 forces the reuse a scrolling list would
		// do.
		View reused = other.getAdapter().getView(1, other.getAdapter().getView(0, null, other), other);
		assertEquals("", data(reused.findViewById(R.id.listitem_text)));
		assertEquals("", ((TextView) reused.findViewById(R.id.listitem_tvtime)).getText().toString());
	}

	@Test
	public void courseAndDateChoicesNarrowTheList() {
		logIn("S1001", "123456");
		MyWrongActivity wrong = Robolectric.setupActivity(MyWrongActivity.class);
		ListView list = wrong.findViewById(R.id.wrong_list);
		waitFor(() -> list.getAdapter().getCount() == 4);
		choose(wrong, R.id.chooseclass, 0); // 初二-数学: the app keeps its questions
		// Each choice reloads the list asynchronously, so every new count is awaited and never
		// read directly.
		waitFor(() -> list.getAdapter().getCount() == 2);
		choose(wrong, R.id.Choosedata, 1); // its second lesson
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("2026-11-09 11:00", ((TextView) wrong.findViewById(R.id.tvChoosedata)).getText().toString());
		choose(wrong, R.id.chooseclass, 1); // 初二-英语 keeps that (mathematics) lesson
		waitFor(() -> list.getAdapter().getCount() == 0);
		choose(wrong, R.id.chooseclass, 2); // 全部 drops the date
		waitFor(() -> list.getAdapter().getCount() == 4);
		choose(wrong, R.id.Choosedata, 2); // the third of all lessons
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertTrue(data(list.getAdapter().getView(0, null, list).findViewById(R.id.listitem_text)).contains("She ___"));
		choose(wrong, R.id.Choosedata, 4); // 全部
		waitFor(() -> list.getAdapter().getCount() == 4);
	}
}
