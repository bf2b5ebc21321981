/*
 * Holds the four text fields of one ad as plain get/set pairs; the values the tests read back
 * match the id, name, description and banner elements of each ad in the server's XML reply.
 */
package es.mellevia.pampin.appad;

/**
 * Un anuncio de AppAd, tal como lo devuelve el servidor.
 */
public class Ad {

	/**
	 * All four fields stay null until set, and no setter checks or changes its value.
	 */
	private String id;
	private String name;
	private String description;
	private String banner;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}
}
