/*
 * Lets a bundle pass itself to the matching IProcessBundleVisitor overload.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

public interface IProcessBundleVisitable {

    void visit(IProcessBundleVisitor processBundleVisitor);

}
