/*
 * Part of the replacement server: checks the signature (tdcn) of the X-Client header that the
 * app sends with its API requests, which are refused without it. It covers the request's
 * parameters, the client fields and the shared signing key, as the app's SignUtils builds it.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

final class Signature {
    static final String KEY = "xs-client-sign-2016";

    /** What is fetched without X-Client: web pages, pictures and the HTTPDNS lookups. */
    private static final Pattern OPEN = Pattern.compile(
            "html/.*|page/.*|credits/mall|reader/(reviews|tip|tip/give)|.*\\.png|avatar/.*|probe|httpdns/d|d|media/ips");

    /** A request to the API must carry X-Client with a matching tdcn; pages, pictures and HTTPDNS may go without. */
    static boolean verify(ReplacementServer.Request request) {
        String header = request.header("X-Client");
        if (header == null) {
            return OPEN.matcher(request.path).matches();
        }
        Map<String, String> fields = new HashMap<>();
        for (String part : header.split(";")) {
            String[] kv = part.split("=", 2);
            if (kv.length == 2) {
                fields.put(kv[0], kv[1]);
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<>(request.params).entrySet()) {
            text.append(param.getKey()).append('=').append(param.getValue()).append('&');
        }
        for (String name : new String[] {"rn", "mac", "version", "rootPath", "", "sdk", "screenSize", "type", "imei", "imsi"}) {
            text.append(name.isEmpty() ? "" : fields.getOrDefault(name, "")).append('&');
        }
        text.append("key=").append(KEY);
        return md5(text.toString()).equals(fields.get("tdcn"));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
