/*
 * Opens the statistics screen of a program started on a database holding only an open drawer, and
 * checks what that screen builds: five progress bars, the first of them full, one placed inside a
 * ProgressIndicatorBar, a doughnut chart with four data items, a line chart, and a date filter set
 * to today. It then drives the period button's context menu, and fires press-and-release pairs on
 * the scroll pane to check how a swipe changes the vertical scroll value.
 */
package com.telvozo.controllers;

import static com.telvozo.FxTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.telvozo.components.DoughnutChart;
import com.telvozo.components.ProgressIndicatorBar;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;

import java.sql.Connection;
import java.time.LocalDate;

import javafx.event.Event;
import javafx.scene.Parent;
import javafx.scene.chart.LineChart;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.DatePicker;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;

import org.junit.jupiter.api.Test;

class StatsControllerTest {

    /**
     * Fires a press at fromY and then a release at toY, both at x 300 with the primary button
     * marked down and no drag events between them, so the pane's swipe handling has only the press
     * and the release to go on.
     */
    static void drag(ScrollPane pane, double fromY, double toY) {
        for (Object[] step : new Object[][]{{MouseEvent.MOUSE_PRESSED, fromY}, {MouseEvent.MOUSE_RELEASED, toY}}) {
            Event.fireEvent(pane, new MouseEvent((javafx.event.EventType<MouseEvent>) step[0], 300, (Double) step[1], 300,
                    (Double) step[1], MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, false, false,
                    false, null));
        }
    }

    @Test
    void showsTheChartsFiltersAndScrollsOnADrag() throws Exception {
        Connection db = database("stats");
        update(db, "INSERT INTO caisse VALUES ('" + AppLocal.token + "', 100, TRUE, CURRENT_TIMESTAMP, '0')");
        JRootApp app = start();
        Parent root = fx(() -> app.getCurrentScene().getRoot());
        click(root, "Statistiques");
        // The statistics view replaces the center of the main BorderPane and is itself a
        // ScrollPane.
        ScrollPane stats = fx(() -> (ScrollPane) ((BorderPane) root).getCenter());

        assertEquals(5, fx(() -> stats.lookupAll(".progress-bar").size()));
        assertEquals(1.0, fx(() -> ((ProgressBar) stats.lookup(".progress-bar")).getProgress()));
        assertTrue(fx(() -> stats.lookup("#vboxPaneTopItemContent").lookup(".progress-bar").getParent() instanceof ProgressIndicatorBar));
        assertEquals(4, fx(() -> ((DoughnutChart) stats.lookup("#paneDonuChart").lookup(".chart")).getData().size()));
        assertTrue(fx(() -> stats.lookup("#paneLineChart").lookup(".chart") instanceof LineChart));
        // The filter starts on today's date by the local clock.
        assertEquals(LocalDate.now(), fx(() -> ((DatePicker) stats.lookup("#datePickerFilter")).getValue()));

        Button filter = fx(() -> (Button) stats.lookup("#btnFilterDate"));
        assertEquals("Jour", fx(filter::getText));
        // The menu is looked up by polling, since the test does not wait for it in any other way.
        click(stats, "Jour");
        waitUntil(() -> contextMenu() != null);
        ContextMenu shown = fx(StatsControllerTest::contextMenu);
        click(stats, "Jour");
        assertFalse(fx(shown::isShowing), "pressed again, the button closes its menu");
        fx(() -> {
            // Firing the Mois item relabels the button with the chosen period.
            for (MenuItem item : shown.getItems()) {
                if (item.getText().equals("Mois")) {
                    item.fire();
                }
            }
            return null;
        });
        assertEquals("Mois", fx(filter::getText));

        fx(() -> {
            // Moving from y 600 up to 400 is a 200-pixel upward swipe, and it leaves vvalue at
            // 5.0.
            drag(stats, 600.0, 400.0);
            return null;
        });
        assertEquals(5.0, fx(stats::getVvalue));
        fx(() -> {
            // A 5-pixel move leaves vvalue at 5.0, then a 300-pixel drag down, from 300 to 600,
            // brings it back to 0.0.
            drag(stats, 400.0, 405.0);
            drag(stats, 300.0, 600.0);
            return null;
        });
        assertEquals(0.0, fx(stats::getVvalue), "a small move is no swipe; a drag down scrolls back");
        fx(() -> {
            // From 0.0 the downward swipe has no room to scroll, and the upward swipe after it
            // lands on the same 5.0 as the first one did.
            drag(stats, 300.0, 600.0);
            drag(stats, 600.0, 400.0);
            return null;
        });
        assertEquals(5.0, fx(stats::getVvalue), "a swipe down at the top is not kept for later");
    }

    static ContextMenu contextMenu() {
        // Must be called on the JavaFX thread; it returns the first showing ContextMenu, or null
        // when none is showing.
        for (javafx.stage.Window window : javafx.stage.Window.getWindows()) {
            if (window instanceof ContextMenu && window.isShowing()) {
                return (ContextMenu) window;
            }
        }
        return null;
    }
}
