/*
 * Maps numeric telltale identifiers to English descriptions of dashboard indicator lamps, such as
 * fuel level or parking brake. The table is one public static map filled once when the class
 * loads, and callers look up a description by passing the integer id to Ids.get.
 */
package de.obvitix.mobile.fms.model;

import java.util.HashMap;

public class TellTaleStateId {

	/**
	 * An anonymous HashMap subclass whose instance initializer runs the put calls, so the map is
	 * complete as soon as the field is set. Keys run without gaps from 1 to 60, and get returns
	 * null for any other id.
	 */
	public static final HashMap<Integer, String> Ids = new HashMap<Integer, String>() {

		// Declared because the anonymous subclass inherits Serializable from HashMap.
		private static final long serialVersionUID = -7991384680186131506L;

		{
			// Telltale
			put(1, "Cooling air conditioning");
			put(2, "High beam, main beam");
			put(3, "Low beam, dipped beam");
			put(4, "Turn signals");
			put(5, "Hazard warning");
			put(6, "Provision for the disabled or handicapped person");
			put(7, "Parking Brake");
			put(8, "Brake failure/brake system malfunction");
			put(9, "Hatch open");
			put(10, "Fuel level");
			put(11, "Engine coolant temperature");
			put(12, "Battery charging condition");
			put(13, "Engine oil");
			put(14, "Position lights, side lights");
			put(15, "Front fog light");
			put(16, "Rear fog light");
			put(17, "Park Heating");
			put(18, "Engine");
			put(19, "Service, call for maintenance");
			put(20, "Transmission fluid temperature");
			put(21, "Transmission failure/malfunction");
			put(22, "Anti-lock brake system failure");
			put(23, "Worn brake linings");
			put(24, "Windscreen washer fluid/windshield washer fluid");
			put(25, "Tire failure/malfunction");
			put(26, "Malfunction/general failure");
			put(27, "Engine oil temperature");
			put(28, "Engine oil level");
			put(29, "Engine coolant level");
			put(30, "Steering fluid level");
			put(31, "Steering failure");
			put(32, "Height Control (Leveling)");
			put(33, "Retarder");
			put(34, "Engine Emission system failure");
			put(35, "ESP indication");
			put(36, "Brake lights");
			put(37, "Articulation");
			put(38, "Stop Request");
			put(39, "Pram request");
			put(40, "Bus stop brake");
			put(41, "Ad blue level");
			put(42, "Raising");
			put(43, "Lowering");
			put(44, "Kneeling");
			put(45, "Engine compartment temperature");
			put(46, "Auxillary air pressure");
			put(47, "Air filter clogged");
			put(48, "Fuel filter differential pressure");
			put(49, "Seat belt");
			put(50, "EBS");
			put(51, "Lane departure indication");
			put(52, "Advanced emergency braking system");
			put(53, "ACC");
			put(54, "Trailer connected");
			put(55, "ABS Trailer 1,2");
			put(56, "Airbag");
			put(57, "EBS Trailer 1,2");
			put(58, "Tachograph indication");
			put(59, "ESC switched off");
			// Id 60 is the highest key, so the map holds 60 entries.
			put(60, "Lane departure warning switched off");

		}
	};
}
