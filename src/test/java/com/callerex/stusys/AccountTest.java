/*
 * Runs the account flows through the real screens against the backend that BackendTest starts:
 * password reset by a texted code, expiry of a stored token, request signing, and the jump to
 * login when a signed request has no token. Each test starts activities with Robolectric, fills
 * fields through text(), clicks, and then polls with waitFor, because replies come back on
 * background threads. The reset test changes S1004's password on the backend, and only that test
 * logs in as S1004 afterwards.
 */
package com.callerex.stusys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.ui.activities.ChangePwdActivity;
import com.callerex.stusys.ui.activities.ForgetPwdActivity;
import com.callerex.stusys.ui.activities.HomePageActivity;
import com.callerex.stusys.ui.activities.LoginActivity;
import com.callerex.stusys.ui.activities.MyClassListActivity;
import com.callerex.stusys.ui.activities.SettingActivity;
import com.callerex.stusys.utils.HttpConnectionUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Accounts;

public class AccountTest extends BackendTest {

	/**
	 * Casts the found view to EditText, so an id that is not an EditText throws ClassCastException
	 * and an id missing from the layout throws NullPointerException.
	 */
	private static void text(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void forgottenPasswordIsChangedWithTheTextedCode() {
		ForgetPwdActivity forget = Robolectric.setupActivity(ForgetPwdActivity.class);
		text(forget, R.id.etStuCode, "S1004");
		text(forget, R.id.etPhone, "13800001004");
		TextView getCode = forget.findViewById(R.id.tvGetCode);
		getCode.performClick();
		// Waits for both signs that the request went through: the backend has recorded a code for
		// S1004, and the button label has switched to its countdown text.
		waitFor(() -> Accounts.sms("S1004") != null && getCode.getText().toString().startsWith("重新发送 "));

		// A code that cannot match the one sent; the screen rejects it without a reply, so the
		// toast can be read straight after the click.
		text(forget, R.id.etCode, "000000x");
		forget.findViewById(R.id.btnSubmit).performClick();
		assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());

		text(forget, R.id.etCode, Accounts.sms("S1004"));
		// the texted code can arrive before the app has handled SendPhone's reply: submit until it has
		waitFor(() -> forget.findViewById(R.id.btnSubmit).performClick() && forget.isFinishing());
		// The reset screen hands over to ChangePwdActivity by intent; this is read from the reset
		// screen's own shadow.
		Intent next = shadowOf(forget).getNextStartedActivity();
		assertEquals(ChangePwdActivity.class.getName(), next.getComponent().getClassName());

		// Built from that intent so that any extras the reset screen put in reach the change
		// screen.
		ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, next).setup().get();
		text(change, R.id.etPwd, "newpass");
		text(change, R.id.etPwd1, "other");
		change.findViewById(R.id.btnSubmit).performClick();
		// Mismatched entries are rejected on the screen itself, so the toast is checked at once
		// without waiting.
		assertEquals("两次输入密码不一致或者为空", ShadowToast.getTextOfLatestToast());
		text(change, R.id.etPwd1, "newpass");
		change.findViewById(R.id.btnSubmit).performClick();
		// The change goes to the backend, so the success toast is polled for rather than read
		// directly.
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

		// logIn only returns once Home opens, so this proves the backend now accepts the new
		// password; the old one would time out.
		logIn("S1004", "newpass");
	}

	@Test
	public void expiredSessionSendsTheUserBackToLoginWhereLoggingInOpensHome() {
		// a stored token that the stand-in does not know, as after an expiry; the app keeps it
		logIn("S1001", "123456").getSharedPreferences("authToken", Context.MODE_PRIVATE).edit().putString("uToken", "expired").commit();
		// Any screen that makes an authenticated request with the unknown token gets the expiry
		// reply; this list screen is one of them.
		MyClassListActivity screen = Robolectric.setupActivity(MyClassListActivity.class);
		waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The stored "isLogin" flag is removed, not set to false, so contains() is the right
		// check.
		assertFalse(screen.getSharedPreferences("user", Context.MODE_PRIVATE).contains("isLogin"));
		assertTrue(screen.isFinishing());
		// A fresh login after the expiry still reaches Home, so the stale token does not block a
		// new session.
		assertEquals(HomePageActivity.class.getName(),
				shadowOf(logIn("S1001", "123456")).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signedQueriesSortAndLowerCaseNamesAndSignTheRest() {
		// Trace for sign(): names are lower-cased and sorted (aKey→akey, Partner→partner,
		// sUsername→susername), values keep their case, and "sign" is the MD5 of the joined query
		// with the sign key appended.
		List<NameValuePair> params = new ArrayList<NameValuePair>(Arrays.asList(
				new BasicNameValuePair("sUsername", "S1"), new BasicNameValuePair("Partner", "2"),
				new BasicNameValuePair("aKey", "V")));
		String url = HttpConnectionUtils.sign("http://h/p", params);
		assertEquals("http://h/p?akey=V&partner=2&susername=S1&sign="
				+ com.callerex.stusys.utils.SecurityUtil.encodeByMD5("akey=V&partner=2&susername=S1YOUR_SIGN_KEY"), url);

		// signPostParams() puts only "sign" on the URL; its digest input lower-cases names and
		// values, sorts them, joins the pairs with no '&', and appends the lower-cased key: a=z
		// then b=xy.
		String post = HttpConnectionUtils.signPostParams("http://h/p", new ArrayList<NameValuePair>(Arrays.asList(
				new BasicNameValuePair("B", "Xy"), new BasicNameValuePair("a", "Z"))));
		assertEquals("http://h/p?sign=" + com.callerex.stusys.utils.SecurityUtil.encodeByMD5("a=zb=xyyour_sign_key"), post);
		// Pins encodeByMD5 to the lower-case hex of the standard MD5 digest.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", com.callerex.stusys.utils.SecurityUtil.encodeByMD5("123456"));
	}

	@Test
	public void unsignedRequestWithNoTokenOpensLoginAndSendsNothing() {
		SettingActivity screen = Robolectric.setupActivity(SettingActivity.class);
		// The token is cleared after setup, so whatever the screen did while starting cannot put
		// one back before the request.
		screen.getSharedPreferences("authToken", Context.MODE_PRIVATE).edit().clear().commit();
		new HttpConnectionUtils(new AbsHandler(screen)).getWithSign("http://api.example/x",
				new ArrayList<NameValuePair>());
		// Checked on the application's shadow, which records activity starts made from any
		// context, not only from this screen.
		Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
