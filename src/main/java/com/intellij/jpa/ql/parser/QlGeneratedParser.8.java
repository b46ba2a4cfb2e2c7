package com.intellij.jpa.ql.parser;

import com.intellij.jpa.ql.QlTypes;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

public class QlGeneratedParser implements PsiParser, LightPsiParser {

  // (COMMA value_expression)*
  private static boolean in_item_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_item_1_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!in_item_1_1_0_1_0(b, l + 1)) break;
      // Same progress check as the other loops: an iteration that consumes nothing ends the
      // repetition.
      if (!empty_element_parsed_guard_(b, "in_item_1_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA value_expression
  private static boolean in_item_1_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_item_1_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // collection_expression | LEFT_PAREN in_item (COMMA in_item)* RIGHT_PAREN | input_parameter
  static boolean in_items(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_items")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order; collection_expression goes first, so its match wins before
    // the parenthesised list or a single parameter is tried.
    r = collection_expression(b, l + 1);
    if (!r) r = in_items_1(b, l + 1);
    if (!r) r = input_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN in_item in_items_1_2 RIGHT_PAREN
  private static boolean in_items_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_items_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_LEFT_PAREN);
    r = r && in_item(b, l + 1);
    r = r && in_items_1_2(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA in_item)*
  private static boolean in_items_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_items_1_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!in_items_1_2_0(b, l + 1)) break;
      // Ends the repetition when an element parsed but moved no tokens, so the loop cannot spin in
      // place.
      if (!empty_element_parsed_guard_(b, "in_items_1_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA in_item
  private static boolean in_items_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_items_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && in_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &IN in_variable_expression alias_definition? (is_hql join_expression*)?
  static boolean in_variable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_variable")) return false;
    // The IN token is checked only as a lookahead (the grammar's &IN); nothing is consumed here,
    // so in_variable_expression below still sees IN and consumes it itself.
    if (!nextTokenIs(b, QL_IN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = in_variable_expression(b, l + 1);
    r = r && in_variable_1(b, l + 1);
    r = r && in_variable_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alias_definition?
  private static boolean in_variable_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_variable_1")) return false;
    alias_definition(b, l + 1);
    return true;
  }

  // (is_hql join_expression*)?
  private static boolean in_variable_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_variable_2")) return false;
    in_variable_2_0(b, l + 1);
    return true;
  }

  // is_hql join_expression*
  private static boolean in_variable_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_variable_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && in_variable_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // join_expression*
  private static boolean in_variable_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_variable_2_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!join_expression(b, l + 1)) break;
      // Guards against a join_expression that matches empty input; without it the loop would never
      // end.
      if (!empty_element_parsed_guard_(b, "in_variable_2_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // IN LEFT_PAREN qualified_reference_strict RIGHT_PAREN
  public static boolean in_variable_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_variable_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_IN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_IN_VARIABLE_EXPRESSION, "<expression>");
    // Pin 1 on consumeTokens: after IN matches, a missing LEFT_PAREN is reported but the rule
    // still counts as started.
    r = consumeTokens(b, 1, QL_IN, QL_LEFT_PAREN);
    p = r;
    // Once IN and LEFT_PAREN are consumed the rule is pinned (p is true): a bad reference is
    // reported as an error instead of rolling back, so the IN(...) node is still built.
    r = r && report_error_(b, qualified_reference_strict(b, l + 1));
    // The closing paren is tried whenever the pin holds, even if the reference failed, so a
    // missing or broken path still lets RIGHT_PAREN be matched and the tree recover.
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means that a pinned but broken expression counts as success for callers, so
    // alternatives after this rule are not tried on the same tokens.
    return r || p;
  }

  // INDICES simple_arg_list
  public static boolean indices_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "indices_expression")) return false;
    // The "<expression>" name is used in the "expected" message when INDICES is absent.
    if (!nextTokenIs(b, "<expression>", QL_INDICES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_INDICES_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_INDICES);
    p = r;
    // simple_arg_list failing after INDICES leaves a pinned, error-marked node instead of rolling
    // back.
    r = r && simple_arg_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLON identifier | QUEST NUMBER | is_hql QUEST | EL_PARAMETER
  public static boolean input_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "input_parameter")) return false;
    boolean r;
    // No lookahead check is done here because the four forms start with different tokens and one
    // of them needs only a dialect check before QUEST.
    Marker m = enter_section_(b, l, _NONE_, QL_INPUT_PARAMETER, "<input parameter>");
    r = input_parameter_0(b, l + 1);
    // Positional JPQL form, e.g. ?1; parseTokens with pin 0 needs both tokens or it fails as a
    // whole.
    if (!r) r = parseTokens(b, 0, QL_QUEST, QL_NUMBER);
    // Bare ? without a number is accepted only under HQL.
    if (!r) r = input_parameter_2(b, l + 1);
    if (!r) r = consumeToken(b, QL_EL_PARAMETER);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // COLON identifier
  private static boolean input_parameter_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "input_parameter_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COLON);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql QUEST
  private static boolean input_parameter_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "input_parameter_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && consumeToken(b, QL_QUEST);
    exit_section_(b, m, null, r);
    return r;
  }

  // INSERT (INTO | is_hql INTO?) qualified_reference_strict insert_items_list
  public static boolean insert_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_clause")) return false;
    if (!nextTokenIs(b, QL_INSERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_INSERT_CLAUSE, null);
    r = consumeToken(b, QL_INSERT);
    p = r;
    // INTO is required for non-HQL dialects; only HQL may leave it out, through insert_clause_1_1.
    r = r && report_error_(b, insert_clause_1(b, l + 1));
    // Each part after INSERT runs whenever the pin holds, not only when the previous part
    // succeeded, so errors in the INTO part do not stop the target and the items list from being
    // parsed.
    r = p && report_error_(b, qualified_reference_strict(b, l + 1)) && r;
    r = p && insert_items_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INTO | is_hql INTO?
  private static boolean insert_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_INTO);
    if (!r) r = insert_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql INTO?
  private static boolean insert_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && insert_clause_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INTO?
  private static boolean insert_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_clause_1_1_1")) return false;
    consumeToken(b, QL_INTO);
    return true;
  }

  // LEFT_PAREN reference_expression (COMMA reference_expression)* RIGHT_PAREN
  public static boolean insert_items_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_items_list")) return false;
    if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_INSERT_ITEMS_LIST, null);
    r = consumeToken(b, QL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, reference_expression(b, l + 1));
    r = p && report_error_(b, insert_items_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // insert_items_list_2_0*
  private static boolean insert_items_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_items_list_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!insert_items_list_2_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing, which would otherwise repeat
      // forever.
      if (!empty_element_parsed_guard_(b, "insert_items_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA reference_expression
  private static boolean insert_items_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_items_list_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, QL_COMMA);
    p = r;
    r = r && reference_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Pinned on the comma: a trailing comma with no reference after it is reported but still
    // consumed, and the loop in insert_items_list_2 continues from the new position.
    return r || p;
  }

  // insert_clause (select_statement | ( is_hql valuesList)  | hql_cte_with_expression) (hql_conflict_clause)?
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, QL_INSERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_INSERT_STATEMENT, null);
    r = insert_clause(b, l + 1);
    p = r;
    r = r && report_error_(b, insert_statement_1(b, l + 1));
    // The optional conflict clause always succeeds, so a failed body above can still let r be
    // false while the statement stays pinned by the INSERT clause.
    r = p && insert_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_statement | ( is_hql valuesList)  | hql_cte_with_expression
  private static boolean insert_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_statement(b, l + 1);
    // The VALUES list form is allowed only for HQL; other dialects must use a select or a CTE
    // here.
    if (!r) r = insert_statement_1_1(b, l + 1);
    if (!r) r = hql_cte_with_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql valuesList
  private static boolean insert_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && valuesList(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (hql_conflict_clause)?
  private static boolean insert_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_2")) return false;
    hql_conflict_clause(b, l + 1);
    return true;
  }

  // mode_func | percentile_cont_func | percentile_disc_func
  static boolean inverse_distribution_function(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inverse_distribution_function")) return false;
    boolean r;
    r = mode_func(b, l + 1);
    if (!r) r = percentile_cont_func(b, l + 1);
    if (!r) r = percentile_disc_func(b, l + 1);
    return r;
  }

  // IS NOT? boolean_literal
  public static boolean is_boolean_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_boolean_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_IS)) return false;
    boolean r;
    // _LEFT_ makes this node wrap the expression already parsed to its left, so "x IS NOT TRUE"
    // becomes one node with x as its first child.
    Marker m = enter_section_(b, l, _LEFT_, QL_IS_BOOLEAN_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_IS);
    r = r && is_boolean_expression_1(b, l + 1);
    r = r && boolean_literal(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // NOT?
  private static boolean is_boolean_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_boolean_expression_1")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  // IS NOT? DISTINCT FROM value_expression
  public static boolean is_distinct_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_distinct_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_IS)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, QL_IS_DISTINCT_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_IS);
    r = r && is_distinct_expression_1(b, l + 1);
    // DISTINCT and FROM must both follow; with pin 0 a partial match rolls back to IS.
    r = r && consumeTokens(b, 0, QL_DISTINCT, QL_FROM);
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // NOT?
  private static boolean is_distinct_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_distinct_expression_1")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  // &<<ql_dialect EJB>>
  static boolean is_ejb(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_ejb")) return false;
    boolean r;
    // _AND_ makes this a pure lookahead: the dialect predicate is checked and no tokens are
    // consumed whatever the result.
    Marker m = enter_section_(b, l, _AND_);
    // The dialect number passed to isQlDialect selects which dialect this predicate checks; is_hql
    // and is_eql differ only in this argument.
    r = isQlDialect(b, l + 1, 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // IS NOT? EMPTY
  public static boolean is_empty_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_empty_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_IS)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, QL_IS_EMPTY_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_IS);
    r = r && is_empty_expression_1(b, l + 1);
    r = r && consumeToken(b, QL_EMPTY);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // NOT?
  private static boolean is_empty_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_empty_expression_1")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  // &<<ql_dialect EQL>>
  static boolean is_eql(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_eql")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = isQlDialect(b, l + 1, 3);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &<<ql_dialect HQL>>
  static boolean is_hql(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_hql")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    // Used as a gate in front of HQL-only grammar parts; on other dialects those parts fail
    // without consuming input.
    r = isQlDialect(b, l + 1, 2);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // IS NOT? NULL
  public static boolean is_null_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_null_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_IS)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, QL_IS_NULL_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_IS);
    r = r && is_null_expression_1(b, l + 1);
    r = r && consumeToken(b, QL_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // NOT?
  private static boolean is_null_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_null_expression_1")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  // &<<ql_dialect QL_EXTENSION>>
  static boolean is_ql_extension(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_ql_extension")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = isQlDialect(b, l + 1, 4);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

}
