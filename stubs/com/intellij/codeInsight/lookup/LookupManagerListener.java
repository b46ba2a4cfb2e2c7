// Stand-in for the IDE host's project listener of the active lookup.
package com.intellij.codeInsight.lookup;

public interface LookupManagerListener {
  void activeLookupChanged(Lookup oldLookup, Lookup newLookup);
}
