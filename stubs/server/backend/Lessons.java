/*
 * Part of the backend stand-in (see Backend): the lessons area. A student's courses and the records
 * of their lessons (GetStudentLessonTeacher, GetStudentLessonComment), a lesson's report with its
 * handouts (getLessonHeluInfo, the handout pictures, the web report page), and the ratings of
 * lessons and tutoring programmes (xyapp/slComments, commentsList, xyapp/prComments,
 * getcommentslist). Seed data: stubs/data/lessons.json. Any host.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import javax.imageio.ImageIO;

public class Lessons implements Backend.Area {
	static final JsonObject DATA = Backend.data("lessons");
	static final JsonObject COURSES = DATA.getAsJsonObject("courses");
	/** Lesson ratings (slComments) and programme ratings (prComments), in the order given. */
	static final JsonArray COMMENTS = DATA.getAsJsonArray("comments"), PR_COMMENTS = DATA.getAsJsonArray("prcomments");
	static final String[] RATING_FIELDS = { "whole", "teaching", "service", "teaching_com", "service_com",
			"comments", "kechengname" };

	@Override
	public boolean handle(Call call) throws Exception {
		synchronized (Lessons.class) {
			if (call.is("(?i)/api/StudentLessonHeLu/GetStudentLessonTeacher")) {
				if (call.student() == null) {
					call.result(4, "请重新登录", null);
					return true;
				}
				JsonArray plans = new JsonArray();
				for (JsonElement e : courses(call.student().get("sStudentCode").getAsString())) {
					JsonObject c = e.getAsJsonObject(), plan = new JsonObject();
					int done = c.getAsJsonArray("lessons").size();
					plan.addProperty("id", c.get("sKeChengCode").getAsString().substring(1));
					plan.add("sStudentCode", call.student().get("sStudentCode"));
					for (String f : new String[] { "sKeChengCode", "sTeacherCode", "sTeacherName", "sXueKeName", "sPhone" }) {
						plan.add(f, c.get(f));
					}
					plan.addProperty("sHasLesson", done + "/" + (c.get("total").getAsInt() - done)); // taken/left
					plans.add(plan);
				}
				call.result(0, "", plans);
			} else if (call.is("(?i)/api/StudentLessonHeLu/GetStudentLessonComment")) {
				if (call.student() == null) {
					call.result(4, "请重新登录", null);
					return true;
				}
				String code = call.student().get("sStudentCode").getAsString();
				for (JsonElement e : courses(code)) {
					JsonObject c = e.getAsJsonObject();
					if (c.get("sKeChengCode").getAsString().equals(call.param("sKeChengCode"))
							&& c.get("sTeacherCode").getAsString().equals(call.param("sTeacherCode"))) {
						JsonArray records = new JsonArray();
						for (JsonElement l : c.getAsJsonArray("lessons")) {
							records.add(record(code, c, l.getAsJsonObject(), call.host));
						}
						call.result(0, "", records);
						return true;
					}
				}
				call.result(1, "没有这门课程", null);
			} else if (call.is("/Vip/VipApi/getLessonHeluInfo/id/\\d+")) {
				JsonObject[] found = lesson(call.after("id"));
				JsonObject reply = new JsonObject();
				if (found == null || found[1].get("report").getAsString().equals("none")) {
					reply.addProperty("heluInfo", "");
				} else {
					JsonObject info = new JsonObject(), l = found[1];
					info.add("id", l.get("ID"));
					info.add("kecheng_code", found[0].get("sKeChengCode"));
					info.add("lesson_topic", l.get("topic"));
					info.add("comment", l.get("comment"));
					info.addProperty("lesson_date", date(l).substring(0, 10));
					JsonArray handouts = new JsonArray();
					String[] types = l.get("report").getAsString().equals("docx") ? new String[] { "docx" }
							: new String[] { "png", "png", "docx" };
					for (int i = 0; i < types.length; i++) {
						JsonObject h = new JsonObject();
						h.addProperty("url", "/Uploads/handouts/" + l.get("ID") + "-" + (i + 1) + "." + types[i]);
						h.addProperty("url_show", h.get("url").getAsString());
						h.addProperty("is_exist", 1);
						h.addProperty("filetype", types[i]);
						handouts.add(h);
					}
					info.addProperty("handouts_count", handouts.size());
					info.add("handouts", handouts);
					reply.add("heluInfo", info);
				}
				call.json(reply);
			} else if (call.is("/Uploads/handouts/\\d+-\\d+\\.png")) {
				// a handout page: a plain picture, one colour per page
				BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
				java.awt.Graphics g = image.getGraphics();
				g.setColor(call.path.contains("-1.") ? new Color(0x1E88E5) : new Color(0x43A047));
				g.fillRect(0, 0, 160, 120);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(image, "png", out);
				call.bytes(out.toByteArray(), "image/png");
			} else if (call.is("/Vip/report/\\d+")) {
				JsonObject[] found = lesson(call.after("report"));
				if (found == null) {
					call.status(404, "no such report");
					return true;
				}
				call.html("<html><body><h3>课节报告：" + found[1].get("topic").getAsString() + "</h3><p>"
						+ found[0].get("sXueKeName").getAsString() + " " + found[0].get("sTeacherName").getAsString()
						+ " " + date(found[1]).substring(0, 10) + "</p><p>" + found[1].get("comment").getAsString()
						+ "</p></body></html>");
			} else if (call.is("/api/xyapp/(slComments|prComments)")) {
				boolean lesson = call.path.endsWith("slComments");
				String ucode = call.param("ucode"), key = lesson ? "kid" : "pid";
				JsonObject reply = new JsonObject();
				String error = Accounts.byCode(ucode) == null ? "用户不存在"
						: lesson && lesson(courses(ucode), call.param("kid")) == null ? "没有这节课"
						: blank(call.param(key)) || blank(call.param("teaching_com")) || blank(call.param("service_com")) ? "信息不完整"
						: find(lesson ? COMMENTS : PR_COMMENTS, ucode, key, call.param(key)) != null ? "已经评价过了" : null;
				if (error != null) {
					reply.addProperty("status", "0");
					reply.addProperty("msg", error);
				} else {
					JsonObject c = new JsonObject();
					c.addProperty("ucode", ucode);
					c.addProperty(key, call.param(key));
					for (String f : RATING_FIELDS) {
						c.addProperty(f, call.param(f) == null ? "" : call.param(f));
					}
					c.addProperty("kcode", String.valueOf(call.param("kcode")));
					c.addProperty("create_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
					(lesson ? COMMENTS : PR_COMMENTS).add(c);
					reply.addProperty("status", "1");
					reply.addProperty("data", "感谢您的评价，我们会继续努力");
				}
				call.json(reply);
			} else if (call.is("(?i)/api/xyapp/(get)?commentsList")) {
				boolean lesson = call.path.endsWith("commentsList");
				JsonObject reply = new JsonObject();
				if (Accounts.byCode(call.param("ucode")) == null) {
					reply.addProperty("status", "0");
					reply.addProperty("msg", "用户不存在");
				} else {
					JsonArray list = new JsonArray();
					JsonArray all = lesson ? COMMENTS : PR_COMMENTS;
					for (int i = 0; i < all.size(); i++) {
						JsonObject c = all.get(i).getAsJsonObject().deepCopy();
						if (c.get("ucode").getAsString().equals(call.param("ucode")) && (lesson
								|| c.get("pid").getAsString().equals(call.param("pid")) && c.get("kcode").getAsString().equals(call.param("kcode")))) {
							c.addProperty("id", String.valueOf(i + 1));
							if (lesson) {
								c.addProperty("kechengtime", date(lesson(c.get("kid").getAsString())[1]).substring(0, 10));
							}
							list.add(c);
						}
					}
					reply.addProperty("status", "1");
					reply.add("selview", list);
				}
				call.json(reply);
			} else {
				return false;
			}
			return true;
		}
	}

	static JsonArray courses(String student) {
		JsonArray a = COURSES.getAsJsonArray(student);
		return a == null ? new JsonArray() : a;
	}

	/** The course and the record of the lesson with this ID, or null. */
	static JsonObject[] lesson(String id) {
		for (String student : COURSES.keySet()) {
			JsonObject[] found = lesson(courses(student), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static JsonObject[] lesson(JsonArray courses, String id) {
		for (JsonElement c : courses) {
			for (JsonElement l : c.getAsJsonObject().getAsJsonArray("lessons")) {
				if (l.getAsJsonObject().get("ID").getAsString().equals(id)) {
					return new JsonObject[] { c.getAsJsonObject(), l.getAsJsonObject() };
				}
			}
		}
		return null;
	}

	static JsonObject find(JsonArray comments, String ucode, String key, String value) {
		for (JsonElement e : comments) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("ucode").getAsString().equals(ucode) && c.get(key).getAsString().equals(value)) {
				return c;
			}
		}
		return null;
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** The lesson's date, daysAgo days before today at 10:00. */
	static String date(JsonObject lesson) {
		return LocalDateTime.now().truncatedTo(ChronoUnit.DAYS).withHour(10).minusDays(lesson.get("daysAgo").getAsInt())
				.format(Timetable.FORMAT);
	}

	static JsonObject record(String student, JsonObject course, JsonObject l, String host) {
		JsonObject r = new JsonObject();
		r.add("ID", l.get("ID"));
		r.addProperty("dtDateReal", date(l));
		r.addProperty("nStatus", 2);
		r.addProperty("sStatus", "已上课");
		r.add("lesson_topic", l.get("topic"));
		r.add("comment", l.get("comment"));
		r.add("comment_Teacher", l.get("comment"));
		r.addProperty("sStudentCode", student);
		r.add("TeacherName", course.get("sTeacherName"));
		r.add("ClassAdviserName", course.get("ClassAdviserName"));
		r.add("sXueKeName", course.get("sXueKeName"));
		r.addProperty("HasUploadHandout", !l.get("report").getAsString().equals("none"));
		r.add("kechengheluid", l.get("ID"));
		if (l.get("report").getAsString().equals("web")) {
			r.addProperty("lesson_report_url_wx", "http://" + host + "/Vip/report/" + l.get("ID"));
		}
		return r;
	}
}
