/*
 * Opens MyClassListActivity for S1001 and waits for its first lessons. A "month" Calendar extra
 * can be passed, as a reminder would, to open another month. The helpers check that every listed
 * lesson lies in the labelled month, newest first, that the count text matches, and that each
 * drawn row's button agrees with its lesson's status. The tests switch months through the
 * seven-entry popup, take leave on a later lesson, and see leave refused within 24 hours.
 */
package com.callerex.stusys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.entity.ClassListItem;
import com.callerex.stusys.ui.activities.MyClassListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The timetable (Me → 我的课表), its months and asking for leave. */
public class TimetableTest extends BackendTest {

	private MyClassListActivity open(Calendar month) {
		logIn("S1001", "123456");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyClassListActivity.class);
		// With no extra, the screen opens on the current month.
		if (month != null) {
			i.putExtra("month", month);
		}
		MyClassListActivity a = Robolectric.buildActivity(MyClassListActivity.class, i).setup().get();
		waitFor(() -> adapter(a).getCount() > 0);
		return a;
	}

	private static ListAdapter adapter(MyClassListActivity a) {
		return ((ListView) a.findViewById(R.id.lvClassList)).getAdapter();
	}

	private static String label(MyClassListActivity a) {
		return ((TextView) a.findViewById(R.id.tvChooseMonth)).getText().toString();
	}

	/** The lessons listed, checked to lie in the month the label names (year included), newest first. */
	private static String listedMonth(MyClassListActivity a) {
		ListAdapter l = adapter(a);
		// A label of the form "YYYY年MM月" becomes "YYYY-MM", which must prefix every lesson date.
		// last starts at "9", which sorts after any date beginning with a lower digit. The strict
		// comparison then requires each date to be earlier than the one before it, so two equal
		// dates also fail.
		String month = label(a).replace("年", "-").replace("月", ""), last = "9";
		for (int i = 0; i < l.getCount(); i++) {
			String date = ((ClassListItem) l.getItem(i)).getDtDateReal();
			assertTrue(date, date.startsWith(month));
			assertTrue(date.compareTo(last) < 0);
			last = date;
		}
		// The footer text must be "本月共N节课", where N is the number of listed lessons.
		assertEquals("本月共" + l.getCount() + "节课", ((TextView) a.findViewById(R.id.tvClassCount)).getText().toString());
		return month;
	}

	private static View row(MyClassListActivity a, int id) {
		ListView lv = a.findViewById(R.id.lvClassList);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Rows are matched by adapter item id, which is the lesson id, such as 509. The row is
			// built afresh with a null convertView, not taken from the screen.
			if (lv.getAdapter().getItemId(i) == id) {
				return lv.getAdapter().getView(i, null, lv);
			}
		}
		// Fails the test when the month holds no lesson with that id.
		throw new AssertionError("no lesson " + id);
	}

	@Test
	public void showsThisMonthAndAnotherFromThePopup() {
		MyClassListActivity a = open(null);
		// the seed has a lesson in this month of last year: it is not counted
		assertEquals(new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime()), listedMonth(a));
		assertTrue(adapter(a).getCount() >= 2);

		a.findViewById(R.id.llChooseMonth).performClick();
		ListView months = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		// The popup offers seven months; the clicks below use entry 4 and entry 6.
		assertEquals(7, months.getAdapter().getCount());
		months.performItemClick(null, 4, 0); // last month
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		assertEquals(new SimpleDateFormat("yyyy-MM").format(last.getTime()), listedMonth(a));
		buttonsMatch(a);
		a.findViewById(R.id.llChooseMonth).performClick();
		months.performItemClick(null, 6, 0); // next month, in the rows drawn for last month
		// After the switch the check is run on the rows actually drawn, so a row reused from last
		// month with a stale button label would fail.
		buttonsMatch(a);
	}

	/** Each drawn row offers leave, or shows 已请假 after it, as its own lesson says. */
	private static void buttonsMatch(MyClassListActivity a) {
		ListView lv = a.findViewById(R.id.lvClassList);
		// Waits until layout has finished and children exist, so the drawn rows reflect the
		// current data.
		waitFor(() -> !lv.isLayoutRequested() && lv.getChildCount() > 0);
		for (int i = 0; i < lv.getChildCount(); i++) {
			// Child i shows the adapter position firstVisiblePosition + i.
			ClassListItem item = (ClassListItem) lv.getItemAtPosition(lv.getFirstVisiblePosition() + i);
			// Status 3 must read 已请假; any other status offers 请假.
			assertEquals(item.getnStatus() == 3 ? "已请假" : "请假",
					((Button) lv.getChildAt(i).findViewById(R.id.ivState)).getText().toString());
		}
	}

	@Test
	public void leaveOnAnUpcomingLessonIsKept() {
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		MyClassListActivity a = open(next);
		// opened from a reminder: the label and the list show the reminder's month
		assertEquals(new SimpleDateFormat("yyyy-MM").format(next.getTime()), listedMonth(a));

		// Leave is asked for lesson 509 in next month: a confirm dialog opens, and submitting it
		// brings a success toast. The row is then rebuilt from the updated data.
		row(a, 509).findViewById(R.id.ivState).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确认请假吗？", ((TextView) d.findViewById(R.id.tvDialog)).getText().toString());
		d.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> "请假成功".equals(ShadowToast.getTextOfLatestToast()));
		View row = row(a, 509);
		assertEquals("缺勤", ((TextView) row.findViewById(R.id.tvHasLesson)).getText().toString());
		assertEquals("已请假", ((Button) row.findViewById(R.id.ivState)).getText().toString());

		// Reopening fetches the month again, so 缺勤 here comes from the server and not from the
		// first screen's state.
		MyClassListActivity again = open(next); // the server keeps the leave
		assertEquals("缺勤", ((TextView) row(again, 509).findViewById(R.id.tvHasLesson)).getText().toString());
	}

	@Test
	public void lessonWithin24HoursIsRefused() {
		Calendar soon = Calendar.getInstance();
		// A lesson five hours ahead gets a refusal dialog naming the 24-hour rule, with its cancel
		// button hidden.
		soon.add(Calendar.HOUR_OF_DAY, 5);
		MyClassListActivity a = open(soon);
		row(a, 507).findViewById(R.id.ivState).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) d.findViewById(R.id.tvDialog)).getText().toString().contains("开课前24小时之内"));
		assertEquals(View.GONE, d.findViewById(R.id.btnCancel).getVisibility());
	}
}
