/*
 * Reads every customer with their addresses using two queries on one statement, and joins the rows
 * in memory by customer id. Any SQL failure is thrown as BasicException.
 */
package com.telvozo.pos.customers;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.ticket.AddressInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Customers and their addresses in the database.
 */
public class DataLogicCustomers {

    private final Connection connection;

    public DataLogicCustomers(Connection connection) {
        this.connection = connection;
    }

    public List<CustomerInfoExt> getAllCustomers() throws BasicException {
        try (Statement st = connection.createStatement()) {
            // The LinkedHashMap keeps the name order of the first query and still allows lookup by
            // id. A duplicate id keeps its first position but holds the later row's values.
            Map<String, CustomerInfoExt> customers = new LinkedHashMap<>();
            ResultSet rs = st.executeQuery("SELECT id, name, phone FROM customers ORDER BY name");
            while (rs.next()) {
                customers.put(rs.getString(1), new CustomerInfoExt(rs.getString(1), rs.getString(2), rs.getString(3)));
            }
            // Running a second query on the statement closes the first result set, which has been
            // fully read by this point.
            rs = st.executeQuery("SELECT id, customer, address, city FROM addresses ORDER BY id");
            while (rs.next()) {
                CustomerInfoExt customer = customers.get(rs.getString(2));
                // An address whose customer is not in the first result is dropped.
                if (customer != null) {
                    customer.getAddresses().add(new AddressInfo(rs.getString(1), rs.getString(3), rs.getString(4)));
                }
            }
            // The copy gives callers a plain list in name order.
            return new ArrayList<>(customers.values());
        } catch (SQLException ex) {
            throw new BasicException(ex);
        }
    }
}
