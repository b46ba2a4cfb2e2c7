package com.intellij.jpa.ql.parser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class QlGeneratedParser implements PsiParser, LightPsiParser {

  // [QL_AS]
  private static boolean cast_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_expression_3")) return false;
    // AS is optional here: its result is discarded, so cast_expression_3 succeeds whether or not
    // the keyword is present.
    consumeToken(b, QL_AS);
    return true;
  }

  // numeric_function_expression | hql_type_expression | qualified_reference
  private static boolean cast_expression_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_expression_4")) return false;
    boolean r;
    r = numeric_function_expression(b, l + 1);
    // Alternatives are tried in order and the first match wins, so a numeric function is preferred
    // over a type name or a reference that begins with the same tokens.
    if (!r) r = hql_type_expression(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // (is_hql | is_ql_extension | is_eql) cast_expression
  static boolean cast_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = cast_item_0(b, l + 1);
    // The dialect check comes first and consumes no tokens; if none of the dialects applies, the
    // section is rolled back and the rule fails.
    r = r && cast_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql | is_ql_extension | is_eql
  private static boolean cast_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_item_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    if (!r) r = is_eql(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // QL_COALESCE QL_LEFT_PAREN nullable_value_expression (QL_COMMA nullable_value_expression)* QL_RIGHT_PAREN
  public static boolean coalesce_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "coalesce_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_COALESCE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_COALESCE_EXPRESSION, "<expression>");
    r = consumeTokens(b, 1, QL_COALESCE, QL_LEFT_PAREN);
    // p records that the leading keyword and parenthesis matched, so this rule is pinned. Later
    // steps still run under p and report errors, which keeps recovery inside this node.
    p = r;
    r = r && report_error_(b, nullable_value_expression(b, l + 1));
    // The part results are combined as "p && step && r", so every remaining step is still
    // attempted after an earlier failure, while r ends up true only if all of them succeeded.
    r = p && report_error_(b, coalesce_expression_3(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true once the opening tokens are consumed (p), even if a later part failed. The
    // caller then keeps the partial QL_COALESCE_EXPRESSION node with its reported errors and does
    // not try other alternatives.
    return r || p;
  }

  // coalesce_expression_3_0*
  private static boolean coalesce_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "coalesce_expression_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!coalesce_expression_3_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without consuming any token. Without this, a
      // repetition that can match empty input would loop forever at the same position.
      if (!empty_element_parsed_guard_(b, "coalesce_expression_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // QL_COMMA nullable_value_expression
  private static boolean coalesce_expression_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "coalesce_expression_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && nullable_value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (is_hql [some | all | exists | any] collection_expression_tail)
  // | jpql_subquery
  public static boolean collection_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_expression")) return false;
    boolean r;
    // _COLLAPSE_ drops the QL_COLLECTION_EXPRESSION wrapper when it would hold a single child
    // node, so a bare subquery keeps its own node type.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_COLLECTION_EXPRESSION, "<expression>");
    r = collection_expression_0(b, l + 1);
    if (!r) r = jpql_subquery(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // is_hql [some | all | exists | any] collection_expression_tail
  private static boolean collection_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && collection_expression_0_1(b, l + 1);
    r = r && collection_expression_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [some | all | exists | any]
  private static boolean collection_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_expression_0_1")) return false;
    // The quantifier keyword is optional, so its result is ignored and this step always succeeds.
    collection_expression_0_1_0(b, l + 1);
    return true;
  }

  // some | all | exists | any
  private static boolean collection_expression_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_expression_0_1_0")) return false;
    boolean r;
    r = consumeToken(b, QL_SOME);
    if (!r) r = consumeToken(b, QL_ALL);
    if (!r) r = consumeToken(b, QL_EXISTS);
    if (!r) r = consumeToken(b, QL_ANY);
    return r;
  }

  // (indices_expression | element_expression | subquery)
  static boolean collection_expression_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_expression_tail")) return false;
    boolean r;
    r = indices_expression(b, l + 1);
    if (!r) r = element_expression(b, l + 1);
    if (!r) r = subquery(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // QL_COLUMN QL_LEFT_PAREN string_literal QL_COMMA reference_expression QL_RIGHT_PAREN
  public static boolean column_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_COLUMN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_COLUMN_EXPRESSION, "<expression>");
    r = consumeTokens(b, 1, QL_COLUMN, QL_LEFT_PAREN);
    p = r;
    // After COLUMN and "(" are consumed, each missing part (string, comma, reference, closing
    // parenthesis) is reported as an error while parsing goes on.
    r = r && report_error_(b, string_literal(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_COMMA)) && r;
    r = p && report_error_(b, reference_expression(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (<<p>> comma_list_1_0 *)
  static boolean comma_list(PsiBuilder b, int l, Parser p) {
    if (!recursion_guard_(b, l, "comma_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // p is the element parser supplied by the caller and runs at the same level l, not l + 1.
    // Every element, the first and each one after a comma, is parsed by the same p.
    r = p.parse(b, l);
    r = r && comma_list_1(b, l + 1, p);
    exit_section_(b, m, null, r);
    return r;
  }

  // comma_list_1_0 *
  private static boolean comma_list_1(PsiBuilder b, int l, Parser p) {
    if (!recursion_guard_(b, l, "comma_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!comma_list_1_0(b, l + 1, p)) break;
      if (!empty_element_parsed_guard_(b, "comma_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // QL_COMMA <<p>>
  private static boolean comma_list_1_0(PsiBuilder b, int l, Parser p) {
    if (!recursion_guard_(b, l, "comma_list_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    // A trailing comma with no element after it fails this iteration, so the section rolls back to
    // before the comma and the comma is left unconsumed.
    r = r && p.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // input_parameter
  // | aggregate_expression
  // | function_invocation_expression
  // | case_expression
  // | coalesce_expression
  // | nullif_expression
  static boolean common_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "common_primary")) return false;
    boolean r;
    // The section has no element type; it only provides the "<expression>" label for error
    // messages when none of the alternatives match.
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = input_parameter(b, l + 1);
    if (!r) r = aggregate_expression(b, l + 1);
    if (!r) r = function_invocation_expression(b, l + 1);
    if (!r) r = case_expression(b, l + 1);
    if (!r) r = coalesce_expression(b, l + 1);
    if (!r) r = nullif_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // comparison_operator comparison_operand
  public static boolean comparison_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_expression")) return false;
    boolean r;
    // _LEFT_ makes this node wrap the expression already parsed to its left, so this rule parses
    // only the operator and right operand. It must be called after the left operand has been
    // completed.
    Marker m = enter_section_(b, l, _LEFT_, QL_COMPARISON_EXPRESSION, "<expression>");
    r = comparison_operator(b, l + 1);
    r = r && comparison_operand(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (is_hql (null_expression | row_constructor_expression | collection_expression)) |
  // (is_eql null_expression)
  // | all_or_any_expression
  // | trunc_function_expression
  // | date_trunc_function_expression
  // | value_expression
  static boolean comparison_operand(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_operand")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Order matters: the dialect-specific branches are tried before value_expression, which is the
    // most general alternative and would otherwise claim input such as a null literal first.
    r = comparison_operand_0(b, l + 1);
    if (!r) r = comparison_operand_1(b, l + 1);
    if (!r) r = all_or_any_expression(b, l + 1);
    if (!r) r = trunc_function_expression(b, l + 1);
    if (!r) r = date_trunc_function_expression(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql (null_expression | row_constructor_expression | collection_expression)
  private static boolean comparison_operand_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_operand_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && comparison_operand_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // null_expression | row_constructor_expression | collection_expression
  private static boolean comparison_operand_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_operand_0_1")) return false;
    boolean r;
    r = null_expression(b, l + 1);
    if (!r) r = row_constructor_expression(b, l + 1);
    if (!r) r = collection_expression(b, l + 1);
    return r;
  }

  // is_eql null_expression
  private static boolean comparison_operand_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_operand_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_eql(b, l + 1);
    r = r && null_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // QL_OP_EQ
  // | QL_OP_GT
  // | QL_OP_GE
  // | QL_OP_LT
  // | QL_OP_LE
  // | QL_OP_NE
  // | ((is_hql | is_eql) (QL_OP_HQL_NE | QL_OP_HQL_EQ))
  static boolean comparison_operator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_operator")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Single-token operators are tried before the dialect-only pair, so the standard operators
    // never depend on the dialect check.
    r = consumeToken(b, QL_OP_EQ);
    if (!r) r = consumeToken(b, QL_OP_GT);
    if (!r) r = consumeToken(b, QL_OP_GE);
    if (!r) r = consumeToken(b, QL_OP_LT);
    if (!r) r = consumeToken(b, QL_OP_LE);
    if (!r) r = consumeToken(b, QL_OP_NE);
    if (!r) r = comparison_operator_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (is_hql | is_eql) (QL_OP_HQL_NE | QL_OP_HQL_EQ)
  private static boolean comparison_operator_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_operator_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = comparison_operator_6_0(b, l + 1);
    r = r && comparison_operator_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql | is_eql
  private static boolean comparison_operator_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_operator_6_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_eql(b, l + 1);
    return r;
  }

  // QL_OP_HQL_NE | QL_OP_HQL_EQ
  private static boolean comparison_operator_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_operator_6_1")) return false;
    boolean r;
    r = consumeToken(b, QL_OP_HQL_NE);
    if (!r) r = consumeToken(b, QL_OP_HQL_EQ);
    return r;
  }

  /* ********************************************************** */
  // (QL_OP_CONCAT | QL_OP_PLUS) string_expression
  public static boolean concat_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "concat_function_expression")) return false;
    // Fast rejection: when the next token is neither operator, nothing is entered or consumed.
    if (!nextTokenIs(b, "<expression>", QL_OP_CONCAT, QL_OP_PLUS)) return false;
    boolean r, p;
    // Also a _LEFT_ section: the string already parsed before the operator becomes the first
    // child. Once the operator is consumed (p), a missing right operand is reported as an error
    // rather than rejecting the rule.
    Marker m = enter_section_(b, l, _LEFT_, QL_CONCAT_FUNCTION_EXPRESSION, "<expression>");
    r = concat_function_expression_0(b, l + 1);
    p = r;
    r = r && string_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // QL_OP_CONCAT | QL_OP_PLUS
  private static boolean concat_function_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "concat_function_expression_0")) return false;
    boolean r;
    r = consumeToken(b, QL_OP_CONCAT);
    if (!r) r = consumeToken(b, QL_OP_PLUS);
    return r;
  }

  /* ********************************************************** */
  // conditional_term or_expression*
  public static boolean conditional_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "conditional_expression")) return false;
    boolean r;
    // _COLLAPSE_: a condition with no OR parts is not wrapped in an extra
    // QL_CONDITIONAL_EXPRESSION node.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_CONDITIONAL_EXPRESSION, "<expression>");
    r = conditional_term(b, l + 1);
    r = r && conditional_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // or_expression*
  private static boolean conditional_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "conditional_expression_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!or_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "conditional_expression_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // parenthesized_not_expression | not_expression | conditional_primary
  static boolean conditional_factor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "conditional_factor")) return false;
    boolean r;
    // The parenthesized NOT form is tried before plain NOT and the general primary, so "(NOT ...)"
    // is not taken as an ordinary parenthesized condition.
    r = parenthesized_not_expression(b, l + 1);
    if (!r) r = not_expression(b, l + 1);
    if (!r) r = conditional_primary(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // simple_cond_expression
  static boolean conditional_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "conditional_primary")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = simple_cond_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // conditional_factor and_expression*
  static boolean conditional_term(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "conditional_term")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    // AND parts are gathered here, beneath the OR loop in conditional_expression, so AND binds
    // tighter than OR.
    r = conditional_factor(b, l + 1);
    r = r && conditional_term_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // and_expression*
  private static boolean conditional_term_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "conditional_term_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!and_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "conditional_term_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // constructor_item (QL_COMMA constructor_item)*
  public static boolean constructor_arguments_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructor_arguments_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_CONSTRUCTOR_ARGUMENTS_LIST, "<constructor arguments list>");
    r = constructor_item(b, l + 1);
    // When the first item parses, the list is kept even if a later item is malformed; the errors
    // are reported inside the QL_CONSTRUCTOR_ARGUMENTS_LIST node.
    p = r;
    r = r && constructor_arguments_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constructor_arguments_list_1_0*
  private static boolean constructor_arguments_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructor_arguments_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!constructor_arguments_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "constructor_arguments_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // QL_COMMA constructor_item
  private static boolean constructor_arguments_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructor_arguments_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, QL_COMMA);
    // After a comma the rule is pinned, so a missing item after it is reported here instead of the
    // comma being given back.
    p = r;
    r = r && constructor_item(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // QL_NEW qualified_reference_strict QL_LEFT_PAREN constructor_arguments_list QL_RIGHT_PAREN
  public static boolean constructor_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructor_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_NEW)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_CONSTRUCTOR_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_NEW);
    p = r;
    // After NEW is consumed, each missing piece (class name, parentheses, arguments) is reported
    // separately and parsing continues, so the constructor node is always produced.
    r = r && report_error_(b, qualified_reference_strict(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_LEFT_PAREN)) && r;
    r = p && report_error_(b, constructor_arguments_list(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (constructor_expression | simple_select_item) [alias_definition]
  static boolean constructor_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructor_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = constructor_item_0(b, l + 1);
    r = r && constructor_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // constructor_expression | simple_select_item
  private static boolean constructor_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructor_item_0")) return false;
    boolean r;
    // constructor_expression is tried first because it begins with the NEW keyword; a nested
    // constructor therefore becomes its own node before simple_select_item is tried.
    r = constructor_expression(b, l + 1);
    if (!r) r = simple_select_item(b, l + 1);
    return r;
  }

  // [alias_definition]
  private static boolean constructor_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructor_item_1")) return false;
    // The alias is optional; when it fails, its result is ignored and the item still succeeds.
    alias_definition(b, l + 1);
    return true;
  }

}
