package com.amazon.switchyard.logging.dagger.internal;

public final class Preconditions
{
  public static <T> T a(T reference)
  {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }
  
  /**
   * Same check as a, but the exception carries the given message.
   */
  public static <T> T b(T reference, String message)
  {
    if (reference == null) {
      throw new NullPointerException(message);
    }
    return reference;
  }
}
