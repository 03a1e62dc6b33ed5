package com.callerex.stusys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.ui.activities.TextExamActivity;
import com.callerex.stusys.ui.activities.TextExamXqActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TextExamTest extends BackendTest {

	/** Picks a row of the popup list that is showing. */
	static void pick(int position) {
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		list.performItemClick(null, position, 0);
	}

	@Test
	public void testsGridFiltersBySubjectAndOpensOnePagePerImage() {
		logIn("S1001", "123456");
		TextExamActivity exam = Robolectric.setupActivity(TextExamActivity.class);
		GridView grid = (GridView) exam.findViewById(R.id.textexam_gridview);
		waitFor(() -> grid.getAdapter().getCount() == 3);
		exam.findViewById(R.id.xuekengname1).performClick();
		pick(1);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals("初二-英语", ((TextView) exam.findViewById(R.id.classname)).getText().toString());
		exam.findViewById(R.id.xuekengname1).performClick();
		pick(2);
		waitFor(() -> grid.getAdapter().getCount() == 3);

		grid.performItemClick(null, 0, 0);
		Intent next = shadowOf(exam).getNextStartedActivity();
		TextExamXqActivity pages = Robolectric.buildActivity(TextExamXqActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) pages.findViewById(R.id.view_pager);
		assertEquals(2, pager.getAdapter().getCount());
		waitFor(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getBackground() != null);
	}
}
