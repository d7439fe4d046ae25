/*
 * Runs a short walk through the SDK under Robolectric and prints each listener's result as JSON.
 * It plays the host app: it starts a local EpassApiServer without encryption and adds a user with
 * one session on this device and one on a laptop. It then stores the base URL and this device's
 * JWT in SPUtils. The jobs run one at a time, each followed by await, because results arrive on
 * the main looper and the second job uses what the first returned.
 */
package com.garvotor.epassself;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.garvotor.epassbase.api.EpassBaseSDK;
import com.garvotor.epassbase.sp.SPUtils;
import com.garvotor.epassself.api.EpassSelfSDK;
import com.garvotor.epassself.bean.GetTrustDeviceResponse;
import com.garvotor.epassself.bean.ViewTokenResponse;
import com.garvotor.epassself.callback.CommonResultListener;
import com.garvotor.epassself.callback.GetAuthTypeStatusListener;
import com.garvotor.epassself.callback.GetTrustDeviceListListener;
import com.garvotor.epassself.callback.GetViewTokenListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import apiserver.EpassApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's short example, with Robolectric as the Android host: {@code mvn -q test -Dtest=Example}.
 * It does the host app's part, then calls a few jobs and prints what each listener receives.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Set by Printer and cleared by await; a non-null value ends the wait.
     */
    private Object received;

    private class Printer implements GetViewTokenListener, CommonResultListener, GetAuthTypeStatusListener,
            GetTrustDeviceListListener {
        private final String job;

        Printer(String job) { this.job = job; }

        /**
         * Prints the job name with the result as JSON, then hands the result to await through
         * received.
         */
        private void print(Object result) {
            System.out.println(job + ": " + JSON.toJSONString(result));
            received = result;
        }

        public void getSessions(List<ViewTokenResponse.SessionListBean> sessions) { print(sessions); }
        public void success() { print("success"); }
        public void success(boolean voice, boolean face, boolean gesture) {
            print("voice=" + voice + " face=" + face + " gesture=" + gesture);
        }
        public void success(List<GetTrustDeviceResponse.DataBean> devices) { print(devices); }
        /**
         * An error is printed as text and also ends the wait, with a String in place of the
         * expected value.
         */
        public void error(String code, String errorMessage) { print("error " + code + ": " + errorMessage); }
    }

    /** Results arrive on the main looper. */
    private Object await() throws InterruptedException {
        received = null;
        // Runs up to 1000 rounds of idling the main looper and sleeping 10 ms, about 10 seconds in
        // all; on timeout it returns null.
        for (int i = 0; i < 1000 && received == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return received;
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The host's part: the stand-in for the epass API server, a user, and its logins here and elsewhere.
        EpassApiServer server = new EpassApiServer(null);
        server.addUser("alice", "secret", "13800000001");
        String jwt = server.openSession("alice", EpassBaseSDK.Builder().getDeviceID(context), "alice-phone", "127.0.0.1");
        server.openSession("alice", "laptop-1", "alice-laptop", "127.0.0.1");
        SPUtils.put(context, "bambooclound_base_url", server.baseUrl());
        SPUtils.put(context, "bambooclound_jwt", jwt);

        EpassSelfSDK sdk = EpassSelfSDK.Builder();
        sdk.getViewTokens(context, new Printer("getViewTokens"));
        // The cast holds only on success; an error delivers a String, and the cast then throws.
        @SuppressWarnings("unchecked")
        List<ViewTokenResponse.SessionListBean> sessions = (List<ViewTokenResponse.SessionListBean>) await();
        // Index 1 is the laptop session, because this device's session was opened first; ending it
        // leaves this device logged in for the next jobs.
        sdk.logoutSession(context, sessions.get(1).tokenKey, new Printer("logoutSession(laptop)"));
        await();
        sdk.getAuthStatus(context, new Printer("getAuthStatus"));
        await();
        sdk.getTrustDevices(context, "alice", "", new Printer("getTrustDevices"));
        await();
        // Stops the local server once all the jobs have answered.
        server.stop();
    }
}
