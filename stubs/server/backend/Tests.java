/*
 * Part of the backend stand-in (see Backend): the Tests area's requests. Tests ("测辅") are the
 * item banks of a student's lessons, programmes ("辅导方案") the coaching plans of the courses, and
 * the wrong-answer book the questions a student got wrong in a lesson; all from stubs/data/tests.json.
 * The item-bank and programme images are the one placeholder picture stubs/data/tests.png, served
 * at each path that the data names; a programme's page is made from its data.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class Tests implements Backend.Area {
	static final JsonObject DATA = Backend.data("tests");
	/** The programmes; a comment on one (prcoments) changes later getprogram replies. */
	static final JsonArray PROGRAMS = DATA.getAsJsonArray("programs");

	@Override
	public boolean handle(Call call) throws Exception {
		synchronized (Tests.class) {
			if (call.host.equals("vip.tutoring.example") && call.is("/api/xyapp/getlesson")) {
				getLesson(call);
			} else if (call.host.equals("vip.tutoring.example") && call.is("/api/xyapp/getprogram")) {
				getProgram(call);
			} else if (call.host.equals("vip.eduservice.example") && call.is("/vip/vip_api/getErrorQuestion/scode/.*")) {
				getErrorQuestion(call);
			} else if (call.host.matches("vip\\.(tutoring|school)\\.example") && call.is("/itembank/.*")
					&& DATA.getAsJsonArray("lessons").toString().contains('"' + call.path + '"')) {
				call.bytes(Files.readAllBytes(Paths.get("stubs/data/tests.png")), "image/png");
			} else if (call.host.equals("web.school.example") && call.is("/program/.*")) {
				return program(call);
			} else {
				return false;
			}
			return true;
		}
	}

	/** The student's tests: lessons that have an item bank, of one subject if skechengname is given. */
	private void getLesson(Call call) throws Exception {
		String code = call.param("ucode");
		String subject = call.param("skechengname");
		JsonObject reply = new JsonObject();
		JsonArray lessons = new JsonArray();
		Map<String, JsonObject> subjects = new LinkedHashMap<>();
		for (JsonElement e : DATA.getAsJsonArray("lessons")) {
			JsonObject l = e.getAsJsonObject();
			JsonArray images = l.getAsJsonArray("itembank");
			if (!l.get("sstudentcode").getAsString().equals(code) || images.size() == 0) {
				continue;
			}
			String name = l.get("skechengname").getAsString();
			JsonObject s = new JsonObject();
			s.addProperty("skechengname", name);
			subjects.put(name, s);
			if (subject != null && !subject.equals(name)) {
				continue;
			}
			JsonObject lesson = l.deepCopy();
			JsonArray bank = new JsonArray();
			for (JsonElement image : images) {
				JsonObject item = new JsonObject();
				item.addProperty("url", image.getAsString());
				item.addProperty("url_show", image.getAsString());
				item.addProperty("is_exist", "1");
				item.addProperty("filetype", "png");
				bank.add(item);
			}
			lesson.add("itembank", bank);
			lesson.addProperty("_rownum", String.valueOf(lessons.size() + 1));
			lesson.addProperty("sstudentname", Accounts.byCode(code).get("sStudentName").getAsString());
			lesson.addProperty("itembank_url", images.get(0).getAsString());
			lesson.addProperty("itembank_count", String.valueOf(images.size()));
			lesson.addProperty("is_overdue", "0");
			lessons.add(lesson);
		}
		if (subjects.isEmpty()) {
			reply.addProperty("status", "0");
			reply.addProperty("msg", Accounts.byCode(code) == null ? "学员不存在" : "暂无测辅记录");
		} else {
			reply.addProperty("status", "1");
			reply.add("kechenglist", new Gson().toJsonTree(subjects.values()));
			reply.add("lessonlist", lessons);
		}
		call.json(reply);
	}

	/** The student's programmes, of one course if kecheng_name is given, and all their course names. */
	private void getProgram(Call call) throws Exception {
		String code = call.param("ucode");
		String course = call.param("kecheng_name");
		JsonObject reply = new JsonObject();
		JsonArray programs = new JsonArray();
		Map<String, JsonObject> names = new LinkedHashMap<>();
		for (JsonElement e : PROGRAMS) {
			JsonObject p = e.getAsJsonObject();
			if (!p.get("student_code").getAsString().equals(code)) {
				continue;
			}
			String name = p.get("kecheng_name").getAsString();
			JsonObject n = new JsonObject();
			n.addProperty("kecheng_name", name);
			names.put(name, n);
			if (course == null || course.equals(name)) {
				JsonObject program = p.deepCopy();
				JsonObject rated = Lessons.find(Lessons.PR_COMMENTS, code, "pid", p.get("id").getAsString());
				if (rated != null) { // rated through DianPingActivity (sign 0)
					program.addProperty("prcoments", rated.get("teaching_com").getAsString());
				}
				program.addProperty("student_name", Accounts.byCode(code).get("sStudentName").getAsString());
				programs.add(program);
			}
		}
		if (names.isEmpty()) {
			reply.addProperty("status", "0");
			reply.addProperty("msg", Accounts.byCode(code) == null ? "学员不存在" : "暂无辅导方案");
		} else {
			reply.addProperty("status", "1");
			reply.add("programlist", programs);
			reply.add("programname", new Gson().toJsonTree(names.values()));
		}
		call.json(reply);
	}

	/**
	 * The student's wrong answers: /id/ keeps one lesson's questions, /kcode/ keeps one course's
	 * lessons in lessonList (the app itself picks that course's questions). The course list is
	 * always whole.
	 */
	private void getErrorQuestion(Call call) throws Exception {
		String code = call.after("scode");
		String id = call.after("id");
		String kcode = call.after("kcode");
		Map<String, JsonObject> courses = new LinkedHashMap<>();
		Map<String, JsonObject> lessons = new LinkedHashMap<>();
		Map<String, JsonObject> byId = new LinkedHashMap<>();
		for (JsonElement e : DATA.getAsJsonArray("lessons")) {
			byId.put(e.getAsJsonObject().get("heluid").getAsString(), e.getAsJsonObject());
		}
		JsonArray questions = new JsonArray();
		for (JsonElement e : DATA.getAsJsonArray("questions")) {
			JsonObject q = e.getAsJsonObject();
			JsonObject l = byId.get(q.get("helu_id").getAsString());
			if (!l.get("sstudentcode").getAsString().equals(code)) {
				continue;
			}
			JsonObject course = new JsonObject();
			course.addProperty("skechengcode", l.get("skechengcode").getAsString());
			course.addProperty("skechengname", l.get("skechengname").getAsString());
			courses.put(l.get("skechengcode").getAsString(), course);
			if (kcode == null || kcode.equals(l.get("skechengcode").getAsString())) {
				JsonObject lesson = new JsonObject();
				lesson.addProperty("id", l.get("heluid").getAsString());
				for (String f : new String[] { "dtdatereal", "dtlessonbeginreal", "dtlessonendreal" }) {
					lesson.add(f, l.get(f));
				}
				lessons.put(l.get("heluid").getAsString(), lesson);
			}
			if (id != null && !id.equals(l.get("heluid").getAsString())) {
				continue;
			}
			JsonObject question = new JsonObject();
			for (String f : new String[] { "id", "helu_id", "question_id", "lesson_topic" }) {
				question.add(f, q.get(f));
			}
			question.addProperty("student_code", code);
			for (String f : new String[] { "skechengcode", "skechengname", "dtdatereal", "dtlessonbeginreal", "dtlessonendreal" }) {
				question.add(f, l.get(f));
			}
			JsonObject desc = new JsonObject();
			for (String f : new String[] { "content", "answer_content", "analysis" }) {
				desc.add(f, q.get(f));
			}
			JsonArray options = new JsonArray();
			for (JsonElement o : q.getAsJsonArray("options")) {
				JsonObject option = new JsonObject();
				option.add("content", o);
				options.add(option);
			}
			desc.add("question_option", options);
			question.add("question_desc", desc);
			questions.add(question);
		}
		JsonObject reply = new JsonObject();
		reply.add("kechengList", new Gson().toJsonTree(courses.values()));
		reply.add("lessonList", new Gson().toJsonTree(lessons.values()));
		reply.add("errorQuestion", questions);
		reply.addProperty("current_id", id == null ? "" : id);
		reply.addProperty("current_kcode", kcode == null ? "" : kcode);
		call.json(reply);
	}

	/** A programme's page (program_html) or one of its images (a part of program_url). */
	private boolean program(Call call) throws Exception {
		for (JsonElement e : PROGRAMS) {
			JsonObject p = e.getAsJsonObject();
			if (call.path.equals(p.get("program_html").getAsString())) {
				call.html("<html><head><meta charset=\"utf-8\"></head><body><h3>" + p.get("kecheng_name").getAsString()
						+ " 辅导方案</h3><p>" + Accounts.byCode(p.get("student_code").getAsString()).get("sStudentName").getAsString()
						+ "</p><p>" + p.get("plan").getAsString() + "</p></body></html>");
				return true;
			}
			for (String part : p.get("program_url").getAsString().split("\\|")) {
				if (call.path.equals(part)) {
					call.bytes(Files.readAllBytes(Paths.get("stubs/data/tests.png")), "image/png");
					return true;
				}
			}
		}
		return false;
	}
}
