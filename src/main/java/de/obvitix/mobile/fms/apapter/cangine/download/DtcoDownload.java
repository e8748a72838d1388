/*
 * Runs a block-by-block download through a DtcoAutomat state machine. Start picks the parts to
 * fetch, and the nested Action states send request telegrams through ChannelSend and handle each
 * reply that arrives as StateParameters.RxRdlData. Each data reply adds its payload to
 * DownloadedBytes and then does one of four things: requests the next block, moves to the next day
 * or part, hands the collected bytes to the IDtcoDownloadSaver, or fails. Counters, the day window
 * and the queue of remaining parts are fields shared by all states; Start resets them and must
 * come before the states, which read what it sets. The result goes out through
 * DownloadFinishedSuccessfull and progress goes to registered listeners, while Exit runs a
 * separate terminate exchange.
 */
package de.obvitix.mobile.fms.apapter.cangine.download;

import de.obvitix.mobile.base.utils.converter.ByteArrayConverter;
import de.obvitix.mobile.base.utils.converter.ByteConverter;
import de.obvitix.mobile.base.utils.converter.ByteListConverter;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Stopwatch;
import de.obvitix.mobile.fms.apapter.cangine.action.Action;
import de.obvitix.mobile.fms.apapter.cangine.action.ActionProcessor;
import de.obvitix.mobile.fms.apapter.cangine.download.automat.DtcoAutomat;
import de.obvitix.mobile.fms.apapter.cangine.download.automat.StateParameters;
import de.obvitix.mobile.fms.apapter.cangine.download.saver.IDtcoDownloadSaver;
import de.obvitix.mobile.fms.apapter.cangine.utils.Debug;
import de.obvitix.mobile.fms.apapter.cangine.utils.DebugHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DtcoDownload {

	/**
	 * The automat holds the channel, LastError and the state info, and every state here picks the
	 * next state by calling GoState on it.
	 */
	private final DtcoAutomat automat;
	public IDtcoDownloadSaver downloadSaver;
	/**
	 * Collects the payload of the whole run and is what Save receives at the end; for complete
	 * vehicle data, each part's payload is preceded by its two-byte identifier.
	 */
	public List<Byte> DownloadedBytes;
	/**
	 * The type given to Start, fixed for the run; currentDownloadType is the part being fetched
	 * now and equals it unless a composite type was split in initCurrentDownloadType.
	 */
	private int mainDownloadType;
	/**
	 * Holds a long[] of day timestamps for day-based types or an Integer for driver card data; the
	 * states cast it, so any other type here throws ClassCastException.
	 */
	private Object downloadParameters;
	private int currentDownloadType;
	/**
	 * Queue of parts still to fetch, with the current part at index 0; it stays empty for
	 * single-part types.
	 */
	private List<Integer> downloadsToDo = new ArrayList<Integer>();
	/**
	 * Counts data replies; listeners and getDownloadedBlocks both see this value.
	 */
	private int downloadedBlocks;
	/**
	 * Receives TRUE from StateDownloadWasSuccessful or FALSE from StateDownloadFailed; paths that
	 * call GoState(null) directly fire nothing.
	 */
	public ActionProcessor<Boolean> DownloadFinishedSuccessfull = new ActionProcessor<Boolean>();
	/**
	 * Expected number of the next block, kept to one byte; it restarts at 1 for each part or day,
	 * and wrapAroundCounter counts how often it passed 255.
	 */
	private int blockSequenceCounter;
	private int wrapAroundCounter;
	/**
	 * Seconds since the epoch, as the multiplication by 1000 for Date shows; downloadFrom is the
	 * day requested next and downloadTo the last day of the window.
	 */
	private long downloadFrom;
	private long downloadTo;
	private final List<IDtcoDownloadProgressListener> listeners;

	private Stopwatch totalDownloadTimer;

	/**
	 * Set only by the block 5 workaround for ConditionsNotCorrect; once set, a finished download
	 * ends in StateDownloadFailed instead of being saved.
	 */
	private boolean hasVDODriverCardBug = false;

	public DtcoDownload(DtcoAutomat automat) {
		this.automat = automat;
		// A copy-on-write list lets register and unregister run while notitfyListeners iterates
		// over a snapshot.
		this.listeners = new CopyOnWriteArrayList<IDtcoDownloadProgressListener>();
	}

	/**
	 * Each message goes to both the Debug output and the automat's log.
	 */
	private void addLog(String log) {
		Debug.Print(log);
		this.automat.addLog(log);
	}

	/**
	 * For the complete vehicle data types the queue holds, in fetch order, the overview,
	 * activities, events and faults, the optional detailed speed and the technical data. For the
	 * driver card type with overview, the overview comes before the card data. Any other type
	 * becomes the only part, and the queue stays empty. DownloadedBytes must already exist here,
	 * which is why Start calls initDownloadCounters first.
	 */
	private void initCurrentDownloadType() {
		this.downloadsToDo.clear();
		if ((this.mainDownloadType == DtcoDownloadType.DownloadCompleteVehicleData) || (this.mainDownloadType == DtcoDownloadType.DownloadCompleteVehicleDataWithDetailedSpeed)) {
			// CompleteVehicleData
			this.downloadsToDo.add(DtcoDownloadType.DownloadOverview);
			this.downloadsToDo.add(DtcoDownloadType.DownloadActivitiesOfDays);
			this.downloadsToDo.add(DtcoDownloadType.DownloadEventsAndFaults);
			if (this.mainDownloadType == DtcoDownloadType.DownloadCompleteVehicleDataWithDetailedSpeed)
			{
				this.downloadsToDo.add(DtcoDownloadType.DownloadDetailedSpeed);
			}
			this.downloadsToDo.add(DtcoDownloadType.DownloadTechnicalData);

			// The first queued part starts now; later parts are taken from the head after the
			// finished one is removed in StateTransferRequestDataResponse.
			this.currentDownloadType = this.downloadsToDo.get(0);
			this.DownloadedBytes.clear();
		} else if (this.mainDownloadType == DtcoDownloadType.DownloadDriverCardDataWithVehicleOverview) {
			// DriverCardDataWithVehicleOverview
			this.downloadsToDo.add(DtcoDownloadType.DownloadOverview);
			this.downloadsToDo.add(DtcoDownloadType.DownloadDriverCardData);

			this.currentDownloadType = this.downloadsToDo.get(0);
			this.DownloadedBytes.clear();
		} else {
			this.currentDownloadType = this.mainDownloadType;
		}
	}

	/**
	 * New lists replace the old ones instead of clearing them, so a list taken earlier from
	 * DownloadedBytes keeps its contents; listeners are told the count is back to zero.
	 */
	private void initDownloadCounters() {
		this.hasVDODriverCardBug = false;
		this.DownloadedBytes = new ArrayList<Byte>();
		this.downloadsToDo = new ArrayList<Integer>();
		this.downloadedBlocks = 0;
		this.notitfyListeners(downloadedBlocks);
		this.blockSequenceCounter = 1;
		this.wrapAroundCounter = 0;
	}

	/**
	 * Only the three day-based types read dates; for others downloadFrom and downloadTo keep
	 * whatever the previous run left. An array {t} sets both to t, so one day is fetched, while
	 * {t, u} fetches t through u.
	 */
	private void initDownloadDates() {

		long parameter[];
		if ((this.mainDownloadType == DtcoDownloadType.DownloadActivitiesOfDays) || (this.mainDownloadType == DtcoDownloadType.DownloadCompleteVehicleData) || (this.mainDownloadType == DtcoDownloadType.DownloadCompleteVehicleDataWithDetailedSpeed)) {
			// A non-array value throws ClassCastException here; null leaves the dates unchanged
			// and is caught later in StateTransferRequestData.
			parameter = (long[]) this.downloadParameters;
			if (parameter != null) {
				this.downloadFrom = parameter[0];
				this.downloadTo = this.downloadFrom;
				if (parameter.length > 1) {
					this.downloadTo = parameter[1];
				}
			}
		}

	}

	/**
	 * Every listener gets the same running block count.
	 */
	private void notitfyListeners(int downloadedBlocks) {
		for (IDtcoDownloadProgressListener iDtcoDownloadProgressListener : this.listeners) {
			iDtcoDownloadProgressListener.onBlockRecieved(downloadedBlocks);
		}
	}

	/**
	 * LastError starts with this text, followed by the printable reply, when a
	 * ConditionsNotCorrect reply is not the block 4 driver card case; the trailing space separates
	 * the two.
	 */
	public static final String ERROR_NO_DRIVER_CARD_IS_INSERTED_IN_RELEVANT_SLOT = "NoDriverCardIsInsertedInRelevantSlot ";

	/**
	 * Maps the type byte of a data reply to the type of the follow-up request: 0x21 to 0x25 and
	 * 0x31 to 0x35 keep only their low digit, so 0x23 and 0x33 both become 0x3.
	 */
	private byte getTransferRequestParameter(byte downloadType) {
		// unknown types are passed through unchanged
		int val = downloadType;

		switch (downloadType) {

		case 0x21:
			val = 0x1; // 21
			break;
		case 0x22:
			val = 0x2; // 22
			break;
		case 0x23:
			val = 0x3; // 23
			break;
		case 0x24:
			val = 0x4; // 24
			break;
		case 0x25:
			val = 0x5; // 25
			break;
		case 0x31:
			val = 0x1; // 31

			break;
		case 0x32:
			val = 0x2; // 32

			break;
		case 0x33:
			val = 0x3; // 33

			break;
		case 0x34:
			val = 0x4; // 34

			break;
		case 0x35:
			val = 0x5; // 35

			break;

		}
		// Narrowing back to byte loses nothing, since every value here started as a byte.
		return (byte) val;
	}

	/**
	 * Adds the block identifier (0x76 and block number) for the vehicle data download.
	 * 
	 * @param blockNumber
	 */
	private void setCompleteVehicleDataDownloadBlockIdentifier(
			byte blockNumber) {
		// Each part in the combined list therefore starts with 0x76 followed by the reply's type
		// byte.
		this.DownloadedBytes.add((byte) 0x76);
		this.DownloadedBytes.add(blockNumber);
		this.addLog("DtcoDownload -- BlockIdentification : 0x76-"
				+ ByteArrayConverter.toHexString(new byte[] { blockNumber }));
	}
	/**
	 * Start enters this state; the request is sent and the automat moves straight on to wait for
	 * the reply.
	 */
	private final Action<StateParameters> StateRequestUpload = new Action<StateParameters>() {

		@Override
		public String getName() {
			return "StateRequestUpload";
		}

		@Override
		public void doAction(StateParameters input) {
			DtcoDownload.this.automat.ChannelSend(new byte[] {});
			DtcoDownload.this.automat.GoState(StateRequestUploadResponse);

		}
	};
	private final Action<StateParameters> StateRequestUploadResponse = new Action<StateParameters>() {

		@Override
		public String getName() {
			return "StateRequestUploadResponse";
		}

		@Override
		public void doAction(StateParameters input) {
			// With no received data the action returns and the automat stays in this state.
			if (input.RxRdlData == null) {
				return;
			}
			// A matching reply leads to the first data request, and a pending reply keeps this
			// state and sends an alive signal; anything else is written to LastError and fails the
			// download.
			if (DtcoResponse.IsEqual(input.RxRdlData, new byte[] {})) {
				DtcoDownload.this.automat.GoState(StateTransferRequestData);
			} else if (DtcoResponse
					.IsRequestCorrectlyReceivedResponsePending(input.RxRdlData)) {
				DtcoDownload.this.automat.SendAlive(true);
				DtcoDownload.this.addLog("DtcoDownload wait...");
			} else {
				DtcoDownload.this.addLog(
						"DtcoDownload *** Unhandled response"
								+ DebugHelper.PrintableData(input.RxRdlData));
				DtcoDownload.this.automat.LastError = "StateRequestUploadResponse: "
						+ DebugHelper.PrintableData(input.RxRdlData);
				DtcoDownload.this.automat.GoState(StateDownloadFailed);
			}

		}
	};

	/**
	 * Requests the first block of the current part, or of the current day for activities.
	 */
	private final Action<StateParameters> StateTransferRequestData = new Action<StateParameters>() {

		@Override
		public String getName() {
			return "StateTransferRequestData";
		}

		@Override
		public void doAction(StateParameters input) {

			DtcoDownload.this.addLog("DtcoDownload StateTransferRequestData is Called; Timeout="
					+ input.Timeout);

			// Pauses one second before each such request; an interrupt is only printed, and the
			// request still goes out.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}

			// Telegram layout: 0x36, block counter, wrap counter, then the part type as
			// currentDownloadType plus 1, followed by a parameter that depends on the part.
			List<Byte> downloadTelegramm = new ArrayList<Byte>();
			downloadTelegramm.add((byte) 0x36);
			downloadTelegramm
					.add((byte) DtcoDownload.this.blockSequenceCounter);
			downloadTelegramm
					.add((byte) DtcoDownload.this.wrapAroundCounter);
			downloadTelegramm
					.add((byte) (DtcoDownload.this.currentDownloadType + 1));
			DtcoDownload.this.addLog("DtcoDownload StateTransferRequestData Current Download Type = "
					+ DtcoDownload.this.currentDownloadType);
			switch (DtcoDownload.this.currentDownloadType) {
			case DtcoDownloadType.DownloadDriverCardData:
				// Appends the Integer parameter plus 1; a non-Integer parameter throws
				// ClassCastException here.
				downloadTelegramm
						.add((byte) (((Integer) DtcoDownload.this.downloadParameters) + 1));
				break;
			case DtcoDownloadType.DownloadActivitiesOfDays:
				long parameter[] = (long[]) DtcoDownload.this.downloadParameters;
				// Null parameters end the state machine through GoState(null) without firing
				// DownloadFinishedSuccessfull.
				if (parameter == null) {
					DtcoDownload.this.addLog("DtcoDownload StateTransferRequestDate - DL next Day param is null");
					DtcoDownload.this.automat.GoState(null);
					return;
				}
				DtcoDownload.this
						.addLog("DtcoDownload StateTransferRequestDate - DL next Day "
								+ new Date(DtcoDownload.this.downloadFrom * 1000)
										.toString()
								+ " - "
								+ DtcoDownload.this.downloadFrom);
				// The low 32 bits of the seconds value go out most significant byte first; for
				// example, 0x5F5E1000 becomes 0x5F, 0x5E, 0x10, 0x00.
				downloadTelegramm
						.add((byte) ((DtcoDownload.this.downloadFrom >> 24) & 0xff));
				downloadTelegramm
						.add((byte) ((DtcoDownload.this.downloadFrom >> 16) & 0xff));
				downloadTelegramm
						.add((byte) ((DtcoDownload.this.downloadFrom >> 8) & 0xff));
				downloadTelegramm
						.add((byte) ((DtcoDownload.this.downloadFrom) & 0xff));
				break;
			default:
				break;
			}

			DtcoDownload.this.automat.ChannelSend(ByteListConverter
					.toByteArray(downloadTelegramm));
			// The counters restart at 1 and 0 so that, after a full first block, the increment
			// asks for block 2.
			DtcoDownload.this.notitfyListeners(downloadedBlocks);
			DtcoDownload.this.blockSequenceCounter = 1;
			DtcoDownload.this.wrapAroundCounter = 0;
			DtcoDownload.this.automat.GoState(StateTransferRequestDataResponse);
		}
	};

	/**
	 * Handles every reply during a part: data blocks, the end of a part or day, and error codes.
	 * Each branch either sends the next request itself or picks the next state.
	 */
	private final Action<StateParameters> StateTransferRequestDataResponse = new Action<StateParameters>() {

		@Override
		public String getName() {
			return "StateTransferRequestDataResponse";
		}

		// Logs the day window, writes the reply and extra detail to LastError, and fails the
		// download.
		protected void setRequestOutOfRangeError(StateParameters input,
				String additionalInfo) {
			DtcoDownload.this
					.addLog("DtcoDownload RequestOutOfRange CurrentDownloadType is "
							+ DtcoDownload.this.currentDownloadType);
			DtcoDownload.this.addLog("DtcoDownload Download From  "
					+ DateUtilities.toString(new Date(
							DtcoDownload.this.downloadFrom * 1000)) + " From "
					+ DtcoDownload.this.downloadFrom);
			DtcoDownload.this.addLog("DtcoDownload Download To  "
					+ DateUtilities.toString(new Date(DtcoDownload.this.downloadTo * 1000))
					+ "" + DtcoDownload.this.downloadTo);

			DtcoDownload.this.automat.LastError = "Invalid or unsupported request: "
					+ DebugHelper.PrintableData(input.RxRdlData)
					+ " - "
					+ additionalInfo;
			DtcoDownload.this.automat.GoState(StateDownloadFailed);
		}

		@Override
		public void doAction(StateParameters input) {

			if (input.RxRdlData == null) {
				DtcoDownload.this.addLog("DtcoDownload input.RxRdlData is null.");
				return;
			}
			// In a data reply, bytes 1 to 3 hold the block counter, wrap counter and block type,
			// and the payload starts at index 4; only block 1 of wrap 0 of a part with a type
			// value of at most 4 gets the identifier.
			if (DtcoResponse.IsEqual(input.RxRdlData, new byte[] {}, 1)) {

				byte blockSeqRcv = input.RxRdlData[1];
				byte wrapRcv = input.RxRdlData[2];
				byte type = input.RxRdlData[3];

				// first block of a vehicle data part: prepend its block identifier
				if ((blockSeqRcv == 1) && (wrapRcv == 0)
						&& (DtcoDownload.this.currentDownloadType <= 4)) {
					DtcoDownload.this
							.setCompleteVehicleDataDownloadBlockIdentifier(type);
				}

				// strip the 4 header bytes of the response
				byte[] data = new byte[input.RxRdlData.length - 4];
				System.arraycopy(input.RxRdlData, 4, data, 0, data.length);
				DtcoDownload.this.DownloadedBytes.addAll(ByteArrayConverter
						.toList(data));

				DtcoDownload.this.addLog("DtcoDownload  BlockRcv: "
						+ ByteConverter.byteToInt(blockSeqRcv) + " BlockSoll: "
						+ DtcoDownload.this.blockSequenceCounter);
				DtcoDownload.this.addLog("DtcoDownload  WrapAroundRcv: "
						+ ByteConverter.byteToInt(wrapRcv) + " WrapSoll: "
						+ DtcoDownload.this.wrapAroundCounter);

				// The count keeps rising across the parts of complete vehicle data and drops to
				// zero only at the part switch of the driver card type with overview.
				DtcoDownload.this.downloadedBlocks++;
				DtcoDownload.this.automat
						.SetStateInfo("Block:" + DtcoDownload.this.downloadedBlocks);

				DtcoDownload.this.notitfyListeners(downloadedBlocks);

				// A reply exactly 0xff bytes long counts as a full block, so the next block of the
				// same part is requested at once; any shorter reply ends the part or the day.
				if (input.RxRdlData.length == 0xff) {
					// Keeps the counter within one byte: at 255, adding one gives 256, whose byte
					// is 0, so the counter starts over at 0 and the wrap counter rises by one.
					DtcoDownload.this.blockSequenceCounter++;
					DtcoDownload.this.blockSequenceCounter = ByteConverter
							.byteToInt((byte) DtcoDownload.this.blockSequenceCounter);
					if (DtcoDownload.this.blockSequenceCounter == 0) {
						DtcoDownload.this.wrapAroundCounter++;
						DtcoDownload.this.wrapAroundCounter = ByteConverter
								.byteToInt((byte) DtcoDownload.this.wrapAroundCounter);
					}

					// Follow-up requests carry the type mapped from the reply's own type byte, not
					// currentDownloadType plus 1.
					byte downloadType = DtcoDownload.this
							.getTransferRequestParameter(type);
					List<Byte> downloadTelegramm = new ArrayList<Byte>();
					downloadTelegramm.add((byte) 0x36); // TransferRequestData

					downloadTelegramm
							.add((byte) DtcoDownload.this.blockSequenceCounter);
					downloadTelegramm
							.add((byte) DtcoDownload.this.wrapAroundCounter);
					downloadTelegramm.add(downloadType);
					switch (DtcoDownload.this.currentDownloadType) {
					case DtcoDownloadType.DownloadActivitiesOfDays:
						long parameter[] = (long[]) DtcoDownload.this.downloadParameters;
						if (parameter == null) {
							DtcoDownload.this.automat.GoState(null);
							return;
						}
						// The log shows the first day of the parameter array, while the telegram
						// carries downloadFrom, the day actually requested.
						DtcoDownload.this
								.addLog("DtcoDownload Data for Date recieved= "
										+ new Date(parameter[0] * 1000)
												.toString());
						downloadTelegramm
								.add((byte) ((DtcoDownload.this.downloadFrom >> 24) & 0xff));
						downloadTelegramm
								.add((byte) ((DtcoDownload.this.downloadFrom >> 16) & 0xff));
						downloadTelegramm
								.add((byte) ((DtcoDownload.this.downloadFrom >> 8) & 0xff));
						downloadTelegramm
								.add((byte) DtcoDownload.this.downloadFrom);
						break;
					case DtcoDownloadType.DownloadDriverCardData:
						downloadTelegramm
								.add((byte) (((Integer) DtcoDownload.this.downloadParameters) + 1));
						break;
					default:
						break;
					}

					DtcoDownload.this.automat.ChannelSend(ByteListConverter
							.toByteArray(downloadTelegramm));
				} else {
					// Checked in this order: another day inside the window, the next queued part
					// of complete vehicle data, the next part of the driver card type, and
					// otherwise the end of the download.
					if ((DtcoDownload.this.currentDownloadType == DtcoDownloadType.DownloadActivitiesOfDays)
							&& (DtcoDownload.this.downloadFrom < DtcoDownload.this.downloadTo)) {
						// Nächsten Tag ansteuern
						DtcoDownload.this.downloadFrom = DateUtilities.addDays(
								new Date(DtcoDownload.this.downloadFrom * 1000)
								, 1)
								.getTime() / 1000;
						// downloadFrom now holds the next day in seconds, and the day loop ends
						// once it reaches downloadTo.
						DtcoDownload.this
								.addLog("DtcoDownload Last Day Downloaded; Download next day = "
										+ new Date(DtcoDownload.this.downloadFrom * 1000)
												.toString());
						// The next day starts again at block 1, wrap 0.
						DtcoDownload.this.blockSequenceCounter = 1;
						DtcoDownload.this.wrapAroundCounter = 0;
						DtcoDownload.this.automat.GoState(StateTransferRequestData);
					} else if (((DtcoDownload.this.mainDownloadType == DtcoDownloadType.DownloadCompleteVehicleData) || (DtcoDownload.this.mainDownloadType == DtcoDownloadType.DownloadCompleteVehicleDataWithDetailedSpeed))
							&& (DtcoDownload.this.downloadsToDo.size() > 1)) {
						// A queue with more than one entry still holds a part after the current
						// one. The finished part is dropped while the bytes keep accumulating, so
						// all parts end up in one list.
						DtcoDownload.this
								.addLog("DtcoDownload CompleteVehicleData : Part "
										+ (DtcoDownload.this.currentDownloadType + 1)
										+ " finished.");
						DtcoDownload.this.automat
								.SetStateInfo("MassData Part "
										+ (DtcoDownload.this.currentDownloadType + 1)
										+ " finished.");
						DtcoDownload.this.blockSequenceCounter = 1;
						DtcoDownload.this.wrapAroundCounter = 0;

						DtcoDownload.this.downloadsToDo.remove(0);

						DtcoDownload.this.currentDownloadType = DtcoDownload.this.downloadsToDo
								.get(0);

						DtcoDownload.this.automat.GoState(StateTransferRequestData);
					} else if ((DtcoDownload.this.mainDownloadType == DtcoDownloadType.DownloadDriverCardDataWithVehicleOverview)
							&& (DtcoDownload.this.downloadsToDo.size() > 1)) {
						// In this type the collected bytes and the block count are cleared before
						// the next part, so only the last part, the driver card data, reaches
						// Save.
						DtcoDownload.this
								.addLog("DtcoDownload DownloadDriverCardDataWithVehicleOverview : Part "
										+ (DtcoDownload.this.currentDownloadType + 1)
										+ " finished.");
						DtcoDownload.this.automat
								.SetStateInfo("DownloadDriverCardDataWithVehicleOverview Part "
										+ (DtcoDownload.this.currentDownloadType + 1)
										+ " finished.");
						DtcoDownload.this.blockSequenceCounter = 1;
						DtcoDownload.this.wrapAroundCounter = 0;

						DtcoDownload.this.downloadedBlocks = 0;
						DtcoDownload.this.DownloadedBytes.clear();
						DtcoDownload.this.downloadsToDo.remove(0);

						DtcoDownload.this.currentDownloadType = DtcoDownload.this.downloadsToDo
								.get(0);

						DtcoDownload.this.automat.GoState(StateTransferRequestData);
					} else {
						// Daten komplett geladen
						if (DtcoDownload.this.hasVDODriverCardBug) {
							// A run that needed the block 5 workaround is never saved and ends in
							// StateDownloadFailed.
							String msg = "!!! DtcoDownload finished, but this file has VDODriverCardBug.";
							DtcoDownload.this.automat.LastError = msg;
							DtcoDownload.this.addLog(msg);
							DtcoDownload.this.automat.GoState(StateDownloadFailed);
						} else {
							try {
								// Only RuntimeException is caught; a saver failing that way sends
								// the download to StateDownloadFailed before the timer is stopped.
								DtcoDownload.this.downloadSaver
										.Save(ByteListConverter
												.toByteArray(DtcoDownload.this.DownloadedBytes));
							} catch (RuntimeException e) {
								// A saver that cannot keep the data fails the download.
								DtcoDownload.this.automat.LastError = "DtcoDownload Save failed: " + e.getMessage();
								DtcoDownload.this.addLog(DtcoDownload.this.automat.LastError);
								DtcoDownload.this.automat.GoState(StateDownloadFailed);
								return;
							}
							DtcoDownload.this.automat
									.SetStateInfo("DtcoDownload File download was successful.");
							// The duration is shown in seconds; for example, 12345 ms elapsed
							// shows as 12.345 Sec.
							DtcoDownload.this.totalDownloadTimer.Stop();
							DtcoDownload.this
									.automat
									.SetStateInfo("DtcoDownload DL Duration: "
											+ (DtcoDownload.this.totalDownloadTimer
													.getElapsedMilliseconds() / 1000.0)
											+ " Sec");
							DtcoDownload.this
									.addLog("DtcoDownload File download was successful. DownloadType was "
											+ DtcoDownload.this.mainDownloadType);
							DtcoDownload.this.addLog("DtcoDownload Done.");
							DtcoDownload.this.automat
									.GoState(StateDownloadWasSuccessful);
						}
					}
				}

			} else if (DtcoResponse
					.IsWwrongBlockSequenceCounter(input.RxRdlData)) {
				// Wrong block counter and request sequence errors fail at once, with no retry.
				DtcoDownload.this.automat.LastError = "WrongBlockSequenceCounter "
						+ DebugHelper.PrintableData(input.RxRdlData);
				DtcoDownload.this
						.addLog("DtcoDownload WrongBlockSequenceCounter");
				DtcoDownload.this.automat.GoState(StateDownloadFailed);
			} else if (DtcoResponse.IsRequestSequenceError(input.RxRdlData)) {
				DtcoDownload.this.automat.LastError = "RequestSequenceError "
						+ DebugHelper.PrintableData(input.RxRdlData);
				DtcoDownload.this.addLog("DtcoDownload RequestSequenceError");
				DtcoDownload.this.automat.GoState(StateDownloadFailed);
			} else if (DtcoResponse.IsConditionsNotCorrect(input.RxRdlData)) {
				// The counter is 4 after block 3 arrived, so this matches a refused request for
				// block 4 of driver card data. The counter then jumps to 5, the flag is set and
				// block 5 is requested with the same layout as a first request. Any other
				// ConditionsNotCorrect reply fails the download.
				if ((DtcoDownload.this.blockSequenceCounter == 4)
						&& (DtcoDownload.this.wrapAroundCounter == 0)
						&& (DtcoDownload.this.currentDownloadType == DtcoDownloadType.DownloadDriverCardData)) {
					DtcoDownload.this.blockSequenceCounter = 5;
					DtcoDownload.this.hasVDODriverCardBug = true;
					DtcoDownload.this
							.addLog("!!! VDODriverCardBug detected - Try Workaround");
					// skip to block 5
					List<Byte> downloadTelegramm = new ArrayList<Byte>();
					downloadTelegramm.add((byte) 0x36); // TransferRequestData

					downloadTelegramm
							.add((byte) DtcoDownload.this.blockSequenceCounter);
					downloadTelegramm
							.add((byte) DtcoDownload.this.wrapAroundCounter);
					downloadTelegramm
							.add((byte) (DtcoDownload.this.currentDownloadType + 1));
					downloadTelegramm
							.add((byte) (((Integer) DtcoDownload.this.downloadParameters) + 1));
					byte b[] = ByteListConverter.toByteArray(downloadTelegramm);
					DtcoDownload.this.automat.ChannelSend(b);
				} else {
					DtcoDownload.this.automat.LastError = ERROR_NO_DRIVER_CARD_IS_INSERTED_IN_RELEVANT_SLOT
							+ DebugHelper.PrintableData(input.RxRdlData);
					DtcoDownload.this
							.addLog("DtcoDownload NoDriverCardisInsertedInRelevantSlot");
					DtcoDownload.this.automat.GoState(StateDownloadFailed);
				}
			} else if (DtcoResponse
					.IsRequestCorrectlyReceivedResponsePending(input.RxRdlData)) {
				// A pending reply sends an alive signal and keeps this state.
				DtcoDownload.this.automat.SendAlive(true);
				DtcoDownload.this.addLog("DtcoDownload wait...");
			} else if (DtcoResponse.IsRequestOutOfRange(input.RxRdlData)) {
				// For activities with days left, a refused day is skipped by adding 86400 seconds,
				// and the next day is requested.
				if ((DtcoDownload.this.currentDownloadType == DtcoDownloadType.DownloadActivitiesOfDays)
						&& (DtcoDownload.this.downloadFrom < DtcoDownload.this.downloadTo)) {
					DtcoDownload.this.downloadFrom += 1 * 86400;
					DtcoDownload.this.automat.GoState(StateTransferRequestData);
				} else if (DtcoDownload.this.currentDownloadType == DtcoDownloadType.DownloadActivitiesOfDays) {
					// DownloadTo lies before today: extend the period by up to
					// 14 days, but not beyond the end of today
					long actDay = DateUtilities.toDateAt235959(DateUtilities.getActDateTime()).getTime() / 1000;
					// Only a window ending before the end of today is extended; otherwise the
					// refusal is final and LastError records the period.
					if (DtcoDownload.this.downloadTo < actDay) {
						DtcoDownload.this.downloadTo = DtcoDownload.this.downloadFrom
								+ (14 * 86400);
						while (DtcoDownload.this.downloadTo > actDay) {
							DtcoDownload.this.downloadTo -= 86400;
						}
						DtcoDownload.this.downloadFrom += 1 * 86400;

						DtcoDownload.this.automat.GoState(StateTransferRequestData);
					} else {
						setRequestOutOfRangeError(input,
								"downloadFrom="
								+ DateUtilities.toString(new Date(
										DtcoDownload.this.downloadFrom * 1000))
								+ ";downloadTo="
								+ DateUtilities.toString(new Date(
										DtcoDownload.this.downloadTo * 1000))
								+ "actDay="
								+ DateUtilities.toString(new Date(actDay * 1000)));
					}

				} else {
					// Out-of-range replies fail at once for every other part type.
					setRequestOutOfRangeError(input, "CurrentDownloadType="
							+ DtcoDownload.this.currentDownloadType);
				}
			} else {
				// Any reply not matched above is logged and written to LastError, and the download
				// fails.
				DtcoDownload.this.addLog("DtcoDownload *** Unhandled response "
						+ DebugHelper.PrintableData(input.RxRdlData));
				DtcoDownload.this.automat.LastError = "StateTransferRequestDataResponse: "
						+ DebugHelper.PrintableData(input.RxRdlData);
				DtcoDownload.this.automat.GoState(StateDownloadFailed);
			}

		}
	};
	/**
	 * Final state on success: fires TRUE, then passes null to GoState.
	 */
	private final Action<StateParameters> StateDownloadWasSuccessful = new Action<StateParameters>() {

		@Override
		public String getName() {
			return "StateDownloadWasSuccessful";
		}

		@Override
		public void doAction(StateParameters input) {
			DtcoDownload.this.DownloadFinishedSuccessfull
					.process(Boolean.TRUE);
			DtcoDownload.this.automat.GoState(null);
		}
	};

	/**
	 * Final state on failure: fires FALSE with LastError already set by whichever state chose it,
	 * then passes null to GoState.
	 */
	private final Action<StateParameters> StateDownloadFailed = new Action<StateParameters>() {

		@Override
		public String getName() {
			return "StateDownloadFailed";
		}

		@Override
		public void doAction(StateParameters input) {
			DtcoDownload.this.DownloadFinishedSuccessfull.process(Boolean.FALSE);
			DtcoDownload.this.automat.GoState(null);
		}
	};

	/**
	 * Entered only through Exit; sends the terminate request and waits for its reply.
	 */
	private final Action<StateParameters> StateTerminateDataTransfer = new Action<StateParameters>() {

		@Override
		public String getName() {
			return "StateTerminateDataTransfer";
		}

		@Override
		public void doAction(StateParameters input) {
			DtcoDownload.this.automat.ChannelSend(new byte[] {});
			DtcoDownload.this.automat.GoState(StateTerminateDataTransferResponse);

		}
	};

	private final Action<StateParameters> StateTerminateDataTransferResponse = new Action<StateParameters>() {

		@Override
		public String getName() {
			return "StateTerminateDataTransferResponse";
		}

		@Override
		public void doAction(StateParameters input) {
			// Every reply except a pending one, including an unexpected reply that is only logged,
			// ends with GoState(null), and DownloadFinishedSuccessfull is not fired.
			if (input.RxRdlData == null) {
				return;
			}
			if (DtcoResponse.IsEqual(input.RxRdlData, new byte[] {})) {
				DtcoDownload.this.addLog("DtcoDownload requestTerminateOk");
				DtcoDownload.this.automat.GoState(null);
			} else if (DtcoResponse
					.IsRequestCorrectlyReceivedResponsePending(input.RxRdlData)) {
				DtcoDownload.this.automat.SendAlive(true);
				DtcoDownload.this.addLog("wait...");
			} else {
				DtcoDownload.this
						.addLog("StateTerminateDataTransferResponse *** Unhandled response"
								+ DebugHelper
										.PrintableData(input.RxRdlData));
				DtcoDownload.this.automat.GoState(null);
			}

		}
	};

	/**
	 * Switches the automat to the terminate exchange from any state, so a running transfer ends
	 * without firing DownloadFinishedSuccessfull.
	 */
	public void Exit() {
		this.automat.GoState(this.StateTerminateDataTransfer);
	}

	/**
	 * The order matters: counters come first so DownloadedBytes exists when
	 * initCurrentDownloadType clears it, then the part queue, then the dates, which read the type
	 * and parameters set just above.
	 */
	public void Start(int mainDownloadType, Object downloadParameters,
			IDtcoDownloadSaver downloadSaver, boolean WorkaroundVDODriverCardBug) {
		this.mainDownloadType = mainDownloadType;
		this.downloadParameters = downloadParameters;
		this.downloadSaver = downloadSaver;
		this.initDownloadCounters();
		this.initCurrentDownloadType();
		this.initDownloadDates();
		this.totalDownloadTimer = new Stopwatch();
		this.totalDownloadTimer.Start();
		this.automat.GoState(StateRequestUpload);
	}

	/**
	 * Adds a listener once; registering an equal listener again is ignored.
	 */
	public void register(final IDtcoDownloadProgressListener listener) {
		if (!this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}

	/**
	 * Removing a listener that is not registered does nothing.
	 */
	public void unregister(final IDtcoDownloadProgressListener listener) {
		if (this.listeners.contains(listener)) {
			this.listeners.remove(listener);
		}
	}

	/**
	 * The same count the listeners receive; it is zero after Start and after the part switch of
	 * the driver card type with overview.
	 */
	public int getDownloadedBlocks() {
		return this.downloadedBlocks;
	}
}
