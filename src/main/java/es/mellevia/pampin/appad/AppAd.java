package es.mellevia.pampin.appad;

import java.util.List;

public class AppAd {

	private static final String SERVER_URL = "http://appad.example/";
    private static final String NOVEDADES_URL = SERVER_URL+"novedades.php";
    
	/**
	 * Holds only static methods, so it is never instantiated.
	 */
	private AppAd() {
	}
	
	/**
	 * Devuelve una lista con todos los banners de AppAd.
	 * 
	 * @return Lista de banners de AppAd
	 * 
	 * @throws Exception en caso de error
	 */
	public static List<Ad> getAds() throws Exception {
		// An error document from the server is raised as an Exception carrying the server's
		// message, not returned as an empty list.
		String ret = Utils.getXml(SERVER_URL);
		return Utils.processAdsXml(ret);
	}

	/**
	 * Devuelve la información del banner con el ID proporcionado. En caso de que
	 * no exista, se devuelve una lista vacía.
	 * 
	 * @param id ID del banner a recuperar.
	 * 
	 * @return Información del banner solicitado o lista vacía en caso de que no exista.
	 * 
	 * @throws Exception en caso de error.
	 */
	public static List<Ad> getAds(String id) throws Exception {
		// The id is appended exactly as given; a null id is sent as the text "null".
		String ret = Utils.getXml(SERVER_URL+"?id="+id);
		return Utils.processAdsXml(ret);
	}
	
	/**
	 * Devuelve una lista de banners nuevos desde la fecha proporcionada.
	 * En caso de que no exista, se devuelve una lista vacía.
	 * 
	 * @param timestamp Indicará fecha a partir de la cual se quieren conocer novedades.
	 * 
	 * @return Información de los nuevos banners o lista vacía.
	 * 
	 * @throws Exception en caso de error.
	 */
	
	public static List<Ad> getNovedades(long timestamp) throws Exception{
		// The timestamp goes out as its decimal digits, e.g. 1500 gives "?timestamp=1500".
		String ret = Utils.getXml(NOVEDADES_URL+"?timestamp="+timestamp);
		return Utils.processAdsXml(ret);
	}
}
