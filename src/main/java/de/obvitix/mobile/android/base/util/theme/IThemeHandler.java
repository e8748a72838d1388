/*
 * Declares one callback per named theme variant, each producing a T.
 */
package de.obvitix.mobile.android.base.util.theme;

public interface IThemeHandler<T> {
    T onObvitix();
    T onCLogistic();
    T onEurotracs();
    T onFlicono();
    T onSendOs();
    T onLogenios();
    T onPritalia();
}
