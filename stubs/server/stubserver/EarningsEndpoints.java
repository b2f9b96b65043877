/*
 * Part of the app's server stand-in (see StubServer): a user's earnings record (what came in and went
 * out, "fundsLog") and withdrawals ("cashOut"), a page at a time.
 * Left unserved: cashLogInfo.htm (only ui_new/earnings/EarningsActivity calls it, which is left out of the build).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class EarningsEndpoints {

    private EarningsEndpoints() {
    }

    /** An earning (price above 0) or a spending of the user. */
    public static Map<String, Object> addFunds(Store store, long uid, String info, double price) {
        Map<String, Object> log = store.add("fundsLog", Store.record("uid", uid, "info", info, "price", price,
                "type", price >= 0 ? "1" : "2", "time", ShopEndpoints.now()));
        store.update("fundsLog", log.get("id"), Store.record("logId", log.get("id")));
        return log;
    }

    /** A withdrawal of the user (status 0 asked for, 1 paid out). */
    public static Map<String, Object> addCashOut(Store store, long uid, double price, int status) {
        Map<String, Object> cash = store.add("cashOut", Store.record("uid", uid, "info", "提现到微信", "price", price,
                "status", status, "time", ShopEndpoints.now()));
        store.update("cashOut", cash.get("id"), Store.record("rid", cash.get("id")));
        return cash;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> records) {
        List<Map<String, Object>> list = new ArrayList<>(records);
        Collections.reverse(list);
        return list;
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        server.on("/json/userFunds.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return ShopEndpoints.page(newestFirst(store.find("fundsLog", "uid", request.getLong("uid"))), request.getLong("currentPage"));
            }
        });

        server.on("/json/raiseCashList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return ShopEndpoints.page(newestFirst(store.find("cashOut", "uid", request.getLong("uid"))), request.getLong("currentPage"));
            }
        });
    }
}
