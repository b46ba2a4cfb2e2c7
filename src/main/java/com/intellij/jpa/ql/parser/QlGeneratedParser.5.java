package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

public class QlGeneratedParser implements PsiParser, LightPsiParser {

  // collection_expression | ((is_hql | is_ql_extension) element_expression)
  private static boolean exists_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exists_expression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = collection_expression(b, l + 1);
    if (!r) r = exists_expression_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (is_hql | is_ql_extension) element_expression
  private static boolean exists_expression_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exists_expression_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = exists_expression_2_1_0(b, l + 1);
    r = r && element_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql | is_ql_extension
  private static boolean exists_expression_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exists_expression_2_1_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // object_select_expression
  //   | (constructor_expression
  //   | conditional_expression
  //   | simple_cond_expression
  //   | value_expression) (select_alias_definition)?
  public static boolean expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression")) return false;
    boolean r;
    // _COLLAPSE_ drops the QL_EXPRESSION node when exactly one child node is produced, so a plain
    // value is not wrapped in an extra expression node.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_EXPRESSION, "<expression>");
    // object_select_expression is tried first; if it matched after one of the later alternatives
    // it would never be reached for input those alternatives also accept.
    r = object_select_expression(b, l + 1);
    if (!r) r = expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (constructor_expression
  //   | conditional_expression
  //   | simple_cond_expression
  //   | value_expression) (select_alias_definition)?
  private static boolean expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = expression_1_0(b, l + 1);
    r = r && expression_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // constructor_expression
  //   | conditional_expression
  //   | simple_cond_expression
  //   | value_expression
  private static boolean expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression_1_0")) return false;
    boolean r;
    // Order matters: the first alternative that succeeds wins with no longest-match rule, so the
    // more specific forms come before value_expression.
    r = constructor_expression(b, l + 1);
    if (!r) r = conditional_expression(b, l + 1);
    if (!r) r = simple_cond_expression(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    return r;
  }

  // (select_alias_definition)?
  private static boolean expression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression_1_1")) return false;
    // The result is ignored on purpose: the alias is optional and the rule succeeds whether or not
    // one follows.
    select_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // is_ql_extension ('%')? '?' QL_NUMBER
  static boolean extended_input_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_input_parameter")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_ql_extension(b, l + 1);
    r = r && extended_input_parameter_1(b, l + 1);
    // Pin 0 means no commit point: a missing '?' or number rolls back the whole section, including
    // the optional '%'.
    r = r && consumeTokens(b, 0, QL_QUEST, QL_NUMBER);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('%')?
  private static boolean extended_input_parameter_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_input_parameter_1")) return false;
    consumeToken(b, QL_PERCENT);
    return true;
  }

  /* ********************************************************** */
  // QL_EXTRACT '(' extract_from_expression ')'
  public static boolean extract_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extract_expression")) return false;
    // The cheap first-token check lets the parser reject this rule without opening a marker; the
    // "<expression>" label is what an error reports as expected here.
    if (!nextTokenIs(b, "<expression>", QL_EXTRACT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_EXTRACT_EXPRESSION, "<expression>");
    // The pin value 2 means that once QL_EXTRACT and the left parenthesis both match, the rule
    // commits: later failures are reported as errors instead of causing backtracking.
    r = consumeTokens(b, 2, QL_EXTRACT, QL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, extract_from_expression(b, l + 1));
    // The closing parenthesis is still tried when the inner expression failed, so recovery can
    // resynchronise on it; p keeps the rule successful even when r is false.
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means a pinned rule reports success to its caller even with errors inside,
    // so alternatives after it are never tried once the pin matched.
    return r || p;
  }

  /* ********************************************************** */
  // hql_datetime_type_expression QL_FROM value_expression
  static boolean extract_from_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extract_from_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = hql_datetime_type_expression(b, l + 1);
    r = r && consumeToken(b, QL_FROM);
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // QL_FETCH QL_ALL QL_PROPERTIES
  static boolean fetch_all(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_all")) return false;
    if (!nextTokenIs(b, QL_FETCH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 commits after QL_FETCH alone, so "fetch" followed by anything other than "all
    // properties" becomes an error here rather than falling through to fetch_clause.
    r = consumeTokens(b, 1, QL_FETCH, QL_ALL, QL_PROPERTIES);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // QL_FETCH (QL_FIRST | QL_NEXT)? (numeric_literal | input_parameter) (QL_ROW | QL_ROWS)? (QL_ONLY | QL_WITH QL_TIES)?
  public static boolean fetch_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_clause")) return false;
    if (!nextTokenIs(b, QL_FETCH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_FETCH_CLAUSE, null);
    r = consumeToken(b, QL_FETCH);
    p = r;
    // Each optional part is wrapped in report_error_ and chained with && r, so the first failure
    // is reported once and later parts are still parsed for recovery.
    r = r && report_error_(b, fetch_clause_1(b, l + 1));
    r = p && report_error_(b, fetch_clause_2(b, l + 1)) && r;
    r = p && report_error_(b, fetch_clause_3(b, l + 1)) && r;
    r = p && fetch_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (QL_FIRST | QL_NEXT)?
  private static boolean fetch_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_clause_1")) return false;
    fetch_clause_1_0(b, l + 1);
    return true;
  }

  // QL_FIRST | QL_NEXT
  private static boolean fetch_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_clause_1_0")) return false;
    boolean r;
    r = consumeToken(b, QL_FIRST);
    if (!r) r = consumeToken(b, QL_NEXT);
    return r;
  }

  // numeric_literal | input_parameter
  private static boolean fetch_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_clause_2")) return false;
    boolean r;
    r = numeric_literal(b, l + 1);
    if (!r) r = input_parameter(b, l + 1);
    return r;
  }

  // (QL_ROW | QL_ROWS)?
  private static boolean fetch_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_clause_3")) return false;
    fetch_clause_3_0(b, l + 1);
    return true;
  }

  // QL_ROW | QL_ROWS
  private static boolean fetch_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_clause_3_0")) return false;
    boolean r;
    r = consumeToken(b, QL_ROW);
    if (!r) r = consumeToken(b, QL_ROWS);
    return r;
  }

  // (QL_ONLY | QL_WITH QL_TIES)?
  private static boolean fetch_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_clause_4")) return false;
    fetch_clause_4_0(b, l + 1);
    return true;
  }

  // QL_ONLY | QL_WITH QL_TIES
  private static boolean fetch_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_clause_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_ONLY);
    // parseTokens with pin 1 means QL_WITH without QL_TIES is reported as an error but still
    // consumes QL_WITH.
    if (!r) r = parseTokens(b, 1, QL_WITH, QL_TIES);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (is_hql | is_ql_extension) QL_FILTER QL_LEFT_PAREN where_clause QL_RIGHT_PAREN
  public static boolean filter_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "filter_item")) return false;
    boolean r;
    // The rule has no pin, so any failure, for example a missing QL_RIGHT_PAREN, rolls back to
    // before filter_item_0 and callers may try other rules.
    Marker m = enter_section_(b, l, _NONE_, QL_FILTER_ITEM, "<filter item>");
    r = filter_item_0(b, l + 1);
    r = r && consumeTokens(b, 0, QL_FILTER, QL_LEFT_PAREN);
    r = r && where_clause(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // is_hql | is_ql_extension
  private static boolean filter_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "filter_item_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // QL_FORMAT QL_LEFT_PAREN value_expression QL_AS value_expression QL_RIGHT_PAREN
  public static boolean format_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_function_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_FORMAT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_FORMAT_FUNCTION_EXPRESSION, "<expression>");
    // Pin 1 commits as soon as QL_FORMAT matches, so a missing left parenthesis is already
    // reported inside this rule.
    r = consumeTokens(b, 1, QL_FORMAT, QL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_AS)) && r;
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // QL_FROM simple_from_item (',' (((in_variable | secondary_from_item) (join_expression)*) | simple_from_item))* (fetch_all)?
  public static boolean from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause")) return false;
    if (!nextTokenIs(b, QL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_FROM_CLAUSE, null);
    r = consumeToken(b, QL_FROM);
    p = r;
    // The first item follows the pinned QL_FROM; a missing item is reported but the
    // comma-separated list and fetch_all are still attempted.
    r = r && report_error_(b, simple_from_item(b, l + 1));
    r = p && report_error_(b, from_clause_2(b, l + 1)) && r;
    r = p && from_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' (((in_variable | secondary_from_item) (join_expression)*) | simple_from_item))*
  private static boolean from_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause_2")) return false;
    while (true) {
      // The position is taken before each iteration so the guard below can stop the loop when an
      // iteration succeeded without consuming input, which would otherwise loop forever.
      int c = current_position_(b);
      if (!from_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "from_clause_2", c)) break;
    }
    return true;
  }

  // ',' (((in_variable | secondary_from_item) (join_expression)*) | simple_from_item)
  private static boolean from_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && from_clause_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((in_variable | secondary_from_item) (join_expression)*) | simple_from_item
  private static boolean from_clause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The in_variable / secondary_from_item branch is tried before simple_from_item; the whole
    // branch rolls back if it fails so simple_from_item starts from the comma's position.
    r = from_clause_2_0_1_0(b, l + 1);
    if (!r) r = simple_from_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (in_variable | secondary_from_item) (join_expression)*
  private static boolean from_clause_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause_2_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = from_clause_2_0_1_0_0(b, l + 1);
    r = r && from_clause_2_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // in_variable | secondary_from_item
  private static boolean from_clause_2_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause_2_0_1_0_0")) return false;
    boolean r;
    r = in_variable(b, l + 1);
    if (!r) r = secondary_from_item(b, l + 1);
    return r;
  }

  // (join_expression)*
  private static boolean from_clause_2_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause_2_0_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!join_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "from_clause_2_0_1_0_1", c)) break;
    }
    return true;
  }

  // (fetch_all)?
  private static boolean from_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause_3")) return false;
    fetch_all(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !(QL_KEY | QL_VALUE | QL_ENTRY | QL_FUNCTION) identifier '(' (function_call_parameters)? ')' (over_item)?
  public static boolean function_call_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_call_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_FUNCTION_CALL_EXPRESSION, "<expression>");
    // The negative lookahead consumes nothing; it only keeps KEY, VALUE, ENTRY and FUNCTION from
    // being parsed as an ordinary function name here.
    r = function_call_expression_0(b, l + 1);
    r = r && identifier(b, l + 1);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    // The pin is placed after the left parenthesis, so "identifier(" commits to a function call
    // while a bare identifier can still be parsed by other rules.
    p = r;
    r = r && report_error_(b, function_call_expression_3(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_RIGHT_PAREN)) && r;
    r = p && function_call_expression_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !(QL_KEY | QL_VALUE | QL_ENTRY | QL_FUNCTION)
  private static boolean function_call_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_call_expression_0")) return false;
    boolean r;
    // A _NOT_ section always rolls back whatever the inner rule consumed, so the lookahead leaves
    // the builder position unchanged.
    Marker m = enter_section_(b, l, _NOT_);
    r = !function_call_expression_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // QL_KEY | QL_VALUE | QL_ENTRY | QL_FUNCTION
  private static boolean function_call_expression_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_call_expression_0_0")) return false;
    boolean r;
    r = consumeToken(b, QL_KEY);
    if (!r) r = consumeToken(b, QL_VALUE);
    if (!r) r = consumeToken(b, QL_ENTRY);
    if (!r) r = consumeToken(b, QL_FUNCTION);
    return r;
  }

  // (function_call_parameters)?
  private static boolean function_call_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_call_expression_3")) return false;
    function_call_parameters(b, l + 1);
    return true;
  }

  // (over_item)?
  private static boolean function_call_expression_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_call_expression_5")) return false;
    over_item(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // nullable_value_expression (',' nullable_value_expression)*
  static boolean function_call_parameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_call_parameters")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one argument is required here; an empty argument list is handled by the caller
    // making this rule optional.
    r = nullable_value_expression(b, l + 1);
    r = r && function_call_parameters_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' nullable_value_expression)*
  private static boolean function_call_parameters_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_call_parameters_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!function_call_parameters_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_call_parameters_1", c)) break;
    }
    return true;
  }

  // ',' nullable_value_expression
  private static boolean function_call_parameters_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_call_parameters_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && nullable_value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // QL_FUNCTION | is_eql QL_FUNC
  static boolean function_func(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_func")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // QL_FUNCTION is accepted in every dialect, while QL_FUNC is only accepted when is_eql
    // succeeds.
    r = consumeToken(b, QL_FUNCTION);
    if (!r) r = function_func_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_eql QL_FUNC
  private static boolean function_func_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_func_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_eql(b, l + 1);
    r = r && consumeToken(b, QL_FUNC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // function_func '(' string_literal function_invocation_expression_3_0* ')'
  public static boolean function_invocation_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_invocation_expression")) return false;
    boolean r, p;
    // Pinned on function_func, so once FUNCTION or the EQL FUNC keyword is seen, every missing
    // part is reported as an error inside this node.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_FUNCTION_INVOCATION_EXPRESSION, "<expression>");
    r = function_func(b, l + 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, QL_LEFT_PAREN));
    r = p && report_error_(b, string_literal(b, l + 1)) && r;
    r = p && report_error_(b, function_invocation_expression_3(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // function_invocation_expression_3_0*
  private static boolean function_invocation_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_invocation_expression_3")) return false;
    while (true) {
      int c = current_position_(b);
      // Extra arguments after the string literal repeat until function_invocation_expression_3_0
      // fails; zero repetitions is valid.
      if (!function_invocation_expression_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_invocation_expression_3", c)) break;
    }
    return true;
  }

}
