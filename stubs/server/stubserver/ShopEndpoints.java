/*
 * Part of the app's server stand-in (see StubServer): the shop. Goods (a few kept from the start) and
 * their comments; an order made for a goods (oneKeyForSale, or a group-buy order), listed by state
 * (order_submit to pay, order_pay to send, order_shipping to confirm, order_evaluate to comment,
 * order_finish), paid for (goods_cart5, goods_cart4_v4, payLightService_goods hand back the payment order: the
 * payment itself is the payment service's, which never answers here, so an order stays unpaid),
 * cancelled, received and commented; group-buys of a goods or a video course (a "lightService" record of
 * type 1 or 0, joined with createLightOrder, which makes the order; a video's paid with
 * payLightService_video; an attested expert starts one as its leader with groupPurchase, kept as a
 * "groupLeader"); a package's logistics; the user's coupons (status 1 to use, 3 used, 4 expired; a
 * bought-now order is offered the best one it allows) and addresses. A cross-border goods' order over
 * one parcel's customs limit is split on submission (currentOrder lists the parts).
 * The buyer's ID cards for cross-border goods (saveIdCard, idCardList, idCardDel: "idCard").
 * Records: "coupon", "goods", "order" (its id is gpId, opId and lsoid, yun_order_no its number), "evaluate",
 * "lightService" (its id is lsid), "address", "area" (the regions the app's picker offers, from its json.json:
 * an address's areaId is a district, named with its city and province).
 * Left unserved, as no code path sends them: yunPrice.htm (OrderConfirmActivity2, which no screen opens, never
 * calls its getTax), yingyang.htm (IDInfoListActivity.getMoreInfo is never called).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class ShopEndpoints {

    /** order states, in the order an order goes through them */
    static final List<String> STATES = Arrays.asList("order_submit", "order_pay", "order_shipping", "order_evaluate", "order_finish");
    private static final int PAGE_SIZE = 10;
    /** The most one cross-border parcel (order) may be worth, in yuan. */
    static final double CROSS_BORDER_LIMIT = 2000;

    private ShopEndpoints() {
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    @SuppressWarnings("unchecked")
    static void register(final StubServer server) {
        final Store store = server.store;
        addAreas(store, "src/main/assets/json.json");
        addGoods(store, "高纤维燕麦片", 59.0, 88.0, 20);
        Map<String, Object> vitamins = addGoods(store, "复合维生素片", 128.0, 168.0, 5);
        Map<String, Object> milk = addGoods(store, "澳洲进口奶粉", 298.0, 358.0, 20);
        store.update("goods", milk.get("id"), Store.record("buy_type", "1")); // cross-border: sent from the bonded warehouse
        Map<String, Object> group = store.add("lightService", Store.record("type", 1, "goodsId", vitamins.get("goodsId"),
                "goodsName", vitamins.get("goodsName"), "goodsCurrentPrice", String.valueOf(vitamins.get("goodsCurrentPrice")),
                "price", "99.00", "rate", 0.1, "kc", vitamins.get("goodsInventory"), "buyType", 0, "content", "<p>三人成团</p>",
                "goodsImg", "", "name", "营养师拼团", "zy", ""));
        store.update("lightService", group.get("id"), Store.record("lsid", String.valueOf(group.get("id"))));
        Map<String, Object> course = store.add("lightService", Store.record("type", 0, "goodsName", "控糖饮食视频课",
                "goodsCurrentPrice", "39.90", "price", "19.90", "rate", 0.1, "kc", 999, "buyType", 0, "content", "<p>两人成团</p>",
                "goodsImg", "", "name", "控糖视频课拼团", "zy", ""));
        store.update("lightService", course.get("id"), Store.record("lsid", String.valueOf(course.get("id"))));

        server.on("/json/goods.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> goods = store.first("goods", "goodsId", request.get("goodsId"));
                return goods == null ? StubServer.fail("商品不存在") : StubServer.ok("获取成功", goods);
            }
        });

        server.on("/json/getEvaluates.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return page(store.find("evaluate", "goodsId", request.get("goodsId")), request.getLong("currentPage"));
            }
        });

        // buying a goods now: the order to pay, and what the pay screen shows of it
        server.on("/json/oneKeyForSale.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> goods = store.first("goods", "goodsId", request.get("goodsId"));
                long count = request.getLong("count");
                if (goods == null || count <= 0) {
                    return StubServer.fail("商品不存在");
                }
                if (count > ((Number) goods.get("goodsInventory")).longValue()) {
                    return StubServer.fail("商品库存不足");
                }
                Map<String, Object> order = addOrder(store, request.getLong("uid"), goods, count, defaultAddress(store, request.getLong("uid")));
                double total = (Double) order.get("total_price");
                Map<String, Object> coupon = usableCoupon(store, request.getLong("uid"), null, total);
                Map<String, Object> cart = Store.record("goodsName", goods.get("goodsName"), "price", goods.get("goodsCurrentPrice"),
                        "count", count, "buyType", request.get("buyType"), "goodsImg", goods.get("goodsMainPhoto"), "speInfo", "");
                return StubServer.ok("下单成功", Store.record("address", confirmAddress(store, order.get("addrId")),
                        "couponId", coupon == null ? "0" : String.valueOf(coupon.get("id")), "couponSize", coupon == null ? 0 : 1,
                        "coupon_amount", coupon == null ? 0 : couponAmount(coupon), "giftCardNum", 0, "credit_fee", 0, "credit_price", 0,
                        "goods_price", total, "payPrice", total, "totalPrice", total, "tax", 0, "yf", 0, "vipStatus", 0,
                        "secret", order.get("yun_order_no"), "goodsCart", Collections.singletonList(cart),
                        "imgList", Collections.singletonList(goods.get("goodsMainPhoto"))));
            }
        });

        server.on("/json/getMine.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> counts = Store.record();
                for (String state : STATES) {
                    counts.put(state, orders(store, request.getLong("uid"), state).size());
                }
                return StubServer.ok("获取成功", counts);
            }
        });

        server.on("/json/buyer/orderV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> order : orders(store, request.getLong("uid"), request.get("order_status"))) {
                    rows.add(Store.record("opId", order.get("id"), "yun_order_no", order.get("yun_order_no"),
                            "total_price", order.get("total_price"), "pay_pirce", order.get("total_price"), "payType", "0",
                            "order_status", (STATES.indexOf(order.get("status")) + 1) * 10, "shipCode", order.get("shipCode"),
                            "packages", Collections.singletonList(Store.record("goods_from", "1", "gpId", order.get("id"),
                                    "shipCode", order.get("shipCode"), "goods_name", order.get("goodsName"), "packageStatus", 0,
                                    "goodsImg", Collections.singletonList(order.get("goodsImg"))))));
                }
                return page(rows, request.getLong("currentPage"));
            }
        });

        server.on("/json/orderFormInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> order = store.first("order", "yun_order_no", request.get("order_id"));
                if (order == null) {
                    return StubServer.fail("订单不存在");
                }
                Map<String, Object> address = store.first("address", "id", order.get("addrId"));
                Map<String, Object> goods = Store.record("goodName", order.get("goodsName"), "count", order.get("count"),
                        "goods_price", order.get("price"), "goodId", order.get("goodsId"), "good_img", order.get("goodsImg"), "spec_info", "");
                double total = (Double) order.get("total_price");
                return StubServer.ok("获取成功", Store.record("order_no", order.get("yun_order_no"), "opid", order.get("id"),
                        "addTime", order.get("addTime"), "payType", "0", "order_status", order.get("status"),
                        "order_status_no", (STATES.indexOf(order.get("status")) + 1) * 10, "tax_price", 0, "yun_price", 0, "rate_price", 0,
                        "goods_price", total, "card_pirce", 0, "pay_pirce", total, "totalprice", total, "credit_price", 0, "credit_fee", 0,
                        "coupon_price", 0, "lightServiceOrder", 0, "vipStatus", 0,
                        "address", address == null ? null : Store.record("name", address.get("trueName"),
                                "address", areaName(store, address.get("areaId")) + address.get("areaInfo"),
                                "zip", address.get("zip"), "mobile", address.get("mobile"), "idCard", address.get("idCard")),
                        "packageList", Collections.singletonList(Store.record("goods_from", "1", "shipCode", order.get("shipCode"),
                                "shipStatus", 0, "goodsList", Collections.singletonList(goods)))));
            }
        });

        // the payment order of an order to pay (Alipay's signed text or WeChat's prepay id)
        server.on("/json/goods_cart5.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> order = store.first("order", "yun_order_no", request.get("order_id"));
                if (order == null || !"order_submit".equals(order.get("status"))) {
                    return StubServer.fail("订单已失效");
                }
                return StubServer.ok("验证成功", payOrder(order));
            }
        });

        // submitting a bought-now order (its secret is the order's number) to the address chosen:
        // one order (sonNum 1) that still needs paying (pay_states 1), and its payment order
        server.on("/json/goods_cart4_v4.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> order = store.first("order", "yun_order_no", request.get("secret"));
                if (order == null || request.getLong("uid") != ((Number) order.get("uid")).longValue()
                        || !"order_submit".equals(order.get("status"))) {
                    return StubServer.fail("订单已失效");
                }
                if (store.first("address", "id", request.get("addrId")) == null) {
                    return StubServer.fail("收货地址不存在");
                }
                store.update("order", order.get("id"), Store.record("addrId", request.getLong("addrId"), "payType", request.get("pay_type")));
                // the coupon the order confirmation offered, when the app hands it back, comes off the order
                Map<String, Object> coupon = usableCoupon(store, request.getLong("uid"), request.get("couponId"), (Double) order.get("total_price"));
                if (coupon != null) {
                    store.update("coupon", coupon.get("id"), Store.record("status", 3));
                    store.update("order", order.get("id"), Store.record("couponId", coupon.get("id"),
                            "total_price", (Double) order.get("total_price") - couponAmount(coupon)));
                    order = store.first("order", "id", order.get("id"));
                }
                List<Map<String, Object>> sons = split(store, order);
                Map<String, Object> body = payOrder(order);
                body.putAll(Store.record("oid", order.get("id"), "sonNum", String.valueOf(Math.max(1, sons.size())),
                        "pay_states", 1, "pay_success", 0));
                return StubServer.ok("下单成功", body);
            }
        });

        // the orders a split order was split into (see split), each paid on its own with goods_cart5
        server.on("/json/currentOrder.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> son : store.find("order", "parent", request.get("oid"))) {
                    rows.add(Store.record("total_price", son.get("total_price"), "yun_order_no", son.get("yun_order_no"),
                            "order_status", (STATES.indexOf(son.get("status")) + 1) * 10, "shipCode", son.get("shipCode"),
                            "goodsImg", Collections.singletonList(son.get("goodsImg"))));
                }
                return rows.isEmpty() ? StubServer.fail("订单不存在") : StubServer.okList("获取成功", rows);
            }
        });

        server.on("/json/orderCancelV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> order = store.first("order", "yun_order_no", request.get("yun_order_no"));
                if (order == null || !"order_submit".equals(order.get("status"))) {
                    return StubServer.fail("订单不能取消");
                }
                store.update("order", order.get("id"), Store.record("status", "order_cancel"));
                return StubServer.ok("取消成功");
            }
        });

        server.on("/json/receiving.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> order = store.first("order", "id", request.get("gpId"));
                if (order == null || !"order_shipping".equals(order.get("status"))) {
                    return StubServer.fail("包裹不能确认收货");
                }
                store.update("order", order.get("id"), Store.record("status", "order_evaluate"));
                return StubServer.ok("确认收货成功");
            }
        });

        server.on("/json/saveEvaluates.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> order = store.first("order", "id", request.get("ofid"));
                if (order == null || request.get("evauatesInfo").isEmpty()) {
                    return StubServer.fail("评价失败");
                }
                Map<String, Object> user = store.first("user", "id", request.get("uid"));
                store.add("evaluate", Store.record("goodsId", request.get("goodsId"), "evaluatesId", 0, "userid", request.getLong("uid"),
                        "evaluatesInfo", request.get("evauatesInfo"), "evaluatesGoodsSpec", request.get("evaluatesGoodsSpec"),
                        "evaluatesDescription", request.getLong("evaluatesDescription"), "evaluatesAddTime", now(),
                        "trueName", user == null ? "" : user.get("trueName"), "imgs", new ArrayList<String>()));
                store.update("order", order.get("id"), Store.record("status", "order_finish"));
                return StubServer.ok("评价成功");
            }
        });

        server.on("/json/lightServiceInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> group = store.first("lightService", "lsid", request.get("lsid"));
                return group == null ? StubServer.fail("拼团不存在") : StubServer.ok("获取成功", group);
            }
        });

        // joining a group-buy: the order of its goods at the group price
        server.on("/json/createLightOrder.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> group = store.first("lightService", "lsid", request.get("lsid"));
                long count = Math.max(1, request.getLong("count"));
                if (group == null) {
                    return StubServer.fail("拼团不存在");
                }
                Map<String, Object> goods = Store.record("goodsId", group.get("goodsId"), "goodsName", group.get("goodsName"),
                        "goodsMainPhoto", group.get("goodsImg")); // a video group-buy (type 0) has no goods record
                Map<String, Object> stock = store.first("goods", "goodsId", group.get("goodsId"));
                if (stock != null) {
                    goods.putAll(stock);
                }
                goods.put("goodsCurrentPrice", Double.parseDouble((String) group.get("price")));
                Map<String, Object> order = addOrder(store, request.getLong("uid"), goods, count, defaultAddress(store, request.getLong("uid")));
                return StubServer.ok("获取成功", Store.record("lsoid", String.valueOf(order.get("id")), "goodsId", goods.get("goodsId"),
                        "name", goods.get("goodsName"), "img", goods.get("goodsMainPhoto"), "haveCreator", "0", "price", group.get("price"),
                        "count", count, "totalPrice", String.format("%.2f", (Double) order.get("total_price")),
                        "secret", order.get("yun_order_no"), "kc", group.get("kc"), "buyType", 0,
                        "address", confirmAddress(store, order.get("addrId"))));
            }
        });

        server.on("/json/payLightService_goods.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> order = store.first("order", "id", request.get("lsoid"));
                if (order == null || !"order_submit".equals(order.get("status"))) {
                    return StubServer.fail("订单已失效");
                }
                if (store.first("address", "id", request.get("addrId")) == null) {
                    return StubServer.fail("收货人信息不能为空");
                }
                store.update("order", order.get("id"), Store.record("addrId", request.getLong("addrId")));
                return StubServer.ok("获取成功", payOrder(order));
            }
        });

        // paying a video group-buy's order: its payment order (the payment stand-ins never pay it)
        server.on("/json/payLightService_video.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> order = store.first("order", "id", request.get("lsoid"));
                if (order == null || !"order_submit".equals(order.get("status"))
                        || !String.valueOf(order.get("uid")).equals(request.get("uid"))) {
                    return StubServer.fail("订单已失效");
                }
                store.update("order", order.get("id"), Store.record("payType", request.get("payType")));
                // In this stub prepay_id is just "wx" before the order number, not an id issued by
                // WeChat Pay, and timeStamp, nStr, sgStr and notifyUrl are fixed empty strings, so
                // nothing in this answer lets a payment SDK complete the payment.
                return StubServer.ok("获取成功", Store.record("payNo", order.get("yun_order_no"), "videoName", order.get("goodsName"),
                        "price", order.get("total_price"), "prepay_id", "wx" + order.get("yun_order_no"), "it_b_pay", "30m",
                        "notifyUrl", "", "timeStamp", "", "nStr", "", "sgStr", "", "vctoid", order.get("id"),
                        "payType", "1".equals(request.get("payType")) ? "WX_APP" : "ALIPAY"));
            }
        });

        // an attested expert starts a group-buy of their own (its leader earns the group's rate); others are sent to attest
        server.on("/json/groupPurchase.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> group = store.first("lightService", "lsid", request.get("lsid"));
                Map<String, Object> user = store.first("user", "id", request.get("uid"));
                if (group == null || user == null) {
                    return StubServer.fail(user == null ? "请先登录" : "拼团不存在");
                }
                if (!attested(store, user)) {
                    return StubServer.reply("0", "发团失败", Collections.singletonList(Store.record("errorStatus", "2",
                            "msg", "认证为健康官后才能发起拼团")));
                }
                Map<String, Object> lead = store.add("groupLeader", Store.record("lsid", group.get("lsid"), "uid", user.get("id")));
                return StubServer.ok("发团成功", Store.record("gpulid", lead.get("id"), "title", group.get("name"),
                        "msg", user.get("trueName") + "发起了" + group.get("name") + "，¥" + group.get("price") + "一起拼",
                        "shareUrl", "/share/groupBuy.htm?gpulid=" + lead.get("id"), "shareIcon", group.get("goodsImg")));
            }
        });

        server.on("/json/emsNewInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> order = store.first("order", "shipCode", request.get("shipCode"));
                if (order == null || STATES.indexOf(order.get("status")) < STATES.indexOf("order_shipping")) {
                    return StubServer.fail("暂无物流信息");
                }
                List<Map<String, Object>> steps = new ArrayList<>();
                if (STATES.indexOf(order.get("status")) > STATES.indexOf("order_shipping")) {
                    steps.add(Store.record("status", "已签收", "time", now()));
                }
                steps.add(Store.record("status", "包裹已发出", "time", order.get("addTime")));
                return StubServer.ok("获取成功", Store.record("result", Store.record("number", order.get("shipCode"), "type", "SFEXPRESS",
                        "deliverystatus", steps.size() > 1 ? "3" : "1", "issign", steps.size() > 1 ? "1" : "0", "list", steps)));
            }
        });

        // the user's coupons: status 0 to use, 1 used, 2 expired
        server.on("/json/buyer/coupon.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String state = "0".equals(request.get("status")) ? "1" : "1".equals(request.get("status")) ? "3" : "4";
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> coupon : store.find("coupon", "uid", request.getLong("uid"))) {
                    if (state.equals(String.valueOf(coupon.get("status")))) {
                        list.add(coupon);
                    }
                }
                return StubServer.ok("获取成功", Store.record("couponList", list));
            }
        });

        // the coupons the user can use on an order of orderPrice
        server.on("/json/getCouponOrderCount.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> coupon : store.find("coupon", "uid", request.getLong("uid"))) {
                    Map<String, Object> c = (Map<String, Object>) coupon.get("coupon");
                    double orderPrice = request.get("orderPrice").isEmpty() ? 0 : Double.parseDouble(request.get("orderPrice"));
                    if ("1".equals(String.valueOf(coupon.get("status")))
                            && Double.parseDouble(String.valueOf(c.get("couponOrderAmount"))) <= orderPrice) {
                        list.add(coupon);
                    }
                }
                return list.isEmpty() ? StubServer.fail("暂无可用优惠券") : StubServer.ok("获取成功", Store.record("couponInfosList", list));
            }
        });

        // a cross-border buyer's ID cards (kind "idCard": uid, name, cardNum, the two photos' upload keys, status 0
        // to check); a card edited keeps its id (idCardId); a deleted one is the uid's no more
        server.on("/json/saveIdCard.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> front = store.first("upload", "id", request.get("accessoryId1"));
                Map<String, Object> back = store.first("upload", "id", request.get("accessoryId2"));
                if (store.first("user", "id", request.get("uid")) == null || request.get("name").isEmpty()
                        || !request.get("cardNum").matches("\\d{17}[\\dXx]") || front == null || back == null) {
                    return StubServer.fail("身份证信息不完整");
                }
                Map<String, Object> fields = Store.record("uid", request.getLong("uid"), "name", request.get("name"),
                        "cardNum", request.get("cardNum"), "accessory1", front.get("key"), "accessory2", back.get("key"), "status", 0);
                Map<String, Object> card = store.first("idCard", "id", request.get("idCardId"));
                if (card != null && String.valueOf(card.get("uid")).equals(request.get("uid"))) {
                    store.update("idCard", card.get("id"), fields);
                } else {
                    card = store.add("idCard", fields);
                }
                return StubServer.ok("保存成功", Store.record("cardId", card.get("id")));
            }
        });

        server.on("/json/idCardList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> card : store.find("idCard", "uid", request.getLong("uid"))) {
                    rows.add(Store.record("cardId", card.get("id"), "status", card.get("status"), "name", card.get("name"),
                            "cardNum", card.get("cardNum"), "accessory1", card.get("accessory1"), "accessory2", card.get("accessory2")));
                }
                return page(rows, request.getLong("currentPage"));
            }
        });

        server.on("/json/idCardDel.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (store.first("idCard", "id", request.get("cardId")) == null) {
                    return StubServer.fail("身份证信息不存在");
                }
                store.update("idCard", request.get("cardId"), Store.record("uid", -1));
                return StubServer.ok("删除成功");
            }
        });

        server.on("/json/buyer/address.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> a : store.find("address", "uid", request.getLong("uid"))) {
                    list.add(Store.record("addressId", a.get("id"), "trueName", a.get("trueName"), "mobile", a.get("mobile"),
                            "addressInfo", a.get("areaInfo"), "userZip", a.get("zip"), "IDCard", a.get("idCard"),
                            "status", a.get("status"), "addTime", a.get("addTime"),
                            "area", Store.record("areaId", a.get("areaId"), "areaName", areaName(store, a.get("areaId")))));
                }
                return StubServer.ok("获取成功", Store.record("addressList", list));
            }
        });

        // a new address (no addressId) or the changes of one; the first address is the default
        server.on("/json/buyer/address_save.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                if (request.get("trueName").isEmpty() || request.get("mobile").isEmpty() || request.get("areaInfo").isEmpty()
                        || request.getLong("areaId") == 0) {
                    return StubServer.reply("0", "请填写完整的收货信息", "");
                }
                Map<String, Object> fields = Store.record("uid", uid, "trueName", request.get("trueName"), "mobile", request.get("mobile"),
                        "areaId", request.getLong("areaId"), "areaInfo", request.get("areaInfo"), "zip", request.get("zip"),
                        "idCard", request.get("idCard"));
                long addressId = request.getLong("addressId");
                if (addressId != 0) {
                    Map<String, Object> address = store.first("address", "id", addressId);
                    if (address == null || !String.valueOf(uid).equals(String.valueOf(address.get("uid")))) {
                        return StubServer.reply("0", "地址不存在", "");
                    }
                    store.update("address", addressId, fields);
                    return StubServer.reply("1", "修改成功", String.valueOf(addressId));
                }
                fields.put("status", store.find("address", "uid", uid).isEmpty() ? 1 : 0);
                fields.put("addTime", now());
                return StubServer.reply("1", "添加成功", String.valueOf(store.add("address", fields).get("id")));
            }
        });

        server.on("/json/buyer/address_del.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> address = store.first("address", "id", request.get("mulitId"));
                if (address == null) {
                    return StubServer.fail("地址不存在");
                }
                store.update("address", address.get("id"), Store.record("uid", -1));
                return StubServer.ok("删除成功");
            }
        });

        server.on("/json/buyer/setDefaultAddress.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                if (store.first("address", "id", request.get("addressId")) == null) {
                    return StubServer.fail("地址不存在");
                }
                for (Map<String, Object> a : store.find("address", "uid", uid)) {
                    store.update("address", a.get("id"), Store.record("status", String.valueOf(a.get("id")).equals(request.get("addressId")) ? 1 : 0));
                }
                return StubServer.ok("设置成功");
            }
        });
    }

    /**
     * A cross-border goods' order (buy_type "1") over the customs limit of one cross-border parcel is split
     * into orders within it, each of as many pieces as the limit allows; the order itself is then
     * "order_split" and its orders ("parent" its id) are paid and sent on their own. Returns them (none
     * when the order stays whole).
     */
    static List<Map<String, Object>> split(Store store, Map<String, Object> order) {
        List<Map<String, Object>> sons = new ArrayList<>();
        Map<String, Object> goods = store.first("goods", "goodsId", order.get("goodsId"));
        double price = ((Number) order.get("price")).doubleValue();
        long count = ((Number) order.get("count")).longValue();
        if (goods == null || !"1".equals(goods.get("buy_type")) || price * count <= CROSS_BORDER_LIMIT) {
            return sons;
        }
        long each = Math.max(1, (long) (CROSS_BORDER_LIMIT / price));
        for (long left = count; left > 0; left -= each) {
            Map<String, Object> son = addOrder(store, ((Number) order.get("uid")).longValue(), goods, Math.min(each, left), order.get("addrId"));
            store.update("order", son.get("id"), Store.record("parent", order.get("id"), "payType", order.get("payType")));
            sons.add(son);
        }
        store.update("order", order.get("id"), Store.record("status", "order_split"));
        return sons;
    }

    /** An attested expert: of role "mavin", or whose expert attestation is paid (ExpertEndpoints' "mavinApply"). */
    static boolean attested(Store store, Map<String, Object> user) {
        if ("mavin".equals(user.get("role"))) {
            return true;
        }
        for (Map<String, Object> apply : store.find("mavinApply", "uid", user.get("id"))) {
            if (Boolean.TRUE.equals(apply.get("paid"))) {
                return true;
            }
        }
        return false;
    }

    /** The user's coupon to use (that one, when couponId is given) of the largest amount an order of price allows; null if none. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> usableCoupon(Store store, long uid, String couponId, double price) {
        Map<String, Object> best = null;
        for (Map<String, Object> coupon : store.find("coupon", "uid", uid)) {
            Map<String, Object> c = (Map<String, Object>) coupon.get("coupon");
            if ("1".equals(String.valueOf(coupon.get("status"))) && (couponId == null || couponId.equals(String.valueOf(coupon.get("id"))))
                    && ((Number) c.get("couponOrderAmount")).doubleValue() <= price
                    && (best == null || couponAmount(coupon) > couponAmount(best))) {
                best = coupon;
            }
        }
        return best;
    }

    @SuppressWarnings("unchecked")
    static double couponAmount(Map<String, Object> coupon) {
        return ((Number) ((Map<String, Object>) coupon.get("coupon")).get("couponAmount")).doubleValue();
    }

    /** A coupon of amount off an order of at least orderAmount, given to the user (status 1: to use). */
    public static Map<String, Object> addCoupon(Store store, long uid, String name, double amount, double orderAmount) {
        Map<String, Object> coupon = store.add("coupon", Store.record("uid", uid, "status", 1, "addTime", now()));
        Map<String, Object> fields = Store.record("couponInfoId", coupon.get("id"), "couponSn", "CP" + coupon.get("id"),
                "coupon", Store.record("couponId", coupon.get("id"), "couponName", name, "couponAmount", amount,
                        "couponOrderAmount", orderAmount, "couponBeginTime", "2024-01-01", "couponEndTime", "2099-12-31"));
        store.update("coupon", coupon.get("id"), fields);
        coupon.putAll(fields);
        return coupon;
    }

    public static Map<String, Object> addGoods(Store store, String name, double price, double oldPrice, int inventory) {
        Map<String, Object> goods = store.add("goods", Store.record("goodsName", name, "goodsCurrentPrice", price,
                "goods_price", String.valueOf(oldPrice), "goodsInventory", inventory, "buy_type", "0", "g_status", 0,
                "goodsMainPhoto", "", "zy", name, "goods_detail", "<p>" + name + "</p>",
                "photosMap", new ArrayList<Object>()));
        Map<String, Object> fields = Store.record("goodsId", goods.get("id"), "shareUrl", "/share/goods.htm?goodsId=" + goods.get("id"));
        store.update("goods", goods.get("id"), fields);
        goods.putAll(fields);
        return goods;
    }

    /** A new order to pay for count of goods, sent to the address (its id, 0 when none). */
    public static Map<String, Object> addOrder(Store store, long uid, Map<String, Object> goods, long count, Object addrId) {
        double price = ((Number) goods.get("goodsCurrentPrice")).doubleValue();
        Map<String, Object> order = store.add("order", Store.record("uid", uid, "goodsId", goods.get("goodsId"),
                "goodsName", goods.get("goodsName"), "goodsImg", goods.get("goodsMainPhoto"), "price", price, "count", count,
                "total_price", price * count, "status", "order_submit", "addrId", addrId, "addTime", now()));
        Map<String, Object> fields = Store.record("yun_order_no", "DK" + (100000 + ((Number) order.get("id")).longValue()),
                "shipCode", "SF" + (700000 + ((Number) order.get("id")).longValue()));
        store.update("order", order.get("id"), fields);
        order.putAll(fields);
        return order;
    }

    /** What a payment service needs to take the payment of an order. */
    static Map<String, Object> payOrder(Map<String, Object> order) {
        // In this stub the orderString holds only out_trade_no and total_amount, with no app_id,
        // biz_content or sign, unlike the signed order string Alipay's app payment takes, and
        // prepay_id is just "wx" before the order number rather than an id issued by WeChat Pay,
        // so neither payment SDK can complete a payment from this answer.
        return Store.record("order_no", order.get("yun_order_no"), "goodsName", order.get("goodsName"),
                "info", order.get("goodsName"), "price", order.get("total_price"), "it_b_pay", "30m", "notify_url", "",
                "orderString", "out_trade_no=" + order.get("yun_order_no") + "&total_amount=" + order.get("total_price"),
                "prepay_id", "wx" + order.get("yun_order_no"));
    }

    static Object defaultAddress(Store store, long uid) {
        for (Map<String, Object> a : store.find("address", "uid", uid)) {
            if ("1".equals(String.valueOf(a.get("status")))) {
                return a.get("id");
            }
        }
        return 0;
    }

    static Map<String, Object> confirmAddress(Store store, Object addrId) {
        Map<String, Object> a = store.first("address", "id", addrId);
        if (a == null) {
            return Store.record("aid", "0");
        }
        return Store.record("aid", String.valueOf(a.get("id")), "name", a.get("trueName"), "mobile", a.get("mobile"),
                "area_info", a.get("areaInfo"), "areaName", areaName(store, a.get("areaId")), "zip", a.get("zip"), "IDCard", a.get("idCard"), "state", 1);
    }

    /** Keeps the regions of the app's region file (id, areaName, parentId of each), if it is there. */
    static void addAreas(Store store, String file) {
        try {
            String json = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file)), "UTF-8");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile(
                    "\"id\":(\\d+),\"level\":\\d+,\"parentId\":\"?(\\d+)\"?,\"areaName\":\"([^\"]*)\"").matcher(json);
            while (m.find()) {
                store.add("area", Store.record("id", Long.parseLong(m.group(1)), "parentId", Long.parseLong(m.group(2)), "areaName", m.group(3)));
            }
        } catch (java.io.IOException e) {
            System.err.println("stubserver: no regions (" + e + ")");
        }
    }

    /** The full name of an area: its province, city and district, as the app's picker shows it ("" if unknown). */
    static String areaName(Store store, Object areaId) {
        Map<String, Object> area = store.first("area", "id", areaId);
        return area == null ? "" : areaName(store, area.get("parentId")) + area.get("areaName");
    }

    static List<Map<String, Object>> orders(Store store, long uid, String state) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> order : store.find("order", "uid", uid)) {
            if (state.equals(order.get("status"))) {
                list.add(order);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** {"body":[{"objs":[...],"currentPage","totalPage","rows","pageSize"}]} of page (1 when 0) */
    static String page(List<Map<String, Object>> all, long page) {
        int current = (int) Math.max(1, page);
        int from = Math.min(all.size(), (current - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        int totalPage = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return StubServer.ok("获取成功", Store.record("objs", new ArrayList<>(all.subList(from, to)), "currentPage", current,
                "totalPage", totalPage, "rows", all.size(), "pageSize", PAGE_SIZE));
    }
}
