/*
 * Covers the local push-message store and the two things that fill it, a JPush broadcast and the
 * lesson-reminder service, plus the message centre that lists, edits and deletes messages. Every
 * test starts with an empty store. The default time zone is restored afterwards because the
 * reminder tests shift it so that local time reads 10 o'clock. stored() flattens the store into
 * "id:text" strings in stored order, while the screen lists newest first, so the tests check both.
 * settle() lets late replies land before a test asserts that nothing more was added.
 */
package com.callerex.stusys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.bll.PushMessageBll;
import com.callerex.stusys.entity.PushMessage;
import com.callerex.stusys.service.NotiService;
import com.callerex.stusys.ui.activities.LaunchActivity;
import com.callerex.stusys.ui.activities.MyClassListActivity;
import com.callerex.stusys.ui.activities.NotificationActivity;
import com.callerex.stusys.utils.Consts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MessagesTest extends BackendTest {
	/**
	 * Matches the lesson time embedded in reminder texts, which the test cuts out at fixed
	 * offsets.
	 */
	private static final DateTimeFormatter LESSON_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private final PushMessageBll store = new PushMessageBll();
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void emptyStore() {
		store.delMsgAll();
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	private static View row(NotificationActivity screen, int position) {
		ListView list = screen.findViewById(R.id.list);
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private List<String> stored() {
		List<String> texts = new ArrayList<String>();
		// loadMessage gives null for an empty store, as the delete-all test asserts, so this guard
		// returns an empty list.
		if (store.loadMessage() != null) {
			for (PushMessage m : store.loadMessage().getLists()) {
				texts.add(m.getMSG_ID() + ":" + m.getMESSAGE());
			}
		}
		return texts;
	}

	/**
	 * Dates are seconds since the epoch, so callers divide currentTimeMillis by 1000, and the row
	 * date is formatted from date * 1000.
	 */
	private void save(String id, String text, long date) {
		PushMessage m = new PushMessage();
		m.setMSG_ID(id);
		m.setMESSAGE(text);
		m.setDate(date);
		store.saveMessage(m);
	}

	@Test
	public void pushReceivedWhileOpenIsSavedAndShownFirst() {
		save("1", "旧消息", System.currentTimeMillis() / 1000 - 3600);
		NotificationActivity screen = Robolectric.setupActivity(NotificationActivity.class);
		// The action, category and extra keys form a JPush custom message for this package. The
		// broadcast requires the JPUSH_MESSAGE permission, and its receivers run only once the
		// main looper is idled.
		Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory("com.callerex.stusys")
				.putExtra("cn.jpush.android.MSG_ID", "2").putExtra("cn.jpush.android.MESSAGE", "周六的课改到周日");
		RuntimeEnvironment.getApplication().sendBroadcast(push, Manifest.permission.JPUSH_MESSAGE);
		shadowOf(Looper.getMainLooper()).idle();

		// The store keeps arrival order, while the list shows the newest first, so the pushed
		// message is row 0.
		assertEquals("[1:旧消息, 2:周六的课改到周日]", stored().toString());
		assertEquals(2, ((ListView) screen.findViewById(R.id.list)).getCount());
		View top = row(screen, 0);
		assertEquals("周六的课改到周日", text(top, R.id.tvTitle));
		// Index 1 in the store is the pushed message; its seconds value, times 1000, must format
		// to the row's date text.
		long date = store.loadMessage().getLists().get(1).getDate();
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(date * 1000)),
				text(top, R.id.tvDate));
	}

	@Test
	public void notificationAlertWinsOverMessageText() {
		Bundle push = new Bundle();
		push.putString("cn.jpush.android.MSG_ID", "7");
		push.putString("cn.jpush.android.ALERT", "通知栏文字");
		push.putString("cn.jpush.android.MESSAGE", "自定义消息");
		// When a push bundle carries both ALERT and MESSAGE, the stored text is the ALERT.
		store.saveMessage(push);
		assertEquals("[7:通知栏文字]", stored().toString());
	}

	@Test
	public void messageCentreEditsSelectsAllAndDeletes() {
		long now = System.currentTimeMillis() / 1000;
		// Saved out of date order so the check shows that the screen sorts by date, newest first:
		// ids 3, 2, 1.
		save("1", "第一条", now - 300);
		save("3", "第三条", now - 100);
		save("2", "第二条", now - 200);
		NotificationActivity screen = Robolectric.setupActivity(NotificationActivity.class);
		View bar = screen.findViewById(R.id.llEditBtns);
		assertEquals("第三条", text(row(screen, 0), R.id.tvTitle));
		assertEquals("第二条", text(row(screen, 1), R.id.tvTitle));
		assertEquals("第一条", text(row(screen, 2), R.id.tvTitle));
		assertEquals(View.GONE, row(screen, 0).findViewById(R.id.chk).getVisibility());

		screen.findViewById(R.id.btnRightMenu).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Checking row 1 (id 2) and deleting removes only that message, from both the list and the
		// store.
		row(screen, 1).findViewById(R.id.chk).performClick();
		screen.findViewById(R.id.btnDel).performClick();
		assertEquals(2, ((ListView) screen.findViewById(R.id.list)).getCount());
		assertEquals("[3:第三条, 1:第一条]", stored().toString());

		// In edit mode Back is consumed: it returns true, leaves edit mode and hides the bar, and
		// the screen keeps running.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(screen.isFinishing());
		assertEquals(View.GONE, bar.getVisibility());

		screen.findViewById(R.id.btnRightMenu).performClick();
		// a second 全选 unchecks all, and 删除 then keeps them
		screen.findViewById(R.id.btnSelectAll).performClick();
		screen.findViewById(R.id.btnSelectAll).performClick();
		assertFalse(((android.widget.CheckBox) row(screen, 0).findViewById(R.id.chk)).isChecked());
		screen.findViewById(R.id.btnDel).performClick();
		assertEquals(2, ((ListView) screen.findViewById(R.id.list)).getCount());
		// A third 全选 checks every row again, and 删除 then empties the store, so loadMessage gives
		// null and the bar hides.
		screen.findViewById(R.id.btnSelectAll).performClick();
		assertTrue(((android.widget.CheckBox) row(screen, 1).findViewById(R.id.chk)).isChecked());
		screen.findViewById(R.id.btnDel).performClick();
		assertEquals(0, ((ListView) screen.findViewById(R.id.list)).getCount());
		assertNull(store.loadMessage());
		assertEquals(View.GONE, bar.getVisibility());
	}

	/** Lets replies that are still on their way arrive (for checks that nothing more happens). */
	private static void settle() throws InterruptedException {
		// Forty rounds of 50 ms give about two seconds, idling the main looper after each so
		// callbacks posted by other threads run.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Sets the default time zone so that it is now 10:MM there, and returns MM. */
	private static int tenOClockHere() throws InterruptedException {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// Past second 40 the minute could change mid-test, so it sleeps into the next minute and
		// reads the clock again; at second 45 it sleeps 61 - 45 = 16 seconds, which lands at
		// second 1.
		if (utc.get(Calendar.SECOND) > 40) {
			Thread.sleep((61 - utc.get(Calendar.SECOND)) * 1000);
			utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		}
		// The offset is 10 minus the UTC hour, so local time reads 10:MM: UTC 03 gives GMT+07:00
		// and UTC 18 gives GMT-08:00. %+03d keeps the sign and two digits.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 10 - utc.get(Calendar.HOUR_OF_DAY))));
		return utc.get(Calendar.MINUTE);
	}

	@Test
	public void reminderAtTenPostsLessonsOfNextTwoDays() throws Exception {
		logIn("S1001", "123456");
		Context app = RuntimeEnvironment.getApplication();
		int minute = tenOClockHere();
		// Stores the current minute as MINUTE; the next test shows that a different minute
		// produces no reminders.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putInt("MINUTE", minute).commit();
		LaunchActivity launch = Robolectric.setupActivity(LaunchActivity.class);
		Intent start = shadowOf(launch).getNextStartedService();
		// a second launch starts the running service again
		Robolectric.buildService(NotiService.class, start).create().startCommand(0, 1).startCommand(0, 2);
		LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
		// The time tick is sent by hand to make the service check whether reminders are due.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		waitFor(() -> !stored().isEmpty());
		settle();

		// The first reminder is for a lesson five hours ahead; for a run at 10:MM the text holds
		// 15:MM:00, because now is cut to whole minutes.
		String soon = "亲，您在" + LESSON_TIME.format(now.plusHours(5)) + "有陈";
		assertTrue(stored().toString(), stored().toString().matches(".*" + soon + ".*老师的数学呦.*"));
		List<String> reminded = new ArrayList<String>();
		for (PushMessage m : store.loadMessage().getLists()) {
			assertTrue(m.getIsLocalNoti());
			assertFalse("reminded twice: " + m.getMESSAGE(), reminded.contains(m.getMESSAGE()));
			reminded.add(m.getMESSAGE());
			// Characters 4 to 22 hold the time that follows the four-character prefix 亲，您在. Each
			// lesson must lie within the next 48 hours, and each text must appear once even though
			// the service was started twice.
			LocalDateTime lesson = LocalDateTime.parse(m.getMESSAGE().substring(4, 23), LESSON_TIME);
			assertTrue(m.getMESSAGE(), lesson.isAfter(now) && lesson.isBefore(now.plusHours(48)));
		}
		// The notification posted under NOTIFICATIONID carries the last reminder's text and opens
		// NotificationActivity.
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(Consts.NOTIFICATIONID);
		assertEquals("星辰1对1学员系统", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(reminded.get(reminded.size() - 1), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(NotificationActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		NotificationActivity screen = Robolectric.setupActivity(NotificationActivity.class);
		ListView list = screen.findViewById(R.id.list);
		list.performItemClick(row(screen, 0), 0, 0);
		Intent month = shadowOf(screen).getNextStartedActivity();
		assertEquals(MyClassListActivity.class.getName(), month.getComponent().getClassName());
		// A reminder row opens MyClassListActivity with a Calendar "month" extra set to the
		// message's date, converted to milliseconds.
		assertEquals(store.loadMessage().getLists().get(0).getDate() * 1000,
				((Calendar) month.getSerializableExtra("month")).getTimeInMillis());

		// reminders of one tick: deleting the checked one keeps the other
		String kept = text(row(screen, 0), R.id.tvTitle), deleted = text(row(screen, 1), R.id.tvTitle);
		screen.findViewById(R.id.btnRightMenu).performClick();
		row(screen, 1).findViewById(R.id.chk).performClick();
		screen.findViewById(R.id.btnDel).performClick();
		assertEquals(kept, text(row(screen, 0), R.id.tvTitle));
		assertTrue(stored().toString().contains(kept));
		assertFalse(stored().toString().contains(deleted));
	}

	@Test
	public void reminderWaitsForTheStoredMinute() throws Exception {
		logIn("S1001", "123456");
		Context app = RuntimeEnvironment.getApplication();
		// Stores the minute after the current one, so 59 wraps to 0, and the tick at 10:MM must
		// add nothing.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putInt("MINUTE", (tenOClockHere() + 1) % 60).commit();
		Robolectric.buildService(NotiService.class).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		settle();
		assertEquals("[]", stored().toString());
	}
}
