/*
 * Part of the app's server stand-in (see StubServer): signing a service with a health manager
 * (ui/signing, ui_new/sign), the family invitation by SMS and the recommended schemes.
 * getAuditContent tells the signing instructions and the user's state (0 may sign, 1 applied and
 * unpaid, 2 signed). checkSignV4 gives the order for signing a team ("team", TeamEndpoints) for oneself or
 * a family member (fUid), refused once they signed it. signTeamV5 / V7 / V9 (and ExamEndpoints' signTeam) keep an application, kind
 * "signApply" (uid, forUid: the one signed for, tid, price, payType, explain, careQuestion, discomfort,
 * aids, order_no, paid): paid by an F-code of the user (kind "fCode", used once), or of a team that costs
 * nothing, it is settled at once (pay_status 0); by WeChat or Alipay it waits for a payment the stand-in
 * never receives (pay_status 1, unpaid). signSuccess answers a settled order's experts.
 * inviteFamilySmsV2 keeps kind "familyInvite" (uid, mobile, tid). checkHealthV2 tells the user's role
 * ("admin" for a team's manager, "member" once signed, else "none"); adminHome a manager's teams.
 * Schemes, kind "scheme" (sid, title, metaName, img, author_*, readNum, use), get two entries the
 * first time they are listed.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class SignEndpoints {

    private static final int PAGE_SIZE = 10;
    /** The application's questions (SignApplyActivity1, 2): discomforts, then concerns; the last means none. */
    static final String[] SYMPTOMS = {"头晕乏力", "睡眠不好", "血糖偏高", "以上都没有"};
    static final String[] CONCERNS = {"控制体重", "改善睡眠", "稳定血糖", "以上都没有"};

    private SignEndpoints() {
    }

    /**
     * 2 when forUid signed the team tid (a paid application for them), else 0. An application made before
     * signing was for a team (signTeamV5) has no forUid: it is its uid's own.
     */
    static int signState(Store store, long forUid, Object tid) {
        for (Map<String, Object> apply : store.find("signApply", "tid", String.valueOf(tid))) {
            Object who = apply.containsKey("forUid") ? apply.get("forUid") : apply.get("uid");
            if (String.valueOf(forUid).equals(String.valueOf(who)) && Boolean.TRUE.equals(apply.get("paid"))) {
                return 2;
            }
        }
        return 0;
    }

    /** What signing the team tid costs: the team's price, not the app's word (the posted price only for a team not kept). */
    static String toPay(Store store, StubServer.Request request) {
        Map<String, Object> team = store.first("team", "id", request.get("tid"));
        return team != null ? String.valueOf(team.get("price")) : request.get("price");
    }

    /** Whether a price (toPay's) asks nothing: a number, and 0. */
    static boolean costsNothing(String toPay) {
        return toPay.matches("[0-9.]+") && Double.parseDouble(toPay) == 0;
    }

    /**
     * An application of uid for forUid to the team tid: settled at once by an F-code of uid (payType 6 or a
     * fcode given, used once) or when nothing is to be paid; otherwise kept unpaid, waiting for a payment
     * (WeChat 1/9: prepay_id, Alipay 7/10: orderString) that the stand-in never receives.
     */
    static String apply(Store store, StubServer.Request request, String uid, String forUid) {
        if (store.first("user", "id", uid) == null) {
            return StubServer.fail("请先登录");
        }
        long payType = request.getLong("payType");
        Map<String, Object> code = null;
        if (payType == 6 || !request.get("fcode").isEmpty()) {
            for (Map<String, Object> c : store.find("fCode", "code", request.get("fcode"))) {
                if (uid.equals(String.valueOf(c.get("uid"))) && !Boolean.TRUE.equals(c.get("used"))) {
                    code = c;
                }
            }
            if (code == null) {
                return StubServer.fail("F码无效");
            }
            store.update("fCode", code.get("id"), Store.record("used", true));
        }
        String toPay = toPay(store, request);
        boolean free = code == null && costsNothing(toPay);
        String orderNo = "SN" + System.currentTimeMillis();
        store.add("signApply", Store.record("uid", uid, "forUid", forUid, "tid", request.get("tid"), "price", request.get("price"),
                "payType", payType, "explain", request.get("explain"), "careQuestion", request.get("careQuestion"),
                "discomfort", request.get("discomfort"), "aids", request.get("aid"), "order_no", orderNo,
                "paid", code != null || free));
        if (code != null || free) {
            return StubServer.ok("提交成功", Store.record("pay_status", 0, "payType", code != null ? 6 : payType, "order_no", orderNo));
        }
        return StubServer.ok("提交成功", Store.record("pay_status", 1, "payType", payType, "order_no", orderNo,
                "prepay_id", "wx" + orderNo, "orderString", "out_trade_no=" + orderNo + "&total_amount=" + toPay));
    }

    public static void register(StubServer server) {
        final Store store = server.store;

        server.on("/json/getAuditContent.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                int type = 0;
                for (Map<String, Object> apply : store.find("signApply", "uid", request.get("uid"))) {
                    type = Boolean.TRUE.equals(apply.get("paid")) ? 2 : Math.max(type, 1);
                }
                return StubServer.ok("获取成功", Store.record("type", type, "title", "健康管理师签约服务",
                        "img", "", "context", "<p>签约后由健康管理师为您制定健康方案，全程跟踪指导。</p>", "price", "199.00"));
            }
        });

        server.on("/json/meteDateListByPid.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String[] names = {"头晕", "乏力", "失眠", "胸闷"};
                List<Object> metes = new ArrayList<>();
                // the symptoms that go with the chosen health problems (pid: their ids, comma-joined)
                if (!request.get("pid").isEmpty()) {
                    for (int i = 0; i < names.length; i++) {
                        metes.add(Store.record("mName", names[i], "mid", 300 + i));
                    }
                }
                return StubServer.ok("获取成功", Store.record("metes", metes));
            }
        });

        server.on("/json/signTeamV5.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return apply(store, request, request.get("uid"), request.get("uid"));
            }
        });

        // SignPayActivity: uid is the one signed for, signFor the one who signs
        server.on("/json/signTeamV7.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return apply(store, request, request.get("signFor"), request.get("uid"));
            }
        });

        // LightlyServiceSignPayActivity, PGQuestionResultActivity: uid signs, signFor is signed for
        server.on("/json/signTeamV9.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return apply(store, request, request.get("uid"),
                        request.getLong("signFor") > 0 ? request.get("signFor") : request.get("uid"));
            }
        });

        // the user's role: "admin" with the tId of a team they manage (a "teamManager" with their uid), "member" with
        // the tId of the team they signed, or "none" (SignNutritionistActivity lists the teams then)
        server.on("/json/checkHealthV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = store.first("user", "id", request.getLong("uid"));
                if (user == null) {
                    return StubServer.fail("请先登录");
                }
                Map<String, Object> managed = store.first("teamManager", "uid", request.getLong("uid"));
                long tid = managed == null ? 0 : Long.parseLong(String.valueOf(managed.get("tid")));
                for (Map<String, Object> team : store.list("team")) {
                    if (tid == 0 && signState(store, request.getLong("uid"), team.get("id")) == 2) {
                        tid = ((Number) team.get("id")).longValue();
                    }
                }
                return StubServer.ok("获取成功", Store.record("type", managed != null ? "admin" : tid > 0 ? "member" : "none", "tId", tid,
                        "tjCode", GroupEndpoints.text(user.get("idCode")), "data", "", "backImage", "",
                        "unReadNum", HomeEndpoints.letters(store, request.getLong("uid"), 0).size(), "meteStr", new ArrayList<>(),
                        "unfinished", 0, "hasMessage", 0));
            }
        });

        // a manager's home (MemberFragment3's admin view): who they are and each team they manage with the number
        // of its members (those who signed it)
        server.on("/json/adminHome.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = store.first("user", "id", request.getLong("uid"));
                if (user == null) {
                    return StubServer.fail("请先登录");
                }
                List<Object> teams = new ArrayList<>();
                for (Map<String, Object> managed : store.find("teamManager", "uid", request.getLong("uid"))) {
                    Map<String, Object> team = store.first("team", "id", managed.get("tid"));
                    if (team != null) {
                        int members = 0;
                        for (Map<String, Object> member : store.list("user")) {
                            members += signState(store, ((Number) member.get("id")).longValue(), team.get("id")) == 2 ? 1 : 0;
                        }
                        teams.add(Store.record("tId", team.get("id"), "tName", team.get("title"), "teamNum", String.valueOf(members),
                                "intro", GroupEndpoints.text(team.get("zy"))));
                    }
                }
                return StubServer.ok("获取成功", Store.record("trueName", ArticleEndpoints.name(user),
                        "tjCode", GroupEndpoints.text(user.get("idCode")), "userImg", GroupEndpoints.text(user.get("user_img")), "team", teams));
            }
        });

        // before paying for a team (the team page, for oneself or a family member fUid; checkSign: for oneself): the order to pay
        StubServer.Endpoint checkSign = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> team = store.first("team", "id", request.get("tid"));
                Map<String, Object> user = store.first("user", "id", request.get("uid"));
                if (team == null) {
                    return StubServer.fail("服务不存在");
                }
                if (user == null) {
                    return StubServer.fail("请先登录");
                }
                String forUid = request.getLong("fUid") > 0 ? request.get("fUid") : request.get("uid");
                if (signState(store, Long.parseLong(forUid), team.get("id")) == 2) {
                    return StubServer.fail("已签约该服务，无需重复签约");
                }
                Map<String, Object> forUser = store.first("user", "id", forUid);
                List<Object> cards = new ArrayList<>();
                for (Map<String, Object> card : store.find("giftCard", "uid", request.getLong("uid"))) {
                    if ("2".equals(String.valueOf(card.get("status")))) {
                        double amount = card.get("amount") == null ? 0 : Double.parseDouble(String.valueOf(card.get("amount")));
                        cards.add(Store.record("gcid", String.valueOf(card.get("id")), "cardNumber", card.get("cardNumber"),
                                "giftCardNumber", card.get("cardNumber"), "giftCardName", card.get("cardName"), "amount", amount,
                                "cardPrice", amount, "faceImg", "", "rate_info", "", "discount", 1, "discountPrice", 0,
                                "payPrice", 0, "rate_price", 0));
                    }
                }
                String price = String.valueOf(team.get("price"));
                return StubServer.ok("获取成功", Store.record("teamName", team.get("title"), "orderName", team.get("title"),
                        "tid", String.valueOf(team.get("id")), "uid", request.get("uid"), "fUid", forUid,
                        "signUserName", ArticleEndpoints.name(forUser), "signUserImg", "", "price", price, "payPrice", price,
                        "vipStatus", 0, "Fcode_status", "0", "step1", Arrays.asList(SYMPTOMS), "step2", Arrays.asList(CONCERNS),
                        "giftCardNum", cards.size(), "giftCardInfoList", cards));
            }
        };
        server.on("/json/checkSignV4.htm", checkSign);
        server.on("/json/checkSign.htm", checkSign);

        // the application's health questions (SignApplyActivity2): kept, kind "signStep" (uid, tid, step1, step2);
        // one chosen concern is enough to go on
        server.on("/json/checkTeamStep.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (store.first("user", "id", request.get("uid")) == null) {
                    return StubServer.fail("请先登录");
                }
                boolean pass = !request.get("step1").isEmpty();
                store.add("signStep", Store.record("uid", request.get("uid"), "tid", request.get("tid"),
                        "step1", request.get("step1"), "step2", request.get("step2"), "pass", pass));
                return StubServer.ok("提交成功", Store.record("pass", pass ? 1 : 0,
                        "msg", pass ? "你的情况适合该服务，可以签约" : "请选择你关心的健康问题"));
            }
        });

        server.on("/json/signSuccess.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> apply = store.first("signApply", "order_no", request.get("order_no"));
                if (apply == null || !Boolean.TRUE.equals(apply.get("paid"))) {
                    return StubServer.fail("订单未支付");
                }
                List<Object> experts = new ArrayList<>();
                experts.add(Store.record("trueName", "王健康", "honor", "健康管理师", "user_img", ""));
                return StubServer.ok("签约成功", Store.record("status", 20, "smsg", "签约成功，健康管理师将尽快与您联系",
                        "payType", String.valueOf(apply.get("payType")), "userList", experts));
            }
        });

        server.on("/json/inviteFamilySmsV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (store.first("user", "id", request.get("uid")) == null) {
                    return StubServer.fail("请先登录");
                }
                if (!request.get("mobile").matches("1\\d{10}")) {
                    return StubServer.fail("手机号格式不正确");
                }
                store.add("familyInvite", Store.record("uid", request.get("uid"), "mobile", request.get("mobile"),
                        "tid", request.get("tid")));
                return StubServer.ok("邀请短信已发送");
            }
        });

        StubServer.Endpoint schemes = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (store.list("scheme").isEmpty()) {
                    store.add("scheme", Store.record("sid", 1L, "title", "三个月科学减重", "metaName", "减重", "img", "",
                            "author_name", "李营养", "author_title", "营养师", "author_img", "", "readNum", 128L, "use", 0L));
                    store.add("scheme", Store.record("sid", 2L, "title", "控糖饮食方案", "metaName", "控糖", "img", "",
                            "author_name", "王健康", "author_title", "健康管理师", "author_img", "", "readNum", 56L, "use", 0L));
                }
                List<Map<String, Object>> all = store.list("scheme");
                long page = Math.max(1, request.getLong("currentPage"));
                int from = (int) Math.min(all.size(), (page - 1) * PAGE_SIZE);
                int to = Math.min(all.size(), from + PAGE_SIZE);
                long totalPage = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
                return StubServer.ok("获取成功", Store.record("totalPage", totalPage,
                        "objs", new ArrayList<Object>(all.subList(from, to))));
            }
        };
        server.on("/json/getSchemeList.htm", schemes);
        server.on("/json/schemeList.htm", schemes);
    }
}
