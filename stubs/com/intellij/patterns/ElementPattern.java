// Stand-in for the IDE host's element pattern: a test that an object is of the pattern's shape.
package com.intellij.patterns;

public interface ElementPattern<T> {
  boolean accepts(Object o);
}
