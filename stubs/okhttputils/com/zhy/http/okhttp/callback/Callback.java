// Stand-in for okhttputils (com.zhy.http.okhttp), which Maven Central does not serve:
// the answer to a request, delivered on the main thread; subclasses turn the response into T.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Runs on the request's worker thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
