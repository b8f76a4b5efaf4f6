/*
 * Part of the replacement server: the personal centre. Each account's points (积分, with their
 * history), coupons (书券) and growth (成长值, which makes the level), its check-in days, the
 * rewards it took and its messages. The rules: a check-in a day gives 5 points and 5 growth; seven
 * days in a row open the week gift (once a run); a make-up check-in of one of the last six days
 * costs 10 coins (only a person's account may make one, 203 for a visitor; 141 when the coins fall
 * short); a task's reward and a level's gift go once when done or reached. Coins are never
 * granted here. Also the centre's cards, the task centre, the growth and VIP ladders, the user's
 * space, the reading history (from the reading reports) and the centre's plain web pages. It runs
 * before the session gate: its pages and badges need no session, its other requests leave an
 * unknown session to the gate.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class Centre {
    static final int LACK_COINS = 141, NEEDS_LOGIN = 203;
    static final int CHECK_IN_SCORE = 5, CHECK_IN_GROWTH = 5, MAKE_UP_PRICE = 10, WEEK = 7, PAGE_SIZE = 10;
    /** The growth each level needs. */
    static final int[] LEVELS = {0, 20, 60, 150, 300, 600};
    /** The paid recharges each VIP level needs. */
    static final int[] VIP_LEVELS = {0, 1, 3, 10};
    /** The tasks: id, tab (0 new users, 1 daily, 2 growth), daily (1), coupons, points, growth. */
    static final int[][] TASKS = {{2, 0, 0, 20, 10, 10}, {4, 0, 0, 0, 10, 10}, {1, 1, 1, 0, 5, 5},
            {3, 0, 0, 10, 0, 10}, {6, 1, 1, 0, 10, 5}, {5, 2, 0, 30, 30, 20}};
    static final String[][] TASK_TEXTS = {{"绑定手机", "绑定手机号码"}, {"阅读第一本书", "打开任意一本书阅读"},
            {"每日签到", "今天在签到页签到"}, {"任意充值", "完成任意一笔充值"}, {"阅读30分钟", "今天阅读满30分钟"},
            {"连续签到7天", "连续7天每天签到"}};

    /** What the centre keeps of one account. */
    static final class Member {
        int coupons;
        int growth;
        int shownLevel;
        LocalDate giftTakenOn;
        final Set<LocalDate> checkIns = ConcurrentHashMap.newKeySet();
        /** Points history, oldest first: source, day, points. */
        final List<Object[]> incomes = new ArrayList<>();
        /** Rewards taken: "task/<id>" (with "/<day>" for a daily task) and "level/<n>". */
        final Set<String> taken = ConcurrentHashMap.newKeySet();
        /** Messages, oldest first: time (ms), text. */
        final List<Object[]> messages = new ArrayList<>();
        /** Reading reports, oldest first: book id, chapter id, time (ms). */
        final List<Object[]> reading = new ArrayList<>();
    }

    private final Map<Accounts.Account, Member> members = new ConcurrentHashMap<>();

    Member member(Accounts.Account account) {
        return members.computeIfAbsent(account, a -> new Member());
    }

    boolean handle(ReplacementServer server, ReplacementServer.Request request) throws IOException {
        String path = request.path;
        if (path.matches("vip/\\d\\.png")) {
            request.reply(200, "image/png", badge(path.charAt(4) - '0'));
            return true;
        }
        Accounts.Account account = server.accounts.current(request);
        if (path.startsWith("page/") || path.equals("credits/mall")) {
            request.reply(200, "text/html; charset=utf-8", page(server, path, account));
            return true;
        }
        if (account == null) {
            return false;
        }
        Member m = member(account);
        synchronized (m) {
            return handle(server, request, account, m);
        }
    }

    private boolean handle(ReplacementServer server, ReplacementServer.Request request, Accounts.Account account, Member m)
            throws IOException {
        LocalDate today = LocalDate.now();
        JsonObject data = new JsonObject();
        switch (request.path) {
            case "reading/status":
                m.reading.add(new Object[] {request.param("bookId"), request.param("chapterId"), System.currentTimeMillis()});
                return false;
            case "centre/info":
                data = userInfo(server, request, account, m);
                break;
            case "centre/extra":
                data.addProperty("login", !account.visitor);
                data.addProperty("attendanceNum", m.checkIns.contains(today) ? 1 : 0);
                data.addProperty("userId", account.username);
                data.addProperty("growUpLev", level(m));
                data.addProperty("showGrowDialog", level(m) > m.shownLevel ? 1 : 0);
                m.shownLevel = level(m);
                break;
            case "centre/notice":
                data.addProperty("notice", "每日签到得积分，连续签到7天可领礼包");
                data.addProperty("noticeUrl", "page/notice");
                data.addProperty("showNotice", true);
                break;
            case "centre/messages":
                data.addProperty("lastUnreadMessageTime", m.messages.isEmpty() ? 0L : (Long) m.messages.get(m.messages.size() - 1)[0]);
                break;
            case "checkin/data":
                data = checkInState(m, today);
                break;
            case "checkin/sign":
                if (m.checkIns.contains(today)) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "今天已经签过到了，明天再来吧"));
                    return true;
                }
                checkIn(m, today, "每日签到");
                data = checkInState(m, today);
                break;
            case "checkin/gift":
                if (checkInState(m, today).get("rewardState").getAsInt() != 2) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "连续签到7天才能领取礼包"));
                    return true;
                }
                m.giftTakenOn = today;
                data = reward(m, account, "签到礼包", 20, 30, 10);
                data.add("books", new JsonArray());
                break;
            case "checkin/reward": {
                int daysAgo = Integer.parseInt(request.param("type"));
                LocalDate day = today.minusDays(daysAgo);
                if (account.visitor) {
                    request.replyJson(server.status(NEEDS_LOGIN, "登录后才能补签"));
                } else if (daysAgo < 1 || daysAgo >= WEEK || m.checkIns.contains(day)) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "这一天不能补签"));
                } else if (account.coins < MAKE_UP_PRICE) {
                    request.replyJson(server.status(LACK_COINS, "书币不足，补签一天需要" + MAKE_UP_PRICE + "书币"));
                } else {
                    account.coins -= MAKE_UP_PRICE;
                    checkIn(m, day, "补签");
                    request.replyJson(server.status(ReplacementServer.OK, "补签成功"));
                }
                return true;
            }
            case "credits/detail": {
                int expiring = 0;
                for (Object[] income : m.incomes) {
                    expiring += ((LocalDate) income[1]).isBefore(today.minusDays(335)) ? (Integer) income[2] : 0;
                }
                data.addProperty("usablesocre", score(m));
                data.addProperty("expiringscore", expiring);
                break;
            }
            case "credits/list": {
                int page = Integer.parseInt(request.param("page"));
                JsonArray list = new JsonArray();
                for (int i = m.incomes.size() - 1 - (page - 1) * PAGE_SIZE; i >= 0 && list.size() < PAGE_SIZE; i--) {
                    JsonObject row = new JsonObject();
                    row.addProperty("source", (String) m.incomes.get(i)[0]);
                    row.addProperty("incomeDate", m.incomes.get(i)[1].toString());
                    row.addProperty("score", "+" + m.incomes.get(i)[2]);
                    list.add(row);
                }
                data.addProperty("hasNext", m.incomes.size() > page * PAGE_SIZE ? 1 : 0);
                data.add("userScoreIncomeList", list);
                break;
            }
            case "credits/url":
                data.addProperty("url", request.baseUrl() + "credits/mall");
                break;
            case "task/tags": {
                JsonArray open = new JsonArray();
                int showTab = -1;
                for (int tab = 0; tab < 3; tab++) {
                    boolean unfinished = false;
                    for (int[] task : TASKS) {
                        int status = task[1] == tab ? taskStatus(server, account, m, task, today) : 2;
                        showTab = status == 1 && showTab < 0 ? tab : showTab;
                        unfinished |= status != 2;
                    }
                    if (unfinished) {
                        open.add(tab);
                    }
                }
                data.addProperty("showTab", Math.max(showTab, 0));
                data.add("noFinishTaskTabs", open);
                break;
            }
            case "task/list": {
                JsonArray tasks = new JsonArray();
                for (int i = 0; i < TASKS.length; i++) {
                    if (String.valueOf(TASKS[i][1]).equals(request.param("tab"))) {
                        tasks.add(task(server, account, m, i, today));
                    }
                }
                data.add("tasks", tasks);
                break;
            }
            case "task/reward": {
                int i = 0;
                while (i < TASKS.length && !String.valueOf(TASKS[i][0]).equals(request.param("taskId"))) {
                    i++;
                }
                int status = i < TASKS.length ? taskStatus(server, account, m, TASKS[i], today) : 0;
                if (status != 1) {
                    request.replyJson(server.status(ReplacementServer.FAILED, status == 2 ? "奖励已经领过了" : "任务还没有完成"));
                    return true;
                }
                m.taken.add(taskKey(TASKS[i], today));
                reward(m, account, TASK_TEXTS[i][0], TASKS[i][3], TASKS[i][4], TASKS[i][5]);
                data = task(server, account, m, i, today);
                break;
            }
            case "rank/growth": {
                JsonArray levels = new JsonArray();
                for (int n = 0; n < LEVELS.length; n++) {
                    JsonObject row = new JsonObject();
                    row.addProperty("growthValue", LEVELS[n]);
                    row.addProperty("growthLevel", n);
                    row.addProperty("status", n > level(m) ? -1 : n == 0 || m.taken.contains("level/" + n) ? 1 : 0);
                    if (n > 0) {
                        row.addProperty("jindou", 10 * n);
                        row.addProperty("point", 20 * n);
                        if (n % 2 == 0) {
                            row.addProperty("bookZoneId", n);
                        }
                    }
                    levels.add(row);
                }
                data.add("levels", levels);
                data.addProperty("currentLevel", level(m));
                data.addProperty("currentGrowthValue", m.growth);
                data.addProperty("nextGrowthValue", level(m) + 1 < LEVELS.length ? LEVELS[level(m) + 1] : 0);
                break;
            }
            case "rank/take": {
                int n = request.param("level") == null ? 0 : Integer.parseInt(request.param("level"));
                if (n < 1 || n > level(m) || !m.taken.add("level/" + n)) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "该等级礼包暂不能领取"));
                    return true;
                }
                data = reward(m, account, "Lv." + n + "礼包", 10 * n, 20 * n, 0);
                JsonArray books = new JsonArray();
                if (n % 2 == 0) {
                    List<JsonObject> all = new ArrayList<>(server.books.books.values());
                    books.add(server.books.bookInfo(server, request, all.get((n / 2 - 1) % all.size())));
                }
                data.add("books", books);
                break;
            }
            case "rank/vip": {
                JsonArray vips = new JsonArray();
                for (int n = 0; n < VIP_LEVELS.length; n++) {
                    JsonObject row = new JsonObject();
                    row.addProperty("levelImgPath", "vip/" + n + ".png");
                    row.addProperty("exp", VIP_LEVELS[n]);
                    row.addProperty("privilege", n == 0 ? "签到、任务和等级礼包" : "每次充值多得" + (5 * n) + "%书券");
                    vips.add(row);
                }
                JsonObject reply = server.status(ReplacementServer.OK, "ok");
                reply.add("data", vips);
                request.replyJson(reply);
                return true;
            }
            case "user/space": {
                JsonObject info = userInfo(server, request, account, m);
                data.add("nickName", info.get("nickName"));
                data.add("userImage", info.get("userImage"));
                data.add("growUpLevString", info.get("growUpLevString"));
                data.add("vipLevelString", info.get("vipLevelString"));
                data.addProperty("shelfCount", server.shelf.bookIds(account.username).size());
                data.addProperty("readCount", readBooks(m).size());
                data.addProperty("checkInDays", m.checkIns.size());
                break;
            }
            case "reading/history": {
                JsonArray books = new JsonArray();
                for (Map.Entry<String, String> read : readBooks(m).entrySet()) {
                    JsonObject book = server.books.books.get(read.getKey());
                    if (book != null && read.getValue() != null) {
                        JsonObject info = server.books.bookInfo(server, request, book);
                        JsonObject chapter = new JsonObject();
                        int num = Integer.parseInt(read.getValue().substring(read.getKey().length()));
                        chapter.addProperty("chapterNum", num);
                        chapter.add("chapterName", book.getAsJsonArray("chapters").get(num - 1).getAsJsonObject().get("chapterName"));
                        info.add("chapterInfo", chapter);
                        books.add(info);
                    }
                }
                JsonObject reply = server.status(ReplacementServer.OK, "ok");
                reply.add("data", books);
                request.replyJson(reply);
                return true;
            }
            default:
                return false;
        }
        JsonObject reply = server.status(ReplacementServer.OK, "ok");
        reply.add("data", data);
        request.replyJson(reply);
        return true;
    }

    private JsonObject userInfo(ReplacementServer server, ReplacementServer.Request request, Accounts.Account account, Member m) {
        AccountDetails.Profile profile = server.accountDetails.profile(account);
        String base = request.baseUrl();
        JsonObject data = new JsonObject();
        data.addProperty("login", !account.visitor);
        data.addProperty("nickName", profile.nickName);
        data.addProperty("visitorNickName", account.username);
        data.addProperty("firstRechargeMsg", paidOrders(server, account) == 0 ? "首充有礼" : "充值");
        data.addProperty("jinDouAndJinQuan", account.coins + "书币 " + m.coupons + "书券");
        data.addProperty("vip", vipLevel(server, account) > 0);
        data.addProperty("vipLevelString", "VIP" + vipLevel(server, account));
        data.addProperty("growUpLevString", "Lv." + level(m));
        data.addProperty("growUpLev", level(m));
        data.addProperty("userImage", profile.imageId == null ? "" : base + "avatar/" + profile.imageId);
        data.addProperty("accountUrl", base + "page/account");
        data.addProperty("bind", server.accountDetails.bound(account) || account.username.startsWith("third_"));
        data.addProperty("privelegeUrl", base + "page/privilege");
        data.addProperty("messageUrl", base + "page/messages");
        return data;
    }

    /** The check-in state as CheckInResult holds it. */
    private JsonObject checkInState(Member m, LocalDate today) {
        LocalDate day = m.checkIns.contains(today) ? today : today.minusDays(1);
        int run = 0;
        while (m.checkIns.contains(day.minusDays(run))) {
            run++;
        }
        JsonArray week = new JsonArray();
        for (int i = WEEK - 1; i >= 0; i--) {
            week.add(m.checkIns.contains(today.minusDays(i)) ? 1 : 0);
        }
        boolean taken = m.giftTakenOn != null && !m.giftTakenOn.isBefore(day.minusDays(run - 1));
        JsonObject operation = new JsonObject();
        operation.addProperty("linkTitle1", "签到规则");
        operation.addProperty("linkUrl1", "page/notice");
        operation.addProperty("linkTitle2", "我的消息");
        operation.addProperty("linkUrl2", "page/messages");
        JsonObject data = new JsonObject();
        data.addProperty("checkedIn", m.checkIns.contains(today));
        data.addProperty("continuousDays", run);
        data.add("week", week);
        data.addProperty("rewardState", run >= WEEK && !taken ? 2 : taken && run >= WEEK ? 3 : 1);
        data.add("operation", operation);
        return data;
    }

    /** A check-in on the day, with its points and growth. */
    void checkIn(Member m, LocalDate day, String source) {
        m.checkIns.add(day);
        m.incomes.add(new Object[] {source, day, CHECK_IN_SCORE});
        m.growth += CHECK_IN_GROWTH;
    }

    /** Grants a reward (told in a message); the reply's data as CheckInGiftResult holds it. */
    private JsonObject reward(Member m, Accounts.Account account, String source, int coupons, int score, int growth) {
        m.coupons += coupons;
        m.growth += growth;
        if (score > 0) {
            m.incomes.add(new Object[] {source, LocalDate.now(), score});
        }
        m.messages.add(new Object[] {System.currentTimeMillis(), "您领取了" + source + "：" + coupons + "书券，" + score + "积分，" + growth + "成长值"});
        JsonObject data = new JsonObject();
        data.addProperty("jinquan", coupons);
        data.addProperty("score", score);
        data.addProperty("growth", growth);
        data.addProperty("name", account.username);
        return data;
    }

    private JsonObject task(ReplacementServer server, Accounts.Account account, Member m, int i, LocalDate today) {
        JsonObject task = new JsonObject();
        task.addProperty("taskId", TASKS[i][0]);
        task.addProperty("taskName", TASK_TEXTS[i][0]);
        task.addProperty("finishCondition", TASK_TEXTS[i][1]);
        task.addProperty("couponsAmount", TASKS[i][3]);
        task.addProperty("score", TASKS[i][4]);
        task.addProperty("growth", TASKS[i][5]);
        task.addProperty("status", taskStatus(server, account, m, TASKS[i], today));
        return task;
    }

    private static String taskKey(int[] task, LocalDate today) {
        return "task/" + task[0] + (task[2] == 1 ? "/" + today : "");
    }

    /** 0 to do, 1 done with its reward to take, 2 reward taken. */
    private int taskStatus(ReplacementServer server, Accounts.Account account, Member m, int[] task, LocalDate today) {
        if (m.taken.contains(taskKey(task, today))) {
            return 2;
        }
        long dayStart = today.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        long first = Long.MAX_VALUE, last = 0;
        for (Object[] report : m.reading) {
            if ((Long) report[2] >= dayStart) {
                first = Math.min(first, (Long) report[2]);
                last = Math.max(last, (Long) report[2]);
            }
        }
        boolean done;
        switch (task[0]) {
            case 1: done = m.checkIns.contains(today); break;
            case 2: done = server.accountDetails.bound(account); break;
            case 3: done = paidOrders(server, account) > 0; break;
            case 4: done = !m.reading.isEmpty(); break;
            case 5: done = checkInState(m, today).get("continuousDays").getAsInt() >= WEEK; break;
            default: done = last - first >= 30 * 60 * 1000L; break;
        }
        return done ? 1 : 0;
    }

    private static int score(Member m) {
        int score = 0;
        for (Object[] income : m.incomes) {
            score += (Integer) income[2];
        }
        return score;
    }

    static int level(Member m) {
        int level = 0;
        while (level + 1 < LEVELS.length && m.growth >= LEVELS[level + 1]) {
            level++;
        }
        return level;
    }

    /** The account's paid recharges. */
    private static int paidOrders(ReplacementServer server, Accounts.Account account) {
        int paid = 0;
        synchronized (server.accounts.orders) {
            for (Map<String, String> order : server.accounts.orders) {
                if (account.username.equals(order.get("username")) && "true".equals(order.get("paid"))) {
                    paid++;
                }
            }
        }
        return paid;
    }

    private static int vipLevel(ReplacementServer server, Accounts.Account account) {
        int level = 0;
        while (level + 1 < VIP_LEVELS.length && paidOrders(server, account) >= VIP_LEVELS[level + 1]) {
            level++;
        }
        return level;
    }

    /** The books read, the latest first, each with the last chapter read. */
    private static Map<String, String> readBooks(Member m) {
        Map<String, String> books = new LinkedHashMap<>();
        for (int i = m.reading.size() - 1; i >= 0; i--) {
            books.putIfAbsent((String) m.reading.get(i)[0], (String) m.reading.get(i)[1]);
        }
        return books;
    }

    /** The centre's web pages: plain text of the account's state. */
    private byte[] page(ReplacementServer server, String path, Accounts.Account account) {
        Member m = account == null ? null : member(account);
        synchronized (m != null ? m : this) {
            return page(server, path, account, m);
        }
    }

    private byte[] page(ReplacementServer server, String path, Accounts.Account account, Member m) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        if (path.equals("page/notice")) {
            html.append("<h3>签到规则</h3><p>每日签到得").append(CHECK_IN_SCORE).append("积分和").append(CHECK_IN_GROWTH)
                    .append("成长值；连续签到7天可领签到礼包；近6天漏签的日子可用").append(MAKE_UP_PRICE).append("书币补签。</p>");
        } else if (m == null) {
            html.append("<p>请先登录</p>");
        } else if (path.equals("page/account")) {
            html.append("<h3>我的账户</h3><p>").append(account.coins).append("书币，").append(m.coupons).append("书券，")
                    .append(score(m)).append("积分</p>");
        } else if (path.equals("page/messages")) {
            html.append("<h3>我的消息</h3>");
            for (Object[] message : m.messages) {
                html.append("<p>").append(message[1]).append("</p>");
            }
        } else if (path.equals("page/privilege")) {
            html.append("<h3>优惠特权</h3><p>VIP").append(vipLevel(server, account)).append("，Lv.").append(level(m)).append("</p>");
        } else if (path.equals("credits/mall")) {
            html.append("<h3>积分商城</h3><p>可用积分：").append(score(m)).append("</p>");
        }
        return html.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A VIP level's badge: one solid colour a level. */
    private static byte[] badge(int level) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(level / 8f, 0.6f, 0.9f));
        g.fillRect(0, 0, 32, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
