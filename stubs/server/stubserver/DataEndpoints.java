/*
 * Part of the app's server stand-in (see StubServer): the health data area. Readings entered by hand
 * or counted by the step service (kind "healthData": uid, time and the reading fields that
 * HomeEndpoints' getUserInfoV4 also reads, latest wins), the data page with its goals (kind
 * "dataTarget": uid, key, value as the app sends it) and entry forms, the week of one or more readings, the user's goals
 * (kind "purpose": keeper, sender, context, endTime; the newest of one's own is also the user's
 * "purpose" the main page shows), the devices one can bind (kind "deviceModel":
 * deviceName, zy, img, goods_id, content, sn) and those bound (kind "boundDevice": uid, sn, dId), and
 * feedback (kind "feedback").
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DataEndpoints {

    /** What the entry forms offer per reading: name, unit, digits, min, max, default, selector type. */
    private static final Object[][] ENTRIES = {
            {"buNum", "步数", "步", 0, "0", "100000", "0", 1},
            {"Tizhong", "体重", "kg", 1, "0", "1000", "53", 3},
            {"Shengao", "身高", "cm", 1, "0", "300", "170", 3},
            {"hypertension", "收缩压", "mmHg", 0, "0", "300", "110", 2},
            {"hypotension", "舒张压", "mmHg", 0, "0", "200", "75", 2},
            {"beforeMealBloodSugar", "餐前血糖", "mmol/L", 1, "0", "40", "6", 2},
            {"afterMealBloodSugar", "餐后血糖", "mmol/L", 1, "0", "40", "6", 2},
            {"randomMealBloodSugar", "随机血糖", "mmol/L", 1, "0", "40", "6", 2},
            {"hemoglobin", "糖化血红蛋白", "mmol/L", 1, "0", "50", "6.5", 1},
            {"calories", "卡路里", "kcal", 0, "0", "1000", "500", 1},
            {"sleep", "睡眠", "h", 0, "0", "24", "8", 1},
    };
    private static final int STEP_GOAL = 6000;

    private DataEndpoints() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        // 录入一项数据: data is the reading's key (e.g. Tizhong, hypertension), value its value.
        server.on("/json/saveOneBodyMeta.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String field = field(request.get("data"));
                if (request.getLong("uid") == 0 || field.isEmpty() || !isNumber(request.get("value"))) {
                    return StubServer.fail("数据不正确");
                }
                Map<String, Object> data = reading(request.getLong("uid"));
                data.put(field, request.get("value"));
                if ("beforeMealBloodSugar".equals(field)) {
                    data.put("result", request.get("value"));
                }
                store.add("healthData", data);
                return StubServer.ok("保存成功");
            }
        });

        // 上传数据: type 0 steps, 1 "high,low" pressure, 2 "kind,reading" sugar, 3 "height,weight".
        server.on("/json/saveOneBodyMetaV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String[] values = request.get("value").split(",");
                for (String value : values) {
                    if (!isNumber(value)) {
                        return StubServer.fail("数据不正确");
                    }
                }
                Map<String, Object> data = reading(request.getLong("uid"));
                String type = request.get("type");
                if ("0".equals(type)) {
                    data.put("buNum", values[0]);
                } else if ("1".equals(type) && values.length == 2) {
                    data.put("highPressure", values[0]);
                    data.put("lowVoltage", values[1]);
                } else if ("2".equals(type) && values.length == 2) {
                    String[] kinds = {"beforeMealBloodSugar", "afterMealBloodSugar", "randomMealBloodSugar"};
                    int kind = Integer.parseInt(values[0]);
                    if (kind < 0 || kind > 2) {
                        return StubServer.fail("数据不正确");
                    }
                    data.put(kinds[kind], values[1]);
                    if (kind == 0) {
                        data.put("result", values[1]);
                    }
                } else if ("3".equals(type) && values.length == 2) {
                    data.put("Shengao", values[0]);
                    data.put("Tizhong", values[1]);
                } else {
                    return StubServer.fail("上传类型错误");
                }
                store.add("healthData", data);
                return StubServer.ok("上传成功");
            }
        });

        // 一周数据: per key, the readings of the last 7 days (one a day, the day's latest).
        server.on("/hware_server/json/getOneWeekDataV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> body = new ArrayList<>();
                List<Map<String, Object>> readings = store.find("healthData", "uid", request.getLong("uid"));
                for (String key : request.get("key").split(",")) {
                    Object[] entry = entry(key);
                    if (entry == null) {
                        continue;
                    }
                    Map<String, Object> item = entryRecord(entry);
                    List<Map<String, Object>> days = new ArrayList<>();
                    Calendar day = Calendar.getInstance();
                    day.add(Calendar.DATE, -6);
                    for (int i = 0; i < 7; i++, day.add(Calendar.DATE, 1)) {
                        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
                        String value = "";
                        for (Map<String, Object> reading : readings) {
                            Object v = reading.get(field(key));
                            if (v != null && String.valueOf(reading.get("time")).startsWith(date)) {
                                value = String.valueOf(v);
                            }
                        }
                        days.add(Store.record("time", date.substring(5), "value", value));
                    }
                    item.put("datalist", days);
                    body.add(item);
                }
                return StubServer.okList("获取成功", body);
            }
        });

        // 数据首页: the latest steps, sugar, pressure and weight with the user's goals for them.
        server.on("/json/userData.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                Map<String, Object> user = store.first("user", "id", uid);
                Map<String, String> latest = latest(store, uid);
                Map<String, String> goals = new LinkedHashMap<>();
                for (Map<String, Object> target : store.find("dataTarget", "uid", uid)) {
                    String key = String.valueOf(target.get("key"));
                    String value = String.valueOf(target.get("value"));
                    if ("bloodPressure".equals(key)) {
                        goals.put("hypertension", value.split("-")[0]);
                        goals.put("hypotension", value.split("-")[1]);
                    } else {
                        goals.put("weight".equals(key) ? "Tizhong" : key, value);
                    }
                }
                int steps = number(latest.get("buNum"));
                int stepGoal = goals.containsKey("buNum") ? number(goals.get("buNum")) : STEP_GOAL;
                String chart = "https://m.healthapp.example/dk_native/data_charts/data_charts.html?uid=" + uid + "&key=";
                return StubServer.ok("获取成功", Store.record(
                        "id", Store.record("idCode", user == null ? "" : user.get("idCode"), "signingState", "0", "photo", ""),
                        "buNum", Store.record("buNum", steps, "targetBuNum", String.valueOf(stepGoal),
                                "percentage", String.valueOf(stepGoal == 0 ? 0 : Math.min(100, steps * 100 / stepGoal)),
                                "standardBuShu", steps >= stepGoal ? "1" : "0", "buNumGoal", "0",
                                "bunumUrl", chart + "buNum", "msgBuNum", ""),
                        "bloodSugar", Store.record("beforeMealBloodSugar", orDash(latest.get("beforeMealBloodSugar")),
                                "afterMealBloodSugar", orDash(latest.get("afterMealBloodSugar")),
                                "randomMealBloodSugar", orDash(latest.get("randomMealBloodSugar")),
                                "targetMinBeforeMealBloodSugar", low(goals.get("beforeMealBloodSugar")),
                                "targetMaxBeforeMealBloodSugar", high(goals.get("beforeMealBloodSugar")),
                                "targetMinAfterMealBloodSugar", low(goals.get("afterMealBloodSugar")),
                                "targetMaxAfterMealBloodSugar", high(goals.get("afterMealBloodSugar")),
                                "targetMinRandomMealBloodSugar", low(goals.get("randomMealBloodSugar")),
                                "targetMaxRandomMealBloodSugar", high(goals.get("randomMealBloodSugar")),
                                "beforeURL", chart + "beforeMealBloodSugar", "afterURL", chart + "afterMealBloodSugar",
                                "randomURL", chart + "randomMealBloodSugar"),
                        "bloodPressure", Store.record("hypertension", orDash(latest.get("highPressure")),
                                "hypotension", orDash(latest.get("lowVoltage")),
                                "hypertensionMorning", "--", "hypotensionMorning", "--",
                                "targetMinHypertension", low(goals.get("hypertension")),
                                "targetMaxHypertension", high(goals.get("hypertension")),
                                "targetMinHypotension", low(goals.get("hypotension")),
                                "targetMaxHypotension", high(goals.get("hypotension")),
                                "bloodPressureURL", chart + "bloodPressure"),
                        "tiZhong", Store.record("tizhong", latest.containsKey("Tizhong") ? Double.parseDouble(latest.get("Tizhong")) : 0,
                                "tiZhongMorning", "--",
                                "targetMinTizhong", low(goals.get("Tizhong")), "targetMaxTizhong", high(goals.get("Tizhong")),
                                "tiZhongURL", chart + "Tizhong")));
            }
        });

        // 录入表单: the entry form of the reading key (for the pressure: both of its readings).
        server.on("/json/dataEntry.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String key = request.get("key");
                Map<String, Object> body = new LinkedHashMap<>();
                for (String k : "bloodPressure".equals(key) ? new String[]{"hypertension", "hypotension"}
                        : "bloodSugar".equals(key) ? new String[]{"beforeMealBloodSugar", "afterMealBloodSugar", "randomMealBloodSugar"}
                        : new String[]{key}) {
                    Object[] entry = entry(k);
                    if (entry != null) {
                        body.put(k, entryRecord(entry));
                    }
                }
                return body.isEmpty() ? StubServer.fail("没有此项数据") : StubServer.ok("获取成功", body);
            }
        });

        // 设定目标: steps one value; a range "low,high"; the blood pressure "low,high-low,high"
        // (systolic, then diastolic).
        server.on("/json/addDataTarget.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                String key = request.get("key");
                String value = request.get("value");
                String[] parts = value.split("[,-]");
                int expected = "buNum".equals(key) ? 1 : "bloodPressure".equals(key) ? 4 : 2;
                if (parts.length != expected) {
                    return StubServer.fail("目标不正确");
                }
                for (String part : parts) {
                    if (!isNumber(part)) {
                        return StubServer.fail("目标不正确");
                    }
                }
                Map<String, Object> old = null;
                for (Map<String, Object> target : store.find("dataTarget", "uid", uid)) {
                    if (key.equals(target.get("key"))) {
                        old = target;
                    }
                }
                if (old == null) {
                    store.add("dataTarget", Store.record("uid", uid, "key", key, "value", value));
                } else {
                    store.update("dataTarget", old.get("id"), Store.record("value", value));
                }
                return StubServer.ok("设置成功");
            }
        });

        server.on("/json/userFeedBack.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                store.add("feedback", Store.record("uid", request.getLong("uid"), "msg", request.get("msg")));
                return StubServer.ok("反馈成功");
            }
        });

        // ---- goals ----

        server.on("/json/tjPurpose.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return StubServer.ok("获取成功", "每天走一万步", "每周减重半公斤", "控制血糖在正常范围");
            }
        });

        StubServer.Endpoint addPurpose = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String context = request.get("context");
                if (context.isEmpty()) {
                    return StubServer.fail("目标不能为空");
                }
                long uid = request.getLong("uid");
                long keeper = request.getLong("keeper") == 0 ? uid : request.getLong("keeper");
                Map<String, Object> fields = Store.record("keeper", keeper, "sender", uid, "context", context,
                        "endTime", request.get("endTime"), "addTime", now());
                if (request.getLong("pid") != 0 && store.update("purpose", request.getLong("pid"), fields)) {
                    return StubServer.ok("修改成功");
                }
                store.add("purpose", fields);
                // the newest goal one sets oneself is the one the main page shows
                if (keeper == uid) {
                    store.update("user", uid, Store.record("purpose", context));
                }
                return StubServer.ok("添加成功");
            }
        };
        server.on("/json/addUserPurposeV2.htm", addPurpose);
        server.on("/json/addUserPurposeV3.htm", addPurpose);

        StubServer.Endpoint purposes = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long keeper = request.getLong("keeper") != 0 ? request.getLong("keeper") : request.getLong("uid");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> purpose : store.find("purpose", "keeper", keeper)) {
                    if (Boolean.TRUE.equals(purpose.get("deleted"))) {
                        continue;
                    }
                    Map<String, Object> user = store.first("user", "id", purpose.get("sender"));
                    list.add(0, Store.record("pid", purpose.get("id"), "content", purpose.get("context"),
                            "endTime", purpose.get("endTime"), "sender", purpose.get("sender"),
                            "trueName", user == null ? "" : user.get("trueName"), "uImg", "", "honor", "",
                            "zanNum", 0, "zanImgs", new ArrayList<>(), "imageUrl", ""));
                }
                long page = Math.max(1, request.getLong("currentPage"));
                int size = 10;
                List<Map<String, Object>> objs = list.subList((int) Math.min(list.size(), (page - 1) * size),
                        (int) Math.min(list.size(), page * size));
                return StubServer.ok("获取成功", Store.record("purpose", new ArrayList<>(objs), "currentPage", page,
                        "pageSize", size, "rows", list.size(), "totalPage", (list.size() + size - 1) / size,
                        "addStatus", 1, "delete", 1));
            }
        };
        server.on("/json/purposeList.htm", purposes);
        server.on("/json/findPurpose.htm", purposes);

        server.on("/json/deletePurpose.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return store.update("purpose", request.getLong("pid"), Store.record("deleted", true))
                        ? StubServer.ok("删除成功") : StubServer.fail("目标不存在");
            }
        });

        // ---- devices ----

        server.on("/json/deviceSnList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return StubServer.okList("获取成功", devices(store));
            }
        });

        server.on("/json/deviceInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> model = store.first("deviceModel", "id", request.getLong("dId"));
                return model == null ? StubServer.fail("设备不存在") : StubServer.ok("获取成功", device(model));
            }
        });

        // 绑定设备: by the number (sn) on the device; a number of no known device is refused.
        server.on("/json/bingDevice.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                String sn = request.get("sn");
                Map<String, Object> model = null;
                for (Map<String, Object> m : store.list("deviceModel")) {
                    if (!sn.isEmpty() && sn.startsWith(String.valueOf(m.get("sn")))) {
                        model = m;
                    }
                }
                if (uid == 0 || model == null) {
                    return StubServer.fail("设备编码不正确");
                }
                if (store.first("boundDevice", "sn", sn) != null) {
                    return StubServer.fail("该设备已被绑定");
                }
                store.add("boundDevice", Store.record("uid", uid, "sn", sn, "dId", model.get("id"), "bangDate", now().substring(0, 10)));
                return StubServer.ok("绑定成功");
            }
        });

        server.on("/json/deviceList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> bound : store.find("boundDevice", "uid", request.getLong("uid"))) {
                    Map<String, Object> model = store.first("deviceModel", "id", bound.get("dId"));
                    Map<String, Object> row = device(model);
                    row.put("dId", String.valueOf(bound.get("id")));
                    row.put("sn", bound.get("sn"));
                    row.put("bangDate", bound.get("bangDate"));
                    row.put("type", 2);
                    list.add(row);
                }
                return StubServer.okList("获取成功", list);
            }
        });

        server.on("/json/clearBang.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> bound = store.first("boundDevice", "id", request.getLong("dId"));
                if (bound == null || !String.valueOf(bound.get("uid")).equals(String.valueOf(request.getLong("uid")))) {
                    return StubServer.fail("设备不存在");
                }
                store.update("boundDevice", bound.get("id"), Store.record("uid", 0, "sn", ""));
                return StubServer.ok("解绑成功");
            }
        });
    }

    /** The devices one can bind: those the stand-in was given, else a blood pressure and a sugar meter. */
    public static List<Map<String, Object>> devices(Store store) {
        if (store.list("deviceModel").isEmpty()) {
            store.add("deviceModel", Store.record("deviceName", "血压计", "zy", "家用电子血压计", "sn", "BP",
                    "img", "", "goods_id", "", "content", "输入血压计背面的设备编码即可绑定"));
            store.add("deviceModel", Store.record("deviceName", "血糖仪", "zy", "家用血糖仪", "sn", "BS",
                    "img", "", "goods_id", "", "content", "输入血糖仪背面的设备编码即可绑定"));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> model : store.list("deviceModel")) {
            list.add(device(model));
        }
        return list;
    }

    private static Map<String, Object> device(Map<String, Object> model) {
        return Store.record("dId", model.get("id"), "deviceName", model.get("deviceName"), "zy", model.get("zy"),
                "img", model.get("img"), "goods_id", model.get("goods_id"), "content", model.get("content"), "type", 2);
    }

    private static Map<String, Object> reading(long uid) {
        return Store.record("uid", uid, "time", now());
    }

    /** The healthData field a reading key is kept under. */
    private static String field(String key) {
        if ("hypertension".equals(key)) {
            return "highPressure";
        }
        if ("hypotension".equals(key)) {
            return "lowVoltage";
        }
        return entry(key) == null ? "" : key;
    }

    private static Object[] entry(String key) {
        for (Object[] entry : ENTRIES) {
            if (entry[0].equals(key)) {
                return entry;
            }
        }
        return null;
    }

    private static Map<String, Object> entryRecord(Object[] entry) {
        return Store.record("enName", entry[0], "name", entry[1], "unit", entry[2], "len", entry[3],
                "min", entry[4], "max", entry[5], "def", entry[6], "type", entry[7], "bid", 0);
    }

    private static Map<String, String> latest(Store store, long uid) {
        Map<String, String> latest = new LinkedHashMap<>();
        for (Map<String, Object> reading : store.find("healthData", "uid", uid)) {
            for (Map.Entry<String, Object> field : reading.entrySet()) {
                latest.put(field.getKey(), String.valueOf(field.getValue()));
            }
        }
        return latest;
    }

    private static boolean isNumber(String text) {
        try {
            return Double.parseDouble(text) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static int number(String text) {
        return text == null ? 0 : (int) Double.parseDouble(text);
    }

    private static String orDash(String value) {
        return value == null ? "--" : value;
    }

    private static String low(String range) {
        return range == null ? "--" : range.split(",")[0];
    }

    private static String high(String range) {
        return range == null ? "--" : range.split(",")[range.split(",").length - 1];
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
