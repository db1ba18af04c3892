/*
 * Reads and writes register state, orders, order lines and invoices over one JDBC connection, and
 * turns every SQLException into BasicException. The order queries share one SELECT that left-joins
 * the seller and any invoice, so each TicketInfo carries both. Order lines come from one of two
 * tables with the same columns. Each method prepares and closes its own statement, so the calls do
 * not depend on each other's order.
 */
package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.ticket.CaisseInfo;
import com.telvozo.pos.ticket.EnteteInfo;
import com.telvozo.pos.ticket.Facture;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Drawers, orders and invoices in the database.
 */
public class DataLogicSales {

    /**
     * The text ends after the two date parameters with a trailing space, so that an optional user
     * filter and ORDER BY can be appended. The left joins keep orders that have no person or no
     * invoice, which gives a null name or a null invoice id. An order with several invoices
     * appears once per invoice.
     */
    private static final String SELECT_TICKETS = "SELECT t.id, t.numero_order, t.date_order, t.type, t.status, t.total, "
            + "t.person, p.name, f.id FROM tickets t LEFT JOIN people p ON p.id = t.person "
            + "LEFT JOIN factures f ON f.ticket = t.id WHERE t.date_order >= ? AND t.date_order < ? ";

    private final Connection connection;

    public DataLogicSales(Connection connection) {
        this.connection = connection;
    }

    /**
     * The drawer of the token; an unknown token gives a closed drawer for it.
     */
    public CaisseInfo getCaisse(String token) throws BasicException {
        // The object is created before querying, so the result always carries the token, even when
        // no row exists.
        CaisseInfo caisse = new CaisseInfo(token);
        try (PreparedStatement ps = connection.prepareStatement("SELECT c.fond_caisse, c.ouverte, c.date_open, "
                + "c.user_open, p.name FROM caisse c LEFT JOIN people p ON p.id = c.user_open WHERE c.token = ?")) {
            ps.setString(1, token);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                caisse.setFond_caisse(rs.getDouble(1));
                caisse.setOuverte(rs.getBoolean(2));
                caisse.setDateOpen(rs.getTimestamp(3));
                // The left join gives a null name when user_open matches no person.
                caisse.setUser_open(new UserInfo(rs.getString(4), rs.getString(5)));
            }
            // Only the first row is read. openCaisse writes by token key, so this code leaves at
            // most one row per token.
            return caisse;
        } catch (SQLException ex) {
            throw new BasicException(ex);
        }
    }

    /**
     * Inserts or updates the row keyed by the drawer's token, so opening again overwrites the
     * float, state, date and user. The date and the user must both be set, because they are
     * dereferenced here.
     */
    public void openCaisse(CaisseInfo caisse) throws BasicException {
        try (PreparedStatement ps = connection.prepareStatement(
                "MERGE INTO caisse (token, fond_caisse, ouverte, date_open, user_open) KEY (token) VALUES (?, ?, ?, ?, ?)")) {
            ps.setString(1, caisse.getToken());
            ps.setDouble(2, caisse.getFond_caisse());
            ps.setBoolean(3, caisse.isOuverte());
            // Passing a Timestamp keeps the time of day as well as the date.
            ps.setTimestamp(4, new Timestamp(caisse.getDateOpen().getTime()));
            ps.setString(5, caisse.getUser_open().getId());
            ps.executeUpdate();
        } catch (SQLException ex) {
            throw new BasicException(ex);
        }
    }

    public List<TicketInfo> loadAllTicket(Date start, Date end) throws BasicException {
        // A null user id means no seller filter.
        return loadTickets(start, end, null);
    }

    public List<TicketInfo> loadAllTicketByuser(Date start, Date end, String userId) throws BasicException {
        return loadTickets(start, end, userId);
    }

    /**
     * The orders of [start, end) in date order, only those of userId when it is not null.
     */
    private List<TicketInfo> loadTickets(Date start, Date end, String userId) throws BasicException {
        // With a user, the query gains AND t.person = ? before ORDER BY, so the user id becomes
        // the third parameter. Without a user, only the two dates are bound.
        String sql = SELECT_TICKETS + (userId == null ? "" : "AND t.person = ? ") + "ORDER BY t.date_order";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            // The end is exclusive: a start of today 00:00 and an end of tomorrow 00:00 cover
            // exactly one day.
            ps.setTimestamp(1, new Timestamp(start.getTime()));
            ps.setTimestamp(2, new Timestamp(end.getTime()));
            if (userId != null) {
                ps.setString(3, userId);
            }
            ResultSet rs = ps.executeQuery();
            List<TicketInfo> tickets = new ArrayList<>();
            while (rs.next()) {
                // The column indexes must follow SELECT_TICKETS. Column 9 is the invoice id, or
                // null when the order has none.
                tickets.add(new TicketInfo(rs.getString(1), rs.getInt(2), rs.getTimestamp(3), rs.getString(4),
                        rs.getString(5), rs.getDouble(6), new UserInfo(rs.getString(7), rs.getString(8)), rs.getString(9)));
            }
            return tickets;
        } catch (SQLException ex) {
            throw new BasicException(ex);
        }
    }

    /**
     * The inner join gives null both for an unknown ticket and for a ticket with no entete; only
     * the first row is used.
     */
    public EnteteInfo getEnteteByTicket(String ticketId) throws BasicException {
        try (PreparedStatement ps = connection.prepareStatement(
                "SELECT e.name, e.address, e.phone FROM entetes e JOIN tickets t ON t.entete = e.id WHERE t.id = ?")) {
            ps.setString(1, ticketId);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? new EnteteInfo(rs.getString(1), rs.getString(2), rs.getString(3)) : null;
        } catch (SQLException ex) {
            throw new BasicException(ex);
        }
    }

    public List<TicketLineInfo> loadLines(String ticketId) throws BasicException {
        // Both public readers go through the private loader below, with the table name fixed by
        // each method.
        return loadLines("ticketlines", ticketId);
    }

    public List<TicketLineInfo> getTicketLineExterne(String ticketId) throws BasicException {
        return loadLines("ticketlines_externe", ticketId);
    }

    /**
     * The table name is joined into the SQL text because a bound parameter cannot name a table.
     * Only the two methods above supply it.
     */
    private List<TicketLineInfo> loadLines(String table, String ticketId) throws BasicException {
        try (PreparedStatement ps = connection.prepareStatement(
                "SELECT product, units, price FROM " + table + " WHERE ticket = ? ORDER BY line")) {
            ps.setString(1, ticketId);
            ResultSet rs = ps.executeQuery();
            List<TicketLineInfo> lines = new ArrayList<>();
            while (rs.next()) {
                // Units and price are read as doubles, for example 2 units at 3.5 each.
                lines.add(new TicketLineInfo(rs.getString(1), rs.getDouble(2), rs.getDouble(3)));
            }
            return lines;
        } catch (SQLException ex) {
            throw new BasicException(ex);
        }
    }

    /**
     * Each call inserts a new row under a freshly generated UUID, so the caller does not supply
     * the invoice id.
     */
    public void addFacture(Facture facture) throws BasicException {
        try (PreparedStatement ps = connection.prepareStatement("INSERT INTO factures (id, ticket, date_facture, "
                + "physical_person, company, name_contact, address, zip_code, city, country, siret, code_naf, num_tva) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
            ps.setString(1, UUID.randomUUID().toString());
            ps.setString(2, facture.getTicket());
            // getDateFacture must be set, because it is dereferenced here.
            ps.setTimestamp(3, new Timestamp(facture.getDateFacture().getTime()));
            ps.setBoolean(4, facture.isPhysical_person());
            ps.setString(5, facture.getCompany());
            ps.setString(6, facture.getName_contact());
            ps.setString(7, facture.getAddress());
            ps.setString(8, facture.getZip_code());
            ps.setString(9, facture.getCity());
            ps.setString(10, facture.getCountry());
            ps.setString(11, facture.getSiret());
            ps.setString(12, facture.getCode_NAF());
            ps.setString(13, facture.getNum_tva());
            ps.executeUpdate();
        } catch (SQLException ex) {
            throw new BasicException(ex);
        }
    }
}
