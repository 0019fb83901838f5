package com.amazon.switchyard.logging.dagger;

/**
 * Injects dependencies into the fields of an existing instance.
 */
public interface MembersInjector<T> {
  void injectMembers(T instance);
}
