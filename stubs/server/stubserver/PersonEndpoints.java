/*
 * Part of the app's server stand-in (see StubServer): the person pages' area. A user's data page head
 * (name, portrait, health id), the energy (points) log of a user, page by page (records of kind
 * "energyLog": uid, energy, msg or type, addTime), and the picture library (records of kind "photo": type,
 * url) with the background picture a user chose from it (kept on the user as "backImg"), and a user's data records
 * (getUserInfoV5): per kind, the last seven of the user's readings (DataEndpoints' "healthData"), oldest first.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PersonEndpoints {

    static final int PAGE_SIZE = 10;

    /** The blood sugars by foodStatus (0 before a meal, 1 after, 2 random) and the highest normal reading of each. */
    private static final String[] SUGARS = {"beforeMealBloodSugar", "afterMealBloodSugar", "randomMealBloodSugar"};
    private static final double[] SUGAR_MAX = {6.1, 7.8, 11.1};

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

        // my data records: weight, blood pressure, steps and blood sugar; dateStatus "1" in the normal range, "0" not
        server.on("/json/getUserInfoV5.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                if (store.first("user", "id", uid) == null) {
                    return StubServer.fail("用户不存在");
                }
                List<Object> weights = new ArrayList<>();
                List<Object> pressures = new ArrayList<>();
                List<Object> steps = new ArrayList<>();
                List<Object> sugars = new ArrayList<>();
                String lastSteps = "";
                String stepsTime = "";
                for (Map<String, Object> data : store.find("healthData", "uid", uid)) {
                    String date = String.valueOf(data.get("time"));
                    if (data.containsKey("Tizhong")) {
                        weights.add(Store.record("addDate", date, "Tizhong", data.get("Tizhong"), "unit", "kg", "dateStatus", "1"));
                    }
                    if (data.containsKey("highPressure") || data.containsKey("lowVoltage")) {
                        String high = text(data.get("highPressure"));
                        String low = text(data.get("lowVoltage"));
                        pressures.add(Store.record("addDate", date, "highPressure", high, "lowVoltage", low, "unit", "mmHg",
                                "dateStatus", normal(high, 90, 139), "lDateStatus", normal(low, 60, 89)));
                    }
                    if (data.containsKey("buNum")) {
                        lastSteps = text(data.get("buNum"));
                        stepsTime = date;
                        steps.add(Store.record("addDate", date, "buNum", lastSteps, "dateStatus", "1"));
                    }
                    for (int kind = 0; kind < SUGARS.length; kind++) {
                        if (data.containsKey(SUGARS[kind])) {
                            String sugar = text(data.get(SUGARS[kind]));
                            sugars.add(Store.record("addDate", date, "result", sugar, "foodStatus", String.valueOf(kind),
                                    "unit", "mmol/L", "dateStatus", normal(sugar, 3.9, SUGAR_MAX[kind])));
                        }
                    }
                }
                List<Object> body = new ArrayList<>();
                body.add(Store.record("name", "Tizhong", "timeInfo", String.valueOf(lastSeven(weights).size()), "value", lastSeven(weights)));
                body.add(Store.record("name", "BloodPressure", "timeInfo", String.valueOf(lastSeven(pressures).size()),
                        "value", lastSeven(pressures)));
                body.add(Store.record("name", "buNum", "timeInfo", stepsTime, "lastBuNum", lastSteps, "value", lastSeven(steps)));
                body.add(Store.record("name", "MealBloodSugar", "timeInfo", String.valueOf(lastSeven(sugars).size()),
                        "value", lastSeven(sugars)));
                return StubServer.okList("获取成功", body);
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

    private static List<Object> lastSeven(List<Object> readings) {
        return new ArrayList<>(readings.subList(Math.max(0, readings.size() - 7), readings.size()));
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** "1" if the reading is from min to max, "0" if not. */
    private static String normal(String reading, double min, double max) {
        try {
            double value = Double.parseDouble(reading);
            return value >= min && value <= max ? "1" : "0";
        } catch (NumberFormatException e) {
            return "0";
        }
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
