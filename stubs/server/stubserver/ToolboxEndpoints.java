/*
 * Part of the app's server stand-in (see StubServer): the toolbox's food index lists. The reference
 * intake of the nutrients (nutriEleList) and the foods by purine content (nutritionType 1) or by
 * glycemic index (nutritionType 2) (nutritionList); both narrowed by a name searched for, ten a page.
 * The catalogs are fixed (name, number, unit, level 1 low / 2 middle / 3 high); a nutrient's detail
 * picture is the file the server keeps under "nutrient/<abbreviation>.png" (StubServer.files). The food exchange
 * groups with the foods one exchange (about 90 kcal) is worth of (foodExchangeDetail, the group of
 * the "id" asked, else the first), and the food models with their advice (foodModelList).
 * The check-up guide's items (examinationItemShare: keyWord, shape 1 men / 2 women / 3 children) are
 * the health library's entries (HealthLibraryEndpoints' "healthEntry") of that keyword: the page
 * shared is the entry's text, kept as "examination/<entry id>.html" (StubServer.files); a keyword
 * the library has no entry for is answered status 0 with an empty page address.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class ToolboxEndpoints {

    static final int PAGE_SIZE = 10;

    /** Nutrients: name, abbreviation, number, unit. */
    static final String[][] NUTRIENTS = {{"蛋白质", "Pro", "65", "克"}, {"脂肪", "Fat", "60", "克"},
            {"碳水化合物", "CHO", "300", "克"}, {"钙", "Ca", "800", "毫克"}, {"维生素C", "VC", "100", "毫克"}};
    /** Foods per nutritionType ("1" purine in mg per 100 g, "2" glycemic index): type, name, number, level. */
    static final String[][] FOODS = {{"1", "猪肝", "229", "3"}, {"1", "豆腐", "68", "2"}, {"1", "白菜", "12", "1"},
            {"2", "白米饭", "83", "3"}, {"2", "全麦面包", "69", "2"}, {"2", "苹果", "36", "1"}, {"2", "米粥", "69", "2"}};

    /** Food exchange groups: id, title, what one exchange equals, note. */
    static final String[][] EXCHANGE_GROUPS = {{"gs", "谷薯类", "等同主食", "每份约90千卡，含碳水化合物20克"},
            {"sc", "蔬菜类", "等同蔬菜", "每份约90千卡，深色蔬菜宜占一半"}, {"rd", "肉蛋类", "等同荤菜", "每份约90千卡，含蛋白质9克"}};
    /** Foods of one exchange: group id, name, weight. */
    static final String[][] EXCHANGES = {{"gs", "大米、小米、糯米", "25g"}, {"gs", "馒头、花卷", "35g"},
            {"gs", "土豆", "100g"}, {"sc", "大白菜、菠菜", "500g"}, {"sc", "胡萝卜", "200g"},
            {"rd", "鸡蛋", "60g"}, {"rd", "瘦猪肉", "50g"}};
    /** Food models: name, advice (HTML). */
    static final String[][] FOOD_MODELS = {{"拳头", "<p>一拳头米饭约等于两份主食（50克大米）。</p>"},
            {"手掌", "<p>一掌心大小的瘦肉约等于一份肉类（50克）。</p>"},
            {"双手捧", "<p>双手一捧的绿叶菜约等于一份蔬菜（500克）。</p>"}};

    private ToolboxEndpoints() {
    }

    static String page(StubServer.Request request, List<Object> all) {
        int page = Math.max(1, (int) request.getLong("currentPage"));
        int totalPage = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        List<Object> data = new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE),
                Math.min(all.size(), page * PAGE_SIZE)));
        return StubServer.ok("获取成功", Store.record("currentPage", page, "pageSize", PAGE_SIZE,
                "allRow", all.size(), "totalPage", totalPage, "data", data));
    }

    static void register(final StubServer server) {
        server.on("/json/nutriEleList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> all = new ArrayList<>();
                for (String[] n : NUTRIENTS) {
                    if (n[0].contains(request.get("name"))) {
                        // its detail picture: the one this server keeps as "nutrient/<abbreviation>.png", if any
                        String picture = "nutrient/" + n[1] + ".png";
                        all.add(Store.record("name", n[0], "abbreviation", n[1], "number", n[2], "unit", n[3], "level", "",
                                "img", "", "imgDetail", server.files.containsKey(picture) ? server.address() + "/" + picture : ""));
                    }
                }
                return page(request, all);
            }
        });

        server.on("/json/nutritionList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> all = new ArrayList<>();
                for (String[] f : FOODS) {
                    if (f[0].equals(request.get("nutritionType")) && f[1].contains(request.get("name"))) {
                        all.add(Store.record("name", f[1], "number", f[2], "level", f[3],
                                "unit", "1".equals(f[0]) ? "毫克" : "", "abbreviation", "", "img", "", "imgDetail", ""));
                    }
                }
                return page(request, all);
            }
        });

        server.on("/json/foodExchangeDetail.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String[] group = EXCHANGE_GROUPS[0];
                List<Object> titles = new ArrayList<>();
                for (String[] g : EXCHANGE_GROUPS) {
                    titles.add(Store.record("id", g[0], "title", g[1]));
                    if (g[0].equals(request.get("id"))) {
                        group = g;
                    }
                }
                List<Object> foods = new ArrayList<>();
                for (String[] f : EXCHANGES) {
                    if (f[0].equals(group[0])) {
                        foods.add(Store.record("name", f[1], "weight", f[2]));
                    }
                }
                return StubServer.ok("获取成功", Store.record("titles", titles, "currentTiTleId", group[0],
                        "currentTiTle", group[1], "currentDetail", group[2], "currentDescribe", group[3], "foodExchanges", foods));
            }
        });

        server.on("/json/foodModelList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> models = new ArrayList<>();
                for (String[] m : FOOD_MODELS) {
                    models.add(Store.record("name", m[0], "info", m[1]));
                }
                return StubServer.okList("获取成功", models);
            }
        });

        server.on("/json/examinationItemShare.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String keyWord = request.get("keyWord");
                Map<String, Object> entry = keyWord.isEmpty() ? null : server.store.first("healthEntry", "keyWord", keyWord);
                if (entry == null) { // the screen reads the body whatever the status
                    return StubServer.reply("0", "暂无该项目的体检指引", Arrays.asList(
                            Store.record("title", keyWord, "zy", "", "img", "", "share_url", "")));
                }
                String page = "examination/" + entry.get("id") + ".html";
                server.files.put(page, ("<html><head><meta charset=\"utf-8\"><title>" + keyWord + "</title></head><body><h3>"
                        + keyWord + "</h3><p>" + entry.get("content") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return StubServer.ok("获取成功", Store.record("title", keyWord, "zy", entry.get("content"), "img", "",
                        "share_url", server.address() + "/" + page));
            }
        });
    }
}
