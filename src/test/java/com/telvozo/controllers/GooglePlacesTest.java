/*
 * Tests the delivery screen's address look-ups against a Places server that runs as a separate
 * Java process from stubs/PlacesServer.java on a free port, with places.url pointing the program's
 * client at it. Setup seeds an open drawer and one customer, starts the program and clicks
 * Livraison, 0 and Nouvelle Adresse to reach the new-address form, whose root all the tests share.
 * The tests then cover the JavaFX autocomplete popup, a Swing combo-box autocomplete embedded in a
 * SwingNode, and the geolocation window. Every read of the UI goes through fx, on the JavaFX
 * thread.
 */
package com.telvozo.controllers;

import static com.telvozo.FxTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.sql.Connection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.embed.swing.SwingNode;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Bounds;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.stage.Popup;
import javafx.stage.Stage;
import javafx.stage.Window;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.walkercrou.places.Place;

/**
 * Address look-ups of the delivery screen against the Places stand-in of stubs/.
 */
class GooglePlacesTest {

    /**
     * Server process, destroyed once all the tests have run.
     */
    static Process places;
    /**
     * Root of the main scene after setup; the tests change the same address fields through it.
     */
    static Parent root;
    static JRootApp app;

    @BeforeAll
    static void startPlacesAndTheNewAddressForm() throws Exception {
        int port;
        // Port 0 lets the system choose a free port; the socket is closed right away so the server
        // process can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Runs the server with the java launcher's single-file source mode, with stderr merged
        // into stdout so the ready line or any start-up error arrives on one stream.
        places = new ProcessBuilder("java", "stubs/PlacesServer.java", String.valueOf(port)).redirectErrorStream(true).start();
        // Blocks until the process prints its first line; readLine gives null if the process exits
        // first, and the next line then throws.
        String ready = new BufferedReader(new InputStreamReader(places.getInputStream())).readLine();
        assertTrue(ready.startsWith("Places stand-in"), ready);
        // Set before start so the client built from places.url targets this process; the trailing
        // slash is needed because GoogleServices appends the method name straight after the base.
        System.setProperty("places.url", "http://127.0.0.1:" + port + "/");

        Connection db = database("places");
        // An open drawer row for this machine's token, so the program starts on its main view
        // rather than on the open-drawer pop-up.
        update(db, "INSERT INTO caisse VALUES ('" + AppLocal.token + "', 100, TRUE, CURRENT_TIMESTAMP, '0')");
        update(db, "INSERT INTO customers VALUES ('c1', 'Martin Dupont', '0612345678')");
        app = start();
        root = fx(() -> app.getCurrentScene().getRoot());
        // Each click fires its button and applies CSS before returning, so the next button can be
        // looked up at once.
        click(root, "Livraison");
        click(root, "0");
        click(root, "Nouvelle Adresse");
    }

    @AfterAll
    static void stopPlaces() {
        places.destroy();
    }

    static String field(String id) throws Exception {
        // Assumes a TextField with that id exists under root; otherwise lookup returns null and
        // getText throws.
        return fx(() -> ((TextField) root.lookup("#" + id)).getText());
    }

    @SuppressWarnings("unchecked")
    static ListView<Place> suggestions() {
        // Must be called on the JavaFX thread; it returns the first showing Popup whose first
        // content node is a ListView, and null means no suggestion list is open.
        for (Window window : Window.getWindows()) {
            if (window instanceof Popup && window.isShowing() && ((Popup) window).getContent().get(0) instanceof ListView) {
                return (ListView<Place>) ((Popup) window).getContent().get(0);
            }
        }
        return null;
    }

    static List<String> addresses(ListView<Place> list) {
        return list.getItems().stream().map(Place::getAddress).collect(Collectors.toList());
    }

    @Test
    void autocompleteListsThePlacesAndWritesThePickedAddress() throws Exception {
        // Two texts in a row, and the asserts that follow require the list to show exactly the two
        // results for "Rivoli", not results for the earlier "Ri".
        fx(() -> {
            ((TextField) root.lookup("#autocompletion_address")).setText("Ri");
            ((TextField) root.lookup("#autocompletion_address")).setText("Rivoli");
            return null;
        });
        // Suggestions arrive asynchronously, so the test polls until the popup holds two items.
        waitUntil(() -> suggestions() != null && suggestions().getItems().size() == 2);
        assertEquals(List.of("12 Rue de Rivoli, 75004 Paris, France", "101 Rue de Rivoli, 75001 Paris, France"),
                fx(() -> addresses(suggestions())));
        // Screen bounds of the typed field; the popup window's position must match them within one
        // pixel, with the left edges aligned and the popup's top at the field's bottom.
        Bounds typed = fx(() -> root.lookup("#autocompletion_address").localToScreen(root.lookup("#autocompletion_address").getBoundsInLocal()));
        Window shown = fx(() -> suggestions().getScene().getWindow());
        assertEquals(typed.getMinX(), fx(shown::getX), 1, "the list opens under the field");
        assertEquals(typed.getMaxY(), fx(shown::getY), 1);
        // Thread-safe list because the listener may be called from any thread; the final check
        // needs every recorded change to have come from the JavaFX thread.
        List<Boolean> onFxThread = new CopyOnWriteArrayList<>();
        fx(() -> {
            suggestions().getItems().addListener((ListChangeListener<Place>) change -> onFxThread.add(Platform.isFxApplicationThread()));
            return null;
        });
        fx(() -> {
            suggestions().getSelectionModel().select(1);
            return null;
        });
        assertEquals("101 Rue de Rivoli, 75001 Paris, France", field("addresslv"));
        assertNull(fx(GooglePlacesTest::suggestions));

        fx(() -> {
            ((TextField) root.lookup("#autocompletion_address")).setText("Capitole");
            return null;
        });
        waitUntil(() -> suggestions() != null);
        assertEquals(List.of("3 Place du Capitole, 31000 Toulouse, France"), fx(() -> addresses(suggestions())));
        assertFalse(onFxThread.contains(false), "the shown list changes on the JavaFX thread only");
    }

    @Test
    void swingAutocompleteDropsItsListUnderTheFieldAndTakesThePick() throws Exception {
        TextField typed = fx(() -> {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/livraison.fxml"));
            Stage stage = new Stage();
            stage.setScene(new Scene(loader.load()));
            ((LivraisonController) loader.getController()).init(app, stage.getScene());
            TextField name = (TextField) stage.getScene().lookup("#nom_client");
            ((LivraisonController) loader.getController()).setupAutoComplete(name);
            stage.show();
            name.setText("Rivoli");
            return name;
        });
        // The Swing combo is taken from the first SwingNode among the field's siblings, so
        // setupAutoComplete has to add it to the field's parent.
        JComboBox<?> combo = fx(() -> (JComboBox<?>) ((SwingNode) typed.getParent().getChildrenUnmodifiable()
                .filtered(node -> node instanceof SwingNode).get(0)).getContent());
        // Polls until the combo's popup is visible with two entries for "Rivoli".
        waitUntil(() -> combo.isPopupVisible() && combo.getItemCount() == 2);
        // The pick is made on the Swing event thread, where Swing components are meant to be
        // changed.
        SwingUtilities.invokeAndWait(() -> combo.setSelectedIndex(1));
        // The outcome checked after the pick is that the JavaFX field becomes empty, read on the
        // JavaFX thread by waitUntil.
        waitUntil(() -> typed.getText().isEmpty());
    }

    @Test
    void geolocationWritesTheValidatedPlaceAndCancelLeavesTheAddress() throws Exception {
        // Opens the geolocation window from the shared form; stage finds it by its title or by the
        // geo style class on its root.
        click(root, "Géolocalisation");
        Stage geo = fx(() -> stage("geo"));
        Parent screen = fx(() -> geo.getScene().getRoot());
        fx(() -> {
            ((TextField) screen.lookup("#address")).setText("capitole toulouse");
            return null;
        });
        // The results are read straight after this click with no wait, so the search has to fill
        // #places within the fired action.
        click(screen, "Rechercher");
        ListView<Place> found = fx(() -> (ListView<Place>) screen.lookup("#places"));
        assertEquals(List.of("3 Place du Capitole, 31000 Toulouse, France"), fx(() -> addresses(found)));
        fx(() -> {
            found.getSelectionModel().select(0);
            return null;
        });
        // Valider, with the first place selected, closes the window and writes that place's
        // address into addresslv.
        click(screen, "Valider");
        assertFalse(fx(geo::isShowing));
        assertEquals("3 Place du Capitole, 31000 Toulouse, France", field("addresslv"));

        // Second round: a search with no result followed by Annuler has to leave the address from
        // the first round in place.
        click(root, "Géolocalisation");
        Stage again = fx(() -> stage("geo"));
        Parent second = fx(() -> again.getScene().getRoot());
        fx(() -> {
            ((TextField) second.lookup("#address")).setText("Marseille");
            return null;
        });
        click(second, "Rechercher");
        assertTrue(fx(() -> ((ListView<?>) second.lookup("#places")).getItems().isEmpty()));
        click(second, "Annuler");
        assertFalse(fx(again::isShowing));
        assertEquals("3 Place du Capitole, 31000 Toulouse, France", field("addresslv"));
    }
}
