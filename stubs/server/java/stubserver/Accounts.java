/*
 * Part of the replacement server: accounts and their sessions, visitor accounts for new installs,
 * sign-in platform accounts, passwords, SMS codes (kept here, as no SMS can be sent), recharge
 * orders (left unpaid: paying is up to the pay services) and push settings. A session id travels
 * in the sessionid cookie; a request whose session is unknown gets status 152. A login's reply
 * carries the home screen's tabs.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.ConcurrentHashMap;

final class Accounts {

    static final class Account {
        final String username;
        String password;
        int coins;
        final boolean visitor;
        final Map<String, String> pushSettings = new ConcurrentHashMap<>();

        Account(String username, String password, boolean visitor) {
            this.username = username;
            this.password = password;
            this.visitor = visitor;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    /** The SMS code last sent for each session, and for each phone number. */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger visitors = new AtomicInteger();
    private final Random random = new Random();

    /** The account of that name, or null. */
    Account find(String username) {
        return username == null ? null : accounts.get(username);
    }

    /** A new account of that name (a person's, not a visitor's), or null when the name is taken. */
    Account add(String username, String password) {
        Account account = new Account(username, password, false);
        return accounts.putIfAbsent(username, account) == null ? account : null;
    }

    /** The account of the request's session, or null. */
    Account current(ReplacementServer.Request request) {
        String session = request.sessionId();
        return session == null ? null : sessions.get(session);
    }

    boolean handle(ReplacementServer server, ReplacementServer.Request request) throws IOException {
        switch (request.path) {
            case "user/register": {
                String username = request.param("account");
                String password = request.param("password");
                if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "账号和密码不能为空"));
                } else if (accounts.putIfAbsent(username, new Account(username, password, false)) != null) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "账号已存在"));
                } else {
                    request.replyJson(loginReply(server, accounts.get(username)));
                }
                return true;
            }
            case "user/login": {
                Account account = accounts.get(String.valueOf(request.param("account")));
                if (empty(request.param("account")) || empty(request.param("password"))) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "账号和密码不能为空"));
                } else if (account == null || !account.password.equals(request.param("password"))) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "账号或密码错误"));
                } else {
                    request.replyJson(loginReply(server, account));
                }
                return true;
            }
            case "user/visitor": {
                String username = "游客" + (10000 + visitors.incrementAndGet());
                String password = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
                accounts.put(username, new Account(username, password, true));
                request.replyJson(loginReply(server, accounts.get(username)));
                return true;
            }
            case "user/thirdlogin": {
                String openId = request.param("openId");
                if (empty(openId)) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "授权失败"));
                    return true;
                }
                Account current = current(request);
                if ("bind".equals(request.param("action")) && current != null) {
                    accounts.put("third_" + openId, current);
                }
                Account account = accounts.computeIfAbsent("third_" + openId,
                        name -> new Account(name, Long.toString(random.nextLong() & Long.MAX_VALUE, 36), false));
                request.replyJson(loginReply(server, account));
                return true;
            }
            case "user/password": {
                String password = request.param("password");
                if (empty(password) || !password.equals(request.param("token"))) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "两次输入的密码不一致"));
                } else {
                    current(request).password = password;
                    request.replyJson(server.status(ReplacementServer.OK, "密码修改成功"));
                }
                return true;
            }
            case "sms/send": {
                String phone = request.param("phone");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "请输入正确的手机号码"));
                } else {
                    String code = String.format("%06d", random.nextInt(1000000));
                    smsCodes.put(request.sessionId(), code);
                    smsCodes.put(phone, code);
                    request.replyJson(server.status(ReplacementServer.OK, "验证码已发送"));
                }
                return true;
            }
            case "sms/verify": {
                boolean right = request.param("code") != null && request.param("code").equals(smsCodes.get(request.sessionId()));
                request.replyJson(server.status(right ? ReplacementServer.OK : ReplacementServer.FAILED, right ? "验证成功" : "验证码错误"));
                return true;
            }
            case "recharge/order": {
                Map<String, String> order = new java.util.HashMap<>(request.params);
                order.put("orderId", UUID.randomUUID().toString());
                order.put("username", current(request).username);
                order.put("paid", "false");
                orders.add(order);
                JsonObject reply = server.status(ReplacementServer.OK, "ok");
                reply.addProperty("orderId", order.get("orderId"));
                request.replyJson(reply);
                return true;
            }
            case "push/settings":
                current(request).pushSettings.putAll(request.params);
                request.replyJson(server.status(ReplacementServer.OK, "ok"));
                return true;
            case "user/info": {
                Account account = current(request);
                if (account == null) {
                    request.replyJson(server.status(ReplacementServer.SESSION_EXPIRED, "请先登录"));
                } else {
                    JsonObject reply = server.status(ReplacementServer.OK, "ok");
                    reply.add("userInfo", userInfo(account, request.sessionId()));
                    request.replyJson(reply);
                }
                return true;
            }
            default:
                return false;
        }
    }

    /** Opens a new session for the account. */
    JsonObject loginReply(ReplacementServer server, Account account) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, account);
        JsonObject reply = server.status(ReplacementServer.OK, "ok");
        reply.add("userInfo", userInfo(account, session));
        reply.add("tabInfoList", server.store.tabs());
        return reply;
    }

    /** The SMS code last sent to the phone number (the test's view of the user's phone). */
    public String smsCodeFor(String phone) {
        return smsCodes.get(phone);
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    /** A visitor's reply carries its password too: the device logs in with it again later. */
    static JsonObject userInfo(Account account, String session) {
        JsonObject user = new JsonObject();
        user.addProperty("username", account.username);
        if (account.visitor) {
            user.addProperty("password", account.password);
        }
        user.addProperty("nickname", account.username);
        user.addProperty("sessionId", session);
        return user;
    }
}
