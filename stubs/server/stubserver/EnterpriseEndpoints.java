/*
 * Part of the app's server stand-in (see StubServer): registering an enterprise (ui_new/enterprise).
 * toCompanyRegist gives the two pickers' choices (qygm: staff scale, hylx: industry type);
 * companyRegist keeps the form as a record of kind "company" (uid, companyName, email, hylxId,
 * qygmId, addTime) once each field is given and the ids are among the choices.
 * companyStatistics (kotlin/enterprise) ranks a stored company's members - its registrant and users whose
 * record names the company (cid) - by what they stored: plan tasks (todayPlan), habit punches (habitRecord)
 * and postings; body [{companyName, isAdmin (1: the asker registered it, else 2), myself, data (one page of
 * 10), currentPage, totalPage, allRow, pageSize}]. postingListV3 lists the notices published to the user's
 * companies (postingSave type "8" with the company's cid).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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

        // the enterprise page's 公告 tab: the notices ("posting" type "8", GroupEndpoints' postingSave) of the companies
        // the user registered or belongs to (the user record's cid), newest first
        server.on("/json/postingListV3.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                List<String> companies = new ArrayList<>();
                for (Map<String, Object> company : store.find("company", "uid", uid)) {
                    companies.add(String.valueOf(company.get("id")));
                }
                Map<String, Object> user = store.first("user", "id", uid);
                if (user != null && user.get("cid") != null) {
                    companies.add(String.valueOf(user.get("cid")));
                }
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> post : store.find("posting", "type", "8")) {
                    if (companies.contains(String.valueOf(post.get("cid")))) {
                        rows.add(GroupEndpoints.postRow(store, post, uid));
                    }
                }
                java.util.Collections.reverse(rows);
                return StubServer.ok("获取成功", TeamEndpoints.page(rows, request.getLong("currentPage"), "objs"));
            }
        });

        server.on("/json/companyStatistics.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> company = store.first("company", "id", request.get("cid"));
                if (company == null) {
                    return StubServer.fail("企业不存在");
                }
                List<Object> uids = new ArrayList<>();
                uids.add(company.get("uid"));
                for (Map<String, Object> user : store.find("user", "cid", request.get("cid"))) {
                    if (!uids.contains(user.get("id"))) {
                        uids.add(user.get("id"));
                    }
                }
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Object uid : uids) {
                    rows.add(row(store, uid));
                }
                Collections.sort(rows, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return total(b) - total(a);
                    }
                });
                Map<String, Object> myself = null;
                for (int i = 0; i < rows.size(); i++) {
                    rows.get(i).put("rank", String.valueOf(i + 1));
                    if (rows.get(i).get("uid").equals(request.get("uid"))) {
                        myself = rows.get(i);
                    }
                }
                long page = Math.max(1, request.getLong("currentPage"));
                int from = (int) Math.min(rows.size(), (page - 1) * 10);
                return StubServer.ok("获取成功", Store.record("companyName", company.get("companyName"),
                        "isAdmin", String.valueOf(company.get("uid")).equals(request.get("uid")) ? 1 : 2,
                        "myself", myself, "data", rows.subList(from, Math.min(rows.size(), from + 10)),
                        "currentPage", page, "totalPage", (rows.size() + 9) / 10, "allRow", rows.size(), "pageSize", 10));
            }
        });
    }

    private static Map<String, Object> row(Store store, Object uid) {
        Map<String, Object> user = store.first("user", "id", uid);
        return Store.record("uid", String.valueOf(uid),
                "trueName", user == null ? "" : user.get("trueName"), "user_img", user == null ? "" : user.get("user_img"),
                "scheduleScore", store.find("todayPlan", "uid", uid).size(),
                "habitScore", store.find("habitRecord", "uid", uid).size(),
                "socialScore", store.find("posting", "uid", uid).size());
    }

    private static int total(Map<String, Object> row) {
        return (Integer) row.get("scheduleScore") + (Integer) row.get("habitScore") + (Integer) row.get("socialScore");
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
