package com.fenvorix.jxzl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.fenvorix.jxzl.bean.ScoreConfigBean;
import com.fenvorix.jxzl.server.StubServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsFromTheManifestWithTheServerSetting() {
        assertSame(RuntimeEnvironment.getApplication(), JxzlApp.getInstance());
        assertEquals(StubServer.startOnce().baseUrl(), AppConfig.serverUrl);
        assertEquals(AppConfig.serverUrl, AppConfig.BASE_URL);
        assertTrue(AppConfig.protocolUrlThree.startsWith(AppConfig.serverUrl + "app/article/u/protocolInfo?"));
    }

    @Test
    public void aScreenStyleRequestGetsTheScoreConfig() throws Exception {
        StubServer.startOnce().reset();
        FormBody body = new FormBody.Builder().build();
        Request request = new Request.Builder().url(AppConfig.serverUrl + "app/score/u/scoreConfig").post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String json = ResponseDecoder.decode(response.body().string());
            BaseBean<ScoreConfigBean> bean = new Gson().fromJson(json, new TypeToken<BaseBean<ScoreConfigBean>>() {
            }.getType());
            assertTrue(bean.isSuccess());
            assertEquals(1, bean.getStatusCode());
            assertEquals(10, bean.getData().getLookTelAdvertis());
        }
    }

    @Test
    public void decoderGivesEmptyTextForABodyThatIsNotBase64() {
        assertEquals("", ResponseDecoder.decode("{not base64}"));
        assertEquals("", ResponseDecoder.decode(""));
        assertEquals("{\"a\":1}", ResponseDecoder.decode("eyJhIjoxfQ=="));
    }
}
