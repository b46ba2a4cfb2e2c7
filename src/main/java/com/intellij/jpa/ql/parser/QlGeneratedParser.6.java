package com.intellij.jpa.ql.parser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

public class QlGeneratedParser implements PsiParser, LightPsiParser {
  private static boolean function_invocation_expression_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_invocation_expression_3_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, QL_COMMA);
    // Pinned on the comma: once a comma is consumed the section counts as matched even if the
    // value expression after it fails, so a dangling comma is reported as an error inside this
    // element instead of making the whole alternative backtrack.
    boolean p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // QL_GROUP QL_BY group_by_item group_by_clause_3
  public static boolean group_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    if (!nextTokenIs(b, QL_GROUP)) return false;
    Marker m = enter_section_(b, l, _NONE_, QL_GROUP_BY_CLAUSE, null);
    boolean r;
    boolean p;
    // The pin index 1 means the clause is committed only after GROUP; a lone GROUP without BY is
    // still reported inside this clause because p is set from the combined result.
    r = consumeTokens(b, 1, QL_GROUP, QL_BY);
    p = r; // pin = 1
    // report_error_ records a missing group item as an error but lets parsing continue, which is
    // only reasonable because the section is already pinned on GROUP.
    r = r && report_error_(b, group_by_item(b, l + 1));
    // Evaluated as p && ... && r so the trailing list is still parsed after a failed first item;
    // once GROUP BY is consumed the parser keeps going and collects errors rather than abandoning
    // the clause.
    r = p && group_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (QL_COMMA group_by_item)*
  private static boolean group_by_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!group_by_clause_3_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing the builder, which would
      // otherwise spin forever on an element that can match empty input.
      if (!empty_element_parsed_guard_(b, "group_by_clause_3", c)) break;
    }
    return true;
  }

  // QL_COMMA group_by_item
  private static boolean group_by_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_3_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, QL_COMMA);
    boolean p = r; // pin = 1
    r = r && group_by_item(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // value_expression
  static boolean group_by_item(PsiBuilder b, int l) {
    return value_expression(b, l + 1);
  }

  /* ********************************************************** */
  // QL_HAVING conditional_expression
  public static boolean having_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "having_clause")) return false;
    if (!nextTokenIs(b, QL_HAVING)) return false;
    Marker m = enter_section_(b, l, _NONE_, QL_HAVING_CLAUSE, null);
    boolean r;
    boolean p;
    r = consumeToken(b, QL_HAVING);
    p = r; // pin = 1
    r = r && conditional_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // QL_OP_MUL
  static boolean hql_asterisk(PsiBuilder b, int l) {
    return consumeToken(b, QL_OP_MUL);
  }

  /* ********************************************************** */
  // QL_NOTHING | hql_conflict_update_action
  static boolean hql_conflict_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_conflict_action")) return false;
    // The empty string is the expected-token label; the check lets the method fail fast unless the
    // next token is NOTHING or UPDATE, the only starts of either alternative.
    if (!nextTokenIs(b, "", QL_NOTHING, QL_UPDATE)) return false;
    boolean r;
    r = consumeToken(b, QL_NOTHING);
    if (!r) r = hql_conflict_update_action(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // QL_ON QL_CONFLICT hql_conflict_clause_2 QL_DO hql_conflict_action
  public static boolean hql_conflict_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_conflict_clause")) return false;
    if (!nextTokenIs(b, QL_ON)) return false;
    Marker m = enter_section_(b, l, _NONE_, QL_HQL_CONFLICT_CLAUSE, null);
    boolean r;
    boolean p;
    r = consumeTokens(b, 1, QL_ON, QL_CONFLICT);
    p = r; // pin = 1
    r = r && report_error_(b, hql_conflict_clause_2(b, l + 1));
    // DO is checked even when the optional target failed, so "ON CONFLICT DO ..." without a target
    // parses cleanly and a missing DO becomes a reported error, not a backtrack.
    r = p && report_error_(b, consumeToken(b, QL_DO)) && r;
    r = p && hql_conflict_action(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // hql_conflict_target?
  private static boolean hql_conflict_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_conflict_clause_2")) return false;
    hql_conflict_target(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // QL_ON QL_CONSTRAINT identifier
  static boolean hql_conflict_on_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_conflict_on_constraint")) return false;
    if (!nextTokenIs(b, QL_ON)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin index 0 means no pin here: ON followed by anything but CONSTRAINT rolls back, letting
    // hql_conflict_target try the parenthesised form next.
    r = consumeTokens(b, 0, QL_ON, QL_CONSTRAINT);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // QL_LEFT_PAREN value_expression hql_conflict_on_expression_2 QL_RIGHT_PAREN
  static boolean hql_conflict_on_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_conflict_on_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_LEFT_PAREN)) return false;
    // Not pinned, so a missing closing parenthesis or a bad element rolls the whole expression
    // back instead of leaving a partial node.
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    boolean r;
    r = consumeToken(b, QL_LEFT_PAREN);
    r = r && value_expression(b, l + 1);
    r = r && hql_conflict_on_expression_2(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (QL_COMMA value_expression)*
  private static boolean hql_conflict_on_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_conflict_on_expression_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!hql_conflict_on_expression_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "hql_conflict_on_expression_2", c)) break;
    }
    return true;
  }

  // QL_COMMA value_expression
  private static boolean hql_conflict_on_expression_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_conflict_on_expression_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, QL_COMMA);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // hql_conflict_on_constraint | hql_conflict_on_expression
  public static boolean hql_conflict_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_conflict_target")) return false;
    // ON and LEFT_PAREN are the only first tokens of the two alternatives; anything else returns
    // false before a marker is opened.
    if (!nextTokenIs(b, "<hql conflict target>", QL_LEFT_PAREN, QL_ON)) return false;
    Marker m;
    boolean r;
    m = enter_section_(b, l, _NONE_, QL_HQL_CONFLICT_TARGET, "<hql conflict target>");
    // Order matters: the constraint form is tried first because it starts with ON, and the
    // expression form is tried only after that rolls back.
    r = hql_conflict_on_constraint(b, l + 1);
    if (!r) r = hql_conflict_on_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // QL_UPDATE set_clause hql_conflict_update_action_2
  public static boolean hql_conflict_update_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_conflict_update_action")) return false;
    if (!nextTokenIs(b, QL_UPDATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, QL_HQL_CONFLICT_UPDATE_ACTION, null);
    boolean r;
    boolean p;
    r = consumeToken(b, QL_UPDATE);
    p = r; // pin = 1
    // After UPDATE the action is committed; a broken SET clause is reported while the optional
    // WHERE is still attempted.
    r = r && report_error_(b, set_clause(b, l + 1));
    r = p && hql_conflict_update_action_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean hql_conflict_update_action_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_conflict_update_action_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // identifier QL_AS (QL_NOT? QL_MATERIALIZED)? QL_LEFT_PAREN select_statement QL_RIGHT_PAREN hql_cycle_clause? hql_search_clause?
  public static boolean hql_cte_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_cte_expression")) return false;
    // No lookahead check here because the expression starts with an identifier; the section is
    // unpinned, so any mismatch up to the closing parenthesis discards the whole CTE element.
    Marker m = enter_section_(b, l, _NONE_, QL_HQL_CTE_EXPRESSION, "<expression>");
    boolean r;
    r = identifier(b, l + 1);
    r = r && consumeToken(b, QL_AS);
    // The optional NOT MATERIALIZED / MATERIALIZED group always succeeds; a stray NOT without
    // MATERIALIZED is rolled back by the inner section.
    r = r && hql_cte_expression_2(b, l + 1);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    r = r && select_statement(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    r = r && hql_cte_expression_6(b, l + 1);
    r = r && hql_cte_expression_7(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (QL_NOT? QL_MATERIALIZED)?
  private static boolean hql_cte_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_cte_expression_2")) return false;
    hql_cte_expression_2_0(b, l + 1);
    return true;
  }

  // QL_NOT? QL_MATERIALIZED
  private static boolean hql_cte_expression_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_cte_expression_2_0")) return false;
    // Plain section without pin: NOT alone is undone so the token stays available to the caller.
    Marker m = enter_section_(b);
    boolean r;
    r = hql_cte_expression_2_0_0(b, l + 1);
    r = r && consumeToken(b, QL_MATERIALIZED);
    exit_section_(b, m, null, r);
    return r;
  }

  // QL_NOT?
  private static boolean hql_cte_expression_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_cte_expression_2_0_0")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  // hql_cycle_clause?
  private static boolean hql_cte_expression_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_cte_expression_6")) return false;
    hql_cycle_clause(b, l + 1);
    return true;
  }

  // hql_search_clause?
  private static boolean hql_cte_expression_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_cte_expression_7")) return false;
    hql_search_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // QL_WITH hql_cte_expression hql_cte_with_expression_2 select_statement
  public static boolean hql_cte_with_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_cte_with_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_, QL_HQL_CTE_WITH_EXPRESSION, "<expression>");
    boolean r;
    boolean p;
    r = consumeToken(b, QL_WITH);
    p = r; // pin = 1
    // Pinned on WITH, so every later part is parsed even after a failure and errors are reported
    // inside the CTE node rather than dropping the statement.
    r = r && report_error_(b, hql_cte_expression(b, l + 1));
    r = p && report_error_(b, hql_cte_with_expression_2(b, l + 1)) && r;
    // The main select follows the comma-separated CTE list; it is attempted whenever WITH was
    // consumed, regardless of earlier failures.
    r = p && select_statement(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (QL_COMMA hql_cte_expression)*
  private static boolean hql_cte_with_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_cte_with_expression_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!hql_cte_with_expression_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "hql_cte_with_expression_2", c)) break;
    }
    return true;
  }

  // QL_COMMA hql_cte_expression
  private static boolean hql_cte_with_expression_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_cte_with_expression_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A comma that is not followed by a valid CTE expression is rolled back and ends the list, so
    // the comma is left for the following select to reject.
    r = consumeToken(b, QL_COMMA);
    r = r && hql_cte_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // QL_CYCLE identifier hql_cycle_clause_2 QL_SET hql_cycle_identifier hql_cycle_clause_5 hql_cycle_clause_6
  public static boolean hql_cycle_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_cycle_clause")) return false;
    if (!nextTokenIs(b, QL_CYCLE)) return false;
    Marker m = enter_section_(b, l, _NONE_, QL_HQL_CYCLE_CLAUSE, null);
    boolean r;
    boolean p;
    r = consumeToken(b, QL_CYCLE);
    p = r; // pin = 1
    // Each step after CYCLE is wrapped in report_error_ so one missing piece, such as SET, does
    // not stop the optional TO/DEFAULT and USING parts from being parsed.
    r = r && report_error_(b, identifier(b, l + 1));
    r = p && report_error_(b, hql_cycle_clause_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, QL_SET)) && r;
    r = p && report_error_(b, hql_cycle_identifier(b, l + 1)) && r;
    r = p && report_error_(b, hql_cycle_clause_5(b, l + 1)) && r;
    r = p && hql_cycle_clause_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (QL_COMMA identifier)*
  private static boolean hql_cycle_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_cycle_clause_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!hql_cycle_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "hql_cycle_clause_2", c)) break;
    }
    return true;
  }

  // QL_COMMA identifier
  private static boolean hql_cycle_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_cycle_clause_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, QL_COMMA);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (QL_TO string_literal QL_DEFAULT string_literal)?
  private static boolean hql_cycle_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_cycle_clause_5")) return false;
    hql_cycle_clause_5_0(b, l + 1);
    return true;
  }

  // QL_TO string_literal QL_DEFAULT string_literal
  private static boolean hql_cycle_clause_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_cycle_clause_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // TO and DEFAULT must appear together with both string literals; any shorter sequence rolls
    // back and the optional group is treated as absent.
    r = consumeToken(b, QL_TO);
    r = r && string_literal(b, l + 1);
    r = r && consumeToken(b, QL_DEFAULT);
    r = r && string_literal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (QL_USING identifier)?
  private static boolean hql_cycle_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_cycle_clause_6")) return false;
    hql_cycle_clause_6_0(b, l + 1);
    return true;
  }

  // QL_USING identifier
  private static boolean hql_cycle_clause_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_cycle_clause_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, QL_USING);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean hql_cycle_identifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_cycle_identifier")) return false;
    Marker m = enter_section_(b, l, _NONE_, QL_HQL_CYCLE_IDENTIFIER, "<hql cycle identifier>");
    boolean r;
    r = identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<hqlDatetimeType>>
  public static boolean hql_datetime_type_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_datetime_type_expression")) return false;
    // _COLLAPSE_ lets the node fold into its child when it wraps a single element instead of
    // adding an extra tree level; the actual matching is delegated to hqlDatetimeType.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_HQL_DATETIME_TYPE_EXPRESSION, "<expression>");
    boolean r;
    r = hqlDatetimeType(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // order_by_clause | hql_result_window
  static boolean hql_order_by_or_result_window_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_order_by_or_result_window_clause")) return false;
    boolean r;
    // ORDER BY is tried first; the result window is the fallback and, through is_hql, applies only
    // in HQL mode.
    r = order_by_clause(b, l + 1);
    if (!r) r = hql_result_window(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // QL_LEFT_PAREN select_statement QL_RIGHT_PAREN
  static boolean hql_query_group(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_query_group")) return false;
    if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pinned on the opening parenthesis: once it is consumed a missing select or closing
    // parenthesis is reported here instead of backtracking.
    r = consumeToken(b, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, select_statement(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // is_hql hql_result_window_1
  static boolean hql_result_window(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_result_window")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // is_hql gates the whole window, so limit, offset and fetch forms are rejected unless that
    // check passes; the section rolls back on failure.
    r = is_hql(b, l + 1);
    r = r && hql_result_window_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // hql_result_window_1_0 | hql_result_window_1_1 | fetch_clause
  private static boolean hql_result_window_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_result_window_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order: a LIMIT-led form, the second form, then FETCH; the first
    // that matches wins and later ones are not tried.
    r = hql_result_window_1_0(b, l + 1);
    if (!r) r = hql_result_window_1_1(b, l + 1);
    if (!r) r = fetch_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // limit_clause hql_result_window_1_0_1 hql_result_window_1_0_2
  private static boolean hql_result_window_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_result_window_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // LIMIT must come first in this alternative; the two following parts are required by this
    // sequence as written and a mismatch rolls back the whole alternative.
    r = limit_clause(b, l + 1);
    r = r && hql_result_window_1_0_1(b, l + 1);
    r = r && hql_result_window_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
