// Stand-in for the app's backend: members (sign-up, sign-in, codes, profile, follows, teachers).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer.Route;

import static stubserver.Store.*;

class MemberApi {
	private static final SecureRandom RND = new SecureRandom();

	static void register(StubServer s) {
		s.route("/member/login", q -> {
			JsonObject m = byPhone(q.db, q.need("mobilePhone"));
			if (m == null) throw new Fail(1, "该手机号尚未注册");
			if (!md5(q.need("password")).equals(gs(m, "password"))) throw new Fail(2, "密码错误");
			m.addProperty("lastLoginTime", now());
			return view(q.db, m, gi(m, "memberId"), null);
		});
		s.route("/member/register", q -> {
			JsonObject m = newMember(q, 1, null);
			return view(q.db, m, gi(m, "memberId"), null);
		});
		s.route("/member/sendAuthCode", q -> {
			String phone = q.need("mobilePhone");
			int op = q.i("operation", 1);
			JsonObject m = byPhone(q.db, phone);
			if ((op == 1 || op == 2) && m != null) throw new Fail(1, "该手机号已注册");
			if (op == 3 && m == null) throw new Fail(1, "该手机号尚未注册");
			String code = String.format("%06d", RND.nextInt(1000000));
			System.out.println("[stub-server] auth code for " + phone + ": " + code);
			return md5(code);
		});
		s.route("/member/resetMemberPwd", q -> {
			String phone = q.need("mobilePhone"), pwd = q.need("newPassword");
			checkSign(q, "mobilePhone" + phone + "newPassword" + pwd + "partner" + q.db.option("_partner_reset", ""));
			JsonObject m = byPhone(q.db, phone);
			if (m == null) throw new Fail(1, "该手机号尚未注册");
			m.addProperty("password", md5(pwd));
			return null;
		});
		s.route("/member/modifyMemberPwd", q -> {
			JsonObject m = need(q);
			String oldPwd = q.need("oldPwd"), newPwd = q.need("newPwd");
			checkSign(q, "memberId" + gi(m, "memberId") + "oldPwd" + oldPwd + "newPwd" + newPwd + "partner" + q.db.option("_partner_modify", ""));
			if (!md5(oldPwd).equals(gs(m, "password"))) throw new Fail(2, "旧密码错误");
			m.addProperty("password", md5(newPwd));
			return null;
		});
		s.route("/member/viewMember", q -> view(q.db, need(q), q.io("loginerId"), q.io("num")));
		s.route("/member/modifyMemberBaseInfo", q -> {
			JsonObject m = need(q);
			if (q.s("nickName") != null) m.addProperty("nickName", q.s("nickName"));
			for (String k : new String[] {"provinceId", "cityId", "districtId"}) if (q.io(k) != null) m.addProperty(k, q.io(k));
			return portrait(q, m, "portrait");
		});
		s.route("/member/modifyPortrait", q -> {
			JsonObject m = need(q);
			return portrait(q, m, q.files.isEmpty() ? "portrait" : q.files.keySet().iterator().next());
		});
		s.route("/member/modifyNickname", q -> set(q, "nickName", q.need("nickName")));
		s.route("/member/modifyIntroduce", q -> set(q, "selfIntroduce", q.s("introduce")));
		s.route("/member/modifyTeacherIntroduce", q -> set(q, "teacherIntroduce", q.s("teacherIntroduce")));
		s.route("/member/modifyGender", q -> set(q, "gender", q.i("gender")));
		s.route("/member/modifyMobilePhone", q -> {
			String phone = q.need("mobilePhone");
			JsonObject other = byPhone(q.db, phone);
			if (other != null && gi(other, "memberId") != q.i("memberId")) throw new Fail(1, "该手机号已被使用");
			return set(q, "mobilePhone", phone);
		});
		s.route("/member/loginByThird", q -> {
			int mode = q.i("registerMode");
			String third = q.need("thirdId");
			for (JsonObject m : q.db.all("members"))
				if (gi(m, "registerMode") == mode && third.equals(gs(m, "thirdId"))) return view(q.db, m, gi(m, "memberId"), null);
			throw new Fail(-12, "请先绑定手机号");
		});
		s.route("/member/registerByThird", q -> {
			JsonObject m = newMember(q, q.i("registerMode"), q.need("thirdId"));
			if (q.s("nickName") != null) m.addProperty("nickName", q.s("nickName"));
			String pic = q.db.saveUpload(q.files.get("portrait"), "portrait");
			if (pic != null) m.addProperty("portrait", pic);
			return view(q.db, m, gi(m, "memberId"), null);
		});
		Route follow = q -> {
			int me = q.i("memberId"), other = q.i("beFollowedId");
			need(q);
			q.db.need("members", "memberId", other, "会员");
			if (me == other) throw new Fail(1, "不能关注自己");
			if (!follows(q.db, me, other)) q.db.t("follows").add(obj("memberId", me, "beFollowedId", other, "createdTime", now()));
			return null;
		};
		Route unfollow = q -> {
			int me = q.i("memberId"), other = q.i("beFollowedId");
			q.db.remove("follows", f -> gi(f, "memberId") == me && gi(f, "beFollowedId") == other);
			return null;
		};
		s.route("/member/attentionMember", follow);
		s.route("/member/attentionMember.action", follow);
		s.route("/member/cancelAttention", unfollow);
		s.route("/member/cancelAttention.action", unfollow);
		s.route("/member/listFollowedMembers", q -> {
			int me = q.i("memberId");
			List<JsonObject> l = q.db.all("follows").stream().filter(f -> gi(f, "memberId") == me).sorted(byDesc("createdTime"))
					.map(f -> view(q.db, q.db.member(gi(f, "beFollowedId")), me, null)).collect(Collectors.toList());
			return page(l, q);
		});
		s.route("/member/listHomeRecommendTeachers", q -> {
			JsonArray a = new JsonArray();
			teachers(q.db, null).stream().limit(8).forEach(t -> a.add(obj("teacherId", gi(t, "memberId"),
					"teacherName", gs(t, "nickName"), "teacherPortrait", gs(t, "portrait"))));
			return a;
		});
		s.route("/member/listTeachers", q -> page(teachers(q.db, q.s("nickName")).stream().map(t -> view(q.db, t, null, null)).collect(Collectors.toList()), q));
		s.route("/member/memberSignIn", q -> {
			JsonObject m = need(q);
			int day = now() / 86400;
			boolean first = gi(m, "_signDay") != day;
			m.addProperty("_signDay", day);
			int coin = Integer.parseInt(q.db.option("cfg_sign_give_coin", "0"));
			return obj("isShow", first ? 1 : 0, "title", first ? "签到成功" : "今天已签到", "giveCoinNum", first ? coin : 0,
					"tip", q.db.option("cfg_sign_text", ""));
		});
	}

	static JsonObject byPhone(Store db, String phone) {
		for (JsonObject m : db.all("members")) if (phone.equals(gs(m, "mobilePhone"))) return m;
		return null;
	}

	static JsonObject need(Req q) throws Fail { return q.db.need("members", "memberId", q.i("memberId"), "会员"); }

	private static void checkSign(Req q, String plain) throws Fail {
		if (!md5(plain).toUpperCase().equals(q.s("sign"))) throw new Fail(-3, "签名错误");
	}

	private static Object set(Req q, String key, Object v) throws Fail {
		JsonObject m = need(q);
		put(m, key, v);
		m.addProperty("lastModified", now());
		return view(q.db, m, gi(m, "memberId"), null);
	}

	private static JsonObject portrait(Req q, JsonObject m, String key) {
		String pic = q.db.saveUpload(q.files.get(key), "portrait");
		if (pic != null) m.addProperty("portrait", pic);
		m.addProperty("lastModified", now());
		return obj("portrait", gs(m, "portrait"));
	}

	/** Adds a learner from mobilePhone, password and an optional college inviteCode. */
	private static JsonObject newMember(Req q, int mode, String thirdId) throws Fail {
		String phone = q.need("mobilePhone");
		if (byPhone(q.db, phone) != null) throw new Fail(1, "该手机号已注册");
		JsonObject ent = null;
		if (q.s("inviteCode") != null) {
			ent = CollegeApi.byCode(q.db, q.s("inviteCode"));
			if (ent == null) throw new Fail(3, "邀请码无效");
		}
		JsonObject m = obj("memberType", 1, "state", 1, "mobilePhone", phone, "password", md5(q.need("password")),
				"registerMode", mode, "thirdId", thirdId, "nickName", "学员" + phone.substring(Math.max(0, phone.length() - 4)),
				"gender", 0, "isHaveEnterprise", 0, "createdTimestamp", now(), "lastModified", now());
		q.db.add("members", "memberId", m);
		if (ent != null) CollegeApi.bind(m, ent);
		return m;
	}

	static boolean follows(Store db, Integer me, int other) {
		if (me == null) return false;
		for (JsonObject f : db.all("follows")) if (gi(f, "memberId") == me && gi(f, "beFollowedId") == other) return true;
		return false;
	}

	static List<JsonObject> teachers(Store db, String kw) {
		return db.where("members", m -> gi(m, "memberType") == 2 && contains(m, "nickName", kw)).stream()
				.sorted(Comparator.comparingInt((JsonObject t) -> studentNum(db, gi(t, "memberId"))).reversed()).collect(Collectors.toList());
	}

	static int studentNum(Store db, int teacherId) {
		int n = 0;
		for (JsonObject c : db.all("courses")) if (gi(c, "teacherId") == teacherId) n += CourseApi.signedNum(db, c);
		return n;
	}

	/** The member as the app reads it, with counts, follow state for loginerId and up to num of the teacher's courses. */
	static JsonObject view(Store db, JsonObject m, Integer loginerId, Integer num) {
		int id = gi(m, "memberId");
		JsonObject v = out(m);
		List<JsonObject> taught = db.where("courses", c -> gi(c, "teacherId") == id);
		v.addProperty("isAttention", follows(db, loginerId, id) ? 1 : 0);
		v.addProperty("totalCourseNum", taught.size());
		v.addProperty("totalStudentNum", studentNum(db, id));
		v.addProperty("totalArticleNum", db.where("contents", c -> gi(c, "creatorId") == id).size());
		v.addProperty("totalSignCourseNum", db.where("signs", x -> gi(x, "memberId") == id).size());
		Integer exp = gio(m, "vipExpireTime");
		v.addProperty("isVIP", exp != null && exp > now() ? 1 : 0);
		if (loginerId == null || loginerId != id) v.remove("password"); // only the member's own record carries it
		if (num != null) v.add("courses", arr(taught.stream().sorted(byDesc("createdTime")).limit(num)
				.map(c -> CourseApi.view(db, c, loginerId)).collect(Collectors.toList())));
		return v;
	}
}
