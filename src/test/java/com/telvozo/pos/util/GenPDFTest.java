/*
 * Checks that one call to GenPDF.generateLabelPdf both sends printer commands over TCP and writes
 * generated.pdf. A local socket stands in for the printer at printer.ip, and its one job is read
 * back whole; the PDF is then reopened with PDFBox to read its text. A second call without an ip
 * must still write the file but open no connection.
 */
package com.telvozo.pos.util;

import static com.telvozo.FxTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.telvozo.pos.forms.AppLocal;

import java.io.File;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

class GenPDFTest {

    @Test
    void fillsTheLabelAndSendsItsCommandsToThePrinter() throws Exception {
        try (ServerSocket printer = printer()) {
            new GenPDF().generateLabelPdf(AppLocal.getProperty("printer.ip"), null, "Livraison", "42", "Pizza d'Alsace", "1/2", "Sans olives\nBien cuite",
                    "15/12/2026 12:30", "Payé");
            String commands = job(printer);
            // In the commands, the straight apostrophe of Pizza d'Alsace comes out as a
            // typographic one and the line break in the notes as a space, while the PDF text keeps
            // the apostrophe as given.
            for (String expected : new String[]{"T30,20,7,1,1,0,0,R,B,'42'\n", "T210,20,3,1,1,0,0,N,N,'Livraison'\n",
                    "T620,20,3,1,1,0,0,N,B,'1/2'\n", "T30,320,3,1,1,0,0,N,B,'15/12/2026 12:30'\n",
                    "T575,320,3,1,1,0,0,N,B,'Payé'\n", "T30,80,4,1,1,0,0,N,B,'Pizza d’Alsace'\n",
                    "T30,130,2,1,1,0,0,N,B,'Sans olives Bien cuite'\n"}) {
                assertTrue(commands.contains(expected), expected + " in " + commands);
            }
            assertTrue(commands.endsWith("CUTn\nP1\n"));

            try (PDDocument label = PDDocument.load(new File("generated.pdf"))) {
                // The label's form must be flattened: either no AcroForm at all or one with no
                // fields left.
                assertTrue(label.getDocumentCatalog().getAcroForm() == null
                        || label.getDocumentCatalog().getAcroForm().getFields().isEmpty(), "no form field is left");
                String text = new PDFTextStripper().getText(label);
                for (String value : new String[]{"Livraison", "42", "Pizza d'Alsace", "1/2", "Sans olives", "15/12/2026 12:30", "Payé"}) {
                    assertTrue(text.contains(value), value + " in " + text);
                }
            }

            new GenPDF().generateLabelPdf(null, "Aucune imprimante", "Sur place", "43", "Calzone", "1/1", "", "", "");
            // With a 500 ms timeout, accept throws if no connection arrived, which is how the test
            // shows that a null ip sends nothing.
            printer.setSoTimeout(500);
            assertThrows(SocketTimeoutException.class, printer::accept, "without an ip nothing goes to the network");
            try (PDDocument label = PDDocument.load(new File("generated.pdf"))) {
                assertTrue(new PDFTextStripper().getText(label).contains("Calzone"));
            }
        }
    }
}
