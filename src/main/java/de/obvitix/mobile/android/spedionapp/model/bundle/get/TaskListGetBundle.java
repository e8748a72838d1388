/*
 * Get bundle that carries a list of Task objects as serialized bytes in the inherited content
 * field. Its data type is DataType.TASK. putTaskList writes the list and getTaskList reads it
 * back.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.task.Task;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;
import java.util.ArrayList;

public class TaskListGetBundle extends AbstractGetBundle
{
    public TaskListGetBundle()
    {
        super();
        super.bundleIdentifyer = 1045;
        super.dataType = DataType.TASK;
    }
    
    public ArrayList<Task> getTaskList() throws IOException, ClassNotFoundException
    {
        // At runtime the cast checks only for ArrayList. A list holding non-Task elements fails
        // later, with ClassCastException, when an element is used as a Task.
        return (ArrayList<Task>) GenericJavaObjectSerializer.deserializeFromByte(content);
    }
    
    public void putTaskList(final ArrayList<Task> taskList) throws IOException
    {
        content = GenericJavaObjectSerializer.serializeToByte(taskList);
    }
    
    @Override
    public void visit(IGetBundleVisitor visitor)
    {
        visitor.visit(this);
    }
}
