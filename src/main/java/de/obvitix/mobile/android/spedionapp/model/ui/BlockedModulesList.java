/*
 * Lists the module class names that are blocked while driving, read from XML, and checks whether a
 * given class name is among them.
 */
package de.obvitix.mobile.android.spedionapp.model.ui;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "BlockedModulesWhileDriving", strict = false)
public class BlockedModulesList implements Serializable {
    private static final long serialVersionUID = -3922066714071527765L;

    @ElementList(entry = "Module", inline = true)
    public List<String> modules;


    public boolean isModuleBlockedWhileDriving(final String cls) {
        // A missing list or an empty name means the module is not blocked.
        if (modules == null || cls == null || cls.length() == 0) {
            LogEx.v("isBlocked: null: modules:" + modules + ", className:" + cls);
            return false;
        }
        // Only the part after the last dot is compared. For example, "a.b.MapActivity" is checked
        // as "MapActivity", so entries must be simple class names.
        String[] splittedCls = cls.split("\\.");
        String checkforclass = splittedCls[splittedCls.length-1];
        LogEx.v("isBlocked: checkforclass: " + checkforclass);
        return modules.contains(checkforclass);
    }
}
