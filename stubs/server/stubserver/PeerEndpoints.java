/*
 * Part of the app's server stand-in (see StubServer): publishing to the peers' feed (同行, PeerListFragment ->
 * SendManageNoteActivity "wo_peer"/"wo_peer_mp4"). The topics a post is filed under (TOPICS), the key and token a video is uploaded with (QiniuEndpoints takes the upload and answers its id as
 * payload.video_id) and saving the post: a "peerPost" (uid, context, hids, aids, vid) that GroupEndpoints'
 * hotTopicCommentList and CommentEndpoints' hotTopicCommentInfo show with its photos, video and topics (shown()).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PeerEndpoints {

    /** The topics one can file a post under: hid, title. */
    static final String[][] TOPICS = {{"t1", "运动打卡"}, {"t2", "减重经验"}};

    /** The largest video the server takes, in bytes. */
    static final long VIDEO_SIZE = 50L * 1024 * 1024;

    private PeerEndpoints() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        server.on("/json/hotTopicList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> topics = new ArrayList<>();
                for (String[] topic : TOPICS) {
                    topics.add(Store.record("hid", topic[0], "title", topic[1], "type", 1));
                }
                return StubServer.okList("获取成功", topics);
            }
        });

        // a key under "video/" (QiniuEndpoints answers those with the video's id) and a token to upload a video with
        server.on("/json/getVideoUpTokenMap4V2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String key = "video/" + UUID.randomUUID().toString().replace("-", "") + "." + request.get("buffix");
                store.add("upload", Store.record("key", key, "second", request.getLong("videoSecond")));
                return StubServer.ok("获取成功", Store.record("key", key, "size", VIDEO_SIZE,
                        "token", QiniuEndpoints.token(server)));
            }
        });

        // uid, hids (repeated) in the query; context, and the uploads shown: aids (repeated, photos) or vid (a video)
        server.on("/json/hotTopicCommentSave.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                if (store.first("user", "id", uid) == null) {
                    return StubServer.fail("请先登录");
                }
                if (request.get("context").isEmpty()) {
                    return StubServer.fail("内容不能为空");
                }
                String hids = request.get("hids");
                for (String hid : hids.split(",")) {
                    if (!known(hid)) {
                        return StubServer.fail("请选择一个话题");
                    }
                }
                List<String> uploads = new ArrayList<>();
                if (!request.get("aids").isEmpty()) {
                    for (String aid : request.get("aids").split(",")) {
                        uploads.add(aid);
                    }
                }
                if (!request.get("vid").isEmpty()) {
                    uploads.add(request.get("vid"));
                }
                for (String id : uploads) {
                    if (store.first("upload", "id", id) == null) {
                        return StubServer.fail("文件不存在");
                    }
                }
                Map<String, Object> post = store.add("peerPost", Store.record("uid", uid, "context", request.get("context"),
                        "title", "", "habitName", "", "hids", hids, "aids", request.get("aids"), "vid", request.get("vid"),
                        "addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
                return StubServer.ok("发布成功", Store.record("cid", String.valueOf(post.get("id"))));
            }
        });
    }

    /**
     * What a post saved here (it has hids) shows, in the feed (GroupEndpoints) and on its page (CommentEndpoints):
     * type 2 (a topic post, not a check-in), its photos (aids) and video (vid) at the addresses this server serves
     * the uploads from, and the titles of its topics. A check-in (hotTopicCommentSaveHabit) shows its picture (aid).
     */
    static Map<String, Object> shown(StubServer server, Map<String, Object> post, Map<String, Object> row) {
        Map<String, Object> poster = server.store.first("upload", "id", post.get("aid"));
        if (poster != null) { // a check-in's picture (hotTopicCommentSaveHabit), shown large on its row
            row.put("accessories", new ArrayList<>(Arrays.asList(server.address() + "/" + poster.get("key"))));
        }
        if (post.get("hids") == null) {
            return row;
        }
        ArrayList<String> photos = new ArrayList<>();
        for (String aid : String.valueOf(post.get("aids")).split(",")) {
            Map<String, Object> upload = server.store.first("upload", "id", aid);
            if (upload != null) {
                photos.add(server.address() + "/" + upload.get("key"));
            }
        }
        List<String> topics = new ArrayList<>();
        for (String hid : String.valueOf(post.get("hids")).split(",")) {
            for (String[] topic : TOPICS) {
                if (topic[0].equals(hid)) {
                    topics.add(topic[1]);
                }
            }
        }
        row.putAll(Store.record("type", 2, "accessories", photos, "hotTopicList", topics));
        Map<String, Object> video = server.store.first("upload", "id", post.get("vid"));
        if (video != null) {
            long second = video.get("second") == null ? 0 : ((Number) video.get("second")).longValue();
            row.putAll(Store.record("videoStatus", 1, "videoUrl", server.address() + "/" + video.get("key"), "videoImg", "",
                    "videoTime", String.format("%02d:%02d", second / 60, second % 60)));
        }
        return row;
    }

    private static boolean known(String hid) {
        for (String[] topic : TOPICS) {
            if (topic[0].equals(hid)) {
                return true;
            }
        }
        return false;
    }
}
