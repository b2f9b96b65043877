/*
 * Part of the app's server stand-in (see StubServer): the daily question, the habit dares, the
 * health-officer medals with their knowledge study, and the user's grades. The question of the day,
 * the dares and the medals are fixed lists; what a user answers is kept (kinds "dailyLog",
 * "dareAnswer", "medalAnswer", "studyAnswer", "xgHabit") and the counts, grades, dares' verdicts and
 * medal wall are made from it. The question after a paid order (payAction, checkQuestion, questionJF) is the
 * question of the day, offered for the order until answered right ("payQuestion": uid, yun_order_no, qid, right,
 * jf, claimed; its id is the qlId whose points are credited once to the energy).
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class QuizEndpoints {

    /** The question of the day: qid, title, explanation, answers "anum:name", the right anum. */
    private static final String[] DAILY = {"d1", "成年人每天建议饮水量约为多少？", "成年人每天宜饮水1500～1700毫升。",
            "A:500毫升", "B:1500～1700毫升", "C:3000毫升以上", "B"};

    /** The dares: id, name, exam id, the habit it leads to (id, name, time). */
    private static final String[][] DARES = {{"1", "早睡早起", "201", "11", "22:30前睡觉", "22:30"},
            {"2", "每天八杯水", "202", "12", "喝够八杯水", "全天"}};

    /** The medals (health officers): hid, name, title, exam id. */
    private static final String[][] MEDALS = {{"1", "营养官", "膳食营养", "301"}, {"2", "运动官", "科学运动", "302"},
            {"3", "睡眠官", "优质睡眠", "303"}};

    private QuizEndpoints() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        // ---- the daily question ----
        server.on("/json/dailyQA.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                List<Map<String, Object>> logs = store.find("dailyLog", "uid", uid);
                int right = 0;
                int score = 0;
                boolean today = false;
                for (Map<String, Object> log : logs) {
                    right += "1".equals(String.valueOf(log.get("right"))) ? 1 : 0;
                    score += Integer.parseInt(String.valueOf(log.get("score")));
                    today |= today().equals(log.get("day"));
                }
                Map<String, Object> user = store.first("user", "id", uid);
                return StubServer.ok("获取成功", Store.record("subjectId", "1", "judge", today ? 1 : 0,
                        "judgeMsg", today ? "今天已经答过题了，明天再来吧" : "", "name", user == null ? "" : user.get("trueName"),
                        "img", "", "subjectImg", "", "rightNum", String.valueOf(right),
                        "rightRate", logs.isEmpty() ? "0%" : right * 100 / logs.size() + "%", "score", String.valueOf(score),
                        "ranking", String.valueOf(1 + betterThan(store, score)), "rule", "每天一题，答对得积分", "url", "",
                        "answerRate", logs.size() + "/1", "start", today(), "end", today()));
            }
        });
        server.on("/json/getRate.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> logs = store.find("dailyLog", "uid", request.getLong("uid"));
                int right = 0;
                for (Map<String, Object> log : logs) {
                    right += "1".equals(String.valueOf(log.get("right"))) ? 1 : 0;
                }
                return StubServer.ok("获取成功", Store.record(
                        "data", new Object[]{Store.record("num", logs.size(), "judge", 1), Store.record("num", right, "judge", 0)},
                        "rate", new Object[]{Store.record("answerSum", String.valueOf(logs.size()), "questionSum", "1",
                                "right", String.valueOf(right), "answerRate", logs.isEmpty() ? "0%" : "100%",
                                "rightRate", logs.isEmpty() ? "0%" : right * 100 / logs.size() + "%")}));
            }
        });
        server.on("/json/dailyQuestion.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> answers = new ArrayList<>();
                for (int i = 3; i < DAILY.length - 1; i++) {
                    String[] p = DAILY[i].split(":");
                    answers.add(Store.record("anum", p[0], "name", p[1], "status", p[0].equals(DAILY[DAILY.length - 1]) ? "1" : "0",
                            "score", 10, "click", 0, "show", 0));
                }
                return StubServer.ok("获取成功", Store.record("qid", DAILY[0], "title", DAILY[1], "ts", DAILY[2],
                        "overtime", 30, "energy", 10, "res", "", "answer", answers));
            }
        });
        // an answer (anum) or a give-up / time-out (no anum); one a day: a later one keeps the first
        server.on("/json/saveDailyQALog.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                for (Map<String, Object> log : store.find("dailyLog", "uid", request.getLong("uid"))) {
                    if (today().equals(log.get("day"))) {
                        return StubServer.ok("今天已经答过题了", Store.record("uid", request.get("uid"), "lid", String.valueOf(log.get("id"))));
                    }
                }
                boolean right = DAILY[DAILY.length - 1].equals(request.get("anum"));
                Map<String, Object> log = store.add("dailyLog", Store.record("uid", request.getLong("uid"),
                        "qid", request.get("qid"), "anum", request.get("anum"), "right", right ? 1 : 0,
                        "score", right ? 10 : 0, "day", today(), "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
                return StubServer.ok(right ? "回答正确" : "回答错误", Store.record("uid", request.get("uid"), "lid", String.valueOf(log.get("id"))));
            }
        });
        server.on("/json/dailyShare.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> log = store.first("dailyLog", "id", request.get("lid"));
                if (log == null) {
                    return StubServer.fail("没有答题记录");
                }
                Map<String, Object> user = store.first("user", "id", log.get("uid"));
                boolean right = "1".equals(String.valueOf(log.get("right")));
                return StubServer.ok("获取成功", Store.record("rightWrong", right ? 1 : 0, "score", log.get("score"),
                        "trueName", user == null ? "" : user.get("trueName"), "titleEn1", right ? "GREAT" : "COME ON",
                        "titleEn2", right ? "SUCCESS" : "FAIL", "titleCh", right ? "闯关成功" : "闯关失败",
                        "msg", DAILY[2], "time", log.get("time"), "subjectImg", "", "url", "", "tree", ""));
            }
        });

        // ---- the question after a paid order ----
        server.on("/json/payAction.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                Map<String, Object> order = store.first("order", "yun_order_no", request.get("yun_order_no"));
                if (order == null || !String.valueOf(uid).equals(String.valueOf(order.get("uid")))) {
                    return StubServer.ok("订单不存在", Store.record("qStatus", 0));
                }
                Map<String, Object> asked = store.first("payQuestion", "yun_order_no", order.get("yun_order_no"));
                if (asked == null) {
                    asked = store.add("payQuestion", Store.record("uid", uid, "yun_order_no", order.get("yun_order_no"),
                            "qid", DAILY[0], "right", 0));
                }
                if ("1".equals(String.valueOf(asked.get("right")))) {
                    return StubServer.ok("已答题", Store.record("qStatus", 0));
                }
                List<Map<String, Object>> answers = new ArrayList<>();
                for (int i = 3; i < DAILY.length - 1; i++) {
                    String[] p = DAILY[i].split(":");
                    answers.add(Store.record("aId", p[0], "anum", p[0], "name", p[1]));
                }
                return StubServer.ok("获取成功", Store.record("qStatus", 1,
                        "question", Store.record("qId", DAILY[0], "title", DAILY[1], "answer", answers)));
            }
        });
        // judges the answer (aids: its anum) to the user's question not yet answered right
        server.on("/json/checkQuestion.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> asked = null;
                for (Map<String, Object> q : store.find("payQuestion", "uid", request.getLong("uid"))) {
                    if (request.get("qid").equals(q.get("qid")) && !"1".equals(String.valueOf(q.get("right")))) {
                        asked = q;
                    }
                }
                if (asked == null) {
                    return StubServer.ok("没有待答的题目", Store.record("status", 0, "ts", "没有待答的题目"));
                }
                if (!DAILY[DAILY.length - 1].equals(request.get("aids"))) {
                    return StubServer.ok("回答错误", Store.record("status", 0, "ts", DAILY[2]));
                }
                store.update("payQuestion", asked.get("id"), Store.record("right", 1, "jf", 10));
                return StubServer.ok("回答正确", Store.record("status", 1, "jf", 10, "qlId", String.valueOf(asked.get("id"))));
            }
        });
        server.on("/json/questionJF.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                Map<String, Object> asked = store.first("payQuestion", "id", request.get("qlId"));
                if (asked == null || !String.valueOf(uid).equals(String.valueOf(asked.get("uid")))
                        || !"1".equals(String.valueOf(asked.get("right"))) || asked.containsKey("claimed")) {
                    return StubServer.fail("奖励已领取或不存在");
                }
                long jf = ((Number) asked.get("jf")).longValue();
                store.update("payQuestion", asked.get("id"), Store.record("claimed", 1));
                TreeEndpoints.setEnergy(store, uid, TreeEndpoints.energy(store, uid) + jf);
                store.add("energyLog", Store.record("uid", uid, "energy", "+" + jf, "msg", "答题奖励", "addTime", ShopEndpoints.now()));
                return StubServer.ok("领取成功");
            }
        });

        // ---- habit dares ----
        server.on("/json/xiguanExamList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                List<Map<String, Object>> data = new ArrayList<>();
                for (String[] d : DARES) {
                    boolean done = false;
                    for (Map<String, Object> a : store.find("dareAnswer", "dareId", d[0])) {
                        done |= String.valueOf(uid).equals(String.valueOf(a.get("uid"))) && passed(dareScore(store, a));
                    }
                    data.add(Store.record("id", d[0], "neme", d[1], "examId", d[2], "examName", d[1] + "挑战",
                            "defautHabitId", d[3], "defautHabitName", d[4], "status", done ? 1 : 0,
                            "content", done ? "你已完成" + d[1] + "挑战" : "", "accessoryId", "", "accessoryUrl", ""));
                }
                return StubServer.ok("获取成功", Store.record("data", data));
            }
        });
        server.on("/json/xiguanExamResultInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String[] dare = dare(request.get("xid"));
                if (dare == null) {
                    return StubServer.fail("挑战不存在");
                }
                // the verdict on the answers last sent for this dare (the app sends only the dare's id)
                List<Map<String, Object>> answers = store.find("dareAnswer", "dareId", dare[0]);
                int score = answers.isEmpty() ? 0 : dareScore(store, answers.get(answers.size() - 1));
                String info = answers.isEmpty() ? "还没有答题，先来挑战吧"
                        : passed(score) ? "挑战成功！得分" + score + "分，坚持" + dare[4] + "，养成好习惯"
                        : "挑战失败！得分" + score + "分，未达到" + passMark() + "分，再试一次吧";
                return StubServer.ok("获取成功", Store.record("xid", dare[0], "info", info,
                        "defautHabitId", dare[3], "defautHabitName", dare[4], "habitTime", dare[5]));
            }
        });
        server.on("/json/addXiGuanHabit.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (!store.find("xgHabit", "axId", request.get("axId")).isEmpty()) {
                    return StubServer.fail("已经添加过该打卡");
                }
                store.add("xgHabit", Store.record("hdId", request.get("hdId"), "keeper", request.getLong("keeper"),
                        "uuid", request.get("uuid"), "axId", request.get("axId")));
                return StubServer.ok("添加成功");
            }
        });

        // ---- medals ----
        StubServer.Endpoint medalList = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                boolean mine = request.path.contains("myFamily");
                List<Map<String, Object>> data = new ArrayList<>();
                for (String[] m : MEDALS) {
                    boolean won = won(store, uid, m[0]);
                    if (mine && !won) {
                        continue;
                    }
                    data.add(Store.record("hid", m[0], "fid", m[0], "name", m[1], "hName", m[1], "hTitle", m[2],
                            "status", won ? 1 : 0, "medalNum", "1", "medalGetNum", won ? "1" : "0",
                            "accessoryId", "", "accessoryUrl", "", "hAccessoryId", "", "hAccessoryUrl", ""));
                }
                return StubServer.ok("获取成功", Store.record("allRow", data.size(), "currentPage", 1, "totalPage", 1,
                        "pageSize", 20, "totalNum", data.size(), "user_img", "", "data", data));
            }
        };
        server.on("/json/familyHealthOfficerList.htm", medalList);
        server.on("/json/myFamilyHealthOfficerList.htm", medalList);
        server.on("/json/familyHealthChallenge.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String[] m = medal(request.get("hid"));
                if (m == null) {
                    return StubServer.fail("勋章不存在");
                }
                long uid = request.getLong("uid");
                int studied = store.find("studyAnswer", "hid", m[0]).size();
                int questions = ExamEndpoints.questions(true).size();
                return StubServer.ok("获取成功", Store.record("joinNum", String.valueOf(store.find("medalAnswer", "hid", m[0]).size()),
                        "countTime", 600, "imgs", new Object[0], "radarData", new Object[]{"知识", "技能", "习惯"},
                        "radarDataValue", new Object[]{Store.record("wName", "知识", "percentage", 0.6),
                                Store.record("wName", "技能", "percentage", 0.5), Store.record("wName", "习惯", "percentage", 0.4)},
                        "data", new Object[]{Store.record("hid", m[0], "fid", request.get("fid"), "hName", m[1], "hTitle", m[2],
                                "hChangeTitle", m[2] + "挑战", "examId", m[3], "examName", m[1] + "挑战", "energyValue", "20",
                                "questionNum", questions, "tzStatus", won(store, uid, m[0]) ? 1 : 0, "score", String.valueOf(passMark()),
                                "studyExamId", m[3], "studyQuestionNum", String.valueOf(questions), "studyEnergyValue", "10",
                                "studyStatus", studied >= questions ? 1 : 0, "hAccessoryId", "", "hAccessoryUrl", "")}));
            }
        });
        server.on("/json/startFamilyOfficer.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String[] m = medal(request.get("hid"));
                if (m == null) {
                    return StubServer.fail("勋章不存在");
                }
                List<Map<String, Object>> questions = ExamEndpoints.questions(true);
                return StubServer.ok("获取成功", Store.record("examname", m[1] + "挑战", "examid", m[3], "oid", m[0],
                        "tMum", questions.size(), "question", questions));
            }
        });
        server.on("/json/familyHealthLevelLogInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> a = store.first("medalAnswer", "id", request.get("ufid"));
                if (a == null) {
                    return StubServer.fail("没有挑战记录");
                }
                String[] m = medal(String.valueOf(a.get("hid")));
                return StubServer.ok("获取成功", Store.record("title", m == null ? "" : m[1],
                        "info", Store.record("exact", a.get("right"), "questionNum", a.get("total")),
                        "share_url", "/share/medalResult.htm?ufid=" + a.get("id"),
                        "zy", "1".equals(String.valueOf(a.get("passStatus"))) ? "挑战成功" : "挑战失败"));
            }
        });

        // ---- knowledge study: one question at a time ----
        server.on("/json/startKnowledgeStudy.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String[] m = medal(request.get("hid"));
                if (m == null) {
                    return StubServer.fail("勋章不存在");
                }
                List<Map<String, Object>> questions = ExamEndpoints.questions(true);
                List<Map<String, Object>> first = new ArrayList<>();
                first.add(questions.get(0));
                return StubServer.ok("获取成功", Store.record("examname", m[1], "tMum", 1, "studyExamId", m[3],
                        "studyExamName", m[1], "studyQuestionNum", questions.size(), "studyEnergyValue", "10", "question", first));
            }
        });
        server.on("/json/answeredKnowledgeStudy.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> entries = ExamEndpoints.entries(request.get("json"));
                if (entries.isEmpty()) {
                    return StubServer.fail("请先答题");
                }
                List<Map<String, Object>> questions = ExamEndpoints.questions(true);
                String qid = String.valueOf(entries.get(0).get("qid"));
                store.add("studyAnswer", Store.record("uid", request.getLong("uid"), "hid", request.get("hid"),
                        "qid", qid, "right", right(questions, entries) ? 1 : 0));
                List<Map<String, Object>> next = new ArrayList<>();
                for (int i = 0; i < questions.size() - 1; i++) {
                    if (qid.equals(questions.get(i).get("qid"))) {
                        next.add(questions.get(i + 1));
                    }
                }
                return StubServer.ok("提交成功", Store.record("tMum", 1, "studyEnergyValue", 10, "studyQuestionNum", questions.size(),
                        "question", next));
            }
        });

        // ---- grades ----
        server.on("/json/userKnowledgeStudyResult.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> answers = studyAnswers(store, request);
                int right = 0;
                for (Map<String, Object> a : answers) {
                    right += "1".equals(String.valueOf(a.get("right"))) ? 1 : 0;
                }
                String[] m = medal(request.get("hid"));
                return StubServer.ok("获取成功", Store.record("hid", request.get("hid"), "hName", m == null ? "" : m[1],
                        "totalNum", String.valueOf(ExamEndpoints.questions(true).size()), "plan", String.valueOf(answers.size()),
                        "correctNumber", String.valueOf(right), "errorNumber", String.valueOf(answers.size() - right),
                        "energyValue", String.valueOf(right * 10)));
            }
        });
        server.on("/json/userStudyResultList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> data = new ArrayList<>();
                String wanted = request.get("status");
                for (Map<String, Object> a : studyAnswers(store, request)) {
                    if (!wanted.isEmpty() && !wanted.equals(String.valueOf(a.get("right")))) {
                        continue;
                    }
                    data.add(Store.record("studyAnsweredId", String.valueOf(a.get("id")), "studyNo", String.valueOf(data.size() + 1),
                            "qid", a.get("qid"), "qName", title(String.valueOf(a.get("qid"))),
                            "status", Integer.parseInt(String.valueOf(a.get("right")))));
                }
                String[] m = medal(request.get("hid"));
                return StubServer.ok("获取成功", Store.record("hid", request.get("hid"), "hName", m == null ? "" : m[1],
                        "status", wanted, "data", data));
            }
        });
        server.on("/json/userStudyResultViewDetails.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                for (Map<String, Object> q : ExamEndpoints.questions(true)) {
                    if (request.get("qid").equals(q.get("qid"))) {
                        return StubServer.ok("获取成功", Store.record("status", request.get("status"), "tMum", "1",
                                "studyQuestionNum", "1", "studyExamId", "", "studyExamName", "", "tOptions", "", "question", new Object[]{q}));
                    }
                }
                return StubServer.fail("题目不存在");
            }
        });
        server.on("/json/challengeResultsList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> data = new ArrayList<>();
                for (Map<String, Object> a : store.find("medalAnswer", "uid", request.getLong("uid"))) {
                    String hid = String.valueOf(a.get("hid"));
                    if (!request.get("hid").isEmpty() && !request.get("hid").equals(hid)) {
                        continue;
                    }
                    String[] m = medal(hid);
                    data.add(Store.record("hid", hid, "hName", m == null ? "" : m[1], "day", a.get("day"),
                            "status", String.valueOf(a.get("passStatus")), "score", String.valueOf(a.get("score")),
                            "energyValue", String.valueOf(a.get("energy")), "changeNumber", String.valueOf(data.size() + 1)));
                }
                return StubServer.ok("获取成功", Store.record("data", data));
            }
        });
    }

    /** answeredV4 of a medal challenge (type 13, oid = hid): passed with 60 % of the points; its result's page kept and served back. */
    static String medalAnswered(StubServer server, StubServer.Request request, Map<String, Object> answer, int score, int full) {
        Store store = server.store;
        List<Map<String, Object>> questions = ExamEndpoints.questions(true);
        List<Map<String, Object>> entries = ExamEndpoints.entries(request.get("json"));
        boolean pass = passed(score);
        int right = 0;
        for (Map<String, Object> q : questions) {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> e : entries) {
                if (String.valueOf(q.get("qid")).equals(String.valueOf(e.get("qid")))) {
                    mine.add(e);
                }
            }
            right += !mine.isEmpty() && right(questions, mine) ? 1 : 0;
        }
        String hid = request.get("oid");
        String[] m = medal(hid);
        Map<String, Object> a = store.add("medalAnswer", Store.record("uid", request.getLong("extend"), "hid", hid,
                "score", score, "right", right, "total", questions.size(), "passStatus", pass ? 1 : 0,
                "energy", pass ? 20 : 0, "day", today()));
        Map<String, Object> user = store.first("user", "id", request.getLong("extend"));
        String page = "medalResult/" + a.get("id") + ".html";
        server.files.put(page, ("<html><head><meta charset=\"utf-8\"></head><body><h3>" + (m == null ? "" : m[1]) + "</h3><p>得分：" + score
                + "</p><p>答对：" + right + "/" + questions.size() + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        return StubServer.ok("提交成功", Store.record("ufid", String.valueOf(a.get("id")), "axid", String.valueOf(answer.get("id")),
                "uuid", "a" + answer.get("id"), "name", m == null ? "" : m[1], "user_img", "", "img", "",
                "score", score, "passStatus", pass ? 1 : 0, "energy", pass ? "20" : "0", "infoUrl", server.address() + "/" + page,
                "surpass", (pass ? 80 : 20) + "%", "msg", pass ? "恭喜获得" + (m == null ? "" : m[1]) + "勋章" : "挑战失败，再接再厉",
                "trueName", user == null ? "" : user.get("trueName")));
    }

    /** The least score that passes a quiz of the choice questions (medals, dares): 60 % of their points. */
    private static int passMark() {
        int choiceFull = 0;
        for (Map<String, Object> q : ExamEndpoints.questions(true)) {
            choiceFull += Integer.parseInt(String.valueOf(q.get("score")));
        }
        return (choiceFull * 60 + 99) / 100;
    }

    private static boolean passed(int score) {
        return score >= passMark();
    }

    /** The score of a dare's answers (a "dareAnswer", whose uuid names ExamEndpoints' "answer" record). */
    private static int dareScore(Store store, Map<String, Object> dareAnswer) {
        Map<String, Object> answer = store.first("answer", "uuid", dareAnswer.get("uuid"));
        return answer == null ? 0 : Integer.parseInt(String.valueOf(answer.get("score")));
    }

    /** Right when the chosen answers are exactly those with status "1" in the bank (the "A" answers here). */
    private static boolean right(List<Map<String, Object>> questions, List<Map<String, Object>> entries) {
        String qid = String.valueOf(entries.get(0).get("qid"));
        for (Map<String, Object> q : questions) {
            if (!qid.equals(q.get("qid"))) {
                continue;
            }
            int rightCount = 0;
            int chosenRight = 0;
            for (Object o : (List<?>) q.get("answers")) {
                Map<?, ?> a = (Map<?, ?>) o;
                boolean isRight = "1".equals(a.get("status"));
                rightCount += isRight ? 1 : 0;
                for (Map<String, Object> e : entries) {
                    if (isRight && String.valueOf(a.get("aid")).equals(String.valueOf(e.get("aid")))) {
                        chosenRight++;
                    }
                }
            }
            return chosenRight == rightCount && entries.size() == rightCount;
        }
        return false;
    }

    private static List<Map<String, Object>> studyAnswers(Store store, StubServer.Request request) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : store.find("studyAnswer", "uid", request.getLong("uid"))) {
            if (request.get("hid").isEmpty() || request.get("hid").equals(String.valueOf(a.get("hid")))) {
                list.add(a);
            }
        }
        return list;
    }

    private static String title(String qid) {
        for (Object[] q : ExamEndpoints.BANK) {
            if (qid.equals(q[0])) {
                return String.valueOf(q[2]);
            }
        }
        return "";
    }

    private static boolean won(Store store, long uid, String hid) {
        for (Map<String, Object> a : store.find("medalAnswer", "uid", uid)) {
            if (hid.equals(String.valueOf(a.get("hid"))) && "1".equals(String.valueOf(a.get("passStatus")))) {
                return true;
            }
        }
        return false;
    }

    private static int betterThan(Store store, int score) {
        java.util.Map<Object, Integer> totals = new java.util.HashMap<>();
        for (Map<String, Object> log : store.list("dailyLog")) {
            Integer t = totals.get(log.get("uid"));
            totals.put(log.get("uid"), (t == null ? 0 : t) + Integer.parseInt(String.valueOf(log.get("score"))));
        }
        int better = 0;
        for (int t : totals.values()) {
            better += t > score ? 1 : 0;
        }
        return better;
    }

    private static String[] dare(String id) {
        for (String[] d : DARES) {
            if (d[0].equals(id)) {
                return d;
            }
        }
        return null;
    }

    private static String[] medal(String hid) {
        for (String[] m : MEDALS) {
            if (m[0].equals(hid)) {
                return m;
            }
        }
        return null;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
