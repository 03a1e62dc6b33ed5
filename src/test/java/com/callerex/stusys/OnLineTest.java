/*
 * Checks the online test screen: its ViewPager holds two pages. A click on the first page moves to
 * the second, and a click on the second finishes the activity and starts OnlineTestResultActivity.
 * The report is built from that started intent and shows its title, and the separate
 * TestXuexibaogao screen sets exactly one content view.
 */
package com.callerex.stusys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callerex.stusys.ui.activities.OnLineActivity;
import com.callerex.stusys.ui.activities.OnlineTestResultActivity;
import com.callerex.stusys.ui.activities.TestXuexibaogao;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OnLineTest extends BackendTest {

	@Test
	public void twoPagesThenTheReport() {
		OnLineActivity online = Robolectric.setupActivity(OnLineActivity.class);
		ViewPager pager = online.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		// Clicking a page, rather than swiping, is what moves the pager on.
		pager.getChildAt(0).performClick();
		assertEquals(1, pager.getCurrentItem());
		pager.getChildAt(1).performClick();
		// The last page finishes the test screen as it starts the report, so Back does not return
		// to the questions.
		assertTrue(online.isFinishing());
		Intent next = shadowOf(online).getNextStartedActivity();
		assertEquals(OnlineTestResultActivity.class.getName(), next.getComponent().getClassName());
		OnlineTestResultActivity report = Robolectric.buildActivity(OnlineTestResultActivity.class, next).setup().get();
		assertEquals("测评报告", ((TextView) report.findViewById(R.id.tvTitle)).getText().toString());
		// android.R.id.content holds the views the activity set, so one child means a single
		// layout.
		ViewGroup content = Robolectric.setupActivity(TestXuexibaogao.class).findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
	}
}
