/*
 * Part of the replacement server: comments and replies on books, forms and files users send, and
 * the newest app version. A comment with a disallowed word is refused (142) with its text masked.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Feedback {
    static final String LATEST_VERSION = "6.11";
    static final int REFUSED = 142;
    static final String[] DISALLOWED = {"广告", "加微信"};

    /** Each book's comments, newest first. */
    private final Map<String, List<JsonObject>> comments = new ConcurrentHashMap<>();
    final List<String> forms = Collections.synchronizedList(new ArrayList<>());
    final List<String> files = Collections.synchronizedList(new ArrayList<>());

    boolean handle(ReplacementServer server, ReplacementServer.Request request) throws IOException {
        Accounts.Account account = server.accounts.current(request);
        String bookId = request.param("bookId");
        switch (request.path) {
            case "comment/post":
            case "comment/add":
            case "comment/reply": {
                String content = request.param("content");
                if (content == null || content.trim().isEmpty()) {
                    request.replyJson(server.status(ReplacementServer.FAILED, "评论内容不能为空"));
                    return true;
                }
                String masked = content;
                for (String word : DISALLOWED) {
                    masked = masked.replace(word, "**");
                }
                if (!masked.equals(content)) {
                    JsonObject refused = server.status(REFUSED, "评论含有不允许的内容，请修改后再发表");
                    JsonObject data = new JsonObject();
                    data.addProperty("discordContent", masked);
                    refused.add("data", data);
                    request.replyJson(refused);
                    return true;
                }
                List<JsonObject> list = comments.computeIfAbsent(String.valueOf(bookId), id -> Collections.synchronizedList(new ArrayList<>()));
                JsonObject comment = new JsonObject();
                comment.addProperty("commentId", UUID.randomUUID().toString());
                comment.addProperty("username", account.username);
                comment.addProperty("content", content);
                comment.add("replies", new JsonArray());
                comment.addProperty("detailUrl", "html/comment?bookId=" + bookId + "&commentId=" + comment.get("commentId").getAsString());
                if (!request.path.equals("comment/reply")) {
                    list.add(0, comment);
                } else {
                    JsonObject answered = null;
                    for (JsonObject c : list) {
                        if (c.get("commentId").getAsString().equals(request.param("commentId"))) {
                            answered = c;
                        }
                    }
                    if (answered == null) {
                        request.replyJson(server.status(ReplacementServer.FAILED, "评论不存在"));
                        return true;
                    }
                    answered.getAsJsonArray("replies").add(comment);
                }
                request.replyJson(request.path.equals("comment/add") ? server.status(ReplacementServer.OK, "评论成功")
                        : commentList(server, bookId));
                return true;
            }
            case "comment/list":
                request.replyJson(commentList(server, bookId));
                return true;
            case "form/submit":
                forms.add(account.username + " " + request.param("chapterId") + " " + request.param("title") + " "
                        + request.param("content"));
                request.replyJson(server.status(ReplacementServer.OK, "提交成功"));
                return true;
            case "file/upload":
                files.add(Multipart.firstPart(request));
                request.replyJson(server.status(ReplacementServer.OK, "上传成功"));
                return true;
            case "version/check": {
                JsonObject reply = server.status(ReplacementServer.OK, "ok");
                reply.addProperty("versionName", LATEST_VERSION);
                reply.addProperty("downloadUrl", request.baseUrl() + "download/latest");
                reply.addProperty("description", "阅读更流畅，修复已知问题");
                request.replyJson(reply);
                return true;
            }
            default:
                return false;
        }
    }

    JsonObject commentList(ReplacementServer server, String bookId) {
        JsonObject reply = server.status(ReplacementServer.OK, "ok");
        JsonArray list = new JsonArray();
        for (JsonObject comment : comments.getOrDefault(String.valueOf(bookId), List.of())) {
            list.add(comment);
        }
        reply.add("commentList", list);
        reply.add("data", list);
        return reply;
    }

    /** The comment (or reply) of the book with that id, or null. */
    JsonObject comment(String bookId, String commentId) {
        for (JsonObject comment : comments.getOrDefault(String.valueOf(bookId), List.of())) {
            if (comment.get("commentId").getAsString().equals(commentId)) {
                return comment;
            }
        }
        return null;
    }
}
