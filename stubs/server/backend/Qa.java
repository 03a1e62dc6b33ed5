/*
 * Part of the backend stand-in (see Backend): questions and their answers (Myask), the parent
 * circle's topics and replies (VipCircle). Seed data: stubs/data/qa.json; what the app posts is
 * kept for later replies.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class Qa implements Backend.Area {
	static final JsonObject DATA = Backend.data("qa");
	static final int QUESTION_PAGE = 20;
	static final int CIRCLE_PAGE = 10;

	@Override
	public boolean handle(Call call) throws Exception {
		synchronized (Qa.class) {
			if (call.is("/api/Myask/ask_question")) {
				if (blank(call.param("title"))) {
					call.json(reply(0, "问题内容不能为空"));
					return true;
				}
				add("questions", call, "title", "uid", "uname", "grade").addProperty("visit_num", "0");
				call.json(reply(1, "提问成功"));
			} else if (call.is("/api/Myask/asklist(/p/\\d+)?")) {
				call.json(page(newest("questions", q -> true), QUESTION_PAGE, call, null));
			} else if (call.is("/api/Myask/Myasklist/uid/[^/]+(/p/\\d+)?")) {
				String uid = call.after("uid");
				call.json(page(newest("questions", q -> uid.equals(str(q, "uid"))), QUESTION_PAGE, call, null));
			} else if (call.is("/api/Myask/get_reply")) {
				JsonObject o = reply(1, null);
				o.add("data", list("answers", a -> a.get("askid").getAsString().equals(call.param("askid"))));
				call.json(o);
			} else if (call.is("/api/VipCircle/Circlelist(/p/\\d+)?")) {
				String keyword = call.method.equals("POST") ? call.param("keyword") : null;
				JsonArray topics = newest("circles", c -> keyword == null || str(c, "title").contains(keyword)
						|| str(c, "intro").contains(keyword));
				if (keyword != null || call.after("p") == null) {
					JsonObject o = reply(topics.size() > 0 ? 1 : 0, null);
					o.addProperty("count", topics.size());
					o.add("data", topics);
					call.json(o);
				} else {
					call.json(page(topics, CIRCLE_PAGE, call, topics.size()));
				}
			} else if (call.is("/api/VipCircle/get_CircleReply")) {
				JsonObject o = reply(1, null);
				o.add("data", list("replies", r -> r.get("circle_id").getAsString().equals(call.param("cid"))));
				call.json(o);
			} else if (call.is("/api/VipCircle/vipCircleReply")) {
				boolean ok = !blank(call.param("content"))
						&& list("circles", c -> c.get("id").getAsString().equals(call.param("cid"))).size() > 0;
				if (ok) {
					add("replies", call, "content", "uid", "uname").addProperty("circle_id", call.param("cid"));
				}
				call.json(reply(ok ? 1 : 0, null));
			} else if (call.is("/api/VipCircle/addCircle")) {
				boolean ok = !blank(call.param("title")) && !blank(call.param("intro"));
				if (ok) {
					JsonObject c = add("circles", call, "title", "intro", "uid", "uname");
					c.addProperty("reading_num", "0");
					c.addProperty("is_top", "0");
					c.addProperty("is_recommend", "0");
				}
				call.json(reply(ok ? 1 : 0, null));
			} else {
				return false;
			}
			return true;
		}
	}

	/** Stores a new item with the next id, the time now and the named parameters. */
	private static JsonObject add(String kind, Call call, String... names) {
		JsonArray items = DATA.getAsJsonArray(kind);
		long id = 0;
		for (JsonElement e : items) {
			id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(id + 1));
		for (String name : names) {
			o.addProperty(name, call.param(name));
		}
		o.addProperty("instime", String.valueOf(System.currentTimeMillis() / 1000));
		items.add(o);
		return o;
	}

	private static JsonArray list(String kind, Predicate<JsonObject> filter) {
		JsonArray out = new JsonArray();
		for (JsonElement e : DATA.getAsJsonArray(kind)) {
			if (filter.test(e.getAsJsonObject())) {
				out.add(e.deepCopy());
			}
		}
		return out;
	}

	/** The matching items, newest first. */
	private static JsonArray newest(String kind, Predicate<JsonObject> filter) {
		List<JsonElement> items = new ArrayList<>();
		list(kind, filter).forEach(items::add);
		items.sort(Comparator.comparingLong((JsonElement e) -> e.getAsJsonObject().get("instime").getAsLong())
				.thenComparingLong(e -> e.getAsJsonObject().get("id").getAsLong()).reversed());
		JsonArray out = new JsonArray();
		items.forEach(out::add);
		return out;
	}

	/** Page /p/N (1 when absent) of the items; an empty page has status 0 unless a count is given. */
	private static JsonObject page(JsonArray items, int size, Call call, Integer count) {
		int p = call.after("p") == null ? 1 : Integer.parseInt(call.after("p"));
		JsonArray data = new JsonArray();
		for (int i = (p - 1) * size; i >= 0 && i < Math.min(items.size(), p * size); i++) {
			data.add(items.get(i));
		}
		JsonObject o = reply(data.size() > 0 || count != null ? 1 : 0, null);
		if (count != null) {
			o.addProperty("count", count);
		}
		o.add("data", data);
		return o;
	}

	private static JsonObject reply(int status, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		if (msg != null) {
			o.addProperty("msg", msg);
		}
		return o;
	}

	private static String str(JsonObject o, String name) {
		return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}
}
