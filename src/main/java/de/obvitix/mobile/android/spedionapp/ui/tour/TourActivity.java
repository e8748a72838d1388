/*
 * Keeps a RecyclerView of TourListItems in step with the data service's TOUR records and turns row
 * clicks into activity starts and tour updates. Connecting to the service clears the adapter and
 * requests all tours. Each AddProcessBundle or UpdateProcessBundle then reaches
 * processBundleVisitor, which builds one item through createTourListItem and swaps it in by tour
 * ID, while delete bundles drop items. The adapter is the only shared state: every change to it is
 * posted to the UI thread, and the activation check and acknowledgement handling read tours back
 * out of it. Definitions from ProcessingDefinitionBuilder decide acknowledgement buttons, titles
 * and place info lines.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.ContextMenu;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutTourActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.PlaceActivityBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AllGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AbstractProcessBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AddProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DeleteAllProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DeleteProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.NotificationCancelProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.UpdateProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMultiplePlaceActivationConfig;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourSortAlgorithm;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourState;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourXmlAttributeSelector;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.ValueByXmlAttributeSelectorWithTranslation;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.XmlValueBaseFormater;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.ProcessingDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.TourAcknowledgementEntryDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.TourProcessingDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.TourViewDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.TourViewDefinitionList;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.ViewDefinitionEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.HighlightingInfo;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.ITextFormat;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.tour.TourSectionHeader;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.tour.TourSectionHeaderList;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.tour.list.ITourListItemClickListener;
import de.obvitix.mobile.android.spedionapp.ui.tour.list.TourListAdapter;
import de.obvitix.mobile.android.spedionapp.ui.tour.list.TourListItem;
import de.obvitix.mobile.android.spedionapp.ui.tour.routeOverview.TourRouteOverviewMapsV2GoogleActivity;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.tour.TourSortHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The tour list: every stored tour with its title row, the acknowledgement buttons its tour
 * processing definition asks for, and one row per open place (info lines from the tour view
 * definition). A place opens the {@link PlaceActivity}; the map button opens the route overview.
 * Opened from the dashboard, the module list and the tour notifications.
 */
public class TourActivity extends AbstractDataServiceClient implements ITourListItemClickListener {

	/**
	 * One info line of a place row.
	 */
	public static class PlaceOverviewEntry {
		/**
		 * Finished line text; for entries from a view definition the translated title is already
		 * prefixed.
		 */
		public String text;
		/**
		 * Null for the two default address lines.
		 */
		public ITextFormat iTextFormat;
		public boolean isBold;

		public PlaceOverviewEntry(String text, ITextFormat iTextFormat, boolean isBold) {
			this.text = text;
			this.iTextFormat = iTextFormat;
			this.isBold = isBold;
		}
	}

	/**
	 * Only TOUR records are requested from the data service; getDataTypes returns this same list
	 * instance for every activity.
	 */
	private static final List<DataType> dataTypes = new ArrayList<DataType>() {
		private static final long serialVersionUID = 1L;
		{
			add(DataType.TOUR);
		}
	};

	private LayoutTourActivityBinding binding;
	private TourListAdapter tourListAdapter;
	private LanguageTranslator translator;

	/**
	 * Add and update are handled alike because onTourReceived replaces any item with the same tour
	 * ID; bundle kinds not overridden here are left to AbstractProcessBundleVistor.
	 */
	private final IProcessBundleVisitor processBundleVisitor = new AbstractProcessBundleVistor() {
		@Override
		public void visit(AddProcessBundle bundle) {
			onTourReceived(readTour(bundle));
		}

		@Override
		public void visit(UpdateProcessBundle bundle) {
			onTourReceived(readTour(bundle));
		}

		@Override
		public void visit(DeleteProcessBundle bundle) {
			final TourMessage tour = readTour(bundle);
			if (tour != null) {
				// Every adapter change goes through runOnUiThread, so it happens on the thread
				// that draws the list, whichever thread delivers the bundle; a bundle without a
				// tour message changes nothing.
				runOnUiThread(() -> {
					tourListAdapter.removeByTourID(tour.getID());
					tourListAdapter.notifyDataSetChanged();
				});
			}
		}

		@Override
		public void visit(DeleteAllProcessBundle bundle) {
			// Empties the whole list, not just one tour.
			runOnUiThread(() -> {
				tourListAdapter.clear();
				tourListAdapter.notifyDataSetChanged();
			});
		}
	};

	/**
	 * Takes the message out of the three bundle kinds that carry one. Any other bundle, a message
	 * that is not a TourMessage, or an exception while reading gives null, which callers treat as
	 * nothing to do.
	 */
	private TourMessage readTour(Object bundle) {
		try {
			IMessage msg = null;
			if (bundle instanceof AddProcessBundle) {
				msg = ((AddProcessBundle) bundle).getMsg();
			} else if (bundle instanceof UpdateProcessBundle) {
				msg = ((UpdateProcessBundle) bundle).getMsg();
			} else if (bundle instanceof DeleteProcessBundle) {
				msg = ((DeleteProcessBundle) bundle).getMsg();
			}
			return msg instanceof TourMessage ? (TourMessage) msg : null;
		} catch (Exception e) {
			LogEx.e("TourActivity - tour can't be read", e);
			return null;
		}
	}

	/**
	 * Null is ignored, so a failed read leaves the list as it was.
	 */
	private void onTourReceived(final TourMessage tour) {
		if (tour == null) {
			return;
		}
		runOnUiThread(() -> {
			// Removing first makes an update replace the old row instead of adding a second one
			// with the same tour ID; on a first add the removal simply finds nothing.
			tourListAdapter.removeByTourID(tour.getID());
			tourListAdapter.add(createTourListItem(tour));
			tourListAdapter.notifyDataSetChanged();
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = LayoutTourActivityBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		translator = new LanguageTranslator(this);
		tourListAdapter = new TourListAdapter(this, this);
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
		binding.recyclerView.setAdapter(tourListAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opening the tour list answers the tour notifications.
		process(new NotificationCancelProcessBundle(R.id.notification_incoming_tour_id).buildBundle());
		// Runs on every resume, not only the first start, so notifications that arrived while the
		// list was in the background are cancelled on return.
		process(new NotificationCancelProcessBundle(R.id.notification_incoming_tour_update_id).buildBundle());
	}

	@Override
	public void onDataServiceConnected() {
		// The reload below only adds items, so clearing first keeps tours from an earlier
		// connection from staying in the list after a reconnect.
		tourListAdapter.clear();
		tourListAdapter.notifyDataSetChanged();
		// The service answers with one AddProcessBundle per stored tour.
		get(new AllGetBundle(DataType.TOUR).buildBundle());
	}

	/**
	 * Reads the preferred order by enum name; a missing or unknown name makes valueOf throw, and
	 * null is then returned and handed to TourSortHelper as the algorithm.
	 */
	private TourSortAlgorithm getTourSortAlgorithm() {
		try {
			return TourSortAlgorithm.valueOf(PrefsHelper.loadPref(this, "TOUR_SORT_ALGORITHM"));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Processing definitions are looked up by the tour's workflow name, so a tour whose workflow
	 * has no definition gets no acknowledgement buttons, only title and places.
	 */
	private TourListItem createTourListItem(TourMessage tour) {
		TourListItem item = new TourListItem();
		item.tour = tour;
		item.tourTitle = getTourTitle(tour);
		item.tourSortValue = TourSortHelper.getSectionOrderValue(tour, getTourSortAlgorithm());

		TourProcessingDefinition tourProcessingDefinition = ProcessingDefinitionBuilder.getInstance(this).getTourProcessingDefinition(tour.getWorkflowName());
		if (tourProcessingDefinition != null) {
			// A new tour is acknowledged until it is accepted; an update until its marks are cleared.
			if (tourProcessingDefinition.isNewTourAckEnabled() && tour.status != null && tour.status < TourState.ACCEPTED) {
				// Reached only with a known status below ACCEPTED, so a tour without a status
				// never gets the new-tour button.
				item.newTourAckDefinition = tourProcessingDefinition.getNewTourAckDefintion();
			}
			if (tourProcessingDefinition.isTourUpdateAckEnabled() && tour.getTourUpdateUtility().isUpdated()) {
				item.updateTourAckDefinition = tourProcessingDefinition.getUpdateTourAckDefintion();
			}
		}

		item.places = new ArrayList<>();
		// Completed places get no row; if every place is completed the tour still keeps its title
		// row with an empty place list.
		for (Place place : tour.placeList) {
			if (place.getState() < TourState.COMPLETED) {
				item.places.add(createPlaceListInfo(tour, place));
			}
		}
		return item;
	}

	/**
	 * A configured section header is used only when one matches the tour and its text is not
	 * empty.
	 */
	private SpannableStringBuilder getTourTitle(TourMessage tour) {
		TourSectionHeaderList headerList = ProcessingDefinitionBuilder.getInstance(this).getTourSectionHeaderList();
		TourSectionHeader header = headerList != null ? headerList.getTourSectionHeader(tour, this) : null;
		if (header != null) {
			SpannableStringBuilder title = header.getHeader(tour, translator, this);
			if (title.length() > 0) {
				return title;
			}
		}
		// Fallback is the tour number, then the ID: a tour with no number and ID 4711 is titled
		// 4711.
		return new SpannableStringBuilder(tour.number != null ? tour.number : String.valueOf(tour.getID()));
	}

	private TourPlaceListInfo createPlaceListInfo(TourMessage tour, Place place) {
		TourPlaceListInfo info = new TourPlaceListInfo();
		info.placeID = place.ID;
		info.tour = tour;
		info.icon = place.getIconRessouceId(this);
		info.iconBackgroundColor = place.getStateColor(this);
		// A place counts as updated when it or any of its children carries update marks; only such
		// places get a HighlightingInfo, all others null.
		info.isUpdated = place.getTourUpdateUtility().isUpdated() || place.getTourUpdateUtility().areChildsUpdated();
		info.highlightingInfo = info.isUpdated ? HighlightingInfo.CreateByColor(this) : null;
		info.placeInfos = getPlaceOverviewEntries(tour, place);
		return info;
	}

	/**
	 * Lines appear in the order of the matching view definition; without one, street and city are
	 * the two lines.
	 */
	private List<PlaceOverviewEntry> getPlaceOverviewEntries(TourMessage tour, Place place) {
		List<PlaceOverviewEntry> entries = new ArrayList<>();
		TourViewDefinitionList definitionList = ProcessingDefinitionBuilder.getInstance(this).getTourViewDefintionList();
		TourViewDefinition definition = definitionList != null ? definitionList.getTourViewDefinition(place, this) : null;
		if (definition == null || definition.entriesToShow == null) {
			// Without a view definition the address is shown.
			entries.add(new PlaceOverviewEntry(place.getStreetWithHNr(), null, true));
			entries.add(new PlaceOverviewEntry(place.getNationZipAndCity(), null, false));
			return entries;
		}
		// One selector serves all entries; its translation flag is set again before every read
		// because the selector keeps the last setting.
		ValueByXmlAttributeSelectorWithTranslation selector = new ValueByXmlAttributeSelectorWithTranslation(new TourXmlAttributeSelector(place, tour), translator);
		for (ViewDefinitionEntry entry : definition.entriesToShow) {
			selector.setTranslationEnabled(entry.translateValue);
			Object value;
			// Formatted entries are formatted by the translated attribute name, with
			// formatOnlyOnValue when the entry is to appear only with a value; plain entries read
			// the raw attribute.
			if (entry.isFormatted && entry.displayOnlyOnValue) {
				value = XmlValueBaseFormater.formatOnlyOnValue(selector, translator.translate(entry.attributeName), this);
			} else if (entry.isFormatted) {
				value = XmlValueBaseFormater.format(selector, translator.translate(entry.attributeName), this);
			} else {
				value = selector.getValueByXmlAttributeName(entry.attributeName, this);
			}
			// Entries with no value or only whitespace are dropped together with their title, so a
			// row can end up with no info lines.
			if (value == null || value.toString().trim().isEmpty()) {
				continue;
			}
			String text = value.toString();
			if (entry.hasDefinedTitle()) {
				// The title goes directly before the value with nothing in between, so any
				// separator has to be part of the translated title.
				text = translator.translate(entry.getTitle()) + text;
			}
			// isBoldDisplayed is a nullable Boolean; null counts as not bold.
			entries.add(new PlaceOverviewEntry(text, entry.getTextFormat(), entry.isBoldDisplayed != null && entry.isBoldDisplayed));
		}
		return entries;
	}

	/**
	 * Whether the place may be activated now, by the multiple-activation settings: one active
	 * place, one active tour, places in their order, tours in their order.
	 */
	private PlaceActivationCheckResult checkPlaceActivation(TourMessage tour, Place place) {
		// Starts as allowed; each failing rule below switches it off, and
		// setReasonAndLevelIfHigherLevel decides with the config which of several reasons is kept.
		PlaceActivationCheckResult result = new PlaceActivationCheckResult();
		result.setAllowed(true);
		TourMultiplePlaceActivationConfig config = TourMultiplePlaceActivationConfig.loadFromPref(this);
		// Without a config, or for a place already at ACTIVATED or beyond, no rule is checked.
		if (config == null || place.getState() >= TourState.ACTIVATED) {
			return result;
		}
		TourSortAlgorithm sortAlgorithm = getTourSortAlgorithm();
		Long sortValue = TourSortHelper.getSectionOrderValue(tour, sortAlgorithm);
		// Only tours currently in the adapter are compared; all their places are visited, but
		// completed ones fail neither the active nor the open test and so never block.
		for (TourListItem item : tourListAdapter.getAllTours()) {
			for (Place other : item.tour.placeList) {
				// The clicked place itself is skipped, matched by place ID and tour ID together
				// because places of all tours are visited.
				if (other.ID.equals(place.ID) && item.getTourID().equals(tour.getID())) {
					continue;
				}
				boolean sameTour = item.getTourID().equals(tour.getID());
				boolean otherActive = other.getState() >= TourState.ACTIVATED && other.getState() < TourState.COMPLETED;
				boolean otherOpen = other.getState() < TourState.COMPLETED;
				if (otherActive && config.isMultiplePlaceActivationActive()) {
					result.setAllowed(false);
					result.setReasonAndLevelIfHigherLevel(PlaceActivationCheckResult.NotAllowedReason.ONLY_ONE_PLACE_ALLOWED, config);
				}
				if (otherActive && !sameTour && config.isTourMultipleCheckActivated()) {
					result.setAllowed(false);
					result.setReasonAndLevelIfHigherLevel(PlaceActivationCheckResult.NotAllowedReason.ONLY_ONE_ACTIVE_TOUR_ALLOWED, config);
				}
				// Example: clicking the place at index 3 while the same tour's place at index 1 is
				// still open fails the place order rule.
				if (otherOpen && sameTour && config.isPlaceSortCheckActivated() && other.getIndex() < place.getIndex()) {
					result.setAllowed(false);
					result.setReasonAndLevelIfHigherLevel(PlaceActivationCheckResult.NotAllowedReason.PLACE_SORT, config);
				}
				// Example: when this tour's sort value is 20 and another tour with an open place
				// has 10, the tour order rule fails.
				if (otherOpen && !sameTour && config.isTourSortCheckActivated()
						&& TourSortHelper.getSectionOrderValue(item.tour, sortAlgorithm) < sortValue) {
					result.setAllowed(false);
					result.setReasonAndLevelIfHigherLevel(PlaceActivationCheckResult.NotAllowedReason.TOUR_SORT, config);
				}
			}
		}
		return result;
	}

	@Override
	public void onPlaceClick(TourPlaceListInfo tourPlaceListInfo) {
		// The place is looked up again by ID in the tour held by the row; if it is no longer there
		// nothing opens.
		TourMessage tour = tourPlaceListInfo.tour;
		Place place = tour.getPlaceByID(tourPlaceListInfo.placeID);
		if (place == null) {
			return;
		}
		// The click always opens PlaceActivity; the activation check result only travels along in
		// the bundle.
		PlaceActivityBundle bundle = new PlaceActivityBundle(tour, place.ID, null, checkPlaceActivation(tour, place));
		Intent intent = new Intent(this, PlaceActivity.class);
		intent.putExtras(bundle.getBundle());
		startActivity(intent);
	}

	/**
	 * The answer switches the tour to the workflow the button names and stores the tour; an
	 * update acknowledgement also clears the update marks.
	 */
	@Override
	public void onTourAckClick(long tourId, TourAcknowledgementEntryDefinition ackEntry, boolean buttonOK, boolean isNewAck) {
		TourMessage tour = tourListAdapter.getTourByTourID(tourId);
		if (tour == null) {
			return;
		}
		// A button without a workflow leaves the tour's workflow unchanged.
		if (ackEntry.getWorkflow() != null) {
			tour.workflowName = ackEntry.getWorkflow();
		}
		if (isNewAck) {
			// Declining a new tour leaves its state as it was, though the workflow switch and the
			// store below still happen.
			if (buttonOK) {
				tour.setState(TourState.ACCEPTED);
			}
		} else {
			tour.getTourUpdateUtility().clearUpdatedValues();
			tour.getTourUpdateUtility().clearChildsUpdatedValues();
		}
		// A store failure is only logged; the row is still rebuilt from the changed tour below.
		try {
			process(new UpdateProcessBundle(DataType.TOUR, tour).buildBundle());
		} catch (Exception e) {
			LogEx.e("TourActivity - acknowledgement can't be stored", e);
		}
		// Refreshes the row at once; a later update bundle for the same tour replaces it by ID, so
		// no duplicate appears.
		onTourReceived(tour);
	}

	@Override
	public void onShowTourOnMapButtonClick(Long tourId) {
		TourMessage tour = tourListAdapter.getTourByTourID(tourId);
		if (tour == null) {
			return;
		}
		Intent intent = new Intent(this, TourRouteOverviewMapsV2GoogleActivity.class);
		// The route overview gets the whole tour but no place ID and no activation check.
		intent.putExtras(new PlaceActivityBundle(tour, null, null, null).getBundle());
		startActivity(intent);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Place rows have no context menu.
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_dashboard_tours);
	}

	@Override
	public List<DataType> getDataTypes() {
		return dataTypes;
	}

	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		// Returns null, so get answers are not handled here; tours reach the list only through
		// processBundleVisitor.
		return null;
	}

	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		return processBundleVisitor;
	}
}
