/*
 * Holds the filter algorithms parsed by Simple XML from one XML element, with each child element's
 * name deciding which concrete class is built: six single-value comparisons, Or and And
 * combinations, and two child filters. Each entry is inline, so the filters sit directly as
 * children with no wrapping list element, and none of them is required.
 */
package de.obvitix.mobile.android.spedionapp.model.workflow.filter;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

/**
 * strict = false makes the parser ignore elements and attributes this class does not map instead
 * of failing on them.
 */
@Root(strict = false)
public class WorkflowStateDefinitionFilterAlgoList implements Serializable {
    private static final long serialVersionUID = 7902329006617450349L;

    /**
     * Written only by the XML parser, so the IDE sees no writes and the warning is suppressed.
     */
    @SuppressWarnings("MismatchedReadAndWriteOfArray")
    @ElementListUnion({
            // Entry names are matched case-sensitively against the element names in the XML; a new
            // filter type needs its own entry here, or its elements are skipped under non-strict
            // parsing.
            @ElementList(entry = "EqualFilter", inline = true, required = false, type = EqualWorkflowStateDefinitionFilterAlgo.class),
            @ElementList(entry = "NotEqualFilter", inline = true, required = false, type = NotEqualWorkflowStateDefinitionFilterAlgo.class),
            @ElementList(entry = "HigherOrEqualFilter", inline = true, required = false, type = HigherOrEqualWorkflowStateDefinitionFilterAlgo.class),
            @ElementList(entry = "LowerOrEqualFilter", inline = true, required = false, type = LowerOrEqualWorkflowStateDefinitionFilterAlgo.class),
            @ElementList(entry = "IsNullFilter", inline = true, required = false, type = IsNullWorkflowStateDefinitionFilterAlgo.class),
            @ElementList(entry = "IsNotNullFilter", inline = true, required = false, type = IsNotNullWorkflowStateDefinitionFilterAlgo.class),

            @ElementList(entry = "OrFilter", inline = true, required = false, type = OrCombinedWorkflowStateDefinitionFilterAlgo.class),
            @ElementList(entry = "AndFilter", inline = true, required = false, type = AndCombinedWorkflowStateDefinitionFilterAlgo.class),

            @ElementList(entry = "ChildAnyFilter", inline = true, required = false, type = ChildAnyWorkflowStateDefinitionFilterAlgo.class),
            @ElementList(entry = "ChildAllFilter", inline = true, required = false, type = ChildAllWorkflowStateDefinitionFilterAlgo.class)
    })
    public ArrayList<IWorkflowStateDefinitionFilterAlgo> filterAlgos;
}
