/*
 * Turns an XML response body into a result object. Create reads the stream as UTF-8 text and picks
 * the ResultType whose name equals the root element. For a list root it deserializes each child on
 * its own through elementToString and AbstractMessage. For any other root it hands the whole text
 * to SimpleXMLSerializer, using the class found in deserializeTypeMap. Results built past the
 * early exits keep the text in rawXmlResult. readError runs Create and keeps only ErrorResult
 * outcomes, and because Create is synchronized on the class, concurrent calls run one at a time.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.rest.results;

import de.obvitix.mobile.android.spedionapp.model.data.AttachmentUploadResult;
import de.obvitix.mobile.android.spedionapp.model.data.AuthenticationTokens;
import de.obvitix.mobile.android.spedionapp.model.data.Device;
import de.obvitix.mobile.android.spedionapp.model.data.NavigationLicenseActivationResponse;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleList;
import de.obvitix.mobile.android.spedionapp.model.document.Directory;
import de.obvitix.mobile.android.spedionapp.model.fueling.FuelingAccessTokenResult;
import de.obvitix.mobile.android.spedionapp.model.fueling.GasStationResult;
import de.obvitix.mobile.android.spedionapp.model.geocode.ResolveCountryResult;
import de.obvitix.mobile.android.spedionapp.model.login.AdminLoginResult;
import de.obvitix.mobile.android.spedionapp.model.login.singleTour.CreateTestTourResult;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.PresignedDownloadUrl;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.PresignedUploadUrl;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tire.TireInfoForMessaging;
import de.obvitix.mobile.android.spedionapp.model.route.CalculateRouteResponse;
import de.obvitix.mobile.android.spedionapp.model.task.restful.msgs.TaskExecutionInfoList;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.DeviceByMacResult;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureGraphData;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfo;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfoList;
import de.obvitix.mobile.android.spedionapp.model.translation.SupportedTranslationLanguages;
import de.obvitix.mobile.android.spedionapp.model.translation.TranslationResult;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.ParsingErrorRestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexErrorCode;
import de.obvitix.mobile.android.spedionapp.service.document.DocumentTreeHash;
import de.obvitix.mobile.android.spedionapp.service.document.protect.ProtectedDocumentUrlResponse;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.wifi.TruckboxWifiAccessToken;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.stream.NodeException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base type that Create returns; each class in deserializeTypeMap must extend it, because Create
 * casts the deserialized object to this type and would otherwise throw ClassCastException.
 */
public abstract class AbstractResult {
    /**
     * Maps root element types to the class SimpleXMLSerializer builds for them and is filled once
     * in the anonymous subclass's instance initializer. Every ResultType except list has an entry;
     * a new constant added without one makes Create throw ParsingErrorRestfulSimpexException.
     */
    static Hashtable<ResultType, Class<?>> deserializeTypeMap = new Hashtable<ResultType, Class<?>>() {
	private static final long serialVersionUID = 7050391691811810384L;

	{
	    put(ResultType.admin, de.obvitix.mobile.android.spedionapp.model.data.Administrator.class);
	    put(ResultType.driver, de.obvitix.mobile.android.spedionapp.model.data.Driver.class);
	    put(ResultType.vehicle, de.obvitix.mobile.android.spedionapp.model.data.Vehicle.class);
	    put(ResultType.error, ErrorResult.class);
	    put(ResultType.info, InformationResult.class);
	    put(ResultType.IllegalAccessError, IllegalAccessErrorResult.class);
	    put(ResultType.NoVehicleAssignedToDeviceError, NoVehicleAssignedToDeviceErrorResult.class);
	    put(ResultType.settings, de.obvitix.mobile.android.spedionapp.model.data.Settings.class);
	    put(ResultType.Directory, Directory.class);
	    put(ResultType.DocumentTreeHash, DocumentTreeHash.class);
	    put(ResultType.AttachmentUploadResult, AttachmentUploadResult.class);
	    put(ResultType.TaskExecutionInfoList, TaskExecutionInfoList.class);
	    put(ResultType.PresignedDownloadUrl, PresignedDownloadUrl.class);
	    put(ResultType.vehiclelist, VehicleList.class);
	    put(ResultType.device, Device.class);
	    put(ResultType.NavigationLicenseActivation, NavigationLicenseActivationResponse.class);
	    put(ResultType.PresignedUploadUrlResponse, PresignedUploadUrl.class);
	    put(ResultType.AdminLoginResult, AdminLoginResult.class);
	    put(ResultType.CreateTestTourResult, CreateTestTourResult.class);
	    put(ResultType.TireInfo, TireInfoForMessaging.class);
	    put(ResultType.TrailerTemperatureGraphData, TrailerTemperatureGraphData.class);
	    put(ResultType.TrailerTemperatureInfo, TrailerTemperatureInfo.class);
	    put(ResultType.ResolveCountryResult, ResolveCountryResult.class);
	    put(ResultType.TranslationResult, TranslationResult.class);
	    put(ResultType.SupportedTranslationLanguages, SupportedTranslationLanguages.class);
	    put(ResultType.CalculateRouteResponse, CalculateRouteResponse.class);
	    put(ResultType.AuthenticationTokens, AuthenticationTokens.class);
	    put(ResultType.TruckboxWifiAccessToken, TruckboxWifiAccessToken.class);
	    put(ResultType.FuelingAccessTokenResult, FuelingAccessTokenResult.class);
	    put(ResultType.GasStationResult, GasStationResult.class);
	    put(ResultType.ProtectedDocumentUrlResponse, ProtectedDocumentUrlResponse.class);
	    put(ResultType.TrailerTemperatureInfoList, TrailerTemperatureInfoList.class);
	    put(ResultType.DeviceByMacResult, DeviceByMacResult.class);
	}
    };

    /**
     * Parst das XML-Response vom Web-Aufruf in die passenden Result-Objekte.
     */
    public synchronized static AbstractResult Create(InputStream inputStream)
	    throws ParsingErrorRestfulSimpexException, ClassNotFoundException, IllegalAccessException,
	    InstantiationException, NoSuchMethodException, InvocationTargetException, ParseException, ParserConfigurationException, ConvertException, PersistenceException, NodeException, XMLStreamException, XmlPullParserException {
	
	AbstractResult result = null;
	String str = null;
	
	try {
	    // Reading rejoins lines with "\n", so any text read ends with a newline: "<a/>\r\n"
	    // arrives as "<a/>\n". A null or empty stream gives "" and leads to the exception below.
	    str = convertStreamToString(inputStream); 
	    if (str == null || str.equals("")) {
		throw new ParsingErrorRestfulSimpexException("Es sind keine Eingabedaten zum Parsen vorhanden", null, true, RestfulSimpexErrorCode.UseExceptionDescription);
	    }
    
	    // Returns the shared static OK instance without parsing; since it returns before
	    // rawXmlResult is assigned, that field of the shared instance is left untouched.
	    if (str.equals("<info>OK</info>")) {
		InformationResult info = InformationResult.OK;
		LogEx.v("Fast " + info);
		return info;
	    }
    
	    // An empty list takes this shortcut to a ListResult with no messages and moreMsgsAvailable
	    // false.
	    if (str.equals("<list />")) {
		LogEx.v("Fast List Result");
		return new ListResult(new ArrayList<IMessage>());
	    }
	    
	    final DocumentBuilderFactory oDBF = DocumentBuilderFactory.newInstance();
	    // Where the parser supports this feature, a document with a DOCTYPE declaration fails to
	    // parse and ends in the SAXException branch below. Where it does not, the exception is
	    // swallowed and parsing goes on without the feature.
	    try {
		oDBF.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	    } catch (ParserConfigurationException ex) {
		// not every parser supports this feature
	    }
	    final DocumentBuilder oDB = oDBF.newDocumentBuilder();
	    final StringReader reader = new StringReader(str);
	    // Parses the string that was already read rather than the stream, so the same text can be
	    // logged, given to SimpleXMLSerializer and stored in rawXmlResult.
	    final Document oDoc = oDB.parse(new InputSource(reader));
	    final Element e = oDoc.getDocumentElement();
	    
	    ResultType rt;
	    // The root name must equal a constant name exactly, case included, so <Error> does not
	    // match error. An unknown name is logged together with the whole text and the
	    // IllegalArgumentException is rethrown; it is neither of the two exceptions caught below,
	    // so it reaches the caller unwrapped.
	    try {
		rt = ResultType.valueOf(e.getNodeName());
	    } catch (IllegalArgumentException ex) {
		LogEx.e("Received result of unknown type: " + e.getNodeName(), ex);
		LogEx.e(str);
		throw ex;
	    }
    
	    if (rt == ResultType.list) {
		List<IMessage> l = new ArrayList<IMessage>();
		NodeList nl = e.getChildNodes();
		// Children include whitespace text between messages, which elementToString turns into ""
		// so they are skipped. A child that fails to deserialize is logged and dropped, so the
		// list can be shorter than the number of child elements.
		for (int i = 0; i < nl.getLength(); i++) {
		    String msg = elementToString(nl.item(i));
		    if(msg.length()==0) continue;
		    try {
			IMessage m = AbstractMessage.deserializeFromXml(msg);
			l.add(m);
		    } catch (Exception ex) {
			CrashHandler.getInstance().logException(ex);
			LogEx.e("Meldung : " + msg
				+ " konnte nicht geparst werden. Die komplette Msg-Liste:" + str
				+ " Exception: " + ex.getMessage(), ex);
		    }
		}
    
		LogEx.v(l.size() + " Meldungen vom Webservice abgeholt");
    
		ListResult lr = new ListResult(l);
		// Boolean.parseBoolean gives true only for "true" in any case, so "yes" or "1" leave
		// false; without the attribute the field keeps its default false.
		if (e.hasAttribute("moreMsgsAvailable")) {
		    try{
			String moreMsgsAvailableStr = e.getAttribute("moreMsgsAvailable");
			lr.moreMsgsAvailable = Boolean.parseBoolean(moreMsgsAvailableStr);
		    }catch(Exception ex){
			LogEx.e(ex);
		    }
		}
		result = lr;
	    } else {
		// A root with no entry here, or a serializer result of null, leaves result null, and the
		// exception below is thrown with the full text.
		if (deserializeTypeMap.containsKey(rt)) {
		    result = (AbstractResult) SimpleXMLSerializer.deserializeFromString(deserializeTypeMap.get(rt), str);
		}

		if (result == null) {
	   	    throw new ParsingErrorRestfulSimpexException("Das Ergebnis vom Webservice konnte nicht geparst werden: "+ str, RestfulSimpexErrorCode.UseExceptionDescription);
		}
	    }
	    // Stores the line-normalized text, not the raw bytes, on both list and mapped results.
	    result.rawXmlResult = str;
			
	} catch (IOException e) {
	    LogEx.e(e);
	    throw new ParsingErrorRestfulSimpexException("Meldung :" + str + " konnte " +
	    		"nicht verarbeitet werden (Lesefehler). " + e.getLocalizedMessage(), e, RestfulSimpexErrorCode.SocketIOException);
	} catch (SAXException e) {
	    LogEx.e(e);
	    throw new ParsingErrorRestfulSimpexException("Meldung :" + str + " konnte " +
	    		"nicht verarbeitet werden (Parse Fehler). " + e.getLocalizedMessage(), e, RestfulSimpexErrorCode.UseExceptionDescription);
	}
		
	return result;
    }

    /**
     * Decodes the stream as UTF-8 line by line and closes it through the reader even when reading
     * fails. Every line gets a "\n" after it, including the last, so "a\r\nb" becomes "a\nb\n". A
     * null stream gives "" instead of an exception.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
	if (is != null) {
	    StringBuilder sb = new StringBuilder();
	    
	    String line;
	    
	    final int defaultBufferSize = 512;
	    final int bufferSize = defaultBufferSize;
	    
	    // The buffer holds 512 chars instead of BufferedReader's default size.
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8") ,bufferSize);
	    try {
		while ((line = reader.readLine()) != null) {
		    sb.append(line).append("\n");
		}
	    } finally {
		reader.close();
	    }
	    return sb.toString();
	} else {
	    return "";
	}
    }

    /**
     * Rebuilds XML text from a DOM node so one list entry can be deserialized on its own. CDATA is
     * wrapped again, and other "#" nodes (text, comment) give "". Attribute values are escaped:
     * a<b with a newline becomes a&lt;b&#xA;.
     */
    public static String elementToString(Node element) {
	String tag = element.getNodeName();
	if(Node.CDATA_SECTION_NODE==element.getNodeType()){
	    return "<![CDATA[" + element.getNodeValue() + "]]>";
	}
	if (tag.startsWith("#")) {
	    return "";
	}
	StringBuffer buff = new StringBuffer();
	buff.append('<').append(tag);
	Node attr;
	NamedNodeMap attrs = element.getAttributes();
	if (attrs != null) {
	    for (int i = 0; i < attrs.getLength(); ++i) {
		attr = attrs.item(i);
		buff.append(' ')
			.append(attr.getNodeName())
			.append("=\"")
			.append(
				replaceXmlNewlineSigns(replaceXmlEscapeSigns(attr
					.getNodeValue()))).append("\"");
	    }
	}
	NodeList childs = element.getChildNodes();
	// With no children, getElementText also finds nothing, so a leaf element is always written
	// self-closing: <a x="1"></a> becomes <a x="1"/>.
	if (childs.getLength() == 0) {
	    String elementText = getElementText(element);
	    if(elementText == null || "".equals(elementText)){
		buff.append("/>");
	    }
	    else{
		buff.append(elementText).append("</").append(tag).append('>');
	    }
	    
	} else {
	    buff.append('>');
	    // Text children render as "" in the loop, so they only appear through the fallback below:
	    // <a>x</a> stays <a>x</a>. Once any child element or CDATA section is written, plain text
	    // siblings are left out: <a>x<b/></a> becomes <a><b/></a>.
	    boolean hasCharOrElement = false;
	    for (int i = 0; i < childs.getLength(); ++i) {
		String element2String = elementToString(childs.item(i));
		if (!"".equals(element2String)) {
		    buff.append(element2String);
		    hasCharOrElement = true;
		}
	    }
	    if (!hasCharOrElement) {
		String elementText = getElementText(element);
		if (elementText != null) {
		    buff.append(elementText);
		}
	    }
	    buff.append("</").append(tag).append('>');
	}
	return buff.toString();
    }

    /**
     * Joins only the direct text and CDATA children and ignores nested elements. The text is
     * escaped, so a<b becomes a&lt;b.
     */
    public static String getElementText(Node elem) {
	StringBuffer result = new StringBuffer();
	NodeList nodes = elem.getChildNodes();
	for (int i = 0; i < nodes.getLength(); ++i) {
	    Node item = nodes.item(i);
	    if ((item.getNodeType() == Node.TEXT_NODE)
		    || (item.getNodeType() == Node.CDATA_SECTION_NODE)) {
		// CDATA content is escaped here too, so <![CDATA[a<b]]> gives a&lt;b, whereas
		// elementToString keeps the section as it is.
		result.append(replaceXmlEscapeSigns(item.getNodeValue()));
	    }
	}
	return result.toString();
    }
	
    /**
     * Returns the ErrorResult, subclasses such as NoVehicleAssignedToDeviceErrorResult included,
     * or null for anything else. Read failures, parse failures, unknown root names and other
     * result types are all logged and swallowed, so callers need only a null check.
     */
    public static ErrorResult readError(InputStream stream) {
	try {			
	    AbstractResult ae = AbstractResult.Create(stream);
	    if (ae instanceof ErrorResult)
		return (ErrorResult) ae;
	    
	    if (ae == null)
		throw new Exception("Expected ErrorResult, but result is null instead.");				
	    throw new Exception("Expected ErrorResult, but found " + ae.getClass().getName() + " instead.");				
	    
	} catch (Exception e) {
	    LogEx.e(e);
	}
		
	return null;
    }
    
    private static String replaceXmlEscapeSigns(String strValue) {
	// "&" must be replaced first, or the entities added by later steps would be escaped twice: "<"
	// would end up as "&amp;lt;".
	return strValue.replace("&", "&amp;").replace("<", "&lt;").replace(">","&gt;").replace("\"", "&quot;");
    }
    /**
     * "\r\n" is replaced before "\n"; in the other order the pair would leave a bare "\r" before
     * "&#xA;". A lone "\r" stays as it is, while "a\r\nb" gives "a&#xD;&#xA;b".
     */
    private static String replaceXmlNewlineSigns(String strValue) {
	return strValue.replace("\r\n", "&#xD;&#xA;").replace("\n", "&#xA;");
    }
    
    /**
     * Full response text as Create read it, with line endings turned into "\n". Create's early
     * exits and objects built with constructors leave it null.
     */
    public String rawXmlResult;
    
    /**
     * Constant names double as root element names through valueOf, so renaming one breaks parsing
     * of that response. Only list is handled without deserializeTypeMap.
     */
    enum ResultType {
	list,
	info,
	error,
	admin,
	driver,
	vehicle,
	vehiclelist,
	IllegalAccessError,
	NoVehicleAssignedToDeviceError, 
	settings,
	Directory,
	DocumentTreeHash,
	AttachmentUploadResult,
	TaskExecutionInfoList, 
	PresignedDownloadUrl, 
	device,
	NavigationLicenseActivation, 
	PresignedUploadUrlResponse, 
	AdminLoginResult, 
	CreateTestTourResult,
	TireInfo,
	TrailerTemperatureInfo, 
	ResolveCountryResult, 
	TrailerTemperatureGraphData,
	TranslationResult, SupportedTranslationLanguages, AuthenticationTokens, CalculateRouteResponse, TruckboxWifiAccessToken,
	FuelingAccessTokenResult, GasStationResult, ProtectedDocumentUrlResponse, TrailerTemperatureInfoList, DeviceByMacResult 
    }
   
}
