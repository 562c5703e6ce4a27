/*
 * Tests reading and writing invoices with a sample file read from disk, an invoice built in code,
 * and short inline XML strings that probe absent or unparseable values, an empty customer, odd tax
 * entries and the compact output. Most checks match written XML against exact indented text with
 * \r\n line ends, or read written XML back and check that writing it again gives the same string.
 */
package ObroTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.time.Instant;
import java.util.ArrayList;

import org.junit.Test;

public class XmlInvoiceTest {

    /**
     * The path is relative, so it resolves against the working directory and these tests expect to
     * run from the project root.
     */
    private static XmlInvoice sample() throws Exception {
        return new XmlInvoice(Files.readString(Path.of("examples/invoice.xml")));
    }

    /**
     * Turns an ISO-8601 instant such as 2026-03-01T09:15:00Z into epoch milliseconds, so the
     * expected dates are fixed in UTC and do not depend on the local time zone.
     */
    private static long millis(String instant) {
        return Instant.parse(instant).toEpochMilli();
    }

    @Test
    public void readsInvoiceFromXml() throws Exception {
        XmlInvoice invoice = sample();
        assertEquals(5001, invoice.getTransactionNumber());
        assertEquals(1042, invoice.getInvoiceNumber());
        assertEquals("T1", invoice.getZTill());
        assertEquals(7, invoice.getZSequence());
        assertEquals(millis("2026-03-01T09:15:00Z"), invoice.getDateEntered().getTime());
        assertEquals(millis("2026-03-01T09:20:00Z"), invoice.getDateInvoicedTimestamp().getTime());
        assertEquals(millis("2026-03-31T00:00:00Z"), invoice.getDateDue().getTime());
        assertEquals(millis("2026-03-10T22:00:00Z"), invoice.getDiscountDue().getTime());
        assertFalse(invoice.isCreditMemo());
        assertEquals(2, invoice.getLineItems().size());
        assertEquals(2, invoice.getTaxes().size());
        String xml = invoice.toXml();
        // Each expected fragment spells out the indentation and \r\n line ends that the writers
        // produce, so any change to layout fails these checks.
        assertTrue(xml.contains("    <customer>\r\n      <customerNumber>C-17</customerNumber>\r\n      <name>Corner Cafe</name>\r\n"));
        assertTrue(xml.contains("        <sku>B200</sku>\r\n"));
        assertTrue(xml.contains("      <tenderType>CASH</tenderType>\r\n      <amount>5000</amount>\r\n      <change>160</change>\r\n"));
        assertTrue(xml.contains("        <taxCode>CITY</taxCode>\r\n        <taxable>4000</taxable>\r\n        <tax>40</tax>\r\n"));
    }

    @Test
    public void writtenXmlReadsBackTheSame() throws Exception {
        XmlInvoice invoice = sample();
        String legacy = invoice.toXml();
        // The second check reads the compact form back and writes it in the default form; an
        // element the compact form leaves out reads back as "" or 0, so it must match the first
        // output.
        assertEquals(legacy, new XmlInvoice(legacy).toXml());
        assertEquals(legacy, new XmlInvoice(invoice.toXml(false)).toXml());
    }

    @Test
    public void writesInvoicePutTogetherInCode() {
        ArrayList<XmlLineItem> lineItems = new ArrayList<XmlLineItem>();
        lineItems.add(new XmlLineItem("<sku>A1</sku><description>Tea</description><quantity>3</quantity><price>250</price>"));
        ArrayList<XmlTax> taxes = new ArrayList<XmlTax>();
        taxes.add(new XmlTax("<taxCode>VAT</taxCode><taxable>750</taxable><tax>150</tax>"));
        Timestamp date = new Timestamp(millis("2026-05-04T12:00:00Z"));
        // Every date argument gets the same timestamp; of the other values, the test checks only
        // true as creditMemo and 77 as invoiceNumber.
        XmlInvoice invoice = new XmlInvoice(9, date, date, true, 77, "T2", 3, lineItems,
                new XmlTendering("<tenderType>CARD</tenderType><amount>900</amount><change>0</change>"),
                taxes, date, date, new XmlCustomer("<customerNumber>C1</customerNumber><name>Bo</name>"));
        String xml = invoice.toXml();
        assertTrue(xml.contains("    <creditMemo>true</creditMemo>\r\n    <invoiceNumber>77</invoiceNumber>\r\n"));
        assertTrue(xml.contains("        <description>Tea</description>\r\n        <quantity>3</quantity>\r\n"));
        assertTrue(xml.contains("        <tax>150</tax>\r\n"));
        assertEquals(xml, new XmlInvoice(xml).toXml());
    }

    @Test
    public void absentOrUnparseableValuesReadAsNullOrZero() {
        // The text 12a is not a number, so it is expected to read as 0, and the text yesterday is
        // not a date, so it is expected to read as null, while the ISO instant parses.
        XmlInvoice invoice = new XmlInvoice("<invoice><transactionNumber>12a</transactionNumber>"
                + "<dateEntered>yesterday</dateEntered>"
                + "<dateInvoiced>2026-03-01T09:20:00Z</dateInvoiced></invoice>");
        assertNull(invoice.getDateEntered());
        assertNull(invoice.getDateDue());
        assertEquals(0, invoice.getTransactionNumber());
        assertEquals(0, invoice.getZSequence());
        String xml = invoice.toXml();
        // A null date is expected to drop its element from the output, not to write it empty.
        assertFalse(xml.contains("<dateEntered>"));
        assertFalse(xml.contains("<dateDue>"));
        assertTrue(xml.contains("<dateInvoiced>"));
    }

    @Test
    public void emptyCustomerSectionGivesNoCustomer() {
        // An empty customer body is expected to give no customer object and no customer element in
        // the output.
        XmlInvoice invoice = new XmlInvoice("<invoice><customer></customer></invoice>");
        assertNull(invoice.getCustomer());
        assertFalse(invoice.toXml().contains("<customer>"));
    }

    @Test
    public void taxScanSkipsFlatTaxAndStopsAtUnterminatedTax() {
        // Of the four entries, the flat <tax>7</tax> and the last entry, which has no closing tax
        // tag, are expected to give no tax, leaving A and C; C has no taxable element, so it
        // writes 0.
        XmlInvoice invoice = new XmlInvoice("<invoice><taxes><tax>7</tax>"
                + "<tax><taxCode>A</taxCode><taxable>100</taxable><tax>5</tax></tax>"
                + "<tax><tax>3</tax><taxCode>C</taxCode></tax>"
                + "<tax><taxCode>B</taxCode><taxable>200</taxable><tax>9</tax></taxes></invoice>");
        assertEquals(2, invoice.getTaxes().size());
        assertTrue(invoice.toXml().contains("<taxCode>A</taxCode>"));
        assertTrue(invoice.toXml().contains("<taxCode>C</taxCode>\r\n        <taxable>0</taxable>\r\n        <tax>3</tax>"));
    }

    @Test
    public void nonLegacyXmlLeavesOutEmptyTextElementsAndReadsBackEqual() {
        // The customer has no name, the line item no description and the tax no taxCode, so each
        // has an empty text element for the two output forms to treat differently.
        XmlInvoice invoice = new XmlInvoice("<invoice><customer><customerNumber>C1</customerNumber></customer>"
                + "<lineItems><lineItem><sku>A1</sku><quantity>1</quantity></lineItem></lineItems>"
                + "<taxes><tax><taxable>100</taxable><tax>5</tax></tax></taxes></invoice>");
        String legacy = invoice.toXml();
        String compact = invoice.toXml(false);
        assertTrue(legacy.contains("<name></name>") && legacy.contains("<description></description>")
                && legacy.contains("<taxCode></taxCode>"));
        assertFalse(compact.contains("<name>") || compact.contains("<description>") || compact.contains("<taxCode>"));
        assertEquals(legacy, new XmlInvoice(compact).toXml());
    }
}
