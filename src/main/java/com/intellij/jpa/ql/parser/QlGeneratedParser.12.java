package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

public class QlGeneratedParser implements PsiParser, LightPsiParser {

  private static boolean numeric_function_expression_18(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_18")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    // The pin value 0 means nothing is committed here, so a failure anywhere rewinds the whole
    // section and lets the caller try the next function alternative.
    r = QlParserUtil.consumeTokens(b, 0, QL_TAN, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean numeric_function_expression_19(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_19")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_ASIN, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean numeric_function_expression_20(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_20")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_ACOS, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean numeric_function_expression_21(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_21")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_ATAN, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean numeric_function_expression_22(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_22")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    // ATAN2 is the only function in this group that takes two arguments separated by a comma. Both
    // arguments are parsed at the same depth l + 1.
    r = QlParserUtil.consumeTokens(b, 0, QL_ATAN2, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean numeric_function_expression_23(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_23")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_SINH, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean numeric_function_expression_24(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_24")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_COSH, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean numeric_function_expression_25(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_25")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_TANH, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean numeric_function_expression_26(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_26")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_DEGREES, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean numeric_function_expression_27(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_27")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_RADIANT, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean numeric_function_expression_28(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_28")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_LEAST, QL_LEFT_PAREN);
    r = r && numeric_function_expression_28_2(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Arguments are parsed back to back with no comma between them, and zero arguments are accepted,
   * so LEAST() parses as valid here.
   */
  private static boolean numeric_function_expression_28_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_28_2")) return false;
    while (true) {
      int c = QlParserUtil.current_position_(b);
      if (!arithmetic_expression(b, l + 1)) break;
      // This guard stops the loop when an iteration consumed no tokens, which prevents an endless
      // loop on an argument that matches empty.
      if (!QlParserUtil.empty_element_parsed_guard_(b, "numeric_function_expression_28_2", c)) break;
    }
    return true;
  }

  private static boolean numeric_function_expression_29(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_29")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_GREATEST, QL_LEFT_PAREN);
    r = r && numeric_function_expression_29_2(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This matches numeric_function_expression_28_2: arguments are juxtaposed, and an empty argument
   * list is allowed.
   */
  private static boolean numeric_function_expression_29_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_29_2")) return false;
    while (true) {
      int c = QlParserUtil.current_position_(b);
      if (!arithmetic_expression(b, l + 1)) break;
      if (!QlParserUtil.empty_element_parsed_guard_(b, "numeric_function_expression_29_2", c)) break;
    }
    return true;
  }

  private static boolean numeric_function_expression_30(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_30")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = numeric_function_expression_30_0(b, l + 1);
    // jpa_numeric_functions is reached only when the is_ejb predicate is false, so these functions
    // are not recognized in EJB mode.
    r = r && jpa_numeric_functions(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !<<is_ejb>>
  private static boolean numeric_function_expression_30_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_30_0")) return false;
    // The _NOT_ section works as a negative lookahead, so is_ejb is checked without keeping any
    // consumed tokens or markers, and this branch succeeds only outside EJB mode.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // NUMBER
  public static boolean numeric_literal(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_literal")) return false;
    // The quick check on the next token avoids creating a marker for input that cannot match;
    // "<expression>" names what is expected in the error message.
    if (!nextTokenIs(b, "<expression>", QL_NUMBER)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_NUMERIC_LITERAL, "<expression>");
    r = consumeToken(b, QL_NUMBER);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // OBJECT'(' (<<is_ejb>> reference_expression | qualified_reference_strict) ')'
  public static boolean object_select_expression(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "object_select_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_OBJECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_OBJECT_SELECT_EXPRESSION, "<expression>");
    // The pin value 1 means that once OBJECT has been consumed, the rest of the match is
    // committed; p records whether that point was reached.
    r = consumeTokens(b, 1, QL_OBJECT, QL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, object_select_expression_2(b, l + 1));
    // After OBJECT '(' the section is pinned, so a missing ')' or a bad inner reference is
    // reported as an error while the OBJECT_SELECT_EXPRESSION node is still kept and the caller
    // sees success; r is evaluated after consumeToken so the closing paren is still tried even
    // when the inner part failed.
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a partial OBJECT( ... construct count as parsed, so callers do not
    // backtrack and try other alternatives over it.
    return r || p;
  }

  // <<is_ejb>> reference_expression | qualified_reference_strict
  private static boolean object_select_expression_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "object_select_expression_2")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = object_select_expression_2_0(b, l + 1);
    if (!r) r = qualified_reference_strict(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<is_ejb>> reference_expression
  private static boolean object_select_expression_2_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "object_select_expression_2_0")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    // The reference_expression branch is taken only when is_ejb holds; in every other case, and
    // when that branch fails, the rule falls back to qualified_reference_strict.
    r = is_ejb(b, l + 1) && reference_expression(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OFFSET (numeric_literal | input_parameter) (ROW | ROWS)?
  public static boolean offset_clause(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "offset_clause")) return false;
    if (!nextTokenIs(b, QL_OFFSET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_OFFSET_CLAUSE, null);
    r = consumeToken(b, QL_OFFSET);
    p = r;
    // OFFSET is pinned, so a missing count is reported as an error, while the trailing ROW/ROWS is
    // still tried and the clause node is kept.
    r = r && report_error_(b, offset_clause_1(b, l + 1));
    r = p && offset_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // numeric_literal | input_parameter
  private static boolean offset_clause_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "offset_clause_1")) return false;
    boolean r;
    r = numeric_literal(b, l + 1);
    if (!r) r = input_parameter(b, l + 1);
    return r;
  }

  // (ROW | ROWS)?
  private static boolean offset_clause_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "offset_clause_2")) return false;
    // The result is ignored on purpose, because ROW or ROWS is optional and this part always
    // succeeds.
    offset_clause_2_0(b, l + 1);
    return true;
  }

  // ROW | ROWS
  private static boolean offset_clause_2_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "offset_clause_2_0")) return false;
    boolean r;
    r = consumeToken(b, QL_ROW);
    if (!r) r = consumeToken(b, QL_ROWS);
    return r;
  }

  /* ********************************************************** */
  // OPERATOR'(' STRING (COMMA value_expression)* ')'
  public static boolean operator_expression(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "operator_expression")) return false;
    // The section is pinned after OPERATOR '(' STRING. Any number of comma-separated value
    // expressions may follow, including none.
    if (!nextTokenIs(b, "<expression>", QL_OPERATOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_OPERATOR_EXPRESSION, "<expression>");
    r = consumeTokens(b, 1, QL_OPERATOR, QL_LEFT_PAREN, QL_STRING);
    p = r;
    r = r && report_error_(b, operator_expression_3(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA value_expression)*
  private static boolean operator_expression_3(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "operator_expression_3")) return false;
    while (true) {
      int c = QlParserUtil.current_position_(b);
      if (!operator_expression_3_0(b, l + 1)) break;
      if (!QlParserUtil.empty_element_parsed_guard_(b, "operator_expression_3", c)) break;
    }
    return true;
  }

  // COMMA value_expression
  private static boolean operator_expression_3_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "operator_expression_3_0")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && value_expression(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OR conditional_term
  public static boolean or_expression(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "or_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_OR)) return false;
    boolean r, p;
    // The _LEFT_ section wraps the operand that was already parsed to the left into the
    // OR_EXPRESSION node, which makes chained ORs nest left-associatively. It depends on the
    // caller having parsed the left conditional_term first.
    Marker m = enter_section_(b, l, _LEFT_, QL_OR_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_OR);
    p = r;
    r = p && conditional_term(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORDER BY order_by_item (',' order_by_item)* (limit_clause)? (offset_clause)? (fetch_clause)? (rows_between_clause)?
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, QL_ORDER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_ORDER_BY_CLAUSE, null);
    // ORDER and BY must appear together. Once both have been consumed, the clause is pinned and
    // kept even if no valid item follows.
    r = consumeTokens(b, 1, QL_ORDER, QL_BY);
    p = r;
    r = r && report_error_(b, order_by_item(b, l + 1));
    // Each optional tail is chained with p so that, after ORDER BY, every later clause is still
    // attempted even when an earlier one failed, and the failures are reported instead of ending
    // the parse.
    r = p && report_error_(b, order_by_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, order_by_clause_4(b, l + 1)) && r;
    r = p && report_error_(b, order_by_clause_5(b, l + 1)) && r;
    r = p && report_error_(b, order_by_clause_6(b, l + 1)) && r;
    // The final optional clause is not passed through report_error_; it always returns true, so
    // this adds no error of its own.
    r = p && order_by_clause_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' order_by_item)*
  private static boolean order_by_clause_3(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause_3")) return false;
    while (true) {
      int c = QlParserUtil.current_position_(b);
      if (!order_by_clause_3_0(b, l + 1)) break;
      if (!QlParserUtil.empty_element_parsed_guard_(b, "order_by_clause_3", c)) break;
    }
    return true;
  }

  // ',' order_by_item
  private static boolean order_by_clause_3_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, QL_COMMA);
    p = r;
    // The comma pins each further item, so a trailing comma with no item is reported as an error
    // but still consumed, and the loop then stops at the guard.
    r = r && order_by_item(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (limit_clause)?
  private static boolean order_by_clause_4(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause_4")) return false;
    limit_clause(b, l + 1);
    return true;
  }

  // (offset_clause)?
  private static boolean order_by_clause_5(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause_5")) return false;
    offset_clause(b, l + 1);
    return true;
  }

  // (fetch_clause)?
  private static boolean order_by_clause_6(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause_6")) return false;
    fetch_clause(b, l + 1);
    return true;
  }

  // (rows_between_clause)?
  private static boolean order_by_clause_7(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause_7")) return false;
    rows_between_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // order_by_value_or_reference (ASC | DESC)? followed by further optional ordering modifiers
  static boolean order_by_item(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_item")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    // The value or reference is the only required part. The ordering modifiers that follow are all
    // optional, so only a failure in the first part makes the item fail.
    r = order_by_value_or_reference(b, l + 1);
    r = r && order_by_item_1(b, l + 1);
    r = r && order_by_item_2(b, l + 1);
    r = r && order_by_item_3(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)?
  private static boolean order_by_item_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_item_1")) return false;
    order_by_item_1_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean order_by_item_1_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_item_1_0")) return false;
    boolean r;
    r = consumeToken(b, QL_ASC);
    if (!r) r = consumeToken(b, QL_DESC);
    return r;
  }

  // optional part parsed by order_by_item_2_0
  private static boolean order_by_item_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_item_2")) return false;
    order_by_item_2_0(b, l + 1);
    return true;
  }

}
