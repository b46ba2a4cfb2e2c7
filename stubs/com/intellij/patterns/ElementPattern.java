// Stand-in for the IDE host's element pattern: a test that an object is of the pattern's shape.
package com.intellij.patterns;

public interface ElementPattern<T> {
  boolean accepts(Object o);

  default boolean accepts(Object o, com.intellij.util.ProcessingContext context) {
    return accepts(o);
  }
}
