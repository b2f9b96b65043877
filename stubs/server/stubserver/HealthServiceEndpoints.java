/*
 * Part of the app's server stand-in (see StubServer): an expert's health services (ui_new/report_medical)
 * and the health questionnaires a member is given.
 *
 * A service is kind "healthService" (uid: the expert offering it, a "user" with a title; title,
 * content, price, unit, stype 0 report reading / 1 check-up plan / 2 nutrition assessment / 3
 * supplements); nothing in the app makes one, so a service exists where a test or the operator added
 * it (addService). Paying for one (payHealthService) keeps an order, kind "healthOrder" (uid, hsId,
 * price, payType, payStatus, hlid): an F-code (payType 6, FCodeEndpoints' "fCode") pays it, WeChat
 * and Alipay leave it unpaid as the stand-in's other payments do. A paid order starts the service's
 * course, kind "healthLog" (uid, hsId, mavinUid, name, stype, processType, aids, serviceTime, rid,
 * addTime), its id the hlid. Its steps (processType): 0 paid; 1 the member's questionnaire answered
 * (ExamEndpoints' "answer" of type 10 for this hlid); 2 the report's pictures uploaded
 * (hsServiceUpload); 3 the expert set the reading's time (setServiceTime); 4 the expert's scheme
 * written (a "hSchedule" record: hlid, title, url, goods and artcles ids, its id the log's rid; the
 * expert writes it outside the app). The member lists the courses (userHealthLogList), the expert
 * those of the services offered (mavinHealthServiceList, by step) and their counts
 * (mavinHealthServiceInfo).
 *
 * A health questionnaire given to a member is kind "healthQuestion" (uid, groupid, title, content,
 * image); it is answered once ExamEndpoints holds an "answer" whose oid is its id.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class HealthServiceEndpoints {

    private static final int PAGE_SIZE = 10;

    private HealthServiceEndpoints() {
    }

    /** A service the expert (a user's id) offers. Returns it; its id is the hsId. */
    public static Map<String, Object> addService(Store store, long expert, String title, String content, String price, int stype) {
        return store.add("healthService", Store.record("uid", expert, "title", title, "content", content,
                "price", price, "unit", "/次", "stype", stype));
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        // an expert (uid) and the check-up services offered
        server.on("/json/getPhysicalExaminationService.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> services = new ArrayList<>();
                for (Map<String, Object> service : store.find("healthService", "uid", request.getLong("uid"))) {
                    services.add(Store.record("hsId", String.valueOf(service.get("id")), "title", service.get("title"),
                            "content", service.get("content"), "price", service.get("price")));
                }
                return StubServer.ok("获取成功", Store.record("doctor", expert(server, request.getLong("uid")),
                        "serviceList", services));
            }
        });

        server.on("/json/expertDetails.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> service = store.first("healthService", "id", request.get("hsId"));
                if (service == null) {
                    return StubServer.fail("服务不存在");
                }
                Map<String, Object> details = expert(server, ((Number) service.get("uid")).longValue());
                details.putAll(Store.record("content", service.get("content"), "price", service.get("price"),
                        "unit", service.get("unit"), "sid", String.valueOf(service.get("id")), "name", service.get("title")));
                return StubServer.ok("获取成功", details);
            }
        });

        server.on("/json/payHealthService.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                Map<String, Object> service = store.first("healthService", "id", request.get("sid"));
                if (store.first("user", "id", uid) == null) {
                    return StubServer.fail("请先登录");
                }
                if (service == null) {
                    return StubServer.fail("服务不存在");
                }
                String payType = request.get("payType");
                boolean byCode = "6".equals(payType);
                if (byCode && !ReportEndpoints.useFCode(store, String.valueOf(uid), request.get("fcode"))) {
                    return StubServer.fail("F码无效");
                }
                Map<String, Object> order = store.add("healthOrder", Store.record("uid", uid, "hsId", service.get("id"),
                        "price", service.get("price"), "payType", payType, "payStatus", byCode ? 1 : 0, "hlid", ""));
                String no = "HS" + order.get("id");
                if (byCode) {
                    Map<String, Object> log = store.add("healthLog", Store.record("uid", uid, "hsId", service.get("id"),
                            "mavinUid", service.get("uid"), "name", service.get("title"), "stype", service.get("stype"),
                            "processType", 0, "aids", "", "serviceTime", "", "rid", "", "addTime", ArticleEndpoints.now()));
                    store.update("healthOrder", order.get("id"), Store.record("hlid", String.valueOf(log.get("id"))));
                    return StubServer.ok("支付成功", Store.record("hsOid", String.valueOf(order.get("id")), "order_no", no));
                }
                return StubServer.ok("下单成功", Store.record("hsOid", String.valueOf(order.get("id")), "order_no", no,
                        "prepay_id", "wx" + no, "info", "", "it_b_pay", "30m", "goodsName", service.get("title"),
                        "notify_url", "", "price", service.get("price")));
            }
        });

        server.on("/json/userHealthOrderInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> order = store.first("healthOrder", "id", request.get("hsOid"));
                if (order == null) {
                    return StubServer.fail("订单不存在");
                }
                if (((Number) order.get("payStatus")).intValue() != 1) {
                    return StubServer.fail("订单未支付");
                }
                return StubServer.ok("支付成功", Store.record("hlid", order.get("hlid"), "payStatus", 1,
                        "payNo", "HS" + order.get("id"), "info", ""));
            }
        });

        // the member's courses, newest first
        server.on("/json/userHealthLogList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return page(server, request, store.find("healthLog", "uid", request.getLong("uid")), "");
            }
        });

        // the courses of the services the expert offers, of one step (processType) or all
        server.on("/json/mavinHealthServiceList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return page(server, request, store.find("healthLog", "mavinUid", request.getLong("uid")), request.get("processType"));
            }
        });

        server.on("/json/mavinHealthServiceInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                int toSetTime = 0;
                int reading = 0;
                List<Map<String, Object>> logs = store.find("healthLog", "mavinUid", request.getLong("uid"));
                for (Map<String, Object> log : logs) {
                    int step = step(store, log);
                    toSetTime += step == 2 ? 1 : 0;
                    reading += step == 3 ? 1 : 0;
                }
                return StubServer.ok("获取成功", Store.record("serviceTimeNum", String.valueOf(toSetTime),
                        "takeNum", String.valueOf(reading), "allNum", String.valueOf(logs.size())));
            }
        });

        server.on("/json/userHealthLogInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> log = store.first("healthLog", "id", request.get("hlid"));
                long uid = request.getLong("uid");
                if (log == null || (uid != ((Number) log.get("uid")).longValue() && uid != ((Number) log.get("mavinUid")).longValue())) {
                    return StubServer.fail("服务不存在");
                }
                Map<String, Object> expert = store.first("user", "id", log.get("mavinUid"));
                Map<String, Object> scheme = store.first("hSchedule", "id", log.get("rid"));
                return StubServer.ok("获取成功", Store.record("hlid", log.get("id"), "stype", log.get("stype"),
                        "processType", step(store, log), "eid", String.valueOf(log.get("id")), "baseInfoUrl", "",
                        "img", pictures(server, log.get("aids")), "mavinName", ArticleEndpoints.name(expert),
                        "mavinImg", expert == null ? "" : expert.get("user_img"), "serviceTime", log.get("serviceTime"),
                        "groupId", 0, "rid", String.valueOf(log.get("rid")), "rName", scheme == null ? "" : scheme.get("title"),
                        "evaluateUrl", "", "evaMsg", "", "profession", "", "serviceAttitude", "", "satisfaction", ""));
            }
        });

        // the member's report pictures (aids), once the questionnaire is answered
        server.on("/json/hsServiceUpload.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> log = store.first("healthLog", "id", request.get("hlid"));
                if (log == null || request.getLong("uid") != ((Number) log.get("uid")).longValue()) {
                    return StubServer.fail("服务不存在");
                }
                if (step(store, log) < 1) {
                    return StubServer.fail("请先完善个人信息");
                }
                if (request.get("aids").isEmpty()) {
                    return StubServer.fail("至少添加一张图片");
                }
                store.update("healthLog", log.get("id"), Store.record("aids", request.get("aids"),
                        "processType", Math.max(2, ((Number) log.get("processType")).intValue())));
                return StubServer.ok("上传成功");
            }
        });

        // the expert sets when the report is read (time: yyyy-MM-dd HH:mm:ss), once it is uploaded
        server.on("/json/setServiceTime.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> log = store.first("healthLog", "id", request.get("hlid"));
                if (log == null) {
                    return StubServer.fail("服务不存在");
                }
                if (step(store, log) != 2) {
                    return StubServer.fail("当前不能预约时间");
                }
                if (!request.get("time").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}(:\\d{2})?")) {
                    return StubServer.fail("请选择时间");
                }
                store.update("healthLog", log.get("id"), Store.record("serviceTime", request.get("time").substring(0, 16),
                        "processType", 3));
                return StubServer.reply("1", "预约成功", ""); // the screen reads the body as text
            }
        });

        // the expert's scheme for a course
        server.on("/json/hScheduleInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> scheme = store.first("hSchedule", "id", request.get("hsid"));
                if (scheme == null) {
                    return StubServer.fail("方案不存在");
                }
                List<Object> goods = new ArrayList<>();
                for (String id : String.valueOf(scheme.get("goods")).split(",")) {
                    Map<String, Object> item = store.first("goods", "goodsId", id);
                    if (item != null) {
                        goods.add(item);
                    }
                }
                List<Object> articles = new ArrayList<>();
                for (String id : String.valueOf(scheme.get("artcles")).split(",")) {
                    Map<String, Object> article = store.first("article", "id", id);
                    if (article != null) {
                        articles.add(Store.record("artcleId", String.valueOf(article.get("id")), "title", article.get("title"),
                                "zy", article.get("zy"), "img", article.get("img"), "scNum", 0, "hfNum", 0, "zanNum", 0, "readNum", 0));
                    }
                }
                Map<String, Object> pdf = store.first("upload", "id", scheme.get("url"));
                return StubServer.ok("获取成功", Store.record("hsid", scheme.get("id"), "title", scheme.get("title"),
                        "url", pdf == null ? String.valueOf(scheme.get("url")) : server.address() + "/" + pdf.get("key"),
                        "goods", goods, "artcles", articles));
            }
        });

        // the health questionnaires given to the member (hqid; type 1 answered)
        server.on("/json/findHealthQuestion.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> hq = new ArrayList<>();
                for (Map<String, Object> question : store.find("healthQuestion", "uid", request.getLong("uid"))) {
                    hq.add(Store.record("hqid", question.get("id"), "title", question.get("title"),
                            "image", text(question.get("image")), "type", answered(store, question) ? 1 : 0));
                }
                return StubServer.ok("获取成功", Store.record("hq", hq));
            }
        });

        // the member's questionnaires of one group (groupid), ten a page
        server.on("/json/getHealthQuestionFenye.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> all = new ArrayList<>();
                for (Map<String, Object> question : store.find("healthQuestion", "uid", request.getLong("uid"))) {
                    if (request.get("groupid").isEmpty() || request.get("groupid").equals(text(question.get("groupid")))) {
                        all.add(question);
                    }
                }
                long page = Math.max(1, request.getLong("currentPage"));
                int from = (int) Math.min(all.size(), (page - 1) * PAGE_SIZE);
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> question : all.subList(from, Math.min(all.size(), from + PAGE_SIZE))) {
                    rows.add(Store.record("oid", question.get("id"), "eid", question.get("id"), "sendId", 0,
                            "title", question.get("title"), "content", text(question.get("content")),
                            "images", text(question.get("image")), "type", answered(store, question) ? 1 : 0));
                }
                return StubServer.ok("获取成功", Store.record("currentPage", page, "pageSize", PAGE_SIZE, "rows", all.size(),
                        "totalPage", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE, "healthQuestion", rows));
            }
        });
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static boolean answered(Store store, Map<String, Object> question) {
        return !store.find("answer", "oid", question.get("id")).isEmpty();
    }

    /** The course's step: what was stored, at least 1 once its questionnaire is answered, 4 once its scheme is written. */
    static int step(Store store, Map<String, Object> log) {
        int step = ((Number) log.get("processType")).intValue();
        for (Map<String, Object> answer : store.find("answer", "oid", log.get("id"))) {
            if ("10".equals(String.valueOf(answer.get("type")))) {
                step = Math.max(step, 1);
            }
        }
        if (store.first("hSchedule", "id", log.get("rid")) != null) {
            step = Math.max(step, 4);
        }
        return step;
    }

    /** An expert (a user) as the service pages show one: name, title, expertise, courses served, rating. */
    private static Map<String, Object> expert(StubServer server, long uid) {
        Map<String, Object> user = server.store.first("user", "id", uid);
        int served = server.store.find("healthLog", "mavinUid", uid).size();
        return Store.record("userName", ArticleEndpoints.name(user), "img", user == null ? "" : text(user.get("user_img")),
                "title", user == null ? "" : text(user.get("title")), "zy", user == null ? "" : text(user.get("remark")),
                "profession", user == null ? "" : text(user.get("title")), "serviceNumber", String.valueOf(served),
                "praiseRate", "", "name", ArticleEndpoints.name(user));
    }

    private static List<Object> pictures(StubServer server, Object aids) {
        List<Object> urls = new ArrayList<>();
        for (String aid : text(aids).split(",")) {
            Map<String, Object> upload = server.store.first("upload", "id", aid);
            if (upload != null) {
                urls.add(server.address() + "/" + upload.get("key"));
            }
        }
        return urls;
    }

    private static String page(StubServer server, StubServer.Request request, List<Map<String, Object>> logs, String processType) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> log : logs) {
            int step = step(server.store, log);
            if (processType.isEmpty() || processType.equals(String.valueOf(step))) {
                Map<String, Object> expert = server.store.first("user", "id", log.get("mavinUid"));
                rows.add(Store.record("hlid", String.valueOf(log.get("id")), "name", log.get("name"), "stype", log.get("stype"),
                        "processType", step, "addTime", log.get("addTime"), "img", "", "mavinName", ArticleEndpoints.name(expert)));
            }
        }
        Collections.reverse(rows);
        long page = Math.max(1, request.getLong("currentPage"));
        int from = (int) Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        return StubServer.ok("获取成功", Store.record("currentPage", page, "pageSize", PAGE_SIZE, "allRow", rows.size(),
                "totalPage", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE,
                "objs", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)))));
    }
}
