/*
 * Part of the app's server stand-in (see StubServer): the toolbox's food index lists. The reference
 * intake of the nutrients (nutriEleList) and the foods by purine content (nutritionType 1) or by
 * glycemic index (nutritionType 2) (nutritionList); both narrowed by a name searched for, ten a page.
 * The catalogs are fixed (name, number, unit, level 1 low / 2 middle / 3 high).
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

public final class ToolboxEndpoints {

    static final int PAGE_SIZE = 10;

    /** Nutrients: name, abbreviation, number, unit. */
    static final String[][] NUTRIENTS = {{"蛋白质", "Pro", "65", "克"}, {"脂肪", "Fat", "60", "克"},
            {"碳水化合物", "CHO", "300", "克"}, {"钙", "Ca", "800", "毫克"}, {"维生素C", "VC", "100", "毫克"}};
    /** Foods per nutritionType ("1" purine in mg per 100 g, "2" glycemic index): type, name, number, level. */
    static final String[][] FOODS = {{"1", "猪肝", "229", "3"}, {"1", "豆腐", "68", "2"}, {"1", "白菜", "12", "1"},
            {"2", "白米饭", "83", "3"}, {"2", "全麦面包", "69", "2"}, {"2", "苹果", "36", "1"}, {"2", "米粥", "69", "2"}};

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
                        all.add(Store.record("name", n[0], "abbreviation", n[1], "number", n[2], "unit", n[3],
                                "level", "", "img", "", "imgDetail", ""));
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
    }
}
