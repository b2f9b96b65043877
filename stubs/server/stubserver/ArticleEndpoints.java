/*
 * Part of the app's server stand-in (see StubServer): articles and information. The information
 * lists (by label, paged), an article with its author and the reader's like / favourite / follow
 * state, its comments (paged, newest first) and adding one, liking an article or a comment, keeping
 * an article, following its author, the share count, the vote on an article and an author's page,
 * and the reward orders (WeChat / Alipay: an order is made, paying it is the payment stand-in's).
 * Kinds: "article" (title, img, zy, context, mid, userId, userName, user_img, remark, publishTime,
 * videoUrl, thumUrl, dashang, zanNum, scNum, shareCount); "articleComment" (artcleId, uid, content,
 * type, time); "zan" (uid, type 1 article / 2 comment / ..., target, null once taken back); "collection" (uid,
 * aid); "follow" (uid, fid, on); "vote" (uid, artcleId, vote 1 agree / 2 disagree / 3 pass); "reward" (uid, articleId, amount).
 * Topics (专题, meteDateListV2 type them, themInfo): kind "theme" (mName, img, artcleId: the article that is
 * its text, its author the topic's expert; goodsIds: the shop's goods it offers). A program's further
 * reading (getTJArticleInfo): the articles of its suggestions (ProgramEndpoints' "suggest", an article's suggestId).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class ArticleEndpoints {

    static final int PAGE_SIZE = 8;

    /**
     * The like types whose screens send a second tap and take the like back (they flip it on success or show
     * the answer's zanNowStatus): 3 an answer heard, 6 a check-in, 8 a team's item, 9 a round table, 12 a course
     * comment, 13 a peer post, 14 a reply to it, 15 an audio course comment. Others (1 article, 2 comment,
     * 4, 5 posts) have screens that count a success as one more like, so they keep refusing.
     */
    static final List<String> TAKE_BACK = Arrays.asList("3", "6", "8", "9", "12", "13", "14", "15");

    private ArticleEndpoints() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        // the information lists: articles of a label (mid), or all when mid is not given or -1
        StubServer.Endpoint list = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> article : store.list("article")) {
                    String mid = request.get("mid");
                    if (mid.isEmpty() || "-1".equals(mid) || mid.equals(String.valueOf(article.get("mid")))) {
                        rows.add(row(article));
                    }
                }
                return page(rows, request.getLong("currentPage"));
            }
        };
        server.on("/json/yingyangV3.htm", list);
        server.on("/json/yingyangV2.htm", list);

        // the topics, a page at a time
        server.on("/json/meteDateListV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> theme : store.list("theme")) {
                    Map<String, Object> article = store.first("article", "id", theme.get("artcleId"));
                    rows.add(Store.record("mid", theme.get("id"), "artcleId", theme.get("artcleId"), "mName", theme.get("mName"),
                            "img", theme.get("img"), "title", article == null ? "" : article.get("title"),
                            "zy", article == null ? "" : article.get("zy")));
                }
                return page(rows, request.getLong("currentPage"));
            }
        });

        // a topic: its article's text and author (the expert, with the expert's title as label) and its goods
        server.on("/json/themInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> theme = store.first("theme", "id", request.get("mid"));
                Map<String, Object> article = theme == null ? null : store.first("article", "id", theme.get("artcleId"));
                if (article == null) {
                    return StubServer.fail("专题不存在");
                }
                Map<String, Object> expert = store.first("user", "id", article.get("userId"));
                List<Map<String, Object>> goods = new ArrayList<>();
                for (Object id : (List<?>) theme.get("goodsIds")) {
                    Map<String, Object> g = store.first("goods", "goodsId", id);
                    if (g != null) {
                        goods.add(Store.record("goodsId", g.get("goodsId"), "goodsName", g.get("goodsName"),
                                "goodsMainPhoto", g.get("goodsMainPhoto"), "goodsCurrentPrice", g.get("goodsCurrentPrice"),
                                "buyType", g.get("buy_type"), "kc", g.get("goodsInventory")));
                    }
                }
                return StubServer.ok("获取成功", Store.record("mName", theme.get("mName"), "userName", name(expert),
                        "user_img", expert == null ? "" : expert.get("user_img"), "meteDatas", expert == null ? "" : expert.get("title"),
                        "remark", article.get("remark"), "context", article.get("context"), "title", article.get("title"),
                        "zy", article.get("zy"), "shareUrl", "/share/theme.htm?mid=" + theme.get("id"), "shareImg", theme.get("img"), "goods", goods));
            }
        });

        // a program's further reading (延伸阅读): the articles of its reading suggestions (type 5)
        server.on("/json/getTJArticleInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> suggest : store.find("suggest", "sid", request.get("sid"))) {
                    for (Map<String, Object> article : store.find("article", "suggestId", suggest.get("id"))) {
                        if ("5".equals(String.valueOf(suggest.get("type")))) {
                            rows.add(row(article));
                        }
                    }
                }
                return page(rows, 1);
            }
        });

        server.on("/json/artcleInfoV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> article = store.first("article", "id", request.get("artcleId"));
                if (article == null) {
                    return StubServer.fail("文章不存在");
                }
                long uid = request.getLong("uid");
                Map<String, Object> body = row(article);
                body.put("context", article.get("context"));
                body.put("zanStatus", has(store, "zan", uid, "1", article.get("id")) ? 1 : 0);
                body.put("collection", contains(store.find("collection", "uid", uid), "aid", article.get("id")) ? 1 : 0);
                body.put("follow", following(store, uid, article.get("userId")) ? 1 : 0);
                body.put("hfNum", store.find("articleComment", "artcleId", article.get("id")).size());
                return StubServer.ok("获取成功", body);
            }
        });

        // comments of an article, newest first, PAGE_SIZE a page
        server.on("/json/commentListV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                List<Map<String, Object>> comments = store.find("articleComment", "artcleId", request.get("artcleId"));
                Collections.reverse(comments);
                List<Object> objs = new ArrayList<>();
                for (Map<String, Object> comment : comments) {
                    Map<String, Object> user = store.first("user", "id", comment.get("uid"));
                    objs.add(Store.record("cid", comment.get("id"), "time", comment.get("time"),
                            "type", comment.get("type"), "content", comment.get("content"),
                            "sendUser", Store.record("uid", comment.get("uid"), "userName", name(user), "userImg", ""),
                            "zanNum", store.find("zan", "target", comment.get("id")).size(),
                            "zanStatus", has(store, "zan", uid, "2", comment.get("id")) ? 1 : 0,
                            "picDesc", new ArrayList<>(), "commentSon", new ArrayList<>()));
                }
                long current = Math.max(1, request.getLong("currentPage"));
                int from = (int) Math.min(objs.size(), (current - 1) * PAGE_SIZE);
                int to = Math.min(objs.size(), from + PAGE_SIZE);
                return StubServer.ok("获取成功", Store.record("totalPage", (objs.size() + PAGE_SIZE - 1) / PAGE_SIZE,
                        "pageSize", PAGE_SIZE, "rows", objs.size(), "objs", new ArrayList<>(objs.subList(from, to))));
            }
        });

        server.on("/json/commentSave.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (store.first("user", "id", request.getLong("uid")) == null) {
                    return StubServer.fail("请先登录");
                }
                if (request.get("context").isEmpty()) {
                    return StubServer.fail("评论内容不能为空");
                }
                if (store.first("article", "id", request.get("artcleId")) == null) {
                    return StubServer.fail("文章不存在");
                }
                store.add("articleComment", Store.record("artcleId", request.get("artcleId"), "uid", request.getLong("uid"),
                        "content", request.get("context"), "type", request.get("type"), "time", now()));
                return StubServer.ok("评论成功");
            }
        });

        // a like of an article (type 1), a comment (type 2), ...; once per user, but for the types in TAKE_BACK
        // a second like takes it back
        server.on("/json/zanclick.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                String type = request.get("type");
                String id = request.get("id");
                Map<String, Object> liked = mine(store, "zan", uid, type, id);
                int status = liked == null ? 1 : 0;
                if (liked == null) {
                    store.add("zan", Store.record("uid", uid, "type", type, "target", id));
                } else if (TAKE_BACK.contains(type)) {
                    store.update("zan", liked.get("id"), Store.record("target", null)); // the store keeps it, pointing at nothing
                } else {
                    return StubServer.fail("不能重复点赞");
                }
                int count = 0;
                List<String> imgs = new ArrayList<>();
                for (Map<String, Object> zan : store.find("zan", "target", id)) {
                    if (type.equals(String.valueOf(zan.get("type")))) {
                        count++;
                        imgs.add("");
                    }
                }
                return StubServer.ok(status == 1 ? "点赞成功" : "取消点赞成功", Store.record("orderNo", count, "user_imgs", imgs,
                        "zanNowCount", count, "zanNowStatus", status));
            }
        });

        server.on("/json/addCollection.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                List<Map<String, Object>> mine = store.find("collection", "uid", uid);
                if (uid == 0 || contains(mine, "aid", request.get("aid"))) {
                    return StubServer.fail("已经收藏");
                }
                store.add("collection", Store.record("uid", uid, "aid", request.get("aid")));
                List<String> imgs = new ArrayList<>();
                for (Map<String, Object> ignored : store.find("collection", "aid", request.get("aid"))) {
                    imgs.add("");
                }
                return StubServer.ok("收藏成功", Store.record("orderNo", imgs.size(), "user_imgs", imgs));
            }
        });

        server.on("/json/addFollow.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                if (!following(store, uid, request.get("fid"))) {
                    store.add("follow", Store.record("uid", uid, "fid", request.get("fid"), "on", true));
                }
                return StubServer.ok("关注成功");
            }
        });

        server.on("/json/cancelFollow.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                for (Map<String, Object> follow : store.find("follow", "uid", request.getLong("uid"))) {
                    if (request.get("fid").equals(String.valueOf(follow.get("fid")))) {
                        store.update("follow", follow.get("id"), Store.record("on", false));
                    }
                }
                return StubServer.ok("已取消关注");
            }
        });

        server.on("/json/shareCount.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> article = store.first("article", "id", request.get("artcleId"));
                if (article != null) {
                    store.update("article", article.get("id"), Store.record("shareCount",
                            HomeEndpoints.number(article.get("shareCount")) + 1));
                }
                return StubServer.ok("分享成功");
            }
        });

        // the counts of the three votes, and whether this user has voted (1) or not (0)
        server.on("/json/voteInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                int[] counts = new int[4];
                int voted = 0;
                for (Map<String, Object> vote : store.find("vote", "artcleId", request.get("artcleId"))) {
                    counts[HomeEndpoints.number(vote.get("vote"))]++;
                    if (String.valueOf(request.getLong("uid")).equals(String.valueOf(vote.get("uid")))) {
                        voted = 1;
                    }
                }
                return StubServer.ok("获取成功", Store.record("type1", String.valueOf(counts[1]),
                        "type2", String.valueOf(counts[2]), "type3", String.valueOf(counts[3]), "voteStatus", voted));
            }
        });

        server.on("/json/vote.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                int vote = (int) request.getLong("vote");
                if (uid == 0) {
                    return StubServer.fail("请先登录");
                }
                if (vote < 1 || vote > 3) {
                    return StubServer.fail("投票无效");
                }
                for (Map<String, Object> old : store.find("vote", "artcleId", request.get("artcleId"))) {
                    if (String.valueOf(uid).equals(String.valueOf(old.get("uid")))) {
                        return StubServer.fail("你已经投过票");
                    }
                }
                store.add("vote", Store.record("uid", uid, "artcleId", request.get("artcleId"), "vote", vote));
                return StubServer.ok("投票成功");
            }
        });

        // an author's page (fid), as seen by uid
        server.on("/json/personPages.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> user = store.first("user", "id", request.get("fid"));
                if (user == null) {
                    return StubServer.fail("用户不存在");
                }
                Object fid = user.get("id");
                return StubServer.ok("获取成功", Store.record("uid", fid, "trueName", name(user),
                        "userName", user.get("username"), "remark", user.get("remark"), "user_img", "",
                        "artcleNum", store.find("article", "userId", fid).size(),
                        "noticeOther", active(store.find("follow", "uid", fid)),
                        "noticeMe", active(store.find("follow", "fid", fid)),
                        "follow", following(store, request.getLong("uid"), fid) ? 1 : 0));
            }
        });

        // a reward order: kept unpaid; the app pays it through the payment stand-in
        StubServer.Endpoint reward = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (request.getLong("uid") == 0) {
                    return StubServer.fail("请先登录");
                }
                if (request.get("amount").isEmpty()) {
                    return StubServer.fail("请选择打赏金额");
                }
                Map<String, Object> order = store.add("reward", Store.record("uid", request.getLong("uid"),
                        "articleId", request.get("articleId"), "amount", request.get("amount"), "paid", false));
                String no = "DS" + order.get("id");
                return StubServer.ok("下单成功", Store.record("prepay_id", "wx" + no, "out_trade_no", no,
                        "it_b_pay", "30m", "notify_url", "", "total_fee", request.get("amount"),
                        "subject", "打赏", "body", "打赏"));
            }
        };
        server.on("/json/contribute/weixinpay.htm", reward);
        server.on("/json/contribute/alipay.htm", reward);

        // the avatars of those who rewarded, once the reward is paid
        server.on("/json/contribute/dsReport.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<String> users = new ArrayList<>();
                for (Map<String, Object> order : store.find("reward", "articleId", request.get("artcleId"))) {
                    if (Boolean.TRUE.equals(order.get("paid"))) {
                        users.add("");
                    }
                }
                if (users.isEmpty()) {
                    return StubServer.fail("打赏未支付");
                }
                return StubServer.ok("获取成功", Store.record("orderNo", users.size(), "users", users));
            }
        });
    }

    /** An article as the lists show it. */
    static Map<String, Object> row(Map<String, Object> article) {
        return Store.record("artcleId", article.get("id"), "title", article.get("title"),
                "img", article.get("img"), "zy", article.get("zy"), "userId", article.get("userId"),
                "userName", article.get("userName"), "user_img", article.get("user_img"),
                "remark", article.get("remark"), "publishTime", article.get("publishTime"),
                "time", article.get("publishTime"), "videoUrl", article.get("videoUrl"),
                "thumUrl", article.get("thumUrl"), "dashang", HomeEndpoints.number(article.get("dashang")),
                "zanNum", HomeEndpoints.number(article.get("zanNum")), "scNum", HomeEndpoints.number(article.get("scNum")),
                "readNum", HomeEndpoints.number(article.get("readNum")), "meteDatas", article.get("mid"));
    }

    /** One page of rows in the list shape: body [{totalPage, rows, objs}]. */
    static String page(List<Map<String, Object>> rows, long currentPage) {
        long current = Math.max(1, currentPage);
        int from = (int) Math.min(rows.size(), (current - 1) * PAGE_SIZE);
        int to = Math.min(rows.size(), from + PAGE_SIZE);
        return StubServer.ok("获取成功", Store.record("totalPage", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE,
                "rows", rows.size(), "objs", new ArrayList<Object>(rows.subList(from, to))));
    }

    static boolean has(Store store, String kind, long uid, String type, Object id) {
        return mine(store, kind, uid, type, id) != null;
    }

    /** uid's record of kind with this type and target id, or null. */
    static Map<String, Object> mine(Store store, String kind, long uid, String type, Object id) {
        for (Map<String, Object> record : store.find(kind, "uid", uid)) {
            if (type.equals(String.valueOf(record.get("type"))) && String.valueOf(id).equals(String.valueOf(record.get("target")))) {
                return record;
            }
        }
        return null;
    }

    static boolean following(Store store, long uid, Object fid) {
        for (Map<String, Object> follow : store.find("follow", "uid", uid)) {
            if (Boolean.TRUE.equals(follow.get("on")) && String.valueOf(fid).equals(String.valueOf(follow.get("fid")))) {
                return true;
            }
        }
        return false;
    }

    static int active(List<Map<String, Object>> follows) {
        int n = 0;
        for (Map<String, Object> follow : follows) {
            if (Boolean.TRUE.equals(follow.get("on"))) {
                n++;
            }
        }
        return n;
    }

    static boolean contains(List<Map<String, Object>> records, String field, Object value) {
        for (Map<String, Object> record : records) {
            if (String.valueOf(value).equals(String.valueOf(record.get(field)))) {
                return true;
            }
        }
        return false;
    }

    static String name(Map<String, Object> user) {
        if (user == null) {
            return "";
        }
        Object name = user.get("trueName");
        return name == null || "".equals(name) ? String.valueOf(user.get("username")) : String.valueOf(name);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
