// Stand-in for the IDE host's collection helpers.
package com.intellij.util.containers;

import com.intellij.util.Function;

import java.lang.reflect.Array;
import com.intellij.openapi.util.Condition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ContainerUtil {
  private ContainerUtil() {
  }

  /**
   * Here concat returns a new, modifiable copy of the two lists; the IDE's own
   * ContainerUtil.concat returns a read-only view over them.
   */
  public static <T> List<T> concat(List<? extends T> first, List<? extends T> second) {
    List<T> result = new ArrayList<>(first);
    result.addAll(second);
    return result;
  }

  @SuppressWarnings("unchecked")
  public static <T, V> V[] map2Array(Collection<? extends T> collection, Class<V> aClass, Function<? super T, ? extends V> mapper) {
    V[] result = (V[])Array.newInstance(aClass, collection.size());
    int i = 0;
    for (T t : collection) result[i++] = mapper.fun(t);
    return result;
  }

  public static <T, V> List<V> map(Collection<? extends T> collection, Function<? super T, ? extends V> mapper) {
    List<V> result = new ArrayList<>(collection.size());
    for (T t : collection) result.add(mapper.fun(t));
    return result;
  }

  /** The list with the items added at its end. */
  @SafeVarargs
  public static <T> List<T> append(List<? extends T> list, T... items) {
    List<T> result = new ArrayList<>(list);
    result.addAll(Arrays.asList(items));
    return result;
  }

  public static <T, V> List<V> map(T[] array, Function<? super T, ? extends V> mapper) {
    return map(Arrays.asList(array), mapper);
  }

  public static <T, V> List<V> mapNotNull(Collection<? extends T> collection, Function<? super T, ? extends V> mapper) {
    List<V> result = new ArrayList<>();
    for (T t : collection) {
      V v = mapper.fun(t);
      if (v != null) result.add(v);
    }
    return result;
  }

  public static <T, V> List<V> mapNotNull(T[] array, Function<? super T, ? extends V> mapper) {
    return mapNotNull(Arrays.asList(array), mapper);
  }

  public static <T, V> Set<V> map2Set(Collection<? extends T> collection, Function<? super T, ? extends V> mapper) {
    return new HashSet<>(map(collection, mapper));
  }

  public static <T> List<T> filter(T[] array, Condition<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T t : array) if (condition.value(t)) result.add(t);
    return result;
  }

  /** The one item of the collection, else (none or several) null. */
  public static <T> @org.jetbrains.annotations.Nullable T getOnlyItem(@org.jetbrains.annotations.Nullable java.util.Collection<? extends T> items) {
    return items == null || items.size() != 1 ? null : items.iterator().next();
  }

  /** The first item the condition accepts, else null. */
  public static <T> T find(Iterable<? extends T> items, Condition<? super T> condition) {
    for (T item : items) {
      if (condition.value(item)) return item;
    }
    return null;
  }

  /** Adds the item when it is not null. */
  public static <T> void addIfNotNull(Collection<? super T> result, T item) {
    if (item != null) result.add(item);
  }

  /** Whether the condition accepts an item of the array. */
  public static <T> boolean exists(T[] items, Condition<? super T> condition) {
    return find(items, condition) != null;
  }

  /** Whether the condition accepts an item. */
  public static <T> boolean exists(Iterable<? extends T> items, Condition<? super T> condition) {
    return find(items, condition) != null;
  }

  public static <T> T find(T[] array, Condition<? super T> condition) {
    for (T t : array) if (condition.value(t)) return t;
    return null;
  }

  public static <T> boolean and(Iterable<? extends T> items, Condition<? super T> condition) {
    for (T t : items) if (!condition.value(t)) return false;
    return true;
  }

  public static <T> boolean and(T[] array, Condition<? super T> condition) {
    for (T t : array) if (!condition.value(t)) return false;
    return true;
  }

  /** Removes the later copies of equal items, keeping the order of the first ones. */
  public static <T> void removeDuplicates(Collection<T> collection) {
    Set<T> seen = new HashSet<>();
    collection.removeIf(t -> !seen.add(t));
  }

  @SafeVarargs
  public static <T> java.util.HashSet<T> newHashSet(T... elements) {
    return new java.util.HashSet<>(java.util.Arrays.asList(elements));
  }
}
