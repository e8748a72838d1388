/*
 * Carries the FMS manager state as a serialized Boolean in content, tagged INFO.
 * setFmsManagerState writes it and getFmsManagerState reads it back.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;

public class FmsManagerChangeProcessBundle extends AbstractProcessBundle {

    public FmsManagerChangeProcessBundle() {
        super();
        this.bundleIdentifyer = 1017;
        dataType = DataType.INFO;
    }

    public Boolean getFmsManagerState() {
        try {
            // Any exception is caught and logged, including a failed cast, and the method then
            // falls back to true.
            return (Boolean) GenericJavaObjectSerializer.deserializeFromByte(content);
        } catch (Exception e) {
            LogEx.e("Exception:", e);
        }

        return true;
    }

    public void setFmsManagerState(Boolean fmsState) {

        try {
            // On IOException, content keeps its previous value.
            content = GenericJavaObjectSerializer.serializeToByte(fmsState);
        } catch (IOException e) {
            LogEx.e("Exception:", e);
            e.printStackTrace();
        }
    }

    @Override
    public void visit(IProcessBundleVisitor processBundleVisitor) {
        processBundleVisitor.visit(this);
    }

}
