/*
 * Root of an XML definition listing trailer telematics firmware updates and looking up the entry
 * for a hardware type. searchFirmware scans the list in order and compares types exactly, case
 * included.
 */
package de.obvitix.mobile.android.spedionapp.ui.bluetooth.firmwareDownload;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TrailerTelematicsFirmwareUpdateDefinition", strict = false)
public class TrailerTelematicsFirmwareUpdateDefinition {

    /**
     * inline=true reads the entries directly under the root without a wrapper element;
     * required=false leaves the list null when there are none.
     */
    @ElementList(required = false, inline = true)
    public ArrayList<TrailerTelematicsFirmwareUpdate> updateList;

    public TrailerTelematicsFirmwareUpdateDefinition() {
    }

    public TrailerTelematicsFirmwareUpdate searchFirmware(String hardwareType) {
       if(updateList != null) {
           for(TrailerTelematicsFirmwareUpdate fwUpdate : updateList) {
               // Equals is called on the argument, so a null hardwareType throws once the list has
               // an entry; with duplicate types the first one in document order wins.
               if(hardwareType.equals(fwUpdate.getHardwareType())) {
                   return fwUpdate;
               }
           }
       }

       // Reached when the list is null, empty or has no entry of that type.
       return null;
    }

    public void setFirmwareUpdates(ArrayList<TrailerTelematicsFirmwareUpdate> updates) {
        this.updateList = updates;
    }
}
