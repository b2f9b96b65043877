/*
 * Part of the app's server stand-in (see StubServer): groups ("circles"), their members, posts,
 * activities and the teams users create. A circle is a record of kind "circle" (its id is the sid;
 * lsid is the same number): name, images, intro, advertisement, admin uid, paid (joining costs
 * price), needCode (joining needs code). Membership is kind "circleMember" (sid, uid, status "1" in,
 * "0" left); a paid join makes an unpaid order of kind "circleOrder" and no membership. A group's
 * activity (check-in challenge) is kind "circleActivity" (sid, name, info, startTime, endTime,
 * status "0" not begun, "1" running, "2" ended) with its joins in "activityMember"; what is
 * published to a group (PostContentReadingActivity) is kind "announcement". A circle's recruitment is kind
 * "recruit" (registerRecruits).
 * Left unserved: socialCircleHomePageV2.htm (only ui/xiaozu/XiaoZuDetailsActivity calls it, which is not in the
 * manifest and nothing opens), socialCircleHomePageV4.htm (only XiaozuDetailsActivity_2018_05, left out of the
 * build), mySocialCircleV2.htm (only the tab ActivityFragment of the old ServiceTeamFragment, which nothing hosts).
 */
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class GroupEndpoints {

    private static final int PAGE_SIZE = 10;

    private GroupEndpoints() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;
        registerCatalogs(server);
        registerWriting(server);
        registerManaging(server);
        registerRecruits(server);
        store.add("circle", Store.record("name", "健康生活圈", "images", "", "intro", "一起养成健康的生活习惯",
                "advertisement", "每天进步一点点", "admin", 0L, "paid", false, "price", "0.00", "needCode", false,
                "code", "", "addTime", ArticleEndpoints.now()));
        store.add("circle", Store.record("name", "减重训练营", "images", "", "intro", "21天科学减重",
                "advertisement", "营养师全程陪伴", "admin", 0L, "paid", true, "price", "99.00", "needCode", false,
                "code", "", "serviceTime", 21L, "addTime", ArticleEndpoints.now()));

        // ---- job 1: all circles, mine, a circle's page and members ----

        server.on("/json/getAllSocialCircle.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> circle : store.list("circle")) {
                    rows.add(listRow(store, circle, request.getLong("uid")));
                }
                return StubServer.okList("获取成功", rows);
            }
        });

        server.on("/json/getSocialCircleByUid.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> circle : store.list("circle")) {
                    if (member(store, circle.get("id"), request.getLong("uid")) != null) {
                        rows.add(listRow(store, circle, request.getLong("uid")));
                    }
                }
                return StubServer.okList("获取成功", rows);
            }
        });

        server.on("/json/applySocialCircleV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                Map<String, Object> circle = store.first("circle", "id", request.get("sid"));
                if (store.first("user", "id", uid) == null) {
                    return StubServer.fail("请先登录");
                }
                if (circle == null) {
                    return StubServer.fail("圈子不存在");
                }
                if (member(store, circle.get("id"), uid) != null) {
                    return StubServer.fail("你已经是圈子成员了");
                }
                if (Boolean.TRUE.equals(circle.get("paid"))) {
                    return StubServer.fail("付费圈子请先购买");
                }
                if (Boolean.TRUE.equals(circle.get("needCode")) && !request.get("invitation").equals(circle.get("code"))) {
                    return StubServer.fail("邀请码不正确");
                }
                join(store, circle.get("id"), uid);
                return StubServer.ok("加入成功");
            }
        });

        StubServer.Endpoint exit = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> in = member(store, first(request.get("sid"), request.get("lsid")), request.getLong("uid"));
                if (in == null) {
                    return StubServer.fail("你不是圈子成员");
                }
                store.update("circleMember", in.get("id"), Store.record("status", "0"));
                return StubServer.ok("已退出");
            }
        };
        server.on("/json/exitSocialMemberByUser.htm", exit);
        server.on("/json/mySocialCircleCancel.htm", exit);

        server.on("/json/mySocialCircleAdd.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> circle = store.first("circle", "id", request.get("lsid"));
                if (circle == null) {
                    return StubServer.fail("圈子不存在");
                }
                if (Boolean.TRUE.equals(circle.get("paid")) && !paid(store, circle.get("id"), request.getLong("uid"))) {
                    return StubServer.fail("付费圈子请先购买");
                }
                if (member(store, circle.get("id"), request.getLong("uid")) == null) {
                    join(store, circle.get("id"), request.getLong("uid"));
                }
                return StubServer.ok("加入成功");
            }
        });

        // the page of a circle (CircleDetailsActivity): who runs it, its activities and what it published
        server.on("/json/socialCircleHomePageV3.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> circle = store.first("circle", "id", request.get("sid"));
                if (circle == null) {
                    return StubServer.fail("圈子不存在");
                }
                long uid = request.getLong("uid");
                Map<String, Object> admin = store.first("user", "id", circle.get("admin"));
                List<Object> active = new ArrayList<>();
                for (Map<String, Object> activity : store.find("circleActivity", "sid", circle.get("id"))) {
                    active.add(Store.record("activeId", String.valueOf(activity.get("id")), "activeName", activity.get("name"),
                            "activeInfo", activity.get("info"), "activeStatus", status(activity),
                            "activeStartDate", shown(activity.get("startTime")), "activeEndDate", shown(activity.get("endTime")),
                            "activeJoinNum", String.valueOf(activityMembers(store, activity.get("id")).size()),
                            "isJoin", activityMember(store, activity.get("id"), uid) != null ? "1" : "0",
                            "dayNum", dayNum(activity), "day", dayNum(activity), "subDays", dayNum(activity),
                            "ranking", "", "recordPercent", ""));
                }
                List<Object> postings = new ArrayList<>();
                for (Map<String, Object> a : store.find("announcement", "sid", circle.get("id"))) {
                    postings.add(Store.record("pId", String.valueOf(a.get("id")), "title", a.get("title"),
                            "context", a.get("context"), "img", "", "typeV2", a.get("typeV2"), "readNum", 0));
                }
                return StubServer.ok("获取成功", Store.record("sid", circle.get("id"), "name", circle.get("name"),
                        "images", circle.get("images"), "adminName", admin == null ? "圈主" : ArticleEndpoints.name(admin),
                        "adminImg", "", "type", member(store, circle.get("id"), uid) != null ? 1 : 0,
                        "intro", circle.get("intro"), "joinNum", members(store, circle.get("id")).size(),
                        "scheme", new ArrayList<>(), "active", active, "postings", postings,
                        "rankList", new ArrayList<>(), "topPosting", new ArrayList<>()));
            }
        });

        // a circle's members, in the order they joined
        StubServer.Endpoint memberList = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String key = first(request.get("userName"), request.get("key"));
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> in : members(store, first(request.get("sid"), request.get("scid")))) {
                    Map<String, Object> user = store.first("user", "id", in.get("uid"));
                    String name = ArticleEndpoints.name(user);
                    if (!key.isEmpty() && !name.contains(key)) {
                        continue;
                    }
                    rows.add(Store.record("uid", String.valueOf(in.get("uid")), "mid", String.valueOf(in.get("id")),
                            "name", name, "images", user == null ? "" : user.get("user_img"),
                            "info", "", "bz", in.get("bz") == null ? "" : in.get("bz")));
                }
                long current = Math.max(1, request.getLong("currentPage"));
                int from = (int) Math.min(rows.size(), (current - 1) * PAGE_SIZE);
                return StubServer.ok("获取成功", Store.record("currentPage", current, "pageSize", PAGE_SIZE,
                        "rows", rows.size(), "totalPage", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE,
                        "memberList", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)))));
            }
        };
        server.on("/json/getAllSocialMember.htm", memberList);
        server.on("/json/getAllSocialMemberBySid.htm", memberList);

        // ---- job 2: joining, free or paid ----

        // what joining a circle gives and costs (JoinXiaozuActivity); free 1 means it must be paid for
        server.on("/json/paySocialCircleInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> circle = store.first("circle", "id", request.get("lsid"));
                if (circle == null) {
                    return StubServer.fail("圈子不存在");
                }
                Map<String, Object> admin = store.first("user", "id", circle.get("admin"));
                List<Object> admins = new ArrayList<>();
                admins.add(Store.record("adminImg", "", "adminName", admin == null ? "圈主" : ArticleEndpoints.name(admin),
                        "adminTitle", "健康管理师", "adminRemark", ""));
                return StubServer.ok("获取成功", Store.record("lsid", String.valueOf(circle.get("id")),
                        "scid", String.valueOf(circle.get("id")), "sid", String.valueOf(circle.get("id")),
                        "name", circle.get("name"), "advertisement", circle.get("advertisement"),
                        "zy", circle.get("intro"), "context", "", "price", circle.get("price"),
                        "free", Boolean.TRUE.equals(circle.get("paid")) ? 1 : 0,
                        "join", member(store, circle.get("id"), request.getLong("uid")) != null ? 1 : 0,
                        "lsTypeV2", 0, "serviceTime", HomeEndpoints.number(circle.get("serviceTime")),
                        "adminList", admins));
            }
        });

        // joining: a free circle at once; a paid one makes an order that stays unpaid (the payment stand-in)
        server.on("/json/paySocialCircle.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                Map<String, Object> circle = store.first("circle", "id", request.get("lsid"));
                if (store.first("user", "id", uid) == null) {
                    return StubServer.fail("请先登录");
                }
                if (circle == null) {
                    return StubServer.fail("圈子不存在");
                }
                if (member(store, circle.get("id"), uid) != null) {
                    return StubServer.fail("你已经是圈子成员了");
                }
                if (!Boolean.TRUE.equals(circle.get("paid"))) {
                    join(store, circle.get("id"), uid);
                    return StubServer.ok("加入成功");
                }
                Map<String, Object> order = store.add("circleOrder", Store.record("sid", circle.get("id"), "uid", uid,
                        "price", circle.get("price"), "payType", request.get("payType"), "paid", false,
                        "addTime", ArticleEndpoints.now()));
                return StubServer.ok("下单成功", Store.record("oid", String.valueOf(order.get("id")),
                        "order_no", "SC" + order.get("id"), "title", circle.get("name"), "info", circle.get("name"),
                        "price", Double.parseDouble(String.valueOf(circle.get("price"))), "prepay_id", "wx" + order.get("id"),
                        "notifyUrl", "", "nStr", "", "sgStr", "", "timeStamp", "", "it_b_pay", ""));
            }
        });

        // ---- job 4: a team (circle) a user creates ----

        server.on("/json/meteDateListByType.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String[] names = "lslx".equals(request.get("type"))
                        ? new String[]{"减重", "控糖", "孕期营养", "运动健身"}
                        : new String[]{"饮食指导", "运动打卡", "健康讲座", "数据监测", "专家答疑"};
                List<Object> metes = new ArrayList<>();
                for (int i = 0; i < names.length; i++) {
                    metes.add(Store.record("mName", names[i], "mid", ("lslx".equals(request.get("type")) ? 100 : 200) + i, "select", 0));
                }
                return StubServer.ok("获取成功", Store.record("metes", metes));
            }
        });

        server.on("/json/saveSocialCircleByUser.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                if (store.first("user", "id", uid) == null) {
                    return StubServer.fail("请先登录");
                }
                if (request.get("name").isEmpty()) {
                    return StubServer.fail("小组名称不能为空");
                }
                boolean paid = "0".equals(request.get("free"));
                Map<String, Object> circle = store.add("circle", Store.record("name", request.get("name"), "images", "",
                        "intro", request.get("intro"), "advertisement", request.get("advertisement"), "admin", uid,
                        "serviceTypeId", request.get("serviceTypeId"), "serviceInfoIds", request.get("serviceInfoIds"),
                        "paid", paid, "price", paid ? request.get("totalPrice") : "0.00",
                        "serviceTime", paid ? request.getLong("serviceTime") : 0L, "lsidGoods", request.get("lsid"),
                        "needCode", "0".equals(request.get("isInvitation")), "code", request.get("code"),
                        "addTime", ArticleEndpoints.now()));
                join(store, circle.get("id"), uid);
                return StubServer.ok("你提交的申请已受理\n请耐心等待审核...");
            }
        });

        // ---- job 5: a group's activities ----

        server.on("/json/socialCircleActivitySave.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                Map<String, Object> circle = store.first("circle", "id", request.get("sid"));
                if (circle == null) {
                    return StubServer.fail("圈子不存在");
                }
                if (member(store, circle.get("id"), uid) == null) {
                    return StubServer.fail("只有圈子成员可以发起活动");
                }
                if (request.get("name").isEmpty() || day(request.get("startTime")) == null
                        || day(request.get("endTime")) == null || !day(request.get("endTime")).after(day(request.get("startTime")))) {
                    return StubServer.fail("活动信息不完整");
                }
                store.add("circleActivity", Store.record("sid", circle.get("id"), "uid", uid, "name", request.get("name"),
                        "info", request.get("info"), "startTime", request.get("startTime"), "endTime", request.get("endTime"),
                        "ended", false, "endInfo", ""));
                return StubServer.ok("发起成功");
            }
        });

        server.on("/json/socialCircleActivityList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> activity : store.find("circleActivity", "sid", request.get("sid"))) {
                    rows.add(activityRow(store, activity, uid));
                }
                Collections.reverse(rows);
                long current = Math.max(1, request.getLong("currentPage"));
                int from = (int) Math.min(rows.size(), (current - 1) * PAGE_SIZE);
                return StubServer.ok("获取成功", Store.record("currentPage", current, "pageSize", PAGE_SIZE,
                        "allRow", rows.size(), "totalPage", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE,
                        "flag", request.get("flag"),
                        "objs", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)))));
            }
        });

        server.on("/json/socialCircleActivityDetail.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> activity = store.first("circleActivity", "id", request.get("aid"));
                if (activity == null) {
                    return StubServer.fail("活动不存在");
                }
                List<Object> objs = new ArrayList<>();
                objs.add(activityRow(store, activity, request.getLong("uid")));
                return StubServer.ok("获取成功", Store.record("uid", request.get("uid"), "objs", objs));
            }
        });

        server.on("/json/socialCircleActivityJoin.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                Map<String, Object> activity = store.first("circleActivity", "id", request.get("aid"));
                if (activity == null) {
                    return StubServer.fail("活动不存在");
                }
                if ("2".equals(status(activity))) {
                    return StubServer.fail("活动已结束");
                }
                if (member(store, activity.get("sid"), uid) == null) {
                    return StubServer.fail("请先加入圈子");
                }
                Map<String, Object> joined = activityMember(store, activity.get("id"), uid);
                if (joined != null) {
                    return StubServer.fail("你已参加该活动");
                }
                Map<String, Object> left = null;
                for (Map<String, Object> m : store.find("activityMember", "aid", activity.get("id"))) {
                    if (String.valueOf(uid).equals(String.valueOf(m.get("uid")))) {
                        left = m;
                    }
                }
                if (left != null) {
                    store.update("activityMember", left.get("id"), Store.record("status", "1"));
                } else {
                    store.add("activityMember", Store.record("aid", activity.get("id"), "uid", uid, "status", "1"));
                }
                return StubServer.ok("参加成功");
            }
        });

        server.on("/json/socialCircleActivityOut.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> joined = activityMember(store, request.get("aid"), request.getLong("uid"));
                if (joined == null) {
                    return StubServer.fail("你没有参加该活动");
                }
                store.update("activityMember", joined.get("id"), Store.record("status", "0"));
                return StubServer.ok("已退出活动");
            }
        });

        server.on("/json/socialCircleActivityEnd.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> activity = store.first("circleActivity", "id", request.get("cid"));
                if (activity == null) {
                    return StubServer.fail("活动不存在");
                }
                store.update("circleActivity", activity.get("id"), Store.record("ended", true, "endInfo", request.get("endInfo")));
                return StubServer.ok("活动已终止");
            }
        });

        // what is published to a group (PostContentReadingActivity); typeV2 tells which list "ids" names
        server.on("/json/saveGroupAnnouncement.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                Map<String, Object> circle = store.first("circle", "id", request.get("sid"));
                if (circle == null) {
                    return StubServer.fail("圈子不存在");
                }
                if (member(store, circle.get("id"), uid) == null) {
                    return StubServer.fail("只有圈子成员可以发布");
                }
                if (request.get("title").isEmpty()) {
                    return StubServer.fail("标题不能为空");
                }
                store.add("announcement", Store.record("sid", circle.get("id"), "uid", uid, "typeV2", request.getLong("typeV2"),
                        "title", request.get("title"), "context", request.get("context"), "ids", request.get("ids"),
                        "addTime", ArticleEndpoints.now()));
                return StubServer.ok("发布成功");
            }
        });

        server.on("/json/groupAnnouncementList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> a : store.find("announcement", "sid", request.get("scid"))) {
                    if (request.get("type").isEmpty() || request.get("type").equals(String.valueOf(a.get("typeV2")))) {
                        Map<String, Object> user = store.first("user", "id", a.get("uid"));
                        rows.add(Store.record("pId", String.valueOf(a.get("id")), "pid", String.valueOf(a.get("id")),
                                "type", a.get("typeV2"), "title", a.get("title"),
                                "context", a.get("context"), "typeV2", a.get("typeV2"), "ids", a.get("ids"),
                                "addTime", a.get("addTime"), "keeperName", ArticleEndpoints.name(user), "keeperImg", "",
                                "readNum", 0, "joinNum", 0, "imgs", new ArrayList<>()));
                    }
                }
                Collections.reverse(rows);
                long current = Math.max(1, request.getLong("currentPage"));
                int from = (int) Math.min(rows.size(), (current - 1) * PAGE_SIZE);
                return StubServer.ok("获取成功", Store.record("currentPage", current, "pageSize", PAGE_SIZE,
                        "rows", rows.size(), "totalPage", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE,
                        "objs", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)))));
            }
        });
    }

    /**
     * What is written to a group (job 3), a member's records (job 6), questions to a group's
     * experts (job 7) and the peers' feed with its replies. A post is kind "posting" (tId: the
     * circle, or "" for everyone's feed; type "2" a group's posts, "3" its notices, "0" the feed); a
     * note on a task is "taskReply"; a report is "report" (tid, userId, title, content, goodsIds: the goods it recommends, comma-separated); a question
     * is "expertQuestion" (scid, sender, content, answer); a peers' post is "peerPost" and a reply
     * to one of its comments "peerReply" (htscid: the comment).
     */
    static void registerWriting(final StubServer server) {
        final Store store = server.store;

        server.on("/json/postingList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                String type = request.get("type").isEmpty() ? "0" : request.get("type");
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> post : store.find("posting", "type", type)) {
                    if ("0".equals(type) || String.valueOf(post.get("tId")).equals(request.get("tId"))) {
                        rows.add(postRow(store, post, uid));
                    }
                }
                Collections.reverse(rows);
                long current = Math.max(1, request.getLong("currentPage"));
                int from = (int) Math.min(rows.size(), (current - 1) * PAGE_SIZE);
                return StubServer.ok("获取成功", Store.record("currentPage", current, "pageSize", PAGE_SIZE,
                        "rows", rows.size(), "totalPage", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE,
                        "objs", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)))));
            }
        });

        StubServer.Endpoint delete = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> post = store.first("posting", "id", first(request.get("pId"), request.get("pid")));
                if (post == null) {
                    return StubServer.fail("帖子不存在");
                }
                if (!canDelete(store, post, request.getLong("uid"))) {
                    return StubServer.fail("没有删除权限");
                }
                store.update("posting", post.get("id"), Store.record("type", "deleted"));
                return StubServer.ok("删除成功");
            }
        };
        server.on("/json/postingDel.htm", delete);
        server.on("/json/postingDelV2.htm", delete);

        // writing a post ("2") or a notice ("3") to a circle, or to the feed, or an enterprise's notice ("8", its cid);
        // its pictures (aIds, the upload stand-in's ids) are kept as their addresses
        server.on("/json/postingSave.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (request.getLong("uid") == 0 || request.get("content").isEmpty()) {
                    return StubServer.fail("发布失败");
                }
                store.add("posting", Store.record("uid", request.getLong("uid"), "tId", request.get("tId"),
                        "type", request.get("type").isEmpty() ? "0" : request.get("type"), "title", request.get("title"),
                        "context", request.get("content"), "cid", request.get("cid"), "addTime", ShopEndpoints.now(),
                        "accessorys", PunchEndpoints.pictures(server, request.get("aIds"))));
                return StubServer.ok("发布成功");
            }
        });

        // a service team's page (GroupNewDetailsActivity): kind "team" (title, zy, context, price, teamType; a
        // teamType-4 team with a circle: sid, the circle's id, and sc_status "1"), its
        // "teamManager"s and its lives ("courseLive" with tid)
        server.on("/json/getTeamInfoV3.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> team = store.first("team", "id", request.get("tid"));
                if (team == null) {
                    return StubServer.fail("团队不存在");
                }
                List<Object> managers = new ArrayList<>();
                for (Map<String, Object> m : store.find("teamManager", "tid", team.get("id"))) {
                    managers.add(Store.record("trueName", m.get("trueName"), "honor", m.get("honor"), "desc", "",
                            "userImg", "", "bustImg", "", "type", "1"));
                }
                String picture = TeamEndpoints.picture(server, team.get("id"));
                return StubServer.ok("获取成功", Store.record("tid", String.valueOf(team.get("id")), "title", team.get("title"),
                        "zy", team.get("zy"), "context", team.get("context"), "price", team.get("price"),
                        "orderName", team.get("title"), "serviceTime", "365", "teamType", HomeEndpoints.number(team.get("teamType")),
                        "teamStatus", 0, "type", SignEndpoints.signState(store, request.getLong("uid"), team.get("id")),
                        "endTime", "", "shareUrl", "/share/team.htm?tid=" + team.get("id"), "img", picture,
                        "sid", team.containsKey("sid") ? String.valueOf(team.get("sid")) : "",
                        "professorInfoImage", picture, "Fcode_status", "0", "sc_type", "0",
                        "sc_status", team.containsKey("sc_status") ? team.get("sc_status") : "0",
                        "utilData", Store.record("pgName", "", "pgExamId", "", "pgExamName", "", "ctName", "",
                                "ctTypeIds", "", "ctTypeStatus", "0"),
                        "manager", managers, "teamLiveList", teamLives(store, team.get("id"))));
            }
        });

        // the teams list (HomeTeamActivity, home page presenter): every "team", in the shape of TeamListInfo
        server.on("/json/getTeamByMeteV7.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> team : store.list("team")) {
                    List<Object> managers = new ArrayList<>();
                    for (Map<String, Object> m : store.find("teamManager", "tid", team.get("id"))) {
                        managers.add(Store.record("trueName", m.get("trueName"), "honor", m.get("honor"), "desc", "",
                                "userImg", "", "type", "1"));
                    }
                    rows.add(Store.record("tid", String.valueOf(team.get("id")), "title", team.get("title"),
                            "zy", team.get("zy"), "price", team.get("price"), "teamType", HomeEndpoints.number(team.get("teamType")),
                            "logo", "", "img", TeamEndpoints.picture(server, team.get("id")), "style", 0, "teamStatus", 0, "manager", managers));
                }
                return CourseEndpoints.pageOf(rows, request.getLong("currentPage"));
            }
        });

        // sign-ups to a group's sign-up notice (pid), kind "activityApply"
        server.on("/json/activityApply.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                if (store.first("user", "id", uid) == null) {
                    return StubServer.fail("请先登录");
                }
                if (request.get("userName").isEmpty() || request.get("phone").isEmpty()) {
                    return StubServer.fail("请填写姓名和电话");
                }
                store.add("activityApply", Store.record("pid", request.get("pid"), "uid", uid, "userName", request.get("userName"),
                        "sex", request.getLong("sex"), "phone", request.get("phone"), "addTime", ArticleEndpoints.now(), "deleted", false));
                return StubServer.ok("报名成功");
            }
        });

        server.on("/json/getActivityApplyByPage.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = store.first("user", "id", request.getLong("uid"));
                Map<String, Object> notice = store.first("posting", "id", request.get("pid"));
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> apply : store.find("activityApply", "pid", request.get("pid"))) {
                    if (!Boolean.TRUE.equals(apply.get("deleted")) && request.get("uid").equals(String.valueOf(apply.get("uid")))) {
                        rows.add(Store.record("aid", String.valueOf(apply.get("id")), "userName", apply.get("userName"),
                                "phone", apply.get("phone"), "sex", apply.get("sex"), "addTime", apply.get("addTime"),
                                "user", Store.record("uid", request.getLong("uid"), "trueName", ArticleEndpoints.name(user)),
                                "posting", Store.record("pid", request.get("pid"), "title", notice == null ? "" : notice.get("title"),
                                        "content", notice == null ? "" : notice.get("context"))));
                    }
                }
                return StubServer.ok("获取成功", Store.record("currentPage", 1, "pageSize", rows.size(), "totalPage", 1,
                        "allRow", rows.size(), "data", request.getLong("currentPage") > 1 ? new ArrayList<>() : rows));
            }
        });

        server.on("/json/deleteActivityApply.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (!store.update("activityApply", request.get("aid"), Store.record("deleted", true))) {
                    return StubServer.fail("报名不存在");
                }
                return StubServer.ok("已取消报名");
            }
        });

        // a note on a task (GroupWriteNoteActivity sends its text as context, PostActivity's 回复任务 as content;
        // the app sends no uid with it)
        server.on("/json/saveTaskReply.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                String context = first(request.get("context"), request.get("content"));
                if (context.isEmpty()) {
                    return StubServer.fail("内容不能为空");
                }
                store.add("taskReply", Store.record("tid", request.get("tid"), "uid", uid, "context", context,
                        "accessoryId", request.get("accessoryId"), "addTime", ArticleEndpoints.now()));
                return StubServer.ok("发布成功");
            }
        });

        // ---- job 6: a member's archive reports ----

        server.on("/json/ReportUserList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> report : store.find("report", "userId", request.get("userId"))) {
                    rows.add(Store.record("reportId", String.valueOf(report.get("id")), "title", report.get("title"),
                            "addTime", report.get("addTime")));
                }
                return StubServer.okList("获取成功", rows);
            }
        });

        server.on("/json/ReportUserInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> report = store.first("report", "id", request.get("reportId"));
                if (report == null) {
                    return StubServer.fail("报告不存在");
                }
                List<Object> goods = new ArrayList<>();
                for (String id : String.valueOf(report.get("goodsIds")).split(",")) {
                    Map<String, Object> g = store.first("goods", "goodsId", id);
                    if (g != null) {
                        goods.add(Store.record("gid", g.get("goodsId"), "goods_name", g.get("goodsName"), "goodImg", g.get("goodsMainPhoto"),
                                "current_price", g.get("goodsCurrentPrice"), "goods_price", g.get("goods_price"),
                                "goods_inventory", g.get("goodsInventory"), "buy_type", g.get("buy_type")));
                    }
                }
                return StubServer.ok("获取成功", Store.record("title", report.get("title"), "content", report.get("content"),
                        "goodsList", goods));
            }
        });

        // a group's self-management evaluation: its questions, or the user's result once taken (kind "teamExamResult")
        server.on("/json/teamExamChallenge.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                for (Map<String, Object> result : store.find("teamExamResult", "eid", request.get("eid"))) {
                    if (request.get("uid").equals(String.valueOf(result.get("uid")))) {
                        Map<String, Object> body = Store.record("status", "1", "eid", request.get("eid"), "tid", request.get("tid"),
                                "examName", "慢病自我管理评估");
                        body.putAll(result);
                        return StubServer.ok("获取成功", body);
                    }
                }
                return StubServer.ok("获取成功", Store.record("status", "0", "eid", request.get("eid"), "tid", request.get("tid"),
                        "examName", "慢病自我管理评估", "questionNum", "10", "score", "60"));
            }
        });

        // ---- job 7: questions to a group's experts ----

        server.on("/json/saveExpertQuestion.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                if (store.first("user", "id", uid) == null) {
                    return StubServer.fail("请先登录");
                }
                if (request.get("content").isEmpty()) {
                    return StubServer.fail("请输入咨询内容");
                }
                store.add("expertQuestion", Store.record("scid", first(request.get("scId"), request.get("scid")), "sender", uid,
                        "mavinId", request.get("mavinId"),
                        "content", request.get("content"), "answer", "", "questionTime", ArticleEndpoints.now()));
                return StubServer.ok("提交成功");
            }
        });

        server.on("/json/postingForQuestionList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String sender = request.get("sender");
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> q : store.find("expertQuestion", "scid", request.get("scid"))) {
                    boolean answered = !String.valueOf(q.get("answer")).isEmpty();
                    if (!sender.isEmpty() && !sender.equals(String.valueOf(q.get("sender")))) {
                        continue;
                    }
                    if ("0".equals(request.get("type")) && answered) {
                        continue;
                    }
                    Map<String, Object> user = store.first("user", "id", q.get("sender"));
                    rows.add(Store.record("pid", String.valueOf(q.get("id")), "cId", String.valueOf(q.get("id")),
                            "content", q.get("content"), "userName", ArticleEndpoints.name(user), "headPhoto", "",
                            "questionTime", q.get("questionTime"), "isAnswer", answered ? 1 : 0, "comment", q.get("answer"),
                            "keeprName", "", "mavinPhoto", "", "answerTime", "", "evaluation", "", "zanNum", 0,
                            "zanStatus", 0, "audios", new ArrayList<>()));
                }
                Collections.reverse(rows);
                return StubServer.ok("获取成功", Store.record("currentPage", 1, "pageSize", rows.size(), "rows", rows.size(),
                        "totalPage", 1, "title", "", "userName", "", "intro", "", "img", "",
                        "meteData", new ArrayList<>(), "dataList", request.getLong("currentPage") > 1 ? new ArrayList<>() : rows));
            }
        });

        server.on("/json/posting7Count.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                int all = 0, open = 0;
                for (Map<String, Object> q : store.find("expertQuestion", "scid", request.get("scid"))) {
                    all++;
                    if (String.valueOf(q.get("answer")).isEmpty()) {
                        open++;
                    }
                }
                return StubServer.ok("获取成功", Store.record("allQuestion", all, "needAnswer", open, "keeperQuestion", 0));
            }
        });

        // ---- the peers' feed (PeerListFragment) and the replies to a comment (PeerComListActivity) ----

        server.on("/json/hotTopicCommentList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> post : store.list("peerPost")) {
                    Map<String, Object> user = store.first("user", "id", post.get("uid"));
                    rows.add(PeerEndpoints.shown(server, post, Store.record("htcid", String.valueOf(post.get("id")), "context", post.get("context"),
                            "title", post.get("title"), "habitName", post.get("habitName"), "addTime", post.get("addTime"),
                            "type", 1, "sendUserId", ((Number) post.get("uid")).longValue(), "sendUserName", ArticleEndpoints.name(user),
                            "sendUserImg", "", "zanNum", zans(store, "13", post.get("id")),
                            "zanStatus", ArticleEndpoints.has(store, "zan", uid, "13", post.get("id")) ? 1 : 0,
                            "followStatus", ArticleEndpoints.following(store, ((Number) post.get("uid")).longValue(), String.valueOf(uid)) ? 1 : 0,
                            "commentNum", 0, "seeNum", 0, "videoStatus", 0, "vipTitleStatus", 2,
                            "accessories", new ArrayList<>(), "hotTopicList", new ArrayList<>(), "days", "", "shareMsg", "")));
                }
                Collections.reverse(rows);
                long current = Math.max(1, request.getLong("currentPage"));
                int from = (int) Math.min(rows.size(), (current - 1) * PAGE_SIZE);
                return StubServer.ok("获取成功", Store.record("currentPage", current, "pageSize", PAGE_SIZE,
                        "allRow", rows.size(), "totalPage", Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE),
                        "objs", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)))));
            }
        });

        server.on("/json/hotTopicCommentSonList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> reply : store.find("peerReply", "htscid", request.get("htscid"))) {
                    // No htscid: the comments on the post htcid (CommentDetailsPeerActivity), not another post's.
                    if (request.get("htscid").isEmpty() && !request.get("htcid").equals(String.valueOf(reply.get("htcid")))) {
                        continue;
                    }
                    Map<String, Object> user = store.first("user", "id", reply.get("uid"));
                    rows.add(Store.record("htcsid", String.valueOf(reply.get("id")), "context", reply.get("context"),
                            "sendUserId", String.valueOf(reply.get("uid")), "sendUserName", ArticleEndpoints.name(user),
                            "sendUserImg", "", "addTime", reply.get("addTime"), "commentNum", 0,
                            "zanNum", zans(store, "14", reply.get("id")),
                            "zanStatus", ArticleEndpoints.has(store, "zan", uid, "14", reply.get("id")) ? 1 : 0));
                }
                return StubServer.ok("获取成功", Store.record("currentPage", 1, "pageSize", rows.size(), "allRow", rows.size(),
                        "totalPage", 1, "objs", request.getLong("currentPage") > 1 ? new ArrayList<>() : rows,
                        "hotList", new ArrayList<>()));
            }
        });

        server.on("/json/hotTopicCommentSonSave.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                if (store.first("user", "id", uid) == null) {
                    return StubServer.fail("请先登录");
                }
                if (request.get("context").isEmpty()) {
                    return StubServer.fail("不能为空");
                }
                store.add("peerReply", Store.record("htcid", request.get("htcid"), "htscid", request.get("htscid"), "uid", uid,
                        "context", request.get("context"), "addTime", ArticleEndpoints.now()));
                return StubServer.ok("回复成功");
            }
        });
    }

    /**
     * Job 4, managing a circle (CircleManageActivity, XiaoZuManageActivity, XiaoZuSettingActivity,
     * XiaoZuSetTextActivity, XiaoZuDleActivity2018_10): its page for the admin, edits by type
     * (1 name, 2 intro, 3 cover image, 4 head image, 5 step target, 6 invitation code, empty = none)
     * and its members (remove one, note on one).
     */
    static void registerManaging(final StubServer server) {
        final Store store = server.store;

        server.on("/json/setSocialCircleByCid.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> circle = store.first("circle", "id", request.get("sid"));
                if (circle == null) {
                    return StubServer.fail("圈子不存在");
                }
                Map<String, Object> admin = store.first("user", "id", circle.get("admin"));
                return StubServer.ok("获取成功", Store.record("tid", String.valueOf(circle.get("id")),
                        "creatorTrueName", admin == null ? "圈主" : ArticleEndpoints.name(admin),
                        "creatorId", String.valueOf(circle.get("admin")), "creatorImages", "",
                        "name", circle.get("name"), "invitation", text(circle.get("code")), "intro", circle.get("intro"),
                        "headPortrait", text(circle.get("headPortrait")), "cover", text(circle.get("images")),
                        "socialMemberNum", members(store, circle.get("id")).size(), "fCodeNum", "0", "standard", standard(circle)));
            }
        });

        StubServer.Endpoint edit = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> circle = store.first("circle", "id", request.get("sid"));
                if (circle == null) {
                    return StubServer.fail("圈子不存在");
                }
                String value = request.get("value").trim();
                Map<String, Object> change;
                switch (request.get("type")) {
                    case "1":
                        if (value.isEmpty()) {
                            return StubServer.fail("小组名称不能为空");
                        }
                        change = Store.record("name", value);
                        break;
                    case "2":
                        if (value.isEmpty()) {
                            return StubServer.fail("请输入简介");
                        }
                        change = Store.record("intro", value);
                        break;
                    case "3":
                        change = Store.record("images", value);
                        break;
                    case "4":
                        change = Store.record("headPortrait", value);
                        break;
                    case "5":
                        if (!value.matches("[0-9]{1,6}") || Integer.parseInt(value) <= 0) {
                            return StubServer.fail("达标步数须为正整数");
                        }
                        change = Store.record("standard", Long.parseLong(value));
                        break;
                    case "6":
                        change = Store.record("code", value, "needCode", !value.isEmpty());
                        break;
                    default:
                        return StubServer.fail("不支持的修改类型");
                }
                store.update("circle", circle.get("id"), change);
                return StubServer.ok("修改成功");
            }
        };
        server.on("/json/updateSocialCircleByAdmin.htm", edit);
        server.on("/json/updateSocialCircle.htm", edit);

        // the older settings page (XiaoZuSettingActivity): the circle and the first members' pictures
        server.on("/json/setSocialCircle.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> circle = store.first("circle", "id", request.get("sid"));
                if (circle == null) {
                    return StubServer.fail("圈子不存在");
                }
                List<Object> people = new ArrayList<>();
                for (Map<String, Object> in : members(store, circle.get("id"))) {
                    Map<String, Object> user = store.first("user", "id", in.get("uid"));
                    if (people.size() < PAGE_SIZE) {
                        people.add(Store.record("name", ArticleEndpoints.name(user), "images", user == null ? "" : text(user.get("user_img"))));
                    }
                }
                return StubServer.ok("获取成功", Store.record("cover", text(circle.get("images")), "name", circle.get("name"),
                        "intro", circle.get("intro"), "nextPage", members(store, circle.get("id")).size() > PAGE_SIZE ? 2 : 0,
                        "invitation", text(circle.get("code")), "standard", standard(circle), "experts", "",
                        "tid", HomeEndpoints.number(circle.get("id")), "headPortrait", text(circle.get("headPortrait")),
                        "members", people, "expertList", new ArrayList<>()));
            }
        });

        // the manage page of a group (XiaoZuManageActivity), by lsid
        server.on("/json/setSocialCircleV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> circle = store.first("circle", "id", first(request.get("lsid"), request.get("sid")));
                if (circle == null) {
                    return StubServer.fail("圈子不存在");
                }
                Map<String, Object> admin = store.first("user", "id", circle.get("admin"));
                long uid = request.getLong("uid");
                String id = String.valueOf(circle.get("id"));
                return StubServer.ok("获取社区信息成功", Store.record("lsid", id, "sid", id, "shareId", "sid=" + id,
                        "name", circle.get("name"), "intro", circle.get("intro"), "invitation", text(circle.get("code")),
                        "shareImg", "", "membersNum", String.valueOf(members(store, circle.get("id")).size()),
                        "adminImg", "", "adminName", admin == null ? "圈主" : ArticleEndpoints.name(admin), "adminTitle", "管家",
                        "activityNum", String.valueOf(store.find("circleActivity", "sid", circle.get("id")).size()),
                        "advertisement", circle.get("advertisement"), "isInvitation", "2", "url", "", "adminType", "0",
                        "path", "", "status", member(store, circle.get("id"), uid) != null ? "1" : "4", "adminRemark", "",
                        "questionNum", "0", "standard", String.valueOf(standard(circle)), "adminList", new ArrayList<>()));
            }
        });

        // removing a member; the circle's admin stays
        server.on("/json/deleteSocialMember.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> in = store.first("circleMember", "id", request.get("mid"));
                if (in == null || !"1".equals(in.get("status"))) {
                    return StubServer.fail("成员不存在");
                }
                Map<String, Object> circle = store.first("circle", "id", in.get("sid"));
                if (circle != null && String.valueOf(circle.get("admin")).equals(String.valueOf(in.get("uid")))) {
                    return StubServer.fail("不能删除圈主");
                }
                store.update("circleMember", in.get("id"), Store.record("status", "0"));
                return StubServer.ok("删除成功");
            }
        });

        server.on("/json/setMemberInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> in = store.first("circleMember", "id", request.get("mid"));
                if (in == null) {
                    return StubServer.fail("成员不存在");
                }
                store.update("circleMember", in.get("id"), Store.record("bz", request.get("bz")));
                return StubServer.ok("设置成功");
            }
        });

        server.on("/json/socialCircleWxShareInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> circle = store.first("circle", "id", request.get("sid"));
                if (circle == null) {
                    return StubServer.fail("圈子不存在");
                }
                Map<String, Object> user = store.first("user", "id", request.getLong("uid"));
                return StubServer.ok("获取成功", Store.record("isInvitation", Boolean.TRUE.equals(circle.get("needCode")) ? 1 : 0,
                        "userNum", members(store, circle.get("id")).size(), "title", "邀请你加入" + circle.get("name"),
                        "img", "", "zy", circle.get("intro"), "szy", circle.get("intro"),
                        "shareUrl", "/share/circle.htm?sid=" + circle.get("id"), "createrTitle", "", "createrName", "",
                        "createrImg", "", "trueName", ArticleEndpoints.name(user), "sName", circle.get("name")));
            }
        });
    }

    static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** The step target of a circle; 8000 until its admin sets one. */
    static long standard(Map<String, Object> circle) {
        return circle.get("standard") == null ? 8000L : HomeEndpoints.number(circle.get("standard"));
    }

    static Map<String, Object> postRow(Store store, Map<String, Object> post, long uid) {
        Map<String, Object> user = store.first("user", "id", post.get("uid"));
        return Store.record("pId", String.valueOf(post.get("id")), "title", post.get("title"), "context", post.get("context"),
                "addTime", post.get("addTime"), "sendUser", Store.record("trueName", ArticleEndpoints.name(user), "userImg", "", "label", ""),
                "canDelete", canDelete(store, post, uid) ? 1 : 0, "zanNum", zans(store, "2", post.get("id")),
                "zanStatus", ArticleEndpoints.has(store, "zan", uid, "2", post.get("id")) ? 1 : 0,
                "readNum", 0, "commentNum", 0, "isTop", 0, "accessoryStatus", 0, "purposeStatus", 0,
                "accessorys", post.get("accessorys") == null ? new ArrayList<>() : post.get("accessorys"),
                "mdList", new ArrayList<>(), "shareMsg", "", "random", 0, "gzStatus", 0);
    }

    /** The writer or the circle's admin may delete a post. */
    static boolean canDelete(Store store, Map<String, Object> post, long uid) {
        if (String.valueOf(uid).equals(String.valueOf(post.get("uid")))) {
            return true;
        }
        Map<String, Object> circle = store.first("circle", "id", post.get("tId"));
        return circle != null && String.valueOf(uid).equals(String.valueOf(circle.get("admin")));
    }

    static int zans(Store store, String type, Object id) {
        int n = 0;
        for (Map<String, Object> zan : store.find("zan", "target", id)) {
            if (type.equals(String.valueOf(zan.get("type")))) {
                n++;
            }
        }
        return n;
    }

    /**
     * The server's catalogs the publish screens pick from: check-in habits, questionnaires, teaching
     * videos and goods (light services). A part that keeps its own catalog registers these paths
     * after this class, and its answer is used instead.
     */
    static void registerCatalogs(final StubServer server) {
        server.on("/json/defautHabitList.htm", catalog(new String[][]{{"dhId", "name"}, {"h1", "每天喝8杯水"},
                {"h2", "晚上11点前睡觉"}, {"h3", "每天步行一万步"}}));
        server.on("/json/examObjList.htm", catalog(new String[][]{{"eid", "name"}, {"e1", "饮食习惯问卷"},
                {"e2", "睡眠质量问卷"}}));
        server.on("/json/lsVideoList.htm", catalog(new String[][]{{"mid", "title"}, {"v1", "减脂餐怎么吃"},
                {"v2", "十分钟拉伸"}, {"v3", "认识血糖"}}));
        server.on("/json/lightServiceList.htm", catalog(new String[][]{{"lsid", "goodsName", "price"},
                {"g1", "膳食纤维粉", "59.00"}, {"g2", "蛋白粉", "128.00"}}));
    }

    /** One page holding the rows of the table (its first row names the fields). */
    private static StubServer.Endpoint catalog(final String[][] table) {
        return new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> objs = new ArrayList<>();
                for (int r = 1; r < table.length; r++) {
                    Map<String, Object> row = Store.record("img", "", "zy", "", "readNum", 0, "joinNum", 0, "rate", 0,
                            "url", "", "select", 0, "isSelect", 0);
                    for (int c = 0; c < table[0].length; c++) {
                        row.put(table[0][c], "price".equals(table[0][c]) ? (Object) Double.valueOf(table[r][c]) : table[r][c]);
                    }
                    objs.add(row);
                }
                return StubServer.ok("获取成功", Store.record("currentPage", 1, "pageSize", PAGE_SIZE, "totalPage", 1,
                        "rows", objs.size(), "allRow", objs.size(), "objs", request.getLong("currentPage") > 1 ? new ArrayList<>() : objs));
            }
        };
    }

    // ---- helpers ----

    static Map<String, Object> listRow(Store store, Map<String, Object> circle, long uid) {
        return Store.record("sid", String.valueOf(circle.get("id")), "name", circle.get("name"), "images", circle.get("images"),
                "isMember", member(store, circle.get("id"), uid) != null ? 1 : 0,
                "isInvitation", Boolean.TRUE.equals(circle.get("needCode")) ? 1 : 0,
                "userNum", members(store, circle.get("id")).size(), "creatorImg", "", "infoImage", "");
    }

    /** The active membership of uid in circle sid, or null. */
    public static Map<String, Object> member(Store store, Object sid, long uid) {
        for (Map<String, Object> in : members(store, sid)) {
            if (String.valueOf(uid).equals(String.valueOf(in.get("uid")))) {
                return in;
            }
        }
        return null;
    }

    static List<Map<String, Object>> members(Store store, Object sid) {
        List<Map<String, Object>> in = new ArrayList<>();
        for (Map<String, Object> m : store.find("circleMember", "sid", sid)) {
            if ("1".equals(m.get("status"))) {
                in.add(m);
            }
        }
        return in;
    }

    static void join(Store store, Object sid, long uid) {
        store.add("circleMember", Store.record("sid", sid, "uid", uid, "status", "1", "bz", "", "addTime", ArticleEndpoints.now()));
    }

    /** Whether uid paid for circle sid (only a test marks an order paid). */
    static boolean paid(Store store, Object sid, long uid) {
        for (Map<String, Object> order : store.find("circleOrder", "sid", sid)) {
            if (String.valueOf(uid).equals(String.valueOf(order.get("uid"))) && Boolean.TRUE.equals(order.get("paid"))) {
                return true;
            }
        }
        return false;
    }

    static Map<String, Object> activityMember(Store store, Object aid, long uid) {
        for (Map<String, Object> m : activityMembers(store, aid)) {
            if (String.valueOf(uid).equals(String.valueOf(m.get("uid")))) {
                return m;
            }
        }
        return null;
    }

    static List<Map<String, Object>> activityMembers(Store store, Object aid) {
        List<Map<String, Object>> in = new ArrayList<>();
        for (Map<String, Object> m : store.find("activityMember", "aid", aid)) {
            if ("1".equals(m.get("status"))) {
                in.add(m);
            }
        }
        return in;
    }

    static Map<String, Object> activityRow(Store store, Map<String, Object> activity, long uid) {
        int joined = activityMembers(store, activity.get("id")).size();
        return Store.record("aid", String.valueOf(activity.get("id")), "name", activity.get("name"), "info", activity.get("info"),
                "startTime", shown(activity.get("startTime")), "endTime", shown(activity.get("endTime")), "status", status(activity),
                "dayNum", dayNum(activity), "num", String.valueOf(joined), "jionNum", String.valueOf(joined),
                "isJoin", activityMember(store, activity.get("id"), uid) != null ? "1" : "0",
                "memberInfo", "", "endInfo", activity.get("endInfo"));
    }

    /** "0" before its first day, "1" while it runs, "2" after its last day or once ended. */
    static String status(Map<String, Object> activity) {
        Date today = day(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        if (Boolean.TRUE.equals(activity.get("ended")) || today.after(day(String.valueOf(activity.get("endTime"))))) {
            return "2";
        }
        return today.before(day(String.valueOf(activity.get("startTime")))) ? "0" : "1";
    }

    /** Days until it begins (not begun) or days left (running). */
    static String dayNum(Map<String, Object> activity) {
        Date today = day(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        String s = status(activity);
        Date to = day(String.valueOf(activity.get("0".equals(s) ? "startTime" : "endTime")));
        return "2".equals(s) ? "0" : String.valueOf((to.getTime() - today.getTime()) / (24L * 3600 * 1000));
    }

    /** A day as the activity lists show it: "2020-03-05" is "2020年03月05日". */
    static String shown(Object day) {
        Date d = day(String.valueOf(day));
        return d == null ? String.valueOf(day) : new SimpleDateFormat("yyyy年MM月dd日").format(d);
    }

    static Date day(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    static String first(String a, String b) {
        return a.isEmpty() ? b : a;
    }

    /** The lives ("courseLive" with tid) of a team, as its page lists them (TeamLiveBean). */
    private static List<Object> teamLives(Store store, Object tid) {
        List<Object> lives = new ArrayList<>();
        for (Map<String, Object> live : store.find("courseLive", "tid", tid)) {
            Object admin = live.get("admin");
            Map<?, ?> teacher = admin instanceof Map ? (Map<?, ?>) admin : Collections.emptyMap();
            lives.add(Store.record("cid", String.valueOf(live.get("id")), "title", live.get("title"), "img", "",
                    "anthor", teacher.get("userBz"), "author_title", teacher.get("userInfo"),
                    "joinNum", HomeEndpoints.number(live.get("memberNumber"))));
        }
        return lives;
    }

    /**
     * A circle's recruitment (GroupActivity, GroupSignActivity4): kind "recruit" (sid: the circle, name, message,
     * ifpay 0 free / 1 paid, price); its id is the rid, and the oid of its questions (ExamEndpoints' bank, answered
     * with answeredV4). Joining a free one makes the user a member; a paid one keeps an unpaid order, kind
     * "recruitOrder" (rid, uid, price, order_no, paid). Also the circle's page of the 2018 versions
     * (socialCircleHomePageV5) and a circle's page as a light service (lightServiceDetail, lsid = sid).
     */
    static void registerRecruits(final StubServer server) {
        final Store store = server.store;

        server.on("/json/getRecruitInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> recruit = store.first("recruit", "id", request.get("rid"));
                Map<String, Object> circle = recruit == null ? null : store.first("circle", "id", recruit.get("sid"));
                if (circle == null) {
                    return StubServer.fail("招募不存在");
                }
                Map<String, Object> admin = store.first("user", "id", circle.get("admin"));
                List<Object> group = new ArrayList<>();
                for (Map<String, Object> in : members(store, circle.get("id"))) {
                    group.add(Store.record("images", "", "uname", ArticleEndpoints.name(store.first("user", "id", in.get("uid"))), "u_intro", ""));
                }
                // what the circle shows of itself: its newest post (or its own words) and its leader
                Map<String, Object> xc = Store.record("cid", "", "authorid", text(circle.get("admin")), "img", text(circle.get("images")),
                        "title", circle.get("advertisement"), "readnum", 0, "zanNum", 0, "commentNum", 0);
                List<Map<String, Object>> posts = store.find("posting", "tId", String.valueOf(circle.get("id")));
                if (!posts.isEmpty()) {
                    Map<String, Object> post = posts.get(posts.size() - 1);
                    xc = Store.record("cid", String.valueOf(post.get("id")), "authorid", text(post.get("uid")), "img", "",
                            "title", first(text(post.get("title")), text(post.get("context"))), "readnum", 0,
                            "zanNum", zans(store, "2", post.get("id")), "commentNum", 0);
                }
                String leader = admin != null ? ArticleEndpoints.name(admin) : text(circle.get("name"));
                return StubServer.ok("获取成功", Store.record("type", member(store, circle.get("id"), request.getLong("uid")) != null ? 2 : 0,
                        "shareUrl", "/share/recruit.htm?rid=" + recruit.get("id"),
                        "zhaomu", Collections.singletonList(Store.record("name", recruit.get("name"), "message", recruit.get("message"),
                                "ifpay", HomeEndpoints.number(recruit.get("ifpay")),
                                "admin", Collections.singletonList(Store.record("images", "", "uname", leader, "u_intro", text(circle.get("intro")))),
                                "group", group)),
                        "orange", Collections.singletonList(Store.record("xc", Collections.singletonList(xc),
                                "best", Collections.singletonList(Store.record("bestimg", "", "bestname", leader,
                                        "per_daka", 0, "per_mission", 0, "per_today", 0))))));
            }
        });

        // the recruitment's questions, before one joins (GroupInfo: numbered answers)
        server.on("/json/getExamobjInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> recruit = store.first("recruit", "id", request.get("rid"));
                if (recruit == null) {
                    return StubServer.fail("招募不存在");
                }
                if (member(store, recruit.get("sid"), request.getLong("uid")) != null) {
                    return StubServer.fail("你已加入该圈子");
                }
                List<Object> questions = new ArrayList<>();
                int aid = 0;
                for (Map<String, Object> q : ExamEndpoints.questions(true)) {
                    List<Object> answers = new ArrayList<>();
                    for (Object a : (List<?>) q.get("answers")) {
                        answers.add(Store.record("name", ((Map<?, ?>) a).get("name"), "aid", ++aid, "anum", ((Map<?, ?>) a).get("anum")));
                    }
                    questions.add(Store.record("title", q.get("title"), "qid", Integer.parseInt(String.valueOf(q.get("qid"))), "answers", answers));
                }
                return StubServer.ok("获取成功", Store.record("examid", 1, "examname", "入圈问卷", "price", text(recruit.get("price")),
                        "oid", String.valueOf(recruit.get("id")), "question", questions));
            }
        });

        // the sign-up's questions (GroupSignActivity4): of a recruitment (rid) or of a questionnaire (oid)
        StubServer.Endpoint signQuestions = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> recruit = store.first("recruit", "id", request.get("rid"));
                if (recruit == null && request.get("oid").isEmpty()) {
                    return StubServer.fail("招募不存在");
                }
                String oid = recruit != null ? String.valueOf(recruit.get("id")) : request.get("oid");
                double price = recruit == null || recruit.get("price") == null ? 0 : Double.parseDouble(String.valueOf(recruit.get("price")));
                List<Map<String, Object>> questions = ExamEndpoints.questions(recruit != null); // a recruitment asks choices only
                return StubServer.ok("获取成功", Store.record("price", price, "oid", oid, "examid", oid,
                        "examname", recruit != null ? "入圈问卷" : "健康问卷", "expression", "", "tMum", questions.size(),
                        "studyExamId", "", "studyExamName", "", "studyEnergyValue", "0", "studyQuestionNum", 0,
                        "examUrl", "", "examStatus", "0", "question", questions));
            }
        };
        server.on("/json/getExamobjInfoV2.htm", signQuestions);
        server.on("/json/getHqExamobjInfoV2.htm", signQuestions);

        // joining after the questions: a free recruitment makes the user a member at once
        server.on("/json/nopay_Recruit.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> recruit = store.first("recruit", "id", request.get("aid"));
                long uid = request.getLong("uid");
                if (recruit == null) {
                    return StubServer.reply("0", "招募不存在", "");
                }
                if (HomeEndpoints.number(recruit.get("ifpay")) == 1) {
                    return StubServer.reply("0", "该圈子需要支付后加入", "");
                }
                if (member(store, recruit.get("sid"), uid) == null) {
                    join(store, recruit.get("sid"), uid);
                }
                return StubServer.reply("1", "报名成功", "");
            }
        });

        // a paid recruitment: an order the WeChat stand-in never pays
        server.on("/json/pay_recruit.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> recruit = store.first("recruit", "id", request.get("aid"));
                if (recruit == null || store.first("user", "id", request.getLong("uid")) == null) {
                    return StubServer.fail(recruit == null ? "招募不存在" : "请先登录");
                }
                Map<String, Object> order = store.add("recruitOrder", Store.record("rid", recruit.get("id"), "uid", request.getLong("uid"),
                        "price", text(recruit.get("price")), "paid", false));
                String no = String.format("RC%08d", (Long) order.get("id"));
                store.update("recruitOrder", order.get("id"), Store.record("order_no", no));
                return StubServer.ok("下单成功", Store.record("prepay_id", "wx" + no, "order_no", no, "nStr", no,
                        "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sgStr", ""));
            }
        });

        // a circle's page (XiaozuDetailsActivity_2018_07 / _07_25): the user's type 2 owner, 1 member, 0 not in; its notices
        server.on("/json/socialCircleHomePageV5.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> circle = store.first("circle", "id", request.get("sid"));
                if (circle == null) {
                    return StubServer.fail("圈子不存在");
                }
                long uid = request.getLong("uid");
                Map<String, Object> admin = store.first("user", "id", circle.get("admin"));
                List<Object> notices = new ArrayList<>();
                for (Map<String, Object> post : store.find("posting", "tId", String.valueOf(circle.get("id")))) {
                    if ("3".equals(post.get("type"))) {
                        notices.add(Store.record("pId", String.valueOf(post.get("id")), "title", post.get("title"),
                                "context", post.get("context"), "addTime", post.get("addTime"), "readNum", 0, "img", "", "typeV2", 0));
                    }
                }
                Collections.reverse(notices);
                int type = String.valueOf(uid).equals(String.valueOf(circle.get("admin"))) ? 2
                        : member(store, circle.get("id"), uid) != null ? 1 : 0;
                return StubServer.ok("获取成功", Store.record("sid", String.valueOf(circle.get("id")), "name", circle.get("name"),
                        "images", text(circle.get("images")), "intro", circle.get("intro"), "joinNum", members(store, circle.get("id")).size(),
                        "type", type, "adminName", ArticleEndpoints.name(admin), "adminImg", "", "postings", notices, "rankList", ""));
            }
        });

        // a circle as a light service (XiaozuDetailsActivity_2018_10_18): its activities, admin, price and the user's state
        server.on("/json/lightServiceDetail.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> circle = store.first("circle", "id", request.get("lsid"));
                if (circle == null) {
                    return StubServer.fail("服务不存在");
                }
                long uid = request.getLong("uid");
                Map<String, Object> admin = store.first("user", "id", circle.get("admin"));
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> activity : store.find("circleActivity", "sid", circle.get("id"))) {
                    list.add(Store.record("type", 1, "title", activity.get("name"), "zy", activity.get("info"),
                            "joinStatus", activityMember(store, activity.get("id"), uid) != null ? "1" : "0",
                            "keeperName", "", "keeperImg", "", "joinNum", activityMembers(store, activity.get("id")).size(),
                            "sendType", 0, "addTime", text(activity.get("startTime")), "pdfUrl", "",
                            "pid", String.valueOf(activity.get("id")), "eid", "", "imgs", new ArrayList<>()));
                }
                boolean owner = String.valueOf(uid).equals(String.valueOf(circle.get("admin")));
                boolean free = !Boolean.TRUE.equals(circle.get("paid"));
                String sid = String.valueOf(circle.get("id"));
                return StubServer.ok("获取成功", Store.record("shareId", sid, "name", circle.get("name"),
                        "advertisement", circle.get("advertisement"), "adminName", ArticleEndpoints.name(admin), "adminTitle", "圈主",
                        "lsid", sid, "scid", sid, "url", "/share/circle.htm?sid=" + sid, "path", "", "shareImg", "",
                        "zy", circle.get("intro"), "videoCourseTopicImg", "", "videoCourseTopicName", "",
                        "adminType", owner ? 1 : 0, "free", free ? 1 : 0,
                        "join", member(store, circle.get("id"), uid) != null || owner ? 1 : 0, "lsTypeV2", 0,
                        "price", text(circle.get("price")), "goodsName", "", "goodsImg", "", "list", list,
                        "adminList", Collections.singletonList(Store.record("adminName", ArticleEndpoints.name(admin),
                                "adminTitle", "圈主", "adminImg", "", "type", 1, "adminRemark", "")),
                        "collectionStatus", 0));
            }
        });
    }
}
