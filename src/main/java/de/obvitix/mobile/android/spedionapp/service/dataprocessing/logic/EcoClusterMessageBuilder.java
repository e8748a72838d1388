/*
 * Builds the outgoing eco cluster response. It renders the service's aggregated eco FMS cluster to
 * text, creates a message from the static EcoClusterResponse action definition, and attaches the
 * text as EcoCluster.txt.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.TextAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.ui.eco.details.EcoClusterMessageHelper;

public class EcoClusterMessageBuilder {
  public static IMessage buildEcoClusterMessage(DataProcessingService dataProcessingService) {
    String ecoClusterMsg = EcoClusterMessageHelper.toString(dataProcessingService.getAggregatedEcoFmsCluster(), dataProcessingService);
    // The cast gives access to setAttachment. If the action returns another IMessage type, the
    // cast fails with ClassCastException before anything is attached.
    AbstractMessage message = (AbstractMessage)ActionDefinitionBuilder.getInstance(dataProcessingService).getStaticActionDefinition(StaticActionDefinitionTypes.EcoClusterResponse)
        .getAction(dataProcessingService);
    message.setAttachment(new TextAttachment("EcoCluster.txt", ecoClusterMsg, dataProcessingService));
    return message;
  }
}
