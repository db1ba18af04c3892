/*
 * Builds the main scene: a menu of four buttons on the left and one screen at a time in the
 * centre. Delivery and register screens are classes built by reflection through showTask.
 * Statistics are loaded from FXML and set up through the two-step controller calls. Invoices open
 * in a modal window owned by the main window. Failures are logged and never reach the button
 * handler.
 */
package com.telvozo.pos.forms;

import com.telvozo.controllers.StatsController;
import com.telvozo.controllers.popUpInvoiceController;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;

/**
 * The main view: a menu of the screens, the chosen screen beside it.
 */
public class AppUserView {

    private final AppView app;
    private final AppUser user;
    private final BorderPane root = new BorderPane();
    /**
     * The scene is created once and handed to every screen, so all screens share its stylesheet
     * and window.
     */
    private final Scene scene = new Scene(root, 1024, 768);

    public AppUserView(AppView app, AppUser user) {
        this.app = app;
        this.user = user;
        scene.getStylesheets().add("/styles/styles.css");
        Button livraison = new Button("Livraison");
        livraison.setOnAction(e -> showTask("com.telvozo.pos.sales.JPanelLivraison"));
        Button caisse = new Button("Caisse");
        caisse.setOnAction(e -> showTask("com.telvozo.pos.config.JCaissePanel"));
        Button stats = new Button("Statistiques");
        stats.setOnAction(e -> showStats());
        Button factures = new Button("Factures");
        factures.setOnAction(e -> showInvoices());
        VBox menu = new VBox(10, livraison, caisse, stats, factures);
        menu.getStyleClass().add("menu");
        // Every child of the menu is a Button, so the cast holds, and all the buttons get the same
        // size.
        for (Node button : menu.getChildren()) {
            ((Button) button).setPrefSize(150, 60);
        }
        root.setLeft(menu);
    }

    public AppUser getUser() {
        return user;
    }

    public Scene getScene() {
        return scene;
    }

    /**
     * Builds the named screen through its (AppView, Scene) constructor and shows it beside the menu.
     */
    public void showTask(String className) {
        try {
            // The class must have a public (AppView, Scene) constructor. An exception thrown
            // inside it arrives as InvocationTargetException, is only logged, and leaves the
            // previous screen in the centre.
            root.setCenter((Node) Class.forName(className).getConstructor(AppView.class, Scene.class)
                    .newInstance(app, scene));
        } catch (ReflectiveOperationException ex) {
            Logger.getLogger(AppUserView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void showStats() {
        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/stats.fxml"));
            // If loading fails, the centre keeps its current screen.
            Parent stats = loader.load();
            // The view is placed before its controller is set up. A failure in initialize
            // therefore leaves a shown but uninitialized screen, and the broad catch below logs
            // it.
            root.setCenter(stats);
            StatsController controller = loader.getController();
            controller.initialize(app, scene);
            controller.initalizeAction();
        } catch (Exception ex) {
            Logger.getLogger(AppUserView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void showInvoices() {
        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/popUpInvoice.fxml"));
            Scene popScene = new Scene(loader.load());
            popScene.getStylesheets().add("/styles/styles.css");
            Stage stage = new Stage();
            stage.setTitle("Factures");
            stage.setScene(popScene);
            // initOwner must be called before show. With APPLICATION_MODAL, the main window takes
            // no input until this one closes.
            stage.initOwner(scene.getWindow());
            stage.initModality(Modality.APPLICATION_MODAL);
            ((popUpInvoiceController) loader.getController()).init(stage, app);
            stage.show();
        } catch (IOException ex) {
            Logger.getLogger(AppUserView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
