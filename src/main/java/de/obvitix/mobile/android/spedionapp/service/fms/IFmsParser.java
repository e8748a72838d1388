/*
 * Contract that turns one raw FMS text payload into FmsData, reporting unparseable input by
 * throwing FmsParserException.
 */
package de.obvitix.mobile.android.spedionapp.service.fms;

import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;

public interface IFmsParser
{
    public FmsData parseFmsData(String data) throws FmsParserException;
}
