/*
 * Returns the span between the highest and lowest id in a list of action inputs. For example, ids
 * 3, 7 and 5 give 4, and an empty list throws.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import java.util.List;

public class ActionInputHelper
{
  public static int getUsedIdRange(List<ActionInput> actionInputToReplace)
  {
    int lowestId=actionInputToReplace.get(0).id,highestId=0;
    for(ActionInput ai:actionInputToReplace)
    {
      if(ai.id > highestId)
        highestId = ai.id;
      if(ai.id < lowestId)
        lowestId = ai.id;
    }

    return highestId - lowestId;
  }
}
