/*
 * Part of the server stand-in (see StubServer): Qiniu's upload service, where the app's photos and
 * voice go through the Qiniu SDK (UploadManager). The SDK first asks which host takes uploads
 * (/v2/query, sent here by http/ServerAddress.pointUploads); the answer names this server, which then
 * takes the form upload (POST /: token, key, file, x:... fields) and keeps it on the "upload" record
 * the token endpoints made for that key (key, size, hash, uid), answering what the app's upload
 * handlers read: key, hash and the accessoryId (the record's id) the app then sends on; for a video (a key
 * under "video/") also payload.video_id, the same id. The file itself
 * is kept in server.files, so its address (any host, path "/" + key) serves it back.
 * Tokens (token()) have Qiniu's shape, accessKey:sign:policy; the access key names this server.
 * getAppUpToken: a key and token for a report's photo or PDF (other areas' token endpoints call token()).
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

public final class QiniuEndpoints {

    private QiniuEndpoints() {
    }

    /** An upload token for the app's bucket, valid for an hour. */
    static String token(StubServer server) {
        String policy = Json.write(Store.record("scope", "dongkang", "deadline", System.currentTimeMillis() / 1000 + 3600));
        return accessKey(server) + ":" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
    }

    /** The SDK keeps zones per access key and bucket, so each server has its own key. */
    private static String accessKey(StubServer server) {
        return "stub" + server.port();
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        // the zone: every upload host is this server
        server.on("/v2/query", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (!accessKey(server).equals(request.get("ak"))) {
                    throw new IllegalArgumentException("unknown access key " + request.get("ak"));
                }
                Object hosts = Store.record("main", Arrays.asList("127.0.0.1:" + server.port()));
                return Json.write(Store.record("ttl", 86400, "up",
                        Store.record("acc", hosts, "src", hosts, "old_acc", hosts, "old_src", hosts)));
            }
        });

        // a key (under the kind of file asked for: func, and its suffix: buffix) and a token to upload a
        // report's photo or PDF with
        server.on("/json/getAppUpToken.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (request.get("func").isEmpty() || request.get("buffix").isEmpty()) {
                    return StubServer.fail("参数错误");
                }
                String key = request.get("func") + "/" + UUID.randomUUID().toString().replace("-", "") + "." + request.get("buffix");
                store.add("upload", Store.record("key", key));
                return StubServer.ok("获取成功", Store.record("key", key, "size", 0, "token", token(server)));
            }
        });

        // the form upload
        server.on("/", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) throws Exception {
                byte[] file = request.files.get("file");
                if (file == null || !request.get("token").startsWith(accessKey(server) + ":")) {
                    throw new IllegalArgumentException("a file and a token of this server are needed");
                }
                String key = request.get("key");
                server.files.put(key, file);
                String hash = Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(file));
                Map<String, Object> fields = Store.record("key", key, "size", file.length, "hash", hash,
                        "uid", request.get("x:uid"));
                Map<String, Object> upload = store.first("upload", "key", key);
                if (upload == null) {
                    upload = store.add("upload", fields);
                } else {
                    store.update("upload", upload.get("id"), fields);
                }
                Map<String, Object> answer = Store.record("key", key, "hash", hash, "accessoryId", upload.get("id"), "imgPath", key);
                if (key.startsWith("video/")) { // the video token endpoints' keys: the app reads the video's id from payload
                    answer.put("payload", Store.record("key", key, "video_id", upload.get("id"), "video_url", key));
                }
                return Json.write(answer);
            }
        });
    }
}
