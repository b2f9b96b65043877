/*
 * Part of the app's server stand-in (see StubServer): family members and friends. A request to be
 * someone's family (type "1") or friend (type "0") is a record of kind "friendApply" (sendId,
 * keeperId, type, msg, status "0" open / "1" accepted / "2" refused) and a message to the keeper.
 * A link between two users is a pair of records of kind "relation" (uid, fid, type, relationBZ =
 * the remark uid gave fid, seeStatus "1" = fid may see uid's data, status "1" active / "0" ended);
 * its id is the rid. Inviting family by WeChat keeps kind "familyInvite" (uid, way); the family circle lists
 * the "posting"s (GroupEndpoints) of the user and their family.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FamilyEndpoints {

    private FamilyEndpoints() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        // inviting family by WeChat: the invitation is kept (kind "familyInvite": uid, way "wx") and its share card answered
        server.on("/json/wxInviteFamily.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = store.first("user", "id", request.getLong("uid"));
                if (user == null) {
                    return StubServer.fail("请先登录");
                }
                Map<String, Object> invite = store.add("familyInvite", Store.record("uid", request.getLong("uid"), "way", "wx"));
                return StubServer.ok("成功", Store.record("title", name(user) + "邀请你成为家人", "zy", "加入家庭，一起管理健康",
                        "imgUrl", "", "shareUrl", "/share/inviteFamily.htm?fgid=" + invite.get("id")));
            }
        });

        // the user's unused family invite code (SpreadEndpoints' "inviteCode", family "1"), or why there is none
        server.on("/json/inviteFamilyCodeCkeck.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                for (Map<String, Object> code : store.find("inviteCode", "uid", request.getLong("uid"))) {
                    if ("1".equals(code.get("family")) && "0".equals(code.get("status"))) {
                        return StubServer.ok("获取成功", Store.record("code", code.get("displayCode")));
                    }
                }
                return StubServer.fail("你还没有可用的家人邀请码");
            }
        });

        // the family circle (FamilyListActivity as "admin"): the posts of the user and of their family, newest first
        server.on("/json/postingListV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                List<String> family = new ArrayList<>();
                family.add(String.valueOf(uid));
                for (Map<String, Object> link : active(store, uid, "1")) {
                    family.add(String.valueOf(link.get("fid")));
                }
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> post : store.find("posting", "type", "0")) {
                    if (family.contains(String.valueOf(post.get("uid")))) {
                        rows.add(GroupEndpoints.postRow(store, post, uid));
                    }
                }
                java.util.Collections.reverse(rows);
                return StubServer.ok("获取成功", TeamEndpoints.page(rows, request.getLong("currentPage"), "objs"));
            }
        });

        server.on("/json/findFriend.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> user : store.find("user", "username", request.get("phone"))) {
                    found.add(Store.record("uid", String.valueOf(user.get("id")), "name", user.get("trueName"),
                            "images", user.get("user_img"), "phone", user.get("username")));
                }
                if (found.isEmpty() || request.get("phone").isEmpty()) {
                    return StubServer.fail("没有找到该用户");
                }
                return StubServer.okList("查找成功", found);
            }
        });

        server.on("/json/applyBeFriendV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> sender = store.first("user", "id", request.getLong("sendId"));
                Map<String, Object> keeper = store.first("user", "id", request.getLong("keeperId"));
                if (sender == null || keeper == null) {
                    return StubServer.fail("用户不存在");
                }
                if (relation(store, sender.get("id"), keeper.get("id"), request.get("type")) != null) {
                    return StubServer.fail("你们已经是" + ("1".equals(request.get("type")) ? "家人" : "好友") + "了");
                }
                store.add("friendApply", Store.record("sendId", sender.get("id"), "keeperId", keeper.get("id"),
                        "type", request.get("type"), "msg", request.get("msg"), "status", "0", "addTime", MessageEndpoints.now()));
                MessageEndpoints.send(store, keeper.get("id"), name(sender) + ("1".equals(request.get("type"))
                        ? "请求添加你为家人" : "请求添加你为好友"));
                return StubServer.ok("申请已发送");
            }
        });

        server.on("/json/getAllHomeMember.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> me = UserEndpoints.user(store, request);
                if (me == null) {
                    return StubServer.fail("用户不存在");
                }
                List<Object> family = new ArrayList<>();
                for (Map<String, Object> link : active(store, me.get("id"), "1")) {
                    Map<String, Object> member = store.first("user", "id", link.get("fid"));
                    if (member != null) {
                        family.add(Store.record("uid", member.get("id"), "name", member.get("trueName"),
                                "images", member.get("user_img"), "idCode", member.get("idCode"),
                                "relationBZ", link.get("relationBZ")));
                    }
                }
                return StubServer.ok("获取成功", Store.record(
                        "myself", Store.record("uid", me.get("id"), "name", me.get("trueName"), "images", me.get("user_img"),
                                "cid", "", "relationBZ", "", "isCompanyUser", 0),
                        "family", family));
            }
        });

        server.on("/json/updateRemark.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> link = relation(store, request.getLong("sendId"), request.getLong("keepId"), null);
                if (link == null) {
                    return StubServer.fail("关系不存在");
                }
                store.update("relation", link.get("id"), Store.record("relationBZ", request.get("remark")));
                return StubServer.ok("修改成功");
            }
        });

        server.on("/json/cancelFriendRelationV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long a = request.getLong("sendId");
                long b = request.getLong("keeperId");
                Map<String, Object> link = relation(store, a, b, request.get("type"));
                if (link == null) {
                    return StubServer.fail("关系不存在");
                }
                store.update("relation", link.get("id"), Store.record("status", "0"));
                Map<String, Object> back = relation(store, b, a, request.get("type"));
                if (back != null) {
                    store.update("relation", back.get("id"), Store.record("status", "0"));
                }
                return StubServer.ok("解绑成功");
            }
        });

        server.on("/json/findOtherSeeStatus.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> link = store.first("relation", "id", request.getLong("rid"));
                if (link == null) {
                    return StubServer.fail("关系不存在");
                }
                return StubServer.ok("获取成功", String.valueOf(link.get("seeStatus")));
            }
        });

        server.on("/json/setRelationSeeStatus.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String status = request.get("status");
                if (!"0".equals(status) && !"1".equals(status)
                        || !store.update("relation", request.getLong("rid"), Store.record("seeStatus", status))) {
                    return StubServer.fail("设置失败");
                }
                return StubServer.ok("1".equals(status) ? "已允许对方查看" : "已禁止对方查看");
            }
        });
    }

    /** Links two users (both ways) as family ("1") or friends ("0"); returns uid's side of it. */
    public static Map<String, Object> link(Store store, Object uid, Object fid, String type) {
        store.add("relation", Store.record("uid", fid, "fid", uid, "type", type, "relationBZ", "", "seeStatus", "1", "status", "1"));
        return store.add("relation", Store.record("uid", uid, "fid", fid, "type", type, "relationBZ", "", "seeStatus", "1", "status", "1"));
    }

    /** uid's active link to fid (of the type, if given), or null. */
    static Map<String, Object> relation(Store store, Object uid, Object fid, String type) {
        for (Map<String, Object> link : active(store, uid, type)) {
            if (String.valueOf(link.get("fid")).equals(String.valueOf(fid))) {
                return link;
            }
        }
        return null;
    }

    static List<Map<String, Object>> active(Store store, Object uid, String type) {
        List<Map<String, Object>> links = new ArrayList<>();
        for (Map<String, Object> link : store.find("relation", "uid", uid)) {
            if ("1".equals(link.get("status")) && (type == null || type.isEmpty() || type.equals(link.get("type")))) {
                links.add(link);
            }
        }
        return links;
    }

    private static String name(Map<String, Object> user) {
        String name = String.valueOf(user.get("trueName"));
        return name.isEmpty() ? String.valueOf(user.get("username")) : name;
    }
}
