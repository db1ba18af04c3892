/*
 * Formats an invoice as plain text: the optional shop header, the customer block, the order number
 * and date, the lines and the total. It sends the text in one write over a new TCP connection to
 * the printer. Any connection or write error becomes BasicException, and nothing is retried.
 */
package com.telvozo.pos.printer;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.EnteteInfo;
import com.telvozo.pos.ticket.Facture;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;

/**
 * Prints invoices on the network ticket printer of printer.ip, raw on port 9100.
 */
public class PrinterHelper {

    public void printFacture(Facture facture, TicketInfo ticket, EnteteInfo entete) throws BasicException {
        StringBuilder sb = new StringBuilder();
        // The entete can be null, as getEnteteByTicket returns for an order without one, and the
        // header block is then left out.
        if (entete != null) {
            sb.append(entete.getName()).append('\n').append(entete.getAddress()).append('\n')
                    .append("Tél : ").append(entete.getPhone()).append("\n\n");
        }
        sb.append("FACTURE\n");
        sb.append(facture.getCompany()).append('\n');
        sb.append(facture.getName_contact()).append('\n');
        sb.append(facture.getAddress()).append('\n');
        sb.append(facture.getZip_code()).append(' ').append(facture.getCity()).append('\n');
        sb.append(facture.getCountry()).append('\n');
        sb.append("SIRET : ").append(facture.getSiret()).append('\n');
        sb.append("Code NAF : ").append(facture.getCode_NAF()).append('\n');
        sb.append("N° TVA : ").append(facture.getNum_tva()).append("\n\n");
        // The date is printed as day/month/year followed by hours and minutes.
        sb.append("Commande n° ").append(ticket.getNumero_order()).append(" du ")
                .append(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(ticket.getDate())).append("\n\n");
        for (TicketLineInfo line : ticket.getLines()) {
            // Each line has the product padded to 24 characters, the units with no decimals in 4
            // columns, and the price with 2 decimals in 8 columns. For example, 2 units at 3.5
            // print as "   2 x     3.50" after the name.
            sb.append(String.format("%-24s %4.0f x %8.2f%n", line.getProduct(), line.getUnits(), line.getPrice()));
        }
        // The text from printTotalOrder is used unchanged.
        sb.append("\nTOTAL : ").append(ticket.printTotalOrder()).append("\n\n\n");

        // Port 9100 is the usual raw printing port, and the socket is closed once the write
        // finishes.
        try (Socket socket = new Socket(AppLocal.getProperty("printer.ip"), 9100)) {
            OutputStream os = socket.getOutputStream();
            // Windows-1252 encodes é and ° as single bytes.
            os.write(sb.toString().getBytes("Windows-1252"));
            os.flush();
        } catch (IOException ex) {
            throw new BasicException(ex);
        }
    }
}
