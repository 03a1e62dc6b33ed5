/*
 * Drives the login screen with Robolectric: a helper fills the student code and password fields
 * and clicks the login button, and each test checks the result. A right password finishes the
 * screen, starts HomePageActivity, shows the success toast, sets isLogin in the "user" preferences
 * and stores the student. A wrong password is answered by the server, so its toast is awaited. An
 * empty field is refused at once.
 */
package com.callerex.stusys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.ui.activities.HomePageActivity;
import com.callerex.stusys.ui.activities.LoginActivity;
import com.callerex.stusys.utils.Consts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends BackendTest {

	/**
	 * Builds a fresh LoginActivity on every call and returns it, so a caller can read the intent
	 * or toast that the click produced.
	 */
	private LoginActivity type(String code, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.etUsername)).setText(code);
		((EditText) login.findViewById(R.id.etPwd)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		return login;
	}

	@Test
	public void rightPasswordOpensHomeAndStoresLogin() {
		LoginActivity login = type("S1001", "123456");
		// The started intent, toast and stored student are read only after the screen finishes,
		// because they follow the asynchronous login reply.
		waitFor(() -> login.isFinishing());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("isLogin", false));
		assertEquals("S1001", StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT).getsStudentCode());
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		type("S1001", "wrong");
		waitFor(() -> "学号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void emptyFieldIsRefused() {
		type("S1001", "");
		assertEquals("学号或密码不能为空", ShadowToast.getTextOfLatestToast());
	}
}
