/*
 * Part of the app's server stand-in (see StubServer): the energy tree and its welfare. A user's
 * energy; the gifts it can be exchanged for (tickets, type 1, and goods, type 2, sent to an address; the
 * welfare page lists the goods);
 * exchanging, which takes the energy, makes an exchange order and logs the energy spent (PersonEndpoints'
 * "energyLog"); the user's exchange orders. The tree's page also shows the drops waiting to be collected
 * and the tree's picture, the file this server keeps as "tree/level1.png" (StubServer.files): a plain
 * dark green placeholder, put there as the server starts.
 * Records: "energy" (uid, currentEnergy), "energyGift" (its id is eid/cid), "exchangeOrder".
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class TreeEndpoints {

    private static final String ETID = "1";

    private static final String PICTURE = "tree/level1.png";

    private TreeEndpoints() {
    }

    /** Sets the user's energy. */
    public static void setEnergy(Store store, long uid, long energy) {
        Map<String, Object> record = store.first("energy", "uid", uid);
        if (record == null) {
            store.add("energy", Store.record("uid", uid, "currentEnergy", energy));
        } else {
            store.update("energy", record.get("id"), Store.record("currentEnergy", energy));
        }
    }

    static long energy(Store store, long uid) {
        Map<String, Object> record = store.first("energy", "uid", uid);
        return record == null ? 0 : ((Number) record.get("currentEnergy")).longValue();
    }

    /** The drops of energy waiting on the user's tree to be collected (HomeEndpoints' "energyDrop" records). */
    static List<Object> drops(Store store, long uid) {
        List<Object> drops = new ArrayList<>();
        for (Map<String, Object> drop : store.find("energyDrop", "uid", uid)) {
            if (!Boolean.TRUE.equals(drop.get("collected"))) {
                drops.add(Store.record("elid", String.valueOf(drop.get("id")), "energy", drop.get("energy"),
                        "msg", drop.get("msg"), "oid", "", "eClass", 0, "type", "1"));
            }
        }
        return drops;
    }

    static void register(final StubServer server) {
        final Store store = server.store;
        addGift(store, 1, "10元优惠券", 100, "满100元可用");
        addGift(store, 2, "定制运动水杯", 500, "大容量运动水杯");
        server.files.put(PICTURE, placeholderPicture(89, 128, 0x1B5E20));

        server.on("/json/energyTreeInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long energy = energy(store, request.getLong("uid"));
                List<Map<String, Object>> coupons = new ArrayList<>();
                List<Map<String, Object>> goods = new ArrayList<>();
                for (Map<String, Object> gift : store.list("energyGift")) {
                    Map<String, Object> row = row(gift);
                    if ("1".equals(String.valueOf(gift.get("type")))) {
                        row.put("coupon", gift.get("goodsName"));
                        row.put("couponAmount", "10");
                        coupons.add(row);
                    } else {
                        goods.add(row);
                    }
                }
                return StubServer.ok("获取成功", Store.record("etid", ETID, "title", "能量树", "level", "1",
                        "levelImg", server.files.containsKey(PICTURE) ? server.address() + "/" + PICTURE : "",
                        "currentEnergy", energy, "allEnergy", energy, "maxEnergy", 1000, "percent", energy / 1000.0, "position", 0.5,
                        "ruleUrl", "https://rule.example/energy", "shareUrl", "https://share.example/tree", "shareIcon", "",
                        "couponList", coupons, "goodsList", goods, "energy0", drops(store, request.getLong("uid"))));
            }
        });

        // the welfare page (FuLiActivity): the goods energy can be exchanged for
        server.on("/json/integralExchangesList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> goods = new ArrayList<>();
                for (Map<String, Object> gift : store.find("energyGift", "type", 2)) {
                    goods.add(row(gift));
                }
                return StubServer.ok("获取成功", Store.record("goodsList", goods));
            }
        });

        server.on("/json/energyGiftInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> gift = store.first("energyGift", "eid", request.get("cid"));
                if (gift == null) {
                    return StubServer.fail("兑换商品不存在");
                }
                Map<String, Object> info = Store.record("currentEnergy", energy(store, request.getLong("uid")));
                info.putAll(gift);
                return StubServer.ok("获取成功", info);
            }
        });

        // what exchanging count of a goods takes, and where it goes
        server.on("/json/energyGiftOrder.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> gift = store.first("energyGift", "eid", request.get("cid"));
                long count = Math.max(1, request.getLong("count"));
                if (gift == null) {
                    return StubServer.fail("兑换商品不存在");
                }
                long need = ((Number) gift.get("exchangeNum")).longValue() * count;
                if (need > energy(store, request.getLong("uid"))) {
                    return StubServer.fail("能量不足");
                }
                Map<String, Object> address = store.first("address", "id", ShopEndpoints.defaultAddress(store, request.getLong("uid")));
                return StubServer.ok("获取成功", Store.record("goodsName", gift.get("goodsName"), "goodsMainPhoto", gift.get("goodsMainPhoto"),
                        "goodsCurrentPrice", gift.get("goodsCurrentPrice"), "exchangeEnergy", need, "tax_fee", 0, "freight", 0,
                        "address", address == null ? null : Store.record("aid", String.valueOf(address.get("id")), "name", address.get("trueName"),
                                "mobile", address.get("mobile"), "area_info", address.get("areaInfo"), "areaName", ShopEndpoints.areaName(store, address.get("areaId")),
                                "zip", address.get("zip"), "IDCard", address.get("idCard"), "state", 1)));
            }
        });

        // a ticket (no address) or count of a goods sent to address_id, for the user's energy
        server.on("/json/exchangeGift.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                Map<String, Object> gift = store.first("energyGift", "eid", request.get("cid"));
                long count = Math.max(1, request.getLong("count"));
                if (gift == null) {
                    return StubServer.fail("兑换商品不存在");
                }
                boolean goods = "2".equals(String.valueOf(gift.get("type")));
                Map<String, Object> address = store.first("address", "id", request.get("address_id"));
                if (goods && (address == null || !String.valueOf(uid).equals(String.valueOf(address.get("uid"))))) {
                    return StubServer.fail("收货人信息不能为空");
                }
                long need = ((Number) gift.get("exchangeNum")).longValue() * count;
                long energy = energy(store, uid);
                if (need > energy) {
                    return StubServer.fail("能量不足");
                }
                setEnergy(store, uid, energy - need);
                store.add("energyLog", Store.record("uid", uid, "energy", "-" + need, "msg", "兑换" + gift.get("goodsName"),
                        "addTime", ShopEndpoints.now()));
                Map<String, Object> order = store.add("exchangeOrder", Store.record("uid", uid, "eid", gift.get("eid"),
                        "type", goods ? 0 : 1, "goods_name", gift.get("goodsName"), "goodsImg", gift.get("goodsMainPhoto"),
                        "count", count, "exchangeEnergy", need, "goods_current_price", gift.get("exchangeNum"),
                        "goods_order_status", 20, "address_id", goods ? address.get("id") : 0, "addTime", ShopEndpoints.now()));
                Map<String, Object> fields = Store.record("order_id", String.valueOf(order.get("id")),
                        "orderNo", "EX" + (100000 + ((Number) order.get("id")).longValue()));
                store.update("exchangeOrder", order.get("id"), fields);
                return StubServer.ok("兑换成功", Store.record("order_id", fields.get("order_id"), "orderNo", fields.get("orderNo"),
                        "name", gift.get("goodsName"), "exchangeEnergy", String.valueOf(need), "date", order.get("addTime"),
                        "currentEnergy", energy - need, "exchangeStatus", "待发货"));
            }
        });

        server.on("/json/integralExchangeOrderList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> orders = new ArrayList<>();
                for (Map<String, Object> order : store.find("exchangeOrder", "uid", request.getLong("uid"))) {
                    if (request.get("type").equals(String.valueOf(order.get("type")))) {
                        Map<String, Object> row = Store.record("coupon_name", order.get("goods_name"), "coupon_amount", 10,
                                "coupon_order_status", "待使用");
                        row.putAll(order);
                        orders.add(0, row);
                    }
                }
                return ShopEndpoints.page(orders, request.getLong("currentPage"));
            }
        });

        server.on("/json/integralExchangeOrderInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> order = store.first("exchangeOrder", "order_id", request.get("id"));
                if (order == null) {
                    return StubServer.fail("订单不存在");
                }
                Map<String, Object> address = store.first("address", "id", order.get("address_id"));
                Map<String, Object> info = Store.record("yunNo", "", "yunDate", "", "freight", 0, "tax_fee", 0,
                        "exchangeEnergy", String.valueOf(order.get("exchangeEnergy")),
                        "address", address == null ? null : Store.record("name", address.get("trueName"), "mobile", address.get("mobile"),
                                "zip", address.get("zip"), "areaName", ShopEndpoints.areaName(store, address.get("areaId")), "idCard", address.get("idCard"), "area_info", address.get("areaInfo")));
                for (Map.Entry<String, Object> e : order.entrySet()) {
                    if (!info.containsKey(e.getKey())) {
                        info.put(e.getKey(), e.getValue());
                    }
                }
                info.put("order_id", ((Number) order.get("id")).intValue());
                return StubServer.ok("获取成功", info);
            }
        });
    }

    /** A plain placeholder picture: a PNG of one colour (rgb), width by height (the tree's: dark green, 890:1280). */
    static byte[] placeholderPicture(int width, int height, int rgb) {
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, rgb);
        picture.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    /** A gift as the tree's and the welfare page's lists show it. */
    private static Map<String, Object> row(Map<String, Object> gift) {
        return Store.record("eid", gift.get("eid"), "oid", gift.get("eid"), "msg", gift.get("zy"), "exchangeNum", gift.get("exchangeNum"),
                "goodsName", gift.get("goodsName"), "img", gift.get("goodsMainPhoto"), "goodsCurrentPrice", gift.get("goodsCurrentPrice"),
                "goods_price", gift.get("goodsCurrentPrice"));
    }

    private static void addGift(Store store, int type, String name, int energy, String zy) {
        Map<String, Object> gift = store.add("energyGift", Store.record("type", type, "goodsName", name, "exchangeNum", energy,
                "zy", zy, "goods_detail", "<p>" + zy + "</p>", "goodsMainPhoto", "", "goodsCurrentPrice", "0"));
        store.update("energyGift", gift.get("id"), Store.record("eid", String.valueOf(gift.get("id")), "goodsId", String.valueOf(gift.get("id"))));
    }
}
