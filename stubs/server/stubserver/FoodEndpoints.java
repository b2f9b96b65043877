/*
 * Part of the app's server stand-in (see StubServer): the food library. Its foods (a fixed catalog:
 * fid, name, kilocalories per 100 g, and what 100 g hold), listed ten a page or by a name searched
 * for (with the user's own foods of that name first, NutritionEndpoints' "customFood"), and one
 * food's details.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FoodEndpoints {

    static final int PAGE_SIZE = 10;

    /** fid, name, kcal per 100 g, protein g, fat g, carbohydrate g. */
    static final String[][] FOODS = {{"f1", "米饭", "116", "2.6", "0.3", "25.9"}, {"f2", "鸡蛋", "144", "13.3", "8.8", "2.8"},
            {"f3", "苹果", "53", "0.4", "0.2", "13.7"}, {"f4", "小米粥", "46", "1.4", "0.7", "8.4"}, {"f5", "牛奶", "65", "3.3", "3.6", "4.9"}};

    private FoodEndpoints() {
    }

    static Map<String, Object> food(String[] f) {
        return Store.record("fid", f[0], "fName", f[1], "fcRatio", f[2], "weight", "100", "fType", 0, "fAccessoryUrl", "");
    }

    static String page(StubServer.Request request, String name) {
        return page(request, name, new ArrayList<Object>());
    }

    /** The foods of the catalog whose name holds name, after those already in all. */
    static String page(StubServer.Request request, String name, List<Object> all) {
        for (String[] f : FOODS) {
            if (f[1].contains(name)) {
                all.add(food(f));
            }
        }
        return page(request, all);
    }

    /** One page (ten) of the foods, in the food library's reply shape. */
    static String page(StubServer.Request request, List<Object> all) {
        int page = Math.max(1, (int) request.getLong("currentPage"));
        List<Object> data = new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE),
                Math.min(all.size(), page * PAGE_SIZE)));
        return StubServer.ok("获取成功", Store.record("currentPage", page, "pageSize", PAGE_SIZE, "allRow", all.size(),
                "totalPage", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE, "data", data));
    }

    static void register(final StubServer server) {
        server.on("/json/foodList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return page(request, "");
            }
        });

        server.on("/json/searchFoodList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (request.get("name").isEmpty()) {
                    return StubServer.fail("请输入食物名称");
                }
                return page(request, request.get("name"), new ArrayList<Object>(
                        NutritionEndpoints.customFoods(server, request.getLong("uid"), request.get("name"))));
            }
        });

        server.on("/json/foodDetails.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                for (String[] f : FOODS) {
                    if (f[0].equals(request.get("fid"))) {
                        List<Object> data = new ArrayList<>();
                        String[][] parts = {{"蛋白质", f[3]}, {"脂肪", f[4]}, {"碳水化合物", f[5]}};
                        for (String[] part : parts) {
                            data.add(Store.record("cName", part[0], "cUnit", "克", "cNumber", part[1]));
                        }
                        List<Object> foodData = new ArrayList<>();
                        foodData.add(food(f));
                        return StubServer.ok("获取成功", Store.record("notes", "", "data", data, "foodData", foodData));
                    }
                }
                return StubServer.fail("食物不存在");
            }
        });
    }
}
