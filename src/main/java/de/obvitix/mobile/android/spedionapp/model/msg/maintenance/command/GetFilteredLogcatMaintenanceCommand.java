package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This command returns the logcat filtered by a specific tag and buffer type. 
 *
 */
@Root( name="GET_FILTERED_LOGCAT", strict=false )
public class GetFilteredLogcatMaintenanceCommand extends AbstractMaintenanceCommand {
	
	/**
	 * Optional; null if absent.
	 */
	@Element(required=false)
	public String buffer;
	
	@Element(required=false)
	public String tag;
	
	/**
	 * Maximum number of log lines to response.
	 */
	@Element(required=false)
	public Integer length;
	
	/**
	 * Normalises zero to null so callers see one unset value; for example 0 and absent give null,
	 * 200 gives 200.
	 */
	public Integer getLength() {
		if (length == null || length.equals(0)) return null;
		return length;
	}
	
	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		visitor.visit( this );
	}

	public String getBuffer() {
		return buffer;
	}

	public String getTag() {
		return tag;
	}

}
