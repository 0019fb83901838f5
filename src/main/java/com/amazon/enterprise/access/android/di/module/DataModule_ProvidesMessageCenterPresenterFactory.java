package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.shared.data.messagecenter.MessageCenterRepository;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.ui.messagecenter.MessageCenterContract;

import k1.b_2;

import l1.a_2;

/**
 * Presenter over the message center repository and preferences. Each get() asks the module again,
 * so how often a presenter is recreated depends on the caller.
 */
public final class DataModule_ProvidesMessageCenterPresenterFactory implements a_2<MessageCenterContract.Presenter> {
  private final DataModule module;

  private final a_2<MessageCenterRepository> repositoryProvider;

  private final a_2<PreferencesHelper> preferencesHelperProvider;

  /**
   * Stores providers only; neither repository nor preferences is resolved until get() runs.
   */
  public DataModule_ProvidesMessageCenterPresenterFactory(DataModule module,
      a_2<MessageCenterRepository> repositoryProvider,
      a_2<PreferencesHelper> preferencesHelperProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  /**
   * The repository is resolved before the preferences, following Java's left-to-right argument
   * evaluation.
   */
  @Override
  public MessageCenterContract.Presenter get() {
    return provideMessageCenterPresenter(module, repositoryProvider.get(), preferencesHelperProvider.get());
  }

  public static DataModule_ProvidesMessageCenterPresenterFactory create(DataModule module,
      a_2<MessageCenterRepository> repositoryProvider,
      a_2<PreferencesHelper> preferencesHelperProvider) {
    return new DataModule_ProvidesMessageCenterPresenterFactory(module, repositoryProvider, preferencesHelperProvider);
  }

  public static MessageCenterContract.Presenter provideMessageCenterPresenter(DataModule instance,
      MessageCenterRepository repository, PreferencesHelper preferencesHelper) {
    return b_2.c(instance.createMessageCenterPresenter(repository, preferencesHelper));
  }
}
