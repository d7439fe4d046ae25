/*
 * Drives each public job of EpassSelfSDK against a local EpassApiServer under Robolectric. Each
 * test checks both what the listener receives and what the server or SPUtils hold afterwards.
 * setUp starts a fresh unencrypted server and logs this device in by storing the base URL and a
 * session JWT; tearDown stops the server. Calls are asynchronous, so each test hands a Result to
 * the SDK and blocks in await, which pumps the main looper until a callback arrives.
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
import com.garvotor.epassself.callback.GetUserInfoListener;
import com.garvotor.epassself.callback.GetViewTokenListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import apiserver.EpassApiServer;
import self.EpassSelfManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every job of the SDK, through EpassSelfSDK.Builder() as a host app calls it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class EpassSelfSDKTest {
    private static final String MOBILE = "13800000001";

    private final EpassSelfSDK sdk = EpassSelfSDK.Builder();
    private Context context;
    private EpassApiServer server;
    /**
     * The JWT this device logged in with; kept so that a test can put it back after logout clears
     * the stored one.
     */
    private String jwt;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Null starts the server without encryption; the encryption test restarts it with a key.
        start(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The host's part: the server, a user and this device's login. */
    private void start(String encryptKey) throws Exception {
        server = new EpassApiServer(encryptKey);
        SPUtils.put(context, "bambooclound_base_url", server.baseUrl());
        server.addUser("alice", "old-pw", MOBILE);
        // The session is opened with this install's device id, and the tests rely on this device's
        // session and trusted device coming first in the server's lists.
        jwt = server.openSession("alice", EpassBaseSDK.Builder().getDeviceID(context), "alice-phone", "127.0.0.1");
        // The stored JWT is what the SDK reads as this device's login; with it cleared, jobs that
        // check locally answer NoJwt, as callsNeedingLoginAnswerNoJwt shows.
        SPUtils.put(context, "bambooclound_jwt", jwt);
    }

    /** Listens as any of the SDK's listeners; await() gives what arrived on the main looper. */
    private static class Result implements CommonResultListener, GetViewTokenListener, GetAuthTypeStatusListener,
            GetTrustDeviceListListener, GetUserInfoListener {
        Object value;
        String code;
        /**
         * Arrival is marked by done, not by value, because a listener may deliver a null value.
         */
        boolean done;

        /**
         * Records one callback; a second callback on the same Result would overwrite the first.
         */
        private void finish(Object value, String code) {
            this.value = value;
            this.code = code;
            done = true;
        }

        public void success() { finish("success", null); }
        public void getSessions(List<ViewTokenResponse.SessionListBean> sessions) { finish(sessions, null); }
        /**
         * The three flags become a list in the order voice, face, gesture, so [false, false, true]
         * means only a gesture is set.
         */
        public void success(boolean voice, boolean face, boolean gesture) { finish(Arrays.asList(voice, face, gesture), null); }
        public void success(List<GetTrustDeviceResponse.DataBean> devices) { finish(devices, null); }
        public void success(String userInfo) { finish(userInfo, null); }
        /**
         * The message is stored as value and the code as code; a non-null code is what marks the
         * result as failed.
         */
        public void error(String code, String errorMessage) { finish(errorMessage, code); }

        Result await() throws InterruptedException {
            // Polls up to 1000 times, idling the main looper where the SDK posts its callbacks and
            // sleeping 10 ms between rounds, so a test waits about 10 seconds at most before
            // failing.
            for (int i = 0; i < 1000 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (!done) {
                    Thread.sleep(10);
                }
            }
            assertTrue("no answer reached the listener", done);
            return this;
        }

        @SuppressWarnings("unchecked")
        <T> T ok() throws InterruptedException {
            await();
            // Fails the test on an error callback; the unchecked cast lets each helper name the
            // type its listener delivers.
            if (code != null) {
                fail("error " + code + ": " + value);
            }
            return (T) value;
        }

        String error() throws InterruptedException {
            await();
            // Passes only on an error callback and returns its code, for asserts such as "400" or
            // "NoJwt".
            assertNotNull("expected an error, got " + value, code);
            return code;
        }
    }

    /**
     * Each helper below runs one listing job and waits for its success value.
     */
    private List<ViewTokenResponse.SessionListBean> sessions() throws InterruptedException {
        Result result = new Result();
        sdk.getViewTokens(context, result);
        return result.ok();
    }

    private List<Boolean> authStatus() throws InterruptedException {
        Result result = new Result();
        sdk.getAuthStatus(context, result);
        return result.ok();
    }

    private List<GetTrustDeviceResponse.DataBean> trustDevices() throws InterruptedException {
        Result result = new Result();
        // An empty device id asks for all of the user's trusted devices, not just one.
        sdk.getTrustDevices(context, "alice", "", result);
        return result.ok();
    }

    /**
     * Returns the Result without waiting, so the caller chooses ok() or error().
     */
    private Result modifyPassword(String oldPassword, String newPassword) {
        Result result = new Result();
        sdk.modifyPassword(context, oldPassword, newPassword, result);
        return result;
    }

    @Test
    public void getViewTokensListsOpenSessions() throws Exception {
        // A second session from another device makes two; the first is this device's, and its
        // token key matches the eptoken in the stored JWT.
        server.openSession("alice", "laptop-1", "alice-laptop", "127.0.0.1");
        List<ViewTokenResponse.SessionListBean> sessions = sessions();
        assertEquals(2, sessions.size());
        assertEquals(EpassSelfManager.getInstance().parseJwt(context).getEptoken(), sessions.get(0).tokenKey);
        assertEquals("alice-laptop", sessions.get(1).hostName);
    }

    @Test
    public void logoutSessionEndsThatSessionOnly() throws Exception {
        server.openSession("alice", "laptop-1", "alice-laptop", "127.0.0.1");
        Result result = new Result();
        // Ends the laptop session by its token key; afterwards one session remains and this
        // device's stored JWT is unchanged.
        sdk.logoutSession(context, sessions().get(1).tokenKey, result);
        result.ok();
        assertEquals(1, sessions().size());
        assertEquals(jwt, SPUtils.get(context, "bambooclound_jwt", ""));
    }

    @Test
    public void logoutEndsOwnSessionAndClearsLogin() throws Exception {
        Result result = new Result();
        sdk.logout(context, result);
        result.ok();
        // logout ends the session on the server and also clears the stored JWT on the device.
        assertEquals("", SPUtils.get(context, "bambooclound_jwt", ""));
        // the server no longer takes the old JWT
        SPUtils.put(context, "bambooclound_jwt", jwt);
        Result refused = new Result();
        sdk.getViewTokens(context, refused);
        // Putting the old JWT back gets past the local NoJwt check, so this 401 comes from the
        // server.
        assertEquals("401", refused.error());
        // a login name outside ASCII puts URL-safe Base64 characters into the token's payload
        server.addUser("苏叶", "pw", "13800000002");
        SPUtils.put(context, "bambooclound_jwt", server.openSession("苏叶", "pad-1", "su-pad", "127.0.0.1"));
        Result other = new Result();
        sdk.logout(context, other);
        other.ok();
    }

    @Test
    public void getAuthStatusOfNewUserIsEmpty() throws Exception {
        // A new user has no voice, face or gesture recorded.
        assertEquals(Arrays.asList(false, false, false), authStatus());
    }

    @Test
    public void getTrustDevicesListsDevicesAndOneByDevice() throws Exception {
        server.openSession("alice", "laptop-1", "alice-laptop", "127.0.0.1");
        // Sessions from two devices give two trusted devices.
        assertEquals(2, trustDevices().size());
        Result result = new Result();
        // getTrustDeviceListByDevice narrows the list to the one device id given.
        EpassSelfManager.getInstance().getTrustDeviceListByDevice(context, "laptop-1", "alice", "", result);
        List<GetTrustDeviceResponse.DataBean> devices = result.ok();
        assertEquals(1, devices.size());
        assertEquals("alice-laptop", devices.get(0).remark);
    }

    @Test
    public void modifyTrustDeviceRemarkChangesRemark() throws Exception {
        String deviceId = EpassBaseSDK.Builder().getDeviceID(context);
        Result result = new Result();
        sdk.modifyTrustDeviceRemark(context, deviceId, "work phone", result);
        result.ok();
        // This device is the first trusted device, so its new remark is read at index 0.
        assertEquals("work phone", trustDevices().get(0).remark);
    }

    @Test
    public void deleteTrustDeviceRemovesIt() throws Exception {
        Result result = new Result();
        sdk.deleteTrustDevice(context, EpassBaseSDK.Builder().getDeviceID(context), result);
        result.ok();
        // The user had only this device, so deleting it leaves the list empty.
        assertTrue(trustDevices().isEmpty());
    }

    @Test
    public void getUserInfoGivesRecordAsJson() throws Exception {
        Result result = new Result();
        sdk.getUserInfo(context, 1, result);
        // The answer arrives as JSON text, which must carry the login name and must not carry the
        // password.
        String userInfo = result.ok();
        assertEquals("alice", JSON.parseObject(userInfo).getString("loginName"));
        assertFalse(userInfo.contains("old-pw"));
    }

    @Test
    public void modifyPasswordChecksOldPassword() throws Exception {
        // A wrong old password is refused with 400 and changes nothing, so old-pw still works
        // next, and the call after that must use the new password.
        assertEquals("400", modifyPassword("wrong", "new-pw").error());
        modifyPassword("old-pw", "new-pw").ok();
        modifyPassword("new-pw", "newer-pw").ok();
    }

    @Test
    public void gesturePasswordSavedModifiedAndDeletedOnServer() throws Exception {
        Result save = new Result();
        // Saving a gesture sets only the third flag. A modify with the wrong old gesture is
        // refused with 400. After the right modify, the delete must give the new gesture.
        sdk.saveGesturePassword(context, "1235", save);
        save.ok();
        assertEquals(Arrays.asList(false, false, true), authStatus());
        Result wrong = new Result();
        sdk.modifyGesturePassword(context, "9999", "14789", wrong);
        assertEquals("400", wrong.error());
        Result modify = new Result();
        sdk.modifyGesturePassword(context, "1235", "14789", modify);
        modify.ok();
        Result delete = new Result();
        sdk.deleteGesturePassword(context, "14789", delete);
        delete.ok();
        assertEquals(Arrays.asList(false, false, false), authStatus());
    }

    @Test
    public void voiceAddedAndDeleted() throws Exception {
        Result add = new Result();
        // Samples and phrase names are passed as two lists paired by position; only the voice flag
        // turns on.
        sdk.addVoice(context, Arrays.asList("c2FtcGxlMQ==", "c2FtcGxlMg=="), Arrays.asList("p1", "p2"), add);
        add.ok();
        assertEquals(Arrays.asList(true, false, false), authStatus());
        Result delete = new Result();
        sdk.deleteVoice(context, delete);
        delete.ok();
        assertEquals(Arrays.asList(false, false, false), authStatus());
    }

    @Test
    public void faceAddedAndDeleted() throws Exception {
        Result add = new Result();
        // One face image is enough to turn on only the face flag.
        sdk.addFace(context, Collections.singletonList("aW1hZ2U="), add);
        add.ok();
        assertEquals(Arrays.asList(false, true, false), authStatus());
        Result delete = new Result();
        sdk.deleteFace(context, delete);
        delete.ok();
        assertEquals(Arrays.asList(false, false, false), authStatus());
    }

    @Test
    public void forgottenPasswordResetWithSmsCode() throws Exception {
        Result send = new Result();
        sdk.sendVerCodeForForgotPWD(context, MOBILE, send);
        send.ok();
        // The server keeps the code it would text, so the test reads it through lastCode. A later
        // password change from reset-pw proves the reset took effect.
        String code = server.lastCode(MOBILE);
        assertNotNull(code);
        Result update = new Result();
        sdk.updatePwdByVerCode(context, code, MOBILE, "reset-pw", update);
        update.ok();
        modifyPassword("reset-pw", "new-pw").ok();
    }

    @Test
    public void getUserNameByEncryptStringGivesLoginName() throws Exception {
        Result result = new Result();
        // passkey gives the server's encrypted string for the user, which the SDK must turn back
        // into the login name.
        sdk.getUserNameByEncryptString(context, server.passkey("alice"), result);
        assertEquals("alice", result.ok());
    }

    @Test
    public void encryptedTransportCarriesRequestsAndAnswers() throws Exception {
        server.stop();
        // Restarts the server with a 16-character key. The client then needs the flag and the same
        // key in SPUtils so that bodies travel as AES cipher text both ways.
        start("0123456789abcdef");
        SPUtils.put(context, "bambooclound_is_encrypt", true);
        SPUtils.put(context, "bambooclound_key_encrypt", "0123456789abcdef");
        // A listing and a code error must both survive the encrypted round trip.
        assertEquals(1, sessions().size());
        assertEquals("400", modifyPassword("wrong", "new-pw").error());
        // With a different key the answer cannot be decrypted, so the job must end in an error,
        // whatever its code.
        SPUtils.put(context, "bambooclound_key_encrypt", "fedcba9876543210");
        Result wrongKey = new Result();
        sdk.getViewTokens(context, wrongKey);
        wrongKey.error();
    }

    @Test
    public void offlineGestureKeptOnDevice() throws Exception {
        // In offline mode the gesture is kept in SPUtils under the offline user name followed by
        // bambooclound_global_auth_type, e.g. alicebambooclound_global_auth_type, and local
        // refusals use code -1.
        SPUtils.put(context, "bambooclound_global_auth_type", "global_auth_type_offline");
        Result noUser = new Result();
        sdk.saveGesturePassword(context, "1235", noUser);
        // Without an offline user name stored, the save fails.
        assertEquals("-1", noUser.error());
        SPUtils.put(context, "bambooclound_offline_user_name", "alice");
        Result save = new Result();
        sdk.saveGesturePassword(context, "1235", save);
        save.ok();
        Result saveAgain = new Result();
        sdk.saveGesturePassword(context, "2222", saveAgain);
        // A second save while a gesture already exists is refused.
        assertEquals("-1", saveAgain.error());
        Result wrong = new Result();
        sdk.modifyGesturePassword(context, "9999", "14789", wrong);
        // A wrong old gesture refuses both modify and delete, and the stored value stays as it
        // was.
        assertEquals("-1", wrong.error());
        Result modify = new Result();
        sdk.modifyGesturePassword(context, "1235", "14789", modify);
        modify.ok();
        assertEquals("14789", SPUtils.get(context, "alicebambooclound_global_auth_type", ""));
        Result wrongDelete = new Result();
        sdk.deleteGesturePassword(context, "9999", wrongDelete);
        assertEquals("-1", wrongDelete.error());
        assertEquals("14789", SPUtils.get(context, "alicebambooclound_global_auth_type", ""));
        Result delete = new Result();
        sdk.deleteGesturePassword(context, "14789", delete);
        delete.ok();
        // After the delete, the key reads as the empty default.
        assertEquals("", SPUtils.get(context, "alicebambooclound_global_auth_type", ""));
        // the server's gesture was never touched
        SPUtils.put(context, "bambooclound_global_auth_type", "global_auth_type_online");
        assertEquals(Arrays.asList(false, false, false), authStatus());
    }

    @Test
    public void callsNeedingLoginAnswerNoJwt() throws Exception {
        // With no stored JWT, logout and getViewTokens answer NoJwt without a server reply;
        // getAuthStatus has no such check and gets 401 from the server.
        SPUtils.put(context, "bambooclound_jwt", "");
        Result logout = new Result();
        sdk.logout(context, logout);
        assertEquals("NoJwt", logout.error());
        Result sessions = new Result();
        sdk.getViewTokens(context, sessions);
        assertEquals("NoJwt", sessions.error());
        // a call without a local check is refused by the server
        Result status = new Result();
        sdk.getAuthStatus(context, status);
        assertEquals("401", status.error());
    }

    @Test
    public void unreachableServerReachesError() throws Exception {
        // With the server stopped, the failed connection must still reach the listener as an
        // error; its code is not checked.
        server.stop();
        Result result = new Result();
        sdk.getAuthStatus(context, result);
        result.error();
    }
}
