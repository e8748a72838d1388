/*
 * Kinds of task definition, read from the Type element of TaskDefintion.
 */
package de.obvitix.mobile.android.spedionapp.model.task;

public enum TaskDefintionType {
    Vehicle, Driver;
}
