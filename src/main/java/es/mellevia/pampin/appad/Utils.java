/*
 * Downloads XML over HTTP and turns it into results. getXml fetches the reply body as one
 * ISO-8859-1 string. processAdsXml and processResultXml first test that string for an error
 * element and throw with its text if one is found. Otherwise they run a fresh SAX handler over the
 * string and return what the handler collected.
 */
package es.mellevia.pampin.appad;

import es.mellevia.pampin.appad.handlers.AdsHandler;
import es.mellevia.pampin.appad.handlers.ErrorHandler;
import es.mellevia.pampin.appad.handlers.ResultHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public abstract class Utils {

	/**
	 * The charset used to decode every HTTP reply, whatever encoding the server actually sends.
	 */
	public static final String CHARSET = "ISO-8859-1";
	
	public static String getXml(String sURL) throws IOException {
		StringBuffer sb = new StringBuffer();
		
		URL url = new URL(sURL);
		
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		
		BufferedReader br = null;
		
		try {
			br = new BufferedReader(new InputStreamReader(con.getInputStream(), CHARSET));
			// Lines are joined without their terminators, so a reply of "<a>" and "</a>" on two
			// lines becomes "<a></a>".
			String l = br.readLine();
			while (l != null) {
				sb.append(l);
			
				l = br.readLine();
			}
		} catch (Exception e) {
			// Any failure while reading becomes an IOException with a fixed message and no cause,
			// including an HTTP error status that makes getInputStream throw. Failures while
			// building the URL or opening the connection propagate unchanged.
			throw new IOException("Error conectando al servidor");
		} finally {
			con.disconnect();
		}
		
		return sb.toString();
	}
	
	/**
	 * Procesa un XML y devuelve la lista de anuncios que contiene.
	 * 
	 * @param xml
	 *            XML a procesar
	 * 
	 * @return Lista de anuncios cargados
	 * 
	 * @throws Exception
	 *             en caso de error
	 */
	public static List<Ad> processAdsXml(String xml) throws Exception {
		// This runs before parsing so that a server error reply ends as an exception rather than
		// an empty list.
		checkError(xml);
		
		AdsHandler handler = new AdsHandler();
		processXml(xml, handler);

		return handler.getAds();
	}
	
	public static String processResultXml(String xml) throws Exception {
		checkError(xml);
		
		ResultHandler handler = new ResultHandler();
		processXml(xml, handler);
		
		// The value is null when the reply holds no non-blank result text.
		return handler.getValue();
	}
	
	private static String processErrorXml(String xml) throws Exception {
		ErrorHandler handler = new ErrorHandler();
		processXml(xml, handler);
		
		return handler.getMessage();
	}
	
	private static void processXml(String xml, DefaultHandler handler) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// No resolver entidades externas del XML recibido
		try {
			// If the parser rejects either feature, the exception is swallowed and parsing goes on
			// with the factory defaults.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// El parser no soporta estas opciones
		}
		SAXParser parser = factory.newSAXParser();
		parser.parse(new InputSource(new StringReader(xml)), handler);
	}

	private static void checkError(String xml) throws Exception {
		// This is a plain substring test, so any reply containing the literal "<error>" counts as
		// an error. The thrown message is that element's text, or null if it has none.
		if (xml.contains("<error>")) {
			throw new Exception(processErrorXml(xml));
		}
	}

}
