/*
 * Part of the app's server stand-in (see StubServer): signing a service with a health manager
 * (ui/signing, ui_new/sign), the family invitation by SMS and the recommended schemes.
 * getAuditContent tells the signing instructions and the user's state (0 may sign, 1 applied and
 * unpaid, 2 signed). signTeamV5 keeps an application, kind "signApply" (uid, tid, price, payType,
 * explain, careQuestion, discomfort, aids, order_no, paid): paid by an F-code of the user (kind
 * "fCode", used once) it is settled at once (pay_status 0); by WeChat it waits for a payment the
 * stand-in never receives (pay_status 1, unpaid). signSuccess answers a settled order's experts.
 * inviteFamilySmsV2 keeps kind "familyInvite" (uid, mobile, tid).
 * Schemes, kind "scheme" (sid, title, metaName, img, author_*, readNum, use), get two entries the
 * first time they are listed.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SignEndpoints {

    private static final int PAGE_SIZE = 10;

    private SignEndpoints() {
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
                String uid = request.get("uid");
                if (store.first("user", "id", uid) == null) {
                    return StubServer.fail("请先登录");
                }
                long payType = request.getLong("payType");
                Map<String, Object> code = null;
                if (payType == 6) {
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
                String orderNo = "SN" + System.currentTimeMillis();
                store.add("signApply", Store.record("uid", uid, "tid", request.get("tid"), "price", request.get("price"),
                        "payType", payType, "explain", request.get("explain"), "careQuestion", request.get("careQuestion"),
                        "discomfort", request.get("discomfort"), "aids", request.get("aid"), "order_no", orderNo,
                        "paid", code != null));
                if (code != null) {
                    return StubServer.ok("提交成功", Store.record("pay_status", 0, "payType", 6, "order_no", orderNo));
                }
                return StubServer.ok("提交成功", Store.record("pay_status", 1, "payType", payType, "order_no", orderNo,
                        "prepay_id", "wx" + orderNo));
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
                return StubServer.ok("签约成功", Store.record("status", 1, "smsg", "签约成功，健康管理师将尽快与您联系",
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
