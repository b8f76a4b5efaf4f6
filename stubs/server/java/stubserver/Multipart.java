/*
 * Part of the replacement server: reads the first part of a multipart/form-data upload.
 */
package stubserver;

import java.nio.charset.StandardCharsets;

final class Multipart {

    static String firstPart(ReplacementServer.Request request) {
        String type = request.header("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String body = new String(request.body, StandardCharsets.UTF_8);
        int start = body.indexOf("\r\n\r\n", body.indexOf(boundary)) + 4;
        int end = body.indexOf("\r\n" + boundary, start);
        return body.substring(start, end);
    }
}
