/*
 * Holds one order already turned into display text, one string for each invoice-table column:
 * number, date, hour, type, state, total and waiter. Every value is fixed at construction and only
 * read, so the formatting of dates, hours and totals is done before an instance is built.
 */
package com.telvozo.pos.ticket;

/**
 * One row of the invoice table; PropertyValueFactory reads these getters by name.
 */
public class TicketInfoView {

    /**
     * Text, not a number: a column sorting on it compares strings, which matches numeric order
     * only for numbers of equal length, such as 101 and 102.
     */
    private final String numOrder;
    private final String dateOrder;
    private final String hourOrder;
    private final String typeOrder;
    private final String etatOrder;
    private final String totalOrder;
    private final String serveurOrder;

    public TicketInfoView(String numOrder, String dateOrder, String hourOrder, String typeOrder, String etatOrder,
            String totalOrder, String serveurOrder) {
        this.numOrder = numOrder;
        this.dateOrder = dateOrder;
        this.hourOrder = hourOrder;
        this.typeOrder = typeOrder;
        this.etatOrder = etatOrder;
        this.totalOrder = totalOrder;
        this.serveurOrder = serveurOrder;
    }

    public String getNumOrder() {
        return numOrder;
    }

    public String getDateOrder() {
        return dateOrder;
    }

    public String getHourOrder() {
        return hourOrder;
    }

    public String getTypeOrder() {
        return typeOrder;
    }

    public String getEtatOrder() {
        return etatOrder;
    }

    public String getTotalOrder() {
        return totalOrder;
    }

    public String getServeurOrder() {
        return serveurOrder;
    }
}
