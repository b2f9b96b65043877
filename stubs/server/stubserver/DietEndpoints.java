/*
 * Part of the app's server stand-in (see StubServer): the diet records, i.e. the user's habits of
 * the diet kind (HomeEndpoints' "habit" records with type 1), each with the days checked in and
 * whether today is (PunchEndpoints' "habitRecord").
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
    }
}
