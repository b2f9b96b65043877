/*
 * Builds RetrofitService on a local base URL and reads the request that getLoginV2 would send,
 * without executing it. The password must be missing from the query string and must appear,
 * together with the user name, in the form-encoded body, which is read out through an okio Buffer.
 */
package com.lanranor.dongkang.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import okhttp3.Request;
import okio.Buffer;

import org.junit.Test;

import retrofit2.Retrofit;

/** The login request RetrofitService's getLoginV2 builds (read from the call, nothing is sent). */
public class RetrofitServiceTest {

    @Test
    public void theLoginSendsThePasswordInTheBodyNotTheAddress() throws Exception {
        RetrofitService service = new Retrofit.Builder().baseUrl("http://localhost/json/").build().create(RetrofitService.class);
        Request request = service.getLoginV2("13800001111", "abc123").request();
        assertNull(request.url().queryParameter("password"));
        Buffer body = new Buffer();
        request.body().writeTo(body);
        assertEquals("userName=13800001111&password=abc123", body.readUtf8());
    }
}
