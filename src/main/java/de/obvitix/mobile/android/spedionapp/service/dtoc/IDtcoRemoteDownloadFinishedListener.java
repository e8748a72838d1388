/*
 * Callback contract told either that a card slot holds no card, or that a download finished,
 * receiving the resulting file together with the task that produced it.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc;

import de.obvitix.mobile.android.spedionapp.service.dtoc.task.IRemoteDownloadTask;
import de.obvitix.mobile.dtco.analysis.data.activity.CardSlot;
import de.obvitix.mobile.dtco.file.IDtcoFile;

public interface IDtcoRemoteDownloadFinishedListener {

    public void onNoCardInSlot(CardSlot cardSlot);

    public void onDownloadFinished(final IDtcoFile result, final IRemoteDownloadTask downloadTask);

}
