// Stand-in for the IDE host's lookup listener; beforeItemSelected may veto the selection.
package com.intellij.codeInsight.lookup;

public interface LookupListener {
  default boolean beforeItemSelected(LookupEvent event) {
    return true;
  }

  default void itemSelected(LookupEvent event) {
  }

  default void lookupCanceled(LookupEvent event) {
  }
}
