/*
 * Defines the base class for messages that are written to and read from XML through Simple XML
 * annotations and converters, and to and from bytes through Java serialization. When reading XML,
 * the root tag picks the concrete subclass, and getConverters supplies the shared tour, place,
 * order, action and attachment converters. A message's identity is its id alone, which drives
 * equals, hashCode and the diff built by compare. Attachments come in two forms: one buffered
 * attachment, assembled from the attachmentName and attachmentData XML attributes through a
 * builder and DataProcessingService's context wrapper, and an optional AttachmentList. The
 * timestamp lives in date, with the datetime string as a fallback.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.definition;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentBuilder;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentList;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SQLLiteDBBufferdAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.xml.ActionConverter;
import de.obvitix.mobile.android.spedionapp.model.msg.xml.OrderConverter;
import de.obvitix.mobile.android.spedionapp.model.msg.xml.PlaceConverter;
import de.obvitix.mobile.android.spedionapp.model.msg.xml.TourConverter;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.AttachedObjectInfo;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.AttachedObjectsList;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.reflection.EasyCompareDiff;
import de.obvitix.mobile.android.spedionapp.util.reflection.ReflectionHelper;
import de.obvitix.mobile.android.spedionapp.util.reflection.ReflectionResult;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.base.utils.serializer.SimpleXmlConverter;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.stream.NodeException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Cloneable is implemented so that getClone can rely on Object.clone for this class and all its
 * subclasses.
 */
public abstract class AbstractMessage implements IMessage, Serializable, Cloneable {

    /**
     * Bytes from serializeToBinary embed this value, so changing it stops deserializeFromBinary
     * from reading bytes that were stored earlier.
     */
    private static final long serialVersionUID = -6661863057050203891L;
    
    /**
     * Flag for strict message serialisation
     */
    public static final boolean DO_STRICT_MESSAGE_SERIALISATION = false;

    /** A */
    public static final String GPS_FIX = "A";
    
    /** V */
    public static final String GPS_NO_FIX = "V";
    
    /**
     * Formats with one decimal place and US symbols, so the separator is always a dot whatever the
     * device locale is; for example 7450.26 becomes "7450.3".
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols
            .getInstance(Locale.US));
    
    /** Date from the T attribute of the XML. */
    @Attribute(name = "T", required = false)
    private Date date;                            
    /** Date as string, used as fallback when no date is set */
    private String datetime;
    /**
     * This is final and set to null, so it stays null; getTime therefore parses datetime whenever
     * date is not yet set.
     */
    private final Date datetimeCache = null;

    /** Fuel consuption */
    @Attribute(name = "VBR", required = false)
    public Double fuel_consumption;
    
    /** Fuel level. @see fuelLevel */
    @Deprecated
    public Integer fuel_level;
    
    /** Fuel level */
    @Attribute(name = "TFS", required = false)
    public Double fuelLevel;

    /** AdBlue level */
    @Attribute(name = "TFS_AB", required = false)
    public Integer fuel_level_adblue;

    /** Odometer */
    @Attribute(name = "KM", required = false)
    public Double odometer;       
    
    /** Driver number / name */
    @Attribute(name = "FNR", required = false)
    public String driver;
    
    /** Trailer number */
    @Attribute(name = "TRL", required = false)
    public String trailer;
    
    /** Change co driver id */
    @Attribute(name = "CHANGED_CO_DRIVER_ID", required = false)
    public Integer changedCoDriverId;
    
    /** Multiple Co-Drivers */
    @Attribute(name = "CO_DRIVER_IDS", required = false)
    public String coDriverIds;
    
    /** Direction */
    @Attribute(name = "D", required = false)
    public Integer direction;     
    
 // TODO: ENUM, FixType, int
    /** Actual GPS fix */
    @Attribute(name = "F", required = false)
    public String gpsfix;         
    
    /** Service distance */
    @Attribute(name = "SERV", required = false)
    public Integer service_distance;
    
    /** Speed */
    @Attribute(name = "V", required = false)
    public Integer speed;         
    
 // TODO: ENUM, dto:=define, int
    /** Application specific status */
    @Attribute(name = "S", required = false)
    public Integer status;        
    
    /** Latitude of current position */
    @Attribute(name = "B", required = false)
    public Double latitude;       
    
    /** Longitude of current position */
    @Attribute(name = "L", required = false)
    public Double longitude;      
    
    /** Body 1 */
    @Attribute(name = "BD1", required = false)
    public String body1;          
    
    /** Body 2 */
    @Attribute(name = "BD2", required = false)
    public String body2;
    
    /** Axle weight of the first axle. */
    @Attribute(name = "AxleWeight1", required = false)
    public String axleWeight1;
    
    /** Axle weight of the second axle. */
    @Attribute(name = "AxleWeight2", required = false)
    public String axleWeight2;
    
    /** Axle weight of the third axle. */
    @Attribute(name = "AxleWeight3", required = false)
    public String axleWeight3;
    
    /** Axle weight of the fourth axle. */
    @Attribute(name = "AxleWeight4", required = false)
    public String axleWeight4;
    
    /** Axle weight of the fifth axle. */
    @Attribute(name = "AxleWeight5", required = false)
    public String axleWeight5;
    
    /** Sender */
    @Attribute(name = "FROM_ID", required = false)
    public Integer fromID;
    
    @Attribute(name = "FROM", required = false)
    public String from;

    /** Tag IN */
    @Attribute(name = "IN", required = false)
    private String in;

    /** Tag OUT */
    @Attribute(name = "OUT", required = false)
    private String out;

    /**
     * Time of gps localisation from gps system.
     */
    @Attribute(name = "GPS_TIMESTAMP", required = false)
    public String gps_timestamp;
    
    /**
     * Horizontale position accuracy in meter.
     */
    @Attribute(name = "GPS_ACCURENCY_IN_M", required = false)
    public Float gps_accurency_in_meter;
    
    /**
     * Attribute FMS_TIMESTAMP.
     */
    @Attribute(name = "FMS_TIMESTAMP", required = false)
    public String fms_timestamp;
    
    /**
     * GPS altitude
     */
    @Attribute(name = "GPS_ALTITUDE", required = false)
    public Double altitude;
    
    /**
     * Attribute VehicleID.
     */
    @Attribute(name = "VehicleID", required = false)
    public Integer vehicleID;
    
    /**
     * GROSS_WEIGHT
     */
    @Attribute(name = "GROSS_WEIGHT", required = false)
    public Integer vehicle_gross_weight;
    
    /**
     * Together with fromID and the other attributes, this is copied as-is by compare and getClone,
     * as is every other field.
     */
    @Attribute(name = "SOURCE_ID", required = false)
    public Long source_id;
    
    /**
     * This is the message identity: equals and hashCode use only this value, compare copies it
     * into the diff, and generateUIDForMessage fills it when it is null or 0.
     */
    @Attribute(name = "ID", required = false)
    private Long id;
    
    /**
     * Date time when message was inserted in storage
     */
    public Date storageInsertTimestamp;
    
    /** Attachments */
    private SQLLiteDBBufferdAttachment attachmentData;
    /**
     * Being transient, this is left out of binary serialization; the two attachment setters create
     * it lazily and accumulate name and data in it between calls.
     */
    private transient AttachmentBuilder attamentBuilder; // Builder for AttachmentData
    /**
     * This is serialized as the AttObjts element through the annotated getter and setter, not
     * through the field itself.
     */
    private AttachedObjectsList attachedObjects;
    /**
     * This stays null until setAttachments or createAttachmentListIfNecessary runs, so readers
     * must handle null.
     */
    protected AttachmentList attachments;    
    
    @Attribute(name = "ETATime", required = false)
    public Date ETATime;    
    
    @Attribute(name = "ETATimeWithRestTimes", required = false)
    public Date ETATimeWithRestTimes;
    
    @Attribute(name = "ETADistance", required = false)
    public Double ETADistance;    
    
    @Attribute(name = "DestinationLatitude", required = false)
    public Double DestinationLatitude;
    
    @Attribute(name = "DestinationLongitude", required = false)
    public Double DestinationLongitude;
    
    @Attribute(name = "DestinationHash", required = false)
    public String ETADestinationHash;
    
    @Attribute(name = "isAutomatic", required = false)
    public Boolean isAutomatic;   
    
    @Attribute(name = "DestinationStreet", required = false)
    public String DestinationStreet;
    
    @Attribute(name = "DestinationHnr", required = false)
    public String DestinationHnr;
    
    @Attribute(name = "DestinationZIP", required = false)
    public String DestinationZIP;
    
    @Attribute(name = "DestinationCity", required = false)
    public String DestinationCity;
    
    @Attribute(name = "DestinationNation", required = false)
    public String DestinationNation;  
    
    @Attribute(name = "ETATrafficDelayInMs", required = false)
    public Long ETATrafficDelayInMs;
   


    /**
     * Deserializes a message from its binary form.
     * 
     * @param offlineSerializerBytes
     * @return the deserialized message
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static AbstractMessage deserializeFromBinary(byte[] offlineSerializerBytes) throws IOException,
            ClassNotFoundException {
        // If the bytes hold an object of some other type, the cast throws ClassCastException.
        return (AbstractMessage) GenericJavaObjectSerializer.deserializeFromByte(offlineSerializerBytes);
    }

    // TODO: split up

    static public AbstractMessage deserializeFromXml(String p) throws Exception {
        // Any failure is logged here and then rethrown unchanged, so callers still see the
        // original exception.
        try {
            return (AbstractMessage) SimpleXMLSerializer
                    .deserializeFromString(getClassNameOfEncoder(p), p, getConverters(null));
        } catch (Exception e) {
        	LogEx.e(e);
            throw e;
        }
    }

    /**
     * Takes the root tag name from the text between the first character and the first space or
     * '>'. For example, "<Msg T=\"..\">" has its space at 4, giving substring(1,4) = "Msg". The
     * input must start with '<' directly, because any leading whitespace or XML declaration would
     * end up in the name.
     */
    private static Class<?> getClassNameOfEncoder(String xml) {

        // TODO: optimize here - maybe capture page-body
        // and parse part until first / sign of tag only

        // root tag ends at the first space or '>', whichever exists and comes first
        int spaceIndex = xml.indexOf(" ");
        int closeIndex = xml.indexOf(">");
        // If one of the two characters is missing, the other one ends the tag. If both are
        // missing, endIndex is -1 and substring throws.
        int endIndex = spaceIndex < 0 ? closeIndex : (closeIndex < 0 ? spaceIndex : Math.min(spaceIndex, closeIndex));
        String roottag = xml.substring(1, endIndex);

        LogEx.v("Root Tag: " + roottag);

        return MessageTypes.MessageTypeResolver.get(roottag);
    }

    /**
     * The context is passed only to the attachment converters; both deserializeFromXml and
     * serializeToXml pass null. The tour, place, order and action converters are appended after
     * the attachment converters.
     */
    private static List<SimpleXmlConverter> getConverters(ContextWrapper context) {
        List<SimpleXmlConverter> converters = AttachmentList.getAttachmentConverter(context);
        converters.add(new SimpleXmlConverter(TourMessage.class, new TourConverter()));
        converters.add(new SimpleXmlConverter(Place.class, new PlaceConverter()));
        converters.add(new SimpleXmlConverter(Order.class, new OrderConverter()));
        converters.add(new SimpleXmlConverter(Action.class, new ActionConverter()));
        return converters;
    }

   
    public void addAttachedObject(AttachedObjectInfo attObj) {
        // The list is created on the first addition, so getAttachedObjects returns null until
        // something is added or set.
        if (this.getAttachedObjects() == null)
            this.setAttachedObjects(new AttachedObjectsList());
        this.getAttachedObjects().addAttachedObject(attObj);
    }

    /**
     * add({@code IAttachment}
     */
    public void addAttachmentToList(IAttachment attachment) {
        // This guarantees that both the AttachmentList and its inner list exist before adding.
        // Duplicates are not checked.
        this.createAttachmentListIfNecessary();
        this.attachments.attachments.add(attachment);
    }
    
    /**
     * addAll({@code AttachmentList})
     */
    public void addAttachmentsToList(ArrayList<IAttachment> attachments) {
        this.createAttachmentListIfNecessary();
        this.attachments.attachments.addAll(attachments);
    }

    /**
     * Builds a message of newMessage's class that holds only the fields whose values differ from
     * this one, or returns null when nothing differs or any step throws. newInstance requires an
     * accessible no-argument constructor. Fields that are null in newMessage are never reported,
     * so a value that was cleared does not show up in the diff.
     */
    public AbstractMessage compare(AbstractMessage newMessage) {
        try {

            HashMap<String, ReflectionResult> newFields = new HashMap<String, ReflectionResult>();
            ReflectionHelper.getFieldsMap(newMessage, newMessage.getClass(), newFields, true);

            HashMap<String, ReflectionResult> oldFields = new HashMap<String, ReflectionResult>();
            ReflectionHelper.getFieldsMap(this, this.getClass(), oldFields, true);

            // Creates a new message with the same id and the changed values
            AbstractMessage newMessageDiff = newMessage.getClass().newInstance();
            // The diff keeps the id so it can be matched to the stored message. Its time is set to
            // now, and that new time does not count as a change.
            newMessageDiff.id = newMessage.id;
            newMessageDiff.setTime(DateUtilities.getActDateTime());

            // TourMessage status needs to be from new Message
            if (newMessageDiff instanceof TourMessage) {
                ((TourMessage) newMessageDiff).status = ((TourMessage) newMessage).status;
            }

            boolean changed = false;
            for (Map.Entry<String, ReflectionResult> newEntry : newFields.entrySet()) {

                // Only fields that exist in both field maps and are non-null in the new message
                // are considered.
                if (oldFields.containsKey(newEntry.getKey()) && newEntry.getValue().object != null) {
                    if (newEntry.getKey().equals("placeList")) {

                        // check new place added by compare each place with each place in old message
                        // if place in new message not found in old message just add this place
                        // if place in new message is found in old message check for changes
                        // if changes, add place to newMessageDiff with changes only, otherwise dont add place to new message
                        List<Place> newPlaceList = new ArrayList<Place>();
                        // Places are matched by ID. A new place with no match is added whole, a
                        // matched place is reduced to Place.compare's diff or dropped when that
                        // diff is null, and a place present only in the old list is not reported.
                        List<Place> newPlaces = (List<Place>) newEntry.getValue().object;
                        List<Place> oldPlaces = (List<Place>) oldFields.get(newEntry.getKey()).object;
                        if (oldPlaces == null)
                            oldPlaces = new ArrayList<Place>();

                        for (Place newPlace : newPlaces) {
                            Place foundOldPlace = null;
                            for (Place oldPlace : oldPlaces) {
                                // The loop does not break, so when IDs repeat, the last old place
                                // with that ID wins. A new place whose ID is null throws here, and
                                // the catch turns that into a null result.
                                if (newPlace.ID.equals(oldPlace.ID))
                                    foundOldPlace = oldPlace;
                            }

                            if (foundOldPlace != null) {
                                Place diffPlace = foundOldPlace.compare(newPlace);
                                if (diffPlace != null) {
                                    newPlaceList.add(diffPlace);
                                }
                            } // Place not found, add to newMessage
                            else
                                newPlaceList.add(newPlace);
                        }

                        // This branch casts the diff to TourMessage, so a placeList field is
                        // assumed to belong only to tour messages.
                        if (newPlaceList.size() > 0) {
                            changed = true;
                            ((TourMessage) newMessageDiff).placeList = newPlaceList;
                        }
                        else
                            ((TourMessage) newMessageDiff).placeList = null;

                    } else if (newEntry.getKey().equals("attachments")) {
                        // Attachments are not compared
                    } else {

                        // A value that was null before and is set now counts as a change.
                        // Otherwise equals decides, so types without value equality report a
                        // change on every call.
                        if (oldFields.get(newEntry.getKey()).object == null) {
                            changed = true;
                            ReflectionHelper.setField(newMessageDiff.getClass(), newMessageDiff, newEntry.getKey(),
                                    newEntry.getValue().object);
                        } else if (!oldFields.get(newEntry.getKey()).object.equals(newEntry.getValue().object)) {
                            changed = true;
                            ReflectionHelper.setField(newMessageDiff.getClass(), newMessageDiff, newEntry.getKey(),
                                    newEntry.getValue().object);
                        }
                    }
                }
            }

            if (changed) {
                return newMessageDiff;
            } else {
                return null;
            }

        } catch (Exception e) {
        	LogEx.e("Exception: ", e);
        }

        return null;
    }

    /**
     * Appends the differences found by ReflectionHelper.compareEasy to resultList and returns true
     * when the list ends up empty. The list is not cleared first, so entries already in it make
     * the result false, and with detectAdditionOnly they are filtered as well.
     */
    public boolean compareEasy(AbstractMessage message, List<EasyCompareDiff> resultList, boolean detectAdditionOnly) {

        // Start compare with this class
        ReflectionHelper.compareEasy(this, message, resultList);

        Iterator<EasyCompareDiff> iterator = resultList.iterator();

        if (detectAdditionOnly) {
            while (iterator.hasNext()) {
                EasyCompareDiff diff = iterator.next();
                // When only additions matter, Delete entries are removed in place through the
                // iterator, which avoids a ConcurrentModificationException.
                if (diff.diffType.equals(EasyCompareDiff.DiffType.Delete)) {
                    iterator.remove();
                }
            }
        }

        return resultList.size() == 0;
    }

    /**
     * counts the single attachment plus all attachments in the list
     */
    public int countAttachments() {
        // For example, a single attachment plus a list of 2 gives 1 + 2 = 3.
        int count = this.attachmentData != null ? 1 : 0;
        return this.attachments != null ? count + this.attachments.size() : count;
    }
    
    /**
     * generate unique id for current message
     */
    public void generateUIDForMessage() {
        // An existing non-zero id is kept. Two calls in the same millisecond give the same id,
        // which is the case the offset overload below separates.
        if (this.id == null || this.id == 0) {
            this.id = System.currentTimeMillis();
        }
    }

    /**
     * Creates the attachment list if it does not exist yet.
     */
    public void createAttachmentListIfNecessary() {
        // A new list is also created when the wrapper exists but its inner list is null; nothing
        // is lost by this, because that inner list held no items.
        if (this.attachments == null || this.attachments.attachments == null) {
            this.attachments = new AttachmentList();
        }
    }

    @Override
    public void deleteAttachments(ContextWrapper context) {
        // Only the single buffered attachment is deleted; entries in the attachments list are left
        // alone.
        if (this.attachmentData != null)
            this.attachmentData.delete(context);
    }

    /**
     * Two messages that both have a null id are equal, which matches hashCode returning 0 for a
     * null id.
     */
    public boolean equals(Object otherMessage) {
        if (!(otherMessage instanceof AbstractMessage))
            return false;
        return Objects.equals(((AbstractMessage) otherMessage).id, this.id);
    }

    /**
     * get the attached file data.
     * 
     * @return actual content payload as base64 payload
     */
    @Attribute(name = "attachmentData", required = false)
    public String getAttachmentData() {
        // Without the data processing context wrapper this returns null even when an attachment
        // exists, so the attribute is then left out of the XML.
        if (this.attachmentData != null && DataProcessingService.getDataprocessingContextWrapper() != null) {
            return this.attachmentData.getDataAsBase64(DataProcessingService.getDataprocessingContextWrapper());
        } else {
            return null;
        }
    }

    /**
     * get the attached file name.
     * 
     * @return payload identifier like filename
     */
    @Attribute(name = "attachmentName", required = false)
    public String getAttachmentName() {
        if (this.attachmentData != null) {
            return this.attachmentData.getName();
        } else {
            return null;
        }
    }
    
    /**
     * Object.clone copies fields shallowly, so the clone shares the date, the attachment objects
     * and the lists with the original. The cast to T is unchecked, so asking for the wrong
     * subclass fails at the caller.
     */
    public <T extends AbstractMessage> T getClone() {
        try {
            return (T) super.clone();
        } catch (CloneNotSupportedException e) {
        	LogEx.e("Exception:", e);
        }
        return null;
    }
 
    /**
     * Function for getting the timestamp like mostly T tag in inbound messages
     * @return Date, falling back on the date string if no date is set
     */
    public Date getTime() {

        if(this.date != null) {
            return this.date;
            
        } else {
            
            // An empty string is treated the same as no string, and both give null.
            if (this.datetime != null && !this.datetime.equals("")) {

                if (this.datetimeCache == null) {
                    // The parsed value is stored in date, so later calls return it straight from
                    // the first branch.
                    this.date = DateUtilities.toDate(datetime);
                }                 
                
                return this.date;
            }
        }
        return null;
    }

    /**
     * When date is unset, the raw datetime string is returned unparsed and may be null.
     */
    public String getTimeString() {
        if (this.date != null)
            return DateUtilities.toString(this.date);
        else
            return this.datetime;
    }

    /**
     * The format applies only to date; the datetime fallback is returned as it stands, whatever
     * format was requested.
     */
    public String getTimeStringFormatted(String format) {
        if (this.date != null)
            return DateUtilities.toString(this.date, format);
        else
            return this.datetime;
    }

    public boolean hasAttachments() {
        // An AttachmentList that exists but is empty does not count as an attachment.
        return (this.attachments != null && this.attachments.size() > 0) || this.attachmentData != null;
    }

    @Override
    public int hashCode() {
        return this.id != null ? this.id.hashCode() : 0;
    }

    public byte[] serializeToBinary() throws IOException {
        return GenericJavaObjectSerializer.serializeToByte(this);
    }

    @Override
    public String serializeToXml() throws IOException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException, XMLStreamException, ConvertException,
            PersistenceException, NodeException, XmlPullParserException {
        return SimpleXMLSerializer.serializeToString(this, getConverters(null));
    }
    
    public String serializeToXmlWithContext(ContextWrapper context) throws IOException, IllegalAccessException, InstantiationException,
    NoSuchMethodException, InvocationTargetException, XMLStreamException, ConvertException,
    PersistenceException, NodeException, XmlPullParserException {
        return SimpleXMLSerializer.serializeToString(this, getConverters(context));
    }

    @Deprecated
    public void setAttachment(IAttachment attachment) {
        // Only the buffered type is accepted; any other IAttachment, or null, is ignored and the
        // current attachment is kept.
        if (attachment instanceof SQLLiteDBBufferdAttachment)
            this.attachmentData = (SQLLiteDBBufferdAttachment) attachment;
    }

    /**
     * set the attached file data.
     * 
     * @param data - binary payload encoded in a string
     */
    @Attribute(name = "attachmentData", required = false)
    public void setAttachmentData(String data) {
        LogEx.v("AttachmentBuilder - data");
        // The builder is shared with setAttachmentName, so whichever XML attribute comes second
        // builds with both name and data.
        if(this.attamentBuilder == null) this.attamentBuilder = new AttachmentBuilder();
        this.attamentBuilder.setData(data);

        if(DataProcessingService.getDataprocessingContextWrapper() == null) {
            LogEx.e("DataProcessingService.getDataprocessingContextWrapper() is null !!!");
        }
        
        // The attachment is rebuilt after every call, even when the context wrapper is null, in
        // which case the null is only logged and then passed to build.
        this.attachmentData = this.attamentBuilder.build(DataProcessingService.getDataprocessingContextWrapper());
    }

    /**
     * set the attached file name.
     * 
     * @param name - payload identifier like filename
     */
    @Attribute(name = "attachmentName", required = false)
    public void setAttachmentName(String name) {        
        LogEx.v("AttachmentBuilder - name");
        if(this.attamentBuilder == null) this.attamentBuilder = new AttachmentBuilder();
        this.attamentBuilder.setName(name);

        if(DataProcessingService.getDataprocessingContextWrapper() == null) {
            LogEx.e("DataProcessingService.getDataprocessingContextWrapper() is null !!!");
        }
        
        this.attachmentData = this.attamentBuilder.build(DataProcessingService.getDataprocessingContextWrapper());
    }
    
    /**
     * The axle index is zero-based: 0 to 4 map to axleWeight1 to axleWeight5. For example, 7450.26
     * kg on axle 2 sets axleWeight3 to "7450.3".
     */
    public void setAxleWeight(double axleWeightInKg, int axle) {

        String weight = decimalFormat.format(axleWeightInKg);

        switch (axle) {
            case 0:
                this.axleWeight1 = weight;
                break;
            case 1:
                this.axleWeight2 = weight;
                break;
            case 2:
                this.axleWeight3 = weight;
                break;
            case 3:
                this.axleWeight4 = weight;
                break;
            case 4:
                this.axleWeight5 = weight;
                break;
            default:
            	// An out-of-range index is only logged, and no field changes.
            	LogEx.e("Only axles from 0 - 4 allowed");
                break;
        }

    }

    public void setTimeString(String timeStamp) {
        // Only date is set; datetime keeps any earlier value, but getTime and getTimeString prefer
        // date.
        this.date = DateUtilities.toDate(timeStamp);
    }

    public String toString() {
        return "Message[ID: " + this.id + "]";
    }

    
    /**
     * The offset lets several messages created in the same millisecond get distinct ids; for
     * example, offsets 0, 1 and 2 give ms, ms+1 and ms+2.
     */
    public void generateUIDForMessage(long offset) {
        if (this.id == null || this.id == 0) {
            this.id = System.currentTimeMillis() + offset;
        }
    }

    @Override
    public AttachmentList getAllAttachments() {
        return this.attachments;
    }
    
    @Element(name="AttObjts", required=false)
    public AttachedObjectsList getAttachedObjects() {
        return attachedObjects;
    }
    
    public IAttachment getAttachment() {
        return this.attachmentData;
    }
    
    /**
     * This returns the same object as getAttachment.
     */
    public IAttachment getAttachmentInDeprecatedFormat() {
        return this.attachmentData;
    }
    
    public AttachmentList getAttachments() {
        return attachments;
    }
    
    @Override
    public Long getID() {
        return this.id;
    }
    
    @Override
    public Date getStorageInsertTimestamp() {
        return storageInsertTimestamp;
    }
    
    public void removeAttachment() {
        this.attachmentData = null;
    }
    
    /**
     * The annotation matches the getter's, so Simple XML reads and writes AttObjts through this
     * pair.
     */
    @Element(name="AttObjts", required=false)
    public void setAttachedObjects(AttachedObjectsList attachedObjects) {
        this.attachedObjects = attachedObjects;
    }
    
    public void setAttachments(AttachmentList attachments) {
        this.attachments = attachments;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    
    public void setOdometer(Double newValue) {
        this.odometer = newValue;
    }
    
    @Override
    public void setStorageInsertTimestamp(Date storageInsertTimestamp) {
        this.storageInsertTimestamp = storageInsertTimestamp;
    }

    /**
     * Setting null makes getTime fall back to parsing datetime again.
     */
    public void setTime(Date date) {
        this.date = date;
    }
}
