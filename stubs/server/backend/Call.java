/*
 * Part of the backend stand-in (see Backend): one request and its reply.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Call {
	public final String host;
	public final String path;
	public final String method;
	public final String body;
	/** Query and form parameters, names lower-cased (the app lower-cases signed names). */
	public final Map<String, String> params = new LinkedHashMap<>();
	private final HttpExchange exchange;

	Call(HttpExchange exchange) throws IOException {
		this.exchange = exchange;
		String h = exchange.getRequestHeaders().getFirst("Host");
		host = h == null ? "" : h.replaceFirst(":\\d+$", "");
		path = exchange.getRequestURI().getRawPath();
		method = exchange.getRequestMethod();
		body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		parse(exchange.getRequestURI().getRawQuery());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(body);
		} else if (body.startsWith("{")) {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
				params.put(e.getKey().toLowerCase(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
			}
		}
	}

	private void parse(String query) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(name).toLowerCase(), decode(value));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s; // the app sends some values unencoded
		}
	}

	/** A parameter by name, whatever its case. */
	public String param(String name) {
		return params.get(name.toLowerCase());
	}

	/** The path matches this regular expression (a whole match). */
	public boolean is(String regex) {
		return path.matches(regex);
	}

	/** The path segment that follows the given one, e.g. after("id") of /a/id/7 is "7". */
	public String after(String segment) {
		String[] parts = path.split("/");
		for (int i = 0; i < parts.length - 1; i++) {
			if (parts[i].equals(segment)) {
				return decode(parts[i + 1]);
			}
		}
		return null;
	}

	/** The student whose token the signed request carries, or null. */
	public JsonObject student() {
		return Accounts.byToken(param("utoken"));
	}

	public void json(Object reply) throws IOException {
		send(200, "application/json; charset=utf-8",
				(reply instanceof JsonElement ? reply.toString() : new Gson().toJson(reply)).getBytes(StandardCharsets.UTF_8));
	}

	/** {"ResultType": type, "Message": message, "AppendData": data} */
	public void result(int type, String message, Object data) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("ResultType", type);
		o.addProperty("Message", message);
		o.add("AppendData", new Gson().toJsonTree(data));
		json(o);
	}

	public void html(String html) throws IOException {
		send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	public void bytes(byte[] data, String type) throws IOException {
		send(200, type, data);
	}

	public void status(int code, String text) throws IOException {
		send(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private void send(int code, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}
}
