/*
 * Robolectric tests of the rating screen DianPingActivity, reached either from a lesson on
 * MyGrowLineActivity or from a programme given by intent extras, and of the StarView widget. rate
 * fills, checks and submits the form and then taps through to the ratings screen; the lesson route
 * opens LookDpActivity and the programme route opens TextExaDpActivity. The list helpers come from
 * CoursesTest.
 */
package com.callerex.stusys;

import static com.callerex.stusys.CoursesTest.count;
import static com.callerex.stusys.CoursesTest.follow;
import static com.callerex.stusys.CoursesTest.row;
import static com.callerex.stusys.CoursesTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.ui.activities.DianPingActivity;
import com.callerex.stusys.ui.activities.LookDpActivity;
import com.callerex.stusys.ui.activities.MyGrowLineActivity;
import com.callerex.stusys.ui.activities.TextExaDpActivity;
import com.callerex.stusys.view.StarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rating a lesson or a tutoring programme and seeing the ratings; StarView. */
public class RatingTest extends BackendTest {

	/** Fills and submits the rating screen, then opens the stored ratings from the result dialog. */
	private static void rate(DianPingActivity d) {
		EditText teaching = d.findViewById(R.id.etContent_dianping);
		((RatingBar) d.findViewById(R.id.singbar1)).setRating(2);
		assertEquals("重点不突出、比较死板、态度不积极、效率低", teaching.getText().toString());
		// With the text cleared, submitting only shows a toast.
		teaching.setText("");
		d.findViewById(R.id.tijiao).performClick();
		assertEquals("请写评价", ShadowToast.getTextOfLatestToast());
		((RatingBar) d.findViewById(R.id.singbar1)).setRating(5);
		((RatingBar) d.findViewById(R.id.singbar)).setRating(4);
		d.findViewById(R.id.tijiao).performClick();
		// The result dialog appears only after the backend answers, so the test polls for it.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals("恭喜你点评成功", text(result.getWindow().getDecorView(), R.id.dianping_tishi));
		// golooking starts the ratings screen, which each test follows next.
		result.findViewById(R.id.golooking).performClick();
	}

	@Test
	public void ratedLessonIsListed() {
		logIn("S1003", "gaozhong");
		MyGrowLineActivity line = Robolectric.setupActivity(MyGrowLineActivity.class);
		// This student has exactly one lesson that can be rated.
		waitFor(() -> count(line, R.id.list) == 1);
		row(line, R.id.list, 0).findViewById(R.id.look_classdiping).performClick();
		DianPingActivity d = follow(line, DianPingActivity.class);
		rate(d);
		LookDpActivity look = follow(d, LookDpActivity.class);
		waitFor(() -> count(look, R.id.looking_listview) == 1);
		View r = row(look, R.id.looking_listview, 0);
		assertEquals("匀变速直线运动", text(r, R.id.litem_title));
		// The rating shown is the singbar value of 4, not the 5 on the teaching bar.
		assertEquals(4f, ((RatingBar) r.findViewById(R.id.litem_rating)).getRating(), 0);
		// The toggle shows the details and reads "收起", and a second tap hides them again.
		r.findViewById(R.id.litem_zhankai).performClick();
		assertEquals(View.VISIBLE, r.findViewById(R.id.litem_linear).getVisibility());
		assertEquals("收起", text(r, R.id.litem_zhankai));
		r.findViewById(R.id.litem_zhankai).performClick();
		assertEquals(View.GONE, r.findViewById(R.id.litem_linear).getVisibility());
	}

	@Test
	public void ratedProgrammeIsListed() {
		logIn("S1002", "abcdef");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DianPingActivity.class);
		// These extras make the form rate a programme instead of a lesson, and so send it to
		// TextExaDpActivity.
		i.putExtra("pid", "P-rating-test");
		i.putExtra("uname", "李小红");
		i.putExtra("kecheng_name", "寒假语文辅导");
		i.putExtra("kecheng_code", "K401");
		DianPingActivity d = Robolectric.buildActivity(DianPingActivity.class, i).setup().get();
		rate(d);
		TextExaDpActivity look = follow(d, TextExaDpActivity.class);
		waitFor(() -> count(look, R.id.looking_listview) == 1);
		assertEquals("寒假语文辅导", text(row(look, R.id.looking_listview, 0), R.id.litem_title));
	}

	@Test
	public void submitWithNoStudentStoredStaysOnTheScreen() throws Exception {
		StorageManager.delete(101); // the stored student is gone, as when the storage card is out
		DianPingActivity d = Robolectric.setupActivity(DianPingActivity.class);
		d.findViewById(R.id.tijiao).performClick();
		// With no student stored, the submit shows no dialog and the form stays open.
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void starViewShowsAndTakesTheTouchedStar() {
		// The first child of comment_popup is the StarView under test.
		ViewGroup popup = (ViewGroup) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.comment_popup, null);
		StarView stars = (StarView) popup.getChildAt(0);
		assertEquals(5, stars.getProgress());
		stars.measure(0, 0);
		// measure(0, 0) asks for the natural size: 5 stars of 24 px and 4 gaps of 10 px give 160.
		assertEquals(5 * 24 + 4 * 10, stars.getMeasuredWidth());
		// x 40 falls on the second star, yet the progress stays 5 while touch is off.
		stars.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 5, 0));
		assertEquals(5, stars.getProgress()); // not touchable
		stars.setOnTouchAble(true);
		// stars are drawn 34 px apart (24 wide, 10 between): x 73 is the third, x 150 the fifth
		stars.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 73, 5, 0));
		// 73 lies between the third star's start at 68 and the fourth's at 102, so the progress
		// becomes 3.
		assertEquals(3, stars.getProgress());
		stars.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 5, 0));
		assertEquals(5, stars.getProgress());
		stars.setProgress(3);
		// The bitmap is 160 by 24, the same size as the measured view.
		Bitmap drawn = Bitmap.createBitmap(160, 24, Bitmap.Config.ARGB_8888);
		stars.draw(new Canvas(drawn));
		// Star n is centred at x = (n - 1) * 34 + 12, so the third is sampled at x 80 and the
		// fourth at x 114.
		assertEquals(0xFFFFB300, drawn.getPixel(2 * 34 + 12, 12)); // third star full
		assertEquals(0xFFD7D7D7, drawn.getPixel(3 * 34 + 12, 12)); // fourth empty
	}
}
