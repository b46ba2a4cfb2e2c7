// Stand-in for the IDE host's mutable holder of one value.
package com.intellij.openapi.util;

public final class Ref<T> {
  private T myValue;

  public Ref(T value) {
    myValue = value;
  }

  public Ref() {
    this(null);
  }

  public static <T> Ref<T> create() {
    return new Ref<>(null);
  }

  public static <T> Ref<T> create(T value) {
    return new Ref<>(value);
  }

  public T get() {
    return myValue;
  }

  public void set(T value) {
    myValue = value;
  }

  public boolean isNull() {
    return get() == null;
  }
}
