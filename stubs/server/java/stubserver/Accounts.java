/*
 * Part of the replacement server: accounts and their sessions. A session id travels in the
 * sessionid cookie; a request whose session is unknown gets status 152.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Accounts {

    static final class Account {
        final String username;
        final String password;
        int coins;

        Account(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();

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
                } else if (accounts.putIfAbsent(username, new Account(username, password)) != null) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "账号已存在"));
                } else {
                    request.replyJson(loginReply(server, accounts.get(username)));
                }
                return true;
            }
            case "user/login": {
                Account account = accounts.get(String.valueOf(request.param("account")));
                if (account == null || !account.password.equals(request.param("password"))) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "账号或密码错误"));
                } else {
                    request.replyJson(loginReply(server, account));
                }
                return true;
            }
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
    private JsonObject loginReply(ReplacementServer server, Account account) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, account);
        JsonObject reply = server.status(ReplacementServer.OK, "ok");
        reply.add("userInfo", userInfo(account, session));
        return reply;
    }

    private static JsonObject userInfo(Account account, String session) {
        JsonObject user = new JsonObject();
        user.addProperty("username", account.username);
        user.addProperty("nickname", account.username);
        user.addProperty("sessionId", session);
        return user;
    }
}
