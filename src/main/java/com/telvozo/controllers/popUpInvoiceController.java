/*
 * Lists the orders of the current business day in a table and lets the user turn a selected one
 * into a printed invoice. init loads the orders, keeps the raw orders and their display rows in
 * two parallel lists, and shows the table with an edit button. Selecting a row loads that order's
 * header and lines into currentOrder; editInvoice then swaps in the customer form and print
 * button, and printInvoice saves the invoice, prints it and closes the window.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.DateUtils;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.EnteteInfo;
import com.telvozo.pos.ticket.Facture;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketInfoView;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

import javax.swing.JFrame;

public class popUpInvoiceController {

    @FXML Button btn_print_facture;
    @FXML Button btn_edit;
    @FXML TableView tableView;
    @FXML GridPane edit_pane;
    @FXML GridPane top_invoice_pane;
    @FXML GridPane footer_print_pane;
    @FXML TableColumn num_order;
    @FXML TableColumn date_order;
    @FXML TableColumn hour_order;
    @FXML TableColumn type_order;
    @FXML TableColumn etat_order;
    @FXML TableColumn total_order;
    @FXML TableColumn serveur_order;
    
    @FXML TextField jCompany;
    @FXML ToggleGroup groupe;
    @FXML RadioButton physical;
    @FXML TextField jName;
    @FXML TextField jAddress;
    @FXML TextField jZipCode;
    @FXML TextField jCity;
    @FXML TextField jCountry;
    @FXML TextField jSiret;
    @FXML TextField jCodeNAF;
    @FXML TextField jTVA;

    /**
     * Patterns give day-month-year dates and 24-hour times for the date and hour columns.
     */
    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
    private static final SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");

    private Stage stage;
    private AppView app;
    private Date date; 
    protected DataLogicSales dlSales;
    private Date dateStart;
    private Date dateEnd;
    private List<PrinterInfo> printers;
    List<TicketLineInfo> productToSend;

    /**
     * orders and items are filled together in loadOrder, so index i of items describes
     * orders.get(i); the selection listener depends on this.
     */
    private List<TicketInfo> orders;
    private List<TicketInfoView> items;
    /**
     * Set by the selection listener and cleared on a loading error; editInvoice and printInvoice
     * act on it.
     */
    private TicketInfo currentOrder;
    /**
     * Header fetched for the selected order and passed to the printer along with the invoice.
     */
    private EnteteInfo entetTicket;

	public void init( Stage stage, AppView app) 
    {
        this.stage = stage;
        this.app = app;
        this.dlSales = (DataLogicSales) this.app.getBean("com.telvozo.pos.forms.DataLogicSales");
        currentOrder = null;
        entetTicket = null;

        tableView.getSelectionModel().selectedItemProperty().addListener(new ChangeListener() {
            @Override
            public void changed(ObservableValue observableValue, Object oldValue, Object newValue) {
                // The selected row is looked up in items, which keeps the order of orders even
                // when the table is sorted by a column.
                if(tableView.getSelectionModel().getSelectedIndex() != -1) {
                    int row = items.indexOf(tableView.getSelectionModel().getSelectedItem());
                    if(row != -1){
                         currentOrder = orders.get(row);
                        try {
                            entetTicket = dlSales.getEnteteByTicket(currentOrder.getId());
                        

                            // External lines are appended after the regular ones and set on the
                            // order at every selection. On a BasicException, no order is current,
                            // so none can be invoiced.
                            List<TicketLineInfo> lines = dlSales.loadLines(currentOrder.getId());
                            List<TicketLineInfo> lines_externe = dlSales.getTicketLineExterne(currentOrder.getId());
                            lines.addAll(lines_externe);
                            currentOrder.setLines(lines);

                        } catch (BasicException ex) {
                            Logger.getLogger(popUpInvoiceController.class.getName()).log(Level.SEVERE, null, ex);
                            currentOrder = null;
                        }
                    }
                }
            }
        });

        // calToday is first used only for the current hour, then reused to shift date back one
        // day.
        Calendar calToday = Calendar.getInstance();
        date = DateUtils.getToday();

        // Each column reads its value through the named property of TicketInfoView, so these names
        // must match its getters, e.g. "numOrder" needs getNumOrder or numOrderProperty.
        num_order.setCellValueFactory(
                new PropertyValueFactory<>("numOrder"));
        date_order.setCellValueFactory(
                new PropertyValueFactory<>("dateOrder"));
        hour_order.setCellValueFactory(
                new PropertyValueFactory<>("hourOrder"));
        type_order.setCellValueFactory(
                new PropertyValueFactory<>("typeOrder"));
        etat_order.setCellValueFactory(
                new PropertyValueFactory<>("etatOrder"));
        total_order.setCellValueFactory(
                new PropertyValueFactory<>("totalOrder"));
        serveur_order.setCellValueFactory(
                new PropertyValueFactory<>("serveurOrder"));
    
        // Hours from midnight up to AppLocal.dateEnd inclusive still belong to the previous
        // business day, so date moves back a day; with dateEnd 2, a call at 01:00 loads the
        // previous day's window.
        if(calToday.getTime().getHours() >= 0 && calToday.getTime().getHours() <= AppLocal.dateEnd)
        {
            calToday.setTime(date);
            calToday.add(Calendar.DAY_OF_YEAR, -1);
            date = calToday.getTime();
        }

        // Must run before loadOrder, which reads dateStart and dateEnd.
        setTime(date);

        try {
            loadOrder();
        } catch (BasicException ex) {
            Logger.getLogger(popUpInvoiceController.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Table and edit button go into the two panes; editInvoice later replaces both children.
        top_invoice_pane.getChildren().clear();
        top_invoice_pane.add(tableView, 0, 0);
        
        footer_print_pane.getChildren().clear();
        footer_print_pane.add(btn_edit, 0, 0);
    }

    /**
     * Builds the loading window by adding hours to date. dateStart is date plus AppLocal.dateStart
     * hours. When dateStart is not less than dateEnd the window crosses midnight, so the end gets
     * 24 extra hours: with 10 and 2 the window runs from date+10h to date+26h, while 8 and 20 give
     * date+8h to date+20h.
     */
    public void setTime(Date date)
    {
        Calendar calStart = Calendar.getInstance();
        calStart.setTime(date);
        calStart.add(Calendar.HOUR_OF_DAY, AppLocal.dateStart);
        calStart.getTime();
        dateStart = calStart.getTime();
        
        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(date);
        if(AppLocal.dateStart >= AppLocal.dateEnd)
        {
            calEnd.add(Calendar.HOUR_OF_DAY, (AppLocal.dateEnd + 24));
        }else{
            calEnd.add(Calendar.HOUR_OF_DAY, AppLocal.dateEnd);
        }
        calEnd.getTime();
        dateEnd = calEnd.getTime();
    }

    private void loadOrder() throws BasicException
    {
        // Users whose role is "2" see only their own orders; every other role sees all orders in
        // the window.
        if("2".equals(app.getAppUserView().getUser().getRole())) 
        {
            orders = dlSales.loadAllTicketByuser( dateStart, dateEnd, app.getAppUserView().getUser().getId());
        } else {
            orders = dlSales.loadAllTicket( dateStart, dateEnd);
        }

        // items is rebuilt from scratch so its indices line up with the new orders list; each row
        // holds preformatted strings for the table columns.
        items  = new  ArrayList<TicketInfoView>();
        for (TicketInfo order : orders)
        {
            items.add(new TicketInfoView(String.valueOf(order.getNumero_order()), dateFormatter.format(order.getDate()), timeFormatter.format(order.getDate()), order.getType(), order.getStatus(), order.printTotalOrder(), order.getUser().getName()));
        }

        ObservableList<TicketInfoView> data = FXCollections.observableArrayList(items);
        tableView.setItems(data);
    }

    public void editInvoice()
    {
        // The form opens only for a selected order that loaded without error, has at least one
        // line and has no invoice yet; otherwise the click does nothing.
        if(currentOrder != null && currentOrder.getLinesCount() > 0 && currentOrder.getInvoice()== null)
        {
            top_invoice_pane.getChildren().clear();
            top_invoice_pane.add(edit_pane, 0, 0);

            footer_print_pane.getChildren().clear();
            footer_print_pane.add(btn_print_facture, 0, 0);
        }
    }

    public void printInvoice()
    {
        // Company and contact name are the only required fields; the rest are copied as typed,
        // possibly empty.
        if(!jCompany.getText().isEmpty() && !jName.getText().isEmpty())
        {
            Facture facture = new Facture();
            // Selected means the customer is an individual rather than a company.
            if(physical.isSelected())
            {
                facture.setPhysical_person(true);
            }else{
                facture.setPhysical_person(false);
            }

            facture.setCompany(jCompany.getText());
            facture.setName_contact(jName.getText());
            facture.setAddress(jAddress.getText());
            facture.setZip_code(jZipCode.getText());
            facture.setCity(jCity.getText());
            facture.setCountry(jCountry.getText());
            facture.setSiret(jSiret.getText());
            facture.setCode_NAF(jCodeNAF.getText());
            facture.setNum_tva(jTVA.getText());
            // Links the invoice to the order chosen in the table.
            facture.setTicket(currentOrder.getId());
            facture.setDateFacture(new Date());

            try {
                // The invoice is saved before printing; a BasicException raised in this block
                // shows an error notice and leaves the window open.
                dlSales.addFacture(facture);

                PrinterHelper printer = new PrinterHelper();
                System.out.println("++++++++++++++++++++++++++print facture1");
                printer.printFacture(facture, currentOrder, entetTicket);
                stage.close();

            } catch (BasicException ex) {
                new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu.", 1500, NPosition.BOTTOM_RIGHT);
            }
        }else{
            // Shown when a required field is empty; nothing is saved.
            new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, "Merci de remplir les champs necessaires.", 1500, NPosition.BOTTOM_RIGHT);

        }
    }

}
