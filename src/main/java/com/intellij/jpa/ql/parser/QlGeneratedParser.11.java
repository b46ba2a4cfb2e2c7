package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.QlTypes.*;

public class QlGeneratedParser implements PsiParser, LightPsiParser {

  // ("," value_expression alias_definition?)*
  private static boolean new_expression_6(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "new_expression_6")) return false;
    int c = QlParserUtil.current_position_(b);
    while (true) {
      // The repetition ends at the first element that fails. Since new_expression_6_0 rolls back
      // its own section, a trailing comma with no value is left unconsumed for the caller.
      if (!new_expression_6_0(b, l + 1)) break;
      // This stops the loop if an iteration succeeded without moving the position. Without it, a
      // repetition that matches empty input would spin forever at the same offset.
      if (!QlParserUtil.empty_element_parsed_guard_(b, "new_expression_6", c)) break;
      c = QlParserUtil.current_position_(b);
    }
    // Always true, because zero repetitions is a valid match for "*".
    return true;
  }

  // "," value_expression alias_definition?
  private static boolean new_expression_6_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "new_expression_6_0")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeToken(b, QL_COMMA);
    r = r && value_expression(b, l + 1);
    r = r && new_expression_6_0_2(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alias_definition?
  private static boolean new_expression_6_0_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "new_expression_6_0_2")) return false;
    // The result is ignored because the alias is optional. A missing alias leaves the builder
    // where it was, and the sequence still succeeds.
    alias_definition(b, l + 1);
    return true;
  }

  // null_expression | value_expression
  static boolean new_value(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "new_value")) return false;
    boolean r;
    // null_expression is tried first. It only accepts a leading QL_NULL and checks that token
    // before anything else, so non-null input falls through to value_expression at no cost.
    r = null_expression(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    return r;
  }

  // QL_NOT conditional_primary
  public static boolean not_expression(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "not_expression")) return false;
    // This early token check lets the rule fail at once, with "<expression>" as the expected item,
    // before a marker is opened.
    if (!QlParserUtil.nextTokenIs(b, "<expression>", QL_NOT)) return false;
    boolean r;
    // The node type is set here, so a successful parse produces a QL_NOT_EXPRESSION covering NOT
    // and its operand.
    Marker m = QlParserUtil.enter_section_(b, l, 0, QL_NOT_EXPRESSION, "<expression>");
    r = QlParserUtil.consumeToken(b, QL_NOT);
    r = r && conditional_primary(b, l + 1);
    // There is no pin, so a NOT without a valid conditional_primary fails as a whole. Its marker
    // is rolled back rather than kept as a partial node.
    QlParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // QL_NULL
  public static boolean null_expression(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "null_expression")) return false;
    if (!QlParserUtil.nextTokenIs(b, "<expression>", QL_NULL)) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b, l, 0, QL_NULL_EXPRESSION, "<expression>");
    r = QlParserUtil.consumeToken(b, QL_NULL);
    QlParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // null_expression | value_expression
  static boolean nullable_value_expression(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "nullable_value_expression")) return false;
    boolean r;
    // Unlike new_value, which has the same alternatives, this wraps both in an unnamed section
    // labelled "<expression>". A failure here is reported as a missing expression rather than as
    // the expected tokens of each alternative.
    Marker m = QlParserUtil.enter_section_(b, l, 0, null, "<expression>");
    r = null_expression(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    QlParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // QL_NULLIF QL_LEFT_PAREN value_expression QL_COMMA value_expression QL_RIGHT_PAREN
  public static boolean nullif_expression(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "nullif_expression")) return false;
    if (!QlParserUtil.nextTokenIs(b, "<expression>", QL_NULLIF)) return false;
    boolean r, p;
    Marker m = QlParserUtil.enter_section_(b, l, 0, QL_NULLIF_EXPRESSION, "<expression>");
    r = QlParserUtil.consumeTokens(b, 1, QL_NULLIF, QL_LEFT_PAREN);
    // Once NULLIF and the opening parenthesis are consumed, p stays true, so every later step
    // still runs even if an earlier one failed. A malformed argument list is then reported inside
    // this node instead of making the caller try another alternative.
    p = r; // pin = 1
    r = r && QlParserUtil.report_error_(b, value_expression(b, l + 1));
    // The order of operands matters. report_error_ and consumeToken run before "&& r", so the
    // comma is still attempted after a bad first argument. Swapping them would skip the step
    // whenever r is already false.
    r = p && QlParserUtil.report_error_(b, QlParserUtil.consumeToken(b, QL_COMMA)) && r;
    r = p && QlParserUtil.report_error_(b, value_expression(b, l + 1)) && r;
    // Unlike the steps above, the closing parenthesis is not wrapped in report_error_. Its failure
    // only turns r false, and the pinned section decides how the error is shown.
    r = p && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN) && r;
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p means a pinned but broken NULLIF still reports success to the caller. Only
    // input that fails before the parenthesis yields false.
    return r || p;
  }

  // one of the numeric function calls, tried in order
  public static boolean numeric_function_expression(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression")) return false;
    boolean r;
    // The alternatives are tried in the order listed and the first match wins. Each one starts
    // with its own keyword token, so at most one of them can consume input. The order only affects
    // how many attempts are made before a match.
    Marker m = QlParserUtil.enter_section_(b, l, 1, QL_NUMERIC_FUNCTION_EXPRESSION, "<expression>");
    r = numeric_function_expression_0(b, l + 1);
    if (!r) r = numeric_function_expression_1(b, l + 1);
    if (!r) r = numeric_function_expression_2(b, l + 1);
    if (!r) r = numeric_function_expression_3(b, l + 1);
    if (!r) r = numeric_function_expression_4(b, l + 1);
    if (!r) r = numeric_function_expression_5(b, l + 1);
    if (!r) r = numeric_function_expression_6(b, l + 1);
    if (!r) r = numeric_function_expression_7(b, l + 1);
    if (!r) r = numeric_function_expression_8(b, l + 1);
    if (!r) r = numeric_function_expression_9(b, l + 1);
    if (!r) r = numeric_function_expression_10(b, l + 1);
    if (!r) r = numeric_function_expression_11(b, l + 1);
    if (!r) r = numeric_function_expression_12(b, l + 1);
    if (!r) r = numeric_function_expression_13(b, l + 1);
    if (!r) r = numeric_function_expression_14(b, l + 1);
    if (!r) r = numeric_function_expression_15(b, l + 1);
    if (!r) r = numeric_function_expression_16(b, l + 1);
    if (!r) r = numeric_function_expression_17(b, l + 1);
    if (!r) r = numeric_function_expression_18(b, l + 1);
    if (!r) r = numeric_function_expression_19(b, l + 1);
    if (!r) r = numeric_function_expression_20(b, l + 1);
    if (!r) r = numeric_function_expression_21(b, l + 1);
    if (!r) r = numeric_function_expression_22(b, l + 1);
    if (!r) r = numeric_function_expression_23(b, l + 1);
    if (!r) r = numeric_function_expression_24(b, l + 1);
    if (!r) r = numeric_function_expression_25(b, l + 1);
    if (!r) r = numeric_function_expression_26(b, l + 1);
    if (!r) r = numeric_function_expression_27(b, l + 1);
    if (!r) r = numeric_function_expression_28(b, l + 1);
    if (!r) r = numeric_function_expression_29(b, l + 1);
    if (!r) r = numeric_function_expression_30(b, l + 1);
    // If every alternative fails, no QL_NUMERIC_FUNCTION_EXPRESSION node is left behind and the
    // caller sees false.
    QlParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // QL_ABS QL_LEFT_PAREN arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_0")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    // Pin 0 means a call with no opening parenthesis simply fails, for example a bare ABS. The
    // enclosing section then rolls the builder back so the next alternative starts at the same
    // token.
    r = QlParserUtil.consumeTokens(b, 0, QL_ABS, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_CEILING QL_LEFT_PAREN arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_1")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_CEILING, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_EXP QL_LEFT_PAREN arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_2")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_EXP, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_FLOOR QL_LEFT_PAREN arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_3(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_3")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_FLOOR, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_LN QL_LEFT_PAREN arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_4(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_4")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_LN, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_LOG QL_LEFT_PAREN arithmetic_expression QL_COMMA arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_5(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_5")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    // LOG takes two arguments separated by a comma, while LOG10 below takes one. Both need a
    // comma-free form to be told apart, and each is matched only by its own leading token.
    r = QlParserUtil.consumeTokens(b, 0, QL_LOG, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_LOG10 QL_LEFT_PAREN arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_6(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_6")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_LOG10, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_LENGTH QL_LEFT_PAREN string_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_7(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_7")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    // LENGTH takes a string_expression, not an arithmetic one. Numeric input is accepted here only
    // if string_expression accepts it.
    r = QlParserUtil.consumeTokens(b, 0, QL_LENGTH, QL_LEFT_PAREN);
    r = r && string_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_LOCATE QL_LEFT_PAREN string_expression QL_COMMA string_expression (QL_COMMA arithmetic_expression)? QL_RIGHT_PAREN
  private static boolean numeric_function_expression_8(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_8")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    // The third argument of LOCATE is optional. Both LOCATE(a, b) and LOCATE(a, b, n) match, but a
    // dangling comma as in LOCATE(a, b,) does not, because the closing parenthesis is then
    // missing.
    r = QlParserUtil.consumeTokens(b, 0, QL_LOCATE, QL_LEFT_PAREN);
    r = r && string_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_COMMA);
    r = r && string_expression(b, l + 1);
    r = r && numeric_function_expression_8_5(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (QL_COMMA arithmetic_expression)?
  private static boolean numeric_function_expression_8_5(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_8_5")) return false;
    // The result is ignored: the optional group either consumes ", expr" or rolls back to the
    // comma, and the sequence always goes on.
    numeric_function_expression_8_5_0(b, l + 1);
    return true;
  }

  // QL_COMMA arithmetic_expression
  private static boolean numeric_function_expression_8_5_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_8_5_0")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    // Comma and expression must both match. If the expression is absent, the section rolls back so
    // the comma is left for the closing-parenthesis check to reject.
    r = QlParserUtil.consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_MOD QL_LEFT_PAREN arithmetic_expression QL_COMMA arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_9(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_9")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_MOD, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_NUMERIC QL_LEFT_PAREN arithmetic_expression QL_COMMA arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_10(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_10")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    // NUMERIC takes two arithmetic arguments, the same shape as MOD, POWER and ROUND, and differs
    // only in its leading token.
    r = QlParserUtil.consumeTokens(b, 0, QL_NUMERIC, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_POSITION QL_LEFT_PAREN string_expression in_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_11(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_11")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    // POSITION does not use a comma. Its second part is parsed by in_expression, so the argument
    // shape follows that rule rather than a plain string list.
    r = QlParserUtil.consumeTokens(b, 0, QL_POSITION, QL_LEFT_PAREN);
    r = r && string_expression(b, l + 1);
    r = r && in_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_POWER QL_LEFT_PAREN arithmetic_expression QL_COMMA arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_12(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_12")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_POWER, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_ROUND QL_LEFT_PAREN arithmetic_expression QL_COMMA arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_13(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_13")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_ROUND, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_SIGN QL_LEFT_PAREN arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_14(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_14")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_SIGN, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_SQRT QL_LEFT_PAREN arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_15(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_15")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_SQRT, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_SIN QL_LEFT_PAREN arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_16(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_16")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_SIN, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_COS QL_LEFT_PAREN arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_17(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_17")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_COS, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
