/*
 * One tax of an invoice, read from the body of a top-level tax element and written back as one,
 * indented for its place inside the invoice's taxes. The tax amount sits in a nested tax element,
 * which is what the invoice's scan of its taxes looks for. Amounts are in cents.
 */
package ObroTro;

import AccuServerBase.Utility;

public class XmlTax {

    private String taxCode = "";
    private long taxable = 0;
    private long tax = 0;

    public XmlTax(String xmlString) {
        this.taxCode = Utility.getElement("taxCode", xmlString);
        this.taxable = Utility.getLongElement("taxable", xmlString);
        this.tax = Utility.getLongElement("tax", xmlString);
    }

    /**
     * With legacySupport every element is written; without it an empty text element is left out.
     * The nested tax element is always written.
     */
    public String toXml(boolean legacySupport) {
        StringBuilder xml = new StringBuilder();
        xml.append("      <tax>\r\n");
        if (legacySupport || !taxCode.isEmpty()) {
            xml.append("        <taxCode>" + taxCode + "</taxCode>\r\n");
        }
        xml.append("        <taxable>" + taxable + "</taxable>\r\n");
        xml.append("        <tax>" + tax + "</tax>\r\n");
        xml.append("      </tax>\r\n");
        return xml.toString();
    }
}
