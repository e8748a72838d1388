/*
 * XML-mapped holder of periodic download task definitions. The inline list is optional, so a
 * missing list leaves the empty default. Both lookups scan the list linearly.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.task;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * List of periodic DTCO download tasks.
 */
@Root(name = "PeriodicDtcoRemoteDownloadTaskDefinitionList", strict = false)
public class PeriodicDtcoRemoteDownloadTaskDefinitionList {

    @ElementList(inline = true, required = false)
    public List<PeriodicDtcoRemoteDownloadTaskDefinition> tasks = new ArrayList<PeriodicDtcoRemoteDownloadTaskDefinition>();

    public PeriodicDtcoRemoteDownloadTaskDefinition getTaskById(int id) {
        for (PeriodicDtcoRemoteDownloadTaskDefinition task : tasks) {
            // Returns the first match, so later definitions with a duplicate id are never found;
            // null when none matches.
            if (task.id == id) {
                return task;
            }
        }
        return null;
    }

    public List<Integer> getTaskIds() {
        List<Integer> ids = new ArrayList<>();
        for (PeriodicDtcoRemoteDownloadTaskDefinition task : tasks) {
            // Ids come in list order, with duplicates kept.
            ids.add(task.id);
        }
        return ids;
    }

}
