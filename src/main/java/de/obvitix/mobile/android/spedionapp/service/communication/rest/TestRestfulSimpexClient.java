/*
 * Several server calls are overridden so that each one first looks for a file in its own subfolder
 * under the Obvitix folder. If a file is there, the call answers from it and deletes it; if not,
 * it delegates to the superclass. Outgoing pushes are written as XML into the Outgoing folder
 * before the real push is made. A main-looper Handler deletes those copies one minute after a
 * delete message is queued. The constructor creates the folders, then builds the handler, then
 * schedules cleanup, because the cleanup needs both outgoingMsgDir and handler.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.rest;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleWithTrailers;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tire.TireInfoForMessaging;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfoList;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.NoVehicleAssignedToDeviceRestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.ParsingErrorRestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.ListResult;
import de.obvitix.mobile.android.spedionapp.service.device.time.TimeInfos;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.file.FileReader;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Test client that answers from files under the Obvitix folder when any are present and falls back
 * to the real server otherwise. It also keeps a copy of each outgoing message for about a minute.
 */
public class TestRestfulSimpexClient extends RestfulSimpexClient {

	
	
	
	/**
	 * Set once in initFiles. Only readIncomingMessages reads it, so getUnreadMessages sees files
	 * dropped here.
	 */
	private File incomingMsgDir;
	private File outgoingMsgDir;
	private Handler handler;
	
	/**
	 * The handler deletes a file only for messages carrying this code, and it ignores every other
	 * code.
	 */
	private final static int MESSAGE_DELETE_MSG = 123;
	/**
	 * 60 * 1000 = 60000 ms, so each queued deletion runs one minute after it is posted.
	 */
	private final long TIME_UNTIL_DELETE_MESSAGE = 60 * 1000;

	
	
	public TestRestfulSimpexClient(Context ctx) {
		super(ctx);
		initFiles();
		// Must run before the next line, because deleteFileDelayed posts to this handler and would
		// fail while it is still null.
		initMsgDeleteHandler();
		clearOutgoingMsgDirWithDelay();
	}
	
	/**
	 * A missing folder (listFiles returns null) or an empty one goes to the server. Otherwise only
	 * the first entry is used, and File.listFiles gives no fixed order, so with several files the
	 * choice is not defined.
	 */
	@Override
	public TrailerTemperatureInfoList getCurrentTrailerDetailsByVehicleIds(VehicleWithTrailers vehicleWithTrailers) throws RestfulSimpexException {
		File baseFolder = FileHelper.getObvitixFolder();
		File Dir = new File(baseFolder, "/Communication/TrailerTemperature/");
		if (Dir.listFiles() == null || Dir.listFiles().length == 0) {
			return super.getCurrentTrailerDetailsByVehicleIds(vehicleWithTrailers);
		} else {
			LogEx.v("TrailerTemperatureInfo: listfiles: " + Dir.listFiles().length);
			LogEx.v("file: " + Dir.listFiles()[0].getAbsolutePath());		
			File file = Dir.listFiles()[0];
			TrailerTemperatureInfoList result = null;
			try {
				// Any deserialization error is swallowed and leaves result null. The file is still
				// deleted below, so a bad file is used up once and the caller gets null.
				result = (TrailerTemperatureInfoList) SimpleXMLSerializer.deserializeFromString(TrailerTemperatureInfoList.class, new String(FileReader.getBytesFromFile(file)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			file.delete();
			return result;
		}
	}

	@Override
	public TimeInfos getServerTime(ContextWrapper ctx) throws IOException {
		File baseFolder = FileHelper.getObvitixFolder();
		File Dir = new File(baseFolder, "/Communication/NTP/");
		LogEx.v("NTP: listfiles: " + Dir.listFiles());
		if (Dir.listFiles() == null || Dir.listFiles().length == 0) {
			LogEx.v("NTP: super");
			return super.getServerTime(ctx);
		} else {
			LogEx.v("NTP: file: " + Dir.listFiles()[0].getAbsolutePath());		
			File file = Dir.listFiles()[0];
			// The file must hold an integer offset; surrounding whitespace is ignored. Non-numeric
			// content throws NumberFormatException before the delete, so the file stays in place.
			int result = Integer.parseInt(new String(FileReader.getBytesFromFile(file)).trim());
			LogEx.v("NTP offset: " + result);
			// Removing the consumed file means the next call goes to the server, unless more files
			// remain in the folder.
			file.delete();
			LogEx.v("NTP clear Dir: " + Dir.list().length);
			return new TimeInfos(result);
		}
	}
	
	/**
	 * Works like the trailer lookup but reads from the Tire folder, and it also returns null when
	 * the XML cannot be parsed.
	 */
	@Override
	public TireInfoForMessaging getTireInfo(VehicleWithTrailers vehicleWithTrailers) {
		File baseFolder = FileHelper.getObvitixFolder();
		File Dir = new File(baseFolder, "/Communication/Tire/");
		if (Dir.listFiles() == null || Dir.listFiles().length == 0) {
			return super.getTireInfo(vehicleWithTrailers);
		} else {
			LogEx.v("TireInfoForMessaging: listfiles: " + Dir.listFiles().length);
			LogEx.v("NTP: file: " + Dir.listFiles()[0].getAbsolutePath());		
			File file = Dir.listFiles()[0];
			TireInfoForMessaging result = null;
			try {
				result = (TireInfoForMessaging) SimpleXMLSerializer.deserializeFromString(TireInfoForMessaging.class, new String(FileReader.getBytesFromFile(file)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			file.delete();
			return result;
		}
	}

	/**
	 * Local files take precedence. If at least one incoming file parses, the server is not queried
	 * and markMsgAsRead has no effect.
	 */
	@Override
	public ListResult getUnreadMessages(ContextWrapper ctx, Boolean markMsgAsRead) {
		List<IMessage> result = readIncomingMessages();
		if (result.size() > 0) {
			return new ListResult(result);
		} else {
			return super.getUnreadMessages(ctx, markMsgAsRead);
		}
	}
	
	@Override
	public boolean pushMessageToServer(IMessage message) throws NoVehicleAssignedToDeviceRestfulSimpexException, ParsingErrorRestfulSimpexException {

		// The copy is written before the push, so it exists on disk while the real call runs.
		File fileContainer = saveOutgoingMsg(message);
		boolean result = super.pushMessageToServer(message);
		// Deletion is scheduled whatever the push returned. If the superclass throws, this line is
		// skipped and the file stays until the next cleanup in the constructor.
		deleteFileDelayed(fileContainer);
		return result;
	}	

	/**
	 * Shared by every save on this instance and never reset. Two messages saved in the same second
	 * get distinct names ending _0.xml and _1.xml.
	 */
	private int cnt = 0;
	private File saveOutgoingMsg(IMessage message) {
		// The name joins the current time in ddMMyyyy_HHmmss form, an underscore, the counter and
		// the .xml suffix.
		File fileContainer = new File(this.outgoingMsgDir, DateUtilities.toString(DateUtilities.getActDateTime(), "ddMMyyyy_HHmmss") + "_" + (cnt) + ".xml");
		cnt++;
		LogEx.v("DirName = " + outgoingMsgDir.getAbsolutePath());
		LogEx.v("FileName = " + fileContainer.getAbsolutePath());
		BufferedWriter fbw = null;
		try {
			fileContainer.createNewFile();
			fbw = new BufferedWriter(new OutputStreamWriter(SentryFileOutputStream.Factory.create(new FileOutputStream(fileContainer), fileContainer), "UTF8"));
			fbw.write(message.serializeToXml());
		} catch (IOException e) {
			LogEx.e("Exception:", e);
			e.printStackTrace();
		} 
		catch (Exception e) {
			LogEx.e("Exception:", e);
			e.printStackTrace();
		} finally {
			// Flushing and closing here pushes the buffered XML to disk even if the write threw
			// after partial output.
			if (fbw != null) {
				try {
					fbw.flush();
					fbw.close();
				} catch (IOException e1) {	
					LogEx.e("Exception:", e1);
					e1.printStackTrace();
				}
			}
		}
		return fileContainer;
	}

	// Deletes old outgoing files at once if there are many, otherwise after a delay
	public void clearOutgoingMsgDirWithDelay() {
		if (outgoingMsgDir != null) {
			File[] children = outgoingMsgDir.listFiles();
			if (children != null) {
				if (children.length > 20) {
					for (File file : children) {
						file.delete();						
					}
				} else {
					for (File file : children) {
						deleteFileDelayed(file);
					}
				}
			}
		}
	}
	
	private void deleteFileDelayed(File file) {
		// The File travels in msg.obj, and the handler casts it back when the delay runs out.
		Message msg = Message.obtain();
		msg.what = MESSAGE_DELETE_MSG;
		msg.obj = file;
		this.handler.sendMessageDelayed(msg, TIME_UNTIL_DELETE_MESSAGE);
	}
	
	private void initFiles() {
		File baseFolder = FileHelper.getObvitixFolder();
		incomingMsgDir = new File(baseFolder, "/Communication/Incoming/");
		incomingMsgDir.mkdirs();
		outgoingMsgDir = new File(baseFolder, "/Communication/Outgoing/");
		outgoingMsgDir.mkdirs();
	}
	
	private void initMsgDeleteHandler() {
		// Bound to the main looper, so deletions run on the main thread whichever thread queued
		// them.
		handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MESSAGE_DELETE_MSG) {
					try {
						File file = (File)msg.obj;
						LogEx.v("MessageDeleter: delete :" +  file.getAbsolutePath());
						file.delete();
					} catch (Exception e) {
						LogEx.e("Ex at delete of File", e);
					}
				}
			}
		};
	}
	
	/**
	 * Each file that is both readable and writable and not empty is parsed and then deleted,
	 * whether or not parsing worked. Empty or inaccessible files are skipped and stay in place.
	 */
	protected List<IMessage> readIncomingMessages() {
		File[] children = incomingMsgDir.listFiles();
		List<IMessage> result = new ArrayList<IMessage>();
		if (children != null) {
			for (File file : children) {
				if (file.canWrite() && file.canRead()) {
					if (file.length() <= 0) continue;
					IMessage msg = parseMsg(file);
					if (msg != null) {
						result.add(msg);
					}
					file.delete();
				}
			}
		}
		return result;
	}
	
	private IMessage parseMsg(File file) {
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(SentryFileInputStream.Factory.create(new FileInputStream(file), file), "UTF8"));
			StringBuffer sb = new StringBuffer();
			String tmp = null;
			// readLine strips line breaks, so the XML is joined into one line with no separators.
			while ((tmp = br.readLine()) != null) {
				sb.append(tmp);
			}
			String msg = sb.toString();
			IMessage result = null;
			if (msg != null) {
				// Everything before the first '<' is dropped, such as a leading byte-order mark.
				// With no '<' at all, indexOf returns -1, substring throws, and the catch below
				// returns null.
				msg = msg.substring(msg.indexOf("<"), msg.length());
				LogEx.v("Recieved Msg: " + msg);
				result = AbstractMessage.deserializeFromXml(msg);
			}
			return result;
		} catch (Exception e) {
			LogEx.e("Exception:", e);
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {	
					LogEx.e("Exception:", e);
					e.printStackTrace();
				}
			}
		}
		return null;
	}

}
