package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper;
import com.amazon.enterprise.access.android.shared.data.messagecenter.MessageCenterRepository;

import k1.b_2;

import l1.a_2;

/**
 * Builds the message center repository on the AppDatabaseHelper its provider yields; the PDM
 * renewer takes the same helper type.
 */
public final class DataModule_ProvidesMessageCenterRepositoryFactory implements a_2<MessageCenterRepository> {
  private final DataModule module;

  private final a_2<AppDatabaseHelper> databaseHelperProvider;

  public DataModule_ProvidesMessageCenterRepositoryFactory(DataModule module,
      a_2<AppDatabaseHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  /**
   * Each call asks the module again, so sharing one repository is up to the module or the caller.
   */
  @Override
  public MessageCenterRepository get() {
    return provideMessageCenterRepository(module, databaseHelperProvider.get());
  }

  public static DataModule_ProvidesMessageCenterRepositoryFactory create(DataModule module,
      a_2<AppDatabaseHelper> databaseHelperProvider) {
    return new DataModule_ProvidesMessageCenterRepositoryFactory(module, databaseHelperProvider);
  }

  public static MessageCenterRepository provideMessageCenterRepository(DataModule instance,
      AppDatabaseHelper databaseHelper) {
    return b_2.c(instance.createMessageCenterRepository(databaseHelper));
  }
}
