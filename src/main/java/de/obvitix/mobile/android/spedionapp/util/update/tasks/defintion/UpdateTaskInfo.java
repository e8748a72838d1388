package de.obvitix.mobile.android.spedionapp.util.update.tasks.defintion;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.data.UpdateDescription;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.AppUpdateParameter;

/**
 * Plain holder passed to doTask. Fields are public and mutable, and any field a constructor does
 * not set stays null.
 */
public class UpdateTaskInfo {
    public ContextWrapper context;
    public String updatePathUrl;
    public UpdateDescription updateDescription;
    public AppUpdateParameter appUpdateParameter;
    /**
     * No constructor sets this, so callers assign the field directly.
     */
    public boolean isDowngrade = false;

    public UpdateTaskInfo(ContextWrapper context) {
        this.context = context;
    }

    /**
     * update with a given update description for download
     *
     * @param context           - context for a task
     * @param updateDescription - description of an update to download
     */
    public UpdateTaskInfo(ContextWrapper context, UpdateDescription updateDescription) {
        this(context);
        this.updateDescription = updateDescription;
    }

    /**
     * update with the given update path for download
     *
     * @param context       - context for a task
     * @param updatePathUrl url to the update directory (that contains the updateDescription and update file)
     */
    public UpdateTaskInfo(ContextWrapper context, String updatePathUrl) {
        this(context);
        this.updatePathUrl = updatePathUrl;
    }

    /**
     * update with the given update path for download
     *
     * @param context
     * @param updatePathUrl
     * @param appUpdateParameter
     */
    public UpdateTaskInfo(ContextWrapper context, String updatePathUrl, AppUpdateParameter appUpdateParameter) {
        // Chains through the URL constructor to the context one, so every constructor sets
        // context.
        this(context, updatePathUrl);
        this.appUpdateParameter = appUpdateParameter;
    }


}
