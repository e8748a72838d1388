/*
 * Signals an automatic logout together with its LogOutReason. The reason is held in a field, not
 * in `content`. It crosses the Android Bundle boundary as a Serializable extra written in
 * `buildBundle` and restored in `buildObject`. Both sides must use the same key string.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.model.bundle.IBuildableBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.login.LogOutReason;

/**
 *
 * Process bundle to notice automatic logout
 *
 */
public class AutomaticLogoutProcessBundle extends AbstractProcessBundle {

	private LogOutReason logOutReason;

	public AutomaticLogoutProcessBundle() {
		super();
		this.bundleIdentifyer = 1039;
		dataType = DataType.INFO;
	}

	@Override
	public Bundle buildBundle() {
		Bundle result = super.buildBundle();
		// The key here must match the one read in `buildObject`, otherwise the reason is lost in
		// transit.
		result.putSerializable("INTENT_EXTRA_LOGOFF_REASON", this.logOutReason);
		return result;
	}

	@Override
	public IBuildableBundle buildObject(final Bundle bundle) {
		super.buildObject(bundle);
		// `getSerializable` yields null when the key is absent, so a bundle built without a reason
		// restores a null reason.
		setLogOutReason((LogOutReason) bundle.getSerializable("INTENT_EXTRA_LOGOFF_REASON"));
		return this;
	}

	@Override
	public void visit(IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Calls `this()` first so identifier 1039 and INFO are set before the reason is stored.
	 */
	public AutomaticLogoutProcessBundle(LogOutReason logOutReason) {
		this();
		this.logOutReason = logOutReason;
	}

	public LogOutReason getLogOutReason() {
		return logOutReason;
	}

	public void setLogOutReason(LogOutReason logOutReason) {
		this.logOutReason = logOutReason;
	}
}
