// Stand-in for the IDE host's lookup event: the lookup and the chosen item, if any.
package com.intellij.codeInsight.lookup;

public class LookupEvent {
  private final Lookup myLookup;
  private final String myItem;

  public LookupEvent(Lookup lookup, String item) {
    myLookup = lookup;
    myItem = item;
  }

  public Lookup getLookup() {
    return myLookup;
  }

  public String getItem() {
    return myItem;
  }
}
