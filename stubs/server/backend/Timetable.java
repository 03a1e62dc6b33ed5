/*
 * Part of the backend stand-in (see Backend): the timetable's requests. GetStudentLesson lists the
 * signed student's lessons from stubs/data/timetable.json, dated around the current time;
 * PutStudentLeave marks an upcoming lesson as taken leave of, which later lists show. Any host.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashSet;
import java.util.Set;

public class Timetable implements Backend.Area {
	static final JsonObject STUDENTS = Backend.data("timetable").getAsJsonObject("students");
	/** "code/lesson ID" of each leave taken. */
	static final Set<String> LEAVES = new HashSet<>();
	static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	static final String[] STATUS = { "未开课", "未考勤", "已上课", "缺勤" };

	@Override
	public boolean handle(Call call) throws Exception {
		synchronized (Timetable.class) {
			if (call.is("(?i)/api/StudentLessonHeLu/GetStudentLesson")) {
				JsonObject s = call.student();
				if (s == null) {
					call.result(4, "请重新登录", null);
					return true;
				}
				JsonArray lessons = new JsonArray();
				for (JsonElement e : lessons(s)) {
					lessons.add(lesson(s, e.getAsJsonObject(), LocalDateTime.now()));
				}
				call.result(0, "", lessons);
			} else if (call.is("(?i)/api/StudentLessonHeLu/PutStudentLeave")) {
				JsonObject s = call.student();
				if (s == null) {
					call.result(4, "请重新登录", null);
					return true;
				}
				LocalDateTime now = LocalDateTime.now();
				for (JsonElement e : lessons(s)) {
					JsonObject lesson = lesson(s, e.getAsJsonObject(), now);
					if (lesson.get("ID").getAsString().equals(call.param("id"))) {
						if (lesson.get("nStatus").getAsInt() != 0
								|| LocalDateTime.parse(lesson.get("dtDateReal").getAsString()).isBefore(now.plusHours(24))) {
							call.result(1, "这节课不可请假", null);
						} else {
							LEAVES.add(s.get("sStudentCode").getAsString() + "/" + call.param("id"));
							call.result(0, "请假成功", null);
						}
						return true;
					}
				}
				call.result(1, "没有这节课", null);
			} else {
				return false;
			}
			return true;
		}
	}

	static JsonArray lessons(JsonObject student) {
		JsonArray a = STUDENTS.getAsJsonArray(student.get("sStudentCode").getAsString());
		return a == null ? new JsonArray() : a;
	}

	/** A seed lesson as the app reads it, dated around now. */
	static JsonObject lesson(JsonObject student, JsonObject seed, LocalDateTime now) {
		LocalDateTime begin;
		if (seed.has("hours")) {
			begin = now.truncatedTo(ChronoUnit.MINUTES).plusHours(seed.get("hours").getAsInt());
		} else {
			YearMonth month = YearMonth.from(now).plusMonths(seed.get("month").getAsInt());
			begin = month.atDay(Math.min(seed.get("day").getAsInt(), month.lengthOfMonth()))
					.atTime(LocalTime.parse(seed.get("time").getAsString()));
		}
		int status = begin.isAfter(now) ? 0 : seed.get("past").getAsInt();
		if (LEAVES.contains(student.get("sStudentCode").getAsString() + "/" + seed.get("ID").getAsString())) {
			status = 3;
		}
		JsonObject o = new JsonObject();
		o.add("ID", seed.get("ID"));
		o.addProperty("dtDateReal", FORMAT.format(begin));
		o.addProperty("dtLessonBeginReal", FORMAT.format(begin));
		o.addProperty("dtLessonEndReal", FORMAT.format(begin.plusMinutes(seed.get("minutes").getAsInt())));
		o.addProperty("sLessonDate", begin.toLocalDate().toString());
		o.add("sTeacherName", seed.get("sTeacherName"));
		o.add("sXuekeName", seed.get("sXuekeName"));
		o.add("sDeptName", student.get("sSchool"));
		o.addProperty("nStatus", status);
		o.addProperty("sStatus", STATUS[status]);
		return o;
	}
}
