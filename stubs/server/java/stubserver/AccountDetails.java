/*
 * Part of the replacement server: what the account screens ask beyond logging in. Phone numbers:
 * whether one has an account, SMS codes for binding (162 bound to another account, 172 bound to
 * this one, 163 past three codes a day), registering and resetting a password with a code, and
 * binding. A login into another account than the person's one logged in on the device is answered
 * 171 (switch?) once; the same login again goes through. And the profile with its avatar, whose
 * pictures it serves without a session. It runs before the session gate and checks sessions
 * itself.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class AccountDetails {
    static final int NOT_REGISTERED = -1, PROFILE_REFUSED = 102, PHONE_TAKEN = 162, CODE_LIMIT = 163,
            SWITCH_ACCOUNT = 171, PHONE_BOUND_HERE = 172;
    static final int CODES_A_DAY = 3;

    static final class Profile {
        String nickName;
        String email = "";
        String gender = "M";
        String birthday = "";
        String imageId;
        byte[] image;
    }

    /** Each bound or registered phone number's account. */
    private final Map<String, Accounts.Account> phones = new ConcurrentHashMap<>();
    private final Map<Accounts.Account, Profile> profiles = new ConcurrentHashMap<>();
    private final Map<String, Profile> avatars = new ConcurrentHashMap<>();
    /** Binding codes sent, per account and day. */
    private final Map<String, Integer> codesSent = new ConcurrentHashMap<>();
    /** The account each session was asked to switch to. */
    private final Map<String, String> switches = new ConcurrentHashMap<>();

    boolean handle(ReplacementServer server, ReplacementServer.Request request) throws IOException {
        Accounts accounts = server.accounts;
        Accounts.Account current = accounts.current(request);
        String phone = request.param("phone");
        switch (request.path) {
            case "user/login": {
                Accounts.Account target = accounts.find(request.param("account"));
                return target != null && target.password.equals(request.param("password"))
                        && switchAsked(server, request, current, request.param("account"));
            }
            case "user/thirdlogin":
                return request.param("openId") != null && !"bind".equals(request.param("action"))
                        && switchAsked(server, request, current, "third_" + request.param("openId"));
            case "user/checkphone":
                if (phone == null || !phone.matches("1\\d{10}")) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "请输入正确的手机号码"));
                } else if (owner(accounts, phone) != null) {
                    request.replyJson(server.status(ReplacementServer.OK, "该手机号已注册"));
                } else {
                    request.replyJson(server.status(NOT_REGISTERED, "该手机号未注册"));
                }
                return true;
            case "sms/send":
                return codeRefused(server, request, current, phone);
            case "user/setpassword":
                if (!codeMatches(accounts, request)) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "验证码错误"));
                } else if (owner(accounts, phone) != null) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "该手机号已注册"));
                } else {
                    Accounts.Account account = accounts.add(phone, request.param("password"));
                    phones.put(phone, account);
                    request.replyJson(accounts.loginReply(server, account));
                }
                return true;
            case "user/resetpassword": {
                Accounts.Account owner = owner(accounts, phone);
                if (!codeMatches(accounts, request)) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "验证码错误"));
                } else if (owner == null) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "该手机号尚未注册"));
                } else {
                    owner.password = request.param("password");
                    request.replyJson(server.status(ReplacementServer.OK, "密码已重置，请用新密码登录"));
                }
                return true;
            }
            case "user/bindphone":
            case "user/profile":
            case "user/avatar":
                if (current == null) {
                    request.replyJson(server.status(ReplacementServer.SESSION_EXPIRED, "登录已过期，请重新登录"));
                } else if (request.path.equals("user/bindphone")) {
                    bind(server, request, current, phone);
                } else if (request.path.equals("user/avatar")) {
                    uploadAvatar(server, request, profile(current));
                } else if (request.method.equals("GET")) {
                    request.replyJson(profileReply(server, request, profile(current)));
                } else {
                    saveProfile(server, request, profile(current));
                }
                return true;
            default:
                if (request.path.startsWith("avatar/") && avatars.containsKey(request.path.substring(7))) {
                    request.reply(200, "image/png", avatars.get(request.path.substring(7)).image);
                    return true;
                }
                return false;
        }
    }

    /** Asks once before a login leaves the person's account logged in with this session. */
    private boolean switchAsked(ReplacementServer server, ReplacementServer.Request request, Accounts.Account current,
            String target) throws IOException {
        if (current == null || current.visitor || server.accounts.find(target) == current
                || target.equals(switches.remove(request.sessionId()))) {
            return false;
        }
        switches.put(request.sessionId(), target);
        request.replyJson(server.status(SWITCH_ACCOUNT, "当前已登录账号" + current.username + "，确定切换到另一个账号吗？"));
        return true;
    }

    /** Refuses a code for binding a number that can't be bound, or past the day's codes. */
    private boolean codeRefused(ReplacementServer server, ReplacementServer.Request request, Accounts.Account current,
            String phone) throws IOException {
        if ("reset".equals(request.param("type")) && phone != null && owner(server.accounts, phone) == null) {
            request.replyJson(server.status(ReplacementServer.FAILED, "该手机号尚未注册"));
            return true;
        }
        if (!"bind".equals(request.param("type")) || current == null || phone == null) {
            return false;
        }
        Accounts.Account owner = owner(server.accounts, phone);
        String day = current.username + "/" + LocalDate.now();
        int sent = codesSent.getOrDefault(day, 0);
        if (owner == current) {
            request.replyJson(server.status(PHONE_BOUND_HERE, "该手机号已与当前账号绑定"));
        } else if (owner != null) {
            request.replyJson(server.status(PHONE_TAKEN, "该手机号已被其他账号绑定"));
        } else if (sent >= CODES_A_DAY) {
            request.replyJson(server.status(CODE_LIMIT, "每日最多获取三次验证码"));
        } else {
            codesSent.put(day, sent + 1);
            return false;
        }
        return true;
    }

    private void bind(ReplacementServer server, ReplacementServer.Request request, Accounts.Account current, String phone)
            throws IOException {
        Accounts.Account owner = owner(server.accounts, phone);
        if (!codeMatches(server.accounts, request)) {
            request.replyJson(server.status(ReplacementServer.FAILED, "验证码错误"));
        } else if (owner != null && owner != current) {
            request.replyJson(server.status(PHONE_TAKEN, "该手机号已被其他账号绑定"));
        } else {
            phones.put(phone, current);
            JsonObject reply = server.status(ReplacementServer.OK, "绑定成功");
            reply.add("data", Accounts.userInfo(current, request.sessionId()));
            request.replyJson(reply);
        }
    }

    private JsonObject profileReply(ReplacementServer server, ReplacementServer.Request request, Profile profile) {
        JsonObject data = new JsonObject();
        data.addProperty("userImage", profile.imageId == null ? "" : request.baseUrl() + "avatar/" + profile.imageId);
        data.addProperty("nickName", profile.nickName);
        data.addProperty("email", profile.email);
        data.addProperty("gender", profile.gender);
        data.addProperty("birthday", profile.birthday);
        JsonObject reply = server.status(ReplacementServer.OK, "ok");
        reply.add("data", data);
        return reply;
    }

    private void saveProfile(ReplacementServer server, ReplacementServer.Request request, Profile profile) throws IOException {
        String nickName = request.param("nickName");
        String email = request.param("email");
        String refusal = null;
        if (nickName == null || nickName.trim().isEmpty()) {
            refusal = "昵称不能为空";
        } else if (nickName.length() > 16) {
            refusal = "昵称不能超过16个字";
        } else if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            refusal = "邮箱格式不正确";
        } else {
            for (Profile other : profiles.values()) {
                if (other != profile && nickName.equals(other.nickName)) {
                    refusal = "昵称已被使用";
                }
            }
        }
        if (refusal != null) {
            request.replyJson(server.status(PROFILE_REFUSED, refusal));
            return;
        }
        profile.nickName = nickName;
        profile.email = email == null ? "" : email;
        profile.gender = "F".equals(request.param("gender")) ? "F" : "M";
        profile.birthday = request.param("birthday") == null ? "" : request.param("birthday");
        request.replyJson(server.status(ReplacementServer.OK, "保存成功"));
    }

    /** Keeps the uploaded picture under a new name, so that no cache shows the old one. */
    private void uploadAvatar(ReplacementServer server, ReplacementServer.Request request, Profile profile) throws IOException {
        if (profile.imageId != null) {
            avatars.remove(profile.imageId);
        }
        profile.image = firstPartBytes(request);
        profile.imageId = UUID.randomUUID() + ".png";
        avatars.put(profile.imageId, profile);
        JsonObject data = new JsonObject();
        data.addProperty("userImage", request.baseUrl() + "avatar/" + profile.imageId);
        JsonObject reply = server.status(ReplacementServer.OK, "头像上传成功");
        reply.add("data", data);
        request.replyJson(reply);
    }

    /** Whether a phone number is bound to the account (or it was registered with one). */
    boolean bound(Accounts.Account account) {
        return phones.containsValue(account);
    }

    Profile profile(Accounts.Account account) {
        Profile profile = profiles.get(account);
        if (profile == null) {
            profile = new Profile();
            profile.nickName = account.username;
            profiles.put(account, profile);
        }
        return profile;
    }

    /** The account a phone number is bound to or registered as, or null. */
    private Accounts.Account owner(Accounts accounts, String phone) {
        Accounts.Account bound = phones.get(phone);
        return bound != null ? bound : accounts.find(phone);
    }

    private static boolean codeMatches(Accounts accounts, ReplacementServer.Request request) {
        String code = request.param("code");
        return code != null && request.param("phone") != null && code.equals(accounts.smsCodeFor(request.param("phone")));
    }

    /** The bytes of the upload's first part, as sent. */
    private static byte[] firstPartBytes(ReplacementServer.Request request) {
        String type = request.header("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        int start = body.indexOf("\r\n\r\n", body.indexOf(boundary)) + 4;
        int end = body.indexOf("\r\n" + boundary, start);
        return body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }
}
