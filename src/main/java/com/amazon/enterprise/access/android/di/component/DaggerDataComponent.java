/*
 * Builds the object graph for the app's network clients, storage, crypto, claim builders,
 * enrollment steps and screen presenters, all from one DataModule. The Builder requires that
 * module. DataComponentImpl's constructor then runs initialize(), which turns module factories
 * into Providers and wraps the long-lived ones in DoubleCheck, so each of those is created once on
 * first use and reused while the component lives. The other objects come from private methods that
 * call the module's static factory methods directly on every call, while taking the shared
 * instances from the DoubleCheck providers. The public methods either return one of these objects
 * or fill an activity's fields through its members injector.
 */
package com.amazon.enterprise.access.android.di.component;

import android.app.Application;
import android.content.Context;

import com.amazon.enterprise.access.android.ForesApplication;
import com.amazon.enterprise.access.android.appmaintenance.AppUpdater;
import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper;
import com.amazon.enterprise.access.android.browser.data.StorageHelper;
import com.amazon.enterprise.access.android.claims.ClaimEngine;
import com.amazon.enterprise.access.android.claims.ClaimModelEngine;
import com.amazon.enterprise.access.android.claims.ClaimSender;
import com.amazon.enterprise.access.android.claims.ClaimSubmissionClient;
import com.amazon.enterprise.access.android.claims.DataClaimsEngine;
import com.amazon.enterprise.access.android.claims.JsonWebToken;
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
import com.amazon.enterprise.access.android.data.browsing.CookieHandler;
import com.amazon.enterprise.access.android.data.cms.CmsRenewer;
import com.amazon.enterprise.access.android.data.cms.RegistrationHelper;
import com.amazon.enterprise.access.android.data.cms.StsTokenHandler;
import com.amazon.enterprise.access.android.data.cms.models.CmsService;
import com.amazon.enterprise.access.android.data.device.DeviceDataCleaner;
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper;
import com.amazon.enterprise.access.android.data.device.SecurityInfoHelper;
import com.amazon.enterprise.access.android.data.elementalinfo.ElementalClaimsDataHelper;
import com.amazon.enterprise.access.android.data.mads.MadsClient;
import com.amazon.enterprise.access.android.data.mads.MadsClientImpl;
import com.amazon.enterprise.access.android.data.pdm.CertificateConverter;
import com.amazon.enterprise.access.android.data.pdm.CertificateStorageHelper;
import com.amazon.enterprise.access.android.data.pdm.PdmClient;
import com.amazon.enterprise.access.android.data.pdm.PdmClientFacade;
import com.amazon.enterprise.access.android.data.pdm.PdmClientImpl;
import com.amazon.enterprise.access.android.data.pdm.PdmConfigurator;
import com.amazon.enterprise.access.android.data.pdm.PdmReenrollHelper;
import com.amazon.enterprise.access.android.data.pdm.PdmRenewer;
import com.amazon.enterprise.access.android.data.pdm.ScepClient;
import com.amazon.enterprise.access.android.data.pdm.ScepClientImpl;
import com.amazon.enterprise.access.android.data.pdm.steps.DeviceIdentityCertRequest;
import com.amazon.enterprise.access.android.data.pdm.steps.PdmConfigurationChainBase;
import com.amazon.enterprise.access.android.data.pdm.steps.ScepCsrGeneration;
import com.amazon.enterprise.access.android.di.module.DataModule;
import com.amazon.enterprise.access.android.di.module.DataModule_ApplicationFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ContextFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvideInitialSetupPresenterFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvideSettingsPresenterFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesAeaWorkProfileVerifierFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesAppDatabaseHelperImplFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesAppDatabaseOpenHelperFacadeImplFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesAppServiceClientFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesAppServiceFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesAppServiceRetrofitFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesAppUpdaterFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesAuthenticateClaimDataBuilderFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesAuthenticationDetectionObserverFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesBigTimeoutOkHttpClientFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesBinaryRequestHelperFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesBiometricAuthHelperFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesBiometricChangedDataClaimsBuilderFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesBiometricChangedObserverFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesBiometricSuccessDataClaimsBuilderFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesBrowserDatabaseHelperImplFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesBrowserOpenHelperFacadeImplFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesCMSActivationFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesCapInfoDataClaimsBuilderFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesCaraCertRequestFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesCertConverterFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesCertificateRegistrationFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesCertificateRenewalDataClaimsBuilderFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesCertificateStorageHelperFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesCheckoutClaimDataBuilderFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesClaimEngineFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesClaimModelEngineFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesClaimSubmissionClientFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesClaimsObserverFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesCmsClaimSenderFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesCmsRegistrationHelperImplFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesCmsRenewerFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesCmsRetrofitFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesCmsServiceFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesConfirmationDialogFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesContainerPresenterFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesCookieHandlerFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesCsrGenerationFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesCsrHelperFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesCustomTabsControllerFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesDataClaimsEngineFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesDataKeyManagerFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesDataProviderFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesDeviceDataCleanerFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesDeviceIdentifierRegistrationFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesDeviceIdentityCertRequestFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesDeviceInfoHelperFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesDeviceInformationClaimDataBuilderFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesDeviceModeStatusReceiverFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesDevicePosturePresenterFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesElementalClaimsDataHelperFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesElementalDataClaimsBuilderFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesEmmLaunchStrategyFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesEmmMigrateClaimDataBuilderFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesEmmRetrofitFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesEmmServiceFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesFeatureFlagHandlerFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesFeedbackSubmissionPresenterFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesFingerprintAuthObserverFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesForesDeviceAdminReceiverFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesGsonConverterFactoryFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesHermesRetrofitFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesHermesServiceFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesHttpInterceptorFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesIdleClaimDataBuilderFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesInstalledApplicationListClaimDataBuilderFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesIsoDatetimeFormatterFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesJailbreakHandlerFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesJsonRequestHelperImplFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesJsonWebTokenFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesJwtClaimDataEngineFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesJwtClaimEngineFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesKeyMaterialValidationHelperFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesKeyProviderImplFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesKeyStoreHelperFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesKinesisMetricsHelperFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesLaunchPresenterFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesLaunchStepsFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesLogProcessorFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesLogsObserverFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesLogsSchedulerFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesLogsSenderFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesMadsClientFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesMadsRetrofitFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesMadsServiceFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesMdmMigrateRetrofitFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesMdmMigrationServiceFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesMessageCenterPresenterFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesMessageCenterRepositoryFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesMetricsObserverFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesOkHttpClientFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesOnDemandSyncCompleteListenerFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesPDMActivationFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesPdmClientFacadeFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesPdmClientFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesPdmCommunicatorFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesPdmConfiguratorFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesPdmEnrollmentFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesPdmReenrollHelperFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesPdmRenewerFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesPdmRetrofitFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesPdmServiceFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesPostActivationFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesPostureAssessmentHelperFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesPostureCookieDataClaimsBuilderFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesPostureValidationObserverFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesPreferencesHelperImplFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesPreferencesPresenterFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesRegistrationPresenterFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesRegistrationRootDetectionFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesRestartListenerFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesRetryConfigurationFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesRetryStrategyFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesRootDetectionDataClaimsBuilderFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesRootDetectionImplFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesScalarsConverterFactoryFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesScepClientFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesScepCsrGenerationFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesScepRetrofitFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesScepServiceFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesSecurityInfoHelperFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesSecurityInformationClaimDataBuilderFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesServiceMetricTransformerFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesStorageHelperFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesStringRequestHelperFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesStsTokenHandlerFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesSupportedDeviceDetectionFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesSymmetricHelperImplFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesTimerKeeperFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesTokenUpdateClaimDataBuilderFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesTraditionalLaunchStrategyFactory;
import com.amazon.enterprise.access.android.di.module.DataModule_ProvidesWorkProfileHelperFactory;
import com.amazon.enterprise.access.android.emm.WorkProfileHelper;
import com.amazon.enterprise.access.android.featureflags.FeatureFlagsHelper;
import com.amazon.enterprise.access.android.guard.ForesDeviceAdminReceiver;
import com.amazon.enterprise.access.android.guard.RootDetection;
import com.amazon.enterprise.access.android.guard.RootDetectionHandler;
import com.amazon.enterprise.access.android.guard.SupportedDeviceDetection;
import com.amazon.enterprise.access.android.logging.KinesisMetricsHelper;
import com.amazon.enterprise.access.android.logging.LogsScheduler;
import com.amazon.enterprise.access.android.logging.LogsSender;
import com.amazon.enterprise.access.android.net.AppServiceMetricTransformer;
import com.amazon.enterprise.access.android.net.BinaryRequestHelper;
import com.amazon.enterprise.access.android.net.JsonRequestHelper;
import com.amazon.enterprise.access.android.net.RetryConfiguration;
import com.amazon.enterprise.access.android.net.RetryStrategy;
import com.amazon.enterprise.access.android.net.StringRequestHelper;
import com.amazon.enterprise.access.android.pushnotification.DeviceModeStatusReceiver;
import com.amazon.enterprise.access.android.shared.biometric.BrowserAuthHelper;
import com.amazon.enterprise.access.android.shared.crypto.KeyProvider;
import com.amazon.enterprise.access.android.shared.crypto.SymmetricHelper;
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper;
import com.amazon.enterprise.access.android.shared.data.database.OpenHelperFacade;
import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider;
import com.amazon.enterprise.access.android.shared.data.keystore.CsrHelper;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyMaterialValidationHelper;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper;
import com.amazon.enterprise.access.android.shared.data.messagecenter.MessageCenterRepository;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter;
import com.amazon.enterprise.access.android.shared.utils.TimerKeeper;
import com.amazon.enterprise.access.android.ui.base.AppRestartListener;
import com.amazon.enterprise.access.android.ui.base.AuthenticationDetectionObserver;
import com.amazon.enterprise.access.android.ui.base.BaseActivity;
import com.amazon.enterprise.access.android.ui.base.BaseActivity_MembersInjector;
import com.amazon.enterprise.access.android.ui.base.BiometricChangedObserver;
import com.amazon.enterprise.access.android.ui.base.ClaimsObserver;
import com.amazon.enterprise.access.android.ui.base.FingerprintAuthObserver;
import com.amazon.enterprise.access.android.ui.base.LogsObserver;
import com.amazon.enterprise.access.android.ui.base.MetricsObserver;
import com.amazon.enterprise.access.android.ui.base.PostureValidationObserver;
import com.amazon.enterprise.access.android.ui.browsercontainer.ContainerActivity;
import com.amazon.enterprise.access.android.ui.browsercontainer.ContainerActivity_MembersInjector;
import com.amazon.enterprise.access.android.ui.browsercontainer.ContainerContract;
import com.amazon.enterprise.access.android.ui.browsercontainer.customtabs.CustomTabsContainerActivity;
import com.amazon.enterprise.access.android.ui.browsercontainer.customtabs.CustomTabsContainerActivity_MembersInjector;
import com.amazon.enterprise.access.android.ui.browsercontainer.customtabs.CustomTabsContract;
import com.amazon.enterprise.access.android.ui.launch.LaunchActivity;
import com.amazon.enterprise.access.android.ui.launch.LaunchActivity_MembersInjector;
import com.amazon.enterprise.access.android.ui.launch.LaunchContract;
import com.amazon.enterprise.access.android.ui.launch.steps.AeaEmmWorkProfileVerifier;
import com.amazon.enterprise.access.android.ui.launch.steps.CmsActivation;
import com.amazon.enterprise.access.android.ui.launch.steps.LaunchSteps;
import com.amazon.enterprise.access.android.ui.launch.steps.PdmActivation;
import com.amazon.enterprise.access.android.ui.launch.steps.PostActivation;
import com.amazon.enterprise.access.android.ui.launch.strategies.LaunchStrategy;
import com.amazon.enterprise.access.android.ui.messagecenter.MessageCenterContract;
import com.amazon.enterprise.access.android.ui.ondemand.OnDemandSyncCompleteListener;
import com.amazon.enterprise.access.android.ui.ondemand.PostureAssessmentHelper;
import com.amazon.enterprise.access.android.ui.registration.RegistrationActivity;
import com.amazon.enterprise.access.android.ui.registration.RegistrationActivity_MembersInjector;
import com.amazon.enterprise.access.android.ui.registration.RegistrationContract;
import com.amazon.enterprise.access.android.ui.registration.steps.CertificateRegistration;
import com.amazon.enterprise.access.android.ui.registration.steps.CsrGeneration;
import com.amazon.enterprise.access.android.ui.registration.steps.DeviceIdentifierRegistration;
import com.amazon.enterprise.access.android.ui.registration.steps.RegistrationRootDetection;
import com.amazon.enterprise.access.android.ui.settings.DevicePostureContract;
import com.amazon.enterprise.access.android.ui.settings.FeedbackSubmissionActivity;
import com.amazon.enterprise.access.android.ui.settings.FeedbackSubmissionActivity_MembersInjector;
import com.amazon.enterprise.access.android.ui.settings.FeedbackSubmissionContract;
import com.amazon.enterprise.access.android.ui.settings.PreferencesContract;
import com.amazon.enterprise.access.android.ui.settings.SettingsActivity;
import com.amazon.enterprise.access.android.ui.settings.SettingsActivity_MembersInjector;
import com.amazon.enterprise.access.android.ui.settings.SettingsContract;
import com.amazon.enterprise.access.android.ui.setup.InitialSetupActivity;
import com.amazon.enterprise.access.android.ui.setup.InitialSetupActivity_MembersInjector;
import com.amazon.enterprise.access.android.ui.setup.InitialSetupContract;
import com.amazon.enterprise.access.android.utils.HttpInterceptor;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds only static entry points. Callers get a DataComponent by calling builder(), then
 * setDataModule(...), then build(); the implementation class itself is private and never exposed
 * by type.
 */
public final class DaggerDataComponent {
    /**
     * Returns a fresh Builder on every call, so separate callers never share half-configured
     * builder state.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the single DataModule the component needs. It has no other settings, so
     * setDataModule is the only configuration call that matters before build().
     */
    public static final class Builder {
        /**
         * Stays null until setDataModule is called. build() checks it, so leaving it unset fails
         * at build time rather than later, when some object is first requested.
         */
        private DataModule dataModule;

        /**
         * The stored module goes to Preconditions.checkBuilderRequirement with DataModule.class before the component is built. The
         * component keeps that module for its lifetime.
         */
        public DataComponent build() {
            Preconditions.checkBuilderRequirement(this.dataModule, DataModule.class);
            // Each build() creates a new DataComponentImpl with its own DoubleCheck providers. Two
            // components built from the same Builder therefore do not share singletons such as the
            // OkHttpClient or the ClaimsObserver, even though they share one DataModule instance.
            return new DataComponentImpl(this.dataModule);
        }

        /**
         * The module passes through Preconditions.checkNotNull before it is stored. Calling this again only affects
         * later build() calls, not components already built.
         */
        public Builder setDataModule(DataModule dataModule) {
            // A null argument makes checkNotNull throw a NullPointerException, so this path never
            // stores null. Returning this lets the call chain straight into build().
            this.dataModule = Preconditions.checkNotNull(dataModule);
            return this;
        }

        /**
         * Being private, the only way to obtain a Builder is DaggerDataComponent.builder().
         */
        private Builder() {
        }
    }

    /**
     * Implements every DataComponent method. Objects come from two paths that must stay
     * consistent. Provider fields are wired once in initialize(). Private methods such as
     * claimEngine() or pdmClient() rebuild the same kind of object by calling the module's static
     * methods directly. If a dependency of an object changes, both the initialize() wiring and the
     * matching private method need the same arguments, or different call sites will receive
     * differently built objects.
     */
    private static final class DataComponentImpl implements DataComponent {

        // Providers built once in initialize()
        private Provider<Context> contextProvider;
        /**
         * Not wrapped in DoubleCheck, so this component does no caching here. Whatever the factory
         * yields is handed out on each get(). Many other providers take this one as an input, so
         * they all pull their preferences object through it.
         */
        private Provider<PreferencesHelper> providesPreferencesHelperImplProvider;
        private Provider<KeyMaterialValidationHelper> providesKeyMaterialValidationHelperProvider;
        /**
         * Built from the key-material validation provider and then fed into the JsonWebToken
         * provider. That makes key validation, keystore access and token signing one unscoped
         * chain in which nothing is cached by this component.
         */
        private Provider<KeyStoreHelper> providesKeyStoreHelperProvider;
        private Provider<JsonWebToken> providesJsonWebTokenProvider;
        private Provider<HttpInterceptor> providesHttpInterceptorProvider;
        /**
         * Shared by the AppService, PDM, Hermes, EMM, CMS, SCEP and MADS Retrofit providers. It is
         * also the base for the big-timeout client, so any change to it reaches every one of those
         * services.
         */
        private Provider<OkHttpClient> providesOkHttpClientProvider;
        private Provider<ScalarsConverterFactory> providesScalarsConverterFactoryProvider;
        /**
         * Several Retrofit providers share this one type: AppService, PDM, Hermes, EMM,
         * MDM-migrate, CMS, SCEP and MADS. They differ only by field name and by the client and
         * converter passed in initialize(). Swapping two of these fields would silently point a
         * service at the wrong Retrofit instance.
         */
        private Provider<Retrofit> providesAppServiceRetrofitProvider;
        private Provider<AppServiceClientImpl.AppService> providesAppServiceProvider;
        private Provider<AppServiceMetricTransformer> providesServiceMetricTransformerProvider;
        private Provider<RetryConfiguration> providesRetryConfigurationProvider;
        /**
         * One DoubleCheck instance, built from the single RetryConfiguration. The String, JSON and
         * binary request helpers all receive this same strategy, so they share whatever retry
         * behaviour it holds.
         */
        private Provider<RetryStrategy> providesRetryStrategyProvider;
        private Provider<StringRequestHelper> providesStringRequestHelperProvider;
        /**
         * Unscoped and built from preferences, the token provider, the shared AppService and the
         * shared StringRequestHelper. Other providers capture this Provider itself, so each
         * consumer gets its client when it calls get(), not when initialize() runs.
         */
        private Provider<AppServiceClient> providesAppServiceClientProvider;
        /**
         * Wrapped in DoubleCheck, so one DataKeyManager serves the whole component. keyProvider()
         * and the KeyProvider/SymmetricHelper providers both read it, so database encryption and
         * the container's key provider rely on the same manager.
         */
        private Provider<DataKeyManager> providesDataKeyManagerProvider;
        private Provider<KeyProvider> providesKeyProviderImplProvider;
        private Provider<SymmetricHelper> providesSymmetricHelperImplProvider;
        /**
         * Two fields share the OpenHelperFacade type: this one for the app database and
         * providesBrowserOpenHelperFacadeImplProvider for the browser database. Both are
         * singletons built from context, preferences and SymmetricHelper, so only the field name
         * tells them apart.
         */
        private Provider<OpenHelperFacade> providesAppDatabaseOpenHelperFacadeImplProvider;
        private Provider<Retrofit> providesPdmRetrofitProvider;
        private Provider<PdmClientImpl.PdmService> providesPdmServiceProvider;
        private Provider<Retrofit> providesHermesRetrofitProvider;
        private Provider<PdmClientImpl.HermesService> providesHermesServiceProvider;
        private Provider<Retrofit> providesEmmRetrofitProvider;
        private Provider<PdmClientImpl.EmmService> providesEmmServiceProvider;
        /**
         * Built from the shared OkHttpClient and the same HttpInterceptor. Only the MDM-migrate
         * Retrofit uses it; every other Retrofit keeps the ordinary client.
         */
        private Provider<OkHttpClient> providesBigTimeoutOkHttpClientProvider;
        private Provider<Retrofit> providesMdmMigrateRetrofitProvider;
        private Provider<PdmClientImpl.MdmMigrationService> providesMdmMigrationServiceProvider;
        /**
         * Only the CMS Retrofit uses this converter. Every other Retrofit gets the scalars
         * converter, so CMS is the one service wired for Gson conversion here.
         */
        private Provider<GsonConverterFactory> providesGsonConverterFactoryProvider;
        private Provider<Retrofit> providesCmsRetrofitProvider;
        private Provider<CmsService> providesCmsServiceProvider;
        private Provider<JsonRequestHelper> providesJsonRequestHelperImplProvider;
        private Provider<BinaryRequestHelper> providesBinaryRequestHelperProvider;
        private Provider<CertificateConverter> providesCertConverterProvider;
        private Provider<Retrofit> providesScepRetrofitProvider;
        private Provider<ScepClientImpl.ScepService> providesScepServiceProvider;
        private Provider<ScepClient> providesScepClientProvider;
        private Provider<OpenHelperFacade> providesBrowserOpenHelperFacadeImplProvider;
        private Provider<Retrofit> providesMadsRetrofitProvider;
        private Provider<MadsClientImpl.MadsService> providesMadsServiceProvider;
        private Provider<DataProvider> providesDataProviderProvider;
        private Provider<StorageHelper> providesStorageHelperProvider;
        /**
         * Supplies the Application object to the claims, biometric-changed and
         * authentication-detection observers, while most other helpers take the plain Context
         * provider.
         */
        private Provider<Application> applicationProvider;
        private Provider<RootDetectionHandler> providesJailbreakHandlerProvider;
        private Provider<RootDetection> providesRootDetectionImplProvider;
        private Provider<RootDetectionDataClaimsBuilder> providesRootDetectionDataClaimsBuilderProvider;
        private Provider<DeviceInfoHelper> providesDeviceInfoHelperProvider;
        private Provider<CapInfoDataClaimsBuilder> providesCapInfoDataClaimsBuilderProvider;
        private Provider<BiometricSuccessDataClaimsBuilder> providesBiometricSuccessDataClaimsBuilderProvider;
        private Provider<PostureCookieDataClaimsBuilder> providesPostureCookieDataClaimsBuilderProvider;
        private Provider<AppDatabaseHelper> providesAppDatabaseHelperImplProvider;
        private Provider<PdmClient> providesPdmClientProvider;
        private Provider<ElementalClaimsDataHelper> providesElementalClaimsDataHelperProvider;
        private Provider<ElementalDataClaimsBuilder> providesElementalDataClaimsBuilderProvider;
        private Provider<IsoDatetimeFormatter> providesIsoDatetimeFormatterProvider;
        private Provider<BiometricChangedDataClaimsBuilder> providesBiometricChangedDataClaimsBuilderProvider;
        private Provider<CsrHelper> providesCsrHelperProvider;
        private Provider<CertificateRenewalDataClaimsBuilder> providesCertificateRenewalDataClaimsBuilderProvider;
        /**
         * Combines seven claim builders: root detection, capability info, biometric success,
         * posture cookie, elemental, biometric changed and certificate renewal. The claim model
         * engine and then the claim engine are layered on top of it. All of these are unscoped, so
         * nothing in that chain is cached here.
         */
        private Provider<DataClaimsEngine> providesDataClaimsEngineProvider;
        private Provider<ClaimModelEngine> providesClaimModelEngineProvider;
        private Provider<ClaimEngine> providesClaimEngineProvider;
        private Provider<StsTokenHandler> providesStsTokenHandlerProvider;
        private Provider<ClaimSubmissionClient> providesClaimSubmissionClientProvider;
        private Provider<ClaimSender> providesCmsClaimSenderProvider;
        /**
         * A DoubleCheck singleton. injectInitialSetupActivityMembers and
         * injectLaunchActivityMembers both call get() on it, so those activities share one
         * observer and the claim-sender chain it captured on first use.
         */
        private Provider<ClaimsObserver> providesClaimsObserverProvider;
        private Provider<BiometricChangedObserver> providesBiometricChangedObserverProvider;
        private Provider<AuthenticationDetectionObserver> providesAuthenticationDetectionObserverProvider;
        /**
         * One TimerKeeper is shared by every LogsObserver and MetricsObserver this component
         * builds, even though those observers are themselves rebuilt on each injection.
         */
        private Provider<TimerKeeper> providesTimerKeeperProvider;
        private Provider<PostureAssessmentHelper> providesPostureAssessmentHelperProvider;
        private Provider<PostureValidationObserver> providesPostureValidationObserverProvider;
        private Provider<ForesDeviceAdminReceiver> providesForesDeviceAdminReceiverProvider;
        private Provider<FingerprintAuthObserver> providesFingerprintAuthObserverProvider;
        private Provider<MessageCenterRepository> providesMessageCenterRepositoryProvider;
        private Provider<MessageCenterContract.Presenter> providesMessageCenterPresenterProvider;
        private Provider<DeviceModeStatusReceiver> providesDeviceModeStatusReceiverProvider;
        private Provider<OnDemandSyncCompleteListener> providesOnDemandSyncCompleteListenerProvider;
        private Provider<AppRestartListener> providesRestartListenerProvider;
        private Provider<LogsScheduler> providesLogsSchedulerProvider;
        private final DataComponentImpl dataComponentImpl = this;
        /**
         * Read by every private factory method after construction. initialize() uses its parameter
         * instead, but both refer to the same module object.
         */
        private final DataModule dataModule;

        /**
         * The field is assigned and initialize() runs inside the constructor. So all provider
         * fields are set before build() returns the component, and no interface method can see a
         * null provider.
         */
        private DataComponentImpl(DataModule dataModuleParam) {
            this.dataModule = dataModuleParam;
            initialize(dataModuleParam);
        }

        // Wires the provider graph
        private void initialize(final DataModule dataModuleParam) {
            // Statement order matters. Each create(...) call receives the Provider object held in
            // a field at that moment. If a line used a field assigned further down, the factory
            // would capture null and fail only when first used. New providers must therefore be
            // placed after every provider they take as input.
            this.contextProvider = DataModule_ContextFactory.create(dataModuleParam);
            // The first dependent provider. It captures contextProvider, which is why the context
            // line must come first. About thirty later providers then capture this preferences
            // provider in turn.
            this.providesPreferencesHelperImplProvider = DataModule_ProvidesPreferencesHelperImplFactory.create(dataModuleParam, this.contextProvider);
            this.providesKeyMaterialValidationHelperProvider = DataModule_ProvidesKeyMaterialValidationHelperFactory.create(dataModuleParam);
            this.providesKeyStoreHelperProvider = DataModule_ProvidesKeyStoreHelperFactory.create(dataModuleParam, this.providesKeyMaterialValidationHelperProvider);
            this.providesJsonWebTokenProvider = DataModule_ProvidesJsonWebTokenFactory.create(dataModuleParam, this.providesKeyStoreHelperProvider);
            // DoubleCheck.provider wraps a factory so that the first get() builds the value and
            // every later get() returns that same value. It uses locking, so threads racing on the
            // first call still receive one instance. The interceptor is wrapped this way, and both
            // OkHttp clients below capture it, so they share one interceptor.
            this.providesHttpInterceptorProvider = DoubleCheck.provider(DataModule_ProvidesHttpInterceptorFactory.create(dataModuleParam));
            this.providesOkHttpClientProvider = DoubleCheck.provider(DataModule_ProvidesOkHttpClientFactory.create(dataModuleParam, this.providesHttpInterceptorProvider));
            this.providesScalarsConverterFactoryProvider = DoubleCheck.provider(DataModule_ProvidesScalarsConverterFactoryFactory.create(dataModuleParam));
            // The AppService Retrofit is built from the shared OkHttpClient and scalars converter.
            // The PDM, Hermes, EMM, SCEP and MADS Retrofits below follow the same pattern, each
            // with its own DoubleCheck, so each service gets exactly one Retrofit for the
            // component's life.
            this.providesAppServiceRetrofitProvider = DoubleCheck.provider(DataModule_ProvidesAppServiceRetrofitFactory.create(dataModuleParam, this.providesOkHttpClientProvider, this.providesScalarsConverterFactoryProvider));
            this.providesAppServiceProvider = DoubleCheck.provider(DataModule_ProvidesAppServiceFactory.create(dataModuleParam, this.providesAppServiceRetrofitProvider));
            // Left unscoped, but it is passed only into DoubleCheck request helpers. Each of those
            // three helpers therefore pulls one transformer when it is first built and keeps it,
            // which may be a separate object per helper depending on the factory.
            this.providesServiceMetricTransformerProvider = DataModule_ProvidesServiceMetricTransformerFactory.create(dataModuleParam);
            this.providesRetryConfigurationProvider = DoubleCheck.provider(DataModule_ProvidesRetryConfigurationFactory.create(dataModuleParam));
            // Captures the singleton RetryConfiguration. The configuration must be assigned on the
            // line above, or this strategy would capture a null provider.
            this.providesRetryStrategyProvider = DoubleCheck.provider(DataModule_ProvidesRetryStrategyFactory.create(dataModuleParam, this.providesRetryConfigurationProvider));
            this.providesStringRequestHelperProvider = DoubleCheck.provider(DataModule_ProvidesStringRequestHelperFactory.create(dataModuleParam, this.providesServiceMetricTransformerProvider, this.providesRetryStrategyProvider));
            // The first provider that depends on several earlier ones at once: preferences, JWT,
            // the AppService and the String helper. It is unscoped, so the DataKeyManager,
            // DataProvider and root-detection handler providers each obtain their client through
            // get() when they are first built.
            this.providesAppServiceClientProvider = DataModule_ProvidesAppServiceClientFactory.create(dataModuleParam, this.providesPreferencesHelperImplProvider, this.providesJsonWebTokenProvider, this.providesAppServiceProvider, this.providesStringRequestHelperProvider);
            // As a DoubleCheck, the manager captures one AppServiceClient and one
            // PreferencesHelper on first use and keeps them. That fixes which client instance it
            // talks to for the rest of the component's life.
            this.providesDataKeyManagerProvider = DoubleCheck.provider(DataModule_ProvidesDataKeyManagerFactory.create(dataModuleParam, this.providesAppServiceClientProvider, this.providesPreferencesHelperImplProvider, this.providesKeyStoreHelperProvider));
            this.providesKeyProviderImplProvider = DataModule_ProvidesKeyProviderImplFactory.create(dataModuleParam, this.providesDataKeyManagerProvider);
            // Chain example: SymmetricHelper.get() asks the KeyProvider provider, which calls
            // providesDataKeyManagerProvider.get(). After the first call, every SymmetricHelper
            // built here therefore ends up on the same DataKeyManager.
            this.providesSymmetricHelperImplProvider = DataModule_ProvidesSymmetricHelperImplFactory.create(dataModuleParam, this.providesKeyProviderImplProvider);
            // The app-database facade singleton captures a SymmetricHelper when it is first built.
            // appDatabaseHelper() later reuses this facade through get(), so every
            // AppDatabaseHelper shares one open-helper facade.
            this.providesAppDatabaseOpenHelperFacadeImplProvider = DoubleCheck.provider(DataModule_ProvidesAppDatabaseOpenHelperFacadeImplFactory.create(dataModuleParam, this.contextProvider, this.providesPreferencesHelperImplProvider, this.providesSymmetricHelperImplProvider));
            this.providesPdmRetrofitProvider = DoubleCheck.provider(DataModule_ProvidesPdmRetrofitFactory.create(dataModuleParam, this.providesOkHttpClientProvider, this.providesScalarsConverterFactoryProvider));
            this.providesPdmServiceProvider = DoubleCheck.provider(DataModule_ProvidesPdmServiceFactory.create(dataModuleParam, this.providesPdmRetrofitProvider));
            this.providesHermesRetrofitProvider = DoubleCheck.provider(DataModule_ProvidesHermesRetrofitFactory.create(dataModuleParam, this.providesOkHttpClientProvider, this.providesScalarsConverterFactoryProvider));
            this.providesHermesServiceProvider = DoubleCheck.provider(DataModule_ProvidesHermesServiceFactory.create(dataModuleParam, this.providesHermesRetrofitProvider));
            this.providesEmmRetrofitProvider = DoubleCheck.provider(DataModule_ProvidesEmmRetrofitFactory.create(dataModuleParam, this.providesOkHttpClientProvider, this.providesScalarsConverterFactoryProvider));
            this.providesEmmServiceProvider = DoubleCheck.provider(DataModule_ProvidesEmmServiceFactory.create(dataModuleParam, this.providesEmmRetrofitProvider));
            // Takes both the base OkHttpClient and the interceptor. Since both are singletons, the
            // big-timeout client is created once and is linked to the same interceptor as the
            // ordinary client.
            this.providesBigTimeoutOkHttpClientProvider = DoubleCheck.provider(DataModule_ProvidesBigTimeoutOkHttpClientFactory.create(dataModuleParam, this.providesOkHttpClientProvider, this.providesHttpInterceptorProvider));
            this.providesMdmMigrateRetrofitProvider = DoubleCheck.provider(DataModule_ProvidesMdmMigrateRetrofitFactory.create(dataModuleParam, this.providesBigTimeoutOkHttpClientProvider, this.providesScalarsConverterFactoryProvider));
            this.providesMdmMigrationServiceProvider = DoubleCheck.provider(DataModule_ProvidesMdmMigrationServiceFactory.create(dataModuleParam, this.providesMdmMigrateRetrofitProvider));
            this.providesGsonConverterFactoryProvider = DoubleCheck.provider(DataModule_ProvidesGsonConverterFactoryFactory.create(dataModuleParam));
            // The CMS Retrofit pairs the ordinary OkHttpClient with the Gson converter rather than
            // the scalars converter. The CMS service singleton on the next line is built from it
            // and used by the STS token handler, the CMS renewer and the registration helper.
            this.providesCmsRetrofitProvider = DoubleCheck.provider(DataModule_ProvidesCmsRetrofitFactory.create(dataModuleParam, this.providesOkHttpClientProvider, this.providesGsonConverterFactoryProvider));
            this.providesCmsServiceProvider = DoubleCheck.provider(DataModule_ProvidesCmsServiceFactory.create(dataModuleParam, this.providesCmsRetrofitProvider));
            this.providesJsonRequestHelperImplProvider = DoubleCheck.provider(DataModule_ProvidesJsonRequestHelperImplFactory.create(dataModuleParam, this.providesServiceMetricTransformerProvider, this.providesRetryStrategyProvider));
            this.providesBinaryRequestHelperProvider = DoubleCheck.provider(DataModule_ProvidesBinaryRequestHelperFactory.create(dataModuleParam, this.providesServiceMetricTransformerProvider, this.providesRetryStrategyProvider));
            this.providesCertConverterProvider = DataModule_ProvidesCertConverterFactory.create(dataModuleParam);
            this.providesScepRetrofitProvider = DoubleCheck.provider(DataModule_ProvidesScepRetrofitFactory.create(dataModuleParam, this.providesOkHttpClientProvider, this.providesScalarsConverterFactoryProvider));
            this.providesScepServiceProvider = DoubleCheck.provider(DataModule_ProvidesScepServiceFactory.create(dataModuleParam, this.providesScepRetrofitProvider));
            // A singleton built from the binary request helper, the unscoped certificate
            // converter, the SCEP service and preferences. Later, deviceIdentityCertRequest(),
            // caraCertRequest() and scepCsrGeneration() all call get() on it, so the PDM
            // configuration steps share one SCEP client.
            this.providesScepClientProvider = DoubleCheck.provider(DataModule_ProvidesScepClientFactory.create(dataModuleParam, this.providesBinaryRequestHelperProvider, this.providesCertConverterProvider, this.providesScepServiceProvider, this.providesPreferencesHelperImplProvider));
            // The browser-database facade is wired like the app-database facade, with the same
            // context, preferences and SymmetricHelper providers. It is a separate singleton,
            // though, so the two databases have separate facades.
            this.providesBrowserOpenHelperFacadeImplProvider = DoubleCheck.provider(DataModule_ProvidesBrowserOpenHelperFacadeImplFactory.create(dataModuleParam, this.contextProvider, this.providesPreferencesHelperImplProvider, this.providesSymmetricHelperImplProvider));
            this.providesMadsRetrofitProvider = DoubleCheck.provider(DataModule_ProvidesMadsRetrofitFactory.create(dataModuleParam, this.providesOkHttpClientProvider, this.providesScalarsConverterFactoryProvider));
            this.providesMadsServiceProvider = DoubleCheck.provider(DataModule_ProvidesMadsServiceFactory.create(dataModuleParam, this.providesMadsRetrofitProvider));
            // A single DataProvider per component. ContainerActivity and both launch strategies
            // take it through get(), so all of them read through the same instance.
            this.providesDataProviderProvider = DoubleCheck.provider(DataModule_ProvidesDataProviderFactory.create(dataModuleParam, this.providesAppServiceClientProvider, this.providesPreferencesHelperImplProvider));
            this.providesStorageHelperProvider = DataModule_ProvidesStorageHelperFactory.create(dataModuleParam, this.contextProvider);
            this.applicationProvider = DataModule_ApplicationFactory.create(dataModuleParam);
            this.providesJailbreakHandlerProvider = DataModule_ProvidesJailbreakHandlerFactory.create(dataModuleParam, this.providesPreferencesHelperImplProvider, this.providesAppServiceClientProvider);
            this.providesRootDetectionImplProvider = DataModule_ProvidesRootDetectionImplFactory.create(dataModuleParam, this.contextProvider, this.providesJailbreakHandlerProvider);
            this.providesRootDetectionDataClaimsBuilderProvider = DataModule_ProvidesRootDetectionDataClaimsBuilderFactory.create(dataModuleParam, this.providesRootDetectionImplProvider);
            this.providesDeviceInfoHelperProvider = DataModule_ProvidesDeviceInfoHelperFactory.create(dataModuleParam, this.contextProvider);
            this.providesCapInfoDataClaimsBuilderProvider = DataModule_ProvidesCapInfoDataClaimsBuilderFactory.create(dataModuleParam, this.providesDeviceInfoHelperProvider);
            this.providesBiometricSuccessDataClaimsBuilderProvider = DataModule_ProvidesBiometricSuccessDataClaimsBuilderFactory.create(dataModuleParam);
            this.providesPostureCookieDataClaimsBuilderProvider = DataModule_ProvidesPostureCookieDataClaimsBuilderFactory.create(dataModuleParam);
            this.providesAppDatabaseHelperImplProvider = DataModule_ProvidesAppDatabaseHelperImplFactory.create(dataModuleParam, this.providesAppDatabaseOpenHelperFacadeImplProvider);
            // PdmClient is unscoped but draws on four singleton services plus the shared String
            // helper and the big-timeout MDM-migration service. Each PdmClient built here
            // therefore differs only in the preferences and JWT objects it receives.
            this.providesPdmClientProvider = DataModule_ProvidesPdmClientFactory.create(dataModuleParam, this.providesPreferencesHelperImplProvider, this.providesJsonWebTokenProvider, this.providesPdmServiceProvider, this.providesHermesServiceProvider, this.providesEmmServiceProvider, this.providesStringRequestHelperProvider, this.providesMdmMigrationServiceProvider);
            this.providesElementalClaimsDataHelperProvider = DataModule_ProvidesElementalClaimsDataHelperFactory.create(dataModuleParam, this.providesAppDatabaseHelperImplProvider, this.providesPdmClientProvider, this.providesPreferencesHelperImplProvider);
            this.providesElementalDataClaimsBuilderProvider = DataModule_ProvidesElementalDataClaimsBuilderFactory.create(dataModuleParam, this.providesElementalClaimsDataHelperProvider);
            this.providesIsoDatetimeFormatterProvider = DataModule_ProvidesIsoDatetimeFormatterFactory.create(dataModuleParam);
            this.providesBiometricChangedDataClaimsBuilderProvider = DataModule_ProvidesBiometricChangedDataClaimsBuilderFactory.create(dataModuleParam, this.providesIsoDatetimeFormatterProvider);
            this.providesCsrHelperProvider = DataModule_ProvidesCsrHelperFactory.create(dataModuleParam);
            this.providesCertificateRenewalDataClaimsBuilderProvider = DataModule_ProvidesCertificateRenewalDataClaimsBuilderFactory.create(dataModuleParam, this.providesPreferencesHelperImplProvider, this.providesKeyStoreHelperProvider, this.providesCsrHelperProvider);
            // The argument order must follow the factory's parameter order. Several builders share
            // no types, so a swap would not compile, but any two with compatible types could be
            // exchanged silently.
            this.providesDataClaimsEngineProvider = DataModule_ProvidesDataClaimsEngineFactory.create(dataModuleParam, this.providesRootDetectionDataClaimsBuilderProvider, this.providesCapInfoDataClaimsBuilderProvider, this.providesBiometricSuccessDataClaimsBuilderProvider, this.providesPostureCookieDataClaimsBuilderProvider, this.providesElementalDataClaimsBuilderProvider, this.providesBiometricChangedDataClaimsBuilderProvider, this.providesCertificateRenewalDataClaimsBuilderProvider);
            this.providesClaimModelEngineProvider = DataModule_ProvidesClaimModelEngineFactory.create(dataModuleParam, this.providesDataClaimsEngineProvider);
            // Trace: ClaimEngine takes ClaimModelEngine, which takes DataClaimsEngine, which takes
            // the seven builders. The STS token handler takes this ClaimEngine plus the CMS
            // service, and the claim submission client then the CMS claim sender are layered on
            // top. No link in that chain is cached here.
            this.providesClaimEngineProvider = DataModule_ProvidesClaimEngineFactory.create(dataModuleParam, this.providesClaimModelEngineProvider, this.providesPreferencesHelperImplProvider, this.providesIsoDatetimeFormatterProvider);
            this.providesStsTokenHandlerProvider = DataModule_ProvidesStsTokenHandlerFactory.create(dataModuleParam, this.providesPreferencesHelperImplProvider, this.providesClaimEngineProvider, this.providesCmsServiceProvider, this.providesJsonRequestHelperImplProvider, this.providesJsonWebTokenProvider);
            this.providesClaimSubmissionClientProvider = DataModule_ProvidesClaimSubmissionClientFactory.create(dataModuleParam, this.providesStsTokenHandlerProvider);
            this.providesCmsClaimSenderProvider = DataModule_ProvidesCmsClaimSenderFactory.create(dataModuleParam, this.providesPreferencesHelperImplProvider, this.providesClaimEngineProvider, this.providesJsonWebTokenProvider, this.providesClaimSubmissionClientProvider);
            // The ClaimsObserver singleton captures storage, application, claim-sender and
            // root-detection providers. The first get() builds the whole unscoped claim-sender
            // chain once, and the observer keeps that chain.
            this.providesClaimsObserverProvider = DoubleCheck.provider(DataModule_ProvidesClaimsObserverFactory.create(dataModuleParam, this.providesStorageHelperProvider, this.applicationProvider, this.providesCmsClaimSenderProvider, this.providesRootDetectionImplProvider));
            // The biometric-changed and authentication-detection observers share the application,
            // claim-sender, app-database and date-formatter providers. The biometric one also
            // takes PdmClient and preferences. Each is a separate singleton, so each holds its own
            // sender chain.
            this.providesBiometricChangedObserverProvider = DoubleCheck.provider(DataModule_ProvidesBiometricChangedObserverFactory.create(dataModuleParam, this.applicationProvider, this.providesCmsClaimSenderProvider, this.providesAppDatabaseHelperImplProvider, this.providesIsoDatetimeFormatterProvider, this.providesPdmClientProvider, this.providesPreferencesHelperImplProvider));
            this.providesAuthenticationDetectionObserverProvider = DoubleCheck.provider(DataModule_ProvidesAuthenticationDetectionObserverFactory.create(dataModuleParam, this.applicationProvider, this.providesCmsClaimSenderProvider, this.providesAppDatabaseHelperImplProvider, this.providesIsoDatetimeFormatterProvider));
            this.providesTimerKeeperProvider = DoubleCheck.provider(DataModule_ProvidesTimerKeeperFactory.create(dataModuleParam));
            // PostureAssessmentHelper is unscoped. The posture-validation observer and the
            // on-demand sync listener each capture it when first built, so those two singletons
            // may each hold a different helper instance.
            this.providesPostureAssessmentHelperProvider = DataModule_ProvidesPostureAssessmentHelperFactory.create(dataModuleParam, this.providesPdmClientProvider, this.providesPreferencesHelperImplProvider, this.providesAppDatabaseHelperImplProvider, this.providesIsoDatetimeFormatterProvider);
            this.providesPostureValidationObserverProvider = DoubleCheck.provider(DataModule_ProvidesPostureValidationObserverFactory.create(dataModuleParam, this.providesPostureAssessmentHelperProvider, this.contextProvider));
            this.providesForesDeviceAdminReceiverProvider = DataModule_ProvidesForesDeviceAdminReceiverFactory.create(dataModuleParam);
            // One FingerprintAuthObserver per component. Every activity injected with it through
            // the base-activity injector, and the custom-tabs activity, receive the same object.
            this.providesFingerprintAuthObserverProvider = DoubleCheck.provider(DataModule_ProvidesFingerprintAuthObserverFactory.create(dataModuleParam, this.contextProvider, this.providesAppDatabaseHelperImplProvider, this.providesIsoDatetimeFormatterProvider, this.providesForesDeviceAdminReceiverProvider));
            this.providesMessageCenterRepositoryProvider = DoubleCheck.provider(DataModule_ProvidesMessageCenterRepositoryFactory.create(dataModuleParam, this.providesAppDatabaseHelperImplProvider));
            // The message-center presenter singleton captures the repository singleton built on
            // the line above. SettingsActivity therefore always gets the same presenter, and that
            // presenter always uses the same repository.
            this.providesMessageCenterPresenterProvider = DoubleCheck.provider(DataModule_ProvidesMessageCenterPresenterFactory.create(dataModuleParam, this.providesMessageCenterRepositoryProvider, this.providesPreferencesHelperImplProvider));
            this.providesDeviceModeStatusReceiverProvider = DoubleCheck.provider(DataModule_ProvidesDeviceModeStatusReceiverFactory.create(dataModuleParam));
            this.providesOnDemandSyncCompleteListenerProvider = DoubleCheck.provider(DataModule_ProvidesOnDemandSyncCompleteListenerFactory.create(dataModuleParam, this.providesPostureAssessmentHelperProvider));
            this.providesRestartListenerProvider = DoubleCheck.provider(DataModule_ProvidesRestartListenerFactory.create(dataModuleParam));
            // The last singleton. getLogsScheduler() returns it. It needs only the context, so it
            // does not depend on any network or database provider.
            this.providesLogsSchedulerProvider = DoubleCheck.provider(DataModule_ProvidesLogsSchedulerFactory.create(dataModuleParam, this.contextProvider));
        }

        private CertificateRenewalDataClaimsBuilder certificateRenewalDataClaimsBuilder() {
            // Rebuilds the certificate-renewal claims builder without the provider fields. Each
            // call creates new preferences, keystore and CSR helpers through the module's static
            // methods, in the same argument order as the provider created in initialize().
            return DataModule_ProvidesCertificateRenewalDataClaimsBuilderFactory.provideCertificateRenewalDataClaimsBuilder(this.dataModule, preferencesHelper(), keyStoreHelper(), DataModule_ProvidesCsrHelperFactory.provideCsrHelper(this.dataModule));
        }

        private PostureAssessmentHelper postureAssessmentHelper() {
            // Builds a posture helper from a fresh PdmClient, preferences, app-database helper and
            // date formatter. devicePosturePresenter and both launch strategies call it, so each
            // gets its own helper rather than the one captured by the posture observer.
            return DataModule_ProvidesPostureAssessmentHelperFactory.providePostureAssessmentHelper(this.dataModule, pdmClient(), preferencesHelper(), appDatabaseHelper(), DataModule_ProvidesIsoDatetimeFormatterFactory.proxyProvidesIsoDatetimeFormatter(this.dataModule));
        }

        private CertificateStorageHelper certificateStorageHelper() {
            return DataModule_ProvidesCertificateStorageHelperFactory.provideCertificateStorageHelper(this.dataModule, DataModule_ProvidesCertConverterFactory.provideCertConverter(this.dataModule), appDatabaseHelper(), DataModule_ProvidesIsoDatetimeFormatterFactory.proxyProvidesIsoDatetimeFormatter(this.dataModule));
        }

        private PreferencesHelper preferencesHelper() {
            // Calls the module's factory with a freshly supplied context on every call. Most
            // private methods call this, so building a single presenter can invoke it many times.
            // Nothing here caches the result.
            return DataModule_ProvidesPreferencesHelperImplFactory.providePreferencesHelperImpl(this.dataModule, DataModule_ContextFactory.provideContext(this.dataModule));
        }

        private CheckoutClaimDataBuilder checkoutClaimDataBuilder() {
            return DataModule_ProvidesCheckoutClaimDataBuilderFactory.provideCheckoutClaimDataBuilder(this.dataModule, deviceInfoHelper());
        }

        private LaunchContract.Presenter launchPresenter() {
            // Building the launch presenter calls traditionalLaunchStrategy() and
            // emmLaunchStrategy(), and each of those calls launchSteps() on its own. One injection
            // therefore assembles two separate LaunchSteps graphs, each with its own CMS, PDM and
            // post activation steps.
            return DataModule_ProvidesLaunchPresenterFactory.proxyProvidesLaunchPresenter(this.dataModule, preferencesHelper(), traditionalLaunchStrategy(), emmLaunchStrategy(), deviceDataCleaner(), getAeaEmmWorkProfileVerifier());
        }

        private ClaimEngine claimEngine() {
            // Unlike the provider path, this rebuilds the whole claim stack each time:
            // claimModelEngine() calls dataClaimsEngine(), which constructs all seven builders
            // again.
            return DataModule_ProvidesClaimEngineFactory.provideClaimEngine(this.dataModule, claimModelEngine(), preferencesHelper(), DataModule_ProvidesIsoDatetimeFormatterFactory.proxyProvidesIsoDatetimeFormatter(this.dataModule));
        }

        private RegistrationContract.Presenter registrationPresenter() {
            // Gathers the four registration steps: device identifier, CSR generation, certificate
            // registration and root detection. deviceIdentifierRegistration() and
            // certificateRegistration() each call registrationHelper(), so the presenter holds two
            // registration helpers that share the singleton CMS service and JSON helper.
            return DataModule_ProvidesRegistrationPresenterFactory.create(this.dataModule, deviceIdentifierRegistration(), csrGeneration(), certificateRegistration(), registrationRootDetection(), preferencesHelper(), appServiceClient());
        }

        private ClaimModelEngine claimModelEngine() {
            return DataModule_ProvidesClaimModelEngineFactory.provideClaimModelEngine(this.dataModule, dataClaimsEngine());
        }

        private ContainerContract.Presenter containerPresenter() {
            // The container presenter pulls in app updating (through the MADS client), cookie
            // handling (through a fresh claim sender), feature flags and the PDM re-enroll helper.
            // The re-enroll helper builds a full PDM configurator, so this one call creates a
            // large object tree.
            return DataModule_ProvidesContainerPresenterFactory.provideContainerPresenter(this.dataModule, DataModule_ContextFactory.provideContext(this.dataModule), appUpdater(), cookieHandler(), DataModule_ProvidesForesDeviceAdminReceiverFactory.proxyProvidesForesDeviceAdminReceiver(this.dataModule), preferencesHelper(), featureFlagsHelper(), pdmReenrollHelper());
        }

        private ClaimSubmissionClient claimSubmissionClient() {
            return DataModule_ProvidesClaimSubmissionClientFactory.provideClaimSubmissionClient(this.dataModule, stsTokenHandler());
        }

        private InitialSetupContract.Presenter initialSetupPresenter() {
            // Both pdmConfigurator() and getPdmClientFacade() are called here. The configurator
            // also calls getPdmClientFacade() internally, so the presenter and its configurator
            // hold different facade instances.
            return DataModule_ProvideInitialSetupPresenterFactory.provideInitialSetupPresenter(this.dataModule, preferencesHelper(), pdmConfigurator(), getPdmClaimsCommunicator(), getPdmClientFacade(), DataModule_ProvidesForesDeviceAdminReceiverFactory.proxyProvidesForesDeviceAdminReceiver(this.dataModule), appDatabaseHelper(), DataModule_ProvidesIsoDatetimeFormatterFactory.proxyProvidesIsoDatetimeFormatter(this.dataModule), getAeaEmmWorkProfileVerifier());
        }

        private CmsActivation cmsActivation() {
            return DataModule_ProvidesCMSActivationFactory.provideCmsActivation(this.dataModule, keyStoreHelper(), preferencesHelper(), cmsRenewer());
        }

        private SettingsContract.Presenter settingsPresenter() {
            return DataModule_ProvideSettingsPresenterFactory.provideSettingsPresenter(this.dataModule, preferencesHelper(), storageHelper());
        }

        private CmsRenewer cmsRenewer() {
            // Mixes both paths. Preferences, keystore, claim engine and JWT are newly built, while
            // the CMS service and JSON request helper come from their singletons, so every renewer
            // shares the same network stack.
            return DataModule_ProvidesCmsRenewerFactory.provideCmsRenewer(this.dataModule, preferencesHelper(), keyStoreHelper(), claimEngine(), jsonWebToken(), this.providesCmsServiceProvider.get(), this.providesJsonRequestHelperImplProvider.get());
        }

        private DevicePostureContract.Presenter devicePosturePresenter() {
            return DataModule_ProvidesDevicePosturePresenterFactory.provideDevicePosturePresenter(this.dataModule, postureAssessmentHelper(), getAeaEmmWorkProfileVerifier());
        }

        private CustomTabsContract.Controller customTabsController() {
            return DataModule_ProvidesCustomTabsControllerFactory.provideCustomTabsController(this.dataModule, DataModule_ContextFactory.provideContext(this.dataModule));
        }

        private PreferencesContract.Presenter preferencesPresenter() {
            return DataModule_ProvidesPreferencesPresenterFactory.create(this.dataModule, preferencesHelper(), featureFlagsHelper());
        }

        private CookieHandler cookieHandler() {
            // Each cookie handler gets a brand-new claim sender through claimSender(), rather than
            // the sender captured inside the ClaimsObserver singleton.
            return DataModule_ProvidesCookieHandlerFactory.provideCookieHandler(this.dataModule, storageHelper(), claimSender());
        }

        private FeedbackSubmissionContract.Presenter feedbackSubmissionPresenter() {
            return DataModule_ProvidesFeedbackSubmissionPresenterFactory.provideFeedbackSubmissionPresenter(this.dataModule, preferencesHelper(), appServiceClient(), deviceInfoHelper(), DataModule_ProvidesLogProcessorFactory.proxyProvidesLogProcessor(this.dataModule));
        }

        private CsrGeneration csrGeneration() {
            return DataModule_ProvidesCsrGenerationFactory.provideCsrGeneration(this.dataModule, keyStoreHelper(), DataModule_ProvidesCsrHelperFactory.provideCsrHelper(this.dataModule));
        }

        private RegistrationHelper registrationHelper() {
            return DataModule_ProvidesCmsRegistrationHelperImplFactory.provideCmsRegistrationHelperImpl(this.dataModule, this.providesJsonRequestHelperImplProvider.get(), this.providesCmsServiceProvider.get());
        }

        private DataClaimsEngine dataClaimsEngine() {
            // The biometric-success and posture-cookie builders are created inline from the module
            // because they take no dependencies. The other five come from private methods that
            // build their own inputs.
            return DataModule_ProvidesDataClaimsEngineFactory.provideDataClaimsEngine(this.dataModule, rootDetectionDataClaimsBuilder(), capInfoDataClaimsBuilder(), DataModule_ProvidesBiometricSuccessDataClaimsBuilderFactory.provideBiometricSuccessDataClaimsBuilder(this.dataModule), DataModule_ProvidesPostureCookieDataClaimsBuilderFactory.providePostureCookieDataClaimsBuilder(this.dataModule), elementalDataClaimsBuilder(), biometricChangedDataClaimsBuilder(), certificateRenewalDataClaimsBuilder());
        }

        private RegistrationRootDetection registrationRootDetection() {
            return DataModule_ProvidesRegistrationRootDetectionFactory.create(this.dataModule, rootDetection());
        }

        private DeviceDataCleaner deviceDataCleaner() {
            return DataModule_ProvidesDeviceDataCleanerFactory.provideDeviceDataCleaner(this.dataModule, preferencesHelper(), keyStoreHelper(), storageHelper(), DataModule_ContextFactory.provideContext(this.dataModule));
        }

        private RootDetection rootDetection() {
            // Builds root detection on top of a fresh jailbreak handler. That handler needs
            // preferences and an AppServiceClient, so even this check creates a network client
            // wrapper, backed by the singleton AppService.
            return DataModule_ProvidesRootDetectionImplFactory.provideRootDetectionImpl(this.dataModule, DataModule_ContextFactory.provideContext(this.dataModule), rootDetectionHandler());
        }

        private DeviceIdentifierRegistration deviceIdentifierRegistration() {
            return DataModule_ProvidesDeviceIdentifierRegistrationFactory.provideDeviceIdentifierRegistration(this.dataModule, registrationHelper(), preferencesHelper(), deviceInfoHelper());
        }

        private RootDetectionDataClaimsBuilder rootDetectionDataClaimsBuilder() {
            return DataModule_ProvidesRootDetectionDataClaimsBuilderFactory.provideRootDetectionDataClaimsBuilder(this.dataModule, rootDetection());
        }

        private DeviceInfoHelper deviceInfoHelper() {
            return DataModule_ProvidesDeviceInfoHelperFactory.provideDeviceInfoHelper(this.dataModule, DataModule_ContextFactory.provideContext(this.dataModule));
        }

        private RootDetectionHandler rootDetectionHandler() {
            return DataModule_ProvidesJailbreakHandlerFactory.proxyProvidesJailbreakHandler(this.dataModule, preferencesHelper(), appServiceClient());
        }

        private DeviceInformationClaimDataBuilder deviceInformationClaimDataBuilder() {
            return DataModule_ProvidesDeviceInformationClaimDataBuilderFactory.provideDeviceInformationClaimDataBuilder(this.dataModule, deviceInfoHelper());
        }

        private SecurityInfoHelper securityInfoHelper() {
            return DataModule_ProvidesSecurityInfoHelperFactory.create(this.dataModule, DataModule_ContextFactory.provideContext(this.dataModule), deviceInfoHelper(), pdmClient(), preferencesHelper());
        }

        private ElementalClaimsDataHelper elementalClaimsDataHelper() {
            return DataModule_ProvidesElementalClaimsDataHelperFactory.provideElementalClaimsDataHelper(this.dataModule, appDatabaseHelper(), pdmClient(), preferencesHelper());
        }

        private SecurityInformationClaimDataBuilder securityInformationClaimDataBuilder() {
            return DataModule_ProvidesSecurityInformationClaimDataBuilderFactory.create(this.dataModule, deviceInfoHelper(), securityInfoHelper(), preferencesHelper());
        }

        private ElementalDataClaimsBuilder elementalDataClaimsBuilder() {
            return DataModule_ProvidesElementalDataClaimsBuilderFactory.provideElementalDataClaimsBuilder(this.dataModule, elementalClaimsDataHelper());
        }

        private StorageHelper storageHelper() {
            return DataModule_ProvidesStorageHelperFactory.provideStorageHelper(this.dataModule, DataModule_ContextFactory.provideContext(this.dataModule));
        }

        private EmmMigrateClaimDataBuilder emmMigrateClaimDataBuilder() {
            return DataModule_ProvidesEmmMigrateClaimDataBuilderFactory.provideEmmMigrateClaimDataBuilder(this.dataModule, deviceInfoHelper());
        }

        private StsTokenHandler stsTokenHandler() {
            // Mirrors the provider wiring: preferences, claim engine, the CMS service singleton,
            // the JSON helper singleton and the JWT. Changing one path without the other would
            // make claim submission differ depending on where the handler was built.
            return DataModule_ProvidesStsTokenHandlerFactory.provideStsTokenHandler(this.dataModule, preferencesHelper(), claimEngine(), this.providesCmsServiceProvider.get(), this.providesJsonRequestHelperImplProvider.get(), jsonWebToken());
        }

        private FeatureFlagsHelper featureFlagsHelper() {
            return DataModule_ProvidesFeatureFlagHandlerFactory.provideFeatureFlagHandler(this.dataModule, appServiceClient(), preferencesHelper());
        }

        private SupportedDeviceDetection supportedDeviceDetection() {
            return DataModule_ProvidesSupportedDeviceDetectionFactory.provideSupportedDeviceDetection(this.dataModule, DataModule_ContextFactory.provideContext(this.dataModule), keyStoreHelper(), deviceInfoHelper(), appServiceClient(), preferencesHelper());
        }

        private IdleClaimDataBuilder idleClaimDataBuilder() {
            return DataModule_ProvidesIdleClaimDataBuilderFactory.proxyProvidesIdleClaimDataBuilder(this.dataModule, deviceInfoHelper());
        }

        private TokenUpdateClaimDataBuilder tokenUpdateClaimDataBuilder() {
            return DataModule_ProvidesTokenUpdateClaimDataBuilderFactory.provideTokenUpdateClaimDataBuilder(this.dataModule, deviceInfoHelper());
        }

        private WorkProfileHelper workProfileHelper() {
            return DataModule_ProvidesWorkProfileHelperFactory.provideWorkProfileHelper(this.dataModule, DataModule_ContextFactory.provideContext(this.dataModule));
        }

        private InstalledApplicationListClaimDataBuilder installedApplicationListClaimDataBuilder() {
            return DataModule_ProvidesInstalledApplicationListClaimDataBuilderFactory.proxyProvidesInstalledApplicationListClaimDataBuilder(this.dataModule, deviceInfoHelper(), securityInfoHelper());
        }

        private JsonWebToken jsonWebToken() {
            // Creates a token object bound to a freshly built keystore helper. appServiceClient(),
            // pdmClient(), claimSender() and cmsRenewer() each call this, so each gets its own
            // token object.
            return DataModule_ProvidesJsonWebTokenFactory.proxyProvidesJsonWebToken(this.dataModule, keyStoreHelper());
        }

        private JwtClaimDataEngine jwtClaimDataEngine() {
            return DataModule_ProvidesJwtClaimDataEngineFactory.proxyProvidesJwtClaimDataEngine(this.dataModule, installedApplicationListClaimDataBuilder(), authenticateClaimDataBuilder(), tokenUpdateClaimDataBuilder(), idleClaimDataBuilder(), deviceInformationClaimDataBuilder(), securityInformationClaimDataBuilder(), checkoutClaimDataBuilder(), emmMigrateClaimDataBuilder());
        }

        private JwtClaimEngine jwtClaimEngine() {
            return DataModule_ProvidesJwtClaimEngineFactory.proxyProvidesJwtClaimEngine(this.dataModule, jwtClaimDataEngine());
        }

        private KeyProvider keyProvider() {
            // The only private method that reads the DataKeyManager singleton. The KeyProvider it
            // returns uses the same manager as the database SymmetricHelper chain.
            return DataModule_ProvidesKeyProviderImplFactory.proxyProvidesKeyProviderImpl(this.dataModule, this.providesDataKeyManagerProvider.get());
        }

        private KeyStoreHelper keyStoreHelper() {
            // A fresh key-material validation helper is created on each call and passed straight
            // into the keystore helper, so this component shares no validation state between
            // keystore helpers.
            return DataModule_ProvidesKeyStoreHelperFactory.proxyProvidesKeyStoreHelper(this.dataModule, DataModule_ProvidesKeyMaterialValidationHelperFactory.proxyProvidesKeyMaterialValidationHelper(this.dataModule));
        }

        private LaunchSteps launchSteps() {
            // Assembles the activation sequence from CMS activation, PDM activation and post
            // activation, together with the app updater, supported-device detection, preferences
            // and feature flags. The factory receives the steps in that argument order.
            return DataModule_ProvidesLaunchStepsFactory.proxyProvidesLaunchSteps(this.dataModule, cmsActivation(), pdmActivation(), postActivation(), DataModule_ContextFactory.provideContext(this.dataModule), appUpdater(), supportedDeviceDetection(), preferencesHelper(), featureFlagsHelper());
        }

        private LogsObserver logsObserver() {
            // Each call builds a new LogsSender through getLogsSender() but pairs it with the
            // singleton TimerKeeper, so every logs observer shares one timer keeper.
            return DataModule_ProvidesLogsObserverFactory.proxyProvidesLogsObserver(this.dataModule, getLogsSender(), this.providesTimerKeeperProvider.get());
        }

        private MadsClient madsClient() {
            return DataModule_ProvidesMadsClientFactory.createMadsClient(this.dataModule, this.providesMadsServiceProvider.get(), this.providesStringRequestHelperProvider.get());
        }

        private MetricsObserver metricsObserver() {
            // Like logsObserver(), this builds a fresh Kinesis metrics helper on each call but
            // always uses the shared TimerKeeper.
            return DataModule_ProvidesMetricsObserverFactory.createMetricsObserver(this.dataModule, getKinesisMetricsHelper(), this.providesTimerKeeperProvider.get());
        }

        private ClaimSender claimSender() {
            // Trace: a fresh ClaimEngine, a JWT and a ClaimSubmissionClient are built. The
            // submission client wraps an STS token handler, which builds yet another ClaimEngine.
            // One sender therefore contains two separately built claim-engine stacks.
            return DataModule_ProvidesCmsClaimSenderFactory.provideCmsClaimSender(this.dataModule, preferencesHelper(), claimEngine(), jsonWebToken(), claimSubmissionClient());
        }

        private DeviceIdentityCertRequest deviceIdentityCertRequest() {
            return DataModule_ProvidesDeviceIdentityCertRequestFactory.provideDeviceIdentityCertRequest(this.dataModule, this.providesScepClientProvider.get(), preferencesHelper());
        }

        private LaunchStrategy traditionalLaunchStrategy() {
            // The traditional strategy takes a PDM re-enroll helper as its last argument, while
            // the EMM strategy below takes none. Apart from that, both receive the same kinds of
            // inputs, including the shared DataProvider.
            return DataModule_ProvidesTraditionalLaunchStrategyFactory.provideTraditionalLaunchStrategy(this.dataModule, appDatabaseHelper(), DataModule_ProvidesIsoDatetimeFormatterFactory.proxyProvidesIsoDatetimeFormatter(this.dataModule), launchSteps(), this.providesDataProviderProvider.get(), postureAssessmentHelper(), pdmReenrollHelper());
        }

        private LaunchStrategy emmLaunchStrategy() {
            return DataModule_ProvidesEmmLaunchStrategyFactory.provideEmmLaunchStrategy(this.dataModule, appDatabaseHelper(), DataModule_ProvidesIsoDatetimeFormatterFactory.proxyProvidesIsoDatetimeFormatter(this.dataModule), launchSteps(), this.providesDataProviderProvider.get(), postureAssessmentHelper());
        }

        private AppDatabaseHelper appDatabaseHelper() {
            // Each call creates a new helper, but all of them wrap the one app-database
            // open-helper facade taken from its singleton provider.
            return DataModule_ProvidesAppDatabaseHelperImplFactory.provideAppDatabaseHelperImpl(this.dataModule, this.providesAppDatabaseOpenHelperFacadeImplProvider.get());
        }

        private PdmConfigurationChainBase pdmEnrollment() {
            return DataModule_ProvidesPdmEnrollmentFactory.createPdmEnrollment(this.dataModule, pdmClient(), preferencesHelper(), deviceInfoHelper());
        }

        private AppServiceClient appServiceClient() {
            // The AppService and String request helper come from singletons, so every client built
            // here sends requests through the same Retrofit service and retry strategy.
            return DataModule_ProvidesAppServiceClientFactory.provideAppServiceClient(this.dataModule, preferencesHelper(), jsonWebToken(), this.providesAppServiceProvider.get(), this.providesStringRequestHelperProvider.get());
        }

        private PdmConfigurationChainBase caraCertRequest() {
            return DataModule_ProvidesCaraCertRequestFactory.provideCaraCertRequest(this.dataModule, this.providesScepClientProvider.get(), certificateStorageHelper());
        }

        private AppUpdater appUpdater() {
            return DataModule_ProvidesAppUpdaterFactory.provideAppUpdater(this.dataModule, madsClient(), preferencesHelper());
        }

        private ScepCsrGeneration scepCsrGeneration() {
            return DataModule_ProvidesScepCsrGenerationFactory.create(this.dataModule, keyStoreHelper(), DataModule_ProvidesCsrHelperFactory.provideCsrHelper(this.dataModule), this.providesScepClientProvider.get(), preferencesHelper());
        }

        private AuthenticateClaimDataBuilder authenticateClaimDataBuilder() {
            return DataModule_ProvidesAuthenticateClaimDataBuilderFactory.provideAuthenticateClaimDataBuilder(this.dataModule, deviceInfoHelper());
        }

        private PdmActivation pdmActivation() {
            // PDM activation builds a renewer, which builds a full configurator, and also takes
            // its own client facade. A single activation step therefore creates several PdmClient
            // instances through separate calls.
            return DataModule_ProvidesPDMActivationFactory.createPdmActivation(this.dataModule, keyStoreHelper(), preferencesHelper(), pdmRenewer(), getPdmClientFacade());
        }

        private BiometricChangedDataClaimsBuilder biometricChangedDataClaimsBuilder() {
            return DataModule_ProvidesBiometricChangedDataClaimsBuilderFactory.provideBiometricChangedDataClaimsBuilder(this.dataModule, DataModule_ProvidesIsoDatetimeFormatterFactory.proxyProvidesIsoDatetimeFormatter(this.dataModule));
        }

        private PdmClient pdmClient() {
            // Reads five singletons: the PDM, Hermes, EMM and MDM-migration services and the
            // String helper. Only preferences and the JWT are built new, so all PdmClients share
            // the same network stack.
            return DataModule_ProvidesPdmClientFactory.providePdmClient(this.dataModule, preferencesHelper(), jsonWebToken(), this.providesPdmServiceProvider.get(), this.providesHermesServiceProvider.get(), this.providesEmmServiceProvider.get(), this.providesStringRequestHelperProvider.get(), this.providesMdmMigrationServiceProvider.get());
        }

        private BrowserAuthHelper browserAuthHelper() {
            return DataModule_ProvidesBiometricAuthHelperFactory.provideBiometricAuthHelper(this.dataModule, claimSender());
        }

        private PdmConfigurator pdmConfigurator() {
            // The enrollment step, CARA certificate request, SCEP CSR generation and device
            // identity certificate request are passed in that order, along with a client facade.
            // The last three all use the singleton SCEP client.
            return DataModule_ProvidesPdmConfiguratorFactory.createPdmConfigurator(this.dataModule, preferencesHelper(), pdmEnrollment(), caraCertRequest(), scepCsrGeneration(), deviceIdentityCertRequest(), getPdmClientFacade());
        }

        private BrowserDatabaseHelper browserDatabaseHelper() {
            return DataModule_ProvidesBrowserDatabaseHelperImplFactory.provideBrowserDatabaseHelperImpl(this.dataModule, this.providesBrowserOpenHelperFacadeImplProvider.get());
        }

        private PdmReenrollHelper pdmReenrollHelper() {
            // The re-enroll helper combines a fresh configurator, a claims communicator built from
            // the JWT claim engine, a client facade and preferences. The container presenter and
            // the traditional launch strategy each build their own through this method.
            return DataModule_ProvidesPdmReenrollHelperFactory.createPdmReenrollHelper(this.dataModule, pdmConfigurator(), getPdmClaimsCommunicator(), getPdmClientFacade(), preferencesHelper());
        }

        private CapInfoDataClaimsBuilder capInfoDataClaimsBuilder() {
            return DataModule_ProvidesCapInfoDataClaimsBuilderFactory.provideCapInfoDataClaimsBuilder(this.dataModule, deviceInfoHelper());
        }

        private PdmRenewer pdmRenewer() {
            // The renewer receives a certificate converter built directly from the module, a fresh
            // app-database helper, a fresh configurator and preferences. Renewal and first
            // configuration therefore do not share configurator state.
            return DataModule_ProvidesPdmRenewerFactory.createPdmRenewer(this.dataModule, DataModule_ProvidesCertConverterFactory.provideCertConverter(this.dataModule), appDatabaseHelper(), pdmConfigurator(), preferencesHelper());
        }

        private CertificateRegistration certificateRegistration() {
            return DataModule_ProvidesCertificateRegistrationFactory.provideCertificateRegistration(this.dataModule, registrationHelper(), preferencesHelper(), keyStoreHelper());
        }

        private PostActivation postActivation() {
            // Post activation uses both database helpers, so it wraps both the app and browser
            // facade singletons. It also takes a fresh security-info helper, which builds its own
            // PdmClient.
            return DataModule_ProvidesPostActivationFactory.create(this.dataModule, DataModule_ContextFactory.provideContext(this.dataModule), getPdmClientFacade(), preferencesHelper(), appDatabaseHelper(), browserDatabaseHelper(), DataModule_ProvidesIsoDatetimeFormatterFactory.proxyProvidesIsoDatetimeFormatter(this.dataModule), securityInfoHelper(), DataModule_ProvidesForesDeviceAdminReceiverFactory.proxyProvidesForesDeviceAdminReceiver(this.dataModule));
        }

        @CanIgnoreReturnValue
        private BaseActivity injectBaseActivityMembers(BaseActivity baseActivity) {
            BaseActivity_MembersInjector.injectFingerprintAuthObserver(baseActivity, this.providesFingerprintAuthObserverProvider.get());
            return baseActivity;
        }

        @CanIgnoreReturnValue
        private ContainerActivity injectContainerActivityMembers(ContainerActivity containerActivity) {
            // Nine values are injected in order: the shared fingerprint observer, a fresh browser
            // auth helper (with its own claim sender), the KeyProvider, the DataProvider
            // singleton, a new presenter, a confirmation dialog, a custom-tabs controller and
            // preferences. Singletons are shared across injections; the rest are new per activity.
            BaseActivity_MembersInjector.injectFingerprintAuthObserver(containerActivity, this.providesFingerprintAuthObserverProvider.get());
            ContainerActivity_MembersInjector.injectBrowserAuthHelper(containerActivity, browserAuthHelper());
            ContainerActivity_MembersInjector.injectKeyProvider(containerActivity, keyProvider());
            ContainerActivity_MembersInjector.injectDataProvider(containerActivity, this.providesDataProviderProvider.get());
            ContainerActivity_MembersInjector.injectPresenter(containerActivity, containerPresenter());
            ContainerActivity_MembersInjector.injectConfirmationDialog(containerActivity, DataModule_ProvidesConfirmationDialogFactory.provideConfirmationDialog(this.dataModule));
            ContainerActivity_MembersInjector.injectCustomTabsController(containerActivity, customTabsController());
            ContainerActivity_MembersInjector.injectPreferencesHelper(containerActivity, preferencesHelper());
            return containerActivity;
        }

        @CanIgnoreReturnValue
        private FeedbackSubmissionActivity injectFeedbackSubmissionActivityMembers(FeedbackSubmissionActivity feedbackSubmissionActivity) {
            BaseActivity_MembersInjector.injectFingerprintAuthObserver(feedbackSubmissionActivity, this.providesFingerprintAuthObserverProvider.get());
            FeedbackSubmissionActivity_MembersInjector.injectPresenter(feedbackSubmissionActivity, feedbackSubmissionPresenter());
            FeedbackSubmissionActivity_MembersInjector.injectConfirmationDialog(feedbackSubmissionActivity, DataModule_ProvidesConfirmationDialogFactory.provideConfirmationDialog(this.dataModule));
            return feedbackSubmissionActivity;
        }

        @CanIgnoreReturnValue
        private InitialSetupActivity injectInitialSetupActivityMembers(InitialSetupActivity initialSetupActivity) {
            // The claims and posture observers come from their singletons, so InitialSetupActivity
            // shares them with LaunchActivity. The presenter and confirmation dialog are created
            // for this injection.
            BaseActivity_MembersInjector.injectFingerprintAuthObserver(initialSetupActivity, this.providesFingerprintAuthObserverProvider.get());
            InitialSetupActivity_MembersInjector.injectPresenter(initialSetupActivity, initialSetupPresenter());
            InitialSetupActivity_MembersInjector.injectClaimsObserver(initialSetupActivity, this.providesClaimsObserverProvider.get());
            InitialSetupActivity_MembersInjector.injectConfirmationDialog(initialSetupActivity, DataModule_ProvidesConfirmationDialogFactory.provideConfirmationDialog(this.dataModule));
            InitialSetupActivity_MembersInjector.injectPostureObserver(initialSetupActivity, this.providesPostureValidationObserverProvider.get());
            return initialSetupActivity;
        }

        @CanIgnoreReturnValue
        private LaunchActivity injectLaunchActivityMembers(LaunchActivity launchActivity) {
            // The launch activity does not receive the fingerprint observer. It gets three
            // singleton observers (claims, biometric-changed, authentication-detection) plus the
            // posture one, while its metrics and logs observers are built on each injection around
            // the shared TimerKeeper.
            LaunchActivity_MembersInjector.injectPresenter(launchActivity, launchPresenter());
            LaunchActivity_MembersInjector.injectAppDatabaseHelper(launchActivity, appDatabaseHelper());
            LaunchActivity_MembersInjector.injectClaimsObserver(launchActivity, this.providesClaimsObserverProvider.get());
            LaunchActivity_MembersInjector.injectConfirmationDialog(launchActivity, DataModule_ProvidesConfirmationDialogFactory.provideConfirmationDialog(this.dataModule));
            LaunchActivity_MembersInjector.injectBiometricChangedObserver(launchActivity, this.providesBiometricChangedObserverProvider.get());
            LaunchActivity_MembersInjector.injectAuthenticationDetectionObserver(launchActivity, this.providesAuthenticationDetectionObserverProvider.get());
            LaunchActivity_MembersInjector.injectMetricsObserver(launchActivity, metricsObserver());
            LaunchActivity_MembersInjector.injectLogsObserver(launchActivity, logsObserver());
            LaunchActivity_MembersInjector.injectPostureObserver(launchActivity, this.providesPostureValidationObserverProvider.get());
            LaunchActivity_MembersInjector.injectFeatureFlagsHelper(launchActivity, featureFlagsHelper());
            LaunchActivity_MembersInjector.injectPreferencesHelper(launchActivity, preferencesHelper());
            return launchActivity;
        }

        @CanIgnoreReturnValue
        private RegistrationActivity injectRegistrationActivityMembers(RegistrationActivity registrationActivity) {
            // Receives only a presenter and preferences. No observers are set, so this screen does
            // not take part in the shared fingerprint, claims or posture observers.
            RegistrationActivity_MembersInjector.injectPresenter(registrationActivity, registrationPresenter());
            RegistrationActivity_MembersInjector.injectPreferencesHelper(registrationActivity, preferencesHelper());
            return registrationActivity;
        }

        @CanIgnoreReturnValue
        private SettingsActivity injectSettingsActivityMembers(SettingsActivity settingsActivity) {
            // The message-center presenter is the singleton, while the settings, device-posture
            // and preferences presenters are new each time. Recreating the activity therefore
            // keeps message-center state but not the state of the other presenters.
            BaseActivity_MembersInjector.injectFingerprintAuthObserver(settingsActivity, this.providesFingerprintAuthObserverProvider.get());
            SettingsActivity_MembersInjector.injectPresenter(settingsActivity, settingsPresenter());
            SettingsActivity_MembersInjector.injectConfirmationDialog(settingsActivity, DataModule_ProvidesConfirmationDialogFactory.provideConfirmationDialog(this.dataModule));
            SettingsActivity_MembersInjector.injectDevicePresenter(settingsActivity, devicePosturePresenter());
            SettingsActivity_MembersInjector.injectMessageCenterPresenter(settingsActivity, this.providesMessageCenterPresenterProvider.get());
            SettingsActivity_MembersInjector.injectPreferencesPresenter(settingsActivity, preferencesPresenter());
            return settingsActivity;
        }

        @Override
        public KinesisMetricsHelper getKinesisMetricsHelper() {
            // Builds a new metrics helper on each call from a fresh context, preferences and
            // AppServiceClient. metricsObserver() calls this too, so each observer has its own
            // helper.
            return DataModule_ProvidesKinesisMetricsHelperFactory.proxyProvidesKinesisMetricsHelper(this.dataModule, DataModule_ContextFactory.provideContext(this.dataModule), preferencesHelper(), appServiceClient());
        }

        @Override
        public OnDemandSyncCompleteListener getOnDemandSyncCompleteListener() {
            // Returns the singleton listener, so repeated calls give the same object and the
            // posture helper it captured on first use.
            return this.providesOnDemandSyncCompleteListenerProvider.get();
        }

        @Override
        public AppRestartListener getAppRestartListener() {
            return this.providesRestartListenerProvider.get();
        }

        @Override
        public PdmClientFacade getPdmClientFacade() {
            // Each call creates a new facade over fresh preferences, device-info and PdmClient
            // objects. Several private methods call it, so a single presenter graph can contain
            // multiple facades.
            return DataModule_ProvidesPdmClientFacadeFactory.createPdmClientFacade(this.dataModule, preferencesHelper(), deviceInfoHelper(), pdmClient());
        }

        @Override
        public void injectContainerActivity(ContainerActivity containerActivity) {
            injectContainerActivityMembers(containerActivity);
        }

        @Override
        public void injectRegistrationActivity(RegistrationActivity registrationActivity) {
            injectRegistrationActivityMembers(registrationActivity);
        }

        @Override
        public void injectFeedbackSubmissionActivity(FeedbackSubmissionActivity feedbackSubmissionActivity) {
            injectFeedbackSubmissionActivityMembers(feedbackSubmissionActivity);
        }

        @Override
        public PdmClaimsCommunicator getPdmClaimsCommunicator() {
            // Builds the JWT claim engine on top of eight claim-data builders created by
            // jwtClaimDataEngine(). Together with a fresh PdmClient, this rebuilds the whole
            // claim-data stack on each call.
            return DataModule_ProvidesPdmCommunicatorFactory.createPdmCommunicator(this.dataModule, jwtClaimEngine(), preferencesHelper(), pdmClient());
        }

        @Override
        public void injectSettingsActivity(SettingsActivity settingsActivity) {
            injectSettingsActivityMembers(settingsActivity);
        }

        @Override
        public void injectCustomTabsContainerActivity(CustomTabsContainerActivity customTabsContainerActivity) {
            // Here the members injector receives two providers rather than values. The fingerprint
            // provider is the singleton, while the method reference this::customTabsController
            // serves as a Provider whose every get() builds a new controller.
            CustomTabsContainerActivity_MembersInjector.create(this.providesFingerprintAuthObserverProvider,
                    this::customTabsController).injectMembers(customTabsContainerActivity);
        }

        @Override
        public LogsSender getLogsSender() {
            // Returns a new sender on each call, built from preferences and an AppServiceClient.
            // logsObserver() takes one of these per observer.
            return DataModule_ProvidesLogsSenderFactory.createLogsSender(this.dataModule, preferencesHelper(), appServiceClient());
        }

        @Override
        public void injectInitialSetupActivity(InitialSetupActivity initialSetupActivity) {
            injectInitialSetupActivityMembers(initialSetupActivity);
        }

        @Override
        public LogsScheduler getLogsScheduler() {
            // Returns the singleton scheduler, so all callers schedule through the same object.
            return this.providesLogsSchedulerProvider.get();
        }

        @Override
        public void injectLaunchActivity(LaunchActivity launchActivity) {
            injectLaunchActivityMembers(launchActivity);
        }

        @Override
        public void injectBaseActivity(BaseActivity baseActivity) {
            injectBaseActivityMembers(baseActivity);
        }

        @Override
        public DeviceModeStatusReceiver getDeviceModeStatusReceiver() {
            return this.providesDeviceModeStatusReceiverProvider.get();
        }

        /**
         * The body is empty: calling this sets nothing on the application object.
         */
        @Override
        public void injectForesApplication(ForesApplication foresApplication) {
        }

        @Override
        public AeaEmmWorkProfileVerifier getAeaEmmWorkProfileVerifier() {
            // Builds the verifier from a fresh work-profile helper and preferences on each call.
            // launchPresenter(), initialSetupPresenter() and devicePosturePresenter() each call it
            // and so hold separate verifier instances.
            return DataModule_ProvidesAeaWorkProfileVerifierFactory.provideAeaWorkProfileVerifier(this.dataModule, workProfileHelper(), preferencesHelper());
        }
    }

}
