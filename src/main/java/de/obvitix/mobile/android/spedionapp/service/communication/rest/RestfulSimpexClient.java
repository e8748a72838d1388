/*
 * Every public method builds a path and query, serializes a body with xmlOf where needed and goes
 * through call, which adds authorization and repeats a request once after an expired access token.
 * execute does the HTTP exchange against the base url of the shared static chooser, parse turns
 * the reply into an AbstractResult, checked turns error results into exceptions, and as casts to
 * the expected type or throws a parsing exception. Connection failures mark the current url
 * unreachable so the caller's next attempt goes to another server. Methods that catch and log
 * return null or an empty list instead of throwing.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.rest;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.NetworkInfo;

import de.obvitix.mobile.android.spedionapp.model.data.Administrator;
import de.obvitix.mobile.android.spedionapp.model.data.AuthenticationTokens;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.NavigationLicenseActivationResponse;
import de.obvitix.mobile.android.spedionapp.model.data.Settings;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleList;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleWithTrailers;
import de.obvitix.mobile.android.spedionapp.model.document.Directory;
import de.obvitix.mobile.android.spedionapp.model.document.DocumentFile;
import de.obvitix.mobile.android.spedionapp.model.fueling.FuelingAccessTokenResult;
import de.obvitix.mobile.android.spedionapp.model.fueling.GasStationResult;
import de.obvitix.mobile.android.spedionapp.model.geocode.ResolveCountryResult;
import de.obvitix.mobile.android.spedionapp.model.login.AdminLoginRequest;
import de.obvitix.mobile.android.spedionapp.model.login.AdminLoginResult;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.PresignedDownloadUrl;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.PresignedUploadUrl;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.DeviceInfoMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.FmsAdapterInfosUpdateMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.NaviInfosUpdateMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.UpdateFinishedMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tire.TireInfoForMessaging;
import de.obvitix.mobile.android.spedionapp.model.route.CalculateRouteRequest;
import de.obvitix.mobile.android.spedionapp.model.route.CalculateRouteResponse;
import de.obvitix.mobile.android.spedionapp.model.task.restful.msgs.TaskExecutionInfoList;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.DeviceByMacResult;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureGraphData;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfoList;
import de.obvitix.mobile.android.spedionapp.model.translation.SupportedTranslationLanguages;
import de.obvitix.mobile.android.spedionapp.service.communication.fallback.WebServiceUrlChooserWithOnlineFallbackLookUp;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.ErrorResultRestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.InternalWebserviceRestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.InternetConnectionNotAvailableRestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.NoVehicleAssignedToDeviceRestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.ParsingErrorRestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexErrorCode;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexExceptionTranslator;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.WebServiceNotReachableRestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.auth.AccessTokenExpiredOrInvalidRestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.auth.RefreshTokenExpiredOrInvalidRestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.ErrorResult;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.IllegalAccessErrorResult;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.InformationResult;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.ListResult;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.MessageStatus;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.NoVehicleAssignedToDeviceErrorResult;
import de.obvitix.mobile.android.spedionapp.service.communication.timeout.HttpTimeoutAlgoFactory;
import de.obvitix.mobile.android.spedionapp.service.communication.timeout.IHttpTimeoutAlgo;
import de.obvitix.mobile.android.spedionapp.service.device.time.TimeInfos;
import de.obvitix.mobile.android.spedionapp.service.document.DocumentTreeHash;
import de.obvitix.mobile.android.spedionapp.service.document.protect.ProtectedDocumentUrlRequest;
import de.obvitix.mobile.android.spedionapp.service.document.protect.ProtectedDocumentUrlResponse;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.wifi.TruckboxWifiAccessToken;
import de.obvitix.mobile.android.spedionapp.util.auth.AuthenticationTokenManager;
import de.obvitix.mobile.android.spedionapp.util.auth.AuthenticationTokenRepository;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.navigation.base.license.NavigationLicenseActivation;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.ssl.SSLException;

/**
 * Client of the back-office REST web service ("restful simpex"). The base address is the pref
 * WEBSERVICE_URI, a ";"-separated list that the url chooser rotates when a server is not reachable;
 * callers retry up to NrOfWebservices() times. Requests authenticate with HTTP Basic
 * (WEBSERVICE_USER / WEBSERVICE_PASSWORD), or with bearer tokens when WEBSERVICE_TOKEN_AUTH_ENABLED
 * is set. Every request carries the device id as query parameter "device". Bodies are Simple XML;
 * replies are parsed by AbstractResult.Create and error replies become RestfulSimpexExceptions.
 */
public class RestfulSimpexClient {

	/**
	 * Consumes the body of a download instead of parsing it as a result.
	 */
	public interface IAbstractResultCreator {
		/**
		 * Gets the Authorization header used for the request and the body stream of a 2xx reply;
		 * execute disconnects in its finally block right after create returns, so the stream must
		 * be read completely inside create.
		 */
		AbstractResult create(String authorization, InputStream inputStream);
	}

	/**
	 * Content type of XML request bodies; the UTF-8 charset matches the bytes the three-argument
	 * call produces with getBytes(UTF_8).
	 */
	private static final String XML = "application/xml; charset=utf-8";

	/**
	 * Shared by all client instances and only touched inside the synchronized getUrlChooser;
	 * urlChooserDefinition holds the WEBSERVICE_URI string the current chooser was built from.
	 */
	private static WebServiceUrlChooserWithOnlineFallbackLookUp urlChooser;
	private static String urlChooserDefinition;

	private final Context context;
	/**
	 * Not final because overrideTimeouts can replace it; execute asks it for the connect and read
	 * timeouts of every request.
	 */
	private IHttpTimeoutAlgo timeoutAlgo;

	public RestfulSimpexClient(Context ctx) {
		this.context = ctx;
		// When the prefs are unset the defaults are 60000 ms read and 15000 ms connect; the
		// algorithm named by WEBSERVICE_HTTP_TIMEOUT_ALGO decides how these values are used.
		Integer readTimeout = PrefsHelper.loadIntPref(ctx, "WEBSERVICE_HTTP_READ_TIMEOUT", 60000);
		Integer connectTimeout = PrefsHelper.loadIntPref(ctx, "WEBSERVICE_HTTP_CONNECT_TIMEOUT", 15000);
		this.timeoutAlgo = HttpTimeoutAlgoFactory.create(PrefsHelper.loadPref(ctx, "WEBSERVICE_HTTP_TIMEOUT_ALGO"),
				readTimeout, connectTimeout);
	}

	public static RestfulSimpexClient createClient(Context ctx) {
		return new RestfulSimpexClient(ctx);
	}

	/**
	 * One chooser per URI list, so that the rotation to the next server lasts beyond one client.
	 */
	private static synchronized WebServiceUrlChooserWithOnlineFallbackLookUp getUrlChooser(Context ctx) {
		// The pref is read on every call, so a changed URI list takes effect at the next request.
		String definition = PrefsHelper.loadPref(ctx, "WEBSERVICE_URI");
		if (definition == null) {
			definition = "";
		}
		// A null pref counts as an empty definition so equals can compare it. The same string
		// keeps the old chooser with its unreachable marks, while a new string builds a fresh
		// chooser and starts the rotation over.
		if (urlChooser == null || !definition.equals(urlChooserDefinition)) {
			urlChooser = new WebServiceUrlChooserWithOnlineFallbackLookUp(definition, ctx);
			urlChooserDefinition = definition;
		}
		return urlChooser;
	}

	/**
	 * Number of attempts a caller makes, one per configured web service.
	 */
	public int NrOfWebservices() {
		// Goes through getUrlChooser, so it can rebuild the chooser when the pref has changed.
		return getUrlChooser(context).nrOfAvailableUrls();
	}

	public void overrideTimeouts(IHttpTimeoutAlgo algo) {
		this.timeoutAlgo = algo;
	}

	// ############################################################################
	// # Messages
	// ############################################################################

	public List<IMessage> GetNotFinishedTours() throws RestfulSimpexException {
		// Returns the Messages field of the ListResult; a reply of another type throws a
		// ParsingErrorRestfulSimpexException from as.
		return as(ListResult.class, call("GET", "messages/opentours", null)).Messages;
	}

	public ListResult GetNotReadedTextMsg() throws RestfulSimpexException {
		return as(ListResult.class, call("GET", "messages/opentexts", null));
	}

	/**
	 * Unread messages, tour messages only when withTourMsgs is set. A failure is logged and gives an
	 * empty list.
	 */
	public ListResult getUnreadMessages(ContextWrapper ctx, Boolean withTourMsgs) {
		try {
			// Boolean.TRUE.equals maps null to false, so a null withTourMsgs sends tours=false.
			return as(ListResult.class, call("GET", "messages/unread?tours=" + Boolean.TRUE.equals(withTourMsgs), null));
		} catch (RestfulSimpexException e) {
			WebserviceErrorLogger.logError("Unread messages could not be loaded.", e);
			// An empty ListResult instead of null lets callers iterate the result without a null
			// check.
			return new ListResult(new ArrayList<IMessage>());
		}
	}

	public void setMessageStatus(Long msgId, MessageStatus status) throws RestfulSimpexException {
		// status must not be null, since its enum name is sent as it is.
		call("PUT", "messages/status?id=" + msgId + "&status=" + status.name(), null);
	}

	/**
	 * True when the server took the message, false when it could not be reached (try again later).
	 */
	public boolean pushMessageToServer(IMessage message) throws NoVehicleAssignedToDeviceRestfulSimpexException, ParsingErrorRestfulSimpexException {
		// The declared exceptions are rethrown unchanged, network failures give false so the
		// message can be sent later, and every other RestfulSimpexException (error results, token
		// errors) is rewrapped as a parsing error that keeps its temporary flag and code. The
		// catch order is required because the more general RestfulSimpexException comes last. A
		// successful reply that is not an InformationResult gives false.
		try {
			return call("POST", "messages", xmlOf(message)) instanceof InformationResult;
		} catch (NoVehicleAssignedToDeviceRestfulSimpexException | ParsingErrorRestfulSimpexException e) {
			throw e;
		} catch (WebServiceNotReachableRestfulSimpexException | InternetConnectionNotAvailableRestfulSimpexException e) {
			WebserviceErrorLogger.logError("Message could not be sent.", e);
			return false;
		} catch (RestfulSimpexException e) {
			throw new ParsingErrorRestfulSimpexException(e.getMessage(), e, e.isTemporaryFailure(), e.getErrorCode());
		}
	}

	// ############################################################################
	// # Device
	// ############################################################################

	public boolean setDeviceInfo(DeviceInfoMaintenanceMessage msg) throws RestfulSimpexException {
		// True only for an InformationResult reply; any other successful result gives false, while
		// error results throw from checked.
		return call("POST", "device/info", xmlOf(msg)) instanceof InformationResult;
	}

	public void updateDeviceInfo(DeviceInfoMaintenanceMessage msg) throws RestfulSimpexException {
		// The reply is discarded; only errors reach the caller as exceptions.
		call("PUT", "device/info", xmlOf(msg));
	}

	public boolean setUpdateFinishedInfo(UpdateFinishedMaintenanceMessage msg) throws RestfulSimpexException {
		return call("POST", "device/updatefinished", xmlOf(msg)) instanceof InformationResult;
	}

	public boolean setNaviInfo(NaviInfosUpdateMaintenanceMessage msg) throws RestfulSimpexException {
		return call("POST", "device/naviinfo", xmlOf(msg)) instanceof InformationResult;
	}

	public boolean setFmsAdapterInfo(FmsAdapterInfosUpdateMaintenanceMessage msg) throws RestfulSimpexException {
		return call("POST", "device/fmsadapterinfo", xmlOf(msg)) instanceof InformationResult;
	}

	/**
	 * "RESET" asks the app to wipe itself; null when the server gave no answer.
	 */
	public InformationResult getDeviceResetFromServer() {
		try {
			return as(InformationResult.class, call("GET", "device/reset", null));
		} catch (RestfulSimpexException e) {
			WebserviceErrorLogger.logError("Device reset state could not be loaded.", e);
			return null;
		}
	}

	/**
	 * The server answers its clock in ms; the difference is taken against the middle of the request.
	 */
	public TimeInfos getServerTime(ContextWrapper ctx) throws IOException {
		try {
			// The offset is taken against the middle of the round trip. Example: before 1000,
			// after 1200 and a server value of 5000 give 5000 - 1100 = 3900 ms.
			long before = System.currentTimeMillis();
			InformationResult info = as(InformationResult.class, call("GET", "servertime", null));
			long after = System.currentTimeMillis();
			// trim drops whitespace around the number; a non-numeric Description throws
			// NumberFormatException, which is caught below and wrapped in an IOException.
			return new TimeInfos(Long.parseLong(info.Description.trim()) - (before + after) / 2);
		} catch (RestfulSimpexException | NumberFormatException e) {
			throw new IOException("Server time could not be loaded: " + e.getMessage(), e);
		}
	}

	/**
	 * Assigns the vehicle to this device; an empty pin signs the vehicle off (the answer is then no
	 * vehicle and null is returned).
	 */
	public Vehicle setVehicle(String pin, ContextWrapper ctx) throws RestfulSimpexException {
		// as is not used here, because a sign-off reply is not a Vehicle; any successful
		// non-Vehicle reply gives null instead of an exception.
		AbstractResult result = call("PUT", "device/vehicle?pin=" + enc(pin), null);
		return result instanceof Vehicle ? (Vehicle) result : null;
	}

	public Vehicle setVehicleByNfc(String tag, ContextWrapper ctx) throws RestfulSimpexException {
		// Unlike setVehicle, a reply that is not a Vehicle throws a
		// ParsingErrorRestfulSimpexException.
		return as(Vehicle.class, call("PUT", "device/vehicle?tag=" + enc(tag), null));
	}

	public Driver setDriver(String pin) throws RestfulSimpexException {
		return as(Driver.class, call("PUT", "device/driver?pin=" + enc(pin), null));
	}

	public Driver setDriverByDin(String din) throws RestfulSimpexException {
		return as(Driver.class, call("PUT", "device/driver?din=" + enc(din), null));
	}

	public Driver setDriverByNFC(String tag, ContextWrapper ctx) throws RestfulSimpexException {
		return as(Driver.class, call("PUT", "device/driver?tag=" + enc(tag), null));
	}

	public DeviceByMacResult resolveDeviceByMac(String mac) {
		try {
			return as(DeviceByMacResult.class, call("GET", "device/bymac?mac=" + enc(mac), null));
		} catch (RestfulSimpexException e) {
			WebserviceErrorLogger.logError("Device by mac could not be resolved.", e);
			return null;
		}
	}

	// ############################################################################
	// # Drivers, vehicles, trailers, settings
	// ############################################################################

	public Driver getDriver(String pin) throws RestfulSimpexException {
		return as(Driver.class, call("GET", "driver?pin=" + enc(pin), null));
	}

	public Driver getDriverByDin(String din) throws RestfulSimpexException {
		return as(Driver.class, call("GET", "driver?din=" + enc(din), null));
	}

	public Vehicle getVehicle(int id) throws RestfulSimpexException {
		return as(Vehicle.class, call("GET", "vehicle?id=" + id, null));
	}

	public VehicleList getAllVehiclesOfCustomer(String groupName) throws RestfulSimpexException {
		// Only a null group omits the query; an empty group sends "?group=" with an empty value,
		// which the server may treat differently.
		return as(VehicleList.class, call("GET", "vehicles" + (groupName == null ? "" : "?group=" + enc(groupName)), null));
	}

	public VehicleList getTrailerAndLoadCariersOfCustomer(String groupName) throws RestfulSimpexException {
		return as(VehicleList.class, call("GET", "trailers" + (groupName == null ? "" : "?group=" + enc(groupName)), null));
	}

	public Vehicle getTrailerOrLoadCarierByName(String name, boolean useNumberplate) throws RestfulSimpexException {
		return as(Vehicle.class, call("GET", "trailer?name=" + enc(name) + "&numberplate=" + useNumberplate, null));
	}

	/**
	 * Null when no trailer has the tag or the server could not be asked.
	 */
	public Vehicle getTrailerOrLoadCarierByTag(String tag) {
		try {
			return as(Vehicle.class, call("GET", "trailer?tag=" + enc(tag), null));
		} catch (RestfulSimpexException e) {
			WebserviceErrorLogger.logError("Trailer by tag could not be loaded.", e);
			return null;
		}
	}

	public Settings getVehicleSettings(int vehicleId) throws RestfulSimpexException {
		return as(Settings.class, call("GET", "settings/vehicle?id=" + vehicleId, null));
	}

	public Settings getCustomerSettings(int customerId) throws RestfulSimpexException {
		return as(Settings.class, call("GET", "settings/customer?id=" + customerId, null));
	}

	public Settings getTrailerSettings(int trailerId) throws RestfulSimpexException {
		return as(Settings.class, call("GET", "settings/trailer?id=" + trailerId, null));
	}

	public TireInfoForMessaging getTireInfo(VehicleWithTrailers vehicleWithTrailers) {
		try {
			// idsOf sends the vehicle id first and then the trailer ids, all comma-separated; any
			// failure is logged and gives null.
			return as(TireInfoForMessaging.class, call("GET", "tires?vehicleIds=" + idsOf(vehicleWithTrailers), null));
		} catch (RestfulSimpexException e) {
			WebserviceErrorLogger.logError("Tire info could not be loaded.", e);
			return null;
		}
	}

	/**
	 * Errors 700 (no data) and 701 (vehicle not equipped) reach the caller as exceptions.
	 */
	public TrailerTemperatureInfoList getCurrentTrailerDetailsByVehicleIds(VehicleWithTrailers vehicleWithTrailers) throws RestfulSimpexException {
		return as(TrailerTemperatureInfoList.class, call("GET", "trailers/temperature?vehicleIds=" + idsOf(vehicleWithTrailers), null));
	}

	public TrailerTemperatureGraphData getTrailerTemperatureGraphData(VehicleWithTrailers vehicleWithTrailers, Date startTime, Date endTime,
			int countDataPoints) throws RestfulSimpexException {
		// Start and end are sent as epoch milliseconds from Date.getTime.
		return as(TrailerTemperatureGraphData.class, call("GET", "trailers/temperaturegraph?vehicleIds=" + idsOf(vehicleWithTrailers)
				+ "&start=" + startTime.getTime() + "&end=" + endTime.getTime() + "&count=" + countDataPoints, null));
	}

	public TaskExecutionInfoList getTaskExecutionInfo(TaskExecutionInfoList request) throws RestfulSimpexException {
		return as(TaskExecutionInfoList.class, call("POST", "tasks/executioninfo", xmlOf(request)));
	}

	// ############################################################################
	// # Administrator and licences
	// ############################################################################

	public Administrator checkAdministrator(String login, String password) throws RestfulSimpexException {
		return as(Administrator.class, call("POST", "admin/check", xmlOf(adminLoginRequest(login, password))));
	}

	/**
	 * Admin login (device activation) or single-tour login with tour number and tour PIN; the server
	 * tells which in the result.
	 */
	public AdminLoginResult runAdministratorLogin(String login, String password, Context ctx) throws RestfulSimpexException {
		return as(AdminLoginResult.class, call("POST", "admin/login", xmlOf(adminLoginRequest(login, password))));
	}

	private AdminLoginRequest adminLoginRequest(String login, String password) {
		ContextWrapper cw = new ContextWrapper(context);
		AdminLoginRequest request = new AdminLoginRequest();
		// Both admin requests share this builder, so admin/check and admin/login carry the same
		// device information.
		request.deviceInfo = DeviceInfoMaintenanceMessage.generate(cw).getSingleCommand();
		// nn turns every missing value into an empty string, so the serialized request has no null
		// fields.
		request.deviceSerial = nn(DeviceInfoHelper.getUniqueDeviceID(context));
		request.appVersion = nn(DeviceInfoHelper.getAppVersion(context));
		request.tourNrOrAdminLogin = nn(login);
		request.tourPinOrAdminPassword = nn(password);
		request.appTheme = nn(CompanyBrandingHelper.getBrandingThemeName(cw));
		return request;
	}

	public NavigationLicenseActivationResponse activateNavigationLicenses(NavigationLicenseActivation request) throws RestfulSimpexException {
		return as(NavigationLicenseActivationResponse.class, call("POST", "navigation/licenses", xmlOf(request)));
	}

	// ############################################################################
	// # Routes, fuelling, translation, geo
	// ############################################################################

	public CalculateRouteResponse calculateRoute(CalculateRouteRequest request) throws RestfulSimpexException {
		return as(CalculateRouteResponse.class, call("POST", "route/calculate", xmlOf(request)));
	}

	public GasStationResult getGasStations(double latitude, double longitude, Double radius, String environment) throws RestfulSimpexException {
		// Latitude and longitude are appended in Double.toString form, radius is left out when
		// null, and a null environment is encoded as an empty value.
		return as(GasStationResult.class, call("GET", "fueling/gasstations?lat=" + latitude + "&lon=" + longitude
				+ (radius == null ? "" : "&radius=" + radius) + "&environment=" + enc(environment), null));
	}

	public FuelingAccessTokenResult getFuelingAccessToken(String environment) throws RestfulSimpexException {
		return as(FuelingAccessTokenResult.class, call("GET", "fueling/accesstoken?environment=" + enc(environment), null));
	}

	public SupportedTranslationLanguages getSupportedTranslationLanguages() throws RestfulSimpexException {
		return as(SupportedTranslationLanguages.class, call("GET", "translation/languages", null));
	}

	public ResolveCountryResult resolveCountry(double latitude, double longitude) throws RestfulSimpexException {
		return as(ResolveCountryResult.class, call("GET", "geo/country?lat=" + latitude + "&lon=" + longitude, null));
	}

	public TruckboxWifiAccessToken getTruckboxWifiAccessToken() throws RestfulSimpexException {
		return as(TruckboxWifiAccessToken.class, call("GET", "truckbox/wifiaccesstoken", null));
	}

	/**
	 * Posts the bytes to the given path below the web service (speed test).
	 */
	public void uploadByteArrayWithSpecificSizeForInternetSpeedTest(String path, byte[] data, Timestamp testStartTimeStamp) throws IOException {
		try {
			// The timestamp is added with & when the path already has a query, and with ?
			// otherwise. The reply is still parsed and checked but then discarded, and the
			// octet-stream body gets a read timeout scaled by its length.
			call("POST", path + (path.contains("?") ? "&" : "?") + "timestamp=" + testStartTimeStamp.getTime(), data,
					"application/octet-stream", 0, null, false);
		} catch (RestfulSimpexException e) {
			throw new IOException("Speed test upload failed: " + e.getMessage(), e);
		}
	}

	// ############################################################################
	// # Attachments and documents
	// ############################################################################

	public PresignedUploadUrl getPresignedAttachmentUploadUrl(String fileName, long size, ContextWrapper ctx) throws RestfulSimpexException {
		return as(PresignedUploadUrl.class, call("GET", "attachments/uploadurl?name=" + enc(fileName) + "&size=" + size, null));
	}

	public PresignedDownloadUrl getAmazonUrlFromAttachmentUrl(String url) throws RestfulSimpexException {
		return as(PresignedDownloadUrl.class, call("GET", "attachments/downloadurl?url=" + enc(url), null));
	}

	/**
	 * Null when the hash could not be loaded, which makes the caller load the whole tree.
	 */
	public DocumentTreeHash getDocumentTreeHash(int vehicleId, int driverId, boolean includeProtected) {
		try {
			return as(DocumentTreeHash.class, call("GET", "documents/treehash" + documentQuery(vehicleId, driverId, includeProtected), null));
		} catch (RestfulSimpexException e) {
			WebserviceErrorLogger.logError("Document tree hash could not be loaded.", e);
			return null;
		}
	}

	public Directory getDocumentTree(int vehicleId, int driverId, boolean includeProtected) throws RestfulSimpexException {
		return as(Directory.class, call("GET", "documents/tree" + documentQuery(vehicleId, driverId, includeProtected), null));
	}

	public ProtectedDocumentUrlResponse getProtectedDocumentUrl(int vehicleId, int driverId, int customerTreeEntryId,
			ProtectedDocumentUrlRequest request) throws RestfulSimpexException {
		return as(ProtectedDocumentUrlResponse.class, call("POST", "documents/protectedurl?vehicleId=" + vehicleId + "&driverId=" + driverId
				+ "&entryId=" + customerTreeEntryId, xmlOf(request)));
	}

	/**
	 * Streams the document to the creator, resuming after the bytes already downloaded.
	 */
	public AbstractResult getFile(DocumentFile file, int vehicleId, IAbstractResultCreator creator) throws RestfulSimpexException {
		// getDownloadedBytes is the resume offset: 0 downloads the whole file, more sets a Range
		// header. The creator's result is returned as it is, because only non-2xx replies pass
		// through checked on this path.
		return call("GET", "documents/file?entryId=" + file.getCustomerTreeEntryId() + "&vehicleId=" + vehicleId, null, null,
				file.getDownloadedBytes(), creator, false);
	}

	/**
	 * Streams the document from its own (presigned) address, resuming like getFile.
	 */
	public AbstractResult downloadUrlBasedFile(DocumentFile file, IAbstractResultCreator creator) throws RestfulSimpexException {
		// absoluteUrl true uses the file's url unchanged, with no device parameter and no
		// Authorization header.
		return call("GET", file.getUrl(), null, null, file.getDownloadedBytes(), creator, true);
	}

	// ############################################################################
	// # HTTP
	// ############################################################################

	private AbstractResult call(String verb, String pathAndQuery, String xmlBody) throws RestfulSimpexException {
		// A null body stays null so nothing is written; any other body is UTF-8 encoded and sent
		// as XML with no range and no creator.
		return call(verb, pathAndQuery, xmlBody == null ? null : xmlBody.getBytes(StandardCharsets.UTF_8), XML, 0, null, false);
	}

	/**
	 * With token auth an expired access token is refreshed once and the request repeated.
	 */
	private AbstractResult call(String verb, String pathAndQuery, byte[] body, String contentType, long rangeStart,
			IAbstractResultCreator creator, boolean absoluteUrl) throws RestfulSimpexException {
		try {
			// authorization() is evaluated inside the try, so an expired-token error raised while
			// fetching a token is caught here as well.
			return execute(verb, pathAndQuery, body, contentType, rangeStart, creator, absoluteUrl, authorization(absoluteUrl));
		} catch (AccessTokenExpiredOrInvalidRestfulSimpexException e) {
			// Only one retry: the manager is told the token expired, tokens are refreshed and the
			// request runs again with a new header. A second expiry, or a refresh-token error from
			// refreshTokens, goes to the caller.
			AuthenticationTokenManager tokens = tokenManager();
			tokens.onAccessTokenExpired();
			refreshTokens(tokens);
			return execute(verb, pathAndQuery, body, contentType, rangeStart, creator, absoluteUrl, authorization(absoluteUrl));
		}
	}

	private AbstractResult execute(String verb, String pathAndQuery, byte[] body, String contentType, long rangeStart,
			IAbstractResultCreator creator, boolean absoluteUrl, String authorization) throws RestfulSimpexException {
		NetworkInfo networkInfo = NetworkInfoHelper.getNetworkInfo(context);
		// Checked before a url is chosen, so being offline never marks a server as unreachable.
		if (networkInfo == null || !networkInfo.isConnected()) {
			throw new InternetConnectionNotAvailableRestfulSimpexException();
		}
		WebServiceUrlChooserWithOnlineFallbackLookUp chooser = getUrlChooser(context);
		// The base url is whatever the chooser holds now; buildUrl joins it with the path and
		// appends the device id.
		String url = absoluteUrl ? pathAndQuery : buildUrl(chooser.getUrl(), pathAndQuery);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(verb);
			connection.setConnectTimeout(timeoutAlgo.getHttpConnectTimeout());
			// Requests without a body get the plain read timeout; with a body the algorithm
			// chooses one for its length in bytes.
			connection.setReadTimeout(body == null ? timeoutAlgo.getHttpReadTimeout() : timeoutAlgo.getHttpReadTimeoutForText(body.length));
			connection.setRequestProperty("Accept", "application/xml");
			if (authorization != null) {
				connection.setRequestProperty("Authorization", authorization);
			}
			// rangeStart 0 sends no Range header; for example rangeStart 1024 sends "bytes=1024-"
			// to resume after the first 1024 bytes.
			if (rangeStart > 0) {
				connection.setRequestProperty("Range", "bytes=" + rangeStart + "-");
			}
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				// Fixed-length streaming sends the Content-Length up front and writes the body
				// without buffering it in the connection.
				connection.setFixedLengthStreamingMode(body.length);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body);
				}
			}
			// getResponseCode sends the request and waits for the status; I/O failures from here
			// on are handled by the catch blocks below.
			int code = connection.getResponseCode();
			// Any 2xx counts as success, which includes 206 for resumed downloads.
			if (code >= 200 && code < 300) {
				if (creator != null) {
					return creator.create(authorization, connection.getInputStream());
				}
				// Even a 2xx reply goes through checked, so an error result in a success body
				// still becomes an exception.
				return checked(parse(connection.getInputStream()));
			}
			// A non-2xx reply may carry a parsable error result; a parse failure is only logged
			// and handled like a missing body.
			InputStream errorStream = connection.getErrorStream();
			AbstractResult error = null;
			if (errorStream != null) {
				try {
					error = parse(errorStream);
				} catch (ParsingErrorRestfulSimpexException e) {
					LogEx.e(e);
				}
			}
			// Throws for error results; a null or non-error result falls through to the
			// status-based exception. Example: 503 with no body is temporary with code 503, while
			// 404 is not temporary.
			checked(error);
			// no error body: 5xx are temporary, the rest is not
			throw new InternalWebserviceRestfulSimpexException("HTTP " + code + " from " + verb + " " + pathAndQuery, null,
					code >= 500, code);
		} catch (SocketTimeoutException e) {
			// Timeouts, certificate errors and other I/O failures all mark the current url
			// unreachable and are reported as temporary. SocketTimeoutException and SSLException
			// are IOExceptions, so they must be caught first.
			chooser.setCurrentUrlIsNotReachable();
			throw new WebServiceNotReachableRestfulSimpexException("Timeout: " + verb + " " + pathAndQuery, e, true,
					RestfulSimpexErrorCode.SocketTimeout);
		} catch (SSLException e) {
			chooser.setCurrentUrlIsNotReachable();
			throw new WebServiceNotReachableRestfulSimpexException("Certificate: " + e.getMessage(), e, true,
					RestfulSimpexErrorCode.CertificateInvalidException);
		} catch (IOException e) {
			// A malformed url also ends up here, since MalformedURLException is an IOException.
			chooser.setCurrentUrlIsNotReachable();
			throw new WebServiceNotReachableRestfulSimpexException("Not reachable: " + verb + " " + pathAndQuery + " " + e.getMessage(), e,
					true, RestfulSimpexErrorCode.WebServiceNotReachable);
		} finally {
			// Disconnecting on every outcome closes the reply streams, so nothing may read them
			// after execute returns.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static AbstractResult parse(InputStream stream) throws ParsingErrorRestfulSimpexException {
		try {
			// An existing parsing exception passes through unchanged; any other failure while
			// reading the XML is wrapped with the UseExceptionDescription code.
			return AbstractResult.Create(stream);
		} catch (ParsingErrorRestfulSimpexException e) {
			throw e;
		} catch (Exception e) {
			throw new ParsingErrorRestfulSimpexException("Reply could not be parsed: " + e.getMessage(), e,
					RestfulSimpexErrorCode.UseExceptionDescription);
		}
	}

	/**
	 * Turns error replies into exceptions and hands every other result back.
	 */
	private static AbstractResult checked(AbstractResult result) throws RestfulSimpexException {
		// Tested before the generic ErrorResult branch, so this reply gets its own exception
		// carrying the driver from the result.
		if (result instanceof NoVehicleAssignedToDeviceErrorResult) {
			throw new NoVehicleAssignedToDeviceRestfulSimpexException(((NoVehicleAssignedToDeviceErrorResult) result).Driver);
		}
		if (result instanceof ErrorResult) {
			ErrorResult error = (ErrorResult) result;
			// A reply without a code falls back to RestfulSimpexError.
			int code = error.Code == null ? RestfulSimpexErrorCode.RestfulSimpexError : error.Code;
			// Token codes become auth exceptions: call reacts to an expired access token, and
			// refreshTokens reacts to a refresh-token error.
			if (code == RestfulSimpexErrorCode.AccessTokenExpiredOrNotValid) {
				throw new AccessTokenExpiredOrInvalidRestfulSimpexException();
			}
			if (code == RestfulSimpexErrorCode.RefreshTokenExpiredOrNotValid || code == RestfulSimpexErrorCode.RefreshTokenInvalid) {
				throw new RefreshTokenExpiredOrInvalidRestfulSimpexException();
			}
			// All other codes become ErrorResultRestfulSimpexException; the translator decides
			// whether the code is recoverable, and the additional error infos are copied onto the
			// exception.
			ErrorResultRestfulSimpexException exception = new ErrorResultRestfulSimpexException(error.Description, code,
					RestfulSimpexExceptionTranslator.isRecoverableError(code));
			exception.additionalErrorInfos = error.AdditionalErrorInfos;
			throw exception;
		}
		if (result instanceof IllegalAccessErrorResult) {
			throw new ErrorResultRestfulSimpexException(((IllegalAccessErrorResult) result).Description,
					RestfulSimpexErrorCode.IllegalAccessError, false);
		}
		// A null result and any non-error result come back unchanged; a null then fails in as with
		// "got null".
		return result;
	}

	private static <T> T as(Class<T> type, AbstractResult result) throws ParsingErrorRestfulSimpexException {
		// isInstance is false for null, so a missing reply always gets the parsing exception.
		if (type.isInstance(result)) {
			return type.cast(result);
		}
		throw new ParsingErrorRestfulSimpexException("Expected " + type.getSimpleName() + " but got "
				+ (result == null ? null : result.getClass().getSimpleName()), RestfulSimpexErrorCode.UseExceptionDescription);
	}

	private String buildUrl(String base, String pathAndQuery) {
		// Exactly one slash joins the two parts: base "svc" and path "/vehicles?group=a" give
		// "svc/vehicles?group=a".
		String url = base.endsWith("/") ? base : base + "/";
		url += pathAndQuery.startsWith("/") ? pathAndQuery.substring(1) : pathAndQuery;
		// The device id goes after & when a query already exists and after ? otherwise, so the
		// example becomes "svc/vehicles?group=a&device=" followed by the encoded id.
		return url + (url.contains("?") ? "&" : "?") + "device=" + enc(DeviceInfoHelper.getUniqueDeviceID(context));
	}

	// ############################################################################
	// # Authentication
	// ############################################################################

	private AuthenticationTokenManager tokenManager() {
		// Each call builds a new manager over a repository on the context, so this client keeps no
		// token state of its own.
		return new AuthenticationTokenManager(new AuthenticationTokenRepository(context));
	}

	private String basicAuthorization() {
		String credentials = nn(PrefsHelper.loadPref(context, "WEBSERVICE_USER")) + ":" + nn(PrefsHelper.loadPref(context, "WEBSERVICE_PASSWORD"));
		// Missing user or password become empty strings; NO_WRAP keeps the Base64 text free of
		// line breaks, which a header value may not contain.
		return "Basic " + android.util.Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
	}

	/**
	 * Presigned addresses carry their own authorization. With token auth a missing access token is
	 * first fetched with the Basic credentials.
	 */
	private String authorization(boolean absoluteUrl) throws RestfulSimpexException {
		// Absolute urls get no header at all, whether or not token auth is enabled.
		if (absoluteUrl) {
			return null;
		}
		AuthenticationTokenManager tokens = tokenManager();
		if (!tokens.isTokenAuthEnabled(context)) {
			return basicAuthorization();
		}
		// Without an access token a stored refresh token is tried first; with neither token the
		// token endpoint is called with Basic credentials.
		if (!tokens.hasAccessToken()) {
			if (tokens.getRefreshToken() != null) {
				refreshTokens(tokens);
			} else {
				// execute is called directly rather than call, so the token request itself is
				// never retried through the expired-token path.
				tokens.updateTokens(as(AuthenticationTokens.class, execute("POST", "auth/token", null, null, 0, null, false, basicAuthorization())));
			}
		}
		// Reads the token again after any update above, so the header carries the newly stored
		// access token.
		return "Bearer " + tokens.getAccessToken();
	}

	private void refreshTokens(AuthenticationTokenManager tokens) throws RestfulSimpexException {
		try {
			// The refresh token is sent as the bearer, and the new tokens replace the old ones
			// only when the reply is an AuthenticationTokens.
			tokens.updateTokens(as(AuthenticationTokens.class,
					execute("POST", "auth/refresh", null, null, 0, null, false, "Bearer " + tokens.getRefreshToken())));
		} catch (RefreshTokenExpiredOrInvalidRestfulSimpexException e) {
			// The manager learns of the expired refresh token before the exception goes on to the
			// caller.
			tokens.onRefreshTokenExpired();
			throw e;
		}
	}

	// ############################################################################
	// # Helpers
	// ############################################################################

	private static String xmlOf(Object object) throws ParsingErrorRestfulSimpexException {
		try {
			// Messages serialize themselves; any other object goes through SimpleXMLSerializer,
			// and every failure becomes a non-temporary parsing exception.
			if (object instanceof IMessage) {
				return ((IMessage) object).serializeToXml();
			}
			return SimpleXMLSerializer.serializeToString(object);
		} catch (Exception e) {
			throw new ParsingErrorRestfulSimpexException("Request could not be serialized: " + e.getMessage(), e, false,
					RestfulSimpexErrorCode.UseExceptionDescription);
		}
	}

	private static String documentQuery(int vehicleId, int driverId, boolean includeProtected) {
		// Example: vehicle 5, driver 0 and includeProtected true give
		// "?vehicleId=5&driverId=0&protected=true".
		return "?vehicleId=" + vehicleId + "&driverId=" + driverId + "&protected=" + includeProtected;
	}

	private static String idsOf(VehicleWithTrailers vehicleWithTrailers) {
		// Example: vehicle 7 with trailers 8 and 9 gives "7,8,9"; a null trailer list gives just
		// "7".
		StringBuilder ids = new StringBuilder().append(vehicleWithTrailers.vehicleID);
		if (vehicleWithTrailers.trailerAndLoadCarrierIDs != null) {
			for (Integer id : vehicleWithTrailers.trailerAndLoadCarrierIDs) {
				ids.append(',').append(id);
			}
		}
		return ids.toString();
	}

	private static String enc(String value) {
		try {
			// null is encoded as an empty string, and URLEncoder writes a space as "+". Java
			// always supports UTF-8, so the empty fallback is never reached in practice.
			return URLEncoder.encode(nn(value), "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	private static String nn(String value) {
		// Used for prefs, request fields and query values alike, so a null anywhere becomes an
		// empty string rather than the text "null".
		return value == null ? "" : value;
	}
}
