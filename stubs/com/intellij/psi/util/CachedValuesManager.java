// Stand-in for the IDE host's cached values. The stand-in's PSI is never edited, so every dependency
// stays as it was: a value is computed on first use and kept.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class CachedValuesManager {
  private static final Map<Project, CachedValuesManager> ourInstances = Collections.synchronizedMap(new WeakHashMap<>());
  private static final Map<Class<?>, Key<CachedValue<?>>> ourKeys = new ConcurrentHashMap<>();

  public static @NotNull CachedValuesManager getManager(@NotNull Project project) {
    return ourInstances.computeIfAbsent(project, p -> new CachedValuesManager());
  }

  public <T> @NotNull CachedValue<T> createCachedValue(@NotNull CachedValueProvider<T> provider, boolean trackValue) {
    return new CachedValue<>() {
      private CachedValueProvider.Result<T> myResult;

      @Override
      public synchronized T getValue() {
        if (myResult == null) myResult = provider.compute();
        return myResult == null ? null : myResult.getValue();
      }
    };
  }

  /** The value of provider kept on holder (an element, a module, a project), one per provider class. */
  @SuppressWarnings("unchecked")
  public <T> T getCachedValue(@NotNull UserDataHolder holder, @NotNull CachedValueProvider<T> provider) {
    Key<CachedValue<?>> key = ourKeys.computeIfAbsent(provider.getClass(), c -> Key.create("cached value of " + c.getName()));
    CachedValue<?> value;
    synchronized (holder) {
      value = holder.getUserData(key);
      if (value == null) {
        value = createCachedValue(provider, false);
        holder.putUserData(key, value);
      }
    }
    return (T)value.getValue();
  }

  /** The value of provider kept on holder under key. */
  @SuppressWarnings("unchecked")
  public <T> T getCachedValue(@NotNull UserDataHolder holder, @NotNull Key<CachedValue<T>> key, @NotNull CachedValueProvider<T> provider,
                              boolean trackValue) {
    CachedValue<T> value;
    synchronized (holder) {
      value = holder.getUserData(key);
      if (value == null) {
        value = createCachedValue(provider, trackValue);
        holder.putUserData(key, value);
      }
    }
    return value.getValue();
  }

  /** The value of provider kept on element under key. */
  public <T> T getCachedValue(@NotNull PsiElement element, @NotNull Key<CachedValue<T>> key, @NotNull CachedValueProvider<T> provider,
                              boolean trackValue) {
    CachedValue<T> value;
    synchronized (element) {
      value = element.getUserData(key);
      if (value == null) {
        value = createCachedValue(provider, trackValue);
        element.putUserData(key, value);
      }
    }
    return value.getValue();
  }

  /** The value of provider kept on element, one per provider class. */
  @SuppressWarnings("unchecked")
  public static <T> T getCachedValue(@NotNull PsiElement element, @NotNull CachedValueProvider<T> provider) {
    Key<CachedValue<?>> key = ourKeys.computeIfAbsent(provider.getClass(), c -> Key.create("cached value of " + c.getName()));
    CachedValue<?> value;
    synchronized (element) {
      value = element.getUserData(key);
      if (value == null) {
        value = getManager(element.getProject()).createCachedValue(provider, false);
        element.putUserData(key, value);
      }
    }
    return (T)value.getValue();
  }

}
