/*
 * Stand-in for the policy server and the ad server, which are ad services and are not rebuilt
 * here. It serves GET /topolicy/policy with the policy file and POST /tofactory/ads with the ad
 * file, read anew for each request, over https on port 13802 of this machine, and prints each
 * request. The SDK's host names reach it through stubs/hosts (-Djdk.net.hosts.file); its key and
 * certificate are the keystore named by -Djavax.net.ssl.keyStore, which the build makes (README).
 *
 *   java -Djavax.net.ssl.keyStore=target/stub-tls.p12 -Djavax.net.ssl.keyStorePassword=stub-only \
 *       stubs/server/stubs/AdServerStub.java stubs/policy.json stubs/ad.json
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLContext;

public class AdServerStub {

    public static final int PORT = 13802;

    /** Each request as "METHOD uri body", in the order received. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private final HttpsServer server;

    public AdServerStub(Path policyFile, Path adFile) throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/topolicy/policy", exchange -> answer(exchange, "GET", policyFile));
        server.createContext("/tofactory/ads", exchange -> answer(exchange, "POST", adFile));
        server.start();
    }

    private void answer(HttpExchange exchange, String method, Path file) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body);
        requests.add(request);
        System.out.println("stub server: " + request);

        byte[] answer = method.equals(exchange.getRequestMethod()) ? Files.readAllBytes(file) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.length > 0 ? 200 : 405, answer.length > 0 ? answer.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        new AdServerStub(Paths.get(args[0]), Paths.get(args[1]));
        System.out.println("stub server: listening on port " + PORT);
    }
}
