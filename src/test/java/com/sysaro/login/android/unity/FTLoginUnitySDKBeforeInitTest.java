/*
 * Calls the login SDK before init. login must answer LoginInResult with an empty user and error
 * code -1, and setAPIEnvironment must still switch the report host.
 */
package com.sysaro.login.android.unity;

import static org.junit.Assert.assertEquals;

import com.sysaro.login.android.config.FTLoginConst;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What Unity may call before init: the environment, and a login that must answer -1. */
@RunWith(RobolectricTestRunner.class)
public class FTLoginUnitySDKBeforeInitTest {

    @Test
    public void loginBeforeInitAnswersMinusOne() throws Exception {
        try (UnityAnswers unity = new UnityAnswers()) {
            // next runs the call and returns the JSON answer that arrives under LoginInResult.
            JSONObject answer = unity.next("LoginInResult", () -> FTLoginUnitySDK.getInstance().login(2, "device-1"));
            assertEquals("", answer.getString("user"));
            assertEquals(-1, answer.getJSONObject("error").getInt("code"));
        }
    }

    @Test
    public void setAPIEnvironmentChoosesTheLoginServer() {
        // The hosts are static and are set here so that each environment maps to a distinct value.
        FTLoginConst.HOST_LOCAL = "http://127.0.0.1:7/";
        FTLoginConst.HOST_DEVELOP = "develop/";
        FTLoginConst.HOST_PRE_PRODUCT = "pre-product/";
        FTLoginConst.HOST_PRODUCT = "product/";
        // Before any choice is made, the product host is used.
        assertEquals("product/", FTLoginConst.getReportHost());
        // "0" to "3" select local, develop, pre-product and product in turn.
        String[][] cases = {{"0", "http://127.0.0.1:7/"}, {"1", "develop/"}, {"2", "pre-product/"}, {"3", "product/"}};
        for (String[] c : cases) {
            FTLoginUnitySDK.getInstance().setAPIEnvironment(c[0]);
            assertEquals(c[1], FTLoginConst.getReportHost());
        }
    }
}
