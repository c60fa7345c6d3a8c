// Stand-in for the app's backend: college exams; a paper is scored against the stored answers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import static stubserver.Store.*;

class ExamApi {
	static final String[] TYPES = {"", "single", "multiple", "tf"};
	static final String[] TYPE_TEXT = {"", "单选题", "多选题", "判断题"};

	static void register(StubServer s) {
		s.route("/exam/listExamPools", q -> {
			JsonObject m = MemberApi.need(q);
			Integer own = gio(m, "enterpriseId");
			String kw = q.s("keywords");
			return page(q.db.where("exams", e -> own != null && gi(e, "enterpriseId") == own && contains(e, "poolName", kw)).stream()
					.sorted(byDesc("examPoolId")).map(e -> view(q.db, e, gi(m, "memberId"))).collect(Collectors.toList()), q);
		});
		s.route("/exam/listMyExamPools", q -> {
			int me = q.i("memberId");
			return page(q.db.where("papers", p -> gi(p, "answererId") == me && gi(p, "state") == 1).stream().sorted(byDesc("endTimestamp")).map(p -> {
				JsonObject e = q.db.get("exams", "examPoolId", gi(p, "examPoolId"));
				return obj("examPoolId", gi(e, "examPoolId"), "poolName", gs(e, "poolName"), "totalScore", gi(p, "totalScore"),
						"createEnterpriseName", entName(q.db, e), "beginTimestamp", gi(p, "beginTimestamp"));
			}).collect(Collectors.toList()), q);
		});
		s.route("/exam/viewExamPool", q -> view(q.db, pool(q), q.io("memberId")));
		s.route("/exam/startExam", q -> {
			JsonObject m = MemberApi.need(q), e = pool(q);
			int me = gi(m, "memberId"), id = gi(e, "examPoolId");
			if (paper(q.db, id, me, 1) != null) throw new Fail(1, "您已参加过该考试");
			if (gi(e, "endTime") < now()) throw new Fail(2, "考试已结束");
			JsonObject p = paper(q.db, id, me, 0);
			if (p == null) p = q.db.add("papers", "examPaperId", obj("examPoolId", id, "state", 0, "answererId", me,
					"answererName", q.s("nickName") != null ? q.s("nickName") : gs(m, "nickName"), "answererEnterpriseId", gi(m, "enterpriseId"),
					"answererEnterpriseName", gs(m, "enterpriseName"), "beginTimestamp", now()));
			JsonArray a = new JsonArray();
			int n = 0;
			for (JsonElement x : e.getAsJsonArray("_questions")) {
				JsonObject qu = x.getAsJsonObject(), v = out(qu);
				int t = gi(qu, "questionType");
				JsonArray opts = new JsonArray();
				for (JsonElement o : qu.getAsJsonArray("options")) opts.add(obj("optionContent", o.getAsString()));
				v.add("options", opts);
				v.addProperty("examPaperId", gi(p, "examPaperId"));
				v.addProperty("questionScore", gi(e, TYPES[t] + (t == 3 ? "QuestionPerScore" : "PerScore")));
				v.addProperty("orderNo", ++n);
				v.addProperty("typeDescription", TYPE_TEXT[t]);
				v.addProperty("answer", "");
				a.add(v);
			}
			return a;
		});
		s.route("/exam/submitExam", q -> {
			int me = q.i("memberId");
			JsonArray beans = new JsonParser().parse(q.need("questionBeanJson")).getAsJsonArray();
			if (beans.size() == 0) throw new Fail(1, "答卷为空");
			JsonObject p = q.db.need("papers", "examPaperId", gi(beans.get(0).getAsJsonObject(), "examPaperId"), "试卷");
			if (gi(p, "answererId") != me || gi(p, "state") != 0) throw new Fail(1, "试卷已提交");
			JsonObject e = q.db.get("exams", "examPoolId", gi(p, "examPoolId"));
			int[] correct = new int[4], score = new int[4];
			JsonArray answers = new JsonArray();
			for (JsonElement x : e.getAsJsonArray("_questions")) {
				JsonObject qu = x.getAsJsonObject();
				int t = gi(qu, "questionType");
				String given = null;
				for (JsonElement b : beans) if (gi(b.getAsJsonObject(), "examQuestionId") == gi(qu, "examQuestionId")) given = gs(b.getAsJsonObject(), "answer");
				boolean ok = given != null && set(given).equals(set(gs(qu, "_answer")));
				if (ok) { correct[t]++; score[t] += gi(e, TYPES[t] + (t == 3 ? "QuestionPerScore" : "PerScore")); }
				answers.add(obj("examQuestionId", gi(qu, "examQuestionId"), "answer", given, "score", ok ? 1 : 0));
			}
			p.add("_answers", answers);
			p.addProperty("state", 1);
			p.addProperty("endTimestamp", now());
			for (int t = 1; t <= 3; t++) {
				p.addProperty(TYPES[t] + "CorrectNum", correct[t]);
				p.addProperty(TYPES[t] + "Score", score[t]);
			}
			p.addProperty("totalScore", score[1] + score[2] + score[3]);
			return out(p);
		});
	}

	static HashSet<String> set(String answer) {
		return new HashSet<>(Arrays.asList(answer == null ? new String[0] : answer.split("@#")));
	}

	static JsonObject pool(Req q) throws Fail { return q.db.need("exams", "examPoolId", q.i("examPoolId"), "考试"); }

	static JsonObject paper(Store db, int poolId, Integer me, int state) {
		for (JsonObject p : db.all("papers")) if (gi(p, "examPoolId") == poolId && me != null && gi(p, "answererId") == me && gi(p, "state") == state) return p;
		return null;
	}

	static String entName(Store db, JsonObject e) { return gs(db.get("enterprises", "enterpriseId", gi(e, "enterpriseId")), "companyName"); }

	/** An exam with question counts, total score, who took it, and memberId's paper if submitted. */
	static JsonObject view(Store db, JsonObject e, Integer me) {
		int id = gi(e, "examPoolId"), total = 0;
		JsonObject v = out(e);
		v.addProperty("createEnterpriseName", entName(db, e));
		List<JsonObject> qs = new java.util.ArrayList<>();
		for (JsonElement x : e.getAsJsonArray("_questions")) qs.add(x.getAsJsonObject());
		for (int t = 1; t <= 3; t++) {
			int tt = t, n = (int) qs.stream().filter(x -> gi(x, "questionType") == tt).count();
			v.addProperty(TYPES[t] + (t == 3 ? "QuestionNum" : "ChoiceNum"), n);
			total += n * gi(e, TYPES[t] + (t == 3 ? "QuestionPerScore" : "PerScore"));
		}
		v.addProperty("totalScore", total);
		List<JsonObject> done = db.where("papers", p -> gi(p, "examPoolId") == id && gi(p, "state") == 1);
		v.addProperty("examPeopleNum", done.size());
		v.addProperty("passPeopleNum", done.stream().filter(p -> gi(p, "totalScore") >= gi(e, "passingScore")).count());
		JsonObject mine = paper(db, id, me, 1);
		v.addProperty("isAlreadyExam", mine != null ? 1 : 0);
		if (mine != null) v.add("examPaper", out(mine));
		return v;
	}
}
