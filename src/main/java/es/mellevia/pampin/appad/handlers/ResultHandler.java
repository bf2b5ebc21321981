/*
 * SAX handler that joins the non-blank text of the result element into one string. getValue
 * returns it, or null if no such text was seen.
 */
package es.mellevia.pampin.appad.handlers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ResultHandler extends DefaultHandler {
	
	/**
	 * Becomes 1 at the first result element and stays 1. Later non-blank chunks, such as "ok" and
	 * then "done", are joined as "okdone".
	 */
	private int inTag = 0;
	private String value;
	
	public String getValue() {
		return value;
	}
	
	@Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		String tag = (qName != null && qName.trim().length() > 0) ? qName : localName;
		
		if (tag.equals("result")) {
			inTag = 1;
		}
    }
	
	@Override
    public void characters(char[] chars, int start, int length) throws SAXException {
        String chunk = new String(chars, start, length);
        
        if (chunk == null || chunk.trim().length() == 0) {
        	return; // Ignorar texto en blanco
        }
        
        switch (inTag) {
        case 1:
        	// SAX may split one text across calls, so each non-blank chunk is appended.
        	value = value == null ? chunk : value + chunk;
        	break;
		default:
			break;
        }
    }
}
