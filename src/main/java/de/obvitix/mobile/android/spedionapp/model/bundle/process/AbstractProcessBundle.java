package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.bundle.AbstractBundle;

/**
 *
 * Class to transport different bundle types.
 *
 */
public abstract class AbstractProcessBundle extends AbstractBundle implements IProcessBundleVisitable {
}
