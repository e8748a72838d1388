/*
 * Lists FMS versions with an integer rank, so a version can be parsed from a string prefix and
 * compared with another.
 */
package de.obvitix.mobile.fms.model;

public enum FMSVersion {	
	FMS1(1),FMS2(2),FMS3(3),FMS4(4),UNKOWN(0);
	private int versionAsInt;
	FMSVersion(int versionAsInt) {
		this.versionAsInt = versionAsInt;		
	}
	
	public static FMSVersion parse(String version) {
		// Null input or any unmatched prefix leaves UNKOWN.
		FMSVersion result = FMSVersion.UNKOWN;

		if (version != null) {
			try {
				if (version.startsWith("01")) {
					result = FMSVersion.FMS1;
				} else if (version.startsWith("02")) {
					result = FMSVersion.FMS2;
				} else if (version.startsWith("03")) {
					result = FMSVersion.FMS3;
				} else if (version.startsWith("04")) {
					result = FMSVersion.FMS4;
				} else if (version.startsWith("\0\1")) {
					result = FMSVersion.FMS1;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		return result;
	}
	
	public boolean isAtLeastVersion(FMSVersion comparedTo){
		// UNKOWN ranks 0, so it is below every real version.
		return this.versionAsInt >= comparedTo.versionAsInt;
	}
}
