/*
 * Part of the app's server stand-in (see StubServer): exams, questionnaires and evaluations. The
 * question sets (one bank, given for any exam id), the answers sent (kept as records of kind
 * "answer", scored from the chosen answers' scores), the plan records (kind "planRecord"), the team
 * assessment (assessReportInitV3, the profile step while the user has no name, sex or birthday;
 * assessReportAnsweredV3, kind "assess", keeping the profile sent with it, answering as its tid and price the
 * team it leads to, a free one of the stand-in's teams where there is one) and the food photo
 * analysis, whose recognition engine is a plain stand-in that names the dishes of a fixed menu.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ExamEndpoints {

    private static final Pattern ENTRY = Pattern.compile("\\{[^{}]*\\}");

    private ExamEndpoints() {
    }

    /** The question bank: qid, type (0 text, 1 single, 2 multiple, 3 blanks), title, answers "anum:name:score". */
    static final Object[][] BANK = {
            {"1", "1", "您每天吃早餐吗？", new String[]{"A:每天都吃:10", "B:偶尔吃:5", "C:从来不吃:0"}},
            {"2", "2", "您经常吃下列哪些食物？", new String[]{"A:蔬菜:5", "B:水果:5", "C:油炸食品:0", "D:以上均无:0"}},
            {"3", "3", "您每天喝水$%$杯，睡眠$%$小时", new String[]{"A::5", "B::5"}},
            {"4", "0", "您目前最想改善的健康问题是什么？", new String[]{"A::10"}},
    };

    /**
     * A group's self-management evaluation (startTeamExam, answeredExam): one single choice a part, the
     * part (xw behaviour, ys awareness, zs knowledge) last.
     */
    static final Object[][] TEAM = {
            {"t1", "1", "您每周运动几次？", new String[]{"A:3次及以上:10", "B:1-2次:5", "C:不运动:0"}, "xw"},
            {"t2", "1", "您会定期测量血压、血糖吗？", new String[]{"A:定期测量:10", "B:偶尔测量:5", "C:从不测量:0"}, "ys"},
            {"t3", "1", "高血压患者每天食盐应不超过多少？", new String[]{"A:5克:10", "B:10克:0", "C:不清楚:0"}, "zs"},
    };

    static List<Map<String, Object>> questions(boolean choicesOnly) {
        return questions(BANK, choicesOnly);
    }

    static List<Map<String, Object>> questions(Object[][] bank, boolean choicesOnly) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] q : bank) {
            if (choicesOnly && !"1".equals(q[1]) && !"2".equals(q[1])) {
                continue;
            }
            List<Map<String, Object>> answers = new ArrayList<>();
            int full = 0;
            for (String a : (String[]) q[3]) {
                String[] p = a.split(":", -1);
                int score = Integer.parseInt(p[2]);
                full += score;
                answers.add(Store.record("aid", q[0] + p[0], "anum", p[0], "name", p[1], "score", p[2],
                        "mostNum", "200", "isAnswer", 0, "status", "A".equals(p[0]) ? "1" : "0",
                        "exclusion", "以上均无".equals(p[1]) ? 1 : 0, "select", 0, "option", 0));
            }
            list.add(Store.record("qid", q[0], "type", q[1], "title", q[2], "qNo", q[0], "answerRule", "1",
                    "score", String.valueOf(full), "isAnswer", 0, "answers", answers));
        }
        return list;
    }

    /** The entries of a posted answer list (json=[{qid, aid, score, ...}, ...]) as field maps. */
    static List<Map<String, Object>> entries(String json) {
        List<Map<String, Object>> list = new ArrayList<>();
        Matcher m = ENTRY.matcher(json);
        while (m.find()) {
            Map<String, Object> entry = Store.record();
            Matcher f = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?[\\d.]+))").matcher(m.group());
            while (f.find()) {
                entry.put(f.group(1), f.group(2) != null ? f.group(2) : f.group(3));
            }
            list.add(entry);
        }
        return list;
    }

    static int score(List<Map<String, Object>> entries) {
        int score = 0;
        for (Map<String, Object> e : entries) {
            try {
                score += (int) Double.parseDouble(String.valueOf(e.get("score")));
            } catch (NumberFormatException ignored) {
                // an entry without a score counts nothing
            }
        }
        return score;
    }

    static int fullScore() {
        int full = 0;
        for (Map<String, Object> q : questions(false)) {
            full += Integer.parseInt(String.valueOf(q.get("score")));
        }
        return full;
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        StubServer.Endpoint exam = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String id = request.get("eid").isEmpty() ? request.get("hqid") : request.get("eid");
                if (id.isEmpty()) {
                    return StubServer.fail("问卷不存在");
                }
                // the quizzes (label assessments 101.., dares 201.., medals 301..) are choices only
                List<Map<String, Object>> questions = questions(!request.get("mid").isEmpty() || id.matches("[1-9]\\d{2,}"));
                return StubServer.ok("获取成功", Store.record("oid", id, "examid", id, "examname", "营养问卷",
                        "price", 0, "tMum", questions.size(), "studyExamId", id, "studyExamName", "健康知识",
                        "studyQuestionNum", questions.size(), "studyEnergyValue", "10", "question", questions));
            }
        };
        server.on("/json/getHqExamobjInfoV4.htm", exam);
        server.on("/json/getHqExamobjInfoV5.htm", exam);

        server.on("/json/startTeamExam.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (request.get("eid").isEmpty()) {
                    return StubServer.fail("评估不存在");
                }
                List<Map<String, Object>> questions = questions(TEAM, true);
                return StubServer.ok("获取成功", Store.record("examname", "慢病自我管理评估", "examid", request.get("eid"),
                        "oid", request.get("eid"), "tMum", 1, "question", questions));
            }
        });

        // the evaluation's answers: each part and the whole as a share of 100, kept as the user's
        // "teamExamResult" (a retake replaces it), which teamExamChallenge then shows
        server.on("/json/answeredExam.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> entries = entries(request.get("json"));
                if (entries.size() < TEAM.length) {
                    return StubServer.fail("请答完所有题目");
                }
                Map<String, Object> result = Store.record("uid", request.getLong("uid"), "eid", request.get("oid"),
                        "tid", request.get("tid"));
                for (Object[] q : TEAM) {
                    int got = 0;
                    for (Map<String, Object> e : entries) {
                        if (q[0].equals(e.get("qid"))) {
                            got += (int) Double.parseDouble(String.valueOf(e.get("score")));
                        }
                    }
                    result.put(q[4] + "Score", String.valueOf(got * 10));
                }
                int total = score(entries) * 100 / (10 * TEAM.length);
                String info = total >= 80 ? "自我管理能力较强" : total >= 60 ? "自我管理能力一般" : "自我管理能力较弱";
                result.putAll(Store.record("totalScore", String.valueOf(total), "totalInfo", info,
                        "conclusion", info + "，请继续坚持健康的生活方式"));
                for (Map<String, Object> old : store.find("teamExamResult", "eid", request.get("oid"))) {
                    if (String.valueOf(request.getLong("uid")).equals(String.valueOf(old.get("uid")))) {
                        result.put("id", old.get("id"));
                        store.update("teamExamResult", old.get("id"), result);
                    }
                }
                if (!result.containsKey("id")) {
                    store.add("teamExamResult", result);
                }
                Map<String, Object> body = new java.util.LinkedHashMap<>(result);
                body.remove("id");
                body.putAll(Store.record("uid", String.valueOf(request.getLong("uid")), "score", result.get("totalScore"),
                        "examName", "慢病自我管理评估"));
                return StubServer.ok("提交成功", body);
            }
        });

        server.on("/json/answeredV4.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> entries = entries(request.get("json"));
                if (entries.isEmpty()) {
                    return StubServer.fail("请先答题");
                }
                int score = score(entries);
                String type = request.get("type");
                Map<String, Object> answer = store.add("answer", Store.record("uid", request.getLong("extend"),
                        "type", type, "oid", request.get("oid"), "score", score, "json", request.get("json")));
                String uuid = "a" + answer.get("id");
                store.update("answer", answer.get("id"), Store.record("uuid", uuid));
                int full = fullScore();
                if ("2".equals(type) || "4".equals(type) || "5".equals(type) || "7".equals(type)) { // 2: a circle's recruitment
                    return StubServer.ok("提交成功", uuid);
                } else if ("6".equals(type)) {
                    boolean pass = score * 100 >= full * 60;
                    return StubServer.ok("提交成功", Store.record("isPass", pass ? 1 : 0, "score", String.valueOf(score),
                            "passScore", String.valueOf(full * 60 / 100), "match", entries.size() + "/" + BANK.length,
                            "uuid", uuid, "msg", pass ? "恭喜通过" : "未通过，请再读一遍文章"));
                } else if ("9".equals(type)) {
                    return StubServer.ok("提交成功", Store.record("result", score * 100 >= full * 60 ? "健康" : "需改善",
                            "oid", request.get("oid"), "score", String.valueOf(score), "artcleId", "", "title", "健康测评"));
                } else if ("12".equals(type)) {
                    store.add("dareAnswer", Store.record("uid", request.getLong("extend"), "dareId", request.get("oid"), "uuid", uuid));
                    return StubServer.ok("提交成功", Store.record("uuid", uuid, "axid", request.get("oid")));
                } else if ("13".equals(type)) {
                    return QuizEndpoints.medalAnswered(server, request, answer, score, full);
                }
                return StubServer.ok("提交成功", Store.record("cid", uuid));
            }
        });

        // a nutritionist's sign after the questionnaire: an application as SignEndpoints keeps it ("signApply"), at the
        // team's price; nothing to pay for a free team, so it is signed (paid) at once, else it waits for a payment
        server.on("/json/signTeam.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String toPay = SignEndpoints.toPay(store, request);
                double price = toPay.isEmpty() ? 0 : Double.parseDouble(toPay);
                Map<String, Object> sign = store.add("signApply", Store.record("uid", request.getLong("uid"),
                        "tid", request.get("tid"), "uuid", request.get("uuid"), "price", price, "paid", price == 0));
                return StubServer.ok(price > 0 ? "请支付" : "签约成功", Store.record("pay_status", price > 0 ? 1 : 0,
                        "prepay_id", "wx" + sign.get("id"), "oid", sign.get("id")));
            }
        });

        // a plan task's record: the task's labels, then the labels picked and the remark
        server.on("/json/questionTaskInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> ops = new ArrayList<>();
                String[] labels = {"已完成", "部分完成", "未完成", "感觉良好", "有点累"};
                for (int i = 0; i < labels.length; i++) {
                    ops.add(Store.record("anid", i + 1, "pxs", i, "onos", String.valueOf((char) ('A' + i)), "vals", labels[i], "opUrls", ""));
                }
                return StubServer.ok("获取成功", Store.record("tid", request.getLong("tid"), "name", "计划记录",
                        "contexnt", "今天的计划完成得怎么样？", "ops", ops));
            }
        });
        server.on("/json/questionTask.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (request.get("anid").isEmpty()) {
                    return StubServer.fail("至少选择一个标签");
                }
                store.add("planRecord", Store.record("tid", request.get("tid"), "anid", request.get("anid"),
                        "context", request.get("context")));
                return StubServer.ok("记录成功");
            }
        });

        // the team assessment at first login: the profile step when the profile misses sex or birthday, then the labels
        server.on("/json/assessReportInitV3.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = store.first("user", "id", request.get("uid"));
                boolean complete = user != null && !"0".equals(String.valueOf(user.get("sex")))
                        && !String.valueOf(user.get("birthday")).isEmpty() && !String.valueOf(user.get("trueName")).isEmpty();
                List<Map<String, Object>> labels = new ArrayList<>();
                for (int i = 0; i < UserEndpoints.LABELS.length; i++) {
                    labels.add(Store.record("mid", i + 1, "eid", 100 + i + 1, "mName", UserEndpoints.LABELS[i], "select", 0));
                }
                return StubServer.ok("获取成功", Store.record("messageStatus", complete ? 0 : 1, "meteDatas", labels));
            }
        });
        server.on("/json/assessReportAnsweredV3.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> entries = entries(request.get("json"));
                if (entries.isEmpty()) {
                    return StubServer.fail("请先答题");
                }
                int score = score(entries);
                store.add("assess", Store.record("uid", request.getLong("uid"),
                        "eid", request.get("eid"), "mid", request.get("mid"), "score", score, "json", request.get("json")));
                if (!request.get("name").isEmpty()) {
                    store.update("user", request.get("uid"), Store.record("trueName", request.get("name"),
                            "sex", "女".equals(request.get("sex")) ? 2L : 1L, "Shengao", request.get("sg"), "Tizhong", request.get("tz"),
                            "birthday", request.get("sr")));
                }
                int full = 0;
                for (Map<String, Object> q : questions(true)) {
                    full += Integer.parseInt(String.valueOf(q.get("score")));
                }
                int percent = full == 0 ? 0 : score * 100 / full;
                String level = percent >= 80 ? "A" : percent >= 60 ? "B" : percent >= 40 ? "C" : "D";
                String mName = label(request.get("mid"));
                Map<String, Object> team = leadTeam(store);
                return StubServer.ok("提交成功", Store.record("testName", mName + "评估", "name", mName,
                        "price", team == null ? 0 : CourseEndpoints.price(team),
                        "context", "根据您的回答为您定制健康管理方案", "tid", team == null ? "" : String.valueOf(team.get("id")),
                        "reportUrl", "about:blank", "alertStatus", "D".equals(level) ? 1 : 0,
                        "examReport", Store.record("level", level, "plus", percent >= 80 ? "" : "+",
                                "msg", "本次评估得分" + score + "分")));
            }
        });

        // the self-assessment (labels per question) and its count
        server.on("/json/assessReportInit.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return StubServer.ok("获取成功", Store.record("assessStatus", "1", "examname", "健康评估",
                        "examid", "1", "question", questions(true)));
            }
        });
        server.on("/json/assessReportAnswered.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> entries = entries(request.get("json"));
                if (entries.isEmpty()) {
                    return StubServer.fail("请先答题");
                }
                int score = score(entries);
                Map<String, Object> assess = store.add("assess", Store.record("uid", request.getLong("uid"), "score", score,
                        "json", request.get("json")));
                return StubServer.ok("提交成功", Store.record("id", assess.get("id"), "score", String.valueOf(score),
                        "title", "健康评估报告", "reportUrl", "about:blank", "leadFrame", 0));
            }
        });
        server.on("/json/assessReportCount.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return StubServer.ok("获取成功", Store.record("assessNum", store.list("assess").size()));
            }
        });

        // food photo analysis: the recognition engine is a stand-in naming dishes of a fixed menu
        server.on("/json/foodImgAnalysed.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> objs = new ArrayList<>();
                objs.add(Store.record("name", "米饭", "calorie", "116", "probability", "0.92"));
                objs.add(Store.record("name", "西红柿炒鸡蛋", "calorie", "86", "probability", "0.61"));
                return StubServer.ok("识别成功", Store.record("objs", objs));
            }
        });
    }

    /** The team an assessment leads to (its 签约): a free team of the stand-in's where there is one, else the first; null without teams. */
    private static Map<String, Object> leadTeam(Store store) {
        List<Map<String, Object>> teams = store.list("team");
        for (Map<String, Object> team : teams) {
            if (SignEndpoints.costsNothing(String.valueOf(team.get("price")))) {
                return team;
            }
        }
        return teams.isEmpty() ? null : teams.get(0);
    }

    private static String label(String mid) {
        try {
            return UserEndpoints.LABELS[Integer.parseInt(mid) - 1];
        } catch (RuntimeException e) {
            return "健康";
        }
    }
}
