// Stand-in for the app's backend: course and package orders (coins pay at once; Alipay/WeChat orders stay unpaid).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Route;

import static stubserver.Store.*;

class OrderApi {
	static void register(StubServer s) {
		Route pay = q -> {
			JsonObject m = MemberApi.need(q);
			int me = gi(m, "memberId"), id = q.i("courseId");
			boolean isPack = q.i("isPackageCourse", 0) == 1;
			Integer payMode = q.io("payMode");
			JsonObject item;
			int price;
			if (isPack) {
				item = q.db.need("packages", "coursePackageId", id, "课程包");
				price = gi(item, "currentPrice");
				if (CourseApi.packSign(q.db, me, id) != null) throw new Fail(1, "您已购买该课程包");
			} else {
				item = CourseApi.course(q.db, id);
				price = gi(item, "isVIP") == 1 && gi(MemberApi.view(q.db, m, null, null), "isVIP") == 1 ? 0 : CourseApi.price(item);
				if (CourseApi.sign(q.db, me, id) != null) throw new Fail(1, "您已购买该课程");
			}
			JsonObject ticket = price > 0 && q.io("ticketId") != null ? WalletApi.usableTicket(q.db, m, q.io("ticketId"), price) : null;
			int toPay = Math.max(0, price - (ticket == null ? 0 : gi(ticket, "ticketAmount")));
			if (toPay > 0 && payMode != null) return gs(WalletApi.order(q.db, isPack ? "package" : "course", me, id, toPay, payMode), "outTradeNo");
			String name = isPack ? gs(item, "coursePackageName") : gs(item, "courseName");
			if (toPay > 0) WalletApi.change(q.db, me, -toPay, "购买" + (isPack ? "课程包《" : "课程《") + name + "》");
			JsonObject order = WalletApi.order(q.db, isPack ? "package" : "course", me, id, toPay, payMode);
			if (ticket != null) { ticket.addProperty("useState", 2); ticket.addProperty("usedTime", now()); ticket.addProperty("courseOrderId", gi(order, "orderId")); }
			order.addProperty("state", 1);
			order.addProperty("paidTime", now());
			if (isPack) {
				q.db.t("packageSigns").add(obj("memberId", me, "coursePackageId", id, "courseOrderId", gi(order, "orderId"), "createdTime", now()));
				item.addProperty("buyNum", gi(item, "buyNum") + 1);
				for (JsonElement c : item.getAsJsonArray("_courses")) enrol(q.db, me, CourseApi.course(q.db, c.getAsInt()), gi(order, "orderId"));
			} else enrol(q.db, me, item, gi(order, "orderId"));
			return gs(order, "outTradeNo");
		};
		s.route("/order/toCoursePay", pay);
		s.route("/order/toCoursePayV3", pay);
		s.route("/order/viewWxpayResult", q -> {
			String no = q.need("outTradeNo");
			for (JsonObject o : q.db.all("orders"))
				if (no.equals(gs(o, "outTradeNo"))) {
					if (gi(o, "state") != 1) throw new Fail(1, "订单尚未支付");
					return out(o);
				}
			throw new Fail(-2, "订单不存在");
		});
	}

	static void enrol(Store db, int memberId, JsonObject course, int orderId) {
		if (CourseApi.sign(db, memberId, gi(course, "courseId")) != null) return;
		db.t("signs").add(obj("memberId", memberId, "courseId", gi(course, "courseId"), "courseOrderId", orderId, "createdTime", now()));
		course.addProperty("signedNum", gi(course, "signedNum") + 1);
	}
}
