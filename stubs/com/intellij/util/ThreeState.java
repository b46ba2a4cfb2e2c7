// Stand-in for the IDE host's three-valued answer.
package com.intellij.util;

public enum ThreeState {
  YES, NO, UNSURE
}
