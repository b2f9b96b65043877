/*
 * Part of the app's server stand-in (see StubServer): habits and their daily check-in. The habits
 * one can take up (GroupEndpoints' catalog, marked taken up or not), taking one up, a habit's header
 * (checked in today or not, the days checked in), checking in (once a day; a note, type 1, puts its
 * caption and pictures on the day's check-in), the list of a habit's check-ins, newest first, ten a page, and
 * one check-in's page (habitRecordInfo).
 * Kind "habitRecord" (uid, hid, day "yyyy-MM-dd", time, content, aids: uploads); the habit checked in is HomeEndpoints'
 * "habit" record (added by taking a habit up: uid, dhId, name, type: the catalogue's, 1 for a diet habit),
 * whose clickStatus a check-in sets to 1.
 * A check-in shared to a group becomes a post of it (GroupEndpoints' "posting", type "2"); one published
 * with its poster and caption becomes a post of the peers' feed ("peerPost").
 * A group's post (GroupEndpoints' "announcement", or its "circleActivity", a sign-up) as its page shows it
 * (postingInfoV3, pid: its id); a check-in post (typeV2 2) names a habit of the catalogue (ids: its dhId), and
 * checking in there (addHabitRecordV2) keeps a "habitRecord" whose hid is that dhId, with the post's pid; the
 * year's days (habitRecordList), newest first, tell the days checked in.
 * Not served: commendHabit.htm, called only by fragment_new/PunchFragment, which no screen hosts;
 * hotTopicCommentSaveHabitClockType6.htm, which PunchHabitActivity posts only for a check-in of lockType 6 (a
 * company's course check-in, several a day), a kind no habit here has and no screen of the app makes.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PunchEndpoints {

    static final int PAGE_SIZE = 10;

    /** The habits one can take up: dhId, name (as GroupEndpoints' catalog names them), type (1 a diet habit, 0 any other). */
    static final String[][] HABITS = {{"h1", "每天喝8杯水", "0"}, {"h2", "晚上11点前睡觉", "0"}, {"h3", "每天步行一万步", "0"},
            {"f1", "少油少盐", "1"}, {"f2", "每餐七分饱", "1"}};

    private PunchEndpoints() {
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The check-ins of one user for one habit. */
    static List<Map<String, Object>> records(Store store, long uid, String hid) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> record : store.find("habitRecord", "hid", hid)) {
            if (String.valueOf(uid).equals(String.valueOf(record.get("uid")))) {
                mine.add(record);
            }
        }
        return mine;
    }

    /** The addresses this server serves the uploads of aids ("3,7") from. */
    static List<String> pictures(StubServer server, Object aids) {
        List<String> urls = new ArrayList<>();
        for (String aid : String.valueOf(aids).split(",")) {
            Map<String, Object> upload = server.store.first("upload", "id", aid);
            if (upload != null) {
                urls.add(server.address() + "/" + upload.get("key"));
            }
        }
        return urls;
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        server.on("/json/defautHabitList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> objs = new ArrayList<>();
                for (String[] habit : HABITS) {
                    boolean taken = false;
                    for (Map<String, Object> mine : store.find("habit", "uid", request.getLong("uid"))) {
                        taken |= habit[0].equals(mine.get("dhId")) && !Boolean.TRUE.equals(mine.get("deleted"));
                    }
                    objs.add(Store.record("dhId", habit[0], "name", habit[1], "img", "", "zy", "", "type", Integer.parseInt(habit[2]), "color", "FF8800",
                            "joinNum", store.find("habit", "dhId", habit[0]).size(), "joinStatus", taken ? 1 : 0));
                }
                return StubServer.ok("获取成功", Store.record("currentPage", 1, "pageSize", PAGE_SIZE, "allRow", objs.size(),
                        "totalPage", 1, "objs", objs));
            }
        });

        server.on("/json/addHabit.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("keeper");
                String dhId = request.get("hdId");
                String[] taken = null;
                for (String[] habit : HABITS) {
                    if (habit[0].equals(dhId)) {
                        taken = habit;
                    }
                }
                if (uid == 0 || taken == null) {
                    return StubServer.fail("参数错误");
                }
                for (Map<String, Object> mine : store.find("habit", "uid", uid)) {
                    if (dhId.equals(mine.get("dhId")) && !Boolean.TRUE.equals(mine.get("deleted"))) {
                        return StubServer.fail("已添加该习惯");
                    }
                }
                store.add("habit", Store.record("uid", uid, "dhId", dhId, "name", taken[1], "img", "", "type", Integer.parseInt(taken[2]),
                        "energyValue", 0, "clickStatus", 0, "joinNum", 0));
                return StubServer.ok("添加成功", Store.record("warnMsg", taken[1], "warnTime", new ArrayList<>()));
            }
        });

        server.on("/json/habitInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String hid = request.get("hId");
                Map<String, Object> habit = store.first("habit", "id", hid);
                Set<Object> days = new LinkedHashSet<>();
                boolean today = false;
                for (Map<String, Object> record : records(store, request.getLong("uid"), hid)) {
                    days.add(record.get("day"));
                    today |= today().equals(record.get("day"));
                }
                return StubServer.ok("获取成功", Store.record("title", habit == null ? "" : habit.get("name"),
                        "id", hid, "clickStatus", today ? 1 : 0, "days", days.size(), "clockType", 0,
                        "zy", "", "time", today(), "years", Collections.singletonList(today().substring(0, 7))));
            }
        });

        server.on("/json/addHabitRecordV3.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                String hid = request.get("hid");
                if (uid == 0 || hid.isEmpty()) {
                    return StubServer.fail("参数错误");
                }
                String aids = request.get("aid");
                for (String aid : aids.isEmpty() ? new String[0] : aids.split(",")) {
                    if (store.first("upload", "id", aid) == null) {
                        return StubServer.fail("图片不存在");
                    }
                }
                boolean note = "1".equals(request.get("type")); // a note (content, pictures) on the day's check-in
                for (Map<String, Object> record : records(store, uid, hid)) {
                    if (today().equals(record.get("day"))) {
                        if (!note) {
                            return StubServer.fail("今天已打卡");
                        }
                        store.update("habitRecord", record.get("id"), Store.record("content", request.get("content"), "aids", aids));
                        return StubServer.ok("记录成功");
                    }
                }
                store.add("habitRecord", Store.record("uid", uid, "hid", hid, "day", today(),
                        "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
                        "content", note ? request.get("content") : "", "aids", note ? aids : ""));
                store.update("habit", hid, Store.record("clickStatus", 1));
                return StubServer.ok("打卡成功");
            }
        });

        // a habit's month: each day of it, checked in or not, and the days checked in so far
        server.on("/json/habitRecordListV3.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) throws Exception {
                long uid = request.getLong("uid");
                String hid = request.get("hid");
                String month = request.get("month").isEmpty() ? today().substring(0, 7) : request.get("month");
                Set<Object> days = new LinkedHashSet<>();
                for (Map<String, Object> record : records(store, uid, hid)) {
                    days.add(record.get("day"));
                }
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                calendar.setTime(new SimpleDateFormat("yyyy-MM").parse(month));
                int length = calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
                List<Object> objs = new ArrayList<>();
                for (int day = 1; day <= length; day++) {
                    String date = String.format("%s-%02d", month, day);
                    objs.add(Store.record("day", String.format("%02d", day), "clickStatus", days.contains(date) ? 1 : 0, "addTime", date.substring(5)));
                }
                Map<String, Object> habit = store.first("habit", "id", hid);
                return StubServer.ok("获取成功", Store.record("hName", habit == null ? "" : habit.get("name"), "hid", hid,
                        "type", "0", "uid", String.valueOf(uid), "days", days.size(), "daysNum", length, "objs", objs));
            }
        });

        // sharing one check-in (hdid, a habitRecord) to a group the user is in: a post of the group
        server.on("/json/habitShare.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                Map<String, Object> record = store.first("habitRecord", "id", request.get("hdid"));
                if (record == null || !String.valueOf(uid).equals(String.valueOf(record.get("uid")))) {
                    return StubServer.fail("打卡记录不存在");
                }
                if (GroupEndpoints.member(store, request.get("sid"), uid) == null) {
                    return StubServer.fail("你不是该圈子成员");
                }
                Map<String, Object> habit = store.first("habit", "id", record.get("hid"));
                store.add("posting", Store.record("uid", uid, "tId", request.get("sid"), "type", "2",
                        "title", habit == null ? "打卡" : habit.get("name"), "context", record.get("content"),
                        "habitRecord", record.get("id"), "addTime", record.get("time")));
                return StubServer.ok("分享成功");
            }
        });

        // publishing one check-in (hid, a habitRecord of the user) with its poster (aid, an upload) and caption:
        // a post of the peers' feed (GroupEndpoints' "peerPost")
        server.on("/json/hotTopicCommentSaveHabit.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                Map<String, Object> record = store.first("habitRecord", "id", request.get("hid"));
                if (record == null || !String.valueOf(uid).equals(String.valueOf(record.get("uid")))) {
                    return StubServer.fail("打卡记录不存在");
                }
                if (store.first("upload", "id", request.get("aid")) == null) {
                    return StubServer.fail("请先上传图片");
                }
                Map<String, Object> habit = store.first("habit", "id", record.get("hid"));
                store.add("peerPost", Store.record("uid", uid, "context", request.get("content"),
                        "title", "", "habitName", habit == null ? "" : habit.get("name"), "aid", request.get("aid"),
                        "habitRecord", record.get("id"), "addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
                return StubServer.ok("发布成功");
            }
        });

        server.on("/json/habitRecordListV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                List<Map<String, Object>> all = records(store, uid, request.get("hid"));
                Collections.reverse(all);
                int page = Math.max(1, (int) request.getLong("currentPage"));
                int totalPage = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
                List<Object> objs = new ArrayList<>();
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
                    objs.add(shown(server, all.get(i)));
                }
                return StubServer.ok("获取成功", Store.record("currentPage", page, "pageSize", PAGE_SIZE,
                        "allRow", all.size(), "totalPage", totalPage, "objs", objs));
            }
        });

        // a group's post (pid): a check-in post with whether the user checked in today and who checked in for it
        server.on("/json/postingInfoV3.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String pid = request.get("pid");
                Map<String, Object> post = store.first("announcement", "id", pid);
                if (post == null) {
                    Map<String, Object> activity = store.first("circleActivity", "id", pid);
                    if (activity == null) {
                        return StubServer.fail("活动不存在");
                    }
                    return StubServer.ok("获取成功", Store.record("pid", pid, "typeV2", 1, "title", activity.get("name"),
                            "context", activity.get("info"), "addTime", activity.get("startTime"), "readNum", 0, "sendType", 0));
                }
                long typeV2 = ((Number) post.get("typeV2")).longValue();
                String hid = typeV2 == 2 ? String.valueOf(post.get("ids")) : "";
                Set<Object> joined = new LinkedHashSet<>();
                for (Map<String, Object> record : store.find("habitRecord", "pid", pid)) {
                    joined.add(record.get("uid"));
                }
                List<Object> imgs = new ArrayList<>();
                for (Object uid : joined) {
                    Map<String, Object> user = store.first("user", "id", uid);
                    imgs.add(user == null ? "" : user.get("user_img"));
                }
                boolean today = false;
                for (Map<String, Object> record : records(store, request.getLong("uid"), hid)) {
                    today |= today().equals(record.get("day"));
                }
                List<String> years = new ArrayList<>(); // this year back to the post's
                int first = Integer.parseInt(String.valueOf(post.get("addTime")).substring(0, 4));
                for (int year = Integer.parseInt(today().substring(0, 4)); year >= first; year--) {
                    years.add(String.valueOf(year));
                }
                return StubServer.ok("获取成功", Store.record("pid", pid, "typeV2", typeV2, "title", post.get("title"),
                        "context", post.get("context"), "addTime", post.get("addTime"), "readNum", 0, "sendType", 0,
                        "hid", hid, "eid", typeV2 == 7 ? post.get("ids") : "", "img", "", "years", years,
                        "joinNum", joined.size(), "imgs", imgs, "joinStatus", today ? 1 : 0));
            }
        });

        // checking in, from a group's check-in post (pid), the habit it names (hid, a dhId): once a day
        server.on("/json/addHabitRecordV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                String hid = request.get("hid");
                if (uid == 0 || hid.isEmpty()) {
                    return StubServer.fail("参数错误");
                }
                for (Map<String, Object> record : records(store, uid, hid)) {
                    if (today().equals(record.get("day"))) {
                        return StubServer.fail("今天已打卡");
                    }
                }
                store.add("habitRecord", Store.record("uid", uid, "hid", hid, "pid", request.get("pid"), "day", today(),
                        "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "content", "", "aids", ""));
                return StubServer.ok("打卡成功");
            }
        });

        // the days of a year up to today, newest first, ten a page, each checked in (hid) or not
        server.on("/json/habitRecordList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) throws Exception {
                String year = request.get("year").isEmpty() ? today().substring(0, 4) : request.get("year");
                Set<Object> days = new LinkedHashSet<>();
                for (Map<String, Object> record : records(store, request.getLong("uid"), request.get("hid"))) {
                    if (String.valueOf(record.get("day")).startsWith(year)) {
                        days.add(record.get("day"));
                    }
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                if (!today().startsWith(year)) {
                    calendar.setTime(format.parse(year + "-12-31"));
                }
                int length = calendar.get(java.util.Calendar.DAY_OF_YEAR);
                int page = Math.max(1, (int) request.getLong("currentPage"));
                calendar.add(java.util.Calendar.DATE, -(page - 1) * PAGE_SIZE);
                List<Object> objs = new ArrayList<>();
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(length, page * PAGE_SIZE); i++) {
                    String date = format.format(calendar.getTime());
                    objs.add(Store.record("day", date, "clickStatus", days.contains(date) ? 1 : 0, "addTime", date.substring(5)));
                    calendar.add(java.util.Calendar.DATE, -1);
                }
                String name = "";
                for (String[] habit : HABITS) {
                    name = habit[0].equals(request.get("hid")) ? habit[1] : name;
                }
                return StubServer.ok("获取成功", Store.record("hName", name, "type", "0", "uid", String.valueOf(request.getLong("uid")),
                        "days", days.size(), "daysNum", length, "currentPage", page,
                        "totalPage", (length + PAGE_SIZE - 1) / PAGE_SIZE, "objs", objs));
            }
        });

        // one check-in (hrid) with its note, and the days of its habit checked in
        server.on("/json/habitRecordInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> record = store.first("habitRecord", "id", request.get("hrid"));
                if (record == null) {
                    return StubServer.fail("打卡记录不存在");
                }
                Set<Object> days = new LinkedHashSet<>();
                for (Map<String, Object> r : records(store, ((Number) record.get("uid")).longValue(), String.valueOf(record.get("hid")))) {
                    days.add(r.get("day"));
                }
                Map<String, Object> info = shown(server, record);
                info.putAll(Store.record("sendUid", info.get("senderUid"), "readNum", 0, "days", days.size(),
                        "clickStatus", 1, "shareAble", 1, "showTime", record.get("time")));
                return StubServer.ok("获取成功", info);
            }
        });
    }

    /** A check-in as the lists and its page show it: its note (content, pictures) and who checked in. */
    private static Map<String, Object> shown(StubServer server, Map<String, Object> record) {
        Map<String, Object> user = server.store.first("user", "id", record.get("uid"));
        return Store.record("hrid", String.valueOf(record.get("id")), "content", record.get("content"),
                "time", record.get("time"), "addTime", record.get("time"), "senderUid", String.valueOf(record.get("uid")),
                "trueName", user == null ? "" : user.get("trueName"), "userImg", "",
                "zanStatus", 0, "zanNum", 0, "commentNum", 0, "imgs", pictures(server, record.get("aids")));
    }
}
