package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2useD8;

import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEventPubisher;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.parser.ImprovedCangine2FmsParser;

public class Cangine2UseD8FmsParser extends ImprovedCangine2FmsParser {

	public Cangine2UseD8FmsParser(IFmsEventPubisher pPublisher) {
		super(pPublisher, false);
	}
	
    @Override
    public FmsData parseFmsData(String pData) {
        // A null result means the base parser produced nothing. It is returned unchanged, so
        // callers still see null.
        FmsData result = super.parseFmsData(pData);
        	
        // We just set the useD8Values flag here, the data parsing is done
        // in the base parser
        if (result != null) {
            result.useD8Values = true;
        }
        
        return result;
    }
}
