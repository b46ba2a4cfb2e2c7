// Stand-in for the IDE host's lazily computed value: computed once, on first get().
package com.intellij.openapi.util;

import java.util.function.Supplier;

public final class NotNullLazyValue<T> {
  private final Supplier<? extends T> mySupplier;
  private volatile T myValue;

  private NotNullLazyValue(Supplier<? extends T> supplier) {
    mySupplier = supplier;
  }

  public static <T> NotNullLazyValue<T> createValue(Supplier<? extends T> supplier) {
    return new NotNullLazyValue<>(supplier);
  }

  public static <T> NotNullLazyValue<T> lazy(Supplier<? extends T> supplier) {
    return new NotNullLazyValue<>(supplier);
  }

  public T get() {
    T value = myValue;
    if (value == null) {
      synchronized (this) {
        if (myValue == null) myValue = mySupplier.get();
        value = myValue;
      }
    }
    return value;
  }
}
