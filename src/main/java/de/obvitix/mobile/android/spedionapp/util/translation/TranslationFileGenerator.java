/*
 * Collects the user-visible labels of action functions, startup, static and workflow action
 * definitions, tour view entries, the tour section header format and tour acknowledgement
 * definitions. They go into a new language named "de" that maps each text to itself. That language
 * is added to the default translation, which is then serialized to a timestamped XML file.
 * translate drives the process: it reloads the translation loader, creates the language, and
 * passes it to the plot methods, which all write into its one shared map. Each group of sources
 * runs in its own try block, so a failure in one group still lets later groups and the file write
 * go ahead.
 */
package de.obvitix.mobile.android.spedionapp.util.translation;

import android.content.ContextWrapper;
import android.widget.Toast;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.ActionFunction;
import de.obvitix.mobile.android.spedionapp.model.action.ActionInput;
import de.obvitix.mobile.android.spedionapp.model.action.ChoiceActionInput;
import de.obvitix.mobile.android.spedionapp.model.action.ChoiceActionInputItem;
import de.obvitix.mobile.android.spedionapp.model.action.RadioButtonListActionInput;
import de.obvitix.mobile.android.spedionapp.model.action.RadioButtonListItem;
import de.obvitix.mobile.android.spedionapp.model.action.VariableChoiceActionInput;
import de.obvitix.mobile.android.spedionapp.model.action.VariableChoicesNotDefinedException;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslationLoader;
import de.obvitix.mobile.android.spedionapp.model.base.Translatation;
import de.obvitix.mobile.android.spedionapp.model.base.TranslationLanguage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.ProcessingDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.TourAcknowledgementDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.TourAcknowledgementEntryDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.TourProcessingDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.ViewDefinitionEntry;
import de.obvitix.mobile.android.spedionapp.model.workflow.WorkflowBuilder;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.LinkedHashMap;
import java.util.List;

public class TranslationFileGenerator {
    //////////////////////////////////////////////////////////////////////////////
    //// constructor
    //////////////////////////////////////////////////////////////////////////////
    public TranslationFileGenerator(final ContextWrapper context)
    {
      this.context = context;
    }
    //////////////////////////////////////////////////////////////////////////////
    //// fields
    //////////////////////////////////////////////////////////////////////////////
    private final ContextWrapper context;
    //////////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////////////
    //// plotActionFunction
    //////////////////////////////////////////////////////////////////////////////
    private void plotActionFunction(final ActionFunction function, final TranslationLanguage lang){
        // The function's own label is added first, then the labels of each of its action
        // definitions. Because the map is keyed by text, a label that is seen twice keeps a single
        // entry at its first position.
        lang.translations.put(function.getDefaultLabel(), function.getDefaultLabel());
        for (final ActionDefinition actDef : function.actiondefintions) {
            plotActionDefintion(actDef, lang);
        }
    }
    //////////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////////////
    //// plotTourAckDefinition
    //////////////////////////////////////////////////////////////////////////////
    private void plotTourAckDefinition(final TranslationLanguage lang, final TourAcknowledgementDefinition ackDef) {
        // The warning description and title are added without a check, while the negative and
        // positive entries are optional and are null-checked.
        lang.translations.put(ackDef.getWarningIfAckNotDoneDesc(), ackDef.getWarningIfAckNotDoneDesc());
        lang.translations.put(ackDef.getWarningIfAckNotDoneTitle(), ackDef.getWarningIfAckNotDoneTitle());
        final TourAcknowledgementEntryDefinition negativeAckDefinition = ackDef.getNegativeAckDefinition();
        if (negativeAckDefinition != null) {
            lang.translations.put(negativeAckDefinition.getLabel(), negativeAckDefinition.getLabel());
        }
        final TourAcknowledgementEntryDefinition positiveAckDefinition = ackDef.getPositiveAckDefinition();
        if (positiveAckDefinition != null) {
            lang.translations.put(positiveAckDefinition.getLabel(), positiveAckDefinition.getLabel());
        }
    }
    //////////////////////////////////////////////////////////////////////////////
    //// plotActionDefintion
    //////////////////////////////////////////////////////////////////////////////
    protected void plotActionDefintion(final ActionDefinition actDef, final TranslationLanguage lang){
        List<ActionInput> inputs;
        try {
            // Resolving the inputs needs the builder's input procedure definitions. If this throws
            // VariableChoicesNotDefinedException, the exception is logged and the whole definition
            // is skipped, including its action name on the next line.
            inputs = actDef.getInputs(ActionDefinitionBuilder.getInstance(context).getActionInputProcedureDefintions());
            lang.translations.put(actDef.getDefaultActionName(), actDef.getDefaultActionName());
            // A null input list still leaves the action name recorded.
            if (inputs != null ) {
                for (final ActionInput actInput : inputs) {
                    lang.translations.put(actInput.getDefaultLabel(), actInput.getDefaultLabel());
                    // text and title are optional and are added only when set. The default label
                    // above is added without a check.
                    if(actInput.text !=null)
                        lang.translations.put(actInput.text, actInput.text);
                    if(actInput.title !=null)
                        lang.translations.put(actInput.title, actInput.title);

                    // Choice items add only their non-null labels. The VariableChoiceActionInput
                    // check sits inside this branch, so its label attribute is added only for
                    // inputs that are also ChoiceActionInput.
                    if(actInput instanceof ChoiceActionInput){
                        for(final ChoiceActionInputItem item : ((ChoiceActionInput) actInput).getItems()){
                            if(item.getDefaultLabel() !=null)
                                lang.translations.put(item.getDefaultLabel(), item.getDefaultLabel());
                        }
                        if(actInput instanceof VariableChoiceActionInput) {
                            final String attr = ((VariableChoiceActionInput) actInput).getLabelAttribute();
                            lang.translations.put(attr, attr);
                        }
                    }
                    else if(actInput instanceof RadioButtonListActionInput) {
                        // Each radio button item adds its label and, when present, the hints of
                        // its two on-choice comments.
                        for(final RadioButtonListItem item : ((RadioButtonListActionInput) actInput).getItems()){
                            lang.translations.put(item.getLabel(),item.getLabel());
                            if(item.commentOnChoice1 !=null && item.commentOnChoice1.getHint()!=null)
                                lang.translations.put(item.commentOnChoice1.getHint(),item.commentOnChoice1.getHint());
                            if(item.commentOnChoice2 !=null && item.commentOnChoice2.getHint()!=null)
                                lang.translations.put(item.commentOnChoice2.getHint(),item.commentOnChoice2.getHint());
                        }
                    }
                }
            }
        } catch (final VariableChoicesNotDefinedException e) {
            LogEx.e(e);
        }
    }
    //////////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////////////
    //// plotTourProcessingDefinition
    //////////////////////////////////////////////////////////////////////////////
    protected void plotTourProcessingDefinition(final TranslationLanguage lang){
        final ProcessingDefinitionBuilder defBuilder = ProcessingDefinitionBuilder.getInstance(context);
        // Each level of the processing definition list is null-checked before the loop. Each
        // definition then adds both its new-tour and update-tour acknowledgement texts.
        if( defBuilder != null && defBuilder.getTourProcessingDefinitionList() !=null &&
            defBuilder.getTourProcessingDefinitionList().tourProcessingDefinitionList !=null){
            for(final TourProcessingDefinition tp : defBuilder.getTourProcessingDefinitionList().tourProcessingDefinitionList){
                plotTourAckDefinition(lang, tp.getNewTourAckDefintion());
                plotTourAckDefinition(lang, tp.getUpdateTourAckDefintion());
            }
        }
    }
    //////////////////////////////////////////////////////////////////////////////
    //// plotTourSectionHeaderFormat
    //////////////////////////////////////////////////////////////////////////////
    protected void plotTourSectionHeaderFormat(final TranslationLanguage lang){
        // The header format comes from a stored preference, so the value saved at call time is the
        // one recorded.
        final String val = PrefsHelper.loadPref(context, "TOUR_SECTION_HEADER_FORMAT");
        lang.translations.put(val, val);
    }
    //////////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////////////
    //// plotTourViewEntries
    //////////////////////////////////////////////////////////////////////////////
    protected void plotTourViewEntries(final TranslationLanguage lang)
    {
        final ProcessingDefinitionBuilder defBuilder = ProcessingDefinitionBuilder
                .getInstance(context);
        // Only entries with an explicitly defined title are added.
        for (final ViewDefinitionEntry entry : defBuilder.getAllViewDefinitionEntries()) {
            if (entry.hasDefinedTitle()) {
                lang.translations.put(entry.getTitle(), entry.getTitle());
            }
        }
    }
    //////////////////////////////////////////////////////////////////////////////
    //// translate
    //////////////////////////////////////////////////////////////////////////////
    public void translate()
    {
        // The reload runs before the default translation is fetched, so the new language is added
        // to the translation of the reloaded loader.
        LanguageTranslationLoader.getInstance(context).reload(context);
        final Translatation translation = LanguageTranslationLoader.getInstance(context).getDefaultTranslatation();
        final TranslationLanguage lang = new TranslationLanguage();
        lang.name = "de";
        // An insertion-ordered map keeps the serialized texts in the order in which the plot
        // methods collect them.
        lang.translations = new LinkedHashMap<String,String>();
        try{
            for(final ActionFunction func : ActionDefinitionBuilder.getInstance(context).getFunctionsUnfiltered()){
                plotActionFunction(func,lang);
            }
        }
        catch(final Exception e){
            LogEx.e(e);
        }
        try{
            // The packaging management function and the startup actions share one try block, so an
            // exception in the first one also skips the startup actions.
            plotActionFunction(ActionDefinitionBuilder.getInstance(context).getPackagingManagementFunction(),lang);

            for(final ActionDefinition actDef : ActionDefinitionBuilder.getInstance(context).getStartUpActions()){
                plotActionDefintion(actDef,lang);
            }
        }
        catch(final Exception e){
            LogEx.e(e);
        }
        try{
            final List<ActionDefinition> defList = ActionDefinitionBuilder.getInstance(context).getStaticActionDefinitions();
            // Definitions listed in fixStaticActionDefinitions are removed before plotting, so
            // their labels are left out of the file.
            defList.removeAll(ActionDefinitionBuilder.getInstance(context).fixStaticActionDefinitions);
            for(final ActionDefinition actDef : defList){
                plotActionDefintion(actDef,lang);
            }
        }
        catch(final Exception e){
            LogEx.e(e);
        }
        try{
            //Workflow
            final List<? extends ActionDefinition> flowList = WorkflowBuilder.getInstance(context).getWorkflowActionDefintions().workflowActionDefintions;
            for(final ActionDefinition actDef : flowList){
                plotActionDefintion(actDef,lang);
            }
        }
        catch(final Exception e){
            LogEx.e(e);
        }

        // View entries, header format and acknowledgement texts share one try block, so an
        // exception in an earlier call skips the later ones.
        try{
            //Tour View
            plotTourViewEntries(lang);
            plotTourSectionHeaderFormat(lang);
            plotTourProcessingDefinition(lang);
        }
        catch(final Exception e){
            LogEx.e(e);
        }

        // The language is added whether or not any of the collection steps above failed.
        translation.addLanguage(lang);
        try {
            // The file goes to the "Translation" folder and is named "Tranlation", then the
            // current time as yyyy_MM_dd_HH_mm_ss, then ".xml". Each run therefore writes a new
            // file, unless two runs fall in the same second.
            FileHelper.writeFileInObvitixDir("Translation", "Tranlation"+DateUtilities.toString(DateUtilities.getActDateTime(), "yyyy_MM_dd_HH_mm_ss")+".xml", SimpleXMLSerializer.serializeToString(translation).getBytes());
        }
        catch (final Exception e)
        {
            LogEx.e(e);
            // A write failure is both logged and shown to the user as a long toast with the
            // exception's localized message.
            Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    }
    //////////////////////////////////////////////////////////////////////////////
}
