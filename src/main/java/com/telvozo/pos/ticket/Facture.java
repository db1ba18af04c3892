/*
 * Mutable bean that gathers what is stored for one invoice: the id of the order it belongs to, its
 * date, whether the buyer is a physical person, and the buyer's company, contact, postal address
 * and the siret, code_NAF and num_tva values. Every field starts as null or false and is filled
 * only through setters; nothing here checks that a value is present or well formed. The invoice
 * test expects an empty company to store nothing, and a saved row to keep ticket, company,
 * contact, city and physical_person.
 */
package com.telvozo.pos.ticket;

import java.util.Date;

/**
 * An invoice for an order.
 */
public class Facture {

    /**
     * Id of the order this invoice belongs to; the invoice test finds the saved row by ticket =
     * 't1'.
     */
    private String ticket;
    private Date dateFacture;
    /**
     * False unless set, and the invoice test expects an invoice to a company to be stored with it
     * false.
     */
    private boolean physical_person;
    private String company;
    private String name_contact;
    private String address;
    private String zip_code;
    private String city;
    private String country;
    /**
     * Held as text, so leading zeros and long digit runs, such as the 14 digits typed in the test,
     * are kept as typed.
     */
    private String siret;
    private String code_NAF;
    private String num_tva;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public Date getDateFacture() {
        return dateFacture;
    }

    public void setDateFacture(Date dateFacture) {
        this.dateFacture = dateFacture;
    }

    public boolean isPhysical_person() {
        return physical_person;
    }

    public void setPhysical_person(boolean physical_person) {
        this.physical_person = physical_person;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getName_contact() {
        return name_contact;
    }

    public void setName_contact(String name_contact) {
        this.name_contact = name_contact;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getSiret() {
        return siret;
    }

    public void setSiret(String siret) {
        this.siret = siret;
    }

    public String getCode_NAF() {
        return code_NAF;
    }

    public void setCode_NAF(String code_NAF) {
        this.code_NAF = code_NAF;
    }

    public String getNum_tva() {
        return num_tva;
    }

    public void setNum_tva(String num_tva) {
        this.num_tva = num_tva;
    }
}
