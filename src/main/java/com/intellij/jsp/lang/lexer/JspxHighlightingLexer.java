/*
 * Tokenizes eagerly: start scans the whole range at once into a list of tokens, and the Lexer
 * accessors then just step an index through that list. The scan looks at the text at the current
 * position and hands off to tag, value or el, each of which returns the offset just past what it
 * consumed. All tokens go through add, which clips them to the range end and drops empty ones.
 */
package com.intellij.jsp.lang.lexer;

import com.intellij.javaee.el.ELTokenType;
import com.intellij.lexer.Lexer;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTokenType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tokens of a JSP document (JSPX): comments, prolog and declarations, tags with their names, attributes
 * and quoted values, text, and the EL of {@code ${...}} / {@code #{...}} in text and values (its names as EL
 * identifiers, the rest as EL expression tokens).
 */
public class JspxHighlightingLexer extends Lexer {
  /**
   * Offsets into the buffer, end exclusive.
   */
  private record Token(IElementType type, int start, int end) {
  }

  private CharSequence myBuffer = "";
  /**
   * End of the range being lexed; no scan reads past it, and after the last token it is reported
   * as both token start and end.
   */
  private int myEnd;
  private final List<Token> myTokens = new ArrayList<>();
  /**
   * Position in myTokens; once it reaches the list size, getTokenType returns null and the lexer
   * is at its end.
   */
  private int myIndex;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    // Tokens from an earlier start are dropped so the lexer can be restarted on another buffer.
    myTokens.clear();
    myIndex = 0;
    int pos = startOffset;
    while (pos < endOffset) {
      // Checked before "<!" so that a comment is not lexed as prolog; an unterminated comment runs
      // to the range end, because upTo returns myEnd.
      if (startsWith(pos, "<!--")) pos = add(XmlTokenType.XML_COMMENT_CHARACTERS, pos, upTo(pos + 4, "-->"));
      else if (startsWith(pos, "<?") || startsWith(pos, "<!")) pos = add(XmlTokenType.XML_PROLOG, pos, upTo(pos + 2, ">"));
      else if (startsWith(pos, "</") && isNameStart(pos + 2)) pos = tag(pos, XmlTokenType.XML_END_TAG_START, 2);
      else if (buffer.charAt(pos) == '<' && isNameStart(pos + 1)) pos = tag(pos, XmlTokenType.XML_START_TAG_START, 1);
      else if (startsWith(pos, "${") || startsWith(pos, "#{")) pos = el(pos);
      else {
        // Text takes at least one character, so a '<' that starts no tag still moves the scan on;
        // it then runs up to the next '<' or EL start.
        int end = pos + 1;
        while (end < endOffset && buffer.charAt(end) != '<' && !startsWith(end, "${") && !startsWith(end, "#{")) end++;
        // Only a run that is all whitespace is WHITE_SPACE: "\n  " is white space, while " x " is
        // data.
        boolean blank = buffer.subSequence(pos, end).toString().isBlank();
        pos = add(blank ? XmlTokenType.XML_WHITE_SPACE : XmlTokenType.XML_DATA_CHARACTERS, pos, end);
      }
    }
  }

  /** A start or end tag: its name, then (in a start tag) its attributes, up to its end. */
  private int tag(int pos, IElementType start, int startLength) {
    pos = add(start, pos, pos + startLength);
    pos = add(XmlTokenType.XML_TAG_NAME, pos, nameEnd(pos));
    while (pos < myEnd) {
      char c = myBuffer.charAt(pos);
      if (Character.isWhitespace(c)) {
        int end = pos;
        while (end < myEnd && Character.isWhitespace(myBuffer.charAt(end))) end++;
        pos = add(XmlTokenType.XML_WHITE_SPACE, pos, end);
      }
      else if (startsWith(pos, "/>")) return add(XmlTokenType.XML_EMPTY_ELEMENT_END, pos, pos + 2);
      else if (c == '>') return add(XmlTokenType.XML_TAG_END, pos, pos + 1);
      else if (c == '=') pos = add(XmlTokenType.XML_EQ, pos, pos + 1);
      else if (c == '"' || c == '\'') pos = value(pos, c);
      else if (isNameStart(pos)) pos = add(XmlTokenType.XML_NAME, pos, nameEnd(pos));
      else pos = add(XmlTokenType.XML_DATA_CHARACTERS, pos, pos + 1);
    }
    // Reached only when the tag has no closing '>' or "/>"; the tag then runs to the range end.
    return pos;
  }

  /** A quoted attribute value; EL in it is lexed as EL. */
  private int value(int pos, char quote) {
    pos = add(XmlTokenType.XML_ATTRIBUTE_VALUE_START_DELIMITER, pos, pos + 1);
    while (pos < myEnd && myBuffer.charAt(pos) != quote) {
      if (startsWith(pos, "${") || startsWith(pos, "#{")) {
        pos = el(pos);
        continue;
      }
      int end = pos + 1;
      while (end < myEnd && myBuffer.charAt(end) != quote && !startsWith(end, "${") && !startsWith(end, "#{")) end++;
      pos = add(XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN, pos, end);
    }
    // With no closing quote the value runs to the range end and gets no end delimiter.
    return pos < myEnd ? add(XmlTokenType.XML_ATTRIBUTE_VALUE_END_DELIMITER, pos, pos + 1) : pos;
  }

  /** "${" or "#{" up to "}": names are EL identifiers, the rest EL expression tokens. */
  private int el(int pos) {
    // close is just past the first "}", or myEnd when there is none. For "${a.b}": "${" is
    // EL_EXPRESSION, "a" EL_IDENTIFIER, "." EL_EXPRESSION, "b" EL_IDENTIFIER, and "}"
    // EL_EXPRESSION.
    int close = upTo(pos + 2, "}");
    pos = add(XmlTokenType.EL_EXPRESSION, pos, pos + 2);
    while (pos < close) {
      if (Character.isJavaIdentifierStart(myBuffer.charAt(pos))) {
        int end = pos;
        while (end < close && Character.isJavaIdentifierPart(myBuffer.charAt(end))) end++;
        pos = add(ELTokenType.EL_IDENTIFIER, pos, end);
      }
      else {
        int end = pos + 1;
        while (end < close && !Character.isJavaIdentifierStart(myBuffer.charAt(end))) end++;
        pos = add(XmlTokenType.EL_EXPRESSION, pos, end);
      }
    }
    return pos;
  }

  private int add(IElementType type, int start, int end) {
    // The end is clipped so that no token passes myEnd; the clipped end is returned even when
    // nothing was added.
    end = Math.min(end, myEnd);
    if (end > start) myTokens.add(new Token(type, start, end));
    return end;
  }

  private boolean startsWith(int pos, String prefix) {
    // False when the prefix would run past myEnd, so there is no read beyond the range.
    return pos + prefix.length() <= myEnd && myBuffer.subSequence(pos, pos + prefix.length()).toString().equals(prefix);
  }

  /** The offset after END, searched from pos; the end of the text when it doesn't occur. */
  private int upTo(int pos, String end) {
    for (int i = pos; i + end.length() <= myEnd; i++) {
      if (startsWith(i, end)) return i + end.length();
    }
    return myEnd;
  }

  private boolean isNameStart(int pos) {
    // A name starts with a letter, '_' or ':', and nameEnd also accepts digits and ".-", so
    // "jsp:directive.page" is a single name.
    return pos < myEnd && (Character.isLetter(myBuffer.charAt(pos)) || myBuffer.charAt(pos) == '_' || myBuffer.charAt(pos) == ':');
  }

  private int nameEnd(int pos) {
    while (pos < myEnd && (Character.isLetterOrDigit(myBuffer.charAt(pos)) || "_:.-".indexOf(myBuffer.charAt(pos)) >= 0)) pos++;
    return pos;
  }

  @Override
  public @Nullable IElementType getTokenType() {
    return myIndex < myTokens.size() ? myTokens.get(myIndex).type() : null;
  }

  @Override
  public int getTokenStart() {
    return myIndex < myTokens.size() ? myTokens.get(myIndex).start() : myEnd;
  }

  @Override
  public int getTokenEnd() {
    return myIndex < myTokens.size() ? myTokens.get(myIndex).end() : myEnd;
  }

  @Override
  public void advance() {
    myIndex++;
  }

  @Override
  public @NotNull CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }
}
