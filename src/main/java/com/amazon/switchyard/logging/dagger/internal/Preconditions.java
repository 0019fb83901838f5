package com.amazon.switchyard.logging.dagger.internal;

public final class Preconditions
{
  public static <T> T checkNotNull(T reference)
  {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }
  
  /**
   * Same check as checkNotNull(T), but the exception carries the given message.
   */
  public static <T> T checkNotNull(T reference, String message)
  {
    if (reference == null) {
      throw new NullPointerException(message);
    }
    return reference;
  }
}
