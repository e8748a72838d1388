package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

/**
 * Deletes all messages of the given data type that may contains wrong driver statuses to avoid wrong online data.
 * The criteria: If the driver id of a newer incoming message is the same as the driver id of an older incoming message,
 *  but the first message was linked to another driver, we have to delete all messages linked to the older driver.
 *  This problem only occurres if the registered driver (for navigation) was not the correct one when we delivered an online
 *  message.
 *
 */
public class DeleteWrongDriverBasedIncomingMessagesProcessBundle extends AbstractProcessBundle {

	public DeleteWrongDriverBasedIncomingMessagesProcessBundle() {
		super();
		bundleIdentifyer = 1062;
	}

	@Override
	public void visit(IProcessBundleVisitor visitor) {
		// Kept per class because the static type of this picks the overload.
		visitor.visit(this);
	}

	/**
	 * Sets 1062 itself because it does not chain to this(). The no-argument constructor leaves
	 * dataType as the base class sets it.
	 */
	public DeleteWrongDriverBasedIncomingMessagesProcessBundle(DataType data) {
		super();
		dataType = data;
		bundleIdentifyer = 1062;
	}

}
