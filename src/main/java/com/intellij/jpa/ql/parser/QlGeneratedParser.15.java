package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;

/**
 * Grammar-Kit style recursive-descent parser for JPA QL and HQL; each method returns true on a
 * match and is given the nesting level l, which every nested call raises by one so the recursion
 * guard can stop runaway depth.
 */
public class QlGeneratedParser implements PsiParser, LightPsiParser {

  private static boolean select_clause_1(PsiBuilder b, int l) { // DISTINCT?
    if (!QlParserUtil.recursion_guard_(b, l, "select_clause_1")) return false;
    QlParserUtil.consumeToken(b, QL_DISTINCT);
    return true;
  }

  private static boolean select_clause_3(PsiBuilder b, int l) { // [COMMA select_item]*
    if (!QlParserUtil.recursion_guard_(b, l, "select_clause_3")) return false;
    int c;
    do {
      c = QlParserUtil.current_position_(b);
    } while (select_clause_3_0(b, l + 1) &&  QlParserUtil.empty_element_parsed_guard_(b, "select_clause_3", c));
    return true;
  }

  private static boolean select_clause_3_0(PsiBuilder b, int l) { // COMMA select_item
    if (!QlParserUtil.recursion_guard_(b, l, "select_clause_3_0")) return false;
    Marker m = QlParserUtil.enter_section_(b);
    boolean r = QlParserUtil.consumeToken(b, QL_COMMA);
    r = r && select_item(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (is_hql | is_ql_extension) new_expression | aggregate_comparation_expression select_alias_definition?
  //   | subquery_concat_expression | expression
  // recovery rule: select_item_recover
  static boolean select_item(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "select_item")) return false;
    Marker m = QlParserUtil.enter_section_(b, l, _NONE_);
    boolean r = select_item_0(b, l + 1);
    // Order matters: the HQL or extension new-expression form is tried first, then aggregate
    // comparisons with an optional alias, and the general expression comes last because it would
    // also match the start of the earlier forms.
    if (!r) r = select_item_1(b, l + 1);
    if (!r) r = subquery_concat_expression(b, l + 1);
    if (!r) r = expression(b, l + 1);
    // On failure the recovery predicate skips tokens until one that can follow a select item, so
    // one bad item does not swallow the rest of the select list.
    QlParserUtil.exit_section_(b, l, m, r, false, QlGeneratedParser::select_item_recover);
    return r;
  }

  // (is_hql | is_ql_extension) new_expression
  private static boolean select_item_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "select_item_0")) return false;
    Marker m = QlParserUtil.enter_section_(b);
    boolean r = select_item_0_0(b, l + 1);
    // new_expression is tried only when the dialect check passes; otherwise the section rolls back
    // and the next alternative starts from the same token.
    r = r && new_expression(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // is_hql | is_ql_extension
  private static boolean select_item_0_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "select_item_0_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // aggregate_comparation_expression select_alias_definition?
  private static boolean select_item_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "select_item_1")) return false;
    Marker m = QlParserUtil.enter_section_(b);
    boolean r = aggregate_comparation_expression(b, l + 1);
    r = r && select_item_1_1(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // select_alias_definition?
  private static boolean select_item_1_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "select_item_1_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  // !(FROM | COMMA | is_hql RIGHT_PAREN | UNION | INTERSECT | EXCEPT) statement_recover
  static boolean select_item_recover(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "select_item_recover")) return false;
    Marker m = QlParserUtil.enter_section_(b);
    boolean r = select_item_recover_0(b, l + 1);
    r = r && statement_recover(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !(FROM | COMMA | is_hql RIGHT_PAREN | UNION | INTERSECT | EXCEPT)
  private static boolean select_item_recover_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "select_item_recover_0")) return false;
    boolean r;
    // A _NOT_ section only looks ahead: the tokens matched inside are rolled back, so this
    // predicate never consumes input.
    Marker m = QlParserUtil.enter_section_(b, l, _NOT_);
    r = !select_item_recover_0_0(b, l + 1);
    QlParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // FROM | COMMA | is_hql RIGHT_PAREN | UNION | INTERSECT | EXCEPT
  private static boolean select_item_recover_0_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "select_item_recover_0_0")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeToken(b, QL_FROM);
    if (!r) r = QlParserUtil.consumeToken(b, QL_COMMA);
    if (!r) r = select_item_recover_0_0_2(b, l + 1);
    if (!r) r = QlParserUtil.consumeToken(b, QL_UNION);
    if (!r) r = QlParserUtil.consumeToken(b, QL_INTERSECT);
    if (!r) r = QlParserUtil.consumeToken(b, QL_EXCEPT);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // is_hql RIGHT_PAREN
  private static boolean select_item_recover_0_0_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "select_item_recover_0_0_2")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = is_hql(b, l + 1);
    // RIGHT_PAREN ends a select item only after is_hql succeeds; in plain QL a right parenthesis
    // is left to statement_recover.
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // is_hql SELECT current_date_expr
  static boolean select_simplest(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "select_simplest")) return false;
    Marker m = QlParserUtil.enter_section_(b);
    boolean r = is_hql(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_SELECT);
    r = r && current_date_expr(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !(SELECT | FROM)
  static boolean select_start_guard(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "select_start_guard")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b, l, _NOT_);
    r = !select_start_guard_0(b, l + 1);
    QlParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // SELECT | FROM
  private static boolean select_start_guard_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "select_start_guard_0")) return false;
    boolean r;
    r = QlParserUtil.consumeToken(b, QL_SELECT);
    if (!r) r = QlParserUtil.consumeToken(b, QL_FROM);
    return r;
  }

  /* ********************************************************** */
  // (query_expression union_intersect_except_expression* | is_hql hql_query_group)
  //   (is_hql hql_order_by_or_result_window_clause)?
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "select_statement")) return false;
    boolean r;
    // _COLLAPSE_ drops the SELECT_STATEMENT node when it would wrap a single child of the same
    // kind, which keeps the tree shallow.
    Marker m = QlParserUtil.enter_section_(b, l, _COLLAPSE_, QL_SELECT_STATEMENT, "<select statement>");
    r = select_statement_0(b, l + 1);
    // The HQL order-by or result window tail is optional and only accepted in HQL mode, so plain
    // QL leaves those tokens for the caller.
    r = r && select_statement_1(b, l + 1);
    QlParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // query_expression union_intersect_except_expression* | is_hql hql_query_group
  private static boolean select_statement_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "select_statement_0")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = select_statement_0_0(b, l + 1);
    // The HQL query group is tried only after the standard query_expression form fails.
    if (!r) r = select_statement_0_1(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // query_expression union_intersect_except_expression*
  private static boolean select_statement_0_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "select_statement_0_0")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = query_expression(b, l + 1);
    r = r && select_statement_0_0_1(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // union_intersect_except_expression*
  private static boolean select_statement_0_0_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "select_statement_0_0_1")) return false;
    select_statement_0_0_1_0(b, l + 1);
    return true;
  }

  // union_intersect_except_expression*
  private static boolean select_statement_0_0_1_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "select_statement_0_0_1_0")) return false;
    int c;
    do {
      c = QlParserUtil.current_position_(b);
    } while (union_intersect_except_expression(b, l + 1) &&  QlParserUtil.empty_element_parsed_guard_(b, "select_statement_0_0_1_0", c));
    return true;
  }

  // is_hql hql_query_group
  private static boolean select_statement_0_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "select_statement_0_1")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && hql_query_group(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (is_hql hql_order_by_or_result_window_clause)?
  private static boolean select_statement_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "select_statement_1")) return false;
    select_statement_1_0(b, l + 1);
    return true;
  }

  // is_hql hql_order_by_or_result_window_clause
  private static boolean select_statement_1_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "select_statement_1_0")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && hql_order_by_or_result_window_clause(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // qualified_reference OP_EQ new_value
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "set_assignment")) return false;
    boolean r, p;
    Marker m = QlParserUtil.enter_section_(b, l, _COLLAPSE_, QL_SET_ASSIGNMENT, "<set assignment>");
    r = qualified_reference(b, l + 1);
    p = r; // pin = 1
    r = r && QlParserUtil.report_error_(b, QlParserUtil.consumeToken(b, QL_OP_EQ));
    // With pin = 1, once the reference is read the rule counts as matched: a missing OP_EQ is
    // reported but parsing still goes on into new_value, so "a.b 5" still yields a set assignment
    // node with one error.
    r = p && new_value(b, l + 1) && r;
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p keeps the enclosing rule from backtracking past a pinned prefix; a caller
    // sees success even when later parts failed and were only reported.
    return r || p;
  }

  /* ********************************************************** */
  // SET set_assignment (COMMA set_assignment)*
  public static boolean set_clause(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "set_clause")) return false;
    // Fast check on the first token avoids opening a marker when SET is absent.
    if (!QlParserUtil.nextTokenIs(b, QL_SET)) return false;
    boolean r, p;
    Marker m = QlParserUtil.enter_section_(b, l, _NONE_, QL_SET_CLAUSE, null);
    r = QlParserUtil.consumeToken(b, QL_SET);
    p = r; // pin = 1
    // After SET is pinned, a bad first assignment is reported but the comma-separated tail is
    // still parsed, so later assignments keep their nodes.
    r = r && QlParserUtil.report_error_(b, set_assignment(b, l + 1));
    r = p && set_clause_2(b, l + 1) && r;
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA set_assignment)*
  private static boolean set_clause_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "set_clause_2")) return false;
    int c;
    do {
      c = QlParserUtil.current_position_(b);
    } while (set_clause_2_0(b, l + 1) &&  QlParserUtil.empty_element_parsed_guard_(b, "set_clause_2", c));
    return true;
  }

  // COMMA set_assignment
  private static boolean set_clause_2_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "set_clause_2_0")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeToken(b, QL_COMMA);
    r = r && set_assignment(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN value_expression RIGHT_PAREN
  static boolean simple_arg_list(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "simple_arg_list")) return false;
    if (!QlParserUtil.nextTokenIs(b, QL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = QlParserUtil.enter_section_(b, l, _NONE_);
    r = QlParserUtil.consumeToken(b, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && QlParserUtil.report_error_(b, value_expression(b, l + 1));
    // The closing parenthesis is still looked for even if the inner expression failed, so "("
    // followed by ")" gives one error and a closed node.
    r = p && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN) && r;
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (exists_expression | is_hql row_constructor_expression | value_expression)
  // (between_expression | like_expression | is_distinct_expression | is_null_expression | is_empty_expression | is_boolean_expression | in_expression | member_of_expression | comparison_expression)?
  public static boolean simple_cond_expression(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "simple_cond_expression")) return false;
    boolean r;
    // The left side may be a bare value with no predicate; _COLLAPSE_ then folds the node away
    // instead of wrapping a lone value.
    Marker m = QlParserUtil.enter_section_(b, l, _COLLAPSE_, QL_SIMPLE_COND_EXPRESSION, "<expression>");
    r = simple_cond_expression_0(b, l + 1);
    r = r && simple_cond_expression_1(b, l + 1);
    QlParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // exists_expression | is_hql row_constructor_expression | value_expression
  private static boolean simple_cond_expression_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "simple_cond_expression_0")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = exists_expression(b, l + 1);
    if (!r) r = simple_cond_expression_0_1(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // is_hql row_constructor_expression
  private static boolean simple_cond_expression_0_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "simple_cond_expression_0_1")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = is_hql(b, l + 1);
    // Row constructors such as (a, b) are only accepted as a left side in HQL mode.
    r = r && row_constructor_expression(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (between_expression | like_expression | is_distinct_expression | is_null_expression | is_empty_expression | is_boolean_expression | in_expression | member_of_expression | comparison_expression)?
  private static boolean simple_cond_expression_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "simple_cond_expression_1")) return false;
    simple_cond_expression_1_0(b, l + 1);
    return true;
  }

  // between_expression | like_expression | is_distinct_expression | is_null_expression | is_empty_expression | is_boolean_expression | in_expression | member_of_expression | comparison_expression
  private static boolean simple_cond_expression_1_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "simple_cond_expression_1_0")) return false;
    boolean r;
    // Predicate suffixes are tried in this fixed order and the first match wins;
    // comparison_expression is last, as the most general form.
    r = between_expression(b, l + 1);
    if (!r) r = like_expression(b, l + 1);
    if (!r) r = is_distinct_expression(b, l + 1);
    if (!r) r = is_null_expression(b, l + 1);
    if (!r) r = is_empty_expression(b, l + 1);
    if (!r) r = is_boolean_expression(b, l + 1);
    if (!r) r = in_expression(b, l + 1);
    if (!r) r = member_of_expression(b, l + 1);
    if (!r) r = comparison_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // QL_STRING
  static boolean simple_date_time(PsiBuilder b, int l) {
    // Takes a single string token with no recursion guard or marker, since it does not nest.
    return QlParserUtil.consumeToken(b, QL_STRING);
  }

  /* ********************************************************** */
  // (in_class_from_item | cast_item | type_variable_definition) join_expression*
  static boolean simple_from_item(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "simple_from_item")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = simple_from_item_0(b, l + 1);
    r = r && simple_from_item_1(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // in_class_from_item | cast_item | type_variable_definition
  private static boolean simple_from_item_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "simple_from_item_0")) return false;
    boolean r;
    // join_expression may repeat any number of times after the first from-item form that matches.
    r = in_class_from_item(b, l + 1);
    if (!r) r = cast_item(b, l + 1);
    if (!r) r = type_variable_definition(b, l + 1);
    return r;
  }

  // join_expression*
  private static boolean simple_from_item_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "simple_from_item_1")) return false;
    int c;
    do {
      c = QlParserUtil.current_position_(b);
    } while (join_expression(b, l + 1) &&  QlParserUtil.empty_element_parsed_guard_(b, "simple_from_item_1", c));
    return true;
  }

  /* ********************************************************** */
  // SELECT QL_DISTINCT? value_expression
  public static boolean simple_select_clause(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "simple_select_clause")) return false;
    if (!QlParserUtil.nextTokenIs(b, QL_SELECT)) return false;
    boolean r, p;
    Marker m = QlParserUtil.enter_section_(b, l, _NONE_, QL_SIMPLE_SELECT_CLAUSE, null);
    r = QlParserUtil.consumeToken(b, QL_SELECT);
    p = r; // pin = 1
    // DISTINCT is optional and always succeeds, so report_error_ here never reports; a missing
    // value_expression is what leaves the clause incomplete.
    r = r && QlParserUtil.report_error_(b, simple_select_clause_1(b, l + 1));
    r = p && value_expression(b, l + 1) && r;
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // QL_DISTINCT?
  private static boolean simple_select_clause_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "simple_select_clause_1")) return false;
    QlParserUtil.consumeToken(b, QL_DISTINCT);
    return true;
  }

  /* ********************************************************** */
  // aggregate_expression | value_expression
  static boolean simple_select_item(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "simple_select_item")) return false;
    boolean r;
    // Aggregates are tried before general values so a call like COUNT(x) is kept as an aggregate
    // node.
    r = aggregate_expression(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // WHEN value_expression then_clause
  public static boolean simple_when_clause(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "simple_when_clause")) return false;
    if (!QlParserUtil.nextTokenIs(b, QL_WHEN)) return false;
    boolean r, p;
    // Produces a WHEN_CLAUSE node, the same element type other when-clause forms may use.
    Marker m = QlParserUtil.enter_section_(b, l, _NONE_, QL_WHEN_CLAUSE, null);
    r = QlParserUtil.consumeToken(b, QL_WHEN);
    p = r; // pin = 1
    r = r && QlParserUtil.report_error_(b, value_expression(b, l + 1));
    r = p && then_clause(b, l + 1) && r;
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // QL_LOCAL QL_DATE
  //                   | QL_LOCAL QL_TIME
  //                   | QL_LOCAL QL_DATETIME
  //                   | QL_OFFSET QL_DATETIME
  //                   | QL_INSTANT
  //                   | QL_CURRENT QL_DATE
  //                   | QL_CURRENT QL_TIME
  //                   | QL_CURRENT QL_TIMESTAMP
  static boolean spaced_syntax(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "spaced_syntax")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.parseTokens(b, 0, QL_LOCAL, QL_DATE);
    if (!r) r = QlParserUtil.parseTokens(b, 0, QL_LOCAL, QL_TIME);
    if (!r) r = QlParserUtil.parseTokens(b, 0, QL_LOCAL, QL_DATETIME);
    if (!r) r = QlParserUtil.parseTokens(b, 0, QL_OFFSET, QL_DATETIME);
    if (!r) r = QlParserUtil.consumeToken(b, QL_INSTANT);
    if (!r) r = QlParserUtil.parseTokens(b, 0, QL_CURRENT, QL_DATE);
    if (!r) r = QlParserUtil.parseTokens(b, 0, QL_CURRENT, QL_TIME);
    if (!r) r = QlParserUtil.parseTokens(b, 0, QL_CURRENT, QL_TIMESTAMP);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
