/*
 * Holds four font identifiers as compile-time constants on the consecutive values 2131230720
 * through 2131230723.
 */
package com.amazon.enterprise.access.android.browser;

/**
 * Final with a private constructor, so it is only a holder of constants that cannot be subclassed
 * or instantiated.
 */
public final class R$font {

    public static final int amazon_ember_bd = 2131230720;

    public static final int amazon_ember_lt = 2131230721;

    public static final int amazon_ember_rg = 2131230722;

    public static final int amazon_ember_th = 2131230723;

    private R$font() {
    }
}
