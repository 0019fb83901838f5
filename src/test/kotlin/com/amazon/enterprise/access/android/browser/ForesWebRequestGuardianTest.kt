/*
 * Checks ForesWebRequestGuardian's allow rules. First the fetched domain map is empty, so the
 * bundled root domains apply; then a fetched map takes their place. Each guardian is built over a
 * DataProvider that only answers the allowed-domains call, and refreshDynamicDomains runs once
 * before any check. isUrlAllowed takes a page url and the url that page requests; the second may
 * be empty or null when only the page itself is checked.
 */
package com.amazon.enterprise.access.android.browser

import com.amazon.enterprise.access.android.browser.utils.ForesWebRequestGuardian
import com.amazon.enterprise.access.android.shared.data.dataprovider.AppConfigResponse
import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ForesWebRequestGuardianTest {

    /** The app service's allowed-domains answer. */
    private class Domains(val rootDomains: Map<String, Map<String, List<String>>>) : DataProvider {
        /**
         * The catalog and top-services calls throw, so a guardian that reached for them would fail
         * the test.
         */
        override suspend fun getServiceCatalog() = throw UnsupportedOperationException()
        override suspend fun getTopServices() = throw UnsupportedOperationException()
        override suspend fun getAppConfigDomains() = AppConfigResponse(rootDomains)
    }

    /**
     * runBlocking because refreshDynamicDomains suspends; the guardian is returned only after it
     * finishes.
     */
    private fun guardian(rootDomains: Map<String, Map<String, List<String>>>) = runBlocking {
        ForesWebRequestGuardian(Domains(rootDomains), RuntimeEnvironment.getApplication()).also {
            it.refreshDynamicDomains()
        }
    }

    @Test
    fun bundledRootDomainsAllowTheirPagesAndTheirOwnSubDomainsOnly() {
        val guardian = guardian(emptyMap())

        assertTrue(guardian.isUrlAllowed("https://wiki.corp.example", ""))
        // A root is matched whole, and its "www." is dropped first.
        assertTrue(guardian.isUrlAllowed("https://www.idp.example", null))
        assertFalse(guardian.isUrlAllowed("https://login.idp.example", null))
        assertFalse(guardian.isUrlAllowed("https://portal.example", ""))
        // A page of an allowed root may load any allowed root; plain http is checked as https.
        assertTrue(guardian.isUrlAllowed("https://wiki.corp.example", "http://tickets.internal.example"))
        // A sub-domain loads only under a root that lists it.
        assertTrue(guardian.isUrlAllowed("https://wiki.corp.example", "https://www.docs-corp.example"))
        assertFalse(guardian.isUrlAllowed("https://idp.example", "https://www.docs-corp.example"))
        assertFalse(guardian.isUrlAllowed("https://wiki.corp.example", "https://cdn.portal.example"))
    }

    @Test
    fun fetchedRootDomainsReplaceTheBundledOnes() {
        // A root with a leading * and one sub-domain entry, also starting with *. The checks below
        // expect app.portal.example and img.cdn.example to be allowed under it.
        val guardian = guardian(mapOf("*portal.example" to mapOf("sub_domains" to listOf("*cdn.example"))))

        assertTrue(guardian.isUrlAllowed("https://app.portal.example", ""))
        assertTrue(guardian.isUrlAllowed("https://app.portal.example", "https://img.cdn.example"))
        // The bundled wiki root no longer counts once a fetched map is in place.
        assertFalse(guardian.isUrlAllowed("https://wiki.corp.example", ""))
    }
}
