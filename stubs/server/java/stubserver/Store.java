/*
 * Part of the replacement server: the bookstore. The home screen's tabs (the tab configuration that
 * login replies carry), the book bar's web page with the links and bridge calls the app handles, a
 * book's and a book list's plain pages, a comment's page, the category tab (banners, promo tiles,
 * three sections of categories) and a category's books, a book's detail with the binding and level
 * flags, and the books around it (similar books with the author's other books, related book lists),
 * paged by PAGE_SIZE. Its pages and pictures need no session; its JSON requests leave an unknown
 * session to the gate.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Store {
    static final int PAGE_SIZE = 2;

    private final JsonObject data;

    Store(File dataDir) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "store.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The home screen's tabs: 书吧 and 分类 with their pages. */
    JsonArray tabs() {
        return data.getAsJsonArray("tabs");
    }

    boolean handle(ReplacementServer server, ReplacementServer.Request request) throws IOException {
        String path = request.path;
        if (path.matches("store/image/\\w+\\.png")) {
            request.reply(200, "image/png", image(path));
            return true;
        }
        Accounts.Account account = server.accounts.current(request);
        if (path.startsWith("html/")) {
            String page = page(server, request, account);
            if (page == null) {
                return false;
            }
            request.reply(200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"></head><body>" + page
                    + "</body></html>");
            return true;
        }
        if (!path.startsWith("store/") || account == null) {
            return false;
        }
        JsonObject book = server.books.books.get(String.valueOf(request.param("bookId")));
        JsonElement reply;
        switch (path) {
            case "store/detail":
                if (book == null) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "书籍不存在"));
                    return true;
                }
                reply = detail(server, request, book);
                break;
            case "store/end":
                if (book == null) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "书籍不存在"));
                    return true;
                }
                reply = end(server, request, book, Integer.parseInt(request.param("tabIndex")), Integer.parseInt(request.param("page")));
                break;
            case "store/categories":
                reply = categories(request);
                break;
            case "store/category":
                reply = categoryBooks(server, request.param("id"));
                break;
            default:
                return false;
        }
        JsonObject ok = server.status(ReplacementServer.OK, "ok");
        ok.add("data", reply);
        request.replyJson(ok);
        return true;
    }

    private JsonObject detail(ReplacementServer server, ReplacementServer.Request request, JsonObject book) {
        JsonObject detail = server.books.bookInfo(server, request, book);
        detail.remove("responseInfo");
        detail.remove("code");
        detail.remove("message");
        JsonObject extra = data.getAsJsonObject("books").getAsJsonObject(book.get("bookId").getAsString());
        if (extra.has("intro")) {
            detail.add("bookIntro", extra.get("intro"));
        }
        detail.add("binding", extra.get("binding"));
        detail.add("level", extra.get("level"));
        return detail;
    }

    /** Page (from 1) of tab 0 (similar books: the others; the author's other books on page 1) or 1 (book lists with the book). */
    private JsonObject end(ReplacementServer server, ReplacementServer.Request request, JsonObject book, int tab, int page) {
        String id = book.get("bookId").getAsString();
        List<JsonObject> all = new ArrayList<>();
        JsonObject reply = new JsonObject();
        if (tab == 0) {
            JsonArray byAuthor = new JsonArray();
            for (JsonObject other : server.books.books.values()) {
                if (!other.get("bookId").getAsString().equals(id)) {
                    boolean sameAuthor = other.get("bookAuthor").equals(book.get("bookAuthor"));
                    if (sameAuthor && page == 1) {
                        byAuthor.add(bookItem(other));
                    } else if (!sameAuthor) {
                        all.add(bookItem(other));
                    }
                }
            }
            reply.add("authorBooks", byAuthor);
            reply.addProperty("copyright", "本书由" + book.get("bookCopyrightOwner").getAsString() + "授权发布");
        } else {
            JsonArray lists = data.getAsJsonArray("bookLists");
            for (int i = 0; i < lists.size(); i++) {
                JsonObject list = lists.get(i).getAsJsonObject();
                if (list.getAsJsonArray("books").toString().contains("\"" + id + "\"")) {
                    JsonObject item = new JsonObject();
                    item.add("bookName", list.get("name"));
                    item.addProperty("bookAuthor", list.get("maker").getAsString() + " · " + list.getAsJsonArray("books").size() + "本");
                    item.addProperty("detailUrl", request.baseUrl() + "html/booklist/" + i);
                    all.add(item);
                }
            }
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            items.add(all.get(i));
        }
        reply.add(tab == 0 ? "similarBooks" : "relatedBooks", items);
        reply.addProperty("hasNextPage", page * PAGE_SIZE < all.size());
        return reply;
    }

    private static JsonObject bookItem(JsonObject book) {
        JsonObject item = new JsonObject();
        item.add("bookId", book.get("bookId"));
        item.add("bookName", book.get("bookName"));
        item.add("bookAuthor", book.get("bookAuthor"));
        return item;
    }

    private JsonObject categories(ReplacementServer.Request request) {
        JsonObject reply = new JsonObject();
        JsonArray banners = new JsonArray();
        for (JsonElement each : data.getAsJsonArray("banners")) {
            JsonObject banner = new JsonObject();
            banner.addProperty("imageUrl", request.baseUrl() + "store/image/" + each.getAsJsonObject().get("image").getAsString() + ".png");
            banner.add("title", each.getAsJsonObject().get("title"));
            banners.add(banner);
        }
        reply.add("topMarketingSlot", banners);
        JsonArray tiles = new JsonArray();
        for (JsonElement each : data.getAsJsonArray("subBanners")) {
            JsonObject tile = each.getAsJsonObject().deepCopy();
            tile.addProperty("imageUrl", request.baseUrl() + "store/image/" + tile.remove("image").getAsString() + ".png");
            tiles.add(tile);
        }
        reply.add("categoryMarketingSlotList", tiles);
        for (Map.Entry<String, JsonElement> section : data.getAsJsonObject("sections").entrySet()) {
            JsonArray tags = new JsonArray();
            for (JsonElement category : section.getValue().getAsJsonArray()) {
                JsonObject tag = new JsonObject();
                tag.add("id", category.getAsJsonObject().get("id"));
                tag.add("name", category.getAsJsonObject().get("name"));
                tags.add(tag);
            }
            JsonObject sub = new JsonObject();
            sub.add("tags", tags);
            reply.add(section.getKey() + "Categories", sub);
        }
        return reply;
    }

    private JsonArray categoryBooks(ReplacementServer server, String id) {
        JsonArray books = new JsonArray();
        for (Map.Entry<String, JsonElement> section : data.getAsJsonObject("sections").entrySet()) {
            for (JsonElement category : section.getValue().getAsJsonArray()) {
                if (category.getAsJsonObject().get("id").getAsString().equals(id)) {
                    for (JsonElement bookId : category.getAsJsonObject().getAsJsonArray("books")) {
                        books.add(bookItem(server.books.books.get(bookId.getAsString())));
                    }
                }
            }
        }
        return books;
    }

    /** The store's plain pages, or null for a page it does not have. */
    private String page(ReplacementServer server, ReplacementServer.Request request, Accounts.Account account) {
        String path = request.path;
        if (path.equals("html/bookbar")) {
            StringBuilder html = new StringBuilder("<h3>书吧</h3>");
            if (account == null || account.visitor) {
                html.append("<p>").append(account == null ? "" : account.username + "，")
                        .append("<a href=\"javascript:CompanyNative.showLogin()\">登录</a>后书架随账号同步</p>");
            } else {
                html.append("<p>欢迎，").append(account.username).append("</p>");
            }
            for (JsonObject book : server.books.books.values()) {
                String id = book.get("bookId").getAsString();
                html.append("<p><a href=\"/html/book/").append(id).append("\">").append(book.get("bookName").getAsString())
                        .append("</a> ").append(book.get("bookAuthor").getAsString())
                        .append(" <a href=\"javascript:CompanyNative.readBook('").append(id).append("','1')\">阅读</a>")
                        .append(" <span id=\"shelf").append(id).append("\"></span></p>");
            }
            html.append("<p><a href=\"/action/search\">搜索</a></p>");
            html.append("<p><a href=\"javascript:CompanyNative.doCopy(location.href)\">复制本页地址</a></p>")
                    .append("<script>for (var id = 1001; id <= 1004; id++) { if (window.CompanyNative && ")
                    .append("CompanyNative.verifyBookInBookrack('' + id) == 1) { ")
                    .append("document.getElementById('shelf' + id).innerText = '已在书架'; } }</script>");
            return html.toString();
        }
        if (path.equals("html/category")) {
            StringBuilder html = new StringBuilder("<h3>分类</h3>");
            for (Map.Entry<String, JsonElement> section : data.getAsJsonObject("sections").entrySet()) {
                for (JsonElement category : section.getValue().getAsJsonArray()) {
                    html.append("<p>").append(category.getAsJsonObject().get("name").getAsString()).append("</p>");
                }
            }
            return html.toString();
        }
        if (path.matches("html/book/\\d+") && server.books.books.containsKey(path.substring(10))) {
            JsonObject book = server.books.books.get(path.substring(10));
            return "<h3>" + book.get("bookName").getAsString() + "</h3><p>" + book.get("bookAuthor").getAsString() + "</p><p>"
                    + book.get("bookIntro").getAsString() + "</p><p><a href=\"javascript:CompanyNative.readBook('"
                    + path.substring(10) + "','1')\">开始阅读</a></p>";
        }
        if (path.matches("html/booklist/\\d+") && Integer.parseInt(path.substring(14)) < data.getAsJsonArray("bookLists").size()) {
            JsonObject list = data.getAsJsonArray("bookLists").get(Integer.parseInt(path.substring(14))).getAsJsonObject();
            StringBuilder html = new StringBuilder("<h3>").append(list.get("name").getAsString()).append("</h3>");
            for (JsonElement id : list.getAsJsonArray("books")) {
                html.append("<p><a href=\"/html/book/").append(id.getAsString()).append("\">")
                        .append(server.books.books.get(id.getAsString()).get("bookName").getAsString()).append("</a></p>");
            }
            return html.toString();
        }
        if (path.equals("html/comment")) {
            JsonObject comment = server.feedback.comment(request.param("bookId"), request.param("commentId"));
            if (comment == null) {
                return null;
            }
            StringBuilder html = new StringBuilder("<h3>书评</h3><p>").append(comment.get("username").getAsString()).append("：")
                    .append(comment.get("content").getAsString()).append("</p>");
            for (JsonElement reply : comment.getAsJsonArray("replies")) {
                html.append("<p>").append(reply.getAsJsonObject().get("username").getAsString()).append("：")
                        .append(reply.getAsJsonObject().get("content").getAsString()).append("</p>");
            }
            return html.toString();
        }
        return null;
    }

    /** A plain picture for a banner or tile: one solid colour each. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.4f, 0.9f));
        g.fillRect(0, 0, 120, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
