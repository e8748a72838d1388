/*
 * Shows, read-only, the inputs already recorded for a workflow action. onCreate takes a list of
 * ActionInputResult from the launching intent. setWorkflowActionDataWithEditableValues turns each
 * result into a translated header and one row per attachment, using the base activity's addHeader
 * and addKeyValueText. Nothing is put into the return intent when the activity finishes.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.workflow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionInputResult;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.BarcodeScanAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachmentWithData;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.KeyValueAttachment;
import de.obvitix.mobile.android.spedionapp.ui.action.AbstractActionInputViewerActivity;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkflowActionInputViewerActivity extends AbstractActionInputViewerActivity {
    /**
     * Stays null when the intent carries no results, and then no rows are added.
     */
    protected ArrayList<ActionInputResult> actionInputResults;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Read before super.onCreate, so the list is already set for anything the base class does
        // while creating the activity.
        Serializable serializable = intent.getSerializableExtra("INTENT_EXTRA_ACTION_RESULTS");
        if (serializable != null)
            this.actionInputResults = (ArrayList<ActionInputResult>) serializable;

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setDataBeforeFinish(Intent returnIntent) {
        // Nothing to do here
    }

    @Override
    protected void setWorkflowActionDataWithEditableValues() {
        if (actionInputResults == null || actionInputResults.size() <= 0) {
            return;
        }

        for (ActionInputResult actionInputResult : actionInputResults) {
            LogEx.v("ActionInputResult is " + actionInputResult);
            // Results without attachments are skipped entirely, header included.
            if (actionInputResult.attachments == null || actionInputResult.attachments.attachments.size() == 0)
                continue;

            addHeader(getTranslator().translate(actionInputResult.attribute));

            if (actionInputResult.attachments == null || actionInputResult.attachments.attachments.size() <= 0)
                continue;

            for (IAttachment attachment : actionInputResult.attachments.attachments) {
                // The instanceof checks run in this order, so an attachment that matches more than
                // one type is shown by the first matching branch.
                if (attachment instanceof KeyValueAttachment) {
                    KeyValueAttachment kvaAttachment = (KeyValueAttachment) attachment;
                    addKeyValueText(getTranslator().translate(attachment.getName()), kvaAttachment.getValue(), null, false);
                } else if (attachment instanceof IAttachmentWithData) {
                    // Data attachments show a generic label with the name as value, and open their
                    // content through view() when tapped.
                    addKeyValueText(getString(R.string.attachment), attachment.getName(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            attachment.view(WorkflowActionInputViewerActivity.this);
                        }
                    }, false);
                } else if (attachment instanceof BarcodeScanAttachment) {
                    BarcodeScanAttachment barcodeScanAttachment = (BarcodeScanAttachment) attachment;
                     // Each scanned value gets its own row under the same translated name, e.g.
                     // two barcodes give two rows.
                     for (String barcodeValue : barcodeScanAttachment.getValue()) {
                        addKeyValueText(getTranslator().translate(attachment.getName()), barcodeValue, null, false);
                    }
                } else {
                    // Unknown attachment types still get a row, with the untranslated name and an
                    // invalid-attachment text.
                    addKeyValueText(attachment.getName(), getString(R.string.workflow_action_input_viewer_invalid_attachment), null, false);
                }
            }
        }
    }
}
