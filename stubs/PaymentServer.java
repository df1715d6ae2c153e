/*
 * Stand-in for the payment API server, which can't be had here: answers GET /payment with
 * {"site": SITE} as JSON and prints each request it serves.
 * Run: java stubs/PaymentServer.java PORT SITE
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class PaymentServer {
    public static void main(String[] args) throws Exception {
        byte[] body = ("{\"site\": \"" + args[1] + "\"}").getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/payment", exchange -> {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
