package com.intellij.jpa.ql.parser;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.psi.QlTokenType;
import com.intellij.lang.Language;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.resolve.FileContextUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.Locale;
import java.util.Set;

/**
 * The helpers of QlGeneratedParser: the generated-parser base and the external rules of the grammar.
 */
public class QlParserUtil extends GeneratedParserUtilBase {
  /** Dialect numbers of the <<ql_dialect X>> predicates (is_ejb, is_hql, is_eql, is_ql_extension). */
  private static final int EJB = 1;
  private static final int HQL = 2;
  private static final int EQL = 3;
  private static final int QL_EXTENSION = 4;

  /** Keywords that never name anything unless they follow a dot: they end or join the parts of a statement. */
  private static final TokenSet RESERVED = TokenSet.create(
    QlTypes.QL_SELECT, QlTypes.QL_FROM, QlTypes.QL_WHERE, QlTypes.QL_GROUP, QlTypes.QL_ORDER, QlTypes.QL_BY, QlTypes.QL_HAVING,
    QlTypes.QL_JOIN, QlTypes.QL_INNER, QlTypes.QL_LEFT, QlTypes.QL_RIGHT, QlTypes.QL_FULL, QlTypes.QL_OUTER, QlTypes.QL_CROSS,
    QlTypes.QL_ON, QlTypes.QL_WITH, QlTypes.QL_AS, QlTypes.QL_AND, QlTypes.QL_OR, QlTypes.QL_NOT, QlTypes.QL_IN, QlTypes.QL_IS,
    QlTypes.QL_LIKE, QlTypes.QL_ILIKE, QlTypes.QL_BETWEEN, QlTypes.QL_ESCAPE, QlTypes.QL_MEMBER, QlTypes.QL_UNION,
    QlTypes.QL_INTERSECT, QlTypes.QL_EXCEPT, QlTypes.QL_SET, QlTypes.QL_UPDATE, QlTypes.QL_DELETE, QlTypes.QL_INSERT,
    QlTypes.QL_INTO, QlTypes.QL_VALUES, QlTypes.QL_CASE, QlTypes.QL_WHEN, QlTypes.QL_THEN, QlTypes.QL_ELSE, QlTypes.QL_END,
    QlTypes.QL_DISTINCT, QlTypes.QL_NULL, QlTypes.QL_TRUE, QlTypes.QL_FALSE, QlTypes.QL_EXISTS, QlTypes.QL_ASC,
    QlTypes.QL_DESC, QlTypes.QL_NULLS, QlTypes.QL_LIMIT, QlTypes.QL_OFFSET, QlTypes.QL_FETCH, QlTypes.QL_OVER,
    QlTypes.QL_FILTER, QlTypes.QL_WITHIN);

  /** The fields of a date or time that HQL names in extract(), truncation and "by" conversions. */
  private static final Set<String> HQL_DATETIME_FIELDS = Set.of(
    "year", "quarter", "month", "week", "day", "hour", "minute", "second", "nanosecond", "epoch", "date", "time",
    "day_of_week", "day_of_month", "day_of_year", "week_of_month", "week_of_year", "offset", "offset_hour", "offset_minute");

  /**
   * Whether the file being parsed is of the given dialect: HQL and EQL by their languages, QL_EXTENSION
   * for any other kind of JPQL (a dialect built on it). Plain JPQL is none of them: EJB stands for the
   * older EJB QL (select statements only, without JPQL's string functions), which has no language
   * here. A builder with no file reads plain JPQL.
   */
  public static boolean isQlDialect(PsiBuilder b, int l, int dialect) {
    PsiFile file = b.getUserData(FileContextUtil.CONTAINING_FILE_KEY);
    Language language = file == null ? JpqlLanguage.JPQL : file.getLanguage();
    return switch (dialect) {
      case HQL -> language == JpqlLanguage.HQL;
      case EQL -> language == JpqlLanguage.EQL;
      case QL_EXTENSION -> language instanceof JpqlLanguage && language != JpqlLanguage.JPQL && language != JpqlLanguage.HQL &&
                           language != JpqlLanguage.EQL;
      case EJB -> false;
      default -> false;
    };
  }

  /** An identifier, or a keyword standing as one: any keyword after a dot, else a keyword that is not reserved. */
  public static boolean identifierOrToken(PsiBuilder b, int l) {
    IElementType type = b.getTokenType();
    if (type == QlLexer.QL_ID) return consumeToken(b, QlLexer.QL_ID);
    if (type instanceof QlTokenType && isWord(b.getTokenText()) && (!RESERVED.contains(type) || afterDot(b))) {
      b.advanceLexer();
      return true;
    }
    return consumeToken(b, QlLexer.QL_ID);
  }

  /** An HQL type name, as in "cast(x as long)". */
  public static boolean hqlType(PsiBuilder b, int l) {
    String text = b.getTokenText();
    if (text == null || !isWord(text)) return false;
    if (text.equals("string") || QlLexer.HQL_NUMERIC_TYPES.contains(text) || QlLexer.HQL_BOOLEAN_TYPES.contains(text) ||
        QlLexer.HQL_DATETIME_TYPES.contains(text) || QlLexer.HQL_DATETIME_TYPES.contains(text.toLowerCase(Locale.ROOT))) {
      b.advanceLexer();
      return true;
    }
    return false;
  }

  /** A field of a date or time, as in "extract(year from d)". */
  public static boolean hqlDatetimeType(PsiBuilder b, int l) {
    String text = b.getTokenText();
    if (text == null || !HQL_DATETIME_FIELDS.contains(text.toLowerCase(Locale.ROOT))) return false;
    b.advanceLexer();
    return true;
  }

  /**
   * An HQL date or time written without quotes after its keyword: "date 2024-01-31", "time 12:30" or
   * "time 12:30:00", "datetime 2024-01-31 12:30:00"; the parts of a date or of a time stand without
   * spaces between them.
   */
  public static boolean hqlUnquotedDateTimeLiteral(PsiBuilder b, int l) {
    IElementType keyword = b.getTokenType();
    if (keyword != QlTypes.QL_DATE && keyword != QlTypes.QL_TIME && keyword != QlTypes.QL_DATETIME) return false;
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    boolean r = keyword == QlTypes.QL_DATE ? date(b) : keyword == QlTypes.QL_TIME ? time(b) : date(b) && time(b);
    if (r) m.drop();
    else m.rollbackTo();
    return r;
  }

  private static boolean date(PsiBuilder b) {
    return digits(b, 4, 4, false) && joined(b, QlTypes.QL_OP_MINUS) && digits(b, 1, 2, true) &&
           joined(b, QlTypes.QL_OP_MINUS) && digits(b, 1, 2, true);
  }

  private static boolean time(PsiBuilder b) {
    if (!digits(b, 1, 2, false) || !joined(b, QlTypes.QL_COLON) || !digits(b, 2, 2, true)) return false;
    PsiBuilder.Marker seconds = b.mark();
    if (joined(b, QlTypes.QL_COLON) && digits(b, 2, 2, true)) seconds.drop();
    else seconds.rollbackTo();
    return true;
  }

  private static boolean digits(PsiBuilder b, int min, int max, boolean joined) {
    String text = b.getTokenText();
    if (b.getTokenType() != QlTypes.QL_NUMBER || text.length() < min || text.length() > max || !text.chars().allMatch(Character::isDigit)) {
      return false;
    }
    if (joined && b.rawLookup(-1) == TokenType.WHITE_SPACE) return false;
    b.advanceLexer();
    return true;
  }

  private static boolean joined(PsiBuilder b, IElementType type) {
    if (b.getTokenType() != type || b.rawLookup(-1) == TokenType.WHITE_SPACE) return false;
    b.advanceLexer();
    return true;
  }

  private static boolean isWord(String text) {
    return text != null && !text.isEmpty() && Character.isLetter(text.charAt(0));
  }

  private static boolean afterDot(PsiBuilder b) {
    int steps = -1;
    while (b.rawLookup(steps) == TokenType.WHITE_SPACE) steps--;
    return b.rawLookup(steps) == QlTypes.QL_DOT;
  }
}
