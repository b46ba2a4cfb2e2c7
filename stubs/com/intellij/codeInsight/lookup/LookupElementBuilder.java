// Stand-in for the IDE host's builder of completion variants.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertHandler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LookupElementBuilder extends LookupElement {
  private final String myLookupString;
  private final @Nullable InsertHandler<LookupElement> myInsertHandler;

  private LookupElementBuilder(String lookupString, @Nullable InsertHandler<LookupElement> insertHandler) {
    myLookupString = lookupString;
    myInsertHandler = insertHandler;
  }

  public static @NotNull LookupElementBuilder create(@NotNull String lookupString) {
    return new LookupElementBuilder(lookupString, null);
  }

  public @NotNull LookupElementBuilder withInsertHandler(@Nullable InsertHandler<LookupElement> insertHandler) {
    return new LookupElementBuilder(myLookupString, insertHandler);
  }

  @Override
  public @NotNull String getLookupString() {
    return myLookupString;
  }

  public @Nullable InsertHandler<LookupElement> getInsertHandler() {
    return myInsertHandler;
  }
}
