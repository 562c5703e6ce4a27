/*
 * Checks that a POS station read from XML keeps its element texts, writes the same XML back, and
 * gives JSON keyed by camel-case forms of the element names.
 */
package QuasaLix;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class POSStationTest {

    /**
     * The elements are in the order the station writes them, since the XML test compares whole
     * strings.
     */
    private static final String XML = "<POSStation><MachineId>M1</MachineId><StationDescription>Front</StationDescription>"
            + "<StationName>Till 1</StationName><ClientName>Cafe</ClientName><StationType>Register</StationType></POSStation>";

    @Test
    public void readsStationAndAbsentElementGivesEmpty() throws Exception {
        // ClientName is absent here, so it is expected to read as "".
        POSStation station = new POSStation("<POSStation><MachineId>M1</MachineId><StationName>Till 1</StationName></POSStation>");
        assertEquals("M1", station.machineId);
        assertEquals("Till 1", station.stationName);
        assertEquals("", station.clientName);
    }

    @Test
    public void writesStationAsXml() throws Exception {
        assertEquals(XML, new POSStation(XML).toXml());
    }

    @Test
    public void writesStationAsJsonWithCamelCaseKeys() throws Exception {
        JSONObject json = new POSStation(XML).toJson();
        assertEquals("M1", json.getString("machineId"));
        assertEquals("Front", json.getString("stationDescription"));
        assertEquals("Till 1", json.getString("stationName"));
        assertEquals("Cafe", json.getString("clientName"));
        assertEquals("Register", json.getString("stationType"));
    }
}
