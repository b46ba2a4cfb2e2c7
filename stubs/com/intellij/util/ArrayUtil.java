// Stand-in for the IDE host's array helpers.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.Collection;

public final class ArrayUtil extends ArrayUtilRt {
  private ArrayUtil() {
  }

  /** The elements of a, then those of b. */
  public static String @NotNull [] mergeArrays(String @NotNull [] a, String @NotNull ... b) {
    // Always makes a new array, even if one input is empty; the IDE host's ArrayUtil returns the
    // other array itself then.
    String[] result = Arrays.copyOf(a, a.length + b.length);
    System.arraycopy(b, 0, result, a.length, b.length);
    return result;
  }

  public static Object @NotNull [] toObjectArray(@NotNull Collection<?> collection) {
    return collection.toArray();
  }

  public static <T> T getLastElement(T @Nullable [] array) {
    return array == null || array.length == 0 ? null : array[array.length - 1];
  }
}
