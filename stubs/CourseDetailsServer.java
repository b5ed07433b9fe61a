/*
 * Stand-in for the course details server, which can't be had here. Start it from the project's root with
 *     java stubs/CourseDetailsServer.java [port]
 * (port 8080 unless given). It answers POST /getAllCourseDetails, which wants a non-empty token, and
 * POST /getCourseDetailsLogout with the details that stubs/course-details.properties holds for the form's
 * courseId; an unknown course id is answered 404.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CourseDetailsServer {

    public static void main(String[] args) throws IOException {
        Properties courses = new Properties();
        try (Reader reader = Files.newBufferedReader(Path.of("stubs/course-details.properties"))) {
            courses.load(reader);
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/getAllCourseDetails", exchange -> answer(exchange, courses, true));
        server.createContext("/getCourseDetailsLogout", exchange -> answer(exchange, courses, false));
        server.start();
        System.out.println("Course details server on http://localhost:" + port + "/");
    }

    private static void answer(HttpExchange exchange, Properties courses, boolean needsToken) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] keyAndValue = pair.split("=", 2);
            if (keyAndValue.length == 2) {
                form.put(URLDecoder.decode(keyAndValue[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(keyAndValue[1], StandardCharsets.UTF_8));
            }
        }
        String details = courses.getProperty(form.getOrDefault("courseId", ""));
        int status = needsToken && form.getOrDefault("token", "").isEmpty() ? 401 : details == null ? 404 : 200;
        byte[] body = (status == 200 ? details : "{\"error\":" + status + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
