/*
 * Lets integration tests run the real program end to end. A test first calls database to point
 * db.url at a named in-memory H2 database with the schema loaded, fills it, and only then calls
 * start. start builds the main window on the Swing thread and returns once both Swing and JavaFX
 * have run what was queued during start-up. All screen work then goes through fx, which runs a
 * task on the JavaFX thread and hands back its result or its failure, and stage, click and
 * waitUntil build on fx. printer and job capture what the program sends to a raw printer port on
 * the loopback address.
 */
package com.telvozo;

import com.telvozo.pos.forms.JRootApp;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.stage.Stage;
import javafx.stage.Window;

import javax.swing.SwingUtilities;

/**
 * Starts the program on an in-memory database and drives its screens on the JavaFX thread.
 */
public class FxTestSupport {

    /** A database with the program's schema, for the test to fill before the start. */
    public static Connection database(String name) throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive when a connection closes, so the
        // program's own connections to this URL see the rows the test inserts; the name keeps each
        // test class's data apart.
        System.setProperty("db.url", "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1");
        Connection connection = DriverManager.getConnection(System.getProperty("db.url"), "sa", "");
        // RUNSCRIPT loads the schema from the test classpath; calling database twice with the same
        // name runs the script again on the same database.
        connection.createStatement().execute("RUNSCRIPT FROM 'classpath:/sql/schema.sql'");
        return connection;
    }

    public static void update(Connection connection, String sql) throws Exception {
        try (Statement st = connection.createStatement()) {
            st.executeUpdate(sql);
        }
    }

    public static int count(Connection connection, String sql) throws Exception {
        try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            // Expects a query with at least one row, such as a COUNT(*), and returns the first
            // column of the first row.
            rs.next();
            return rs.getInt(1);
        }
    }

    /** Starts the program as main does, on the database of db.url, and waits for its first screen. */
    public static JRootApp start() throws Exception {
        // A one-slot array lets the Swing-thread lambda hand the created app back to this thread.
        JRootApp[] app = new JRootApp[1];
        SwingUtilities.invokeAndWait(() -> {
            app[0] = new JRootApp();
            app[0].setVisible(true);
        });
        // An empty task queued behind the first returns only after Swing has handled the events
        // that showing the window queued.
        SwingUtilities.invokeAndWait(() -> { });
        // Likewise, an empty JavaFX task returns only after the JavaFX tasks queued before it have
        // run.
        fx(() -> null);
        return app[0];
    }

    public static <T> T fx(Callable<T> task) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(task.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        // A task still unfinished after 20 seconds makes get throw TimeoutException.
        return result.get(20, TimeUnit.SECONDS);
    }

    public static void waitUntil(BooleanSupplier condition) throws Exception {
        // Polls the condition on the JavaFX thread every 100 ms for up to 15 s; a single poll can
        // itself wait up to 20 s inside fx.
        long end = System.currentTimeMillis() + 15000;
        while (!fx(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(100);
        }
    }

    /** The newest showing stage of that title, or whose root holds that style class. */
    public static Stage stage(String name) {
        // Must run on the JavaFX thread with a non-null name; it returns null when no window
        // matches.
        Stage found = null;
        // Keeps overwriting found, so of several matches the one listed last by Window.getWindows
        // wins.
        for (Window window : Window.getWindows()) {
            if (window instanceof Stage && (name.equals(((Stage) window).getTitle())
                    || window.getScene().getRoot().getStyleClass().contains(name))) {
                found = (Stage) window;
            }
        }
        return found;
    }

    /**
     * Fires the button of that text under root, on the JavaFX thread, then applies CSS so that
     * what it shows can be looked up before the next pulse (a scroll pane's content comes with its skin).
     */
    public static void click(Parent root, String text) throws Exception {
        fx(() -> {
            // Only the first button, in lookup order under root, whose text equals the given text
            // exactly is fired.
            for (Node node : root.lookupAll(".button")) {
                if (node instanceof Button && text.equals(((Button) node).getText())) {
                    ((Button) node).fire();
                    root.applyCss();
                    return null;
                }
            }
            // Thrown inside fx, so the test sees it as the cause of an ExecutionException.
            throw new AssertionError("no button " + text);
        });
    }

    /** A raw printer on this machine's port 9100. */
    public static ServerSocket printer() throws Exception {
        // Binds port 9100 on loopback only, with a backlog of 50; if the port is already taken the
        // constructor throws, and callers close the socket with try-with-resources.
        ServerSocket server = new ServerSocket(9100, 50, InetAddress.getLoopbackAddress());
        // Makes the accept in job throw SocketTimeoutException when nothing connects within 15 s.
        server.setSoTimeout(15000);
        return server;
    }

    /** The next job sent to the printer, as text. */
    public static String job(ServerSocket printer) throws Exception {
        try (Socket client = printer.accept(); InputStream in = client.getInputStream()) {
            // Reads until the sending side closes the connection, then decodes with Windows-1252,
            // which covers characters such as "°" and "€" that the invoice test looks for.
            return new String(in.readAllBytes(), Charset.forName("Windows-1252"));
        }
    }
}
