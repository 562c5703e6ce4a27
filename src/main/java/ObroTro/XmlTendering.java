/*
 * How an invoice was paid, read from the body of a tendering element and written back as one,
 * indented for its place inside the invoice. Amount and change are in cents.
 */
package ObroTro;

import AccuServerBase.Utility;

public class XmlTendering {

    private String tenderType = "";
    private long amount = 0;
    private long change = 0;

    /**
     * Leaves an empty tender type and zero amounts.
     */
    public XmlTendering() {
    }

    public XmlTendering(String xmlString) {
        this.tenderType = Utility.getElement("tenderType", xmlString);
        this.amount = Utility.getLongElement("amount", xmlString);
        this.change = Utility.getLongElement("change", xmlString);
    }

    /**
     * Every element is always written.
     */
    public String toXml() {
        StringBuilder xml = new StringBuilder();
        xml.append("    <tendering>\r\n");
        xml.append("      <tenderType>" + tenderType + "</tenderType>\r\n");
        xml.append("      <amount>" + amount + "</amount>\r\n");
        xml.append("      <change>" + change + "</change>\r\n");
        xml.append("    </tendering>\r\n");
        return xml.toString();
    }
}
