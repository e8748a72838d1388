/*
 * Encodes a truck box command as a DataType.COMMAND bundle whose content is the UTF-8 bytes of a
 * TruckboxActionType constant name. runAction turns that name back into the enum and calls the
 * matching ITruckBoxFmsManager method.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.ITruckBoxFmsManager;

import java.nio.charset.StandardCharsets;

public class TruckboxActionProcessBundle extends AbstractProcessBundle {

	public enum TruckboxActionType {
		RequestLogFiles, RebootTruckbox
	}

	public TruckboxActionProcessBundle(TruckboxActionType type) {
		this();
		// For example, RebootTruckbox is stored as the bytes of the string "RebootTruckbox".
		content = type.toString().getBytes(StandardCharsets.UTF_8);
	}

	public TruckboxActionProcessBundle() {
		super();
		bundleIdentifyer = 1077;
		this.dataType = DataType.COMMAND;
	}

	/**
	 * Does nothing when content is null or fmsManager is null. If content holds a string that is
	 * not a constant name, Enum.valueOf throws IllegalArgumentException.
	 */
	public void runAction(ITruckBoxFmsManager fmsManager) {
		TruckboxActionType type;
		if (content != null) {
			type = Enum.valueOf(TruckboxActionType.class, new String(content));
			if (fmsManager != null) {
				if (type == TruckboxActionType.RequestLogFiles) {
					fmsManager.requestTruckBoxLogfiles();
				} else if (type == TruckboxActionType.RebootTruckbox) {
					fmsManager.rebootTruckbox();
				}
			}
		}
	}

	public void visit(IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}
}
