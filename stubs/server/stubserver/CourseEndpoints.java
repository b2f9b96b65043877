/*
 * Part of the app's server stand-in (see StubServer): courses. Video courses (the list, one course
 * with its video for those who may watch it, a WeChat order for a paid one, which stays unpaid until
 * the payment stand-in pays it), paid topics of videos (one with its videos, an order, my bought
 * ones), the comments of any item (by type and oid), and the audio courses (the list, my bought
 * ones, a course with its lessons, one lesson, its comments, the play log and an order).
 * Kinds: "course" (title, img, zy, author, author_bz, content, price, videoUrl, videoImg, timeStr);
 * "topic" (a paid topic of videos, also a nine-o'clock topic: title, img, zy, price, author, author_bz,
 * advantage); "topicVideo" (mid: its topic, name, zy, url, image, lengthOfTime);
 * "courseOrder" (uid, ciId / vcId / cid, price, paid); "comment" (type, oid, uid, content, time);
 * "audioCourse" (title, img, zy, price); "audioLesson" (cid, title, content, videoUrl, courseTime,
 * mavin_name, mavin_title, mavin_img, mavin_bz); "playLog" (uid, cvid).
 * A course may be watched when its price is 0 or the user has a paid order for it; my courses lists
 * the video courses paid for.
 * The terms of 营养课堂 ("term": title, img, endReport) with their lessons ("termLesson": tid, name,
 * img, zy, context, startTime, endTime, videoUrl, videoImageUrl) and rewards to a lesson's teacher
 * ("lessonReward": uid, lid, amount, paid); a user's sign-up to a term ("enroll": uid, tid, the form's
 * trueName, sex, post, companyName, infoStatus 1 once sent, qaStatus 1 once the test is passed, json;
 * status 0 open, 1 handed in, 10 accepted, 20 refused) needs the form, the test and five questions
 * asked of experts (FendaEndpoints' "fenda" records); an accepted sign-up opens the term's lessons.
 * Subscriptions ("subscribe": title, title1, img, context) with their courses ("subCourse": subId,
 * title, context, price) and each course's lessons ("rssLesson": courId, title, img, zy, context,
 * videoUrl, videoImageUrl).
 * Not served: myTermList.htm (CourseActivity asks it only when opened with className "MyCourse",
 * which nothing passes, and sends no uid to tell whose terms), payWeixin_LessonTrailer.htm
 * (SubscibeActivity's goPay is reached only from showCodeDialog, which nothing calls).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class CourseEndpoints {

    private CourseEndpoints() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        server.on("/json/courseInfoList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> course : store.list("course")) {
                    rows.add(Store.record("ciId", course.get("id"), "img", course.get("img"), "title", course.get("title"),
                            "zy", course.get("zy"), "author", course.get("author"), "timeStr", course.get("timeStr"),
                            "orderNum", store.find("courseOrder", "ciId", course.get("id")).size()));
                }
                return pageOf(rows, request.getLong("currentPage"));
            }
        });

        // one video course; its video only for those who may watch it
        StubServer.Endpoint courseInfo = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String id = request.get("id").isEmpty() ? request.get("vcId") : request.get("id");
                Map<String, Object> course = store.first("course", "id", id);
                if (course == null) {
                    return StubServer.fail("课程不存在");
                }
                boolean may = mayWatch(store, course, "ciId", request.getLong("uid"));
                return StubServer.ok("获取成功", Store.record("cIid", course.get("id"), "payStatus", may,
                        "videoUrl", may ? course.get("videoUrl") : "", "videoImg", course.get("videoImg"),
                        "img", course.get("img"), "content", course.get("content"), "shareUrl", "/share/course.htm?id=" + course.get("id"),
                        "title", course.get("title"), "price", String.valueOf(price(course)),
                        "author", course.get("author"), "author_bz", course.get("author_bz")));
            }
        };
        server.on("/json/courseInfo.htm", courseInfo);

        // a video of a paid topic (vcId: the video's id), for those who bought the topic
        server.on("/json/videoCourseInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> video = store.first("topicVideo", "id", request.get("vcId"));
                Map<String, Object> topic = video == null ? null : store.first("topic", "id", video.get("mid"));
                if (topic == null) {
                    return StubServer.fail("课程不存在");
                }
                boolean may = mayWatch(store, topic, "vcId", request.getLong("uid"));
                return StubServer.ok("获取成功", Store.record("cIid", video.get("id"), "payStatus", may,
                        "videoUrl", may ? video.get("url") : "", "videoImg", video.get("image"), "img", video.get("image"),
                        "content", video.get("zy"), "shareUrl", "/share/videoCourse.htm?vcId=" + video.get("id"), "title", video.get("name"),
                        "price", String.valueOf(price(topic)), "author", topic.get("author"),
                        "author_bz", topic.get("author_bz")));
            }
        });

        // a paid topic of video courses with its videos; payStatus "1" when bought
        server.on("/json/videoCourseList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> topic = store.first("topic", "id", request.get("vcId"));
                if (topic == null) {
                    return StubServer.fail("课程不存在");
                }
                List<Object> videos = new ArrayList<>();
                for (Map<String, Object> video : store.find("topicVideo", "mid", topic.get("id"))) {
                    videos.add(Store.record("vId", String.valueOf(video.get("id")), "name", video.get("name"),
                            "zy", video.get("zy"), "url", video.get("url"), "image", video.get("image"),
                            "lengthOfTime", video.get("lengthOfTime"), "viewingNum", "0"));
                }
                boolean paid = mayWatch(store, topic, "vcId", request.getLong("uid"));
                return StubServer.ok("获取成功", Store.record("topic", Store.record("title", topic.get("title"),
                        "author_bz", topic.get("author_bz"), "readNum", "0", "img", topic.get("img"), "zy", topic.get("zy"),
                        "advantage", topic.get("advantage"), "price", String.valueOf(price(topic)),
                        "payStatus", paid ? "1" : "0"), "videoCourse", videos));
            }
        });

        // an order for a paid topic: kept unpaid
        server.on("/json/pay_videoCourse.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return order(store, request, "vcId", "topic");
            }
        });

        // the topics a user bought
        server.on("/json/myVideoCourseTopic.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> topic : store.list("topic")) {
                    if (price(topic) > 0 && mayWatch(store, topic, "vcId", request.getLong("uid"))) {
                        rows.add(Store.record("mid", String.valueOf(topic.get("id")), "title", topic.get("title"),
                                "img", topic.get("img"), "zy", topic.get("zy"), "readNum", "0", "payStatus", "1"));
                    }
                }
                return pageOf(rows, request.getLong("currentPage"));
            }
        });

        // a WeChat order for a course: kept unpaid
        server.on("/json/pay_courseInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return order(store, request, "ciId", "course");
            }
        });

        // the video of a course, for those who may watch it
        server.on("/json/courseInfo_payed_url.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> course = store.first("course", "id", request.get("id"));
                if (course == null) {
                    return StubServer.fail("课程不存在");
                }
                if (!mayWatch(store, course, "ciId", request.getLong("uid"))) {
                    return StubServer.fail("请先购买课程");
                }
                return StubServer.ok("获取成功", course.get("videoUrl"));
            }
        });

        // the comments of an item (type, oid), newest first
        StubServer.Endpoint comments = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> comment : store.find("comment", "oid", request.get("oid"))) {
                    if (!request.get("type").equals(String.valueOf(comment.get("type")))) {
                        continue;
                    }
                    Map<String, Object> user = store.first("user", "id", comment.get("uid"));
                    rows.add(Store.record("cid", String.valueOf(comment.get("id")), "content", comment.get("content"),
                            "time", comment.get("time"), "type", comment.get("type"), "imgs", new ArrayList<>(),
                            "zanNum", store.find("zan", "target", comment.get("id")).size(),
                            "zanStatus", ArticleEndpoints.has(store, "zan", uid, "2", comment.get("id"))
                                    || ArticleEndpoints.has(store, "zan", uid, "15", comment.get("id")) ? 1 : 0,
                            "sendUser", Store.record("uid", comment.get("uid"), "userName", ArticleEndpoints.name(user),
                                    "userImg", "")));
                }
                Collections.reverse(rows);
                return pageOf(rows, request.getLong("currentPage"));
            }
        };
        server.on("/json/commentListV3.htm", comments);
        server.on("/json/commentListForCourseVideoInfo.htm", comments);

        server.on("/json/commentSaveV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = store.first("user", "id", request.getLong("uid"));
                if (user == null) {
                    return StubServer.fail("请先登录");
                }
                if (request.get("context").isEmpty()) {
                    return StubServer.fail("评论内容不能为空");
                }
                Map<String, Object> comment = store.add("comment", Store.record("type", request.get("type"),
                        "oid", request.get("oid"), "uid", request.getLong("uid"), "content", request.get("context"),
                        "time", ArticleEndpoints.now()));
                return StubServer.ok("评论成功", Store.record("cid", comment.get("id"), "user_img", "",
                        "trueName", ArticleEndpoints.name(user)));
            }
        });

        // audio courses, ten a page
        server.on("/json/courseVideoList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> course : store.list("audioCourse")) {
                    List<Map<String, Object>> lessons = store.find("audioLesson", "cid", course.get("id"));
                    rows.add(Store.record("cid", String.valueOf(course.get("id")), "img", course.get("img"),
                            "title", course.get("title"), "zy", course.get("zy"), "countCount", lessons.size(),
                            "countTime", minutes(lessons)));
                }
                int from = (int) Math.min(rows.size(), (Math.max(1, request.getLong("currentPage")) - 1) * 10);
                return StubServer.okList("获取成功", rows.subList(from, Math.min(rows.size(), from + 10)));
            }
        });

        // the audio courses the user has paid for, ten a page
        server.on("/json/myCourseVideoList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> order : store.find("courseOrder", "uid", uid)) {
                    Map<String, Object> course = store.first("audioCourse", "id", order.get("cid"));
                    if (course == null || !Boolean.TRUE.equals(order.get("paid"))) {
                        continue;
                    }
                    int played = 0;
                    List<Map<String, Object>> lessons = store.find("audioLesson", "cid", course.get("id"));
                    for (Map<String, Object> lesson : lessons) {
                        if (ArticleEndpoints.contains(store.find("playLog", "uid", uid), "cvid", lesson.get("id"))) {
                            played++;
                        }
                    }
                    rows.add(Store.record("cid", String.valueOf(course.get("id")), "img", course.get("img"),
                            "title", course.get("title"), "payTime", order.get("time"), "playNum", played,
                            "courseCount", lessons.size()));
                }
                int from = (int) Math.min(rows.size(), (Math.max(1, request.getLong("currentPage")) - 1) * 10);
                return StubServer.okList("获取成功", rows.subList(from, Math.min(rows.size(), from + 10)));
            }
        });

        // an audio course with its lessons; a lesson's audio only for those who may listen
        server.on("/json/courseVideoInfoList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> course = store.first("audioCourse", "id", request.get("cid"));
                if (course == null) {
                    return StubServer.fail("课程不存在");
                }
                long uid = request.getLong("uid");
                boolean may = mayWatch(store, course, "cid", uid);
                List<Object> videos = new ArrayList<>();
                List<Map<String, Object>> lessons = store.find("audioLesson", "cid", course.get("id"));
                if (request.getLong("currentPage") <= 1) {
                    for (Map<String, Object> lesson : lessons) {
                        Map<String, Object> row = lesson(lesson, may);
                        row.put("readStatus", ArticleEndpoints.contains(store.find("playLog", "uid", uid), "cvid",
                                lesson.get("id")) ? 1 : 0);
                        videos.add(row);
                    }
                }
                return StubServer.ok("获取成功", Store.record("cid", String.valueOf(course.get("id")),
                        "title", course.get("title"), "zy", course.get("zy"), "price", price(course),
                        "payStatus", may ? 1 : 0, "courseCount", String.valueOf(lessons.size()),
                        "courseTime", String.valueOf(minutes(lessons)), "videoList", videos,
                        "mavinList", new ArrayList<>()));
            }
        });

        server.on("/json/courseVideoInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> lesson = store.first("audioLesson", "id", request.get("cvid"));
                if (lesson == null) {
                    return StubServer.fail("课程不存在");
                }
                Map<String, Object> course = store.first("audioCourse", "id", lesson.get("cid"));
                boolean may = course == null || mayWatch(store, course, "cid", request.getLong("uid"));
                return StubServer.ok("获取成功", lesson(lesson, may));
            }
        });

        server.on("/json/courseVideoInfoPlayLog.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                if (!ArticleEndpoints.contains(store.find("playLog", "uid", uid), "cvid", request.get("cvid"))) {
                    store.add("playLog", Store.record("uid", uid, "cvid", request.get("cvid")));
                }
                return StubServer.ok("记录成功");
            }
        });

        server.on("/json/payCourseVideo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return order(store, request, "cid", "audioCourse");
            }
        });
        // 营养课堂: the terms one signs up to, ten a page
        server.on("/json/termList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> term : store.list("term")) {
                    rows.add(Store.record("tid", String.valueOf(term.get("id")), "img", term.get("img"), "title", term.get("title"),
                            "endReport", term.get("endReport")));
                }
                return pageOf(rows, request.getLong("currentPage"));
            }
        });

        // the user's sign-up to a term (begun when first asked for): its steps, the questions asked
        // (fendaNum: the user's questions to experts) and the term's test
        server.on("/json/enrollInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                Map<String, Object> term = store.first("term", "id", request.get("tid"));
                if (term == null || store.first("user", "id", uid) == null) {
                    return StubServer.fail(term == null ? "学期不存在" : "请先登录");
                }
                Map<String, Object> enroll = null;
                for (Map<String, Object> e : store.find("enroll", "uid", uid)) {
                    enroll = String.valueOf(term.get("id")).equals(String.valueOf(e.get("tid"))) ? e : enroll;
                }
                if (enroll == null) {
                    enroll = store.add("enroll", Store.record("uid", uid, "tid", term.get("id"), "infoStatus", 0, "qaStatus", 0, "status", 0));
                }
                int fendaNum = store.find("fenda", "q_user_id", uid).size();
                return StubServer.ok("获取成功", Store.record("eid", enroll.get("id"), "skipStatus", "10".equals(String.valueOf(enroll.get("status"))) ? 1 : 0,
                        "status", enroll.get("status"), "infoStatus", enroll.get("infoStatus"), "qaStatus", enroll.get("qaStatus"),
                        "fendaNum", fendaNum, "wendaStatus", fendaNum >= ENROLL_QUESTIONS ? 1 : 0, "question", TryoutEndpoints.questions(TERM_TEST),
                        "shareTile", term.get("title"), "shareZy", term.get("endReport"),
                        "shareUrl", "/share/term.htm?tid=" + term.get("id"), "shareImage", term.get("img")));
            }
        });

        // the sign-up form: name, sex, post and company
        server.on("/json/updateUserEnroll.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> enroll = enroll(store, request);
                if (enroll == null || request.get("trueName").isEmpty()) {
                    return StubServer.fail(enroll == null ? "报名不存在" : "姓名不能为空");
                }
                store.update("enroll", enroll.get("id"), Store.record("trueName", request.get("trueName"), "sex", request.get("sex"),
                        "post", request.get("post"), "companyName", request.get("companyName"), "infoStatus", 1));
                return StubServer.ok("提交成功");
            }
        });

        // the term's test: every question answered with one of its choices (json=[{qid, aid, ...}])
        server.on("/json/answeredV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> enroll = enroll(store, request);
                if (enroll == null) {
                    return StubServer.fail("报名不存在");
                }
                if (!TryoutEndpoints.answeredAll(TERM_TEST, request.get("json"), "aid")) {
                    return StubServer.fail("你还未完成所有考试题目");
                }
                store.update("enroll", enroll.get("id"), Store.record("qaStatus", 1, "json", request.get("json")));
                return StubServer.ok("提交成功");
            }
        });

        // the sign-up handed in for review (status 1; the review sets 10 accepted or 20 refused)
        server.on("/json/tjEnroll.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> enroll = store.first("enroll", "id", request.get("enrollId"));
                if (enroll == null) {
                    return StubServer.fail("报名不存在");
                }
                if (!"1".equals(String.valueOf(enroll.get("infoStatus"))) || !"1".equals(String.valueOf(enroll.get("qaStatus")))
                        || store.find("fenda", "q_user_id", enroll.get("uid")).size() < ENROLL_QUESTIONS) {
                    return StubServer.fail("请先完成报名表、提问和考试");
                }
                store.update("enroll", enroll.get("id"), Store.record("status", 1));
                return StubServer.ok("提交成功");
            }
        });

        // the lessons of a term (lessonStatus from their times: 0 to come, 1 under way, 2 over)
        server.on("/json/lessonList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> lesson : store.find("termLesson", "tid", request.get("tid"))) {
                    rows.add(Store.record("lid", String.valueOf(lesson.get("id")), "img", lesson.get("img"), "name", lesson.get("name"),
                            "zy", lesson.get("zy"), "lessonStatus", lessonStatus(lesson), "startTime", lesson.get("startTime")));
                }
                return StubServer.okList("获取成功", rows);
            }
        });

        server.on("/json/lessonInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> lesson = store.first("termLesson", "id", request.get("lid"));
                if (lesson == null) {
                    return StubServer.fail("课程不存在");
                }
                return StubServer.ok("获取成功", Store.record("lid", String.valueOf(lesson.get("id")), "name", lesson.get("name"),
                        "zy", lesson.get("zy"), "context", lesson.get("context"), "img", lesson.get("img"),
                        "videoStatus", lesson.get("videoUrl") == null ? "0" : "1", "videoUrl", lesson.get("videoUrl"),
                        "videoIamgeUrl", lesson.get("videoImageUrl"), "lessonStatus", String.valueOf(lessonStatus(lesson)),
                        "startTime", lesson.get("startTime"), "endTime", lesson.get("endTime")));
            }
        });

        // a reward to a lesson's teacher (amount in fen): kept unpaid
        StubServer.Endpoint reward = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (store.first("user", "id", request.getLong("uId")) == null) {
                    return StubServer.fail("请先登录");
                }
                if (store.first("termLesson", "id", request.get("lid")) == null || request.getLong("amount") <= 0) {
                    return StubServer.fail("参数错误");
                }
                Map<String, Object> order = store.add("lessonReward", Store.record("uid", request.getLong("uId"), "lid", request.get("lid"),
                        "amount", request.getLong("amount"), "paid", false));
                String no = "DS" + order.get("id");
                return StubServer.ok("下单成功", Store.record("prepay_id", "wx" + no, "out_trade_no", no, "it_b_pay", "30m", "notify_url", ""));
            }
        };
        server.on("/json/lesson/alipay.htm", reward);
        server.on("/json/lesson/weixinpay.htm", reward);

        // my courses: the video courses the user has paid for, newest order first
        server.on("/json/courseInfoOrderList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> order : store.find("courseOrder", "uid", request.getLong("uid"))) {
                    Map<String, Object> course = store.first("course", "id", order.get("ciId"));
                    if (course != null && Boolean.TRUE.equals(order.get("paid"))) {
                        int paynum = 0;
                        for (Map<String, Object> o : store.find("courseOrder", "ciId", course.get("id"))) {
                            paynum += Boolean.TRUE.equals(o.get("paid")) ? 1 : 0;
                        }
                        rows.add(0, Store.record("id", course.get("id"), "title", course.get("title"), "img", course.get("img"),
                                "timeStr", course.get("timeStr"), "addTime", order.get("time"), "paynum", paynum));
                    }
                }
                return pageOf(rows, request.getLong("currentPage"));
            }
        });

        // a subscription (subId) and its courses, each paid for on its own (payStatus for the user)
        server.on("/json/subscribeInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> sub = store.first("subscribe", "id", request.get("subId"));
                return sub == null ? StubServer.fail("订阅不存在") : StubServer.ok("获取成功", Store.record("title", sub.get("title"),
                        "title1", sub.get("title1"), "img", sub.get("img"), "context", sub.get("context"),
                        "shareUrl", "/share/subscribe.htm?subId=" + sub.get("id")));
            }
        });

        server.on("/json/courseList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> course : store.find("subCourse", "subId", request.get("subId"))) {
                    rows.add(Store.record("courId", course.get("id"), "title", course.get("title"), "context", course.get("context"),
                            "price", String.valueOf(price(course)), "payStatus", mayWatch(store, course, "courId", request.getLong("uid")) ? 1 : 0));
                }
                return pageOf(rows, request.getLong("currentPage"));
            }
        });

        // a subscribed course's lessons, and one lesson
        server.on("/json/rssLessonList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> lesson : store.find("rssLesson", "courId", request.get("courId"))) {
                    rows.add(Store.record("rssId", lesson.get("id"), "img", lesson.get("img"), "title", lesson.get("title"), "zy", lesson.get("zy")));
                }
                return StubServer.okList("获取成功", rows);
            }
        });

        server.on("/json/rssLessonInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> lesson = store.first("rssLesson", "id", request.get("rssId"));
                return lesson == null ? StubServer.fail("课程不存在") : StubServer.ok("获取成功", Store.record("title", lesson.get("title"),
                        "zy", lesson.get("zy"), "context", lesson.get("context"), "img", lesson.get("img"),
                        "videoUrl", lesson.get("videoUrl"), "videoImageUrl", lesson.get("videoImageUrl")));
            }
        });
    }

    /** The questions asked of experts a term's sign-up needs. */
    static final int ENROLL_QUESTIONS = 5;

    /** A term's sign-up test: qid, title, choices. */
    static final Object[][] TERM_TEST = {{1, "成年人每天建议摄入多少克盐？", new String[]{"不超过5克", "10克左右", "越多越好"}},
            {2, "以下哪种食物膳食纤维最多？", new String[]{"白米饭", "燕麦", "牛奶"}}};

    /** The sign-up (enrollId) of the user who sent it (uid), or null. */
    static Map<String, Object> enroll(Store store, StubServer.Request request) {
        Map<String, Object> enroll = store.first("enroll", "id", request.get("enrollId"));
        return enroll != null && String.valueOf(request.getLong("uid")).equals(String.valueOf(enroll.get("uid"))) ? enroll : null;
    }

    static int lessonStatus(Map<String, Object> lesson) {
        String now = ArticleEndpoints.now();
        return now.compareTo(String.valueOf(lesson.get("startTime"))) < 0 ? 0 : now.compareTo(String.valueOf(lesson.get("endTime"))) <= 0 ? 1 : 2;
    }

    /** An order for the item (kind, its id in param): kept unpaid; answered with what the app pays with. */
    static String order(Store store, StubServer.Request request, String param, String kind) {
        long uid = request.getLong("uid");
        if (store.first("user", "id", uid) == null) {
            return StubServer.fail("请先登录");
        }
        Map<String, Object> item = store.first(kind, "id", request.get(param));
        if (item == null) {
            return StubServer.fail("课程不存在");
        }
        if (mayWatch(store, item, param, uid)) {
            return StubServer.fail("已购买");
        }
        Map<String, Object> order = store.add("courseOrder", Store.record("uid", uid, param, item.get("id"),
                "price", price(item), "paid", false, "time", ArticleEndpoints.now()));
        String no = "KC" + order.get("id");
        return StubServer.ok("下单成功", Store.record("prepay_id", "wx" + no, "out_trade_no", no,
                "orderString", "out_trade_no=" + no, "it_b_pay", "30m", "notify_url", "", "price", price(item)));
    }

    static boolean mayWatch(Store store, Map<String, Object> item, String param, long uid) {
        if (price(item) <= 0) {
            return true;
        }
        for (Map<String, Object> order : store.find("courseOrder", "uid", uid)) {
            if (String.valueOf(item.get("id")).equals(String.valueOf(order.get(param))) && Boolean.TRUE.equals(order.get("paid"))) {
                return true;
            }
        }
        return false;
    }

    static double price(Map<String, Object> item) {
        Object price = item.get("price");
        try {
            return price == null ? 0 : Double.parseDouble(String.valueOf(price));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, Object> lesson(Map<String, Object> lesson, boolean may) {
        return Store.record("cvid", String.valueOf(lesson.get("id")), "title", lesson.get("title"),
                "content", lesson.get("content"), "videoUrl", may ? lesson.get("videoUrl") : "",
                "courseTime", lesson.get("courseTime"), "mavin_name", lesson.get("mavin_name"),
                "mavin_title", lesson.get("mavin_title"), "mavin_img", lesson.get("mavin_img"),
                "mavin_bz", lesson.get("mavin_bz"), "mavin_id", "", "alertStatus", 0);
    }

    static long minutes(List<Map<String, Object>> lessons) {
        long total = 0;
        for (Map<String, Object> lesson : lessons) {
            total += HomeEndpoints.number(lesson.get("courseTime"));
        }
        return total;
    }

    /** One page of 10 in the list shape: body [{currentPage, pageSize, totalPage, rows, objs}]. */
    static String pageOf(List<Map<String, Object>> rows, long currentPage) {
        int size = 10;
        long current = Math.max(1, currentPage);
        int from = (int) Math.min(rows.size(), (current - 1) * size);
        int to = Math.min(rows.size(), from + size);
        return StubServer.ok("获取成功", Store.record("currentPage", current, "pageSize", size,
                "totalPage", (rows.size() + size - 1) / size, "rows", rows.size(),
                "objs", new ArrayList<Object>(rows.subList(from, to))));
    }
}
