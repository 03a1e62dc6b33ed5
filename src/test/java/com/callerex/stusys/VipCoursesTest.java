/*
 * Covers the VIP course list reached from the home page. It checks the list's subject and grade
 * popups, paging by load-more and by pull-to-refresh, the course detail, the sign-up form with its
 * checks and a repeated submission, leaving before a reply arrives, and the consult page's
 * confirmation on leaving. The static helpers are shared by the tests; Courses.SIGNUPS holds what
 * the backend received from sign-ups.
 */
package com.callerex.stusys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.ui.activities.HomePageActivity;
import com.callerex.stusys.ui.activities.VipClassActivity;
import com.callerex.stusys.ui.activities.VipClassApplyActivity;
import com.callerex.stusys.ui.activities.VipClassinfoActivity;
import com.callerex.stusys.ui.activities.ZiXunActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Courses;

/** VIP courses, their sign-up and the consult page. */
public class VipCoursesTest extends BackendTest {

	/** Follows the activity that the given one started last. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Consumes the started intent, checks its target class, then builds and fully sets up that
		// activity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void later(long millis) {
		// Advances the main looper's clock, running posts that fall due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		// Looks up the id through the decor view, so views anywhere in the window are found.
		return text(a.getWindow().getDecorView(), id);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The row at a position of a list, as the list would draw it. */
	static View row(AdapterView<?> list, int position) {
		// Built with a null convertView, so the row is a fresh view and not the child on screen.
		return list.getAdapter().getView(position, null, list);
	}

	static void pick(AdapterView<?> list, int position) {
		// Passes the built row as the clicked view, for listeners that read it.
		list.performItemClick(row(list, position), position, 0);
	}

	/** Course titles shown by the VIP list (the XListView's header and footer left out). */
	static int rows(ListView lv) {
		// The adapter count includes the header and the footer: a count of 10 means 8 courses.
		return lv.getAdapter().getCount() - 2;
	}

	private VipClassActivity openVipCourses() {
		logIn("S1001", "123456");
		HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
		home.findViewById(R.id.btnHomepageVipClass).performClick();
		VipClassActivity vip = next(home, VipClassActivity.class);
		ListView lv = vip.findViewById(R.id.yhclasslistview);
		// The first page holds 8 courses.
		waitFor(() -> rows(lv) == 8);
		return vip;
	}

	/** Picks an entry of the popup that a click on the anchor opens; the list reloads 100 ms later. */
	private static void pickFromPopup(Activity a, int anchor, int position) {
		a.findViewById(anchor).performClick();
		pick((AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), position);
		later(100);
	}

	private VipClassinfoActivity openFirstCourse(VipClassActivity vip) {
		ListView lv = vip.findViewById(R.id.yhclasslistview);
		// Position 1 is the first course, since position 0 is the header.
		lv.performItemClick(row(lv, 1), 1, 0);
		VipClassinfoActivity info = next(vip, VipClassinfoActivity.class);
		waitFor(() -> !text(info, R.id.vipclass_title).isEmpty());
		return info;
	}

	@Test
	public void vipCoursesFilterAndOpenTheDetail() {
		VipClassActivity vip = openVipCourses();
		ListView lv = vip.findViewById(R.id.yhclasslistview);
		// Subject entry 2 (数学) leaves 4 courses, and grade entry 3 (高中) then leaves 1.
		pickFromPopup(vip, R.id.choosesubject, 2);
		assertEquals("数学", text(vip, R.id.vipclass_subjectname));
		waitFor(() -> rows(lv) == 4);
		pickFromPopup(vip, R.id.vip_chooseclassname, 3);
		waitFor(() -> rows(lv) == 1);
		assertEquals("高中", text(row(lv, 1), R.id.tvclass_item2));
		assertEquals("数学", text(row(lv, 1), R.id.tvsubject_item2));

		VipClassinfoActivity info = openFirstCourse(vip);
		assertEquals("高中数学函数精讲", text(info, R.id.vipclass_title));
		assertEquals("高中", text(info, R.id.vipinfo_classname));
		assertEquals("数学", text(info, R.id.vipinfo_subject));
		WebView body = info.findViewById(R.id.vipclass_content);
		assertTrue(shadowOf(body).getLastLoadData().data.contains("<h3>高中数学函数精讲</h3>"));
	}

	@Test
	public void loadMoreAddsPagesUntilThereIsNoneAndAFilterStartsAgain() {
		VipClassActivity vip = openVipCourses();
		ListView lv = vip.findViewById(R.id.yhclasslistview);
		QaTest.loadMore(lv);
		// Page 1 holds 8 courses and page 2 adds 3, making 11. Since 3 is fewer than 8, the next
		// load-more only shows the toast, and the count stays 11 at once.
		waitFor(() -> rows(lv) == 11);
		QaTest.loadMore(lv); // page 2 held fewer than 8: the last page
		assertEquals("对不起,没有更多的数据", ShadowToast.getTextOfLatestToast());
		assertEquals(11, rows(lv));
		pickFromPopup(vip, R.id.vip_chooseclassname, 0); // 全部年级 again: page 1 anew
		waitFor(() -> rows(lv) == 8);
		QaTest.loadMore(lv);
		waitFor(() -> rows(lv) == 11);
		// Dragging the first course row down 180 px starts a pull-to-refresh. After 1000 ms the
		// list holds page 1 alone, 8 courses.
		drag(lv.getChildAt(1), 180);
		later(1000);
		waitFor(() -> rows(lv) == 8);

		pickFromPopup(vip, R.id.vip_chooseclassname, 1); // 小学: three courses, one page
		waitFor(() -> rows(lv) == 3);
		QaTest.loadMore(lv);
		assertEquals("对不起,没有更多的数据", ShadowToast.getTextOfLatestToast());
		assertEquals(3, rows(lv));
	}

	@Test
	public void signUpForAVipCourse() {
		VipClassinfoActivity info = openFirstCourse(openVipCourses());
		info.findViewById(R.id.vipinfo_baoming).performClick();
		VipClassApplyActivity apply = next(info, VipClassApplyActivity.class);
		type(apply, R.id.vipclassapply_name, "王小明");
		type(apply, R.id.vipclassapply_emal, "a@b.example");
		// The reset button clears the name and email fields.
		apply.findViewById(R.id.vipclassapply_resert).performClick();
		assertEquals("", text(apply, R.id.vipclassapply_name));
		assertEquals("", text(apply, R.id.vipclassapply_emal));
		type(apply, R.id.vipclassapply_name, "王小明");
		type(apply, R.id.vipclassapply_class, "初二");
		apply.findViewById(R.id.vipclassapply_btnbm).performClick();
		// The phone number is still empty, so the form is refused with the required-field toast.
		assertEquals("带星号必须填写", ShadowToast.getTextOfLatestToast());

		type(apply, R.id.vipclassapply_tel, "13800001001");
		apply.findViewById(R.id.vipclassapply_btnbm).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog first = ShadowDialog.getLatestDialog();
		assertEquals("王小明，报名成功，我们会尽快与您联系", text(first.getWindow().getDecorView(), R.id.vipclass_content));
		// Each entry of SIGNUPS is a JSON object keyed by the form's field names, such as
		// info[tel] and info[nianji].
		assertTrue(Courses.SIGNUPS.stream().anyMatch(s -> s.has("info[tel]") && "13800001001".equals(s.get("info[tel]").getAsString())
				&& "初二".equals(s.get("info[nianji]").getAsString())));
		// A back press closes the first dialog. Resending with another name must show that new
		// name, so the dialog text is not left over from before.
		first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		type(apply, R.id.vipclassapply_name, "李小红"); // sent again: the dialog tells of this name
		apply.findViewById(R.id.vipclassapply_btnbm).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("李小红，报名成功，我们会尽快与您联系", text(dialog.getWindow().getDecorView(), R.id.vipclass_content));
		// The dialog's submit button finishes the sign-up and reopens the course detail, carrying
		// an AppendData whose html_url points to course 1.
		dialog.findViewById(R.id.vipclass_submit).performClick();
		assertTrue(apply.isFinishing());
		Intent back = shadowOf(apply).getNextStartedActivity();
		assertEquals(VipClassinfoActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("/So/Kecheng-detail-id-1",
				((com.callerex.stusys.entity.AppendData) back.getSerializableExtra("id")).getHtml_url());
	}

	@Test
	public void aRefreshEmptiesTheListBeforeItsReply() throws Exception {
		VipClassActivity vip = openVipCourses();
		ListView lv = vip.findViewById(R.id.yhclasslistview);
		drag(lv.getChildAt(1), 180);
		// 999 ms stops before the refresh is complete. stepUntil then advances until only the
		// header and the footer remain, which shows the list is emptied before the reply comes.
		later(999);
		stepUntil(() -> lv.getAdapter().getCount() <= 2); // up to the refresh, not the frame after it
		drag(lv.getChildAt(1), -60); // scrolled before the reply
		waitFor(() -> rows(lv) == 8);
	}

	@Test
	public void leavingTheSignUpBeforeItsReplyShowsNoDialog() throws Exception {
		VipClassinfoActivity info = openFirstCourse(openVipCourses());
		info.findViewById(R.id.vipinfo_baoming).performClick();
		VipClassApplyActivity apply = next(info, VipClassApplyActivity.class);
		type(apply, R.id.vipclassapply_name, "王小明");
		type(apply, R.id.vipclassapply_class, "初二");
		type(apply, R.id.vipclassapply_tel, "13800001001");
		// The count is taken before submitting. Back is pressed right after submitting, and the
		// wait lasts until the backend has recorded the sign-up. The sleep lets the reply be
		// posted, and later(100) runs it, after which no dialog may be showing.
		int before = Courses.SIGNUPS.size();
		apply.findViewById(R.id.vipclassapply_btnbm).performClick();
		apply.findViewById(R.id.btnBack).performClick();
		waitFor(() -> Courses.SIGNUPS.size() > before);
		Thread.sleep(500); // the reply reaches the screen's handler
		later(100);
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	@Test
	public void consultAsksBeforeLeaving() {
		VipClassinfoActivity info = openFirstCourse(openVipCourses());
		info.findViewById(R.id.vipinfo_refer).performClick();
		ZiXunActivity zixun = next(info, ZiXunActivity.class);
		assertEquals("咨询", text(zixun, R.id.tvTitle1));
		assertEquals(View.GONE, zixun.findViewById(R.id.righttvTitle).getVisibility());
		WebView web = zixun.findViewById(R.id.webview);
		// The consult page loads the chat service's page, and the title bar's right-hand text is
		// hidden.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://chat.looyu.com/chat/chat/p.do?"));

		// Back is sent through onKeyDown and asks for confirmation. The negative button keeps the
		// page open. The back button asks again, and the positive button finishes the page; idle()
		// runs the work each click posts.
		zixun.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你将会离开这次咨询?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!zixun.isFinishing());
		zixun.findViewById(R.id.btnBack).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(zixun.isFinishing());
	}
}
