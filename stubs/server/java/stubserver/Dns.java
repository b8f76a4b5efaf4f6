/*
 * Part of the replacement server: the HTTPDNS answers. The app's host names (localhost and the
 * media host) resolve to this server's own address; other names get an empty answer, so the app
 * falls back to the plain host name. The DNSPod-style lookup sends and gets DES-encrypted hex,
 * with the key the app's ServerIpManager uses.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Dns {
    static final Set<String> APP_HOSTS = Set.of("localhost", "media.localhost");
    private static final String DES_KEY = "YOUR_KEY";

    static boolean handle(ReplacementServer server, ReplacementServer.Request request) throws IOException {
        String address = "127.0.0.1:" + server.getPort();
        switch (request.path) {
            case "probe":
                request.reply(200, "text/plain", "ok");
                return true;
            case "httpdns/d": {
                JsonObject reply = new JsonObject();
                JsonArray ips = new JsonArray();
                if (APP_HOSTS.contains(request.param("host"))) {
                    ips.add(address);
                }
                reply.addProperty("host", request.param("host"));
                reply.add("ips", ips);
                request.replyJson(reply);
                return true;
            }
            case "d": {
                String host = des(Cipher.DECRYPT_MODE, request.param("dn"));
                request.reply(200, "text/plain", APP_HOSTS.contains(host) ? des(Cipher.ENCRYPT_MODE, address + ";") : "");
                return true;
            }
            case "media/ips": {
                JsonObject reply = new JsonObject();
                JsonArray ips = new JsonArray();
                ips.add("127.0.0.1");
                reply.add("ips", ips);
                request.replyJson(reply);
                return true;
            }
            default:
                return false;
        }
    }

    /** DES/ECB over hex text: encrypts text to hex, or decrypts hex to text ("" when it can't). */
    static String des(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8), "DES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                StringBuilder hex = new StringBuilder();
                for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            }
            byte[] bytes = new byte[text.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
