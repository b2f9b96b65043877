/*
 * Part of the app's server stand-in (see StubServer): classes. A user's classes (my academy) with
 * how far they got, a class's timetable, its head, introduction, course notes and posts, writing a
 * post, the sign-up page of an enlistment and its WeChat order (kept unpaid until the payment
 * stand-in pays it; once paid, the user waits to be placed in the class as a "student"), a class's
 * members.
 * Kinds: "class" (name, remark, images, advantage, eid: the enlistment that signs up to it);
 * "enlist" (ename, img, zy, content, content1, startTime, endTime, price, classId; its sign-up is open
 * between startTime and endTime, and a user's payStatus is 1 unpaid, 2 paid, 3 placed in the class);
 * "student" (uid, classId); "lesson" (classId, name, dateTime, startTime, endTime, trueName);
 * "courseWare" (classId, name, downloadUrl, size); "classPost" (classId, uid, title, context, addTime);
 * "enlistOrder" (uid, eid, paid); "attendance" (uid, lessonId); "teacher" (classId, name, intro, img).
 * An expert's task for a member (saveTask) is a program task ("schemeTask") with the member's
 * "todayPlan", as TaskEndpoints lists them.
 * Not served: getStudentsPage.htm (ClassSettingActivity's getAllMemberInfo, which nothing calls),
 * getMessagecoller.htm and selectMessagecoller.htm (ClassroomActivity2 never calls its
 * selectMessageColler, the only way to the rating dialog that sends them; ClassroomActivity is left
 * out of the build).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ClassEndpoints {

    private ClassEndpoints() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        // the classes of a user, with the share of lessons attended
        server.on("/json/myLearning.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> student : store.find("student", "uid", uid)) {
                    Map<String, Object> clazz = store.first("class", "id", student.get("classId"));
                    if (clazz == null) {
                        continue;
                    }
                    List<Map<String, Object>> lessons = store.find("lesson", "classId", clazz.get("id"));
                    int attended = 0;
                    for (Map<String, Object> lesson : lessons) {
                        if (ArticleEndpoints.contains(store.find("attendance", "uid", uid), "lessonId", lesson.get("id"))) {
                            attended++;
                        }
                    }
                    rows.add(Store.record("cid", clazz.get("id"), "img", clazz.get("images"),
                            "chance", String.valueOf(lessons.isEmpty() ? 0 : attended * 100 / lessons.size())));
                }
                return StubServer.okList("获取成功", rows);
            }
        });

        // the timetable of a class, with the user's attendance
        server.on("/json/learningInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (store.first("class", "id", request.get("cid")) == null) {
                    return StubServer.fail("班级不存在");
                }
                long uid = request.getLong("uid");
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> lesson : store.find("lesson", "classId", request.get("cid"))) {
                    boolean signed = ArticleEndpoints.contains(store.find("attendance", "uid", uid), "lessonId", lesson.get("id"));
                    rows.add(Store.record("ttid", lesson.get("id"), "name", lesson.get("name"),
                            "dateTime", lesson.get("dateTime"), "startTime", lesson.get("startTime"),
                            "endTime", lesson.get("endTime"), "trueName", lesson.get("trueName"), "user_img", "",
                            "uid", String.valueOf(uid), "signStatus", signed ? "1" : "0"));
                }
                return StubServer.okList("获取成功", rows);
            }
        });

        // the recorded video of a lesson
        server.on("/json/recordCourseLive.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> lesson = store.first("lesson", "id", request.get("tid"));
                if (lesson == null || lesson.get("videoUrl") == null) {
                    return StubServer.fail("暂无回放");
                }
                return StubServer.ok("获取成功", Store.record("ciId", lesson.get("id"), "title", lesson.get("name"),
                        "videoUrl", lesson.get("videoUrl")));
            }
        });

        server.on("/json/getClassInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> clazz = store.first("class", "id", request.get("cid"));
                if (clazz == null) {
                    return StubServer.fail("班级不存在");
                }
                Object id = clazz.get("id");
                return StubServer.ok("获取成功", Store.record("name", clazz.get("name"), "remark", clazz.get("remark"),
                        "images", clazz.get("images"), "shareTitle", clazz.get("name"), "shareContent", clazz.get("remark"),
                        "studentNum", store.find("student", "classId", id).size(),
                        "timeTableNum", store.find("lesson", "classId", id).size(),
                        "postNum", store.find("classPost", "classId", id).size()));
            }
        });

        server.on("/json/getClassIntroduce.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> clazz = store.first("class", "id", request.get("cid"));
                if (clazz == null) {
                    return StubServer.fail("班级不存在");
                }
                boolean student = ArticleEndpoints.contains(store.find("student", "uid", request.getLong("uid")),
                        "classId", clazz.get("id"));
                Object advantage = clazz.get("advantage");
                return StubServer.ok("获取成功", Store.record("cid", clazz.get("id"), "name", clazz.get("name"),
                        "flag", student, "type", "1", "ttype", "1", "addTime", "",
                        "studentNum", store.find("student", "classId", clazz.get("id")).size(),
                        "advantage", advantage == null ? new ArrayList<>() : Arrays.asList(String.valueOf(advantage).split("\n")),
                        "images", new ArrayList<>(), "teachers", new ArrayList<>()));
            }
        });

        server.on("/json/getCourseWareInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> ware : store.find("courseWare", "classId", request.get("cid"))) {
                    rows.add(Store.record("cid", ware.get("id"), "name", ware.get("name"), "addTime", ware.get("addTime"),
                            "downloadUrl", ware.get("downloadUrl"), "size", ware.get("size")));
                }
                return StubServer.okList("获取成功", rows);
            }
        });

        // the posts of a class, newest first
        server.on("/json/classPostList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> post : store.find("classPost", "classId", request.get("classId"))) {
                    Map<String, Object> user = store.first("user", "id", post.get("uid"));
                    rows.add(Store.record("classPostId", String.valueOf(post.get("id")), "title", post.get("title"),
                            "context", post.get("context"), "addTime", post.get("addTime"), "isTop", 0, "status", 1,
                            "readnum", 0, "commentNum", 0, "zanNum", 0, "img", new ArrayList<>(), "picDesc", new ArrayList<>(),
                            "user", Store.record("userId", post.get("uid"), "trueName", ArticleEndpoints.name(user),
                                    "userName", user == null ? "" : user.get("username"), "img", "")));
                }
                Collections.reverse(rows);
                long current = Math.max(1, request.getLong("currentPage"));
                int from = (int) Math.min(rows.size(), (current - 1) * 10);
                return StubServer.ok("获取成功", Store.record("isPermitted", 1, "totalPage", (rows.size() + 9) / 10,
                        "classPostTopList", new ArrayList<>(),
                        "classPostList", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + 10)))));
            }
        });

        // a post: in a class (source 2) for its students
        server.on("/json/writeClassPost.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                if (store.first("user", "id", uid) == null) {
                    return StubServer.fail("请先登录");
                }
                if (request.get("context").isEmpty()) {
                    return StubServer.fail("正文不能为空");
                }
                String classId = request.get("classId");
                if (!classId.isEmpty() && !ArticleEndpoints.contains(store.find("student", "uid", uid), "classId", classId)) {
                    return StubServer.fail("只有本班同学可以发帖");
                }
                store.add("classPost", Store.record("classId", classId, "groupId", request.get("groupId"),
                        "source", request.get("source"), "type", request.get("type"), "keeper", request.get("keeper"), "uid", uid, "title", request.get("title"),
                        "context", request.get("context"), "addTime", ArticleEndpoints.now()));
                return StubServer.ok("发布成功");
            }
        });

        // a class's teachers and students (班级设置)
        server.on("/json/getClassMember.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (store.first("class", "id", request.get("cid")) == null) {
                    return StubServer.fail("班级不存在");
                }
                List<Object> teachers = new ArrayList<>();
                for (Map<String, Object> teacher : store.find("teacher", "classId", request.get("cid"))) {
                    teachers.add(Store.record("teacherId", teacher.get("id"), "teacherName", teacher.get("name"),
                            "intro", teacher.get("intro"), "images", teacher.get("img")));
                }
                List<Object> students = new ArrayList<>();
                for (Map<String, Object> student : store.find("student", "classId", request.get("cid"))) {
                    students.add(Store.record("studentId", student.get("uid"), "images", "",
                            "studentName", ArticleEndpoints.name(store.first("user", "id", student.get("uid")))));
                }
                return StubServer.ok("获取成功", Store.record("teachers", teachers, "students", students));
            }
        });

        // an expert gives a member (keeper) a task of their own: listed with the member's tasks (TaskEndpoints)
        server.on("/json/saveTask.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (store.first("user", "id", request.getLong("uid")) == null || store.first("user", "id", request.getLong("keeper")) == null) {
                    return StubServer.fail("用户不存在");
                }
                if (request.get("title").isEmpty() || request.get("context").isEmpty()) {
                    return StubServer.fail("标题和正文不能为空");
                }
                Map<String, Object> task = store.add("schemeTask", Store.record("title", request.get("title"), "zy", request.get("context"),
                        "type", 1, "authorId", request.getLong("uid")));
                store.add("todayPlan", Store.record("uid", request.getLong("keeper"), "tid", task.get("id"), "gid", request.get("gid"),
                        "startTime", request.get("startTime"), "endTime", request.get("endTime")));
                return StubServer.ok("发布成功");
            }
        });

        // the sign-up page of an enlistment
        server.on("/json/enlistInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> enlist = store.first("enlist", "id", request.get("id"));
                if (enlist == null) {
                    return StubServer.fail("报名不存在");
                }
                return StubServer.ok("获取成功", Store.record("eid", enlist.get("id"), "ename", enlist.get("ename"),
                        "img", enlist.get("img"), "zy", enlist.get("zy"), "content", enlist.get("content"),
                        "content1", enlist.get("content1"), "startTime", enlist.get("startTime"),
                        "endTime", enlist.get("endTime"), "now", ArticleEndpoints.now(), "shareUrl", "/share/enlist.htm?id=" + enlist.get("id"),
                        "pirce", CourseEndpoints.price(enlist), "status", signupStatus(enlist),
                        "payStatus", payStatus(store, request.getLong("uid"), enlist)));
            }
        });

        // a WeChat order for an enlistment: kept unpaid
        server.on("/json/pay_enlist.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                if (store.first("user", "id", uid) == null) {
                    return StubServer.fail("请先登录");
                }
                String eid = request.get("eid").isEmpty() ? request.get("id") : request.get("eid");
                Map<String, Object> enlist = store.first("enlist", "id", eid);
                if (enlist == null) {
                    return StubServer.fail("报名不存在");
                }
                if (paid(store, uid, enlist.get("id"))) {
                    return StubServer.fail("已报名");
                }
                Map<String, Object> order = store.add("enlistOrder", Store.record("uid", uid, "eid", enlist.get("id"),
                        "price", CourseEndpoints.price(enlist), "paid", false));
                return StubServer.ok("下单成功", Store.record("prepay_id", "wxBM" + order.get("id"),
                        "out_trade_no", "BM" + order.get("id")));
            }
        });
    }

    /** "0" before the enlistment's startTime, "1" open until its endTime, "2" closed (times "yyyy-MM-dd[ HH:mm]"). */
    static String signupStatus(Map<String, Object> enlist) {
        String now = ArticleEndpoints.now();
        String start = String.valueOf(enlist.get("startTime")), end = String.valueOf(enlist.get("endTime"));
        return now.compareTo(start) < 0 ? "0" : now.substring(0, Math.min(now.length(), end.length())).compareTo(end) <= 0 ? "1" : "2";
    }

    /** 1 unpaid, 2 paid and waiting for a class, 3 a student of the enlistment's class. */
    static int payStatus(Store store, long uid, Map<String, Object> enlist) {
        if (ArticleEndpoints.contains(store.find("student", "uid", uid), "classId", enlist.get("classId"))) {
            return 3;
        }
        return paid(store, uid, enlist.get("id")) ? 2 : 1;
    }

    static boolean paid(Store store, long uid, Object eid) {
        for (Map<String, Object> order : store.find("enlistOrder", "uid", uid)) {
            if (String.valueOf(eid).equals(String.valueOf(order.get("eid"))) && Boolean.TRUE.equals(order.get("paid"))) {
                return true;
            }
        }
        return false;
    }
}
