/*
 * Pair of counts stored per DataType in MessageSummary. As its name shows, each field has two
 * possible readings. The code that fills the summary decides which reading applies.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import java.io.Serializable;

public class MessageSummaryEntry implements Serializable
{
    private static final long serialVersionUID = -7477394296708543929L;
    
    public int nrOfUnReadOrNotTransmittedMessagesOrNrOfTours;
    
    public int nrOfReadOrTransmittedMessagesOrNrOfPlaces;
    
    public MessageSummaryEntry(int nrOfUnReadOrNotTransmittedMessagesOrNrOfTours, int nrOfReadOrTransmittedMessagesOrNrOfPlaces)
    {
        this.nrOfUnReadOrNotTransmittedMessagesOrNrOfTours = nrOfUnReadOrNotTransmittedMessagesOrNrOfTours;
        this.nrOfReadOrTransmittedMessagesOrNrOfPlaces = nrOfReadOrTransmittedMessagesOrNrOfPlaces;
    }
}
