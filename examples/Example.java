/*
 * Reads the XML file named on the command line and prints what it holds: a POS station as XML and
 * JSON, or else an invoice's number, its counts of line items and taxes, and its XML.
 */
import ObroTro.XmlInvoice;
import QuasaLix.POSStation;

import java.nio.file.Files;
import java.nio.file.Path;

public class Example {

    public static void main(String[] args) throws Exception {
        String xml = Files.readString(Path.of(args[0]));
        if (xml.contains("<POSStation>")) {
            POSStation station = new POSStation(xml);
            System.out.println(station.toXml());
            System.out.println(station.toJson());
        } else {
            XmlInvoice invoice = new XmlInvoice(xml);
            System.out.println("Invoice " + invoice.getInvoiceNumber() + ": " + invoice.getLineItems().size()
                    + " line items, " + invoice.getTaxes().size() + " taxes");
            System.out.print(invoice.toXml());
        }
    }
}
