/*
 * Part of the app's server stand-in (see StubServer): the profile the nutrition analysis rests on.
 * The life-style labels (a fixed catalog, marked chosen or not), setting the whole profile at the
 * end of the entry screens (nickname, gender, birthday, height, weight, labour intensity, care and
 * life labels) and setting one field of it (updateInfoV2, by type).
 * Fields of the "user" record (UserEndpoints): trueName, sex, birthday, Shengao, Tizhong,
 * labourIntensity, labels (the care labels, UserEndpoints' catalog), lifeLabels.
 *
 * The meal records of the diet evaluation (NutritionalAnalysisActivity): a food eaten is kind
 * "mealFood" (uid, day yyyy-MM-dd, type 0 breakfast / 1 lunch / 2 dinner, foodId, weight in grams,
 * deleted), its food one of the library's (FoodEndpoints.FOODS, fid "f..") or the user's own, kind
 * "customFood" (uid, name, weight, kcal for that weight, fcRatio kcal per 100 g, accessoryId,
 * deleted; fid "c" + id). mealList answers a day's three meals, selectCalendarRecord the days of a
 * month that have any, checkFoodsEnergy whether a day has food to analyse.
 *
 * The nutrition meals (NutritionMealListActivity, 营养餐): kind "nutritionMeal" (title, remark,
 * useTime, mdList labels, cookName, cookRemark, dietitianName, dietitianRemark, step, foods
 * "fid:grams,..."), the stand-in starting with MEALS; what one holds is worked out from its foods.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class NutritionEndpoints {

    static final String[] LIFE_LABELS = {"久坐", "常熬夜", "吸烟", "饮酒", "爱吃甜食", "口味偏咸"};

    /** updateInfoV2's types and the user field each sets. */
    static final String[][] TYPES = {{"2", "trueName"}, {"3", "sex"}, {"4", "birthday"}, {"5", "Tizhong"},
            {"6", "Shengao"}, {"7", "labourIntensity"}, {"8", "labels"}, {"9", "lifeLabels"}};

    /** The nutrition meals the stand-in starts with: title, remark, use time, labels, foods "fid:grams". */
    static final String[][] MEALS = {
            {"鸡蛋小米粥早餐", "温和易消化的早餐搭配", "早餐", "低脂,高蛋白", "f4:250,f2:60,f5:200"},
            {"米饭鸡蛋午餐", "主食与蛋白质的均衡午餐", "午餐", "均衡,主食", "f1:150,f2:60,f3:200"}};

    private static final int PAGE_SIZE = 10;

    private NutritionEndpoints() {
    }

    static void seed(Store store) {
        for (String[] m : MEALS) {
            store.add("nutritionMeal", Store.record("title", m[0], "remark", m[1], "useTime", m[2], "mdList", m[3],
                    "cookName", "", "cookRemark", "", "dietitianName", "", "dietitianRemark", "",
                    "step", "<p>" + m[1] + "</p>", "foods", m[4]));
        }
    }

    /** The library food (FoodEndpoints.FOODS) or the user's own food (fid "c" + id) of this fid, or null. */
    static Map<String, Object> food(StubServer server, String fid) {
        for (String[] f : FoodEndpoints.FOODS) {
            if (f[0].equals(fid)) {
                return FoodEndpoints.food(f);
            }
        }
        if (fid.startsWith("c")) {
            Map<String, Object> own = server.store.first("customFood", "id", fid.substring(1));
            if (own != null && !Boolean.TRUE.equals(own.get("deleted"))) {
                return customFood(server, own);
            }
        }
        return null;
    }

    /** A user's own food in the food library's shape (fType 1: made by the user). */
    static Map<String, Object> customFood(StubServer server, Map<String, Object> own) {
        Map<String, Object> picture = server.store.first("upload", "id", own.get("accessoryId"));
        return Store.record("fid", "c" + own.get("id"), "fName", own.get("name"), "fcRatio", own.get("fcRatio"),
                "weight", own.get("weight"), "fType", 1, "fAccessoryUrl", picture == null ? "" : server.address() + "/" + picture.get("key"));
    }

    /** The user's own foods, newest first. */
    static List<Map<String, Object>> customFoods(StubServer server, long uid, String name) {
        List<Map<String, Object>> foods = new ArrayList<>();
        for (Map<String, Object> own : server.store.find("customFood", "uid", uid)) {
            if (!Boolean.TRUE.equals(own.get("deleted")) && String.valueOf(own.get("name")).contains(name)) {
                foods.add(customFood(server, own));
            }
        }
        Collections.reverse(foods);
        return foods;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static List<Map<String, Object>> mealFoods(Store store, long uid, String dayPrefix) {
        List<Map<String, Object>> foods = new ArrayList<>();
        for (Map<String, Object> eaten : store.find("mealFood", "uid", uid)) {
            if (!Boolean.TRUE.equals(eaten.get("deleted")) && String.valueOf(eaten.get("day")).startsWith(dayPrefix)) {
                foods.add(eaten);
            }
        }
        return foods;
    }

    /** A number as the app shows it: no decimals when whole. */
    static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
    }

    /** A day's three meals (uid, day): the answer of mealList.htm, for a test that holds the reply back. */
    public static String mealList(StubServer server, StubServer.Request request) {
        String day = request.get("day").isEmpty() ? today() : request.get("day");
        List<List<Object>> meals = Arrays.asList(new ArrayList<Object>(), new ArrayList<Object>(), new ArrayList<Object>());
        for (Map<String, Object> eaten : mealFoods(server.store, request.getLong("uid"), day)) {
            Map<String, Object> food = food(server, String.valueOf(eaten.get("foodId")));
            int type = ((Number) eaten.get("type")).intValue();
            if (food != null && day.equals(eaten.get("day"))) {
                meals.get(type).add(Store.record("feid", String.valueOf(eaten.get("id")), "fid", food.get("fid"),
                        "name", food.get("fName"), "img", food.get("fAccessoryUrl"), "type", type,
                        "weight", eaten.get("weight"), "ratio", food.get("fcRatio"), "fType", food.get("fType")));
            }
        }
        return StubServer.ok("获取成功", Store.record("breakfast", meals.get(0), "lunch", meals.get(1), "dinner", meals.get(2)));
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        server.on("/json/getLiveStatusList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = store.first("user", "id", request.getLong("uid"));
                if (user == null) {
                    return StubServer.fail("用户不存在");
                }
                List<String> mine = Arrays.asList(String.valueOf(user.get("lifeLabels")).split(","));
                List<Object> labels = new ArrayList<>();
                for (int i = 0; i < LIFE_LABELS.length; i++) {
                    String mid = String.valueOf(i + 1);
                    labels.add(Store.record("mid", mid, "mName", LIFE_LABELS[i], "select", mine.contains(mid) ? 1 : 0));
                }
                return StubServer.okList("获取成功", labels);
            }
        });

        server.on("/json/setUpUserInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = store.first("user", "id", request.getLong("uid"));
                if (user == null) {
                    return StubServer.fail("用户不存在");
                }
                if (request.get("trueName").isEmpty() || request.get("sex").isEmpty()) {
                    return StubServer.fail("资料不完整");
                }
                store.update("user", user.get("id"), Store.record("trueName", request.get("trueName"),
                        "sex", request.getLong("sex"), "birthday", request.get("birthday"), "Shengao", request.get("Shengao"),
                        "Tizhong", request.get("tiZhong"), "labourIntensity", request.get("labourIntensity"),
                        "labels", request.get("mids"), "lifeLabels", request.get("mids1")));
                return StubServer.ok("保存成功");
            }
        });

        server.on("/json/updateInfoV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = store.first("user", "id", request.getLong("uid"));
                String field = null;
                for (String[] type : TYPES) {
                    if (type[0].equals(request.get("type"))) {
                        field = type[1];
                    }
                }
                if (user == null || field == null) {
                    return StubServer.fail("修改失败");
                }
                store.update("user", user.get("id"), Store.record(field,
                        "sex".equals(field) ? (Object) request.getLong("value") : request.get("value")));
                return StubServer.ok("修改成功");
            }
        });

        seed(store);

        server.on("/json/mealList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return mealList(server, request);
            }
        });

        // the days of a month (day = yyyy-MM) that have a meal recorded
        server.on("/json/selectCalendarRecord.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<String> days = new ArrayList<>();
                for (Map<String, Object> eaten : mealFoods(store, request.getLong("uid"), request.get("day") + "-")) {
                    if (!days.contains(String.valueOf(eaten.get("day")))) {
                        days.add(String.valueOf(eaten.get("day")));
                    }
                }
                Collections.sort(days);
                List<Object> data = new ArrayList<>();
                for (String day : days) {
                    data.add(Store.record("day", day, "status", 1));
                }
                return StubServer.ok("获取成功", Store.record("data", data));
            }
        });

        // adds a food to a meal (uid, day, type, foodId, weight) or sets the weight of one (feid, weight)
        server.on("/json/setMeal.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                double weight;
                try {
                    weight = Double.parseDouble(request.get("weight"));
                } catch (NumberFormatException e) {
                    return StubServer.fail("请选择重量");
                }
                if (weight <= 0) {
                    return StubServer.fail("请选择重量");
                }
                if (!request.get("feid").isEmpty()) {
                    Map<String, Object> eaten = store.first("mealFood", "id", request.get("feid"));
                    if (eaten == null || Boolean.TRUE.equals(eaten.get("deleted"))
                            || request.getLong("uid") != ((Number) eaten.get("uid")).longValue()) {
                        return StubServer.fail("记录不存在");
                    }
                    store.update("mealFood", eaten.get("id"), Store.record("weight", number(weight)));
                    return StubServer.ok("修改成功");
                }
                long uid = request.getLong("uid");
                long type = request.getLong("type");
                if (store.first("user", "id", uid) == null) {
                    return StubServer.fail("请先登录");
                }
                if (type < 0 || type > 2 || food(server, request.get("foodId")) == null) {
                    return StubServer.fail("食物不存在");
                }
                store.add("mealFood", Store.record("uid", uid, "day", request.get("day").isEmpty() ? today() : request.get("day"),
                        "type", type, "foodId", request.get("foodId"), "weight", number(weight), "deleted", false));
                return StubServer.ok("添加成功");
            }
        });

        server.on("/json/delMeal.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> eaten = store.first("mealFood", "id", request.get("feid"));
                if (eaten == null || Boolean.TRUE.equals(eaten.get("deleted"))) {
                    return StubServer.fail("记录不存在");
                }
                store.update("mealFood", eaten.get("id"), Store.record("deleted", true));
                return StubServer.ok("删除成功");
            }
        });

        server.on("/json/checkFoodsEnergy.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String day = request.get("day").isEmpty() ? today() : request.get("day");
                for (Map<String, Object> eaten : mealFoods(store, request.getLong("uid"), day)) {
                    if (day.equals(eaten.get("day"))) {
                        return StubServer.ok("可以分析");
                    }
                }
                return StubServer.fail("请先添加当天吃的食物");
            }
        });

        // the user's own food; given a day (and meal type) it is also eaten then, at its weight
        server.on("/json/addCustomFood.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                if (store.first("user", "id", uid) == null) {
                    return StubServer.fail("请先登录");
                }
                if (request.get("name").isEmpty()) {
                    return StubServer.fail("食物名称不能为空");
                }
                String fcRatio = "";
                if (!request.get("weight").isEmpty() || !request.get("cRatio").isEmpty()) {
                    try {
                        double weight = Double.parseDouble(request.get("weight"));
                        double kcal = Double.parseDouble(request.get("cRatio"));
                        if (weight <= 0 || kcal < 0) {
                            return StubServer.fail("请输入正确的重量和热量");
                        }
                        fcRatio = number(Math.round(kcal * 1000 / weight) / 10.0);
                    } catch (NumberFormatException e) {
                        return StubServer.fail("请输入正确的重量和热量");
                    }
                }
                Map<String, Object> own = store.add("customFood", Store.record("uid", uid, "name", request.get("name"),
                        "weight", request.get("weight"), "kcal", request.get("cRatio"), "fcRatio", fcRatio,
                        "accessoryId", request.get("accessoryId"), "deleted", false));
                long type = request.getLong("type");
                if (!request.get("day").isEmpty() && !"null".equals(request.get("day")) && type >= 0 && type <= 2) {
                    store.add("mealFood", Store.record("uid", uid, "day", request.get("day"), "type", type,
                            "foodId", "c" + own.get("id"), "weight", request.get("weight"), "deleted", false));
                }
                return StubServer.ok("创建成功");
            }
        });

        server.on("/json/customFoodList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return FoodEndpoints.page(request, new ArrayList<Object>(customFoods(server, request.getLong("uid"), "")));
            }
        });

        server.on("/json/delCustomFood.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String fid = request.get("fid");
                Map<String, Object> own = fid.startsWith("c") ? store.first("customFood", "id", fid.substring(1)) : null;
                if (own == null || Boolean.TRUE.equals(own.get("deleted"))
                        || request.getLong("uid") != ((Number) own.get("uid")).longValue()) {
                    return StubServer.fail("食物不存在");
                }
                store.update("customFood", own.get("id"), Store.record("deleted", true));
                return StubServer.ok("删除成功");
            }
        });

        server.on("/json/getNutritionMealList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> all = store.list("nutritionMeal");
                long page = Math.max(1, request.getLong("currentPage"));
                int from = (int) Math.min(all.size(), (page - 1) * PAGE_SIZE);
                List<Object> objs = new ArrayList<>();
                for (Map<String, Object> meal : all.subList(from, Math.min(all.size(), from + PAGE_SIZE))) {
                    objs.add(Store.record("id", meal.get("id"), "title", meal.get("title"), "img", "",
                            "mdList", Arrays.asList(String.valueOf(meal.get("mdList")).split(","))));
                }
                return StubServer.ok("获取成功", Store.record("currentPage", page, "pageSize", PAGE_SIZE, "rows", all.size(),
                        "totalPage", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE, "objs", objs));
            }
        });

        // one nutrition meal: its foods by weight and what they hold together (FoodEndpoints' figures per 100 g)
        server.on("/json/getNutritionMealById.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> meal = store.first("nutritionMeal", "id", request.get("id"));
                if (meal == null) {
                    return StubServer.fail("营养餐不存在");
                }
                List<Object> materials = new ArrayList<>();
                double[] sums = new double[4];
                for (String part : String.valueOf(meal.get("foods")).split(",")) {
                    String[] fidGrams = part.split(":");
                    for (String[] f : FoodEndpoints.FOODS) {
                        if (f[0].equals(fidGrams[0])) {
                            double grams = Double.parseDouble(fidGrams[1]);
                            materials.add(Store.record("key", f[1], "value", fidGrams[1] + "克"));
                            for (int i = 0; i < 4; i++) {
                                sums[i] += Double.parseDouble(f[2 + i]) * grams / 100;
                            }
                        }
                    }
                }
                String[] names = {"热量", "蛋白质", "脂肪", "碳水化合物"};
                String[] units = {"千卡", "克", "克", "克"};
                List<Object> holds = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    holds.add(Store.record("key", names[i], "value", number(Math.round(sums[i] * 10) / 10.0) + units[i]));
                }
                return StubServer.ok("获取成功", Store.record("title", meal.get("title"), "remark", meal.get("remark"),
                        "useTime", meal.get("useTime"), "mealImg", "", "shareUrl", "/share/meal.htm?id=" + meal.get("id"), "cookName", meal.get("cookName"),
                        "cookRemark", meal.get("cookRemark"), "cookImg", "", "dietitianName", meal.get("dietitianName"),
                        "dietitianRemark", meal.get("dietitianRemark"), "dietitianImg", "", "step", meal.get("step"),
                        "mdList", Arrays.asList(String.valueOf(meal.get("mdList")).split(",")),
                        "cintain", holds, "foodMaterial", materials));
            }
        });
    }
}
