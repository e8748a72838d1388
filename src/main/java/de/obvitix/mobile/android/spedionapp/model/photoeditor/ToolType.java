/*
 * Tool kinds a photo editor tool is tagged with through its type field.
 */
package de.obvitix.mobile.android.spedionapp.model.photoeditor;

public enum ToolType {
	BRUSH,
	MARKER,
	ERASER,
	TEXT,
	COLOR
}
