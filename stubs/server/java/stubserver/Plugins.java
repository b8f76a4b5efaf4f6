/*
 * Part of the replacement server: the read-aloud voice plugin (media/readPlug.zip). The zip is
 * made here when asked for: one small resource file for each voice the plugin brings.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Plugins {
    /** The voices of the plugin; the engine has xiaoyan and xiaofeng of its own. */
    static final String[] VOICES = {"xiaomeng", "nannan", "xiaorong", "xiaoqian"};

    static boolean handle(ReplacementServer server, ReplacementServer.Request request) throws IOException {
        if (!"media/readPlug.zip".equals(request.path)) {
            return false;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String voice : VOICES) {
                zip.putNextEntry(new ZipEntry(voice + ".jet"));
                zip.write(("voice " + voice + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        request.reply(200, "application/zip", bytes.toByteArray());
        return true;
    }
}
