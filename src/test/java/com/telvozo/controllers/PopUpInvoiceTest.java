/*
 * Tests the invoice pop-up against orders placed at fixed hours around a service day that opens at
 * 10 h and ends at 2 h the next morning. Setup seeds an open drawer, a waiter, a shop header and
 * four orders, of which only t1 has lines. openInvoices starts a fresh program on that database
 * and opens its Factures window, and small helpers read the table's order numbers, select rows and
 * type into fields on the JavaFX thread. One test invoices an order, checks the printed job and
 * the stored row, and then checks that the order can't be invoiced again; the other filters the
 * list by user.id.
 */
package com.telvozo.controllers;

import static com.telvozo.FxTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.telvozo.beans.DateUtils;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.ticket.TicketInfoView;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.Parent;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PopUpInvoiceTest {

    static Connection db;

    /** Orders around the service day of 10 h to 2 h: 101 and 102 inside, 103 and 104 outside. */
    @BeforeAll
    static void orders() throws Exception {
        AppLocal.dateStart = 10;
        AppLocal.dateEnd = 2;
        Calendar day = Calendar.getInstance();
        day.setTime(DateUtils.getToday());
        // Hour 2 still belongs to the previous service day, so up to 2:59 day moves back one day:
        // at 1:30 on the 5th, orders are placed relative to the 4th.
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) <= 2) {
            day.add(Calendar.DAY_OF_YEAR, -1);
        }
        db = database("invoice");
        update(db, "INSERT INTO caisse VALUES ('" + AppLocal.token + "', 100, TRUE, CURRENT_TIMESTAMP, '0')");
        update(db, "INSERT INTO people VALUES ('w1', 'Paul', '2')");
        update(db, "INSERT INTO entetes VALUES ('e1', 'Telvozo Pizza', '1 Rue du Four, Paris', '0140000000')");
        // Each row is an id, an order number, an hour offset from day and a user id; from the
        // start of day, 23, 25, 27 and 9 fall at 23 h, at 1 h and 3 h the next day, and at 9 h.
        Object[][] tickets = {{"t1", 101, 23, "0"}, {"t2", 102, 25, "w1"}, {"t3", 103, 27, "0"}, {"t4", 104, 9, "w1"}};
        // All four orders share the type, the status, a total of 27.5 and header e1; only the
        // columns bound by ? differ.
        try (PreparedStatement ps = db.prepareStatement("INSERT INTO tickets VALUES (?, ?, ?, 'Livraison', 'Payé', 27.5, ?, 'e1')")) {
            for (Object[] t : tickets) {
                // Cloned so each offset counts from day itself, not from the time of the order
                // before it.
                Calendar at = (Calendar) day.clone();
                at.add(Calendar.HOUR_OF_DAY, (Integer) t[2]);
                ps.setString(1, (String) t[0]);
                ps.setInt(2, (Integer) t[1]);
                ps.setTimestamp(3, new Timestamp(at.getTimeInMillis()));
                ps.setString(4, (String) t[3]);
                ps.executeUpdate();
            }
        }
        // Only t1 gets lines, one in ticketlines and one in ticketlines_externe; 2 × 11.0 + 5.5
        // matches its stored total of 27.5, and both products are expected in the print.
        update(db, "INSERT INTO ticketlines VALUES ('t1', 1, 'Pizza Reine', 2, 11.0)");
        update(db, "INSERT INTO ticketlines_externe VALUES ('t1', 1, 'Coca-Cola', 1, 5.5)");
    }

    static Parent openInvoices() throws Exception {
        // Each call starts a new app on the same database, and stage returns the last-listed
        // Factures window.
        JRootApp app = start();
        click(fx(() -> app.getCurrentScene().getRoot()), "Factures");
        return fx(() -> stage("Factures").getScene().getRoot());
    }

    static List<String> rows(Parent popUp) throws Exception {
        // Order numbers in the table's current order, so a change of sort shows in the result.
        return fx(() -> ((TableView<TicketInfoView>) popUp.lookup("#tableView")).getItems().stream()
                .map(TicketInfoView::getNumOrder).collect(Collectors.toList()));
    }

    static void select(Parent popUp, int row) throws Exception {
        fx(() -> {
            ((TableView<?>) popUp.lookup("#tableView")).getSelectionModel().select(row);
            return null;
        });
    }

    static void type(Parent popUp, String id, String text) throws Exception {
        fx(() -> {
            ((TextField) popUp.lookup("#" + id)).setText(text);
            return null;
        });
    }

    @Test
    void invoicesAnOrderOfTheServiceDayOnceAndPrintsIt() throws Exception {
        Parent popUp = openInvoices();
        assertEquals(List.of("101", "102"), rows(popUp));
        fx(() -> {
            TableView<?> table = (TableView<?>) popUp.lookup("#tableView");
            // Sorting column 0 descending puts 102 (t2, no lines) in row 0 and 101 (t1) in row 1.
            table.getColumns().get(0).setSortType(TableColumn.SortType.DESCENDING);
            return table.getSortOrder().add((TableColumn) table.getColumns().get(0));
        });
        assertEquals(List.of("102", "101"), rows(popUp));

        select(popUp, 0);
        click(popUp, "Facturer");
        // jCompany is present only once the invoice form is open, so its absence shows that t2 was
        // refused.
        assertNull(fx(() -> popUp.lookup("#jCompany")), "an order with no line can't be invoiced");

        select(popUp, 1);
        click(popUp, "Facturer");
        type(popUp, "jName", "Jean Martin");
        type(popUp, "jSiret", "12345678900011");
        // Printing with the company still empty must neither store a row nor close the pop-up.
        click(popUp, "Imprimer");
        assertEquals(0, count(db, "SELECT COUNT(*) FROM factures"), "an empty company stores nothing");
        Stage stage = fx(() -> (Stage) popUp.getScene().getWindow());
        assertTrue(fx(stage::isShowing));

        type(popUp, "jCompany", "ACME Traiteur");
        type(popUp, "jCity", "Lyon");
        // The printer socket is opened before Imprimer so the print job has somewhere to connect,
        // and job waits up to 15 s for it.
        try (ServerSocket printer = printer()) {
            click(popUp, "Imprimer");
            String printed = job(printer);
            // The job must hold the header name, the typed buyer fields, the order number, both
            // products and the total written with a dot.
            for (String expected : new String[]{"Telvozo Pizza", "ACME Traiteur", "Jean Martin", "Lyon", "12345678900011",
                    "Commande n° 101", "Pizza Reine", "Coca-Cola", "27.50 €"}) {
                assertTrue(printed.contains(expected), expected + " in " + printed);
            }
        }
        assertFalse(fx(stage::isShowing));
        assertEquals(1, count(db, "SELECT COUNT(*) FROM factures WHERE ticket = 't1' AND company = 'ACME Traiteur' "
                + "AND name_contact = 'Jean Martin' AND city = 'Lyon' AND NOT physical_person"));

        // In a fresh window the sort is back to 101 first, so row 0 is the order just invoiced.
        Parent again = openInvoices();
        select(again, 0);
        click(again, "Facturer");
        assertNull(fx(() -> again.lookup("#jCompany")), "an invoiced order can't be invoiced again");
    }

    @Test
    void aWaiterSeesOnlyItsOwnOrders() throws Exception {
        // As user.id w1 the program lists only t2, that waiter's order in the service day; the
        // property is cleared in finally so other tests run with the default user.
        System.setProperty("user.id", "w1");
        try {
            assertEquals(List.of("102"), rows(openInvoices()));
        } finally {
            System.clearProperty("user.id");
        }
    }
}
