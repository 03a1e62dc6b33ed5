/*
 * Part of the backend stand-in (see Backend): log in, forgotten password, the home screen's
 * check-in and registration. Students come from stubs/data/accounts.json; a login hands out a
 * token that later signed requests carry.
 */
package backend;

import com.callerex.stusys.utils.SecurityUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Accounts implements Backend.Area {
	static final Map<String, JsonObject> STUDENTS = new HashMap<>();
	static final Map<String, JsonObject> TOKENS = new HashMap<>();
	/** Verification codes sent by SMS, by student code. */
	static final Map<String, String> CODES = new HashMap<>();
	/** "code/date" of each check-in. */
	static final Set<String> CHECKINS = new HashSet<>();
	static final Set<String> REGISTERED = new HashSet<>();

	static {
		for (JsonElement e : Backend.data("accounts").getAsJsonArray("students")) {
			JsonObject s = e.getAsJsonObject();
			s.addProperty("password", SecurityUtil.encodeByMD5(s.get("password").getAsString()));
			STUDENTS.put(s.get("sStudentCode").getAsString(), s);
		}
	}

	public static synchronized JsonObject byCode(String code) {
		return code == null ? null : STUDENTS.get(code);
	}

	public static synchronized JsonObject byToken(String token) {
		return token == null ? null : TOKENS.get(token);
	}

	/** The last verification code sent to a student's phone (a test reads it as the parent would). */
	public static synchronized String sms(String code) {
		return CODES.get(code);
	}

	@Override
	public boolean handle(Call call) throws Exception {
		synchronized (Accounts.class) {
			String token = call.param("utoken");
			if (token != null && !token.isEmpty() && byToken(token) == null && !call.is("(?i)/api/account/.*")) {
				call.result(4, "登录已过期，请重新登录", null); // a token this server did not give (Me checks api/account's session calls)
			} else if (call.is("(?i)/api/account/Login")) {
				JsonObject s = byCode(call.param("sUsername"));
				if (s == null || !s.get("password").getAsString().equals(call.param("sPassword"))) {
					call.result(7, "学号或密码错误", null);
					return true;
				}
				token = Long.toHexString(new Random().nextLong());
				TOKENS.put(token, s);
				JsonObject data = s.deepCopy();
				data.remove("password");
				data.addProperty("uToken", token);
				call.result(0, "登录成功", data);
			} else if (call.is("(?i)/api/account/SendPhone")) {
				JsonObject s = byCode(call.param("sUsername"));
				if (s == null || !s.get("sLoginMobile").getAsString().equals(call.param("Telphone"))) {
					call.result(7, "学号与手机号不匹配", null);
					return true;
				}
				String code = String.format("%06d", new Random().nextInt(1000000));
				CODES.put(s.get("sStudentCode").getAsString(), code);
				JsonObject data = new JsonObject();
				data.addProperty("code", code);
				call.result(0, "验证码已发送", data);
			} else if (call.is("(?i)/api/account/PutPassword")) {
				JsonObject s = byCode(call.param("sUsername"));
				if (s == null || !CODES.containsKey(call.param("sUsername"))) {
					call.result(7, "修改失败", null);
					return true;
				}
				s.addProperty("password", call.param("sPassword"));
				CODES.remove(call.param("sUsername"));
				call.result(0, "修改成功", null);
			} else if (call.is("/api/xyapp/signor")) {
				JsonObject o = new JsonObject();
				o.addProperty("status", byCode(call.param("ucode")) == null ? "0" : "1");
				o.addProperty("qiandao", CHECKINS.contains(call.param("ucode") + "/" + LocalDate.now()) ? "1" : "2");
				call.json(o);
			} else if (call.is("/api/xyapp/signgold")) {
				JsonObject s = byCode(call.param("ucode"));
				JsonObject o = new JsonObject();
				if (s != null && CHECKINS.add(call.param("ucode") + "/" + LocalDate.now())) {
					s.addProperty("gold", s.get("gold").getAsInt() + 1);
					o.addProperty("status", "1");
					o.addProperty("nowmsg", "签到成功，获得1个高豆");
				} else {
					o.addProperty("status", "0");
					o.addProperty("nowmsg", "今天已经签到过了");
				}
				o.addProperty("nextmsg", "明天签到可再得1个高豆");
				call.json(o);
			} else if (call.is("/api/xyapp/getusers")) {
				JsonObject o = new JsonObject();
				boolean known = byCode(call.param("ucode")) != null;
				o.addProperty("status", known && REGISTERED.add(call.param("ucode")) ? "1" : "0");
				o.addProperty("msg", known ? "欢迎使用" : "用户不存在");
				call.json(o);
			} else {
				return false;
			}
			return true;
		}
	}
}
