package com.intellij.jpa.ql.parser;

import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.psi.QlTokenType;
import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Splits a query into the tokens of QlTypes. Words are keywords when their upper-case text names a
 * keyword token (keywords are not case-sensitive), else identifiers (QL_ID); the parser lets keywords
 * stand as identifiers where a name is expected (QlParserUtil.identifierOrToken). Every token keeps its
 * text, so the parser can match words such as "ts" or "FOR" by text. "#{...}" is one QL_EL_PARAMETER;
 * ":" and "?" of parameters are tokens of their own.
 */
public class QlLexer extends Lexer {
  /** Identifiers: names of entities, aliases, attributes, parameters, functions. */
  public static final IElementType QL_ID = new QlTokenType("identifier");

  public static final TokenSet QL_BINARY_OPERATORS = TokenSet.create(
    QlTypes.QL_OP_EQ, QlTypes.QL_OP_HQL_EQ, QlTypes.QL_OP_NE, QlTypes.QL_OP_HQL_NE, QlTypes.QL_OP_LT, QlTypes.QL_OP_LE,
    QlTypes.QL_OP_GT, QlTypes.QL_OP_GE, QlTypes.QL_OP_PLUS, QlTypes.QL_OP_MINUS, QlTypes.QL_OP_MUL, QlTypes.QL_OP_DIV,
    QlTypes.QL_OP_CONCAT, QlTypes.QL_AND, QlTypes.QL_OR);

  /** HQL type names (as in "cast(x as date)") of date and time values. */
  public static final Set<String> HQL_DATETIME_TYPES = Set.of(
    "date", "time", "timestamp", "instant", "LocalDate", "LocalTime", "LocalDateTime", "OffsetTime", "OffsetDateTime",
    "ZonedDateTime", "Instant", "Date", "Time", "Timestamp");
  /** HQL type names of boolean values. */
  public static final Set<String> HQL_BOOLEAN_TYPES = Set.of("boolean", "Boolean", "true_false", "yes_no", "numeric_boolean");
  /** HQL type names of numbers; the names of QlNumericType.ALL among them. */
  public static final Set<String> HQL_NUMERIC_TYPES = Set.of(
    "byte", "short", "integer", "int", "long", "float", "double", "big_integer", "big_decimal",
    "Byte", "Short", "Integer", "Long", "Float", "Double", "BigInteger", "BigDecimal");

  private static final Map<String, IElementType> KEYWORDS = new HashMap<>();
  private static final Map<String, IElementType> OPERATORS = new HashMap<>();

  static {
    for (Field field : QlTypes.class.getFields()) {
      if (!Modifier.isStatic(field.getModifiers())) continue;
      try {
        if (field.get(null) instanceof QlTokenType type) {
          String name = type.toString();
          if (Character.isLetter(name.charAt(0)) && name.equals(name.toUpperCase(Locale.ROOT))) {
            KEYWORDS.put(name, type);
          }
          else if (!Character.isLetter(name.charAt(0)) && type != QlTypes.QL_EL_PARAMETER) {
            OPERATORS.put(name, type);
          }
        }
      }
      catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  private CharSequence myBuffer = "";
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokenEnd = startOffset;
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
  public void advance() {
    myTokenStart = myTokenEnd;
    if (myTokenStart >= myEnd) {
      myTokenType = null;
      return;
    }
    int i = myTokenStart;
    char c = myBuffer.charAt(i);
    if (Character.isWhitespace(c)) {
      while (i < myEnd && Character.isWhitespace(myBuffer.charAt(i))) i++;
      finish(i, TokenType.WHITE_SPACE);
    }
    else if (Character.isLetter(c) || c == '_') {
      while (i < myEnd && (Character.isLetterOrDigit(myBuffer.charAt(i)) || myBuffer.charAt(i) == '_')) i++;
      IElementType keyword = KEYWORDS.get(myBuffer.subSequence(myTokenStart, i).toString().toUpperCase(Locale.ROOT));
      finish(i, keyword != null ? keyword : QL_ID);
    }
    else if (Character.isDigit(c) || c == '.' && i + 1 < myEnd && Character.isDigit(myBuffer.charAt(i + 1))) {
      finish(number(i), QlTypes.QL_NUMBER);
    }
    else if (c == '\'' || c == '"') {
      finish(string(i, c), QlTypes.QL_STRING);
    }
    else if (c == '#' && i + 1 < myEnd && myBuffer.charAt(i + 1) == '{') {
      finish(expressionLanguage(i), QlTypes.QL_EL_PARAMETER);
    }
    else {
      for (int length = Math.min(2, myEnd - i); length > 0; length--) {
        IElementType operator = OPERATORS.get(myBuffer.subSequence(i, i + length).toString());
        if (operator != null) {
          finish(i + length, operator);
          return;
        }
      }
      finish(i + 1, TokenType.BAD_CHARACTER);
    }
  }

  private void finish(int end, IElementType type) {
    myTokenEnd = end;
    myTokenType = type;
  }

  /** Digits with an optional fraction and exponent, then an optional type suffix (1L, 2.5F, 10BD, 7BI). */
  private int number(int i) {
    while (i < myEnd && Character.isDigit(myBuffer.charAt(i))) i++;
    if (i + 1 < myEnd && myBuffer.charAt(i) == '.' && Character.isDigit(myBuffer.charAt(i + 1))) {
      i++;
      while (i < myEnd && Character.isDigit(myBuffer.charAt(i))) i++;
    }
    if (i < myEnd && (myBuffer.charAt(i) == 'e' || myBuffer.charAt(i) == 'E')) {
      int j = i + 1;
      if (j < myEnd && (myBuffer.charAt(j) == '+' || myBuffer.charAt(j) == '-')) j++;
      if (j < myEnd && Character.isDigit(myBuffer.charAt(j))) {
        i = j;
        while (i < myEnd && Character.isDigit(myBuffer.charAt(i))) i++;
      }
    }
    String rest = myBuffer.subSequence(i, Math.min(myEnd, i + 2)).toString().toUpperCase(Locale.ROOT);
    if (rest.startsWith("BD") || rest.startsWith("BI")) return i + 2;
    if (!rest.isEmpty() && "LFD".indexOf(rest.charAt(0)) >= 0) return i + 1;
    return i;
  }

  /** A quoted string; a doubled quote stands for one quote. An unclosed string runs to the end. */
  private int string(int i, char quote) {
    i++;
    while (i < myEnd) {
      if (myBuffer.charAt(i) == quote) {
        if (i + 1 < myEnd && myBuffer.charAt(i + 1) == quote) {
          i += 2;
          continue;
        }
        return i + 1;
      }
      i++;
    }
    return myEnd;
  }

  /** "#{" up to its matching "}", with nested braces; an unclosed one runs to the end. */
  private int expressionLanguage(int i) {
    int depth = 0;
    for (i++; i < myEnd; i++) {
      char c = myBuffer.charAt(i);
      if (c == '{') depth++;
      else if (c == '}' && --depth == 0) return i + 1;
    }
    return myEnd;
  }
}
