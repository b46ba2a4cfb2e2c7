// Stand-in for the IDE host's collection utilities.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.List;

public final class ContainerUtil {
  public static <T> List<T> concat(List<? extends T> first, List<? extends T> second) {
    List<T> result = new ArrayList<>(first);
    result.addAll(second);
    return result;
  }
}
