/*
 * Loads telvozo.properties from the classpath once, when the class is first used. It offers key
 * lookups, plus static fields that screens read and write to pass state between them. The static
 * block must come before the field initializers, because those call getProperty on the loaded
 * settings.
 */
package com.telvozo.pos.forms;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Settings of telvozo.properties and the state shared between screens. A Java system property of
 * the same name overrides a key.
 */
public class AppLocal {

    private static final Properties settings = new Properties();

    static {
        try (InputStream in = AppLocal.class.getResourceAsStream("/telvozo.properties")) {
            settings.load(in);
        } catch (IOException ex) {
            // A read failure aborts class initialization, so every later use of the class fails as
            // well.
            throw new UncheckedIOException(ex);
        }
    }

    public static String token = getProperty("caisse.token");
    /**
     * service.start and service.end must be integer strings, or loading the class fails with
     * NumberFormatException.
     */
    public static int dateStart = Integer.parseInt(getProperty("service.start"));
    public static int dateEnd = Integer.parseInt(getProperty("service.end"));

    /**
     * JCaissePanel compares customer and address ids against these values, but only while
     * demandeLivraison is true.
     */
    public static String Client_ID;
    public static String Address_ID;
    public static boolean demandeLivraison = false;
    public static boolean changeUser = false;
    public static String view_back;
    public static String view_current;

    public static String getProperty(String key) {
        // The file value is only the default, so a -D system property wins. A key found in neither
        // place gives null.
        return System.getProperty(key, settings.getProperty(key));
    }
}
