/*
 * Checks what happens at start-up, against the BackendTest backend. The application reads the
 * stored student into the push alias and tags. The splash shows its image, starts NotiService and
 * opens the guide two seconds later, unless back was pressed first. The guide shows three pages
 * once and records a version, so that a second visit by a logged-in user goes straight to the home
 * page.
 */
package com.callerex.stusys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.callerex.stusys.service.NotiService;
import com.callerex.stusys.ui.activities.GuideUI;
import com.callerex.stusys.ui.activities.HomePageActivity;
import com.callerex.stusys.ui.activities.LaunchActivity;
import com.callerex.stusys.ui.activities.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

public class StartTest extends BackendTest {

	@Test
	public void applicationSetsPushAliasFromStoredStudent() {
		// logIn stores student S1003. Robolectric ran the application's onCreate before that, so
		// it is called again here to read the stored student.
		logIn("S1003", "gaozhong");
		RuntimeEnvironment.getApplication().onCreate();
		// Reads the alias and the tags straight from JPushInterface's static fields.
		assertEquals("alias1003", JPushInterface.alias);
		assertTrue(JPushInterface.tags.contains("11"));
	}

	@Test
	public void splashStartsServiceThenGuideAfterTwoSeconds() {
		LaunchActivity launch = Robolectric.setupActivity(LaunchActivity.class);
		ViewGroup content = launch.findViewById(android.R.id.content);
		// The splash's first content child must have a background made from the news_4 drawable.
		assertEquals(R.drawable.news_4, shadowOf(content.getChildAt(0).getBackground()).getCreatedFromResId());
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NotiService.class.getName(), service.getComponent().getClassName());
		// Advancing two seconds reaches the delayed post that starts the guide and finishes the
		// splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(GuideUI.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launch.isFinishing());
	}

	@Test
	public void backDuringTheSplashOpensNoGuide() {
		// back before the window shows (Robolectric plays a shown window's fade, and so the delay, at
		// once), where no key reaches it: what a back key calls
		ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).create().start().resume();
		launch.get().onBackPressed();
		assertTrue(launch.get().isFinishing());
		// The screen is destroyed after back; the two seconds then advanced would have reached the
		// delayed post, yet nothing is started.
		launch.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(launch.get()).getNextStartedActivity());
	}

	@Test
	public void guideShowsThreePagesOnceThenGoesStraightOn() {
		GuideUI guide = Robolectric.setupActivity(GuideUI.class);
		ViewPager pager = guide.findViewById(R.id.vpGuide);
		assertEquals(3, pager.getAdapter().getCount());
		// The start button is clicked on the last of the three pages, index 2.
		pager.setCurrentItem(2);
		guide.findViewById(R.id.btnStart).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// The guide writes "1.0" under the key "version" in the "versin_info" preferences, spelled
		// as the code spells it.
		assertEquals("1.0", guide.getSharedPreferences("versin_info", Context.MODE_PRIVATE).getString("version", null));

		// commit writes synchronously, so the next guide instance sees isLogin set.
		guide.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true).commit();
		GuideUI again = Robolectric.setupActivity(GuideUI.class);
		// With the version already stored and isLogin true, the guide finishes during setup and
		// opens the home page.
		assertTrue(again.isFinishing());
		assertEquals(HomePageActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
