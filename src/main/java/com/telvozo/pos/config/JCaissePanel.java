/*
 * Builds the register panel. When a delivery has been requested through the shared AppLocal flags,
 * it finds the customer whose id is Client_ID and shows their name and phone, then shows the
 * address whose id is Address_ID. Customer data comes from the program's single DataLogicCustomers
 * instance.
 */
package com.telvozo.pos.config;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.customers.CustomerInfoExt;
import com.telvozo.pos.customers.DataLogicCustomers;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.ticket.AddressInfo;

import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

/**
 * The register, as far as the delivery hand-off: the customer and the address picked on the
 * delivery screen.
 */
public class JCaissePanel extends VBox {

    public JCaissePanel(AppView app, Scene scene) throws BasicException {
        super(10);
        getChildren().add(new Label("Caisse"));
        // Without a delivery request only the title is shown, and the database is not read.
        if (AppLocal.demandeLivraison) {
            DataLogicCustomers dlCustomers = (DataLogicCustomers) app.getBean("com.telvozo.pos.customers.DataLogicCustomers");
            // Every customer is loaded and filtered in memory. An id that matches no customer adds
            // no label.
            for (CustomerInfoExt customer : dlCustomers.getAllCustomers()) {
                if (customer.getId().equals(AppLocal.Client_ID)) {
                    getChildren().add(new Label("Livraison : " + customer.getName() + " - " + customer.getPhone()));
                    for (AddressInfo address : customer.getAddresses()) {
                        // Addresses are matched the same way. Each address whose id matches adds
                        // its own line, so duplicate ids give several lines.
                        if (address.getId().equals(AppLocal.Address_ID)) {
                            getChildren().add(new Label(address.getAddress() + ", " + address.getCity()));
                        }
                    }
                }
            }
        }
    }
}
