// Stand-in for the app's backend: the data held in memory (loaded from data.json) and the helpers the areas share.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Tables are arrays of objects in one JsonObject. Keys starting with "_" are kept by the server and never sent.
 * Time fields (see TIMES) holding a small number are days relative to load time (0 = now, -2 = two days ago).
 */
public class Store {
	static final Set<String> TIMES = Set.of("createdTime", "createdTimestamp", "sentTimestamp", "expireTime", "receiveTime",
			"endTime", "sendTime", "commentTimestamp", "diggTime", "vipExpireTime", "beginTimestamp", "endTimestamp", "createTime", "lastModified");
	final JsonObject db;
	/** Uploaded pictures by path below /pic/. */
	final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();

	Store(JsonObject db) { this.db = db; }

	static Store load(String file) throws IOException {
		JsonObject db = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
		fixTimes(db);
		return new Store(db);
	}

	private static void fixTimes(JsonElement e) {
		if (e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) fixTimes(c);
		if (!e.isJsonObject()) return;
		for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
			JsonElement v = en.getValue();
			if (TIMES.contains(en.getKey()) && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() && Math.abs(v.getAsDouble()) < 100000) {
				en.setValue(new JsonPrimitive(now() + (int) Math.round(v.getAsDouble() * 86400)));
			} else fixTimes(v);
		}
	}

	// ---- tables ----
	JsonArray t(String name) {
		if (!db.has(name)) db.add(name, new JsonArray());
		return db.getAsJsonArray(name);
	}

	List<JsonObject> all(String name) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : t(name)) l.add(e.getAsJsonObject());
		return l;
	}

	List<JsonObject> where(String name, Predicate<JsonObject> p) {
		return all(name).stream().filter(p).collect(Collectors.toList());
	}

	JsonObject get(String name, String key, Integer id) {
		if (id == null) return null;
		for (JsonElement e : t(name)) if (gi(e.getAsJsonObject(), key) == id) return e.getAsJsonObject();
		return null;
	}

	JsonObject need(String name, String key, Integer id, String what) throws Fail {
		JsonObject o = get(name, key, id);
		if (o == null) throw new Fail(-2, what + "不存在");
		return o;
	}

	JsonObject add(String name, String key, JsonObject o) {
		int max = 0;
		for (JsonObject x : all(name)) max = Math.max(max, gi(x, key));
		o.addProperty(key, max + 1);
		t(name).add(o);
		return o;
	}

	void remove(String name, Predicate<JsonObject> p) {
		JsonArray a = t(name);
		for (int i = a.size() - 1; i >= 0; i--) if (p.test(a.get(i).getAsJsonObject())) a.remove(i);
	}

	JsonObject member(Integer id) { return get("members", "memberId", id); }

	String option(String enName, String def) {
		JsonObject o = db.getAsJsonObject("options");
		return o != null && o.has(enName) ? o.get(enName).getAsString() : def;
	}

	// ---- values ----
	static int now() { return (int) (System.currentTimeMillis() / 1000); }

	static int gi(JsonObject o, String k) {
		JsonElement v = o == null ? null : o.get(k);
		return v == null || v.isJsonNull() ? 0 : v.getAsInt();
	}

	static Integer gio(JsonObject o, String k) {
		JsonElement v = o == null ? null : o.get(k);
		return v == null || v.isJsonNull() ? null : v.getAsInt();
	}

	static String gs(JsonObject o, String k) {
		JsonElement v = o == null ? null : o.get(k);
		return v == null || v.isJsonNull() ? null : v.getAsString();
	}

	static boolean has(JsonArray a, int v) {
		if (a != null) for (JsonElement e : a) if (e.getAsInt() == v) return true;
		return false;
	}

	static boolean contains(JsonObject o, String k, String kw) {
		String v = gs(o, k);
		return kw == null || (v != null && v.contains(kw));
	}

	/** Builds an object from key, value pairs. */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
		return o;
	}

	static void put(JsonObject o, String k, Object v) {
		if (v == null) o.add(k, com.google.gson.JsonNull.INSTANCE);
		else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
		else if (v instanceof Number) o.addProperty(k, (Number) v);
		else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
		else o.addProperty(k, v.toString());
	}

	/** Copy without the server's own "_" keys (at any depth). */
	static JsonObject out(JsonObject o) { return clean(o).getAsJsonObject(); }

	static JsonElement clean(JsonElement e) {
		if (e.isJsonArray()) {
			JsonArray a = new JsonArray();
			for (JsonElement x : e.getAsJsonArray()) a.add(clean(x));
			return a;
		}
		if (!e.isJsonObject()) return e;
		JsonObject c = new JsonObject();
		for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) if (!en.getKey().startsWith("_")) c.add(en.getKey(), clean(en.getValue()));
		return c;
	}

	static double yuan(int fen) { return fen / 100.0; }

	/** Adds xxxYuan for each named price field (fen). */
	static JsonObject yuans(JsonObject o, String... keys) {
		for (String k : keys) o.addProperty(k + "Yuan", yuan(gi(o, k)));
		return o;
	}

	static JsonArray arr(List<? extends JsonElement> l) {
		JsonArray a = new JsonArray();
		for (JsonElement e : l) a.add(e);
		return a;
	}

	/** {"data":[...],"totalCount":N} for pageNo (1-based) and pageSize of the request. */
	static JsonObject page(List<JsonObject> l, Req q) {
		int no = Math.max(1, q.i("pageNo", 1)), size = Math.max(1, q.i("pageSize", 10));
		int from = Math.min(l.size(), (no - 1) * size), to = Math.min(l.size(), from + size);
		JsonObject p = obj("totalCount", l.size(), "pageNo", no, "pageSize", size, "start", from);
		p.add("data", arr(l.subList(from, to)));
		return p;
	}

	static Comparator<JsonObject> by(String k) { return Comparator.comparingInt(o -> gi(o, k)); }

	static Comparator<JsonObject> byDesc(String k) { return by(k).reversed(); }

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Stores an uploaded file under /pic/ and returns its relative path. */
	String saveUpload(Req.Upload u, String dir) {
		if (u == null) return null;
		String name = u.filename == null ? "f" : u.filename.replaceAll("[^A-Za-z0-9._-]", "_");
		String path = "upload/" + dir + "/" + System.nanoTime() + "_" + name;
		uploads.put(path, u.bytes);
		return path;
	}
}
