/*
 * Part of the app's server stand-in (see StubServer): having a report read (ui/report). A member
 * chooses reasons (libr) and questions (libq) from libSheetInfo and sends the report's pictures
 * with saveLibSheet, kept as kind "libSheet" (uid, bh, no, bz, price, payType, libr, libq,
 * accessorys, status, addTime, auser, videos, times). Status: 10 waiting for its WeChat payment
 * (which the stand-in never receives), 20 paid by F-code and waiting for a reader, 21 rejected
 * (bhLibSheet, reason in bh), 30 read (jdLibSheet, the reader's voice clips).
 * libSheetList pages a member's sheets (uid) or a reader's (auser); libSheet answers one.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class ReportEndpoints {

    private static final int PAGE_SIZE = 10;
    private static final String[] REASONS = {"体检指标异常", "想了解身体状况", "医生建议复查"};
    private static final String[] QUESTIONS = {"指标是否严重", "饮食要注意什么", "是否需要就医"};

    private ReportEndpoints() {
    }

    private static List<Object> labels(String[] names, int base, String chosen, String idName) {
        List<String> ids = Arrays.asList(chosen.split(","));
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            if (chosen.isEmpty() || ids.contains(String.valueOf(base + i))) {
                out.add(Store.record(idName, base + i, "name", names[i]));
            }
        }
        return out;
    }

    public static void register(StubServer server) {
        final Store store = server.store;

        server.on("/json/libSheetInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return StubServer.ok("获取成功", Store.record("sheet_scale", "9.90",
                        "libr", labels(REASONS, 1, "", "mid"), "libq", labels(QUESTIONS, 11, "", "mid")));
            }
        });

        server.on("/json/saveLibSheet.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String uid = request.get("uid");
                if (store.first("user", "id", uid) == null) {
                    return StubServer.fail("请先登录");
                }
                if (request.get("accessorys").isEmpty()) {
                    return StubServer.fail("请上传报告图片");
                }
                boolean byCode = "6".equals(request.get("payType"));
                if (byCode) {
                    Map<String, Object> code = null;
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
                int waiting = store.find("libSheet", "status", 20L).size();
                Map<String, Object> sheet = store.add("libSheet", Store.record("uid", uid, "bz", request.get("bz"),
                        "price", request.get("price"), "payType", request.get("payType"), "libr", request.get("libr"),
                        "libq", request.get("libq"), "accessorys", request.get("accessorys"), "status", byCode ? 20L : 10L,
                        "addTime", ArticleEndpoints.now(), "bh", "", "videos", "", "times", ""));
                store.update("libSheet", sheet.get("id"), Store.record("no", "R" + sheet.get("id")));
                return StubServer.ok("提交成功", Store.record("need", byCode ? 0 : 1, "num", waiting,
                        "prepay_id", byCode ? "" : "wxR" + sheet.get("id")));
            }
        });

        server.on("/json/libSheetList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> all = request.get("auser").isEmpty()
                        ? store.find("libSheet", "uid", request.get("uid")) : store.list("libSheet");
                long page = Math.max(1, request.getLong("currentPage"));
                int from = (int) Math.min(all.size(), (page - 1) * PAGE_SIZE);
                int to = Math.min(all.size(), from + PAGE_SIZE);
                List<Object> objs = new ArrayList<>();
                for (Map<String, Object> sheet : all.subList(from, to)) {
                    objs.add(Store.record("id", String.valueOf(sheet.get("id")), "bh", sheet.get("bh"),
                            "status", sheet.get("status"), "no", sheet.get("no"), "time", sheet.get("addTime"),
                            "videos", split(sheet.get("videos")), "imgs", split(sheet.get("accessorys"))));
                }
                return StubServer.ok("获取成功", Store.record("pageSize", PAGE_SIZE, "currentPage", page, "rows", all.size(),
                        "totalPage", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE), "objs", objs));
            }
        });

        server.on("/json/libSheet.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> sheet = store.first("libSheet", "id", request.get("id"));
                if (sheet == null) {
                    return StubServer.fail("报告不存在");
                }
                Map<String, Object> user = store.first("user", "id", sheet.get("uid"));
                List<Object> accessory = new ArrayList<>();
                for (Object id : split(sheet.get("accessorys"))) {
                    accessory.add(Store.record("id", id, "url", ""));
                }
                List<Object> videos = new ArrayList<>();
                List<Object> times = split(sheet.get("times"));
                List<Object> clips = split(sheet.get("videos"));
                for (int i = 0; i < clips.size(); i++) {
                    videos.add(Store.record("id", clips.get(i), "url", "", "time", i < times.size() ? times.get(i) : "1"));
                }
                return StubServer.ok("获取成功", Store.record("status", sheet.get("status"), "bh", sheet.get("bh"),
                        "no", sheet.get("no"), "addTime", sheet.get("addTime"), "payType", sheet.get("payType"),
                        "price", sheet.get("price"), "bz", sheet.get("bz"),
                        "trueName", user == null ? "" : String.valueOf(user.get("trueName")), "userImg", "", "sex", 1,
                        "tjCode", String.valueOf(sheet.get("uid")), "userMete", new ArrayList<Object>(),
                        "aTrueName", "", "auserImg", "", "a_honor", "", "videoList", videos, "commentStatus", "0",
                        "comment", "", "pjs", new ArrayList<Object>(),
                        "libr", labels(REASONS, 1, String.valueOf(sheet.get("libr")), "id"),
                        "libq", labels(QUESTIONS, 11, String.valueOf(sheet.get("libq")), "id"),
                        "accessory", accessory, "metes", new ArrayList<Object>()));
            }
        });

        server.on("/json/bhLibSheet.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (request.get("bh").isEmpty()) {
                    return StubServer.fail("请填写驳回原因");
                }
                boolean found = store.update("libSheet", request.get("id"),
                        Store.record("status", 21L, "bh", request.get("bh"), "auser", request.get("auser")));
                return found ? StubServer.ok("已驳回") : StubServer.fail("报告不存在");
            }
        });

        server.on("/json/jdLibSheet.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (request.get("accessorys").isEmpty()) {
                    return StubServer.fail("请先录音");
                }
                boolean found = store.update("libSheet", request.get("id"), Store.record("status", 30L,
                        "videos", request.get("accessorys"), "times", request.get("times")));
                return found ? StubServer.ok("解读已提交") : StubServer.fail("报告不存在");
            }
        });
    }

    private static List<Object> split(Object joined) {
        List<Object> out = new ArrayList<>();
        for (String part : String.valueOf(joined).split(",")) {
            if (!part.trim().isEmpty() && !"null".equals(part.trim())) {
                out.add(part.trim());
            }
        }
        return out;
    }
}
