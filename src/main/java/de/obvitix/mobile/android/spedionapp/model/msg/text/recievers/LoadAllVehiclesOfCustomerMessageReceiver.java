/*
 * Placeholder receiver that converts into one vehicle receiver for each vehicle in the customer's
 * vehicle list loaded from preferences. The display format is translated once, its placeholders
 * are filled per vehicle, and each result inherits this receiver's copy-to-office flag.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.text.recievers;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleList;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "LoadAllVehiclesOfCustomerMessageReceiver", strict = false)
public class LoadAllVehiclesOfCustomerMessageReceiver extends AbstractMessageReceiver implements IConvertableMessageReceiver {

	private static final long serialVersionUID = -6276711629879367888L;

	/**
	 * Taken from the XML attribute when present; otherwise the default shown stays.
	 */
	@Attribute(required = false)
	public String displayFormat = "Fzg {Name}"; // Available placeholders:
												// {Name}, {NumberPlate}

	@Override
	public List<AbstractMessageReceiver> convert(ContextWrapper context) {
		List<AbstractMessageReceiver> result = new ArrayList<AbstractMessageReceiver>();
		LanguageTranslator translator = new LanguageTranslator(context);
		// Translated before the loop, so every vehicle uses the same format.
		String victName = translator.translate(this.displayFormat);
		
		VehicleList vehicleList = VehicleList.loadAllVehiclesOfCustomerFromPreference(context);
		// A missing list or vehicle collection yields an empty result, not null.
		if (vehicleList != null && vehicleList.getVehicles() != null) {
			for (Vehicle vehicle : vehicleList.getVehicles()) {
				// If the translated format is "Fzg {Name}" and the vehicle name is "7", the
				// receiver name is "Fzg 7". The vehicle ID, turned into a string, becomes the
				// address.
				String vehicleName = victName.replace("{Name}", vehicle.getName()).replace("{NumberPlate}", vehicle.getNumberPlate());
				AbstractMessageReceiver receiver = new VehicleMessageReceiver(vehicleName, "" + vehicle.getID());
				receiver.setAddCopyToCentralOffice(isAddCopyToCentralOffice());
				result.add(receiver);
			}
		}
		return result;
	}
}
