// Stand-in for the app's backend: colleges (enterprises), their news, notices and courses, joining by invite code.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static stubserver.Store.*;

class CollegeApi {
	static void register(StubServer s) {
		s.route("/enterprise/viewEnterpriseByCode", q -> {
			JsonObject e = byCode(q.db, q.need("inviteCode"));
			if (e == null) throw new Fail(1, "邀请码无效");
			return view(q.db, e);
		});
		s.route("/enterprise/viewEnterprise", q -> view(q.db, ent(q.db, q.i("enterpriseId"))));
		s.route("/enterprise/bindEnterprise", q -> {
			JsonObject m = MemberApi.need(q), e = byCode(q.db, q.need("inviteCode"));
			if (e == null) throw new Fail(1, "邀请码无效");
			bind(m, e);
			return String.valueOf(gi(e, "enterpriseId"));
		});
		s.route("/enterprise/unbindEnterprise", q -> {
			JsonObject m = MemberApi.need(q);
			if (gi(m, "enterpriseId") != q.i("enterpriseId")) throw new Fail(1, "您不属于该学院");
			m.addProperty("isHaveEnterprise", 0);
			m.add("enterpriseId", null);
			m.add("enterpriseName", null);
			return null;
		});
		s.route("/enterprise/listEnterpriseByMemberId", q -> {
			JsonObject m = MemberApi.need(q);
			return arr(visible(q.db, gio(m, "enterpriseId")).stream().map(e -> view(q.db, e)).collect(Collectors.toList()));
		});
		s.route("/enterprise/listTaShanEnterprises", q -> {
			Integer own = gio(MemberApi.need(q), "enterpriseId");
			return page(partners(q.db, own).stream().map(e -> view(q.db, e)).collect(Collectors.toList()), q);
		});
		s.route("/enterprise/studyList", q -> arr(partners(q.db, q.io("enterpriseId")).stream().map(e -> view(q.db, e)).collect(Collectors.toList())));
		s.route("/news/listNews", q -> {
			Integer own = gio(MemberApi.need(q), "enterpriseId");
			return page(q.db.where("news", n -> own != null && gi(n, "enterpriseId") == own).stream().sorted(byDesc("createdTimestamp"))
					.map(n -> withEnt(q.db, n)).collect(Collectors.toList()), q);
		});
		s.route("/news/viewNews", q -> withEnt(q.db, q.db.need("news", "newsId", q.i("newsId"), "新闻")));
		s.route("/notice/listNotices", q -> {
			Integer own = gio(MemberApi.need(q), "enterpriseId");
			return page(q.db.where("notices", n -> own != null && gi(n, "enterpriseId") == own).stream().sorted(byDesc("createdTimestamp"))
					.map(n -> withEnt(q.db, n)).collect(Collectors.toList()), q);
		});
		s.route("/notice/viewNotice", q -> withEnt(q.db, q.db.need("notices", "noticeId", q.i("noticeId"), "公告")));
		s.route("/course/searchEnterpriseCourses", q -> {
			Integer check = q.io("checkEntId"), cat = q.io("courseCategoryId");
			String kw = q.s("keywords");
			List<Integer> ents = check != null && check > 0 ? List.of(check)
					: visible(q.db, q.io("loginerEntId")).stream().map(e -> gi(e, "enterpriseId")).collect(Collectors.toList());
			return page(q.db.where("courses", c -> gi(c, "state") == 1 && ents.contains(gi(c, "createEnterpriseId"))
					&& (cat == null || cat < 0 || CourseApi.inCategory(q.db, c, cat)) && (kw == null || contains(c, "courseName", kw)))
					.stream().sorted(CourseApi.order(q.i("orderBy", 8), "signedNum")).map(c -> CourseApi.view(q.db, c, q.io("memberId")))
					.collect(Collectors.toList()), q);
		});
		s.route("/course/listEnterpriseHotCourses", q -> {
			int e = q.i("enterpriseId");
			return page(entCourses(q.db, e).stream().sorted(byDesc("signedNum")).map(c -> CourseApi.view(q.db, c, null)).collect(Collectors.toList()), q);
		});
		s.route("/course/listTaShanCoursesOfEnterprise", q -> {
			int e = q.i("enterpriseId");
			return page(entCourses(q.db, e).stream().sorted(byDesc("createdTime")).map(c -> CourseApi.view(q.db, c, null)).collect(Collectors.toList()), q);
		});
		s.route("/course/listCategoryCoursesByEnterpriseId", q -> {
			int e = q.i("checkEntId");
			List<JsonObject> cs = entCourses(q.db, e);
			JsonArray a = new JsonArray();
			for (JsonObject cat : q.db.all("categories")) {
				List<JsonObject> in = cs.stream().filter(c -> CourseApi.inCategory(q.db, c, gi(cat, "courseCategoryId")))
						.map(c -> CourseApi.view(q.db, c, null)).collect(Collectors.toList());
				if (!in.isEmpty()) a.add(obj("courseCategoryId", gi(cat, "courseCategoryId"), "categoryName", gs(cat, "categoryName"),
						"courseNum", in.size(), "courses", arr(in)));
			}
			return a;
		});
	}

	static JsonObject ent(Store db, int id) throws Fail { return db.need("enterprises", "enterpriseId", id, "学院"); }

	static JsonObject byCode(Store db, String code) {
		for (JsonObject e : db.all("enterprises")) if (code.equalsIgnoreCase(gs(e, "_inviteCode"))) return e;
		return null;
	}

	static void bind(JsonObject m, JsonObject e) {
		m.addProperty("isHaveEnterprise", 1);
		m.addProperty("enterpriseId", gi(e, "enterpriseId"));
		m.addProperty("enterpriseName", gs(e, "companyName"));
	}

	/** Partner ("TaShan") academies other than own. */
	static List<JsonObject> partners(Store db, Integer own) {
		return db.where("enterprises", e -> gi(e, "_taShan") == 1 && (own == null || gi(e, "enterpriseId") != own));
	}

	/** The member's own college first, then the partner academies. */
	static List<JsonObject> visible(Store db, Integer own) {
		List<JsonObject> l = new ArrayList<>();
		JsonObject e = db.get("enterprises", "enterpriseId", own);
		if (e != null) l.add(e);
		l.addAll(partners(db, own));
		return l;
	}

	static List<JsonObject> entCourses(Store db, int e) {
		return db.where("courses", c -> gi(c, "state") == 1 && gi(c, "createEnterpriseId") == e);
	}

	static JsonObject view(Store db, JsonObject e) {
		int id = gi(e, "enterpriseId");
		JsonObject v = out(e);
		List<JsonObject> cs = entCourses(db, id);
		v.addProperty("courseNum", cs.size());
		v.addProperty("taShanCourseNum", cs.size());
		v.addProperty("studentNum", db.where("members", m -> gi(m, "enterpriseId") == id).size());
		v.addProperty("signNum", cs.stream().mapToInt(c -> gi(c, "signedNum")).sum());
		v.addProperty("taShanSignNum", v.get("signNum").getAsInt());
		return v;
	}

	static JsonObject withEnt(Store db, JsonObject n) {
		JsonObject v = out(n);
		v.addProperty("enterpriseName", gs(db.get("enterprises", "enterpriseId", gi(n, "enterpriseId")), "companyName"));
		return v;
	}
}
