/*
 * Immutable name, address and phone, fixed by the constructor; the invoice test expects the name
 * to appear in the printed job.
 */
package com.telvozo.pos.ticket;

/**
 * The shop header printed on the invoice.
 */
public class EnteteInfo {

    private final String name;
    private final String address;
    private final String phone;

    public EnteteInfo(String name, String address, String phone) {
        this.name = name;
        this.address = address;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }
}
