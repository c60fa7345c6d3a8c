// Stand-in for the app's backend: community posts, comments, likes and reports.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import static stubserver.Store.*;

class CommunityApi {
	static void register(StubServer s) {
		s.route("/content/addContent", q -> {
			JsonObject m = MemberApi.need(q);
			int type = q.i("contentType", 1);
			JsonArray pics = new JsonArray();
			for (int i = 0; q.files.containsKey("pic" + i); i++) pics.add(q.db.saveUpload(q.files.get("pic" + i), "content"));
			if (type == 1 && q.s("textContent") == null && pics.size() == 0) throw new Fail(1, "请输入内容");
			JsonObject c = obj("creatorId", gi(m, "memberId"), "contentType", type, "textContent", q.s("textContent"), "contentPics", pics,
					"createdTimestamp", now(), "enterpriseId", gio(m, "enterpriseId"));
			if (type == 2) {
				c.addProperty("shareMode", q.i("articleMode", 0));
				c.addProperty("shareArticleId", q.i("articleId", 0));
				c.addProperty("shareTitle", q.s("articleTitle"));
				c.addProperty("sharePic", q.s("articlePic"));
			}
			return view(q, q.db.add("contents", "contentId", c), gi(m, "memberId"));
		});
		s.route("/content/deleteContent", q -> {
			JsonObject c = q.db.need("contents", "contentId", q.i("contentId"), "帖子");
			if (gi(c, "creatorId") != q.i("memberId")) throw new Fail(1, "只能删除自己的帖子");
			int id = gi(c, "contentId");
			q.db.remove("contents", x -> gi(x, "contentId") == id);
			q.db.remove("comments", x -> gi(x, "beCommentedId") == id);
			q.db.remove("diggs", x -> gi(x, "entityId") == id);
			return null;
		});
		s.route("/content/listHotContents", q -> list(q, scope(q), Comparator.comparingInt((JsonObject c) -> -heat(q.db, c)).thenComparing(byDesc("createdTimestamp"))));
		s.route("/content/listGuangChangContents", q -> list(q, scope(q), byDesc("createdTimestamp")));
		s.route("/content/listAttentionContents", q -> {
			int me = q.i("memberId");
			return list(q, c -> MemberApi.follows(q.db, me, gi(c, "creatorId")), byDesc("createdTimestamp"));
		});
		s.route("/content/listContentsOfMember", q -> {
			int who = q.i("memberId");
			return list(q, c -> gi(c, "creatorId") == who, byDesc("createdTimestamp"));
		});
		s.route("/content/viewContent", q -> view(q, q.db.need("contents", "contentId", q.i("contentId"), "帖子"), q.io("memberId")));
		s.route("/comment/addComment", q -> {
			JsonObject m = MemberApi.need(q);
			JsonObject c = q.db.need("contents", "contentId", q.i("beCommentedId"), "帖子");
			JsonObject cm = obj("state", 1, "entityMode", q.i("entityType", 1), "beCommentedId", gi(c, "contentId"),
					"beCommentedTitle", q.s("beCommentedTitle"), "beCommentedTitleType", q.i("beCommentedTitleType", 1),
					"beCommentedOwnerId", gi(c, "creatorId"), "beRepliederId", q.io("beRepliederId"), "beRepliedCommentId", q.io("beRepliedCommentId"),
					"beRepliedCommentContent", q.s("beRepliedCommentContent"), "commentType", 1, "commentContent", q.need("commentContent"),
					"commentTimestamp", now(), "commenterId", gi(m, "memberId"), "enterpriseId", gio(m, "enterpriseId"));
			q.db.add("comments", "commentId", cm);
			String text = q.s("beRepliederId") != null ? "回复了你：" : "评论了你的帖子：";
			notify(q.db, q.io("beRepliederId") != null ? q.io("beRepliederId") : gi(c, "creatorId"), m, c, text + gs(cm, "commentContent"));
			return comment(q.db, cm);
		});
		s.route("/comment/deleteComment", q -> {
			JsonObject cm = q.db.need("comments", "commentId", q.i("commentId"), "评论");
			int me = q.i("memberId");
			if (gi(cm, "commenterId") != me && gi(cm, "beCommentedOwnerId") != me) throw new Fail(1, "只能删除自己的评论");
			q.db.remove("comments", x -> x == cm);
			return null;
		});
		s.route("/comment/listCommentsOfContent", q -> {
			int mode = q.i("entityMode", 1), id = q.i("entityId");
			return page(q.db.where("comments", x -> gi(x, "entityMode") == mode && gi(x, "beCommentedId") == id).stream()
					.sorted(byDesc("commentId")).map(x -> comment(q.db, x)).collect(Collectors.toList()), q);
		});
		s.route("/digg/diggContent", q -> {
			JsonObject m = MemberApi.need(q);
			int mode = q.i("entityMode", 1);
			JsonObject c = q.db.need("contents", "contentId", q.i("entityId"), "帖子");
			if (digg(q.db, mode, gi(c, "contentId"), gi(m, "memberId")) == null) {
				q.db.add("diggs", "diggId", obj("entityMode", mode, "entityId", gi(c, "contentId"), "diggerId", gi(m, "memberId"), "diggTime", now(),
						"entityOwnerId", gi(c, "creatorId"), "entityTitle", q.s("entityTitle")));
				notify(q.db, gi(c, "creatorId"), m, c, "赞了你的帖子");
			}
			return null;
		});
		s.route("/digg/cancelDigg", q -> {
			int mode = q.i("entityMode", 1), id = q.i("entityId"), me = q.i("memberId");
			q.db.remove("diggs", d -> gi(d, "entityMode") == mode && gi(d, "entityId") == id && gi(d, "diggerId") == me);
			return null;
		});
		s.route("/impeach/addImpeach", q -> {
			MemberApi.need(q);
			q.db.add("impeaches", "impeachId", obj("memberId", q.i("memberId"), "nickName", q.s("nickName"), "entityMode", q.i("entityMode", 1),
					"entityId", q.i("entityId"), "entityName", q.s("entityName"), "impeachType", q.i("impeachType", 1), "content", q.s("content"), "createdTime", now()));
			return null;
		});
	}

	private static java.util.function.Predicate<JsonObject> scope(Req q) {
		Integer ent = q.io("enterpriseId");
		return c -> Objects.equals(gio(c, "enterpriseId"), ent);
	}

	private static int heat(Store db, JsonObject c) {
		int id = gi(c, "contentId");
		return db.where("diggs", d -> gi(d, "entityId") == id).size() + db.where("comments", x -> gi(x, "beCommentedId") == id).size();
	}

	private static JsonObject list(Req q, java.util.function.Predicate<JsonObject> p, Comparator<JsonObject> order) {
		Integer me = q.io("loginerId");
		return page(q.db.where("contents", p).stream().sorted(order).map(c -> view(q, c, me)).collect(Collectors.toList()), q);
	}

	static JsonObject digg(Store db, int mode, int id, Integer me) {
		for (JsonObject d : db.all("diggs")) if (gi(d, "entityMode") == mode && gi(d, "entityId") == id && me != null && gi(d, "diggerId") == me) return d;
		return null;
	}

	/** A post as the app reads it: author, counts, likes, and for picture posts an HTML body. */
	static JsonObject view(Req q, JsonObject c, Integer me) {
		Store db = q.db;
		int id = gi(c, "contentId");
		JsonObject v = out(c), who = db.member(gi(c, "creatorId"));
		v.addProperty("creatorName", gs(who, "nickName"));
		v.addProperty("creatorPortrait", gs(who, "portrait"));
		List<JsonObject> diggs = db.where("diggs", d -> gi(d, "entityMode") == 1 && gi(d, "entityId") == id);
		v.add("diggs", arr(diggs.stream().map(d -> {
			JsonObject x = out(d);
			x.addProperty("diggerName", gs(db.member(gi(d, "diggerId")), "nickName"));
			x.addProperty("diggerPortrait", gs(db.member(gi(d, "diggerId")), "portrait"));
			return x;
		}).collect(Collectors.toList())));
		v.addProperty("diggNum", diggs.size());
		v.addProperty("commentNum", db.where("comments", x -> gi(x, "beCommentedId") == id).size());
		v.addProperty("isDigged", digg(db, 1, id, me) != null ? 1 : 0);
		StringBuilder html = new StringBuilder("<html><body>");
		if (gs(c, "textContent") != null) html.append("<p>").append(gs(c, "textContent").replace("<", "&lt;")).append("</p>");
		if (c.has("contentPics")) for (JsonElement p : c.getAsJsonArray("contentPics"))
			html.append("<img style=\"width:100%\" src=\"").append(q.root).append("/pic/").append(p.getAsString())
					.append("\" onclick=\"window.imagelistner.openImage(this.src)\"/>");
		v.addProperty("articleContent", html.append("</body></html>").toString());
		return v;
	}

	static JsonObject comment(Store db, JsonObject cm) {
		JsonObject v = out(cm), who = db.member(gi(cm, "commenterId")), to = db.member(gio(cm, "beRepliederId"));
		v.addProperty("commenterName", gs(who, "nickName"));
		v.addProperty("commenterPortrait", gs(who, "portrait"));
		if (to != null) v.addProperty("beRepliederName", gs(to, "nickName"));
		return v;
	}

	/** A community message for the receiver about post c (not for one's own actions). */
	static void notify(Store db, int receiverId, JsonObject from, JsonObject c, String text) {
		if (receiverId == gi(from, "memberId")) return;
		JsonArray pics = c.getAsJsonArray("contentPics");
		boolean pic = gs(c, "textContent") == null && pics != null && pics.size() > 0;
		db.add("contentMsgs", "msgId", obj("receiverId", receiverId, "entityType", 1, "resourceId", gi(c, "contentId"),
				"rightContentType", pic ? 2 : 1, "rightContent", pic ? pics.get(0).getAsString() : gs(c, gs(c, "textContent") != null ? "textContent" : "shareTitle"),
				"interactMemberId", gi(from, "memberId"), "messageContent", text, "createdTimestamp", now(), "_viewed", 0));
	}
}
