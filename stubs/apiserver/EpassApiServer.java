/*
 * Serves a JSON API over HTTP on a loopback address and a free port, and keeps users, sessions,
 * devices, verification codes and passkeys in memory. When a key is given, each request body is
 * first AES-decrypted from its content field. The request is then routed by path in answer, and
 * the reply is sent with status 200, wrapping either the result or the Refused code and message,
 * and encrypted the same way when a key is set. The Java calls addUser, openSession and passkey
 * seed the state that the HTTP routes read. Apart from the two verification-code paths, every path
 * needs the JWT from openSession in the Authorization header, and a session idle for over thirty
 * minutes is dropped.
 */
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvotor.epassbase.bean.BaseResponse;
import com.garvotor.epassbase.bean.EncrypteData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN for the epass API server, which can't be had here: a small working replacement on
 * loopback for the tests and the example. It keeps users, sessions, trusted devices, codes sent
 * and passkeys in memory and computes every answer from the requests. What the base SDK's login
 * and the SMS gateway would do is offered as plain Java calls (addUser, openSession, lastCode,
 * passkey).
 */
public class EpassApiServer {
    private static final String PREFIX = "/epass-api/api/v3/";
    private static final long SESSION_IDLE_MILLIS = 30 * 60 * 1000L;

    private final HttpServer server;
    private final String encryptKey;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> passkeys = new HashMap<>();

    private static class User {
        String id, loginName, password, mobile, gesture;
        List<String> voices = new ArrayList<>(), faces = new ArrayList<>();
        Map<String, JSONObject> devices = new LinkedHashMap<>();
    }

    private static class Session {
        String tokenKey, jwt, userId, device, hostName, loginIp;
        long created, lastActive;
    }

    private static class Refused extends RuntimeException {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * @param encryptKey the AES key shared with the SDK's bambooclound_key_encrypt; null answers plain.
     */
    public EpassApiServer(String encryptKey) throws IOException {
        this.encryptKey = encryptKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PREFIX, this::handle);
        server.start();
    }

    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String addUser(String loginName, String password, String mobile) {
        User user = new User();
        user.id = UUID.randomUUID().toString();
        user.loginName = loginName;
        user.password = password;
        user.mobile = mobile;
        users.put(user.id, user);
        return user.id;
    }

    /**
     * What a login does: opens a session of the user on that device, trusts the device and returns the JWT.
     */
    public synchronized String openSession(String loginName, String device, String hostName, String loginIp) {
        User user = users.values().stream().filter(u -> u.loginName.equals(loginName)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no user " + loginName));
        Session session = new Session();
        session.tokenKey = "TGT-" + token();
        session.userId = user.id;
        session.device = device;
        session.hostName = hostName;
        session.loginIp = loginIp;
        session.created = session.lastActive = System.currentTimeMillis();
        JSONObject claims = new JSONObject();
        claims.put("eptoken", session.tokenKey);
        claims.put("sub", loginName);
        claims.put("appid", "epass-self");
        claims.put("subtoken", "ST-" + token());
        claims.put("userid", user.id);
        claims.put("iat", String.valueOf(session.created));
        claims.put("updt", String.valueOf(session.created));
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        session.jwt = base64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + base64.encodeToString(claims.toJSONString().getBytes(StandardCharsets.UTF_8)) + "." + token();
        sessions.put(session.tokenKey, session);
        if (!user.devices.containsKey(device)) {
            JSONObject trusted = new JSONObject();
            trusted.put("deviceId", device);
            trusted.put("remark", hostName);
            trusted.put("deviceType", "long_term");
            user.devices.put(device, trusted);
        }
        return session.jwt;
    }

    /** What the SMS gateway delivered last to that mobile. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** Issues a passkey that stands for the user. */
    public synchronized String passkey(String loginName) {
        String passkey = token();
        users.values().stream().filter(u -> u.loginName.equals(loginName))
                .forEach(u -> passkeys.put(passkey, u.id));
        return passkey;
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private void handle(HttpExchange exchange) throws IOException {
        BaseResponse<Object> answer;
        try {
            JSONObject body = JSON.parseObject(exchange.getRequestBody(), JSONObject.class);
            if (encryptKey != null) {
                body = JSON.parseObject(new String(aes(Cipher.DECRYPT_MODE,
                        Base64.getDecoder().decode(body.getString("content"))), StandardCharsets.UTF_8));
            }
            String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
            answer = new BaseResponse<>(BaseResponse.SUCCESS_CODE, "success",
                    answer(path, body, exchange.getRequestHeaders().getFirst("Authorization")));
        } catch (Refused e) {
            answer = new BaseResponse<>(e.code, e.getMessage(), null);
        }
        String text = JSON.toJSONString(answer);
        if (encryptKey != null) {
            text = JSON.toJSONString(new EncrypteData(Base64.getEncoder().encodeToString(
                    aes(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)))));
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private byte[] aes(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(encryptKey.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new Refused("400", "cannot decrypt: " + e.getMessage());
        }
    }

    private synchronized Object answer(String path, JSONObject body, String jwt) {
        String mobile = body.getString("mobile");
        switch (path) {
            case "user/sendVerificationCode":
                userByMobile(mobile);
                codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
                return new JSONObject();
            case "user/userPwdUpdateByVerificationCode":
                User owner = userByMobile(mobile);
                check(codes.get(mobile), body.getString("verCode"), "wrong verification code");
                codes.remove(mobile);
                owner.password = body.getString("newPasswd");
                return new JSONObject();
            default:
                break;
        }
        Session session = sessions.values().stream().filter(s -> s.jwt.equals(jwt)).findFirst()
                .orElseThrow(() -> new Refused("401", "no such session, log in again"));
        long now = System.currentTimeMillis();
        if (now - session.lastActive > SESSION_IDLE_MILLIS) {
            sessions.remove(session.tokenKey);
            throw new Refused("401", "the session has ended, log in again");
        }
        session.lastActive = now;
        User user = users.get(session.userId);
        JSONObject result = new JSONObject();
        switch (path) {
            case "session/viewTokenDetail":
                JSONArray list = new JSONArray();
                sessions.values().stream().filter(s -> s.userId.equals(user.id)).forEach(s -> list.add(describe(s)));
                result.put("sessionList", list);
                return result;
            case "session/logOffSession":
                Session ended = sessions.get(body.getString("tokenKey"));
                if (ended == null || !ended.userId.equals(user.id)) {
                    throw new Refused("400", "no such session");
                }
                sessions.remove(ended.tokenKey);
                return result;
            case "user/authinfo/viewStatus":
                result.put("face", !user.faces.isEmpty());
                result.put("gesture", user.gesture != null);
                result.put("voice", !user.voices.isEmpty());
                result.put("otp", false);
                result.put("qq", false);
                result.put("weChat", false);
                return result;
            case "outDevice/list":
                String deviceId = body.getString("deviceid");
                JSONArray devices = new JSONArray();
                user.devices.values().stream()
                        .filter(d -> deviceId == null || deviceId.isEmpty() || deviceId.equals(d.getString("deviceId")))
                        .forEach(devices::add);
                result.put("data", devices);
                return result;
            case "outDevice/update":
                trustedDevice(user, body).put("remark", body.getString("remark"));
                return result;
            case "outDevice/delete":
                user.devices.remove(trustedDevice(user, body).getString("deviceId"));
                return result;
            case "user/userInfo":
                result.put("userId", user.id);
                result.put("loginName", user.loginName);
                result.put("mobile", user.mobile);
                return result;
            case "user/userPwdUpdate":
                check(user.password, body.getString("oldPasswd"), "wrong old password");
                user.password = body.getString("newPasswd");
                return result;
            case "user/authinfo/saveGesturePassword":
                if (user.gesture != null) {
                    throw new Refused("400", "a gesture password is already set");
                }
                user.gesture = body.getString("gestureData");
                return result;
            case "user/authinfo/updateGesturePassword":
                check(user.gesture, body.getString("gestureData"), "wrong gesture password");
                user.gesture = body.getString("newGestureData");
                return result;
            case "user/authinfo/removeGesturePassword":
                check(user.gesture, body.getString("gestureData"), "wrong gesture password");
                user.gesture = null;
                return result;
            case "userInfo/voiceInfoAdd":
                user.voices = samples(body, "voice");
                return result;
            case "userInfo/voiceInfoDelete":
                user.voices.clear();
                return result;
            case "userInfo/faceInfoAdd":
                user.faces = samples(body, "face");
                return result;
            case "userInfo/faceInfoDelete":
                user.faces.clear();
                return result;
            case "getUserName":
                String named = passkeys.get(body.getString("encryptedString"));
                if (named == null) {
                    throw new Refused("400", "unknown passkey");
                }
                return users.get(named).loginName;
            default:
                throw new Refused("404", "no such path: " + path);
        }
    }

    private User userByMobile(String mobile) {
        return users.values().stream().filter(u -> u.mobile.equals(mobile)).findFirst()
                .orElseThrow(() -> new Refused("400", "no user with that mobile"));
    }

    private static void check(String expected, String given, String message) {
        if (expected == null || !expected.equals(given)) {
            throw new Refused("400", message);
        }
    }

    private static JSONObject trustedDevice(User user, JSONObject body) {
        JSONObject device = user.devices.get(body.getString("deviceid"));
        if (device == null) {
            throw new Refused("400", "no such trusted device");
        }
        return device;
    }

    private static List<String> samples(JSONObject body, String field) {
        List<String> samples = new ArrayList<>();
        JSONArray datas = body.getJSONArray("datas");
        for (int i = 0; i < datas.size(); i++) {
            samples.add(datas.getJSONObject(i).getString(field));
        }
        return samples;
    }

    private static JSONObject describe(Session session) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONObject described = new JSONObject();
        described.put("tokenKey", session.tokenKey);
        described.put("userId", session.userId);
        described.put("device", session.device);
        described.put("hostName", session.hostName);
        described.put("loginIp", session.loginIp);
        described.put("createDateTime", format.format(new Date(session.created)));
        described.put("lastActiveTime", format.format(new Date(session.lastActive)));
        described.put("expireDateTime", format.format(new Date(session.lastActive + SESSION_IDLE_MILLIS)));
        return described;
    }
}
