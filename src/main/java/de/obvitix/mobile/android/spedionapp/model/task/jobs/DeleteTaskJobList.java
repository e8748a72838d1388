/*
 * Extends the single-job container with a flag that says whether deleting is allowed.
 */
package de.obvitix.mobile.android.spedionapp.model.task.jobs;

import org.simpleframework.xml.Attribute;

public class DeleteTaskJobList extends TaskJobList {

    private static final long serialVersionUID = 1604619173439982303L;

    /**
     * Optional in XML; when the attribute is missing, the field keeps its default of false.
     */
    @Attribute(required = false)
    private boolean isDeleteAllowed = false;

    public boolean isDeleteAllowed() {
        return isDeleteAllowed;
    }

    public void setDeleteAllowed(boolean isDeleteAllowed) {
        this.isDeleteAllowed = isDeleteAllowed;
    }


}
