// Stand-in for the app's back-end server (tests and the start only; no part of the app).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * GET endpoints of the API on 127.0.0.1 at a free port; state in memory, seeded from estate-seed.json.
 * Replies {"status":"success","message":"","result":...} or {"status":"error","message":reason}.
 * Starting it points the app at it through the system property estate.api (read by HttpValue).
 */
public class EstateServer {
	/** One endpoint: the query parameters in, the result out; a Failure becomes an error reply. */
	public interface Api {
		Object handle(Map<String, String> q) throws Failure;
	}

	public static class Failure extends Exception {
		public Failure(String reason) {
			super(reason);
		}
	}

	private static final Gson gson = new Gson();
	public final JsonObject data;
	private final Map<String, Api> apis = new HashMap<>();
	private final HttpServer http;
	public final String base;
	public final UserApi users;
	public final ComplaintApi complaints;
	public final FeeApi fees;
	public final PayApi pay;
	public final ServiceApi services;
	public final RepairApi repairs;
	public final SquareApi square;
	public final MainApi main;
	public final DoorApi doors;
	public final MessageApi messages;
	public final ParcelApi parcels;
	public final CarWashApi carwash;
	public final OrderApi orders;

	public static EstateServer start() throws IOException {
		EstateServer s = new EstateServer();
		System.setProperty("estate.api", s.base);
		return s;
	}

	private EstateServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::serve);
		http.start();
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		// the seed's addresses of pictures ($base) are this server's
		File seed = new File("stubs/server/estate-seed.json");
		data = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8).replace("$base", base)).getAsJsonObject();
		users = new UserApi(this);
		// the seed's pictures (tile icons, banners), one solid colour each, served as uploaded files are
		for (Map.Entry<String, JsonElement> p : data.getAsJsonObject("pictures").entrySet()) {
			BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.setColor(Color.decode(p.getValue().getAsString()));
			g.fillRect(0, 0, 96, 96);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			users.files.put(p.getKey(), png.toString(StandardCharsets.ISO_8859_1));
		}
		complaints = new ComplaintApi(this);
		pay = new PayApi(this);
		services = new ServiceApi(this);
		repairs = new RepairApi(this);
		square = new SquareApi(this);
		main = new MainApi(this);
		doors = new DoorApi(this);
		messages = new MessageApi(this);
		carwash = new CarWashApi(this);
		orders = new OrderApi(this);
		parcels = new ParcelApi(this);
		fees = new FeeApi(this);
	}

	public void on(String path, Api api) {
		apis.put(path, api);
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			q.putAll(parts(ex.getRequestBody(), type.substring(type.indexOf("boundary=") + 9)));
		} else if ("POST".equals(ex.getRequestMethod())) {
			q.putAll(query(readBody(ex.getRequestBody())));
		}
		Api api = apis.get(ex.getRequestURI().getPath());
		JsonObject reply = new JsonObject();
		byte[] raw = null;
		if (api == null) {
			reply.addProperty("status", "error");
			reply.addProperty("message", "no such api");
		} else {
			try {
				Object result;
				synchronized (this) {
					result = api.handle(q);
				}
				raw = result instanceof byte[] ? (byte[]) result : null;
				reply.addProperty("status", "success");
				reply.addProperty("message", "");
				reply.add("result", result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
			} catch (Failure f) {
				reply.addProperty("status", "error");
				reply.addProperty("message", f.getMessage());
			}
		}
		byte[] out = raw != null ? raw : reply.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", raw != null ? "application/octet-stream" : "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		in.transferTo(b);
		return b.toString(StandardCharsets.UTF_8);
	}

	/** The parts of a multipart body by their names, each part's bytes as ISO-8859-1 text. */
	private static Map<String, String> parts(InputStream in, String boundary) throws IOException {
		Map<String, String> q = new HashMap<>();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		in.transferTo(b);
		for (String part : b.toString(StandardCharsets.ISO_8859_1).split("--" + boundary)) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head > 0 && name > 0 && name < head) {
				q.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(head + 4, part.length() - 2));
			}
		}
		return q;
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) {
			return q;
		}
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	/** A required parameter, or a Failure naming it. */
	static String need(Map<String, String> q, String name) throws Failure {
		String v = q.get(name);
		if (v == null || v.isEmpty()) {
			throw new Failure("缺少参数" + name);
		}
		return v;
	}
}
