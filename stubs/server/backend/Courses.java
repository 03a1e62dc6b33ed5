/*
 * Part of the backend stand-in (see Backend): the Courses area. VIP courses (list by grade and
 * subject, eight a page; detail; sign-up), series courses (list by subject, type and keyword,
 * fifteen a page; introduction; lessons, whose live status follows the clock; sign-up; the course
 * page and the pictures the rows name), from stubs/data/courses.json and the sign-ups sent since.
 * The course detail and the VIP sign-up are asked of https://www.tutoring.example, so this class
 * also starts, once, an HTTPS server on port 443 of that host's address, with the certificate of
 * stubs/tutoring.p12 (the keystore that surefire's javax.net.ssl.trustStore names).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Courses implements Backend.Area {
	static final JsonObject DATA = Backend.data("courses");
	/** Every sign-up stored, VIP (info[...]) and series (sname, kid, ...) alike. */
	public static final List<JsonObject> SIGNUPS = new ArrayList<>();

	static {
		try {
			char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
				keys.load(in, password);
			}
			KeyManagerFactory managers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			managers.init(keys, password);
			SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE"); // not Robolectric's Conscrypt
			ssl.init(managers.getKeyManagers(), null, null);
			HttpsServer server = HttpsServer.create(
					new InetSocketAddress(InetAddress.getByName("www.tutoring.example"), 443), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(ssl));
			server.createContext("/", Backend::serve);
			server.start();
		} catch (BindException e) {
			// already served by this run
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public boolean handle(Call call) throws Exception {
		synchronized (Courses.class) {
			if (call.is("/So/Kecheng-index-grade-\\d+-subject-\\d+(-page-\\d+)?")) {
				vipList(call);
			} else if (call.is("/So/Kecheng-detail-id-\\d+")) {
				JsonObject c = find("vip", "id", call.path.replaceAll("\\D", ""));
				if (c == null) {
					call.result(0, "课程不存在", null);
					return true;
				}
				call.result(1, "", vipRow(c));
			} else if (call.is("/So/Kecheng-kechengBaoming")) {
				if (blank(call, "info[name]", "info[tel]", "info[nianji]")) {
					call.result(0, "带星号必须填写", null);
					return true;
				}
				SIGNUPS.add(signUp(call));
				call.result(1, call.param("info[name]") + "，报名成功，我们会尽快与您联系", null);
			} else if (call.is("/App/index/classes")) {
				seriesList(call);
			} else if (call.is("/App/index/class_intro") || call.is("/App/index/class_lessons")) {
				seriesDetail(call);
			} else if (call.is("/api/xyapp/kechengsign")) {
				JsonObject c = find("series", "id", call.param("kid"));
				JsonObject o = new JsonObject();
				boolean full = c != null && limit(c) > 0 && applications(c) >= limit(c);
				boolean ok = c != null && !full && !blank(call, "sname", "sphone", "sgrade");
				if (ok) {
					SIGNUPS.add(signUp(call));
				}
				o.addProperty("status", ok ? "1" : "0");
				call.json(o);
			} else if (call.is("/mobile/index/classes_detail/id/\\d+")) {
				JsonObject c = find("series", "id", call.after("id"));
				if (c == null) {
					call.status(404, "no such course");
					return true;
				}
				StringBuilder html = new StringBuilder("<html><body><h2>" + c.get("content").getAsString()
						+ "</h2><p>主讲：" + c.get("teacher_names").getAsString() + "</p>");
				for (JsonElement e : c.getAsJsonArray("intros")) {
					html.append("<h4>").append(e.getAsJsonObject().get("title").getAsString()).append("</h4><p>")
							.append(e.getAsJsonObject().get("content").getAsString()).append("</p>");
				}
				call.html(html.append("</body></html>").toString());
			} else if (call.is("/Uploads/class/\\d+\\.png")) {
				call.bytes(Files.readAllBytes(Paths.get("stubs/data/courses.png")), "image/png");
			} else {
				return false;
			}
			return true;
		}
	}

	private static void vipList(Call call) throws Exception {
		String[] n = call.path.replaceAll("\\D+", " ").trim().split(" ");
		int grade = Integer.parseInt(n[0]), subject = Integer.parseInt(n[1]);
		int page = n.length > 2 ? Integer.parseInt(n[2]) : 1;
		JsonArray rows = new JsonArray();
		for (JsonElement e : DATA.getAsJsonArray("vip")) {
			JsonObject c = e.getAsJsonObject();
			if ((grade == 0 || c.get("grade").getAsInt() == grade)
					&& (subject == 0 || c.get("subject").getAsInt() == subject)) {
				rows.add(vipRow(c));
			}
		}
		int pages = (rows.size() + 7) / 8;
		JsonObject o = new JsonObject();
		if (rows.size() == 0) {
			o.addProperty("ResultType", 0);
			o.addProperty("Message", "暂无相关课程");
		} else if (page < 1 || page > pages) {
			o.addProperty("ResultType", 2);
			o.addProperty("Message", "没有更多数据");
		} else {
			o.addProperty("ResultType", 1);
			o.addProperty("Message", "");
			o.add("Grade_list", DATA.get("grades"));
			o.add("Subject_list", DATA.get("subjects"));
			JsonArray pageRows = new JsonArray();
			for (int i = (page - 1) * 8; i < Math.min(page * 8, rows.size()); i++) {
				pageRows.add(rows.get(i));
			}
			o.add("AppendData", pageRows);
			o.addProperty("Page_count", pages);
		}
		call.json(o);
	}

	private static JsonObject vipRow(JsonObject c) {
		JsonObject r = new JsonObject();
		r.addProperty("title", c.get("title").getAsString());
		r.addProperty("grade_caption", find("grades", "id", c.get("grade").getAsString()).get("caption").getAsString());
		r.addProperty("subject_caption", find("subjects", "id", c.get("subject").getAsString()).get("caption").getAsString());
		r.addProperty("html_url", "/So/Kecheng-detail-id-" + c.get("id").getAsString());
		r.addProperty("content", c.get("content").getAsString());
		return r;
	}

	private static void seriesList(Call call) throws Exception {
		String sid = call.param("sid"), type = call.param("type"), key = call.param("key");
		int page = call.param("p") == null ? 1 : Integer.parseInt(call.param("p"));
		JsonArray rows = new JsonArray();
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : DATA.getAsJsonArray("series")) {
			JsonObject c = e.getAsJsonObject();
			if ((empty(sid) || c.get("subject_id").getAsString().equals(sid))
					&& (empty(type) || c.get("type").getAsString().equals(type))
					&& (empty(key) || c.get("content").getAsString().contains(key))) {
				found.add(c);
			}
		}
		for (int i = (page - 1) * 15; i >= 0 && i < Math.min(page * 15, found.size()); i++) {
			JsonObject r = new JsonObject();
			r.addProperty("id", found.get(i).get("id").getAsString());
			r.addProperty("content", found.get(i).get("content").getAsString());
			r.addProperty("img_url", "http://" + call.host + "/Uploads/class/" + found.get(i).get("id").getAsString() + ".png");
			rows.add(r);
		}
		JsonObject classes = new JsonObject();
		classes.add("rows", rows);
		JsonObject data = new JsonObject();
		data.add("classes", classes);
		data.add("subjects", DATA.get("seriesSubjects"));
		JsonObject o = new JsonObject();
		o.addProperty("ResultType", 1);
		o.add("data", data);
		call.json(o);
	}

	private static void seriesDetail(Call call) throws Exception {
		JsonObject c = find("series", "id", call.param("id"));
		JsonObject o = new JsonObject();
		if (c == null) {
			o.addProperty("ResultType", 0);
			o.addProperty("Message", "课程不存在");
			call.json(o);
			return;
		}
		JsonObject class1 = new JsonObject();
		for (String f : new String[] { "id", "content", "teacher_names", "live_time", "deadline", "grade_names",
				"limited_num" }) {
			class1.add(f, c.get(f));
		}
		class1.addProperty("subject_names", find("seriesSubjects", "subject_id", c.get("subject_id").getAsString())
				.get("titile").getAsString());
		JsonArray lessons = new JsonArray();
		long minutes = 0;
		LocalDateTime now = LocalDateTime.now();
		for (JsonElement e : c.getAsJsonArray("lessons")) {
			JsonObject l = e.getAsJsonObject().deepCopy();
			if (l.has("hours")) { // begins that many hours from now and lasts "minutes"
				LocalDateTime at = now.plusHours(l.remove("hours").getAsLong()).truncatedTo(ChronoUnit.MINUTES);
				l.addProperty("class_date", at.toLocalDate().toString());
				l.addProperty("class_begin_time", at.toLocalTime().toString());
				l.addProperty("class_end_time", at.plusMinutes(l.remove("minutes").getAsLong()).toLocalTime().toString());
			}
			LocalDateTime begin = LocalDateTime.parse(l.get("class_date").getAsString() + "T" + l.get("class_begin_time").getAsString());
			LocalDateTime end = begin.with(LocalTime.parse(l.get("class_end_time").getAsString()));
			end = end.isBefore(begin) ? end.plusDays(1) : end; // ends past midnight
			minutes += ChronoUnit.MINUTES.between(begin, end);
			l.addProperty("sort", String.valueOf(lessons.size() + 1));
			l.addProperty("status", now.isBefore(begin) ? "1" : now.isAfter(end) ? "3" : "2");
			lessons.add(l);
		}
		class1.addProperty("lesson_count", String.valueOf(lessons.size()));
		class1.addProperty("lesson_hour", String.valueOf(minutes / 60.0).replaceFirst("\\.0$", ""));
		class1.addProperty("application_num", String.valueOf(applications(c)));
		JsonObject data = new JsonObject();
		data.add("class1", class1);
		if (call.is("/App/index/class_intro")) {
			data.addProperty("is_buy", false); // the request names no student
			data.add("intros", c.get("intros"));
		} else {
			data.add("lessons", lessons);
			o.addProperty("Message", "");
		}
		o.addProperty("ResultType", 1);
		o.add("data", data);
		call.json(o);
	}

	/** The seed count of a series course's sign-ups plus those sent since. */
	private static int applications(JsonObject c) {
		int n = c.get("application_num").getAsInt();
		for (JsonObject u : SIGNUPS) {
			n += u.has("kid") && u.get("kid").getAsString().equals(c.get("id").getAsString()) ? 1 : 0;
		}
		return n;
	}

	private static int limit(JsonObject c) {
		return c.get("limited_num").getAsInt();
	}

	private static JsonObject signUp(Call call) {
		JsonObject o = new JsonObject();
		call.params.forEach(o::addProperty);
		return o;
	}

	private static JsonObject find(String list, String field, String value) {
		for (JsonElement e : DATA.getAsJsonArray(list)) {
			if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static boolean blank(Call call, String... names) {
		for (String n : names) {
			if (empty(call.param(n))) {
				return true;
			}
		}
		return false;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
