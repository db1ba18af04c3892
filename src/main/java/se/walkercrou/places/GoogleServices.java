/*
 * Builds the Places client from the program's settings, so both the key and the server that
 * requests go to come from configuration, which lets tests point it at a local server.
 */
package se.walkercrou.places;

import com.telvozo.pos.forms.AppLocal;

/**
 * The Places client of the program: key and base URL from the settings places.key and places.url.
 */
public class GoogleServices extends GooglePlaces {

    public GoogleServices() {
        super(AppLocal.getProperty("places.key"));
        // The library formats (its own base URL, method, query); the base of the settings replaces it.
        API_URL_FORMAT_STRING = AppLocal.getProperty("places.url") + "%2$s/json?%3$s";
    }
}
