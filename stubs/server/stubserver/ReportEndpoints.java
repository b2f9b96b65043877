/*
 * Part of the app's server stand-in (see StubServer): having a report read (ui/report). A member
 * chooses reasons (libr) and questions (libq) from libSheetInfo and sends the report's pictures
 * with saveLibSheet, kept as kind "libSheet" (uid, bh, no, bz, price, payType, libr, libq,
 * accessorys, status, addTime, auser, videos, times). Status: 10 waiting for its WeChat payment
 * (which the stand-in never receives), 20 paid by F-code and waiting for a reader, 21 rejected
 * (bhLibSheet, reason in bh), 30 read (jdLibSheet, the reader's voice clips).
 * libSheetList pages a member's sheets (uid) or a reader's (auser); libSheet answers one.
 * A sheet waiting for payment is paid again with repayLibSheet (an F-code pays it, WeChat stays
 * unpaid), a rejected one sent again with updateLibSheet (back to 20), a read one rated with
 * pjLibSheet (comment, options: the tags of GroupEndpoints' meteDateListByType type jdpj; kept as
 * commentStatus "1", comment, options, commentDate).
 * The photo reports (拍医拍, ProgramEndpoints' "pyp") once read: dateList answers one with its
 * reading (jy, report_results kept on the record).
 */
package stubserver;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    public static void register(final StubServer server) {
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
                if (byCode && !useFCode(store, uid, request.get("fcode"))) {
                    return StubServer.fail("F码无效");
                }
                int waiting = store.find("libSheet", "status", 20L).size();
                Map<String, Object> sheet = store.add("libSheet", Store.record("uid", uid, "bz", request.get("bz"),
                        "price", request.get("price"), "payType", request.get("payType"), "libr", request.get("libr"),
                        "libq", request.get("libq"), "accessorys", request.get("accessorys"), "status", byCode ? 20L : 10L,
                        "addTime", ArticleEndpoints.now(), "bh", "", "videos", "", "times", ""));
                store.update("libSheet", sheet.get("id"), Store.record("no", "R" + sheet.get("id")));
                // The prepay_id here is built from the sheet id and never comes from WeChat Pay,
                // which issues real prepay_id values from its own order call, so a payment the app
                // starts with it cannot complete and the sheet stays at status 10.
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
                    Map<String, Object> upload = store.first("upload", "id", id);
                    accessory.add(Store.record("id", id, "url", upload == null ? "" : server.address() + "/" + upload.get("key")));
                }
                List<Object> videos = new ArrayList<>();
                List<Object> times = split(sheet.get("times"));
                List<Object> clips = split(sheet.get("videos"));
                for (int i = 0; i < clips.size(); i++) {
                    Map<String, Object> clip = store.first("upload", "id", clips.get(i));
                    videos.add(Store.record("id", clips.get(i), "url", clip == null ? "" : server.address() + "/" + clip.get("key"),
                            "time", i < times.size() ? times.get(i) : "1"));
                }
                return StubServer.ok("获取成功", Store.record("status", sheet.get("status"), "bh", sheet.get("bh"),
                        "no", sheet.get("no"), "addTime", sheet.get("addTime"), "payType", sheet.get("payType"),
                        "price", sheet.get("price"), "bz", sheet.get("bz"),
                        "trueName", user == null ? "" : String.valueOf(user.get("trueName")), "userImg", "", "sex", 1,
                        "tjCode", String.valueOf(sheet.get("uid")), "userMete", new ArrayList<Object>(),
                        "aTrueName", "", "auserImg", "", "a_honor", "", "videoList", videos,
                        "commentStatus", "1".equals(sheet.get("commentStatus")) ? "1" : "0",
                        "comment", sheet.get("comment") == null ? "" : sheet.get("comment"),
                        "commentDate", sheet.get("commentDate") == null ? "" : sheet.get("commentDate"),
                        "pjs", pjs(server, sheet.get("options")),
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

        // a sheet waiting for payment paid again: by F-code (6) it is paid, by WeChat (1) it waits as before
        server.on("/json/repayLibSheet.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> sheet = store.first("libSheet", "id", request.get("id"));
                if (sheet == null || ((Number) sheet.get("status")).longValue() != 10) {
                    return StubServer.fail("该报告无需支付");
                }
                if ("6".equals(request.get("payType"))) {
                    if (!useFCode(store, String.valueOf(sheet.get("uid")), request.get("fcode"))) {
                        return StubServer.fail("F码无效");
                    }
                    store.update("libSheet", sheet.get("id"), Store.record("status", 20L, "payType", "6"));
                    return StubServer.ok("支付成功", Store.record("need", 0, "prepay_id", ""));
                }
                return StubServer.ok("下单成功", Store.record("need", 1, "prepay_id", "wxR" + sheet.get("id")));
            }
        });

        // a rejected sheet sent again with its reasons, questions, remark and pictures
        server.on("/json/updateLibSheet.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> sheet = store.first("libSheet", "id", request.get("id"));
                if (sheet == null || ((Number) sheet.get("status")).longValue() != 21) {
                    return StubServer.fail("该报告不能重新提交");
                }
                if (request.get("accessorys").isEmpty()) {
                    return StubServer.fail("请上传报告图片");
                }
                store.update("libSheet", sheet.get("id"), Store.record("bz", request.get("bz"), "libr", request.get("libr"),
                        "libq", request.get("libq"), "accessorys", request.get("accessorys"), "status", 20L, "bh", ""));
                return StubServer.ok("提交成功");
            }
        });

        // the member's rating of a read sheet
        server.on("/json/pjLibSheet.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> sheet = store.first("libSheet", "id", request.get("id"));
                if (sheet == null || ((Number) sheet.get("status")).longValue() != 30) {
                    return StubServer.fail("报告还未解读");
                }
                if ("1".equals(sheet.get("commentStatus"))) {
                    return StubServer.fail("已评价");
                }
                if (request.get("options").isEmpty() && request.get("comment").isEmpty()) {
                    return StubServer.fail("请选择评价");
                }
                store.update("libSheet", sheet.get("id"), Store.record("commentStatus", "1", "comment", request.get("comment"),
                        "options", request.get("options"), "commentDate", ArticleEndpoints.now()));
                return StubServer.ok("评价成功");
            }
        });

        // a photo report (ProgramEndpoints' "pyp") once read
        server.on("/json/dateList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> pyp = store.first("pyp", "id", request.get("pid"));
                if (pyp == null) {
                    return StubServer.fail("报告不存在");
                }
                if (!"2".equals(String.valueOf(pyp.get("status")))) {
                    return StubServer.fail("报告正在解读中");
                }
                Map<String, Object> photo = store.first("upload", "id", pyp.get("accessoryId"));
                Object results = pyp.get("report_results");
                return StubServer.ok("获取成功", Store.record("name", text(pyp.get("name")), "age", text(pyp.get("age")),
                        "sex", text(pyp.get("sex")), "report_type", text(pyp.get("report_type")),
                        "report_date", text(pyp.get("report_date")), "check_date", text(pyp.get("check_date")),
                        "jy", text(pyp.get("jy")),
                        "image", photo == null ? text(pyp.get("img")) : server.address() + "/" + photo.get("key"),
                        "report_results", results instanceof List ? results : new ArrayList<Object>()));
            }
        });
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** Marks the user's unused F-code of this text used; false if there is none. */
    static boolean useFCode(Store store, String uid, String fcode) {
        for (Map<String, Object> c : store.find("fCode", "code", fcode)) {
            if (uid.equals(String.valueOf(c.get("uid"))) && !Boolean.TRUE.equals(c.get("used"))) {
                store.update("fCode", c.get("id"), Store.record("used", true));
                return true;
            }
        }
        return false;
    }

    /** The names of the rating tags chosen (mids), as meteDateListByType (type jdpj) names them. */
    private static List<Object> pjs(StubServer server, Object options) {
        List<Object> pjs = new ArrayList<>();
        List<Object> mids = split(options);
        if (mids.isEmpty()) {
            return pjs;
        }
        String tags = "";
        try (InputStream in = new URL(server.address() + "/json/meteDateListByType.htm?type=jdpj").openStream()) {
            tags = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // the tags can't be read: the names stay unknown
        }
        Matcher tag = Pattern.compile("\\{[^{}]*\"mName\":\"([^\"]*)\"[^{}]*\"mid\":(\\d+)[^{}]*\\}").matcher(tags);
        while (tag.find()) {
            if (mids.contains(tag.group(2))) {
                pjs.add(Store.record("name", tag.group(1)));
            }
        }
        return pjs;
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
