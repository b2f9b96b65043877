/*
 * Part of the app's server stand-in (see StubServer): live classrooms. A classroom is a record of
 * kind "courseLive" holding ClassRoomInfo's fields (title, chatRoomId, memberNumber, admin,
 * aliyunLive/qiniuLive, paiUrl, ...; its id is the cid); questions asked in it are "courseQuestion"
 * (cid, uid, userName, userImg, question). A user's energy balance is the user's "credit"; rewarding
 * a teacher takes from it ("liveReward": uid, cid, credit). Topping the balance up makes an order
 * ("creditOrder": uid, cid, price, credit, paid), kept unpaid until the payment stand-in pays it.
 * A user rates a live lesson once ("liveRating").
 * Also the live trailers and their bookings, applications to give a live and proposed topics.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LiveEndpoints {

    /** The top-up amounts: energy and its price in yuan. */
    private static final Object[][] TIERS = {{100, "1"}, {300, "3"}, {600, "6"}, {1200, "12"}, {3000, "30"}, {6800, "68"}};

    private LiveEndpoints() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        server.on("/json/courseliveV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> live = store.first("courseLive", "id", request.get("cid"));
                if (live == null) {
                    return StubServer.fail("直播不存在");
                }
                Map<String, Object> body = new LinkedHashMap<>(live);
                body.put("cid", String.valueOf(live.get("id")));
                return StubServer.ok("获取成功", body);
            }
        });

        server.on("/json/courseQuestionList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> questions = store.find("courseQuestion", "cid", request.get("cid"));
                // RoomAskInfo reads the list from "data"
                return Json.write(Store.record("status", "1", "msg", "获取成功", "data", questions));
            }
        });

        server.on("/json/addCourseQuestion.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (store.first("courseLive", "id", request.get("cid")) == null) {
                    return StubServer.fail("直播不存在");
                }
                if (request.get("question").isEmpty()) {
                    return StubServer.fail("请输入问题");
                }
                store.add("courseQuestion", Store.record("cid", request.get("cid"), "uid", request.getLong("uid"),
                        "userName", request.get("userName"), "userImg", request.get("userImg"), "question", request.get("question")));
                return StubServer.ok("提问成功");
            }
        });

        // a coming live (trailer, kind "liveForeshow": title, img, zy, content, shareUrl); status 1 once
        // the user booked it ("liveBooking": uid, cid)
        server.on("/json/liveForeshowInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> trailer = store.first("liveForeshow", "id", request.get("lid"));
                if (trailer == null) {
                    return StubServer.fail("暂无直播预告");
                }
                Map<String, Object> body = new LinkedHashMap<>(trailer);
                body.put("cid", trailer.get("id"));
                body.put("status", booked(store, request.getLong("uid"), trailer.get("id")) ? 1 : 0);
                return StubServer.ok("获取成功", body);
            }
        });

        server.on("/json/saveLiveForeshow.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                if (store.first("user", "id", uid) == null) {
                    return StubServer.fail("请先登录");
                }
                if (store.first("liveForeshow", "id", request.get("cid")) == null) {
                    return StubServer.fail("直播不存在");
                }
                if (booked(store, uid, request.get("cid"))) {
                    return StubServer.fail("已经预约");
                }
                store.add("liveBooking", Store.record("uid", uid, "cid", request.get("cid")));
                return StubServer.ok("预约成功");
            }
        });

        // an application to give a live ("liveApply") and a proposed topic ("liveTopic")
        server.on("/json/saveLiveApply.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (request.get("title").isEmpty() || request.get("userPhone").isEmpty()) {
                    return StubServer.fail("请填写完整");
                }
                store.add("liveApply", new LinkedHashMap<String, Object>(request.params));
                return StubServer.ok("申请已提交");
            }
        });

        server.on("/json/saveCollectTopic.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (request.get("title").isEmpty()) {
                    return StubServer.fail("请填写选题名称");
                }
                store.add("liveTopic", new LinkedHashMap<String, Object>(request.params));
                return StubServer.ok("提交成功");
            }
        });

        // a user's rating of a live lesson ("liveRating": uid, courseLiveid, timeTableid, the four stars
        // contents, Lattitude, assistantHelp, videoFluency, and comment); commentstate 0 while not rated
        server.on("/json/selectMessagecoller.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return StubServer.ok("获取成功", Store.record("commentstate", rating(store, request) == null ? 0 : 1));
            }
        });

        server.on("/json/getMessagecoller.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (store.first("user", "id", request.getLong("uid")) == null) {
                    return StubServer.fail("请先登录");
                }
                if (rating(store, request) != null) {
                    return StubServer.fail("已经评价过了");
                }
                store.add("liveRating", new LinkedHashMap<String, Object>(request.params));
                return StubServer.ok("评价成功");
            }
        });

        // the energy balance and the top-up amounts
        server.on("/json/creditList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = UserEndpoints.user(store, request);
                if (user == null) {
                    return StubServer.fail("请先登录");
                }
                List<Object> tiers = new ArrayList<>();
                for (int i = 0; i < TIERS.length; i++) {
                    tiers.add(Store.record("credit", TIERS[i][0], "price", TIERS[i][1], "cid", i + 1));
                }
                return StubServer.ok("获取成功", Store.record("credit", credit(user), "creditList", tiers));
            }
        });

        // a reward to the classroom's teacher, taken from the balance
        server.on("/json/rewardCredit.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = UserEndpoints.user(store, request);
                if (user == null) {
                    return StubServer.fail("请先登录");
                }
                long credit = request.getLong("credit");
                if (credit <= 0) {
                    return StubServer.fail("打赏数额不对");
                }
                if (credit > credit(user)) {
                    return StubServer.fail("能量值不足");
                }
                store.update("user", user.get("id"), Store.record("credit", credit(user) - credit));
                store.add("liveReward", Store.record("uid", user.get("id"), "cid", request.get("cid"), "credit", credit));
                return StubServer.ok("打赏成功");
            }
        });

        // a top-up order: kept unpaid; answered with the WeChat (payType 1) or Alipay order
        server.on("/json/payCredit.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (UserEndpoints.user(store, request) == null) {
                    return StubServer.fail("请先登录");
                }
                int tier = (int) request.getLong("cid") - 1;
                if (tier < 0 || tier >= TIERS.length) {
                    return StubServer.fail("充值金额不对");
                }
                Map<String, Object> order = store.add("creditOrder", Store.record("uid", request.getLong("uid"),
                        "cid", tier + 1, "credit", TIERS[tier][0], "price", TIERS[tier][1], "paid", false));
                String no = "NL" + order.get("id");
                return StubServer.ok("下单成功", Store.record("prepay_id", "wx" + no, "order_no", no,
                        "info", "能量值充值", "price", Double.parseDouble(String.valueOf(TIERS[tier][1])),
                        "it_b_pay", "30m", "notify_url", ""));
            }
        });
    }

    private static boolean booked(Store store, long uid, Object cid) {
        for (Map<String, Object> booking : store.find("liveBooking", "uid", uid)) {
            if (String.valueOf(cid).equals(String.valueOf(booking.get("cid")))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> rating(Store store, StubServer.Request request) {
        for (Map<String, Object> rating : store.find("liveRating", "uid", request.get("uid"))) {
            if (request.get("courseLiveid").equals(rating.get("courseLiveid"))
                    && request.get("timeTableid").equals(rating.get("timeTableid"))) {
                return rating;
            }
        }
        return null;
    }

    private static long credit(Map<String, Object> user) {
        Object credit = user.get("credit");
        return credit instanceof Number ? ((Number) credit).longValue() : 0;
    }
}
