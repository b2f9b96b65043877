/*
 * Part of the app's server stand-in (see StubServer): habits and their daily check-in. The habits
 * one can take up (GroupEndpoints' catalog, marked taken up or not), taking one up, a habit's header
 * (checked in today or not, the days checked in), checking in (once a day) and the list of a
 * habit's check-ins, newest first, ten a page.
 * Kind "habitRecord" (uid, hid, day "yyyy-MM-dd", time, content); the habit checked in is HomeEndpoints'
 * "habit" record (added by taking a habit up: uid, dhId, name), whose clickStatus a check-in sets to 1.
 * A check-in shared to a group becomes a post of it (GroupEndpoints' "posting", type "2"); one published
 * with its poster and caption becomes a post of the peers' feed ("peerPost").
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

    /** The habits one can take up: dhId, name (as GroupEndpoints' catalog names them). */
    static final String[][] HABITS = {{"h1", "每天喝8杯水"}, {"h2", "晚上11点前睡觉"}, {"h3", "每天步行一万步"}};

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
                    objs.add(Store.record("dhId", habit[0], "name", habit[1], "img", "", "zy", "", "type", 0, "color", "FF8800",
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
                String name = null;
                for (String[] habit : HABITS) {
                    if (habit[0].equals(dhId)) {
                        name = habit[1];
                    }
                }
                if (uid == 0 || name == null) {
                    return StubServer.fail("参数错误");
                }
                for (Map<String, Object> mine : store.find("habit", "uid", uid)) {
                    if (dhId.equals(mine.get("dhId")) && !Boolean.TRUE.equals(mine.get("deleted"))) {
                        return StubServer.fail("已添加该习惯");
                    }
                }
                store.add("habit", Store.record("uid", uid, "dhId", dhId, "name", name, "img", "", "type", 0,
                        "energyValue", 0, "clickStatus", 0, "joinNum", 0));
                return StubServer.ok("添加成功", Store.record("warnMsg", name, "warnTime", new ArrayList<>()));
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
                for (Map<String, Object> record : records(store, uid, hid)) {
                    if (today().equals(record.get("day"))) {
                        return StubServer.fail("今天已打卡");
                    }
                }
                store.add("habitRecord", Store.record("uid", uid, "hid", hid, "day", today(),
                        "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "content", ""));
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
                    objs.add(Store.record("day", String.format("%02d", day), "clickStatus", days.contains(date) ? 1 : 0, "addTime", date));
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
                Map<String, Object> user = store.first("user", "id", uid);
                int page = Math.max(1, (int) request.getLong("currentPage"));
                int totalPage = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
                List<Object> objs = new ArrayList<>();
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
                    Map<String, Object> record = all.get(i);
                    objs.add(Store.record("hrid", String.valueOf(record.get("id")), "content", record.get("content"),
                            "time", record.get("time"), "addTime", record.get("time"), "senderUid", String.valueOf(uid),
                            "trueName", user == null ? "" : user.get("trueName"), "userImg", "",
                            "zanStatus", 0, "zanNum", 0, "commentNum", 0, "imgs", new ArrayList<>()));
                }
                return StubServer.ok("获取成功", Store.record("currentPage", page, "pageSize", PAGE_SIZE,
                        "allRow", all.size(), "totalPage", totalPage, "objs", objs));
            }
        });
    }
}
