/*
 * Part of the app's server stand-in (see StubServer): the user area. Registration (with the sms
 * code it sent), the token the login screen asks for, login checked against the stored password
 * (assessStatus 1, leading the app into the assessment, while the user has none stored),
 * third-party sign-in, binding a phone, changing and resetting the password, the profile read after
 * login (getMyFaceV2) and the profile pages' reads and edits (the signature among them), and the user's labels
 * (the care labels, LABELS, and the label steps' groups, PARTS; those chosen kept as the user's "labels", mids).
 * Users are records of kind "user"; their id is the uid, and also their health ID (idCode). Codes sent are records of kind "smsCode".
 * Not served: findMeteByUser.htm, meteDateList.htm, setupMeteDate.htm, named only as constants of http/UrlUserInfo, which no class reads.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class UserEndpoints {

    private static final Random random = new Random();

    /** The labels a user can pick from (meteDateList2): mid -> name. */
    static final String[] LABELS = {"减脂", "增肌", "控糖", "控压", "改善睡眠", "健康饮食", "运动健身", "孕产育儿"};

    /**
     * The label steps' groups (meteDatePartList): key, then "mid:name" of each label; the last step's group
     * (关注话题, key "dkhm") is LABELS, mids 1 to 8.
     */
    static final String[][] PARTS = {{"dkhm1", "a1:上班族", "a2:学生", "a3:宝妈", "a4:退休"},
            {"dkhm2", "b1:久坐办公", "b2:体力劳动", "b3:经常出差", "b4:轮班倒班"},
            {"dkhm3", "c1:经常熬夜", "c2:作息规律", "c3:常吃外卖", "c4:爱好运动"}};

    /** updateUserInfo's param -> the user's field. */
    private static final String[][] PARAMS = {{"0", "trueName"}, {"5", "remark"}, {"7", "title"}, {"8", "Tizhong"}, {"9", "Shengao"}};

    /** updateInfo's type -> the user's field. */
    private static final String[][] TYPES = {{"2", "trueName"}, {"3", "sex"}, {"4", "birthday"}, {"5", "Tizhong"}, {"6", "Shengao"}};

    private UserEndpoints() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        server.on("/json/getToken.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long now = System.currentTimeMillis();
                return StubServer.ok("获取成功", store.add("token", Store.record(
                        "token1", UUID.randomUUID().toString().replace("-", ""),
                        "cretime", now, "activeTime", now + 2 * 60 * 60 * 1000L)));
            }
        });

        // sms code: sent for a phone number, its value also given back in body
        server.on("/json/isTelephoneExistV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String phone = request.get("userName");
                if (phone.isEmpty()) {
                    return StubServer.fail("请输入手机号");
                }
                return StubServer.reply("1", "验证码已发送", sendCode(store, phone));
            }
        });

        // the same for a phone that is to be bound: refused when it belongs to a user already
        server.on("/json/isTelephoneExist.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String phone = request.get("userName");
                if (phone.isEmpty()) {
                    return StubServer.fail("请输入手机号");
                }
                if (store.first("user", "username", phone) != null) {
                    return StubServer.fail("该手机号已注册");
                }
                return StubServer.reply("1", "验证码已发送", sendCode(store, phone));
            }
        });

        server.on("/json/register.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String phone = request.get("userName").isEmpty() ? request.get("phone") : request.get("userName");
                String password = request.get("password");
                if (phone.isEmpty() || password.isEmpty()) {
                    return StubServer.fail("请输入手机号和密码");
                }
                if (store.first("user", "username", phone) != null) {
                    return StubServer.fail("该手机号已注册");
                }
                if (!codeMatches(store, phone, request.get("code"))) {
                    return StubServer.fail("验证码错误");
                }
                Map<String, Object> user = addUser(store, phone, password);
                if (!request.get("trueName").isEmpty()) {
                    store.update("user", user.get("id"), Store.record("trueName", request.get("trueName")));
                }
                MessageEndpoints.send(store, user.get("id"), "欢迎注册，完善个人信息后即可开始使用");
                return StubServer.ok("注册成功", Store.record("uid", user.get("id")));
            }
        });

        server.on("/json/loginV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = store.first("user", "username", request.get("userName"));
                if (user == null || !request.get("password").equals(user.get("password"))) {
                    return StubServer.fail("用户名或密码错误");
                }
                // the app leads a user with no assessment (ExamEndpoints' "assess") into it after login
                List<Map<String, Object>> assessed = store.find("assess", "uid", user.get("id"));
                return StubServer.ok("登录成功", Store.record(
                        "uid", user.get("id"),
                        "secrentText", UUID.randomUUID().toString().replace("-", ""),
                        "secrentTime", String.valueOf(System.currentTimeMillis()),
                        "messageStatus", 0, "assessStatus", assessed.isEmpty() ? 1 : 0, "assessNum", assessed.size(), "meteStatus", 0));
            }
        });

        // sign-in with WeChat/QQ/Sina: the account of that openId, made on its first sign-in (no phone yet)
        server.on("/json/thirdPartyLogin.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String openId = request.get("openId");
                if (openId.isEmpty()) {
                    return StubServer.fail("登录失败");
                }
                Map<String, Object> user = null;
                for (Map<String, Object> u : store.find("user", "openId", openId)) {
                    if (request.get("from").equals(u.get("from"))) {
                        user = u;
                    }
                }
                if (user == null) {
                    user = addUser(store, "", "");
                    store.update("user", user.get("id"), Store.record("openId", openId, "from", request.get("from"),
                            "trueName", request.get("trueName3"), "user_img", request.get("userImg")));
                }
                return StubServer.ok("登录成功", Store.record("uid", user.get("id")));
            }
        });

        server.on("/json/bingTelNo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = user(store, request);
                String phone = request.get("phone");
                if (user == null) {
                    return StubServer.fail("用户不存在");
                }
                Map<String, Object> owner = store.first("user", "username", phone);
                if (owner != null && !owner.get("id").equals(user.get("id"))) {
                    return StubServer.fail("该手机号已注册");
                }
                if (!codeMatches(store, phone, request.get("code"))) {
                    return StubServer.fail("验证码错误");
                }
                store.update("user", user.get("id"), Store.record("username", phone, "password", request.get("password")));
                return StubServer.ok("绑定成功");
            }
        });

        server.on("/json/changePassword.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = user(store, request);
                if (user == null) {
                    return StubServer.fail("用户不存在");
                }
                if (!request.get("oldPassword").equals(user.get("password"))) {
                    return StubServer.fail("原密码错误");
                }
                store.update("user", user.get("id"), Store.record("password", request.get("newPassword")));
                return StubServer.ok("修改成功");
            }
        });

        server.on("/json/forgotPassword.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String phone = request.get("userName");
                Map<String, Object> user = store.first("user", "username", phone);
                if (user == null) {
                    return StubServer.fail("该手机号未注册");
                }
                if (!codeMatches(store, phone, request.get("code"))) {
                    return StubServer.fail("验证码错误");
                }
                store.update("user", user.get("id"), Store.record("password", request.get("password")));
                return StubServer.ok("密码已重置");
            }
        });

        server.on("/json/getMyFaceV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = user(store, request);
                if (user == null) {
                    return StubServer.fail("用户不存在");
                }
                return StubServer.ok("获取成功", Store.record(
                        "uid", user.get("id"),
                        "username", user.get("username"),
                        "trueName", user.get("trueName"),
                        "user_img", user.get("user_img"),
                        "role", user.get("role"),
                        "idCode", user.get("idCode"),
                        "title", user.get("title"),
                        "coponNum", "0", "currentEnergy", 0, "needUserInfo", 0,
                        "unReadNum", MessageEndpoints.unread(store, user.get("id"))));
            }
        });

        // the profile page (MyInfoActivtiy)
        server.on("/json/userInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = user(store, request);
                if (user == null) {
                    return StubServer.fail("用户不存在");
                }
                return StubServer.ok("获取成功", Store.record(
                        "uid", user.get("id"), "userName", user.get("username"), "trueName", user.get("trueName"),
                        "userImg", user.get("user_img"), "role", user.get("role"), "title", user.get("title"),
                        "remark", user.get("remark"), "birthday", user.get("birthday"), "sex", user.get("sex"),
                        "Shengao", user.get("Shengao"), "Tizhong", user.get("Tizhong"), "priceType", user.get("priceType"),
                        "fd_price", user.get("fd_price"), "fd_min_price", user.get("fd_min_price"),
                        "fd_max_price", user.get("fd_max_price")));
            }
        });

        // the profile form after registering (PerfectActivity)
        server.on("/json/getInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = user(store, request);
                if (user == null) {
                    return StubServer.fail("用户不存在");
                }
                return StubServer.ok("获取成功", Store.record("name", user.get("trueName"), "sex", String.valueOf(user.get("sex")),
                        "birthday", user.get("birthday"), "Shengao", user.get("Shengao"), "Tizhong", user.get("Tizhong")));
            }
        });

        // type "2,3,4,6,5" with value "name,sex,birthday,height,weight": each type sets its field
        server.on("/json/updateInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = user(store, request);
                String[] types = request.get("type").split(",");
                String[] values = request.get("value").split(",", -1);
                if (user == null || types.length != values.length) {
                    return StubServer.fail("修改失败");
                }
                for (int i = 0; i < types.length; i++) {
                    String field = field(TYPES, types[i].trim());
                    if (field == null) {
                        return StubServer.fail("修改失败");
                    }
                    store.update("user", user.get("id"), Store.record(field, "sex".equals(field) ? Long.valueOf(values[i].trim()) : values[i]));
                }
                return StubServer.ok("修改成功");
            }
        });

        server.on("/json/updateUserInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = user(store, request);
                String field = field(PARAMS, request.get("param"));
                if (user == null || field == null) {
                    return StubServer.fail("修改失败");
                }
                if (request.get("value").isEmpty()) {
                    return StubServer.fail("请输入内容");
                }
                store.update("user", user.get("id"), Store.record(field, request.get("value")));
                return StubServer.ok("修改成功");
            }
        });

        // the signature (MyMenuSignatureActivity): the user's title, which the profile page shows
        server.on("/json/personalitySignSave.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = user(store, request);
                if (user == null) {
                    return StubServer.fail("用户不存在");
                }
                if (request.get("title").isEmpty()) {
                    return StubServer.fail("请输入签名");
                }
                store.update("user", user.get("id"), Store.record("title", request.get("title")));
                return StubServer.ok("保存成功");
            }
        });

        // an expert's price: param "1" a range (kept), "0" a fixed price within the range
        server.on("/json/updateMavinInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = user(store, request);
                if (user == null) {
                    return StubServer.fail("修改失败");
                }
                if ("0".equals(request.get("param"))) {
                    store.update("user", user.get("id"), Store.record("priceType", "0", "fd_price", request.getLong("price")));
                } else {
                    store.update("user", user.get("id"), Store.record("priceType", "1"));
                }
                return StubServer.ok("修改成功");
            }
        });

        // the labels, with select 1 for those the user has
        server.on("/json/meteDateList2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = user(store, request);
                if (user == null) {
                    return StubServer.fail("用户不存在");
                }
                List<String> mine = labels(user);
                List<Object> labels = new ArrayList<>();
                for (int i = 0; i < LABELS.length; i++) {
                    String mid = String.valueOf(i + 1);
                    labels.add(Store.record("mid", mid, "mName", LABELS[i], "select", mine.contains(mid) ? 1 : 0));
                }
                return StubServer.okList("获取成功", labels);
            }
        });

        // the label steps (LabelTwoActivity): each group's labels
        server.on("/json/meteDatePartList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, List<Object>> groups = new LinkedHashMap<>();
                for (Map<String, Object> label : allLabels()) {
                    groups.computeIfAbsent(String.valueOf(label.get("type")), type -> new ArrayList<>()).add(label);
                }
                return StubServer.ok("获取成功", groups);
            }
        });

        // the labels the user has (LabelOneActivity), of every group, each with its group
        server.on("/json/userMeteDate.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = user(store, request);
                if (user == null) {
                    return StubServer.fail("用户不存在");
                }
                List<String> mine = labels(user);
                List<Object> labels = new ArrayList<>();
                for (Map<String, Object> label : allLabels()) {
                    if (mine.contains(String.valueOf(label.get("mid")))) {
                        labels.add(label);
                    }
                }
                return StubServer.okList("获取成功", labels);
            }
        });

        StubServer.Endpoint setLabels = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = user(store, request);
                if (user == null || request.get("mids").isEmpty()) {
                    return StubServer.fail("请选择标签");
                }
                store.update("user", user.get("id"), Store.record("labels", request.get("mids")));
                return StubServer.ok("保存成功");
            }
        };
        server.on("/json/setupMeteDate3.htm", setLabels);
        server.on("/json/updateMeteV2.htm", setLabels);
    }

    /** The mids of the labels the user has. */
    private static List<String> labels(Map<String, Object> user) {
        return Arrays.asList(String.valueOf(user.get("labels")).split(","));
    }

    /** The labels of every group (type, mid, mName): PARTS', then LABELS as the group "dkhm". */
    private static List<Map<String, Object>> allLabels() {
        List<Map<String, Object>> labels = new ArrayList<>();
        for (String[] part : PARTS) {
            for (int i = 1; i < part.length; i++) {
                String[] label = part[i].split(":");
                labels.add(Store.record("type", part[0], "mid", label[0], "mName", label[1]));
            }
        }
        for (int i = 0; i < LABELS.length; i++) {
            labels.add(Store.record("type", "dkhm", "mid", String.valueOf(i + 1), "mName", LABELS[i]));
        }
        return labels;
    }

    /** Adds a user who can log in with this phone number and password (a test's or a start option's seed). */
    public static Map<String, Object> addUser(Store store, String phone, String password) {
        Map<String, Object> user = store.add("user", Store.record(
                "username", phone, "password", password,
                "trueName", "", "user_img", "", "role", "BUYER",
                "sex", 0L, "birthday", "", "Shengao", "", "Tizhong", "", "title", "", "remark", "",
                "priceType", "1", "fd_price", 0L, "fd_min_price", 0L, "fd_max_price", 0L, "labels", "",
                "addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        store.update("user", user.get("id"), Store.record("idCode", String.valueOf(user.get("id")))); // the health ID
        return user;
    }

    /** The user of the request's "uid", or null. */
    static Map<String, Object> user(Store store, StubServer.Request request) {
        return store.first("user", "id", request.getLong("uid"));
    }

    private static String sendCode(Store store, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        store.add("smsCode", Store.record("phone", phone, "code", code));
        return code;
    }

    /** A code was sent to the phone and the last one equals code. */
    private static boolean codeMatches(Store store, String phone, String code) {
        List<Map<String, Object>> codes = store.find("smsCode", "phone", phone);
        return !codes.isEmpty() && code.equals(codes.get(codes.size() - 1).get("code"));
    }

    private static String field(String[][] table, String key) {
        for (String[] row : table) {
            if (row[0].equals(key)) {
                return row[1];
            }
        }
        return null;
    }
}
