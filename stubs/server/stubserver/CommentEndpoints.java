/*
 * Part of the app's server stand-in (see StubServer): the page of one peers' post with its comments
 * (ui/datahealth CommentDetailsPeerActivity, opened from PeerListFragment). A post is a "peerPost"
 * record (uid, context, title, habitName, addTime; see GroupEndpoints' feed; one posted with topics also shows
 * its photos, video and topics, PeerEndpoints.shown); its comments are
 * "peerReply" records with its htcid and no htscid (GroupEndpoints lists and saves them).
 * And the page of one circle post (CommentDetailsActivity, opened from CircleDetailsActivity): a
 * "posting" record (GroupEndpoints) whose comments are "comment" records of type 5 (CourseEndpoints'
 * commentSaveV2 and commentListV3).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Map;

public final class CommentEndpoints {

    private CommentEndpoints() {
    }

    static void register(StubServer server) {
        final Store store = server.store;

        server.on("/json/hotTopicCommentInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> post = store.first("peerPost", "id", request.get("htcid"));
                if (post == null) {
                    return StubServer.fail("动态不存在");
                }
                long uid = request.getLong("uid");
                Object sender = post.get("uid");
                String habit = post.get("habitName") == null ? "" : String.valueOf(post.get("habitName"));
                int days = 0;
                for (Map<String, Object> other : store.find("peerPost", "uid", sender)) {
                    if (habit.equals(String.valueOf(other.get("habitName")))) {
                        days++;
                    }
                }
                int comments = 0;
                for (Map<String, Object> reply : store.find("peerReply", "htcid", post.get("id"))) {
                    if ("".equals(reply.get("htscid"))) {
                        comments++;
                    }
                }
                return StubServer.ok("获取成功", PeerEndpoints.shown(server, post, Store.record("htcid", String.valueOf(post.get("id")),
                        "sendUserId", String.valueOf(sender), "sendUserImg", "",
                        "sendUserName", ArticleEndpoints.name(store.first("user", "id", sender)),
                        "context", post.get("context"), "type", habit.isEmpty() ? 2 : 1, "videoUrl", "", "videoImg", "",
                        "videoStatus", 0, "accessories", new ArrayList<>(), "addTime", post.get("addTime"),
                        "habitName", habit, "days", String.valueOf(days),
                        "zanNum", GroupEndpoints.zans(store, "13", post.get("id")),
                        "commentNum", comments, "seeNum", 0,
                        "zanStatus", ArticleEndpoints.has(store, "zan", uid, "13", post.get("id")) ? 1 : 0,
                        "followStatus", ArticleEndpoints.following(store, ((Number) sender).longValue(), String.valueOf(uid)) ? 1 : 0,
                        "hotTopicList", new ArrayList<>(), "vipTitleStatus", 2)));
            }
        });

        server.on("/json/postingInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> post = store.first("posting", "id", request.get("pId"));
                if (post == null) {
                    return StubServer.fail("帖子不存在");
                }
                long uid = request.getLong("uid");
                int comments = 0;
                for (Map<String, Object> comment : store.find("comment", "oid", post.get("id"))) {
                    if ("5".equals(String.valueOf(comment.get("type")))) {
                        comments++;
                    }
                }
                return StubServer.ok("获取成功", Store.record("pId", post.get("id"), "title", post.get("title"),
                        "context", post.get("context"), "accessoryStatus", 0, "accessorys", new ArrayList<>(),
                        "zanStatus", ArticleEndpoints.has(store, "zan", uid, "5", post.get("id")) ? 1 : 0,
                        "zanNum", GroupEndpoints.zans(store, "5", post.get("id")), "cNum", comments, "readNum", 0,
                        "addTime", post.get("addTime"), "sendUser", Store.record("uid", String.valueOf(post.get("uid")),
                                "trueName", ArticleEndpoints.name(store.first("user", "id", post.get("uid"))), "userImg", "")));
            }
        });
    }
}
