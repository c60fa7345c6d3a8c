// Stand-in for the app's backend: version check, system options, ads, feedback, locations.
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import static stubserver.Store.*;

class SystemApi {
	static void register(StubServer s) {
		s.route("/version/getVersionInfo", q -> {
			int type = q.i("deviceType", 1), build = q.i("build", 0);
			List<JsonObject> newer = q.db.where("versions", v -> gi(v, "deviceType") == type && gi(v, "build") > build);
			JsonObject newest = q.db.where("versions", v -> gi(v, "deviceType") == type).stream().max(by("build")).orElse(null);
			if (newest == null) throw new Fail(1, "没有版本信息");
			JsonObject v = out(newest);
			v.addProperty("updateState", newer.isEmpty() ? 0 : newer.stream().anyMatch(x -> gi(x, "isForce") == 1) ? 2 : 1);
			v.addProperty("downLoadPath", q.root + gs(newest, "downLoadPath"));
			return v;
		});
		s.route("/version/getSystemOptionByEnName", q -> {
			String name = q.need("enName");
			String v = name.startsWith("_") ? null : q.db.option(name, null);
			if (v == null) throw new Fail(1, "没有该配置项");
			return v;
		});
		s.route("/ad/listAdsV2", q -> {
			int pos = q.i("adPosition", 1);
			Integer ent = q.io("enterpriseId");
			return arr(q.db.where("ads", a -> gi(a, "adPosition") == pos && (gio(a, "enterpriseId") == null || Objects.equals(gio(a, "enterpriseId"), ent)))
					.stream().sorted(by("orderNo")).map(Store::out).collect(Collectors.toList()));
		});
		s.route("/feedback/addFeedback", q -> {
			q.db.need("members", "memberId", q.i("feedbackerId"), "会员");
			q.db.add("feedbacks", "feedbackId", obj("feedbackerId", q.i("feedbackerId"), "feedbackerName", q.s("feebbackerName"),
					"feedbackQuestion", q.need("feedbackQuestion"), "createdTime", now()));
			return null;
		});
		s.route("/location/listLocationForTree", q -> clean(q.db.t("locations")));
	}
}
