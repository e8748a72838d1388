/*
 * Three kinds of workflow step, read from the qualifier attribute by constant name.
 */
package de.obvitix.mobile.android.spedionapp.model.workflow;

public enum WorkflowStateQualifier {

	required, selective, optional;
}
