/*
 * Backs a modal address search. The typed text is prefixed with the country and sent as a
 * place-predictions query, and the place of each prediction fills the list. valider or annuler
 * stores the outcome and closes the stage. The caller reads getResult once the window has closed,
 * and init must run first so that the list shows addresses and the stage can be closed.
 */
package com.telvozo.controllers;

import java.util.ArrayList;
import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import se.walkercrou.places.GoogleServices;
import se.walkercrou.places.Place;
import se.walkercrou.places.Prediction;
import se.walkercrou.places.exception.GooglePlacesException;
import se.walkercrou.places.exception.NoResultsFoundException;

/**
 * Controller of the geolocation screen: searches an address on Google Places and hands the chosen
 * place back through getResult.
 */
public class geoController {

    @FXML TextField address;
    @FXML ListView<Place> places;

    private Stage stage;
    private final GoogleServices client = new GoogleServices();
    /**
     * The array holds the selected place and a confirmed flag. It starts unconfirmed, so closing
     * the window by any other route reads as a cancel.
     */
    private Object[] result = {null, false};

    public void init(Stage stage) {
        this.stage = stage;
        // Each cell shows the place's address. An empty cell clears its text, so a reused cell
        // does not keep an old address.
        places.setCellFactory(list -> new ListCell<Place>() {
            @Override
            protected void updateItem(Place place, boolean empty) {
                super.updateItem(place, empty);
                setText(empty || place == null ? null : place.getAddress());
            }
        });
    }

    /**
     * Lists the places of the predictions for the typed address; no result is an empty list.
     */
    public void search() {
        List<Place> found = new ArrayList<>();
        try {
            // The country prefix narrows every query to France, and each prediction is turned into
            // a Place for the list.
            for (Prediction prediction : client.getPlacePredictions("France, " + address.getText())) {
                found.add(prediction.getPlace());
            }
        } catch (GooglePlacesException ex) {
            // The library wraps the ZERO_RESULTS answer; no place for this address leaves the list empty.
            if (!(ex.getCause() instanceof NoResultsFoundException)) {
                // Any other Places failure propagates to the caller unchanged, and the list keeps
                // its earlier contents.
                throw ex;
            }
        }
        // setAll replaces the results of the previous search.
        places.getItems().setAll(found);
    }

    public void valider() {
        // The flag is true even when nothing is selected, and the place is then null.
        result = new Object[]{places.getSelectionModel().getSelectedItem(), true};
        stage.close();
    }

    public void annuler() {
        result = new Object[]{null, false};
        stage.close();
    }

    /**
     * {place, true} after Valider, {null, false} otherwise.
     */
    public Object[] getResult() {
        return result;
    }
}
