package com.telvozo.pos.ticket;

/**
 * A printer; only the type of a field of the invoice pop-up.
 */
public class PrinterInfo {
}
