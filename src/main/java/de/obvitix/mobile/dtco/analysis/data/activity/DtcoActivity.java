/*
 * Represents one tachograph activity interval: its type, driving state, card slot and card state,
 * UTC start and end, optional specific condition, country and D8 flag, and the parts recorded when
 * neighbours were merged into it. Simple XML maps the annotated fields to attributes of a
 * dtcoActivity element. The constructors and setters wrap incoming dates in UTCDate. Lists call
 * getClone when they copy themselves and getDuration when they total durations.
 */
package de.obvitix.mobile.dtco.analysis.data.activity;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.datetime.UTCDate;
import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.dtco.file.driver.parts.sub.activity.CardState;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="dtcoActivity")
public class DtcoActivity implements IDtcoActivity {
	private static final long serialVersionUID = -8378293243606976679L;
	@Attribute(name = "specificCondition", required = false)
	private Byte specificConditionType = null;
	@Attribute(name = "country", required = false)
	private String countryCode = null;
	
	@Attribute(name = "actType")
	private ActivityType activityType;
	@Attribute(name = "state")
	private DrivingState drivingState;
	@Attribute(name = "cardSlot")
	private CardSlot cardSlot;
	@Attribute(name = "start")
	private UTCDate startTime;
	@Attribute(name = "end")
	private UTCDate endTime;
	
	/**
	 * cardState and mergeParts carry no Simple XML annotation, so they are not written to or read
	 * from the XML form.
	 */
	private CardState cardState;
	
	/**
	 * Kept as a nullable Boolean so that a missing attribute stays null; isD8 reads null as false.
	 */
	@Attribute(required=false)
	private Boolean d8;
	private List<DtcoActivityMergePart> mergeParts;

	/**
	 * Used by the XML deserializer, which fills the fields afterwards.
	 */
	@SuppressWarnings("unused")
	public DtcoActivity() {

	}

	/**
	 * Object.clone makes a shallow copy, so the dates and the merge part list are shared with the
	 * original; the null return is reached only if cloning fails, which the Cloneable interface
	 * rules out here.
	 */
	@Override
	public IDtcoActivity getClone() {
		try {
			return (IDtcoActivity) this.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns end minus start in milliseconds; for example, 08:00 to 09:30 gives 5,400,000 ms. If
	 * either time is missing, a default Duration is returned.
	 */
	public Duration getDuration() {
		if ((this.endTime != null) && (this.startTime != null)) {
			return new Duration(endTime.getTime() - startTime.getTime());
		}
		return new Duration();
	}

	@Override
	public boolean isD8() {
		return this.d8 != null ? this.d8 : false;
	}

	@Override
	public void setD8(boolean d8) {
		this.d8 = d8;
	}

	/**
	 * Replaces the stored object instead of changing it, so references to the old end, such as
	 * those held by merge parts, keep their value.
	 */
	@Override
	public void setEndTime(Date endTime) {
		this.endTime = new UTCDate(endTime);
	}
	
	@Override
	public void setStartTime(Date startTime) {
		this.startTime = new UTCDate(startTime);
	}
	
	@Override
	public String toString() {
		return toXml();
	}

	@Override
	public String toXml() {
		try {
			return SimpleXMLSerializer.serializeToString(this);
		} catch (Exception e) {
			return "Exception at Serialisation" + e.getMessage();
		}
	}
	
	/**
	 * With this constructor the specific condition and the country stay null.
	 */
	public DtcoActivity(ActivityType actType, DrivingState driving, CardSlot slot, Date startTime, Date endTime, CardState cardState) {
		this.activityType = actType;
		this.drivingState = driving;
		this.cardSlot = slot;
		this.startTime = new UTCDate(startTime);
		this.endTime = new UTCDate(endTime);
		this.cardState = cardState;
	}

	public DtcoActivity(ActivityType activityType, DrivingState driving, CardSlot slot, Date startTime, Date endTime, Byte specificConditionType, CardState cardState) {
		this.activityType = activityType;
		this.drivingState = driving;
		this.cardSlot = slot;
		this.startTime = new UTCDate(startTime);
		this.endTime = new UTCDate(endTime);
		this.specificConditionType = specificConditionType;
		this.cardState = cardState;
	}
	
	/**
	 * Copies the type, slot, D8 flag, driving state, times and card state; the country code,
	 * specific condition and merge parts are not copied and stay null.
	 */
	public DtcoActivity(IDtcoActivity act) {

		this.activityType = act.getActivityType();
		this.cardSlot = act.getCardSlot();
		this.d8 = act.isD8();
		this.drivingState = act.getDrivingState();
		this.setEndTime(act.getEndTime());
		this.setStartTime(act.getStartTime());
		this.setCardState(act.getCardState());
	}

	@Override
	public ActivityType getActivityType() {
		return activityType;
	}

	@Override
	public CardSlot getCardSlot() {
		return cardSlot;
	}

	@Override
	public CardState getCardState() {
		return cardState;
	}

	@Override
	public String getCountryCode() {
		return countryCode;
	}

	@Override
	public DrivingState getDrivingState() {
		return drivingState;
	}

	@Override
	public Date getEndTime() {
		return endTime;
	}

	@Override
	public List<DtcoActivityMergePart> getMergeParts() {
		return mergeParts;
	}

	@Override
	public Byte getSpecificConditionType() {
		return specificConditionType;
	}

	@Override
	public Date getStartTime() {
		return startTime;
	}

	@Override
	public void setActivityType(ActivityType activityType) {
		this.activityType = activityType;
	}

	public void setCardState(CardState cardState) {
		this.cardState = cardState;
	}

	@Override
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	@Override
	public void setMergeParts(List<DtcoActivityMergePart> mergeParts) {
		this.mergeParts = mergeParts;
	}

	@Override
	public void setSpecificConditionType(Byte dtcoSpecificLocation) {
		this.specificConditionType = dtcoSpecificLocation;
	}

}
