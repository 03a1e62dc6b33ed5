/*
 * Part of the backend stand-in (see Backend): the Exams area's requests. Competitions for the
 * student's grade (list, apply, exam sites, sign-up, sign-up info, cancel), school wishes (city
 * areas, schools of an area and level, the three wishes) and the student's beans. Seed data:
 * stubs/data/exams.json; sign-ups, applications and chosen schools are kept in memory.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Exams implements Backend.Area {
	public static final JsonObject DATA = Backend.data("exams");
	static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	/** Sign-ups by "code/examId". */
	static final Map<String, JsonObject> SIGNUPS = new HashMap<>();
	/** Apply contents by "code/examId". */
	static final Map<String, String> APPLIES = new HashMap<>();
	/** Chosen school ids ("12,7") by "code/wish level". */
	static final Map<String, String> WISHES = new HashMap<>();

	@Override
	public boolean handle(Call call) throws Exception {
		synchronized (Exams.class) {
			JsonObject s = Accounts.byCode(call.param("stuCode"));
			JsonObject exam = exam(call.param("examId"));
			String key = call.param("stuCode") + "/" + call.param("examId");
			if (call.is("/vipApi/exam-normal") || call.is("/vipApi/exam-applyExams")) {
				if (s == null) {
					call.result(7, "学员不存在", null);
					return true;
				}
				JsonArray list = new JsonArray();
				for (JsonObject e : exams(s)) {
					if (call.is("/vipApi/exam-applyExams") || open(e)) {
						JsonObject o = e.deepCopy();
						o.remove("positions");
						o.addProperty("signuped", String.valueOf(SIGNUPS.containsKey(
								s.get("sStudentCode").getAsString() + "/" + e.get("examId").getAsString())));
						list.add(o);
					}
				}
				call.result(0, "", list);
			} else if (call.is("/vipApi/exam-apply")) {
				if (s == null || !exams(s).contains(exam)) {
					call.result(7, "没有这场考试", null);
				} else if (SIGNUPS.containsKey(key)) {
					call.result(7, "已经报名成功", null);
				} else if (APPLIES.containsKey(key)) {
					call.result(7, "已经提交过申请", null);
				} else {
					APPLIES.put(key, call.param("applyContents"));
					call.result(0, "申请已提交", null);
				}
			} else if (call.is("/vipApi/exam-positions/[^/]+")) {
				JsonObject e = exam(call.after("exam-positions"));
				if (e == null) {
					call.result(7, "没有这场考试", null);
				} else {
					call.result(0, "", e.get("positions"));
				}
			} else if (call.is("/vipApi/exam-signupInfo")) {
				JsonObject signup = SIGNUPS.get(key);
				call.result(signup == null ? 7 : 0, signup == null ? "尚未报名" : "", signup);
			} else if (call.is("/vipApi/exam-signup")) {
				JsonObject pos = null;
				for (JsonElement p : exam == null ? new JsonArray() : exam.getAsJsonArray("positions")) {
					if (p.getAsJsonObject().get("posCode").getAsString().equals(call.param("posCode"))) {
						pos = p.getAsJsonObject();
					}
				}
				if (s == null || !exams(s).contains(exam) || pos == null) {
					call.result(7, "报名信息有误", null);
				} else if (!open(exam)) {
					call.result(7, "报名已截止", null);
				} else if (SIGNUPS.containsKey(key)) {
					call.result(7, "已经报名成功", null);
				} else {
					int seat = 0;
					for (JsonObject o : SIGNUPS.values()) {
						seat += o.get("examId").equals(exam.get("examId")) ? 1 : 0;
					}
					JsonObject o = pos.deepCopy();
					o.add("examId", exam.get("examId"));
					o.add("examCaption", exam.get("examCaption"));
					o.add("stuCode", s.get("sStudentCode"));
					o.add("stuUName", s.get("sStudentCode"));
					o.add("stuName", s.get("sStudentName"));
					o.add("stuMobile", s.get("sLoginMobile"));
					o.addProperty("examCode", String.format("%s%04d", exam.get("examId").getAsString(), seat + 1));
					o.addProperty("roomNum", String.valueOf(seat / 30 + 1));
					o.addProperty("seatNum", String.valueOf(seat % 30 + 1));
					o.addProperty("signupTime", LocalDateTime.now().format(MINUTE));
					o.addProperty("signupIp", call.param("remoteAddr"));
					o.addProperty("signupChannel", call.param("channelName"));
					SIGNUPS.put(key, o);
					call.result(0, "报名成功", null);
				}
			} else if (call.is("/vipApi/exam-cancel")) {
				boolean had = SIGNUPS.remove(key) != null;
				call.result(had ? 0 : 7, had ? "已取消报名" : "尚未报名", null);
			} else if (call.is("/vipApi/school-area") && call.host.equals("wapi.vip-tutoring.example")) {
				call.result(0, "", DATA.get("areas"));
			} else if (call.is("/vipApi/school")) {
				JsonArray list = new JsonArray();
				for (JsonElement e : DATA.getAsJsonArray("schools")) {
					JsonObject o = e.getAsJsonObject();
					if (o.get("area").getAsString().equals(call.param("area"))
							&& o.get("level").getAsString().equals(call.param("school"))) {
						list.add(o);
					}
				}
				JsonObject area = new JsonObject();
				area.add("schoolList", list);
				call.result(0, "", area);
			} else if (call.is("/vipApi/student-wish/[^/]+")) {
				wish(call, call.after("student-wish"));
			} else if (call.is("/api/xyapp/goldnum")) {
				s = Accounts.byCode(call.param("ucode"));
				JsonObject o = new JsonObject();
				o.addProperty("status", s == null ? "0" : "1");
				JsonArray gold = new JsonArray();
				if (s != null) {
					JsonObject g = new JsonObject();
					g.addProperty("gs_gold", s.get("gold").getAsString());
					gold.add(g);
				}
				o.add("goldnum", gold);
				o.addProperty("msg", s == null ? "用户不存在" : "");
				call.json(o);
			} else {
				return false;
			}
			return true;
		}
	}

	/** GET: the three wishes with their chosen schools; POST: stores the schools of wish wish_level. */
	private static void wish(Call call, String code) throws Exception {
		JsonArray wishes = DATA.getAsJsonArray("wishes");
		if (Accounts.byCode(code) == null) {
			call.result(7, "学员不存在", null);
			return;
		}
		if (call.method.equals("POST")) {
			int level = Integer.parseInt(call.param("wish_level"));
			String[] ids = call.param("schools").split(",");
			if (level < 1 || level > wishes.size()) {
				call.result(7, "没有这个志愿", null);
				return;
			}
			int max = wishes.get(level - 1).getAsJsonObject().get("maxCount").getAsInt();
			if (ids.length > max) {
				call.result(7, "最多选择" + max + "所学校", null);
				return;
			}
			for (String id : ids) {
				if (school(id) == null) {
					call.result(7, "没有这所学校", null);
					return;
				}
			}
			WISHES.put(code + "/" + level, call.param("schools"));
			call.result(0, "志愿已保存", null);
			return;
		}
		JsonObject stuWishes = new JsonObject();
		for (int i = 1; i <= wishes.size(); i++) {
			JsonObject w = wishes.get(i - 1).getAsJsonObject().deepCopy();
			JsonArray schools = new JsonArray();
			String chosen = WISHES.get(code + "/" + i);
			for (String id : chosen == null ? new String[0] : chosen.split(",")) {
				schools.add(school(id).get("schoolName"));
			}
			w.add("schools", schools);
			stuWishes.add("wish_" + i, w);
		}
		JsonObject data = new JsonObject();
		data.add("stuWishes", stuWishes);
		JsonObject o = new JsonObject();
		o.addProperty("ResultType", 0);
		o.addProperty("Message", "");
		o.add("AppendData", data);
		call.json(o);
	}

	/** The competitions whose grades hold the student's grade. */
	private static List<JsonObject> exams(JsonObject s) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : DATA.getAsJsonArray("exams")) {
			for (JsonElement g : e.getAsJsonObject().getAsJsonArray("examGrades")) {
				if (g.getAsJsonObject().get("gradeYear").getAsInt() == s.get("CurrentGrade").getAsInt()) {
					list.add(e.getAsJsonObject());
				}
			}
		}
		return list;
	}

	private static JsonObject exam(String id) {
		for (JsonElement e : DATA.getAsJsonArray("exams")) {
			if (e.getAsJsonObject().get("examId").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject school(String id) {
		for (JsonElement e : DATA.getAsJsonArray("schools")) {
			if (e.getAsJsonObject().get("schoolId").getAsString().equals(id.trim())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Sign-up closes at signupStopAt. */
	private static boolean open(JsonObject e) {
		return LocalDateTime.parse(e.get("signupStopAt").getAsString(), MINUTE).isAfter(LocalDateTime.now());
	}
}
