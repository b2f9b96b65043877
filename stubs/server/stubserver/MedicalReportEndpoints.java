/*
 * Part of the app's server stand-in (see StubServer): the user's stored records (ui_new/upload_medical_report
 * lists, sent from SendManageNoteActivity): medical reports (oType 0), medication (1) and meal
 * records (2). A record is kind "sheet" (uid, oType, sheetType 0 images / 1 PDFs, content, aids,
 * stids, isShow 0 shown to the health manager / 1 kept private, questionStatus, question, deleted,
 * addTime); its attachments are the ids the upload answered (kind "upload": key, name). Tags are the
 * built-in TIPS (type 0) and the user's own, kind "sheetTip" (uid, oType, title, type 1).
 * A meal record can be forwarded to the peers' feed (hotTopicCommentSaveSheetFood: a "peerPost" with
 * its text and pictures, PeerEndpoints). The report tool's entries tapped (jqStatus: 0 health
 * management, 1 diet, 2 meal friends) are kept as kind "jqStatus" (uid, type).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class MedicalReportEndpoints {

    static final String[][] TIPS = {{"体检报告", "化验单", "影像检查", "病历"}, {"降压药", "降糖药", "维生素"}, {"早餐", "午餐", "晚餐", "加餐"}};
    private static final int PAGE_SIZE = 10;

    private MedicalReportEndpoints() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        server.on("/json/sheetTipList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return StubServer.okList("获取成功", tips(store, request.getLong("uid"), oType(request)));
            }
        });

        server.on("/json/customizeSheetTipCreate.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String title = request.get("title");
                if (request.getLong("uid") == 0 || title.isEmpty()) {
                    return StubServer.fail("请输入标签名称");
                }
                store.add("sheetTip", Store.record("uid", request.getLong("uid"), "oType", oType(request),
                        "title", title, "type", 1L));
                return StubServer.ok("添加成功");
            }
        });

        server.on("/json/customizeSheetTipDel.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> tip = store.first("sheetTip", "id", request.get("stid"));
                if (tip == null || request.getLong("uid") != ((Number) tip.get("uid")).longValue()) {
                    return StubServer.fail("标签不存在");
                }
                store.update("sheetTip", tip.get("id"), Store.record("deleted", true));
                return StubServer.ok("删除成功");
            }
        });

        // a new record: uid in the query, repeated aids (attachments) and stids (tags)
        server.on("/json/sheetSaveV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                if (store.first("user", "id", uid) == null) {
                    return StubServer.fail("请先登录");
                }
                if (request.get("stids").isEmpty()) {
                    return StubServer.fail("请选择一个标签");
                }
                if (request.get("aids").isEmpty() && request.get("content").isEmpty()) {
                    return StubServer.fail("请上传图片");
                }
                store.add("sheet", Store.record("uid", uid, "oType", oType(request),
                        "sheetType", request.getLong("sheetType"), "content", request.get("content"),
                        "aids", request.get("aids"), "stids", request.get("stids"), "isShow", 0L,
                        "questionStatus", 0L, "question", "", "deleted", false, "addTime", ArticleEndpoints.now()));
                return StubServer.ok("上传成功");
            }
        });

        // the user's records of one kind, newest first
        server.on("/json/getSheetListV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                long oType = oType(request);
                List<Map<String, Object>> tips = tips(store, uid, oType);
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> sheet : store.find("sheet", "uid", uid)) {
                    if (!Boolean.TRUE.equals(sheet.get("deleted")) && oType == ((Number) sheet.get("oType")).longValue()) {
                        rows.add(row(store, sheet, tips));
                    }
                }
                Collections.reverse(rows);
                long current = Math.max(1, request.getLong("currentPage"));
                int from = (int) Math.min(rows.size(), (current - 1) * PAGE_SIZE);
                int to = Math.min(rows.size(), from + PAGE_SIZE);
                return StubServer.ok("获取成功", Store.record("currentPage", current, "pageSize", (long) PAGE_SIZE,
                        "totalPage", (long) ((rows.size() + PAGE_SIZE - 1) / PAGE_SIZE), "rows", (long) rows.size(),
                        "objs", new ArrayList<Object>(rows.subList(from, to))));
            }
        });

        server.on("/json/sheetDel.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> sheet = own(store, request);
                if (sheet == null) {
                    return StubServer.fail("记录不存在");
                }
                store.update("sheet", sheet.get("id"), Store.record("deleted", true));
                return StubServer.ok("删除成功");
            }
        });

        // status 0: shown to the health manager, 1: private
        server.on("/json/sheetIsShow.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> sheet = own(store, request);
                String status = request.get("status");
                if (sheet == null || !("0".equals(status) || "1".equals(status))) {
                    return StubServer.fail("设置失败");
                }
                store.update("sheet", sheet.get("id"), Store.record("isShow", Long.parseLong(status)));
                return StubServer.ok("设置成功");
            }
        });

        // a question to the health manager about one record
        server.on("/json/sheetQuestion.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> sheet = store.first("sheet", "id", request.get("cid"));
                if (sheet == null || Boolean.TRUE.equals(sheet.get("deleted"))) {
                    return StubServer.fail("记录不存在");
                }
                if (request.get("questionStr").isEmpty()) {
                    return StubServer.fail("请输入问题");
                }
                store.update("sheet", sheet.get("id"), Store.record("questionStatus", 1L, "question", request.get("questionStr")));
                return StubServer.ok("提问成功");
            }
        });

        // forwards the user's meal record (sid: its cid) to the peers' feed, with its text and pictures
        server.on("/json/hotTopicCommentSaveSheetFood.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> sheet = store.first("sheet", "id", request.get("sid"));
                long uid = request.getLong("uid");
                if (sheet == null || Boolean.TRUE.equals(sheet.get("deleted")) || uid != ((Number) sheet.get("uid")).longValue()
                        || ((Number) sheet.get("oType")).longValue() != 2) {
                    return StubServer.fail("膳食记录不存在");
                }
                store.add("peerPost", Store.record("uid", uid, "context", sheet.get("content"), "title", "", "habitName", "",
                        "hids", "", "aids", sheet.get("aids"), "vid", "", "sheet", sheet.get("id"),
                        "addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
                return StubServer.ok("转发成功");
            }
        });

        server.on("/json/jqStatus.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                String type = request.get("type");
                if (store.first("user", "id", uid) == null || !type.matches("[012]")) {
                    return StubServer.fail("记录失败");
                }
                for (Map<String, Object> seen : store.find("jqStatus", "uid", uid)) {
                    if (type.equals(seen.get("type"))) {
                        return StubServer.ok("已记录");
                    }
                }
                store.add("jqStatus", Store.record("uid", uid, "type", type));
                return StubServer.ok("已记录");
            }
        });
    }

    private static long oType(StubServer.Request request) {
        long oType = request.getLong("oType");
        return oType == 1 || oType == 2 ? oType : 0;
    }

    /** The request's record ("cid") if it belongs to the request's uid and is not deleted. */
    private static Map<String, Object> own(Store store, StubServer.Request request) {
        Map<String, Object> sheet = store.first("sheet", "id", request.get("cid"));
        if (sheet == null || Boolean.TRUE.equals(sheet.get("deleted"))
                || request.getLong("uid") != ((Number) sheet.get("uid")).longValue()) {
            return null;
        }
        return sheet;
    }

    /** The built-in tags of oType (stid "t" + index) and the user's own. */
    private static List<Map<String, Object>> tips(Store store, long uid, long oType) {
        List<Map<String, Object>> tips = new ArrayList<>();
        String[] builtIn = TIPS[(int) oType];
        for (int i = 0; i < builtIn.length; i++) {
            tips.add(Store.record("stid", "t" + oType + i, "hid", "t" + oType + i, "title", builtIn[i], "type", 0L));
        }
        for (Map<String, Object> tip : store.find("sheetTip", "uid", uid)) {
            if (!Boolean.TRUE.equals(tip.get("deleted")) && oType == ((Number) tip.get("oType")).longValue()) {
                tips.add(Store.record("stid", String.valueOf(tip.get("id")), "hid", String.valueOf(tip.get("id")),
                        "title", tip.get("title"), "type", 1L));
            }
        }
        return tips;
    }

    private static Map<String, Object> row(Store store, Map<String, Object> sheet, List<Map<String, Object>> tips) {
        List<Object> images = new ArrayList<>();
        List<Object> pdfs = new ArrayList<>();
        for (String aid : String.valueOf(sheet.get("aids")).split(",")) {
            if (aid.isEmpty()) {
                continue;
            }
            Map<String, Object> upload = store.first("upload", "id", aid);
            String url = upload == null ? aid : String.valueOf(upload.get("key"));
            if (((Number) sheet.get("sheetType")).longValue() == 1) {
                Object name = upload == null ? null : upload.get("name");
                pdfs.add(Store.record("name", name == null ? url : name, "url", url));
            } else {
                images.add(url);
            }
        }
        List<Object> tipsOfSheet = new ArrayList<>();
        for (String stid : String.valueOf(sheet.get("stids")).split(",")) {
            for (Map<String, Object> tip : tips) {
                if (stid.equals(tip.get("stid"))) {
                    tipsOfSheet.add(Store.record("title", tip.get("title"), "type", tip.get("type"),
                            "stid", stid.matches("\\d+") ? Long.parseLong(stid) : 0L));
                }
            }
        }
        return Store.record("cid", String.valueOf(sheet.get("id")), "addTime", sheet.get("addTime"),
                "content", sheet.get("content"), "sheetType", sheet.get("sheetType"), "sheetImages", images,
                "pdfs", pdfs, "sheetTipsList", tipsOfSheet, "questionStatus", sheet.get("questionStatus"),
                "isShow", sheet.get("isShow"));
    }
}
