/*
 * Part of the app's server stand-in (see StubServer): the contacts and friend requests of the chat
 * pages. The friends of a user are their active links of type "0" (FamilyEndpoints' "relation");
 * the requests are FamilyEndpoints' "friendApply" records, answered here (accepted: the two are
 * linked; refused: status "2").
 * A service flow's group chat (LightServiceEndpoints' "serviceFlow", by its groupId): the questionnaires
 * its expert may send (flowExamObjList, the "questionnaire" catalogue), one sent to the group
 * (flowSendExamObj keeps a "flowExam", its id the pfeid the chat's message carries), what a member who
 * taps it gets (flowExamInfo: ExamEndpoints' questions, or, once answered through answeredV4 type 15
 * with that pfeid, examStatus 1 and the address of a page of the answers, kept in server.files), and
 * the expert ending the talk (flowClose: the flow's talking step is done, flowStatus 30).
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ImEndpoints {

    private ImEndpoints() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;
        store.add("questionnaire", Store.record("name", "饮食习惯问卷"));
        store.add("questionnaire", Store.record("name", "生活方式问卷"));

        // the questionnaires the expert of a flow's group may send, none chosen yet
        server.on("/json/flowExamObjList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (store.first("serviceFlow", "groupId", request.get("groupId")) == null) {
                    return StubServer.fail("群组不存在");
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> q : store.list("questionnaire")) {
                    list.add(Store.record("name", q.get("name"), "eid", String.valueOf(q.get("id")), "status", 0));
                }
                return StubServer.okList("获取成功", list);
            }
        });

        server.on("/json/flowSendExamObj.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> flow = store.first("serviceFlow", "groupId", request.get("groupId"));
                Map<String, Object> questionnaire = store.first("questionnaire", "id", request.get("eid"));
                if (flow == null || questionnaire == null) {
                    return StubServer.fail("问卷不存在");
                }
                if (!String.valueOf(flow.get("mavinId")).equals(request.get("uid"))) {
                    return StubServer.fail("只有服务专家可以发送问卷");
                }
                Map<String, Object> sent = store.add("flowExam", Store.record("groupId", request.get("groupId"),
                        "eid", request.get("eid"), "name", questionnaire.get("name"), "sender", request.getLong("uid")));
                return StubServer.reply("1", "问卷已发送", Store.record("pfeid", String.valueOf(sent.get("id"))));
            }
        });

        server.on("/json/flowExamInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> sent = store.first("flowExam", "id", request.get("pfeid"));
                if (sent == null) {
                    return StubServer.fail("问卷不存在");
                }
                Map<String, Object> answered = null;
                for (Map<String, Object> a : store.find("answer", "oid", sent.get("id"))) {
                    answered = "15".equals(String.valueOf(a.get("type"))) ? a : answered;
                }
                String page = "flowExam/" + sent.get("id") + ".html"; // the answers' page, served back like an upload
                if (answered != null) {
                    server.files.put(page, ("<html><body><h3>" + sent.get("name") + "</h3><p>得分：" + answered.get("score")
                            + "</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
                List<Map<String, Object>> questions = answered != null ? new ArrayList<Map<String, Object>>() : ExamEndpoints.questions(false);
                return StubServer.ok("获取成功", Store.record("oid", String.valueOf(sent.get("id")), "examid", sent.get("eid"),
                        "examname", sent.get("name"), "tMum", questions.size(), "question", questions,
                        "examStatus", answered != null ? "1" : "0", "examUrl", answered != null ? server.address() + "/" + page : ""));
            }
        });

        // the flow's expert ends the talk in its group: the talking step is done
        server.on("/json/flowClose.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> flow = store.first("serviceFlow", "groupId", request.get("groupId"));
                if (flow == null || !String.valueOf(flow.get("mavinId")).equals(request.get("uid"))) {
                    return StubServer.fail("只有服务专家可以结束沟通");
                }
                store.update("serviceFlow", flow.get("id"), Store.record("flowStatus",
                        Math.max(30, ((Number) flow.get("flowStatus")).intValue())));
                return StubServer.ok("沟通已结束");
            }
        });

        // the friends and chat groups of a user, and how many requests wait for them
        server.on("/json/findAllFriendV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                if (store.first("user", "id", uid) == null) {
                    return StubServer.fail("用户不存在");
                }
                List<Object> friends = new ArrayList<>();
                for (Map<String, Object> link : FamilyEndpoints.active(store, uid, "0")) {
                    Map<String, Object> friend = store.first("user", "id", link.get("fid"));
                    if (friend != null) {
                        friends.add(Store.record("uid", String.valueOf(friend.get("id")), "name", friend.get("trueName"),
                                "images", friend.get("user_img"), "relationBZ", link.get("relationBZ"),
                                "seeStatus", link.get("seeStatus"), "rid", String.valueOf(link.get("id"))));
                    }
                }
                int waiting = 0;
                for (Map<String, Object> apply : store.find("friendApply", "keeperId", uid)) {
                    if ("0".equals(apply.get("status"))) {
                        waiting++;
                    }
                }
                return StubServer.ok("获取成功", Store.record("hasMessage", waiting, "friendList", friends,
                        "groupList", new ArrayList<Object>()));
            }
        });

        // the requests a user sent ("sender") and received ("keeper"), newest first
        server.on("/json/findAllRelationLog.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                List<Object> rows = new ArrayList<>();
                List<Map<String, Object>> applies = store.list("friendApply");
                for (int i = applies.size() - 1; i >= 0; i--) {
                    Map<String, Object> apply = applies.get(i);
                    boolean sent = String.valueOf(uid).equals(String.valueOf(apply.get("sendId")));
                    if (!sent && !String.valueOf(uid).equals(String.valueOf(apply.get("keeperId")))) {
                        continue;
                    }
                    Map<String, Object> other = store.first("user", "id", apply.get(sent ? "keeperId" : "sendId"));
                    if (other == null) {
                        continue;
                    }
                    rows.add(Store.record("identity", sent ? "sender" : "keeper", "uid", String.valueOf(other.get("id")),
                            "name", other.get("trueName"), "images", other.get("user_img"), "msg", apply.get("msg"),
                            "type", Integer.parseInt(String.valueOf(apply.get("type"))),
                            "status", "0".equals(apply.get("status")) ? 0 : 1,
                            "isAgree", "1".equals(apply.get("status")) ? 1 : 0));
                }
                return StubServer.ok("获取成功", Store.record("list", rows));
            }
        });

        // the keeper answers a request: status 1 accepts (the two are linked), 2 refuses
        server.on("/json/disposeFriendApplyV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String status = request.get("status");
                if (!"1".equals(status) && !"2".equals(status)) {
                    return StubServer.fail("参数错误");
                }
                for (Map<String, Object> apply : store.find("friendApply", "keeperId", request.getLong("keeperId"))) {
                    if ("0".equals(apply.get("status")) && String.valueOf(request.getLong("sendId")).equals(String.valueOf(apply.get("sendId")))
                            && request.get("type").equals(String.valueOf(apply.get("type")))) {
                        store.update("friendApply", apply.get("id"), Store.record("status", status));
                        if ("1".equals(status)) {
                            FamilyEndpoints.link(store, apply.get("keeperId"), apply.get("sendId"), request.get("type"));
                        }
                        return StubServer.ok("1".equals(status) ? "已同意" : "已拒绝");
                    }
                }
                return StubServer.fail("申请不存在");
            }
        });
    }
}
