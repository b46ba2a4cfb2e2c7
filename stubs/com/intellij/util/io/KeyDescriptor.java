// Stand-in for the IDE host's key descriptor of its persistent maps: equality, hash and externalizer.
package com.intellij.util.io;

public interface KeyDescriptor<T> extends DataExternalizer<T> {
  int getHashCode(T value);

  boolean isEqual(T val1, T val2);
}
