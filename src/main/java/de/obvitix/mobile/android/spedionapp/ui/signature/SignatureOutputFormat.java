/*
 * Enum of three signature output formats: PNG, SVG and JPG.
 */
package de.obvitix.mobile.android.spedionapp.ui.signature;

public enum SignatureOutputFormat {
    PNG, SVG, JPG
}
