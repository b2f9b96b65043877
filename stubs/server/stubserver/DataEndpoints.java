/*
 * Part of the app's server stand-in (see StubServer): the health data area. Readings entered by hand
 * or counted by the step service (kind "healthData": uid, time and the reading fields that
 * HomeEndpoints' getUserInfoV4 also reads, latest wins), the data page with its goals (kind
 * "dataTarget": uid, key, value as the app sends it) and entry forms, the week of one or more readings, the user's goals
 * (kind "purpose": keeper, sender, context, endTime; the newest of one's own is also the user's
 * "purpose" the main page shows), the devices one can bind (kind "deviceModel":
 * deviceName, zy, img, goods_id: the shop's goods that sell it, content, sn: what its codes start with,
 * type: 1 blood pressure, 0 blood sugar meter) and those bound (kind "boundDevice": uid, sn, dId) with
 * their latest readings, the band's uploads (kind "bandUpload": uid, dataJson, addTime), and feedback
 * (kind "feedback"). A member's data page (toMember, healthMember, myFamilyHealthInfo) and a year of a user's readings
 * (getOneYearDataV2) are read from "healthData"; a group member's reviews (classPostListV2) are
 * ClassEndpoints' "classPost"s. A user's 数据健康 (homeNoneV2, homeMemberV2) tells their goals, tasks
 * (TaskEndpoints) and the team they signed.
 * Left unserved: getBodyMetaInfo.htm (MemberDataFragment's getBodyMetaInfo, which nothing calls).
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

        // 录入数据: the readings one can enter (word is the key saveOneBodyMeta takes)
        server.on("/json/allBodyMetas.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> body = new ArrayList<>();
                for (Object[] entry : ENTRIES) {
                    body.add(Store.record("bid", body.size() + 1, "name", entry[1], "word", entry[0], "unit", entry[2]));
                }
                return StubServer.okList("获取成功", body);
            }
        });

        // 个人数据 of a member (UserDataActivity): who they are and the readings shown (meteStr, the keys
        // getOneYearDataV2 is then asked for): steps, weight and every other reading they have
        server.on("/json/toMember.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = store.first("user", "id", request.getLong("uid"));
                if (user == null) {
                    return StubServer.fail("用户不存在");
                }
                Map<String, String> latest = latest(store, request.getLong("uid"));
                List<Object> metes = new ArrayList<>();
                for (int i = 0; i < ENTRIES.length; i++) {
                    Object[] entry = ENTRIES[i];
                    if (i < 2 || latest.containsKey(field(String.valueOf(entry[0])))) {
                        metes.add(Store.record("bid", metes.size() + 1, "enName", entry[0], "name", entry[1], "unit", entry[2]));
                    }
                }
                String birthday = String.valueOf(user.get("birthday"));
                int age = birthday.matches("\\d{4}-.*") ? Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4)) : 0;
                return StubServer.ok("获取成功", Store.record("name", user.get("trueName"), "tjCode", user.get("idCode"),
                        "age", age, "sex", HomeEndpoints.number(user.get("sex")), "images", user.get("user_img"),
                        "data", now().substring(0, 10), "meteStr", metes));
            }
        });

        // a year of readings up to the day data, of the user whose health ID is IDCode: per key of
        // metaJson (all the keys the user has readings of when none is sent), the day's latest, newest first
        server.on("/hware_server/json/getOneYearDataV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = store.first("user", "idCode", request.get("IDCode"));
                if (user == null) {
                    return StubServer.fail("用户不存在");
                }
                List<Map<String, Object>> readings = store.find("healthData", "uid", user.get("id"));
                List<String> keys = new ArrayList<>();
                java.util.regex.Matcher named = java.util.regex.Pattern.compile("\"enName\"\\s*:\\s*\"([^\"]+)\"").matcher(request.get("metaJson"));
                while (named.find()) {
                    keys.add(named.group(1));
                }
                if (keys.isEmpty()) {
                    Map<String, String> latest = latest(store, ((Number) user.get("id")).longValue());
                    for (Object[] entry : ENTRIES) {
                        if (latest.containsKey(field(String.valueOf(entry[0])))) {
                            keys.add(String.valueOf(entry[0]));
                        }
                    }
                }
                String last = request.get("data").isEmpty() ? now().substring(0, 10) : request.get("data");
                Calendar first = Calendar.getInstance();
                try {
                    first.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(last));
                } catch (java.text.ParseException e) {
                    return StubServer.fail("日期不正确");
                }
                first.add(Calendar.YEAR, -1);
                String from = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(first.getTime());
                List<Object> body = new ArrayList<>();
                for (String key : keys) {
                    Object[] entry = entry(key);
                    if (entry == null) {
                        continue;
                    }
                    Map<String, String> byDay = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
                    for (Map<String, Object> reading : readings) {
                        Object value = reading.get(field(key));
                        String day = String.valueOf(reading.get("time")).substring(0, 10);
                        if (value != null && day.compareTo(from) > 0 && day.compareTo(last) <= 0) {
                            byDay.put(day, String.valueOf(value));
                        }
                    }
                    List<Object> days = new ArrayList<>();
                    for (Map.Entry<String, String> day : byDay.entrySet()) {
                        days.add(Store.record("date", day.getKey(), "value", day.getValue()));
                    }
                    Map<String, Object> item = entryRecord(entry);
                    item.put("bid", body.size() + 1);
                    item.put("img", "");
                    item.put("datalist", days);
                    body.add(item);
                }
                return body.isEmpty() ? StubServer.fail("暂无数据") : StubServer.okList("获取成功", body);
            }
        });

        // a group member's data (MemberDataFragment): who they are and each reading they have, the day's
        // latest of each day, newest first
        server.on("/json/healthMember.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = store.first("user", "id", request.getLong("uid"));
                if (user == null) {
                    return StubServer.fail("用户不存在");
                }
                List<Object> metas = new ArrayList<>();
                for (Object[] entry : ENTRIES) {
                    Map<String, String> byDay = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
                    for (Map<String, Object> reading : store.find("healthData", "uid", user.get("id"))) {
                        Object value = reading.get(field(String.valueOf(entry[0])));
                        if (value != null) {
                            byDay.put(String.valueOf(reading.get("time")).substring(0, 10), String.valueOf(value));
                        }
                    }
                    List<Object> days = new ArrayList<>();
                    for (Map.Entry<String, String> day : byDay.entrySet()) {
                        days.add(Store.record("date", day.getKey().substring(5).replace('-', '/'), "value", day.getValue()));
                    }
                    if (!days.isEmpty()) {
                        metas.add(Store.record("bid", metas.size() + 1, "enName", entry[0], "name", entry[1], "unit", entry[2], "datalist", days));
                    }
                }
                return StubServer.ok("获取成功", Store.record("gid", request.getLong("gid"), "tjCode", GroupEndpoints.text(user.get("idCode")),
                        "trueName", ArticleEndpoints.name(user), "userImg", GroupEndpoints.text(user.get("user_img")), "metaList", metas));
            }
        });

        // 健康数据记录 of a user or their family member (PersonDataDetailActivity, through the app's Retrofit
        // service at the path http/HttpUrl names, no /json/): who they are, the team they signed with its
        // managers (the first, type 2, their adviser) and their latest reading of each kind
        server.on("/myFamilyHealthInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                Map<String, Object> user = store.first("user", "id", uid);
                if (user == null) {
                    return StubServer.fail("用户不存在");
                }
                Map<String, String> latest = latest(store, uid);
                List<Object> metes = new ArrayList<>();
                for (Object[] entry : ENTRIES) {
                    String value = latest.get(field(String.valueOf(entry[0])));
                    if (value != null) {
                        metes.add(Store.record("bid", metes.size() + 1, "word", entry[0], "img", "", "name", entry[1],
                                "value", value, "unit", entry[2]));
                    }
                }
                Map<String, Object> body = Store.record("trueName", ArticleEndpoints.name(user), "meteData", metes);
                for (Map<String, Object> team : store.list("team")) {
                    if (SignEndpoints.signState(store, uid, team.get("id")) == 2) {
                        List<Object> members = new ArrayList<>();
                        for (Map<String, Object> m : TeamEndpoints.managers(store, team.get("id"))) {
                            members.add(Store.record("name", m.get("trueName"), "honor", m.get("honor"), "describe", m.get("desc"),
                                    "userImg", m.get("userImg"), "type", "admin".equals(m.get("type")) ? 2 : 1));
                        }
                        body.put("team", Store.record("tid", team.get("id"), "name", team.get("title"), "member", members));
                        break;
                    }
                }
                return StubServer.ok("获取成功", body);
            }
        });

        // the reviews written on a member (keeper) in a group (source 4, type 3: the "classPost"s that
        // writeClassPost keeps), newest first, page by page
        server.on("/json/classPostListV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> post : store.find("classPost", "keeper", request.get("keeper"))) {
                    if (request.get("source").equals(String.valueOf(post.get("source"))) && request.get("type").equals(String.valueOf(post.get("type")))
                            && request.get("groupId").equals(String.valueOf(post.get("groupId")))) {
                        Map<String, Object> writer = store.first("user", "id", post.get("uid"));
                        rows.add(0, Store.record("context", post.get("context"), "addTime", post.get("addTime"),
                                "user", Store.record("trueName", ArticleEndpoints.name(writer), "img", writer == null ? "" : GroupEndpoints.text(writer.get("user_img")))));
                    }
                }
                int size = 10;
                int page = (int) Math.max(1, request.getLong("currentPage"));
                int from = Math.min(rows.size(), (page - 1) * size);
                return StubServer.ok("获取成功", Store.record("pageSize", size, "rows", rows.size(), "totalPage", (rows.size() + size - 1) / size,
                        "objs", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size)))));
            }
        });

        // 数据健康 of a user (MemberFragment3 on a friend's page): who they are, their tasks, goals and latest
        // report ("report" of GroupEndpoints); one who signed the team tId (homeMemberV2) also its name
        // and first manager
        StubServer.Endpoint home = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                Map<String, Object> user = store.first("user", "id", uid);
                if (user == null) {
                    return StubServer.fail("用户不存在");
                }
                List<Object> goals = new ArrayList<>();
                for (Map<String, Object> purpose : store.find("purpose", "keeper", uid)) {
                    if (!Boolean.TRUE.equals(purpose.get("deleted"))) {
                        goals.add(0, Store.record("pId", String.valueOf(purpose.get("id")), "content", purpose.get("context"),
                                "time", purpose.get("endTime"), "sender", String.valueOf(purpose.get("sender")), "uImg", "", "honor", "",
                                "trueName", ArticleEndpoints.name(store.first("user", "id", purpose.get("sender")))));
                    }
                }
                Map<String, Object> body = Store.record("trueName", ArticleEndpoints.name(user), "userImg", GroupEndpoints.text(user.get("user_img")),
                        "tjCode", GroupEndpoints.text(user.get("idCode")), "purpose", goals, "task", TaskEndpoints.tasks(server, uid));
                if (request.path.endsWith("/homeMemberV2.htm")) {
                    Map<String, Object> team = store.first("team", "id", request.get("tId"));
                    if (team == null || SignEndpoints.signState(store, uid, team.get("id")) != 2) {
                        return StubServer.fail("未签约该服务");
                    }
                    List<Map<String, Object>> managers = TeamEndpoints.managers(store, team.get("id"));
                    body.put("teamName", team.get("title"));
                    body.put("manager", managers.isEmpty() ? Store.record("trueName", "", "honor", "", "userImg", "") : managers.get(0));
                }
                List<Map<String, Object>> reports = store.find("report", "userId", uid);
                if (!reports.isEmpty()) {
                    Map<String, Object> report = reports.get(reports.size() - 1);
                    body.put("report", Store.record("name", report.get("title"), "rId", report.get("id")));
                }
                return StubServer.ok("获取成功", body);
            }
        };
        server.on("/json/homeNoneV2.htm", home);
        server.on("/json/homeMemberV2.htm", home);

        // the band (ExerciseHelper): when the user's band data were last uploaded ("0": never), and one
        // day's packets uploaded (dataJson, the band's replies as a JSON array), kept as "bandUpload"
        server.on("/json/checkhardWare.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (request.getLong("uid") == 0) {
                    return StubServer.fail("请先登录");
                }
                List<Map<String, Object>> uploads = store.find("bandUpload", "uid", request.getLong("uid"));
                return StubServer.ok("获取成功", Store.record("lastTime",
                        uploads.isEmpty() ? "0" : uploads.get(uploads.size() - 1).get("addTime")));
            }
        });

        server.on("/json/savehardWareV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String data = request.get("dataJson");
                if (request.getLong("uid") == 0 || !data.startsWith("[") || !data.endsWith("]")) {
                    return StubServer.fail("数据不正确");
                }
                store.add("bandUpload", Store.record("uid", request.getLong("uid"), "dataJson", data, "addTime", now()));
                return StubServer.ok("上传成功");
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

        // 绑定设备 (a member's devices): each meter the user bound, with the time and values of its
        // latest readings (the pressure meter's two, the sugar meter's three)
        server.on("/json/bindingEquipment.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                List<Object> body = new ArrayList<>();
                for (Map<String, Object> bound : store.find("boundDevice", "uid", uid)) {
                    Map<String, Object> model = store.first("deviceModel", "id", bound.get("dId"));
                    if (model == null) {
                        continue;
                    }
                    boolean pressure = "1".equals(String.valueOf(model.get("type")));
                    String[] keys = pressure ? new String[]{"hypertension", "hypotension"}
                            : new String[]{"beforeMealBloodSugar", "afterMealBloodSugar", "randomMealBloodSugar"};
                    String lastTime = "";
                    List<Object> values = new ArrayList<>();
                    for (String key : keys) {
                        String value = "";
                        for (Map<String, Object> reading : store.find("healthData", "uid", uid)) {
                            if (reading.get(field(key)) != null) {
                                value = String.valueOf(reading.get(field(key)));
                                lastTime = String.valueOf(reading.get("time"));
                            }
                        }
                        values.add(Store.record("name", entry(key)[1], "value", value));
                    }
                    body.add(Store.record("name", model.get("deviceName"), "lastTime", lastTime,
                            "color", pressure ? "#F0605D" : "#4A90E2", "value", values));
                }
                return StubServer.okList("获取成功", body);
            }
        });

        // the meter of a type (1 blood pressure, 0 blood sugar) for the data page's 绑定 button: the one
        // the user bound (deviceStatus 1), else the catalogue's (0); did is the device (deviceInfo's dId),
        // gid the goods that sell it
        server.on("/json/checkDeviceStatus.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (request.getLong("uid") == 0) {
                    return StubServer.fail("请先登录");
                }
                devices(store);
                List<Object> body = new ArrayList<>();
                for (Map<String, Object> row : store.find("deviceModel", "type", request.get("type"))) {
                    boolean bound = false;
                    for (Map<String, Object> mine : store.find("boundDevice", "uid", request.getLong("uid"))) {
                        bound |= String.valueOf(row.get("id")).equals(String.valueOf(mine.get("dId")));
                    }
                    Map<String, Object> status = Store.record("did", String.valueOf(row.get("id")),
                            "gid", String.valueOf(row.get("goods_id")), "deviceStatus", bound ? 1 : 0);
                    if (bound) {
                        body.add(0, status);
                    } else {
                        body.add(status);
                    }
                }
                return StubServer.okList("获取成功", body);
            }
        });
    }

    /**
     * The devices one can bind: those the stand-in was given, else a blood pressure and a sugar meter
     * (type 1 and 0, as checkDeviceStatus asks for them), each sold as goods of the shop.
     */
    public static synchronized List<Map<String, Object>> devices(Store store) {
        if (store.list("deviceModel").isEmpty()) {
            store.add("deviceModel", Store.record("deviceName", "血压计", "zy", "家用电子血压计", "sn", "BP", "type", 1,
                    "img", "", "goods_id", goodsId(store, "家用电子血压计", 199.0, 299.0), "content", "输入血压计背面的设备编码即可绑定"));
            store.add("deviceModel", Store.record("deviceName", "血糖仪", "zy", "家用血糖仪", "sn", "BS", "type", 0,
                    "img", "", "goods_id", goodsId(store, "家用血糖仪", 159.0, 239.0), "content", "输入血糖仪背面的设备编码即可绑定"));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> model : store.list("deviceModel")) {
            list.add(device(model));
        }
        return list;
    }

    /** The id of new goods of the shop that sell a device. */
    private static String goodsId(Store store, String name, double price, double oldPrice) {
        return String.valueOf(ShopEndpoints.addGoods(store, name, price, oldPrice, 50).get("goodsId"));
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
