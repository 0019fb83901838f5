package com.amazon.switchyard.logging.dagger.internal;

import com.amazon.switchyard.logging.dagger.MembersInjector;

public final class MembersInjectors {
  private MembersInjectors() {}

  /**
   * Returns an injector that leaves the instance as it is, for types without injected fields.
   */
  public static <T> MembersInjector<T> noOp() {
    return instance -> { };
  }

  /**
   * Injects the instance's fields and returns the same instance.
   */
  public static <T> T injectMembers(MembersInjector<T> membersInjector, T instance) {
    membersInjector.injectMembers(instance);
    return instance;
  }
}
