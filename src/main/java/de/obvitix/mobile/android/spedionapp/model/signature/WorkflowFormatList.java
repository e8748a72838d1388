/*
 * Wraps the WorkflowFormat entries of a signature definition; the list is null when none are
 * given.
 */
package de.obvitix.mobile.android.spedionapp.model.signature;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false) public class WorkflowFormatList {
    /**
     * Package-private, so PlaceSignatureDefintion reads it directly.
     */
    @ElementList(entry = "WorkflowFormat", inline = true, required = false)
    ArrayList<WorkflowFormat> workflowFormats;
}
