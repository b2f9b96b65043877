/*
 * Part of the app's server stand-in (see StubServer): the user's plan tasks (全部计划). A task is a
 * "todayPlan" record (uid, tid: the program task "schemeTask", sid: its program "scheme"; see
 * ProgramEndpoints) with the fields set here: carry 1 once the user chose to carry it out, finish 1
 * once done (a check-in task), deleted once removed. The app names a task by the todayPlan's id.
 * A task's page (PlanDetailActivity2) shows it with the notes written on it ("taskReply" records,
 * GroupEndpoints' saveTaskReply, by that tid).
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TaskEndpoints {

    private static final int PAGE_SIZE = 10;

    private TaskEndpoints() {
    }

    static void register(StubServer server) {
        final Store store = server.store;

        server.on("/json/personTask.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> plan : store.find("todayPlan", "uid", request.getLong("uid"))) {
                    Map<String, Object> task = store.first("schemeTask", "id", plan.get("tid"));
                    if (task == null || Boolean.TRUE.equals(plan.get("deleted"))) {
                        continue;
                    }
                    Map<String, Object> scheme = store.first("scheme", "id", plan.get("sid"));
                    rows.add(Store.record("tid", plan.get("id"), "name", task.get("title"), "context", task.get("zy"),
                            "type", HomeEndpoints.number(task.get("type")), "fenlei", 1, "aid", 0,
                            "carry", HomeEndpoints.number(plan.get("carry")), "finish", HomeEndpoints.number(plan.get("finish")),
                            "task_status", "1", "iconUrl", "", "img", task.get("img"),
                            "from", scheme == null ? "" : scheme.get("title"), "reply", new ArrayList<>()));
                }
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
    }
}
