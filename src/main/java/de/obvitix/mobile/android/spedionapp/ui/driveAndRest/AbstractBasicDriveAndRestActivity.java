/*
 * Base screen for drive-and-rest views that subscribes to tachograph (DTCO) data and keeps the
 * latest analysis result for each card slot. Once the data service connects, it requests an
 * analysis result. The get visitor stores that result in the driver or co-driver field, labels the
 * matching toggle button, then refreshes. A reset process bundle clears one slot's result and
 * triggers the same refresh. A refresh updates the select bar, then calls the subclass hooks
 * insertData and insertWarnings, in that order. Subclasses read the two result fields and
 * selectedCardSlot, which the toggle clicks also change.
 */
package de.obvitix.mobile.android.spedionapp.ui.driveAndRest;

import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.DtcoActivityListGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.DtcoAnalysisResultGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AbstractProcessBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DtcoAnalysisResetForDriverProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisAlgorithmSettingsWithTemplates;
import de.obvitix.mobile.dtco.analysis.data.activity.CardSlot;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivityList;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.INextRestDurationDtcoAnalysisResult;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBasicDriveAndRestActivity extends AbstractDataServiceClient {

	/**
	 * One static list holding only DTCO, shared by every instance and returned by getDataTypes.
	 * The double-brace initialiser makes an anonymous ArrayList subclass, which is why it declares
	 * its own serialVersionUID.
	 */
	private static final List<DataType> dataTypes = new ArrayList<DataType>() {

		private static final long serialVersionUID = -6567136141137656350L;

		{
			add(DataType.DTCO);
		}
	};

	/**
	 * Receives the list delivered by a DtcoActivityListGetBundle. The default does nothing, so
	 * subclasses that need the list must override it.
	 */
	protected void setActivityList(IDtcoActivityList list) {
		// Standard-Implementierung: Liste nicht verwenden

	}

	/**
	 * OberflÃ¤chenelemente aufbauen, ohne Warnungen
	 */
	protected abstract void insertData();

	/**
	 * Nur Warnungen eintragen
	 */
	protected abstract void insertWarnings();

	/**
	 * Null means this slot has no result yet or was reset. updateDriverSelectBar decides
	 * visibility and selection from which of the two fields are null.
	 */
	protected IDtcoAnalysisResult driver1dtcoAnalysisResult;
	protected IDtcoAnalysisResult driver2dtcoAnalysisResult;

	/**
	 * Starts at Driver. Changed by the two click handlers and forced by updateDriverSelectBar when
	 * only one slot has data.
	 */
	protected CardSlot selectedCardSlot = CardSlot.Driver;

	/**
	 * Handles the per-driver reset: the named slot's result is dropped and the screen is redrawn
	 * without it.
	 */
	private final IProcessBundleVisitor procressBundleVistor = new AbstractProcessBundleVistor() {

		@Override
		public void visit(DtcoAnalysisResetForDriverProcessBundle bundle) {
			LogEx.w("Download ohne Karte in Slot ");

			try {
				final CardSlot driver = bundle.getDriver();
				LogEx.w("Download ohne Karte in Slot " + driver);

				// Any slot other than Driver clears the co-driver field.
				if (driver == CardSlot.Driver) {
					driver1dtcoAnalysisResult = null;
				} else {
					driver2dtcoAnalysisResult = null;
				}
				// Updating the bar first corrects selectedCardSlot before the subclass hooks
				// render from it.
				updateDriverSelectBar();
				insertData();
				insertWarnings();
			} catch (final Exception e) {
				LogEx.e(e);
			}

		}

	};

	private final IGetBundleVisitor getBundleVistor = new AbstractGetBundleVistor() {
		@Override
		public void visit(DtcoAnalysisResultGetBundle bundle) {
			try {
				final IDtcoAnalysisResult result = bundle.getResult();

				// A null result stores nothing, but the screen is still refreshed below.
				if (result != null) {
					// Any slot other than Driver is stored as driver 2.
					if (result.getCardSlot() == CardSlot.Driver) {
						driver1dtcoAnalysisResult = result;
						// The pattern receives the first character of the first name and the full
						// last name. If the first name is empty, charAt throws. The catch below
						// then logs the error, and the refresh steps are skipped.
						final String driverName = MessageFormatWithQuoteEscaping.format(
								getString(R.string.driver1_name), driver1dtcoAnalysisResult.getDriverFirstName()
										.charAt(0), driver1dtcoAnalysisResult.getDriverLastName());
						// text, textOn and textOff are all set. A ToggleButton replaces its text
						// with textOn or textOff when checked or unchecked, so setting only the
						// text would not keep the label.
						getDriver1TooggleButton().setText(driverName);
						getDriver1TooggleButton().setTextOn(driverName);
						getDriver1TooggleButton().setTextOff(driverName);
					} else {
						driver2dtcoAnalysisResult = result;
						final String driverName = MessageFormatWithQuoteEscaping.format(
								getString(R.string.driver2_name), driver2dtcoAnalysisResult.getDriverFirstName()
										.charAt(0), driver2dtcoAnalysisResult.getDriverLastName());
						getDriver2TooggleButton().setText(driverName);
						getDriver2TooggleButton().setTextOn(driverName);
						getDriver2TooggleButton().setTextOff(driverName);
					}
				}
				updateDriverSelectBar();
				insertData();
				insertWarnings();
			} catch (final Exception e) {
				LogEx.e("Exception", e);
			}

		}

		@Override
		public void visit(DtcoActivityListGetBundle bundle) {
			try {
				final IDtcoActivityList list = bundle.get();

				setActivityList(list);
			} catch (final Exception e) {
				LogEx.e("Exception", e);
			}

		}
	};

	/**
	 * Parses the XML stored under the advanced-settings preference key. Any failure while loading
	 * or parsing is only logged, and null is returned, so callers must handle null.
	 */
	public static DTCOAnalysisAlgorithmSettingsWithTemplates getDTCOAnalysisAlgorithmSettings(final ContextWrapper contextWrapper) {
		DTCOAnalysisAlgorithmSettingsWithTemplates algorithmSettings = null;
		try {
			algorithmSettings = DTCOAnalysisAlgorithmSettingsWithTemplates.fromXML(PrefsHelper.loadPref(contextWrapper, "DRIVE_AND_REST_TIMES_ADVANCED_ALGORITHM_SETTINGS"));
		} catch (final Exception e) {
			LogEx.e(e);
		}
		return algorithmSettings;
	}

	@Override
	public List<DataType> getDataTypes() {
		return dataTypes;
	}

	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		return getBundleVistor;
	}

	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		return procressBundleVistor;
	}

	/**
	 * Only the analysis result is requested on connect. The activity list reaches setActivityList
	 * only if some other code requests it.
	 */
	@Override
	public void onDataServiceConnected() {
		get(new DtcoAnalysisResultGetBundle().buildBundle());

	}

	private LinearLayout getDriverSelectBar() {
		return (LinearLayout) findViewById(R.id.driver_select_bar);
	}

	protected ToggleButton getDriver1TooggleButton() {
		return (ToggleButton) findViewById(R.id.toogleDriver1);
	}

	protected ToggleButton getDriver2TooggleButton() {
		return (ToggleButton) findViewById(R.id.toogleDriver2);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initActionBar runs before the manager calls so they configure an initialised action bar.
		// The camera, navigation and refresh actions are then switched off.
		initActionBar();
		getActionBarManager().setCamera(false);
		getActionBarManager().setNavigation(false);
		getActionBarManager().setRefresh(false);
	}

	/**
	 * The two toggles behave like radio buttons. The clicked one is forced checked even if the tap
	 * had unchecked it, and the other is cleared.
	 */
	public void onDriver1Click(final View view) {
		// Select Driver 1
		selectedCardSlot = CardSlot.Driver;
		getDriver2TooggleButton().setChecked(false);
		getDriver1TooggleButton().setChecked(true);
		insertData();
		insertWarnings();
	}

	public void onDriver2Click(final View view) {
		// Select Driver 2
		selectedCardSlot = CardSlot.CoDriver;
		getDriver1TooggleButton().setChecked(false);
		getDriver2TooggleButton().setChecked(true);
		insertData();
		insertWarnings();
	}

	/**
	 * The bar is shown only when both slots hold a result. Otherwise it is hidden and the
	 * selection moves to the slot that has data. With neither slot filled, the selection falls to
	 * CoDriver.
	 */
	public void updateDriverSelectBar() {
		if ((driver1dtcoAnalysisResult != null) && (driver2dtcoAnalysisResult != null)) {
			getDriverSelectBar().setVisibility(View.VISIBLE);
		} else {
			getDriverSelectBar().setVisibility(View.GONE);
			if (driver1dtcoAnalysisResult != null) {
				selectedCardSlot = CardSlot.Driver;
			} else {
				selectedCardSlot = CardSlot.CoDriver;
			}
		}
	}

	/**
	 * Rest still needed is the next required rest minus the rest already taken. For example, 45
	 * minutes next and 15 taken gives 30. The result is zero or negative once the rest taken
	 * reaches the requirement. Both durations must be non-null.
	 */
	public Duration calcMinRestRestTime(final INextRestDurationDtcoAnalysisResult dtcoAnalysisResult) {
		final long restTime = dtcoAnalysisResult.getNextRestDuration().getDuration() - dtcoAnalysisResult.getRestDuration().getDuration();
		return new Duration(restTime);
	}

}
