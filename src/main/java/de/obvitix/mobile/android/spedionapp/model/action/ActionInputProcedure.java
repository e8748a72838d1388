/*
 * A reference in an input sequence to a named procedure, bound to XML with its own id, label and
 * next id. getActionInputs expands it by finding the procedure definition whose label matches and
 * asking that definition for inputs adapted to this id and next id. As an IActionInputGenerator,
 * it can also have its id shifted and its next id set during renumbering.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "inputprocedure", strict = false)
public class ActionInputProcedure implements Serializable, IActionInputGenerator
{
  private static final long serialVersionUID = 5620188923493688808L;

  @Attribute(name = "id")
  public Integer id;
  @Attribute(name = "label")
  public String label;
  @Attribute(name = "next", required = false)
  public String nextInputId;
  
  private ActionInputProcedureDefinition findActionInputProcedureDefintionByName(List<ActionInputProcedureDefinition> actionInputProcedureDefinitions)
  {
    for(ActionInputProcedureDefinition aipd : actionInputProcedureDefinitions)
    {
      // The first definition with an equal label wins. Each definition's label must be non-null.
      if (aipd.label.equals(label))
      {
        return aipd;
      }
    }
    
    return null;
  }
  
  @Override
  public List<ActionInput> getActionInputs(List<ActionInputProcedureDefinition> actionInputProcedureDefinitions) throws VariableChoicesNotDefinedException
  {
    // If no definition matches, the lookup returns null and this call throws a
    // NullPointerException.
    return  findActionInputProcedureDefintionByName(actionInputProcedureDefinitions).getAdaptedActionDefintions(id,nextInputId);
  }

  @Override
  public int getId()
  {
    return id;
  }

  @Override
  public void increaseId(int delta)
  {
    id = id + delta;
  }

  @Override
  public String setNextInputId(int valueIfIdIsHigherThen)
  {
    // Sets the next id to the given number as a string, whatever the current id is, and returns
    // the new value.
    nextInputId = valueIfIdIsHigherThen+"";
    return nextInputId;
  }

  @Override
  public String getNextInputId()
  {
    return nextInputId;
  }
}
