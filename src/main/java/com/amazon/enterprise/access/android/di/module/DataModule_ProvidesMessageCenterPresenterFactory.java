/*
 * Supplies the message center presenter. get() resolves a MessageCenterRepository and a
 * PreferencesHelper and passes both to DataModule.createMessageCenterPresenter. The repository
 * parameter has the same type that the message center repository factory builds from an
 * AppDatabaseHelper.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.shared.data.messagecenter.MessageCenterRepository;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.ui.messagecenter.MessageCenterContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesMessageCenterPresenterFactory implements Factory<MessageCenterContract.Presenter> {
  private final DataModule module;

  /**
   * This provider is asked on every get(). The class does not cache, so repeated calls build a new
   * presenter each time from whatever this provider returns.
   */
  private final Provider<MessageCenterRepository> repositoryProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public DataModule_ProvidesMessageCenterPresenterFactory(DataModule module,
      Provider<MessageCenterRepository> repositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public MessageCenterContract.Presenter get() {
    // The repository is resolved before the preferences helper, matching the argument order of the
    // module method.
    return provideMessageCenterPresenter(module, repositoryProvider.get(), preferencesHelperProvider.get());
  }

  public static DataModule_ProvidesMessageCenterPresenterFactory create(DataModule module,
      Provider<MessageCenterRepository> repositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new DataModule_ProvidesMessageCenterPresenterFactory(module, repositoryProvider, preferencesHelperProvider);
  }

  public static MessageCenterContract.Presenter provideMessageCenterPresenter(DataModule instance,
      MessageCenterRepository repository, PreferencesHelper preferencesHelper) {
    // A null presenter from the module becomes a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.createMessageCenterPresenter(repository, preferencesHelper));
  }
}
