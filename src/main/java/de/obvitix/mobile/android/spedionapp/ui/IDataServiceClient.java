/*
 * Contract for a data service client: it is told when the connection is up and supplies its data
 * types and visitors for get and process bundles, each in a regular and an info variant.
 */
package de.obvitix.mobile.android.spedionapp.ui;

import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;

import java.util.List;

public interface IDataServiceClient
{
    void onDataServiceConnected();

    IProcessBundleVisitor getGetProcessVisitor();

    IProcessBundleVisitor getInfoProcessVisitor();

    IGetBundleVisitor getGetBundleVisitor();

    IGetBundleVisitor getGetInfoBundleVisitor();

    List<DataType> getDataTypes();
}
