package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in ad server for the ad SDK, on localhost only. It serves the ad lists from a data folder
 * (/more from more.json, /interstitial from interstitial.json, read at each request), the files
 * under it (the images), and logs each report it receives on /report.
 *
 * Run: java stubs/server/adserver/AdServer.java [port] [data folder]  (8808, stubs/data)
 */
public class AdServer {
	/** Each report's query, decoded, in the order received. */
	public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;

	public AdServer(int port, final File data) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				byte[] body;
				int status = 200;
				if (path.equals("/report")) {
					String report = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
					System.out.println("report " + report);
					reports.add(report);
					body = "ok".getBytes("UTF-8");
				} else {
					File file = new File(data, path.equals("/more") || path.equals("/interstitial") ? path + ".json" : path);
					if (file.isFile()) {
						body = Files.readAllBytes(file.toPath());
					} else {
						status = 404;
						body = "not found".getBytes("UTF-8");
					}
				}
				exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/json");
				exchange.sendResponseHeaders(status, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8808;
		new AdServer(port, new File(args.length > 1 ? args[1] : "stubs/data"));
		System.out.println("ad server on http://localhost:" + port);
	}
}
