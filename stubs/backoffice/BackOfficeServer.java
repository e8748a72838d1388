/*
 * Each request goes through handle, which collapses repeated slashes and trims outer ones from the
 * path, decodes the query and reads the whole body. It serves attachments/object/ and update/
 * paths before any credential check, then dispatches on the verb and path; any exception becomes a
 * 500 error element, and the exchange is always closed. State is shared across requests: tokens
 * maps issued tokens to access or refresh, documentTokens binds handed-out protected addresses to
 * entry ids, and counter, seeded from the clock, numbers message ids, stored files and upload
 * addresses.
 */
package backoffice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Stand-in for the back-office REST web service ("restful simpex") that the app's RestfulSimpexClient
 * talks to; the real server can't be had. It listens on 127.0.0.1 and answers every call of the
 * client from what it holds in its data folder:
 * <pre>
 *   drivers/*.xml, vehicles/*.xml, trailers/*.xml   &lt;driver .../&gt; and &lt;vehicle .../&gt; as the app reads them
 *   admins/*.xml                                   &lt;admin id name password&gt;&lt;customer id name/&gt;&lt;/admin&gt;
 *   tourlogins/*.xml                               single-tour logins: &lt;tourlogin id number pin driver_pin
 *                                                  vehicle_pin&gt;&lt;customer id name/&gt;&lt;/tourlogin&gt;
 *   settings/{customer,vehicle,trailer}-ID.xml     &lt;settings&gt;&lt;entry&gt;&lt;key/&gt;&lt;value/&gt;&lt;/entry&gt;...&lt;/settings&gt;
 *   messages/*.xml                                 messages to the app (TOUR, msg, ext_textmsg, ctrl ...);
 *                                                  their status is kept in messages/status.properties
 *   documents/**                                   files served as the document tree; the child elements of a
 *                                                  FILE.entry.xml beside a file join its entry (IsProtected,
 *                                                  ReadConfirmationInfo); a protected file is only listed when
 *                                                  asked for and only served at an address documents/protectedurl
 *                                                  handed out
 *   update/**                                      static files (version.xml and packages of the update server)
 *   tires/VEHICLEID.xml, temperature/info.xml, temperature/graph.xml, fueling/*.xml,
 *   translation/languages.xml, geo/country.xml, route/route.xml, bymac/MAC.xml   optional answers
 *   received/, devices/, attachments/, speedtest/  what the app sends (messages, device infos, files)
 * </pre>
 * A file devices/DEVICE.reset makes the next reset query answer RESET. Navigation licences are always
 * refused (state NoFree). With credentials set, requests need HTTP Basic or a token it issued.
 * Run alone: {@code java backoffice.BackOfficeServer PORT DATAFOLDER}; in a test: new / start / stop.
 */
public class BackOfficeServer {

	private final int port;
	private final File data;
	private HttpServer server;
	private String user;
	private String password;
	private final Map<String, String> tokens = new HashMap<>();
	/** Addresses of protected documents handed out: token to entry id. */
	private final Map<String, String> documentTokens = new ConcurrentHashMap<>();
	private static final String ENTRY = ".entry.xml";
	private final AtomicLong counter = new AtomicLong(System.currentTimeMillis());

	public BackOfficeServer(int port, File dataFolder) {
		this.port = port;
		this.data = dataFolder;
	}

	public static void main(String[] args) throws IOException {
		BackOfficeServer server = new BackOfficeServer(Integer.parseInt(args[0]), new File(args[1]));
		server.start();
		System.out.println("back-office stand-in on " + server.getBaseUrl() + " data " + server.data.getAbsolutePath());
	}

	/** Requires these credentials (HTTP Basic, or tokens issued for them) from now on. */
	public void setCredentials(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public void start() throws IOException {
		data.mkdirs();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** Base address for the pref WEBSERVICE_URI (no trailing slash, as ".../testconnection" is appended to it). */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public File getDataFolder() {
		return data;
	}

	// ############################################################################
	// # Dispatch
	// ############################################################################

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String verb = ex.getRequestMethod();
			if (path.startsWith("attachments/object/")) {
				object(ex, verb, new File(dir("attachments"), new File(path).getName()), body);
				return;
			}
			if (path.startsWith("update/")) {
				serveFile(ex, verb, new File(data, path));
				return;
			}
			// the connection test and the (protected) document addresses handed out are open
			if (!"testconnection".equals(path) && !"documents/file".equals(path) && !authorized(ex, path)) {
				boolean bearer = String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).startsWith("Bearer ");
				reply(ex, 401, bearer ? error(10006, "Access token expired or not valid") : error(481, "Not authorized"));
				return;
			}
			String device = q.getOrDefault("device", "unknown").replaceAll("[^A-Za-z0-9_.-]", "_");
			switch (verb + " " + path) {
				case "GET testconnection": reply(ex, 200, "<info>OK</info>"); break;
				case "GET servertime": reply(ex, 200, info(Long.toString(System.currentTimeMillis()))); break;
				case "POST auth/token": reply(ex, 200, issueTokens()); break;
				case "POST auth/refresh": refresh(ex); break;
				case "GET messages/unread": reply(ex, 200, messages(m -> isUnread(m) && (Boolean.parseBoolean(q.get("tours")) || !isTour(m)))); break;
				case "GET messages/opentours": reply(ex, 200, messages(m -> isTour(m) && !"Deleted".equals(status(m)))); break;
				case "GET messages/opentexts": reply(ex, 200, messages(m -> isText(m) && !"Read".equals(status(m)) && !"Deleted".equals(status(m)))); break;
				case "PUT messages/status": setStatus(q.get("id"), q.get("status")); reply(ex, 200, "<info>OK</info>"); break;
				case "POST messages": store("received", rootOf(body), body); reply(ex, 200, "<info>OK</info>"); break;
				case "POST device/info": case "PUT device/info": write(new File(dir("devices"), device + "-info.xml"), body); reply(ex, 200, "<info>OK</info>"); break;
				case "POST device/updatefinished": case "POST device/naviinfo": case "POST device/fmsadapterinfo":
					store("devices", device + "-" + path.substring(7), body); reply(ex, 200, "<info>OK</info>"); break;
				case "GET device/reset": reply(ex, 200, info(new File(dir("devices"), device + ".reset").delete() ? "RESET" : "OK")); break;
				case "PUT device/vehicle": assignVehicle(ex, device, q); break;
				case "PUT device/driver": assignDriver(ex, device, q); break;
				case "GET device/bymac": reply(ex, 200, fileOr("bymac/" + safe(q.get("mac")) + ".xml", "<DeviceByMacResult/>")); break;
				case "GET driver": found(ex, findDriver(q), 484, "Driver not defined"); break;
				case "GET vehicle": found(ex, find("vehicles", "id", q.get("id")), 482, "Vehicle not found"); break;
				case "GET vehicles": reply(ex, 200, list("vehiclelist", "vehicles")); break;
				case "GET trailers": reply(ex, 200, list("vehiclelist", "trailers")); break;
				case "GET trailer": found(ex, q.containsKey("tag") ? find("trailers", "hardware_tag", q.get("tag"))
						: find("trailers", Boolean.parseBoolean(q.get("numberplate")) ? "number_plate" : "name", q.get("name")), 483, "Trailer not defined"); break;
				case "GET settings/vehicle": case "GET settings/customer": case "GET settings/trailer":
					reply(ex, 200, fileOr("settings/" + path.substring(9) + "-" + safe(q.get("id")) + ".xml", "<settings/>")); break;
				case "POST admin/check": admin(ex, body, false); break;
				case "POST admin/login": admin(ex, body, true); break;
				case "POST navigation/licenses": reply(ex, 200, refuseLicences(body)); break;
				case "POST tasks/executioninfo": reply(ex, 200, new String(body, StandardCharsets.UTF_8)); break;
				case "GET tires": reply(ex, 200, fileOr("tires/" + safe(q.getOrDefault("vehicleIds", "").split(",")[0]) + ".xml", "<TireInfo/>")); break;
				case "GET trailers/temperature": reply(ex, 200, fileOr("temperature/info.xml", error(700, "No temperature data available"))); break;
				case "GET trailers/temperaturegraph": reply(ex, 200, fileOr("temperature/graph.xml", error(700, "No temperature data available"))); break;
				case "POST route/calculate": reply(ex, 200, fileOr("route/route.xml", error(404, "No route available"))); break;
				case "GET fueling/gasstations": reply(ex, 200, fileOr("fueling/gasstations.xml", "<GasStationResult/>")); break;
				case "GET fueling/accesstoken": reply(ex, 200, fileOr("fueling/accesstoken.xml", error(851, "No fuel card defined for vehicle"))); break;
				case "GET translation/languages": reply(ex, 200, fileOr("translation/languages.xml", error(404, "No translation languages"))); break;
				case "GET geo/country": reply(ex, 200, fileOr("geo/country.xml", error(404, "Country unknown"))); break;
				case "GET truckbox/wifiaccesstoken": reply(ex, 200, "<TruckboxWifiAccessToken><Token>" + randomToken() + "</Token></TruckboxWifiAccessToken>"); break;
				case "POST InternetUploadingSpeedTest/receiveData": store("speedtest", "upload", body); reply(ex, 200, "<info>OK</info>"); break;
				case "GET attachments/uploadurl": uploadUrl(ex, q); break;
				case "GET attachments/downloadurl": reply(ex, 200, "<PresignedDownloadUrl><Url>" + esc(q.get("url")) + "</Url></PresignedDownloadUrl>"); break;
				case "GET documents/tree": reply(ex, 200, documentTree(Boolean.parseBoolean(q.get("protected")))); break;
				case "GET documents/treehash": reply(ex, 200, "<DocumentTreeHash><Hash>" + md5(documentTree(Boolean.parseBoolean(q.get("protected")))
						.getBytes(StandardCharsets.UTF_8)) + "</Hash></DocumentTreeHash>"); break;
				case "GET documents/file": documentFile(ex, q.get("entryId"), q.get("token")); break;
				case "POST documents/protectedurl": protectedUrl(ex, q.get("entryId"), body); break;
				default: reply(ex, 404, error(404, "Unknown call " + verb + " " + path));
			}
		} catch (Exception e) {
			reply(ex, 500, error(500, String.valueOf(e)));
		} finally {
			ex.close();
		}
	}

	// ############################################################################
	// # Authentication
	// ############################################################################

	private boolean authorized(HttpExchange ex, String path) {
		if (user == null) {
			return true;
		}
		String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
		if (auth.startsWith("Basic ")) {
			String pair = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8);
			return pair.equals(user + ":" + password);
		}
		if (auth.startsWith("Bearer ")) {
			String kind = tokens.get(auth.substring(7));
			return "refresh".equals(kind) ? "auth/refresh".equals(path) : "access".equals(kind);
		}
		return false;
	}

	private synchronized String issueTokens() {
		String access = randomToken();
		String refresh = randomToken();
		tokens.put(access, "access");
		tokens.put(refresh, "refresh");
		return "<AuthenticationTokens><AccessToken>" + access + "</AccessToken><RefreshToken>" + refresh + "</RefreshToken></AuthenticationTokens>";
	}

	private synchronized void refresh(HttpExchange ex) throws IOException {
		String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
		if (!auth.startsWith("Bearer ") || tokens.remove(auth.substring(7)) == null) {
			reply(ex, 401, error(10007, "Refresh token expired or not valid"));
			return;
		}
		reply(ex, 200, issueTokens());
	}

	// ############################################################################
	// # Messages
	// ############################################################################

	private interface MessageFilter {
		boolean accept(Element message) throws IOException;
	}

	/** Messages the tester put into messages/, each with an id; tours get MSG_ID, MODIFY and STORNO on their TOUR. */
	private synchronized String messages(MessageFilter filter) throws Exception {
		StringBuilder list = new StringBuilder("<list>");
		for (File file : files(dir("messages"))) {
			if (!file.getName().endsWith(".xml")) {
				continue;
			}
			Document doc = parse(Files.readAllBytes(file.toPath()));
			Element message = doc.getDocumentElement();
			Element keyed = keyed(message);
			String idAttribute = isTour(message) ? "MSG_ID" : "ID";
			if (keyed.getAttribute(idAttribute).isEmpty()) {
				keyed.setAttribute(idAttribute, Long.toString(counter.incrementAndGet()));
				write(file, serialize(message).getBytes(StandardCharsets.UTF_8));
			}
			if (filter.accept(message)) {
				list.append(serialize(message));
			}
		}
		return list.append("</list>").toString();
	}

	private static boolean isTour(Element m) {
		return Arrays.asList("TOUR", "MODIFY", "STORNO").contains(m.getTagName());
	}

	/** What the app marks a message by: a TOUR by its MSG_ID, MODIFY and STORNO by their TOUR's MSG_ID, the rest by ID. */
	private static Element keyed(Element m) {
		Node tour = m.getElementsByTagName("TOUR").item(0);
		return isTour(m) && !"TOUR".equals(m.getTagName()) && tour != null ? (Element) tour : m;
	}

	private static boolean isText(Element m) {
		return Arrays.asList("msg", "ext_textmsg").contains(m.getTagName());
	}

	private boolean isUnread(Element m) throws IOException {
		String status = status(m);
		return status == null || "UnreadReceived".equals(status);
	}

	private String status(Element m) throws IOException {
		return statuses().getProperty(keyed(m).getAttribute(isTour(m) ? "MSG_ID" : "ID"));
	}

	private Properties statuses() throws IOException {
		Properties p = new Properties();
		File file = new File(dir("messages"), "status.properties");
		if (file.exists()) {
			try (InputStream in = Files.newInputStream(file.toPath())) {
				p.load(in);
			}
		}
		return p;
	}

	private synchronized void setStatus(String id, String status) throws IOException {
		Properties p = statuses();
		p.setProperty(String.valueOf(id), String.valueOf(status));
		try (OutputStream out = Files.newOutputStream(new File(dir("messages"), "status.properties").toPath())) {
			p.store(out, "message status set by the app");
		}
	}

	// ############################################################################
	// # Devices, drivers, vehicles, admins
	// ############################################################################

	private void assignVehicle(HttpExchange ex, String device, Map<String, String> q) throws Exception {
		Properties state = deviceState(device);
		if ("".equals(q.get("pin"))) {
			state.remove("vehicle");
			saveDeviceState(device, state);
			reply(ex, 200, "<info>OK</info>");
			return;
		}
		Element vehicle = q.containsKey("tag") ? find("vehicles", "hardware_tag", q.get("tag")) : find("vehicles", "pin", q.get("pin"));
		if (vehicle != null) {
			state.setProperty("vehicle", vehicle.getAttribute("id"));
			saveDeviceState(device, state);
		}
		found(ex, vehicle, q.containsKey("tag") ? 487 : 483, "Vehicle not defined");
	}

	private void assignDriver(HttpExchange ex, String device, Map<String, String> q) throws Exception {
		Element driver = findDriver(q);
		if (driver != null) {
			Properties state = deviceState(device);
			state.setProperty("driver", driver.getAttribute("id"));
			saveDeviceState(device, state);
		}
		found(ex, driver, q.containsKey("din") ? 485 : q.containsKey("tag") ? 486 : 484, "Driver not defined");
	}

	private Element findDriver(Map<String, String> q) throws Exception {
		if (q.containsKey("din")) {
			return find("drivers", "driver_card_number", q.get("din"));
		}
		if (q.containsKey("tag")) {
			return find("drivers", "driving_license_number_tag", q.get("tag"));
		}
		return find("drivers", "pin", q.get("pin"));
	}

	private Properties deviceState(String device) throws IOException {
		Properties p = new Properties();
		File file = new File(dir("devices"), device + ".properties");
		if (file.exists()) {
			try (InputStream in = Files.newInputStream(file.toPath())) {
				p.load(in);
			}
		}
		return p;
	}

	private void saveDeviceState(String device, Properties state) throws IOException {
		try (OutputStream out = Files.newOutputStream(new File(dir("devices"), device + ".properties").toPath())) {
			state.store(out, "driver and vehicle of the device");
		}
	}

	/**
	 * Answers the admin (check) or an AdminLoginResult (login) for TourNrOrAdminLogin / TourPinOrAdminPassword;
	 * a tour number and its PIN log in as SingleTour, with the tour's customer and the PINs to log in with.
	 */
	private void admin(HttpExchange ex, byte[] body, boolean login) throws Exception {
		Element request = parse(body).getDocumentElement();
		String name = text(request, "TourNrOrAdminLogin");
		Element admin = find("admins", "name", name);
		Element tour = admin == null && login ? find("tourlogins", "number", name) : null;
		if (tour != null) {
			admin = tour;
			admin.setAttribute("name", name);
			admin.setAttribute("password", tour.getAttribute("pin"));
			admin.removeAttribute("pin");
		}
		if (admin == null) {
			reply(ex, 200, error(451, "Invalid login name"));
			return;
		}
		if (!admin.getAttribute("password").equals(text(request, "TourPinOrAdminPassword"))) {
			reply(ex, 200, error(452, "Invalid password"));
			return;
		}
		admin.removeAttribute("password");
		if (!login) {
			reply(ex, 200, serialize(admin));
			return;
		}
		String type = tour == null ? "<LoginType>AdminUser</LoginType>" : "<LoginType>SingleTour</LoginType><DriverPIN>"
				+ esc(tour.getAttribute("driver_pin")) + "</DriverPIN><VehiclePIN>" + esc(tour.getAttribute("vehicle_pin")) + "</VehiclePIN>";
		admin.getOwnerDocument().renameNode(admin, null, "Admin");
		reply(ex, 200, "<AdminLoginResult>" + serialize(admin) + type + "</AdminLoginResult>");
	}

	/** Every requested licence comes back with state NoFree: the stand-in grants none. */
	private String refuseLicences(byte[] body) throws Exception {
		Element request = parse(body).getDocumentElement();
		for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				((Element) n).setAttribute("State", "NoFree");
				((Element) n).removeAttribute("LicenseKey");
			}
		}
		return serialize(request);
	}

	// ############################################################################
	// # Files: attachments and documents
	// ############################################################################

	private void uploadUrl(HttpExchange ex, Map<String, String> q) throws IOException {
		String url = getBaseUrl() + "/attachments/object/" + counter.incrementAndGet() + "-" + safe(q.get("name"));
		reply(ex, 200, "<PresignedUploadUrlResponse><Code>OK</Code><FileName>" + esc(q.get("name")) + "</FileName><MIMEType>application/octet-stream</MIMEType><UploadUrl>"
				+ esc(url) + "</UploadUrl><AttachmentUrl>" + esc(url) + "</AttachmentUrl></PresignedUploadUrlResponse>");
	}

	private void object(HttpExchange ex, String verb, File file, byte[] body) throws IOException {
		if ("PUT".equals(verb)) {
			write(file, body);
			reply(ex, 200, "");
		} else if (file.exists()) {
			bytes(ex, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
		} else {
			reply(ex, 404, error(404, "No such object"));
		}
	}

	private String documentTree(boolean withProtected) throws Exception {
		StringBuilder xml = new StringBuilder();
		directory(dir("documents"), "", xml, new int[] {0}, withProtected);
		return xml.toString();
	}

	private void directory(File folder, String relative, StringBuilder xml, int[] sort, boolean withProtected) throws Exception {
		xml.append("<Directory><Name>").append(esc(relative.isEmpty() ? "root" : folder.getName())).append("</Name><Id>").append(id(relative))
				.append("</Id><HashSortId>").append(sort[0]++).append("</HashSortId><Files>");
		List<File> dirs = new ArrayList<>();
		for (File f : files(folder)) {
			if (f.isDirectory()) {
				dirs.add(f);
				continue;
			}
			Element entry = entry(f);
			if (!f.getName().endsWith(ENTRY) && (withProtected || !isProtected(entry))) {
				String rel = relative + "/" + f.getName();
				xml.append("<File><Name>").append(esc(f.getName())).append("</Name><Id>").append(id(rel)).append("</Id><HashSortId>").append(sort[0]++)
						.append("</HashSortId><Size>").append(f.length()).append("</Size><Hash>").append(md5(Files.readAllBytes(f.toPath())))
						.append("</Hash>");
				for (Node n = entry == null ? null : entry.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n instanceof Element) {
						xml.append(serialize(n));
					}
				}
				xml.append("</File>");
			}
		}
		xml.append("</Files><SubDirectories>");
		for (File d : dirs) {
			directory(d, relative + "/" + d.getName(), xml, sort, withProtected);
		}
		xml.append("</SubDirectories></Directory>");
	}

	/** The element of the FILE.entry.xml beside a document, or null. */
	private static Element entry(File document) throws Exception {
		File entry = new File(document.getPath() + ENTRY);
		return entry.isFile() ? parse(Files.readAllBytes(entry.toPath())).getDocumentElement() : null;
	}

	private static boolean isProtected(Element entry) {
		return entry != null && "true".equals(text(entry, "IsProtected"));
	}

	/** Keeps what the app sent (its inputs) and hands out the address that serves this protected document. */
	private void protectedUrl(HttpExchange ex, String entryId, byte[] body) throws IOException {
		store("received", rootOf(body), body);
		String token = randomToken();
		documentTokens.put(token, String.valueOf(entryId));
		reply(ex, 200, "<ProtectedDocumentUrlResponse><Url>" + esc(getBaseUrl() + "/documents/file?entryId=" + entryId + "&token=" + token)
				+ "</Url></ProtectedDocumentUrlResponse>");
	}

	private void documentFile(HttpExchange ex, String entryId, String token) throws Exception {
		File found = findDocument(dir("documents"), "", entryId);
		boolean handedOut = String.valueOf(entryId).equals(documentTokens.get(String.valueOf(token)));
		serveFile(ex, "GET", found != null && isProtected(entry(found)) && !handedOut ? null : found);
	}

	/** The file from the byte a Range header asks for on, or only its length (HEAD). */
	private static void serveFile(HttpExchange ex, String verb, File file) throws IOException {
		if (file == null || !file.isFile()) {
			reply(ex, 404, error(404, "No such file"));
			return;
		}
		byte[] content = Files.readAllBytes(file.toPath());
		String range = ex.getRequestHeaders().getFirst("Range");
		if ("HEAD".equals(verb)) {
			ex.getResponseHeaders().set("Content-Length", Integer.toString(content.length));
			ex.sendResponseHeaders(200, -1);
		} else if (range != null && range.startsWith("bytes=")) {
			int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
			bytes(ex, 206, Arrays.copyOfRange(content, Math.min(from, content.length), content.length), "application/octet-stream");
		} else {
			bytes(ex, 200, content, "application/octet-stream");
		}
	}

	private File findDocument(File folder, String relative, String entryId) {
		for (File f : files(folder)) {
			String rel = relative + "/" + f.getName();
			File found = f.isDirectory() ? findDocument(f, rel, entryId) : (Integer.toString(id(rel)).equals(entryId) ? f : null);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static int id(String relativePath) {
		return (relativePath.hashCode() & 0x7fffffff) % 1000000000 + 1;
	}

	// ############################################################################
	// # Helpers
	// ############################################################################

	private File dir(String name) {
		File d = new File(data, name);
		d.mkdirs();
		return d;
	}

	private static List<File> files(File folder) {
		File[] list = folder.listFiles();
		if (list == null) {
			return new ArrayList<>();
		}
		Arrays.sort(list);
		return Arrays.asList(list);
	}

	/** First element in folder/*.xml whose attribute has the value. */
	private Element find(String folder, String attribute, String value) throws Exception {
		if (value == null || value.isEmpty()) {
			return null;
		}
		for (File file : files(dir(folder))) {
			if (file.getName().endsWith(".xml")) {
				Element e = parse(Files.readAllBytes(file.toPath())).getDocumentElement();
				if (value.equals(e.getAttribute(attribute))) {
					return e;
				}
			}
		}
		return null;
	}

	private String list(String root, String folder) throws Exception {
		StringBuilder xml = new StringBuilder("<" + root + ">");
		for (File file : files(dir(folder))) {
			if (file.getName().endsWith(".xml")) {
				xml.append(serialize(parse(Files.readAllBytes(file.toPath())).getDocumentElement()));
			}
		}
		return xml.append("</").append(root).append(">").toString();
	}

	private void found(HttpExchange ex, Element e, int code, String text) throws Exception {
		reply(ex, 200, e != null ? serialize(e) : error(code, text));
	}

	private String fileOr(String relative, String otherwise) throws IOException {
		File file = new File(data, relative);
		return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : otherwise;
	}

	private void store(String folder, String name, byte[] body) throws IOException {
		write(new File(dir(folder), counter.incrementAndGet() + "-" + safe(name) + ".xml"), body);
	}

	private static void write(File file, byte[] content) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
	}

	private static String rootOf(byte[] body) {
		try {
			return parse(body).getDocumentElement().getTagName();
		} catch (Exception e) {
			return "unparsed";
		}
	}

	private static Document parse(byte[] xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}

	private static String serialize(Node node) throws Exception {
		StringWriter out = new StringWriter();
		javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		t.transform(new DOMSource(node), new StreamResult(out));
		return out.toString();
	}

	private static String text(Element parent, String child) {
		Node n = parent.getElementsByTagName(child).item(0);
		return n == null ? "" : n.getTextContent();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	private static String info(String text) {
		return "<info>" + esc(text) + "</info>";
	}

	private static String error(int code, String text) {
		return "<error code=\"" + code + "\"><descr>" + esc(text) + "</descr></error>";
	}

	private static String esc(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String safe(String s) {
		return String.valueOf(s).replaceAll("[^A-Za-z0-9_.-]", "_");
	}

	private static String md5(byte[] content) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	private static String randomToken() {
		byte[] bytes = new byte[18];
		new SecureRandom().nextBytes(bytes);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
	}

	private static void reply(HttpExchange ex, int code, String xml) throws IOException {
		bytes(ex, code, xml.getBytes(StandardCharsets.UTF_8), "application/xml; charset=utf-8");
	}

	private static void bytes(HttpExchange ex, int code, byte[] content, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, content.length == 0 ? -1 : content.length);
		if (content.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(content);
			}
		}
	}
}
