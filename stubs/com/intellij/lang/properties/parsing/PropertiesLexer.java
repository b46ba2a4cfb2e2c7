// Stand-in for the properties plug-in's lexer: per logical line a comment ("#" or "!" first), or a
// key, its separator ("=", ":" or white space) and its value; a backslash at the line end
// continues the value on the next line, and a backslash escapes the next character of a key.
package com.intellij.lang.properties.parsing;

import com.intellij.lexer.Lexer;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PropertiesLexer extends Lexer {
  private CharSequence myBuffer;
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;
  /** What comes next on the line: 0 line start, 1 separator, 2 value. */
  private int myState;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokenEnd = startOffset;
    myState = initialState;
    advance();
  }

  @Override
  public @Nullable IElementType getTokenType() {
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @Override
  public @NotNull CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }

  @Override
  public void advance() {
    myTokenStart = myTokenEnd;
    if (myTokenStart >= myEnd) {
      myTokenType = null;
      return;
    }
    int i = myTokenStart;
    char c = myBuffer.charAt(i);
    if (c == '\n' || c == '\r' || ((c == ' ' || c == '\t' || c == '\f') && myState != 1)) {
      while (i < myEnd && Character.isWhitespace(myBuffer.charAt(i))) {
        if (myBuffer.charAt(i) == '\n') myState = 0;
        i++;
      }
      finish(PropertiesTokenTypes.WHITE_SPACE, i);
    }
    else if (myState == 0 && (c == '#' || c == '!')) {
      finish(PropertiesTokenTypes.END_OF_LINE_COMMENT, lineEnd(i));
    }
    else if (myState == 0) {
      while (i < myEnd && "=: \t\f\r\n".indexOf(myBuffer.charAt(i)) < 0) i += myBuffer.charAt(i) == '\\' ? 2 : 1;
      myState = 1;
      finish(PropertiesTokenTypes.KEY_CHARACTERS, Math.min(i, myEnd));
    }
    else if (myState == 1) {
      while (i < myEnd && (myBuffer.charAt(i) == ' ' || myBuffer.charAt(i) == '\t' || myBuffer.charAt(i) == '\f')) i++;
      if (i < myEnd && (myBuffer.charAt(i) == '=' || myBuffer.charAt(i) == ':')) i++;
      while (i < myEnd && (myBuffer.charAt(i) == ' ' || myBuffer.charAt(i) == '\t' || myBuffer.charAt(i) == '\f')) i++;
      myState = 2;
      finish(PropertiesTokenTypes.KEY_VALUE_SEPARATOR, i);
    }
    else {
      int end = lineEnd(i);
      while (end < myEnd && continues(end)) end = lineEnd(end + 1);
      finish(PropertiesTokenTypes.VALUE_CHARACTERS, end);
    }
  }

  /** Whether the line ending at lineEnd ends with an odd number of backslashes. */
  private boolean continues(int lineEnd) {
    int backslashes = 0;
    for (int i = lineEnd - 1; i >= 0 && myBuffer.charAt(i) == '\\'; i--) backslashes++;
    return backslashes % 2 == 1;
  }

  private int lineEnd(int from) {
    int i = from;
    while (i < myEnd && myBuffer.charAt(i) != '\n' && myBuffer.charAt(i) != '\r') i++;
    return i;
  }

  private void finish(IElementType type, int end) {
    myTokenType = type;
    myTokenEnd = end;
  }
}
