package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

/**
 * Recursive-descent parser in the PsiBuilder style: each grammar rule is a static method taking
 * the builder and a nesting level, consuming tokens and returning true on a match; the comment
 * above each method gives the rule it implements, and helper methods suffixed _0, _1 parse the
 * numbered parts of that rule.
 */
public class QlGeneratedParser implements PsiParser, LightPsiParser {

  // QL_PRECEDING | QL_FOLLOWING
  private static boolean preceding_following_rows_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preceding_following_rows_1")) return false;
    boolean r;
    r = consumeToken(b, QL_PRECEDING);
    if (!r) r = consumeToken(b, QL_FOLLOWING);
    return r;
  }

  /* ********************************************************** */
  // (QL_DOT | is_hql QL_DOLLAR) identifier
  public static boolean qualified_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_expression")) return false;
    boolean r;
    // Section modifier 2 marks this as a left-side extension: the finished node wraps the
    // expression already built before the dot, so a chain like a.b.c nests as ((a).b).c rather
    // than starting a fresh node.
    Marker m = enter_section_(b, l, 2, QL_REFERENCE_EXPRESSION, null);
    r = qualified_expression_0(b, l + 1);
    r = r && identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // QL_DOT | is_hql QL_DOLLAR
  private static boolean qualified_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, QL_DOT);
    // The dollar form is tried only after the dot fails and is gated by is_hql, so outside HQL a
    // dollar never continues a reference chain.
    if (!r) r = qualified_expression_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql QL_DOLLAR
  private static boolean qualified_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_expression_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && consumeTokenFast(b, QL_DOLLAR);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (!is_ejb key_value_expression | treat_expression | reference_expression) qualified_expression*
  static boolean qualified_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_reference")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = qualified_reference_0(b, l + 1);
    r = r && qualified_reference_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !is_ejb key_value_expression | treat_expression | reference_expression
  private static boolean qualified_reference_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_reference_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = qualified_reference_0_0(b, l + 1);
    if (!r) r = treat_expression(b, l + 1);
    if (!r) r = reference_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !is_ejb key_value_expression
  private static boolean qualified_reference_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_reference_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = qualified_reference_0_0_0(b, l + 1);
    r = r && key_value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !is_ejb
  private static boolean qualified_reference_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_reference_0_0_0")) return false;
    boolean r;
    // Modifier 16 makes this a negative lookahead section: the builder is rolled back afterwards,
    // so the is_ejb check consumes no tokens whatever its result.
    Marker m = enter_section_(b, l, 16);
    // Key/value expressions are tried first only when the dialect is not EJB; in EJB mode this
    // branch fails at once and treat_expression or a plain reference is tried instead.
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // qualified_expression*
  private static boolean qualified_reference_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_reference_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!qualified_expression(b, l + 1)) break;
      // Stops the loop if an iteration matched without advancing the position, which would
      // otherwise repeat forever on an empty match.
      if (!empty_element_parsed_guard_(b, "qualified_reference_1", c)) break;
      c = current_position_(b);
    }
    // Zero or more qualifiers are accepted, so this part always succeeds and a bare reference is a
    // valid qualified_reference.
    return true;
  }

  /* ********************************************************** */
  // reference_expression qualified_expression*
  static boolean qualified_reference_strict(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_reference_strict")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reference_expression(b, l + 1);
    r = r && qualified_reference_strict_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // qualified_expression*
  private static boolean qualified_reference_strict_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_reference_strict_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!qualified_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "qualified_reference_strict_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // select_clause (table_clause | (is_hql | is_ql_extension) hql_table_clause) | !is_ejb table_clause select_clause?
  public static boolean query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_QUERY_EXPRESSION, "<expression>");
    r = query_expression_0(b, l + 1);
    if (!r) r = query_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // select_clause (table_clause | (is_hql | is_ql_extension) hql_table_clause)
  private static boolean query_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_0")) return false;
    boolean r, p;
    // The select keyword pins this alternative: once select_clause matches, failure of the
    // following table clause is reported as an error instead of falling back to the table-first
    // alternative, and the method still returns true.
    Marker m = enter_section_(b, l, _NONE_);
    r = select_clause(b, l + 1);
    p = r; // pin = 1
    r = r && query_expression_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning r || p keeps the pinned partial tree, so an incomplete "select x" yields an error
    // node rather than no match.
    return r || p;
  }

  // table_clause | (is_hql | is_ql_extension) hql_table_clause
  private static boolean query_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_clause(b, l + 1);
    // The HQL table clause is only an option after the standard table_clause fails, and only in
    // HQL or the extension dialect.
    if (!r) r = query_expression_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (is_hql | is_ql_extension) hql_table_clause
  private static boolean query_expression_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_expression_0_1_1_0(b, l + 1);
    r = r && hql_table_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql | is_ql_extension
  private static boolean query_expression_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_0_1_1_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // !is_ejb table_clause select_clause?
  private static boolean query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_expression_1_0(b, l + 1);
    r = r && table_clause(b, l + 1);
    r = r && query_expression_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !is_ejb
  private static boolean query_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // select_clause?
  private static boolean query_expression_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_1_2")) return false;
    // The optional select clause's result is ignored, so absence is not an error here; a partial
    // pinned select still reports its own errors.
    select_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // QL_RANK QL_LEFT_PAREN function_call_parameters QL_RIGHT_PAREN
  public static boolean rank_func(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rank_func")) return false;
    // Cheap first-token check lets the rule fail before opening a marker when the input cannot
    // start with RANK.
    if (!nextTokenIs(b, QL_RANK)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 here means no part of the token pair is pinned: if either RANK or the left parenthesis
    // is missing, consumeTokens fails and the section is rolled back.
    r = consumeTokens(b, 0, QL_RANK, QL_LEFT_PAREN);
    r = r && function_call_parameters(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, QL_RANK_FUNC, r);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean reference_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_REFERENCE_EXPRESSION, "<expression>");
    r = identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // statement
  static boolean root(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "root")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = statement(b, l + 1);
    // empty_recover is the recovery predicate for the whole file, applied after statement fails or
    // stops early, so leftover tokens are handled by it rather than aborting the tree.
    exit_section_(b, l, m, r, false, QlGeneratedParser::empty_recover);
    return r;
  }

  /* ********************************************************** */
  // QL_LEFT_PAREN select_start_guard value_expression (QL_COMMA value_expression)+ QL_RIGHT_PAREN
  public static boolean row_constructor_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_expression")) return false;
    // The expected-token text "<expression>" is what the error message shows when no left
    // parenthesis is found here.
    if (!nextTokenIs(b, "<expression>", QL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_ROW_CONSTRUCTOR_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_LEFT_PAREN);
    // The guard after the opening parenthesis keeps a parenthesised subquery from being parsed as
    // a row constructor.
    r = r && select_start_guard(b, l + 1);
    r = r && value_expression(b, l + 1);
    // At least one comma-separated element must follow, so a row needs two or more values: (a, b)
    // matches, while (a) is left to other rules such as a plain parenthesised expression.
    r = r && row_constructor_expression_3(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (QL_COMMA value_expression)+
  private static boolean row_constructor_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_expression_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = row_constructor_expression_3_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!row_constructor_expression_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "row_constructor_expression_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // QL_COMMA value_expression
  private static boolean row_constructor_expression_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_expression_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // QL_LEFT_PAREN rows_between_clause QL_RIGHT_PAREN
  static boolean rows_between(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rows_between")) return false;
    if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_LEFT_PAREN);
    r = r && rows_between_clause(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // QL_ROWS QL_BETWEEN rows_ranges QL_AND rows_ranges
  public static boolean rows_between_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rows_between_clause")) return false;
    if (!nextTokenIs(b, QL_ROWS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_ROWS_BETWEEN_CLAUSE, null);
    // Pin 1 on ROWS BETWEEN: once both keywords are seen, missing bounds or AND are reported as
    // errors and the node is kept.
    r = consumeTokens(b, 1, QL_ROWS, QL_BETWEEN);
    p = r; // pin = 1
    // report_error_ records a failure but lets parsing continue, so later parts are still
    // attempted after an earlier one fails.
    r = r && report_error_(b, rows_ranges(b, l + 1));
    // The AND and second bound are tried whenever the pin held, even if the first bound failed, so
    // recovery still lines up on AND.
    r = p && report_error_(b, consumeToken(b, QL_AND)) && r;
    r = p && rows_ranges(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // current_row | preceding_following_rows
  static boolean rows_ranges(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rows_ranges")) return false;
    boolean r;
    r = current_row(b, l + 1);
    if (!r) r = preceding_following_rows(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // (subquery | table_expression) alias_definition?
  static boolean secondary_from_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "secondary_from_item")) return false;
    // Only left parenthesis or TABLE can start this item; the empty name means no expected-token
    // text is added on a mismatch.
    if (!nextTokenIs(b, "", QL_LEFT_PAREN, QL_TABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = secondary_from_item_0(b, l + 1);
    r = r && secondary_from_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // subquery | table_expression
  private static boolean secondary_from_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "secondary_from_item_0")) return false;
    boolean r;
    r = subquery(b, l + 1);
    if (!r) r = table_expression(b, l + 1);
    return r;
  }

  // alias_definition?
  private static boolean secondary_from_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "secondary_from_item_1")) return false;
    alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !(QL_AS | QL_FETCH | QL_FROM | QL_GROUP QL_BY | QL_HAVING | QL_IN | QL_INNER | QL_JOIN | QL_LEFT | QL_LIMIT | QL_OFFSET | QL_ORDER QL_BY | QL_SELECT | QL_SET | QL_WHERE | QL_ON | QL_UNION | QL_INTERSECT | QL_EXCEPT)
  static boolean select_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16);
    // Negative lookahead: an alias without AS may follow only if the next token does not begin a
    // clause keyword, so "select a from" does not treat FROM as an alias; nothing is consumed.
    r = !select_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // QL_AS | QL_FETCH | QL_FROM | QL_GROUP QL_BY | QL_HAVING | QL_IN | QL_INNER | QL_JOIN | QL_LEFT | QL_LIMIT | QL_OFFSET | QL_ORDER QL_BY | QL_SELECT | QL_SET | QL_WHERE | QL_ON | QL_UNION | QL_INTERSECT | QL_EXCEPT
  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_AS);
    if (!r) r = consumeToken(b, QL_FETCH);
    if (!r) r = consumeToken(b, QL_FROM);
    // GROUP and ORDER count as clause starts only when followed by BY, so GROUP or ORDER alone can
    // still be taken as an alias name.
    if (!r) r = parseTokens(b, 0, QL_GROUP, QL_BY);
    if (!r) r = consumeToken(b, QL_HAVING);
    if (!r) r = consumeToken(b, QL_IN);
    if (!r) r = consumeToken(b, QL_INNER);
    if (!r) r = consumeToken(b, QL_JOIN);
    if (!r) r = consumeToken(b, QL_LEFT);
    if (!r) r = consumeToken(b, QL_LIMIT);
    if (!r) r = consumeToken(b, QL_OFFSET);
    if (!r) r = parseTokens(b, 0, QL_ORDER, QL_BY);
    if (!r) r = consumeToken(b, QL_SELECT);
    if (!r) r = consumeToken(b, QL_SET);
    if (!r) r = consumeToken(b, QL_WHERE);
    if (!r) r = consumeToken(b, QL_ON);
    if (!r) r = consumeToken(b, QL_UNION);
    if (!r) r = consumeToken(b, QL_INTERSECT);
    if (!r) r = consumeToken(b, QL_EXCEPT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // QL_AS !(QL_FROM | QL_WHERE) identifier | select_alias_condition identifier
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition")) return false;
    boolean r;
    // Modifier 2 makes the alias a left extension that attaches to the preceding select item.
    Marker m = enter_section_(b, l, 2, QL_ALIAS_DEFINITION, "<select alias definition>");
    r = select_alias_definition_0(b, l + 1);
    if (!r) r = select_alias_definition_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // QL_AS !(QL_FROM | QL_WHERE) identifier
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_AS);
    // After AS, FROM or WHERE is still refused as the alias name so that "select a as from" fails
    // here instead of swallowing the clause keyword.
    r = r && select_alias_definition_0_1(b, l + 1);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(QL_FROM | QL_WHERE)
  private static boolean select_alias_definition_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16);
    r = !select_alias_definition_0_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // QL_FROM | QL_WHERE
  private static boolean select_alias_definition_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0_1_0")) return false;
    boolean r;
    r = consumeToken(b, QL_FROM);
    if (!r) r = consumeToken(b, QL_WHERE);
    return r;
  }

  // select_alias_condition identifier
  private static boolean select_alias_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_alias_condition(b, l + 1);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // QL_SELECT select_clause_1 select_item select_clause_3
  public static boolean select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause")) return false;
    if (!nextTokenIs(b, QL_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_SELECT_CLAUSE, null);
    r = consumeToken(b, QL_SELECT);
    // SELECT pins the clause: missing items after it produce errors inside a kept select-clause
    // node rather than a failed match.
    p = r; // pin = 1
    r = r && report_error_(b, select_clause_1(b, l + 1));
    r = p && report_error_(b, select_item(b, l + 1)) && r;
    r = p && select_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
