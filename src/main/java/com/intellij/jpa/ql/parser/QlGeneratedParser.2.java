package com.intellij.jpa.ql.parser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

public class QlGeneratedParser implements PsiParser, LightPsiParser {
  // arithmetic_term (is_hql dateConvert)?
  private static boolean arithmetic_primary_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_primary_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arithmetic_term(b, l + 1);
    // The optional suffix always returns true, so this sequence succeeds exactly when
    // arithmetic_term does.
    r = r && arithmetic_primary_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (is_hql dateConvert)?
  private static boolean arithmetic_primary_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_primary_1_1")) return false;
    // Result ignored on purpose: the HQL date conversion suffix is optional and its absence must
    // not fail the primary.
    arithmetic_primary_1_1_0(b, l + 1);
    return true;
  }

  // is_hql dateConvert
  private static boolean arithmetic_primary_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_primary_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && dateConvert(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // numeric_literal
  //      | null_expression
  //      | parenthesized_arithmetic_expression
  //      | numeric_function_expression
  //      | common_primary
  //      | trunc_function_expression
  //      | array_function_expression
  //      | logical_function_expression
  //      | date_trunc_function_expression
  //      | string_function_expression
  //      | function_invocation_expression
  //      | !is_ejb (datetime_function_expression | cast_expression | extract_expression)
  //      | (is_hql | is_ql_extension) overlay_function_expression
  //      | (is_hql | is_ql_extension) format_function_expression
  //      | (is_hql | is_ql_extension) function_call_expression
  //      | is_eql (cast_expression | extract_expression)
  //      | qualified_reference
  static boolean arithmetic_term(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term")) return false;
    boolean r;
    // Unnamed section (_NONE_ with no element type): it only supplies the "<expression>" label for
    // error messages and adds no node of its own.
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    // Alternatives are tried in order and the first match wins, so more specific forms must stay
    // ahead of qualified_reference, which is the fallback for any plain reference.
    r = numeric_literal(b, l + 1);
    if (!r) r = null_expression(b, l + 1);
    if (!r) r = parenthesized_arithmetic_expression(b, l + 1);
    if (!r) r = numeric_function_expression(b, l + 1);
    if (!r) r = common_primary(b, l + 1);
    if (!r) r = trunc_function_expression(b, l + 1);
    if (!r) r = array_function_expression(b, l + 1);
    if (!r) r = logical_function_expression(b, l + 1);
    if (!r) r = date_trunc_function_expression(b, l + 1);
    if (!r) r = string_function_expression(b, l + 1);
    if (!r) r = function_invocation_expression(b, l + 1);
    // The dialect checks are guards that consume nothing; each one makes its function forms
    // available only when the current query language allows them.
    if (!r) r = arithmetic_term_11(b, l + 1);
    if (!r) r = arithmetic_term_12(b, l + 1);
    if (!r) r = arithmetic_term_13(b, l + 1);
    if (!r) r = arithmetic_term_14(b, l + 1);
    if (!r) r = arithmetic_term_15(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean arithmetic_term_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arithmetic_term_11_0(b, l + 1);
    r = r && arithmetic_term_11_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean arithmetic_term_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_11_0")) return false;
    boolean r;
    // A _NOT_ section is a negative lookahead: it succeeds only when is_ejb fails and always
    // rewinds, so no input is consumed.
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean arithmetic_term_11_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_11_1")) return false;
    boolean r;
    r = datetime_function_expression(b, l + 1);
    if (!r) r = cast_expression(b, l + 1);
    if (!r) r = extract_expression(b, l + 1);
    return r;
  }

  private static boolean arithmetic_term_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arithmetic_term_12_0(b, l + 1);
    r = r && overlay_function_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean arithmetic_term_12_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_12_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  private static boolean arithmetic_term_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arithmetic_term_13_0(b, l + 1);
    r = r && format_function_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean arithmetic_term_13_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_13_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  private static boolean arithmetic_term_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arithmetic_term_14_0(b, l + 1);
    r = r && function_call_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean arithmetic_term_14_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_14_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  private static boolean arithmetic_term_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_eql(b, l + 1);
    r = r && arithmetic_term_15_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean arithmetic_term_15_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_15_1")) return false;
    boolean r;
    r = cast_expression(b, l + 1);
    if (!r) r = extract_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // array_function_names left_paren function_call_parameters? right_paren
  public static boolean array_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_function_expression")) return false;
    boolean r;
    // Element type QL_ARRAY_FUNCTION_EXPRESSION is given here, so a successful match produces one
    // node covering name, parentheses and arguments.
    Marker m = enter_section_(b, l, _NONE_, QL_ARRAY_FUNCTION_EXPRESSION, "<expression>");
    r = array_function_names(b, l + 1);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    r = r && array_function_expression_2(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // function_call_parameters?
  private static boolean array_function_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_function_expression_2")) return false;
    // Arguments are optional, so an empty call like name() is accepted; the result is ignored on
    // purpose.
    function_call_parameters(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ARRAY
  //   | ARRAY_APPEND
  //   | ARRAY_CONCAT
  //   | ARRAY_CONTAINS
  //   | ARRAY_CONTAINS_NULLABLE
  //   | ARRAY_FILL
  //   | ARRAY_FILL_LIST
  //   | ARRAY_GET
  //   | ARRAY_LENGTH
  //   | ARRAY_LIST
  //   | ARRAY_OVERLAPS
  //   | ARRAY_OVERLAPS_NULLABLE
  //   | ARRAY_POSITION
  //   | ARRAY_POSITIONS
  //   | ARRAY_POSITIONS_LIST
  //   | ARRAY_PREPEND
  //   | ARRAY_REMOVE
  //   | ARRAY_REMOVE_INDEX
  //   | ARRAY_REPLACE
  //   | ARRAY_SET
  //   | ARRAY_SLICE
  //   | ARRAY_TO_STRING
  //   | ARRAY_TRIM
  static boolean array_function_names(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_function_names")) return false;
    boolean r;
    r = consumeToken(b, QL_ARRAY);
    if (!r) r = consumeToken(b, QL_ARRAY_APPEND);
    if (!r) r = consumeToken(b, QL_ARRAY_CONCAT);
    if (!r) r = consumeToken(b, QL_ARRAY_CONTAINS);
    if (!r) r = consumeToken(b, QL_ARRAY_CONTAINS_NULLABLE);
    if (!r) r = consumeToken(b, QL_ARRAY_FILL);
    if (!r) r = consumeToken(b, QL_ARRAY_FILL_LIST);
    if (!r) r = consumeToken(b, QL_ARRAY_GET);
    if (!r) r = consumeToken(b, QL_ARRAY_LENGTH);
    if (!r) r = consumeToken(b, QL_ARRAY_LIST);
    if (!r) r = consumeToken(b, QL_ARRAY_OVERLAPS);
    if (!r) r = consumeToken(b, QL_ARRAY_OVERLAPS_NULLABLE);
    // Consumed as separate token types, so the shorter and longer names such as POSITION and
    // POSITIONS, or REMOVE and REMOVE_INDEX, don't compete; their order in this list doesn't
    // affect the match.
    if (!r) r = consumeToken(b, QL_ARRAY_POSITION);
    if (!r) r = consumeToken(b, QL_ARRAY_POSITIONS);
    if (!r) r = consumeToken(b, QL_ARRAY_POSITIONS_LIST);
    if (!r) r = consumeToken(b, QL_ARRAY_PREPEND);
    if (!r) r = consumeToken(b, QL_ARRAY_REMOVE);
    if (!r) r = consumeToken(b, QL_ARRAY_REMOVE_INDEX);
    if (!r) r = consumeToken(b, QL_ARRAY_REPLACE);
    if (!r) r = consumeToken(b, QL_ARRAY_SET);
    if (!r) r = consumeToken(b, QL_ARRAY_SLICE);
    if (!r) r = consumeToken(b, QL_ARRAY_TO_STRING);
    if (!r) r = consumeToken(b, QL_ARRAY_TRIM);
    return r;
  }

  /* ********************************************************** */
  // left_bracket value_expression right_bracket
  public static boolean array_item_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_item_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_LEFT_BRACKET)) return false;
    boolean r, p;
    // A _LEFT_ section wraps the already parsed element before it, so the bracket suffix becomes a
    // node that contains its left operand.
    Marker m = enter_section_(b, l, _LEFT_, QL_ARRAY_ITEM_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_LEFT_BRACKET);
    // Pin point: once '[' is consumed the section counts as matched even if the rest fails, so
    // errors are reported inside the brackets and the caller never backtracks past '['.
    p = r; // pin = 1
    r = r && report_error_(b, value_expression(b, l + 1));
    // Evaluated as p && consume && r so the closing bracket is still consumed after a broken inner
    // expression; putting r first would skip it and leave ']' for an outer rule.
    r = p && consumeToken(b, QL_RIGHT_BRACKET) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes the rule succeed whenever the pin was reached, so callers treat a
    // partially parsed bracket expression as present rather than trying other alternatives.
    return r || p;
  }

  /* ********************************************************** */
  // not? between value_expression and value_expression
  public static boolean between_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_expression")) return false;
    // Fast exit on the first token: the rule can only start with NOT or BETWEEN, so any other
    // token fails without opening a marker.
    if (!nextTokenIs(b, "<expression>", QL_BETWEEN, QL_NOT)) return false;
    boolean r, p;
    // Like the bracket rule, a _LEFT_ section so the tested value parsed before NOT/BETWEEN
    // becomes the first child of the between node.
    Marker m = enter_section_(b, l, _LEFT_, QL_BETWEEN_EXPRESSION, "<expression>");
    r = between_expression_0(b, l + 1);
    r = r && consumeToken(b, QL_BETWEEN);
    // Pin at the second item: a bare NOT without BETWEEN leaves p false, so the whole section
    // rolls back and NOT stays free for other rules; only after BETWEEN is the expression
    // committed.
    p = r; // pin = 2
    r = r && report_error_(b, value_expression(b, l + 1));
    // A missing AND is reported but parsing continues, so the upper bound is still attempted and
    // attached to this node.
    r = p && report_error_(b, consumeToken(b, QL_AND)) && r;
    r = p && value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // not?
  private static boolean between_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_expression_0")) return false;
    // Optional NOT; the result is ignored, so this helper never fails and the pin decision rests
    // on BETWEEN alone.
    consumeToken(b, QL_NOT);
    return true;
  }

  /* ********************************************************** */
  // QL_TRUE | QL_FALSE | is_hql (QL_YES | QL_NO)
  public static boolean boolean_literal(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boolean_literal")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_BOOLEAN_LITERAL, "<expression>");
    r = consumeToken(b, QL_TRUE);
    if (!r) r = consumeToken(b, QL_FALSE);
    // YES and NO count as boolean literals only when is_hql holds; TRUE and FALSE are accepted in
    // every dialect.
    if (!r) r = boolean_literal_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // is_hql (QL_YES | QL_NO)
  private static boolean boolean_literal_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boolean_literal_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && boolean_literal_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QL_YES | QL_NO
  private static boolean boolean_literal_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boolean_literal_2_1")) return false;
    boolean r;
    r = consumeToken(b, QL_YES);
    if (!r) r = consumeToken(b, QL_NO);
    return r;
  }

  /* ********************************************************** */
  // QL_CASE (when_clause+ | case_operand simple_when_clause+) (is_hql else_clause? | else_clause) QL_END
  public static boolean case_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_CASE_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_CASE);
    // Pinned on CASE: after the keyword every later part reports its own error instead of undoing
    // the whole expression, and END is still looked for.
    p = r; // pin = 1
    r = r && report_error_(b, case_expression_1(b, l + 1));
    r = p && report_error_(b, case_expression_2(b, l + 1)) && r;
    // END is consumed even when the branches or else part failed, so an unterminated CASE does not
    // swallow the tokens that follow.
    r = p && consumeToken(b, QL_END) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // when_clause+|case_operand simple_when_clause+
  private static boolean case_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The searched form (WHEN condition ...) is tried first; only if no when_clause matches at all
    // is the operand form with simple WHEN clauses tried.
    r = case_expression_1_0(b, l + 1);
    if (!r) r = case_expression_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // when_clause+
  private static boolean case_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = when_clause(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!when_clause(b, l + 1)) break;
      // Stops the repetition when an iteration matched without advancing, which would otherwise
      // loop forever on an empty match.
      if (!empty_element_parsed_guard_(b, "case_expression_1_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // case_operand simple_when_clause+
  private static boolean case_expression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_operand(b, l + 1);
    r = r && case_expression_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_when_clause+
  private static boolean case_expression_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = simple_when_clause(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!simple_when_clause(b, l + 1)) break;
      // Same empty-match guard as the searched form, for the simple WHEN list after a case
      // operand.
      if (!empty_element_parsed_guard_(b, "case_expression_1_1_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql else_clause? | else_clause
  private static boolean case_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // In HQL the else part is optional and this branch always succeeds once is_hql holds; in other
    // dialects it falls through to a required else_clause.
    r = case_expression_2_0(b, l + 1);
    if (!r) r = else_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql else_clause?
  private static boolean case_expression_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && case_expression_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // else_clause?
  private static boolean case_expression_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_2_0_1")) return false;
    else_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // type_expression | is_hql value_expression | qualified_reference
  static boolean case_operand(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_operand")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Order matters: type_expression and the HQL-only value_expression are tried before the plain
    // qualified_reference, which would otherwise match the same leading identifier and stop early.
    r = type_expression(b, l + 1);
    if (!r) r = case_operand_1(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql value_expression
  private static boolean case_operand_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_operand_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // QL_CAST QL_LEFT_PAREN nullable_value_expression cast_expression_3 cast_expression_4 QL_RIGHT_PAREN
  public static boolean cast_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_CAST)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_CAST_EXPRESSION, "<expression>");
    // CAST and '(' must both be present (pin = 2); a lone CAST keyword fails without committing,
    // so it can still be read by another rule.
    r = consumeTokens(b, 2, QL_CAST, QL_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, nullable_value_expression(b, l + 1));
    r = p && report_error_(b, cast_expression_3(b, l + 1)) && r;
    r = p && report_error_(b, cast_expression_4(b, l + 1)) && r;
    // Closing parenthesis is consumed whatever happened to the operand and type parts, keeping
    // recovery inside the cast node.
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
