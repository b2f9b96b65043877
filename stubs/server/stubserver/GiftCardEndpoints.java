/*
 * Part of the app's server stand-in (see StubServer): gift cards. The cards on sale (the gift card
 * centre, a card's page with its face values and stock) and buying one, which keeps an order unpaid
 * (the payment stand-ins never pay); a user's cards by state (1 to be
 * activated, 2 in use, 3 used up, 4 being given), a card's details, activating a card with the code
 * sent to a phone, a card's expenses record, and giving a card away (its share page).
 * Records: "giftCardKind" (a card on sale: name, sendInfo, introduce, info, prices "100,200", count),
 * "giftCardOrder" (uid, gid, price, num, payType, order_no, paid), "giftCard" (uid, gid, cardNumber,
 * cardName, amount, status, faceImg, info), "giftCardRecord" (gid, type, price, msg, addTime), "smsCode" (phone, code).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class GiftCardEndpoints {

    private static final Random random = new Random();

    private GiftCardEndpoints() {
    }

    /** A card on sale, at these face values (comma-separated), count of them in stock. */
    private static void addKind(Store store, String name, String sendInfo, String prices, int count) {
        store.add("giftCardKind", Store.record("name", name, "sendInfo", sendInfo, "introduce", name + "，面值" + prices.replace(",", "/") + "元",
                "info", "<p>" + name + "，全场通用，可转赠他人</p>", "faceImg", "", "backImg", "", "headImg", "", "infoImg", "",
                "prices", prices, "count", count));
    }

    /** A card of amount for the user, in the given state; its gid is its id. */
    public static Map<String, Object> addCard(Store store, long uid, String name, double amount, int status) {
        Map<String, Object> card = store.add("giftCard", Store.record("uid", uid, "cardName", name, "amount", amount,
                "status", status, "faceImg", "", "info", "<p>" + name + "，全场通用</p>"));
        Map<String, Object> fields = Store.record("gid", String.valueOf(card.get("id")),
                "cardNumber", String.format("GC%08d", ((Number) card.get("id")).longValue()));
        store.update("giftCard", card.get("id"), fields);
        card.putAll(fields);
        return card;
    }

    static void register(final StubServer server) {
        final Store store = server.store;
        addKind(store, "健康礼品卡", "送你一份健康", "100,200,500", 50);
        addKind(store, "营养膳食卡", "吃出健康好身材", "300,600", 20);

        server.on("/json/indexGiftCard.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> cards = new ArrayList<>();
                for (Map<String, Object> kind : store.list("giftCardKind")) {
                    cards.add(Store.record("cid", String.valueOf(kind.get("id")), "cardName", kind.get("name"),
                            "faceImg", kind.get("faceImg"), "sendInfo", kind.get("sendInfo")));
                }
                return StubServer.ok("获取成功", Store.record("giftCardInfo", cards));
            }
        });

        // a card on sale (gid is its cid): its face values, the chosen one marked by the app
        server.on("/json/getGiftCard.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> kind = store.first("giftCardKind", "id", request.get("gid"));
                if (kind == null) {
                    return StubServer.fail("礼品卡不存在");
                }
                List<Map<String, Object>> prices = new ArrayList<>();
                for (String price : String.valueOf(kind.get("prices")).split(",")) {
                    prices.add(Store.record("price", price, "sequence", String.valueOf(prices.size() + 1), "select", 0, "url", ""));
                }
                Map<String, Object> card = new LinkedHashMap<>(kind);
                card.remove("id");
                card.putAll(Store.record("gid", String.valueOf(kind.get("id")), "priceList", prices,
                        "count", String.valueOf(kind.get("count")), "priceType", 0));
                return StubServer.ok("获取成功", card);
            }
        });

        // buying num cards of a face value: an order kept unpaid, answered with what the chosen payment needs
        server.on("/json/buyGiftCard.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> kind = store.first("giftCardKind", "id", request.get("gid"));
                long num = request.getLong("num");
                if (kind == null || !Arrays.asList(String.valueOf(kind.get("prices")).split(",")).contains(request.get("price"))) {
                    return StubServer.fail("请选择面值");
                }
                if (num < 1 || num > ((Number) kind.get("count")).longValue()) {
                    return StubServer.fail("库存不足");
                }
                if (store.first("user", "id", request.getLong("uid")) == null) {
                    return StubServer.fail("请先登录");
                }
                double total = Double.parseDouble(request.get("price")) * num;
                Map<String, Object> order = store.add("giftCardOrder", Store.record("uid", request.getLong("uid"),
                        "gid", request.get("gid"), "price", request.get("price"), "num", num, "total", total,
                        "payType", request.getLong("payType"), "paid", false, "addTime", ShopEndpoints.now()));
                String no = "GC" + (100000 + ((Number) order.get("id")).longValue());
                store.update("giftCardOrder", order.get("id"), Store.record("order_no", no));
                return StubServer.ok("下单成功", Store.record("pay_status", 1, "payType", request.getLong("payType"),
                        "order_no", no, "prepay_id", "wx" + no, "orderString", "out_trade_no=" + no + "&total_amount=" + total));
            }
        });

        server.on("/json/myGiftCard.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> cards = new ArrayList<>();
                for (Map<String, Object> card : store.find("giftCard", "uid", request.getLong("uid"))) {
                    if (request.get("status").isEmpty() || request.get("status").equals(String.valueOf(card.get("status")))) {
                        cards.add(card);
                    }
                }
                return ShopEndpoints.page(cards, request.getLong("currentPage"));
            }
        });

        server.on("/json/myGiftCardInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> card = store.first("giftCard", "gid", request.get("gid"));
                return card == null ? StubServer.fail("礼品卡不存在") : StubServer.ok("获取成功", card);
            }
        });

        server.on("/json/sendGiftCardSms.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String phone = request.get("phone");
                if (phone.isEmpty()) {
                    return StubServer.fail("请输入手机号");
                }
                store.add("smsCode", Store.record("phone", phone, "code", String.format("%06d", random.nextInt(1000000))));
                return StubServer.ok("验证码已发送");
            }
        });

        // activating a card: the code last sent to the phone must match
        server.on("/json/checkGiftCardSms.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> card = store.first("giftCard", "gid", request.get("gid"));
                List<Map<String, Object>> codes = store.find("smsCode", "phone", request.get("phone"));
                if (codes.isEmpty() || !request.get("code").equals(codes.get(codes.size() - 1).get("code"))) {
                    return StubServer.fail("验证码错误");
                }
                if (card == null || !"1".equals(String.valueOf(card.get("status")))) {
                    return StubServer.fail("该卡不能激活");
                }
                store.update("giftCard", card.get("id"), Store.record("status", 2, "uid", request.getLong("uid")));
                store.add("giftCardRecord", Store.record("gid", card.get("gid"), "gcrid", card.get("cardNumber"), "type", 1,
                        "price", card.get("amount"), "msg", "激活礼品卡", "addTime", ShopEndpoints.now()));
                return StubServer.ok("激活成功");
            }
        });

        server.on("/json/giftCardRecordList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return ShopEndpoints.page(store.find("giftCardRecord", "gid", request.get("gcid")), request.getLong("currentPage"));
            }
        });

        server.on("/json/giftCardShare.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> card = store.first("giftCard", "gid", request.get("gid"));
                if (card == null) {
                    return StubServer.fail("礼品卡不存在");
                }
                return StubServer.ok("获取成功", Store.record("title", "送你一张" + card.get("cardName"), "zy", card.get("cardName"),
                        "shareImg", card.get("faceImg"), "share_url", "https://share.example/giftCard?gid=" + card.get("gid")));
            }
        });
    }
}
