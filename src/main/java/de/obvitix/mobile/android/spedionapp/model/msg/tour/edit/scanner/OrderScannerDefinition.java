/*
 * Holds a scanner configuration read by Simple XML: an optional icon name and a required label for
 * the button that opens scanning, plus a mixed list of scanner entries. The XML element name of
 * each entry picks its class. On the first call to either getter, the entries are split by each
 * entry's showInUserSelectionDialog into scanners offered to the user and scanners started
 * automatically. Both lists are built together and cached. The type-check methods test exact
 * runtime classes against the raw list.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner;

import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;

import de.obvitix.mobile.android.spedionapp.util.res.RessourcesHelper;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

/**
 * Configuration of the available scanners and of the button that opens them.
 */
public class OrderScannerDefinition {

	/**
	 * Optional; when it is absent, getButtonIcon returns null instead of looking up a drawable.
	 */
	@Attribute(required = false)
	public String buttonIconName;

	@Attribute
	public String buttonLabel;

	/**
	 * Inline union: each child element, such as NFCScanner or CameraScanner, is read into its
	 * matching entry class and kept in document order. Every variant is optional, so with no
	 * children the field may stay null.
	 */
	@ElementListUnion({
			@ElementList(entry = "ManualInput", type = ManualInputOrderScannerDefinitionEntry.class, required = false,
					inline = true), @ElementList(entry = "NFCScanner", type = NFCOrderScannerDefinitionEntry.class,
					inline = true, required = false),
			@ElementList(entry = "ExternalScanner", type = ExternalOrderScannerDefinitionEntry.class, inline = true,
					required = false),
			@ElementList(entry = "NoInput", type = NoScannerEntry.class, inline = true, required = false),
			@ElementList(entry = "WorkflowAction", type = WorkflowActionScannerDefinitionEntry.class, inline = true,
					required = false),
			@ElementList(entry = "CameraScanner", type = CameraOrderScannerDefinitionEntry.class, inline = true,
					required = false),
			@ElementList(entry = "ScanditScanner", type = ScanditOrderScannerDefinitionEntry.class, inline = true,
					required = false),
			@ElementList(entry = "EmbeddedScanner", type = EmbeddedOrderScannerDefinitionEntry.class, inline = true,
					required = false) })
	public ArrayList<OrderScannerDefinitionEntry> scannerDefinitions;

	/**
	 * Cache filled by categorizeScanners, where null means not yet computed. Once filled, later
	 * changes to scannerDefinitions are not picked up.
	 */
	private ArrayList<OrderScannerDefinitionEntry> userSelectableScanners = null;

	private ArrayList<OrderScannerDefinitionEntry> automaticStartedScanners = null;

	private void categorizeScanners() {
		// Both lists are always created, so neither getter returns null, even when
		// scannerDefinitions is null.
		userSelectableScanners = new ArrayList<>(scannerDefinitions == null ? 0 : scannerDefinitions.size());
		automaticStartedScanners = new ArrayList<>(1);
		if (scannerDefinitions == null) {
			return;
		}
		for (OrderScannerDefinitionEntry orderScannerDefinitionEntry : scannerDefinitions) {
			// Each entry lands in exactly one list; a Scandit entry (true) goes to the user list
			// and a WorkflowAction entry (false) goes to the automatic list.
			if (orderScannerDefinitionEntry.showInUserSelectionDialog()) {
				userSelectableScanners.add(orderScannerDefinitionEntry);
			} else {
				automaticStartedScanners.add(orderScannerDefinitionEntry);
			}
		}
	}

	public ArrayList<OrderScannerDefinitionEntry> getAutomaticStartedScanners() {
		if (automaticStartedScanners == null) {
			categorizeScanners();
		}
		return automaticStartedScanners;
	}

	public Drawable getButtonIcon(final ContextWrapper contextWrapper) {
		if (null != buttonIconName) {
			return RessourcesHelper.getDrawableByName(buttonIconName, contextWrapper);
		} else {
			return null;
		}
	}

	public ArrayList<OrderScannerDefinitionEntry> getUserSelectableScanners() {
		if (userSelectableScanners == null) {
			categorizeScanners();
		}
		return userSelectableScanners;
	}

	/**
	 * Compares exact classes, so a subclass of scannerTyp does not count; an empty list yields
	 * true.
	 */
	public boolean hasOnlyScannersOfType(Class<? extends OrderScannerDefinitionEntry> scannerTyp) {
		for (OrderScannerDefinitionEntry orderScannerDefinitionEntry : scannerDefinitions) {
			if (!scannerTyp.equals(orderScannerDefinitionEntry.getClass())) {
				return false;
			}
		}
		return true;
	}

	public boolean hasScannerOfType(Class<? extends OrderScannerDefinitionEntry> scannerTyp) {
		if (scannerDefinitions != null) {
			for (OrderScannerDefinitionEntry orderScannerDefinitionEntry : scannerDefinitions) {
				if (scannerTyp.equals(orderScannerDefinitionEntry.getClass())) {
					return true;
				}
			}
		}
		return false;
	}
}
