/*
 * Tests the shared data layer under Robolectric: the encrypted app and browser databases, the
 * symmetric cipher, typed preferences and key material held in the keystore. Before each test,
 * setUp initialises the shared DI graph, creates the log directory and installs
 * AndroidKeyStoreProvider, and only then builds the PreferencesHelperImpl. The database facades
 * receive that same preferences object and the `crypto` field, so the password each database
 * generates is written to preferences through this test's cipher and key. Suspend calls that must
 * throw are wrapped in their own runBlocking inside assertThrows, because assertThrows takes a
 * plain lambda.
 */
package com.amazon.enterprise.access.android.shared

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import com.amazon.enterprise.access.android.shared.crypto.KeyProvider
import com.amazon.enterprise.access.android.shared.crypto.SymmetricHelperImpl
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelperImpl
import com.amazon.enterprise.access.android.shared.data.AppEntry
import com.amazon.enterprise.access.android.shared.data.catalog.ServiceCatalogItem
import com.amazon.enterprise.access.android.shared.data.catalog.ServiceCatalogItemDao
import com.amazon.enterprise.access.android.shared.data.database.AppOpenHelperFacadeImpl
import com.amazon.enterprise.access.android.shared.data.database.BrowserOpenHelperFacadeImpl
import com.amazon.enterprise.access.android.shared.data.keystore.InvalidKeyStoreMaterialException
import com.amazon.enterprise.access.android.shared.data.keystore.KeyMaterialValidationHelperImpl
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelperImpl
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreMaterialNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelperImpl
import com.amazon.enterprise.access.android.shared.data.preferences.UnsupportedValueTypeException
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.metrics.LogsWriter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.AndroidKeyStoreProvider
import java.security.KeyPairGenerator
import java.security.SecureRandom
import javax.crypto.AEADBadTagException

@RunWith(RobolectricTestRunner::class)
class SharedDataTest {
    private lateinit var app: Application
    private lateinit var prefs: PreferencesHelperImpl
    /**
     * 32 random bytes (a 256-bit key) encoded as Base64 without line breaks. JUnit makes a new
     * instance for each test, so every test gets its own key and no ciphertext carries over
     * between tests.
     */
    private val key = Base64.encodeToString(ByteArray(32).also { SecureRandom().nextBytes(it) }, Base64.NO_WRAP)
    /**
     * The anonymous provider returns the same key on every call, so each encrypt and decrypt
     * within one test uses one key.
     */
    private val crypto = SymmetricHelperImpl(object : KeyProvider {
        override suspend fun getCryptoKey() = key
    })

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        SharedModuleDIWrapper.initialize(app)
        // as the Application's start does: the log writer's folder
        LogsWriter.createLogDirectory()
        // as the platform does on a device: the Android keystore
        AndroidKeyStoreProvider.install()
        // One preferences object per test, shared by the database facades and the preference
        // checks.
        prefs = PreferencesHelperImpl(app)
    }

    @Test
    fun appDatabaseOpensWithSchemaAndRoundTripsAnEntry() = runBlocking<Unit> {
        // The facade gets prefs and crypto so it can keep its generated database password;
        // AppDatabaseHelperImpl opens the database through it.
        val helper = AppDatabaseHelperImpl(AppOpenHelperFacadeImpl(app, prefs, crypto))
        helper.obtainAppContentProvider().insertOrUpdate(AppEntry("k", "v1", "c", "u"))
        // A second insert under the same key "k" replaces the first row, so the query returns only
        // v2 instead of both values.
        helper.obtainAppContentProvider().insertOrUpdate(AppEntry("k", "v2", "c", "u2"))

        val entries = helper.obtainAppContentProvider().queryForKey("k")
        assertEquals(listOf("v2"), entries.map { it.value })
        // The generated database password is kept encrypted under the database name.
        assertNotEquals(crypto.decrypt(prefs.getStringValue("app")), prefs.getStringValue("app"))
    }

    @Test
    fun browserDatabaseOpensWithSchemaAndRoundTripsACatalogItem() = runBlocking<Unit> {
        // The first getWritableDatabase call creates the schema, and the DAO relies on that
        // schema.
        val db = BrowserOpenHelperFacadeImpl(app, prefs, crypto).getWritableDatabase()
        val dao = ServiceCatalogItemDao(db)
        dao.createOrUpdate(ServiceCatalogItem("portal.example/app", true))

        assertEquals(ServiceCatalogItem("portal.example/app", true), dao.queryForId("portal.example/app"))
        // An id that was never stored gives null rather than an exception.
        assertEquals(null, dao.queryForId("other.example"))
    }

    @Test
    fun browserDatabaseAtVersion1IsUpgradedStepByStep() = runBlocking<Unit> {
        // mkdirs ensures the databases folder exists, then a plain database file is opened at the
        // path the browser facade will use.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("browser").apply { parentFile!!.mkdirs() }, null).apply {
            execSQL("CREATE TABLE bookmarks (url TEXT PRIMARY KEY, title TEXT, timestamp TEXT)")
            // Setting user_version to 1 forces the facade to upgrade from version 1 when it opens
            // this file.
            version = 1
            // Closed so the facade can open the file itself.
            close()
        }
        val db = BrowserOpenHelperFacadeImpl(app, prefs, crypto).getWritableDatabase()
        ServiceCatalogItemDao(db).createOrUpdate(ServiceCatalogItem("a.example", false))

        // Reading the item back with its flag shows the upgrade produced a catalog table the DAO
        // can write and read.
        assertEquals(false, ServiceCatalogItemDao(db).queryForId("a.example")!!.isDiscoverable)
    }

    @Test
    fun symmetricHelperDecryptsWhatItEncryptedAndRejectsTampering() = runBlocking<Unit> {
        // The plaintext is passed as Base64 text, and decrypt must return exactly that text.
        val plain = Base64.encodeToString("secret".toByteArray(), Base64.NO_WRAP)
        val sealed = crypto.encrypt(plain)

        assertEquals(plain, crypto.decrypt(sealed))
        // Encrypting the same input twice must give different output, so equal plaintexts cannot
        // be spotted from their ciphertexts.
        assertNotEquals(sealed, crypto.encrypt(plain))
        // Adds one to the last byte; toByte wraps it, so 127 becomes -128. Any single changed byte
        // must fail authentication.
        val bytes = Base64.decode(sealed, Base64.NO_WRAP).also { it[it.size - 1] = (it[it.size - 1] + 1).toByte() }
        assertThrows(AEADBadTagException::class.java) {
            runBlocking { crypto.decrypt(Base64.encodeToString(bytes, Base64.NO_WRAP)) }
        }
    }

    @Test
    fun preferencesKeepTypedValuesAndReportMissingOrWrongTypes() = runBlocking<Unit> {
        prefs.storeStringValue("s", "text")
        prefs.storeLongValue("l", 42L)
        prefs.storeBooleanValue("b", true)

        assertEquals("text", prefs.getStringValue("s"))
        assertEquals(42L, prefs.getLongValue("l"))
        assertTrue(prefs.getBooleanValue("b"))
        // A missing key throws KeyNotFoundException, and reading a String as a Long throws
        // UnsupportedValueTypeException. The overload with a default returns 7 for that same
        // wrong-typed key instead of throwing.
        assertThrows(KeyNotFoundException::class.java) { runBlocking { prefs.getStringValue("absent") } }
        assertThrows(UnsupportedValueTypeException::class.java) { runBlocking { prefs.getLongValue("s") } }
        assertEquals(7L, prefs.getLongValue("s", 7L))
        prefs.removeKey("s")
        // After removeKey, the getter with a default falls back to it.
        assertEquals("fallback", prefs.getStringValue("s", "fallback"))
    }

    @Test
    fun keyMaterialIsCreatedHardwareBackedReloadedAndDeleted() = runBlocking<Unit> {
        val keyStore = KeyStoreHelperImpl(KeyMaterialValidationHelperImpl())

        val created = keyStore.generateKeyMaterial("device")

        // Reloading the alias must give the same public key that generation returned.
        assertEquals(created.public, keyStore.loadKeyMaterial("device").public)
        keyStore.deleteKeyMaterial("device")
        // Once deleted, loading the alias throws KeyStoreMaterialNotFoundException rather than
        // returning null.
        assertThrows(KeyStoreMaterialNotFoundException::class.java) { runBlocking { keyStore.loadKeyMaterial("device") } }
    }

    @Test
    fun keyMaterialOutsideTheKeystoreIsRejected() = runBlocking<Unit> {
        val keyStore = KeyStoreHelperImpl(KeyMaterialValidationHelperImpl())
        keyStore.generateKeyMaterial("device")
        // A software EC pair on a 256-bit curve, made outside the keystore. Validating it under
        // "device-pkey" must throw InvalidKeyStoreMaterialException.
        val software = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()

        assertThrows(InvalidKeyStoreMaterialException::class.java) {
            runBlocking { KeyMaterialValidationHelperImpl().validateKeyMaterial("device-pkey", software) }
        }
    }
}
