/*
 * Posts form bodies straight to the configured server with OkHttp, decodes the reply, and fails
 * the calling test unless the reply reports success. The other two helpers wrap the project and
 * workmate posts the bookkeeping tests use for setup.
 */
package com.fenvorix.jxzl.book;

import static org.junit.Assert.assertTrue;

import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Plain form posts to the server stand-in, as the app's screens send them. */
final class BookForms {

    private BookForms() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> post(String path, String... keysAndValues) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        Request request = new Request.Builder().url(AppConfig.serverUrl + path).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The body is decoded with ResponseDecoder before parsing. Parsed into Map.class,
            // numbers come back as Double and nested objects as maps.
            Map<String, Object> bean = new Gson().fromJson(ResponseDecoder.decode(response.body().string()), Map.class);
            // The failure message carries the path and the server's message, so a refused setup
            // step names itself.
            assertTrue(path + ": " + bean.get("message"), Boolean.TRUE.equals(bean.get("success")));
            return bean;
        }
    }

    /** A team project created the way the project list creates one; returns its RecordBean map. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> createProject(String uid, String projectName, String groupName) throws IOException {
        // The project's fields come back under data; its id is what the tests pass as pgId.
        return (Map<String, Object>) post("app/book/addupProjectGroup", "uid", uid, "sign", "", "projectName", projectName,
                "groupName", groupName, "groupType", "1", "id", "").get("data");
    }

    static void addWorkmate(String uid, String name, String tel) throws IOException {
        post("app/book/addWorkFriends", "uid", uid, "sign", "", "name", name, "tel", tel, "workersId", "");
    }
}
