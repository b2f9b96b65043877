/*
 * Part of the app's server stand-in (see StubServer): the user's plan tasks (全部计划). A task is a
 * "todayPlan" record (uid, tid: the program task "schemeTask", sid: its program "scheme"; see
 * ProgramEndpoints) with the fields set here: carry 1 once the user chose to carry it out, finish 1
 * once done (a check-in task; a photo or note task once its photo or note is given), deleted once removed.
 * The app names a task by the todayPlan's id.
 * A task's page (PlanDetailActivity2, PlanDetailActivity) shows it with the notes written on it ("taskReply"
 * records by that tid: GroupEndpoints' saveTaskReply, photoTask and msgTask here; a note's photo is the
 * upload stand-in's record named by its accessoryId). The tasks are listed for their user (personTask,
 * taskListV2, taskList, getTaskNew) with their notes.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TaskEndpoints {

    private static final int PAGE_SIZE = 10;

    private TaskEndpoints() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        server.on("/json/personTask.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> rows = tasks(server, request.getLong("uid"));
                int page = (int) Math.max(1, request.getLong("currentPage"));
                int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
                return StubServer.ok("获取成功", Store.record("currentPage", page, "pageSize", PAGE_SIZE, "rows", rows.size(),
                        "totalPage", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE,
                        "objs", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)))));
            }
        });

        server.on("/json/carryTask.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return store.update("todayPlan", request.getLong("tid"), Store.record("carry", request.getLong("carry")))
                        ? StubServer.ok("设置成功") : StubServer.fail("计划不存在");
            }
        });

        server.on("/json/clickTask.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return store.update("todayPlan", request.getLong("tid"), Store.record("finish", 1))
                        ? StubServer.ok("打卡成功") : StubServer.fail("计划不存在");
            }
        });

        server.on("/json/delTask.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return store.update("todayPlan", request.getLong("tid"), Store.record("deleted", true))
                        ? StubServer.ok("删除成功") : StubServer.fail("计划不存在");
            }
        });

        server.on("/json/taskInfoV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> plan = store.first("todayPlan", "id", request.get("tid"));
                Map<String, Object> task = plan == null ? null : store.first("schemeTask", "id", plan.get("tid"));
                if (task == null || Boolean.TRUE.equals(plan.get("deleted"))) {
                    return StubServer.fail("计划不存在");
                }
                return StubServer.ok("获取成功", Store.record("name", task.get("title"), "context", task.get("zy"),
                        "endTime", plan.get("endTime") == null ? "" : plan.get("endTime"), "task_status", 1,
                        "finish", HomeEndpoints.number(plan.get("finish"))));
            }
        });

        server.on("/json/taskReplyListV3.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> plan = store.first("todayPlan", "id", request.get("tid"));
                Map<String, Object> task = plan == null ? null : store.first("schemeTask", "id", plan.get("tid"));
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> reply : store.find("taskReply", "tid", request.get("tid"))) {
                    rows.add(Store.record("trid", reply.get("id"), "type", task == null ? 0 : HomeEndpoints.number(task.get("type")),
                            "time", reply.get("addTime"), "addTime", reply.get("addTime"), "img", "",
                            "context", reply.get("context"), "answer", new ArrayList<>()));
                }
                int page = (int) Math.max(1, request.getLong("currentPage"));
                int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
                return StubServer.ok("获取成功", Store.record("currentPage", page, "pageSize", PAGE_SIZE, "rows", rows.size(),
                        "totalPage", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE,
                        "objs", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)))));
            }
        });

        // a task's notes, page by page (the task page of 更多计划, PlanDetailActivity)
        server.on("/json/taskReplyListV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> rows = replies(server, request.get("tid"));
                int page = (int) Math.max(1, request.getLong("currentPage"));
                int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
                return StubServer.ok("获取成功", Store.record("currentPage", page, "pageSize", PAGE_SIZE, "rows", rows.size(),
                        "totalPage", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE,
                        "objs", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)))));
            }
        });

        // a task's notes and photos, oldest first (the photo viewer of a plan's photo strip)
        server.on("/json/getTaskReply.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return StubServer.okList("获取成功", replies(server, request.get("tid")));
            }
        });

        // 今日计划: a photo (accessoryId, from the upload stand-in) or a note (msgTask) done for one's
        // task, which is then done
        StubServer.Endpoint doneWith = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> plan = store.first("todayPlan", "id", request.get("tid"));
                if (plan == null || Boolean.TRUE.equals(plan.get("deleted"))) {
                    return StubServer.fail("计划不存在");
                }
                boolean photo = request.path.endsWith("/photoTask.htm");
                if (photo ? request.get("accessoryId").isEmpty() : request.get("content").isEmpty()) {
                    return StubServer.fail(photo ? "计划图片不能为空" : "内容不能为空");
                }
                store.add("taskReply", Store.record("tid", request.get("tid"), "uid", plan.get("uid"),
                        "context", request.get("content"), "accessoryId", request.get("accessoryId"), "addTime", ShopEndpoints.now()));
                store.update("todayPlan", plan.get("id"), Store.record("finish", 1));
                return StubServer.ok("提交成功");
            }
        };
        server.on("/json/photoTask.htm", doneWith);
        server.on("/json/msgTask.htm", doneWith);

        // a user's tasks (keeper, else uid), page by page, with their notes: 更多计划 (taskListV2) and a
        // member's 更多任务 (taskList)
        StubServer.Endpoint taskList = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long keeper = request.getLong("keeper") != 0 ? request.getLong("keeper") : request.getLong("uid");
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> plan : store.find("todayPlan", "uid", keeper)) {
                    Map<String, Object> task = store.first("schemeTask", "id", plan.get("tid"));
                    if (task == null || Boolean.TRUE.equals(plan.get("deleted"))) {
                        continue;
                    }
                    rows.add(Store.record("tid", plan.get("id"), "name", task.get("title"), "context", task.get("zy"),
                            "type", HomeEndpoints.number(task.get("type")), "finish", HomeEndpoints.number(plan.get("finish")),
                            "endTime", plan.get("endTime") == null ? "" : plan.get("endTime"), "task_status", 1,
                            "reply", replies(server, plan.get("id"))));
                }
                int page = (int) Math.max(1, request.getLong("currentPage"));
                int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
                return StubServer.ok("获取成功", Store.record("currentPage", page, "pageSize", PAGE_SIZE, "rows", rows.size(),
                        "totalPage", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE,
                        "objs", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)))));
            }
        };
        server.on("/json/taskListV2.htm", taskList);
        server.on("/json/taskList.htm", taskList);

        // a member's tasks with the photos and notes given on them (本周计划 of a member's data page)
        server.on("/json/getTaskNew.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return StubServer.ok("获取成功", Store.record("task", tasks(server, request.getLong("uid"))));
            }
        });
    }

    /** A user's tasks that are not removed, each with its notes (BaseTask's fields). */
    static List<Object> tasks(StubServer server, long uid) {
        Store store = server.store;
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> plan : store.find("todayPlan", "uid", uid)) {
            Map<String, Object> task = store.first("schemeTask", "id", plan.get("tid"));
            if (task == null || Boolean.TRUE.equals(plan.get("deleted"))) {
                continue;
            }
            Map<String, Object> scheme = store.first("scheme", "id", plan.get("sid"));
            rows.add(Store.record("tid", plan.get("id"), "name", task.get("title"), "context", task.get("zy"),
                    "type", HomeEndpoints.number(task.get("type")), "fenlei", 1, "aid", 0,
                    "carry", HomeEndpoints.number(plan.get("carry")), "finish", HomeEndpoints.number(plan.get("finish")),
                    "task_status", "1", "iconUrl", "", "img", task.get("img"),
                    "from", scheme == null ? "" : scheme.get("title"), "reply", replies(server, plan.get("id"))));
        }
        return rows;
    }

    /**
     * The notes written on a task (kind "taskReply" by its tid), oldest first, each with the address of
     * its photo on the upload stand-in ("" if none).
     */
    static List<Map<String, Object>> replies(StubServer server, Object tid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> reply : server.store.find("taskReply", "tid", tid)) {
            String id = String.valueOf(reply.get("accessoryId")).replaceAll("^\\D*(\\d*).*$", "$1");
            Map<String, Object> upload = id.isEmpty() ? null : server.store.first("upload", "id", id);
            list.add(Store.record("trid", reply.get("id"), "context", reply.get("context"),
                    "img", upload == null ? "" : server.address() + "/" + upload.get("key"),
                    "addTime", reply.get("addTime"), "time", reply.get("addTime"), "taskOption", new ArrayList<>()));
        }
        return list;
    }
}
