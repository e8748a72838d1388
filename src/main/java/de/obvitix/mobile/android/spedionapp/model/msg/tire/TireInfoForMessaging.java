/*
 * Container sent to the central office that carries tire states, tire events and sensor-system
 * details as one "TireInfo" XML element. The conversion constructor wraps each processing state
 * and event in its messaging counterpart. containsValidDataForSending then decides whether there
 * is anything worth sending.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tire;

import de.obvitix.mobile.android.spedionapp.model.tire.TireEventForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateForProcessing;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Container für eine Liste von Reifenstati für die Kommunikation mit der Zentrale
 */
@Root(name="TireInfo", strict=false)
public class TireInfoForMessaging extends AbstractResult implements Serializable
{
	private static final long serialVersionUID = 3095881851875013257L;
	
	/**
	 * Not copied by the conversion constructor. It stays false unless set through the setter or
	 * read from XML.
	 */
	@Attribute(name = "doNotSaveInTireInfoDatabase", required = false)
	public boolean doNotSaveInTireInfoDatabase = false;
	
	@ElementList(entry = "TireState", name = "TireStates", required = false)
	public ArrayList<TireStateForMessaging> tireStates;

	/**
	 * The entry name matches the wrapper name, so each event element is also written as
	 * "TireEvents".
	 */
	@ElementList(entry = "TireEvents", name = "TireEvents", required = false)
	public ArrayList<TireEventForMessaging> tireEvents;

	@Attribute(name = "Source", required = false)
	public String source;
	
	@Attribute(name = "SensorSystemManufacturer", required = false)
	public String sensorSystemManufacturer;

	@Attribute(name = "SensorSystemVersion", required = false)
	public String sensorSystemVersion;
	
	/**
	 * No-argument constructor; lists and strings stay null until filled by deserialization or by
	 * hand.
	 */
	public TireInfoForMessaging () { }
	
	/**
	 * Prüft, ob an die Zentrale gesendet werden kann. 
	 * Für die Übertragung ist min. ein Event oder ein Status notwendig.
	 * @return True, wenn mindestens ein Status oder ein Event vorliegt
	 */
	public boolean containsValidDataForSending()
	{
		// A null list and an empty list count the same. For example, states = null and events = []
		// gives false, while states = [] and events = [e] gives true.
		if ((this.tireStates == null || this.tireStates.size() <= 0) &&
			(this.tireEvents == null || this.tireEvents.size() <= 0))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Konstruktor zum Erzeugen einer Instanz von 'TireInfoForMessaging' ausgehend vom Processing-Objekt.
	 * @param tireInfoForProcessing
	 */
	public TireInfoForMessaging(TireInfoForProcessing tireInfoForProcessing)
	{
		// clone objects
		if (tireInfoForProcessing.tireStates != null)
		{
			// A null source list leaves this list null, and an empty one gives an empty list. Each
			// element is a new messaging object, not the processing object itself.
			this.tireStates = new ArrayList<>();
			for (TireStateForProcessing stateForProcessing : tireInfoForProcessing.tireStates)
			{
				this.tireStates.add(new TireStateForMessaging(stateForProcessing));
			}
		}
		
		if (tireInfoForProcessing.tireEvents != null)
		{
			this.tireEvents = new ArrayList<>();
			for (TireEventForProcessing eventForProcessing : tireInfoForProcessing.tireEvents)
			{
				this.tireEvents.add(new TireEventForMessaging(eventForProcessing));
			}
		}
		
		// The sensor-system strings are shared, not copied. Only states and events are rebuilt.
		this.source = tireInfoForProcessing.source;
		this.sensorSystemManufacturer = tireInfoForProcessing.sensorSystemManufacturer;
		this.sensorSystemVersion = tireInfoForProcessing.sensorSystemVersion;
	}
	
	public boolean isDoNotSaveInTireInfoDatabase() {
		return doNotSaveInTireInfoDatabase;
	}

	public void setDoNotSaveInTireInfoDatabase(boolean doNotSaveInTireInfoDatabase) {
		this.doNotSaveInTireInfoDatabase = doNotSaveInTireInfoDatabase;
	}
}
