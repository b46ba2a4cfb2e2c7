package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

public class QlGeneratedParser implements PsiParser, LightPsiParser {

  /**
   * Pinned on the first token pair: once "LOWER (" is consumed the rule reports success even if
   * the rest is malformed, so errors are flagged inside this node instead of other alternatives
   * being tried.
   */
  private static boolean jpa_string_functions_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, QL_LOWER, QL_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ records a missing argument but lets parsing go on to the closing parenthesis,
    // keeping the node's range whole.
    r = r && report_error_(b, string_expression(b, l + 1));
    // Evaluated even when the argument failed, as long as the pin held, so a ')' is still consumed
    // for recovery; r keeps the earlier failure.
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning p makes a pinned section count as matched, so callers stop trying alternatives
    // after "LOWER (".
    return r || p;
  }

  private static boolean jpa_string_functions_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, QL_UPPER, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, string_expression(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean jpa_string_functions_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, QL_COLLATE, QL_LEFT_PAREN);
    p = r; // pin = 1
    // Every later step is gated on p, not r, so "COLLATE (x AS )" still consumes what it can and
    // reports each missing piece separately.
    r = r && report_error_(b, string_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_AS)) && r;
    r = p && report_error_(b, identifier(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean jpa_string_functions_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, QL_REPLACE, QL_LEFT_PAREN);
    p = r; // pin = 1
    // The three arguments are separated by two commas; each missing part is reported but does not
    // stop the rest from being matched.
    r = r && report_error_(b, string_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_COMMA)) && r;
    r = p && report_error_(b, string_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, QL_COMMA)) && r;
    r = p && report_error_(b, string_expression(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean jpa_string_functions_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_6")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, QL_LEFT, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, string_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_COMMA)) && r;
    // The second argument is numeric, so arithmetic_expression is used here and not
    // string_expression.
    r = p && report_error_(b, arithmetic_expression(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean jpa_string_functions_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_7")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, QL_RIGHT, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, string_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_COMMA)) && r;
    r = p && report_error_(b, arithmetic_expression(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '(' subquery_expression ')'
  static boolean jpql_subquery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpql_subquery")) return false;
    // Cheap lookahead so no marker is opened unless '(' is next.
    if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_LEFT_PAREN);
    r = r && subquery_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (KEY | VALUE | ENTRY) '(' qualified_reference_strict ')'
  public static boolean key_value_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_value_expression")) return false;
    boolean r;
    // Without a pin, a keyword not followed by "( reference )" rolls back entirely, leaving KEY,
    // VALUE or ENTRY free for other rules.
    Marker m = enter_section_(b, l, _NONE_, QL_KEY_VALUE_EXPRESSION, "<expression>");
    r = key_value_expression_0(b, l + 1);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    r = r && qualified_reference_strict(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // KEY | VALUE | ENTRY
  private static boolean key_value_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_value_expression_0")) return false;
    boolean r;
    r = consumeToken(b, QL_KEY);
    if (!r) r = consumeToken(b, QL_VALUE);
    if (!r) r = consumeToken(b, QL_ENTRY);
    return r;
  }

  // NOT ? (LIKE | {hql} ILIKE) pattern_or_trim (ESCAPE pattern_or_trim) ?
  public static boolean like_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression")) return false;
    boolean r;
    // _LEFT_ makes the expression already parsed to the left the first child of this node, so the
    // rule itself starts at NOT or LIKE.
    Marker m = enter_section_(b, l, _LEFT_, QL_LIKE_EXPRESSION, "<expression>");
    r = like_expression_0(b, l + 1);
    r = r && like_expression_1(b, l + 1);
    r = r && like_expression_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // NOT ?
  private static boolean like_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_0")) return false;
    // Optional element: the result is ignored and the step always succeeds.
    consumeToken(b, QL_NOT);
    return true;
  }

  // LIKE | {hql} ILIKE
  private static boolean like_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_LIKE);
    // ILIKE is accepted only when is_hql holds; otherwise the alternative fails and its marker
    // rolls back.
    if (!r) r = like_expression_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {hql} ILIKE
  private static boolean like_expression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && consumeToken(b, QL_ILIKE);
    exit_section_(b, m, null, r);
    return r;
  }

  // pattern_or_trim (ESCAPE pattern_or_trim) ?
  private static boolean like_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pattern_or_trim(b, l + 1);
    r = r && like_expression_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ESCAPE pattern_or_trim) ?
  private static boolean like_expression_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_2_1")) return false;
    // ESCAPE is optional; if it is absent or incomplete the inner marker rolls back and the rule
    // still succeeds.
    like_expression_2_1_0(b, l + 1);
    return true;
  }

  // ESCAPE pattern_or_trim
  private static boolean like_expression_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_ESCAPE);
    r = r && pattern_or_trim(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LIMIT (numeric_literal | input_parameter)
  public static boolean limit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause")) return false;
    // Quick rejection before a marker is created.
    if (!nextTokenIs(b, QL_LIMIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_LIMIT_CLAUSE, null);
    r = consumeToken(b, QL_LIMIT);
    // After LIMIT the clause is committed: a missing number or parameter is an error inside
    // LIMIT_CLAUSE, not a reason to drop the clause.
    p = r; // pin = 1
    r = r && limit_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // numeric_literal | input_parameter
  private static boolean limit_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_1")) return false;
    boolean r;
    r = numeric_literal(b, l + 1);
    // A literal is tried before a parameter; either one alone completes the clause.
    if (!r) r = input_parameter(b, l + 1);
    return r;
  }

  // ({hql} | {ql_extension}) (LISTAGG | ARRAY_AGG) '(' DISTINCT? value_expression (',' DISTINCT? value_expression) * ')'
  public static boolean list_agg(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg")) return false;
    boolean r;
    // No pin: any missing piece, including the dialect check, rolls the whole aggregate back so
    // other function rules can try the same tokens.
    Marker m = enter_section_(b, l, _NONE_, QL_LIST_AGG, "<list agg>");
    r = list_agg_0(b, l + 1);
    r = r && list_agg_1(b, l + 1);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    r = r && list_agg_3(b, l + 1);
    r = r && value_expression(b, l + 1);
    r = r && list_agg_5(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // {hql} | {ql_extension}
  private static boolean list_agg_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg_0")) return false;
    boolean r;
    // The aggregate is only recognized when one of these dialect checks passes.
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // LISTAGG | ARRAY_AGG
  private static boolean list_agg_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg_1")) return false;
    boolean r;
    r = consumeToken(b, QL_LISTAGG);
    if (!r) r = consumeToken(b, QL_ARRAY_AGG);
    return r;
  }

  // DISTINCT?
  private static boolean list_agg_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg_3")) return false;
    consumeToken(b, QL_DISTINCT);
    return true;
  }

  // (',' DISTINCT? value_expression) *
  private static boolean list_agg_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg_5")) return false;
    // Zero or more ", DISTINCT? value" groups; a failed group rolls back its comma and ends the
    // loop.
    while (true) {
      int c = current_position_(b);
      if (!list_agg_5_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without moving forward, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "list_agg_5", c)) break;
    }
    return true;
  }

  // ',' DISTINCT? value_expression
  private static boolean list_agg_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && list_agg_5_0_1(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISTINCT?
  private static boolean list_agg_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg_5_0_1")) return false;
    consumeToken(b, QL_DISTINCT);
    return true;
  }

  // (ANY | EVERY) '(' conditional_expression ')'
  public static boolean logical_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "logical_function_expression")) return false;
    // Both keywords are checked up front; "<expression>" is the name used in the "expected"
    // message when neither is present.
    if (!nextTokenIs(b, "<expression>", QL_ANY, QL_EVERY)) return false;
    boolean r, p;
    // _COLLAPSE_ lets the builder drop this node when it would wrap only one child.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_LOGICAL_FUNCTION_EXPRESSION, "<expression>");
    r = logical_function_expression_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, QL_LEFT_PAREN));
    r = p && report_error_(b, conditional_expression(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ANY | EVERY
  private static boolean logical_function_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "logical_function_expression_0")) return false;
    boolean r;
    r = consumeToken(b, QL_ANY);
    if (!r) r = consumeToken(b, QL_EVERY);
    return r;
  }

  // NOT ? MEMBER OF? qualified_reference
  public static boolean member_of_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_of_expression")) return false;
    // Either NOT or MEMBER may start the rule, because NOT is optional and comes first.
    if (!nextTokenIs(b, "<expression>", QL_MEMBER, QL_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_, QL_MEMBER_OF_EXPRESSION, "<expression>");
    r = member_of_expression_0(b, l + 1);
    r = r && consumeToken(b, QL_MEMBER);
    // Pinned only after MEMBER: a lone NOT fails and rolls back, leaving it to other NOT-prefixed
    // expressions such as like_expression.
    p = r; // pin = 2
    // OF is optional, so this step always succeeds and only the reference can be reported missing.
    r = r && report_error_(b, member_of_expression_2(b, l + 1));
    r = p && qualified_reference(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NOT ?
  private static boolean member_of_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_of_expression_0")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  // OF?
  private static boolean member_of_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_of_expression_2")) return false;
    consumeToken(b, QL_OF);
    return true;
  }

  // MODE '(' ')'
  public static boolean mode_func(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mode_func")) return false;
    if (!nextTokenIs(b, QL_MODE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means all three tokens must be present; otherwise the marker is rolled back and
    // nothing is consumed.
    r = consumeTokens(b, 0, QL_MODE, QL_LEFT_PAREN, QL_RIGHT_PAREN);
    exit_section_(b, m, QL_MODE_FUNC, r);
    return r;
  }

  // ('*'|'/'|'%') arithmetic_primary
  public static boolean mul_div_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mul_div_expression")) return false;
    boolean r, p;
    // _LEFT_ wraps the left operand already built, so each call adds one operator and operand on
    // top of the previous result.
    Marker m = enter_section_(b, l, _LEFT_, QL_MUL_DIV_EXPRESSION, "<operator>");
    r = mul_div_expression_0(b, l + 1);
    // Once an operator is consumed the node is kept even when the right operand is missing, so "a
    // *" is reported as an error inside this expression.
    p = r; // pin = 1
    r = r && arithmetic_primary(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '*'|'/'|'%'
  private static boolean mul_div_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mul_div_expression_0")) return false;
    boolean r;
    r = consumeToken(b, QL_OP_MUL);
    if (!r) r = consumeToken(b, QL_OP_DIV);
    if (!r) r = consumeToken(b, QL_PERCENT);
    return r;
  }

  // NEW (LIST | MAP) '(' select_start_guard value_expression alias_definition? <new_expression_6> ')'
  public static boolean new_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_NEW)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_NEW_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_NEW);
    r = r && new_expression_1(b, l + 1);
    // Pinned after NEW LIST or NEW MAP; NEW followed by anything else fails, so other NEW forms
    // can still match.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, QL_LEFT_PAREN));
    r = p && report_error_(b, select_start_guard(b, l + 1)) && r;
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    r = p && report_error_(b, new_expression_5(b, l + 1)) && r;
    r = p && report_error_(b, new_expression_6(b, l + 1)) && r;
    // The closing parenthesis is still matched after earlier failures so recovery resumes after
    // it.
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LIST | MAP
  private static boolean new_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_expression_1")) return false;
    boolean r;
    r = consumeToken(b, QL_LIST);
    if (!r) r = consumeToken(b, QL_MAP);
    return r;
  }

  // alias_definition?
  private static boolean new_expression_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_expression_5")) return false;
    // The alias is optional; the result is discarded and the step always succeeds.
    alias_definition(b, l + 1);
    return true;
  }

}
