// Stand-in for the IDE host's base of patterns: an object of a class that meets every condition added.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

public abstract class ObjectPattern<T, Self extends ObjectPattern<T, Self>> implements ElementPattern<T> {
  private final Class<T> myClass;
  private final List<BiPredicate<T, ProcessingContext>> myConditions = new ArrayList<>();

  protected ObjectPattern(@NotNull Class<T> aClass) {
    myClass = aClass;
  }

  @Override
  public boolean accepts(Object o) {
    return accepts(o, new ProcessingContext());
  }

  @Override
  public boolean accepts(Object o, ProcessingContext context) {
    if (!myClass.isInstance(o)) return false;
    T element = myClass.cast(o);
    for (BiPredicate<T, ProcessingContext> condition : myConditions) {
      if (!condition.test(element, context)) return false;
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  protected Self and(BiPredicate<T, ProcessingContext> condition) {
    // Changes this pattern in place, so all holders see the condition; the host's patterns return
    // a new one.
    myConditions.add(condition);
    return (Self)this;
  }
}
