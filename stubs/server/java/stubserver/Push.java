/*
 * Part of the replacement server: the push list, the messages of data/push.json that the app
 * shows as system notifications.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class Push {

    static boolean handle(ReplacementServer server, ReplacementServer.Request request) throws IOException {
        if (!request.path.equals("push/list")) {
            return false;
        }
        JsonObject reply = server.status(ReplacementServer.OK, "ok");
        reply.add("pushInfoList", JsonParser.parseString(read("push.json")));
        request.replyJson(reply);
        return true;
    }

    /** A file of stubs/server/data, found from the working directory up. */
    private static String read(String name) throws IOException {
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File file = new File(dir, "stubs/server/data/" + name);
            if (file.isFile()) {
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
        }
        throw new IOException(name + " not found");
    }
}
