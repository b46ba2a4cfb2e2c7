package com.intellij.jpa.ql.parser;

import com.intellij.jpa.ql.QlTypes;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.parser.QlParserUtil.*;

public class QlGeneratedParser implements PsiParser, LightPsiParser {

  // ("and" | "+" | "||") subquery
  static boolean subquery_concat_term(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_concat_term")) return false;
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    boolean r, p;
    r = subquery_concat_term_0(b, l + 1);
    // Pinned on the operator: once "and", "+" or "||" is consumed the rule reports success even if
    // the subquery after it fails, so the error is recorded here rather than backtracking past the
    // operator.
    p = r; // pin = 1
    r = r && subquery(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever the operator was consumed, so callers treat a broken subquery as a
    // partial match and do not try other alternatives.
    return r || p;
  }

  // subquery_concat_term_0 ::= "and" | "+" | "||"
  private static boolean subquery_concat_term_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_concat_term_0")) return false;
    boolean r;
    r = consumeToken(b, QlTypes.QL_AND);
    if (!r) r = consumeToken(b, QlTypes.QL_OP_PLUS);
    if (!r) r = consumeToken(b, QlTypes.QL_OP_CONCAT);
    return r;
  }

  /* ********************************************************** */
  // simple_select_clause
  //   subquery_from_clause
  //   table_clause_tail
  public static boolean subquery_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_expression")) return false;
    // Cheap lookahead: without "select" next the rule fails at once, with no marker created, and
    // "<expression>" is reported as expected.
    if (!nextTokenIs(b, "<expression>", QlTypes.QL_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QlTypes.QL_QUERY_EXPRESSION, "<expression>");
    r = simple_select_clause(b, l + 1);
    r = r && subquery_from_clause(b, l + 1);
    r = r && table_clause_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // "from" subquery_from_item subquery_from_clause_2
  public static boolean subquery_from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause")) return false;
    if (!nextTokenIs(b, QlTypes.QL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QlTypes.QL_FROM_CLAUSE, null);
    r = consumeToken(b, QlTypes.QL_FROM);
    p = r; // pin = 1
    r = r && report_error_(b, subquery_from_item(b, l + 1));
    // Runs even when the from item failed, because the section is pinned once "from" is consumed;
    // "&& r" keeps the earlier failure in the result while still letting later items be parsed for
    // recovery.
    r = p && subquery_from_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( subquery_from_clause_2_0 )*
  private static boolean subquery_from_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!subquery_from_clause_2_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without consuming tokens; otherwise a zero-width
      // match would repeat forever.
      if (!empty_element_parsed_guard_(b, "subquery_from_clause_2", c)) break;
    }
    return true;
  }

  // subquery_from_clause_2_0 ::= subquery_from_clause_2_0_0 | in_variable
  private static boolean subquery_from_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subquery_from_clause_2_0_0(b, l + 1);
    if (!r) r = in_variable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // subquery_from_clause_2_0_0 ::= comma subquery_from_clause_2_0_0_1 subquery_from_item
  private static boolean subquery_from_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A comma followed by "in (" is left to in_variable in the other alternative; without the
    // lookahead the comma branch would claim it and fail on the "in" token.
    r = consumeToken(b, QlTypes.QL_COMMA);
    r = r && subquery_from_clause_2_0_0_1(b, l + 1);
    r = r && subquery_from_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !subquery_from_clause_2_0_0_1_0
  private static boolean subquery_from_clause_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause_2_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Negative lookahead: succeeds only when "in (" does not follow the comma, and the _NOT_
    // section rolls back whatever the probe consumed, so this never advances the builder.
    r = !subquery_from_clause_2_0_0_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // "in" "("
  private static boolean subquery_from_clause_2_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause_2_0_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QlTypes.QL_IN, QlTypes.QL_LEFT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // simple_from_item | derived_collection_member_declaration
  static boolean subquery_from_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_item")) return false;
    boolean r;
    // A simple from item is tried first; only on failure is a derived collection member
    // declaration attempted at the same position.
    r = simple_from_item(b, l + 1);
    if (!r) r = derived_collection_member_declaration(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // qualified_reference_strict
  public static boolean subtype(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subtype")) return false;
    // The "<subtype>" label is what appears as the expected item in error messages when no
    // qualified reference follows "as".
    Marker m = enter_section_(b, l, _NONE_, QlTypes.QL_SUBTYPE, "<subtype>");
    boolean r = qualified_reference_strict(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // from_clause
  //   table_clause_tail
  //   hql_order_by_or_result_window_clause?
  static boolean table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause")) return false;
    // Requires "from" up front, so a table clause can never start without one; afterwards the pin
    // keeps a broken tail attached to this clause.
    if (!nextTokenIs(b, QlTypes.QL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = from_clause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, table_clause_tail(b, l + 1));
    // The trailing order-by or window clause is optional and always succeeds, so only a failure in
    // table_clause_tail can make r false here.
    r = p && table_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // hql_order_by_or_result_window_clause?
  private static boolean table_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause_2")) return false;
    hql_order_by_or_result_window_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // where_clause?
  // (!is_ejb group_by_clause)?
  // having_clause?
  static boolean table_clause_tail(PsiBuilder b, int l) {
    // All three parts are optional, so this rule always succeeds, and succeeds on empty input
    // without consuming tokens.
    if (!recursion_guard_(b, l, "table_clause_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_clause_tail_0(b, l + 1);
    r = r && table_clause_tail_1(b, l + 1);
    r = r && table_clause_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // where_clause?
  private static boolean table_clause_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause_tail_0")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // (!is_ejb group_by_clause)?
  private static boolean table_clause_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause_tail_1")) return false;
    table_clause_tail_1_0(b, l + 1);
    return true;
  }

  // !is_ejb group_by_clause
  private static boolean table_clause_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause_tail_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_clause_tail_1_0_0(b, l + 1);
    r = r && group_by_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !is_ejb
  private static boolean table_clause_tail_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause_tail_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // GROUP BY is parsed only when is_ejb does not match; the _NOT_ section discards anything
    // is_ejb consumed while probing.
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // having_clause?
  private static boolean table_clause_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause_tail_2")) return false;
    having_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // "table" "(" string_literal ")"
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QlTypes.QL_TABLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QlTypes.QL_TABLE_EXPRESSION, "<expression>");
    // Pinned after the first token, so "table" without a following "(" still commits to this rule
    // and reports the missing parenthesis instead of backtracking.
    r = consumeTokens(b, 1, QlTypes.QL_TABLE, QlTypes.QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, string_literal(b, l + 1));
    r = p && consumeToken(b, QlTypes.QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // "then" value_expression
  public static boolean then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "then_clause")) return false;
    if (!nextTokenIs(b, QlTypes.QL_THEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QlTypes.QL_THEN_CLAUSE, null);
    r = consumeToken(b, QlTypes.QL_THEN);
    p = r; // pin = 1
    // Pinned on "then": a missing or broken value still yields a THEN_CLAUSE node with an error.
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // "treat" "(" qualified_reference_strict "as" subtype ")"
  public static boolean treat_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "treat_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QlTypes.QL_TREAT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QlTypes.QL_TREAT_EXPRESSION, "<expression>");
    // Passing 0 means no pin: if "treat" is not followed by "(", the whole section rolls back and
    // other alternatives may match.
    r = consumeTokens(b, 0, QlTypes.QL_TREAT, QlTypes.QL_LEFT_PAREN);
    r = r && qualified_reference_strict(b, l + 1);
    r = r && consumeToken(b, QlTypes.QL_AS);
    r = r && subtype(b, l + 1);
    r = r && consumeToken(b, QlTypes.QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // treat_expression qualified_expression*
  static boolean treat_qualified_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "treat_qualified_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QlTypes.QL_TREAT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = treat_expression(b, l + 1);
    r = r && treat_qualified_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // qualified_expression*
  private static boolean treat_qualified_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "treat_qualified_expression_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!qualified_expression(b, l + 1)) break;
      // Same zero-width guard as in the from-clause loop: a qualified_expression that matches
      // without advancing ends the repetition instead of spinning.
      if (!empty_element_parsed_guard_(b, "treat_qualified_expression_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // (trim_specification pattern_or_trim_from) | pattern_or_trim_from
  static boolean trim_spec_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trim_spec_opt")) return false;
    Marker m = enter_section_(b);
    boolean r = trim_spec_opt_0(b, l + 1);
    // Tried after the specification branch fails; that branch is pinned on the keyword, so this
    // fallback runs only when no "leading", "trailing" or "both" is present.
    if (!r) r = pattern_or_trim_from(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // trim_specification pattern_or_trim_from
  private static boolean trim_spec_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trim_spec_opt_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = trim_specification(b, l + 1);
    p = r; // pin = 1
    r = r && pattern_or_trim_from(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Once a trim specification is consumed the rule stays matched even if the rest fails, keeping
    // trim_spec_opt from retrying the plain pattern branch.
    return r || p;
  }

  /* ********************************************************** */
  // "leading" | "trailing" | "both"
  static boolean trim_specification(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trim_specification")) return false;
    boolean r;
    r = consumeToken(b, QlTypes.QL_LEADING);
    if (!r) r = consumeToken(b, QlTypes.QL_TRAILING);
    if (!r) r = consumeToken(b, QlTypes.QL_BOTH);
    return r;
  }

  /* ********************************************************** */
  // ("trunc" | "truncate") "(" value_expression
  //   ("," (date_function_names | string_expression))? ")"
  public static boolean trunc_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trunc_function_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QlTypes.QL_TRUNC, QlTypes.QL_TRUNCATE)) return false;
    boolean r, p;
    // _COLLAPSE_ lets the marker collapse instead of wrapping its single child in a trunc node;
    // the pin on the function name means "trunc" or "truncate" alone commits to this rule.
    Marker m = enter_section_(b, l, _COLLAPSE_, QlTypes.QL_TRUNC_FUNCTION_EXPRESSION, "<expression>");
    r = trunc_function_expression_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, QlTypes.QL_LEFT_PAREN));
    // Each remaining part is parsed even after an earlier one failed, so errors in the argument
    // list are reported one by one while r carries the first failure out.
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    // The optional ", unit" part always returns true, so a failure here can only come from a
    // missing earlier part.
    r = p && report_error_(b, trunc_function_expression_3(b, l + 1)) && r;
    r = p && consumeToken(b, QlTypes.QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "trunc" | "truncate"
  private static boolean trunc_function_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trunc_function_expression_0")) return false;
    boolean r;
    r = consumeToken(b, QlTypes.QL_TRUNC);
    if (!r) r = consumeToken(b, QlTypes.QL_TRUNCATE);
    return r;
  }

  // trunc_function_expression_3 ::= trunc_function_expression_3_0?
  private static boolean trunc_function_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trunc_function_expression_3")) return false;
    trunc_function_expression_3_0(b, l + 1);
    return true;
  }

  // trunc_function_expression_3_0 ::= "," trunc_function_expression_3_0_1
  private static boolean trunc_function_expression_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trunc_function_expression_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QlTypes.QL_COMMA);
    r = r && trunc_function_expression_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // date_function_names | string_expression
  private static boolean trunc_function_expression_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trunc_function_expression_3_0_1")) return false;
    boolean r;
    // Date unit names are tried first; only if none matches is the second argument parsed as a
    // general string expression.
    r = date_function_names(b, l + 1);
    if (!r) r = string_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // "type" "(" ( input_parameter | qualified_reference ) ")"
  public static boolean type_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QlTypes.QL_TYPE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QlTypes.QL_TYPE_EXPRESSION, "<expression>");
    // The 2 marks the pin position inside the token pair: the rule counts as pinned only after
    // both "type" and "(" are consumed, so "type" alone can still fall back to another expression
    // rule.
    r = consumeTokens(b, 2, QlTypes.QL_TYPE, QlTypes.QL_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, type_expression_2(b, l + 1));
    r = p && consumeToken(b, QlTypes.QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // input_parameter | qualified_reference
  private static boolean type_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_expression_2")) return false;
    boolean r;
    r = input_parameter(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // type_variable_definition_0 type_variable_definition_1
  static boolean type_variable_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_variable_definition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_variable_definition_0(b, l + 1);
    r = r && type_variable_definition_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // subquery | qualified_reference_strict
  private static boolean type_variable_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_variable_definition_0")) return false;
    boolean r;
    // A parenthesized subquery is tried before a qualified reference; the alias after either is
    // optional.
    r = subquery(b, l + 1);
    if (!r) r = qualified_reference_strict(b, l + 1);
    return r;
  }

  // alias_definition?
  private static boolean type_variable_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_variable_definition_1")) return false;
    alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ("+" | "-") arithmetic_term
  public static boolean unary_arithmetic_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_arithmetic_expression")) return false;
    // The lookahead lists both signs so the rule fails fast on anything else; _COLLAPSE_ lets the
    // node collapse instead of adding an extra layer.
    if (!nextTokenIs(b, "<expression>", QlTypes.QL_OP_MINUS, QlTypes.QL_OP_PLUS)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, QlTypes.QL_UNARY_ARITHMETIC_EXPRESSION, "<expression>");
    r = unary_arithmetic_expression_0(b, l + 1);
    r = r && arithmetic_term(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // "+" | "-"
  private static boolean unary_arithmetic_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_arithmetic_expression_0")) return false;
    boolean r;
    // Order does not matter here since the two tokens are distinct; each failed consumeToken
    // leaves the builder where it was.
    r = consumeToken(b, QlTypes.QL_OP_PLUS);
    if (!r) r = consumeToken(b, QlTypes.QL_OP_MINUS);
    return r;
  }

  /* ********************************************************** */
  // "current_date" | "current_time" | "current_timestamp"
  //   | "local_date" | "local_time" | "local_datetime" | "offset_datetime"
  static boolean underscore_syntax(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "underscore_syntax")) return false;
    boolean r;
    // Each keyword is its own token type, so at most one of these checks can consume a token.
    r = consumeToken(b, QlTypes.QL_CURRENT_DATE);
    if (!r) r = consumeToken(b, QlTypes.QL_CURRENT_TIME);
    if (!r) r = consumeToken(b, QlTypes.QL_CURRENT_TIMESTAMP);
    if (!r) r = consumeToken(b, QlTypes.QL_LOCAL_DATE);
    if (!r) r = consumeToken(b, QlTypes.QL_LOCAL_TIME);
    if (!r) r = consumeToken(b, QlTypes.QL_LOCAL_DATETIME);
    if (!r) r = consumeToken(b, QlTypes.QL_OFFSET_DATETIME);
    return r;
  }

}
