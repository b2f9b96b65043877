/*
 * Part of the app's server stand-in (see StubServer): the main page's area. The hosted page's four
 * parts (energy tree, letters and team, latest readings, check-in habits), collecting a drop of
 * energy, the find page's selection labels, today's reports and their listen count, the letters'
 * list (by page, newest first, read or not) and the newest app version.
 * Kinds: "energyDrop" (uid, energy, msg, collected) waiting on a user's tree; "schedule" (a letter:
 * uid, mark, info, content, type, readStatus, isFinish, addTime); "habit" (uid, name, img, type,
 * energyValue, clickStatus, joinNum, deleted); "healthData" (uid and any of HostedDataBean's
 * readings, latest wins); "todayReport" (title, autor, zy, audio, second, listenNum...);
 * "appVersion" (ANDROID_VERSION, ANDROID_VERSION_CODE). The energy one can spend is TreeEndpoints';
 * all ever collected ("allEnergy", which sets the tree's level), the goal ("purpose") and the labels
 * are fields of the "user" record.
 * Left unserved, as nothing creates their callers: dkHome.htm (HomeDataPresenterImpl, HomeLiveFragment's),
 * HomeV7.htm and redPoint.htm (LivePrestenterImpl, LiveFragment's), HomeV6.htm (SchemePrestenterImpl),
 * homeUser.htm (MakePresenterImpl), homeUserV3.htm (HostedFragment2), upTask.htm (PlanPresenterImpl's
 * priExecPlan, which nothing calls) and UrlUserInfo's meteDateList, setupMeteDate, findMeteByUser (nothing
 * reads those constants); dkHomeV2.htm and gztHomeV2.htm (HomeTeamPresenterImpl, HomeTeamFragment2's, which
 * only HomeTeamListActivity hosts, and nothing opens it).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HomeEndpoints {

    /** The find page's labels (meteDateListV3, type sxbq): mid -> name. */
    static final String[] FIND_LABELS = {"膳食营养", "运动装备", "健康监测", "母婴健康", "中医养生", "健康读物"};

    /** Energy a tree needs per level. */
    static final int LEVEL_ENERGY = 100;

    private static final String[] READINGS = {"highPressure", "lowVoltage", "Tizhong", "Shengao", "pulse",
            "randomMealBloodSugar", "beforeMealBloodSugar", "afterMealBloodSugar", "buNum", "sleep", "calories", "result"};

    private HomeEndpoints() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        server.on("/json/energyTreeInfoV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = store.first("user", "id", request.getLong("uid"));
                if (user == null) {
                    return StubServer.fail("用户不存在");
                }
                int all = number(user.get("allEnergy"));
                int level = all / LEVEL_ENERGY + 1;
                List<Object> drops = new ArrayList<>();
                for (Map<String, Object> drop : store.find("energyDrop", "uid", request.getLong("uid"))) {
                    if (!Boolean.TRUE.equals(drop.get("collected"))) {
                        drops.add(Store.record("elid", String.valueOf(drop.get("id")), "energy", drop.get("energy"),
                                "msg", drop.get("msg"), "oid", "", "eClass", 0, "type", "1"));
                    }
                }
                return StubServer.ok("获取成功", Store.record("level", level, "etid", level,
                        "currentEnergy", TreeEndpoints.energy(store, request.getLong("uid")), "allEnergy", all,
                        "maxEnergy", level * LEVEL_ENERGY, "position", 0.5, "title", "我的能量树",
                        "msg", "我在悦行种下了一颗能量树，邀你一起加入！", "levelImg", "", "backImage", "", "iconImg", "",
                        "shareIcon", "", "shareUrl", "/share/tree.htm?uid=" + request.getLong("uid"), "ruleUrl", "", "starStatus", 0,
                        "keyWords", Arrays.asList("坚持打卡", "能量满满"), "energy0", drops));
            }
        });

        // collects a drop: the user's energy grows by it, a log line is kept, upStatus 1 when a level is reached
        server.on("/json/collectEnergy.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                Map<String, Object> user = store.first("user", "id", uid);
                Map<String, Object> drop = store.first("energyDrop", "id", request.get("elid"));
                if (user == null || drop == null || Boolean.TRUE.equals(drop.get("collected"))
                        || number(drop.get("uid")) != uid) {
                    return StubServer.fail("能量已收取");
                }
                int energy = number(drop.get("energy"));
                int before = number(user.get("allEnergy"));
                int all = before + energy;
                long current = TreeEndpoints.energy(store, uid) + energy;
                store.update("energyDrop", drop.get("id"), Store.record("collected", true));
                store.update("user", uid, Store.record("allEnergy", all));
                TreeEndpoints.setEnergy(store, uid, current);
                store.add("energyLog", Store.record("uid", uid, "energy", energy, "msg", drop.get("msg"), "addTime", now()));
                boolean up = all / LEVEL_ENERGY > before / LEVEL_ENERGY;
                return StubServer.ok("收取成功", Store.record("allEnergy", all, "currentEnergy", current,
                        "upStatus", up ? 1 : 0, "iconImg", ""));
            }
        });

        server.on("/json/homeUserV4.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                Map<String, Object> user = store.first("user", "id", uid);
                if (user == null) {
                    return StubServer.fail("用户不存在");
                }
                List<Map<String, Object>> letters = letters(store, uid, -1);
                Collections.reverse(letters);
                int unread = 0;
                for (Map<String, Object> letter : letters) {
                    if (number(letter.get("readStatus")) == 0) {
                        unread++;
                    }
                }
                String labels = String.valueOf(user.get("labels"));
                Object purpose = user.get("purpose");
                List<Object> teams = new ArrayList<>(); // the teams the user signed and settled (SignEndpoints); letters go to the first expert
                for (Map<String, Object> team : store.list("team")) {
                    if (SignEndpoints.signState(store, uid, team.get("id")) == 2) {
                        List<Map<String, Object>> experts = store.find("teamManager", "tid", team.get("id"));
                        Map<String, Object> first = experts.isEmpty() ? Store.record() : experts.get(0);
                        String mid = GroupEndpoints.text(first.containsKey("uid") ? first.get("uid") : first.get("id"));
                        List<Object> pictures = new ArrayList<>();
                        for (Map<String, Object> expert : experts) {
                            pictures.add(GroupEndpoints.text(expert.get("userImg")));
                        }
                        teams.add(Store.record("tid", String.valueOf(team.get("id")), "mid", mid, "bestId", mid, "teamName", team.get("title"),
                                "trueName", GroupEndpoints.text(first.get("trueName")), "userImg", GroupEndpoints.text(first.get("userImg")),
                                "mavinImgs", pictures));
                    }
                }
                return withVersion(store, "获取成功", Collections.singletonList(Store.record("mid", "", "tid", "", "teamName", "", "type", "",
                        "purpose", purpose == null || "".equals(purpose) ? "写一句话，给自己定个小目标" : purpose,
                        "signStatus", teams.isEmpty() ? 0 : 1, "scheduleNum", unread, "schedules", letters, "teamList", teams,
                        "mavinImgs", new ArrayList<>(), "familyCount", FamilyEndpoints.active(store, uid, null).size(),
                        "showMeteDataAlert", labels.isEmpty() || "null".equals(labels) ? 1 : 0,
                        "sysMsg", "开通健康管理服务，专家团队为你服务", "unReadNum", unread, "alertStatus", 0)));
            }
        });

        server.on("/json/getUserInfoV4.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                Map<String, Object> user = store.first("user", "id", uid);
                if (user == null) {
                    return StubServer.fail("用户不存在");
                }
                Map<String, Object> latest = new LinkedHashMap<>();
                for (String field : READINGS) {
                    Object value = user.get(field);
                    latest.put(field, value == null ? "" : value);
                }
                for (Map<String, Object> data : store.find("healthData", "uid", uid)) {
                    for (String field : READINGS) {
                        Object value = data.get(field);
                        if (value != null && !"".equals(value)) {
                            latest.put(field, value);
                        }
                    }
                }
                return StubServer.ok("获取成功", latest);
            }
        });

        server.on("/json/habitList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> habits = new ArrayList<>();
                for (Map<String, Object> habit : store.find("habit", "uid", request.getLong("uid"))) {
                    if (!Boolean.TRUE.equals(habit.get("deleted"))) {
                        habit.put("hId", String.valueOf(habit.get("id")));
                        habit.put("dhId", String.valueOf(habit.get("id")));
                        if (!habit.containsKey("userImgs")) {
                            habit.put("userImgs", new ArrayList<>());
                        }
                        habits.add(habit);
                    }
                }
                return StubServer.okList("获取成功", habits);
            }
        });

        server.on("/json/delHabit.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (!store.update("habit", request.get("hid"), Store.record("deleted", true))) {
                    return StubServer.fail("打卡项不存在");
                }
                return StubServer.ok("删除成功");
            }
        });

        server.on("/json/meteDateListV3.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (!"sxbq".equals(request.get("type"))) {
                    return StubServer.fail("类型有误");
                }
                List<Object> labels = new ArrayList<>();
                for (int i = 0; i < FIND_LABELS.length; i++) {
                    labels.add(Store.record("mid", i + 1, "mName", FIND_LABELS[i], "img", ""));
                }
                return StubServer.okList("获取成功", labels);
            }
        });

        server.on("/json/todayReportList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> reports = store.list("todayReport");
                for (Map<String, Object> report : reports) {
                    report.put("tid", String.valueOf(report.get("id")));
                }
                return StubServer.ok("获取成功", PersonEndpoints.page(reports, request.getLong("currentPage"), "id"));
            }
        });

        // one more listener of a report
        server.on("/json/playTodayReport.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> report = store.first("todayReport", "id", request.get("tid"));
                if (report == null) {
                    return StubServer.fail("播报不存在");
                }
                int listens = number(report.get("listenNum")) + 1;
                store.update("todayReport", report.get("id"), Store.record("listenNum", listens));
                return StubServer.ok("获取成功", Store.record("listenNum", listens));
            }
        });

        // the letters, newest first, page by page; readStatus (or finish: 0 not yet opened, 1 opened)
        // filters when given
        StubServer.Endpoint letterList = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String status = request.get("readStatus").isEmpty() ? request.get("finish") : request.get("readStatus");
                int readStatus = status.isEmpty() ? -1 : number(status);
                Map<String, Object> page = PersonEndpoints.page(letters(store, request.getLong("uid"), readStatus),
                        request.getLong("currentPage"), "sid");
                page.put("scheduleList", page.remove("objs"));
                return StubServer.ok("获取成功", page);
            }
        };
        server.on("/json/getScheduleListV2.htm", letterList);
        server.on("/json/getScheduleList.htm", letterList);

        server.on("/json/appVersion.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return withVersion(store, "获取成功", Collections.emptyList());
            }
        });
    }

    /**
     * A reply that also tells the newest app version, as the app's server does on its replies
     * (the app offers the update when it is newer than the app).
     */
    static String withVersion(Store store, String msg, Object body) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "1");
        reply.put("msg", msg);
        List<Map<String, Object>> versions = store.list("appVersion");
        if (!versions.isEmpty()) {
            Map<String, Object> newest = versions.get(versions.size() - 1);
            reply.put("ANDROID_VERSION", newest.get("ANDROID_VERSION"));
            reply.put("ANDROID_VERSION_CODE", String.valueOf(newest.get("ANDROID_VERSION_CODE")));
        }
        reply.put("body", body);
        return Json.write(reply);
    }

    /** The user's letters, oldest first (page() turns them round); readStatus -1 gives all. */
    static List<Map<String, Object>> letters(Store store, long uid, int readStatus) {
        List<Map<String, Object>> letters = new ArrayList<>();
        for (Map<String, Object> letter : store.find("schedule", "uid", uid)) {
            if (readStatus < 0 || number(letter.get("readStatus")) == readStatus) {
                letter.put("sid", letter.get("id"));
                letters.add(letter);
            }
        }
        return letters;
    }

    static int number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
