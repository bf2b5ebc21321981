/*
 * Ejemplo de uso de AppAd. Con el servidor de prueba de stubs/ arrancado en PORT:
 * java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT -cp target/classes example/AppAdExample.java [ID [TIMESTAMP]]
 */
import java.util.List;
import java.util.concurrent.Callable;

import es.mellevia.pampin.appad.Ad;
import es.mellevia.pampin.appad.AppAd;

public class AppAdExample {

	public static void main(String[] args) {
		show("getAds()", AppAd::getAds);
		if (args.length > 0) {
			show("getAds(" + args[0] + ")", () -> AppAd.getAds(args[0]));
		}
		if (args.length > 1) {
			show("getNovedades(" + args[1] + ")", () -> AppAd.getNovedades(Long.parseLong(args[1])));
		}
	}

	private static void show(String call, Callable<List<Ad>> ads) {
		System.out.println(call + ":");
		try {
			for (Ad ad : ads.call()) {
				System.out.println("  " + ad.getId() + " | " + ad.getName() + " | " + ad.getDescription() + " | " + ad.getBanner());
			}
		} catch (Exception e) {
			System.out.println("  " + e.getMessage());
		}
	}
}
