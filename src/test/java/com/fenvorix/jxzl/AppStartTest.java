/*
 * Checks the app's start-up wiring under Robolectric. The Application created from the manifest is
 * the app singleton, and the server address settings all point at the stub server. ResponseDecoder
 * turns bad Base64 into empty text rather than throwing.
 */
package com.fenvorix.jxzl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.fenvorix.jxzl.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsFromTheManifestWithTheServerSetting() {
        assertSame(RuntimeEnvironment.getApplication(), JxzlApp.getInstance());
        // serverUrl must equal the stub server's address; BASE_URL and the protocol link are built
        // from it.
        assertEquals(StubServer.startOnce().baseUrl(), AppConfig.serverUrl);
        assertEquals(AppConfig.serverUrl, AppConfig.BASE_URL);
        assertTrue(AppConfig.protocolUrlThree.startsWith(AppConfig.serverUrl + "app/article/u/protocolInfo?"));
    }

    @Test
    public void decoderGivesEmptyTextForABodyThatIsNotBase64() {
        assertEquals("", ResponseDecoder.decode("{not base64}"));
        assertEquals("", ResponseDecoder.decode(""));
        assertEquals("{\"a\":1}", ResponseDecoder.decode("eyJhIjoxfQ=="));
    }
}
