/*
 * Entry point of the visitor pattern: an implementer calls back the visitor overload that matches
 * its own concrete type.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

/**
 * Class which uses this interface allows the implementiern of this function
 * to iterate a hierachy of GetBundles and does different actions with the data.
 */
public interface IGetBundleVisitable
{
    void visit(IGetBundleVisitor visitor);
}
