/*
 * Builds a driver activity message, written by Simple XML under the root "dtcoactivitymsg", the
 * same tag MessageTypes maps to this class. Driver identity comes from setDriverValues or the
 * setters, while activities and places are appended through the add methods. Both lists are
 * created lazily, so each stays null until its first addition.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.driveAndRest;

import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.dtco.analysis.data.activity.DtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.places.DtcoPlace;
import de.obvitix.mobile.dtco.file.driver.IDriverDtcoFile;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "dtcoactivitymsg", strict = false)
public class DTCOActivitiesMessage extends AbstractMessage {

	/**
	 * Simple XML attributes default to required, so reading input that lacks any of these three
	 * fails.
	 */
	@Attribute
	private String driverFirstName;
	@Attribute
	private String driverLastName;
	@Attribute
	private String driverCardID;

	@ElementList(inline = true, name = "")
	private List<DtcoActivity> dtcoActivities; // from dtco analysis

	@ElementList(entry = "dtcoPlace", inline = false, name = "dtcoPlaces", required = false, data = false)
	private ArrayList<DtcoPlace> dtcoPlaces;
	private static final long serialVersionUID = 1699410617891227811L;

	/**
	 * Each element goes through add(IDtcoActivity), which keeps only DtcoActivity instances; from
	 * a list of three where one is another implementation or null, two are stored.
	 */
	public void addList(List<IDtcoActivity> dtcoActivityList) {
		for (IDtcoActivity activity : dtcoActivityList) {
			add(activity);
		}
	}

	public void add(DtcoActivity activity) {
		if (dtcoActivities == null) {
			dtcoActivities = new ArrayList<DtcoActivity>();
		}
		dtcoActivities.add(activity);
	}

	public void add(IDtcoActivity activity) {
		if (activity instanceof DtcoActivity) {
			add((DtcoActivity) activity);
		}
	}

	/**
	 * Unlike addPlaceList, a null argument is not checked, and addAll throws NullPointerException.
	 */
	public void add(List<DtcoActivity> activities) {
		if (dtcoActivities == null) {
			dtcoActivities = new ArrayList<DtcoActivity>();
		}
		dtcoActivities.addAll(activities);
	}

	public String getDriverCardID() {
		return driverCardID;
	}

	public String getDriverFirstName() {
		return driverFirstName;
	}

	public String getDriverLastName() {
		return driverLastName;
	}

	public void setDriverCardID(String driverCardID) {
		this.driverCardID = driverCardID;
	}

	public void setDriverFirstName(String driverFirstName) {
		this.driverFirstName = driverFirstName;
	}

	public void setDriverLastName(String driverLastName) {
		this.driverLastName = driverLastName;
	}

	/**
	 * Null input is ignored; on the first call the list is created with a capacity matching that
	 * first batch.
	 */
	public void addPlaceList(List<DtcoPlace> dtcoPlaces) {
		if (dtcoPlaces != null) {
			if (this.dtcoPlaces == null) {
				this.dtcoPlaces = new ArrayList<DtcoPlace>(dtcoPlaces.size());
			}
			this.dtcoPlaces.addAll(dtcoPlaces);
		}

	}

	/**
	 * Overwrites all three identity attributes, including with null values taken from the file.
	 */
	public void setDriverValues(IDriverDtcoFile dtcoFile) {
		this.driverCardID = dtcoFile.getCardNumber();
		this.driverFirstName = dtcoFile.getDriverFirstName();
		this.driverLastName = dtcoFile.getDriverLastName();
	}

}
