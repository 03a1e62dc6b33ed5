package com.callerex.stusys;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
		Backend.start();
	}

	/**
	 * Runs the main looper until the condition holds (replies arrive on background threads). A
	 * condition that meets a view not set up yet (a list's adapter comes with its reply) does not hold.
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.getAsBoolean()) {
					return;
				}
			} catch (NullPointerException notYet) {
			}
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

	/** Logs in through LoginActivity, as a user would, whatever token is stored; returns it once it has opened Home. */
	public static LoginActivity logIn(String code, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.etUsername)).setText(code);
		((EditText) login.findViewById(R.id.etPwd)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(login::isFinishing);
		return login;
	}
}
