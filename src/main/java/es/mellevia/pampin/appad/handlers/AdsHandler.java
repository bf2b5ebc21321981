/*
 * SAX handler that builds one Ad per ad element. startElement creates the Ad and records which
 * field the following text belongs to. characters appends non-blank text to that field, and
 * endElement adds the Ad to the list that getAds returns.
 */
package es.mellevia.pampin.appad.handlers;

import es.mellevia.pampin.appad.Ad;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AdsHandler extends DefaultHandler {

	/**
	 * Field selector: 0 means none, 1 id, 2 name, 3 description and 4 banner. It keeps its value
	 * until another of these tags starts.
	 */
	private int inTag = 0;
	private List<Ad> ads = new ArrayList<Ad>();
	private Ad ad;

	public List<Ad> getAds() {
		return ads;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Uses qName, falling back to localName when the parser leaves qName empty.
		String tag = (qName != null && qName.trim().length() > 0) ? qName
				: localName;

		if (tag.equals("ad")) {
			ad = new Ad();
		}

		if (tag.equals("id")) {
			inTag = 1;			
		} else if (tag.equals("name")) {
			inTag = 2;
		} else if (tag.equals("description")) {
			inTag = 3;
		} else if (tag.equals("banner")) {
			inTag = 4;
		}
	}

	@Override
	public void characters(char[] chars, int start, int length)
			throws SAXException {
		String chunk = new String(chars, start, length);

		if (chunk == null || chunk.trim().length() == 0) {
			return; // Ignorar texto en blanco
		}

		switch (inTag) {
		case 1:
			// SAX may split one text across calls, so each non-blank chunk is appended to the field.
			ad.setId(ad.getId() == null ? chunk : ad.getId() + chunk);
			break;
		case 2:
			ad.setName(ad.getName() == null ? chunk : ad.getName() + chunk);
			break;
		case 3:
			ad.setDescription(ad.getDescription() == null ? chunk : ad.getDescription() + chunk);
			break;
		case 4:
			ad.setBanner(ad.getBanner() == null ? chunk : ad.getBanner() + chunk);
			break;
		default:
			break;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String tag = (qName != null && qName.trim().length() > 0) ? qName
				: localName;

		if (tag.equals("ad")) {
			// The Ad is added at each closing ad tag. getAds returns this same list object, not a
			// copy.
			ads.add(ad);
		}
	}
}
