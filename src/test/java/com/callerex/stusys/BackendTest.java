/*
 * Shared base for the Robolectric tests that talk to the backend: it starts the backend before
 * each test class and offers helpers to wait for replies, to log in through the real login screen,
 * and to send touch drags. waitFor and stepUntil both poll against a 10-second deadline and sleep
 * 20 ms between checks, failing with an AssertionError "timed out". Replies arrive on background
 * threads and post their results to the main looper, so the helpers must run that looper for any
 * result to reach the views.
 */
package com.callerex.stusys;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.callerex.stusys.ui.activities.LoginActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** Base of the tests that run the app against the backend stand-in (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		// Runs once for each test class that extends this one, before its first test.
		Backend.start();
	}

	/**
	 * Runs the main looper until the condition holds (replies arrive on background threads). A
	 * condition that meets a view not set up yet (a list's adapter comes with its reply) does not hold.
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// idle() runs every task already due on the main looper, including the callbacks that
			// reply threads have posted, before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.getAsBoolean()) {
					return;
				}
			} catch (NullPointerException notYet) {
			}
			// The deadline is checked only after the condition, so a condition that becomes true
			// on the last pass still succeeds. Any exception other than NullPointerException fails
			// the test at once.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Runs the main looper one task at a time until the condition holds, so a list can be caught
	 * before it is laid out again.
	 */
	public static void stepUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// A zero next-task time means nothing is queued; sleeping gives the reply threads a
			// chance to post work instead of spinning.
			if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
				Thread.sleep(20);
			} else {
				// Exactly one task runs, so the condition is checked between tasks; idle() could
				// run a re-layout before the check.
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
	}

	/** Logs in through LoginActivity, as a user would, whatever token is stored; returns it once it has opened Home. */
	public static LoginActivity logIn(String code, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.etUsername)).setText(code);
		((EditText) login.findViewById(R.id.etPwd)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		// A wrong password never finishes the screen, so logIn fails with "timed out" after 10
		// seconds.
		waitFor(login::isFinishing);
		return login;
	}

	/**
	 * A finger through the view's window: down on the middle of the view, ten moves of dy/10
	 * pixels each, then up (dy 0 is a tap).
	 */
	public static void drag(View view, int dy) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Centre of the view in window coordinates, because the events are dispatched to the root
		// view.
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Trace for dy = 100: moves at y+10, y+20 … y+100 at 20 ms steps after the down; the
			// up comes at 220 ms, at y+100.
			view.getRootView().dispatchTouchEvent(
					MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		// Events go through the root view so that parent views can intercept the gesture, as they
		// would with a real finger.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
