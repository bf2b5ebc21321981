/*
 * Runs AppAd against one local HttpServer that answers every request with the static reply and
 * records the requested URI in asked. Each test sets reply before calling AppAd, then checks both
 * the URI AppAd asked for and the Ad list or exception it produced. All the tests share the server
 * and these fields.
 */
package es.mellevia.pampin.appad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Runs the library against a local HttpServer reached through the JVM's proxy settings, so the
 * URLs built by AppAd stay as they are.
 */
class AppAdTest {

	private static HttpServer server;
	private static String reply;
	private static String asked;

	@BeforeAll
	static void start() throws IOException {
		// Port 0 lets the system choose a free port, which is read back below for the proxy
		// setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			asked = ex.getRequestURI().toString();
			byte[] body = reply.getBytes(Utils.CHARSET);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	private static String ad(String id, String name) {
		return "<ad><id>" + id + "</id><name>" + name + "</name><description>Sobre " + name
				+ "</description><banner>http://img.example/" + id + ".png</banner></ad>";
	}

	private static void assertAd(String id, String name, Ad ad) {
		assertEquals(id + "|" + name + "|Sobre " + name + "|http://img.example/" + id + ".png",
				ad.getId() + "|" + ad.getName() + "|" + ad.getDescription() + "|" + ad.getBanner());
	}

	@Test
	void getAdsReturnsEveryAdInOrder() throws Exception {
		// The reply declares ISO-8859-1, so the test checks that "Año" survives and that "&amp;"
		// comes back as a plain "&".
		reply = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<ads>\n" + ad("1", "Año nuevo") + "\n"
				+ ad("2", "Pan &amp; vino") + "\n</ads>";
		List<Ad> ads = AppAd.getAds();
		assertEquals("http://appad.example/", asked);
		assertEquals(2, ads.size());
		assertAd("1", "Año nuevo", ads.get(0));
		assertAd("2", "Pan & vino", ads.get(1));
	}

	@Test
	void getAdsByIdAsksForThatIdAndMayFindNone() throws Exception {
		reply = "<ads>" + ad("2", "Pan") + "</ads>";
		List<Ad> ads = AppAd.getAds("2");
		assertEquals("http://appad.example/?id=2", asked);
		assertEquals(1, ads.size());
		assertAd("2", "Pan", ads.get(0));

		// An empty ads element yields an empty list, not an exception.
		reply = "<ads></ads>";
		assertTrue(AppAd.getAds("9").isEmpty());
	}

	@Test
	void getNovedadesAsksSinceTheTimestamp() throws Exception {
		reply = "<ads>" + ad("3", "Leche") + "</ads>";
		List<Ad> ads = AppAd.getNovedades(1500);
		assertEquals("http://appad.example/novedades.php?timestamp=1500", asked);
		assertEquals(1, ads.size());
		assertAd("3", "Leche", ads.get(0));
	}

	@Test
	void errorReplyThrowsTheServerMessage() {
		// An error element turns into an exception whose message is the element's text.
		reply = "<error>Anuncio no válido</error>";
		Exception e = assertThrows(Exception.class, () -> AppAd.getAds("x"));
		assertEquals("Anuncio no válido", e.getMessage());
	}

	@Test
	void noServerThrowsIOException() throws Exception {
		int closed;
		// Binding and then closing a socket yields a port with nothing listening, so routing the
		// proxy there makes the connection fail.
		try (ServerSocket s = new ServerSocket(0, 1, server.getAddress().getAddress())) {
			closed = s.getLocalPort();
		}
		System.setProperty("http.proxyPort", String.valueOf(closed));
		try {
			IOException e = assertThrows(IOException.class, () -> AppAd.getAds());
			assertEquals("Error conectando al servidor", e.getMessage());
		} finally {
			// Restoring the port keeps later tests reaching the server even when this test fails.
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		}
	}

	@Test
	void processResultXmlReturnsTheResultText() throws Exception {
		// The text of the result element is returned as it stands.
		assertEquals("ok", Utils.processResultXml("<reply><result>ok</result></reply>"));
	}
}
