package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

/**
 * Recursive-descent parser over a PsiBuilder; every rule takes the nesting level l, passes l + 1
 * to sub-rules and returns whether it matched, so a false result means the caller may try the next
 * alternative.
 */
public class QlGeneratedParser implements PsiParser, LightPsiParser {

  // SQL '(' STRING (',' qualified_reference)? ')'
  public static boolean sql_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_SQL)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, QL_SQL_EXPRESSION, "<expression>");
    // The pin value 1 means that once the SQL token is consumed the rule is committed; a missing
    // '(' or STRING becomes an error rather than a mismatch.
    r = consumeTokens(b, 1, QL_SQL, QL_LEFT_PAREN, QL_STRING);
    p = r;
    // report_error_ records a missing part as an error but lets parsing go on; only the pinned
    // prefix decides whether the rule counts as taken.
    r = r && report_error_(b, sql_expression_3(b, l + 1));
    // Runs whenever the SQL '(' STRING prefix matched (p), even after a failed optional part, so a
    // closing paren is still consumed and the node stays one unit.
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning true once the prefix is pinned makes the caller treat this as a match even with
    // errors inside, so no other alternative is tried after SQL '('.
    return r || p;
  }

  // (',' qualified_reference)?
  private static boolean sql_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_expression_3")) return false;
    sql_expression_3_0(b, l + 1);
    return true;
  }

  // ',' qualified_reference
  private static boolean sql_expression_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_expression_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && qualified_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (!<<is_ejb>> (update_statement | delete_statement | <<is_hql>> insert_statement | <<is_hql>> hql_cte_with_expression | hql_where_statement)) | select_statement
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_STATEMENT, "<statement>");
    r = statement_0(b, l + 1);
    // SELECT is tried last and is the only form open when is_ejb holds, since statement_0 fails at
    // once in that mode.
    if (!r) r = select_statement(b, l + 1);
    // On failure, tokens are skipped by statement_recover until ';' or a statement keyword, so one
    // broken statement does not swallow the ones after it.
    exit_section_(b, l, m, r, false, QlGeneratedParser::statement_recover);
    return r;
  }

  // !<<is_ejb>> (update_statement | delete_statement | <<is_hql>> insert_statement | <<is_hql>> hql_cte_with_expression | hql_where_statement)
  private static boolean statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = statement_0_0(b, l + 1);
    r = r && statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<is_ejb>>
  private static boolean statement_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // A _NOT_ section is a lookahead check: it consumes nothing, so the alternatives below see the
    // same position whatever is_ejb returns.
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // update_statement | delete_statement | (<<is_hql>> insert_statement) | (<<is_hql>> hql_cte_with_expression) | hql_where_statement
  private static boolean statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = statement_0_1_2(b, l + 1);
    if (!r) r = statement_0_1_3(b, l + 1);
    // hql_where_statement comes after every keyword-led form, so a statement starting with UPDATE,
    // DELETE or INSERT is never read as a bare WHERE clause.
    if (!r) r = hql_where_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_hql>> insert_statement
  private static boolean statement_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && insert_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_hql>> hql_cte_with_expression
  private static boolean statement_0_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_0_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && hql_cte_with_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <empty> statement (';' statement)* ';'?
  static boolean statement_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_list")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    // Always true; the empty first element gives the pin p = true, so statement_list never fails
    // and an empty or broken input still yields one section.
    r = statement_list_0(b, l + 1);
    p = r;
    r = r && report_error_(b, statement(b, l + 1));
    r = p && report_error_(b, statement_list_2(b, l + 1)) && r;
    // Trailing ';' is optional, so both "a; b" and "a; b;" parse; with the final ';' the loop's
    // ';' statement attempt fails and the section is rolled back, leaving it for here.
    r = p && statement_list_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // empty element
  private static boolean statement_list_0(PsiBuilder b, int l) {
    return true;
  }

  // (';' statement)*
  private static boolean statement_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_list_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!statement_list_2_0(b, l + 1)) break;
      // Stops the loop if an iteration matched without advancing, which would otherwise repeat
      // forever on the same token.
      if (!empty_element_parsed_guard_(b, "statement_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ';' statement
  private static boolean statement_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_list_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_SEMICOLON);
    r = r && statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ';'?
  private static boolean statement_list_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_list_3")) return false;
    consumeToken(b, QL_SEMICOLON);
    return true;
  }

  // !(';' | DELETE | SELECT | UPDATE | ((<<is_hql>> | <<is_ql_extension>>) FROM) | WHERE)
  static boolean statement_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Recovery predicate: true means the current token may be skipped; it turns false at a token
    // that can start or end a statement.
    r = !statement_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ';' | DELETE | SELECT | UPDATE | ((<<is_hql>> | <<is_ql_extension>>) FROM) | WHERE
  private static boolean statement_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_SEMICOLON);
    if (!r) r = consumeToken(b, QL_DELETE);
    if (!r) r = consumeToken(b, QL_SELECT);
    if (!r) r = consumeToken(b, QL_UPDATE);
    // FROM alone only ends recovery under HQL or the QL extension, matching the modes where a
    // statement may begin with FROM.
    if (!r) r = statement_recover_0_4(b, l + 1);
    if (!r) r = consumeToken(b, QL_WHERE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<<is_hql>> | <<is_ql_extension>>) FROM
  private static boolean statement_recover_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_0_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = statement_recover_0_4_0(b, l + 1);
    r = r && consumeToken(b, QL_FROM);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_hql>> | <<is_ql_extension>>
  private static boolean statement_recover_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_0_4_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // (string_literal | string_function_expression | common_primary | treat_qualified_expression | <<is_hql>> arithmetic_primary | cast_expression | qualified_reference) (!<<is_ejb>> concat_function_expression)*
  public static boolean string_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_expression")) return false;
    boolean r;
    // _COLLAPSE_ drops the QL_EXPRESSION wrapper when it would hold a single child, so a lone
    // literal keeps its own node type.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_EXPRESSION, "<expression>");
    r = string_expression_0(b, l + 1);
    r = r && string_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // string_literal | string_function_expression | common_primary | treat_qualified_expression | <<is_hql>> arithmetic_primary | cast_expression | qualified_reference
  private static boolean string_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = string_literal(b, l + 1);
    if (!r) r = string_function_expression(b, l + 1);
    if (!r) r = common_primary(b, l + 1);
    if (!r) r = treat_qualified_expression(b, l + 1);
    if (!r) r = string_expression_0_4(b, l + 1);
    if (!r) r = cast_expression(b, l + 1);
    // qualified_reference is tried after the more specific alternatives, so a name followed by '('
    // is first tried as a function call before being read as a bare reference.
    if (!r) r = qualified_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_hql>> arithmetic_primary
  private static boolean string_expression_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_expression_0_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && arithmetic_primary(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (!<<is_ejb>> concat_function_expression)*
  private static boolean string_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_expression_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Concatenation tails are only read outside EJB mode; in EJB mode the loop ends at once and
      // the rule is just a single primary.
      if (!string_expression_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "string_expression_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // !<<is_ejb>> concat_function_expression
  private static boolean string_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_expression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = string_expression_1_0_0(b, l + 1);
    r = r && concat_function_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<is_ejb>>
  private static boolean string_expression_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_expression_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // CONCAT '(' ... ')' | SUBSTRING '(' ... ')' | !<<is_ejb>> jpa_string_functions
  public static boolean string_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_STRING_FUNCTION_EXPRESSION, "<expression>");
    r = string_function_expression_0(b, l + 1);
    if (!r) r = string_function_expression_1(b, l + 1);
    if (!r) r = string_function_expression_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // CONCAT '(' string_expression ',' string_expression (',' string_expression)* ')'
  private static boolean string_function_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_0")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, QL_CONCAT, QL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, string_expression(b, l + 1));
    // CONCAT needs at least two arguments: the first comma and second argument are required, any
    // further ones come from the loop below.
    r = p && report_error_(b, consumeToken(b, QL_COMMA)) && r;
    r = p && report_error_(b, string_expression(b, l + 1)) && r;
    r = p && report_error_(b, string_function_expression_0_5(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' string_expression)*
  private static boolean string_function_expression_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_0_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!string_function_expression_0_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "string_function_expression_0_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' string_expression
  private static boolean string_function_expression_0_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_0_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && string_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SUBSTRING '(' string_expression (',' | FROM) arithmetic_expression ((',' | FOR) arithmetic_expression)? ')'
  private static boolean string_function_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_1")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, QL_SUBSTRING, QL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, string_expression(b, l + 1));
    // Accepts both SUBSTRING(s, 2, 3) and SUBSTRING(s FROM 2 FOR 3); the separators may also be
    // mixed, such as SUBSTRING(s, 2 FOR 3).
    r = p && report_error_(b, string_function_expression_1_3(b, l + 1)) && r;
    r = p && report_error_(b, arithmetic_expression(b, l + 1)) && r;
    r = p && report_error_(b, string_function_expression_1_5(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ',' | FROM
  private static boolean string_function_expression_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_1_3")) return false;
    boolean r;
    r = consumeToken(b, QL_COMMA);
    // FROM and FOR are matched by their text rather than a token type, so they are accepted
    // whether or not the lexer gave them a keyword type.
    if (!r) r = consumeToken(b, "FROM");
    return r;
  }

  // ((',' | FOR) arithmetic_expression)?
  private static boolean string_function_expression_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_1_5")) return false;
    string_function_expression_1_5_0(b, l + 1);
    return true;
  }

  // (',' | FOR) arithmetic_expression
  private static boolean string_function_expression_1_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_1_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = string_function_expression_1_5_0_0(b, l + 1);
    r = r && arithmetic_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' | FOR
  private static boolean string_function_expression_1_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_1_5_0_0")) return false;
    boolean r;
    r = consumeToken(b, QL_COMMA);
    if (!r) r = consumeToken(b, "FOR");
    return r;
  }

  // !<<is_ejb>> jpa_string_functions
  private static boolean string_function_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = string_function_expression_2_0(b, l + 1);
    r = r && jpa_string_functions(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<is_ejb>>
  private static boolean string_function_expression_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // STRING
  public static boolean string_literal(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_literal")) return false;
    // Quick rejection: without a STRING as the next token no marker is opened, and the
    // "<expression>" label is used in the expected-token message.
    if (!nextTokenIs(b, "<expression>", QL_STRING)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_STRING_LITERAL, "<expression>");
    r = consumeToken(b, QL_STRING);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '(' query_expression union_intersect_except_expression* ')'
  static boolean subquery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery")) return false;
    // No pin here: if anything inside the parentheses fails, the whole subquery rolls back, so
    // callers can try another reading of '('.
    if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_LEFT_PAREN);
    r = r && query_expression(b, l + 1);
    r = r && subquery_2(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (union_intersect_except_expression*)?
  private static boolean subquery_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_2")) return false;
    // Any number of UNION, INTERSECT or EXCEPT parts may follow, including none, before the
    // closing paren.
    subquery_2_0(b, l + 1);
    return true;
  }

  // union_intersect_except_expression*
  private static boolean subquery_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_2_0")) return false;
    int c = current_position_(b);
    while (true) {
      if (!union_intersect_except_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "subquery_2_0", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // <<is_hql>> subquery plus_minus_expression
  static boolean subquery_arithmetic_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_arithmetic_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    // Only under HQL may a parenthesized subquery open an arithmetic expression, for example
    // (select ...) + 1.
    r = is_hql(b, l + 1);
    r = r && subquery(b, l + 1);
    r = r && plus_minus_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // subquery subquery_concat_term subquery_concat_term*
  public static boolean subquery_concat_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_concat_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_SUBQUERY_CONCAT_EXPRESSION, "<expression>");
    r = subquery(b, l + 1);
    // At least one concat term must follow the subquery; a subquery alone is not a
    // QL_SUBQUERY_CONCAT_EXPRESSION and the whole rule rolls back.
    r = r && subquery_concat_term(b, l + 1);
    r = r && subquery_concat_expression_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // subquery_concat_term*
  private static boolean subquery_concat_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_concat_expression_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!subquery_concat_term(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "subquery_concat_expression_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

}
