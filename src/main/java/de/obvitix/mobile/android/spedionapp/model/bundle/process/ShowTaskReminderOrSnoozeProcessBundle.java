/*
 * Carries a Task as Java-serialized bytes in content, tagged TASK. The task constructor stores it
 * through putTask, getTask deserializes it back, and visit dispatches to the matching visitor
 * overload.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.task.Task;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;

public class ShowTaskReminderOrSnoozeProcessBundle extends AbstractProcessBundle {

    public ShowTaskReminderOrSnoozeProcessBundle(Task task) {
        this();
        // Any exception from serialization is caught and logged, so construction goes ahead and
        // the bundle carries no task.
        try {
            putTask(task);
        } catch (Exception e) {
            LogEx.e(e);
        }
    }

    public ShowTaskReminderOrSnoozeProcessBundle() {
        super();
        bundleIdentifyer = 1067;
        dataType = DataType.TASK;
    }

    public Task getTask() throws IOException, ClassNotFoundException {
        // Serializer and cast exceptions reach the caller instead of being logged here.
        return (Task) GenericJavaObjectSerializer.deserializeFromByte(content);
    }

    public void putTask(Task task) throws IOException {
        // Overwrites content. On IOException, the old bytes stay.
        content = GenericJavaObjectSerializer.serializeToByte(task);
    }

    @Override
    public void visit(IProcessBundleVisitor processBundleVisitor) {
        processBundleVisitor.visit(this);
    }

}
