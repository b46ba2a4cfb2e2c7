// Stand-in for the IDE host's tree builder: a parser reads tokens through it (whitespace is skipped)
// and sets markers around the tokens that form a node; getTreeBuilt() then gives the tree.
package com.intellij.lang;

import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiBuilder {
  @Nullable IElementType getTokenType();

  @Nullable String getTokenText();

  int getCurrentOffset();

  void advanceLexer();

  boolean eof();

  /** The number of tokens (whitespace included) read before the current one. */
  int rawTokenIndex();

  /** The type of the token steps tokens (whitespace included) away from the current one, or null outside the text. */
  @Nullable IElementType rawLookup(int steps);

  @NotNull CharSequence getOriginalText();

  @NotNull Marker mark();

  /** An error node with this message, empty, at the current token. */
  void error(@NotNull String message);

  /** The marker done last that has not been rolled back or dropped, or null. */
  @Nullable Marker getLatestDoneMarker();

  @NotNull ASTNode getTreeBuilt();

  <T> @Nullable T getUserData(@NotNull Key<T> key);

  <T> void putUserData(@NotNull Key<T> key, @Nullable T value);

  interface Marker {
    /** A new marker that starts where this one starts, placed before it (so it can enclose it). */
    @NotNull Marker precede();

    /** Closes the node here with the given type. */
    void done(@NotNull IElementType type);

    /** Closes the node here as one leaf of the given type holding its tokens' text. */
    void collapse(@NotNull IElementType type);

    /** Forgets this marker; the tokens and nodes inside it stay where they are. */
    void drop();

    /** Goes back to where this marker started, forgetting it and everything set after it. */
    void rollbackTo();

    /** Closes the node here as an error node with the given message. */
    void error(@NotNull String message);

    @Nullable IElementType getTokenType();

    int getStartOffset();

    int getEndOffset();
  }
}
