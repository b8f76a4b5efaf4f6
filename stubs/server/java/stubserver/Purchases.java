/*
 * Part of the replacement server: buying chapters with coupons and coins (one, or several at once), decided
 * from the account's balance (a new account has none; only recharges, or a test's own credit,
 * bring coins), borrowing a book with a library card, and whether a chapter may be read now.
 * A visitor buys nothing. Library cards and free periods come only from a test's own call
 * (giveLibraryCard, setFreePeriod), as the card is paid for through the pay services.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Purchases {
    static final int NEED_RECHARGE = 104, NO_CARD = 105;
    private static final Set<String> PATHS = Set.of("chapter/buy", "chapter/batchbuy", "chapter/canread", "borrow/book");
    /** The library card's end time (ms) of each user that has one. */
    private final Map<String, Long> cards = new ConcurrentHashMap<>();
    /** The end time (ms) of a chapter's free period, as "bookId/chapterNum". */
    private final Map<String, Long> freePeriods = new ConcurrentHashMap<>();

    /** Gives the user a library card for so many days (as a paid card would). */
    public void giveLibraryCard(String username, int days) {
        cards.put(username, System.currentTimeMillis() + days * 86400000L);
    }

    /** Makes the paid chapter free to read until the time (ms), as a promotion would. */
    public void setFreePeriod(String bookId, int chapterNum, long endTime) {
        freePeriods.put(bookId + "/" + chapterNum, endTime);
    }

    long cardEnd(Accounts.Account account) {
        return account == null ? 0 : cards.getOrDefault(account.username, 0L);
    }

    /** The end of the chapter's free period, 0 without one. */
    long freeEnd(String bookId, int chapterNum) {
        return freePeriods.getOrDefault(bookId + "/" + chapterNum, 0L);
    }

    boolean isBorrowed(ReplacementServer server, Accounts.Account account, String bookId) {
        return account != null && server.library.borrowed.contains(account.username + "/" + bookId);
    }

    /** Whether the account may read the chapter: free, bought, borrowed with a valid card, or in its free period. */
    boolean canRead(ReplacementServer server, Accounts.Account account, String bookId, JsonObject chapter) {
        int num = chapter.get("chapterNum").getAsInt();
        return chapter.get("price").getAsInt() == 0
                || (account != null && server.books.bought.contains(account.username + "/" + bookId + "/" + num))
                || (isBorrowed(server, account, bookId) && cardEnd(account) > System.currentTimeMillis())
                || freeEnd(bookId, num) > System.currentTimeMillis();
    }

    /**
     * Buys the chapters for the account when its coupons and coins cover their prices together; null when
     * bought, else the reply that refuses.
     */
    JsonObject buy(ReplacementServer server, Accounts.Account account, String bookId, List<JsonObject> chapters) {
        if (account == null || account.visitor) {
            return server.status(ReplacementServer.FAILED, "请先登录");
        }
        synchronized (account) {
            int total = 0;
            for (JsonObject chapter : chapters) {
                total += chapter.get("price").getAsInt();
            }
            // coupons (书券) go first, the coins pay the rest
            Centre.Member member = server.centre.member(account);
            if (account.coins + member.coupons < total) {
                return server.status(NEED_RECHARGE, "余额不足，请充值");
            }
            int fromCoupons = Math.min(member.coupons, total);
            member.coupons -= fromCoupons;
            account.coins -= total - fromCoupons;
            for (JsonObject chapter : chapters) {
                server.books.bought.add(account.username + "/" + bookId + "/" + chapter.get("chapterNum").getAsInt());
            }
        }
        return null;
    }

    boolean handle(ReplacementServer server, ReplacementServer.Request request) throws IOException {
        if (!PATHS.contains(request.path)) {
            return false;
        }
        Accounts.Account account = server.accounts.current(request);
        String bookId = request.param("bookId");
        JsonObject book = bookId == null ? null : server.books.books.get(bookId);
        if (book == null) {
            request.replyJson(server.status(ReplacementServer.FAILED, "书籍不存在"));
            return true;
        }
        JsonObject reply;
        switch (request.path) {
            case "chapter/buy":
            case "chapter/batchbuy": {
                // one chapter by its id, or the count paid chapters not yet readable from a chapter on
                boolean single = request.path.equals("chapter/buy");
                int from = single ? 0 : Integer.parseInt(request.param("chapterNum"));
                int count = single ? 1 : Integer.parseInt(request.param("count"));
                List<JsonObject> chapters = new ArrayList<>();
                for (JsonElement element : book.getAsJsonArray("chapters")) {
                    JsonObject chapter = element.getAsJsonObject();
                    String id = bookId + String.format("%03d", chapter.get("chapterNum").getAsInt());
                    boolean wanted = single ? id.equals(request.param("chapterId")) : chapter.get("chapterNum").getAsInt() >= from;
                    if (wanted && chapters.size() < count && !canRead(server, account, bookId, chapter)) {
                        chapters.add(chapter);
                    }
                }
                if (chapters.isEmpty()) {
                    reply = server.status(ReplacementServer.OK, "无需购买");
                } else {
                    reply = buy(server, account, bookId, chapters);
                    if (reply == null) {
                        reply = server.status(ReplacementServer.OK, "购买成功");
                    }
                }
                reply.addProperty("balance", account.coins);
                break;
            }
            case "chapter/canread": {
                reply = server.status(ReplacementServer.FAILED, "章节不存在");
                for (JsonElement element : book.getAsJsonArray("chapters")) {
                    JsonObject chapter = element.getAsJsonObject();
                    if (String.valueOf(chapter.get("chapterNum").getAsInt()).equals(request.param("chapterNum"))) {
                        reply = server.status(ReplacementServer.OK, "ok");
                        reply.addProperty("canRead", canRead(server, account, bookId, chapter) ? 1 : 0);
                    }
                }
                break;
            }
            case "borrow/book":
                if (cardEnd(account) > System.currentTimeMillis()) {
                    server.library.borrowed.add(account.username + "/" + bookId);
                    reply = server.status(ReplacementServer.OK, "借阅成功");
                    JsonObject card = new JsonObject();
                    card.addProperty("borrowCardEndTime", cardEnd(account));
                    reply.add("data", card);
                } else {
                    // the card on offer, as the borrow-card dialog shows it
                    reply = server.status(NO_CARD, "您还没有借书卡");
                    JsonObject offer = new JsonObject();
                    offer.addProperty("normalMoney", 10);
                    offer.addProperty("normalDays", 30);
                    reply.add("data", offer);
                }
                break;
            default:
                return false;
        }
        request.replyJson(reply);
        return true;
    }
}
