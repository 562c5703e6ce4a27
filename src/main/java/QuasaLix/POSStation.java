/*
 * Holds a point-of-sale station's identifying strings in public fields and renders them as a
 * compact XML fragment or a JSON object. The XML constructor reads the same capitalized element
 * names that toXml writes.
 */
package QuasaLix;

import AccuServerBase.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class POSStation {
	
	public String machineId = "";
	public String stationDescription = "";
	public String stationName = "";
	public String clientName = "";
	public String stationType = "";
	
	public POSStation(){
		
	}
	
public POSStation(String xml) throws Exception{
		
	machineId = Utility.getElement("MachineId", xml);
	stationDescription = Utility.getElement("StationDescription", xml);
	stationName = Utility.getElement("StationName", xml);
	clientName = Utility.getElement("ClientName", xml);
	stationType = Utility.getElement("StationType", xml);

}

public String toXml(){
		
	StringBuilder sb = new StringBuilder();
		
	// There is no whitespace between elements, and values are inserted as-is.
	sb.append("<POSStation>");
		
	sb.append("<MachineId>"+machineId+"</MachineId>");
	
	sb.append("<StationDescription>"+stationDescription+"</StationDescription>");
	
	sb.append("<StationName>"+stationName+"</StationName>");
	
	sb.append("<ClientName>"+clientName+"</ClientName>");
	
	sb.append("<StationType>"+stationType+"</StationType>");
	
	sb.append("</POSStation>");
	
	return sb.toString();

}



public JSONObject toJson(){
	
// JSON keys are camelCase, unlike the capitalized XML element names.
JSONObject json = new JSONObject();

try {

	json.put("machineId",machineId);
	json.put("stationDescription",stationDescription);
	json.put("stationName",stationName);
	json.put("clientName",clientName);
	json.put("stationType",stationType);

} catch (JSONException e) {

	// The error is only printed; the object is still returned with whatever keys were set before
	// the failure.
	e.printStackTrace();
}

return json;


}



	
	
	
	
}
