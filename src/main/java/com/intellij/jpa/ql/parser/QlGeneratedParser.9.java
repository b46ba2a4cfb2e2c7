package com.intellij.jpa.ql.parser;

import com.intellij.jpa.ql.QlTypes;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;

/**
 * Recursive-descent parser where each rule method takes the builder b and nesting level l, returns
 * true on match, and passes l + 1 to every sub-rule so the recursion guard can stop runaway depth.
 */
public class QlGeneratedParser implements PsiParser, LightPsiParser {

  /* ********************************************************** */
  // '{'  'ts'|'t'|'d'   string '}'
  static boolean jdbc_date_time(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "jdbc_date_time")) return false;
    if (!QlParserUtil.nextTokenIs(b, QlTypes.QL_LEFT_BRACE)) return false;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = QlParserUtil.consumeToken(b, QlTypes.QL_LEFT_BRACE);
    // p records that the rule is committed: from here on failures are reported as errors rather
    // than causing a backtrack.
    p = r;
    r = r && QlParserUtil.report_error_(b, jdbc_date_time_1(b, l + 1));
    // Runs even when the keyword step failed, as long as the opening brace was consumed (p), so a
    // malformed literal still tries to close on string and '}' and reports errors instead of
    // abandoning the section.
    r = p && QlParserUtil.report_error_(b, QlParserUtil.consumeTokens(b, -1, new IElementType[]{QlTypes.QL_STRING, QlTypes.QL_RIGHT_BRACE})) && r;
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    // Returns true once the brace is consumed, even if later parts failed, so callers do not
    // backtrack past a started literal; the errors stay inside the section.
    return r || p;
  }

  private static boolean jdbc_date_time_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "jdbc_date_time_1")) return false;
    boolean r;
    // These are matched by text, not by element type, so "ts" must be tried before "t"; a lone "t"
    // or "d" passes the same way.
    r = QlParserUtil.consumeToken(b, "ts");
    if (!r) r = QlParserUtil.consumeToken(b, "t");
    if (!r) r = QlParserUtil.consumeToken(b, "d");
    return r;
  }

  /* ********************************************************** */
  // ON conditional_expression
  static boolean join_condition(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_condition")) return false;
    if (!QlParserUtil.nextTokenIs(b, QlTypes.QL_ON)) return false;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = QlParserUtil.consumeToken(b, QlTypes.QL_ON);
    // Once ON is consumed the rule is committed, so a missing or broken condition yields an error
    // under the join rather than undoing the ON.
    p = r;
    r = r && conditional_expression(b, l + 1);
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // join_spec FETCH? (LATERAL? subquery | qualified_reference) !WITH alias_definition? join_condition? (<<isHql>> hql_with_clause)?
  public static boolean join_expression(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_expression")) return false;
    // The join node is opened here so that every piece parsed below, including a partly broken
    // one, ends up inside a single join element.
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 2, QlTypes.QL_JOIN_EXPRESSION, "<join>");
    boolean r, p;
    r = join_spec(b, l + 1);
    // Committing right after join_spec means an input such as "LEFT JOIN" with nothing after it
    // still builds a join node, with errors for the missing target.
    p = r;
    r = r && QlParserUtil.report_error_(b, join_expression_1(b, l + 1));
    r = p && QlParserUtil.report_error_(b, join_expression_2(b, l + 1)) && r;
    r = p && QlParserUtil.report_error_(b, join_expression_3(b, l + 1)) && r;
    r = p && QlParserUtil.report_error_(b, join_expression_4(b, l + 1)) && r;
    r = p && QlParserUtil.report_error_(b, join_expression_5(b, l + 1)) && r;
    // Unlike the steps above, a false result here is not passed through report_error_; since the
    // step always returns true, this only matters if the recursion guard fires.
    r = p && join_expression_6(b, l + 1) && r;
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FETCH?
  private static boolean join_expression_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_expression_1")) return false;
    QlParserUtil.consumeToken(b, QlTypes.QL_FETCH);
    return true;
  }

  private static boolean join_expression_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_expression_2")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = join_expression_2_0(b, l + 1);
    // A subquery, with or without LATERAL, is tried first; when that fails, the section rolls back
    // any consumed LATERAL before qualified_reference is tried.
    if (!r) r = qualified_reference(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean join_expression_2_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_expression_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = join_expression_2_0_0(b, l + 1);
    r = r && subquery(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean join_expression_2_0_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_expression_2_0_0")) return false;
    QlParserUtil.consumeToken(b, QlTypes.QL_LATERAL);
    return true;
  }

  // !WITH
  private static boolean join_expression_3(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_expression_3")) return false;
    boolean r;
    // Opens a predicate section: the negative lookahead consumes nothing and only tests whether
    // WITH comes next.
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 16);
    // Refuses a WITH here, so that the text is left for the HQL with-clause at the end of the rule
    // rather than being taken as an alias.
    r = !QlParserUtil.consumeToken(b, QlTypes.QL_WITH);
    QlParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean join_expression_4(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_expression_4")) return false;
    alias_definition(b, l + 1);
    return true;
  }

  private static boolean join_expression_5(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_expression_5")) return false;
    join_condition(b, l + 1);
    return true;
  }

  private static boolean join_expression_6(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_expression_6")) return false;
    join_expression_6_0(b, l + 1);
    return true;
  }

  private static boolean join_expression_6_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_expression_6_0")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    // The with-clause is only accepted when the isHql check passes; otherwise the optional step
    // matches empty and leaves the input alone.
    r = is_hql(b, l + 1);
    r = r && hql_with_clause(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // join_modifier JOIN
  static boolean join_spec(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_spec")) return false;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    boolean r;
    // join_spec_0 can succeed without consuming anything, so a bare JOIN is accepted as a join
    // spec.
    r = join_spec_0(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QlTypes.QL_JOIN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<isHql>> hql_join_type? | jpa_join_type?
  private static boolean join_spec_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_spec_0")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    // When isHql passes, the HQL branch always succeeds because its join type is optional, so the
    // JPA branch is only reached outside HQL.
    r = join_spec_0_0(b, l + 1);
    // The JPA branch accepts only LEFT [OUTER] or INNER; RIGHT, FULL and CROSS are rejected there,
    // so JOIN will not match after them.
    if (!r) r = join_spec_0_1(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<isHql>> hql_join_type?
  private static boolean join_spec_0_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_spec_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && join_spec_0_0_1(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (LEFT OUTER? | RIGHT OUTER? | INNER | FULL OUTER? | CROSS)?
  private static boolean join_spec_0_0_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_spec_0_0_1")) return false;
    // The result is ignored so that an absent join type still succeeds; the section inside has
    // already rewound any partial match.
    join_spec_0_0_1_0(b, l + 1);
    return true;
  }

  private static boolean join_spec_0_0_1_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_spec_0_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = join_spec_0_0_1_0_0(b, l + 1);
    if (!r) r = join_spec_0_0_1_0_1(b, l + 1);
    // INNER and CROSS take no OUTER, while LEFT, RIGHT and FULL each allow an optional OUTER after
    // them.
    if (!r) r = QlParserUtil.consumeToken(b, QlTypes.QL_INNER);
    if (!r) r = join_spec_0_0_1_0_3(b, l + 1);
    if (!r) r = QlParserUtil.consumeToken(b, QlTypes.QL_CROSS);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LEFT OUTER?
  private static boolean join_spec_0_0_1_0_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_spec_0_0_1_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeToken(b, QlTypes.QL_LEFT);
    r = r && join_spec_0_0_1_0_0_1(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OUTER?
  private static boolean join_spec_0_0_1_0_0_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_spec_0_0_1_0_0_1")) return false;
    QlParserUtil.consumeToken(b, QlTypes.QL_OUTER);
    return true;
  }

  // RIGHT OUTER?
  private static boolean join_spec_0_0_1_0_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_spec_0_0_1_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeToken(b, QlTypes.QL_RIGHT);
    r = r && join_spec_0_0_1_0_1_1(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OUTER?
  private static boolean join_spec_0_0_1_0_1_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_spec_0_0_1_0_1_1")) return false;
    QlParserUtil.consumeToken(b, QlTypes.QL_OUTER);
    return true;
  }

  // FULL OUTER?
  private static boolean join_spec_0_0_1_0_3(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_spec_0_0_1_0_3")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeToken(b, QlTypes.QL_FULL);
    r = r && join_spec_0_0_1_0_3_1(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OUTER?
  private static boolean join_spec_0_0_1_0_3_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_spec_0_0_1_0_3_1")) return false;
    QlParserUtil.consumeToken(b, QlTypes.QL_OUTER);
    return true;
  }

  // (LEFT OUTER? | INNER)?
  private static boolean join_spec_0_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_spec_0_1")) return false;
    join_spec_0_1_0(b, l + 1);
    return true;
  }

  // LEFT OUTER? | INNER
  private static boolean join_spec_0_1_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_spec_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = join_spec_0_1_0_0(b, l + 1);
    if (!r) r = QlParserUtil.consumeToken(b, QlTypes.QL_INNER);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LEFT OUTER?
  private static boolean join_spec_0_1_0_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_spec_0_1_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeToken(b, QlTypes.QL_LEFT);
    r = r && join_spec_0_1_0_0_1(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OUTER?
  private static boolean join_spec_0_1_0_0_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "join_spec_0_1_0_0_1")) return false;
    QlParserUtil.consumeToken(b, QlTypes.QL_OUTER);
    return true;
  }

  /* ********************************************************** */
  // SIZE simple_arg_list |
  //             INDEX simple_arg_list |
  //             MINELEMENT simple_arg_list |
  //             MAXELEMENT simple_arg_list |
  //             MININDEX simple_arg_list |
  //             MAXINDEX simple_arg_list
  static boolean jpa_numeric_functions(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "jpa_numeric_functions")) return false;
    // The alternatives are tried in order; since each keyword is distinct, at most one of them can
    // commit.
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    boolean r;
    r = jpa_numeric_functions_0(b, l + 1);
    if (!r) r = jpa_numeric_functions_1(b, l + 1);
    if (!r) r = jpa_numeric_functions_2(b, l + 1);
    if (!r) r = jpa_numeric_functions_3(b, l + 1);
    if (!r) r = jpa_numeric_functions_4(b, l + 1);
    if (!r) r = jpa_numeric_functions_5(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SIZE simple_arg_list
  private static boolean jpa_numeric_functions_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "jpa_numeric_functions_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0);
    r = QlParserUtil.consumeToken(b, QlTypes.QL_SIZE);
    p = r;
    // After the keyword the alternative is committed, so "SIZE" with a bad or missing argument
    // list returns true with an error rather than falling through to the next function.
    r = r && simple_arg_list(b, l + 1);
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INDEX simple_arg_list
  private static boolean jpa_numeric_functions_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "jpa_numeric_functions_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0);
    r = QlParserUtil.consumeToken(b, QlTypes.QL_INDEX);
    p = r;
    r = r && simple_arg_list(b, l + 1);
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MINELEMENT simple_arg_list
  private static boolean jpa_numeric_functions_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "jpa_numeric_functions_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0);
    r = QlParserUtil.consumeToken(b, QlTypes.QL_MINELEMENT);
    p = r;
    r = r && simple_arg_list(b, l + 1);
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAXELEMENT simple_arg_list
  private static boolean jpa_numeric_functions_3(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "jpa_numeric_functions_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0);
    r = QlParserUtil.consumeToken(b, QlTypes.QL_MAXELEMENT);
    p = r;
    r = r && simple_arg_list(b, l + 1);
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MININDEX simple_arg_list
  private static boolean jpa_numeric_functions_4(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "jpa_numeric_functions_4")) return false;
    boolean r, p;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0);
    r = QlParserUtil.consumeToken(b, QlTypes.QL_MININDEX);
    p = r;
    r = r && simple_arg_list(b, l + 1);
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAXINDEX simple_arg_list
  private static boolean jpa_numeric_functions_5(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "jpa_numeric_functions_5")) return false;
    boolean r, p;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0);
    r = QlParserUtil.consumeToken(b, QlTypes.QL_MAXINDEX);
    p = r;
    r = r && simple_arg_list(b, l + 1);
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // String function alternatives, tried in order, starting with
  //             TRIM '(' trim_spec_opt? string_expression ')' |
  //             PAD '(' value_expression WITH value_expression (LEADING | TRAILING)? string_literal? ')'
  static boolean jpa_string_functions(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "jpa_string_functions")) return false;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    boolean r;
    r = jpa_string_functions_0(b, l + 1);
    if (!r) r = jpa_string_functions_1(b, l + 1);
    if (!r) r = jpa_string_functions_2(b, l + 1);
    if (!r) r = jpa_string_functions_3(b, l + 1);
    if (!r) r = jpa_string_functions_4(b, l + 1);
    if (!r) r = jpa_string_functions_5(b, l + 1);
    if (!r) r = jpa_string_functions_6(b, l + 1);
    if (!r) r = jpa_string_functions_7(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TRIM '(' trim_spec_opt? string_expression ')'
  private static boolean jpa_string_functions_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "jpa_string_functions_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0);
    // The argument 1 makes the pair commit once its first token matches, so "TRIM" with no '(' is
    // reported as an error inside this branch.
    r = QlParserUtil.consumeTokens(b, 1, new IElementType[]{QlTypes.QL_TRIM, QlTypes.QL_LEFT_PAREN});
    p = r;
    // The trim spec is optional, so this step adds no error of its own; a missing
    // string_expression is then reported by the step below.
    r = r && QlParserUtil.report_error_(b, jpa_string_functions_0_2(b, l + 1));
    r = p && QlParserUtil.report_error_(b, string_expression(b, l + 1)) && r;
    // The closing paren is not wrapped in report_error_, since exit_section_ reports the last
    // failure when it closes the committed section.
    r = p && QlParserUtil.consumeToken(b, QlTypes.QL_RIGHT_PAREN) && r;
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // trim_spec_opt?
  private static boolean jpa_string_functions_0_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "jpa_string_functions_0_2")) return false;
    trim_spec_opt(b, l + 1);
    return true;
  }

  // PAD '(' value_expression WITH value_expression (LEADING | TRAILING)? string_literal? ')'
  private static boolean jpa_string_functions_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "jpa_string_functions_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0);
    // "PAD" followed by anything still commits this branch, as with TRIM.
    r = QlParserUtil.consumeTokens(b, 1, new IElementType[]{QlTypes.QL_PAD, QlTypes.QL_LEFT_PAREN});
    p = r;
    r = r && QlParserUtil.report_error_(b, value_expression(b, l + 1));
    // The WITH here is read by plain token consumption, separate from the join's "!WITH"
    // lookahead.
    r = p && QlParserUtil.report_error_(b, QlParserUtil.consumeToken(b, QlTypes.QL_WITH)) && r;
    r = p && QlParserUtil.report_error_(b, value_expression(b, l + 1)) && r;
    // The direction and the padding literal are each optional and may appear on their own, e.g.
    // PAD(x WITH 10 ' ') with no LEADING or TRAILING.
    r = p && QlParserUtil.report_error_(b, jpa_string_functions_1_5(b, l + 1)) && r;
    r = p && QlParserUtil.report_error_(b, jpa_string_functions_1_6(b, l + 1)) && r;
    r = p && QlParserUtil.consumeToken(b, QlTypes.QL_RIGHT_PAREN) && r;
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (LEADING | TRAILING)?
  private static boolean jpa_string_functions_1_5(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "jpa_string_functions_1_5")) return false;
    jpa_string_functions_1_5_0(b, l + 1);
    return true;
  }

  // LEADING | TRAILING
  private static boolean jpa_string_functions_1_5_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "jpa_string_functions_1_5_0")) return false;
    boolean r;
    r = QlParserUtil.consumeToken(b, QlTypes.QL_LEADING);
    if (!r) r = QlParserUtil.consumeToken(b, QlTypes.QL_TRAILING);
    return r;
  }

  // string_literal?
  private static boolean jpa_string_functions_1_6(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "jpa_string_functions_1_6")) return false;
    string_literal(b, l + 1);
    return true;
  }

}
