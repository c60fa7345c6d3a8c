// Stand-in for the app's backend: catalogue (categories, courses, lessons, packages, topics) and lesson notes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static stubserver.Store.*;

class CourseApi {
	static void register(StubServer s) {
		s.route("/course/listCategoriesTree", q -> clean(q.db.t("categories")));
		s.route("/course/listHomeCategoriesV2", q -> {
			JsonArray a = new JsonArray();
			for (JsonObject c : q.db.all("categories")) if (gi(c, "_home") == 1) {
				JsonObject v = out(c);
				v.remove("children");
				v.addProperty("homeCourseCategoryId", gi(c, "courseCategoryId"));
				v.addProperty("hrefPosition", 0);
				a.add(v);
			}
			return a;
		});
		s.route("/course/listHomeRecommendCourses", q -> arr(platform(q.db).stream().filter(c -> gi(c, "_recommend") == 1)
				.sorted(byDesc("signedNum")).map(c -> view(q.db, c, q.io("memberId"))).collect(Collectors.toList())));
		s.route("/course/listHomeTopicsV2", q -> {
			Integer ent = q.io("enterpriseId");
			return arr(q.db.all("topics").stream().filter(t -> java.util.Objects.equals(gio(t, "enterpriseId"), ent))
					.sorted(by("orderNo")).map(t -> topic(t)).collect(Collectors.toList()));
		});
		s.route("/course/viewTopic", q -> topic(q.db.need("topics", "homeTopicId", q.i("homeTopicId"), "专题")));
		s.route("/course/listHomeTopicCourses", q -> {
			JsonObject t = q.db.need("topics", "homeTopicId", q.i("homeTopicId"), "专题");
			return page(courses(q.db, t.getAsJsonArray("_courses"), null), q);
		});
		s.route("/course/listHomeCoursePackages", q -> arr(q.db.all("packages").stream().filter(p -> gi(p, "_home") == 1)
				.map(p -> pack(q.db, p, null)).collect(Collectors.toList())));
		s.route("/course/listMoreCoursePackages", q -> page(q.db.all("packages").stream().sorted(order(q.i("orderBy", 8), "buyNum"))
				.map(p -> pack(q.db, p, q.io("memberId"))).collect(Collectors.toList()), q));
		s.route("/course/viewCoursePackage", q -> pack(q.db, q.db.need("packages", "coursePackageId", q.i("coursePackageId"), "课程包"), q.io("memberId")));
		s.route("/course/listChildrenCourse", q -> {
			JsonObject p = q.db.need("packages", "coursePackageId", q.i("coursePackageId"), "课程包");
			List<JsonObject> l = courses(q.db, p.getAsJsonArray("_courses"), null);
			for (int i = 0; i < l.size(); i++) {
				l.get(i).addProperty("coursePackageId", gi(p, "coursePackageId"));
				l.get(i).addProperty("orderNo", i + 1);
				l.get(i).addProperty("childrenId", gi(p, "coursePackageId") * 1000 + i + 1);
			}
			return page(l, q);
		});
		s.route("/course/listMySysCourses", q -> {
			int me = q.i("memberId");
			return page(q.db.where("packageSigns", x -> gi(x, "memberId") == me).stream().sorted(byDesc("createdTime"))
					.map(x -> pack(q.db, q.db.get("packages", "coursePackageId", gi(x, "coursePackageId")), me)).collect(Collectors.toList()), q);
		});
		s.route("/course/searchCourses", q -> {
			Integer cat = q.io("categoryId"), fee = q.io("fee"), vip = q.io("isVIP");
			String kw = q.s("keywords");
			List<JsonObject> l = platform(q.db).stream().filter(c -> (cat == null || cat < 0 || inCategory(q.db, c, cat))
					&& contains(c, "courseName", kw)
					&& (vip == null || gi(c, "isVIP") == vip)
					&& (fee == null || fee == 0 || (fee == 1 && gi(c, "totalPrice") == 0) || (fee == 2 && gi(c, "totalPrice") > 0)
						|| (fee == 3 && gi(c, "currentPrice") > 0 && gi(c, "currentPrice") < gi(c, "totalPrice"))))
					.sorted(order(q.i("orderBy", 8), "signedNum")).map(c -> view(q.db, c, q.io("memberId"))).collect(Collectors.toList());
			return page(l, q);
		});
		s.route("/course/listNewCoursesOfEveryDayV2", q -> page(platform(q.db).stream().filter(c -> gi(c, "createdTime") > now() - 86400)
				.sorted(byDesc("createdTime")).map(c -> view(q.db, c, q.io("memberId"))).collect(Collectors.toList()), q));
		s.route("/course/viewCourse", q -> {
			JsonObject c = course(q.db, q.i("courseId"));
			c.addProperty("browseNum", gi(c, "browseNum") + 1);
			return view(q.db, c, q.io("memberId"));
		});
		s.route("/course/listLessonsOfCourse", q -> {
			int id = course(q.db, q.i("courseId")).get("courseId").getAsInt();
			return page(q.db.where("lessons", l -> gi(l, "courseId") == id).stream().sorted(by("orderNo")).map(CourseApi::lesson)
					.collect(Collectors.toList()), q);
		});
		s.route("/course/listCoursesOfTeacher", q -> {
			int t = q.i("teacherId");
			return page(q.db.where("courses", c -> gi(c, "teacherId") == t && gi(c, "state") == 1).stream()
					.sorted(order(q.i("orderBy", 8), "signedNum")).map(c -> view(q.db, c, q.io("memberId"))).collect(Collectors.toList()), q);
		});
		s.route("/course/listMyCourses", q -> {
			int me = q.i("memberId");
			return page(q.db.where("signs", x -> gi(x, "memberId") == me).stream().sorted(byDesc("createdTime"))
					.map(x -> view(q.db, q.db.get("courses", "courseId", gi(x, "courseId")), me)).collect(Collectors.toList()), q);
		});
		s.route("/course/uploadLessonWatchTime", q -> {
			int me = q.i("memberId"), lesson = q.i("lessonId");
			JsonObject w = null;
			for (JsonObject x : q.db.all("watches")) if (gi(x, "memberId") == me && gi(x, "lessonId") == lesson) w = x;
			if (w == null) q.db.t("watches").add(w = obj("memberId", me, "courseId", q.i("courseId"), "lessonId", lesson, "watchTime", 0));
			w.addProperty("watchTime", Math.max(gi(w, "watchTime"), q.i("watchTime", 0)));
			w.addProperty("lastModified", now());
			return null;
		});
		// ---- lesson notes ----
		s.route("/course/addLessonNote", q -> {
			JsonObject c = course(q.db, q.i("courseId"));
			JsonObject n = obj("state", 1, "content", q.need("content"), "courseId", gi(c, "courseId"), "creatorId", q.i("memberId"),
					"creatorName", q.s("nickName"), "createdTime", now(), "lastModified", now());
			noteLesson(q, n);
			return note(q.db, q.db.add("notes", "noteId", n));
		});
		s.route("/course/modifyLessonNote", q -> {
			JsonObject n = q.db.need("notes", "noteId", q.i("noteId"), "笔记");
			n.addProperty("content", q.need("content"));
			n.addProperty("lastModified", now());
			noteLesson(q, n);
			return note(q.db, n);
		});
		s.route("/course/viewLessonNote", q -> note(q.db, q.db.need("notes", "noteId", q.i("noteId"), "笔记")));
		s.route("/course/deleteLessonNote", q -> {
			int id = q.i("noteId");
			q.db.remove("notes", n -> gi(n, "noteId") == id);
			return null;
		});
		s.route("/course/deleteMyNoteOfCourse", q -> {
			int c = q.i("courseId"), me = q.i("memberId");
			q.db.remove("notes", n -> gi(n, "courseId") == c && gi(n, "creatorId") == me);
			return null;
		});
		s.route("/course/listLessonNotes", q -> {
			int c = q.i("courseId"), me = q.i("memberId");
			return page(q.db.where("notes", n -> gi(n, "courseId") == c && gi(n, "creatorId") == me).stream().sorted(byDesc("lastModified"))
					.map(n -> note(q.db, n)).collect(Collectors.toList()), q);
		});
		s.route("/course/listCourseStatNotes", q -> {
			int me = q.i("memberId");
			List<JsonObject> l = new ArrayList<>();
			q.db.where("notes", n -> gi(n, "creatorId") == me).stream().map(n -> gi(n, "courseId")).distinct().forEach(cid -> {
				JsonObject c = q.db.get("courses", "courseId", cid);
				l.add(obj("courseId", cid, "courseName", gs(c, "courseName"), "coursePic", gs(c, "coursePic"),
						"noteNum", q.db.where("notes", n -> gi(n, "creatorId") == me && gi(n, "courseId") == cid).size()));
			});
			return page(l, q);
		});
	}

	static JsonObject course(Store db, int id) throws Fail { return db.need("courses", "courseId", id, "课程"); }

	/** Platform (not college) courses on sale. */
	static List<JsonObject> platform(Store db) {
		return db.where("courses", c -> gi(c, "state") == 1 && gi(c, "isEnterpriseCourse") == 0);
	}

	static JsonObject teacher(Store db, JsonObject c) {
		JsonObject t = db.member(gio(c, "teacherId"));
		return t == null ? new JsonObject() : t;
	}

	static int price(JsonObject c) {
		int cur = gi(c, "currentPrice");
		return cur > 0 ? cur : gi(c, "totalPrice");
	}

	static int signedNum(Store db, JsonObject c) { return gi(c, "signedNum"); }

	/** Sort for orderBy: 1 default (综合), 3 price up, 4 price down, 2 and other (8, the lists' "最新" tab) newest. */
	static Comparator<JsonObject> order(int orderBy, String popular) {
		Comparator<JsonObject> price = Comparator.comparingInt(o -> o.has("coursePackageId") ? gi(o, "currentPrice") : price(o));
		switch (orderBy) {
			case 1: return byDesc("browseNum").thenComparing(byDesc(popular));
			case 3: return price;
			case 4: return price.reversed();
			default: return byDesc("createdTime");
		}
	}

	static boolean inCategory(Store db, JsonObject c, int cat) {
		JsonArray ids = c.getAsJsonArray("courseCategoryIds");
		if (has(ids, cat)) return true;
		for (JsonObject parent : db.all("categories"))
			if (gi(parent, "courseCategoryId") == cat && parent.has("children"))
				for (JsonElement ch : parent.getAsJsonArray("children")) if (has(ids, gi(ch.getAsJsonObject(), "courseCategoryId"))) return true;
		return false;
	}

	static JsonObject sign(Store db, Integer memberId, int courseId) {
		if (memberId == null) return null;
		for (JsonObject x : db.all("signs")) if (gi(x, "memberId") == memberId && gi(x, "courseId") == courseId) return x;
		return null;
	}

	static List<JsonObject> courses(Store db, JsonArray ids, Integer memberId) {
		List<JsonObject> l = new ArrayList<>();
		if (ids != null) for (JsonElement e : ids) {
			JsonObject c = db.get("courses", "courseId", e.getAsInt());
			if (c != null) l.add(view(db, c, memberId));
		}
		return l;
	}

	/** A course as the app reads it; isBuy and courseOrderId for memberId. */
	static JsonObject view(Store db, JsonObject c, Integer memberId) {
		JsonObject v = out(c), t = teacher(db, c);
		int id = gi(c, "courseId");
		List<JsonObject> lessons = db.where("lessons", l -> gi(l, "courseId") == id);
		v.addProperty("teacherName", gs(t, "nickName"));
		if (!v.has("selfIntroduce")) v.addProperty("selfIntroduce", gs(t, "selfIntroduce"));
		if (!v.has("currentPrice")) v.addProperty("currentPrice", 0);
		yuans(v, "totalPrice", "currentPrice");
		v.addProperty("lessonNum", lessons.size());
		v.addProperty("totalVideoTime", lessons.stream().mapToInt(l -> gi(l, "videoTime")).sum());
		v.addProperty("commentNum", 0);
		JsonObject ent = db.get("enterprises", "enterpriseId", gio(c, "createEnterpriseId"));
		if (ent != null) v.addProperty("createEnterpriseName", gs(ent, "companyName"));
		List<String> names = new ArrayList<>();
		for (JsonObject cat : categoriesFlat(db)) if (has(c.getAsJsonArray("courseCategoryIds"), gi(cat, "courseCategoryId"))) names.add(gs(cat, "categoryName"));
		v.addProperty("categoryNameStr", String.join(",", names));
		JsonObject sg = sign(db, memberId, id), who = db.member(memberId);
		Integer vipUntil = who == null ? null : gio(who, "vipExpireTime");
		// a VIP member has every VIP course
		v.addProperty("isBuy", sg != null || (gi(c, "isVIP") == 1 && vipUntil != null && vipUntil > now()) ? 1 : 0);
		if (sg != null) v.addProperty("courseOrderId", gi(sg, "courseOrderId"));
		return v;
	}

	static List<JsonObject> categoriesFlat(Store db) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject c : db.all("categories")) {
			l.add(c);
			if (c.has("children")) for (JsonElement ch : c.getAsJsonArray("children")) l.add(ch.getAsJsonObject());
		}
		return l;
	}

	static JsonObject lesson(JsonObject l) {
		JsonObject v = out(l);
		long size = l.has("fileSize") ? l.get("fileSize").getAsLong() : 0;
		v.addProperty("showFileSize", size >= 1 << 20 ? String.format("%.1fM", size / 1048576.0) : String.format("%.1fK", size / 1024.0));
		return v;
	}

	static JsonObject topic(JsonObject t) { return out(t); }

	static JsonObject packSign(Store db, Integer memberId, int packageId) {
		if (memberId == null) return null;
		for (JsonObject x : db.all("packageSigns")) if (gi(x, "memberId") == memberId && gi(x, "coursePackageId") == packageId) return x;
		return null;
	}

	static JsonObject pack(Store db, JsonObject p, Integer memberId) {
		JsonObject v = yuans(out(p), "currentPrice", "originalPrice");
		JsonArray ids = p.getAsJsonArray("_courses");
		v.addProperty("courseNum", ids == null ? 0 : ids.size());
		v.addProperty("discount", gi(p, "originalPrice") == 0 ? 1.0 : Math.round(gi(p, "currentPrice") * 100.0 / gi(p, "originalPrice")) / 100.0);
		JsonObject sg = packSign(db, memberId, gi(p, "coursePackageId"));
		v.addProperty("isBuy", sg != null ? 1 : 0);
		if (sg != null) v.addProperty("courseOrderId", gi(sg, "courseOrderId"));
		return v;
	}

	private static void noteLesson(Req q, JsonObject n) throws Fail {
		Integer lid = q.io("lessonId");
		JsonObject l = lid == null || lid < 0 ? null : q.db.get("lessons", "lessonId", lid);
		n.addProperty("lessonId", l == null ? -1 : gi(l, "lessonId"));
		n.addProperty("lessonTitle", l == null ? null : gs(l, "lessonTitle"));
		n.addProperty("lessonOrderNo", l == null ? 0 : gi(l, "orderNo"));
	}

	static JsonObject note(Store db, JsonObject n) {
		JsonObject v = out(n), c = db.get("courses", "courseId", gi(n, "courseId"));
		if (c != null) { v.addProperty("courseName", gs(c, "courseName")); v.addProperty("coursePic", gs(c, "coursePic")); }
		return v;
	}
}
