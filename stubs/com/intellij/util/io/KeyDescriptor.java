// Stand-in for the IDE host's key descriptor of its persistent maps: equality, hash and externalizer.
package com.intellij.util.io;

public interface KeyDescriptor<T> extends DataExternalizer<T> {
  default int getHashCode(T value) {
    return java.util.Objects.hashCode(value);
  }

  default boolean isEqual(T val1, T val2) {
    return java.util.Objects.equals(val1, val2);
  }
}
