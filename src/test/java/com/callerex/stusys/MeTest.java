/*
 * Exercises the "me" screens against the backend: tile navigation from MyActivity, the profile
 * screen with its area pickers and save, the account hours and course grid, the teacher list with
 * its adviser tab, and the teacher detail screen. The click helper returns the next intent a view
 * started. myTeachers and tapTeacher chain a login, a wait for the list to fill and a row tap.
 * Several tests log in as another student on the same device to check that the newer student's
 * data replaces what was shown before.
 */
package com.callerex.stusys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.entity.Teacher;
import com.callerex.stusys.ui.activities.MyAccountActivity;
import com.callerex.stusys.ui.activities.MyActivity;
import com.callerex.stusys.ui.activities.MyClassListActivity;
import com.callerex.stusys.ui.activities.MyClassPlanActivity;
import com.callerex.stusys.ui.activities.MyInfoActivity;
import com.callerex.stusys.ui.activities.MyTeacher;
import com.callerex.stusys.ui.activities.SuggestionActivity;
import com.callerex.stusys.ui.activities.TeacherIntroActivity;
import com.callerex.stusys.ui.activities.TextExamActivity;
import com.callerex.stusys.utils.Consts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MeTest extends BackendTest {

	/**
	 * getNextStartedActivity removes the intent it returns from the shadow's queue and gives null
	 * when nothing was started, so each click is read on its own.
	 */
	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void meTilesOpenTheirScreens() {
		MyActivity me = Robolectric.setupActivity(MyActivity.class);
		assertEquals("我", text(me, R.id.tvTitle));
		// The two arrays are parallel: tile i must open screens[i]. The teacher tile opens
		// TextExamActivity, not MyTeacher.
		int[] tiles = { R.id.ivMyInfo, R.id.ivMyClassList, R.id.ivMyClassPlan, R.id.ivMyTeacher,
				R.id.ivMyAccount, R.id.ivMySuggestion };
		Class<?>[] screens = { MyInfoActivity.class, MyClassListActivity.class, MyClassPlanActivity.class,
				TextExamActivity.class, MyAccountActivity.class, SuggestionActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			assertEquals(screens[i].getName(), click(me, tiles[i]).getComponent().getClassName());
		}
	}

	@Test
	public void suggestionOpensFromMeAndBackCloses() {
		Intent next = click(Robolectric.setupActivity(MyActivity.class), R.id.ivMySuggestion);
		// Builds the suggestion screen from the intent MyActivity started, so it gets the same
		// extras a real tap would.
		SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class, next).setup().get();
		assertEquals("意见反馈", text(suggestion, R.id.tvTitle));
		suggestion.findViewById(R.id.btnBack).performClick();
		assertTrue(suggestion.isFinishing());
	}

	@Test
	public void myInfoShowsProfileAndKeepsPickedAreas() {
		logIn("S1003", "gaozhong");
		MyInfoActivity info = Robolectric.setupActivity(MyInfoActivity.class);
		assertEquals("张大伟", text(info, R.id.tvUserName));
		assertEquals("alias1003", text(info, R.id.tvUserId));
		assertEquals("高二", text(info, R.id.tvGrade));
		assertEquals("西单校区", text(info, R.id.tvSchool));

		// The household-area row opens a dialog whose list fills asynchronously, so the test waits
		// for items before searching it.
		info.findViewById(R.id.llHuji).performClick();
		ListView areas = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
		waitFor(() -> areas.getAdapter().getCount() > 0);
		// Searches for 朝阳区 by value instead of using a fixed index, because its position depends
		// on the returned list; the item must be present.
		int chaoyang = 0;
		while (!"朝阳区".equals(areas.getAdapter().getItem(chaoyang))) {
			chaoyang++;
		}
		areas.performItemClick(null, chaoyang, 0);
		// The school-register picker is clicked through the same areas list, and position 0 must
		// hold 东城区, as the check after the second login shows.
		info.findViewById(R.id.llXueji).performClick();
		areas.performItemClick(null, 0, 0);
		((EditText) info.findViewById(R.id.etXuejikahao)).setText("XJ3003-new");
		// The right title action saves. The success toast comes after the server reply, and only
		// then is the local copy expected to hold the new household area.
		info.findViewById(R.id.righttvTitle).performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("朝阳区", StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT).getHuJi());

		// The server keeps them too: a new login stores them again.
		logIn("S1003", "gaozhong");
		Student stored = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		assertEquals("朝阳区", stored.getHuJi());
		assertEquals("东城区", stored.getXueJi());
		assertEquals("XJ3003-new", stored.getXueJiCode());
		// info is still the first profile screen; its myteacher row opens MyTeacher.
		assertEquals(MyTeacher.class.getName(), click(info, R.id.myteacher).getComponent().getClassName());
	}

	@Test
	public void myInfoRefusesMissingValue() {
		logIn("S1002", "abcdef");
		MyInfoActivity info = Robolectric.setupActivity(MyInfoActivity.class);
		((EditText) info.findViewById(R.id.etXuejikahao)).setText(" ");
		info.findViewById(R.id.righttvTitle).performClick();
		assertEquals("请正确填写学籍、户籍和学籍卡号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myInfoFallsBackToParentPhoneAndNamesGender() {
		logIn("S1002", "abcdef");
		Student s = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		assertEquals("女", text(Robolectric.setupActivity(MyInfoActivity.class), R.id.tvUserSex));
		// With the login mobile empty and the first parent phone holding the literal text "null",
		// the screen falls back to the second parent phone; gender code 3 displays as 保密.
		s.setsLoginMobile("");
		s.setsParents1Phone("null");
		s.setsParents2Phone("13700002222");
		s.setnGender(3);
		// The edited student is saved before the second screen is created, so that screen reads
		// the edits.
		StorageManager.saveStu(s, Consts.SAVE_TYPE_STUDENT);
		MyInfoActivity info = Robolectric.setupActivity(MyInfoActivity.class);
		assertEquals("13700002222", text(info, R.id.tvPhone));
		assertEquals("保密", text(info, R.id.tvUserSex));
	}

	@Test
	public void myAccountShowsServerHoursAndCourseGrid() {
		logIn("S1001", "123456");
		MyAccountActivity account = Robolectric.setupActivity(MyAccountActivity.class);
		// The hour figures come from a server reply, so the test waits on the first one before
		// reading the other two.
		waitFor(() -> "40".equals(text(account, R.id.tvMoney1)));
		assertEquals("28", text(account, R.id.tvMoney2));
		assertEquals("12", text(account, R.id.tvMoney3));
		GridView grid = account.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		// A null convertView makes the adapter build a fresh cell for position 1, the second
		// course.
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("初二英语", ((TextView) cell.findViewById(R.id.tv_1)).getText().toString());
		assertEquals("180", ((TextView) cell.findViewById(R.id.tv_2)).getText().toString());
		assertEquals("20", ((TextView) cell.findViewById(R.id.tv_3)).getText().toString());
	}

	/** Opens MyTeacher as S1001 and waits for the teachers' list. */
	private static MyTeacher myTeachers() {
		logIn("S1001", "123456");
		MyTeacher my = Robolectric.setupActivity(MyTeacher.class);
		// S1001 has two teachers; later calls rely on positions 0 and 1 both existing.
		waitFor(() -> ((ListView) my.findViewById(android.R.id.list)).getAdapter().getCount() == 2);
		return my;
	}

	private static Intent tapTeacher(MyTeacher my, int position) {
		ListView list = my.findViewById(android.R.id.list);
		// Passes a real row view so the list's item listener receives the same arguments as from a
		// touch.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return shadowOf(my).getNextStartedActivity();
	}

	@Test
	public void myTeachersListsTeachersAndAdviser() {
		MyTeacher my = myTeachers();
		ListView list = my.findViewById(android.R.id.list);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("陈老师", ((TextView) row.findViewById(R.id.tvTeacherName)).getText().toString());
		assertEquals("英语", ((TextView) row.findViewById(R.id.tvSubject)).getText().toString());
		Intent intro = tapTeacher(my, 0);
		assertEquals(TeacherIntroActivity.class.getName(), intro.getComponent().getClassName());
		// The tapped teacher travels as a Serializable extra under the key "teacher".
		assertEquals("刘老师", ((Teacher) intro.getExtras().getSerializable("teacher")).getsTeacherName());

		// rbRight switches to the adviser tab. tvName exists only once that view is inflated,
		// hence the wait.
		my.findViewById(R.id.rbRight).performClick();
		waitFor(() -> my.findViewById(R.id.tvName) != null);
		assertEquals("赵老师", text(my, R.id.tvName));
		assertEquals("初中部", text(my, R.id.tvSchool));
		Intent dial = click(my, R.id.tvPhone);
		// Tapping the adviser's phone starts ACTION_DIAL with a tel: URI, which opens the dialer
		// and does not place the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900003001", dial.getDataString());

		// a student without an adviser, on the same device, sees none
		logIn("S1003", "gaozhong");
		MyTeacher next = Robolectric.setupActivity(MyTeacher.class);
		// S1003 has one teacher, and the adviser fields show empty text instead of keeping S1001's
		// values.
		waitFor(() -> ((ListView) next.findViewById(android.R.id.list)).getAdapter().getCount() == 1);
		next.findViewById(R.id.rbRight).performClick();
		waitFor(() -> next.findViewById(R.id.tvName) != null);
		assertEquals("", text(next, R.id.tvName));
		assertEquals("", text(next, R.id.tvPhone));
	}

	@Test
	public void adviserWithoutPhoneShowsNoNumberToDial() {
		logIn("S1002", "abcdef");
		MyTeacher my = Robolectric.setupActivity(MyTeacher.class);
		waitFor(() -> ((ListView) my.findViewById(android.R.id.list)).getAdapter().getCount() == 1);
		my.findViewById(R.id.rbRight).performClick();
		waitFor(() -> my.findViewById(R.id.tvName) != null);
		assertEquals("周老师", text(my, R.id.tvName));
		assertEquals("", text(my, R.id.tvPhone));
		// With no phone, the field is empty and gets no click listener, so nothing can start a
		// dial.
		assertFalse(my.findViewById(R.id.tvPhone).hasOnClickListeners());
	}

	@Test
	public void teacherIntroShowsDetailsPhotoAndDials() {
		TeacherIntroActivity intro = Robolectric.buildActivity(TeacherIntroActivity.class,
				tapTeacher(myTeachers(), 0)).setup().get();
		// tvSex is filled by the detail reply, so non-empty text shows that the details have
		// arrived.
		waitFor(() -> text(intro, R.id.tvSex).length() > 0);
		assertEquals("刘老师", text(intro, R.id.tvTeacherName));
		assertEquals("男", text(intro, R.id.tvSex));
		// The intro joins headed sections with newlines. 教学心得 has a heading, 教学成果 is absent, and
		// the comments section holds several lines under one heading.
		String sections = text(intro, R.id.tvTeacherIntro);
		assertTrue(sections.contains("教师简介:\n从教十年，擅长初中数学。"));
		assertTrue(sections.contains("教学心得:"));
		assertFalse(sections.contains("教学成果"));
		assertTrue(sections.contains("大家的评论:\n讲得清楚。\n家长评价：孩子进步很大"));

		ImageView avatar = intro.findViewById(R.id.avatar);
		// The photo loads asynchronously, and the decoded bitmap must be 64 pixels wide.
		waitFor(() -> avatar.getDrawable() != null);
		assertEquals(64, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

		// On this screen rbRight is the dial action, not the tab switch it is on MyTeacher.
		Intent dial = click(intro, R.id.rbRight);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900002001", dial.getDataString());
	}

	@Test
	public void teacherPhotoWithoutExtensionShows() {
		logIn("S1003", "gaozhong");
		MyTeacher my = Robolectric.setupActivity(MyTeacher.class);
		waitFor(() -> ((ListView) my.findViewById(android.R.id.list)).getAdapter().getCount() == 1);
		TeacherIntroActivity intro = Robolectric.buildActivity(TeacherIntroActivity.class, tapTeacher(my, 0)).setup().get();
		waitFor(() -> text(intro, R.id.tvSex).length() > 0);
		// The photo URL of S1003's teacher has no file extension, yet the avatar must still decode
		// to a 64-pixel bitmap.
		assertTrue(text(intro, R.id.tvTeacherIntro).contains("物理竞赛教练。"));
		ImageView avatar = intro.findViewById(R.id.avatar);
		waitFor(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 64);
	}

	@Test
	public void teacherIntroWithoutDetailsSaysSo() {
		TeacherIntroActivity intro = Robolectric.buildActivity(TeacherIntroActivity.class,
				tapTeacher(myTeachers(), 1)).setup().get();
		// Position 1 is the teacher with no detail fields, whose intro shows only 暂无详细信息.
		waitFor(() -> "暂无详细信息".equals(text(intro, R.id.tvTeacherIntro)));
		assertEquals("陈老师", text(intro, R.id.tvTeacherName));
	}
}
