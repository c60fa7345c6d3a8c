// Stand-in for the app's backend: system messages by group (read state per member or device) and community messages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import static stubserver.Store.*;

class MessageApi {
	static void register(StubServer s) {
		s.route("/message/setMessageDeviceInfo", q -> {
			String dev = q.need("deviceId");
			q.db.remove("devices", d -> dev.equals(gs(d, "deviceId")));
			q.db.t("devices").add(obj("deviceId", dev, "receiverId", q.io("receiverId"), "deviceType", q.i("deviceType", 1), "lastModified", now()));
			return null;
		});
		s.route("/message/listLastMessagesOfGroup", q -> {
			Integer me = q.io("memberId");
			String key = key(q);
			JsonArray a = new JsonArray();
			for (int g = 1; g <= 4; g++) {
				List<JsonObject> l = visible(q, g);
				if (l.isEmpty()) continue;
				JsonObject v = out(l.get(0));
				v.addProperty("isViewed", l.stream().allMatch(x -> viewed(q.db, key, x)) ? 1 : 0);
				a.add(v);
			}
			List<JsonObject> com = community(q.db, me);
			if (!com.isEmpty()) {
				JsonObject c = com.get(0);
				a.add(obj("groupType", 5, "messageContent", gs(q.db.member(gi(c, "interactMemberId")), "nickName") + gs(c, "messageContent"),
						"sentTimestamp", gi(c, "createdTimestamp"), "isViewed", com.stream().allMatch(x -> gi(x, "_viewed") == 1) ? 1 : 0));
			}
			return a;
		});
		s.route("/message/listGroupMessages", q -> {
			String key = key(q);
			JsonObject p = page(visible(q, q.i("groupType")).stream().map(x -> {
				JsonObject v = out(x);
				v.addProperty("isViewed", viewed(q.db, key, x) ? 1 : 0);
				return v;
			}).collect(Collectors.toList()), q);
			for (com.google.gson.JsonElement e : p.getAsJsonArray("data"))
				if (!viewed(q.db, key, e.getAsJsonObject())) q.db.t("viewed").add(obj("key", key, "messageId", gi(e.getAsJsonObject(), "messageId")));
			return p;
		});
		s.route("/message/listSheQuGroupMessages", q -> {
			List<JsonObject> l = community(q.db, q.io("memberId"));
			JsonObject p = page(l.stream().map(c -> {
				JsonObject v = out(c), who = q.db.member(gi(c, "interactMemberId"));
				v.addProperty("interactMemberName", gs(who, "nickName"));
				v.addProperty("interactMemberPortrait", gs(who, "portrait"));
				return v;
			}).collect(Collectors.toList()), q);
			l.forEach(c -> c.addProperty("_viewed", 1));
			return p;
		});
	}

	/** Read state is kept per member, or per device for guests. */
	static String key(Req q) {
		return q.io("memberId") != null ? "m" + q.io("memberId") : "d" + q.s("deviceId");
	}

	static boolean viewed(Store db, String key, JsonObject msg) {
		for (JsonObject v : db.all("viewed")) if (key.equals(gs(v, "key")) && gi(v, "messageId") == gi(msg, "messageId")) return true;
		return false;
	}

	/** Messages of a group for everyone or for this member; college messages only for its members; newest first. */
	static List<JsonObject> visible(Req q, int group) {
		Integer me = q.io("memberId");
		Integer ent = me != null ? gio(q.db.member(me), "enterpriseId") : q.io("enterpriseId");
		return q.db.where("messages", x -> gi(x, "groupType") == group && (gio(x, "receiverId") == null || Objects.equals(gio(x, "receiverId"), me))
				&& (gio(x, "enterpriseId") == null || Objects.equals(gio(x, "enterpriseId"), ent))).stream()
				.sorted(byDesc("sentTimestamp")).collect(Collectors.toList());
	}

	static List<JsonObject> community(Store db, Integer me) {
		return db.where("contentMsgs", c -> me != null && gi(c, "receiverId") == me).stream().sorted(byDesc("msgId")).collect(Collectors.toList());
	}
}
