/*
 * Checks what Home and the screens around it do: each tile opens its screen, the daily check-in
 * with its first-launch registration, the menu, settings with logout, and about-us with its call
 * button. next() takes the next recorded start off the queue and returns its class name, so each
 * click is checked in turn. The check-in test relies on backend state and on the "post"
 * preferences kept between Home instances; the logout test on the "user" and "authToken"
 * preferences.
 */
package com.callerex.stusys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.ui.activities.AboutUsActivity;
import com.callerex.stusys.ui.activities.ExchangeActivity;
import com.callerex.stusys.ui.activities.HomePageActivity;
import com.callerex.stusys.ui.activities.HuoDongActivity;
import com.callerex.stusys.ui.activities.LoginActivity;
import com.callerex.stusys.ui.activities.MyActivity;
import com.callerex.stusys.ui.activities.MyGrowLineActivity;
import com.callerex.stusys.ui.activities.MyWrongActivity;
import com.callerex.stusys.ui.activities.NewestActvity;
import com.callerex.stusys.ui.activities.NotificationActivity;
import com.callerex.stusys.ui.activities.RiseSchoolActivity;
import com.callerex.stusys.ui.activities.SettingActivity;
import com.callerex.stusys.ui.activities.VipClassActivity;
import com.callerex.stusys.ui.activities.XilieClassActivity;
import com.callerex.stusys.view.DialogGS;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends BackendTest {

	/**
	 * Throws NullPointerException when the click started nothing.
	 */
	private static String next(android.app.Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void tilesOpenTheirScreens() {
		logIn("S1001", "123456");
		HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
		// tiles and screens are parallel arrays: tile i must open screen i.
		int[] tiles = { R.id.btnHomepageNoti, R.id.btnHomepageVipClass, R.id.btnHomepageMy,
				R.id.btnHomepageChengzhangguiji, R.id.btnHomepageNews, R.id.btnHomepageContact,
				R.id.btnHomepageHuodongbaoming, R.id.btnHomepageJingsaibaoming,
				R.id.btnHomepageZaixianceping, R.id.btnHomepageShengxuetuiyou };
		Class<?>[] screens = { NotificationActivity.class, VipClassActivity.class, MyActivity.class,
				MyGrowLineActivity.class, NewestActvity.class, MyWrongActivity.class, HuoDongActivity.class,
				RiseSchoolActivity.class, XilieClassActivity.class, ExchangeActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			// All tiles are clicked on one Home; each start is taken off the queue right after its
			// click.
			home.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), next(home));
		}
	}

	@Test
	public void checkInOnceADayAndRegisterOnFirstLaunch() {
		logIn("S1005", "111111");
		HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
		ImageView icon = home.findViewById(R.id.btnHomepageQiandao);
		waitFor(() -> "欢迎使用".equals(ShadowToast.getTextOfLatestToast()));
		// getBoolean defaults to true here, so false proves the first launch stored the flag.
		assertFalse(home.getSharedPreferences("post", Context.MODE_PRIVATE).getBoolean("islogin", true));
		// The unchecked-in icon appears only after the status reply, so it is polled for.
		waitFor(() -> icon.getDrawable() != null
				&& shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.qiandao);

		icon.performClick();
		// Both texts are read from the first dialog; the second click below updates the same
		// TextView, so the screen reuses that dialog.
		TextView now = ShadowDialog.getLatestDialog().findViewById(R.id.dianping_tishi);
		TextView nextMsg = ShadowDialog.getLatestDialog().findViewById(R.id.dianping_shibai_1);
		// The reward text comes from the backend, so it is polled for; the next-day text is set
		// with it.
		waitFor(() -> "签到成功，获得1个高豆".equals(now.getText().toString()));
		assertEquals("明天签到可再得1个高豆", nextMsg.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.golooking).performClick();
		// Closing the dialog switches the icon to the checked-in drawable.
		waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.qinadaosu);

		icon.performClick();
		// A second check-in on the same day gives the "already checked in" text.
		waitFor(() -> "今天已经签到过了".equals(now.getText().toString()));

		HomePageActivity again = Robolectric.setupActivity(HomePageActivity.class);
		// A new Home shows the checked-in icon from the backend's state, and the first-launch flag
		// stays false.
		waitFor(() -> shadowOf(((ImageView) again.findViewById(R.id.btnHomepageQiandao)).getDrawable())
				.getCreatedFromResId() == R.drawable.qinadaosu);
		assertFalse(again.getSharedPreferences("post", Context.MODE_PRIVATE).getBoolean("islogin", true));
	}

	@Test
	public void menuOpensSettingsAndAboutUs() {
		logIn("S1001", "123456");
		HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
		// Both menu items are clicked on the same popup without opening it again.
		home.findViewById(R.id.btnRightMenu).performClick();
		View menu = shadowOf(home.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.rlSetting).performClick();
		assertEquals(SettingActivity.class.getName(), next(home));
		menu.findViewById(R.id.rlAboutUs).performClick();
		assertEquals(AboutUsActivity.class.getName(), next(home));
	}

	@Test
	public void settingsOpenMessagesAndLogOutAfterAsking() {
		logIn("S1001", "123456");
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		settings.findViewById(R.id.ivSettingNotification).performClick();
		assertEquals(NotificationActivity.class.getName(), next(settings));

		settings.findViewById(R.id.ivSettingExit).performClick();
		// The exit button shows a DialogGS; cancel closes it and leaves the login flag set.
		DialogGS dialog = (DialogGS) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btnCancel).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(settings.getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("isLogin", false));

		settings.findViewById(R.id.ivSettingExit).performClick();
		// The second exit click reuses the same dialog instance; submit clears "isLogin" and the
		// token, then opens LoginActivity.
		dialog.findViewById(R.id.btnSubmit).performClick();
		assertEquals(LoginActivity.class.getName(), next(settings));
		assertFalse(settings.getSharedPreferences("user", Context.MODE_PRIVATE).contains("isLogin"));
		assertEquals("", settings.getSharedPreferences("authToken", Context.MODE_PRIVATE).getString("uToken", ""));
	}

	@Test
	public void aboutUsExpandsOneCampusAndCallsAfterAsking() {
		// No login is needed; the campus list is shown without a backend reply.
		AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
		ListView list = about.findViewById(R.id.lvSchoolContact);
		// populateItems lays out real children, because expanding is tracked by item clicks on the
		// list, not on rows built from the adapter.
		shadowOf(list).populateItems();
		View row = list.getChildAt(1);
		assertEquals(View.GONE, row.findViewById(R.id.llOpenItem).getVisibility());
		// Each click on row 1 toggles its expanded part; the list is laid out again before each
		// check.
		shadowOf(list).performItemClick(1);
		shadowOf(list).populateItems();
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.llOpenItem).getVisibility());
		shadowOf(list).performItemClick(1);
		shadowOf(list).populateItems();
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.llOpenItem).getVisibility());

		about.findViewById(R.id.calltel).performClick();
		// The call button only asks first; nothing is started until the dialog is confirmed.
		assertEquals(null, shadowOf(about).getNextStartedActivity());
		ShadowDialog.getLatestDialog().findViewById(R.id.rise_call_submit).performClick();
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call goes out as ACTION_CALL with a tel: URI.
		assertEquals(Uri.parse("tel:4000000000"), call.getData());
	}
}
