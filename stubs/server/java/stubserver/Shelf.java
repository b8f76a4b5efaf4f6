/*
 * Part of the replacement server: each user's shelf on the server (synced with the device's), the
 * cloud shelf backups, the reading status and the saved reading places.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Shelf {
    private final Map<String, Set<String>> shelves = new ConcurrentHashMap<>();
    private final List<String> backups = Collections.synchronizedList(new ArrayList<>());
    /** Reading statuses and reading places, one line each: user, book, chapter. */
    final List<String> readingLog = Collections.synchronizedList(new ArrayList<>());

    List<String> getBackups() {
        return new ArrayList<>(backups);
    }

    boolean handle(ReplacementServer server, ReplacementServer.Request request) throws IOException {
        Accounts.Account account = server.accounts.current(request);
        switch (request.path) {
            case "shelf/sync": {
                Set<String> onServer = shelves.computeIfAbsent(account.username, name -> new LinkedHashSet<>());
                List<String> onDevice = request.param("bookIds") == null || request.param("bookIds").isEmpty()
                        ? List.of() : Arrays.asList(request.param("bookIds").split(","));
                JsonObject reply = server.status(ReplacementServer.OK, "ok");
                JsonArray missing = new JsonArray();
                for (String id : onServer) {
                    if (!onDevice.contains(id) && server.books.books.containsKey(id)) {
                        missing.add(server.books.bookInfo(server, request, server.books.books.get(id)));
                    }
                }
                onServer.addAll(onDevice);
                reply.add("historyList", missing);
                request.replyJson(reply);
                return true;
            }
            case "shelf/backup":
                backups.add(request.param("cloudBookShelfList"));
                request.replyJson(server.status(ReplacementServer.OK, "备份成功"));
                return true;
            case "reading/status":
            case "settings/save":
                readingLog.add(account.username + " " + request.param("bookId") + " "
                        + (request.param("chapterId") != null ? request.param("chapterId") : request.param("sectionNum")));
                request.replyJson(server.status(ReplacementServer.OK, "ok"));
                return true;
            default:
                return false;
        }
    }

    /** The ids of the books on a user's shelf on the server, in the order they came. */
    List<String> bookIds(String username) {
        return new ArrayList<>(shelves.getOrDefault(username, Set.of()));
    }

    /** Puts a book on a user's shelf on the server (as another device of the user would). */
    void add(String username, String bookId) {
        shelves.computeIfAbsent(username, name -> new LinkedHashSet<>()).add(bookId);
    }
}
