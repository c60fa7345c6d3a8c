// Stand-in for the app's backend: a small HTTP server on this machine, data in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/** Answers POST {prefix}/area/action with {"state":0,"data":..} or {"state":1,"fieldErrors":[..]}; GET serves pages and files. */
public class StubServer {
	public interface Route { Object handle(Req q) throws Fail; }

	static final String PREFIX = "/xcprj";
	static final Gson GSON = new Gson();
	private final Map<String, Route> routes = new HashMap<>();
	private HttpServer http;
	private ExecutorService pool;
	public final Store store;

	private StubServer(Store store) { this.store = store; }

	public static StubServer start(int port) {
		try {
			StubServer s = new StubServer(Store.load(System.getProperty("xcdx.server.data", "stubs/server/data.json")));
			MemberApi.register(s); CourseApi.register(s); OrderApi.register(s); CommunityApi.register(s);
			CollegeApi.register(s); ExamApi.register(s); MessageApi.register(s); WalletApi.register(s); SystemApi.register(s);
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.pool = Executors.newCachedThreadPool();
			s.http.setExecutor(s.pool);
			s.http.createContext("/", s::serve);
			s.http.start();
			System.out.println("[stub-server] listening on http://127.0.0.1:" + s.port());
			return s;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public int port() { return http.getAddress().getPort(); }

	public void stop() { http.stop(0); pool.shutdownNow(); }

	public void route(String path, Route r) { routes.put(path, r); }

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("xcdx.server.port", 8788);
		start(port);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Route r = path.startsWith(PREFIX) ? routes.get(path.substring(PREFIX.length())) : null;
			if (r != null) {
				Req q = new Req(ex, store);
				JsonObject out = new JsonObject();
				try {
					Object data;
					synchronized (store) { data = r.handle(q); }
					out.addProperty("state", 0);
					if (data != null) out.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
				} catch (Fail f) {
					out = f.json();
				}
				// "{server}" in the data stands for the root the client used
				send(ex, 200, "application/json;charset=UTF-8", out.toString().replace("{server}", q.root).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/protocol.html")) {
				send(ex, 200, "text/html;charset=UTF-8", store.option("cfg_protocol_html", "").getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/pic/")) {
				byte[] up = store.uploads.get(path.substring(5));
				send(ex, 200, "image/png", up != null ? up : png(path));
			} else if (path.startsWith("/media/")) {
				String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
				send(ex, 200, ext.equals("mp4") ? "video/mp4" : ext.equals("mp3") ? "audio/mpeg" : ext.equals("pdf") ? "application/pdf" : "application/octet-stream", media(path));
			} else if (path.endsWith(".apk")) {
				send(ex, 200, "application/vnd.android.package-archive", emptyZip());
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(body); }
	}

	/** A small solid-colour PNG whose colour follows the path. */
	static byte[] png(String path) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
		for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bo);
		return bo.toByteArray();
	}

	/** Bytes for a lesson or document path: a one-page PDF, silent MP3 frames, an MP4 header box, else text. */
	static byte[] media(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".pdf")) {
			return ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
					+ "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII);
		}
		if (p.endsWith(".mp3")) {
			byte[] b = new byte[417 * 40];
			for (int i = 0; i < b.length; i += 417) { b[i] = (byte) 0xFF; b[i + 1] = (byte) 0xFB; b[i + 2] = (byte) 0x90; b[i + 3] = 0x64; }
			return b;
		}
		if (p.endsWith(".mp4")) {
			return new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
		}
		return ("media " + path + "\n").getBytes(StandardCharsets.UTF_8);
	}

	static byte[] emptyZip() {
		byte[] b = new byte[22];
		b[0] = 'P'; b[1] = 'K'; b[2] = 5; b[3] = 6;
		return b;
	}
}
