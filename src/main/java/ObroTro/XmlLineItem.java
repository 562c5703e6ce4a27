/*
 * One line of an invoice, read from the body of a lineItem element and written back as one,
 * indented for its place inside the invoice's lineItems. The price is in cents.
 */
package ObroTro;

import AccuServerBase.Utility;

public class XmlLineItem {

    private String sku = "";
    private String description = "";
    private int quantity = 0;
    private long price = 0;

    public XmlLineItem(String xmlString) {
        this.sku = Utility.getElement("sku", xmlString);
        this.description = Utility.getElement("description", xmlString);
        this.quantity = Utility.getIntElement("quantity", xmlString);
        this.price = Utility.getLongElement("price", xmlString);
    }

    /**
     * With legacySupport every element is written; without it an empty text element is left out.
     */
    public String toXml(boolean legacySupport) {
        StringBuilder xml = new StringBuilder();
        xml.append("      <lineItem>\r\n");
        if (legacySupport || !sku.isEmpty()) {
            xml.append("        <sku>" + sku + "</sku>\r\n");
        }
        if (legacySupport || !description.isEmpty()) {
            xml.append("        <description>" + description + "</description>\r\n");
        }
        xml.append("        <quantity>" + quantity + "</quantity>\r\n");
        xml.append("        <price>" + price + "</price>\r\n");
        xml.append("      </lineItem>\r\n");
        return xml.toString();
    }
}
