// Stand-in for the app's backend: coin accounts, recharge and VIP orders, red envelopes, listening tickets, rewards.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import static stubserver.Store.*;

class WalletApi {
	private static final SecureRandom RND = new SecureRandom();

	static void register(StubServer s) {
		s.route("/account/viewMemberAccount", q -> {
			JsonObject a = account(q.db, MemberApi.need(q));
			return yuans(obj("memberId", gi(a, "memberId"), "accountBalance", gi(a, "accountBalance"), "isSetPwd", a.has("_pwd") ? 1 : 0), "accountBalance");
		});
		s.route("/account/listMemberAccountFlows", q -> {
			int me = q.i("memberId");
			return page(q.db.where("flows", f -> gi(f, "memberId") == me).stream().sorted(byDesc("flowId")).map(Store::out).collect(Collectors.toList()), q);
		});
		s.route("/account/setAccountPwd", q -> {
			account(q.db, MemberApi.need(q)).addProperty("_pwd", md5(q.need("accountPwd")));
			return null;
		});
		s.route("/account/isAccountPwdOk", q -> {
			JsonObject a = account(q.db, MemberApi.need(q));
			if (!a.has("_pwd")) throw new Fail(2, "请先设置支付密码");
			if (q.s("accountPwd") == null || !md5(q.s("accountPwd")).equals(gs(a, "_pwd"))) throw new Fail(1, "支付密码错误");
			return null;
		});
		s.route("/account/listRechargeParams", q -> arr(q.db.all("rechargeParams").stream().map(p -> yuans(out(p), "payedAmount")).collect(Collectors.toList())));
		s.route("/account/toRechargePay", q -> {
			MemberApi.need(q);
			JsonObject p = q.db.need("rechargeParams", "paramId", q.i("paramId"), "充值项");
			return gs(order(q.db, "recharge", q.i("memberId"), gi(p, "paramId"), gi(p, "payedAmount"), q.io("payMode")), "outTradeNo");
		});
		s.route("/account/listVIPParams", q -> arr(q.db.all("vipParams").stream().map(p -> yuans(out(p), "payedAmount", "originalAmount")).collect(Collectors.toList())));
		s.route("/account/toVIPPay", q -> {
			JsonObject m = MemberApi.need(q);
			JsonObject p = q.db.need("vipParams", "paramId", q.i("paramId"), "会员套餐");
			Integer mode = q.io("payMode");
			if (mode != null && mode != 3) return gs(order(q.db, "vip", gi(m, "memberId"), gi(p, "paramId"), gi(p, "payedAmount"), mode), "outTradeNo");
			change(q.db, gi(m, "memberId"), -gi(p, "payedAmount"), "购买" + gs(p, "vipTypText"));
			JsonObject o = order(q.db, "vip", gi(m, "memberId"), gi(p, "paramId"), gi(p, "payedAmount"), mode);
			Integer exp = gio(m, "vipExpireTime");
			m.addProperty("vipExpireTime", Math.max(exp == null ? 0 : exp, now()) + gi(p, "_days") * 86400);
			o.addProperty("state", 1);
			return gs(o, "outTradeNo");
		});
		// ---- red envelopes ----
		s.route("/account/sendRedEnvelope", q -> {
			JsonObject m = MemberApi.need(q);
			int total = q.i("totalAmount"), num = q.i("totalNum"), type = q.i("redType", 1);
			if (num < 1 || total < num) throw new Fail(1, "每个红包至少0.01元");
			change(q.db, gi(m, "memberId"), -total, "发红包");
			JsonArray pieces = new JsonArray();
			int left = total;
			for (int i = num; i > 0; i--) {
				int a = i == 1 ? left : type == 2 ? 1 + RND.nextInt(Math.max(1, 2 * left / i - 1)) : left / i;
				pieces.add(a);
				left -= a;
			}
			String pwd;
			do pwd = String.format("%08d", RND.nextInt(100000000)); while (byPwd(q.db, pwd) != null);
			JsonObject e = obj("redType", type, "senderId", gi(m, "memberId"), "sendTime", now(), "expireTime", now() + 86400, "totalNum", num,
					"totalAmount", total, "remark", q.s("remark"), "senderEnterpriseId", gio(m, "enterpriseId"), "sendYear", year(now()),
					"redPwd", pwd, "_pieces", pieces);
			return envelope(q.db, q.db.add("redEnvelopes", "redEnvelopeId", e), gi(m, "memberId"));
		});
		s.route("/account/receiveRedEnvelope", q -> {
			JsonObject m = MemberApi.need(q);
			int me = gi(m, "memberId");
			JsonObject e = byPwd(q.db, q.need("redPwd"));
			if (e == null) throw new Fail(1, "红包口令不正确");
			int id = gi(e, "redEnvelopeId");
			if (receipt(q.db, id, me) != null) return envelope(q.db, e, me);
			if (gi(e, "expireTime") < now()) throw new Fail(2, "红包已过期");
			List<JsonObject> got = q.db.where("redReceipts", r -> gi(r, "redEnvelopeId") == id);
			JsonArray pieces = e.getAsJsonArray("_pieces");
			if (got.size() >= pieces.size()) throw new Fail(3, "红包已被领完");
			int amount = pieces.get(got.size()).getAsInt();
			q.db.add("redReceipts", "smallRedEnvelopeId", obj("redEnvelopeId", id, "receiverId", me, "singleAmount", amount,
					"receiveTime", now(), "receiveYear", year(now()), "receiveEnterpriseId", gio(m, "enterpriseId")));
			change(q.db, me, amount, "领取红包");
			return envelope(q.db, e, me);
		});
		s.route("/account/viewRedEnvelope", q -> envelope(q.db, q.db.need("redEnvelopes", "redEnvelopeId", q.i("redEnvelopeId"), "红包"), q.io("memberId")));
		s.route("/account/listReceivedEnvelopes", q -> {
			int me = q.i("memberId");
			Integer y = q.io("year");
			List<JsonObject> got = q.db.where("redReceipts", r -> gi(r, "receiverId") == me && (y == null || gi(r, "receiveYear") == y)).stream()
					.sorted(byDesc("receiveTime")).map(r -> small(q.db, r)).collect(Collectors.toList());
			int sum = got.stream().mapToInt(r -> gi(r, "singleAmount")).sum(), best = (int) got.stream().filter(r -> gi(r, "isBest") == 1).count();
			for (JsonObject r : got) {
				r.addProperty("hasGotTotalAmount", sum);
				r.addProperty("bestCount", best);
			}
			return page(got, q);
		});
		s.route("/account/listSendRedEnvelopes", q -> {
			int me = q.i("memberId");
			Integer y = q.io("year");
			return page(q.db.where("redEnvelopes", e -> gi(e, "senderId") == me && (y == null || gi(e, "sendYear") == y)).stream()
					.sorted(byDesc("sendTime")).map(e -> envelope(q.db, e, me)).collect(Collectors.toList()), q);
		});
		// ---- listening tickets (by phone) ----
		s.route("/ticket/getWillExpireNum", q -> {
			String phone = q.need("mobilePhone");
			return q.db.where("tickets", t -> phone.equals(gs(t, "mobilePhone")) && usable(t, null) && gi(t, "expireTime") < now() + 3 * 86400).size();
		});
		s.route("/ticket/listCanUseTickets", q -> {
			String phone = q.need("mobilePhone");
			Integer pay = q.io("payAmount");
			return page(q.db.where("tickets", t -> phone.equals(gs(t, "mobilePhone")) && usable(t, pay)).stream().sorted(by("expireTime"))
					.map(t -> ticket(t, pay)).collect(Collectors.toList()), q);
		});
		s.route("/ticket/listHistoryTickets", q -> {
			String phone = q.need("mobilePhone");
			return page(q.db.where("tickets", t -> phone.equals(gs(t, "mobilePhone")) && !usable(t, null)).stream().sorted(byDesc("expireTime"))
					.map(t -> ticket(t, null)).collect(Collectors.toList()), q);
		});
		s.route("/ticket/viewMaxCanUseTicket", q -> {
			String phone = q.need("mobilePhone");
			Integer pay = q.io("payAmount");
			return q.db.where("tickets", t -> phone.equals(gs(t, "mobilePhone")) && usable(t, pay)).stream().max(by("ticketAmount"))
					.map(t -> ticket(t, pay)).orElse(null);
		});
		// ---- rewards ----
		s.route("/reward/listRewardParams", q -> arr(q.db.all("rewardParams").stream().map(p -> yuans(out(p), "rewardAmount")).collect(Collectors.toList())));
		s.route("/reward/rewardContent", q -> {
			JsonObject m = MemberApi.need(q);
			int amount = q.i("rewardAmount"), owner = q.i("entityOwnerId");
			Integer mode = q.io("payMode");
			q.db.need("members", "memberId", owner, "会员");
			if (amount <= 0) throw new Fail(1, "打赏金额不正确");
			if (mode == null || mode == 3) change(q.db, gi(m, "memberId"), -amount, "打赏");
			JsonObject r = q.db.add("rewards", "rewardId", obj("state", 0, "entityMode", q.i("entityMode", 1), "entityId", q.i("entityId"),
					"rewarderId", gi(m, "memberId"), "rewardTime", now(), "rewardAmount", amount, "entityTitle", q.s("entityTitle"),
					"entityOwnerId", owner, "payMode", mode));
			JsonObject o = order(q.db, "reward", gi(m, "memberId"), gi(r, "rewardId"), amount, mode);
			if (mode != null && mode != 3) return gs(o, "outTradeNo");
			change(q.db, owner, amount, "收到打赏");
			r.addProperty("state", 1);
			o.addProperty("state", 1);
			return gs(o, "outTradeNo");
		});
		s.route("/reward/listRewardsOfContent", q -> {
			int mode = q.i("entityMode", 1), id = q.i("entityId");
			return page(q.db.where("rewards", r -> gi(r, "state") == 1 && gi(r, "entityMode") == mode && gi(r, "entityId") == id).stream()
					.sorted(byDesc("rewardTime")).map(r -> {
						JsonObject v = out(r), who = q.db.member(gi(r, "rewarderId"));
						v.addProperty("rewarderName", gs(who, "nickName"));
						v.addProperty("rewarderPortrait", gs(who, "portrait"));
						return v;
					}).collect(Collectors.toList()), q);
		});
	}

	static JsonObject account(Store db, JsonObject m) {
		JsonObject a = db.get("accounts", "memberId", gi(m, "memberId"));
		if (a == null) db.t("accounts").add(a = obj("memberId", gi(m, "memberId"), "accountBalance", 0));
		return a;
	}

	/** Adds amount (fen, negative to pay) to the member's coins and records a flow; refuses to go below 0. */
	static void change(Store db, int memberId, int amount, String reason) throws Fail {
		JsonObject a = account(db, db.member(memberId));
		int b = gi(a, "accountBalance") + amount;
		if (b < 0) throw new Fail(4, "余额不足");
		a.addProperty("accountBalance", b);
		db.add("flows", "flowId", yuans(obj("memberId", memberId, "flowAmount", amount, "accountBalance", b, "reasonDetail", reason,
				"createdTime", now()), "flowAmount", "accountBalance"));
	}

	static JsonObject order(Store db, String kind, int memberId, int refId, int amount, Integer payMode) {
		JsonObject o = db.add("orders", "orderId", obj("kind", kind, "memberId", memberId, "refId", refId, "payedAmount", amount,
				"payMode", payMode, "state", 0, "createdTime", now()));
		o.addProperty("outTradeNo", kind.toUpperCase() + now() + String.format("%05d", gi(o, "orderId")));
		return o;
	}

	static int year(int t) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t * 1000L);
		return c.get(Calendar.YEAR);
	}

	static boolean usable(JsonObject t, Integer pay) {
		return gi(t, "useState") == 1 && gi(t, "expireTime") > now() && (pay == null || gi(t, "fullAmount") <= pay);
	}

	static JsonObject ticket(JsonObject t, Integer pay) {
		JsonObject v = yuans(out(t), "ticketAmount", "fullAmount");
		v.addProperty("useState", gi(t, "useState") == 1 && gi(t, "expireTime") <= now() ? 9 : gi(t, "useState"));
		v.addProperty("isCanUse", usable(t, pay) ? 1 : 0);
		return v;
	}

	/** The member's ticket if it can pay towards price. */
	static JsonObject usableTicket(Store db, JsonObject m, int ticketId, int price) throws Fail {
		JsonObject t = db.need("tickets", "ticketId", ticketId, "听课券");
		if (!gs(m, "mobilePhone").equals(gs(t, "mobilePhone")) || !usable(t, price)) throw new Fail(5, "听课券不可用");
		return t;
	}

	static JsonObject byPwd(Store db, String pwd) {
		for (JsonObject e : db.all("redEnvelopes")) if (pwd.equals(gs(e, "redPwd"))) return e;
		return null;
	}

	static JsonObject receipt(Store db, int envelopeId, Integer memberId) {
		for (JsonObject r : db.all("redReceipts")) if (gi(r, "redEnvelopeId") == envelopeId && memberId != null && gi(r, "receiverId") == memberId) return r;
		return null;
	}

	/** A received share, with the envelope's sender and the receiver's name. */
	static JsonObject small(Store db, JsonObject r) {
		JsonObject e = db.get("redEnvelopes", "redEnvelopeId", gi(r, "redEnvelopeId")), v = out(r);
		JsonObject sender = db.member(gi(e, "senderId")), who = db.member(gi(r, "receiverId"));
		for (String k : new String[] {"redType", "senderId", "sendTime", "expireTime", "remark", "sendYear", "senderEnterpriseId"}) v.add(k, e.get(k));
		v.addProperty("state", 2);
		v.addProperty("senderName", gs(sender, "nickName"));
		v.addProperty("senderPortrait", gs(sender, "portrait"));
		v.addProperty("receiverName", gs(who, "nickName"));
		v.addProperty("receiverPortrait", gs(who, "portrait"));
		int best = db.where("redReceipts", x -> gi(x, "redEnvelopeId") == gi(r, "redEnvelopeId")).stream().mapToInt(x -> gi(x, "singleAmount")).max().orElse(0);
		v.addProperty("isBest", gi(e, "redType") == 2 && e.getAsJsonArray("_pieces").size() > 1 && gi(r, "singleAmount") == best ? 1 : 0);
		return v;
	}

	static JsonObject envelope(Store db, JsonObject e, Integer memberId) {
		int id = gi(e, "redEnvelopeId");
		JsonObject v = out(e), sender = db.member(gi(e, "senderId"));
		if (memberId == null || memberId != gi(e, "senderId")) v.remove("redPwd");
		List<JsonObject> got = db.where("redReceipts", r -> gi(r, "redEnvelopeId") == id).stream().map(r -> small(db, r)).collect(Collectors.toList());
		int sum = got.stream().mapToInt(r -> gi(r, "singleAmount")).sum();
		v.addProperty("senderName", gs(sender, "nickName"));
		v.addProperty("senderPortrait", gs(sender, "portrait"));
		v.addProperty("receivedNum", got.size());
		v.addProperty("receivedAmount", sum);
		v.addProperty("hasGotTotalAmount", sum);
		v.addProperty("state", got.size() >= gi(e, "totalNum") ? 2 : gi(e, "expireTime") < now() ? 9 : 1);
		if (got.size() >= gi(e, "totalNum")) v.addProperty("overTime", got.stream().mapToInt(r -> gi(r, "receiveTime")).max().orElse(0));
		v.add("smallRedEnvelopes", arr(got));
		JsonObject mine = receipt(db, id, memberId);
		v.addProperty("memberReceiveState", mine != null ? 3 : gi(e, "expireTime") < now() ? 2 : 1);
		if (mine != null) v.add("smallRedEnvelopeMember", small(db, mine));
		return v;
	}
}
