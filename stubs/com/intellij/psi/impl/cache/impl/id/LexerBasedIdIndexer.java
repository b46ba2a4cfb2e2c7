// Stand-in for the IDE host's id indexer over a lexer (extension point "idIndexer"): the words of a file's
// text, each with the bits of the places it occurs in.
package com.intellij.psi.impl.cache.impl.id;

import com.intellij.lexer.Lexer;
import com.intellij.psi.impl.cache.impl.OccurrenceConsumer;
import org.jetbrains.annotations.NotNull;

import java.util.Map;

public abstract class LexerBasedIdIndexer {
  public abstract @NotNull Lexer createLexer(@NotNull OccurrenceConsumer consumer);

  public @NotNull Map<String, Integer> map(@NotNull CharSequence text) {
    OccurrenceConsumer consumer = new OccurrenceConsumer();
    Lexer lexer = createLexer(consumer);
    lexer.start(text);
    while (lexer.getTokenType() != null) lexer.advance();
    return consumer.getOccurrences();
  }
}
