/*
 * Part of the app's server stand-in (see StubServer): F-codes (ui_new/fcode). A group (circle, its id
 * is the sid) has a stock of codes to hand out, kind "fCodeStock" (sid, fCodeNum, phone, title, info);
 * the stand-in gives a group STOCK codes the first time its stock is read. Handing out (fCodeShare)
 * gives each chosen member (or every member, flag 1) one code of kind "fCode" (uid, sid, code,
 * hideCode, ftype 1, way 2 = by hand, startTime, endTime), takes it off the stock and logs it, kind
 * "fCodeLog" (sid, info, addTime, fCodeNum). fCodeList lists a user's codes; its flag picks the way
 * they came: 3 all, 1 automatic, 2 by hand. A code still usable is answered with flag 3.
 * checkFcode tells whether a code is one handed out and still unused.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class FCodeEndpoints {

    /** The codes a group starts with. */
    static final int STOCK = 10;
    private static final int PAGE_SIZE = 10;
    private static final Random random = new Random();

    private FCodeEndpoints() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        // the group's stock and the log of codes handed out
        // signing by F-code (SigningFCodeActivity): whether the code is one handed out and not used yet
        server.on("/json/checkFcode.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                for (Map<String, Object> code : store.find("fCode", "code", request.get("fcode"))) {
                    if (!Boolean.TRUE.equals(code.get("used"))) {
                        return StubServer.ok("F码有效，请联系健康管理师为你签约");
                    }
                }
                return StubServer.fail(request.get("fcode").isEmpty() ? "请输入F码" : "F码无效或已使用");
            }
        });

        server.on("/json/fCodeDetail.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String sid = request.get("sid");
                if (sid.isEmpty()) {
                    return StubServer.fail("参数错误");
                }
                Map<String, Object> stock = stock(store, sid);
                List<Map<String, Object>> logs = store.find("fCodeLog", "sid", sid);
                Collections.reverse(logs);
                Map<String, Object> body = page(logs, request.getLong("currentPage"), "logs");
                body.put("fCodeNum", stock.get("fCodeNum"));
                body.put("sid", sid);
                body.put("fCodeApplyTitle", stock.get("title"));
                body.put("fCodeApplyPhone", stock.get("phone"));
                body.put("fCodeApplyInfo", stock.get("info"));
                return StubServer.ok("获取成功", body);
            }
        });

        // the members of the group a code can be given to
        server.on("/json/toFCodeShare.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String sid = request.get("sid");
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> member : GroupEndpoints.members(store, sid)) {
                    Map<String, Object> user = store.first("user", "id", member.get("uid"));
                    rows.add(Store.record("uid", String.valueOf(member.get("uid")),
                            "name", ArticleEndpoints.name(user),
                            "img", user == null ? "" : String.valueOf(user.get("user_img"))));
                }
                Map<String, Object> body = page(rows, request.getLong("currentPage"), "obj");
                body.put("sid", sid);
                return StubServer.ok("获取成功", body);
            }
        });

        // hand out one code each: flag 0 to the uids given, flag 1 to every member
        server.on("/json/fCodeShare.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String sid = request.get("sid");
                List<String> uids = new ArrayList<>();
                if ("1".equals(request.get("flag"))) {
                    for (Map<String, Object> member : GroupEndpoints.members(store, sid)) {
                        uids.add(String.valueOf(member.get("uid")));
                    }
                } else {
                    for (String uid : request.get("uids").split(",")) {
                        if (!uid.trim().isEmpty()) {
                            uids.add(uid.trim());
                        }
                    }
                }
                if (sid.isEmpty() || uids.isEmpty()) {
                    return StubServer.fail("请选择发放对象");
                }
                Map<String, Object> stock = stock(store, sid);
                long left = ((Number) stock.get("fCodeNum")).longValue();
                if (uids.size() > left) {
                    return StubServer.fail("F码数量不足");
                }
                SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
                Calendar end = Calendar.getInstance();
                String start = day.format(end.getTime());
                end.add(Calendar.YEAR, 1);
                for (String uid : uids) {
                    String code = String.format(Locale.US, "%08d", random.nextInt(100000000));
                    store.add("fCode", Store.record("uid", uid, "sid", sid, "code", code,
                            "hideCode", code.substring(0, 2) + "****" + code.substring(6),
                            "ftype", 1L, "way", 2L, "startTime", start, "endTime", day.format(end.getTime())));
                }
                store.update("fCodeStock", stock.get("id"), Store.record("fCodeNum", left - uids.size()));
                store.add("fCodeLog", Store.record("sid", sid, "info", "为" + uids.size() + "名圈子成员发放F码",
                        "addTime", ArticleEndpoints.now(), "fCodeNum", "-" + uids.size()));
                return StubServer.ok("发放成功");
            }
        });

        // the user's own codes
        server.on("/json/fCodeList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String way = request.get("flag");
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> code : store.find("fCode", "uid", request.get("uid"))) {
                    if ("3".equals(way) || way.equals(String.valueOf(code.get("way")))) {
                        rows.add(Store.record("code", code.get("code"), "hideCode", code.get("hideCode"),
                                "ftype", code.get("ftype"), "flag", 3L,
                                "startTime", code.get("startTime"), "endTime", code.get("endTime")));
                    }
                }
                return StubServer.ok("获取成功", page(rows, request.getLong("currentPage"), "obj"));
            }
        });
    }

    private static Map<String, Object> stock(Store store, String sid) {
        Map<String, Object> stock = store.first("fCodeStock", "sid", sid);
        if (stock == null) {
            stock = store.add("fCodeStock", Store.record("sid", sid, "fCodeNum", (long) STOCK,
                    "phone", "400-000-0000", "title", "F码福利", "info", "圈子管理员可为成员发放F码"));
        }
        return stock;
    }

    /** One page of rows with the paging fields the F-code beans read; the rows under listName. */
    private static Map<String, Object> page(List<Map<String, Object>> rows, long currentPage, String listName) {
        long current = Math.max(1, currentPage);
        int from = (int) Math.min(rows.size(), (current - 1) * PAGE_SIZE);
        int to = Math.min(rows.size(), from + PAGE_SIZE);
        return Store.record("currentPage", current, "pageSize", (long) PAGE_SIZE,
                "totalPage", (long) ((rows.size() + PAGE_SIZE - 1) / PAGE_SIZE), "allRow", (long) rows.size(),
                listName, new ArrayList<Object>(rows.subList(from, to)));
    }
}
