package de.obvitix.mobile.android.spedionapp.ui.trailer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.LoadCarrier;
import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Use loadFromIntent to read requirements from an intent.
 */
public class TrailerManagementRequirementsChecker implements Serializable {

	private int minAttachedObjects = 0;
	private int minTrailers = 0;
	private int minLoadCarriers = 0;

	/**
	 * Checks if the passed list of trailer and load carriers fulfill requirements from properties minTrailers, minLoadCarriers, minAttachedObjects.
	 * Sets requirementsFullfilled to false if the requirements are not met
	 *
	 * @param trailers     List of trailers to check
	 * @param loadCarriers List of load carriers to check
	 * @return TrailerManagementRequirementsResult Result if requirements are met or not. If not, error message.
	 */
	public TrailerManagementRequirementsResult areRequirementsFulfilled(List<Trailer> trailers, List<LoadCarrier> loadCarriers, Context context) {
		// A zero sum only means "no requirements" while no minimum is negative. In this case the
		// error message is null.
		if (this.minLoadCarriers + this.minTrailers + this.minAttachedObjects == 0) {
			// There are no requirements, so all requirements are always fulfilled
			return new TrailerManagementRequirementsResult(true, null);
		}

		boolean requirementsFulfilled = true;
		List<String> errors = new ArrayList<String>();

		// Every failed minimum adds its own line, so several messages can be returned together.
		if (trailers.size() < this.minTrailers) {
			requirementsFulfilled = false;
			errors.add(MessageFormatWithQuoteEscaping.format(context.getString(R.string.trailer_management_min_trailers_error), this.minTrailers));
		}
		if (loadCarriers.size() < this.minLoadCarriers) {
			requirementsFulfilled = false;
			errors.add(MessageFormatWithQuoteEscaping.format(context.getString(R.string.trailer_management_min_load_carriers_error), this.minLoadCarriers));
		}
		// Trailers and load carriers count together here. For example, 1 trailer and 1 carrier
		// fail a minimum of 3.
		if (trailers.size() + loadCarriers.size() < this.minAttachedObjects) {
			requirementsFulfilled = false;
			errors.add(MessageFormatWithQuoteEscaping.format(context.getString(R.string.trailer_management_min_attached_objects_error), this.minAttachedObjects));
		}

		// Erzeuge durch \n getrennte Fehlermeldung als String
		String errorMessage = TextUtils.join("\n", errors);

		return new TrailerManagementRequirementsResult(requirementsFulfilled, errorMessage);
	}

	/**
	 * Missing extras default to 0, which disables that requirement.
	 */
	public void loadFromIntent(Intent intent) {
		this.minLoadCarriers = intent.getIntExtra("MIN_LOAD_CARRIERS", 0);
		this.minTrailers = intent.getIntExtra("MIN_TRAILERS", 0);
		this.minAttachedObjects = intent.getIntExtra("MIN_ATTACHED_OBJECTS", 0);
	}

	/**
	 * This class bundles the possible output for TrailerManagementRequirementsChecker::areRequirementsFulfilled(...)
	 */
	public class TrailerManagementRequirementsResult {
		public boolean requirementsFulfilled;
		public String errorMessage;

		public TrailerManagementRequirementsResult(boolean requirementsFulfilled, String errorMessage) {
			this.requirementsFulfilled = requirementsFulfilled;
			this.errorMessage = errorMessage;
		}
	}
}
