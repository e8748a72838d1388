/*
 * Binds the RESET_WEBVIEW_CACHE XML root to a command without payload; visit passes this to the
 * visitor's overload for this exact type.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root(name = "RESET_WEBVIEW_CACHE", strict = false)
public class ResetWebViewCacheMaintenanceCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = -8116066149608508314L;

    @Override
    public void visit(IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }
}
