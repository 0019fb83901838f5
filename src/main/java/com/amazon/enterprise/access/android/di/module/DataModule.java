/*
 * Builds the app's object graph through one factory method per collaborator. Each method receives
 * its dependencies as parameters and returns a freshly constructed implementation or
 * Retrofit-generated service, so the parameter lists alone fix the build order. One chain runs
 * from OkHttpClient to Retrofit to a service interface to a client such as PdmClientImpl, then to
 * facades, configurators, launch steps and presenters. The only state held is the Application
 * passed to the constructor. No create method caches its result, so whether an object is shared
 * across consumers is decided by whoever calls these methods.
 */
package com.amazon.enterprise.access.android.di.module;

import android.app.Application;
import android.content.Context;

import com.amazon.enterprise.access.android.ForesApplication;
import com.amazon.enterprise.access.android.appmaintenance.AppUpdater;
import com.amazon.enterprise.access.android.appmaintenance.AppUpdaterImpl;
import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper;
import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelperImpl;
import com.amazon.enterprise.access.android.browser.data.StorageHelper;
import com.amazon.enterprise.access.android.browser.data.StorageHelperImpl;
import com.amazon.enterprise.access.android.claims.ClaimEngine;
import com.amazon.enterprise.access.android.claims.ClaimModelEngine;
import com.amazon.enterprise.access.android.claims.ClaimSender;
import com.amazon.enterprise.access.android.claims.ClaimSubmissionClient;
import com.amazon.enterprise.access.android.claims.CmsClaimSender;
import com.amazon.enterprise.access.android.claims.DataClaimsEngine;
import com.amazon.enterprise.access.android.claims.JsonWebToken;
import com.amazon.enterprise.access.android.claims.JsonWebTokenImpl;
import com.amazon.enterprise.access.android.claims.SqsSubmissionClient;
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.BiometricChangedDataClaimsBuilder;
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.BiometricSuccessDataClaimsBuilder;
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.CapInfoDataClaimsBuilder;
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.CertificateRenewalDataClaimsBuilder;
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.ElementalDataClaimsBuilder;
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.PostureCookieDataClaimsBuilder;
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.RootDetectionDataClaimsBuilder;
import com.amazon.enterprise.access.android.claims.pdm.JwtClaimDataEngine;
import com.amazon.enterprise.access.android.claims.pdm.JwtClaimEngine;
import com.amazon.enterprise.access.android.claims.pdm.PdmClaimsCommunicator;
import com.amazon.enterprise.access.android.claims.pdm.PdmClaimsCommunicatorImpl;
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.AuthenticateClaimDataBuilder;
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.CheckoutClaimDataBuilder;
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.DeviceInformationClaimDataBuilder;
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.EmmMigrateClaimDataBuilder;
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.IdleClaimDataBuilder;
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.InstalledApplicationListClaimDataBuilder;
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.SecurityInformationClaimDataBuilder;
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.TokenUpdateClaimDataBuilder;
import com.amazon.enterprise.access.android.data.appservice.AppServiceClient;
import com.amazon.enterprise.access.android.data.appservice.AppServiceClientImpl;
import com.amazon.enterprise.access.android.data.appservice.DataKeyManager;
import com.amazon.enterprise.access.android.data.appservice.DataKeyManagerImpl;
import com.amazon.enterprise.access.android.data.appservice.DataProviderImpl;
import com.amazon.enterprise.access.android.data.appservice.KeyProviderImpl;
import com.amazon.enterprise.access.android.data.browsing.CookieHandler;
import com.amazon.enterprise.access.android.data.browsing.CookieHandlerImpl;
import com.amazon.enterprise.access.android.data.cms.CmsRenewer;
import com.amazon.enterprise.access.android.data.cms.CmsRenewerImpl;
import com.amazon.enterprise.access.android.data.cms.RegistrationHelper;
import com.amazon.enterprise.access.android.data.cms.RegistrationHelperImpl;
import com.amazon.enterprise.access.android.data.cms.StsTokenHandler;
import com.amazon.enterprise.access.android.data.cms.StsTokenHandlerImpl;
import com.amazon.enterprise.access.android.data.cms.models.CmsService;
import com.amazon.enterprise.access.android.data.device.DeviceDataCleaner;
import com.amazon.enterprise.access.android.data.device.DeviceDataCleanerImpl;
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper;
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelperImpl;
import com.amazon.enterprise.access.android.data.device.SecurityInfoHelper;
import com.amazon.enterprise.access.android.data.device.SecurityInfoHelperImpl;
import com.amazon.enterprise.access.android.data.elementalinfo.ElementalClaimsDataHelper;
import com.amazon.enterprise.access.android.data.elementalinfo.ElementalClaimsDataHelperImpl;
import com.amazon.enterprise.access.android.data.mads.MadsClient;
import com.amazon.enterprise.access.android.data.mads.MadsClientImpl;
import com.amazon.enterprise.access.android.data.pdm.CertificateConverter;
import com.amazon.enterprise.access.android.data.pdm.CertificateConverterImpl;
import com.amazon.enterprise.access.android.data.pdm.CertificateStorageHelper;
import com.amazon.enterprise.access.android.data.pdm.CertificateStorageHelperImpl;
import com.amazon.enterprise.access.android.data.pdm.PdmClient;
import com.amazon.enterprise.access.android.data.pdm.PdmClientFacade;
import com.amazon.enterprise.access.android.data.pdm.PdmClientFacadeImpl;
import com.amazon.enterprise.access.android.data.pdm.PdmClientImpl;
import com.amazon.enterprise.access.android.data.pdm.PdmConfigurator;
import com.amazon.enterprise.access.android.data.pdm.PdmConfiguratorImpl;
import com.amazon.enterprise.access.android.data.pdm.PdmReenrollHelper;
import com.amazon.enterprise.access.android.data.pdm.PdmReenrollHelperImpl;
import com.amazon.enterprise.access.android.data.pdm.PdmRenewer;
import com.amazon.enterprise.access.android.data.pdm.PdmRenewerImpl;
import com.amazon.enterprise.access.android.data.pdm.ScepClient;
import com.amazon.enterprise.access.android.data.pdm.ScepClientImpl;
import com.amazon.enterprise.access.android.data.pdm.steps.CaraCertRequest;
import com.amazon.enterprise.access.android.data.pdm.steps.DeviceIdentityCertRequest;
import com.amazon.enterprise.access.android.data.pdm.steps.PdmConfigurationChainBase;
import com.amazon.enterprise.access.android.data.pdm.steps.PdmEnrollment;
import com.amazon.enterprise.access.android.data.pdm.steps.ScepCsrGeneration;
import com.amazon.enterprise.access.android.emm.WorkProfileHelper;
import com.amazon.enterprise.access.android.emm.WorkProfileHelperImpl;
import com.amazon.enterprise.access.android.featureflags.FeatureFlagsHelper;
import com.amazon.enterprise.access.android.featureflags.FeatureFlagsHelperImpl;
import com.amazon.enterprise.access.android.guard.ForesDeviceAdminReceiver;
import com.amazon.enterprise.access.android.guard.RootDetection;
import com.amazon.enterprise.access.android.guard.RootDetectionHandler;
import com.amazon.enterprise.access.android.guard.RootDetectionHandlerImpl;
import com.amazon.enterprise.access.android.guard.RootDetectionImpl;
import com.amazon.enterprise.access.android.guard.SupportedDeviceDetection;
import com.amazon.enterprise.access.android.guard.SupportedDeviceDetectionImpl;
import com.amazon.enterprise.access.android.logging.KinesisMetricsHelper;
import com.amazon.enterprise.access.android.logging.LogsScheduler;
import com.amazon.enterprise.access.android.logging.LogsSender;
import com.amazon.enterprise.access.android.net.AppServiceMetricTransformer;
import com.amazon.enterprise.access.android.net.BinaryRequestHelper;
import com.amazon.enterprise.access.android.net.BinaryRequestHelperImpl;
import com.amazon.enterprise.access.android.net.JsonRequestHelper;
import com.amazon.enterprise.access.android.net.JsonRequestHelperImpl;
import com.amazon.enterprise.access.android.net.RetryConfiguration;
import com.amazon.enterprise.access.android.net.RetryStrategy;
import com.amazon.enterprise.access.android.net.StringRequestHelper;
import com.amazon.enterprise.access.android.net.StringRequestHelperImpl;
import com.amazon.enterprise.access.android.pushnotification.DeviceModeStatusReceiver;
import com.amazon.enterprise.access.android.shared.biometric.BrowserAuthHelper;
import com.amazon.enterprise.access.android.shared.crypto.KeyProvider;
import com.amazon.enterprise.access.android.shared.crypto.SymmetricHelper;
import com.amazon.enterprise.access.android.shared.crypto.SymmetricHelperImpl;
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper;
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelperImpl;
import com.amazon.enterprise.access.android.shared.data.database.AppOpenHelperFacadeImpl;
import com.amazon.enterprise.access.android.shared.data.database.BrowserOpenHelperFacadeImpl;
import com.amazon.enterprise.access.android.shared.data.database.OpenHelperFacade;
import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider;
import com.amazon.enterprise.access.android.shared.data.keystore.CsrHelper;
import com.amazon.enterprise.access.android.shared.data.keystore.CsrHelperImpl;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyMaterialValidationHelper;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyMaterialValidationHelperImpl;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelperImpl;
import com.amazon.enterprise.access.android.shared.data.messagecenter.MessageCenterRepository;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelperImpl;
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter;
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatterImpl;
import com.amazon.enterprise.access.android.shared.utils.TimerKeeper;
import com.amazon.enterprise.access.android.shared.utils.ServerHost;
import com.amazon.enterprise.access.android.ui.base.AppRestartListener;
import com.amazon.enterprise.access.android.ui.base.AuthenticationDetectionObserver;
import com.amazon.enterprise.access.android.ui.base.BiometricChangedObserver;
import com.amazon.enterprise.access.android.ui.base.BrowserAuthHelperImpl;
import com.amazon.enterprise.access.android.ui.base.ClaimsObserver;
import com.amazon.enterprise.access.android.ui.base.FingerprintAuthObserver;
import com.amazon.enterprise.access.android.ui.base.LogsObserver;
import com.amazon.enterprise.access.android.ui.base.MetricsObserver;
import com.amazon.enterprise.access.android.ui.base.PostureValidationObserver;
import com.amazon.enterprise.access.android.ui.browsercontainer.ContainerContract;
import com.amazon.enterprise.access.android.ui.browsercontainer.ContainerPresenter;
import com.amazon.enterprise.access.android.ui.browsercontainer.customtabs.CustomTabsContract;
import com.amazon.enterprise.access.android.ui.browsercontainer.customtabs.CustomTabsController;
import com.amazon.enterprise.access.android.ui.launch.LaunchContract;
import com.amazon.enterprise.access.android.ui.launch.LaunchPresenter;
import com.amazon.enterprise.access.android.ui.launch.steps.AeaEmmWorkProfileVerifier;
import com.amazon.enterprise.access.android.ui.launch.steps.AeaEmmWorkProfileVerifierImpl;
import com.amazon.enterprise.access.android.ui.launch.steps.CmsActivation;
import com.amazon.enterprise.access.android.ui.launch.steps.CmsActivationImpl;
import com.amazon.enterprise.access.android.ui.launch.steps.LaunchSteps;
import com.amazon.enterprise.access.android.ui.launch.steps.LaunchStepsImpl;
import com.amazon.enterprise.access.android.ui.launch.steps.PdmActivation;
import com.amazon.enterprise.access.android.ui.launch.steps.PdmActivationImpl;
import com.amazon.enterprise.access.android.ui.launch.steps.PostActivation;
import com.amazon.enterprise.access.android.ui.launch.steps.PostActivationImpl;
import com.amazon.enterprise.access.android.ui.launch.strategies.EmmLaunchStrategy;
import com.amazon.enterprise.access.android.ui.launch.strategies.LaunchStrategy;
import com.amazon.enterprise.access.android.ui.launch.strategies.TraditionalLaunchStrategy;
import com.amazon.enterprise.access.android.ui.messagecenter.MessageCenterContract;
import com.amazon.enterprise.access.android.ui.messagecenter.MessageCenterPresenter;
import com.amazon.enterprise.access.android.ui.ondemand.OnDemandSyncCompleteListener;
import com.amazon.enterprise.access.android.ui.ondemand.PostureAssessmentHelper;
import com.amazon.enterprise.access.android.ui.ondemand.PostureAssessmentHelperImpl;
import com.amazon.enterprise.access.android.ui.registration.RegistrationContract;
import com.amazon.enterprise.access.android.ui.registration.RegistrationPresenter;
import com.amazon.enterprise.access.android.ui.registration.steps.CertificateRegistration;
import com.amazon.enterprise.access.android.ui.registration.steps.CsrGeneration;
import com.amazon.enterprise.access.android.ui.registration.steps.DeviceIdentifierRegistration;
import com.amazon.enterprise.access.android.ui.registration.steps.RegistrationRootDetection;
import com.amazon.enterprise.access.android.ui.settings.ConfirmationDialog;
import com.amazon.enterprise.access.android.ui.settings.ConfirmationDialogImpl;
import com.amazon.enterprise.access.android.ui.settings.DevicePostureContract;
import com.amazon.enterprise.access.android.ui.settings.DevicePosturePresenter;
import com.amazon.enterprise.access.android.ui.settings.FeedbackSubmissionContract;
import com.amazon.enterprise.access.android.ui.settings.FeedbackSubmissionPresenter;
import com.amazon.enterprise.access.android.ui.settings.LogProcessor;
import com.amazon.enterprise.access.android.ui.settings.LogProcessorImpl;
import com.amazon.enterprise.access.android.ui.settings.PreferencesContract;
import com.amazon.enterprise.access.android.ui.settings.PreferencesPresenter;
import com.amazon.enterprise.access.android.ui.settings.SettingsContract;
import com.amazon.enterprise.access.android.ui.settings.SettingsPresenter;
import com.amazon.enterprise.access.android.ui.setup.InitialSetupContract;
import com.amazon.enterprise.access.android.ui.setup.InitialSetupPresenter;
import com.amazon.enterprise.access.android.utils.HttpInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The DataModule provides classes and helpers that are used for Data storage
 *
 */
public class DataModule {

    /**
     * Set once in the constructor and never reassigned. It backs both getApplication and
     * getContext, so both accessors always hand out the same object.
     */
    private final Application application;

    /**
     * The argument is stored without a null check. A null here makes getApplication and getContext
     * return null rather than fail at construction.
     */
    public DataModule(Application application) {
        this.application = application;
    }

    /**
     * Returns the stored Application unchanged. The observer factories further down take an
     * Application parameter instead of reading this field, so they depend on the caller passing
     * this same object.
     */
    public Application getApplication() {
        return application;
    }

    /**
     * Like createJsonRequestHelper and createStringRequestHelper, this pairs an
     * AppServiceMetricTransformer with a RetryStrategy. A change to either dependency therefore
     * affects all three request helper kinds alike, differing only in the body type each helper
     * handles.
     */
    BinaryRequestHelper createBinaryRequestHelper(AppServiceMetricTransformer metricTransformer, RetryStrategy retryStrategy) {
        return new BinaryRequestHelperImpl(metricTransformer, retryStrategy);
    }

    /**
     * CmsClaimSender is given the claim engine, the JWT helper and the submission client. The
     * submission client from createClaimSubmissionClient itself depends on StsTokenHandler, which
     * also takes a ClaimEngine, so ClaimEngine is reached along two paths when a sender is
     * assembled.
     */
    ClaimSender createClaimSender(PreferencesHelper preferencesHelper,
                                          ClaimEngine claimEngine,
                                          JsonWebToken jsonWebToken,
                                          ClaimSubmissionClient claimSubmissionClient)
    {
        return new CmsClaimSender(preferencesHelper, claimEngine, jsonWebToken, claimSubmissionClient);
    }

    /**
     * ClaimEngine sits at the top of a three-level chain. DataClaimsEngine gathers the seven
     * data-claims builders, ClaimModelEngine wraps that, and this method adds preferences and ISO
     * date formatting on top.
     */
    ClaimEngine createClaimEngine(ClaimModelEngine claimModelEngine,
                                  PreferencesHelper preferencesHelper,
                                  IsoDatetimeFormatter isoDatetimeFormatter)
    {
        return new ClaimEngine(claimModelEngine, preferencesHelper, isoDatetimeFormatter);
    }

    /**
     * The ClaimSubmissionClient interface is backed by SqsSubmissionClient. Its only dependency is
     * the StsTokenHandler, which in turn needs CmsService and JsonRequestHelper to exist first.
     */
    ClaimSubmissionClient createClaimSubmissionClient(StsTokenHandler stsTokenHandler) {
        return new SqsSubmissionClient(stsTokenHandler);
    }

    /**
     * The key material validator has no dependencies. It is the only input createKeyStoreHelper
     * needs, so it must be built before any KeyStoreHelper.
     */
    KeyMaterialValidationHelper createKeyMaterialValidationHelper() {
        return new KeyMaterialValidationHelperImpl();
    }

    /**
     * Takes no arguments. The resulting transformer is the first argument to each request helper
     * factory in this class.
     */
    AppServiceMetricTransformer createAppServiceMetricTransformer() {
        return new AppServiceMetricTransformer();
    }

    CsrHelper createCsrHelper() {
        return new CsrHelperImpl();
    }

    /**
     * Registration-time CSR step built from the same KeyStoreHelper and CsrHelper types that
     * createScepCsrGeneration and createCertificateRenewalDataClaimsBuilder also consume.
     */
    CsrGeneration createCsrGeneration(KeyStoreHelper keyStoreHelper, CsrHelper csrHelper) {
        return new CsrGeneration(keyStoreHelper, csrHelper);
    }

    /**
     * Dependency-free converter. It feeds both createCertificateStorageHelper and
     * createScepClient.
     */
    CertificateConverter createCertificateConverter() {
        return new CertificateConverterImpl();
    }

    /**
     * The handler needs preferences and AppServiceClient. It is the second argument of
     * createRootDetection, whose result in turn feeds RegistrationRootDetection,
     * RootDetectionDataClaimsBuilder and ClaimsObserver.
     */
    RootDetectionHandler createRootDetectionHandler(PreferencesHelper preferencesHelper,
                                                    AppServiceClient appServiceClient)
    {
        return new RootDetectionHandlerImpl(preferencesHelper, appServiceClient);
    }

    /**
     * The parameters arrive as (jsonRequestHelper, cmsService) but RegistrationHelperImpl receives
     * them as (cmsService, jsonRequestHelper). Keep this swap if either signature changes, since
     * the two types differ and a mismatch would fail to compile rather than silently misroute.
     */
    RegistrationHelper createRegistrationHelper(JsonRequestHelper jsonRequestHelper,
                                                CmsService cmsService) {
        return new RegistrationHelperImpl(cmsService, jsonRequestHelper);
    }

    /**
     * Certificate registration combines the registration helper with preferences and the key
     * store. It is one of the four steps passed into createRegistrationPresenter.
     */
    CertificateRegistration createCertificateRegistration(RegistrationHelper registrationHelper,
                                                          PreferencesHelper preferencesHelper,
                                                          KeyStoreHelper keyStoreHelper) {
        return new CertificateRegistration(registrationHelper, preferencesHelper, keyStoreHelper);
    }

    /**
     * Base client for network calls. The same 15000 ms limit is applied to connecting, reading and
     * writing, and the given interceptor is registered as an application interceptor, so OkHttp
     * runs it once per call rather than once per network hop.
     */
    OkHttpClient createTimeoutHttpClient(HttpInterceptor httpInterceptor) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // 15 * 1000 is evaluated in int arithmetic as 15000 and then widened to long. It is paired
        // with TimeUnit.MILLISECONDS below, which gives 15 seconds.
        final long timeout = 15 * 1000; // 15 seconds
        builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.addInterceptor(httpInterceptor);

        return builder.build();
    }


    /**
     * newBuilder copies the passed client's configuration, interceptors included, and shares its
     * connection pool and dispatcher. Only the three timeouts are replaced: 30 * 1000 = 30000 ms
     * each, double the 15000 ms of createTimeoutHttpClient when that client is the one passed in.
     */
    OkHttpClient createLongTimeoutClient(OkHttpClient httpClient, HttpInterceptor httpInterceptor) {
        return httpClient.newBuilder()
                .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Interceptor with no constructor arguments. It is the one argument createTimeoutHttpClient
     * needs.
     */
    HttpInterceptor createHttpInterceptor() {
        return new HttpInterceptor();
    }

    /**
     * Converter used by every Retrofit built here except the CMS models one. It lets service
     * methods exchange plain String and primitive bodies rather than mapped objects.
     */
    ScalarsConverterFactory createScalarsConverterFactory() {
        return ScalarsConverterFactory.create();
    }

    /**
     * JSON converter used only by createCmsModelsRetrofit. Service interfaces on that Retrofit can
     * declare model types that Gson maps to and from JSON.
     */
    GsonConverterFactory createGsonConverterFactory() {
        return GsonConverterFactory.create();
    }

    /**
     * Each Retrofit factory passes its host string through ServerHost.url before use, so the
     * effective base URL is whatever that method returns. Endpoint paths declared on MadsService
     * resolve against it, and only the scalars converter is available for bodies.
     */
    Retrofit createMadsRetrofit(OkHttpClient okHttpClient,
                                           ScalarsConverterFactory scalarsConverterFactory) {
        return new Retrofit.Builder().baseUrl(ServerHost.url("https://appdist.corp.example"))
                .addConverterFactory(scalarsConverterFactory)
                .client(okHttpClient)
                .build();
    }

    /**
     * The only Retrofit in this class built with the Gson converter, so CmsService can use typed
     * request and response models. Its base includes a path segment; Retrofit keeps a base path
     * for relative endpoints only when it ends in a slash.
     */
    Retrofit createCmsModelsRetrofit(OkHttpClient okHttpClient,
                                           GsonConverterFactory gsonConverterFactory) {
        return new Retrofit.Builder().baseUrl(ServerHost.url("https://cms-api.corp.example/prod/"))
                .addConverterFactory(gsonConverterFactory)
                .client(okHttpClient)
                .build();
    }

    /**
     * The PDM and Hermes Retrofits are built from the identical host string and converter. They
     * differ only in which service interface is later created on them through createPdmService or
     * createHermesService.
     */
    Retrofit createPdmRetrofit(OkHttpClient okHttpClient,
                               ScalarsConverterFactory scalarsConverterFactory)
    {
        return new Retrofit.Builder().baseUrl(ServerHost.url("https://devicemgmt.corp.example/pdm/"))
                .addConverterFactory(scalarsConverterFactory)
                .client(okHttpClient)
                .build();
    }

    /**
     * Same base and converter as createPdmRetrofit. The separate method lets callers supply a
     * distinct Retrofit instance for HermesService even though both target the same host.
     */
    Retrofit createHermesRetrofit(OkHttpClient okHttpClient,
                                  ScalarsConverterFactory scalarsConverterFactory)
    {
        return new Retrofit.Builder().baseUrl(ServerHost.url("https://devicemgmt.corp.example/pdm/"))
                .addConverterFactory(scalarsConverterFactory)
                .client(okHttpClient)
                .build();
    }

    Retrofit createMdmMigrationRetrofit(OkHttpClient okHttpClient,
                                        ScalarsConverterFactory scalarsConverterFactory)
    {
        // String.replace swaps every occurrence of the substring, so the trailing path segment
        // ending in pdm/ becomes emm/. The host part would also change if it ever contained that
        // substring, because the replacement runs on the whole string before ServerHost.url sees
        // it.
        return new Retrofit.Builder().baseUrl(ServerHost.url("https://devicemgmt.corp.example/pdm/".replace("pdm", "emm")))
                .addConverterFactory(scalarsConverterFactory)
                .client(okHttpClient)
                .build();
    }

    /**
     * Base for AppServiceClientImpl.AppService. The scalars converter means service methods here
     * deal in String bodies, which AppServiceClientImpl handles through the StringRequestHelper it
     * also receives.
     */
    Retrofit createAppServiceRetrofit(OkHttpClient okHttpClient,
                                             ScalarsConverterFactory scalarsConverterFactory) {
        return new Retrofit.Builder().baseUrl(ServerHost.url("https://appservice.corp.example"))
                .addConverterFactory(scalarsConverterFactory)
                .client(okHttpClient)
                .build();
    }

    /**
     * Persists certificates through the app database. It takes the converter to transform
     * certificate data and the ISO formatter to produce stored timestamps; CaraCertRequest is its
     * consumer in this class.
     */
    CertificateStorageHelper createCertificateStorageHelper(
            CertificateConverter certificateConverter,
            AppDatabaseHelper appDatabaseHelper,
            IsoDatetimeFormatter isoDatetimeFormatter)
    {
        return new CertificateStorageHelperImpl(certificateConverter, appDatabaseHelper, isoDatetimeFormatter);
    }

    /**
     * Built from a Context alone. It is shared by DeviceDataCleaner, SettingsPresenter,
     * ClaimsObserver and CookieHandler factories, so changes to its behavior reach all four.
     */
    StorageHelper createStorageHelper(Context context)
    {
        return new StorageHelperImpl(context);
    }

    /**
     * The JWT helper depends only on the key store. ClaimSender, StsTokenHandler,
     * AppServiceClient, PdmClient and CmsRenewer factories all take a JsonWebToken, so
     * KeyStoreHelper must exist before any of them.
     */
    JsonWebToken createJsonWebToken(KeyStoreHelper keyStoreHelper) {
        return new JsonWebTokenImpl(keyStoreHelper);
    }

    /**
     * Wraps a RetryConfiguration. Every request helper factory here takes the resulting strategy
     * as its second argument.
     */
    RetryStrategy createRetryStrategy(RetryConfiguration retryConfiguration) {
        return new RetryStrategy(retryConfiguration);
    }

    /**
     * The four constants are passed positionally, so their order must match the RetryConfiguration
     * constructor. Editing any of them changes the behavior of every RetryStrategy built from the
     * returned configuration.
     */
    RetryConfiguration createRetryConfiguration() {
        return new RetryConfiguration(
                3,
                1000L,
                5000L,
                2.0
        );
    }

    /**
     * JSON variant of the request helpers. RegistrationHelper, StsTokenHandler and CmsRenewer take
     * it, which ties the CMS-facing calls to the shared retry strategy.
     */
    JsonRequestHelper createJsonRequestHelper(AppServiceMetricTransformer appServiceMetricTransformer,
                                              RetryStrategy retryStrategy)
    {
        return new JsonRequestHelperImpl(appServiceMetricTransformer, retryStrategy);
    }

    /**
     * String variant of the request helpers. AppServiceClient, MadsClient and PdmClient take it,
     * matching the scalars converter on their Retrofits.
     */
    StringRequestHelper createStringRequestHelper(AppServiceMetricTransformer appServiceMetricTransformer,
                                                  RetryStrategy retryStrategy)
    {
        return new StringRequestHelperImpl(appServiceMetricTransformer, retryStrategy);
    }

    /**
     * Needs the key store, device info, AppServiceClient and preferences. LaunchStepsImpl takes
     * the result, so supported-device checks are part of the launch sequence wired in
     * createLaunchSteps.
     */
    SupportedDeviceDetection createSupportedDeviceDetection(Context context,
                                                            KeyStoreHelper keyStoreHelper,
                                                            DeviceInfoHelper deviceInfoHelper,
                                                            AppServiceClient appServiceClient,
                                                            PreferencesHelper preferencesHelper)
    {
        return new SupportedDeviceDetectionImpl(context, keyStoreHelper, deviceInfoHelper, appServiceClient, preferencesHelper);
    }

    /**
     * Argument order matches the constructor one to one. Because it takes ClaimEngine and
     * JsonWebToken, it cannot be built until the whole claims chain and the key store exist.
     */
    StsTokenHandler createStsTokenHandler(PreferencesHelper preferencesHelper,
                                          ClaimEngine claimEngine,
                                          CmsService cmsService,
                                          JsonRequestHelper jsonRequestHelper,
                                          JsonWebToken jsonWebToken)
    {
        return new StsTokenHandlerImpl(preferencesHelper, claimEngine, cmsService, jsonRequestHelper, jsonWebToken);
    }

    /**
     * Combines database records, PdmClient calls and preferences. It is the only dependency of
     * ElementalDataClaimsBuilder, linking the PDM client into the CMS claims engine.
     */
    ElementalClaimsDataHelper createElementalClaimsDataHelper(AppDatabaseHelper appDatabaseHelper,
                                                              PdmClient pdmClient,
                                                              PreferencesHelper preferencesHelper)
    {
        return new ElementalClaimsDataHelperImpl(appDatabaseHelper, pdmClient, preferencesHelper);
    }

    /**
     * PdmRenewerImpl is constructed from the configurator and the preferences helper.
     * PdmActivationImpl receives the renewer in createPdmActivation.
     */
    PdmRenewer createPdmRenewer(CertificateConverter certificateConverter,
                                AppDatabaseHelper appDatabaseHelper,
                                PdmConfigurator pdmConfigurator,
                                PreferencesHelper preferencesHelper)
    {
        return new PdmRenewerImpl(pdmConfigurator, preferencesHelper);
    }

    /**
     * SCEP client over a BinaryRequestHelper rather than the JSON or String helpers. It uses the
     * ScepService that createScepService generates and the certificate converter.
     */
    ScepClient createScepClient(BinaryRequestHelper binaryRequestHelper,
                                CertificateConverter certificateConverter,
                                ScepClientImpl.ScepService scepService,
                                PreferencesHelper preferencesHelper)
    {
        return new ScepClientImpl(binaryRequestHelper, certificateConverter, scepService, preferencesHelper);
    }

    /**
     * SCEP-specific CSR step that, besides the key store and CSR helper, takes the ScepClient and
     * preferences. It is passed by its own type into createPdmConfigurator.
     */
    ScepCsrGeneration createScepCsrGeneration(KeyStoreHelper keyStoreHelper,
                                              CsrHelper csrHelper,
                                              ScepClient scepClient,
                                              PreferencesHelper preferencesHelper)
    {
        return new ScepCsrGeneration(keyStoreHelper, csrHelper, scepClient, preferencesHelper);
    }

    /**
     * Requests the device identity certificate through ScepClient. Passed to createPdmConfigurator
     * as its own typed argument, so it cannot be confused with the chain-base steps.
     */
    DeviceIdentityCertRequest createDeviceIdentityCertRequest(ScepClient scepClient,
                                                              PreferencesHelper preferencesHelper)
    {
        return new DeviceIdentityCertRequest(scepClient, preferencesHelper);
    }

    /**
     * Declared to return PdmConfigurationChainBase rather than PdmEnrollment. The caller therefore
     * sees it only as a chain step and must route it to the pdmEnrollment slot of
     * createPdmConfigurator by position.
     */
    PdmConfigurationChainBase createPdmEnrollment(PdmClient pdmClient,
                                                  PreferencesHelper preferencesHelper,
                                                  DeviceInfoHelper deviceInfoHelper)
    {
        return new PdmEnrollment(pdmClient, preferencesHelper, deviceInfoHelper);
    }

    /**
     * Also returns the PdmConfigurationChainBase type, the same declared type as
     * createPdmEnrollment. Since createPdmConfigurator takes two parameters of that type, the
     * argument order at the call site decides which step lands in which slot.
     */
    PdmConfigurationChainBase createCaraCertRequest(ScepClient scepClient,
                                                    CertificateStorageHelper certificateStorageHelper)
    {
        return new CaraCertRequest(scepClient, certificateStorageHelper);
    }

    /**
     * Parameters pass straight through in declared order. pdmEnrollment and pdmRevocation share
     * one type, so swapping them would compile and silently change the configuration sequence. The
     * result is used by createPdmRenewer, createPdmReenrollHelper and createInitialSetupPresenter.
     */
    PdmConfigurator createPdmConfigurator(PreferencesHelper preferencesHelper,
                                          PdmConfigurationChainBase pdmEnrollment,
                                          PdmConfigurationChainBase pdmRevocation,
                                          ScepCsrGeneration scepCsrGeneration,
                                          DeviceIdentityCertRequest deviceIdentityCertRequest,
                                          PdmClientFacade pdmClientFacade)
    {
        return new PdmConfiguratorImpl(preferencesHelper, pdmEnrollment, pdmRevocation, scepCsrGeneration, deviceIdentityCertRequest, pdmClientFacade);
    }

    /**
     * Combines preferences, JWT, the generated AppService and the String request helper. Many
     * later factories depend on the result, including DataKeyManager, root detection, feature
     * flags, logging and metrics.
     */
    AppServiceClient createDefaultAppServiceClient(PreferencesHelper preferencesHelper,
                                                          JsonWebToken jsonWebToken,
                                                          AppServiceClientImpl.AppService appService,
                                                          StringRequestHelper requestHelper)
    {
        return new AppServiceClientImpl(preferencesHelper, jsonWebToken, appService, requestHelper);
    }

    /**
     * Built from a Context alone. Its only consumer here is the EMM work-profile verifier.
     */
    WorkProfileHelper createWorkProfileHelper(Context context) {
        return new WorkProfileHelperImpl(context);
    }

    /**
     * Pairs the generated MadsService with the String request helper. AppUpdaterImpl is the
     * consumer.
     */
    MadsClient createMadsClient(MadsClientImpl.MadsService madsService,
                                          StringRequestHelper requestHelper)
    {
        return new MadsClientImpl(madsService, requestHelper);
    }

    /**
     * Context-only helper. It is the most widely shared dependency after preferences, feeding all
     * eight JWT claim-data builders, the cap info builder and the PDM-side helpers.
     */
    DeviceInfoHelper createDeviceInfoHelper(Context context)
    {
        return new DeviceInfoHelperImpl(context);
    }

    /**
     * Both database helpers take the same OpenHelperFacade type. Which facade instance each
     * receives is set by the caller, so the app helper must be given the facade from
     * createAppOpenHelperFacade to open the app store.
     */
    AppDatabaseHelper createAppDatabaseHelper(OpenHelperFacade openHelperFacade)
    {
        return new AppDatabaseHelperImpl(openHelperFacade);
    }

    /**
     * Counterpart of createAppDatabaseHelper for browser data. It should receive the facade
     * produced by createBrowserOpenHelperFacade.
     */
    BrowserDatabaseHelper createBrowserDatabaseHelper(OpenHelperFacade openHelperFacade)
    {
        return new BrowserDatabaseHelperImpl(openHelperFacade);
    }

    /**
     * Both open-helper factories need a SymmetricHelper. That pulls in the chain KeyProvider, then
     * DataKeyManager, then AppServiceClient, so opening either database depends on the app service
     * client being buildable.
     */
    OpenHelperFacade createBrowserOpenHelperFacade(Context context, PreferencesHelper preferencesHelper, SymmetricHelper symmetricHelper)
    {
        return new BrowserOpenHelperFacadeImpl(context, preferencesHelper, symmetricHelper);
    }

    OpenHelperFacade createAppOpenHelperFacade(Context context, PreferencesHelper preferencesHelper, SymmetricHelper symmetricHelper)
    {
        return new AppOpenHelperFacadeImpl(context, preferencesHelper, symmetricHelper);
    }

    /**
     * Context-only and a dependency of most other factories in this class. Every object receiving
     * it depends on the same preferences store only if the caller reuses one instance.
     */
    PreferencesHelper createPreferencesHelper(Context context)
    {
        return new PreferencesHelperImpl(context);
    }

    ConfirmationDialog createConfirmationDialog()
    {
        return new ConfirmationDialogImpl();
    }

    /**
     * Combines PdmClient calls, preferences, database access and date formatting. Launch
     * strategies, the on-demand listener, the posture presenter and the validation observer all
     * take the result.
     */
    PostureAssessmentHelper createPostureAssessmentHelper(PdmClient pdmClient,
                                                          PreferencesHelper preferencesHelper,
                                                          AppDatabaseHelper appDatabaseHelper,
                                                          IsoDatetimeFormatter isoDatetimeFormatter)
    {
        return new PostureAssessmentHelperImpl(pdmClient, preferencesHelper, appDatabaseHelper, isoDatetimeFormatter);
    }

    /**
     * The third parameter is named pdmClient but is a PdmClientFacade, not a raw PdmClient.
     * Arguments go to PdmReenrollHelperImpl in declared order.
     */
    PdmReenrollHelper createPdmReenrollHelper(PdmConfigurator pdmConfigurator,
                                              PdmClaimsCommunicator pdmClaimsCommunicator,
                                              PdmClientFacade pdmClient,
                                              PreferencesHelper preferencesHelper)
    {
        return new PdmReenrollHelperImpl(pdmConfigurator, pdmClaimsCommunicator, pdmClient,
                preferencesHelper);
    }

    /**
     * Builds on JwtClaimEngine, which depends on JwtClaimDataEngine and its eight builders. Both
     * the reenroll helper and the initial setup presenter take the result.
     */
    PdmClaimsCommunicator createPdmClaimsCommunicator(JwtClaimEngine jwtClaimEngine,
                                                      PreferencesHelper preferencesHelper,
                                                      PdmClient pdmClient)
    {
        return new PdmClaimsCommunicatorImpl(jwtClaimEngine, preferencesHelper, pdmClient);
    }

    IsoDatetimeFormatter createIsoDatetimeFormatter()
    {
        return new IsoDatetimeFormatterImpl();
    }

    /**
     * Work-profile check used by the launch presenter, the initial setup presenter and the device
     * posture presenter.
     */
    AeaEmmWorkProfileVerifier createAeaEmmWorkProfileVerifier(WorkProfileHelper workProfileHelper,
                                                                     PreferencesHelper preferencesHelper)
    {
        return new AeaEmmWorkProfileVerifierImpl(workProfileHelper, preferencesHelper);
    }

    /**
     * App updates are driven by MadsClient plus preferences. Both LaunchStepsImpl and
     * ContainerPresenter receive an AppUpdater.
     */
    AppUpdater createAppUpdater(MadsClient madsClient,
                                PreferencesHelper preferencesHelper)
    {
        return new AppUpdaterImpl(madsClient, preferencesHelper);
    }

    /**
     * Needs preferences, key store, storage and Context. LaunchPresenter takes it as its fourth
     * argument.
     */
    DeviceDataCleaner createDeviceDataCleaner(PreferencesHelper preferencesHelper,
                                              KeyStoreHelper keyStoreHelper,
                                              StorageHelper storageHelper,
                                              Context context)
    {
        return new DeviceDataCleanerImpl(preferencesHelper, keyStoreHelper, storageHelper, context);
    }

    /**
     * Parameters arrive as (preferences, deviceInfo, pdmClient) but PdmClientFacadeImpl takes them
     * as (pdmClient, deviceInfo, preferences). All three types differ, so a wrong order would not
     * compile.
     */
    PdmClientFacade createPdmClientFacade(PreferencesHelper preferencesHelper,
                                                 DeviceInfoHelper deviceInfoHelper,
                                                 PdmClient pdmClient)
    {
        return new PdmClientFacadeImpl(pdmClient, deviceInfoHelper, preferencesHelper);
    }

    /**
     * The key provider sits below both encrypted open-helper facades. Its construction order is
     * KeyProvider from DataKeyManager, then this helper.
     */
    SymmetricHelper createSymmetricHelper(KeyProvider keyProvider)
    {
        return new SymmetricHelperImpl(keyProvider);
    }

    /**
     * KeyStoreHelperImpl needs only the validation helper. Because so many factories take a
     * KeyStoreHelper, createKeyMaterialValidationHelper is effectively at the root of the graph.
     */
    KeyStoreHelper createKeyStoreHelper(KeyMaterialValidationHelper keyMaterialValidationHelper) {
        return new KeyStoreHelperImpl(keyMaterialValidationHelper);
    }

    JwtClaimEngine createJwtClaimEngine(JwtClaimDataEngine jwtClaimDataEngine) {
        return new JwtClaimEngine(jwtClaimDataEngine);
    }

    /**
     * The parameter list starts with the installed-application builder, but JwtClaimDataEngine
     * receives authenticate first, token update second, idle third and the installed-application
     * builder fourth. All eight types are distinct, so keep this reordering in step with the
     * constructor.
     */
    JwtClaimDataEngine createJwtClaimDataEngine(InstalledApplicationListClaimDataBuilder installedApplicationListClaimDataBuilder,
                                                AuthenticateClaimDataBuilder authenticateClaimDataBuilder,
                                                TokenUpdateClaimDataBuilder tokenUpdateClaimDataBuilder,
                                                IdleClaimDataBuilder idleClaimDataBuilder,
                                                DeviceInformationClaimDataBuilder deviceInformationClaimDataBuilder,
                                                SecurityInformationClaimDataBuilder securityInformationClaimDataBuilder,
                                                CheckoutClaimDataBuilder checkoutClaimDataBuilder,
                                                EmmMigrateClaimDataBuilder emmMigrateClaimDataBuilder) {
        return new JwtClaimDataEngine(authenticateClaimDataBuilder,
                tokenUpdateClaimDataBuilder,
                idleClaimDataBuilder,
                installedApplicationListClaimDataBuilder,
                deviceInformationClaimDataBuilder,
                securityInformationClaimDataBuilder,
                checkoutClaimDataBuilder,
                emmMigrateClaimDataBuilder);
    }

    /**
     * Each of the following JWT claim-data builders takes DeviceInfoHelper. Only the
     * installed-application and security-information builders also need SecurityInfoHelper, and
     * the security one additionally needs preferences.
     */
    AuthenticateClaimDataBuilder createAuthenticateClaimDataBuilder(DeviceInfoHelper deviceInfoHelper) {
        return new AuthenticateClaimDataBuilder(deviceInfoHelper);
    }

    TokenUpdateClaimDataBuilder createTokenUpdateClaimDataBuilder(DeviceInfoHelper deviceInfoHelper) {
        return new TokenUpdateClaimDataBuilder(deviceInfoHelper);
    }

    IdleClaimDataBuilder createIdleClaimDataBuilder(DeviceInfoHelper deviceInfoHelper) {
        return new IdleClaimDataBuilder(deviceInfoHelper);
    }

    InstalledApplicationListClaimDataBuilder createInstalledApplicationListClaimDataBuilder(DeviceInfoHelper deviceInfoHelper,
                                                                                            SecurityInfoHelper securityInfoHelper) {
        return new InstalledApplicationListClaimDataBuilder(deviceInfoHelper, securityInfoHelper);
    }

    DeviceInformationClaimDataBuilder createDeviceInformationClaimDataBuilder(DeviceInfoHelper deviceInfoHelper) {
        return new DeviceInformationClaimDataBuilder(deviceInfoHelper);
    }

    SecurityInformationClaimDataBuilder createSecurityInformationClaimDataBuilder(DeviceInfoHelper deviceInfoHelper,
                                                                                  SecurityInfoHelper securityInfoHelper,
                                                                                  PreferencesHelper preferencesHelper) {
        return new SecurityInformationClaimDataBuilder(deviceInfoHelper, securityInfoHelper, preferencesHelper);
    }

    CheckoutClaimDataBuilder createCheckoutClaimDataBuilder(DeviceInfoHelper deviceInfoHelper) {
        return new CheckoutClaimDataBuilder(deviceInfoHelper);
    }

    EmmMigrateClaimDataBuilder createEmmMigrateClaimDataBuilder(DeviceInfoHelper deviceInfoHelper) {
        return new EmmMigrateClaimDataBuilder(deviceInfoHelper);
    }

    /**
     * Seven arguments are passed in declared order, with the MDM migration service last after the
     * String request helper. Each service comes from a create*Service method applied to the
     * Retrofit the caller chooses.
     */
    PdmClient createPdmClient(PreferencesHelper preferencesHelper,
                                     JsonWebToken jsonWebToken,
                                     PdmClientImpl.PdmService pdmService,
                                     PdmClientImpl.HermesService hermesService,
                                     PdmClientImpl.EmmService emmService,
                                     StringRequestHelper stringRequestHelper,
                                     PdmClientImpl.MdmMigrationService mdmMigrationService) {
        return new PdmClientImpl(preferencesHelper,
                jsonWebToken,
                pdmService,
                hermesService,
                emmService,
                stringRequestHelper,
                mdmMigrationService);
    }

    /**
     * SecurityInfoHelperImpl takes a PdmClient. The two JWT claim-data builders that depend on it
     * therefore also depend indirectly on the PDM Retrofit chain.
     */
    SecurityInfoHelper createSecurityInfoHelper(Context context,
                                                DeviceInfoHelper deviceInfoHelper,
                                                PdmClient pdmClient,
                                                PreferencesHelper preferencesHelper) {
        return new SecurityInfoHelperImpl(context, deviceInfoHelper, pdmClient, preferencesHelper);
    }

    KeyProvider createKeyProvider(DataKeyManager dataKeyManager) {
        return new KeyProviderImpl(dataKeyManager);
    }

    /**
     * Needs AppServiceClient, preferences and the key store. Because KeyProvider and then
     * SymmetricHelper sit on top of it, the encrypted databases cannot open before this exists.
     */
    DataKeyManager createDataKeyManager(AppServiceClient appServiceClient,
                                        PreferencesHelper preferencesHelper,
                                        KeyStoreHelper keyStoreHelper) {
        return new DataKeyManagerImpl(appServiceClient, preferencesHelper, keyStoreHelper);
    }

    /**
     * The two LaunchStrategy parameters share one type. The traditional one must come second and
     * the EMM one third, or LaunchPresenter would apply the wrong strategy without any compile
     * error.
     */
    LaunchContract.Presenter createLaunchPresenter(PreferencesHelper preferencesHelper,
                                                   LaunchStrategy traditionalLaunchStrategy,
                                                   LaunchStrategy emmLaunchStrategy,
                                                   DeviceDataCleaner deviceDataCleaner,
                                                   AeaEmmWorkProfileVerifier workProfileVerifier) {
        return new LaunchPresenter(preferencesHelper, traditionalLaunchStrategy, emmLaunchStrategy, deviceDataCleaner, workProfileVerifier);
    }

    /**
     * LaunchStepsImpl receives the three activation steps first, then Context, updater, device
     * detection, preferences and feature flags, matching the declared order.
     */
    LaunchSteps createLaunchSteps(CmsActivation cmsActivation,
                                  PdmActivation pdmActivation,
                                  PostActivation postActivation,
                                  Context context,
                                  AppUpdater appUpdater,
                                  SupportedDeviceDetection supportedDeviceDetection,
                                  PreferencesHelper preferencesHelper,
                                  FeatureFlagsHelper featureFlagsHelper) {
        return new LaunchStepsImpl(cmsActivation, pdmActivation, postActivation, context, appUpdater,
                supportedDeviceDetection, preferencesHelper, featureFlagsHelper);
    }

    /**
     * The parameters are declared key store first, but CmsActivationImpl receives preferences
     * first. Both types differ, so the compiler enforces the swap.
     */
    CmsActivation createCmsActivation(KeyStoreHelper keyStoreHelper,
                                      PreferencesHelper preferencesHelper,
                                      CmsRenewer cmsRenewer) {
        return new CmsActivationImpl(preferencesHelper, keyStoreHelper, cmsRenewer);
    }

    PdmActivation createPdmActivation(KeyStoreHelper keyStoreHelper,
                                      PreferencesHelper preferencesHelper,
                                      PdmRenewer pdmRenewer,
                                      PdmClientFacade pdmClientFacade) {
        return new PdmActivationImpl(keyStoreHelper, preferencesHelper, pdmRenewer, pdmClientFacade);
    }

    /**
     * Post-activation wiring touches both databases, the PDM facade, security info and the device
     * admin receiver. It is the last of the three activation steps handed to LaunchStepsImpl.
     */
    PostActivation createPostActivation(Context context,
                                        PdmClientFacade pdmClientFacade,
                                        PreferencesHelper preferencesHelper,
                                        AppDatabaseHelper appDatabaseHelper,
                                        BrowserDatabaseHelper browserDatabaseHelper,
                                        IsoDatetimeFormatter isoDatetimeFormatter,
                                        SecurityInfoHelper securityInfoHelper,
                                        ForesDeviceAdminReceiver deviceAdminReceiver) {
        return new PostActivationImpl(context, pdmClientFacade, preferencesHelper, appDatabaseHelper,
                browserDatabaseHelper, isoDatetimeFormatter, securityInfoHelper, deviceAdminReceiver);
    }

    /**
     * TraditionalLaunchStrategy receives launchSteps first although it is declared third. Unlike
     * the EMM strategy, it also takes a PdmReenrollHelper.
     */
    LaunchStrategy createTraditionalLaunchStrategy(AppDatabaseHelper appDatabaseHelper,
                                                          IsoDatetimeFormatter isoDatetimeFormatter,
                                                          LaunchSteps launchSteps,
                                                          DataProvider dataProvider,
                                                          PostureAssessmentHelper postureAssessmentHelper,
                                                          PdmReenrollHelper pdmReenrollHelper) {
        return new TraditionalLaunchStrategy(launchSteps, appDatabaseHelper, isoDatetimeFormatter,
                dataProvider, postureAssessmentHelper, pdmReenrollHelper);
    }

    /**
     * Same reordering as the traditional strategy, with launchSteps moved to the front. There is
     * no reenroll helper, which is the only dependency difference between the two strategies.
     */
    LaunchStrategy createEmmLaunchStrategy(AppDatabaseHelper appDatabaseHelper,
                                                  IsoDatetimeFormatter isoDatetimeFormatter,
                                                  LaunchSteps launchSteps,
                                                  DataProvider dataProvider,
                                                  PostureAssessmentHelper postureAssessmentHelper) {
        return new EmmLaunchStrategy(launchSteps, appDatabaseHelper, isoDatetimeFormatter,
                dataProvider, postureAssessmentHelper);
    }

    /**
     * The four registration steps are passed in declared order: identifier registration, CSR
     * generation, certificate registration and root detection. They are followed by preferences
     * and AppServiceClient.
     */
    RegistrationContract.Presenter createRegistrationPresenter(DeviceIdentifierRegistration deviceIdentifierRegistration,
                                                               CsrGeneration csrGeneration,
                                                               CertificateRegistration certificateRegistration,
                                                               RegistrationRootDetection registrationRootDetection,
                                                               PreferencesHelper preferencesHelper,
                                                               AppServiceClient appServiceClient) {
        return new RegistrationPresenter(deviceIdentifierRegistration,
                csrGeneration,
                certificateRegistration,
                registrationRootDetection,
                preferencesHelper,
                appServiceClient);
    }

    DataProvider createDataProvider(AppServiceClient appServiceClient,
                                    PreferencesHelper preferencesHelper) {
        return new DataProviderImpl(appServiceClient, preferencesHelper);
    }

    OnDemandSyncCompleteListener createOnDemandSyncCompleteListener(PostureAssessmentHelper postureAssessmentHelper) {
        return new OnDemandSyncCompleteListener(postureAssessmentHelper);
    }

    /**
     * Wraps RootDetection for the registration flow. The same RootDetection type also feeds
     * RootDetectionDataClaimsBuilder and ClaimsObserver.
     */
    RegistrationRootDetection createRegistrationRootDetection(RootDetection rootDetection) {
        return new RegistrationRootDetection(rootDetection);
    }

    /**
     * Needs the full claims chain, the JWT helper, CmsService and the JSON request helper.
     * CmsActivationImpl receives the renewer.
     */
    CmsRenewer createCmsRenewer(PreferencesHelper preferencesHelper,
                                       KeyStoreHelper keyStoreHelper,
                                       ClaimEngine claimEngine,
                                       JsonWebToken jsonWebToken,
                                       CmsService cmsService,
                                       JsonRequestHelper jsonRequestHelper) {
        return new CmsRenewerImpl(preferencesHelper, keyStoreHelper, claimEngine, jsonWebToken, cmsService, jsonRequestHelper);
    }

    /**
     * Each of the service factories below calls Retrofit.create, which returns a generated proxy
     * for the interface. Each takes a plain Retrofit, so the host a service talks to is fixed by
     * whichever Retrofit the caller passes in.
     */
    MadsClientImpl.MadsService createMadsService(Retrofit retrofit) {
        return retrofit.create(MadsClientImpl.MadsService.class);
    }

    AppServiceClientImpl.AppService createAppService(Retrofit retrofit) {
        return retrofit.create(AppServiceClientImpl.AppService.class);
    }

    CmsService createCmsService(Retrofit retrofit) {
        return retrofit.create(CmsService.class);
    }

    /**
     * Should be given the Retrofit from createPdmRetrofit or createPdmServiceRetrofit. The two use
     * different base paths on the same host, so the choice changes where relative endpoints
     * resolve.
     */
    PdmClientImpl.PdmService createPdmService(Retrofit retrofit) {
        return retrofit.create(PdmClientImpl.PdmService.class);
    }

    PdmClientImpl.EmmService createEmmService(Retrofit retrofit) {
        return retrofit.create(PdmClientImpl.EmmService.class);
    }

    PdmClientImpl.HermesService createHermesService(Retrofit retrofit) {
        return retrofit.create(PdmClientImpl.HermesService.class);
    }

    /**
     * Intended for the Retrofit from createMdmMigrationRetrofit, whose base path has been
     * rewritten by the string replacement above.
     */
    PdmClientImpl.MdmMigrationService createMdmMigrationService(Retrofit retrofit) {
        return retrofit.create(PdmClientImpl.MdmMigrationService.class);
    }

    /**
     * ScepClientImpl consumes this service. createScepRetrofit builds a Retrofit on the host
     * without a path, so endpoint paths in ScepService resolve from the root.
     */
    ScepClientImpl.ScepService createScepService(Retrofit retrofit) {
        return retrofit.create(ScepClientImpl.ScepService.class);
    }

    /**
     * Returns the stored Application typed as Context. Every Context handed out here is therefore
     * application-scoped and lives as long as the process, not tied to any Activity.
     */
    public Context getContext() {
        return this.application;
    }

    /**
     * The device admin receiver is constructed directly with no arguments. PostActivation,
     * InitialSetupPresenter, FingerprintAuthObserver and ContainerPresenter all take one.
     */
    ForesDeviceAdminReceiver createDeviceAdminReceiver() {
        return new ForesDeviceAdminReceiver();
    }

    /**
     * BrowserAuthHelperImpl lives in the UI package but is built here from a ClaimSender alone.
     */
    BrowserAuthHelper createBrowserAuthHelper(ClaimSender claimSender)
    {
        return new BrowserAuthHelperImpl(claimSender);
    }

    /**
     * Identical construction to createScepRetrofit: same host, no path and scalars converter.
     * Separate methods let callers keep distinct instances for the PDM service and SCEP.
     */
    Retrofit createPdmServiceRetrofit(OkHttpClient httpClient, ScalarsConverterFactory scalarsConverterFactory) {
        return new Retrofit.Builder().baseUrl(ServerHost.url("https://devicemgmt.corp.example"))
                .addConverterFactory(scalarsConverterFactory)
                .client(httpClient)
                .build();
    }

    Retrofit createScepRetrofit(OkHttpClient httpClient, ScalarsConverterFactory scalarsConverterFactory) {
        return new Retrofit.Builder().baseUrl(ServerHost.url("https://devicemgmt.corp.example"))
                .addConverterFactory(scalarsConverterFactory)
                .client(httpClient)
                .build();
    }

    DeviceModeStatusReceiver createDeviceModeStatusReceiver() {
        return new DeviceModeStatusReceiver();
    }

    /**
     * RootDetectionImpl takes Context and the handler from createRootDetectionHandler. Both
     * registration and the claims flow consume the result.
     */
    RootDetection createRootDetection(final Context context,
                                      final RootDetectionHandler rootDetectionHandler) {
        return new RootDetectionImpl(context, rootDetectionHandler);
    }

    DeviceIdentifierRegistration createDeviceIdentifierRegistration(RegistrationHelper registrationHelper,
                                                                    PreferencesHelper preferencesHelper,
                                                                    DeviceInfoHelper deviceInfoHelper) {
        return new DeviceIdentifierRegistration(registrationHelper, preferencesHelper, deviceInfoHelper);
    }

    ClaimModelEngine createClaimModelEngine(DataClaimsEngine dataClaimsEngine) {
        return new ClaimModelEngine(dataClaimsEngine);
    }

    /**
     * Seven builders passed in declared order. Root detection, elemental, cap info, biometric
     * changed and certificate renewal builders carry dependencies, while the biometric success and
     * posture cookie builders are dependency-free.
     */
    DataClaimsEngine createDataClaimsEngine(RootDetectionDataClaimsBuilder rootDetectionDataClaimsBuilder,
                                            CapInfoDataClaimsBuilder capInfoDataClaimsBuilder,
                                            BiometricSuccessDataClaimsBuilder biometricSuccessDataClaimsBuilder,
                                            PostureCookieDataClaimsBuilder postureCookieDataClaimsBuilder,
                                            ElementalDataClaimsBuilder elementalDataClaimsBuilder,
                                            BiometricChangedDataClaimsBuilder biometricChangedDataClaimsBuilder,
                                            CertificateRenewalDataClaimsBuilder certificateRenewalDataClaimsBuilder) {
        return new DataClaimsEngine(rootDetectionDataClaimsBuilder,
                capInfoDataClaimsBuilder,
                biometricSuccessDataClaimsBuilder,
                postureCookieDataClaimsBuilder,
                elementalDataClaimsBuilder,
                biometricChangedDataClaimsBuilder,
                certificateRenewalDataClaimsBuilder);
    }

    RootDetectionDataClaimsBuilder createRootDetectionDataClaimsBuilder(RootDetection rootDetection) {
        return new RootDetectionDataClaimsBuilder(rootDetection);
    }

    CapInfoDataClaimsBuilder createCapInfoDataClaimsBuilder(DeviceInfoHelper deviceInfoHelper) {
        return new CapInfoDataClaimsBuilder(deviceInfoHelper);
    }

    BiometricSuccessDataClaimsBuilder createBiometricSuccessDataClaimsBuilder() {
        return new BiometricSuccessDataClaimsBuilder();
    }

    PostureCookieDataClaimsBuilder createPostureCookieDataClaimsBuilder() {
        return new PostureCookieDataClaimsBuilder();
    }

    ElementalDataClaimsBuilder createElementalDataClaimsBuilder(ElementalClaimsDataHelper elementalClaimsDataHelper) {
        return new ElementalDataClaimsBuilder(elementalClaimsDataHelper);
    }

    BiometricChangedDataClaimsBuilder createBiometricChangedDataClaimsBuilder(IsoDatetimeFormatter isoDatetimeFormatter) {
        return new BiometricChangedDataClaimsBuilder(isoDatetimeFormatter);
    }

    /**
     * Needs preferences, the key store and CsrHelper. Together with the two CSR generation steps,
     * this is one of three places in this class that combine KeyStoreHelper and CsrHelper.
     */
    CertificateRenewalDataClaimsBuilder createCertificateRenewalDataClaimsBuilder(PreferencesHelper preferencesHelper,
                                                                                  KeyStoreHelper keyStoreHelper,
                                                                                  CsrHelper csrHelper) {
        return new CertificateRenewalDataClaimsBuilder(preferencesHelper, keyStoreHelper, csrHelper);
    }

    LogProcessor createLogProcessor()
    {
        return new LogProcessorImpl();
    }

    /**
     * Eight arguments passed in declared order. This presenter pulls together the PDM
     * configurator, claims communicator, facade, admin receiver, database, formatter and
     * work-profile verifier.
     */
    InitialSetupContract.Presenter createInitialSetupPresenter(PreferencesHelper preferencesHelper,
                                                               PdmConfigurator pdmConfigurator,
                                                               PdmClaimsCommunicator pdmClaimsCommunicator,
                                                               PdmClientFacade pdmClientFacade,
                                                               ForesDeviceAdminReceiver adminReceiver,
                                                               AppDatabaseHelper appDatabaseHelper,
                                                               IsoDatetimeFormatter isoDatetimeFormatter,
                                                               AeaEmmWorkProfileVerifier workProfileVerifier) {
        return new InitialSetupPresenter(preferencesHelper, pdmConfigurator, pdmClaimsCommunicator, pdmClientFacade, adminReceiver, appDatabaseHelper, isoDatetimeFormatter, workProfileVerifier);
    }

    SettingsContract.Presenter createSettingsPresenter(PreferencesHelper preferencesHelper,
                                                       StorageHelper storageHelper) {
        return new SettingsPresenter(preferencesHelper, storageHelper);
    }

    DevicePostureContract.Presenter createDevicePosturePresenter(PostureAssessmentHelper postureAssessmentHelper,
                                                                 AeaEmmWorkProfileVerifier workProfileVerifier) {
        return new DevicePosturePresenter(postureAssessmentHelper, workProfileVerifier);
    }

    MessageCenterRepository createMessageCenterRepository(AppDatabaseHelper appDatabaseHelper) {
        return new MessageCenterRepository(appDatabaseHelper);
    }

    MessageCenterContract.Presenter createMessageCenterPresenter(MessageCenterRepository messageCenterRepository,
                                                                 PreferencesHelper preferencesHelper) {
        return new MessageCenterPresenter(messageCenterRepository, preferencesHelper);
    }

    PreferencesContract.Presenter createPreferencesPresenter(PreferencesHelper preferencesHelper,
                                                             FeatureFlagsHelper featureFlagsHelper) {
        return new PreferencesPresenter(preferencesHelper, featureFlagsHelper);
    }

    /**
     * The AppServiceClient parameter is named logClient here; it is the same type used for every
     * other app service call.
     */
    FeedbackSubmissionContract.Presenter createFeedbackSubmissionPresenter(PreferencesHelper preferencesHelper,
                                                                           AppServiceClient logClient,
                                                                           DeviceInfoHelper deviceInfoHelper,
                                                                           LogProcessor logProcessor) {
        return new FeedbackSubmissionPresenter(preferencesHelper, logClient, deviceInfoHelper, logProcessor);
    }

    FeatureFlagsHelper createFeatureFlagsHelper(AppServiceClient appServiceClient, PreferencesHelper preferencesHelper) {
        return new FeatureFlagsHelperImpl(appServiceClient, preferencesHelper);
    }

    AppRestartListener createAppRestartListener() {
        return new AppRestartListener();
    }
    KinesisMetricsHelper createKinesisMetricsHelper(Context context, PreferencesHelper preferencesHelper, AppServiceClient appServiceClient) {
        return new KinesisMetricsHelper(context, preferencesHelper, appServiceClient);
    }
    LogsScheduler createLogsScheduler(Context context) {
        return new LogsScheduler(context);
    }

    LogsSender createLogsSender(PreferencesHelper preferencesHelper,
                                AppServiceClient appServiceClient) {
        return new LogsSender(preferencesHelper, appServiceClient);
    }

    /**
     * LogsObserver and MetricsObserver each take a TimerKeeper. They share timing state only if
     * the caller passes the same instance to both.
     */
    LogsObserver createLogsObserver(LogsSender logsSender, TimerKeeper timerKeeper) {
        return new LogsObserver(logsSender, timerKeeper);
    }

    TimerKeeper createTimerKeeper() {
        return new TimerKeeper();
    }

    MetricsObserver createMetricsObserver(KinesisMetricsHelper kinesisMetricsHelper, TimerKeeper timerKeeper) {
        return new MetricsObserver(kinesisMetricsHelper, timerKeeper);
    }

    PostureValidationObserver createPostureValidationObserver(PostureAssessmentHelper postureAssessmentHelper, Context context) {
        return new PostureValidationObserver(postureAssessmentHelper, context);
    }

    CustomTabsContract.Controller createCustomTabsController(Context context) {
        return new CustomTabsController(context);
    }

    /**
     * The Application is cast to ForesApplication. Passing any other Application subclass throws
     * ClassCastException when the observer is created, and the same cast applies in the
     * authentication and biometric observers below.
     */
    ClaimsObserver createClaimsObserver(StorageHelper storageHelper, Application application, ClaimSender cmsClaimSender, RootDetection rootDetection) {
        return new ClaimsObserver(storageHelper, (ForesApplication) application, cmsClaimSender, rootDetection);
    }

    FingerprintAuthObserver createFingerprintAuthObserver(Context context, AppDatabaseHelper appDatabaseHelper, IsoDatetimeFormatter isoDatetimeFormatter, ForesDeviceAdminReceiver deviceAdminReceiver) {
        return new FingerprintAuthObserver(context, appDatabaseHelper, isoDatetimeFormatter, deviceAdminReceiver);
    }

    AuthenticationDetectionObserver createAuthenticationDetectionObserver(Application application, ClaimSender claimSender, AppDatabaseHelper appDatabaseHelper, IsoDatetimeFormatter isoDatetimeFormatter) {
        return new AuthenticationDetectionObserver((ForesApplication) application, claimSender, appDatabaseHelper, isoDatetimeFormatter);
    }

    /**
     * Casts the Application like the other observers. It also needs a raw PdmClient and
     * preferences, in addition to the claim sender, database and formatter.
     */
    BiometricChangedObserver createBiometricChangedObserver(Application application, ClaimSender claimSender, AppDatabaseHelper appDatabaseHelper, IsoDatetimeFormatter isoDatetimeFormatter, PdmClient pdmClient, PreferencesHelper preferencesHelper) {
        return new BiometricChangedObserver((ForesApplication) application, claimSender, appDatabaseHelper, isoDatetimeFormatter, pdmClient, preferencesHelper);
    }

    /**
     * The cookie handler sends claims through the ClaimSender and uses StorageHelper.
     * ContainerPresenter takes it as its third argument.
     */
    CookieHandler createCookieHandler(StorageHelper storageHelper, ClaimSender claimSender) {
        return new CookieHandlerImpl(storageHelper, claimSender);
    }

    /**
     * Seven arguments passed in declared order, with the reenroll helper last. The browser
     * container depends on app updates, cookies, device admin, preferences, feature flags and PDM
     * reenrollment.
     */
    ContainerContract.Presenter createContainerPresenter(Context context,
                                                             AppUpdater appUpdater,
                                                             CookieHandler cookieHandler,
                                                             ForesDeviceAdminReceiver deviceAdminReceiver,
                                                             PreferencesHelper preferencesHelper,
                                                             FeatureFlagsHelper featureFlagsHelper, PdmReenrollHelper pdmReenrollHelper) {
        return new ContainerPresenter(context, appUpdater, cookieHandler, deviceAdminReceiver, preferencesHelper, featureFlagsHelper, pdmReenrollHelper);
    }
}
