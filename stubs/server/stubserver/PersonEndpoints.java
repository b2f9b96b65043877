/*
 * Part of the app's server stand-in (see StubServer): the person pages' area. A user's data page head
 * (name, portrait, health id), the energy (points) log of a user, page by page (records of kind
 * "energyLog": uid, energy, msg or type, addTime), and the picture library (records of kind "photo": type,
 * url) with the background picture a user chose from it (kept on the user as "backImg").
 */
package stubserver;

import java.util.List;
import java.util.Map;

public final class PersonEndpoints {

    static final int PAGE_SIZE = 10;

    private PersonEndpoints() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        server.on("/json/homeUserV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = store.first("user", "id", request.getLong("uid"));
                if (user == null) {
                    return StubServer.fail("用户不存在");
                }
                return StubServer.ok("获取成功", Store.record("trueName", user.get("trueName"),
                        "userImg", user.get("user_img"), "tjCode", user.get("idCode"), "teamName", "",
                        "serviceTime", "", "data", "", "meteStr", new java.util.ArrayList<>()));
            }
        });

        server.on("/json/energyTreeLogList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> logs = store.find("energyLog", "uid", request.getLong("uid"));
                for (Map<String, Object> log : logs) {
                    if (!log.containsKey("type")) {
                        log.put("type", log.get("msg"));
                    }
                }
                return StubServer.ok("获取成功", page(logs, request.getLong("currentPage"), "tlid"));
            }
        });

        server.on("/json/getPhotoByType.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> photos = store.find("photo", "type", request.get("type"));
                if (photos.isEmpty()) {
                    return StubServer.fail("暂无图片");
                }
                Map<String, Object> page = page(photos, request.getLong("currentPage"), "pid");
                page.put("list", page.remove("objs"));
                return StubServer.ok("获取成功", page);
            }
        });

        server.on("/json/setUpBackImge.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String url = request.get("url");
                if (url.isEmpty()) {
                    return StubServer.fail("请选择图片");
                }
                if (!store.update("user", request.getLong("uid"), Store.record("backImg", url))) {
                    return StubServer.fail("用户不存在");
                }
                return StubServer.ok("设置成功");
            }
        });
    }

    /**
     * The page'th (from 1) PAGE_SIZE records, newest first, each with its id also under idName, with
     * the paging fields the app reads.
     */
    static Map<String, Object> page(List<Map<String, Object>> records, long page, String idName) {
        java.util.Collections.reverse(records);
        for (Map<String, Object> record : records) {
            record.put(idName, record.get("id"));
        }
        int rows = records.size();
        int totalPage = Math.max(1, (rows + PAGE_SIZE - 1) / PAGE_SIZE);
        int current = (int) Math.max(1, page);
        int from = Math.min(rows, (current - 1) * PAGE_SIZE);
        return Store.record("currentPage", current, "pageSize", PAGE_SIZE, "rows", rows, "totalPage", totalPage,
                "objs", new java.util.ArrayList<>(records.subList(from, Math.min(rows, from + PAGE_SIZE))));
    }
}
