/*
 * Drives a delivery-order screen in which a cashier finds a customer by phone digits or name,
 * picks a stored address, or enters a new one with help from place predictions. The customer list
 * is loaded once in init and filtered in memory into listCustomersFilter. loadClient turns that
 * filtered list into cards in button_clients. main_pane always holds a single child at cell 0,0,
 * swapped between the message pane, the client scroll pane and the new-address and new-client
 * panes. Address lookups run on a single-thread scheduler one second after typing stops, and their
 * results are handed back to the Swing or JavaFX thread that owns the list being filled.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.customers.CustomerInfoExt;
import com.telvozo.pos.customers.DataLogicCustomers;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.sales.JPanelLivraison;
import com.telvozo.pos.ticket.AddressInfo;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.embed.swing.SwingNode;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.stage.Modality;
import javafx.stage.Popup;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import se.walkercrou.places.GoogleServices;
import se.walkercrou.places.Place;
import se.walkercrou.places.Prediction;

public class LivraisonController {
    
    /**
     * Application context, used to fetch the customer bean and to switch the visible task when an
     * address is chosen.
     */
    private AppView m_App;
    /**
     * Full customer list read once in init; searches filter this copy and never reload it from the
     * database.
     */
    private List<CustomerInfoExt> listCustomers;
    private DataLogicCustomers dlCustomers;
    
    @FXML
    Label phone;
    @FXML
    TextField nom_client;
    @FXML
    GridPane main_pane;
    @FXML
    FlowPane pane_message;
    @FXML
    ScrollPane scroll_client;
    @FXML
    FlowPane button_clients;
    @FXML
    BorderPane new_address_pane;
    @FXML
    BorderPane new_client_pane;
    @FXML
    TextField autocompletion_address;
    @FXML
    TextField autocompletion_lv;
    @FXML
    TextField addresslv;
    @FXML
    TextField zipCodelv;
    @FXML
    TextField citylv;
    @FXML
    TextField codeEntreelv;
    @FXML
    TextField interphonelv;
    @FXML
    TextField batimentlv;
    
    /**
     * Working result of the latest phone or name search, cleared at the start of each search and
     * read by loadClient.
     */
    private List<CustomerInfoExt> listCustomersFilter;
    
    private GoogleServices client;
    /**
     * Place chosen through the geolocation dialog or the Swing combo box.
     */
    private Place placeCurrent;
    
    /**
     * Pending debounced lookup, shared by both autocomplete setups, so a new schedule from either
     * text field cancels whatever is still waiting.
     */
    private ScheduledFuture scheduledFuture;
    /**
     * One worker thread, so prediction requests run one at a time and off both UI threads.
     */
    private ScheduledExecutorService scheduler;
    
    private ContextMenu entriesPopup;
    
    /**
     * Main scene, whose window becomes the owner of the geolocation dialog.
     */
    private Scene scene;
    
    /**
     * Must be called after FXML injection, since it uses nom_client, main_pane and pane_message.
     * The catch only logs, and the steps after it still run.
     */
    public void init(AppView app, Scene scene){
        try {
            this.m_App = app;
            this.scene = scene;
            // Starts with an empty anonymous Place so placeCurrent is not null before any pick is
            // made.
            placeCurrent = new Place() {};
            dlCustomers = (DataLogicCustomers) m_App.getBean("com.telvozo.pos.customers.DataLogicCustomers");
            listCustomers = dlCustomers.getAllCustomers();
            scheduler = Executors.newSingleThreadScheduledExecutor();
        } catch (BasicException ex) {
            Logger.getLogger(LivraisonController.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        listCustomersFilter = new ArrayList<>();
        // Filters by name on every key release, so each typed or deleted character refreshes the
        // client cards.
        nom_client.setOnKeyReleased(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                searchByNom();
            }
        });
        
        client = new GoogleServices();
        // Opens on the message pane; clearing first keeps main_pane to one child at 0,0.
        main_pane.getChildren().clear();
        main_pane.add(pane_message, 0, 0);
   }
    
    /**
     * Reads the flag stored as a client property on the combo. A missing or non-Boolean value
     * counts as false, so a fresh combo is not adjusting.
     */
    private static boolean isAdjusting(JComboBox cbInput) {
        if (cbInput.getClientProperty("is_adjusting") instanceof Boolean) {
            return (Boolean) cbInput.getClientProperty("is_adjusting");
        }
        return false;
    }
 
    /**
     * While the flag is true, the combo's action listener ignores events, so filling or clearing
     * the model, or moving with the keys, is not taken as a user pick.
     */
    private static void setAdjusting(JComboBox cbInput, boolean adjusting) {
        cbInput.putClientProperty("is_adjusting", adjusting);
    }
    
    /**
     * Opens the geolocation FXML as a transparent application-modal window over the main window,
     * and copies the chosen place's address into addresslv when it closes.
     */
    public void getGeo(){
        try {
            String fxmlFile = "/fxml/geolocalisation.fxml";
            FXMLLoader loader = new FXMLLoader();
            Parent rootNode = loader.load(getClass().getResourceAsStream(fxmlFile));
            final geoController controller = loader.getController();
            
            Scene scenePop = new Scene(rootNode, 500, 400);
            scenePop.getStylesheets().add("/styles/styles.css");
            Stage modalStage = new Stage();
            modalStage.setScene(scenePop);
            // initOwner and initModality must be set before the stage is first shown.
            modalStage.initOwner(scene.getWindow());
            modalStage.initModality(Modality.APPLICATION_MODAL);
            modalStage.initStyle(StageStyle.TRANSPARENT);
            modalStage.setAlwaysOnTop(true);
            
            controller.init(modalStage);
            
            modalStage.show();
            
            // The handler is registered after show() but still runs, because the dialog is modal
            // and only hides when the user closes it.
            modalStage.setOnHidden(new EventHandler<WindowEvent>() {
            public void handle(WindowEvent e) {
                Object[] result = controller.getResult();
                // result[1] is read as the confirm flag and result[0] as the Place. The address
                // field is only overwritten when the flag is true and the place has an address.
                if((boolean)result[1]){
                    placeCurrent = (Place)result[0];
                    if(placeCurrent != null && placeCurrent.getAddress() != null){
                        addresslv.setText(placeCurrent.getAddress());
                    }
                }
            }
            });
        } catch (IOException ex) {
            Logger.getLogger(LivraisonController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Attaches a Swing JComboBox, wrapped in a SwingNode, to a JavaFX text field so that
     * predictions appear in the combo's drop-down list. The text field's parent must be a Pane,
     * because the node is added to its children.
     */
    public void setupAutoComplete(final TextField txtInput) {
        final DefaultComboBoxModel model = new DefaultComboBoxModel();
        final JComboBox cbInput = new JComboBox(model) {
            @Override
            public Dimension getPreferredSize() {
                // Keeps the default width but reports zero height, so only the drop-down list is
                // ever seen.
                return new Dimension(super.getPreferredSize().width, 0);
            }
        };
        setAdjusting(cbInput, false);
        cbInput.setSelectedItem(null);
        // The combo box sits, unseen, right under the text field and as wide, so that its list
        // drops down there.
        final SwingNode comboNode = new SwingNode();
        comboNode.setContent(cbInput);
        // Unmanaged, so the parent layout does not place it; the bounds listener below positions
        // it instead.
        comboNode.setManaged(false);
        ((Pane) txtInput.getParent()).getChildren().add(comboNode);
        txtInput.boundsInParentProperty().addListener(new ChangeListener<Bounds>() {
            public void changed(ObservableValue<? extends Bounds> observable, Bounds oldValue, Bounds newValue) {
                // Follows the text field: x is its left edge and y its bottom edge. For bounds
                // 10,20 to 210,45 the combo sits at 10,45 with width 200.
                comboNode.resizeRelocate(newValue.getMinX(), newValue.getMaxY(), newValue.getWidth(), 0);
            }
        });
 
        // Runs on the Swing event thread. A pick outside an adjusting phase becomes placeCurrent
        // and the drop-down closes.
        cbInput.addActionListener(new ActionListener() {
 
            public void actionPerformed(ActionEvent e) {
                if (!isAdjusting(cbInput)) {
                    if (cbInput.getSelectedItem() != null) {
                        placeCurrent = (Place)cbInput.getSelectedItem();
                        if(placeCurrent != null){
                            // The text field is a JavaFX control, so it is cleared on the JavaFX
                            // thread rather than from this Swing callback.
                            Platform.runLater(new Runnable() {
                                public void run() {
                                    txtInput.setText("");
                                }
                            });
                            cbInput.setPopupVisible(false);
                        }
                    }
                }
            }
        });
        txtInput.setOnKeyPressed(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent e) {
                // The flag is raised for the whole key handler and lowered at its end, so combo
                // events fired by these key actions are ignored.
                setAdjusting(cbInput, true);
                if (e.getCode() == KeyCode.ENTER || e.getCode() == KeyCode.UP || e.getCode() == KeyCode.DOWN) {
                    if (e.getCode() == KeyCode.ENTER) {
                        if (cbInput.getSelectedItem() != null) {
                            // Enter copies the highlighted item's text into the field, which fires
                            // the text listener below and so a new lookup for that text.
                            txtInput.setText(cbInput.getSelectedItem().toString());
                            cbInput.setPopupVisible(false);
                        }
                    }
 
                }
                if (e.getCode() == KeyCode.ESCAPE) {
                    cbInput.setPopupVisible(false);
                }
                setAdjusting(cbInput, false);
            }
        });
 
        txtInput.textProperty().addListener(new ChangeListener<String>() {
            public void changed(final ObservableValue<? extends String> observable, final String oldValue, final String newValue) {
                callUpdate();
            }
 
            private void callUpdate() {
                System.out.println("+++++++++++++++++++++test");
                // Three or more characters schedule a lookup; fewer cancel any pending one and
                // empty the list.
                if(txtInput.getText().length() >= 3){
                    // Cancelling the previous future restarts the one-second wait. Typing "Par",
                    // "Pari" and "Paris" within a second sends only "France, Paris".
                    if (scheduledFuture != null) {
                        scheduledFuture.cancel(true);
                    }
                    final String inputText = txtInput.getText();
                    if (inputText.isEmpty()) {
                        setAdjusting(cbInput, true);
                        model.removeAllElements();
                    } else {
                        // Debounce: query predictions one second after the last change
                        scheduledFuture = scheduler.schedule(new Runnable() {
                            public void run() {
                                System.out.println("+++++++++++++++++++++test scheduler");
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        // Empties the list before the request runs. The flag stays
                                        // raised until results arrive, so combo events from the
                                        // clearing are ignored.
                                        setAdjusting(cbInput, true);
                                        model.removeAllElements();
                                        cbInput.setPopupVisible(false);
                                    }
                                });
                                // Blocking network call, made here on the scheduler thread and not
                                // on either UI thread.
                                final List<Prediction> predictions = client.getPlacePredictions("France, "+inputText);
                                // The results are applied on the Swing event thread. The model is
                                // cleared again there so the last lookup replaces, rather than
                                // adds to, the list.
                                SwingUtilities.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        System.out.println("+++++++++++++++++++++test invokelater");
                                        model.removeAllElements();
                                        if (predictions != null) {
                                            for (Prediction prediction : predictions) {
                                                model.addElement(prediction.getPlace());
                                            }
                                            // The drop-down opens only when at least one place
                                            // came back. When predictions is null the model stays
                                            // empty and the flag stays raised.
                                            cbInput.setPopupVisible(model.getSize() > 0);
                                            setAdjusting(cbInput, false);
                                        }
                                    }
                                });
                            }
                        }, 1, TimeUnit.SECONDS);
                    }
                }else{
                    // The model belongs to Swing, so it is cleared on the Swing event thread. The
                    // flag stays raised until a later lookup lowers it.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            setAdjusting(cbInput, true);
                            model.removeAllElements();
                            cbInput.setPopupVisible(false);
                        }
                    });
                    if (scheduledFuture != null) {
                        scheduledFuture.cancel(true);
                    }
                }
            }
        });
    }
    
    /**
     * JavaFX-only variant: predictions fill a ListView shown in a Popup under the text field, and
     * picking one writes its address into addresslv.
     */
    public void setupAutoCompleteFX(final TextField txtInput) {
        final ListView<Place> list = new ListView<>();
        final ObservableList<Place> data = FXCollections.observableArrayList();
        final List<Place> items = new ArrayList<>();
        final Popup popup = new Popup();
        // Fires on any selection change, including one made with the arrow keys. A null selection,
        // such as when the list is cleared, is ignored.
        list.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Place>() {
            @Override
            public void changed(ObservableValue<? extends Place> observable, Place oldValue, Place place) {
                if (place != null) {
                    if (place.getAddress() != null) {
                        addresslv.setText(place.getAddress());
                    }
                    popup.hide();
                }

            }
        });
        // Enter copies the selected place's text into the field, which in turn triggers another
        // lookup through the text listener.
        txtInput.setOnKeyPressed(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent e) {
                if (e.getCode() == KeyCode.ENTER || e.getCode() == KeyCode.UP || e.getCode() == KeyCode.DOWN) {
                    if (e.getCode() == KeyCode.ENTER) {
                        if (list.getSelectionModel().getSelectedItem() != null) {
                            txtInput.setText(list.getSelectionModel().getSelectedItem().toString());
                        }
                    }

                }
            }
        });
        txtInput.textProperty().addListener(new ChangeListener<String>() {
            public void changed(final ObservableValue<? extends String> observable, final String oldValue, final String newValue) {
                callUpdate();
            }

            private void callUpdate() {
                System.out.println("+++++++++++++++++++++test");
                // Same one-second debounce as the Swing variant, keyed off the shared
                // scheduledFuture.
                if (txtInput.getText().length() >= 3) {
                    if (scheduledFuture != null) {
                        scheduledFuture.cancel(true);
                    }
                    final String inputText = txtInput.getText();
                    if (!inputText.isEmpty()) {
                        // Debounce: query predictions one second after the last change
                        scheduledFuture = scheduler.schedule(new Runnable() {
                            public void run() {
                                System.out.println("+++++++++++++++++++++test scheduler");
                                // Request runs on the scheduler thread; only the UI update below
                                // is passed to the JavaFX thread.
                                final List<Prediction> predictions = client.getPlacePredictions("France, "+inputText);
                                Platform.runLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        System.out.println("+++++++++++++++++++++test invokelater");
                                        // All three collections are emptied, so each response
                                        // replaces the previous one instead of adding to it.
                                        list.getItems().clear();
                                        data.clear();
                                        items.clear();
                                        if (predictions != null) {
                                            for (Prediction prediction : predictions) {
                                               items.add(prediction.getPlace());
                                            }
                                            data.setAll(items);
                                            list.setItems(data);
                                            // The list is added to the popup only on the first
                                            // response; later responses reuse it.
                                            if (!popup.getContent().contains(list)) {
                                                popup.getContent().addAll(list);
                                            }
                                            // Converts the field's local bounds to screen
                                            // coordinates, because Popup.show takes screen
                                            // positions. The popup opens at the field's
                                            // bottom-left corner.
                                            Bounds bounds = txtInput.localToScreen(txtInput.getBoundsInLocal());
                                            popup.show(txtInput, bounds.getMinX(), bounds.getMaxY());
                                        }
                                    }
                                });
                            }
                        }, 1, TimeUnit.SECONDS);
                    }
                } else {
                    if (scheduledFuture != null) {
                        scheduledFuture.cancel(true);
                    }
                }
            }
        });
    }
    
    /**
     * Filters by the entered digits using JPanelLivraison.like, then shows either the client cards
     * or the message pane. Each phone digit method calls it after appending.
     */
    public void searchByPhone(){
        listCustomersFilter.clear();
        for(CustomerInfoExt listCustomer : listCustomers){
            if(JPanelLivraison.like(listCustomer.getPhone(), phone.getText())){
                listCustomersFilter.add(listCustomer);
            }
        }
        // With no match the message pane replaces the client list, so stale cards from an earlier
        // search are not left on screen.
        if(listCustomersFilter.size() >0 ){
           main_pane.getChildren().clear();
           main_pane.add(scroll_client, 0, 0);
           loadClient();
        }else{
            main_pane.getChildren().clear();
            main_pane.add(pane_message, 0, 0);
        }
    }
    
     /**
      * An empty name shows the message pane right away and skips the scan over every customer.
      */
     public void searchByNom(){
        listCustomersFilter.clear();
        if(!nom_client.getText().isEmpty()){
            for(CustomerInfoExt listCustomer : listCustomers){
                if(JPanelLivraison.like(listCustomer.getName(), nom_client.getText())){
                    listCustomersFilter.add(listCustomer);
                }
            }
            if(listCustomersFilter.size() >0 ){
               main_pane.getChildren().clear();
               main_pane.add(scroll_client, 0, 0);
               loadClient();
            }else{
                main_pane.getChildren().clear();
                main_pane.add(pane_message, 0, 0);
            }
        }else{
            main_pane.getChildren().clear();
            main_pane.add(pane_message, 0, 0);
        }
    }
    
    /**
     * Rebuilds every card from scratch. Each card has a name and phone row, one button per stored
     * address and a new-address button.
     */
    public void loadClient(){
        button_clients.getChildren().clear();
        for(final CustomerInfoExt customer : listCustomersFilter){
            FlowPane pane_client = new FlowPane();
            pane_client.setVgap(2);
            pane_client.setHgap(2);
            pane_client.setPrefWidth(200);
            pane_client.getStyleClass().add("btn_client");
            int nbAdresses = customer.getAddresses().size();
            // Height grows 70 per address plus 50. A customer with 2 addresses gets a preferred
            // height of 190.
            pane_client.setPrefHeight((nbAdresses*70)+50);
            GridPane pane_name = new GridPane();
            pane_name.setPrefWidth(200);
            pane_name.setPrefHeight(70);
            pane_name.setPadding(new Insets(5, 5, 5, 5));
            Label nameClient = new Label(customer.getName());
            Label phoneClient = new Label(customer.getPhone());
            nameClient.setPrefHeight(70);
            phoneClient.setAlignment(Pos.CENTER);
            nameClient.setAlignment(Pos.CENTER);
            nameClient.setPrefWidth(100);
            phoneClient.setPrefHeight(70);
            phoneClient.setPrefWidth(100);
            pane_name.add(nameClient, 0, 0);
            pane_name.add(phoneClient, 1, 0);
            pane_client.getChildren().add(pane_name);
            for(final AddressInfo addresse: customer.getAddresses()){
                Button btn_address = new Button(addresse.getAddress()+", "+addresse.getCity());
                btn_address.setPrefHeight(70);
                btn_address.setPrefWidth(200);
                btn_address.getStyleClass().add("btn_address");
                btn_address.setWrapText(true);
                btn_address.setOnAction(new EventHandler<javafx.event.ActionEvent>() {
                    @Override
                    public void handle(javafx.event.ActionEvent event){
                        // The chosen address and client ids are passed through static AppLocal
                        // fields, and demandeLivraison is set, before the cash-register task is
                        // shown.
                        AppLocal.Address_ID = addresse.getId();
                        AppLocal.Client_ID = customer.getId();
                        AppLocal.demandeLivraison = true;
                        m_App.getAppUserView().showTask("com.telvozo.pos.config.JCaissePanel");
                        // view_back is taken from view_current before view_current is overwritten,
                        // so it keeps the screen that was shown before.
                        AppLocal.view_back = AppLocal.view_current;
                        AppLocal.view_current = "com.telvozo.pos.config.JCaissePanel";
                    }
                });
                pane_client.getChildren().add(btn_address);
            }
            // Every card carries this button; it only swaps main_pane to the new-address pane and
            // does not record which customer it came from.
            Button btn_new_address = new Button("Nouvelle Adresse");
            btn_new_address.setPrefHeight(50);
            btn_new_address.setPrefWidth(200);
            btn_new_address.getStyleClass().add("btn_new_address");
            btn_new_address.setWrapText(true);
            btn_new_address.setOnAction(new EventHandler<javafx.event.ActionEvent>() {
                @Override
                public void handle(javafx.event.ActionEvent event){
                    loadEspaceAddress();
                }
            });
            pane_client.getChildren().add(btn_new_address);
            button_clients.getChildren().add(pane_client);
        }
    }
    
    /**
     * Appends one digit and searches again. The guard caps the entry at 10 characters, so once it
     * holds "0612345678" further digit presses are ignored. phone0 through phone9 differ only in
     * the digit appended.
     */
    public void phone7(){
        if(phone.getText().length() <10){
            phone.setText(phone.getText()+"7");
            searchByPhone();
        }
    }
    
    public void phone8(){
        if(phone.getText().length() <10){
            phone.setText(phone.getText()+"8");
            searchByPhone();
        }
    }
    
    public void phone9(){
        if(phone.getText().length() <10){
            phone.setText(phone.getText()+"9");
            searchByPhone();
        }
    }
    
    public void phone6(){
        if(phone.getText().length() <10){
            phone.setText(phone.getText()+"6");
            searchByPhone();
        }
    }
    
    public void phone5(){
        if(phone.getText().length() <10){
            phone.setText(phone.getText()+"5");
            searchByPhone();
        }
    }
    
    public void phone4(){
        if(phone.getText().length() <10){
            phone.setText(phone.getText()+"4");
            searchByPhone();
        }
    }
    
    public void phone3(){
        if(phone.getText().length() <10){
            phone.setText(phone.getText()+"3");
            searchByPhone();
        }
    }
    
    public void phone2(){
        if(phone.getText().length() <10){
            phone.setText(phone.getText()+"2");
            searchByPhone();
        }
    }
    
    public void phone1(){
        if(phone.getText().length() <10){
            phone.setText(phone.getText()+"1");
            searchByPhone();
        }
    }
    
    public void phone0(){
        if(phone.getText().length() <10){
            phone.setText(phone.getText()+"0");
            searchByPhone();
        }
    }
    
    /**
     * Removes the last character, for example "061" becomes "06". An empty label is left
     * unchanged. Only the label changes; the client cards stay as they were until the next digit
     * runs searchByPhone.
     */
    public void phoneClear(){
        if(phone.getText().length() >=1){
            phone.setText(phone.getText().substring(0, phone.getText().length()-1));
        }
    }
    
    /**
     * Shows the new-address form as the single child of main_pane, replacing the client list or
     * the message pane.
     */
    public void loadEspaceAddress(){
        main_pane.getChildren().clear();
        main_pane.add(new_address_pane, 0, 0);
    }
    
    public void loadEspaceClient(){
        main_pane.getChildren().clear();
        main_pane.add(new_client_pane, 0, 0);
    }
}
