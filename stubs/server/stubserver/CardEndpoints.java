/*
 * Part of the app's server stand-in (see StubServer): the card page's own check-in plans.
 * saveTaskV2 keeps a user's plan as kind "task" (uid, title, content, endTime, type: 1 photo,
 * 3 text); title, content and end date are required.
 */
package stubserver;

public final class CardEndpoints {

    private CardEndpoints() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        server.on("/json/saveTaskV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (request.getLong("uid") <= 0 || request.get("title").isEmpty()
                        || request.get("content").isEmpty() || request.get("endTime").isEmpty()) {
                    return StubServer.fail("计划信息不完整");
                }
                store.add("task", Store.record("uid", request.getLong("uid"), "title", request.get("title"),
                        "content", request.get("content"), "endTime", request.get("endTime"),
                        "type", request.getLong("type")));
                return StubServer.ok("保存成功");
            }
        });
    }
}
