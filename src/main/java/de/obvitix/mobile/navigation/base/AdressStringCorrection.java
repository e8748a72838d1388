/*
 * Static helpers that tidy address text before navigation. A fixed table maps vehicle-style
 * country codes to two-letter codes. Further helpers replace escaped umlaut and sharp-s sequences
 * with ASCII spellings and cut long descriptions down to a given length. All methods are static
 * and keep no state apart from the table.
 */
package de.obvitix.mobile.navigation.base;

import java.util.Hashtable;

public class AdressStringCorrection {

	/**
	 * Filled once in the static initialiser and only read afterwards. Keys are case-sensitive, so
	 * "d" finds nothing while "D" does.
	 */
	private static final Hashtable<String, String> cc = new Hashtable<String, String>();

	/**
	 * Unknown codes pass through unchanged: "D" gives "DE", while "XYZ" gives "XYZ". Hashtable.get
	 * throws NullPointerException for a null key, so ccAlt must not be null.
	 */
	public static String fixCountryCode(String ccAlt) {
		String ccNew = getCountryCodeHash().get(ccAlt);
		ccNew = ccNew != null ? ccNew : ccAlt;
		return ccNew;
	}

	/**
	 * Input must not be null, because replace is called on it directly.
	 */
	public static String fixGermanSS(String Input) {
		String help = Input.replace("\\U00DF", "ss");
		return help;
	}

	/**
	 * Counts chars: "Hauptstrasse" (12 chars) with byteCount 5 gives "Haupt...", which is 8 chars
	 * long, as the suffix is added after the cut. Null or short values are returned as they are,
	 * and byteCount must not be negative.
	 */
	public static String fixLongDestinationDescriptions(String value, int byteCount) {
		if (value != null && value.length() > byteCount) {
			value = value.subSequence(0, byteCount) + "...";
		}
		return value;
	}

	/**
	 * Each replace runs on the result of the previous one, and the six pairs do not overlap, so
	 * their order does not change the result. Input must not be null.
	 */
	public static String fixUmlaute(String Input) {
		String help = Input.replace("\\U00E4", "ae");
		help = help.replace("\\U00F6", "oe");
		help = help.replace("\\U00FC", "ue");
		help = help.replace("\\U00C4", "Ae");
		help = help.replace("\\U00D6", "Oe");
		help = help.replace("\\U00DC", "Ue");
		return help;
	}

	static {
		// Several keys share a target, for example "D" and "DEU" both map to "DE", and "RO" and
		// "RUM" both map to "RO". Codes that are already two letters often map to themselves.
		cc.put("A", "AT");
		cc.put("AFG", "AF");
		cc.put("AG", "AG");
		cc.put("AL", "AL");
		cc.put("AND", "AD");
		cc.put("ANG", "AO");
		cc.put("ARM", "AM");
		cc.put("AUS", "AU");
		cc.put("AX", "AX");
		cc.put("AXA", "AI");
		cc.put("AZ", "AZ");
		cc.put("B", "BE");
		cc.put("BD", "BD");
		cc.put("BDS", "BB");
		cc.put("BF", "BF");
		cc.put("BG", "BG");
		cc.put("BHT", "BT");
		cc.put("BIH", "BA");
		cc.put("BJ", "BJ");
		cc.put("BOL", "BO");
		cc.put("BR", "BR");
		cc.put("BRN", "BH");
		cc.put("BRU", "BN");
		cc.put("BS", "BS");
		cc.put("BY", "BY");
		cc.put("BZ", "BZ");
		cc.put("C", "CU");
		cc.put("CAM", "CM");
		cc.put("CDN", "CA");
		cc.put("CGO", "CD");
		cc.put("CH", "CH");
		cc.put("CHN", "CN");
		cc.put("CI", "CI");
		cc.put("CL", "LK");
		cc.put("CO", "CO");
		cc.put("COM", "KM");
		cc.put("CR", "CR");
		cc.put("CV", "CV");
		cc.put("CY", "CY");
		cc.put("CZ", "CZ");
		cc.put("D", "DE");
		cc.put("DEU", "DE");
		cc.put("DJI", "DJ");
		cc.put("DK", "DK");
		cc.put("DOM", "DO");
		cc.put("DZ", "DZ");
		cc.put("E", "ES");
		cc.put("EAK", "KE");
		cc.put("EAT", "TZ");
		cc.put("EAU", "UG");
		cc.put("EC", "EC");
		cc.put("ER", "ER");
		cc.put("ES", "SV");
		cc.put("EST", "EE");
		cc.put("ET", "EG");
		cc.put("ETH", "ET");
		cc.put("F", "FR");
		cc.put("FIN", "FI");
		cc.put("FJI", "FJ");
		cc.put("FL", "LI");
		cc.put("FO", "FO");
		cc.put("FSM", "FM");
		cc.put("G", "GA");
		cc.put("GB", "GB");
		cc.put("GBG", "GG");
		cc.put("GBJ", "JE");
		cc.put("GBM", "GB");
		cc.put("GBZ", "GI");
		cc.put("GE", "GEO");
		cc.put("GH", "GH");
		cc.put("GR", "GR");
		cc.put("GUB", "GW");
		cc.put("GUY", "GY");
		cc.put("H", "HU");
		cc.put("HK", "HK");
		cc.put("HN", "HN");
		cc.put("HR", "HR");
		cc.put("I", "IT");
		cc.put("IL", "IL");
		cc.put("IND", "IN");
		cc.put("IR", "IR");
		cc.put("IRL", "IE");
		cc.put("IRQ", "IQ");
		cc.put("IS", "IS");
		cc.put("J", "JP");
		cc.put("JA", "JM");
		cc.put("JOR", "JO");
		cc.put("K", "KH");
		cc.put("KIR", "KI");
		cc.put("KN", "GL");
		cc.put("KP", "KP");
		cc.put("KS", "KG");
		cc.put("KSA", "SA");
		cc.put("KWT", "KW");
		cc.put("KZ", "KZ");
		cc.put("L", "LU");
		cc.put("LAO", "LA");
		cc.put("LS", "LS");
		cc.put("LT", "LT");
		cc.put("LV", "LV");
		cc.put("M", "MT");
		cc.put("MA", "MA");
		cc.put("MAL", "MY");
		cc.put("MC", "MC");
		cc.put("MD", "MD");
		cc.put("MEX", "MX");
		cc.put("MGL", "MN");
		cc.put("MH", "MH");
		cc.put("MK", "MK");
		cc.put("MNE", "ME");
		cc.put("MOC", "MZ");
		cc.put("MS", "MU");
		cc.put("MW", "MW");
		cc.put("MYA", "MM");
		cc.put("N", "NO");
		cc.put("NAM", "NA");
		cc.put("NAU", "NR");
		cc.put("NCL", "NC");
		cc.put("NGR", "NG");
		cc.put("NIC", "NI");
		cc.put("NL", "NL");
		cc.put("NZ", "NZ");
		cc.put("OM", "OM");
		cc.put("P", "PT");
		cc.put("PA", "PA");
		cc.put("PAL", "PW");
		cc.put("PE", "PE");
		cc.put("PK", "PK");
		cc.put("PL", "PL");
		cc.put("PRI", "PR");
		cc.put("PY", "PY");
		cc.put("Q", "QA");
		cc.put("RA", "AR");
		cc.put("RB", "BW");
		cc.put("RC", "CN");
		cc.put("RCA", "CF");
		cc.put("RCB", "CG");
		cc.put("RCH", "CL");
		cc.put("RG", "GN");
		cc.put("RH", "HT");
		cc.put("RI", "ID");
		cc.put("RIM", "MR");
		cc.put("RKS", "XK");
		cc.put("RL", "LB");
		cc.put("RM", "MG");
		cc.put("RMM", "ML");
		cc.put("RN", "NE");
		cc.put("RO", "RO");
		cc.put("ROK", "KR");
		cc.put("RUM", "RO");
		cc.put("ROU", "UY");
		cc.put("RP", "PH");
		cc.put("RSM", "SM");
		cc.put("RT", "TG");
		cc.put("RU", "BI");
		cc.put("RUS", "RU");
		cc.put("RWA", "RW");
		cc.put("S", "SE");
		cc.put("SD", "SZ");
		cc.put("SGP", "SG");
		cc.put("SLO", "SI");
		cc.put("SME", "SR");
		cc.put("SN", "SN");
		cc.put("SO", "SO");
		cc.put("SOL", "SB");
		cc.put("SRB", "RS");
		cc.put("SSD", "SS");
		cc.put("STP", "ST");
		cc.put("SY", "SC");
		cc.put("SYR", "SY");
		cc.put("T", "TH");
		cc.put("TD", "TD");
		cc.put("TJ", "TJ");
		cc.put("TL", "TL");
		cc.put("TM", "TM");
		cc.put("TN", "TN");
		cc.put("TR", "TR");
		cc.put("TT", "TT");
		cc.put("TUV", "TV");
		cc.put("UA", "UA");
		cc.put("UAE", "AE");
		cc.put("USA", "US");
		cc.put("UZ", "UZ");
		cc.put("V", "VA");
		cc.put("VN", "VN");
		cc.put("WAG", "GM");
		cc.put("WAL", "SL");
		cc.put("WD", "DM");
		cc.put("WG", "GD");
		cc.put("WL", "LC");
		cc.put("WS", "WS");
		cc.put("WV", "VC");
		cc.put("YEM", "YE");
		cc.put("YV", "VE");
		cc.put("Z", "ZM");
		cc.put("ZA", "ZA");
		cc.put("ZW", "ZW");
	}

	/**
	 * Returns the shared table itself, not a copy.
	 */
	private static Hashtable<String, String> getCountryCodeHash() {
		return cc;
	}

}
