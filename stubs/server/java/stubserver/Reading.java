/*
 * Part of the replacement server: what the page reader asks around reading. Red packets: one comes
 * after each spell of reading (the first spell starts with the reader's first ask), one for
 * finishing a book (once a book); opening one adds its coupons
 * (书券) to the account. The end page of a book (the author's other books, the readers' reviews as
 * threads, tipping the author with coins), and reports of errors in chapters.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public final class Reading {
    /** How long one reads for a red packet (ms), and the coupons of each kind of packet. */
    static final long READING_SPELL = 10 * 60 * 1000L;
    static final int READING_COUPONS = 5, FINISH_COUPONS = 20;
    static final int[] TIPS = {100, 500};

    /** Each account's red packets: when the next may come (0: not asked yet), those not opened (id to coupons), books finished. */
    private static final class Packets {
        long due;
        final Map<Long, Integer> unopened = new ConcurrentHashMap<>();
        final Set<String> finished = ConcurrentHashMap.newKeySet();
    }

    private final Map<String, Packets> packets = new ConcurrentHashMap<>();
    private final AtomicLong lastId = new AtomicLong();
    /** Coins tipped to each book. */
    private final Map<String, Integer> tips = new ConcurrentHashMap<>();
    final List<String> errorReports = Collections.synchronizedList(new ArrayList<>());

    /** Ends the user's spell of reading now, so that a red packet is due (as reading long enough would). */
    public void readLong(String username) {
        packets(username).due = System.currentTimeMillis();
    }

    /** The chapter errors reported so far: "username bookId chapterId type content". */
    public List<String> getErrorReports() {
        return new ArrayList<>(errorReports);
    }

    private Packets packets(String username) {
        return packets.computeIfAbsent(username, u -> new Packets());
    }

    boolean handle(ReplacementServer server, ReplacementServer.Request request) throws IOException {
        if (!request.path.startsWith("reader/")) {
            return false;
        }
        Accounts.Account account = server.accounts.current(request);
        Packets mine = packets(account.username);
        String bookId = String.valueOf(request.param("bookId"));
        JsonObject book = server.books.books.get(bookId);
        JsonObject reply = server.status(ReplacementServer.OK, "ok");
        JsonObject data = new JsonObject();
        switch (request.path) {
            case "reader/redpaper/get":
                synchronized (mine) {
                    long now = System.currentTimeMillis();
                    if (mine.due == 0) {
                        mine.due = now + READING_SPELL;
                    } else if (now >= mine.due) {
                        data.addProperty("packetid", newPacket(mine, READING_COUPONS));
                        mine.due = now + READING_SPELL;
                    }
                    data.addProperty("nextMayBeCanGet", mine.due);
                }
                break;
            case "reader/redpaper/award":
                if (book != null && mine.finished.add(bookId)) {
                    data.addProperty("packetid", newPacket(mine, FINISH_COUPONS));
                }
                break;
            case "reader/redpaper/open": {
                Integer coupons = mine.unopened.remove(Long.parseLong(request.param("packetid")));
                if (coupons == null) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "红包已领取或已过期"));
                    return true;
                }
                Centre.Member member = server.centre.member(account);
                synchronized (member) {
                    member.coupons += coupons;
                    member.messages.add(new Object[] {System.currentTimeMillis(), "您领取了阅读红包：" + coupons + "书券"});
                }
                data.addProperty("packetid", Long.parseLong(request.param("packetid")));
                data.addProperty("amount", coupons);
                break;
            }
            case "reader/redpaper/picture":
                data.addProperty("sealPic", request.baseUrl() + "reader/redpaper/seal.png");
                data.addProperty("openPic", request.baseUrl() + "reader/redpaper/open.png");
                break;
            case "reader/redpaper/seal.png":
                request.reply(200, "image/png", picture(new Color(0xD8, 0x3A, 0x2F)));
                return true;
            case "reader/redpaper/open.png":
                request.reply(200, "image/png", picture(new Color(0xF2, 0xC1, 0x4E)));
                return true;
            case "reader/end":
                if (book == null) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "书籍不存在"));
                    return true;
                }
                data = endPage(server, request, book);
                break;
            case "reader/reviews":
                request.reply(200, "text/html; charset=utf-8", page(reviewsPage(server, request, book)));
                return true;
            case "reader/tip":
                request.reply(200, "text/html; charset=utf-8", page(tipPage(server, account, book, null)));
                return true;
            case "reader/tip/give":
                request.reply(200, "text/html; charset=utf-8", page(tipPage(server, account, book, give(account, book, request))));
                return true;
            case "reader/error":
                if (book == null || request.param("chapterId") == null) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "章节不存在"));
                    return true;
                }
                errorReports.add(account.username + " " + bookId + " " + request.param("chapterId") + " "
                        + request.param("type") + " " + request.param("content"));
                reply = server.status(ReplacementServer.OK, "提交成功，感谢您的反馈");
                break;
            default:
                return false;
        }
        reply.add("data", data);
        request.replyJson(reply);
        return true;
    }

    private long newPacket(Packets mine, int coupons) {
        long id = lastId.incrementAndGet();
        mine.unopened.put(id, coupons);
        return id;
    }

    private JsonObject endPage(ReplacementServer server, ReplacementServer.Request request, JsonObject book) {
        String bookId = book.get("bookId").getAsString();
        JsonObject data = new JsonObject();
        data.add("bookName", book.get("bookName"));
        data.add("bookAuthor", book.get("bookAuthor"));
        JsonArray others = new JsonArray();
        for (JsonObject other : server.books.books.values()) {
            if (other.get("bookAuthor").equals(book.get("bookAuthor")) && !other.get("bookId").getAsString().equals(bookId)) {
                JsonObject info = new JsonObject();
                for (String field : new String[] {"bookId", "bookName", "bookAuthor"}) {
                    info.add(field, other.get(field));
                }
                others.add(info);
            }
        }
        data.add("authorOtherBooks", others);
        JsonArray reviews = server.feedback.commentList(server, bookId).getAsJsonArray("data");
        JsonArray community = new JsonArray();
        for (JsonElement review : reviews) {
            JsonObject thread = new JsonObject();
            thread.addProperty("title", review.getAsJsonObject().get("username").getAsString() + "："
                    + review.getAsJsonObject().get("content").getAsString());
            thread.addProperty("communityUrl", request.baseUrl() + review.getAsJsonObject().get("detailUrl").getAsString());
            community.add(thread);
        }
        data.add("communityInfo", community);
        JsonObject comments = new JsonObject();
        comments.addProperty("commentCount", reviews.size());
        comments.addProperty("commentUrl", request.baseUrl() + "reader/reviews?bookId=" + bookId);
        data.add("commentInfo", comments);
        data.addProperty("tipUrl", request.baseUrl() + "reader/tip?bookId=" + bookId);
        return data;
    }

    private static String reviewsPage(ReplacementServer server, ReplacementServer.Request request, JsonObject book) {
        if (book == null) {
            return "<p>书籍不存在</p>";
        }
        String bookId = book.get("bookId").getAsString();
        JsonArray reviews = server.feedback.commentList(server, bookId).getAsJsonArray("data");
        StringBuilder html = new StringBuilder("<h3>《").append(book.get("bookName").getAsString()).append("》的书评（")
                .append(reviews.size()).append("）</h3>");
        for (JsonElement review : reviews) {
            JsonObject r = review.getAsJsonObject();
            html.append("<p><a href=\"/").append(r.get("detailUrl").getAsString()).append("\">").append(r.get("username").getAsString())
                    .append("：").append(r.get("content").getAsString()).append("</a></p>");
        }
        return html.toString();
    }

    /** Tips the author the coins asked for, if the account has them; what the page says of it. */
    private String give(Accounts.Account account, JsonObject book, ReplacementServer.Request request) {
        int coins = Integer.parseInt(request.param("coins"));
        if (book == null || coins <= 0) {
            return "打赏失败";
        }
        synchronized (account) {
            if (account.coins < coins) {
                return "书币不足，请先充值";
            }
            account.coins -= coins;
        }
        tips.merge(book.get("bookId").getAsString(), coins, Integer::sum);
        return "打赏成功，作者收到了您的" + coins + "书币";
    }

    private String tipPage(ReplacementServer server, Accounts.Account account, JsonObject book, String result) {
        if (book == null) {
            return "<p>书籍不存在</p>";
        }
        String bookId = book.get("bookId").getAsString();
        StringBuilder html = new StringBuilder("<h3>打赏作者 ").append(book.get("bookAuthor").getAsString()).append("</h3>");
        if (result != null) {
            html.append("<p>").append(result).append("</p>");
        }
        html.append("<p>本书共获打赏").append(tips.getOrDefault(bookId, 0)).append("书币，您有").append(account.coins).append("书币</p>");
        for (int coins : TIPS) {
            html.append("<p><a href=\"/reader/tip/give?bookId=").append(bookId).append("&coins=").append(coins).append("\">打赏")
                    .append(coins).append("书币</a></p>");
        }
        return html.toString();
    }

    private static String page(String body) {
        return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    /** The red packet's picture, sealed or open: one solid colour. */
    private static byte[] picture(Color color) throws IOException {
        BufferedImage image = new BufferedImage(160, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 160, 200);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
