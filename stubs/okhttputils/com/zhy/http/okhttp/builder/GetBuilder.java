// Stand-in for okhttputils (com.zhy.http.okhttp), which Maven Central does not serve:
// the url (and id) of a GET request.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public class GetBuilder {

    private String url;
    private int id;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder id(int id) {
        this.id = id;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(url).get().build(), id);
    }
}
