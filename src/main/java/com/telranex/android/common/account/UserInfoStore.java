/*
 * Keeps the current account's UserInfo in memory and persists it in two places: a private
 * SharedPreferences file and an XML file written under the "/xiuse/" cache path. saveUserInfo
 * writes both stores. getUserInfo fills the in-memory copy lazily, trying preferences first and
 * then the XML file; reloadUserInfo tries them in the opposite order. Text fields are
 * Base64-encoded and the password is encrypted with CryptoUtil before storage, and the loaders
 * reverse this. Login state is held in a field and mirrored into PrefUtils flags, and
 * migrateRegisterFile moves an older register.xml into the current format.
 */
package com.telranex.android.common.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Xml;

import com.telranex.android.AppConfig;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.exception.SaveException;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.Base64Util;
import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.common.utils.CryptoUtil;
import com.telranex.android.common.utils.FileUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.UserInfo;

import java.io.File;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

public class UserInfoStore {

    /**
     * Held only in memory here; updateLoginState also mirrors it into PrefUtils, while
     * setLoginState changes just this field.
     */
    private boolean loginState = false;

    /** Set when the user's data changed on the server side and the personal centre should ask again. */
    private boolean needRefresh = false;

    /**
     * Cached account. Null or an empty username counts as not loaded, which makes getUserInfo read
     * the stores again.
     */
    private UserInfo userInfo = null;

    /**
     * XML file that saveUserInfo writes and both load paths read; AppConfig's suffix is appended
     * to every file name in this class.
     */
    private static final String registerBaseFile = "register.base" + AppConfig.getFileSuffix();
    /**
     * Older register file, read without decoding by migrateRegisterFile and deleted once its
     * contents are saved in the current format.
     */
    private static final String registerXmlFile = "register.xml" + AppConfig.getFileSuffix();
    /**
     * Public so other code can pass it, for example to getSessionIdFromFile; this class never
     * reads it itself.
     */
    public static final String sessionBaseFile = "session.base" + AppConfig.getFileSuffix();

    /**
     * SharedPreferences file name shared by saveToPreferences and loadFromPreferences, so both
     * must keep using the same value.
     */
    private String userInfoFileName = "USERINFO" + AppConfig.getFileSuffix();

    /**
     * Used when turning Base64 output into strings and decoded bytes back into text; the
     * getBytes() calls on the way in use the platform default instead.
     */
    private String charset = "utf-8";

    /**
     * Returns a fresh empty UserInfo when AppConfig disables user info, without touching the
     * cache. Otherwise it reloads only when the cache lacks a username, reading preferences first
     * and the register base XML file second, with decoding. Exceptions are printed and whatever
     * the cache holds is returned.
     */
    public UserInfo getUserInfo() {
        if (AppConfig.isUserInfoDisabled()) {
            // 返回空的userinfo
            return new UserInfo();
        }
        try {
            // 获取当前登陆账户资料
            if (userInfo == null || TextUtils.isEmpty(userInfo.getUsername())) {
                userInfo = loadFromPreferences();
                // loadFromPreferences returns an object with an empty username when no username
                // key was stored, so this check is what triggers the fallback to the XML file.
                if (userInfo == null || TextUtils.isEmpty(userInfo.getUsername())) {
                    userInfo = loadFromXmlFile(registerBaseFile, true);
                }
            }
        } catch (Exception e) {
            // A failure while loading is only printed, so the cache keeps whatever value it had
            // before this call.
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * Always rereads the XML file first and uses preferences only as a fallback. The cache is
     * replaced even when the stored copy holds less than the cached one.
     */
    public UserInfo reloadUserInfo() {
        try {
            userInfo = loadFromXmlFile(registerBaseFile, true);
            // The fallback needs both username and password, so a file holding a username without
            // a password still defers to the preferences copy.
            if (userInfo == null || userInfo.getUsername() == null || "".equals(userInfo.getUsername())
                    || userInfo.getPassword() == null || "".equals(userInfo.getPassword())) {
                userInfo = loadFromPreferences();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * 设置当前用户信息
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 获取字符集
     *
     * @return charset
     */
    public String getCharset() {
        return charset;
    }

    public boolean isLoggedIn() {
        // May trigger a load through getUserInfo. Being logged in here only means a non-empty
        // username is stored, independent of the loginState field.
        UserInfo info = this.getUserInfo();
        return info.getUsername() != null && !"".equals(info.getUsername());
    }

    /**
     * 获取登录状态
     *
     * @return loginState
     */
    public boolean isLoginState() {
        return loginState;
    }

    /**
     * 设置登录状态
     */
    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /** Keeps on the device whether the account has a phone number bound. */
    public void setPhoneBound(boolean phoneBound) {
        // Stored in PrefUtils under "isPhoneBound"; this class never reads the value back.
        PrefUtils.putBoolean("isPhoneBound", phoneBound);
    }

    /**
     * 更新登录状态
     */
    public void updateLoginState(boolean loginState) {
        // Updates the field and writes two opposite preference flags: logging in clears
        // "guidToLogin" and sets "isLoginState", while logging out does the reverse.
        this.loginState = loginState;
        if (loginState) {
            PrefUtils.putBoolean("guidToLogin", false);
            PrefUtils.putBoolean("isLoginState", true);
        } else {
            PrefUtils.putBoolean("guidToLogin", true);
            PrefUtils.putBoolean("isLoginState", false);
        }

    }

    public String getSessionId() {
        String session = "";
        try {
            // Loads the account first when nothing is cached. If the cache is still null
            // afterwards, the NullPointerException is caught and "" is returned.
            if (userInfo == null) {
                getUserInfo();
            }
            session = userInfo.getSessionId();
        } catch (NullPointerException e) {
        }
        return session;
    }

    public void saveUserInfo(UserInfo userInfo) {

        try {
            // Must run before the cache is replaced on the next lines, because getUserInfo still
            // returns the previous account here and so supplies the password already known when
            // the incoming object carries none.
            if (userInfo != null && TextUtils.isEmpty(userInfo.getPassword())) {
                String password = getUserInfo().getPassword();
                userInfo.setPassword(password);
            }
            // The cache is updated before either store is written, so it holds the new values even
            // if both writes fail.
            this.userInfo = userInfo;
            saveToPreferences(userInfo);
            // Preferences are written before the XML file. A failure in the XML write is printed
            // and does not undo the preference write.
            saveToXmlFile(userInfo, registerBaseFile);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存到配置文件中
     */
    private UserInfo saveToPreferences(UserInfo userInfo) {
        // Uses the same key names as the XML elements. Fields without a value keep the previous
        // stored entry, except nickname and myaccount, which are overwritten with "" so a cleared
        // value does not survive.
        SharedPreferences sp = ApplicationData.context.getSharedPreferences(userInfoFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        try {
            if (userInfo.getUsername() != null && userInfo.getUsername().length() != 0) {
                editor.putString("username", new String(Base64Util.encode(userInfo.getUsername().getBytes()), charset));
            }
            if (userInfo.getPassword() != null && userInfo.getPassword().length() != 0) {
                // The password is encrypted with AppConstants.PASSWORD_KEY and then
                // Base64-encoded; loadFromPreferences hands this Base64 text straight to
                // CryptoUtil.decrypt.
                byte[] temp = CryptoUtil.encrypt(userInfo.getPassword(), AppConstants.PASSWORD_KEY);
                editor.putString("password", new String(Base64Util.encode(temp), charset));
            }
            if (userInfo.getSerialNumber() != null && userInfo.getSerialNumber().length() != 0) {
                editor.putString("serialnumber", new String(Base64Util.encode(userInfo.getSerialNumber().getBytes()), charset));
            }
            if (userInfo.getNickname() != null && userInfo.getNickname().length() != 0) {
                editor.putString("nickname", new String(Base64Util.encode(userInfo.getNickname().getBytes()), charset));
            } else {
                editor.putString("nickname", "");
            }
            if (userInfo.getAccountURL() != null && userInfo.getAccountURL().length() != 0) {
                editor.putString("myaccount", new String(Base64Util.encode(userInfo.getAccountURL().getBytes()), charset));
            } else {
                editor.putString("myaccount", "");
            }
            if (!TextUtils.isEmpty(userInfo.getSessionId())) {
                editor.putString("sessionId", new String(Base64Util.encode(userInfo.getSessionId().getBytes()), charset));
            }
            // Numeric fields are always written, so zeros from the object replace earlier stored
            // values.
            editor.putInt("isAndroid40User", userInfo.getIsAndroid40User());
            editor.putLong("expireTime", userInfo.getExpireTime());
            editor.putLong("borrowCardEndTime", userInfo.getBorrowCardEndTime());
            editor.putInt("borrowedCount", userInfo.getBorrowedCount());
            editor.putInt("canShowBorrowCard", userInfo.getCanShowBorrowCard());
            editor.putInt("isCanBorrowBookUser", userInfo.getIsCanBorrowBookUser());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when an encoding step threw, so fields put before the exception are still
        // saved.
        editor.commit();
        return null;
    }
    /**
     * 保存XML到文件中
     *
     * @throws Exception
     */
    private void saveToXmlFile(UserInfo userInfo, String fileName) throws Exception {
        // Builds the whole document in memory with XmlSerializer and writes it in a single
        // writeFile call, so nothing is written if serialization fails part-way. Element names
        // must match the tags loadFromXmlFile looks up. SaveException is rethrown unchanged; any
        // other failure becomes a plain Exception with a fixed message.
        try {
            String rootTag = "root";
            String usernameKey = "username";
            String passwordKey = "password";
            String serialNumberKey = "serialnumber";
            String nicknameKey = "nickname";
            String accountUrlKey = "myaccount";
            String sessionIdKey = "sessionId";
            String isAndroid40UserKey = "isAndroid40User";
            String expireTimeKey = "expireTime";
            String borrowCardEndTimeKey = "borrowCardEndTime";
            String borrowedCountKey = "borrowedCount";
            String canShowBorrowCardKey = "canShowBorrowCard";
            String isCanBorrowBookUserKey = "isCanBorrowBookUser";
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument(charset, true);
            serializer.startTag(null, rootTag);

            // username, password, serialnumber and sessionId are left out when empty; the loader
            // then finds no element and keeps "" for them.
            if (userInfo.getUsername() != null && userInfo.getUsername().length() != 0) {
                serializer.startTag("", usernameKey);
                serializer.text(new String(Base64Util.encode(userInfo.getUsername().getBytes()), charset));
                serializer.endTag("", usernameKey);
            }

            if (userInfo.getPassword() != null && userInfo.getPassword().length() != 0) {
                serializer.startTag("", passwordKey);
                byte[] temp = CryptoUtil.encrypt(userInfo.getPassword(), AppConstants.PASSWORD_KEY);
                serializer.text(new String(Base64Util.encode(temp), charset));
                serializer.endTag("", passwordKey);
            }

            if (userInfo.getSerialNumber() != null && userInfo.getSerialNumber().length() != 0) {
                serializer.startTag("", serialNumberKey);
                serializer.text(new String(Base64Util.encode(userInfo.getSerialNumber().getBytes()), charset));
                serializer.endTag("", serialNumberKey);
            }
            // nickname and myaccount are always written, empty when unset, in line with
            // saveToPreferences.
            serializer.startTag("", nicknameKey);
            if (userInfo.getNickname() != null && userInfo.getNickname().length() != 0) {
                serializer.text(new String(Base64Util.encode(userInfo.getNickname().getBytes()), charset));
            } else {
                serializer.text("");
            }
            serializer.endTag("", nicknameKey);
            serializer.startTag("", accountUrlKey);
            if (userInfo.getAccountURL() != null && userInfo.getAccountURL().length() != 0) {
                serializer.text(new String(Base64Util.encode(userInfo.getAccountURL().getBytes()), charset));
            } else {
                serializer.text("");
            }
            serializer.endTag("", accountUrlKey);
            if (!TextUtils.isEmpty(userInfo.getSessionId())) {
                serializer.startTag("", sessionIdKey);
                serializer.text(new String(Base64Util.encode(userInfo.getSessionId().getBytes()), charset));
                serializer.endTag("", sessionIdKey);
            }
            // Numeric fields are written as decimal text through string concatenation, for example
            // an expireTime of 0 becomes "0", which the loader parses back with Long.parseLong.
            serializer.startTag("", isAndroid40UserKey);
            serializer.text(userInfo.getIsAndroid40User() + "");
            serializer.endTag("", isAndroid40UserKey);
            serializer.startTag("", expireTimeKey);
            serializer.text(userInfo.getExpireTime() + "");
            serializer.endTag("", expireTimeKey);
            serializer.startTag("", borrowCardEndTimeKey);
            serializer.text(userInfo.getBorrowCardEndTime() + "");
            serializer.endTag("", borrowCardEndTimeKey);
            serializer.startTag("", borrowedCountKey);
            serializer.text(userInfo.getBorrowedCount() + "");
            serializer.endTag("", borrowedCountKey);
            serializer.startTag("", canShowBorrowCardKey);
            serializer.text(userInfo.getCanShowBorrowCard() + "");
            serializer.endTag("", canShowBorrowCardKey);
            serializer.startTag("", isCanBorrowBookUserKey);
            serializer.text(userInfo.getIsCanBorrowBookUser() + "");
            serializer.endTag("", isCanBorrowBookUserKey);

            serializer.endTag(null, rootTag);
            serializer.endDocument();
            ChapterCacheUtils.writeFile(writer.toString().getBytes(), "/xiuse/", fileName, true, false);
        } catch (SaveException e) {
            e.printStackTrace();
            throw e;
        }catch (Exception e) {
            // The original cause is not attached, so callers see only this message.
            throw new Exception("保存用户信息到SD卡异常");
        }
    }

    /**
     * 从配置文件里中读取公共信息
     */
    private UserInfo loadFromPreferences() {
        // Returns a UserInfo with every default when no username is stored, so callers get an
        // object rather than null. Decoding runs in the order username, sessionId, password,
        // serial number, nickname, account URL; an exception stops it there, and the remaining
        // strings stay in their stored form.
        UserInfo userInfo = new UserInfo();
        SharedPreferences sp = ApplicationData.context.getSharedPreferences(userInfoFileName, Context.MODE_PRIVATE);
        String username = sp.getString("username", "");
        String password = sp.getString("password", "");
        String serialNumber = sp.getString("serialnumber", "");
        String nickname = sp.getString("nickname", "");
        String accountUrl = sp.getString("myaccount", "");
        String sessionId = sp.getString("sessionId", "");
        int isAndroid40User = sp.getInt("isAndroid40User", 0);
        long expireTime = sp.getLong("expireTime", 0);
        long borrowCardEndTime = sp.getLong("borrowCardEndTime", 0);
        int borrowedCount = sp.getInt("borrowedCount", 0);
        int canShowBorrowCard = sp.getInt("canShowBorrowCard", 0);
        int isCanBorrowBookUser = sp.getInt("isCanBorrowBookUser", 0);
        if (username == null || "".equals(username)) {
            // 获取不到则返回空对象,免得空指针
            return userInfo;
        }
        try {
            if (username != null && username.length() > 0) {
                username = new String(Base64Util.decode(username), charset);
            }
            if(!TextUtils.isEmpty(sessionId)){
                sessionId = new String(Base64Util.decode(sessionId), charset);
            }
            if (password != null && password.length() > 0) {
                // Unlike the other fields, the password is passed to CryptoUtil.decrypt still
                // Base64-encoded.
                password = CryptoUtil.decrypt(password);
            }
            if (serialNumber != null && serialNumber.length() > 0) {
                serialNumber = new String(Base64Util.decode(serialNumber), charset);
            }
            if (nickname != null && nickname.length() > 0) {
                nickname = new String(Base64Util.decode(nickname), charset);
            }
            if (accountUrl != null && accountUrl.length() > 0) {
                accountUrl = new String(Base64Util.decode(accountUrl), charset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the username is trimmed; the other strings are kept exactly as decoded.
        if (username != null && username.length() != 0) {
            // 去除首尾空格
            username = username.trim();
        }
        userInfo.setUsername(username);
        userInfo.setPassword(password);
        userInfo.setSerialNumber(serialNumber);
        userInfo.setNickname(nickname);
        userInfo.setAccountURL(accountUrl);
        userInfo.setSessionId(sessionId);
        userInfo.setIsAndroid40User(isAndroid40User);
        userInfo.setExpireTime(expireTime);
        userInfo.setBorrowCardEndTime(borrowCardEndTime);
        userInfo.setBorrowedCount(borrowedCount);
        userInfo.setCanShowBorrowCard(canShowBorrowCard);
        userInfo.setIsCanBorrowBookUser(isCanBorrowBookUser);
        return userInfo;
    }

    /**
     * 从文件中读取共有资料
     *
     * @param decode 文件里的值是否需要解码
     */
    private UserInfo loadFromXmlFile(String fileName, boolean decode) {
        // Always returns a UserInfo, left empty when the path is null, the file is missing or
        // unreadable, or parsing fails. Each element is read in its own try block, so a missing
        // tag or a non-numeric value leaves only that field at its default of "" or 0.
        UserInfo userInfo = new UserInfo();
        try {
            // The account file is kept in the app's private storage; only the old register file of
            // earlier versions lies in shared storage.
            String filePath = registerXmlFile.equals(fileName) ? ChapterCacheUtils.getFilePath("/xiuse/" + fileName)
                    : ChapterCacheUtils.getExistingPath("/xiuse/" + fileName);
            // A null path means the storage location could not be resolved; an empty object is
            // returned without trying to open anything.
            if (filePath == null) return userInfo;
            File file = new File(filePath);
            if (!file.exists() || !file.canRead()) return userInfo;

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = dbFactory.newDocumentBuilder();
            Document doc = builder.parse(file);
            String username = "";
            String password = "";
            String serialNumber = "";
            String nickname = "";
            String accountUrl = "";
            String sessionId = "";
            int isAndroid40User = 0;
            long expireTime = 0;
            long borrowCardEndTime = 0;
            int borrowedCount = 0;
            int canShowBorrowCard = 0;
            int isCanBorrowBookUser = 0;
            try {
                // item(0) yields null when the tag is absent, so getFirstChild throws and the
                // catch below applies; an element with no text has a null first child and gives
                // "".
                Node user = doc.getElementsByTagName("username").item(0).getFirstChild();
                username = user != null ? user.getNodeValue() : "";
            } catch (Exception e) {
                e.printStackTrace();
                username = "";
            }
            try {
                Node pass = doc.getElementsByTagName("password").item(0).getFirstChild();
                password = pass != null ? pass.getNodeValue() : "";
            } catch (Exception e) {
                e.printStackTrace();
                password = "";
            }
            try {
                Node serial = doc.getElementsByTagName("serialnumber").item(0).getFirstChild();
                serialNumber = serial != null ? serial.getNodeValue() : "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Node nicknameor = doc.getElementsByTagName("nickname").item(0).getFirstChild();
                nickname = nicknameor != null ? nicknameor.getNodeValue() : "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Node accounturl = doc.getElementsByTagName("myaccount").item(0).getFirstChild();
                accountUrl = accounturl != null ? accounturl.getNodeValue() : "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Node sessionid = doc.getElementsByTagName("sessionId").item(0).getFirstChild();
                sessionId = sessionid != null ? sessionid.getNodeValue() : "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Node isAndroid40 = doc.getElementsByTagName("isAndroid40User").item(0).getFirstChild();
                isAndroid40User = isAndroid40 != null ? Integer.parseInt(isAndroid40.getNodeValue()) : 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Node expire = doc.getElementsByTagName("expireTime").item(0).getFirstChild();
                expireTime = expire != null ? Long.parseLong(expire.getNodeValue()) : 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try{
                Node borrowEnd = doc.getElementsByTagName("borrowCardEndTime").item(0).getFirstChild();
                borrowCardEndTime = borrowEnd != null ? Long.parseLong(borrowEnd.getNodeValue()) : 0;
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                Node borrowed = doc.getElementsByTagName("borrowedCount").item(0).getFirstChild();
                borrowedCount = borrowed != null ? Integer.parseInt(borrowed.getNodeValue()) : 0;
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                Node canShow = doc.getElementsByTagName("canShowBorrowCard").item(0).getFirstChild();
                canShowBorrowCard = canShow != null ? Integer.parseInt(canShow.getNodeValue()) : 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Node isCanBorrow = doc.getElementsByTagName("isCanBorrowBookUser").item(0).getFirstChild();
                isCanBorrowBookUser = isCanBorrow != null ? Integer.parseInt(isCanBorrow.getNodeValue()) : 0;
            } catch (Exception e) {
                e.printStackTrace();
            }


            userInfo.setIsAndroid40User(isAndroid40User);
            userInfo.setExpireTime(expireTime);
            userInfo.setBorrowCardEndTime(borrowCardEndTime);
            userInfo.setBorrowedCount(borrowedCount);
            userInfo.setCanShowBorrowCard(canShowBorrowCard);
            userInfo.setIsCanBorrowBookUser(isCanBorrowBookUser);

            // With decode false, the raw text of username, password, serial number and session id
            // is used as is, and nickname and account URL are never set.
            if (!decode) {
                userInfo.setUsername(username);
                userInfo.setPassword(password);
                userInfo.setSerialNumber(serialNumber);
                userInfo.setSessionId(sessionId);
                return userInfo;
            }

            // 执行base64解码
            if (username != null && username.length() > 0) {
                username = new String(Base64Util.decode(username), charset);
            }
            if(!TextUtils.isEmpty(sessionId)){
                sessionId = new String(Base64Util.decode(sessionId),charset);
            }
            // The password is Base64-decoded and tested against letters, digits and underscores.
            // Text like "abc_123" passes and is used directly as a plain password; anything else
            // is taken as encrypted, and the Base64 text is decrypted with CryptoUtil, as
            // saveToXmlFile wrote it. A decode failure here falls to the outer catch, leaving only
            // the numeric fields set.
            if (password != null && password.length() > 0) {
                String decoded = new String(Base64Util.decode(password), charset);
                // 如果是明文，则不需要解密
                Pattern pattern = Pattern.compile("[0-9A-Za-z_]*");
                Matcher matcher = pattern.matcher(decoded);
                if (!matcher.matches()) {
                    password = CryptoUtil.decrypt(password);
                } else {
                    password = decoded;
                }
            }
            if (serialNumber != null && serialNumber.length() > 0) {
                serialNumber = new String(Base64Util.decode(serialNumber), charset);
            }

            // Only username and serial number are trimmed; password and session id keep every
            // character.
            if (username != null && username.length() != 0) {
                // 去除首尾空格
                username = username.trim();
            }

            if (serialNumber != null && serialNumber.length() != 0) {
                // 去除首尾空格
                serialNumber = serialNumber.trim();

            }
            userInfo.setUsername(username);
            userInfo.setPassword(password);
            userInfo.setSerialNumber(serialNumber);

            userInfo.setSessionId(sessionId);

            // Decoded in its own try so a failure here keeps the credentials already set; on
            // failure neither nickname nor account URL is set.
            try {
                if (nickname != null && nickname.length() > 0) {
                    nickname = new String(Base64Util.decode(nickname), charset);
                }
                if (accountUrl != null && accountUrl.length() > 0) {
                    accountUrl = new String(Base64Util.decode(accountUrl), charset);
                }
                userInfo.setNickname(nickname);
                userInfo.setAccountURL(accountUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userInfo;
    }

    /**
     * 从本地文件获取SessionId
     *
     * @param fileName sessionId在xml文件中的文件名
     * @param decode   xml文件里的值是否加密了
     */
    public String getSessionIdFromFile(String fileName, boolean decode) {
        // Reads only the sessionId element. Returns "" when the path is null, the file is missing
        // or unreadable, parsing fails or the element is absent. With decode true the value is
        // Base64-decoded, and a decode failure keeps the raw text.
        String sessionId = "";
        try {
            String sessionIdKey = "sessionId";
            // The path is resolved with getFilePath, whereas loadFromXmlFile uses getExistingPath
            // for every file except register.xml.
            String filePath = ChapterCacheUtils.getFilePath("/xiuse/" + fileName);
            if (filePath == null) return sessionId;
            File file = new File(filePath);
            if (!file.exists() || !file.canRead()) return sessionId;

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = dbFactory.newDocumentBuilder();
            Document doc = builder.parse(file);

            try {
                Node sessionid = doc.getElementsByTagName(sessionIdKey).item(0).getFirstChild();
                sessionId = sessionid != null ? sessionid.getNodeValue() : "";
            } catch (Exception e) {
                e.printStackTrace();
                sessionId = "";
            }
            if (decode) {
                try {
                    // 执行base64解码
                    if (sessionId != null && sessionId.length() > 0) {
                        sessionId = new String(Base64Util.decode(sessionId), charset);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sessionId;
    }

    /**
     * 将注册用户的信息文件老文件转移到新格式的位置
     */
    public void migrateRegisterFile() {
        // Migrates only when the old file's path resolves and both username and password are
        // non-empty; otherwise the old file stays where it is.
        String filepath = ChapterCacheUtils.getFilePath("/xiuse/" + registerXmlFile);
        if (filepath != null) {
            // Loaded without decoding, so the values reach saveUserInfo exactly as written in the
            // old file, and saveUserInfo then encodes them and encrypts the password for both new
            // stores.
            UserInfo userInfo = loadFromXmlFile(registerXmlFile, false);
            if (userInfo != null) {
                String username = userInfo.getUsername();
                String password = userInfo.getPassword();
                if ("".equals(username) == false &&
                        "".equals(password) == false) {
                    this.saveUserInfo(userInfo);
                    // 删除原文件
                    FileUtils.deleteFile(ChapterCacheUtils.getFilePath("/xiuse/" + registerXmlFile));
                }
            }
        }
    }

}
