// Stand-in for the app's backend: one request's form fields and uploaded files.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Req {
	public static class Upload {
		public final String filename;
		public final byte[] bytes;
		Upload(String filename, byte[] bytes) { this.filename = filename; this.bytes = bytes; }
	}

	public final Store db;
	/** Server root as the client reached it, e.g. http://127.0.0.1:8788 */
	public final String root;
	final Map<String, String> params = new HashMap<>();
	public final Map<String, Upload> files = new HashMap<>();

	Req(HttpExchange ex, Store db) throws IOException {
		this.db = db;
		this.root = "http://" + ex.getRequestHeaders().getFirst("Host");
		form(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		else form(new String(body, StandardCharsets.UTF_8));
	}

	private void form(String s) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) params.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
		}
	}

	private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

	private void multipart(byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2; // skip CRLF
			int next = indexOf(body, delim, start);
			if (next < 0 || start >= body.length) break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] value = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name"), filename = attr(head, "filename");
			if (filename != null) files.put(name, new Upload(filename, value));
			else if (name != null) params.put(name, new String(value, StandardCharsets.UTF_8));
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf("; " + key + "=\"");
		if (i < 0) return null;
		int s = i + key.length() + 4;
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	/** The field, or null when absent, empty or the text "null". */
	public String s(String k) {
		String v = params.get(k);
		return v == null || v.isEmpty() || v.equals("null") ? null : v;
	}

	public String need(String k) throws Fail {
		String v = s(k);
		if (v == null) throw new Fail(-1, "缺少参数 " + k);
		return v;
	}

	/** The field as a number, or null when absent or not a number. */
	public Integer io(String k) {
		String v = s(k);
		try {
			return v == null ? null : Integer.valueOf(v.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public int i(String k) throws Fail {
		Integer v = io(k);
		if (v == null) throw new Fail(-1, "缺少参数 " + k);
		return v;
	}

	public int i(String k, int def) {
		Integer v = io(k);
		return v == null ? def : v;
	}

	public long l(String k, long def) {
		String v = s(k);
		return v == null ? def : Long.parseLong(v.trim());
	}
}
