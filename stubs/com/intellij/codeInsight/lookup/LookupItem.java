// Stand-in for the IDE host's older completion variant: an object with its text, attributes (tail text)
// and insert handler.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertHandler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Tail text attributes are stored but not shown here, since the inherited renderElement sets only
 * the lookup string; the IDE's item also renders its tail text.
 */
public class LookupItem<T> extends LookupElement {
  public static final Object TAIL_TEXT_ATTR = "tailText";
  public static final Object TAIL_TEXT_SMALL_ATTR = "tailTextSmall";

  private final T myObject;
  private final String myLookupString;
  private final Map<Object, Object> myAttributes = new HashMap<>();
  private @Nullable InsertHandler<? extends LookupElement> myInsertHandler;

  public LookupItem(T object, @NotNull String lookupString) {
    myObject = object;
    myLookupString = lookupString;
  }

  public T getObject() {
    return myObject;
  }

  @Override
  public @NotNull String getLookupString() {
    return myLookupString;
  }

  public void setAttribute(Object key, Object value) {
    myAttributes.put(key, value);
  }

  public @Nullable Object getAttribute(Object key) {
    return myAttributes.get(key);
  }

  public LookupItem<T> setInsertHandler(@Nullable InsertHandler<? extends LookupElement> handler) {
    myInsertHandler = handler;
    return this;
  }

  public @Nullable InsertHandler<? extends LookupElement> getInsertHandler() {
    return myInsertHandler;
  }
}
