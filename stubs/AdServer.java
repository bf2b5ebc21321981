/*
 * Plain stand-in for the AppAd ad server, for trying the library on this machine; it is not part
 * of the library. Start it with: java stubs/AdServer.java PORT ADS_FILE
 * It listens on 127.0.0.1:PORT and callers reach it through the JVM's proxy settings
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the URLs built by AppAd stay as they are.
 * ADS_FILE, read afresh on each request, has one ad a line, tab-separated:
 * id, timestamp, name, description, banner URL.
 */
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

public class AdServer {

	public static void main(String[] args) throws IOException {
		Path file = Paths.get(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", ex -> {
			String body;
			try {
				body = answer(ex.getRequestURI(), file);
			} catch (Exception e) {
				body = "<error>" + escape(e.getMessage()) + "</error>";
			}
			byte[] bytes = body.getBytes("ISO-8859-1");
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		server.start();
		System.out.println("AdServer en 127.0.0.1:" + args[0] + " con " + file);
	}

	private static String answer(URI uri, Path file) throws Exception {
		String id = param(uri, "id");
		long since = Long.MIN_VALUE;
		if (uri.getPath().equals("/novedades.php")) {
			try {
				since = Long.parseLong(param(uri, "timestamp"));
			} catch (NumberFormatException e) {
				throw new Exception("Timestamp no válido");
			}
		} else if (!uri.getPath().equals("/")) {
			throw new Exception("Ruta desconocida: " + uri.getPath());
		}
		List<String> lines;
		try {
			lines = Files.readAllLines(file);
		} catch (IOException e) {
			throw new Exception("No se pueden leer los anuncios");
		}
		StringBuilder sb = new StringBuilder("<ads>\n");
		for (String line : lines) {
			String[] f = line.split("\t");
			if (line.isEmpty() || (id != null && !f[0].equals(id)) || Long.parseLong(f[1]) < since) {
				continue;
			}
			sb.append("<ad><id>").append(escape(f[0])).append("</id><name>").append(escape(f[2]))
					.append("</name><description>").append(escape(f[3]))
					.append("</description><banner>").append(escape(f[4])).append("</banner></ad>\n");
		}
		return sb.append("</ads>").toString();
	}

	private static String param(URI uri, String name) {
		if (uri.getQuery() != null) {
			for (String p : uri.getQuery().split("&")) {
				if (p.startsWith(name + "=")) {
					return p.substring(name.length() + 1);
				}
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
