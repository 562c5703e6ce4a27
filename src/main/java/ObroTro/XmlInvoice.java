/*
 * Holds one invoice's header fields, line items, tendering, taxes and optional customer, and
 * converts it to and from an XML text fragment. The string constructor pulls each field out with
 * Utility element lookups, parses the four dates with the shared offset-aware pattern, and builds
 * XmlLineItem, XmlTax and XmlCustomer children from their own fragments. Taxes go through a
 * nesting-aware scan rather than a flat element list. toXml writes the same fields back out,
 * delegating child serialization and forwarding the legacySupport flag, and uses the same
 * dateFormat instance so written and read dates follow one pattern.
 */
package ObroTro;

import AccuServerBase.Utility;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Represents an invoice with all associated data including line items,
 * tendering, taxes, and customer information. Supports XML serialization/deserialization.
 */
public class XmlInvoice {

    private long transactionNumber = 0;
    private Timestamp dateEntered = null;
    private Timestamp dateInvoiced = null;
    private boolean creditMemo = false;
    private long invoiceNumber = 0;
    private String zTill = "";
    private int zSequence = 0;
    private ArrayList lineItems = new ArrayList();
    private XmlTendering tendering = new XmlTendering();
    private ArrayList taxes = new ArrayList();
    private Timestamp dateDue = null;
    private Timestamp discountDue = null;
    private XmlCustomer customer = null;

    /**
     * Date-time with seconds and an XXX zone offset such as +02:00 or Z; used both to parse the
     * four date elements and to format them in toXml.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");

    /**
     * The lists and child objects are stored by reference, so later changes the caller makes to
     * lineItems or taxes show up in this invoice and in its toXml output.
     */
    public XmlInvoice(long transactionNumber, Timestamp dateEntered, Timestamp dateInvoiced, boolean creditMemo,
                     long invoiceNumber, String zTill, int zSequence, ArrayList<XmlLineItem> lineItems,
                     XmlTendering tendering, ArrayList<XmlTax> taxes, Timestamp dateDue, Timestamp discountDue,
                     XmlCustomer customer) {
        this.transactionNumber = transactionNumber;
        this.dateEntered = dateEntered;
        this.dateInvoiced = dateInvoiced;
        this.creditMemo = creditMemo;
        this.invoiceNumber = invoiceNumber;
        this.zTill = zTill;
        this.zSequence = zSequence;
        this.lineItems = lineItems;
        this.tendering = tendering;
        this.taxes = taxes;
        this.dateDue = dateDue;
        this.discountDue = discountDue;
        this.customer = customer;
    }

    /**
     * Constructs an XmlInvoice object from an XML string.
     * 
     * @param xmlString the XML string representing an invoice
     */
    public XmlInvoice(String xmlString)  {
        this.transactionNumber = Utility.getLongElement("transactionNumber", xmlString);

        // Each date is parsed on its own; a ParseException leaves only that date null, and toXml
        // then omits its element instead of failing.
        try {
            Date date = dateFormat.parse(Utility.getElement("dateEntered", xmlString));
            this.dateEntered = new Timestamp(date.getTime());
        } catch (ParseException e) {
            this.dateEntered = null;
        }

        try {
            Date date = dateFormat.parse(Utility.getElement("dateInvoiced", xmlString));
            this.dateInvoiced = new Timestamp(date.getTime());
        } catch (ParseException e) {
            this.dateInvoiced = null;
        }

        try {
            Date date = dateFormat.parse(Utility.getElement("dateDue", xmlString));
            this.dateDue = new Timestamp(date.getTime());
        } catch (ParseException e) {
            this.dateDue = null;
        }

        try {
            Date date = dateFormat.parse(Utility.getElement("discountDue", xmlString));
            this.discountDue = new Timestamp(date.getTime());
        } catch (ParseException e) {
            this.discountDue = null;
        }

        this.invoiceNumber = Utility.getLongElement("invoiceNumber", xmlString);
        this.zTill = Utility.getElement("zTill", xmlString);
        this.zSequence = Utility.getIntElement("zSequence", xmlString);

        // Line items are looked up only inside the lineItems wrapper, and each lineItem fragment
        // becomes one XmlLineItem in document order; a null or empty list gives a count of 0 and
        // an empty ArrayList.
        String lineItemsXml = Utility.getElement("lineItems", xmlString);
        Vector lineItemsStrings = Utility.getElementList("lineItem", lineItemsXml);
        ArrayList lineItemsList = new ArrayList();
        int numLineItems = 0;
        if (lineItemsStrings != null && !lineItemsStrings.isEmpty()) {
            numLineItems = lineItemsStrings.size();
        }
        for (int i = 0; i < numLineItems; i++) {
            String thisLineItemXml = (String) lineItemsStrings.get(i);
            XmlLineItem thisLineItem = new XmlLineItem(thisLineItemXml);
            lineItemsList.add(thisLineItem);
        }
        this.lineItems = lineItemsList;

        // Tendering is always rebuilt from its fragment, replacing the default instance.
        this.tendering = new XmlTendering(Utility.getElement("tendering", xmlString));

        String taxesXml = Utility.getElement("taxes", xmlString);

        // Each entry is the full body of a top-level tax element with its nested tax tags kept
        // intact, which a flat element list would split apart.
        Vector taxStrings = extractParentTaxElements(taxesXml);
        ArrayList taxesList = new ArrayList();
        int numTaxes = 0;
        if (taxStrings != null && !taxStrings.isEmpty()) {
            numTaxes = taxStrings.size();
        }
        for (int i = 0; i < numTaxes; i++) {
            String thisTaxXml = (String) taxStrings.get(i);
            XmlTax thisTax = new XmlTax(thisTaxXml);
            taxesList.add(thisTax);
        }
        this.taxes = taxesList;

        String customerXml = Utility.getElement("customer", xmlString);
        // The customer is built only for a non-empty fragment; otherwise it stays null and toXml
        // writes no customer section.
        if (!customerXml.isEmpty()) {
            this.customer = new XmlCustomer(customerXml);
        }

        this.creditMemo = Utility.getBooleanElement("creditMemo", xmlString);
    }


    /**
     * Extracts parent tax elements from the given XML string.
     *
     * @param xmlContent The XML string containing tax elements.
     * @return A Vector of parent tax elements as strings.
     */
    private Vector extractParentTaxElements(String xmlContent) {
        // Scans left to right: each <tax> found is paired with its nesting-aware closing tag, the
        // body after the 5-character opening tag is kept only when another <tax> appears anywhere
        // in that body, and scanning resumes 6 characters past the closing </tax>
        // so inner tags of a consumed element are not revisited.
        Vector parentTaxElements = new Vector();

        int startIndex = 0;
        while (startIndex != -1) {
            startIndex = xmlContent.indexOf("<tax>", startIndex);
            if (startIndex != -1) {
                int endIndex = findMatchingEndTag(xmlContent, startIndex, "tax");
                if (endIndex != -1) {
                    String taxElement = xmlContent.substring(startIndex + 5, endIndex);
                    if (taxElement.indexOf("<tax>") != -1) {
                        parentTaxElements.add(taxElement);
                    }
                    startIndex = endIndex + 6;
                } else {
                    // An unmatched <tax> stops the scan; the elements already collected are still
                    // returned.
                    startIndex = -1;
                }
            }
        }
        return parentTaxElements;
    }

    /**
     * Finds the index of the matching end tag for a given start tag.
     *
     * @param xml       The XML string to search within.
     * @param startIndex The starting index of the initial tag.
     * @param tagName   The name of the tag to match.
     * @return The index of the matching end tag, or -1 if not found.
     */
    private int findMatchingEndTag(String xml, int startIndex, String tagName) {
        // Depth starts at 1 for the opening tag and moves to whichever of the next open or close
        // tag comes first. For <tax><tax>a</tax></tax> with startIndex 0: currentIndex starts at
        // 5, the open at 5 raises depth to 2, the close at 11 lowers it to 1, the close at 17
        // lowers it to 0 with currentIndex 23, and 23 minus 6 returns 17, where the final </tax>
        // begins.
        int openTagCount = 1;
        int currentIndex = startIndex + tagName.length() + 2; // Move past the initial <tag>

        while (openTagCount > 0 && currentIndex < xml.length()) {
            int nextOpenTag = xml.indexOf("<" + tagName + ">", currentIndex);
            int nextCloseTag = xml.indexOf("</" + tagName + ">", currentIndex);

            // A close counts when it comes before the next open or when no open remains.
            if (nextCloseTag != -1 && (nextOpenTag == -1 || nextCloseTag < nextOpenTag)) {
                openTagCount--;
                currentIndex = nextCloseTag + tagName.length() + 3; // Move past </tag>
            } else if (nextOpenTag != -1) {
                openTagCount++;
                currentIndex = nextOpenTag + tagName.length() + 2; // Move past <tag>
            } else {
                // With neither tag left, the element is unterminated.
                return -1;
            }
        }
        // The loop can also stop at the end of the string with depth above zero, which likewise
        // yields -1.
        return openTagCount == 0 ? currentIndex - tagName.length() - 3 : -1;
    }


    /**
     * Leaves the field defaults: zero numbers, empty zTill, empty lists, a fresh XmlTendering, and
     * null dates and customer.
     */
    public XmlInvoice() {
    }

    /**
     * The one-argument form is always called with legacySupport set to true.
     */
    public String toXml() {
        return toXml(true);
    }

    public String toXml(boolean legacySupport) {
        StringBuilder xml = new StringBuilder();
        // Two-space indentation and CRLF line endings, in a fixed order: header fields, customer,
        // lineItems, tendering, taxes.
        xml.append("  <invoice>\r\n");
        xml.append("    <transactionNumber>" + transactionNumber + "</transactionNumber>\r\n");
        // Null dates are skipped entirely, matching the reader, which leaves absent or unparseable
        // dates null.
        if (dateEntered != null) {
            xml.append("    <dateEntered>" + dateFormat.format(dateEntered) + "</dateEntered>\r\n");
        }
        if (dateInvoiced != null) {
            xml.append("    <dateInvoiced>" + dateFormat.format(dateInvoiced) + "</dateInvoiced>\r\n");
        }
        if (dateDue != null) {
            xml.append("    <dateDue>" + dateFormat.format(dateDue) + "</dateDue>\r\n");
        }
        if (discountDue != null) {
            xml.append("    <discountDue>" + dateFormat.format(discountDue) + "</discountDue>\r\n");
        }
        xml.append("    <creditMemo>" + creditMemo + "</creditMemo>\r\n");
        xml.append("    <invoiceNumber>" + invoiceNumber + "</invoiceNumber>\r\n");
        xml.append("    <zTill>" + zTill + "</zTill>\r\n");
        xml.append("    <zSequence>" + zSequence + "</zSequence>\r\n");
        
        if (customer != null) {
            xml.append(customer.toXml(legacySupport));
        }

        xml.append("    <lineItems>\r\n");

        int numLineItems = 0;
        // A null list is treated like an empty one: the wrapper tags are still written, with
        // nothing inside.
        if (lineItems != null && !lineItems.isEmpty()) {
            numLineItems = lineItems.size();
        }
        for (int i = 0; i < numLineItems; i++) {
            XmlLineItem thisLineItem = (XmlLineItem) lineItems.get(i);
            xml.append(thisLineItem.toXml(legacySupport));
        }
        xml.append("    </lineItems>\r\n");
        // Tendering receives no legacySupport flag, and it is called unconditionally, so it must
        // not be null here.
        xml.append(tendering.toXml());

        xml.append("    <taxes>\r\n");
        int numTaxes = 0;
        if (taxes != null && !taxes.isEmpty()) {
            numTaxes = taxes.size();
        }
        for (int i = 0; i < numTaxes; i++) {
            XmlTax thisTax = (XmlTax) taxes.get(i);
            xml.append(thisTax.toXml(legacySupport));
        }
        xml.append("    </taxes>\r\n");
        xml.append("  </invoice>\r\n");
        return xml.toString();
    }

    public void setTransactionNumber(long transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public void setDateEntered(Timestamp dateEntered) {
        this.dateEntered = dateEntered;
    }

    public void setDateInvoiced(Timestamp dateInvoiced) {
        this.dateInvoiced = dateInvoiced;
    }

    public void setCreditMemo(boolean creditMemo) {
        this.creditMemo = creditMemo;
    }

    public void setInvoiceNumber(long invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setZTill(String zTill) {
        this.zTill = zTill;
    }

    public void setZSequence(int zSequence) {
        this.zSequence = zSequence;
    }

    /**
     * toXml casts every element to XmlLineItem, so the list must hold only those.
     */
    public void setLineItems(ArrayList lineItems) {
        this.lineItems = lineItems;
    }

    public void setTendering(XmlTendering tendering) {
        this.tendering = tendering;
    }

    /**
     * toXml casts every element to XmlTax, so the list must hold only those.
     */
    public void setTaxes(ArrayList taxes) {
        this.taxes = taxes;
    }

    public void setDateDue(Timestamp dateDue) {
        this.dateDue = dateDue;
    }

    public void setDiscountDue(Timestamp discountDue) {
        this.discountDue = discountDue;
    }

    public void setCustomer(XmlCustomer customer) {
        this.customer = customer;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList getLineItems() {
        return lineItems;
    }

    public long getTransactionNumber() {
        return transactionNumber;
    }

    public Timestamp getDateEntered() {
        return dateEntered;
    }

    /**
     * The raw value, null when it was never set or could not be parsed.
     */
    public Timestamp getDateInvoicedTimestamp() {
        return dateInvoiced;
    }

    /**
     * Wraps the invoiced instant in a calendar using the default zone and locale; throws
     * NullPointerException when dateInvoiced is null.
     */
    public GregorianCalendar getDateInvoiced() {
        GregorianCalendar date = new GregorianCalendar();
        date.setTimeInMillis(dateInvoiced.getTime());
        return date;
    }

    public boolean isCreditMemo() {
        return creditMemo;
    }

    public long getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getZTill() {
        return zTill;
    }

    public int getZSequence() {
        return zSequence;
    }

    public XmlTendering getTendering() {
        return tendering;
    }

    public ArrayList getTaxes() {
        return taxes;
    }

    public Timestamp getDateDue() {
        return dateDue;
    }

    public Timestamp getDiscountDue() {
        return discountDue;
    }

    public XmlCustomer getCustomer() {
        return customer;
    }
}
