/*
 * Part of the app's server stand-in (see StubServer): the contacts and friend requests of the chat
 * pages. The friends of a user are their active links of type "0" (FamilyEndpoints' "relation");
 * the requests are FamilyEndpoints' "friendApply" records, answered here (accepted: the two are
 * linked; refused: status "2").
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
