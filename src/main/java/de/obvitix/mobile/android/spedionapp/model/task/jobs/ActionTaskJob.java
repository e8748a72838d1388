/*
 * A task job that holds a single label, stored in XML as the actionLabel attribute. Because strict
 * is false, unknown XML content is skipped when the job is read.
 */
package de.obvitix.mobile.android.spedionapp.model.task.jobs;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ActionTaskJob implements ITaskJob {
    private static final long serialVersionUID = 2598550604609115774L;

    /**
     * This attribute is required by default, so reading XML that lacks it fails.
     */
    @Attribute
    private String actionLabel;

    public ActionTaskJob() {
        super();
    }

    public ActionTaskJob(String actionLabel) {
        super();
        this.actionLabel = actionLabel;
    }

    public String getActionLabel() {
        return this.actionLabel;
    }

    public void setActionLabel(String actionLabel) {
        this.actionLabel = actionLabel;
    }
}
