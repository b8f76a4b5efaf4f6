/*
 * Part of the replacement server: lists of books a page at a time (the user's collected books,
 * the recommended books by category with their filter), a book's chapters for batch download
 * with the user's status of each, and the return of a borrowed book.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Library {
    /** Books a page holds: small, as the data folder holds few books. */
    static final int PAGE_SIZE = 2;
    /** Books lent, as "username/bookId". */
    final Set<String> borrowed = ConcurrentHashMap.newKeySet();

    boolean handle(ReplacementServer server, ReplacementServer.Request request) throws IOException {
        Accounts.Account account = server.accounts.current(request);
        switch (request.path) {
            case "shelf/collected": {
                List<String> ids = server.shelf.bookIds(account.username);
                ids.retainAll(server.books.books.keySet());
                request.replyJson(page(server, ids, request.param("page")));
                return true;
            }
            case "booklist/filter": {
                Set<String> categories = new LinkedHashSet<>();
                for (JsonObject book : server.books.books.values()) {
                    categories.add(book.get("category").getAsString());
                }
                JsonArray options = new JsonArray();
                options.add(option("全部", ""));
                for (String category : categories) {
                    options.add(option(category, category));
                }
                JsonObject data = new JsonObject();
                data.add("options", options);
                JsonObject reply = server.status(ReplacementServer.OK, "ok");
                reply.add("data", data);
                request.replyJson(reply);
                return true;
            }
            case "booklist/recommend": {
                String param = request.param("param");
                List<String> ids = new ArrayList<>();
                for (JsonObject book : server.books.books.values()) {
                    if (param == null || param.isEmpty() || param.equals(book.get("category").getAsString())) {
                        ids.add(book.get("bookId").getAsString());
                    }
                }
                request.replyJson(page(server, ids, request.param("page")));
                return true;
            }
            case "download/chapters": {
                JsonObject book = server.books.books.get(request.param("bookId"));
                if (book == null) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "书籍不存在"));
                    return true;
                }
                JsonArray chapters = new JsonArray();
                for (JsonElement element : book.getAsJsonArray("chapters")) {
                    JsonObject chapter = element.getAsJsonObject();
                    int num = chapter.get("chapterNum").getAsInt();
                    int price = chapter.get("price").getAsInt();
                    JsonObject info = new JsonObject();
                    info.addProperty("chapterId", book.get("bookId").getAsString() + String.format("%03d", num));
                    info.addProperty("chapterNum", num);
                    info.add("chapterName", chapter.get("chapterName"));
                    info.addProperty("price", price);
                    boolean bought = server.books.bought.contains(account.username + "/" + book.get("bookId").getAsString() + "/" + num);
                    info.addProperty("status", price == 0 ? 0 : bought ? 1 : -1);
                    chapters.add(info);
                }
                JsonObject reply = server.status(ReplacementServer.OK, "ok");
                reply.add("data", chapters);
                request.replyJson(reply);
                return true;
            }
            case "borrow/return":
                if (borrowed.remove(account.username + "/" + request.param("bookId"))) {
                    request.replyJson(server.status(ReplacementServer.OK, "还书成功"));
                } else {
                    request.replyJson(server.status(ReplacementServer.FAILED, "这本书不是借阅的书"));
                }
                return true;
            default:
                return false;
        }
    }

    private static JsonObject option(String name, String param) {
        JsonObject option = new JsonObject();
        option.addProperty("name", name);
        option.addProperty("param", param);
        return option;
    }

    /** The page (from 1) of the books: id, name and author of each, and whether more follow. */
    private static JsonObject page(ReplacementServer server, List<String> bookIds, String page) {
        int from = (Integer.parseInt(page) - 1) * PAGE_SIZE;
        JsonArray books = new JsonArray();
        for (int i = from; i < Math.min(from + PAGE_SIZE, bookIds.size()); i++) {
            JsonObject book = server.books.books.get(bookIds.get(i));
            JsonObject item = new JsonObject();
            for (String field : new String[] {"bookId", "bookName", "bookAuthor"}) {
                item.add(field, book.get(field));
            }
            books.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("selectedBooks", books);
        data.addProperty("hasNextPage", from + PAGE_SIZE < bookIds.size());
        JsonObject reply = server.status(ReplacementServer.OK, "ok");
        reply.add("data", data);
        return reply;
    }
}
