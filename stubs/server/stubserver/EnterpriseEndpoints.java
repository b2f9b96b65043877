/*
 * Part of the app's server stand-in (see StubServer): registering an enterprise (ui_new/enterprise).
 * toCompanyRegist gives the two pickers' choices (qygm: staff scale, hylx: industry type);
 * companyRegist keeps the form as a record of kind "company" (uid, companyName, email, hylxId,
 * qygmId, addTime) once each field is given and the ids are among the choices.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class EnterpriseEndpoints {

    static final String[][] SCALES = {{"1-9", "1-9人"}, {"10-99", "10-99人"}, {"100-199", "100-199人"},
            {"200-499", "200-499人"}, {"500以上", "500人以上"}};
    static final String[][] INDUSTRIES = {{"餐饮", "餐饮酒店"}, {"保险", "保险金融"}, {"制造", "制造业"},
            {"医疗", "医疗制药"}, {"贸易", "贸易零售"}, {"建筑", "建筑"}, {"物流", "物流"}, {"其它", "其它"}};

    private EnterpriseEndpoints() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        server.on("/json/toCompanyRegist.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return StubServer.ok("获取成功", Store.record("qygm", choices(SCALES), "hylx", choices(INDUSTRIES)));
            }
        });

        server.on("/json/companyRegist.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String name = request.get("companyName");
                String email = request.get("email");
                if (request.getLong("uid") == 0) {
                    return StubServer.fail("请先登录");
                }
                if (name.isEmpty() || email.isEmpty()) {
                    return StubServer.fail("请填写企业名称和邮箱");
                }
                if (!known(INDUSTRIES, request.get("hylxId")) || !known(SCALES, request.get("qygmId"))) {
                    return StubServer.fail("请选择行业类型和人员规模");
                }
                store.add("company", Store.record("uid", request.getLong("uid"), "companyName", name,
                        "email", email, "hylxId", request.get("hylxId"), "qygmId", request.get("qygmId"),
                        "addTime", ArticleEndpoints.now()));
                return StubServer.ok("提交成功");
            }
        });
    }

    private static List<Map<String, Object>> choices(String[][] pairs) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] pair : pairs) {
            list.add(Store.record("id", pair[0], "name", pair[1]));
        }
        return list;
    }

    private static boolean known(String[][] pairs, String id) {
        for (String[] pair : pairs) {
            if (pair[0].equals(id)) {
                return true;
            }
        }
        return false;
    }
}
