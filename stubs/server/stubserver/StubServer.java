/*
 * Stand-in for the app's server (its real one can't be had): a small HTTP server on loopback that
 * answers, by path, the endpoints the app's jobs call, in the JSON shape the app's beans parse
 * ({"status":"1","msg":"...","body":[...]}), from what was posted to it and kept in memory (Store).
 * An unknown path answers 404. The app is pointed at it with -Ddongkang.server=http://127.0.0.1:PORT
 * (see com.lanranor.dongkang.http.ServerAddress).
 *
 * Each area of the app has one class that registers its paths with on(path, endpoint), listed in the
 * constructor; endpoints read the posted fields from Request and keep their records in store.
 *
 * Paths the app names that stay unserved, as no running code sends them (the area classes' headers say more):
 * those of classes nothing creates or hosts (LiveFragment's LivePrestenterImpl: HomeV7, /redPoint;
 * HomeLiveFragment's HomeDataPresenterImpl: dkHome; SchemePrestenterImpl: HomeV6; MakePresenterImpl: homeUser;
 * HostedFragment2: homeUserV3; TeamFragment/TeamFragment_1: lightServiceHomePage, teamVip, gztHomeV2;
 * ActivityFragment: mySocialCircleV2; PunchFragment: commendHabit; XiaoZuDetailsActivity: socialCircleHomePageV2;
 * HomeTeamFragment2, which casts its host to MainActivity that doesn't host it: dkHomeV2); of files left out of
 * the build (EarningsActivity: cashLogInfo; XiaozuDetailsActivity_2018_05: socialCircleHomePageV4); constants
 * nothing reads (UrlUserInfo: meteDateList, setupMeteDate, findMeteByUser; Url: guideInfo); and methods or modes
 * nothing calls (OrderConfirmActivity2.getTax, on a screen no line opens: yunPrice; IDInfoListActivity.getMoreInfo: yingyang; HotListenActivity's unread url: mavinList; CourseActivity's
 * "MyCourse" mode: myTermList; SubscibeActivity.showCodeDialog: payWeixin_LessonTrailer;
 * ClassSettingActivity.getAllMemberInfo: getStudentsPage; MemberDataFragment.getBodyMetaInfo: getBodyMetaInfo;
 * PlanPresenterImpl.priExecPlan: upTask; a lockType-6 check-in no habit has: hotTopicCommentSaveHabitClockType6).
 *
 * Standalone: java stubserver.StubServer [--port N] [--user PHONE:PASSWORD ...]
 * (port also from -Dstubserver.port; 0 takes any free port; default 8090).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** One endpoint: answers a request with the JSON text of the reply. */
    public interface Endpoint {
        String answer(Request request) throws Exception;
    }

    /** What was sent: the path, the fields of the query and of a form body, the files of a multipart body. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        public long getLong(String name) {
            try {
                return Long.parseLong(get(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    public final Store store = new Store();
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    /** Files the stand-in keeps (uploads, by key), served back at "/" + key for the app's picture addresses. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer server;

    public StubServer() {
        GroupEndpoints.register(this);
        UserEndpoints.register(this);
        MessageEndpoints.register(this);
        FamilyEndpoints.register(this);
        PersonEndpoints.register(this);
        HomeEndpoints.register(this);
        ArticleEndpoints.register(this);
        CourseEndpoints.register(this);
        ClassEndpoints.register(this);
        ProgramEndpoints.register(this);
        DataEndpoints.register(this);
        TaskEndpoints.register(this);
        CommentEndpoints.register(this);
        ImEndpoints.register(this);
        LiveEndpoints.register(this);
        ShopEndpoints.register(this);
        GiftCardEndpoints.register(this);
        TreeEndpoints.register(this);
        EarningsEndpoints.register(this);
        ExamEndpoints.register(this);
        QuizEndpoints.register(this);
        FCodeEndpoints.register(this);
        EnterpriseEndpoints.register(this);
        SpreadEndpoints.register(this);
        LightServiceEndpoints.register(this);
        MedicalReportEndpoints.register(this);
        PunchEndpoints.register(this);
        HealthLibraryEndpoints.register(this);
        NutritionEndpoints.register(this);
        FendaEndpoints.register(this);
        SignEndpoints.register(this);
        ReportEndpoints.register(this);
        ToolboxEndpoints.register(this);
        DietEndpoints.register(this);
        TryoutEndpoints.register(this);
        FoodEndpoints.register(this);
        ManageNoteEndpoints.register(this);
        CardEndpoints.register(this);
        ExpertEndpoints.register(this);
        RoundTableEndpoints.register(this);
        QiniuEndpoints.register(this);
        PeerEndpoints.register(this);
        TeamEndpoints.register(this);
        HealthServiceEndpoints.register(this);
    }

    /** Answers requests to this path (e.g. "/json/loginV2.htm") with the endpoint. */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base address to give the app in -Ddongkang.server. */
    public String address() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Endpoint endpoint = endpoints.get(path);
        int code;
        String text;
        byte[] file = endpoint == null ? files.get(path.substring(1)) : null;
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            exchange.getResponseBody().write(file);
            exchange.close();
            return;
        }
        if (endpoint == null) {
            code = 404;
            text = "Not Found: " + path;
        } else {
            try {
                Map<String, String> params = new LinkedHashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                byte[] body = readAll(exchange.getRequestBody());
                Request request = new Request(path, params);
                if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                } else if (type.startsWith("multipart/form-data")) {
                    parseMultipart(type, body, request);
                }
                text = endpoint.answer(request);
                code = 200;
            } catch (Exception e) {
                code = 500;
                text = "Server Error: " + e;
            }
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                code == 200 ? "application/json;charset=UTF-8" : "text/plain;charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    /** Parts of a multipart/form-data body: a part with a filename into files, the others into params. */
    private static void parseMultipart(String type, byte[] body, Request into) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!boundary.find()) {
            return;
        }
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte, so file bytes survive
        for (String part : all.split(Pattern.quote("--" + boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) {
                continue;
            }
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, split).contains("filename=")) {
                into.files.put(name.group(1), bytes);
            } else {
                into.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!name.isEmpty()) {
                fields.put(name, fields.containsKey(name) ? fields.get(name) + "," + value : value);// a repeated field (mids=1&mids=3) gives "1,3"
            }
        }
        into.putAll(fields);
    }

    // ---- replies in the app's envelope ----

    /** {"status":"1","msg":msg,"body":[records]} */
    public static String ok(String msg, Object... records) {
        return reply("1", msg, new ArrayList<Object>(Arrays.asList(records)));
    }

    /** {"status":"1","msg":msg,"body":[records]} from a list */
    public static String okList(String msg, List<?> records) {
        return reply("1", msg, records);
    }

    /** {"status":"0","msg":msg,"body":[]} */
    public static String fail(String msg) {
        return reply("0", msg, Collections.emptyList());
    }

    public static String reply(String status, String msg, Object body) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("status", status);
        envelope.put("msg", msg);
        envelope.put("body", body);
        return Json.write(envelope);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("stubserver.port", 8090);
        List<String> users = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if ("--port".equals(args[i]) && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else if ("--user".equals(args[i]) && i + 1 < args.length) {
                users.add(args[++i]);
            } else if (args[i].matches("\\d+")) {
                port = Integer.parseInt(args[i]);
            }
        }
        StubServer stub = new StubServer();
        for (String user : users) {
            int colon = user.indexOf(':');
            if (colon > 0) {
                UserEndpoints.addUser(stub.store, user.substring(0, colon), user.substring(colon + 1));
            }
        }
        stub.start(port);
        System.out.println("stubserver listening on " + stub.address()
                + "  (start the app with -Ddongkang.server=" + stub.address() + ")");
    }
}
