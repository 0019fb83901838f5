/*
 * Holds int resource ids for two string resources. The private constructor blocks instantiation.
 */
package com.amazon.switchyard.logging;

public final class R$string {
    private R$string() {}

    public static final int mobile_analytics_id = 2131755237;

    public static final int mobile_analytics_identity_pool = 2131755238;
}
