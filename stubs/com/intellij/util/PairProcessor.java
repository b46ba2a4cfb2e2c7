// Stand-in for the IDE host's processor of pairs: false stops the processing.
package com.intellij.util;

@FunctionalInterface
public interface PairProcessor<S, T> {
  boolean process(S s, T t);
}
