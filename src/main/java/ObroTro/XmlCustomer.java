/*
 * An invoice's customer, read from the body of a customer element and written back as one,
 * indented for its place inside the invoice.
 */
package ObroTro;

import AccuServerBase.Utility;

public class XmlCustomer {

    private String customerNumber = "";
    private String name = "";

    public XmlCustomer(String xmlString) {
        this.customerNumber = Utility.getElement("customerNumber", xmlString);
        this.name = Utility.getElement("name", xmlString);
    }

    /**
     * With legacySupport every element is written; without it an empty text element is left out.
     */
    public String toXml(boolean legacySupport) {
        StringBuilder xml = new StringBuilder();
        xml.append("    <customer>\r\n");
        if (legacySupport || !customerNumber.isEmpty()) {
            xml.append("      <customerNumber>" + customerNumber + "</customerNumber>\r\n");
        }
        if (legacySupport || !name.isEmpty()) {
            xml.append("      <name>" + name + "</name>\r\n");
        }
        xml.append("    </customer>\r\n");
        return xml.toString();
    }
}
