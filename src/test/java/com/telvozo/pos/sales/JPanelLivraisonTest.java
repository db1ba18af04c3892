/*
 * Drives the delivery panel end to end against a seeded database. It types a phone number on the
 * on-screen keypad and a name in the search field, and checks which customer cards appear after
 * each keystroke. It then picks an address and checks that the register screen receives the
 * customer and the address. The two helpers read the screen through CSS lookups, and every read or
 * change of the scene goes through fx from FxTestSupport.
 */
package com.telvozo.pos.sales;

import static com.telvozo.FxTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.telvozo.pos.config.JCaissePanel;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;

import java.sql.Connection;
import java.util.List;
import java.util.stream.Collectors;

import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;

import org.junit.jupiter.api.Test;

class JPanelLivraisonTest {

    /** The names on the customer cards shown, or null when the message pane shows instead. */
    static List<String> cards(Parent root) {
        // A missing #scroll_client is what tells the message pane apart from the card list, so
        // null here means no card list at all, not an empty one.
        if (root.lookup("#scroll_client") == null) {
            return null;
        }
        // Each card is expected to hold a container whose first child is the name Label; a change
        // in that layout makes these casts throw ClassCastException or IndexOutOfBoundsException.
        return root.lookupAll(".btn_client").stream()
                .map(card -> ((Label) ((Parent) ((Parent) card).getChildrenUnmodifiable().get(0)).getChildrenUnmodifiable().get(0)).getText())
                .collect(Collectors.toList());
    }

    static void typeName(Parent root, String text) throws Exception {
        fx(() -> {
            TextField name = (TextField) root.lookup("#nom_client");
            name.setText(text);
            // A KEY_RELEASED is fired on the field after setText, mimicking a keystroke, so that
            // handlers listening for typed keys see the new text.
            Event.fireEvent(name, new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.A, false, false, false, false));
            return null;
        });
    }

    @Test
    void findsCustomersByPhoneAndNameThenHandsTheAddressToTheRegister() throws Exception {
        Connection db = database("livraison");
        // An open register row for this terminal's token goes in first; the values after the token
        // are positional literals and must follow the caisse table's column order.
        update(db, "INSERT INTO caisse VALUES ('" + AppLocal.token + "', 100, TRUE, CURRENT_TIMESTAMP, '0')");
        // Both phones start with 06 and split on the third digit: 061 leads only to Martin Dupont
        // and 069 only to Sophie Bernard, which the keypad steps below rely on.
        update(db, "INSERT INTO customers VALUES ('c1', 'Martin Dupont', '0612345678'), ('c2', 'Sophie Bernard', '0698765432')");
        update(db, "INSERT INTO addresses VALUES ('a1', 'c1', '12 Rue de Rivoli', 'Paris'), "
                + "('a2', 'c1', '3 Place du Capitole', 'Toulouse'), ('a3', 'c2', '45 Rue de la République', 'Lyon')");
        JRootApp app = start();
        Parent root = fx(() -> app.getCurrentScene().getRoot());
        click(root, "Livraison");
        assertTrue(fx(() -> ((BorderPane) root).getCenter()) instanceof JPanelLivraison);

        click(root, "0");
        click(root, "6");
        assertEquals(List.of("Martin Dupont", "Sophie Bernard"), fx(() -> cards(root)));
        click(root, "1");
        assertEquals(List.of("Martin Dupont"), fx(() -> cards(root)));
        // The arrow key removes the last digit, taking 061 back to 06, and the typed number is
        // read from the #phone label.
        click(root, "←");
        assertEquals("06", fx(() -> ((Label) root.lookup("#phone")).getText()));
        click(root, "9");
        assertEquals(List.of("Sophie Bernard"), fx(() -> cards(root)));
        click(root, "9");
        // A fourth digit, 0699, matches no phone, so the panel shows its message instead of an
        // empty list.
        assertNull(fx(() -> cards(root)), "no customer's phone holds 0699");

        typeName(root, "sOPHIE");
        // The name search ignores case: sOPHIE still finds Sophie Bernard.
        assertEquals(List.of("Sophie Bernard"), fx(() -> cards(root)));
        typeName(root, "");
        // Clearing the name brings the message pane back rather than listing every customer.
        assertNull(fx(() -> cards(root)));
        // Only Martin Dupont matches, and his two addresses become clickable by their "street,
        // city" text.
        typeName(root, "dupont");

        click(root, "3 Place du Capitole, Toulouse");
        Node register = fx(() -> ((BorderPane) root).getCenter());
        assertTrue(register instanceof JCaissePanel);
        // The choice reaches the register through AppLocal's static fields: the delivery flag and
        // the ids of customer c1 and of his second address a2.
        assertTrue(AppLocal.demandeLivraison);
        assertEquals("c1", AppLocal.Client_ID);
        assertEquals("a2", AppLocal.Address_ID);
        List<String> shown = fx(() -> ((JCaissePanel) register).getChildren().stream()
                .map(label -> ((Label) label).getText()).collect(Collectors.toList()));
        assertTrue(shown.contains("Livraison : Martin Dupont - 0612345678"), shown.toString());
        assertTrue(shown.contains("3 Place du Capitole, Toulouse"), shown.toString());
        // Only the picked address is shown, not the customer's first one.
        assertFalse(shown.contains("12 Rue de Rivoli, Paris"));
    }
}
