// Stand-in for the IDE host's nullability kinds.
package com.intellij.codeInsight;

public enum Nullability {
  NULLABLE, NOT_NULL, UNKNOWN
}
