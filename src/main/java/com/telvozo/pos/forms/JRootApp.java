/*
 * Starts the program. main builds the frame on the Swing thread, and the constructor opens the
 * database, runs the schema script and schedules start on the JavaFX thread. start loads the user,
 * gets DataLogicSales through getBean, then either builds the main view at once when the drawer is
 * open, or shows the drawer-opening window and hands it this frame so that it can build the view
 * later. getBean is the single source of data classes, keyed by class name.
 */
package com.telvozo.pos.forms;

import com.telvozo.controllers.openCaisseController;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The start: a Swing frame holding the JavaFX screens. It opens the database of db.url, creates
 * its tables, signs in the user of user.id and asks for the opening float when the drawer of
 * caisse.token is not open.
 */
public class JRootApp extends JFrame implements AppView {

    /**
     * Hosts the JavaFX scene inside the Swing frame; constructing it also starts the JavaFX
     * runtime.
     */
    private final JFXPanel fxPanel = new JFXPanel();
    /**
     * Holds one instance per class name, filled only through getBean.
     */
    private final Map<String, Object> beans = new HashMap<>();
    private final Connection connection;
    /**
     * Null until openAppView runs. getCurrentScene needs it to be set.
     */
    private AppUserView appUserView;

    public JRootApp() {
        super("Telvozo");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(1024, 768);
        add(fxPanel);
        // Keeps the JavaFX runtime alive when its last window closes, such as the drawer-opening
        // stage. The frame's EXIT_ON_CLOSE is what ends the program.
        Platform.setImplicitExit(false);
        try {
            connection = DriverManager.getConnection(AppLocal.getProperty("db.url"), "sa", "");
            // The script runs on every start, against whatever database db.url points to.
            connection.createStatement().execute("RUNSCRIPT FROM 'classpath:/sql/schema.sql'");
        } catch (SQLException ex) {
            // Without a database the frame cannot be built, and the error leaves main's
            // invokeLater task.
            throw new IllegalStateException(ex);
        }
        // After the frame is shown: JFXPanel.addNotify and the first nodes of start would otherwise
        // initialize the JavaFX node classes on both threads at once, and each would wait for the other.
        SwingUtilities.invokeLater(() -> Platform.runLater(this::start));
    }

    private void start() {
        try {
            AppUser user = loadUser(AppLocal.getProperty("user.id"));
            // The role column must hold an integer string, or NumberFormatException ends start and
            // is logged below.
            int role = Integer.parseInt(user.getRole());
            DataLogicSales dlSales = (DataLogicSales) getBean("com.telvozo.pos.forms.DataLogicSales");
            // A token with no row reads as a closed drawer and leads to the opening window.
            if (dlSales.getCaisse(AppLocal.token).isOuverte()) {
                openAppView(user, role);
                // The scene is set only in this branch. Otherwise the panel stays empty until the
                // opening window's controller, given this frame, the role and the user, builds the
                // view.
                fxPanel.setScene(getCurrentScene());
            } else {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/openCaisse.fxml"));
                Parent root = loader.load();
                Scene scene = new Scene(root);
                scene.getStylesheets().add("/styles/styles.css");
                Stage stage = new Stage();
                stage.setTitle("Ouverture de caisse");
                stage.setScene(scene);
                ((openCaisseController) loader.getController()).init(stage, scene, role, this, user);
                stage.show();
            }
        } catch (Exception ex) {
            // Any failure here, including an unknown user, is only logged, and the panel stays
            // empty.
            Logger.getLogger(JRootApp.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private AppUser loadUser(String id) throws SQLException {
        try (PreparedStatement ps = connection.prepareStatement("SELECT id, name, role FROM people WHERE id = ?")) {
            ps.setString(1, id);
            ResultSet rs = ps.executeQuery();
            // A missing row is turned into an SQLException, so start handles an unknown user like
            // any other database error.
            if (!rs.next()) {
                throw new SQLException("Utilisateur inconnu : " + id);
            }
            return new AppUser(rs.getString(1), rs.getString(2), rs.getString(3));
        }
    }

    /**
     * Each DataLogic class is created once, with the connection.
     */
    @Override
    public Object getBean(String className) {
        // computeIfAbsent builds each class once, and later calls return the same object. The
        // class needs a public constructor taking a Connection. A failure becomes
        // IllegalStateException and nothing is cached, so the next call tries again.
        return beans.computeIfAbsent(className, name -> {
            try {
                return Class.forName(name).getConstructor(Connection.class).newInstance(connection);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
        });
    }

    @Override
    public AppUserView getAppUserView() {
        return appUserView;
    }

    public void openAppView(AppUser user, int role) {
        // Each call builds a new AppUserView and replaces the previous one.
        appUserView = new AppUserView(this, user);
    }

    public JFXPanel getFxPanel() {
        return fxPanel;
    }

    public Scene getCurrentScene() {
        // This throws NullPointerException if openAppView has not run yet.
        return appUserView.getScene();
    }

    public static void main(String[] args) {
        // The frame is built on the Swing thread, and the constructor's own invokeLater depends on
        // that.
        SwingUtilities.invokeLater(() -> new JRootApp().setVisible(true));
    }
}
