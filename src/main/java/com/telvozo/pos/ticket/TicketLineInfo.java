/*
 * Holds one immutable order line, a product name, a unit count and a price, with both numbers as
 * doubles so fractional values are kept.
 */
package com.telvozo.pos.ticket;

/**
 * An order line.
 */
public class TicketLineInfo {

    private final String product;
    private final double units;
    private final double price;

    public TicketLineInfo(String product, double units, double price) {
        this.product = product;
        this.units = units;
        this.price = price;
    }

    public String getProduct() {
        return product;
    }

    public double getUnits() {
        return units;
    }

    public double getPrice() {
        return price;
    }
}
