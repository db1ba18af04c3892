/*
 * Finds a local print service by exact name, scanning every service the Java print API reports and
 * returning the first match or null.
 */
package com.telvozo.pos.util;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

public class PrinterUtils {

    /**
     * The local print service of that name, or null.
     */
    public static PrintService getPrinter(String name) {
        for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null)) {
            // Case-sensitive equals; a null name matches nothing, so the method returns null.
            if (service.getName().equals(name)) {
                return service;
            }
        }
        return null;
    }
}
