/*
 * Part of the replacement server: the books of stubs/server/data (books.json and the chapter
 * texts under text/<bookId>/<chapterNum>.txt). A chapter with a price is paid: its text goes
 * only to an account that may read it (Purchases: bought, borrowed, or in a free period).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Books {
    private static final Pattern PATH = Pattern.compile("book/([^/]+)(/chapters|/cover|/chapter/(\\d+))?");
    private static final Pattern COVER = Pattern.compile("cover/([^/]+)\\.png");

    private final File dataDir;
    final Map<String, JsonObject> books = new LinkedHashMap<>();
    /** Chapters bought, as "username/bookId/chapterNum". */
    final Set<String> bought = ConcurrentHashMap.newKeySet();

    Books(File dataDir) throws IOException {
        this.dataDir = dataDir;
        String json = new String(Files.readAllBytes(new File(dataDir, "books.json").toPath()), StandardCharsets.UTF_8);
        for (JsonElement book : JsonParser.parseString(json).getAsJsonArray()) {
            books.put(book.getAsJsonObject().get("bookId").getAsString(), book.getAsJsonObject());
        }
    }

    boolean handle(ReplacementServer server, ReplacementServer.Request request) throws IOException {
        Matcher cover = COVER.matcher(request.path);
        if (cover.matches() && books.containsKey(cover.group(1))) {
            request.reply(200, "image/png", coverImage(cover.group(1)));
            return true;
        }
        Matcher m = PATH.matcher(request.path);
        if (!m.matches()) {
            return false;
        }
        JsonObject book = books.get(m.group(1));
        if (book == null) {
            request.replyJson(server.status(ReplacementServer.FAILED, "书籍不存在"));
        } else if (m.group(2) == null) {
            request.replyJson(bookInfo(server, request, book));
        } else if (m.group(2).equals("/cover")) {
            JsonObject reply = server.status(ReplacementServer.OK, "ok");
            reply.addProperty("bookCoverPageUrl", request.baseUrl() + "html/cover/" + m.group(1));
            request.replyJson(reply);
        } else if (m.group(3) == null) {
            JsonObject reply = server.status(ReplacementServer.OK, "ok");
            JsonArray list = new JsonArray();
            for (JsonElement chapter : book.getAsJsonArray("chapters")) {
                list.add(chapterInfo(server, book, chapter.getAsJsonObject()));
            }
            reply.add("chapterList", list);
            request.replyJson(reply);
        } else {
            request.replyJson(chapter(server, request, book, Integer.parseInt(m.group(3))));
        }
        return true;
    }

    JsonObject bookInfo(ReplacementServer server, ReplacementServer.Request request, JsonObject book) {
        JsonObject reply = server.status(ReplacementServer.OK, "ok");
        for (String field : new String[] {"bookId", "bookName", "bookAuthor", "bookCopyrightOwner", "bookIntro"}) {
            reply.add(field, book.get(field));
        }
        String id = book.get("bookId").getAsString();
        reply.addProperty("bookCoverPicUrl", request.baseUrl() + "cover/" + id + ".png");
        reply.addProperty("chapterTotalSize", book.getAsJsonArray("chapters").size());
        reply.addProperty("isBorrowed", server.purchases.isBorrowed(server, server.accounts.current(request), id) ? 1 : 0);
        return reply;
    }

    /** A chapter of the catalogue; one with a free period says so, with the period's end. */
    private static JsonObject chapterInfo(ReplacementServer server, JsonObject book, JsonObject chapter) {
        JsonObject info = new JsonObject();
        String bookId = book.get("bookId").getAsString();
        int num = chapter.get("chapterNum").getAsInt();
        info.addProperty("bookID", bookId);
        info.addProperty("chapterId", bookId + String.format("%03d", num));
        info.addProperty("chapterNum", num);
        info.add("chapterName", chapter.get("chapterName"));
        info.add("price", chapter.get("price"));
        long freeEnd = server.purchases.freeEnd(bookId, num);
        if (freeEnd > 0) {
            info.addProperty("isFree", 1);
            info.addProperty("freeEndTime", freeEnd);
        }
        return info;
    }

    /**
     * A chapter the account may read with its text; a paid one not bought yet as a purchase page
     * (type 2), unless the request asks to buy it (autoBuy=1) and the coins cover it.
     */
    private JsonObject chapter(ReplacementServer server, ReplacementServer.Request request, JsonObject book, int num) throws IOException {
        for (JsonElement element : book.getAsJsonArray("chapters")) {
            JsonObject chapter = element.getAsJsonObject();
            if (chapter.get("chapterNum").getAsInt() != num) {
                continue;
            }
            JsonObject reply = server.status(ReplacementServer.OK, "ok");
            JsonObject info = chapterInfo(server, book, chapter);
            String bookId = book.get("bookId").getAsString();
            Accounts.Account account = server.accounts.current(request);
            boolean readable = server.purchases.canRead(server, account, bookId, chapter);
            if (!readable && "1".equals(request.param("autoBuy")) && server.purchases.buy(server, account, bookId, List.of(chapter)) == null) {
                readable = true;
                // a chapter whose free period ended was bought for the reader just now: the app says so
                info.addProperty("isShowFreePeriodDialog", info.has("freeEndTime") ? 1 : 0);
            }
            info.addProperty("chapterType", readable ? 0 : 2);
            if (!readable) {
                // the lock page shows the balance and whether it covers the price
                int coins = account == null ? 0 : account.coins;
                int coupons = account == null ? 0 : server.centre.member(account).coupons;
                info.addProperty("accountJindou", String.valueOf(coins));
                info.addProperty("accountJinquan", String.valueOf(coupons));
                info.addProperty("needRecharge", coins + coupons < chapter.get("price").getAsInt() ? 1 : 0);
                info.addProperty("userStatus", account == null || account.visitor ? 0 : 1);
            }
            info.addProperty("isLastChapter", num == book.getAsJsonArray("chapters").size() ? 1 : 0);
            reply.add("chapterInfo", info);
            if (readable) {
                File text = new File(dataDir, "text/" + bookId + "/" + num + ".txt");
                reply.addProperty("content", new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8));
            }
            return reply;
        }
        return server.status(ReplacementServer.FAILED, "章节不存在");
    }

    /** A plain cover: one solid colour per book. */
    private static byte[] coverImage(String bookId) throws IOException {
        BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((bookId.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 60, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
