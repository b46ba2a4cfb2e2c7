// Stand-in for the IDE host's resolve state: passed along unchanged to scope processors.
package com.intellij.psi;

public final class ResolveState {
  private static final ResolveState INITIAL = new ResolveState();

  private ResolveState() {
  }

  public static ResolveState initial() {
    return INITIAL;
  }
}
