/*
 * Holds one order as read for listing and invoicing. The id, number, date, type, status, total,
 * user and invoice id are fixed at construction. The lines start as an empty list and can be
 * swapped with setLines, and getLinesCount always counts the list held at that moment.
 */
package com.telvozo.pos.ticket;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An order.
 */
public class TicketInfo {

    private final String id;
    private final int numero_order;
    private final Date date;
    private final String type;
    private final String status;
    private final double total;
    private final UserInfo user;
    private final String invoice;
    /**
     * Starts as an empty ArrayList, so an order built without lines counts 0; it must not be set
     * to null, or getLinesCount throws NullPointerException.
     */
    private List<TicketLineInfo> lines = new ArrayList<>();

    public TicketInfo(String id, int numero_order, Date date, String type, String status, double total,
            UserInfo user, String invoice) {
        this.id = id;
        this.numero_order = numero_order;
        this.date = date;
        this.type = type;
        this.status = status;
        this.total = total;
        this.user = user;
        this.invoice = invoice;
    }

    public String getId() {
        return id;
    }

    public int getNumero_order() {
        return numero_order;
    }

    public Date getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public UserInfo getUser() {
        return user;
    }

    /**
     * The id of the order's invoice, or null when it has none.
     */
    public String getInvoice() {
        return invoice;
    }

    public List<TicketLineInfo> getLines() {
        // Returns the held list itself, so a caller's additions or removals change this order's
        // lines.
        return lines;
    }

    public void setLines(List<TicketLineInfo> lines) {
        this.lines = lines;
    }

    public int getLinesCount() {
        return lines.size();
    }

    public String printTotalOrder() {
        // Formats with the JVM's default locale: a total of 27.5 gives "27.50 €" where the decimal
        // separator is a dot and "27,50 €" where it is a comma.
        return String.format("%.2f €", total);
    }
}
