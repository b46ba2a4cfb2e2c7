/*
 * Builds the id indexing lexer for JSPX files by wrapping a highlighting lexer in the filter
 * lexer, which sends word occurrences to the given consumer.
 */
package com.intellij.jsp.web.indexer;

import com.intellij.jsp.lang.lexer.JspxHighlightingLexer;
import com.intellij.lexer.Lexer;
import com.intellij.psi.impl.cache.impl.OccurrenceConsumer;
import com.intellij.psi.impl.cache.impl.id.LexerBasedIdIndexer;

import org.jetbrains.annotations.NotNull;

public final class JspxIdIndexer extends LexerBasedIdIndexer {
  @Override
  @NotNull
  public Lexer createLexer(@NotNull final OccurrenceConsumer consumer) {
    return createIndexingLexer(consumer);
  }

  /**
   * Every call makes a new highlighting lexer, so no lexer state is shared between calls.
   */
  public static Lexer createIndexingLexer(final OccurrenceConsumer consumer) {
    return new JspxFilterLexer(new JspxHighlightingLexer(), consumer);
  }
}
