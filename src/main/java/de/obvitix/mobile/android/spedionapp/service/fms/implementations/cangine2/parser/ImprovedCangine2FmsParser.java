/*
 * Parses one raw adapter message into a new Cangine2FmsData. parse first feeds every $NN or #NN
 * command with its value, in message order, to Cangine2TokenConverterDefintion.convertToken, and
 * then feeds the leading header text under the "header" key. parseFmsData then stamps the parse
 * times and raw text and, last, may upgrade the FMS version. An exception publishes an error event
 * and stops further conversions. The count check then still publishes another event: error if
 * nothing matched, OK otherwise.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.parser;

import de.obvitix.mobile.android.spedionapp.service.fms.IFmsParser;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEventPubisher;
import de.obvitix.mobile.android.spedionapp.service.fms.event.ParserErrorFmsErrorEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.ParserOKFmsEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.Cangine2FmsData;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.fms.model.FMSVersion;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImprovedCangine2FmsParser implements IFmsParser {

	private final IFmsEventPubisher errorEventPubisher;
	private final boolean useGpsSpeed;
	/**
	 * Matches only at the start of the message: the shortest run of non-space text that ends in a
	 * ';' directly followed by '$' or '#'. So "name;0x8000;model;hw;sw;$00…" yields
	 * "name;0x8000;model;hw;sw".
	 */
	private static final Pattern headerPattern = Pattern.compile("(^\\S+?);[\\$#]");
	/**
	 * Group 1 is '$' or '#' with two digits. Group 2 is the shortest text up to a ';' that is
	 * directly followed by the next '$' or '#'.
	 */
	private static final Pattern dataPattern = Pattern.compile("([\\$#]\\d\\d)([\\s\\S]+?);(?=[\\$#])");

	public ImprovedCangine2FmsParser(IFmsEventPubisher errorEventPublisher, boolean useGpsSpeed) {
		this.errorEventPubisher = errorEventPublisher;
		LogEx.v("Use GPS Speed: " + useGpsSpeed);
		this.useGpsSpeed = useGpsSpeed;
	}


    @Override
    public FmsData parseFmsData(String message) {
		Cangine2FmsData fmsData = new Cangine2FmsData();
		fmsData = parse(message, fmsData);
		fmsData.Time_Parsing = DateUtilities.getActDateTime();
		fmsData.Time_Parsing_Real_Fms_From_Adapter = DateUtilities.getActDateTime();
		fmsData.RAW_STRING_FROM_FMS = message;
		// This has to run after parse, because it relies on the version from $12 and the fuel rate
		// already being set.
		fixFMSVersion(fmsData);
		return fmsData;
	}
	
	private void fixFMSVersion(Cangine2FmsData fmsData){
		// Only versions parsed as UNKOWN or FMS1 are upgraded, and only when a fuel rate is
		// present; the note appended to FMS_Version records that the upgrade came from this check.
		if(fmsData != null && (fmsData.FMS_Version_Type == FMSVersion.UNKOWN || fmsData.FMS_Version_Type == FMSVersion.FMS1)){
			if(fmsData.getFuelRate() != null){
				fmsData.FMS_Version_Type = FMSVersion.FMS2;
				fmsData.FMS_Version += ";FMS2 by Fuel Rate Fix";
			}
		}
	}
	
	private Cangine2FmsData parse(String message, Cangine2FmsData fmsData){
		int anzahlErkannterToken = 0;
		
		try {
			// The appended '$' gives the last command's closing ';' a following '$' for the
			// lookahead; without it the final command would never match.
			Matcher matcher = dataPattern.matcher(message + "$");
            while (matcher.find()) {
				String command = "" + matcher.group(1);
				String data = "" + matcher.group(2);
				Cangine2TokenConverterDefintion.convertToken(command, data, fmsData);
				anzahlErkannterToken++;
			}

			Matcher matcherHeader = headerPattern.matcher(message);
            while (matcherHeader.find()) {
				String data = "" + matcherHeader.group(1);
				Cangine2TokenConverterDefintion.convertToken("header", data, fmsData);
				anzahlErkannterToken++;
			}
			
		} catch (Exception e) {
            errorEventPubisher.notifyFmsEventListener(new ParserErrorFmsErrorEvent());
			LogEx.e("Exception at ImprovedCangine2FmsParser", e);
		}

		// A message with no recognised command or header counts as a parse error even if no
		// exception occurred.
		if (anzahlErkannterToken==0) {
            errorEventPubisher.notifyFmsEventListener(new ParserErrorFmsErrorEvent());
			LogEx.e("NrOfMatches is 0");
		} else
			errorEventPubisher.notifyFmsEventListener(new ParserOKFmsEvent());
		
		if(fmsData!=null){
			// Every result carries the constructor's GPS speed setting.
			fmsData.useGpsSpeed = useGpsSpeed;
		}

		return fmsData;
	}

}
