package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Search over the server's books: hot words (the book names), suggestions (names and authors that
 * hold the typed word), paged results by name, author or publisher (PAGE_SIZE a page, with hasNextPage) and the search
 * screen's promotion banner, whose picture changes with each new version of its config.
 */
final class Search {
    static final int PAGE_SIZE = 2;
    int operateVersion = 1;

    boolean handle(ReplacementServer server, ReplacementServer.Request request) throws IOException {
        JsonObject data = new JsonObject();
        switch (request.path) {
            case "search/hot": {
                JsonArray words = new JsonArray();
                for (JsonObject book : server.books.books.values()) {
                    words.add(book.get("bookName").getAsString());
                }
                data.add("hotWords", words);
                break;
            }
            case "search/tips": {
                JsonArray tips = new JsonArray();
                String keyword = String.valueOf(request.param("keyword"));
                for (JsonObject book : server.books.books.values()) {
                    for (String field : new String[] {"bookName", "bookAuthor"}) {
                        String text = book.get(field).getAsString();
                        if (text.contains(keyword)) {
                            JsonObject tag = new JsonObject();
                            tag.addProperty("name", text);
                            tag.addProperty("type", 2);
                            tips.add(tag);
                        }
                    }
                }
                data.add("searchLeno", tips);
                break;
            }
            case "search/books": {
                String keyword = String.valueOf(request.param("keyword"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject book : server.books.books.values()) {
                    if (book.get("bookName").getAsString().contains(keyword) || book.get("bookAuthor").getAsString().contains(keyword)
                            || book.get("bookCopyrightOwner").getAsString().contains(keyword)) {
                        found.add(book);
                    }
                }
                int page = Integer.parseInt(request.param("page"));
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
                    JsonObject info = new JsonObject();
                    for (String field : new String[] {"bookId", "bookName", "bookAuthor"}) {
                        info.add(field, found.get(i).get(field));
                    }
                    list.add(info);
                }
                data.add("list", list);
                data.addProperty("hasNextPage", page * PAGE_SIZE < found.size());
                break;
            }
            case "search/operate":
                data.addProperty("picture", request.baseUrl() + "store/image/promo" + operateVersion + ".png");
                data.addProperty("linkUrl", request.baseUrl() + "html/browser/1");
                break;
            default:
                return false;
        }
        JsonObject reply = server.status(ReplacementServer.OK, "ok");
        reply.add("data", data);
        request.replyJson(reply);
        return true;
    }
}
