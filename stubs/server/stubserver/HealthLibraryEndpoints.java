/*
 * Part of the app's server stand-in (see StubServer): the health library. Its categories (a fixed
 * catalog), the entries of a category or of a set of entry types (by keyword), one entry's article,
 * and what users send in: a new entry asked for (type 1) or a supplement to an article (type 2),
 * both kept for review and not shown until then.
 * Kinds: "healthEntry" (meteDataId, ctTypeId, keyWord, content), seeded from the catalog;
 * "healthEntryRequest" (uid, type, meteDataId, articleId, content).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class HealthLibraryEndpoints {

    /** Categories: meteDataId, name; then the entries of each (ctTypeId, keyWord, content). */
    static final String[][] CATEGORIES = {{"m1", "常见疾病"}, {"m2", "膳食营养"}, {"m3", "中医养生"}};
    static final String[][] ENTRIES = {
            {"m1", "c1", "高血压", "血压持续高于140/90毫米汞柱。"},
            {"m1", "c1", "糖尿病", "血糖长期偏高的代谢疾病。"},
            {"m1", "c2", "痛风", "尿酸盐沉积引起的关节炎。"},
            {"m2", "c3", "膳食纤维", "不被消化吸收的多糖。"},
            {"m2", "c3", "蛋白质", "构成人体组织的基本物质。"},
            {"m2", "c3", "维生素C", "水溶性维生素，新鲜果蔬中多见。"},
            {"m3", "c4", "艾灸", "用艾绒熏灸穴位的疗法。"},
            {"m3", "c4", "八段锦", "传统健身功法。"}};

    private HealthLibraryEndpoints() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;
        for (String[] entry : ENTRIES) {
            store.add("healthEntry", Store.record("meteDataId", entry[0], "ctTypeId", entry[1], "keyWord", entry[2], "content", entry[3]));
        }

        server.on("/json/articleEntryDkzk.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> data = new ArrayList<>();
                for (String[] category : CATEGORIES) {
                    data.add(Store.record("meteDataId", category[0], "name", category[1], "img", ""));
                }
                return StubServer.ok("获取成功", Store.record("currentPage", 1, "pageSize", data.size(),
                        "allRow", data.size(), "totalPage", 1, "data", data));
            }
        });

        StubServer.Endpoint entries = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<String> types = Arrays.asList(request.get("ctTypeIds").split(","));
                String meteDataId = request.get("meteDataId");
                String keyWord = request.get("keyWord");
                List<Object> data = new ArrayList<>();
                for (Map<String, Object> entry : store.list("healthEntry")) {
                    boolean inSet = request.get("ctTypeIds").isEmpty()
                            ? meteDataId.equals(entry.get("meteDataId")) : types.contains(String.valueOf(entry.get("ctTypeId")));
                    if (inSet && String.valueOf(entry.get("keyWord")).contains(keyWord)) {
                        data.add(Store.record("id", String.valueOf(entry.get("id")), "keyWord", entry.get("keyWord")));
                    }
                }
                if (meteDataId.isEmpty() && !data.isEmpty()) {
                    meteDataId = String.valueOf(store.first("healthEntry", "keyWord", ((Map<?, ?>) data.get(0)).get("keyWord")).get("meteDataId"));
                }
                return StubServer.ok("获取成功", Store.record("meteDataId", meteDataId, "data", data));
            }
        };
        server.on("/json/articleEntry.htm", entries);
        server.on("/json/getCtType.htm", entries);

        server.on("/json/keyWordArticle.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> entry = store.first("healthEntry", "id", request.get("id"));
                if (entry == null) {
                    return StubServer.fail("词条不存在");
                }
                return StubServer.ok("获取成功", Store.record("articleId", String.valueOf(entry.get("id")),
                        "title", entry.get("keyWord"), "url", "", "autor", "", "userImg", "",
                        "paraList", Arrays.asList(Store.record("px", "1", "title", entry.get("keyWord"), "content", entry.get("content")))));
            }
        });

        server.on("/json/keyWordAdd.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (request.get("content").isEmpty()) {
                    return StubServer.fail("内容不能为空");
                }
                store.add("healthEntryRequest", Store.record("uid", request.getLong("uid"), "type", request.get("type"),
                        "meteDataId", request.get("meteDataId"), "articleId", request.get("articleId"), "content", request.get("content")));
                return StubServer.ok("提交成功");
            }
        });
    }
}
