/*
 * Collects an opening cash amount typed on an on-screen keypad and records it when the register is
 * opened. init must be called first: it stores the stage, app and user and loads the register
 * record for AppLocal.token, which valider later fills in and saves.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.ticket.CaisseInfo;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.stage.Stage;

public class openCaisseController {
    
    @FXML Label num_fond;

    private JRootApp app;
	private AppUser user;
    private int role;

    private CaisseInfo caisse;
    private DataLogicSales dlSales;

    private Stage stage;

    public void init(Stage stage, Scene scene, int role, JRootApp app, AppUser user) throws BasicException
    {
        this.app = app;
        this.user = user;
        this.role = role;

        dlSales = (DataLogicSales) app.getBean("com.telvozo.pos.forms.DataLogicSales");
        caisse = dlSales.getCaisse(AppLocal.token);
        this.stage = stage;
    }
    /**
     * Each digit key appends its digit to the label's text; the label is the only store of the
     * amount being typed.
     */
    public void select0() {
        num_fond.setText(num_fond.getText()+"0");
    }
    public void select1() {
        num_fond.setText(num_fond.getText()+"1");
    }
    public void select2() {
        num_fond.setText(num_fond.getText()+"2");
    }
    public void select3() {
        num_fond.setText(num_fond.getText()+"3");
    }
    public void select4() {
        num_fond.setText(num_fond.getText()+"4");
    }
    public void select5() {
        num_fond.setText(num_fond.getText()+"5");
    }
    public void select6() {
        num_fond.setText(num_fond.getText()+"6");
    }
    public void select7() {
        num_fond.setText(num_fond.getText()+"7");
    }
    public void select8() {
        num_fond.setText(num_fond.getText()+"8");
    }
    public void select9() {
        num_fond.setText(num_fond.getText()+"9");
    }
    /**
     * Removes the last character; on empty text nothing happens.
     */
    public void selectBack() {
        if(num_fond.getText().length() >= 1){
        num_fond.setText(num_fond.getText().substring(0, num_fond.getText().length()-1));
        }
    }
    /**
     * The stage closes and the main view opens before the register is saved, so a failing
     * openCaisse is only logged and the user still reaches the main view.
     */
    public void valider() {
        stage.close();
        app.openAppView(user, role);
        AppLocal.changeUser = true;
		app.getFxPanel().setScene(app.getCurrentScene());

        // Empty text counts as zero; text built only from digit keys, such as "150", parses to
        // 150.0.
        caisse.setFond_caisse(Double.parseDouble(num_fond.getText().isEmpty() ? "0.0":num_fond.getText()));
        caisse.setOuverte(true);
        caisse.setDateOpen(new Date());
        caisse.setUser_open(app.getAppUserView().getUser().getUserInfo());

        try {
            dlSales.openCaisse(caisse);
        } catch (BasicException ex) {
            Logger.getLogger(openCaisseController.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    
}
