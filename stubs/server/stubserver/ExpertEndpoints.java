/*
 * Part of the app's server stand-in (see StubServer): the expert's side of ask an expert. The earnings
 * from answers and their withdrawal (userFundsInfo, raiseCashMsg, raiseCash: over the "fundsLog" and
 * "cashOut" records of EarningsEndpoints; the balance is what came in less what went out). The
 * expert attestation: the ID card step (checkApply keeps a "mavinApply"), the certificates
 * (saveApplyMavin), its fee (ordinaryUserApply) and its payment order (payApplyMavin: kept unpaid, the
 * payment stand-ins never pay; only a test may set an application's "paid"). An expert answering a
 * group member's question (expertQuestion, saveExpertAnswer over GroupEndpoints' "expertQuestion"
 * records; getAppVideoUpToken: a key and token for a recorded answer's upload). The recommended
 * experts (tjMavin: the users with a title). How many paid questions wait for the expert's answer
 * (needAnswerNum, over FendaEndpoints' "fenda" records). A group expert's page (expertServiceDetails: the
 * "expertQuestion" records sent to the expert (mavinId = eid), type 1 answered, 0 waiting) and a service's
 * consultations (expertQuestionsList: the questions of scId, type 1 only the asker's own); 10 a page.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ExpertEndpoints {

    /** The share of a withdrawal kept as the fee, and the least that may be withdrawn. */
    static final double FEE_SCALE = 0.1;
    static final double LEAST_AMOUNT = 50;
    /** The fee of the expert attestation. */
    static final String APPLY_PRICE = "99";

    private ExpertEndpoints() {
    }

    /** What the user may withdraw: earnings and spendings, less the withdrawals. */
    static double balance(Store store, long uid) {
        double now = 0;
        for (Map<String, Object> log : store.find("fundsLog", "uid", uid)) {
            now += ((Number) log.get("price")).doubleValue();
        }
        for (Map<String, Object> cash : store.find("cashOut", "uid", uid)) {
            now -= ((Number) cash.get("price")).doubleValue();
        }
        return now;
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        server.on("/json/userFundsInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                double history = 0;
                for (Map<String, Object> log : store.find("fundsLog", "uid", request.getLong("uid"))) {
                    history += Math.max(0, ((Number) log.get("price")).doubleValue());
                }
                return StubServer.ok("获取成功", Store.record("now", balance(store, request.getLong("uid")), "history", history));
            }
        });

        server.on("/json/raiseCashMsg.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> card = store.first("bankCard", "uid", request.getLong("uid"));
                return StubServer.ok("获取成功", Store.record("now", balance(store, request.getLong("uid")),
                        "raiseCash_scale", FEE_SCALE, "least_amount", LEAST_AMOUNT,
                        "ubcId", card == null ? "" : String.valueOf(card.get("id")),
                        "bankNo", card == null ? "" : card.get("cardNo"), "bankType", card == null ? "0" : card.get("type")));
            }
        });

        server.on("/json/raiseCash.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                double price;
                try {
                    price = Double.parseDouble(request.get("price"));
                } catch (NumberFormatException e) {
                    return StubServer.fail("请输入提现金额");
                }
                if (request.get("name").isEmpty() || request.get("cardNo").isEmpty()) {
                    return StubServer.fail("请填写姓名和卡号");
                }
                if (price < LEAST_AMOUNT) {
                    return StubServer.fail("最少提现" + (int) LEAST_AMOUNT + "元");
                }
                if (price > balance(store, uid)) {
                    return StubServer.fail("零钱余额不足");
                }
                if (store.first("bankCard", "uid", uid) == null) {
                    store.add("bankCard", Store.record("uid", uid, "name", request.get("name"),
                            "cardNo", request.get("cardNo"), "type", request.get("type")));
                }
                EarningsEndpoints.addCashOut(store, uid, price, 0);
                return StubServer.ok("提现申请已提交");
            }
        });

        server.on("/json/checkApply.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (store.first("user", "id", request.getLong("uid")) == null) {
                    return StubServer.fail("请先登录");
                }
                if (request.get("trueName").isEmpty() || request.get("title").isEmpty() || request.get("sfz").isEmpty()) {
                    return StubServer.fail("请填写完整的认证信息");
                }
                Map<String, Object> apply = store.add("mavinApply", Store.record("uid", request.getLong("uid"),
                        "trueName", request.get("trueName"), "title", request.get("title"), "info", request.get("info"),
                        "sfz", request.get("sfz"), "aids", "", "paid", false));
                return StubServer.ok("提交成功", Store.record("amid", apply.get("id")));
            }
        });

        server.on("/json/saveApplyMavin.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> apply = store.first("mavinApply", "id", request.get("amid"));
                if (apply == null || !String.valueOf(apply.get("uid")).equals(request.get("uid"))) {
                    return StubServer.fail("认证申请不存在");
                }
                if (request.get("aids").isEmpty()) {
                    return StubServer.fail("请上传证书");
                }
                store.update("mavinApply", apply.get("id"), Store.record("aids", request.get("aids")));
                return StubServer.ok("提交成功");
            }
        });

        server.on("/json/ordinaryUserApply.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (store.first("mavinApply", "id", request.get("amid")) == null) {
                    return StubServer.fail("认证申请不存在");
                }
                List<String> reason = new ArrayList<>();
                reason.add("认证后可回答用户的提问并获得收益");
                reason.add("专属健康官标识");
                return StubServer.ok("获取成功", Store.record("price", APPLY_PRICE, "coupon", "",
                        "msg", "认证费用", "reason", reason));
            }
        });

        server.on("/json/payApplyMavin.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> apply = store.first("mavinApply", "id", request.get("amid"));
                if (apply == null || !String.valueOf(apply.get("uid")).equals(request.get("uid"))) {
                    return StubServer.fail("认证申请不存在");
                }
                Map<String, Object> order = store.add("mavinPay", Store.record("amid", apply.get("id"),
                        "price", APPLY_PRICE, "payType", request.get("payType"), "paid", false));
                String no = "AM" + (100000 + ((Number) order.get("id")).longValue());
                return StubServer.ok("下单成功", Store.record("hsOid", String.valueOf(order.get("id")), "order_no", no,
                        "goodsName", "健康官认证", "info", "健康官认证", "price", Double.parseDouble(APPLY_PRICE),
                        "it_b_pay", "30m", "notify_url", "", "prepay_id", "wx" + no));
            }
        });
    
        server.on("/json/expertQuestion.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> question = store.first("expertQuestion", "id", request.get("pid"));
                if (question == null) {
                    return StubServer.fail("问题不存在");
                }
                Map<String, Object> sender = store.first("user", "id", question.get("sender"));
                return StubServer.ok("获取成功", Store.record("img", "", "name", ArticleEndpoints.name(sender),
                        "context", question.get("content"), "time", question.get("questionTime")));
            }
        });

        server.on("/json/getAppVideoUpToken.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String key = "video/" + UUID.randomUUID().toString().replace("-", "") + "." + request.get("buffix");
                store.add("upload", Store.record("key", key));
                return StubServer.ok("获取成功", Store.record("key", key, "size", 0,
                        "token", QiniuEndpoints.token(server)));
            }
        });

        server.on("/json/saveExpertAnswer.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> question = store.first("expertQuestion", "id", request.get("pid"));
                if (question == null) {
                    return StubServer.fail("问题不存在");
                }
                if (request.get("aids").isEmpty()) {
                    return StubServer.fail("至少回答一条语音");
                }
                store.update("expertQuestion", question.get("id"), Store.record("answer", request.get("content"),
                        "aids", request.get("aids"), "mavin", request.getLong("uid"), "answerTime", ArticleEndpoints.now()));
                return StubServer.ok("回答成功");
            }
        });
    
        server.on("/json/tjMavin.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> experts = new ArrayList<>();
                for (Map<String, Object> user : store.list("user")) {
                    Object title = user.get("title");
                    if (title != null && !String.valueOf(title).isEmpty()) {
                        experts.add(Store.record("uid", String.valueOf(user.get("id")), "title", title,
                                "trueName", ArticleEndpoints.name(user), "body_img", user.get("userImg") == null ? "" : user.get("userImg")));
                    }
                }
                return StubServer.okList("获取成功", experts);
            }
        });
    
        server.on("/json/needAnswerNum.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                int waiting = 0;
                for (Map<String, Object> fenda : store.find("fenda", "a_user_id", request.getLong("uid"))) {
                    if (Boolean.TRUE.equals(fenda.get("paid")) && "1".equals(fenda.get("status"))) {
                        waiting++;
                    }
                }
                return StubServer.ok("获取成功", String.valueOf(waiting));
            }
        });

        server.on("/json/expertServiceDetails.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> expert = store.first("user", "id", request.get("eid"));
                if (expert == null) {
                    return StubServer.fail("专家不存在");
                }
                List<Map<String, Object>> answered = new ArrayList<>();
                List<Map<String, Object>> waiting = new ArrayList<>();
                for (Map<String, Object> q : store.find("expertQuestion", "mavinId", request.get("eid"))) {
                    (String.valueOf(q.get("answer")).isEmpty() ? waiting : answered).add(questionRow(store, q));
                }
                Map<String, Object> page = page("1".equals(request.get("type")) ? answered : waiting, request.getLong("currentPage"));
                page.putAll(Store.record("ename", ArticleEndpoints.name(expert), "title", text(expert.get("title")),
                        "img", text(expert.get("user_img")), "intro", text(expert.get("remark")),
                        "yesNum", answered.size(), "noNum", waiting.size(), "end", text(expert.get("serviceEnd"))));
                return StubServer.ok("获取成功", page);
            }
        });

        server.on("/json/expertQuestionsList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> expert = store.first("user", "id", request.get("mavinId"));
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> q : store.find("expertQuestion", "scid", request.get("scId"))) {
                    if (!"1".equals(request.get("type")) || request.get("uid").equals(String.valueOf(q.get("sender")))) {
                        rows.add(questionRow(store, q));
                    }
                }
                Map<String, Object> page = page(rows, request.getLong("currentPage"));
                page.putAll(Store.record("userName", ArticleEndpoints.name(expert), "title", expert == null ? "" : text(expert.get("title")),
                        "img", expert == null ? "" : text(expert.get("user_img")), "intro", expert == null ? "" : text(expert.get("remark")),
                        "meteData", new ArrayList<>()));
                return StubServer.ok("获取成功", page);
            }
        });
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** One question in the list shape of the expert pages, newest first in page(). */
    private static Map<String, Object> questionRow(Store store, Map<String, Object> q) {
        boolean answered = !String.valueOf(q.get("answer")).isEmpty();
        Map<String, Object> sender = store.first("user", "id", q.get("sender"));
        Map<String, Object> mavin = store.first("user", "id", q.get("mavin"));
        return Store.record("pid", String.valueOf(q.get("id")), "cId", String.valueOf(q.get("id")),
                "content", q.get("content"), "userName", ArticleEndpoints.name(sender),
                "headPhoto", sender == null ? "" : text(sender.get("user_img")), "questionTime", q.get("questionTime"),
                "isAnswer", answered ? 1 : 0, "comment", q.get("answer"), "keeprName", answered ? ArticleEndpoints.name(mavin) : "",
                "mavinPhoto", mavin == null ? "" : text(mavin.get("user_img")), "answerTime", text(q.get("answerTime")),
                "evaluation", "", "zanNum", 0, "zanStatus", 0, "audios", new ArrayList<>());
    }

    private static Map<String, Object> page(List<Map<String, Object>> rows, long current) {
        Collections.reverse(rows);
        int from = (int) Math.min(rows.size(), (Math.max(1, current) - 1) * 10);
        return Store.record("currentPage", Math.max(1, current), "pageSize", 10, "rows", rows.size(),
                "totalPage", (rows.size() + 9) / 10, "dataList", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + 10))));
    }
}
