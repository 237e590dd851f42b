/*
 * Stand-in for the app's ad service (Main.URL_SERVICE_ADV), which can't be had here.
 * GET /GetADV.asp?id=X answers, as plain text, the address of the ad page for install X on the
 * same service; GET /Adv.asp?id=X answers that page as a small HTML page. An empty or missing id
 * gets an empty reply, and the app then shows no ad.
 * Run: java stubs/AdvServer.java <port>; the app reaches it through the JVM proxy settings
 * http.proxyHost=127.0.0.1 and http.proxyPort=<port>.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class AdvServer {

	public static HttpServer start(int port) throws IOException {
		HttpServer srv = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		srv.createContext("/", AdvServer::rispondi);
		srv.start();
		return srv;
	}

	static void rispondi(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String id = "";
		String qry = ex.getRequestURI().getQuery();
		for (String p : qry == null ? new String[0] : qry.split("&")) {
			if (p.startsWith("id=")) {
				id = p.substring(3).trim();
			}
		}
		String testo;
		String tipo = "text/plain";
		int stato = 200;
		if (path.equalsIgnoreCase("/GetADV.asp")) {
			testo = id.isEmpty() ? "" : "http://" + ex.getRequestHeaders().getFirst("Host") + "/Adv.asp?id="
					+ URLEncoder.encode(id, StandardCharsets.UTF_8);
		} else if (path.equalsIgnoreCase("/Adv.asp") && !id.isEmpty()) {
			tipo = "text/html";
			testo = "<html><body><h1>Card games</h1><p>An offer for install "
					+ id.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
		} else {
			stato = 404;
			testo = "not found";
		}
		byte[] body = testo.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", tipo + "; charset=utf-8");
		ex.sendResponseHeaders(stato, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		HttpServer srv = start(Integer.parseInt(args[0]));
		System.out.println("Ad service stand-in on 127.0.0.1:" + srv.getAddress().getPort());
	}
}
