// Stand-in for the Java plug-in's filter lexer of the word index: hands on the tokens of the lexer it
// wraps, recording the words of each in the consumer (a Java token's words as code).
package com.intellij.psi.impl.cache.impl.idCache;

import com.intellij.lexer.Lexer;
import com.intellij.psi.impl.cache.impl.OccurrenceConsumer;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaFilterLexer extends Lexer {
  private final Lexer myDelegate;
  private final OccurrenceConsumer myConsumer;

  public JavaFilterLexer(@NotNull Lexer originalLexer, @NotNull OccurrenceConsumer table) {
    myDelegate = originalLexer;
    myConsumer = table;
  }

  public final @NotNull Lexer getDelegate() {
    return myDelegate;
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myDelegate.start(buffer, startOffset, endOffset, initialState);
  }

  @Override
  public @Nullable IElementType getTokenType() {
    return myDelegate.getTokenType();
  }

  @Override
  public int getTokenStart() {
    return myDelegate.getTokenStart();
  }

  @Override
  public int getTokenEnd() {
    return myDelegate.getTokenEnd();
  }

  @Override
  public @NotNull CharSequence getBufferSequence() {
    return myDelegate.getBufferSequence();
  }

  @Override
  public int getBufferEnd() {
    return myDelegate.getBufferEnd();
  }

  @Override
  public void advance() {
    scanWordsInToken(UsageSearchContext.IN_CODE, false, false);
    myDelegate.advance();
  }

  /** Records each word (a run of letters, digits and '_' starting with no digit) of the current token under the mask. */
  protected final void scanWordsInToken(int occurrenceMask, boolean mayHaveFileRefs, boolean mayHaveEscapes) {
    CharSequence text = myDelegate.getBufferSequence();
    int end = myDelegate.getTokenEnd();
    for (int i = myDelegate.getTokenStart(); i < end; ) {
      if (Character.isJavaIdentifierStart(text.charAt(i)) && text.charAt(i) != '$') {
        int start = i;
        while (i < end && Character.isJavaIdentifierPart(text.charAt(i)) && text.charAt(i) != '$') i++;
        myConsumer.addOccurrence(text, start, i, occurrenceMask);
      }
      else {
        i++;
      }
    }
  }

  /** Counts the TODO items (the word TODO) of the current token. */
  protected final void advanceTodoItemCountsInToken() {
    String token = myDelegate.getBufferSequence().subSequence(myDelegate.getTokenStart(), myDelegate.getTokenEnd()).toString();
    for (int at = token.indexOf("TODO"); at >= 0; at = token.indexOf("TODO", at + 4)) myConsumer.incTodoOccurrence();
  }
}
