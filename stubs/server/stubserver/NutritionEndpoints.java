/*
 * Part of the app's server stand-in (see StubServer): the profile the nutrition analysis rests on.
 * The life-style labels (a fixed catalog, marked chosen or not), setting the whole profile at the
 * end of the entry screens (nickname, gender, birthday, height, weight, labour intensity, care and
 * life labels) and setting one field of it (updateInfoV2, by type).
 * Fields of the "user" record (UserEndpoints): trueName, sex, birthday, Shengao, Tizhong,
 * labourIntensity, labels (the care labels, UserEndpoints' catalog), lifeLabels.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class NutritionEndpoints {

    static final String[] LIFE_LABELS = {"久坐", "常熬夜", "吸烟", "饮酒", "爱吃甜食", "口味偏咸"};

    /** updateInfoV2's types and the user field each sets. */
    static final String[][] TYPES = {{"2", "trueName"}, {"3", "sex"}, {"4", "birthday"}, {"5", "Tizhong"},
            {"6", "Shengao"}, {"7", "labourIntensity"}, {"8", "labels"}, {"9", "lifeLabels"}};

    private NutritionEndpoints() {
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
    }
}
