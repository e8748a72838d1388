/*
 * Simple XML mapping of the stored manual download config; the non-strict root ignores unknown
 * elements, and jobs stays null when no job entry is present.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop;

import de.obvitix.mobile.android.spedionapp.model.task.jobs.RemoteDownloadTaskJob;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ManualRemoteDownloadConfig {

    @ElementList(entry = "RemoteDownloadTaskJob",
            inline = true, type = RemoteDownloadTaskJob.class, required = false)
    public ArrayList<RemoteDownloadTaskJob> jobs;
}
