/*
 * Describes one step of an action's input sequence, read from XML by Simple XML. The integer mode
 * constants select what kind of input the step is, and the many optional attributes configure it.
 * Steps are chained by nextInputId, and the renumbering methods shift id and nextInputId when
 * steps are merged into a larger sequence. Label, title and text are translated through
 * ActionDefinitionBuilder and then have placeholders filled from actionLabelReplacementStorage,
 * which is set from outside. Once the step has run, value and attachments hold what was entered,
 * and getResults turns them into an ActionInputResult.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import android.content.Context;
import android.content.ContextWrapper;

import com.google.zxing.BarcodeFormat;

import de.obvitix.mobile.android.spedionapp.model.action.validation.ValidationList;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentList;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.KeyValueAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.tire.TireInfoForMessaging;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourXmlAttributeSelector;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelectorWithCacheSupport;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.XmlValueBaseFormater;
import de.obvitix.mobile.android.spedionapp.model.signature.PlaceSignatureDefintion;
import de.obvitix.mobile.android.spedionapp.model.ui.DriverVehicleAttributeSelector;
import de.obvitix.mobile.android.spedionapp.model.ui.GeneralExtraAttributeSelector;
import de.obvitix.mobile.android.spedionapp.ui.action.ActionChooserInfos;
import de.obvitix.mobile.android.spedionapp.ui.signature.SignatureOutputFormat;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.StringToIntegerConverter;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "input", strict = false)
public class ActionInput implements Cloneable, Serializable
{
  /**
   * Values stored in inputMode. The plain inputs use 0 to 29, and the choice and validation modes
   * below start at 100. ActionInputModes maps only some of these values to names.
   */
  public static final int TEXT_INPUT = 0;
  public static final int SIMPLE_NUMERIC_INPUT = 1;
  public static final int EXTENDED_NUMERIC_INPUT = 2;
  public static final int TAKE_FOTO_INPUT = 3;
  public static final int GET_SIGNATURE_INPUT = 4;
  public static final int BARCODE_SCAN_INPUT = 5;
  public static final int SHOW_TEXT = 6;
  public static final int GET_SIGNATURE_NAME_INPUT = 7;
  public static final int BARCODE_SCAN_LIST_INPUT = 8;
  public static final int PACKAGE_MANAGEMENT_INPUT = 9;
  public static final int TEXT_INPUT_MULTILINE = 10;
  public static final int PASSWORD_INPUT = 11;
  public static final int DATE_INPUT = 12;
  public static final int TAKE_FOTO_LIST_INPUT = 13;
  public static final int TRAILER_MANAGEMENT_INPUT = 14;
  public static final int ACTION_SUMMARY = 15;
  public static final int TIME_INPUT = 16;
  public static final int DATE_TIME_INPUT = 17;
  public static final int NFC_INPUT = 18;
  public static final int KEY_VALUE_INPUT = 19;
  public static final int PAINT_INPUT = 20;
  public static final int SCANNER_INPUT = 21;
  public static final int CAMERA_DOCUMENT_SCANNER_INPUT = 22;
  public static final int OPEN_EXTERNAL_APP_INPUT = 23;
  public static final int OPEN_DOCUMENT_MANAGEMENT_INPUT = 24;
  public static final int ECMR_INPUT = 25;
  public static final int TIRE_INFO_INPUT = 26;
  public static final int OPEN_ATTACHMENT_INPUT = 27;
  public static final int COUNT_DOWN_INPUT = 28;
  public static final int BARCODE_GENERATION = 29;

  public static final int CHOICE_INPUT = 100;
  public static final int VALIDATION_INPUT = 101;
  public static final int AUTOMATIC_CHOICE_INPUT = 102;

  private static final long serialVersionUID = 7600996051375267944L;

  /**
   * Required attribute, so Simple XML rejects an input element without it. Other steps refer to
   * this value through their nextInputId, and increaseIdAndNextId shifts it.
   */
  @Attribute(name = "id")
  public Integer id;

  @Element(name = "Validation", required = false)
  public ValidationList validators;

  /**
   * May be null when the mode attribute is absent, so getResults and
   * needsValidationDialogAfterwards test for null before comparing.
   */
  @Attribute(name = "mode", required = false)
  public Integer inputMode;
  /**
   * Private, and read raw through getDefaultLabel, which getBasicResult uses as the result
   * attribute, or translated through getTranslatedLabel.
   */
  @Attribute(name = "label", required = false)
  private String label;
  @Attribute(name = "OutputFormat", required = false)
  public SignatureOutputFormat outputFormat;
  public int prevId;
  /**
   * Kept as a String, so it can hold a numeric step id or a non-numeric key such as "end". Only
   * numeric values are shifted arithmetically, and other keys change only through a lookup map.
   */
  @Attribute(name = "next", required = false)
  public String nextInputId;
  @Attribute(name = "attachmentFileName", required = false)
  public String attachmentFileName;
  @Attribute(name = "password", required = false)
  public String password;
  @Attribute(name = "errorText", required = false)
  public String errorText;
  @Attribute(name = "minNumberOfCharactersRequired", required = false)
  public Integer minNumberOfCharactersRequired;
  /** Session of the camera document scanner, set by DocumentScannerIntentGenerator. */
  public String cameraDocScannerSessionId;
  @Attribute(name = "leftButtonLabel", required = false)
  public String leftButtonLabel;
  @Attribute(name = "rightButtonLabel", required = false)
  public String rightButtonLabel;
  @Attribute(name = "titleNfcIds", required = false)
  public String titleNfcScan;
  @Attribute(name = "size", required = false)
  public Integer lengthOfInput;
  /**
   * Defaults to 0 decimal places when the nks attribute is absent.
   */
  @Attribute(name = "nks", required = false)
  public Integer nrOfDecimalPlaces = 0;
  @Attribute(name = "attribute", required = false)
  public String attributeName;
  @Attribute(name = "actionToPerform", required = false)
  public String actionToPerform;
  @Attribute(name = "dateFormat", required = false)
  public String dateFormat;
  @Attribute(name = "timezone", required = false)
  public String timezone;
  @Attribute(name = "requiredDurationInMillis", required = false)
  public Long requiredDurationInMillis;
  @Attribute(name = "jumpToIdIfNfcNotAvailable", required = false)
  public String jumpToIdIfNfcNotAvailable;
  @Attribute(name = "useAttachmentFromActionInputWithId", required = false)
  public Integer useAttachmentFromActionInputWithId = null;
  @Attribute(name = "addAsMessageAdditional", required = false)
  public boolean addAsMessageAdditional = false;
  @Attribute(name = "text", required = false)
  public String text;
  @Attribute(name = "title", required = false)
  public String title;

  public boolean markAttachmentsAsDiscardOnUpload=false;

  
  /**
   * When absent, the range defaults to 0 through Double.MAX_VALUE.
   */
  @Attribute(name = "minValue", required = false)
  public Double minValue = 0d;
  @Attribute(name = "maxValue", required = false)
  public Double maxValue = Double.MAX_VALUE;
  /**
   * Defaults to 3 when the attribute is absent.
   */
  @Attribute(name = "passwordRetryLimit", required = false)
  public int passwordRetryLimit=3;
  @Attribute(name = "countDownIsFinishedText", required = false)
  public String countDownIsFinishedText;

  @Attribute(name = "isSensitiveInput", required = false)
  public boolean isSensitiveInput=false;
  @Attribute(name = "inputTypes", required = false)
  public Integer inputTypes=null;

  @Attribute(name = "countDownIsSkipable", required = false)
  public Boolean countDownIsSkipable;

  @Element(name = "SignatureDefintion", required = false)
  public PlaceSignatureDefintion signatureDefintion;

  @Attribute(name = "backgroundImageName", required = false)
  public String backgroundImageName;

  @Attribute(name = "documentName", required = false)
  public String documentName;

  @Attribute(name = "baseFolder", required = false)
  public String baseFolder;
  
  @Attribute(name = "isSignatureFromDriver", required = false)
  public String isSignatureFromDriver;
 
  @Attribute(name = "hideDaySelection", required = false)
  public boolean hideDaySelection=false;
  
  /**
   * Read through getBarcodeFormat, which supplies a default when this is null.
   */
  @Attribute(name = "barcodeFormat", required = false)
  private String barcodeFormat;
  
  /**
   * Photo count defaults to a range of 0 to 5 when the attributes are absent.
   */
  @Attribute(name = "minFotos", required = false)
  public int minFotos=0;
  
  @Attribute(name = "maxFotos", required = false)
  public int maxFotos=5;

  @Attribute(name = "forceFlashLightOnAtStart", required = false)
  public boolean forceFlashLightOnAtStart=false;

  @Attribute(name = "forceFlashLightAlwaysOn", required = false)
  public boolean forceFlashLightAlwaysOn=false;
  
  @Attribute(name = "enableScanButtonAfterXSeconds", required = false)
  public int enableScanButtonAfterXSeconds=0;
  
  @Attribute(name = "minBarcodes", required = false)
  public int minBarcodes=0;
  
  /**
   * Barcode count defaults to a range of 0 to 10 when the attributes are absent.
   */
  @Attribute(name = "maxBarcodes", required = false)
  public int maxBarcodes=10;
  
  @Attribute(name = "isSetOnCurrentTime", required = false)
  public boolean isSetOnCurrentTime=false;
  
  @Attribute(name = "colorMode", required = false)
  public String colorMode;
  @Attribute(name = "nfcReverseID", required = false)
  public boolean nfcReverseID=false;
  @Attribute(name = "nfcBlockwiseReverseID", required = false)
  public boolean nfcBlockwiseReverseID=false;
  
  @Attribute(name = "trailerManagementRunOnConfirmationActions", required = false)
  public boolean trailerManagementRunOnConfirmationActions=false;
  
  @Attribute(name = "externalAppDefinitionName", required = false)
  public String externalAppDefinitionName;
  @Attribute(name = "showNFCAdditionalData", required = false)
  public boolean showNFCAdditionalData=false;
  /**
   * Defaults to true, and is exposed only through isGalleryAllowed.
   */
  @Attribute(name = "galleryAllowed", required = false)
  private boolean galleryAllowed=true;
  @Attribute(name = "openCameraDirectly", required = false)
  private boolean openCameraDirectly=false;
  
  @Attribute(name = "imageQuality", required = false)
  public Integer imageQuality;
  
  @Attribute(name = "pdfDpi", required = false)
  public Integer pdfDpi=150;
  
  @Attribute(name = "deleteOldScans", required = false)
  public boolean deleteOldScans;
  
  @Attribute(name = "minAttachedObjects", required = false)
  public int minAttachedObjects = 0;

  //only trailer management
  @Attribute(name = "minTrailers", required = false)
  public int minTrailers = 0;
  @Attribute(name = "minLoadCarriers", required = false)
  public int minLoadCarriers = 0;
  @Attribute(name = "preFillTrailerManagementByTour", required = false)
  public boolean preFillTrailerManagementByTour = false;
  @Attribute(name = "useNumberplateAsIdentifier", required = false)
  public boolean useNumberplateAsIdentifier = false;
  @Attribute(name = "removeAllCurrentlyAttachedTrailers", required = false)
  public boolean removeAllCurrentlyAttachedTrailers = false;
  @Attribute(name = "removeAllCurrentlyAttachedLoadCarriers", required = false)
  public boolean removeAllCurrentlyAttachedLoadCarriers = false;

  /**
   * Preset value from the XML "value" attribute. When it is null, getKeyValueValue looks the value
   * up in the stored key-value definition instead.
   */
  @Attribute(name = "value", required = false)
  private String keyValueValue;
  public TireInfoForMessaging tireInfo;
  /**
   * Defaults to true when the attribute is absent.
   */
  @Attribute(name = "inputRequired", required = false)
  public boolean inputRequired=true;
  
  /**
   * Not bound to XML. It holds the runtime answer set through setValue, which getResults and
   * insertAdditionalValues read.
   */
  private String value;
  /**
   * Created on the first addAttachment call, so it may be null until something is attached.
   */
  public List<IAttachment> attachments;

  // sorted, searched with Arrays.binarySearch
  private static final Integer[] inputsWithValidation =
  { ActionInput.TEXT_INPUT, ActionInput.SIMPLE_NUMERIC_INPUT, ActionInput.EXTENDED_NUMERIC_INPUT,
      ActionInput.BARCODE_SCAN_INPUT, ActionInput.TEXT_INPUT_MULTILINE, ActionInput.PASSWORD_INPUT,
      ActionInput.DATE_INPUT, ActionInput.TIME_INPUT, ActionInput.DATE_TIME_INPUT};

  /**
   * Transient, so it is dropped by Java serialization. While it is null,
   * translateAndInsertVariables only translates and does not format placeholders.
   */
  public transient ActionLabelReplacementStorage actionLabelReplacementStorage;// set from outside
  /**
   * Scratch map with capacity 1, reused by increaseIdAndNextId(int, String). Each call overwrites
   * its "end" entry. The shallow clone shares this map between copies.
   */
  private HashMap<String, String> reusableHashMap = new HashMap<String, String>(1);

  private String errorDescription;

  // ////////////////////////////////////////////
  // other methods
  protected ActionInputResult getBasicResult()
  {
    // Starts a result whose attribute is the raw, untranslated label, with an empty attachment
    // list that getResults then fills.
    ActionInputResult ait = new ActionInputResult();

    ait.attribute = getDefaultLabel();
    ait.attachments = new AttachmentList();

    return ait;
  }
  
  public String getBarcodeFormat()
  {
    // Falls back to the name of ZXing's QR_CODE format when no barcodeFormat attribute was given.
    if(barcodeFormat==null)
      return BarcodeFormat.QR_CODE.toString();
    return barcodeFormat;
  }

  public void replaceNextInputIds(HashMap<String, String> replacements)
  {
    // Maps the next id through the table and keeps the current value when there is no entry. For
    // example, with {"5":"12"} a next id of "5" becomes "12".
    String idString = replacements.get(nextInputId);
    if (idString != null) nextInputId = idString;
  }

  public void insertAdditionalValues(HashMap<String, String> replacements, Context context)
  {
    // Publishes the entered value under attributeName into the shared replacements map,
    // overwriting any earlier entry with the same key. The context is not used here.
    if(getValue()!=null && attributeName!=null)
    {
      replacements.put(attributeName, getValue());
    }
  }
  
  public void insertAdditionalValuesLabel(HashMap<String, String> replacements, Context context)
  {
    // Same as insertAdditionalValues, but stores the raw label instead of the entered value.
    if(label!=null && attributeName!=null)
    {
      replacements.put(attributeName, label);
    }
  }

  public String getTranslatedLabel(ContextWrapper context)
  {
    return translateAndInsertVariables(context, label);
  }
  
  public String getTranslatedTitle(ContextWrapper context)
  {
    // Returns null without calling the translator when there is no title.
    if (title != null)
      return translateAndInsertVariables(context, title);
    return null;
  }
  
  public String getTranslatedLabelWithNewLineReplacement(ContextWrapper context)
  {
    String tempLabel = translateAndInsertVariables(context, label);
    // After translation, turns each literal backslash-n pair into a real newline. A null result is
    // returned as null.
    return tempLabel!=null ? tempLabel.replace("\\n", "\n"):tempLabel;
  }
  
  public String getLabelForAttribute(ContextWrapper context, String newAttributeName)
  {
    String newLabel;
    // attributeName must be non-null here. When the names match, the step's own label is used;
    // otherwise the requested attribute name itself is translated as the text.
    if(attributeName.equals(newAttributeName))
    {
      newLabel = getTranslatedLabel(context);
    }
    else
    {
      newLabel = translateAndInsertVariables(context, newAttributeName);
    }
    return newLabel;
  }

  /**
   * Wraps act in prefix and suffix, replacing replacementTag in both with the number. For example,
   * act "weight", prefix "p#_", suffix "_#", tag "#" and value 3 give "p3_weight_3". A null prefix
   * or suffix is skipped.
   */
  protected static String addPrefixAndSuffixToString(String act,String prefix,String suffix,String replacementTag,int replacementValue)
  {
    StringBuilder r = new StringBuilder();
    if(prefix!=null)
    {
      r.append(prefix.replace(replacementTag, ""+replacementValue));
    }
    r.append(act);
    if(suffix!=null)
    {
      r.append(suffix.replace(replacementTag, ""+replacementValue));
    }
    
    return r.toString();
  }
  
  /**
   * Translates text, converts escaped newlines, then fills tour placeholders from the selected
   * order, or from the place when no order is selected. If the text has extra attributes, the
   * driver and vehicle selector wraps the tour selector, which may be null. Otherwise formatting
   * runs only when a tour selector exists, and null text gives null.
   */
  public String getTranslatedTextWithInsertedVariables(ContextWrapper context, ActionChooserInfos chooserInfos)
  {
    String translatedText =null;
    if (text != null)
    {
      translatedText = translateAndInsertVariables(context, text);
      if(translatedText!=null)
      {
        translatedText = translatedText.replace("\\n", "\n");        
        TourXmlAttributeSelector attributeSelector = null;
        if(chooserInfos!=null && chooserInfos.placeActivityBundle!=null)
        {
          Place place = chooserInfos.placeActivityBundle.getSelectedPlace();
          IValueByXmlAttributeNameSelectorWithCacheSupport selectedOrder = chooserInfos.placeActivityBundle.getSelectedOrder(place);
          if (selectedOrder == null) selectedOrder = place;
          if(selectedOrder!=null)
            attributeSelector = new TourXmlAttributeSelector(selectedOrder,place, chooserInfos.placeActivityBundle.tour);
        }

        if(GeneralExtraAttributeSelector.hasExtraAttributes(translatedText))
        {
          translatedText = XmlValueBaseFormater.format(new DriverVehicleAttributeSelector(context,attributeSelector), translatedText, context);
        }
        else if(attributeSelector!=null)
        {
          translatedText = XmlValueBaseFormater.format(attributeSelector, translatedText, context);
        }
      }      
    }

    return translatedText;
  }

  public String translateAndInsertVariables(ContextWrapper context, String text)
  {
    
    // Translation is keyed by the device's default locale string, for example "de_DE".
    // Placeholders from the replacement storage are filled only afterwards.
    String translatedText = ActionDefinitionBuilder.getInstance(context).translate(text, Locale.getDefault().toString());
    if(actionLabelReplacementStorage!=null && translatedText!=null)
      translatedText = XmlValueBaseFormater.format(actionLabelReplacementStorage, translatedText, context);
    return translatedText;
  }


  /**
   * Shifts a numeric next id at or above start by delta. For example, next "7" with start 5 and
   * delta 3 becomes "10", while "4" or a non-numeric id stays unchanged.
   */
  public void updateNextId(int start, int delta)
  {
    nextInputId = getIncreasedNextIdValue(nextInputId, start, delta);
  }

  protected String getIncreasedNextIdValue(String id, int start, int delta)
  {
    if (id != null && StringToIntegerConverter.isInteger(id) && Integer.parseInt(id) >= start)
    {
      id = "" + (Integer.parseInt(id) + delta);
    }
    return id;
  }

  public void increaseIdAndNextId(int start, String replaceNeedle) throws VariableChoicesNotDefinedException
  {
    // Lets a next id of the literal "end" resolve to replaceNeedle. For example, "end" with needle
    // "20" becomes "20".
    reusableHashMap.put("end", replaceNeedle);
    increaseIdAndNextId(start, reusableHashMap);
  }

  public void increaseIdAndNextId(int start, HashMap<String, String> valueLookUp) throws VariableChoicesNotDefinedException
  {
    // Unlike updateNextId, this adds start to the id unconditionally, with no threshold. For
    // example, id 2 with start 40 becomes 42, and a next id of "3" becomes "43".
    id = id + start;
    nextInputId = getIncreasedNextIdValue(nextInputId, start, valueLookUp);
  }

  public void adaptAttributeName(String prefix,String suffix,String replacementTag,int replacementValue)
  {
    this.attributeName = addPrefixAndSuffixToString(attributeName, prefix, suffix,replacementTag,replacementValue);
  }
  
  protected String getIncreasedNextIdValue(String id, int start, HashMap<String, String> valueLookUp)
  {
    if (id != null)
    {
      // A lookup entry wins over the numeric shift, so a mapped key such as "3" is replaced rather
      // than shifted.
      if (valueLookUp != null && valueLookUp.containsKey(id))
      {
        id = valueLookUp.get(id);
      } else if (StringToIntegerConverter.isInteger(id))
      {
        id = "" + (Integer.parseInt(id) + start);
      }
    }
    return id;
  }

  public void addAttachment(IAttachment ca)
  {
    if(attachments==null)
      attachments = new ArrayList<IAttachment>();
    attachments.add(ca);
  }

  public ActionInputResult getResults()
  {
    // Returns null when there is neither a value with an attribute name nor any attachment. A
    // value without attributeName is not reported, but attachments alone are enough.
    if ((getValue() != null && attributeName != null) || (attachments != null && attachments.size() > 0))
    {
      ActionInputResult ait = getBasicResult();
      // Results from SHOW_TEXT and BARCODE_GENERATION steps are flagged so that their attachments
      // are not sent.
      if(inputMode!=null && (inputMode==ActionInput.SHOW_TEXT || inputMode == ActionInput.BARCODE_GENERATION))
      {
        ait.doNotSendAttachments=true;
      }
      if(attributeName!=null && getValue()!=null)
        ait.attachments.add(new KeyValueAttachment(attributeName, getValue()));
      if (attachments != null)
      {
        ait.attachments.addAll(attachments);
      }
      return ait;
    } else
      return null;

  }
  
  public ActionInput getClone()
  {
    try
    {
      // Object.clone makes a shallow copy, so the clone shares attachments, validators,
      // reusableHashMap and the other referenced objects with this instance. The class implements
      // Cloneable, so the catch branch does not run.
      return  (ActionInput)this.clone();
    } 
    catch (CloneNotSupportedException e)
    {
      return null;
    }
  }
  
  public void deleteAllAttachments(ContextWrapper context)
  {
    if(attachments!=null && attachments.size()>0)
    {
      // Deletes each attachment's data through IAttachment.delete and then empties the list.
      // Clones share the list, so they also see it emptied.
      LogEx.v("deleteAllAttachments: "+attachments.size());
      for(IAttachment a:attachments)
      {
        a.delete(context);
      }
      attachments.clear();
    }
  }

  @Override
  public String toString()
  {
    // Clones share id and label, so hashCode, which this class does not override, is appended to
    // tell instances apart.
    return "ActionInput: "+id+" Label= "+label+" Next= "+nextInputId+" ID"+this.hashCode();
  }

  // ///////////////////////////////////////////
  // getter und setter

  public Integer getInputMode()
  {
    return inputMode;
  }

  public void setInputMode(Integer inputMode)
  {
    this.inputMode = inputMode;
  }

  public String getDefaultLabel()
  {
    return label;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  public boolean needsValidationDialogAfterwards()
  {
    // True only when there is at least one validator, a mode is set, and the mode is in
    // inputsWithValidation. For example, DATE_INPUT (12) qualifies, while TAKE_FOTO_INPUT (3) does
    // not. The array must stay sorted ascending for binarySearch to work.
    return (validators != null && !validators.isEmpty() && inputMode != null && Arrays.binarySearch(inputsWithValidation, inputMode) >= 0);
  }

  public void setKeyValueValue(String keyValueValue)
  {
    this.keyValueValue = keyValueValue;
  }

  public String getPreconfiguredValue()
  {
    // Returns the raw attribute value, without the stored-definition fallback that
    // getKeyValueValue applies.
    return this.keyValueValue;
  }
  
  public String getKeyValueValue(ContextWrapper context)
  {
    // Without a preset value, this loads the XML stored under the "ACTION_KEY_VALUE_DEFINITION"
    // preference and looks up attributeName in it. Nothing is cached, so each call reads the
    // preference again. A failed load prints the stack trace and the method returns null.
    if(keyValueValue==null)
    {
      ActionKeyValueDefinition actionKeyValueDefinition = null;
      try
      {
        actionKeyValueDefinition = (ActionKeyValueDefinition) SimpleXMLSerializer.deserializeFromString(ActionKeyValueDefinition.class, PrefsHelper.loadPref(context,
            "ACTION_KEY_VALUE_DEFINITION"));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      if (actionKeyValueDefinition != null)
      {
        return actionKeyValueDefinition.getValue(attributeName);
      } 
    }
    return keyValueValue;
  }


  public void setRequiredDurationInMillis(Long requiredDuration)
  {
    this.requiredDurationInMillis = requiredDuration;
  }

  public void setValue(String value)
  {
    this.value = value;
  }

  public String getValue()
  {
    return value;
  }

  public ValidationList getValidationList()
  {
    return validators;
  }

  public void setErrorDescription(String errorDescription)
  {
    this.errorDescription = errorDescription;
  }

  public String getErrorDescription()
  {
    return errorDescription;
  }

  public boolean isGalleryAllowed()
  {
    return galleryAllowed;
  }
  
  public boolean hasIdentifierAsNextInputId(String id)
  {
    // Compares plain strings, so "05" does not match a next id of "5". The id argument must be
    // non-null.
    return id.equals(nextInputId);
  }
  
  public boolean isOpenCameraDirectly()
  {
    return openCameraDirectly;
  }
  
  
}
