/*
 * Part of the app's server stand-in (see StubServer): referrals (kotlin/spread). A user's invite
 * codes (F-codes for friends, family "0", or family, family "1") are records of kind "inviteCode"
 * (uid, family, status "0" unused, name, displayCode, title, zy, shareImg, shareUrl); applying gives
 * the user one more friends' code. Family codes are bought (AppInviteCodeInfo gives the price,
 * AppInviteCodePay10 places an order, kind "inviteCodeOrder", left unpaid: the pay stand-ins never
 * report it paid). What a referral brought in: kind "partnerRecord" (uid, partner_id, trueName,
 * user_img, type, price, energy, addTime); gainRecordingList ranks a user's partners by it,
 * partnerRecordingList lists one partner's records.
 */
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SpreadEndpoints {

    /** Price of one family invite code (AppInviteCodeInfo's aid 1). */
    static final double FAMILY_CODE_PRICE = 99.0;
    private static final int PAGE_SIZE = 10;

    private SpreadEndpoints() {
    }

    /** A new invite code of the user; family "1" for family, "0" for friends. */
    public static Map<String, Object> addCode(Store store, long uid, String family) {
        Map<String, Object> code = store.add("inviteCode", Store.record("uid", uid, "family", family, "status", "0"));
        long id = ((Number) code.get("id")).longValue();
        String display = String.format("F%07d", id);
        Map<String, Object> fields = Store.record("name", "1".equals(family) ? "家人F码" : "亲友F码", "displayCode", display,
                "title", "1".equals(family) ? "邀请家人" : "邀请亲友", "zy", "用我的F码 " + display + " 加入",
                "shareImg", "", "shareUrl", "/share/inviteCode.htm?code=" + display);
        store.update("inviteCode", id, fields);
        code.putAll(fields);
        return code;
    }

    /** One page of rows as the spread beans read it: body[0] = {totalPage, allRow, currentPage, data}. */
    static String page(List<Map<String, Object>> all, long page, Object... more) {
        int size = PAGE_SIZE;
        int current = (int) Math.max(1, page);
        int from = Math.min(all.size(), (current - 1) * size);
        int to = Math.min(all.size(), from + size);
        Map<String, Object> body = Store.record("totalPage", Math.max(1, (all.size() + size - 1) / size), "allRow", all.size(),
                "currentPage", current, "pageSize", size, "data", new ArrayList<>(all.subList(from, to)));
        body.putAll(Store.record(more));
        return StubServer.ok("获取成功", body);
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        server.on("/json/getAppInviteCodeList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> codes = new ArrayList<>();
                for (Map<String, Object> code : store.find("inviteCode", "uid", request.getLong("uid"))) {
                    boolean family = request.get("family").isEmpty() || request.get("family").equals(code.get("family"));
                    boolean status = request.get("status").isEmpty() || request.get("status").equals(code.get("status"));
                    if (family && status) {
                        codes.add(code);
                    }
                }
                return page(codes, request.getLong("currentPage"));
            }
        });

        server.on("/json/applyInviteCode.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (request.getLong("uid") <= 0) {
                    return StubServer.fail("请先登录");
                }
                return StubServer.ok("申请成功", addCode(store, request.getLong("uid"), "0"));
            }
        });

        server.on("/json/AppInviteCodeInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return StubServer.ok("获取成功", Store.record("aid", 1, "price", FAMILY_CODE_PRICE));
            }
        });

        // an order for count family codes; the payment itself goes through the pay stand-ins
        server.on("/json/AppInviteCodePay10.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long count = request.getLong("count");
                if (request.getLong("uid") <= 0 || count <= 0 || request.getLong("aid") != 1) {
                    return StubServer.fail("订单信息有误");
                }
                BigDecimal price = BigDecimal.valueOf(FAMILY_CODE_PRICE).multiply(BigDecimal.valueOf(count));
                Map<String, Object> order = store.add("inviteCodeOrder", Store.record("uid", request.getLong("uid"),
                        "count", count, "price", price.doubleValue(), "payType", request.get("payType"), "paid", false));
                String no = "IC" + order.get("id");
                return StubServer.ok("下单成功", Store.record("prepay_id", "wx" + no, "out_trade_no", no,
                        "orderString", "out_trade_no=" + no + "&total_amount=" + price.toPlainString()));
            }
        });

        server.on("/json/gainRecordingList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Map<String, Object>> partners = new LinkedHashMap<>();
                int myEnergy = 0;
                for (Map<String, Object> record : store.find("partnerRecord", "uid", request.getLong("uid"))) {
                    String id = String.valueOf(record.get("partner_id"));
                    Map<String, Object> partner = partners.get(id);
                    if (partner == null) {
                        partner = Store.record("partner_id", id, "trueName", record.get("trueName"),
                                "user_img", record.get("user_img"), "energy", 0, "price", BigDecimal.ZERO);
                        partners.put(id, partner);
                    }
                    int energy = Integer.parseInt(String.valueOf(record.get("energy")));
                    myEnergy += energy;
                    partner.put("energy", (Integer) partner.get("energy") + energy);
                    partner.put("price", ((BigDecimal) partner.get("price")).add(new BigDecimal(String.valueOf(record.get("price")))));
                }
                List<Map<String, Object>> ranked = new ArrayList<>(partners.values());
                ranked.sort((a, b) -> (Integer) b.get("energy") - (Integer) a.get("energy"));
                for (int i = 0; i < ranked.size(); i++) {
                    Map<String, Object> partner = ranked.get(i);
                    partner.put("rank", String.valueOf(i + 1));
                    partner.put("energy", String.valueOf(partner.get("energy")));
                    partner.put("price", ((BigDecimal) partner.get("price")).toPlainString());
                }
                return page(ranked, request.getLong("currentPage"), "myEnergy", myEnergy);
            }
        });

        server.on("/json/partnerRecordingList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> records = new ArrayList<>();
                for (Map<String, Object> record : store.find("partnerRecord", "uid", request.getLong("uid"))) {
                    if (request.get("partner_id").equals(String.valueOf(record.get("partner_id")))) {
                        records.add(record);
                    }
                }
                return page(records, request.getLong("currentPage"));
            }
        });
    }
}
