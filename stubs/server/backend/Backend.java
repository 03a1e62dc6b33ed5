/*
 * Stand-in for the school's backend servers (not available here). A small HTTP server on port 80
 * of the address that stubs/hosts gives the app's *.example hosts (127.0.0.1). Each area of the
 * app has a class of its own that answers its requests, computed from its seed data file
 * (stubs/data/<area>.json) and from what the app sent before. Started once per test run.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Backend {

	/** One area of the backend: answers the calls it knows and returns true. */
	public interface Area {
		boolean handle(Call call) throws Exception;
	}

	static final Area[] AREAS = { new Accounts(), new Me(), new Lessons(), new Tests(),
			new Qa(), new Courses(), new News(), new Exams(), new Timetable() };

	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		InetAddress address = InetAddress.getByName("api.example");
		try {
			server = HttpServer.create(new InetSocketAddress(address, 80), 0);
		} catch (BindException e) {
			return; // already served by this run
		}
		server.createContext("/", Backend::serve);
		server.start();
	}

	static void serve(HttpExchange exchange) throws IOException {
		Call call = new Call(exchange);
		try {
			for (Area area : AREAS) {
				if (area.handle(call)) {
					return;
				}
			}
			call.status(404, "no such page: " + call.path);
		} catch (Exception e) {
			e.printStackTrace();
			call.status(500, String.valueOf(e));
		}
	}

	/** The seed data of one area, read from stubs/data/NAME.json. */
	public static JsonObject data(String name) {
		try {
			String text = new String(Files.readAllBytes(Paths.get("stubs/data", name + ".json")),
					StandardCharsets.UTF_8);
			return JsonParser.parseString(text).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
