/*
 * Static lookups over XML text fragments, shared by the data classes. Elements are found by their
 * plain <name> and </name> tags, without a parser, and their text is given as-is; a missing
 * element reads as "", 0 or false, so none of these throws.
 */
package AccuServerBase;

import java.util.Vector;

public class Utility {

    /**
     * The text between the first <name> and the next </name> after it, or "" when the xml or
     * either tag is missing.
     */
    public static String getElement(String name, String xml) {
        Vector elements = getElementList(name, xml);
        return elements.isEmpty() ? "" : (String) elements.get(0);
    }

    /**
     * The trimmed element text as a long, or 0 when it is absent or not a number.
     */
    public static long getLongElement(String name, String xml) {
        try {
            return Long.parseLong(getElement(name, xml).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The trimmed element text as an int, or 0 when it is absent or not a number.
     */
    public static int getIntElement(String name, String xml) {
        try {
            return Integer.parseInt(getElement(name, xml).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True only for the text "true", trimmed and in any case.
     */
    public static boolean getBooleanElement(String name, String xml) {
        return Boolean.parseBoolean(getElement(name, xml).trim());
    }

    /**
     * The text of each <name>...</name> element in document order, as getElement gives it; the
     * scan stops at an opening tag with no closing tag after it.
     */
    public static Vector getElementList(String name, String xml) {
        Vector elements = new Vector();
        if (xml == null) {
            return elements;
        }
        String openTag = "<" + name + ">";
        String closeTag = "</" + name + ">";
        int startIndex = xml.indexOf(openTag);
        while (startIndex != -1) {
            int endIndex = xml.indexOf(closeTag, startIndex + openTag.length());
            if (endIndex == -1) {
                break;
            }
            elements.add(xml.substring(startIndex + openTag.length(), endIndex));
            startIndex = xml.indexOf(openTag, endIndex + closeTag.length());
        }
        return elements;
    }
}
