/*
 * Parses a driver card download, given as bytes or a file, into one object per data block and
 * exposes the card number, holder names, download date and a derived file name. Each part object
 * is created once and stored in a map keyed by the block id it reports. Decoding then walks the
 * data block by block, looks up the part for each id and lets it read from the shared DecodeData
 * cursor. The loop, not the part, fixes where the next block starts.
 */
package de.obvitix.mobile.dtco.file.driver;

import de.obvitix.mobile.dtco.file.AbstractDtcoFile;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.DtcoDataIdentifier;
import de.obvitix.mobile.dtco.file.IDtcoData;
import de.obvitix.mobile.dtco.file.IIdentifiableDtcoData;
import de.obvitix.mobile.dtco.file.driver.parts.ApplicationIdentificationDriverCardData;
import de.obvitix.mobile.dtco.file.driver.parts.CACertifiateDriverCardData;
import de.obvitix.mobile.dtco.file.driver.parts.CardCertifiateDriverCardData;
import de.obvitix.mobile.dtco.file.driver.parts.CardDownloadDriverCardData;
import de.obvitix.mobile.dtco.file.driver.parts.ControlActivityDataDriverCardData;
import de.obvitix.mobile.dtco.file.driver.parts.CurrentUsageDriverCardData;
import de.obvitix.mobile.dtco.file.driver.parts.DriverActivityDataDriverCardData;
import de.obvitix.mobile.dtco.file.driver.parts.DrivingLicenceInfoDriverCardData;
import de.obvitix.mobile.dtco.file.driver.parts.EventsDataDriverCardData;
import de.obvitix.mobile.dtco.file.driver.parts.FaultsDataDriverCardData;
import de.obvitix.mobile.dtco.file.driver.parts.ICCDriverCardData;
import de.obvitix.mobile.dtco.file.driver.parts.ICDriverCardData;
import de.obvitix.mobile.dtco.file.driver.parts.IdentificationDriverCardData;
import de.obvitix.mobile.dtco.file.driver.parts.PlacesDriverCardData;
import de.obvitix.mobile.dtco.file.driver.parts.SpecificConditionsDriverCardData;
import de.obvitix.mobile.dtco.file.driver.parts.VehiclesUsedDriverCardData;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class DriverDtcoFile extends AbstractDtcoFile implements
		IDriverDtcoFile {

	private static final long serialVersionUID = 5761518821306994581L;

	@Element()
	public ApplicationIdentificationDriverCardData applicationIdentification;

	@Element()
	public CACertifiateDriverCardData caCertifiate;

	@Element()
	public CardCertifiateDriverCardData cardCertifiate;

	@Element()
	public CardDownloadDriverCardData cardDownload;

	@Element()
	public ControlActivityDataDriverCardData controlActivityData;

	@Element()
	public CurrentUsageDriverCardData currentUsage;

	public Date downloadDateXASL;

	@Element()
	public DriverActivityDataDriverCardData driverActivityData;

	@Element()
	public DrivingLicenceInfoDriverCardData drivingLicenceInfo;

	@Element()
	public EventsDataDriverCardData eventsData;

	@Element()
	public FaultsDataDriverCardData faultsData;

	@Element()
	public ICDriverCardData ic;

	@Element()
	public ICCDriverCardData icc;

	@Element()
	public IdentificationDriverCardData identification;

	@Element()
	public PlacesDriverCardData places;

	@Element()
	public SpecificConditionsDriverCardData specificConditions;

	@Element()
	public VehiclesUsedDriverCardData vehiclesUsed;

	/**
	 * Maps the id returned by each part's getId to that part. A second part reporting the same id
	 * would replace the first, so the ids must stay distinct.
	 */
	private final HashMap<Integer, IDtcoData> decodeMap = new HashMap<Integer, IDtcoData>();

	/**
	 * Parts are created and registered before decoding. decodePart looks each block up in
	 * decodeMap, so with an empty map every block would be skipped.
	 */
	public DriverDtcoFile(final byte[] data) {
		super(data);
		initDriverCardData();
		decode();
	}

	/**
	 * Follows the same order as the byte-array constructor: the superclass takes the file, then
	 * the parts are built and registered before decoding.
	 */
	public DriverDtcoFile(final File file) {
		super(file);
		initDriverCardData();
		decode();
	}

	/**
	 * The id the part reports is the only link between a block in the data and the object that
	 * reads it.
	 */
	private void addToDecodeMap(final IIdentifiableDtcoData part) {
		decodeMap.put(part.getId(), part);
	}

	private void initDriverCardData() {
		// Application identification is created before events, faults, activity, vehicles used and
		// places, because their constructors take it. They keep a reference, not a copy, so values
		// decoded into it later are visible to them.
		icc = new ICCDriverCardData();
		ic = new ICDriverCardData();
		applicationIdentification = new ApplicationIdentificationDriverCardData();
		cardCertifiate = new CardCertifiateDriverCardData();
		caCertifiate = new CACertifiateDriverCardData();
		identification = new IdentificationDriverCardData();
		cardDownload = new CardDownloadDriverCardData();
		drivingLicenceInfo = new DrivingLicenceInfoDriverCardData();
		eventsData = new EventsDataDriverCardData(applicationIdentification);
		faultsData = new FaultsDataDriverCardData(applicationIdentification);
		driverActivityData = new DriverActivityDataDriverCardData(
				applicationIdentification);
		vehiclesUsed = new VehiclesUsedDriverCardData(applicationIdentification);
		places = new PlacesDriverCardData(applicationIdentification);
		currentUsage = new CurrentUsageDriverCardData();
		controlActivityData = new ControlActivityDataDriverCardData();
		specificConditions = new SpecificConditionsDriverCardData();

		// Registration order does not affect lookup. What matters is that every part is in the map
		// before the first block is read.
		addToDecodeMap(icc);
		addToDecodeMap(ic);
		addToDecodeMap(applicationIdentification);
		addToDecodeMap(cardCertifiate);
		addToDecodeMap(caCertifiate);
		addToDecodeMap(identification);
		addToDecodeMap(cardDownload);
		addToDecodeMap(drivingLicenceInfo);
		addToDecodeMap(eventsData);
		addToDecodeMap(faultsData);
		addToDecodeMap(driverActivityData);
		addToDecodeMap(vehiclesUsed);
		addToDecodeMap(places);
		addToDecodeMap(currentUsage);
		addToDecodeMap(controlActivityData);
		addToDecodeMap(specificConditions);
	}

	@Override
	public void decode(final DecodeData d) {
		// Each pass handles one block, until the cursor reaches length. The next start is taken
		// from the header's Length before the part reads anything, and the cursor is set there
		// afterwards. A part that reads fewer or more bytes than its block therefore cannot shift
		// later blocks. Example: if the header leaves offset at 5 and Length is 25, the next block
		// starts at 30.
		while (d.offset < d.length) {
			final DtcoDataIdentifier dti = GetDtcoDataIdentifier(d);
			final int nextOffset = d.offset + dti.Length;

			// Only blocks with fileType 0 or lower are handed to a part. A block with fileType 1
			// or more is stepped over by its Length without being read.
			if (dti.fileType < 1) {
				decodePart(d, dti);
			}

			d.offset = nextOffset;
		}
	}

	/**
	 * A block whose id has no registered part is ignored. Moving the cursor past it is done by
	 * decode, not here.
	 */
	public void decodePart(final DecodeData d, final DtcoDataIdentifier dti) {
		final IDtcoData part = decodeMap.get(dti.Id);
		if (part != null) {
			part.decode(d);
		}
	}

	/**
	 * Returns a new array holding data[offset] through data[offset + length - 1]. For example,
	 * offset 2 and length 3 copy bytes 2, 3 and 4. A range past the end of data makes
	 * System.arraycopy throw IndexOutOfBoundsException, and a negative length fails when the array
	 * is created.
	 */
	@Override
	protected byte[] getBytes(final byte[] data, final int offset,
			final int length) {
		final byte[] bytes = new byte[length];
		System.arraycopy(data, offset, bytes, 0, length);
		return bytes;
	}

	/**
	 * The nested identification objects are created only inside
	 * IdentificationDriverCardData.decode. This getter and the two name getters therefore throw
	 * NullPointerException if no identification block was decoded.
	 */
	@Override
	public String getCardNumber() {
		return identification.cardIdentificationDriverCardData.cardNumber;
	}

	@Override
	public Date getDownloadDate() {
		return downloadDateXASL;
	}

	@Override
	public String getDriverFirstName() {
		return identification.driverCardHolderIdentificationDriverCardData.cardHolderName.holderFirstNames;
	}

	@Override
	public String getDriverLastName() {
		return identification.driverCardHolderIdentificationDriverCardData.cardHolderName.holderSurname;
	}

	/**
	 * Builds C_<formatted download date>_<first letter of first name>_<surname>_<card number>.ddd
	 * and passes it through removeInvalidCharsFromFileName. For example, a first name starting
	 * with A, surname Surname and card number 123 give C_<date>_A_Surname_123.ddd before cleaning.
	 * An empty first name makes charAt(0) throw StringIndexOutOfBoundsException.
	 */
	@Override
	public String getFileName() {
		return removeInvalidCharsFromFileName("C_"
				+ getDtcoTimeFormat(getDownloadDate()) + "_"
				+ getDriverFirstName().charAt(0) + "_" + getDriverLastName()
				+ "_" + getCardNumber() + ".ddd");
	}

}
