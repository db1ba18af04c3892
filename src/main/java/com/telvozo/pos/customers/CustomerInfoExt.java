/*
 * Holds one customer's id, name and phone, plus a list of addresses that DataLogicCustomers fills
 * after construction.
 */
package com.telvozo.pos.customers;

import com.telvozo.pos.ticket.AddressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A customer with its delivery addresses.
 */
public class CustomerInfoExt {

    private final String id;
    private final String name;
    private final String phone;
    /**
     * The list starts empty, and getAddresses hands out this same list, so callers add to it
     * directly.
     */
    private final List<AddressInfo> addresses = new ArrayList<>();

    public CustomerInfoExt(String id, String name, String phone) {
        this.id = id;
        this.name = name;
        this.phone = phone;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public List<AddressInfo> getAddresses() {
        return addresses;
    }
}
