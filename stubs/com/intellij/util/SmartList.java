// Stand-in for the IDE host's list made for zero or one element.
package com.intellij.util;

import java.util.ArrayList;

public class SmartList<E> extends ArrayList<E> {
  public SmartList(E element) {
    add(element);
  }

  public SmartList() {
    super(1);
  }
}
