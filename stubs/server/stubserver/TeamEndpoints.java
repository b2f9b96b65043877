/*
 * Part of the app's server stand-in (see StubServer): service teams (a team's page, GroupNewDetailsActivity,
 * and the lists one signs a team from). A team is kind "team" (title, zy, context, price, teamType) with its
 * "teamManager"s (tid, trueName, honor, uid); its page is GroupEndpoints' getTeamInfoV3.
 * A team's articles are the "article" records (ArticleEndpoints) whose tid is the team's id, opened with
 * artcleInfoV2; its guides (东康指数) are kind "teamGuide" (tid, title, editor, autor, keyword, guideNum, url).
 * Whether a user signed a team is SignEndpoints' (signState). A team's picture (img, professorInfoImage) is a plain
 * placeholder of one colour, made as the server starts ("team/N.png", StubServer.files): the Nth team has the Nth colour.
 * Left unserved: teamVip.htm, lightServiceHomePage.htm (only the old main-page tabs TeamFragment and TeamFragment_1
 * call them, and nothing hosts those).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class TeamEndpoints {

    private static final int PAGE_SIZE = 10;
    /** The teams' picture colours, in the order the teams were added (blue, red, orange, purple, teal, brown, pink, indigo). */
    private static final int[] COLOURS = {0x1E88E5, 0xE53935, 0xFB8C00, 0x8E24AA, 0x00897B, 0x6D4C41, 0xD81B60, 0x3949AB};

    private TeamEndpoints() {
    }

    /** One page of rows: {currentPage, pageSize, totalPage, allRow, rows, <listName>: rows of the page}. */
    static Map<String, Object> page(List<Map<String, Object>> rows, long currentPage, String listName) {
        int current = (int) Math.max(1, currentPage);
        int from = Math.min(rows.size(), (current - 1) * PAGE_SIZE);
        return Store.record("currentPage", current, "pageSize", PAGE_SIZE, "totalPage", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE,
                "allRow", rows.size(), "rows", rows.size(), listName, new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))));
    }

    /** The managers of a team; the first is its "admin". */
    static List<Map<String, Object>> managers(Store store, Object tid) {
        List<Map<String, Object>> managers = new ArrayList<>();
        for (Map<String, Object> m : store.find("teamManager", "tid", tid)) {
            managers.add(Store.record("type", managers.isEmpty() ? "admin" : "member", "trueName", m.get("trueName"),
                    "honor", m.get("honor"), "desc", m.get("honor"), "title", m.get("honor"), "userImg", ""));
        }
        return managers;
    }

    /** The address of the team tid's placeholder picture, by the team's place among the teams. */
    static String picture(StubServer server, Object tid) {
        List<Map<String, Object>> teams = server.store.list("team");
        for (int i = 0; i < teams.size(); i++) {
            if (String.valueOf(teams.get(i).get("id")).equals(String.valueOf(tid))) {
                return server.address() + "/team/" + i % COLOURS.length + ".png";
            }
        }
        return "";
    }

    /** A team as the sign lists read it (ProgramSignedInfo, EnlistInfo, HomeTeamInfo): type 2 signed, 0 not yet; msg tells
     *  the number who applied after a three-character prefix, where the lists colour it. */
    static Map<String, Object> listRow(StubServer server, Map<String, Object> team, long uid) {
        Store store = server.store;
        String picture = picture(server, team.get("id"));
        List<Map<String, Object>> managers = managers(store, team.get("id"));
        int num = store.find("signApply", "tid", String.valueOf(team.get("id"))).size();
        return Store.record("tid", team.get("id"), "title", team.get("title"), "zy", team.get("zy"), "img", picture,
                "price", String.valueOf(team.get("price")), "teamType", HomeEndpoints.number(team.get("teamType")),
                "endTime", "", "teamStatus", 1, "type", SignEndpoints.signState(store, uid, team.get("id")) == 2 ? 2 : 0,
                "examId", 0, "uuid", "", "num", num,
                "professorInfoImage", picture, "msg", num > 0 ? "已报名" + num + "人" : "", "desc", managers.isEmpty() ? "" : managers.get(0).get("desc"),
                "honor", managers.isEmpty() ? "" : managers.get(0).get("honor"), "manager", managers);
    }

    /** A team as SignNutritionistActivity reads it: type "0" may sign, "1" applied, "2" signed; exam "1": no test first. */
    static Map<String, Object> nutritionistRow(Store store, Map<String, Object> team, long uid) {
        List<Object> admin = new ArrayList<>();
        List<Object> member = new ArrayList<>();
        for (Map<String, Object> m : store.find("teamManager", "tid", team.get("id"))) {
            (admin.isEmpty() ? admin : member).add(Store.record("name", m.get("trueName"), "honor", m.get("honor"),
                    "describeMessage", m.get("honor"), "images", ""));
        }
        String price = String.valueOf(team.get("price"));
        return Store.record("tId", team.get("id"), "tName", team.get("title"), "intro", team.get("zy"), "price", price,
                "ifpay", Double.parseDouble(price.isEmpty() ? "0" : price) > 0 ? "1" : "0",
                "type", String.valueOf(SignEndpoints.signState(store, uid, team.get("id"))), "exam", "1", "eid", "", "uuid", "",
                "admin", admin, "member", member);
    }

    static void register(final StubServer server) {
        final Store store = server.store;
        for (int i = 0; i < COLOURS.length; i++) {
            server.files.put("team/" + i + ".png", TreeEndpoints.placeholderPicture(100, 50, COLOURS[i]));
        }

        // the team page's 精彩分享 tab: the team's articles, newest first
        server.on("/json/articleTeamList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> team = store.first("team", "id", request.get("tid"));
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> article : store.find("article", "tid", request.get("tid"))) {
                    rows.add(Store.record("atId", String.valueOf(article.get("id")), "title", article.get("title"),
                            "img", GroupEndpoints.text(article.get("img")), "zy", GroupEndpoints.text(article.get("zy")),
                            "pushTime", GroupEndpoints.text(article.get("publishTime")),
                            "readNum", HomeEndpoints.number(article.get("readNum")),
                            "commentNum", store.find("articleComment", "artcleId", article.get("id")).size(),
                            "zanNum", GroupEndpoints.zans(store, "1", article.get("id")), "type", 0, "status", "1",
                            "tName", team == null ? "" : team.get("title")));
                }
                Collections.reverse(rows);
                Map<String, Object> page = page(rows, request.getLong("currentPage"), "data");
                page.put("tid", request.get("tid"));
                return StubServer.ok("获取成功", page);
            }
        });

        // the team page's 东康指数 tab (teamType 4): the team's guides
        server.on("/json/guideList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> guide : store.find("teamGuide", "tid", request.get("tid"))) {
                    rows.add(Store.record("gid", String.valueOf(guide.get("id")), "title", guide.get("title"),
                            "editor", GroupEndpoints.text(guide.get("editor")), "autor", GroupEndpoints.text(guide.get("autor")),
                            "keyword", GroupEndpoints.text(guide.get("keyword")), "guideNum", guide.get("guideNum") == null ? 0 : guide.get("guideNum"),
                            "url", GroupEndpoints.text(guide.get("url"))));
                }
                return StubServer.ok("获取成功", page(rows, request.getLong("currentPage"), "objs"));
            }
        });

        // a team's sign-up page (EnlistSignExplainActivity): teamStatus 0 open; type 0 may sign, 2 signed
        server.on("/json/getTeamInfoV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> team = store.first("team", "id", request.get("tid"));
                if (team == null) {
                    return StubServer.fail("团队不存在");
                }
                List<Map<String, Object>> managers = managers(store, team.get("id"));
                return StubServer.ok("获取成功", Store.record("tid", String.valueOf(team.get("id")), "title", team.get("title"),
                        "orderName", team.get("title"), "zy", team.get("zy"), "context", team.get("context"), "img", picture(server, team.get("id")),
                        "price", String.valueOf(team.get("price")), "serviceTime", "365",
                        "type", SignEndpoints.signState(store, request.getLong("uid"), team.get("id")), "teamStatus", 0,
                        "teamType", HomeEndpoints.number(team.get("teamType")),
                        "nowTime", ShopEndpoints.now(), "endTime", "", "examId", 0, "uuid", "", "userImg", "",
                        "adminName", managers.isEmpty() ? "" : managers.get(0).get("trueName"), "metaName", "",
                        "shareUrl", "/share/team.htm?tid=" + team.get("id")));
            }
        });

        // the experts of a team one may ask (NutritionQaskActivity)
        server.on("/json/getTeamMemberByUid.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> experts = new ArrayList<>();
                for (Map<String, Object> m : store.find("teamManager", "tid", request.get("tid"))) {
                    experts.add(Store.record("name", m.get("trueName"), "honor", m.get("honor"), "images", "",
                            "uid", String.valueOf(m.get("uid") == null ? m.get("id") : m.get("uid")), "unreadMessages", 0, "sys_msg", 0));
                }
                return experts.isEmpty() ? StubServer.fail("该团队还没有成员") : StubServer.okList("获取成功", experts);
            }
        });

        // signing a nutritionist (SignNutritionistActivity): the signed team (getTeamV2) or every team (getTeamByMeteV2)
        server.on("/json/getTeamV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> team = store.first("team", "id", request.get("tid"));
                return team == null ? StubServer.fail("团队不存在")
                        : StubServer.ok("获取成功", nutritionistRow(store, team, request.getLong("uid")));
            }
        });
        server.on("/json/getTeamByMeteV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> team : store.list("team")) {
                    rows.add(nutritionistRow(store, team, request.getLong("uid")));
                }
                return StubServer.okList("获取成功", rows);
            }
        });

        // the teams one may sign, with the user's state (ProgramSignedActivity, EnlistPlanListActivity, the experts' teams)
        StubServer.Endpoint teams = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> team : store.list("team")) {
                    rows.add(listRow(server, team, request.getLong("uid")));
                }
                return StubServer.ok("获取成功", page(rows, request.getLong("currentPage"), "objs"));
            }
        };
        server.on("/json/getTeamList.htm", teams);
        server.on("/json/getTeamListV2.htm", teams);
        server.on("/getTeamListV2.htm", teams); // where the app's Retrofit service (http/HttpUrl, no /json/) sends it
    }
}
