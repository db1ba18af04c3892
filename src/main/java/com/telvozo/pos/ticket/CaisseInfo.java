/*
 * Holds the state of one cash drawer, keyed by a token fixed at construction. The opening float,
 * open flag, opening date and opening user are filled in afterwards through setters, and until
 * then they stay 0.0, false, null and null.
 */
package com.telvozo.pos.ticket;

import java.util.Date;

/**
 * A cash drawer.
 */
public class CaisseInfo {

    private final String token;
    private double fond_caisse;
    private boolean ouverte;
    private Date dateOpen;
    private UserInfo user_open;

    public CaisseInfo(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public double getFond_caisse() {
        return fond_caisse;
    }

    public void setFond_caisse(double fond_caisse) {
        this.fond_caisse = fond_caisse;
    }

    public boolean isOuverte() {
        return ouverte;
    }

    public void setOuverte(boolean ouverte) {
        this.ouverte = ouverte;
    }

    public Date getDateOpen() {
        return dateOpen;
    }

    /**
     * The Date is kept as passed, not copied, so later changes made to it by the caller show here
     * too.
     */
    public void setDateOpen(Date dateOpen) {
        this.dateOpen = dateOpen;
    }

    public UserInfo getUser_open() {
        return user_open;
    }

    public void setUser_open(UserInfo user_open) {
        this.user_open = user_open;
    }
}
