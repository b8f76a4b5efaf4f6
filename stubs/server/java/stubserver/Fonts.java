/*
 * Part of the replacement server: the reader's font list (data/fonts.json), each font's file and
 * a picture of its name set in it. A font file is taken from data/fonts, else from this machine's
 * fonts by its name; a font the machine lacks is served as a copy of one it has, under the name
 * asked for.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Fonts {
    private static final Pattern FILE = Pattern.compile("font/(file|preview)/([^/]+)\\.(ttf|png)");
    private static final String[] MACHINE_DIRS = {"/usr/share/fonts", System.getProperty("java.home") + "/lib/fonts"};

    static boolean handle(ReplacementServer server, ReplacementServer.Request request) throws IOException {
        if ("font/list".equals(request.path)) {
            JsonArray fonts = new JsonArray();
            for (JsonElement each : list()) {
                JsonObject font = each.getAsJsonObject().deepCopy();
                String style = font.get("fontStyle").getAsString();
                font.addProperty("fontUrl", request.baseUrl() + "font/file/" + style + ".ttf");
                font.addProperty("previewUrl", request.baseUrl() + "font/preview/" + style + ".png");
                font.addProperty("fontSize", file(style).length());
                fonts.add(font);
            }
            JsonObject data = new JsonObject();
            data.add("fontList", fonts);
            JsonObject reply = server.status(ReplacementServer.OK, "ok");
            reply.add("data", data);
            request.replyJson(reply);
            return true;
        }
        Matcher m = FILE.matcher(request.path);
        if (!m.matches() || !known(m.group(2))) {
            return false;
        }
        File file = file(m.group(2));
        if ("file".equals(m.group(1))) {
            request.reply(200, "font/ttf", Files.readAllBytes(file.toPath()));
        } else {
            request.reply(200, "image/png", preview(file, m.group(2)));
        }
        return true;
    }

    private static JsonArray list() throws IOException {
        File data = new File("").getAbsoluteFile();
        while (!new File(data, "stubs/server/data").isDirectory()) {
            data = data.getParentFile();
        }
        return JsonParser.parseString(new String(Files.readAllBytes(
                new File(data, "stubs/server/data/fonts.json").toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    private static boolean known(String style) throws IOException {
        for (JsonElement font : list()) {
            if (font.getAsJsonObject().get("fontStyle").getAsString().equals(style)) {
                return true;
            }
        }
        return false;
    }

    /** The font's file: one of the machine's by that name, else the first font the machine has. */
    private static File file(String style) {
        List<File> found = new ArrayList<>();
        for (String dir : MACHINE_DIRS) {
            collect(new File(dir), found);
        }
        for (File each : found) {
            if (each.getName().equals(style + ".ttf")) {
                return each;
            }
        }
        found.sort(null);
        return found.get(0);
    }

    private static void collect(File dir, List<File> found) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                collect(files[i], found);
            } else if (files[i].getName().endsWith(".ttf")) {
                found.add(files[i]);
            }
        }
    }

    /** The font's name set in the font, black on white. */
    private static byte[] preview(File file, String name) throws IOException {
        BufferedImage image = new BufferedImage(240, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 240, 40);
        g.setColor(Color.BLACK);
        try {
            g.setFont(Font.createFont(Font.TRUETYPE_FONT, file).deriveFont(24f));
        } catch (java.awt.FontFormatException e) {
            throw new IOException(e);
        }
        g.drawString(name, 8, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
