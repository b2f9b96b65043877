/*
 * Part of the app's server stand-in (see StubServer): light services and VIP services
 * (kotlin/lightService). The catalogue is kind "lightService" (pid, name, price, wsType, intro,
 * proImg, infoDetail, gogo, vip, vipPhone, groupId); the stand-in starts with the two light services
 * (check-up plan, report reading) and three VIP ones (group chat 6 and 7, phone 8). Ordering one
 * (toPhysicalOrder) keeps an unpaid order, kind "lightServiceOrder" (uid, pid, price, paid; paying it,
 * signPhysical, gives it its order_no and payType); the pay stand-ins never report it paid (only a
 * service that costs nothing is settled at once, with its flow: pfid), so a service's flow, kind "serviceFlow" (uid, pid, wsType, name, sNo, flowStatus, addTime,
 * mavinId, mavinName, userName, groupId, step texts, appraise, appraiseScore), exists only where a
 * test or the operator added it (addFlow). Its flow id is the pfid; a report reading's screen
 * (InterpretationActivity) names it mfid, books it with the ids of its report's uploaded photos
 * (medicaImgUpload: kept as the flow's aids, its step 1 pictures) and moves it on as the other flows
 * (medicaDecodeFlowInfo / medicaDecodeFlowUpdate answer as physicalExamFlowInfo / physicalExamFlowUpdate).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class LightServiceEndpoints {

    private static final int PAGE_SIZE = 10;

    private LightServiceEndpoints() {
    }

    static Map<String, Object> addService(Store store, String name, double price, int wsType, boolean vip) {
        Map<String, Object> service = store.add("lightService", Store.record("name", name, "price", price, "wsType", wsType,
                "intro", name, "proImg", "", "infoDetail", "<p>" + name + "</p>", "gogo", wsType == 8 ? "获取电话" : "立即购买",
                "vip", vip ? 1 : 0, "vipPhone", wsType == 8 ? "4000000000" : "", "groupId", wsType == 6 || wsType == 7 ? "vipGroup" + wsType : ""));
        store.update("lightService", service.get("id"), Store.record("pid", String.valueOf(service.get("id"))));
        service.put("pid", String.valueOf(service.get("id")));
        return service;
    }

    /** A service flow of the user for the service pid, at flowStatus, served by mavinId; its id is the pfid. */
    public static Map<String, Object> addFlow(Store store, long uid, String pid, long mavinId, int flowStatus) {
        Map<String, Object> service = store.first("lightService", "pid", pid);
        Map<String, Object> flow = store.add("serviceFlow", Store.record("uid", uid, "pid", pid,
                "wsType", service == null ? 0 : service.get("wsType"), "name", service == null ? "" : service.get("name"),
                "flowStatus", flowStatus, "addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()),
                "mavinId", mavinId, "mavinName", "", "userName", "", "groupId", "flow" + pid + "_" + uid,
                "appraise", "", "appraiseScore", 0f));
        store.update("serviceFlow", flow.get("id"), Store.record("sNo", String.format("FW%08d", (Long) flow.get("id"))));
        return flow;
    }

    /** A flow as LightServiceListInfo.DataBean reads it. */
    private static Map<String, Object> row(Map<String, Object> flow) {
        return Store.record("pfid", String.valueOf(flow.get("id")), "eid", String.valueOf(flow.get("pid")),
                "name", flow.get("name"), "sNo", flow.get("sNo"), "addTime", flow.get("addTime"), "flowStatus", flow.get("flowStatus"),
                "userName", flow.get("userName"), "groupId", flow.get("groupId"), "groupUnreadNum", 0, "info", flow.get("name"),
                "reportUrl", "", "pdfStatus", "0");
    }

    private static String page(List<Map<String, Object>> all, long page) {
        int current = (int) Math.max(1, page);
        int from = Math.min(all.size(), (current - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        return StubServer.ok("获取成功", Store.record("currentPage", current, "pageSize", PAGE_SIZE, "allRow", all.size(),
                "totalPage", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE), "data", new ArrayList<>(all.subList(from, to))));
    }

    private static String flows(Store store, String field, StubServer.Request request) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> flow : store.find("serviceFlow", field, request.getLong("uid"))) {
            if (request.get("wsType").isEmpty() || "0".equals(request.get("wsType"))
                    || request.get("wsType").equals(String.valueOf(flow.get("wsType")))) {
                rows.add(row(flow));
            }
        }
        return page(rows, request.getLong("currentPage"));
    }

    static void register(final StubServer server) {
        final Store store = server.store;
        final Map<String, Object> plan = addService(store, "体检方案制定", 199, 1, false);
        final Map<String, Object> reading = addService(store, "体检报告解读", 99, 2, false);
        final Map<String, Object> nutrition = addService(store, "营养师群聊", 0, 6, true);
        addService(store, "健康管理师群聊", 0, 7, true);
        addService(store, "VIP专线电话", 0, 8, true);

        server.on("/json/physicals.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return StubServer.ok("获取成功", Store.record("pid", plan.get("pid"), "phyName", plan.get("name"),
                        "phyAmount", plan.get("price"), "mid", reading.get("pid"), "medName", reading.get("name"),
                        "medAmount", reading.get("price")));
            }
        });

        server.on("/json/vipPhysicalList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return StubServer.ok("获取成功", Store.record("imgUrl", nutrition.get("proImg"),
                        "objs", store.find("lightService", "vip", 1)));
            }
        });

        server.on("/json/physicalDetail.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> service = store.first("lightService", "pid", request.get("pid"));
                return service == null ? StubServer.fail("服务不存在") : StubServer.ok("获取成功", service);
            }
        });

        // a VIP service's way in: the phone number (wsType 8) or the group chat (6, 7)
        server.on("/json/vipPhyFlow.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> service = store.first("lightService", "pid", request.get("pid"));
                if (service == null || !"1".equals(String.valueOf(service.get("vip")))) {
                    return StubServer.fail("该服务不存在");
                }
                if (request.getLong("uid") <= 0) {
                    return StubServer.fail("请先登录");
                }
                return StubServer.ok("获取成功", Store.record("vipPhone", service.get("vipPhone"), "groupId", service.get("groupId")));
            }
        });

        server.on("/json/toPhysicalOrder.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> service = store.first("lightService", "pid", request.get("pid"));
                if (service == null) {
                    return StubServer.fail("服务不存在");
                }
                if (request.getLong("uid") <= 0) {
                    return StubServer.fail("请先登录");
                }
                store.add("lightServiceOrder", Store.record("uid", request.getLong("uid"), "pid", service.get("pid"),
                        "price", service.get("price"), "paid", false));
                return StubServer.ok("获取成功", Store.record("name", service.get("name"), "price", String.valueOf(service.get("price")),
                        "giftCardNum", 0, "giftCardInfoList", new ArrayList<>()));
            }
        });

        // paying the order (LightlyServiceSignPayActivity): the user's latest unpaid order of the service gets its
        // number; a service that costs nothing is settled at once (its flow begins), any other waits for a
        // WeChat / Alipay payment the stand-in never receives
        server.on("/json/signPhysical.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> order = null;
                for (Map<String, Object> o : store.find("lightServiceOrder", "uid", request.getLong("uid"))) {
                    if (request.get("pid").equals(String.valueOf(o.get("pid"))) && !Boolean.TRUE.equals(o.get("paid"))) {
                        order = o;
                    }
                }
                if (order == null) {
                    return StubServer.fail("订单不存在");
                }
                String orderNo = String.format("PH%08d", (Long) order.get("id"));
                long payType = request.getLong("payType");
                boolean free = ((Number) order.get("price")).doubleValue() == 0;
                store.update("lightServiceOrder", order.get("id"), Store.record("order_no", orderNo, "payType", payType, "paid", free));
                if (free) {
                    Map<String, Object> flow = addFlow(store, request.getLong("uid"), request.get("pid"), 0, 10);
                    store.update("lightServiceOrder", order.get("id"), Store.record("pfid", flow.get("id")));
                    return StubServer.ok("购买成功", Store.record("pay_status", 0, "payType", payType, "order_no", orderNo));
                }
                return StubServer.ok("提交成功", Store.record("pay_status", 1, "payType", payType, "order_no", orderNo,
                        "prepay_id", "wx" + orderNo, "orderString", "out_trade_no=" + orderNo + "&total_amount=" + order.get("price")));
            }
        });

        // the group chat of a paid order's service flow ("" while it has none)
        server.on("/json/phFlowGroupId.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> order = store.first("lightServiceOrder", "order_no", request.get("orderNo"));
                Map<String, Object> flow = order == null ? null : store.first("serviceFlow", "id", order.get("pfid"));
                return StubServer.ok("获取成功", Store.record("groupId", flow == null ? "" : flow.get("groupId")));
            }
        });

        server.on("/json/physicalExamFlowList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return flows(store, "uid", request);
            }
        });

        server.on("/json/mavinPhysicalExamFlowList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return flows(store, "mavinId", request);
            }
        });

        StubServer.Endpoint flowInfo = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> flow = store.first("serviceFlow", "id", request.get("pfid").isEmpty() ? request.get("mfid") : request.get("pfid"));
                if (flow == null) {
                    return StubServer.fail("服务不存在");
                }
                int status = (Integer) flow.get("flowStatus");
                boolean reading = "2".equals(String.valueOf(flow.get("wsType")));
                List<Object> pictures = new ArrayList<>();
                for (String aid : String.valueOf(flow.get("aids")).split(",")) {
                    Map<String, Object> upload = store.first("upload", "id", aid);
                    if (upload != null) {
                        pictures.add(server.address() + "/" + upload.get("key"));
                    }
                }
                Map<String, Object> info = row(flow);
                info.put("step1", Store.record("step1_msg", reading ? "上传体检报告" : "填写健康问卷", "step1_status", status >= 20 ? 4 : status >= 10 ? 1 : 0,
                        "answered_url", "", "img_url", pictures));
                info.put("step2", Store.record("step2_status", status >= 30 ? 4 : 0, "msg", "专家将与你沟通",
                        "mavinName", flow.get("mavinName"), "mavinUrl", "", "mavinRemark", "", "mavinTitel", "",
                        "dialogueMsg", "", "dialogueTime", ""));
                info.put("step3", Store.record("step3_status", status >= 40 ? 4 : 0, "step3_msg", reading ? "报告解读" : "健康方案", "reportTime", "",
                        "pdfUrl", ""));
                info.put("step4", Store.record("step4_status", status >= 50 ? 4 : 0, "appraise", flow.get("appraise"),
                        "appraiseScore", flow.get("appraiseScore")));
                return StubServer.ok("获取成功", info);
            }
        };
        server.on("/json/physicalExamFlowInfo.htm", flowInfo);
        server.on("/json/medicaDecodeFlowInfo.htm", flowInfo);

        // a report reading's pictures (the upload's ids, aid) before it is booked
        server.on("/json/medicaImgUpload.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> flow = store.first("serviceFlow", "id", request.get("mfid"));
                if (flow == null) {
                    return StubServer.fail("服务不存在");
                }
                store.update("serviceFlow", flow.get("id"), Store.record("aids", request.get("aid")));
                return StubServer.ok("上传成功");
            }
        });

        // a step done by the user: 20 after booking, 50 with the appraisal
        StubServer.Endpoint flowUpdate = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> flow = store.first("serviceFlow", "id", request.get("pfid").isEmpty() ? request.get("mfid") : request.get("pfid"));
                int status;
                try {
                    status = Integer.parseInt(request.get("flowStatus"));
                } catch (NumberFormatException e) {
                    return StubServer.fail("参数错误");
                }
                if (flow == null) {
                    return StubServer.fail("服务不存在");
                }
                if (status == 50 && request.get("appraise").isEmpty()) {
                    return StubServer.fail("请输入评价");
                }
                Map<String, Object> fields = Store.record("flowStatus", status);
                if (status == 50) {
                    fields.put("appraise", request.get("appraise"));
                    fields.put("appraiseScore", Float.parseFloat(request.get("appraiseScore").isEmpty() ? "0" : request.get("appraiseScore")));
                }
                store.update("serviceFlow", flow.get("id"), fields);
                return StubServer.ok("提交成功");
            }
        };
        server.on("/json/physicalExamFlowUpdate.htm", flowUpdate);
        server.on("/json/medicaDecodeFlowUpdate.htm", flowUpdate);
    }
}
