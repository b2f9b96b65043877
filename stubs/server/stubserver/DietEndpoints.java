/*
 * Part of the app's server stand-in (see StubServer): the diet records, i.e. the user's habits of
 * the diet kind (HomeEndpoints' "habit" records with type 1), each with the days checked in and
 * whether today is (PunchEndpoints' "habitRecord"). A letter of the management plan (HomeEndpoints'
 * "schedule") opened by sid, which marks it read (scheduleInfo), and marked done (changeScheduleType2Finish).
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DietEndpoints {

    private DietEndpoints() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        server.on("/json/foodHabitList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                List<Object> body = new ArrayList<>();
                for (Map<String, Object> habit : store.find("habit", "uid", uid)) {
                    if (!"1".equals(String.valueOf(habit.get("type"))) || Boolean.TRUE.equals(habit.get("deleted"))) {
                        continue;
                    }
                    String hId = String.valueOf(habit.get("id"));
                    Set<Object> days = new LinkedHashSet<>();
                    boolean today = false;
                    for (Map<String, Object> record : PunchEndpoints.records(store, uid, hId)) {
                        days.add(record.get("day"));
                        today |= PunchEndpoints.today().equals(record.get("day"));
                    }
                    body.add(Store.record("hId", hId, "dhId", habit.get("dhId"), "name", habit.get("name"),
                            "img", "", "type", 1, "days", days.size(), "clickStatus", today ? 1 : 0, "joinNum", 0));
                }
                return StubServer.okList("获取成功", body);
            }
        });

        server.on("/json/scheduleInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> letter = store.first("schedule", "id", request.get("sid"));
                if (letter == null) {
                    return StubServer.fail("信件不存在");
                }
                store.update("schedule", letter.get("id"), Store.record("readStatus", 1));
                Object msg = letter.get("msg") == null ? letter.get("content") : letter.get("msg");
                Object photos = letter.get("accessorys");
                return StubServer.ok("获取成功", Store.record("sid", String.valueOf(letter.get("id")),
                        "type", HomeEndpoints.number(letter.get("type")), "isFinish", HomeEndpoints.number(letter.get("isFinish")),
                        "tid", text(letter.get("tid")), "oid", text(letter.get("oid")), "examObjName", text(letter.get("examObjName")),
                        "relayUid", text(letter.get("relayUid")), "msg", text(msg), "addTime", text(letter.get("addTime")),
                        "senderName", text(letter.get("info")),
                        "keeperName", ArticleEndpoints.name(store.first("user", "id", letter.get("uid"))),
                        "accessorys", photos == null ? new ArrayList<>() : photos));
            }
        });

        server.on("/json/changeScheduleType2Finish.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (!store.update("schedule", request.get("sid"), Store.record("isFinish", 1))) {
                    return StubServer.fail("信件不存在");
                }
                return StubServer.ok("操作成功");
            }
        });
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
