/*
 * Part of the backend stand-in (see Backend): the Me area's requests. A student's fees and
 * 学籍/户籍 come from the student's record (Accounts), which UpdateXueJi changes; the area list,
 * each student's teachers and the teachers' details come from stubs/data/me.json, and a
 * teacher's photo is stubs/data/teacher.png.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;

public class Me implements Backend.Area {
	static final JsonObject DATA = Backend.data("me");

	@Override
	public boolean handle(Call call) throws Exception {
		if (at(call, "wapi.school.example", "/vipApi/school-area")) {
			JsonArray areas = new JsonArray();
			for (JsonElement name : DATA.getAsJsonArray("areas")) {
				JsonObject area = new JsonObject();
				area.add("cName", name);
				areas.add(area);
			}
			call.result(0, "", areas);
		} else if (at(call, "api.school.example", "(?i)/api/account/GetStudentFee")) {
			JsonObject s = call.student();
			if (s == null) {
				return expired(call);
			}
			JsonObject fee = new JsonObject();
			for (String name : new String[] { "nHoursReg", "nHoursRegHas", "nRemainHours" }) {
				fee.add(name, s.get(name));
			}
			JsonArray list = new JsonArray();
			list.add(fee);
			call.result(0, "", list);
		} else if (at(call, "vipapi.school.example", "(?i)/api/account/UpdateXueJi")) {
			JsonObject s = call.student();
			if (s == null) {
				return expired(call);
			}
			synchronized (Accounts.class) {
				for (String name : new String[] { "XueJiCode", "HuJi", "XueJi" }) {
					s.addProperty(name, call.param(name));
				}
			}
			call.result(0, "修改成功", null);
		} else if (at(call, "vipapi.school.example", "(?i)/api/StudentLessonHeLu/GetMyTeacherClassAdvisers")) {
			JsonObject s = call.student();
			if (s == null) {
				return expired(call);
			}
			JsonElement teachers = DATA.getAsJsonObject("teachers").get(s.get("sStudentCode").getAsString());
			call.result(0, "", teachers == null ? new JsonArray() : teachers);
		} else if (at(call, "vip.vip-tutoring.example", "/Vip/VipInfo/teacherInfo/code/[^/]+")) {
			JsonElement info = DATA.getAsJsonObject("teacherInfo").get(call.after("code"));
			JsonObject o = new JsonObject();
			o.addProperty("status", info == null ? 0 : 1);
			o.add("data", info);
			call.json(o);
		} else if (at(call, "vip.vip-tutoring.example", "/Vip/Uploads/teacher/\\w+(\\.png)?")
				&& DATA.getAsJsonObject("teacherInfo").has(call.path.replaceAll(".*/|\\.png$", ""))) {
			call.bytes(Files.readAllBytes(Paths.get("stubs/data/teacher.png")), "image/png");
		} else {
			return false;
		}
		return true;
	}

	private static boolean at(Call call, String host, String path) {
		return call.host.equalsIgnoreCase(host) && call.is(path);
	}

	private static boolean expired(Call call) throws Exception {
		call.result(4, "登录已过期，请重新登录", null);
		return true;
	}
}
