/*
 * Parses a device answer text into hardware version, firmware version and device type with three
 * independent regex searches, all run in the constructor. Each numeric part is a nullable Integer
 * that stays null when its part is not found, and hasValidVersionInfos tells whether every part
 * was found before callers use the int getters.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.firmware;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.regex.RegExHelper;

import java.util.regex.MatchResult;

public class CangineVersionInfo {
  
  public enum CangineType {
    CangineII_FR,
    CangineII_FR_BT;
  }

  private String hardwareVersionString;
  private Integer hardwareVersionMajor;
  private Integer hardwareVersionMinor;
  private Integer hardwareVersionMaintenance;
  private String firmwareVersionString;
  private Integer firmwareVersionMajor;
  private Integer firmwareVersionMinor;
  private Integer firmwareVersionMaintenance;
  private CangineType cangineType;

  public CangineVersionInfo(String cangineAnswerText) {

    MatchResult hwMatch;
    MatchResult fwMatch;
    MatchResult typeMatch;

    try {

      // Hardware text is "hw:" followed by two digit pairs and an optional third pair, so
      // "hw:01-02" gives 1, 2 and maintenance 0, while "hw:01-02-03" gives 1, 2 and 3.
      hwMatch =
          RegExHelper.findPatternInTextWithGroups("hw:(\\d\\d)-(\\d\\d)-?(\\d\\d)?",
              cangineAnswerText);
      if (hwMatch != null && hwMatch.group() != null && hwMatch.groupCount() == 3) {
        hardwareVersionString = hwMatch.group();
        hardwareVersionMajor = Integer.parseInt(hwMatch.group(1));
        hardwareVersionMinor = Integer.parseInt(hwMatch.group(2));
        String version = hwMatch.group(3);
        if (version != null) {
          hardwareVersionMaintenance = Integer.parseInt(version);
        }
        else hardwareVersionMaintenance = 0;
      }

      // Firmware needs a four-digit third part, so "fw:02-05-0123" gives 2, 5 and 123; without a
      // match all firmware fields stay null.
      fwMatch =
          RegExHelper.findPatternInTextWithGroups("fw:(\\d\\d)-(\\d\\d)-(\\d\\d\\d\\d)",
              cangineAnswerText);
      if (fwMatch != null && fwMatch.group() != null && fwMatch.groupCount() == 3) {
        firmwareVersionString = fwMatch.group();
        firmwareVersionMajor = Integer.parseInt(fwMatch.group(1));
        firmwareVersionMinor = Integer.parseInt(fwMatch.group(2));
        firmwareVersionMaintenance = Integer.parseInt(fwMatch.group(3));
      }
      
      // The type must be followed by whitespace or a comma, so a type at the very end of the text
      // is not found. "CANgineII-FR-BT_PRE1" does not end with "CANgineII-FR-BT", so it needs its
      // own branch, and any other suffix leaves the type null.
      typeMatch = RegExHelper.findPatternInTextWithGroups("(CANgineII[-\\w]+)[\\s,]", cangineAnswerText);
      if (typeMatch != null && typeMatch.group() != null && typeMatch.groupCount() == 1) {
        String typeStr  = typeMatch.group(1);
        if(typeStr.endsWith("CANgineII-FR-BT")){
          cangineType = CangineType.CangineII_FR_BT;
        } else if(typeStr.endsWith("CANgineII-FR-BT_PRE1")){
          cangineType = CangineType.CangineII_FR_BT;
        } else if(typeStr.endsWith("CANgineII-FR")){
          cangineType = CangineType.CangineII_FR;
        } else cangineType = null;
      }

    }
    catch (Exception ex) {
      // Fields set before the exception keep their values and later ones stay null, so a partial
      // result is possible.
      LogEx.e("Error at parsing Cangine Version Infos", ex);
    }

  }

  /**
   * The int getters unbox their Integer fields and throw NullPointerException when that part was
   * not parsed, so check hasValidVersionInfos first.
   */
  public int getFirmwareVersionMaintenance() {
    return firmwareVersionMaintenance;
  }

  public int getFirmwareVersionMajor() {
    return firmwareVersionMajor;
  }

  public int getFirmwareVersionMinor() {
    return firmwareVersionMinor;
  }

  public int getHardwareVersionMaintenance() {
    return hardwareVersionMaintenance;
  }

  public int getHardwareVersionMajor() {
    return hardwareVersionMajor;
  }

  public int getHardwareVersionMinor() {
    return hardwareVersionMinor;
  }

  public CangineType getCangineType() {
    return cangineType;
  }

  public String getFirmwareVersionString() {
    return firmwareVersionString;
  }

  public String getHardwareVersionString() {
    return hardwareVersionString;
  }

  /**
   * True only when the type and all six numeric parts were parsed; the two version strings are not
   * checked.
   */
  public boolean hasValidVersionInfos() {
    if (cangineType != null && hardwareVersionMajor != null && hardwareVersionMinor != null
        && hardwareVersionMaintenance != null && firmwareVersionMajor != null
        && firmwareVersionMinor != null && firmwareVersionMaintenance != null) return true;
    return false;
  }

  /**
   * Changes only the stored text and leaves the parsed hardware numbers as they were.
   */
  public void setHardwareVersionString(String hardwareVersionString) {
    this.hardwareVersionString = hardwareVersionString;
  }
}
