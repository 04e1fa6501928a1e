// Stand-in for the licence and registration server that RegistrationManager calls
// (license-check.example, registration.example); it is not that server. It always refuses:
// every request gets two lines that are no valid licence record, so send() reports "SN: ERROR",
// checkRegistration "ERROR" and checkActivationKey "ACT KEY: ERROR". No key ever passes.
// Start: java stubs/LicenceServer.java PORT, then point the app's JVM at it with
// -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT (as a device's proxy setting would).
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicenceServer {
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			byte[] body = "REFUSED\nREFUSED\n".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}
}
