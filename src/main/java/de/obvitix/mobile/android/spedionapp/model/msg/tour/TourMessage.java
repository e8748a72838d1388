/*
 * Models a tour parsed from XML by Simple XML. Mapped attributes fill the fields, each PLACE
 * element becomes an entry in placeList, and unmapped attributes are stored in additionalValues
 * through addAnyAttribute. The tour is the root of a Tour, Place, Order tree. State changes,
 * attachment collection and pruning of finished entries start here and descend through placeList,
 * delegating to each Place. updateValues copies fields from another incoming tour by reflection
 * but keeps identity, status, children and version bookkeeping local. getClone gives the copy its
 * own list of cloned places.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentList;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IMessageWithDownloadableAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.IAttachmentDownloadInitiator;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.ui.tour.TourUpdateUtility;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.reflection.EasyCompareDiff;
import de.obvitix.mobile.android.spedionapp.util.reflection.IEasyCompareListener;
import de.obvitix.mobile.android.spedionapp.util.reflection.ReflectionHelper;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;
import de.obvitix.mobile.base.utils.serializer.IAnyAttributes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false makes the parser skip XML elements and attributes that the class does not map,
 * instead of failing on them.
 */
@Root(name = "TOUR", strict = false)
public class TourMessage extends AbstractMessage implements ITourEntry, IValueByXmlAttributeNameSelector, IAnyAttributes, IEasyCompareListener, IMessageWithDownloadableAttachment {
    private static final long serialVersionUID = -2848373356460414563L;

    /**
     * TourModifyMessage and TourStornoMessage report this value as their own ID, and updateValues
     * never overwrites it.
     */
    @Attribute(name = "MSG_ID", required = false)
    public Long msgId;

    /**
     * Versionsnummer der Tour, wird bei jedem angewendeten Update erhöht
     */
    private Integer version = 1;

    /**
     * Hält die beim Update geänderten Werte.
     */
    private HashMap<String, EasyCompareDiff> updatedValues;

    @Attribute(name = "NR", required = false)
    public String number;

    @Attribute(name = "SORT", required = false)
    public String sort;

    @Attribute(name = "Workflow", required = false)
    public String workflowName;


    @Attribute(name = "DRV", required = false)
    public String requestedDriver;

    @Attribute(name = "DRV_PIN", required = false)
    public String requestedDriverPin;


    @Attribute(name = "RQTRL", required = false)
    public String requestedTrailer;

    /**
     * Inline list, so each PLACE element sits directly under TOUR with no wrapping element. It is
     * initialized empty so that loops over it work when no place has been added.
     */
    @ElementList(inline = true, name = "PLACE", required = false)
    public List<Place> placeList = new ArrayList<Place>();

    /**
     * Diese HashMap hält Attributename: value-Paare aus dem Message Xml, welche nicht strikt intern definiert sind.
     */
    public HashMap<String, String> additionalValues = new HashMap<String, String>();

    @Attribute(name = "AddData", required = false)
    @Deprecated
    public String AddData;

    @Override
    public void addAnyAttribute(String name, String value) {
        // Guards against a null map before storing. A repeated attribute name overwrites the
        // earlier value.
        if (additionalValues == null)
            additionalValues = new HashMap<String, String>();
        additionalValues.put(name, value);
    }

    @Override
    public void addChild(ITourEntry childEntry) {
        if (childEntry == null) {
            LogEx.e("ChildEntry is null");
            return;
        }
        // Only Place children are accepted. Any other entry type is logged and dropped, so
        // placeList holds only places.
        if (childEntry instanceof Place) {
            placeList.add((Place) childEntry);
            return;
        } else {
            LogEx.e("ChildEntry is no Place; Child is " + childEntry);
        }
    }

    @Override
    public void deleteIncomingAttachments(Context context, boolean recursive) {
        LogEx.v("deleteIncomingAttachments");

        new TourEntryRecursiveAttachmentWalker().deleteAttachments(context, this,
                recursive);
    }

    /**
     * Returns true when the place was marked DELETED, false when its status is past the last state
     * at which deletion is allowed, and null when no place has the ID. Example: with an allowed
     * last state of 70, a place at 50 becomes 60 (DELETED), while a place at 80 is left unchanged.
     * The place stays in placeList; only its STATUS changes.
     */
    public Boolean deletePlace(Integer placeID, ContextWrapper context) {
        for (Place p : placeList) {
            // Every place must carry an ID, because equals is called on it.
            if (p.ID.equals(placeID)) {
                // Place gefunden!
                int lastState = p.getLastStatePlaceDeleteAllowed(context);
                LogEx.v("LastStatePlaceDeleteAllowed =" + lastState);
                if (p.STATUS <= lastState) {
                    p.STATUS = TourState.DELETED;
                    return true;
                } else
                    return false;
            }
        }
        return null;
    }

    /**
     * Starts with this tour's own attachments. It then walks every place subtree and appends the
     * getAllAttachments result of each visited entry, skipping null lists.
     */
    @Override
    public AttachmentList getAllAttachments() {
        final AttachmentList totalAttachmentList = new AttachmentList();

        //Erst mal die eigenen Attachments anhängen
        AttachmentList thisAttachments = super
                .getAttachments();
        if (thisAttachments != null)
            totalAttachmentList.addAll(thisAttachments.attachments);

        //Dann an das Place und dann die Order und alle Kindobjekte hängen
        TourEntryRecursiveAttachmentWalker walker = new TourEntryRecursiveAttachmentWalker();

        for (final Place place : placeList) {
            // The walker calls perform for each entry it visits under the place, and the step
            // appends into the one shared result list.
            walker.walkOverTourEntries(place, new ITourWalkerStep() {

                @Override
                public void perform(ITourEntry tourEntry) {
                    AttachmentList tourEntryAttachmentList = tourEntry.getAllAttachments();
                    if (tourEntryAttachmentList != null)
                        totalAttachmentList.addAll(tourEntryAttachmentList.attachments);
                }
            });
        }
        return totalAttachmentList;
    }

    /**
     * A null filter is ignored. Both status bounds are inclusive: with statusFrom 50 and statusTo
     * 80, places at 50 and at 80 are kept and a place at 100 is skipped. Workflow names are
     * resolved with the application-wide context wrapper, and place order is preserved.
     */
    public List<Place> getAllPlacesWithState(Integer statusFrom, Integer statusTo,
                                             String workflowName, ArrayList<Integer> filteredPlaceType) {
        List<Place> result = new ArrayList<Place>();
        for (Place p : placeList) {
            if (statusFrom != null && p.getState() < statusFrom)
                continue;
            if (statusTo != null && p.getState() > statusTo)
                continue;
            if (workflowName != null
                    && workflowName.equals(p.getWorkflowName(ExtendedObvitixApplication.getAppContextWrapper())) == false)
                continue;

            if (filteredPlaceType != null
                    && filteredPlaceType.contains(p.getTypeOfPlace()) == false)
                continue;

            result.add(p);
        }
        return result;
    }

    @Override
    public ITourEntry getChildById(int id) {
        return getPlaceByID(id);
    }

    @Override
    @Element(name = "Attachments", required = false)
    public AttachmentList getIncomingAttachments() {
        return super.getAttachments();
    }

    public Place getPlaceByID(Integer placeID) {
        for (Place p : placeList) {
            if (p.ID.equals(placeID)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Adds this tour's own state first, then the states of each place in list order.
     */
    @Override
    public void getStatesRecursive(Collection<Integer> list) {
        list.add(getState());
        for (Place p : placeList) {
            p.getStatesRecursive(list);
        }
    }

    /**
     * Flattens the tree to a fixed depth: the tour, then each place directly followed by its
     * orders.
     */
    public List<ITourEntry> getTourEntryList() {
        List<ITourEntry> list = new ArrayList<ITourEntry>();

        list.add(this);
        for (Place place : placeList) {
            list.add(place);
            for (Order order : place.orderList) {
                list.add(order);
            }
        }
        return list;
    }

    @Override
    public TourUpdateUtility getTourUpdateUtility() {
        return new TourUpdateUtility(this);
    }

    public Object getValue(String fieldName) {
        return ReflectionHelper.getValueByFieldName(this.getClass(), this, fieldName);
    }

    /**
     * T and INCOMING_ATTACHMENTS are resolved here. Every other name goes to the reflection
     * helper, which receives additionalValues alongside this object.
     */
    @Override
    public Object getValueByXmlAttributeName(String xmlAttributeName,
                                             Context context) {

        if (xmlAttributeName.equals("T"))
            return getTimeString();

        if (xmlAttributeName.equals("INCOMING_ATTACHMENTS"))
            return getIncomingAttachments();
        // For all values that are not strickly defined by this class
        boolean filterKeysAlreadyResolved = false;
        return ReflectionHelper.getValueByXmlAttributeNameWithAdditionalData(xmlAttributeName, this, additionalValues, filterKeysAlreadyResolved);
    }

    /**
     * Maps an empty string to null, so callers need only a null check.
     */
    public String getWorkflowName() {
        if (workflowName != null && workflowName.length() > 0)
            return workflowName;
        return null;
    }

    /**
     * True as soon as any place has reached ACTIVATED (70) or higher. DELETED is 60, so a deleted
     * place does not count as active.
     */
    public boolean hasActivePlaces() {
        if (placeList == null)
            return false;
        for (Place place : placeList) {
            int state = place.getState();
            boolean placeAlreadyActivated = state >= TourState.ACTIVATED;
            if (placeAlreadyActivated)
                return true;
        }

        return false;
    }

    public boolean hasPlaces() {
        return placeList.size() > 0;
    }

    /**
     * Inkrementiert die Versionsnummer des Tour Objekts.
     */
    public void incrementVersion() {
        // A null version restarts at 1 instead of failing on unboxing.
        if (version != null)
            version = version + 1;
        else
            version = 1;
    }

    @Override
    public void initAttachmentDownloads(ContextWrapper context,
                                        IAttachmentDownloadInitiator attachmentDownloadInitiator, boolean recursive) {
        new TourEntryRecursiveAttachmentWalker().initAttachmentDownloads(context, attachmentDownloadInitiator, this,
                recursive);
    }

    /**
     * A DELETED tour is finished whatever its places are. Otherwise the tour is finished when no
     * place is open; open means a null status, or a status below COMPLETED that is not DELETED.
     * Example: places at 100 and 60 leave zero open, so the result is true, while a place at 80
     * makes it false. An empty place list also yields true.
     */
    @Override
    public boolean isFinished() {
        if (this.status == TourState.DELETED)
            return true;

        int aktiv = 0;
        for (Place p : placeList) {
            if (p.STATUS == null || (p.STATUS < TourState.COMPLETED && p.STATUS != TourState.DELETED))
                aktiv++;
        }
        return (aktiv == 0);
    }

    /**
     * Finished places are collected and removed after the loop, because removing them while
     * iterating would throw ConcurrentModificationException. Their incoming attachments are
     * deleted recursively before removal. Unfinished places prune their own children, and the
     * result is true if anything was removed at any level.
     */
    @Override
    public boolean removeFinishedTourEntrysRecursive(ContextWrapper context) {
        List<Place> finishedPlaces = new ArrayList<Place>();
        boolean removed = false;
        for (Place place : placeList) {
            if (place.isFinished()) {
                removed |= true;
                finishedPlaces.add(place);
                place.deleteIncomingAttachments(context, true);
            } else {
                removed |= place.removeFinishedTourEntrysRecursive(context);
            }
        }
        placeList.removeAll(finishedPlaces);
        return removed;
    }

    @Override
    public byte[] serializeToBinary() throws IOException {
        return GenericJavaObjectSerializer.serializeToByte(this);
    }

    @Override
    @Element(name = "Attachments", required = false)
    public void setIncomingAttachments(AttachmentList incomingAttachments) {
        super.setAttachments(incomingAttachments);
    }

    @Override
    public void setLocalDiffs(List<EasyCompareDiff> localDiffs) {
        // Builds a new TourUpdateUtility around this tour on every call and hands it the diffs.
        TourUpdateUtility utility = new TourUpdateUtility(this);
        utility.setLocalDiffs(localDiffs);
    }

    @Override
    public void setStateRecursive(Integer state) {
        this.status = state;
        for (Place p : placeList) {
            p.setStateRecursive(state);
        }
    }

    /**
     * Raises states and never lowers them. The tour's status must be non-null, because it is
     * unboxed for the comparison; each place applies its own setStateRecursiveIfBelow.
     */
    @Override
    public void setStateRecursiveIfBelow(Integer state) {
        if (this.status < state) {
            this.status = state;
        }
        for (Place p : placeList) {
            p.setStateRecursiveIfBelow(state);
        }
    }

    @Override
    public void setValue(String fieldName, Object newValue) throws NoSuchFieldException {
        ReflectionHelper.setField(this.getClass(), this, fieldName, newValue);
    }

    /**
     * Accepts only another TourMessage; anything else is logged and ignored.
     */
    @Override
    public void updateValues(ITourEntry tourEntry) {

        //Nur eine andere Tour darf diese Tour aktualisieren
        if (tourEntry instanceof TourMessage == false) {
            LogEx.e("Tour kann nur duch eine andere Tour aktualisiert werden!");
            return;
        }

        // Reads all fields of the incoming tour by reflection, then removes those that must stay
        // local: the identity fields ID and msgId, status, the place list, the serialization
        // constant, and the update bookkeeping fields updatedValues and version.
        HashMap fieldsToUpdate = new HashMap();
        ReflectionHelper.getFieldsMap(tourEntry, tourEntry.getClass(), fieldsToUpdate, false);
        LogEx.v("FieldsToUpdate: " + fieldsToUpdate.keySet());

        fieldsToUpdate.remove("ID");
        fieldsToUpdate.remove("status");
        fieldsToUpdate.remove("placeList");
        fieldsToUpdate.remove("serialVersionUID");
        fieldsToUpdate.remove("msgId");
        fieldsToUpdate.remove("updatedValues");
        fieldsToUpdate.remove("version");

        // Copies the remaining fields from tourEntry onto this tour.
        TourEntryUpdater.updateValues(this, tourEntry, fieldsToUpdate);
    }

    @Override
    public TourMessage getClone() {
        // After the superclass clone, placeList is replaced by a new list of per-place clones, so
        // adding or removing places on the clone leaves the original's list unchanged. A null list
        // becomes an empty one.
        TourMessage clone = (TourMessage) super.getClone();
        //Die Places werden einzeln geklont

        if (clone != null) {
            ArrayList<Place> clonedPlaces = new ArrayList<Place>();
            if (clone.placeList != null) {
                for (Place place : clone.placeList) {
                    clonedPlaces.add(place.getClone());
                }
            }
            clone.placeList = clonedPlaces;
        }
        return clone;
    }

    @Override
    public HashMap<String, String> getAnyAttributes() {
        return additionalValues;
    }

    @Override
    public List<? extends ITourEntry> getChilds() {
        // Returns the live list, so a caller that modifies it changes this tour.
        return placeList;
    }

    @Override
    public Integer getState() {
        return status;
    }

    @Override
    public HashMap<String, EasyCompareDiff> getUpdatedValues() {
        return updatedValues;
    }

    public Integer getVersion() {
        return version;
    }

    @Override
    public void setState(Integer newState) {
        this.status = newState;
    }

    @Override
    public void setUpdatedValues(HashMap<String, EasyCompareDiff> updatedValues) {
        this.updatedValues = updatedValues;
    }

}
