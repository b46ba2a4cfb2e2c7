package com.intellij.jpa.ql.parser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

public class QlGeneratedParser implements PsiParser, LightPsiParser {

  // (UNION | INTERSECT | EXCEPT) ALL? query_expression
  public static boolean union_intersect_except_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_intersect_except_expression")) return false;
    boolean r, p;
    // The _LEFT_ section wraps the node already built to its left, so the previous query becomes
    // the first child of this union node rather than a sibling.
    Marker m = enter_section_(b, l, _LEFT_, QL_UNION_INTERSECT_EXCEPT_EXPRESSION, "<expression>");
    r = union_intersect_except_expression_0(b, l + 1);
    // Pinning on the operator keyword means that once UNION, INTERSECT or EXCEPT is consumed, the
    // section is kept even if the rest fails, so a dangling "UNION" still yields a union node with
    // an error instead of being rolled back.
    p = r; // pin = 2
    // report_error_ records a missing piece at this spot without aborting, so the remaining
    // elements after the pin are still parsed.
    r = r && report_error_(b, union_intersect_except_expression_1(b, l + 1));
    // Through "&& r", an earlier failure still marks the whole rule failed, but query_expression
    // is attempted anyway so recovery parses as much as it can.
    r = p && query_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning true when only the pin matched tells callers that input was consumed, so they do
    // not try other alternatives over the same tokens.
    return r || p;
  }

  // UNION | INTERSECT | EXCEPT
  private static boolean union_intersect_except_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_intersect_except_expression_0")) return false;
    boolean r;
    r = consumeToken(b, QL_UNION);
    if (!r) r = consumeToken(b, QL_INTERSECT);
    if (!r) r = consumeToken(b, QL_EXCEPT);
    return r;
  }

  // ALL?
  private static boolean union_intersect_except_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_intersect_except_expression_1")) return false;
    // Optional tokens ignore the consume result and return true; absence is not an error.
    consumeToken(b, QL_ALL);
    return true;
  }

  // UPDATE (VERSIONED? FROM?)? type_variable_definition join_expression*
  public static boolean update_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause")) return false;
    // The quick token check lets callers fail fast without opening a marker when the statement
    // does not start with UPDATE.
    if (!nextTokenIs(b, QL_UPDATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_UPDATE_CLAUSE, null);
    r = consumeToken(b, QL_UPDATE);
    p = r; // pin = 1
    r = r && report_error_(b, update_clause_1(b, l + 1));
    // type_variable_definition is wrapped in report_error_ so a missing target still lets join
    // expressions after it be parsed.
    r = p && report_error_(b, type_variable_definition(b, l + 1)) && r;
    r = p && update_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (VERSIONED? FROM?)?
  private static boolean update_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause_1")) return false;
    update_clause_1_0(b, l + 1);
    return true;
  }

  // VERSIONED? FROM?
  private static boolean update_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause_1_0")) return false;
    boolean r;
    // With both parts optional this sequence always succeeds, including when it consumes nothing,
    // so update_clause_1 never fails.
    Marker m = enter_section_(b);
    r = update_clause_1_0_0(b, l + 1);
    r = r && update_clause_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VERSIONED?
  private static boolean update_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause_1_0_0")) return false;
    consumeToken(b, QL_VERSIONED);
    return true;
  }

  // FROM?
  private static boolean update_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause_1_0_1")) return false;
    consumeToken(b, QL_FROM);
    return true;
  }

  // join_expression*
  private static boolean update_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause_3")) return false;
    // The start position is taken before each iteration so the guard can compare it with the
    // position after the element.
    int c = current_position_(b);
    while (true) {
      if (!join_expression(b, l + 1)) break;
      // The guard stops the loop when a join_expression succeeds without advancing, which would
      // otherwise spin forever on the same token.
      if (!empty_element_parsed_guard_(b, "update_clause_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // update_clause set_clause where_clause?
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, QL_UPDATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_UPDATE_STATEMENT, null);
    r = update_clause(b, l + 1);
    // The pin on update_clause keeps the statement node once UPDATE is seen, even if SET is
    // missing.
    p = r; // pin = 1
    r = r && report_error_(b, set_clause(b, l + 1));
    r = p && update_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean update_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (type_expression
  //         | (is_eql eql_extensions)
  //         | (!is_ejb id_or_version_function_expression)
  //         | boolean_literal
  //         | treat_qualified_expression
  //         | (is_hql &(DATE | TIME | DATETIME) date_time_literal)
  //         | arithmetic_expression
  //         | logical_function_expression
  //         | cast_item
  //         | collection_expression
  //         | string_function_expression
  //         | array_function_expression
  //         | ((is_hql | is_ql_extension) (element_expression | indices_expression))
  //         | trunc_function_expression
  //         | date_trunc_function_expression
  //         | function_invocation_expression
  //         | datetime_function_expression
  //         | numeric_literal
  //         | string_literal
  //         | date_time_literal)
  //     (
  //      (is_hql | is_ql_extension) (array_item_expression | qualified_expression)
  //     )*
  static boolean value_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = value_expression_0(b, l + 1);
    r = r && value_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // type_expression
  //         | (is_eql eql_extensions)
  //         | (!is_ejb id_or_version_function_expression)
  //         | boolean_literal
  //         | treat_qualified_expression
  //         | (is_hql &(DATE | TIME | DATETIME) date_time_literal)
  //         | arithmetic_expression
  //         | logical_function_expression
  //         | cast_item
  //         | collection_expression
  //         | string_function_expression
  //         | array_function_expression
  //         | ((is_hql | is_ql_extension) (element_expression | indices_expression))
  //         | trunc_function_expression
  //         | date_trunc_function_expression
  //         | function_invocation_expression
  //         | datetime_function_expression
  //         | numeric_literal
  //         | string_literal
  //         | date_time_literal
  private static boolean value_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first match wins, so moving a broader rule such as
    // arithmetic_expression or function_invocation_expression above a narrower one would hide the
    // narrower one.
    r = type_expression(b, l + 1);
    if (!r) r = value_expression_0_1(b, l + 1);
    if (!r) r = value_expression_0_2(b, l + 1);
    if (!r) r = boolean_literal(b, l + 1);
    if (!r) r = treat_qualified_expression(b, l + 1);
    // This branch is placed before arithmetic_expression, and the date_time_literal fallback near
    // the end keeps the same literals reachable when is_hql fails.
    if (!r) r = value_expression_0_5(b, l + 1);
    if (!r) r = arithmetic_expression(b, l + 1);
    if (!r) r = logical_function_expression(b, l + 1);
    if (!r) r = cast_item(b, l + 1);
    if (!r) r = collection_expression(b, l + 1);
    if (!r) r = string_function_expression(b, l + 1);
    if (!r) r = array_function_expression(b, l + 1);
    if (!r) r = value_expression_0_12(b, l + 1);
    if (!r) r = trunc_function_expression(b, l + 1);
    if (!r) r = date_trunc_function_expression(b, l + 1);
    if (!r) r = function_invocation_expression(b, l + 1);
    if (!r) r = datetime_function_expression(b, l + 1);
    if (!r) r = numeric_literal(b, l + 1);
    if (!r) r = string_literal(b, l + 1);
    if (!r) r = date_time_literal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_eql eql_extensions
  private static boolean value_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_eql(b, l + 1);
    r = r && eql_extensions(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !is_ejb id_or_version_function_expression
  private static boolean value_expression_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_expression_0_2_0(b, l + 1);
    r = r && id_or_version_function_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !is_ejb
  private static boolean value_expression_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_2_0")) return false;
    boolean r;
    // The _NOT_ section is a negative predicate that never consumes input; it only succeeds when
    // is_ejb is false.
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // is_hql &(DATE | TIME | DATETIME) date_time_literal
  private static boolean value_expression_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && value_expression_0_5_1(b, l + 1);
    r = r && date_time_literal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(DATE | TIME | DATETIME)
  private static boolean value_expression_0_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_5_1")) return false;
    boolean r;
    // The _AND_ section is a lookahead: it checks for DATE, TIME or DATETIME and then rewinds, so
    // date_time_literal itself consumes the keyword.
    Marker m = enter_section_(b, l, _AND_);
    r = value_expression_0_5_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DATE | TIME | DATETIME
  private static boolean value_expression_0_5_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_5_1_0")) return false;
    boolean r;
    r = consumeToken(b, QL_DATE);
    if (!r) r = consumeToken(b, QL_TIME);
    if (!r) r = consumeToken(b, QL_DATETIME);
    return r;
  }

  // (is_hql | is_ql_extension) (element_expression | indices_expression)
  private static boolean value_expression_0_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_expression_0_12_0(b, l + 1);
    r = r && value_expression_0_12_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql | is_ql_extension
  private static boolean value_expression_0_12_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_12_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // element_expression | indices_expression
  private static boolean value_expression_0_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_12_1")) return false;
    boolean r;
    r = element_expression(b, l + 1);
    if (!r) r = indices_expression(b, l + 1);
    return r;
  }

  // (( is_hql | is_ql_extension) (array_item_expression | qualified_expression))*
  private static boolean value_expression_1(PsiBuilder b, int l) {
    // Postfix array items or qualified parts repeat only while is_hql or is_ql_extension holds, so
    // other dialects stop after the primary value.
    if (!recursion_guard_(b, l, "value_expression_1")) return false;
    while (true) {
      // Here the position is re-read inside the loop; it serves the same purpose as in
      // update_clause_3, so no-progress matches end the loop.
      int c = current_position_(b);
      if (!value_expression_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "value_expression_1", c)) break;
    }
    return true;
  }

  // ( is_hql | is_ql_extension) (array_item_expression | qualified_expression)
  private static boolean value_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_expression_1_0_0(b, l + 1);
    r = r && value_expression_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql | is_ql_extension
  private static boolean value_expression_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_1_0_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // array_item_expression | qualified_expression
  private static boolean value_expression_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_1_0_1")) return false;
    boolean r;
    r = array_item_expression(b, l + 1);
    if (!r) r = qualified_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // ( !is_ejb aggregate_expression )
  //         | ( !is_ejb value_expression )
  //         | qualified_reference
  static boolean value_or_reference(PsiBuilder b, int l) {
    // An aggregate is tried before a plain value, so aggregate calls are not first claimed as
    // generic function invocations; both are skipped under is_ejb, which leaves only
    // qualified_reference.
    if (!recursion_guard_(b, l, "value_or_reference")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_or_reference_0(b, l + 1);
    if (!r) r = value_or_reference_1(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !is_ejb aggregate_expression
  private static boolean value_or_reference_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_reference_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_or_reference_0_0(b, l + 1);
    r = r && aggregate_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !is_ejb
  private static boolean value_or_reference_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_reference_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !is_ejb value_expression
  private static boolean value_or_reference_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_reference_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_or_reference_1_0(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !is_ejb
  private static boolean value_or_reference_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_reference_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // VALUES hql_values (COMMA hql_values)*
  public static boolean valuesList(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "valuesList")) return false;
    if (!nextTokenIs(b, QL_VALUES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_VALUES_LIST, null);
    r = consumeToken(b, QL_VALUES);
    p = r; // pin = 1
    r = r && report_error_(b, hql_values(b, l + 1));
    r = p && valuesList_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA hql_values)*
  private static boolean valuesList_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "valuesList_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!valuesList_2_0(b, l + 1)) break;
      // Each repetition needs a comma first, so an input such as "VALUES (1) (2)" stops after the
      // first group and leaves the rest to the caller.
      if (!empty_element_parsed_guard_(b, "valuesList_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA hql_values
  private static boolean valuesList_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "valuesList_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && hql_values(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WHEN conditional_expression then_clause
  public static boolean when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "when_clause")) return false;
    if (!nextTokenIs(b, QL_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_WHEN_CLAUSE, null);
    r = consumeToken(b, QL_WHEN);
    p = r; // pin = 1
    r = r && report_error_(b, conditional_expression(b, l + 1));
    // then_clause is still attempted after a bad condition, so recovery can resynchronize on THEN.
    r = p && then_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WHERE conditional_expression
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "where_clause")) return false;
    if (!nextTokenIs(b, QL_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_WHERE_CLAUSE, null);
    r = consumeToken(b, QL_WHERE);
    p = r; // pin = 1
    // Unlike the other pinned rules, the condition is not wrapped in report_error_; the pin alone
    // keeps a WHERE with no condition as a where_clause node.
    r = r && conditional_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // partition_by_clause?
  //         order_by_clause?
  static boolean window_body_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_inner")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = window_body_inner_0(b, l + 1);
    r = r && window_body_inner_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_by_clause?
  private static boolean window_body_inner_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_inner_0")) return false;
    partition_by_clause(b, l + 1);
    return true;
  }

  // order_by_clause?
  private static boolean window_body_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_inner_1")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // value_or_reference
  static boolean window_ref(PsiBuilder b, int l) {
    // The recursion guard is skipped here, but the depth is still incremented, so
    // value_or_reference checks it on the next level.
    return value_or_reference(b, l + 1);
  }

  /* ********************************************************** */
  // LEFT_PAREN window_body_inner? RIGHT_PAREN
  static boolean window_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_spec")) return false;
    if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, window_spec_1(b, l + 1));
    // A missing RIGHT_PAREN is reported but, thanks to the pin on LEFT_PAREN, the window spec node
    // still returns as consumed.
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // window_body_inner?
  private static boolean window_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_spec_1")) return false;
    // Both inner clauses are optional, so "()" is a valid empty window spec.
    window_body_inner(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WITHIN GROUP LEFT_PAREN order_by_clause RIGHT_PAREN
  static boolean within_group(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "within_group")) return false;
    if (!nextTokenIs(b, QL_WITHIN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // consumeTokens with pin 0 requires all three tokens in sequence; any mismatch rolls the
    // section back and nothing is consumed.
    r = consumeTokens(b, 0, QL_WITHIN, QL_GROUP, QL_LEFT_PAREN);
    r = r && order_by_clause(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

}
