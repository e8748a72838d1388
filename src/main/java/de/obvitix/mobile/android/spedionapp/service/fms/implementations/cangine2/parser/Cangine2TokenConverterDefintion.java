/*
 * Converts one command code and its value text from a Cangine2 adapter message into fields of a
 * Cangine2FmsData. convertToken sends a valid value to the converter registered for its command in
 * converters, and an invalid marker to invalidTokenConverters. Commands missing from the chosen
 * map are ignored. Most converters split the value on ';' (and sometimes '/') and pass each field
 * through the static parse helpers, which map the markers "*", "n", "e" and "o" to 0, false or
 * null. The maps and dateFormat are static, so every parser shares them.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.parser;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.Cangine2FmsData;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.fms.model.FMSVersion;
import de.obvitix.mobile.fms.model.TellTaleState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class Cangine2TokenConverterDefintion {

	/**
	 * Reads the #00 timestamp, laid out as year.month.day-hour:minute:second, as UTC; the time
	 * zone is set in the instance initializer of this anonymous subclass.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy.MM.dd-HH:mm:ss") {

		private static final long serialVersionUID = 5018132244957108492L;

		{
			setTimeZone(TimeZone.getTimeZone("UTC"));
		}
	};

	/**
	 * These package-level parse methods only delegate to the private helpers below, so the
	 * converters all share one set of marker and plus-sign rules.
	 */
	static boolean parseBooleanToken(String token) {
		return getBoolean(token);
	}
	
	static Boolean parseBooleanObjectToken(String token) {
		return getBooleanObject(token);
	}
	
	static double parseDoubleToken(String token) {
		return getDouble(token);
	}
	
	static Double parseNullableDoubleToken(String token) {
		return getDoubleWithNull(token);
	}
	
	static int parseIntToken(String token) {
		return getInt(token);
	}

	static int parseHexToken(String token) {
		return getIntFromHex(token);
	}
	
	static String parseStringToken(String token) {
		return getString(token);
	}

	/**
	 * A null token counts as invalid, so only a fallback converter can receive it. For example,
	 * $05 with 113996 calls setTotalDistance, while $05 with n only stores "n" in
	 * Total_Distance_String.
	 */
	public static void convertToken(String command, String token, Cangine2FmsData fmsData) {
		// valid values go to the regular converters, invalid ones to the fallback converters
		if (isValidToken(token)) {
			if (converters.containsKey(command))
				converters.get(command).convert(token, fmsData);
		} else {
			if (invalidTokenConverters.containsKey(command))
				invalidTokenConverters.get(command).convert(token, fmsData);
		}
	}
	
	/**
	 * A marker gives null, but any other non-numeric text makes Integer.parseInt throw here,
	 * because nothing catches the exception.
	 */
	public static ActivityType getActivityType(String token) {
		if (isValidToken(token))
			return ActivityType.parse(Integer.parseInt(token));

		return null;
	}
		
	public static ActivityType getActivityType(Integer token) {
		if (token != null)
			return ActivityType.parse(token);

		return null;
	}
	
	/**
	 * Matching is exact and case-sensitive, so "ON" or "*" gives false. The token must not be
	 * null, because equals is called on it.
	 */
	private static boolean getBoolean(String token){
		if(token.equals("1") || token.equals("on") || token.equals("true") || token.equals("set"))
			return true;
		
		return false;
	}
	
	/**
	 * Gives three states: true for the same words getBoolean accepts, null for "*" or "n", and
	 * false for anything else. That includes "e" and "o", even though isValidToken treats them as
	 * invalid.
	 */
	private static Boolean getBooleanObject(String token){
		if(token.equals("1") || token.equals("on") || token.equals("true") || token.equals("set"))
			return true;
		
		if(token.equals("*") || token.equals("n"))
			return null;
		
		return false;
	}
	
	/**
	 * Turns the nullable result into a primitive, so a marker or unparsable text becomes 0.
	 */
	private static double getDouble(String token){
		Double value = getDoubleWithNull(token);
		if(value != null)
			return value;
		return 0;
	}
	
	/**
	 * Every '+' is removed before the marker check, so "+3.5" parses as 3.5 and "+n" becomes the
	 * marker n and gives null. Text that still fails to parse, such as "abc", is logged and also
	 * gives null.
	 */
	private static Double getDoubleWithNull(String token){
		token = token.replaceAll("[+]", "");
		if(!isValidToken(token)){
			return null;
		}
		

		Double value = null;
		try {
			value = Double.parseDouble(token);
		} catch (Exception e) {
			LogEx.e("Exception: Token is  " + token, e);
		}

		return value;
	}
	
	/**
	 * Follows the same plus and marker rules as getDoubleWithNull but falls back to 0. A decimal
	 * such as "12.5" fails Integer.parseInt, is logged and yields 0.
	 */
	private static int getInt(String token){
		token = token.replaceAll("[+]", "");

		if(!isValidToken(token)){
			return 0;
		}
		int value = 0;
		try {
			value = Integer.parseInt(token);
		} catch (Exception e) {
			LogEx.e("Exception: Token is  " + token, e);
		}

		return value;
	}
	
	/**
	 * Removes every '+' and every lowercase "0x" before parsing base 16, so "0x8000" gives 32768.
	 * An uppercase "0X" is kept, fails to parse and yields 0.
	 */
	private static int getIntFromHex(String token){
		token = token.replaceAll("[+]", "");
		token = token.replaceAll("0x","");
		
		if(!isValidToken(token)){
			return 0;
		}
		int value = 0;
		try {
			value = Integer.parseInt(token,16);
		} catch (Exception e) {
			LogEx.e("Exception: Token is  " + token, e);
		}

		return value;
	}
	
	/**
	 * Returns the text unchanged unless it is null or one of the invalid markers, in which case it
	 * returns null.
	 */
	private static String getString(String token){
		if(isValidToken(token))
			return token;
		else
			return null;
	}
	
	/**
	 * Only these four one-character markers and null are rejected; any other text, however
	 * malformed, counts as valid and reaches the regular converters.
	 */
	public static boolean isValidToken(String token){
		if(token == null || token.equals("*") || token.equals("n")|| token.equals("e") || token.equals("o"))
			return false;
		return true;
	}
	
	/**
	 * Consulted only for invalid values. The raw marker goes into a separate *_String field, and
	 * the numeric distance or fuel field is left untouched.
	 */
	public final static HashMap<String, ITokenConverter> invalidTokenConverters = new HashMap<String, ITokenConverter>() {

		private static final long serialVersionUID = 6466041685114944383L;
		{		
			// used when the token value is invalid
			put("$05", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {
					fmsData.Total_Distance_String = token;
				}
			});
			
			// $07,n;
			put("$07", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {
					fmsData.Total_Fuel_Consumption_String = token;
				}
			});
			
			
		}};

	/**
	 * Keys are the command prefix ('$' or '#') with two digits, plus "header". Each converter
	 * receives the value text without the command, and the parser runs them in the order the
	 * commands appear in the message.
	 */
	public final static HashMap<String, ITokenConverter> converters = new HashMap<String, ITokenConverter>() {

		private static final long serialVersionUID = 8342926851242855034L;
		{
			// $00,1078;34;
			put("$00", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {
					// The limit of 2 keeps everything after the first ';' together: "1078;34"
					// gives engine speed 1078 and torque 34. Without a ';' the torque field is
					// left as it was.
					String rotatation = token.split(";", 2)[0];
					fmsData.setEngineSpeed(parseDoubleToken(rotatation));
					
					String[] torque = token.split(";", 2);
					if(torque.length > 1)
						fmsData.ActualEnginePercentTorque = parseIntToken(torque[1]);
				}
			});

			// $01,0.196078;18;
			put("$01", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {
					// The value needs at least two fields, because values[1] throws otherwise; the
					// exception stops the parser's remaining conversions for that message.
					String[] values = token.split(";");
					//Accelerator
					fmsData.Accelerator_Position = parseDoubleToken(values[0]);
					
					//Engine percent Load
					fmsData.Engine_Percent_Load = parseIntToken(values[1]);
				}
			});
			
			// $02,0.0;0;0;0;0;0;0;-1/2/0;1/2/0;
			put("$02", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {
					// Nine fields are expected. The last two are driver triples of
					// presence/work/time, so "-1/2/0" gives present false (not a true word, not a
					// marker), work status ActivityType.parse(2) and time 0.
					String[] values = token.split(";");
					fmsData.TCO_Speed = parseDoubleToken(values[0]);
					fmsData.TCO_Motion_Detected = parseBooleanToken(values[1]);
					fmsData.TCO_Overspeed_Detected = parseBooleanToken(values[2]);
					fmsData.TCO_Direction = parseBooleanToken(values[3]);
					fmsData.TCO_Tachograph_Performance = parseBooleanToken(values[4]);
					fmsData.TCO_Handling_Information = parseBooleanToken(values[5]);
					fmsData.TCO_Tachograph_Event = parseBooleanToken(values[6]);
					
					String[] driver1 = values[7].split("[/]");
					fmsData.TCO_Driver_1_Present = parseBooleanObjectToken(driver1[0]);
					fmsData.TCO_Driver_1_Work_Status = getActivityType(driver1[1]);
					fmsData.TCO_Driver_1_Time_Status = parseIntToken(driver1[2]);
					
					String[] driver2 = values[8].split("[/]");
					fmsData.TCO_Driver_2_Present = parseBooleanObjectToken(driver2[0]);
					fmsData.TCO_Driver_2_Work_Status = getActivityType(driver2[1]);
					fmsData.TCO_Driver_2_Time_Status = parseIntToken(driver2[2]);
					
				}
			});

			// $03,0.000000;1;0;0;1;
			put("$03", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {
					// Speed is followed by four flags, where "1" sets a flag true and "0" sets it
					// false.
					String[] values = token.split(";");
					//Speed
					fmsData.setFMSVehicleSpeed(parseDoubleToken(values[0]));
					
					//Cruise contol
					fmsData.Cruise_Control =  parseBooleanToken(values[1]);
					//Brake
					fmsData.Brake = parseBooleanToken(values[2]);
					//Clutch
					fmsData.Clutch = parseBooleanToken(values[3]);
					//PTO
					fmsData.PTO_Power_Takeoff_Device = parseBooleanToken(values[4]);
					
				}
			});

			//$04,128;
			put("$04", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {
					//Service Distance
					fmsData.Service_Distance_Int = parseIntToken(token);
				}
			});
			
			// $05,113996;
			put("$05", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {					
					fmsData.setTotalDistance(parseDoubleToken(token));
				}
			});
			
			// $06, 0.000000;
			put("$06", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {					
					fmsData.Engine_Hours =  parseDoubleToken(token);
				}
			});
			
			// $07,13.444400;
			// $07,n;
			put("$07", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {					
					fmsData.Total_Fuel_Consumption = parseDoubleToken(token);
				}
			});
			
			// $08,604;144;306;30;0;0;#08,604;156;0;30;0;
			put("$08", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {
					// The array is replaced on every call, so earlier values never carry over;
					// slots 3 and 4 always stay 0. For 604;144;306;30;0;0, fields 0, 2 and 4 give
					// 604, 306 and 0.
					String[] tokens = token.split(";");
					//reinit array seperatly
					fmsData.Axle_Weight = new double[5];
					// every second value holds an axle weight, only the first three are used
					if(tokens.length > 0)
						fmsData.Axle_Weight[0] = parseDoubleToken(tokens[0]);
					if(tokens.length > 2)
						fmsData.Axle_Weight[1] = parseDoubleToken(tokens[2]);
					if(tokens.length > 4)
						fmsData.Axle_Weight[2] = parseDoubleToken(tokens[4]);
				}
			});
			
			//$09,90;
			put("$09", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {
					//Engine Temperature 
					fmsData.Engine_Temperature = parseIntToken(token);
					}
			});
						
			//$10,n;
			put("$10", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {
					//Fuel Level
					double fuelLevel = -1;
					Double value = parseNullableDoubleToken(token);
					if(value!=null)
						fuelLevel = value;
					fmsData.Fuel_Level = fuelLevel;
					}
			});
						
			//$11,<vehicle id>;
			put("$11", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {
					// The text is stored as is, with no marker check, and any inner ';' is kept.
					fmsData.Vehicle_ID = token;
					}
			});
			
			
			//$12,FMS1_2_10;
			put("$12", new ITokenConverter() {
				@Override
				public void convert(String version, Cangine2FmsData fmsData) {
					// Only the text before the first ';' is used, both for the enum lookup and for
					// the stored version string.
					version = version.split(";")[0];

					FMSVersion enumType = FMSVersion.parse(version);
					fmsData.FMS_Version_Type = enumType;
					
					fmsData.FMS_Version = version;
				}
			});
			
			//$17,0;0;
			put("$17", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {
					// The value needs a ';'; otherwise backPressure[1] throws.
					String[] backPressure = token.split(";", 2);
					fmsData.ServiceBrakeAirPressureCircuit1 = parseIntToken(backPressure[0]);
					fmsData.ServiceBrakeAirPressureCircuit2 = parseIntToken(backPressure[1]);
				}
			});
			
			// $20,3.000000;
			put("$20", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {					
					fmsData.Ambient_Temperature = parseDoubleToken(token);
				}
			});
			// $21,DE00000000000042;n;FRA;DE00000000000042;n;FRA;
			put("$21", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {
					// Six fields are required. Marker fields become null, so in
					// "DE00000000000042;n;FRA;…" the first card type is null while the ID and
					// country stay as text.
					String[] tokens = token.split(";", 6);
					
					fmsData.TCO_Driver1_ID = parseStringToken(tokens[0]);
					fmsData.TCO_Driver1_Card_Type = parseStringToken(tokens[1]);
					fmsData.TCO_Driver1_Card_Country = parseStringToken(tokens[2]);
					
					fmsData.TCO_Driver2_ID = parseStringToken(tokens[3]);
					fmsData.TCO_Driver2_Card_Type = parseStringToken(tokens[4]);
					fmsData.TCO_Driver2_Card_Country = parseStringToken(tokens[5]);
				}
			});
			
			// $22,1.839526;1.964026;
			put("$22", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {
					String[] tokens = token.split(";");
					// The value needs two fields; a marker or unparsable text in either field
					// gives null rather than 0.
					fmsData.Fuel_Rate_Nullable = parseNullableDoubleToken(tokens[0]);
					fmsData.Fuel_Economy_Nullable = parseNullableDoubleToken(tokens[1]);
				}
			});
			
			// $23,<channel5-data>;<channel6-data>;…
			// 60 possible TellTales
			put("$23", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {
					// With the limit of 60, any fields beyond the 59th stay joined in the last
					// element. The array length equals the number of fields found and is rebuilt
					// on each call.
					String[] tokens = token.split(";", 60);
					fmsData.TellTaleStates = new TellTaleState[tokens.length];
					for(int i = 0; i < tokens.length; i++){
						fmsData.TellTaleStates[i] = TellTaleState.valueOfString(tokens[i]);
					}
				}
			});
	
			// $24, 1989;
			put("$24", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {					
					fmsData.BrakeCount = parseIntToken(token);
				}
			});
			
			// $25, 0;
			put("$25", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {					
					// Only the value 1 sets the flag; 0 or any other value leaves whatever $03 or
					// an earlier $25 wrote.
					Integer value = parseIntToken(token);
					if(value == 1)
						fmsData.PTO_Power_Takeoff_Device = true;
				}
			});
			
			// $26, 0.000000;
			put("$26", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {					
					// Writes the same field as $07, so whichever of the two comes later in the
					// message wins.
					fmsData.Total_Fuel_Consumption = parseDoubleToken(token);
				}
			});
			
			// $27, 0.000000;
			put("$27", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {					
					fmsData.AftertreatmentDieselExhaustFluidTankLevel = parseDoubleToken(token);
				}
			});
			
			// $28, 1234;
			put("$28", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {					
					fmsData.GrossCombinationVehicleWeight = parseIntToken(token);
				}
			});
			
			// $29, 5;0;12.123
			put("$29", new ITokenConverter() {
				@Override
				public void convert(String token, Cangine2FmsData fmsData) {
					// Exactly three fields are read; fewer make the indexing throw.
					String[] tokens = token.split(";", 3);
					
					fmsData.RetarderTorqueMode = parseIntToken(tokens[0]);
					fmsData.ActualRetarderPercentTorque = parseIntToken(tokens[1]);
					fmsData.RetarderSelection = parseDoubleToken(tokens[2]);
				}
			});
			
			
			
			
			
			// D8 Protocol TCO
			// #00,2014.10.20-13:43:26;
			// #01,n;
			// #02,0;1;1/0/0;*/n/n;
			// #03,26.699997;
			// #04,143705;171441;27736;
			// #05,0.000000;
			// #06,107.000000;
			// #07,1500;
			// #09,<vehicle identifier>;
			// #10,<registration>;
			// #11,<driver id>;<card type>;<card country>;
			// #12,n;n;Trc;
			// #13,31500;1504;
			// #14,;
			
			//#00,2014.10.20-13:43:26;\r\n
			put("#00", new ITokenConverter() {
				@Override
				public void convert(String time, Cangine2FmsData fmsData) {					
					Date date;
					try {
						// On a parse failure the error is logged and D8_TCO_Time keeps its
						// previous value.
						date = dateFormat.parse(time);
						fmsData.D8_TCO_Time =date;
					} catch (Exception e) {
						LogEx.e(e);
					}					
					
				}
			});
				
			//#02,0;1;1/0/0;*/n/n;\r\n
			put("#02", new ITokenConverter() {
				@Override
				public void convert(String drivers, Cangine2FmsData fmsData) {
					// Either two status fields and the '/'-joined values of each driver, as above, or
					// six ';'-separated driver values; fewer fields make indexing throw.
					String driverList[] = drivers.split(";");
					if (driverList[2].contains("/"))
						driverList = (driverList[2] + "/" + driverList[3]).split("[/]");
					
					fmsData.D8_TCO_Driver_1_Present = parseBooleanToken(driverList[0]);
					fmsData.D8_TCO_Driver_1_Work_Status = getActivityType(driverList[1]);
					fmsData.D8_TCO_Driver_1_Time_Status = parseIntToken(driverList[2]);
					
					fmsData.D8_TCO_Driver_2_Present = parseBooleanToken(driverList[3]);
					fmsData.D8_TCO_Driver_2_Work_Status = getActivityType(driverList[4]);
					fmsData.D8_TCO_Driver_2_Time_Status = parseIntToken(driverList[5]);
				}
			});
				
			//#03,26.699997;\r\n
			put("#03", new ITokenConverter() {
				@Override
				public void convert(String speed, Cangine2FmsData fmsData) {					
					fmsData.setD8VehicleSpeed(parseDoubleToken(speed));
				}
			});
			
			//#04,143705;171441;27736;\r\n
			put("#04", new ITokenConverter() {
				@Override
				public void convert(String distance, Cangine2FmsData fmsData) {					
					// Only the first of the distance fields is used, so 143705;171441;27736 gives
					// 143705.
					fmsData.setD8TotalDistance(parseDoubleToken(distance.split(";", 2)[0]));
				}
			});
				
			//#05,0.000000;\r\n
			put("#05", new ITokenConverter() {
				@Override
				public void convert(String calibrationDistance, Cangine2FmsData fmsData) {					
					fmsData.TripDistance = parseDoubleToken(calibrationDistance);
				}
			});
			
			//#06,107.000000;\r\n
			put("#06", new ITokenConverter() {
				@Override
				public void convert(String kFactor, Cangine2FmsData fmsData) {					
					// The cast truncates toward zero, so 107.000000 gives 107 and 107.9 also gives
					// 107.
					fmsData.K_Factor = (int) parseDoubleToken(kFactor);
				}
			});
				
			//#07,1500;\r\n
			put("#07", new ITokenConverter() {
				@Override
				public void convert(String engineSpeed, Cangine2FmsData fmsData) {					
					fmsData.setD8EngineSpeed(parseDoubleToken(engineSpeed));
				}
			});
				
			//#09,<vehicle identifier>;\r\n
			put("#09", new ITokenConverter() {
				@Override
				public void convert(String vehicleNumber, Cangine2FmsData fmsData) {					
					fmsData.Vehicle_Identifier = parseStringToken(vehicleNumber);
				}
			});
				
			//#10,<registration>;\r\n
			put("#10", new ITokenConverter() {
				@Override
				public void convert(String vehicleRegestrationPlate, Cangine2FmsData fmsData) {					
					// Unlike #09, there is no marker check: the text before the first ';' is
					// stored even if it is "n".
					fmsData.Vehicle_Registration = vehicleRegestrationPlate.split(";",2)[0];
				}
			});
				
			//#11,DE00000000000042;n;FRA;\r\n
			put("#11", new ITokenConverter() {
				@Override
				public void convert(String tcoDriver1, Cangine2FmsData fmsData) {
					// The limit of 3 keeps any later ';' inside the country field; fewer than
					// three fields make the indexing throw.
					String driver1List[] = tcoDriver1.split(";",3);
					
					fmsData.D8_TCO_Driver1_ID = parseStringToken(driver1List[0]);
					fmsData.D8_TCO_Driver1_Card_Type = parseStringToken(driver1List[1]);
					fmsData.D8_TCO_Driver1_Card_Country = parseStringToken(driver1List[2]);
				}
			});
				
			//#12,n;n;Trc;\r\n
			put("#12", new ITokenConverter() {
				@Override
				public void convert(String tcoDriver2, Cangine2FmsData fmsData) {	
					String driver2List[] = tcoDriver2.split(";",3);
					
					fmsData.D8_TCO_Driver2_ID = parseStringToken(driver2List[0]);
					fmsData.D8_TCO_Driver2_Card_Type = parseStringToken(driver2List[1]);
					fmsData.D8_TCO_Driver2_Card_Country = parseStringToken(driver2List[2]);
				}
			});
				
			//#14,;
			put("#14", new ITokenConverter() {
				@Override
				public void convert(String trailerId, Cangine2FmsData fmsData) {
					fmsData.trailer_Id = parseStringToken(trailerId);
				}
			});
			
			// header: <name>;<error code (hex)>;<model>;<hw version>;<sw version>
			put("header", new ITokenConverter() {
				@Override
				public void convert(String header, Cangine2FmsData fmsData) {
					// Fields are name, error code in hex, model, hardware version and software
					// version. With fewer than five fields the adapter details stay unset and
					// Adapter_Version is "Unkown".
					String[] tokens = header.split(";");
					
					String adapterVersion = "Unkown";
					
					if(tokens.length >= 5){
						adapterVersion = "Model=" + tokens[2] + '\n' +
							   "HW-Version=" + tokens[3] + '\n' +
							   "SW-Version=" + tokens[4];
						
						fmsData.Fms_Adapter_Type = tokens[2];
						fmsData.Fms_Adapter_Hardware_Version = tokens[3];
						fmsData.Fms_Adapter_Software_Version = tokens[4];
					}
					
					fmsData.Adapter_Version = adapterVersion;

					// Field 1 is read as hex, and its 0x8000 bit is passed on as 0 or 32768, not
					// as 0 or 1. For example, 0x8001 gives error code 32769 and digital input
					// value 32768.
					if(tokens.length >= 2){
						fmsData.setCangineErrorCode(parseHexToken(tokens[1]));
						fmsData.setDigitalInput(0, fmsData.getCangineErrorCode() & 0x8000);
					}
					else{
						fmsData.setCangineErrorCode(0);
					}
				}
			});
		}
	};
}
