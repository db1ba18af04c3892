/*
 * Loads the delivery FXML into this pane and hands its controller the program view and the scene.
 * It then gives the controller the text field with fx:id autocompletion_address for autocomplete.
 * like is a case-insensitive contains test.
 */
package com.telvozo.pos.sales;

import com.telvozo.controllers.LivraisonController;
import com.telvozo.pos.forms.AppView;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.TextField;
import javafx.scene.layout.StackPane;

/**
 * The delivery task: the screen of livraison.fxml with its address autocomplete.
 */
public class JPanelLivraison extends StackPane {

    public JPanelLivraison(AppView app, Scene scene) throws IOException {
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/livraison.fxml"));
        getChildren().add(loader.load());
        LivraisonController controller = loader.getController();
        controller.init(app, scene);
        // The field comes from the FXML namespace by its fx:id, so an id missing from the FXML
        // passes null.
        controller.setupAutoCompleteFX((TextField) loader.getNamespace().get("autocompletion_address"));
    }

    /**
     * True when value contains typed, ignoring case; false for a null value.
     */
    public static boolean like(String value, String typed) {
        // typed must not be null. For example, like("Rue Victor", "vic") is true.
        return value != null && value.toLowerCase().contains(typed.toLowerCase());
    }
}
