/*
 * Part of the backend stand-in (see Backend): the News area's requests. News items of each school
 * level (xiaoxue, chuzhong, gaozhong) and their pages, events with their campuses, and the event
 * sign-ups, which are kept in SIGNUPS. Seed data: stubs/data/news.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class News implements Backend.Area {
	static final JsonObject DATA = Backend.data("news");
	/** The sign-ups sent by the app, one "info" object each. */
	public static final JsonArray SIGNUPS = new JsonArray();
	static final String SHOW = "/app/index.php/Home/Index/fudaoShow/id/";

	@Override
	public boolean handle(Call call) throws Exception {
		synchronized (News.class) {
			if (call.is("/app/index.php/Home/Index/fudaoList/type/\\w+")) {
				JsonArray list = new JsonArray();
				for (JsonElement e : DATA.getAsJsonArray("news")) {
					JsonObject n = e.getAsJsonObject();
					if (n.get("type").getAsString().equals(call.after("type"))) {
						JsonObject item = new JsonObject();
						item.add("title", n.get("title"));
						item.add("updatetime", n.get("updatetime"));
						item.addProperty("url", SHOW + n.get("id").getAsString());
						list.add(item);
					}
				}
				call.result(1, "", list);
			} else if (call.is(SHOW + "\\d+")) {
				JsonObject n = find("news", call.after("id"));
				if (n == null) {
					call.result(0, "资讯不存在", null);
				} else {
					call.result(1, "", n);
				}
			} else if (call.is("/app/index.php/Home/Index/huodongList")) {
				JsonArray list = new JsonArray();
				for (JsonElement e : DATA.getAsJsonArray("events")) {
					JsonObject item = e.getAsJsonObject().deepCopy();
					item.remove("content");
					item.remove("xiaoqu");
					list.add(item);
				}
				call.result(1, "", list);
			} else if (call.is("/app/index.php/Home/Index/huodongShow/id/.+")) {
				JsonObject h = find("events", call.after("id"));
				if (h == null) {
					call.result(0, "活动不存在", null);
				} else {
					call.result(1, "", h);
				}
			} else if (call.is("/app/index.php/Home/Index/huodongBaoming")) {
				if (find("events", call.param("info[uid]")) == null) {
					call.result(0, "活动不存在", null);
					return true;
				}
				JsonObject info = new JsonObject();
				for (String name : new String[] { "name", "mobile", "year", "campus", "num", "message", "hdtitle", "uid" }) {
					info.addProperty(name, call.param("info[" + name + "]"));
				}
				SIGNUPS.add(info);
				call.result(1, info.get("name").getAsString() + "报名" + info.get("hdtitle").getAsString() + "成功", null);
			} else {
				return false;
			}
			return true;
		}
	}

	private static JsonObject find(String kind, String id) {
		for (JsonElement e : DATA.getAsJsonArray(kind)) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
