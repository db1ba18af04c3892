/*
 * Fills the fields of a PDF form template with label values and flattens the result into
 * generated.pdf in the working directory. It then prints the label in one of two ways. When an ip
 * is given, it sends a text command script built from the same values to port 9100 on that host.
 * When ip is null, it loads the PDF with PDFBox and prints it on a print service found by name.
 * The PDF is written before either path runs.
 */
package com.telvozo.pos.util;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;

import java.awt.print.PrinterJob;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.PrinterResolution;
import javax.print.attribute.standard.Sides;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPageable;

public class GenPDF {
    /**
     * Template whose form fields named type, numero, product, nbrPerTicket, options, dateCommande
     * and etat receive the label values.
     */
    private String labelPdfTemplate = "/pdf/label-template.pdf";

    public void generateLabelPdf(String ip, String printername, String type, String numero, String product,
                                      String nbrPerTicket, String options, String dateCommande, String etat) throws FileNotFoundException, IOException, DocumentException {

        // print reopens the output by this same fixed name, so the two names must stay equal.
        FileOutputStream os = new FileOutputStream("generated.pdf");

        PdfReader pdfReader = new PdfReader(labelPdfTemplate);

        PdfStamper pdfStamper = new PdfStamper(pdfReader, os);

        AcroFields acroFields = pdfStamper.getAcroFields();

        Map<String, AcroFields.Item> fields = acroFields.getFields();

        // Writes each template field entry to standard output and changes nothing.
        for (Map.Entry<String, AcroFields.Item> entry : fields.entrySet()) {
            System.out.println( "________________" + entry);
        }

        // set the new values
        acroFields.setField("type", type);
        acroFields.setField("numero", numero);
        acroFields.setField("product", product);
        acroFields.setField("nbrPerTicket", nbrPerTicket);
        acroFields.setField("options", options);
        acroFields.setField("dateCommande", dateCommande);
        acroFields.setField("etat", etat);
        // Flattening turns the filled fields into fixed page content, so the printed page shows
        // the values without editable fields.
        pdfStamper.setFormFlattening(true);

        // closing PdfStamper will generate the new PDF file
        pdfStamper.close();
        System.out.println("printername " + printername);
        // The file is complete only after the stamper is closed, so printing must follow that
        // close.
        print(new File("generated.pdf"), printername, "PDF_A4_300dpi", ip, type, numero, product,
                nbrPerTicket, options, dateCommande, etat);

    }

    /*
     Sends the label as raw commands to a network printer when an ip is given,
     otherwise prints the PDF through the print API.
     */
    private void print(File file, String printerName, String formatOut, String ip, String type, String numero, String product,
                       String nbrPerTicket, String options, String dateCommande, String etat) throws IOException {
        System.out.println("ip : {{{{{{{{{{{{{{{{{{{{{" + ip);

        // The stream is opened for both paths and closed by try-with-resources, so a missing file
        // fails here, even on the network path.
        try (FileInputStream fin = new FileInputStream(file)) {

            DocFlavor myFormat = DocFlavor.INPUT_STREAM.AUTOSENSE;
            new SimpleDoc(fin, myFormat, null);

            // Only the print-service path passes this set: one copy, one side, and the resolution
            // below.
            PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
            aset.add(new Copies(1));
            aset.add(Sides.ONE_SIDED);
            // DPCM is the dots-per-centimetre unit of PrinterResolution, so 40 means 40 dots/cm,
            // about 102 dpi.
            aset.add(new PrinterResolution(40, 40,
                    PrinterResolution.DPCM));

            if (formatOut.equals("PDF_A4_300dpi")) {
            }

            // Only null selects the print service. An empty or bad ip still takes this path and
            // fails when the socket connects.
            if (ip != null) {
                StringBuilder sb = new StringBuilder("");

                System.out.println("++++++++++++++++++++++++++++++++++++++++++++++" + options);

                // The header cells share y 15 to 78 and split at x 200 and 610. The footer cells
                // share y 312 to 390 and split at x 570, and the text positions below match these
                // cells.
                sb.append("BD20,15,810,390,B,3\n"); //Cadre
                sb.append("BD20,15,200,78,B,120\n");//Cadre entete
                sb.append("BD200,15,610,78,B,3\n");//Cadre entete
                sb.append("BD610,15,810,78,B,3\n");//Cadre entete

                sb.append("BD20,312,570,390,B,3\n");//Cadre footer

                sb.append("BD570,312,810,390,B,3\n");//Cadre footer

                // Each value sits between single quotes on one line, so quoted() turns its quotes
                // and line breaks into characters that keep it one text field.
                sb.append("T30,20,7,1,1,0,0,R,B,'");
                sb.append(quoted(numero) + "'\n");
                sb.append("T210,20,3,1,1,0,0,N,N,'");
                sb.append(quoted(type) + "'\n");
                sb.append("T620,20,3,1,1,0,0,N,B,'");
                sb.append(quoted(nbrPerTicket) + "'\n");
                sb.append("T30,320,3,1,1,0,0,N,B,'");
                sb.append(quoted(dateCommande) + "'\n");
                sb.append("T575,320,3,1,1,0,0,N,B,'");
                sb.append(quoted(etat) + "'\n");
                // Product and options go in the body between the header and footer rows.
                sb.append("T30,80,4,1,1,0,0,N,B,'");
                sb.append(quoted(product) + "'\n");
                sb.append("T30,130,2,1,1,0,0,N,B,'");
                sb.append(quoted(options)+ "'\n");
                System.out.println("options::::::::::::::::::::::"+options);

                sb.append("CUTn\n");
                sb.append("P1\n");


                // String.getBytes replaces characters that Windows-1252 cannot map with '?'. If
                // the charset is missing, the list stays empty and nothing is sent.
                List<Integer> bytes = new ArrayList<>();
                try {
                    byte[] newBytes = sb.toString().getBytes("Windows-1252");
                    for (byte byt : newBytes) {
                        // The byte is sign-extended to an int, but write(int) keeps only the low 8
                        // bits, so the byte 0x92 goes out as 0x92 again.
                        bytes.add((int) byt);
                    }
                } catch (UnsupportedEncodingException e) {

                }


                // The try-with-resources closes the socket even if a write fails.
                try (Socket socket = new Socket(ip, 9100)) {

                    System.out.println("connection");
                    DataOutputStream os = new DataOutputStream(socket.getOutputStream());
                    for (int aByte : bytes) {
                        os.write(aByte);
                    }

                    os.close();
                    socket.close();
                }
                System.out.println("fin");

            } else {
                System.out.println("usb printer");
                // If no service matches, nothing prints and no error is raised.
                PrintService service = PrinterUtils.getPrinter(printerName);
                System.out.println("service" + service);
                if(service != null) {
                    try (PDDocument document = PDDocument.load(file)) {


                        DocPrintJob job = service.createPrintJob();
                        // The DocPrintJob only supplies the service. PrinterJob renders the pages
                        // through PDFBox's PDFPageable.
                        PrinterJob pjob = PrinterJob.getPrinterJob();

                        pjob.setPrintService(job.getPrintService());
                        pjob.setJobName(file.getName());

                        pjob.setPageable(new PDFPageable(document));


                        pjob.print(aset);

                        document.close();
                        fin.close();
                    } catch (Exception pe) {
                        throw new IOException(pe);
                    }
                }
            }
        } catch (Exception e) {
            // IOExceptions pass through unchanged. Any other exception is wrapped, so callers see
            // only IOException.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    /*
     A value as one quoted text field: apostrophes become typographic ones, line breaks spaces.
     */
    private static String quoted(String value) {
        // String.valueOf turns null into the text "null". \R treats \r\n as one break, so "a\r\nb"
        // becomes "a b", and "l'eau" becomes "l’eau".
        return String.valueOf(value).replace('\'', '\u2019').replaceAll("\\R", " ");
    }
}
