package de.obvitix.mobile.android.spedionapp.model.msg.tour.view;

/**
 * Kinds of value a view entry holds; ViewDefinitionEntryFormat derives default limits from them.
 */
public enum ValueType {
    INT,
    STRING,
    FLOAT,
    CHOICE,
    BARCODE
}
