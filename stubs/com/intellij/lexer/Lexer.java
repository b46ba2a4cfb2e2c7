// Stand-in for the IDE host's lexer: walks a text one token at a time.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Lexer {
  public abstract void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState);

  public final void start(@NotNull CharSequence text) {
    start(text, 0, text.length(), 0);
  }

  /** The type of the current token, null at the end of the text. */
  public abstract @Nullable IElementType getTokenType();

  public abstract int getTokenStart();

  public abstract int getTokenEnd();

  public abstract void advance();

  /** The text being lexed; a lexer that gives it overrides this. */
  public @NotNull CharSequence getBufferSequence() {
    throw new UnsupportedOperationException(getClass().getName() + " does not give its text");
  }

  /** The end of the text being lexed; a lexer that gives it overrides this. */
  public int getBufferEnd() {
    throw new UnsupportedOperationException(getClass().getName() + " does not give its text");
  }

  public @NotNull CharSequence getTokenSequence() {
    return getBufferSequence().subSequence(getTokenStart(), getTokenEnd());
  }
}
