/*
 * Holds an immutable delivery address, an id with its street line and city, all set once by the
 * constructor and only read afterwards through the getters.
 */
package com.telvozo.pos.ticket;

/**
 * A delivery address.
 */
public class AddressInfo {

    private final String id;
    private final String address;
    private final String city;

    public AddressInfo(String id, String address, String city) {
        this.id = id;
        this.address = address;
        this.city = city;
    }

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }
}
