package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

public class QlGeneratedParser implements PsiParser, LightPsiParser {

  /* ********************************************************** */
  // is_eql "nulls" "first"
  private static boolean order_by_item_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_eql(b, l + 1);
    // Only a true is_eql lets "NULLS FIRST" be consumed here; for other dialects this section
    // rolls back and returns false.
    r = r && consumeTokens(b, 0, QL_NULLS, QL_FIRST);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // order_by_item_3_0?
  private static boolean order_by_item_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_3")) return false;
    // The trailing null-ordering is optional, so the result of the inner call is ignored and this
    // always succeeds.
    order_by_item_3_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (!is_ejb "nulls" "first") | ("nulls" "last")
  private static boolean order_by_item_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = order_by_item_3_0_0(b, l + 1);
    // The first alternative rejects "NULLS FIRST" under EJB, while "NULLS LAST" is accepted in
    // every dialect.
    if (!r) r = parseTokens(b, 0, QL_NULLS, QL_LAST);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !is_ejb "nulls" "first"
  private static boolean order_by_item_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = order_by_item_3_0_0_0(b, l + 1);
    r = r && consumeTokens(b, 0, QL_NULLS, QL_FIRST);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !is_ejb
  private static boolean order_by_item_3_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_3_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // This is a zero-width predicate: the _NOT_ section undoes any input consumed by is_ejb, so
    // only its outcome counts.
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // order_by_value_or_reference_0 | order_by_value_or_reference_1 | qualified_reference
  static boolean order_by_value_or_reference(PsiBuilder b, int l) {
    // Alternatives are tried in order. Value and aggregate expressions are disabled under EJB, so
    // there only qualified_reference can match; the order matters because value_expression could
    // also take a plain reference.
    if (!recursion_guard_(b, l, "order_by_value_or_reference")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = order_by_value_or_reference_0(b, l + 1);
    if (!r) r = order_by_value_or_reference_1(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // order_by_value_or_reference_0_0 value_expression
  private static boolean order_by_value_or_reference_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_value_or_reference_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = order_by_value_or_reference_0_0(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !is_ejb
  private static boolean order_by_value_or_reference_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_value_or_reference_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // order_by_value_or_reference_1_0 aggregate_expression
  private static boolean order_by_value_or_reference_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_value_or_reference_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = order_by_value_or_reference_1_0(b, l + 1);
    r = r && aggregate_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !is_ejb
  private static boolean order_by_value_or_reference_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_value_or_reference_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // is_hql !("OVER" "FROM") "OVER" (rows_between | window_spec | window_ref)
  public static boolean over_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_OVER_ITEM, "<over item>");
    r = is_hql(b, l + 1);
    r = r && over_item_1(b, l + 1);
    r = r && consumeToken(b, QL_OVER);
    p = r;
    r = r && over_item_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Once "OVER" has been consumed the rule is pinned, so a malformed window spec is reported as
    // an error inside QL_OVER_ITEM instead of letting callers backtrack and try another
    // alternative.
    return r || p;
  }

  /* ********************************************************** */
  // !("OVER" "FROM")
  private static boolean over_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_item_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Negative lookahead: "OVER FROM" is rejected here so that it is left for other rules, and
    // only a bare "OVER" starts a window clause; the _NOT_ section rolls back whatever the probe
    // consumed.
    r = !over_item_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // "OVER" "FROM"
  private static boolean over_item_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_item_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_OVER, QL_FROM);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // rows_between | window_spec | window_ref
  private static boolean over_item_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_item_3")) return false;
    boolean r;
    r = rows_between(b, l + 1);
    if (!r) r = window_spec(b, l + 1);
    if (!r) r = window_ref(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // "OVERLAY" "(" string_expression QL_PLACING string_literal "FROM" numeric_literal overlay_function_expression_7 ")"
  public static boolean overlay_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "overlay_function_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_OVERLAY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_OVERLAY_FUNCTION_EXPRESSION, "<expression>");
    // The opening "OVERLAY (" is the pin point; every part after it is wrapped in report_error_,
    // so a missing piece is flagged but parsing keeps going to the closing paren instead of
    // dropping the whole expression.
    r = consumeTokens(b, 1, QL_OVERLAY, QL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, string_expression(b, l + 1));
    // Each step is chained on p rather than r, so the later parts are still attempted after an
    // earlier one has failed, and the result stays false as long as any of them failed.
    r = p && report_error_(b, consumeToken(b, QL_PLACING)) && r;
    r = p && report_error_(b, string_literal(b, l + 1)) && r;
    // "FROM" and "FOR" are matched by their text rather than by token type, so they depend on how
    // consumeToken compares the token text.
    r = p && report_error_(b, consumeToken(b, "FROM")) && r;
    r = p && report_error_(b, numeric_literal(b, l + 1)) && r;
    r = p && report_error_(b, overlay_function_expression_7(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // overlay_function_expression_7_0?
  private static boolean overlay_function_expression_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "overlay_function_expression_7")) return false;
    overlay_function_expression_7_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // "FOR" numeric_literal
  private static boolean overlay_function_expression_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "overlay_function_expression_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, "FOR");
    r = r && numeric_literal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' select_start_guard conditional_expression ')'
  public static boolean parenthesized_arithmetic_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_arithmetic_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_PARENTHESIZED_ARITHMETIC_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_LEFT_PAREN);
    // The guard comes before conditional_expression, so a parenthesised SELECT is not taken as
    // arithmetic and is left for the subquery rules.
    r = r && select_start_guard(b, l + 1);
    r = r && conditional_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '(' not_expression ')'
  public static boolean parenthesized_not_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_not_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_PARENTHESIZED_NOT_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_LEFT_PAREN);
    r = r && not_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // "PARTITION" "BY" <<comma_list value_expression>>
  public static boolean partition_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_by_clause")) return false;
    if (!nextTokenIs(b, QL_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_PARTITION_BY_CLAUSE, null);
    r = consumeTokens(b, 1, QL_PARTITION, QL_BY);
    p = r;
    // "PARTITION BY" pins the clause; if the list after it is missing or broken, the error is
    // reported inside QL_PARTITION_BY_CLAUSE.
    r = r && comma_list(b, l + 1, QlGeneratedParser::value_expression);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // percent_opt_expression | string_literal | string_function_expression | extended_input_parameter | input_parameter | null_expression
  static boolean pattern_or_trim(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pattern_or_trim")) return false;
    boolean r;
    // The alternatives are tried in order, so percent_opt_expression, which is limited to HQL or
    // the QL extension, wins over the plain literal and parameter forms whenever it matches.
    Marker m = enter_section_(b, l, _NONE_, null, "<string>");
    r = percent_opt_expression(b, l + 1);
    if (!r) r = string_literal(b, l + 1);
    if (!r) r = string_function_expression(b, l + 1);
    if (!r) r = extended_input_parameter(b, l + 1);
    if (!r) r = input_parameter(b, l + 1);
    if (!r) r = null_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // "FROM" | (pattern_or_trim "FROM")
  static boolean pattern_or_trim_from(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pattern_or_trim_from")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A bare "FROM" is checked first, to handle TRIM(FROM x) with no trim character or pattern.
    r = consumeToken(b, QL_FROM);
    if (!r) r = pattern_or_trim_from_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // pattern_or_trim "FROM"
  private static boolean pattern_or_trim_from_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pattern_or_trim_from_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pattern_or_trim(b, l + 1);
    r = r && consumeToken(b, QL_FROM);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // QL_PERCENT?
  static boolean percent_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "percent_opt")) return false;
    // The optional '%' is consumed when present; the rule matches empty input, so it always
    // returns true.
    consumeToken(b, QL_PERCENT);
    return true;
  }

  /* ********************************************************** */
  // (is_hql | is_ql_extension) percent_opt (input_parameter | value_expression) percent_opt
  static boolean percent_opt_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "percent_opt_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    // The dialect check comes first, so in plain JPQL/EJB none of the '%'-wrapped forms are tried.
    r = percent_opt_expression_0(b, l + 1);
    r = r && percent_opt(b, l + 1);
    r = r && percent_opt_expression_2(b, l + 1);
    r = r && percent_opt(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // is_hql | is_ql_extension
  private static boolean percent_opt_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "percent_opt_expression_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // input_parameter | value_expression
  private static boolean percent_opt_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "percent_opt_expression_2")) return false;
    boolean r;
    // input_parameter is tried before value_expression so that a parameter gets its own node
    // instead of being wrapped as a general expression.
    r = input_parameter(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // "PERCENT_RANK" "(" function_call_parameters ")"
  public static boolean percent_rank_func(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "percent_rank_func")) return false;
    if (!nextTokenIs(b, QL_PERCENT_RANK)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_PERCENT_RANK, QL_LEFT_PAREN);
    r = r && function_call_parameters(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    // This node is created only when the whole call matched; on failure the section rolls back and
    // no error is pinned.
    exit_section_(b, m, QL_PERCENT_RANK_FUNC, r);
    return r;
  }

  /* ********************************************************** */
  // "PERCENTILE_CONT" "(" value_expression ")"
  public static boolean percentile_cont_func(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "percentile_cont_func")) return false;
    if (!nextTokenIs(b, QL_PERCENTILE_CONT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_PERCENTILE_CONT, QL_LEFT_PAREN);
    r = r && value_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, QL_PERCENTILE_CONT_FUNC, r);
    return r;
  }

  /* ********************************************************** */
  // "PERCENTILE_DISC" "(" value_expression ")"
  public static boolean percentile_disc_func(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "percentile_disc_func")) return false;
    if (!nextTokenIs(b, QL_PERCENTILE_DISC)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_PERCENTILE_DISC, QL_LEFT_PAREN);
    r = r && value_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, QL_PERCENTILE_DISC_FUNC, r);
    return r;
  }

  /* ********************************************************** */
  // ("+" | "-" | !is_ejb "||") (arithmetic_expression | is_hql subquery), left-associative
  public static boolean plus_minus_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_minus_expression")) return false;
    boolean r, p;
    // _LEFT_ makes this a left-extension: the operand already parsed becomes the left child, which
    // gives left associativity, e.g. a - b - c parses as (a - b) - c.
    Marker m = enter_section_(b, l, _LEFT_, QL_PLUS_MINUS_EXPRESSION, "<operator>");
    r = plus_minus_expression_0(b, l + 1);
    // The rule pins on the operator, so a missing right operand is reported here and does not send
    // the parser back to try other operators.
    p = r;
    r = r && plus_minus_expression_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // "+" | "-" | (!is_ejb "||")
  private static boolean plus_minus_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_minus_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_OP_PLUS);
    if (!r) r = consumeToken(b, QL_OP_MINUS);
    // '||' concatenation counts as an additive operator, but only outside EJB.
    if (!r) r = plus_minus_expression_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !is_ejb "||"
  private static boolean plus_minus_expression_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_minus_expression_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = plus_minus_expression_0_2_0(b, l + 1);
    r = r && consumeToken(b, QL_OP_CONCAT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !is_ejb
  private static boolean plus_minus_expression_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_minus_expression_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // arithmetic_expression | (is_hql subquery)
  private static boolean plus_minus_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_minus_expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arithmetic_expression(b, l + 1);
    // A bare subquery is allowed as the right operand only in HQL.
    if (!r) r = plus_minus_expression_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // is_hql subquery
  private static boolean plus_minus_expression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_minus_expression_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && subquery(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (numeric_literal | "UNBOUNDED") preceding_following_rows_1
  static boolean preceding_following_rows(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preceding_following_rows")) return false;
    // This is a fast pre-check: the rule can only start with a number or UNBOUNDED. The empty
    // expected-name string keeps error text to the token names.
    if (!nextTokenIs(b, "", QL_NUMBER, QL_UNBOUNDED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = preceding_following_rows_0(b, l + 1);
    r = r && preceding_following_rows_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // numeric_literal | "UNBOUNDED"
  private static boolean preceding_following_rows_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preceding_following_rows_0")) return false;
    boolean r;
    r = numeric_literal(b, l + 1);
    if (!r) r = consumeToken(b, QL_UNBOUNDED);
    return r;
  }

}
