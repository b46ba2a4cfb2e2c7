package com.intellij.jpa.ql.parser;

import com.intellij.jpa.ql.QlTypes;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class QlGeneratedParser implements PsiParser, LightPsiParser {

  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // Installs EXTENDS_SETS_, letting the builder treat a subtype node as its listed supertype
    // when it collapses or reuses elements.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    // Level 0 with _COLLAPSE_ wraps everything under root type t. Passing true and TRUE_CONDITION
    // to exit_section_ gathers any leftover tokens into the tree even when root fails.
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    r = parse_root_(t, b);
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  protected boolean parse_root_(IElementType t, PsiBuilder b) {
    return parse_root_(t, b, 0);
  }

  static boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    // Depth starts at 1 here because parseLight already used level 0 for the outer section.
    // recursion_guard_ turns overly deep nesting into a failed match.
    return root(b, l + 1);
  }

  // Each set groups element types that can stand in for one another: select clauses, statements,
  // and expressions. An expression rule may then return any of its listed variants.
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    create_token_set_(QL_SELECT_CLAUSE, QL_SIMPLE_SELECT_CLAUSE),
    create_token_set_(QL_DELETE_STATEMENT, QL_HQL_WHERE_STATEMENT, QL_INSERT_STATEMENT, QL_SELECT_STATEMENT,
      QL_STATEMENT, QL_UPDATE_STATEMENT),
    create_token_set_(QL_AGGREGATE_COMPARATION_EXPRESSION, QL_AGGREGATE_EXPRESSION, QL_ALIAS_DEFINITION, QL_AND_EXPRESSION,
      QL_ARRAY_FUNCTION_EXPRESSION, QL_ARRAY_ITEM_EXPRESSION, QL_BETWEEN_EXPRESSION, QL_BOOLEAN_LITERAL,
      QL_CASE_EXPRESSION, QL_CAST_EXPRESSION, QL_COALESCE_EXPRESSION, QL_COLLECTION_EXPRESSION,
      QL_COLUMN_EXPRESSION, QL_COMPARISON_EXPRESSION, QL_CONCAT_FUNCTION_EXPRESSION, QL_CONDITIONAL_EXPRESSION,
      QL_CONSTRUCTOR_EXPRESSION, QL_DATETIME_FUNCTION_EXPRESSION, QL_DATE_TIME_LITERAL, QL_DATE_TRUNC_FUNCTION_EXPRESSION,
      QL_ELEMENT_EXPRESSION, QL_EXISTS_EXPRESSION, QL_EXPRESSION, QL_EXTRACT_EXPRESSION,
      QL_FORMAT_FUNCTION_EXPRESSION, QL_FUNCTION_CALL_EXPRESSION, QL_FUNCTION_INVOCATION_EXPRESSION, QL_HQL_CTE_EXPRESSION,
      QL_HQL_CTE_WITH_EXPRESSION, QL_HQL_DATETIME_TYPE_EXPRESSION, QL_HQL_TYPE_EXPRESSION, QL_ID_OR_VERSION_FUNCTION_EXPRESSION,
      QL_INDICES_EXPRESSION, QL_INPUT_PARAMETER, QL_IN_EXPRESSION, QL_IN_VARIABLE_EXPRESSION,
      QL_IS_BOOLEAN_EXPRESSION, QL_IS_DISTINCT_EXPRESSION, QL_IS_EMPTY_EXPRESSION, QL_IS_NULL_EXPRESSION,
      QL_JOIN_EXPRESSION, QL_KEY_VALUE_EXPRESSION, QL_LIKE_EXPRESSION, QL_LOGICAL_FUNCTION_EXPRESSION,
      QL_MEMBER_OF_EXPRESSION, QL_MUL_DIV_EXPRESSION, QL_NEW_EXPRESSION, QL_NOT_EXPRESSION,
      QL_NULLIF_EXPRESSION, QL_NULL_EXPRESSION, QL_NUMERIC_FUNCTION_EXPRESSION, QL_NUMERIC_LITERAL,
      QL_OBJECT_SELECT_EXPRESSION, QL_OPERATOR_EXPRESSION, QL_OR_EXPRESSION, QL_OVERLAY_FUNCTION_EXPRESSION,
      QL_PARENTHESIZED_ARITHMETIC_EXPRESSION, QL_PARENTHESIZED_NOT_EXPRESSION, QL_PLUS_MINUS_EXPRESSION, QL_QUERY_EXPRESSION,
      QL_REFERENCE_EXPRESSION, QL_ROW_CONSTRUCTOR_EXPRESSION, QL_SET_ASSIGNMENT, QL_SIMPLE_COND_EXPRESSION,
      QL_SQL_EXPRESSION, QL_STRING_FUNCTION_EXPRESSION, QL_STRING_LITERAL, QL_SUBQUERY_CONCAT_EXPRESSION,
      QL_TABLE_EXPRESSION, QL_TREAT_EXPRESSION, QL_TRUNC_FUNCTION_EXPRESSION, QL_TYPE_EXPRESSION,
      QL_UNARY_ARITHMETIC_EXPRESSION, QL_UNION_INTERSECT_EXCEPT_EXPRESSION),
  };

  // AVG | MAX | MIN | SUM
  static boolean agg_function(PsiBuilder b, int l) {
    // Every rule starts by checking nesting depth l. When the guard trips, the rule simply fails
    // instead of overflowing the stack.
    if (!recursion_guard_(b, l, "agg_function")) return false;
    boolean r;
    r = consumeToken(b, QL_AVG);
    if (!r) r = consumeToken(b, QL_MAX);
    if (!r) r = consumeToken(b, QL_MIN);
    if (!r) r = consumeToken(b, QL_SUM);
    return r;
  }

  // agg_function '(' (DISTINCT)? value_or_reference ')'
  static boolean agg_function_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "agg_function_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = agg_function(b, l + 1);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    // DISTINCT is optional, so "SUM(x)" and "SUM(DISTINCT x)" both parse. The helper always
    // returns true.
    r = r && agg_function_item_2(b, l + 1);
    r = r && value_or_reference(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DISTINCT)?
  private static boolean agg_function_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "agg_function_item_2")) return false;
    consumeToken(b, QL_DISTINCT);
    return true;
  }

  /* ********************************************************** */
  // aggregate_expression comparison_operator comparison_operand
  public static boolean aggregate_comparation_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_comparation_expression")) return false;
    boolean r;
    // _COLLAPSE_ drops this node when it would only wrap a single child, so a lone aggregate does
    // not pick up an extra comparison level.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_AGGREGATE_COMPARATION_EXPRESSION, "<expression>");
    r = aggregate_expression(b, l + 1);
    r = r && comparison_operator(b, l + 1);
    r = r && comparison_operand(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (agg_function_item | count_item | aggregate_function) within_group? filter_item? over_item?
  public static boolean aggregate_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_AGGREGATE_EXPRESSION, "<expression>");
    // The first of these is required. The three suffixes that follow are optional, so they always
    // return true, and their order is fixed: within group, then filter, then over.
    r = aggregate_expression_0(b, l + 1);
    r = r && aggregate_expression_1(b, l + 1);
    r = r && aggregate_expression_2(b, l + 1);
    r = r && aggregate_expression_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // agg_function_item | count_item | aggregate_function
  private static boolean aggregate_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_expression_0")) return false;
    boolean r;
    // Alternatives are tried in order, so a plain AVG/MAX/MIN/SUM call is matched before COUNT and
    // the other aggregate functions.
    r = agg_function_item(b, l + 1);
    if (!r) r = count_item(b, l + 1);
    if (!r) r = aggregate_function(b, l + 1);
    return r;
  }

  // within_group?
  private static boolean aggregate_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_expression_1")) return false;
    within_group(b, l + 1);
    return true;
  }

  // filter_item?
  private static boolean aggregate_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_expression_2")) return false;
    filter_item(b, l + 1);
    return true;
  }

  // over_item?
  private static boolean aggregate_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_expression_3")) return false;
    over_item(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // list_agg | inverse_distribution_function | rank_func | dense_rank_func | percent_rank_func | cume_dist_func
  static boolean aggregate_function(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_function")) return false;
    boolean r;
    r = list_agg(b, l + 1);
    if (!r) r = inverse_distribution_function(b, l + 1);
    if (!r) r = rank_func(b, l + 1);
    if (!r) r = dense_rank_func(b, l + 1);
    if (!r) r = percent_rank_func(b, l + 1);
    if (!r) r = cume_dist_func(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // !(AS |
  //                    FETCH |
  //                    FROM |
  //                    GROUP BY |
  //                    HAVING |
  //                    IN |
  //                    INNER |
  //                    JOIN |
  //                    LEFT |
  //                    ORDER BY |
  //                    SELECT |
  //                    SET |
  //                    WHERE |
  //                    ON |
  //                    UNION |
  //                    INTERSECT |
  //                    EXCEPT)
  static boolean alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alias_condition")) return false;
    boolean r;
    // _NOT_ rolls back whatever alias_condition_0 consumed, so only the verdict survives and the
    // builder position does not move.
    Marker m = enter_section_(b, l, _NOT_);
    r = !alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS |
  //                    FETCH |
  //                    FROM |
  //                    GROUP BY |
  //                    HAVING |
  //                    IN |
  //                    INNER |
  //                    JOIN |
  //                    LEFT |
  //                    ORDER BY |
  //                    SELECT |
  //                    SET |
  //                    WHERE |
  //                    ON |
  //                    UNION |
  //                    INTERSECT |
  //                    EXCEPT
  private static boolean alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_AS);
    if (!r) r = consumeToken(b, QL_FETCH);
    if (!r) r = consumeToken(b, QL_FROM);
    // GROUP and ORDER only block an alias when BY follows, so a lone GROUP or ORDER can still be
    // taken as an alias here.
    if (!r) r = parseTokens(b, 0, QL_GROUP, QL_BY);
    if (!r) r = consumeToken(b, QL_HAVING);
    if (!r) r = consumeToken(b, QL_IN);
    if (!r) r = consumeToken(b, QL_INNER);
    if (!r) r = consumeToken(b, QL_JOIN);
    if (!r) r = consumeToken(b, QL_LEFT);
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
  // AS? !(AS |
  //                    FETCH |
  //                    FROM |
  //                    GROUP BY |
  //                    HAVING |
  //                    IN |
  //                    INNER |
  //                    JOIN |
  //                    LEFT |
  //                    ORDER BY |
  //                    SELECT |
  //                    SET |
  //                    WHERE |
  //                    ON |
  //                    UNION |
  //                    INTERSECT |
  //                    EXCEPT) identifier
  public static boolean alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alias_definition")) return false;
    boolean r;
    // _LEFT_ attaches the alias to the element parsed just before it, so "e AS x" nests under that
    // element.
    Marker m = enter_section_(b, l, _LEFT_, QL_ALIAS_DEFINITION, "<alias definition>");
    r = alias_definition_0(b, l + 1);
    // A negative lookahead: it consumes nothing and rejects a keyword in the identifier slot.
    // Without it, "FROM Emp e WHERE" could take WHERE as an alias, if identifier accepts keywords.
    // The check comes after the optional AS, so "AS AS" is also rejected.
    r = r && alias_condition(b, l + 1);
    r = r && identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alias_definition_0")) return false;
    consumeToken(b, QL_AS);
    return true;
  }

  /* ********************************************************** */
  // (ALL | ANY | SOME | EVERY) collection_expression
  static boolean all_or_any_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "all_or_any_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = all_or_any_expression_0(b, l + 1);
    r = r && collection_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ALL | ANY | SOME | EVERY
  private static boolean all_or_any_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "all_or_any_expression_0")) return false;
    boolean r;
    r = consumeToken(b, QL_ALL);
    if (!r) r = consumeToken(b, QL_ANY);
    if (!r) r = consumeToken(b, QL_SOME);
    if (!r) r = consumeToken(b, QL_EVERY);
    return r;
  }

  /* ********************************************************** */
  // and_expression: AND conditional_factor
  public static boolean and_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "and_expression")) return false;
    // Cheap lookahead: it fails without opening a marker unless the next token is AND, so the
    // repeated attempts in a left-recursive chain cost little.
    if (!nextTokenIs(b, "<expression>", QL_AND)) return false;
    boolean r, p;
    // _LEFT_ makes this node wrap the operand already parsed before AND, so the left side becomes
    // its first child.
    Marker m = enter_section_(b, l, _LEFT_, QL_AND_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_AND);
    // Pin on AND: once AND is consumed, a missing right operand still counts as success, and
    // exit_section_ reports the error instead of rolling back. This keeps "a AND" in the tree as
    // an and-expression with an error.
    p = r; // pin = 1
    r = r && conditional_factor(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // With the pin, a true result only means AND was seen, not that conditional_factor parsed.
    return r || p;
  }

  /* ********************************************************** */
  // (arithmetic_factor (is_hql date_function_names)? | !is_ejb string_expression | subquery_arithmetic_expression)
  //   (plus_minus_expression)*
  static boolean arithmetic_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = arithmetic_expression_0(b, l + 1);
    r = r && arithmetic_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (arithmetic_expression_0_0) | (arithmetic_expression_0_1) | subquery_arithmetic_expression
  private static boolean arithmetic_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The order of alternatives matters. A numeric factor is tried first, then the string form
    // outside EJB mode, then the subquery. The first one that succeeds wins, and the section
    // marker rolls back any partial attempt.
    r = arithmetic_expression_0_0(b, l + 1);
    if (!r) r = arithmetic_expression_0_1(b, l + 1);
    if (!r) r = subquery_arithmetic_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // arithmetic_factor (is_hql date_function_names)?
  private static boolean arithmetic_expression_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_expression_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arithmetic_factor(b, l + 1);
    r = r && arithmetic_expression_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (is_hql date_function_names)?
  private static boolean arithmetic_expression_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_expression_0_0_1")) return false;
    arithmetic_expression_0_0_1_0(b, l + 1);
    return true;
  }

  // is_hql date_function_names
  private static boolean arithmetic_expression_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_expression_0_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The date_function_names suffix is only taken in HQL mode. Elsewhere the optional group fails
    // and is dropped, leaving the factor alone.
    r = is_hql(b, l + 1);
    r = r && date_function_names(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (arithmetic_expression_0_1_0 string_expression)
  private static boolean arithmetic_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_expression_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arithmetic_expression_0_1_0(b, l + 1);
    r = r && string_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !is_ejb
  private static boolean arithmetic_expression_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_expression_0_1_0")) return false;
    boolean r;
    // This is a mode check that consumes no tokens. The string_expression branch is available only
    // when the parser is not in EJB mode.
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (plus_minus_expression)*
  private static boolean arithmetic_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_expression_1")) return false;
    int c;
    while (true) {
      c = current_position_(b);
      // Each plus/minus step is tried after the whole arithmetic_factor, so * and / bind tighter
      // than + and -. For example, "a + b * c" gives a + (b * c).
      if (!plus_minus_expression(b, l + 1)) break;
      // This stops the loop if an iteration reports success without moving the builder, so an
      // empty match cannot spin forever.
      if (!empty_element_parsed_guard_(b, "arithmetic_expression_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // arithmetic_primary (mul_div_expression)*
  static boolean arithmetic_factor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_factor")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arithmetic_primary(b, l + 1);
    r = r && arithmetic_factor_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (mul_div_expression)*
  private static boolean arithmetic_factor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_factor_1")) return false;
    int c;
    while (true) {
      c = current_position_(b);
      if (!mul_div_expression(b, l + 1)) break;
      // This is the same guard against an iteration that succeeds without consuming tokens.
      if (!empty_element_parsed_guard_(b, "arithmetic_factor_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // unary_arithmetic_expression | arithmetic_primary_1
  static boolean arithmetic_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_primary")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = unary_arithmetic_expression(b, l + 1);
    if (!r) r = arithmetic_primary_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // arithmetic_term (is_hql dateConvert)?
  private static boolean arithmetic_primary_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_primary_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arithmetic_term(b, l + 1);
    // The optional suffix always returns true, so this sequence succeeds exactly when
    // arithmetic_term does.
    r = r && arithmetic_primary_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (is_hql dateConvert)?
  private static boolean arithmetic_primary_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_primary_1_1")) return false;
    // Result ignored on purpose: the HQL date conversion suffix is optional and its absence must
    // not fail the primary.
    arithmetic_primary_1_1_0(b, l + 1);
    return true;
  }

  // is_hql dateConvert
  private static boolean arithmetic_primary_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_primary_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && dateConvert(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // numeric_literal
  //      | null_expression
  //      | parenthesized_arithmetic_expression
  //      | numeric_function_expression
  //      | common_primary
  //      | trunc_function_expression
  //      | array_function_expression
  //      | logical_function_expression
  //      | date_trunc_function_expression
  //      | string_function_expression
  //      | function_invocation_expression
  //      | !is_ejb (datetime_function_expression | cast_expression | extract_expression)
  //      | (is_hql | is_ql_extension) overlay_function_expression
  //      | (is_hql | is_ql_extension) format_function_expression
  //      | (is_hql | is_ql_extension) function_call_expression
  //      | is_eql (cast_expression | extract_expression)
  //      | qualified_reference
  static boolean arithmetic_term(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term")) return false;
    boolean r;
    // Unnamed section (_NONE_ with no element type): it only supplies the "<expression>" label for
    // error messages and adds no node of its own.
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    // Alternatives are tried in order and the first match wins, so more specific forms must stay
    // ahead of qualified_reference, which is the fallback for any plain reference.
    r = numeric_literal(b, l + 1);
    if (!r) r = null_expression(b, l + 1);
    if (!r) r = parenthesized_arithmetic_expression(b, l + 1);
    if (!r) r = numeric_function_expression(b, l + 1);
    if (!r) r = common_primary(b, l + 1);
    if (!r) r = trunc_function_expression(b, l + 1);
    if (!r) r = array_function_expression(b, l + 1);
    if (!r) r = logical_function_expression(b, l + 1);
    if (!r) r = date_trunc_function_expression(b, l + 1);
    if (!r) r = string_function_expression(b, l + 1);
    if (!r) r = function_invocation_expression(b, l + 1);
    // The dialect checks are guards that consume nothing; each one makes its function forms
    // available only when the current query language allows them.
    if (!r) r = arithmetic_term_11(b, l + 1);
    if (!r) r = arithmetic_term_12(b, l + 1);
    if (!r) r = arithmetic_term_13(b, l + 1);
    if (!r) r = arithmetic_term_14(b, l + 1);
    if (!r) r = arithmetic_term_15(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean arithmetic_term_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arithmetic_term_11_0(b, l + 1);
    r = r && arithmetic_term_11_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean arithmetic_term_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_11_0")) return false;
    boolean r;
    // A _NOT_ section is a negative lookahead: it succeeds only when is_ejb fails and always
    // rewinds, so no input is consumed.
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean arithmetic_term_11_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_11_1")) return false;
    boolean r;
    r = datetime_function_expression(b, l + 1);
    if (!r) r = cast_expression(b, l + 1);
    if (!r) r = extract_expression(b, l + 1);
    return r;
  }

  private static boolean arithmetic_term_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arithmetic_term_12_0(b, l + 1);
    r = r && overlay_function_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean arithmetic_term_12_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_12_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  private static boolean arithmetic_term_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arithmetic_term_13_0(b, l + 1);
    r = r && format_function_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean arithmetic_term_13_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_13_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  private static boolean arithmetic_term_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arithmetic_term_14_0(b, l + 1);
    r = r && function_call_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean arithmetic_term_14_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_14_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  private static boolean arithmetic_term_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_eql(b, l + 1);
    r = r && arithmetic_term_15_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean arithmetic_term_15_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_15_1")) return false;
    boolean r;
    r = cast_expression(b, l + 1);
    if (!r) r = extract_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // array_function_names left_paren function_call_parameters? right_paren
  public static boolean array_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_function_expression")) return false;
    boolean r;
    // Element type QL_ARRAY_FUNCTION_EXPRESSION is given here, so a successful match produces one
    // node covering name, parentheses and arguments.
    Marker m = enter_section_(b, l, _NONE_, QL_ARRAY_FUNCTION_EXPRESSION, "<expression>");
    r = array_function_names(b, l + 1);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    r = r && array_function_expression_2(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // function_call_parameters?
  private static boolean array_function_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_function_expression_2")) return false;
    // Arguments are optional, so an empty call like name() is accepted; the result is ignored on
    // purpose.
    function_call_parameters(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ARRAY
  //   | ARRAY_APPEND
  //   | ARRAY_CONCAT
  //   | ARRAY_CONTAINS
  //   | ARRAY_CONTAINS_NULLABLE
  //   | ARRAY_FILL
  //   | ARRAY_FILL_LIST
  //   | ARRAY_GET
  //   | ARRAY_LENGTH
  //   | ARRAY_LIST
  //   | ARRAY_OVERLAPS
  //   | ARRAY_OVERLAPS_NULLABLE
  //   | ARRAY_POSITION
  //   | ARRAY_POSITIONS
  //   | ARRAY_POSITIONS_LIST
  //   | ARRAY_PREPEND
  //   | ARRAY_REMOVE
  //   | ARRAY_REMOVE_INDEX
  //   | ARRAY_REPLACE
  //   | ARRAY_SET
  //   | ARRAY_SLICE
  //   | ARRAY_TO_STRING
  //   | ARRAY_TRIM
  static boolean array_function_names(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_function_names")) return false;
    boolean r;
    r = consumeToken(b, QL_ARRAY);
    if (!r) r = consumeToken(b, QL_ARRAY_APPEND);
    if (!r) r = consumeToken(b, QL_ARRAY_CONCAT);
    if (!r) r = consumeToken(b, QL_ARRAY_CONTAINS);
    if (!r) r = consumeToken(b, QL_ARRAY_CONTAINS_NULLABLE);
    if (!r) r = consumeToken(b, QL_ARRAY_FILL);
    if (!r) r = consumeToken(b, QL_ARRAY_FILL_LIST);
    if (!r) r = consumeToken(b, QL_ARRAY_GET);
    if (!r) r = consumeToken(b, QL_ARRAY_LENGTH);
    if (!r) r = consumeToken(b, QL_ARRAY_LIST);
    if (!r) r = consumeToken(b, QL_ARRAY_OVERLAPS);
    if (!r) r = consumeToken(b, QL_ARRAY_OVERLAPS_NULLABLE);
    // Consumed as separate token types, so the shorter and longer names such as POSITION and
    // POSITIONS, or REMOVE and REMOVE_INDEX, don't compete; their order in this list doesn't
    // affect the match.
    if (!r) r = consumeToken(b, QL_ARRAY_POSITION);
    if (!r) r = consumeToken(b, QL_ARRAY_POSITIONS);
    if (!r) r = consumeToken(b, QL_ARRAY_POSITIONS_LIST);
    if (!r) r = consumeToken(b, QL_ARRAY_PREPEND);
    if (!r) r = consumeToken(b, QL_ARRAY_REMOVE);
    if (!r) r = consumeToken(b, QL_ARRAY_REMOVE_INDEX);
    if (!r) r = consumeToken(b, QL_ARRAY_REPLACE);
    if (!r) r = consumeToken(b, QL_ARRAY_SET);
    if (!r) r = consumeToken(b, QL_ARRAY_SLICE);
    if (!r) r = consumeToken(b, QL_ARRAY_TO_STRING);
    if (!r) r = consumeToken(b, QL_ARRAY_TRIM);
    return r;
  }

  /* ********************************************************** */
  // left_bracket value_expression right_bracket
  public static boolean array_item_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_item_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_LEFT_BRACKET)) return false;
    boolean r, p;
    // A _LEFT_ section wraps the already parsed element before it, so the bracket suffix becomes a
    // node that contains its left operand.
    Marker m = enter_section_(b, l, _LEFT_, QL_ARRAY_ITEM_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_LEFT_BRACKET);
    // Pin point: once '[' is consumed the section counts as matched even if the rest fails, so
    // errors are reported inside the brackets and the caller never backtracks past '['.
    p = r; // pin = 1
    r = r && report_error_(b, value_expression(b, l + 1));
    // Evaluated as p && consume && r so the closing bracket is still consumed after a broken inner
    // expression; putting r first would skip it and leave ']' for an outer rule.
    r = p && consumeToken(b, QL_RIGHT_BRACKET) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes the rule succeed whenever the pin was reached, so callers treat a
    // partially parsed bracket expression as present rather than trying other alternatives.
    return r || p;
  }

  /* ********************************************************** */
  // not? between value_expression and value_expression
  public static boolean between_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_expression")) return false;
    // Fast exit on the first token: the rule can only start with NOT or BETWEEN, so any other
    // token fails without opening a marker.
    if (!nextTokenIs(b, "<expression>", QL_BETWEEN, QL_NOT)) return false;
    boolean r, p;
    // Like the bracket rule, a _LEFT_ section so the tested value parsed before NOT/BETWEEN
    // becomes the first child of the between node.
    Marker m = enter_section_(b, l, _LEFT_, QL_BETWEEN_EXPRESSION, "<expression>");
    r = between_expression_0(b, l + 1);
    r = r && consumeToken(b, QL_BETWEEN);
    // Pin at the second item: a bare NOT without BETWEEN leaves p false, so the whole section
    // rolls back and NOT stays free for other rules; only after BETWEEN is the expression
    // committed.
    p = r; // pin = 2
    r = r && report_error_(b, value_expression(b, l + 1));
    // A missing AND is reported but parsing continues, so the upper bound is still attempted and
    // attached to this node.
    r = p && report_error_(b, consumeToken(b, QL_AND)) && r;
    r = p && value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // not?
  private static boolean between_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_expression_0")) return false;
    // Optional NOT; the result is ignored, so this helper never fails and the pin decision rests
    // on BETWEEN alone.
    consumeToken(b, QL_NOT);
    return true;
  }

  /* ********************************************************** */
  // QL_TRUE | QL_FALSE | is_hql (QL_YES | QL_NO)
  public static boolean boolean_literal(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boolean_literal")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_BOOLEAN_LITERAL, "<expression>");
    r = consumeToken(b, QL_TRUE);
    if (!r) r = consumeToken(b, QL_FALSE);
    // YES and NO count as boolean literals only when is_hql holds; TRUE and FALSE are accepted in
    // every dialect.
    if (!r) r = boolean_literal_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // is_hql (QL_YES | QL_NO)
  private static boolean boolean_literal_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boolean_literal_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && boolean_literal_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QL_YES | QL_NO
  private static boolean boolean_literal_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boolean_literal_2_1")) return false;
    boolean r;
    r = consumeToken(b, QL_YES);
    if (!r) r = consumeToken(b, QL_NO);
    return r;
  }

  /* ********************************************************** */
  // QL_CASE (when_clause+ | case_operand simple_when_clause+) (is_hql else_clause? | else_clause) QL_END
  public static boolean case_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_CASE_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_CASE);
    // Pinned on CASE: after the keyword every later part reports its own error instead of undoing
    // the whole expression, and END is still looked for.
    p = r; // pin = 1
    r = r && report_error_(b, case_expression_1(b, l + 1));
    r = p && report_error_(b, case_expression_2(b, l + 1)) && r;
    // END is consumed even when the branches or else part failed, so an unterminated CASE does not
    // swallow the tokens that follow.
    r = p && consumeToken(b, QL_END) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // when_clause+|case_operand simple_when_clause+
  private static boolean case_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The searched form (WHEN condition ...) is tried first; only if no when_clause matches at all
    // is the operand form with simple WHEN clauses tried.
    r = case_expression_1_0(b, l + 1);
    if (!r) r = case_expression_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // when_clause+
  private static boolean case_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = when_clause(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!when_clause(b, l + 1)) break;
      // Stops the repetition when an iteration matched without advancing, which would otherwise
      // loop forever on an empty match.
      if (!empty_element_parsed_guard_(b, "case_expression_1_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // case_operand simple_when_clause+
  private static boolean case_expression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_operand(b, l + 1);
    r = r && case_expression_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_when_clause+
  private static boolean case_expression_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = simple_when_clause(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!simple_when_clause(b, l + 1)) break;
      // Same empty-match guard as the searched form, for the simple WHEN list after a case
      // operand.
      if (!empty_element_parsed_guard_(b, "case_expression_1_1_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql else_clause? | else_clause
  private static boolean case_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // In HQL the else part is optional and this branch always succeeds once is_hql holds; in other
    // dialects it falls through to a required else_clause.
    r = case_expression_2_0(b, l + 1);
    if (!r) r = else_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql else_clause?
  private static boolean case_expression_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && case_expression_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // else_clause?
  private static boolean case_expression_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_2_0_1")) return false;
    else_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // type_expression | is_hql value_expression | qualified_reference
  static boolean case_operand(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_operand")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Order matters: type_expression and the HQL-only value_expression are tried before the plain
    // qualified_reference, which would otherwise match the same leading identifier and stop early.
    r = type_expression(b, l + 1);
    if (!r) r = case_operand_1(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql value_expression
  private static boolean case_operand_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_operand_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // QL_CAST QL_LEFT_PAREN nullable_value_expression cast_expression_3 cast_expression_4 QL_RIGHT_PAREN
  public static boolean cast_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_CAST)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_CAST_EXPRESSION, "<expression>");
    // CAST and '(' must both be present (pin = 2); a lone CAST keyword fails without committing,
    // so it can still be read by another rule.
    r = consumeTokens(b, 2, QL_CAST, QL_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, nullable_value_expression(b, l + 1));
    r = p && report_error_(b, cast_expression_3(b, l + 1)) && r;
    r = p && report_error_(b, cast_expression_4(b, l + 1)) && r;
    // Closing parenthesis is consumed whatever happened to the operand and type parts, keeping
    // recovery inside the cast node.
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }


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


    /* ********************************************************** */
    // 'count' '(' ((is_hql hql_asterisk) | case_expression | ([('distinct' | 'all')] qualified_reference)) ')'
    static boolean count_item(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "count_item")) return false;
        // This is a cheap lookahead check that rejects the rule before a marker is opened when the
        // next token is not 'count'.
        if(!nextTokenIs(b, QL_COUNT)) return false;
        Marker m = enter_section_(b);
        // A pin of 0 means no pinning: if 'count' is not followed by '(', the whole rule fails and
        // the section is rolled back.
        boolean r = consumeTokens(b, 0, QL_COUNT, QL_LEFT_PAREN);
        r = r && count_item_2(b, l + 1);
        r = r && consumeToken(b, QL_RIGHT_PAREN);
        // A null element type means this section only groups tokens for rollback; it creates no
        // node of its own.
        exit_section_(b, m, null, r);
        return r;
    }

    // (is_hql hql_asterisk) | case_expression | ([('distinct' | 'all')] qualified_reference)
    private static boolean count_item_2(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "count_item_2")) return false;
        Marker m = enter_section_(b);
        // The HQL-only asterisk branch is tried first. If is_hql fails, its section rolls back and
        // the parser moves on to case_expression and then the reference form.
        boolean r = count_item_2_0(b, l + 1);
        if(!r) r = case_expression(b, l + 1);
        if(!r) r = count_item_2_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // is_hql hql_asterisk
    private static boolean count_item_2_0(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "count_item_2_0")) return false;
        Marker m = enter_section_(b);
        // is_hql acts as a dialect gate. In other dialects this branch fails, and because it is
        // inside its own section, nothing is consumed.
        boolean r = is_hql(b, l + 1);
        r = r && hql_asterisk(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // [('distinct' | 'all')] qualified_reference
    private static boolean count_item_2_2(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "count_item_2_2")) return false;
        Marker m = enter_section_(b);
        boolean r = count_item_2_2_0(b, l + 1);
        r = r && qualified_reference(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // [('distinct' | 'all')]
    private static boolean count_item_2_2_0(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "count_item_2_2_0")) return false;
        // The modifier is optional, so the result of the inner call is ignored and this always
        // succeeds.
        boolean r = true;
        count_item_2_2_0_0(b, l + 1);
        return r;
    }

    // 'distinct' | 'all'
    private static boolean count_item_2_2_0_0(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "count_item_2_2_0_0")) return false;
        boolean r = consumeToken(b, QL_DISTINCT);
        if(!r) r = consumeToken(b, QL_ALL);
        return r;
    }

    /* ********************************************************** */
    // 'cume_dist' '(' function_call_parameters ')'
    public static boolean cume_dist_func(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "cume_dist_func")) return false;
        if(!nextTokenIs(b, QL_CUME_DIST)) return false;
        Marker m = enter_section_(b);
        boolean r = consumeTokens(b, 0, QL_CUME_DIST, QL_LEFT_PAREN);
        r = r && function_call_parameters(b, l + 1);
        r = r && consumeToken(b, QL_RIGHT_PAREN);
        exit_section_(b, m, QL_CUME_DIST_FUNC, r);
        return r;
    }

    /* ********************************************************** */
    // ((QL_TIMESTAMP simple_arg_list?) | underscore_syntax | spaced_syntax) empty_parens?
    static boolean current_date_expr(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "current_date_expr")) return false;
        Marker m = enter_section_(b);
        // Trailing empty parens are optional, so "current_date" and "current_date()" both parse.
        boolean r = current_date_expr_0(b, l + 1);
        r = r && current_date_expr_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (QL_TIMESTAMP simple_arg_list?) | underscore_syntax | spaced_syntax
    private static boolean current_date_expr_0(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "current_date_expr_0")) return false;
        Marker m = enter_section_(b);
        // The timestamp-with-arguments form is tried before the underscore and spaced keyword
        // forms. The order decides which form claims QL_TIMESTAMP.
        boolean r = current_date_expr_0_0(b, l + 1);
        if(!r) r = underscore_syntax(b, l + 1);
        if(!r) r = spaced_syntax(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // QL_TIMESTAMP simple_arg_list?
    private static boolean current_date_expr_0_0(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "current_date_expr_0_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, QL_TIMESTAMP);
        r = r && current_date_expr_0_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // simple_arg_list?
    private static boolean current_date_expr_0_0_1(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "current_date_expr_0_0_1")) return false;
        // The result is ignored on purpose: the argument list is optional, so QL_TIMESTAMP alone
        // is accepted.
        simple_arg_list(b, l + 1);
        return true;
    }

    // empty_parens?
    private static boolean current_date_expr_1(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "current_date_expr_1")) return false;
        empty_parens(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // 'current' ['row']
    static boolean current_row(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "current_row")) return false;
        if(!nextTokenIs(b, QL_CURRENT)) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, QL_CURRENT);
        r = r && current_row_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ['row']
    private static boolean current_row_1(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "current_row_1")) return false;
        // The 'row' keyword is optional, so a bare 'current' also satisfies current_row.
        consumeToken(b, QL_ROW);
        return true;
    }

    /* ********************************************************** */
    // 'by' ('day' | 'month' | 'year' | 'hour' | 'minute' | 'second')
    static boolean dateConvert(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "dateConvert")) return false;
        if(!nextTokenIs(b, QL_BY)) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, QL_BY);
        r = r && dateConvert_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // 'day' | 'month' | 'year' | 'hour' | 'minute' | 'second'
    private static boolean dateConvert_1(PsiBuilder b, int l) {
        // Exactly one time unit must follow 'by'; otherwise dateConvert fails and rolls back,
        // including the 'by' token.
        if(!recursion_guard_(b, l, "dateConvert_1")) return false;
        boolean r = consumeToken(b, QL_DAY);
        if(!r) r = consumeToken(b, QL_MONTH);
        if(!r) r = consumeToken(b, QL_YEAR);
        if(!r) r = consumeToken(b, QL_HOUR);
        if(!r) r = consumeToken(b, QL_MINUTE);
        if(!r) r = consumeToken(b, QL_SECOND);
        return r;
    }

    /* ********************************************************** */
    // 'day' | 'month' | 'year' | 'hour' | 'minute' | 'second' | 'timestamp'
    static boolean date_function_names(PsiBuilder b, int l) {
        // This is the same unit list as dateConvert_1 with 'timestamp' added. Changing one list
        // does not change the other.
        if(!recursion_guard_(b, l, "date_function_names")) return false;
        boolean r = consumeToken(b, QL_DAY);
        if(!r) r = consumeToken(b, QL_MONTH);
        if(!r) r = consumeToken(b, QL_YEAR);
        if(!r) r = consumeToken(b, QL_HOUR);
        if(!r) r = consumeToken(b, QL_MINUTE);
        if(!r) r = consumeToken(b, QL_SECOND);
        if(!r) r = consumeToken(b, QL_TIMESTAMP);
        return r;
    }

    /* ********************************************************** */
    // date_function_names (('(' extract_from_expression ')') | simple_arg_list)
    static boolean date_functions(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "date_functions")) return false;
        Marker m = enter_section_(b);
        boolean r = date_function_names(b, l + 1);
        r = r && date_functions_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ('(' extract_from_expression ')') | simple_arg_list
    private static boolean date_functions_1(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "date_functions_1")) return false;
        Marker m = enter_section_(b);
        // The parenthesised extract form is tried first. If it fails, the rollback restores '(' so
        // that simple_arg_list can try the same tokens.
        boolean r = date_functions_1_0(b, l + 1);
        if(!r) r = simple_arg_list(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // '(' extract_from_expression ')'
    private static boolean date_functions_1_0(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "date_functions_1_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, QL_LEFT_PAREN);
        r = r && extract_from_expression(b, l + 1);
        r = r && consumeToken(b, QL_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // (is_ejb simple_date_time)
    //                | hql_unquoted_date_time_literal
    //                | jdbc_date_time
    //                | simple_date_time
    public static boolean date_time_literal(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "date_time_literal")) return false;
        // _COLLAPSE_ drops the QL_DATE_TIME_LITERAL wrapper when it would hold just one child
        // node. "<expression>" is the name used in error messages when nothing matches.
        Marker m = enter_section_(b, l, _COLLAPSE_, QL_DATE_TIME_LITERAL, "<expression>");
        // The alternatives are tried in order, and the first match wins. The ejb-gated form must
        // come before the plain simple_date_time, or it would never get the chance to claim the
        // text.
        boolean r = date_time_literal_0(b, l + 1);
        if(!r) r = hql_unquoted_date_time_literal(b, l + 1);
        if(!r) r = jdbc_date_time(b, l + 1);
        if(!r) r = simple_date_time(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // is_ejb simple_date_time
    private static boolean date_time_literal_0(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "date_time_literal_0")) return false;
        Marker m = enter_section_(b);
        boolean r = is_ejb(b, l + 1);
        r = r && simple_date_time(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // QL_DATE_TRUNC '(' (date_function_names | datetime_function_expression | value_expression) ',' value_expression ')'
    public static boolean date_trunc_function_expression(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "date_trunc_function_expression")) return false;
        if(!nextTokenIs(b, "<expression>", QL_DATE_TRUNC)) return false;
        Marker m = enter_section_(b, l, _NONE_, QL_DATE_TRUNC_FUNCTION_EXPRESSION, "<expression>");
        // The pin of 1 in consumeTokens means that after the first token matches, a missing '(' is
        // reported as an error rather than rejecting the rule.
        boolean r = consumeTokens(b, 1, QL_DATE_TRUNC, QL_LEFT_PAREN); // pin = 1
        boolean p = r;
        // Once QL_DATE_TRUNC is matched, p is true, so every later step still runs and each
        // missing piece is reported as an error instead of making the whole rule fail.
        r = r && report_error_(b, date_trunc_function_expression_2(b, l + 1));
        // The order of the && operands matters. p comes first, so the step runs whenever the
        // keyword was seen, and the earlier result r is checked last, so a failure there still
        // lets this token be tried.
        r = p && report_error_(b, consumeToken(b, QL_COMMA)) && r;
        r = p && report_error_(b, value_expression(b, l + 1)) && r;
        // The closing paren gets no report_error_ wrapper, so a missing ')' is reported by
        // exit_section_ through the pinned section instead of here.
        r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
        exit_section_(b, l, m, r, p, null);
        // Returning r || p makes the caller treat a partly broken date_trunc call as matched, so
        // alternatives after this rule are not tried once the keyword has been seen.
        return r || p;
    }

    // date_function_names | datetime_function_expression | value_expression
    private static boolean date_trunc_function_expression_2(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "date_trunc_function_expression_2")) return false;
        // The keyword names are tried first, so a bare 'day' or 'year' unit is taken as a name
        // before it can be read as a general value_expression.
        boolean r = date_function_names(b, l + 1);
        if(!r) r = datetime_function_expression(b, l + 1);
        if(!r) r = value_expression(b, l + 1);
        return r;
    }

    /* ********************************************************** */
    // current_date_expr | date_functions
    public static boolean datetime_function_expression(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "datetime_function_expression")) return false;
        // As with date_time_literal, _COLLAPSE_ keeps a single-child match from getting an extra
        // QL_DATETIME_FUNCTION_EXPRESSION layer.
        Marker m = enter_section_(b, l, _COLLAPSE_, QL_DATETIME_FUNCTION_EXPRESSION, "<expression>");
        boolean r = current_date_expr(b, l + 1);
        if(!r) r = date_functions(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /* ********************************************************** */
    // 'delete' ('from' | is_hql) type_variable_definition join_expression*
    public static boolean delete_clause(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "delete_clause")) return false;
        if(!nextTokenIs(b, QL_DELETE)) return false;
        Marker m = enter_section_(b, l, _NONE_, QL_DELETE_CLAUSE, null);
        boolean r = consumeToken(b, QL_DELETE);
        boolean p = r;
        // The pin is the 'delete' keyword itself, so a statement with a bad 'from' part or a bad
        // target still builds a QL_DELETE_CLAUSE node with errors.
        r = r && report_error_(b, delete_clause_1(b, l + 1));
        r = p && report_error_(b, type_variable_definition(b, l + 1)) && r;
        r = p && delete_clause_3(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // 'from' | is_hql
    private static boolean delete_clause_1(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "delete_clause_1")) return false;
        boolean r = consumeToken(b, QL_FROM);
        if(!r) r = is_hql(b, l + 1);
        return r;
    }

    // join_expression*
    private static boolean delete_clause_3(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "delete_clause_3")) return false;
        // The position is recorded so that empty_element_parsed_guard_ can stop the loop when
        // join_expression succeeds without consuming anything. Without the guard, the loop would
        // never end.
        int c = current_position_(b);
        while(true) {
            if(!join_expression(b, l + 1)) break;
            // The guard breaks the loop after a match that consumed no tokens. Any other match
            // moves the mark forward and tries the next join.
            if(!empty_element_parsed_guard_(b, "delete_clause_3", c)) break;
            c = current_position_(b);
        }
        // Zero joins is valid, so this always succeeds.
        return true;
    }

    /* ********************************************************** */
    // delete_clause where_clause?
    public static boolean delete_statement(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "delete_statement")) return false;
        // delete_clause repeats this check; this copy only avoids opening a marker for a statement
        // that cannot start here.
        if(!nextTokenIs(b, QL_DELETE)) return false;
        Marker m = enter_section_(b);
        boolean r = delete_clause(b, l + 1);
        r = r && delete_statement_1(b, l + 1);
        // The statement node is made only when the whole rule matches. A pinned but broken clause
        // still returns true, so the node is kept.
        exit_section_(b, m, QL_DELETE_STATEMENT, r);
        return r;
    }

    // where_clause?
    private static boolean delete_statement_1(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "delete_statement_1")) return false;
        where_clause(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // 'dense_rank' '(' function_call_parameters ')'
    public static boolean dense_rank_func(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "dense_rank_func")) return false;
        if(!nextTokenIs(b, QL_DENSE_RANK)) return false;
        Marker m = enter_section_(b);
        boolean r = consumeTokens(b, 0, QL_DENSE_RANK, QL_LEFT_PAREN);
        r = r && function_call_parameters(b, l + 1);
        r = r && consumeToken(b, QL_RIGHT_PAREN);
        exit_section_(b, m, QL_DENSE_RANK_FUNC, r);
        return r;
    }

    /* ********************************************************** */
    // 'in' qualified_reference_strict
    public static boolean derived_collection_member_declaration(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "derived_collection_member_declaration")) return false;
        if(!nextTokenIs(b, QL_IN)) return false;
        // Pinned on 'in': a bad or missing path after it still produces this node and reports an
        // error.
        Marker m = enter_section_(b, l, _NONE_, QL_DERIVED_COLLECTION_MEMBER_DECLARATION, null);
        boolean r = consumeToken(b, QL_IN);
        boolean p = r;
        r = r && qualified_reference_strict(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // 'elements' simple_arg_list
    public static boolean element_expression(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "element_expression")) return false;
        if(!nextTokenIs(b, "<expression>", QL_ELEMENTS)) return false;
        // The pin on 'elements' means a bad argument list still yields a QL_ELEMENT_EXPRESSION
        // node with an error.
        Marker m = enter_section_(b, l, _NONE_, QL_ELEMENT_EXPRESSION, "<expression>");
        boolean r = consumeToken(b, QL_ELEMENTS);
        boolean p = r;
        r = r && simple_arg_list(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // 'else' nullable_value_expression
    public static boolean else_clause(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "else_clause")) return false;
        if(!nextTokenIs(b, QL_ELSE)) return false;
        // The pin on 'else' means a bad or missing value still keeps the else clause node and
        // reports an error.
        Marker m = enter_section_(b, l, _NONE_, QL_ELSE_CLAUSE, null);
        boolean r = consumeToken(b, QL_ELSE);
        boolean p = r;
        r = r && nullable_value_expression(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // '(' ')'
    static boolean empty_parens(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "empty_parens")) return false;
        if(!nextTokenIs(b, QL_LEFT_PAREN)) return false;
        Marker m = enter_section_(b);
        boolean r = consumeTokens(b, 0, QL_LEFT_PAREN, QL_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // always succeeds without consuming any token
    static boolean empty_recover(PsiBuilder b, int l) {
        // This is a recovery predicate that never stops error recovery and never consumes tokens.
        return true;
    }

    /* ********************************************************** */
    // table_expression
    //                | column_expression
    //                | sql_expression
    //                | operator_expression
    static boolean eql_extensions(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "eql_extensions")) return false;
        // The extensions are tried in this fixed order, and the first match wins.
        boolean r = table_expression(b, l + 1);
        if(!r) r = column_expression(b, l + 1);
        if(!r) r = sql_expression(b, l + 1);
        if(!r) r = operator_expression(b, l + 1);
        return r;
    }

    /* ********************************************************** */
    // 'not'? 'exists' exists_expression_2
    public static boolean exists_expression(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "exists_expression")) return false;
        // Either 'not' or 'exists' may start this rule, because the leading 'not' is optional.
        if(!nextTokenIs(b, "<expression>", QL_EXISTS, QL_NOT)) return false;
        Marker m = enter_section_(b, l, _NONE_, QL_EXISTS_EXPRESSION, "<expression>");
        boolean r = exists_expression_0(b, l + 1);
        r = r && consumeToken(b, QL_EXISTS);
        r = r && exists_expression_2(b, l + 1);
        // There is no pin, so 'not' followed by something other than 'exists' fails and rolls
        // back, leaving 'not' for other rules.
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // 'not'?
    private static boolean exists_expression_0(PsiBuilder b, int l) {
        if(!recursion_guard_(b, l, "exists_expression_0")) return false;
        consumeToken(b, QL_NOT);
        return true;
    }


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

  /**
   * Recursive-descent parser for the query language: each method parses one grammar rule, takes the
   * builder and the current nesting level, and returns whether the rule matched; callers pass l + 1
   * so recursion_guard_ can stop runaway nesting.
   */

    static boolean id_or_version(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "id_or_version")) return false;
        // The fast token check returns false without creating a marker when the next token is
        // neither ID nor VERSION.
        if (!nextTokenIs(b, "", QL_ID, QL_VERSION)) return false;
        boolean r;
        r = consumeToken(b, QL_ID);
        if (!r) r = consumeToken(b, QL_VERSION);
        return r;
    }

    public static boolean id_or_version_function_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "id_or_version_function_expression")) return false;
        if (!nextTokenIs(b, "<expression>", QL_ID, QL_VERSION)) return false;
        // Names the expected element "<expression>" so a failure here reports an expected
        // expression rather than the raw token list.
        Marker m = enter_section_(b, l, _NONE_, QL_ID_OR_VERSION_FUNCTION_EXPRESSION, "<expression>");
        boolean r;
        r = id_or_version(b, l + 1);
        r = r && consumeToken(b, QL_LEFT_PAREN);
        r = r && reference_expression(b, l + 1);
        r = r && consumeToken(b, QL_RIGHT_PAREN);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    public static boolean hql_search_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_search_clause")) return false;
        if (!nextTokenIs(b, QL_SEARCH)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, QL_HQL_SEARCH_CLAUSE, null);
        r = consumeToken(b, QL_SEARCH);
        p = r; // pin = 1
        r = r && report_error_(b, hql_search_clause_1(b, l + 1));
        // The pinned sequence continues after a failure: once p is set, each later part is still
        // attempted and errors are reported in place, so "SEARCH DEPTH FIRST BY x SET y" with one
        // bad part still yields a QL_HQL_SEARCH_CLAUSE node instead of backing out.
        r = p && report_error_(b, consumeTokens(b, -1, QL_FIRST, QL_BY)) && r;
        r = p && report_error_(b, hql_search_specifications(b, l + 1)) && r;
        r = p && report_error_(b, consumeToken(b, QL_SET)) && r;
        // The last part has no report_error_ wrapper, so its failure is handled only by the
        // exit_section_ call with pin p.
        r = p && identifier(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        // Returning true when only the pin matched tells the caller the clause was recognized even
        // though incomplete, which keeps alternatives from re-parsing the same tokens.
        return r || p;
    }

    // BREADTH | DEPTH
    private static boolean hql_search_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_search_clause_1")) return false;
        boolean r;
        r = consumeToken(b, QL_BREADTH);
        if (!r) r = consumeToken(b, QL_DEPTH);
        return r;
    }

    public static boolean hql_search_specification(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_search_specification")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, QL_HQL_SEARCH_SPECIFICATION, "<hql search specification>");
        r = identifier(b, l + 1);
        r = r && hql_search_specification_1(b, l + 1);
        r = r && hql_search_specification_2(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // hql_search_specification_1_0?
    private static boolean hql_search_specification_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_search_specification_1")) return false;
        hql_search_specification_1_0(b, l + 1);
        return true;
    }

    // ASC | DESC
    private static boolean hql_search_specification_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_search_specification_1_0")) return false;
        boolean r;
        r = consumeToken(b, QL_ASC);
        if (!r) r = consumeToken(b, QL_DESC);
        return r;
    }

    // hql_search_specification_2_0?
    private static boolean hql_search_specification_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_search_specification_2")) return false;
        hql_search_specification_2_0(b, l + 1);
        return true;
    }

    // (NULLS FIRST) | (NULLS LAST)
    private static boolean hql_search_specification_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_search_specification_2_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // parseTokens with pin 0 needs both tokens; if "NULLS FIRST" fails after NULLS, the marker
        // is rolled back so "NULLS LAST" can be tried from the same start.
        r = parseTokens(b, 0, QL_NULLS, QL_FIRST);
        if (!r) r = parseTokens(b, 0, QL_NULLS, QL_LAST);
        exit_section_(b, m, null, r);
        return r;
    }

    public static boolean hql_search_specifications(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_search_specifications")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, QL_HQL_SEARCH_SPECIFICATIONS, "<hql search specifications>");
        r = hql_search_specification(b, l + 1);
        r = r && hql_search_specifications_1(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // hql_search_specifications_1_0*
    private static boolean hql_search_specifications_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_search_specifications_1")) return false;
        int c;
        while (true) {
            c = current_position_(b);
            if (!hql_search_specifications_1_0(b, l + 1)) break;
            // Stops the loop if an iteration consumed no tokens, which would otherwise spin
            // forever on the same position.
            if (!empty_element_parsed_guard_(b, "hql_search_specifications_1", c)) break;
        }
        return true;
    }

    // COMMA hql_search_specification
    private static boolean hql_search_specifications_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_search_specifications_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, QL_COMMA);
        r = r && hql_search_specification(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    static boolean hql_table_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_table_clause")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = hql_table_clause_0(b, l + 1);
        p = r; // pin = 1
        r = r && report_error_(b, hql_table_clause_1(b, l + 1));
        // The table clause pins on its first part, which always succeeds because from_clause is
        // optional; so this rule never fails, and an absent from, tail or order-by is accepted.
        r = p && hql_table_clause_2(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hql_table_clause_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_table_clause_0")) return false;
        from_clause(b, l + 1);
        return true;
    }

    private static boolean hql_table_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_table_clause_1")) return false;
        table_clause_tail(b, l + 1);
        return true;
    }

    private static boolean hql_table_clause_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_table_clause_2")) return false;
        hql_order_by_or_result_window_clause(b, l + 1);
        return true;
    }

    public static boolean hql_type_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_type_expression")) return false;
        boolean r;
        // _COLLAPSE_ drops this node when it would just wrap a single child, so a type expression
        // without extra structure does not add a tree level.
        Marker m = enter_section_(b, l, _COLLAPSE_, QL_HQL_TYPE_EXPRESSION, "<expression>");
        r = hqlType(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    static boolean hql_unquoted_date_time_literal(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_unquoted_date_time_literal")) return false;
        boolean r;
        // The section has no element type, so the literal adds no node of its own; it only
        // supplies the "<expression>" name for error messages.
        Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
        r = hqlUnquotedDateTimeLiteral(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    public static boolean hql_values(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_values")) return false;
        if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, QL_LEFT_PAREN);
        r = r && value_expression(b, l + 1);
        r = r && hql_values_2(b, l + 1);
        r = r && consumeToken(b, QL_RIGHT_PAREN);
        // The node type is given at exit, so QL_HQL_VALUES is created only on success; a failed
        // parse leaves no empty node.
        exit_section_(b, m, QL_HQL_VALUES, r);
        return r;
    }

    // hql_values_2_0*
    private static boolean hql_values_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_values_2")) return false;
        int c;
        while (true) {
            c = current_position_(b);
            if (!hql_values_2_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "hql_values_2", c)) break;
        }
        return true;
    }

    // COMMA value_expression
    private static boolean hql_values_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_values_2_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, QL_COMMA);
        r = r && value_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    public static boolean hql_where_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_where_statement")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, QL_HQL_WHERE_STATEMENT, "<hql where statement>");
        // The where-only statement form is accepted only in HQL, and is_hql is checked before any
        // tokens are read.
        r = is_hql(b, l + 1);
        r = r && where_clause(b, l + 1);
        r = r && hql_where_statement_2(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // hql_order_by_or_result_window_clause?
    private static boolean hql_where_statement_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_where_statement_2")) return false;
        hql_order_by_or_result_window_clause(b, l + 1);
        return true;
    }

    public static boolean hql_with_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_with_clause")) return false;
        if (!nextTokenIs(b, QL_WITH)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, QL_HQL_WITH_CLAUSE, null);
        r = consumeToken(b, QL_WITH);
        p = r; // pin = 1
        // After WITH is consumed the clause is pinned, so a missing condition is an error inside
        // this node, not a reason to try other rules.
        r = r && conditional_expression(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // offset_clause?
    private static boolean hql_result_window_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_result_window_1_0_1")) return false;
        offset_clause(b, l + 1);
        return true;
    }

    // offset_clause fetch_clause?
    private static boolean hql_result_window_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_result_window_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = offset_clause(b, l + 1);
        r = r && hql_result_window_1_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // fetch_clause?
    private static boolean hql_result_window_1_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_result_window_1_1_1")) return false;
        fetch_clause(b, l + 1);
        return true;
    }

    private static boolean hql_result_window_1_0_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hql_result_window_1_0_2")) return false;
        fetch_clause(b, l + 1);
        return true;
    }

    public static boolean identifier(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "identifier")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, QL_IDENTIFIER, "<identifier>");
        // Delegates to the helper so tokens it allows count as identifiers too, not only plain
        // identifier tokens.
        r = QlParserUtil.identifierOrToken(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    public static boolean in_class(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "in_class")) return false;
        boolean r;
        // Produces an alias definition node, not an in-class node, so "x IN CLASS Foo" and "x IN
        // ELEMENTS(y)" are both treated as declaring alias x.
        Marker m = enter_section_(b, l, _NONE_, QL_ALIAS_DEFINITION, "<in class>");
        r = identifier(b, l + 1);
        r = r && consumeToken(b, QL_IN);
        r = r && in_class_2(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // in_class_2_0 | in_elements_expression
    private static boolean in_class_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "in_class_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The CLASS form is tried before ELEMENTS; the plain section marker rolls back a partial
        // CLASS match before the second alternative runs.
        r = in_class_2_0(b, l + 1);
        if (!r) r = in_elements_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // CLASS qualified_reference
    private static boolean in_class_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "in_class_2_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, QL_CLASS);
        r = r && qualified_reference(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    static boolean in_class_from_item(PsiBuilder b, int l) {
        // Only available in HQL or a QL extension; in other dialects this from-item form never
        // matches.
        if (!recursion_guard_(b, l, "in_class_from_item")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = in_class_from_item_0(b, l + 1);
        r = r && in_class(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // is_hql | is_ql_extension
    private static boolean in_class_from_item_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "in_class_from_item_0")) return false;
        boolean r;
        r = is_hql(b, l + 1);
        if (!r) r = is_ql_extension(b, l + 1);
        return r;
    }

    public static boolean in_elements_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "in_elements_expression")) return false;
        if (!nextTokenIs(b, "<expression>", QL_ELEMENTS)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, QL_IN_VARIABLE_EXPRESSION, "<expression>");
        // consumeTokens with pin 1 commits as soon as ELEMENTS is seen, so a missing left
        // parenthesis is reported rather than causing this alternative to be skipped.
        r = consumeTokens(b, 1, QL_ELEMENTS, QL_LEFT_PAREN);
        p = r; // pin = 1
        r = r && report_error_(b, qualified_reference(b, l + 1));
        r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean in_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "in_expression")) return false;
        if (!nextTokenIs(b, "<expression>", QL_IN, QL_NOT)) return false;
        boolean r, p;
        // _LEFT_ makes this node wrap the already-parsed expression to its left, so "x NOT IN
        // (...)" becomes one QL_IN_EXPRESSION whose first child is x.
        Marker m = enter_section_(b, l, _LEFT_, QL_IN_EXPRESSION, "<expression>");
        r = in_expression_0(b, l + 1);
        r = r && consumeToken(b, QL_IN);
        // Pin 2: failure is only recoverable before IN is consumed; after "NOT IN" or "IN" the
        // rule is committed and a bad item list is reported as an error in this node.
        p = r; // pin = 2
        r = r && in_expression_2(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // NOT?
    private static boolean in_expression_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "in_expression_0")) return false;
        consumeToken(b, QL_NOT);
        return true;
    }

    // in_items | in_expression_2_1
    private static boolean in_expression_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "in_expression_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The parenthesized item list is tried first, so "IN (a, b)" is never read as a single
        // parenthesized value expression.
        r = in_items(b, l + 1);
        // A bare value after IN is accepted only in HQL or a QL extension, checked by is_hql or
        // is_ql_extension before the value is parsed.
        if (!r) r = in_expression_2_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // in_expression_2_1_0 value_expression
    private static boolean in_expression_2_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "in_expression_2_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = in_expression_2_1_0(b, l + 1);
        r = r && value_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // is_hql | is_ql_extension
    private static boolean in_expression_2_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "in_expression_2_1_0")) return false;
        boolean r;
        r = is_hql(b, l + 1);
        if (!r) r = is_ql_extension(b, l + 1);
        return r;
    }

    static boolean in_item(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "in_item")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = value_expression(b, l + 1);
        // An item that is not a plain value may be a parenthesized group, which may also be empty:
        // "()" is accepted because its content is optional.
        if (!r) r = in_item_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean in_item_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "in_item_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, QL_LEFT_PAREN);
        r = r && in_item_1_1(b, l + 1);
        r = r && consumeToken(b, QL_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    // in_item_1_1_0?
    private static boolean in_item_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "in_item_1_1")) return false;
        in_item_1_1_0(b, l + 1);
        return true;
    }

    // value_expression in_item_1_1_0_1
    private static boolean in_item_1_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "in_item_1_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = value_expression(b, l + 1);
        r = r && in_item_1_1_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }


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

  /**
   * Recursive-descent parser where each rule method takes the builder b and nesting level l, returns
   * true on match, and passes l + 1 to every sub-rule so the recursion guard can stop runaway depth.
   */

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
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, 0, QlTypes.QL_JOIN_EXPRESSION, "<join>");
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


  /**
   * Pinned on the first token pair: once "LOWER (" is consumed the rule reports success even if
   * the rest is malformed, so errors are flagged inside this node instead of other alternatives
   * being tried.
   */
  private static boolean jpa_string_functions_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, QL_LOWER, QL_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ records a missing argument but lets parsing go on to the closing parenthesis,
    // keeping the node's range whole.
    r = r && report_error_(b, string_expression(b, l + 1));
    // Evaluated even when the argument failed, as long as the pin held, so a ')' is still consumed
    // for recovery; r keeps the earlier failure.
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning p makes a pinned section count as matched, so callers stop trying alternatives
    // after "LOWER (".
    return r || p;
  }

  private static boolean jpa_string_functions_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, QL_UPPER, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, string_expression(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean jpa_string_functions_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, QL_COLLATE, QL_LEFT_PAREN);
    p = r; // pin = 1
    // Every later step is gated on p, not r, so "COLLATE (x AS )" still consumes what it can and
    // reports each missing piece separately.
    r = r && report_error_(b, string_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_AS)) && r;
    r = p && report_error_(b, identifier(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean jpa_string_functions_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, QL_REPLACE, QL_LEFT_PAREN);
    p = r; // pin = 1
    // The three arguments are separated by two commas; each missing part is reported but does not
    // stop the rest from being matched.
    r = r && report_error_(b, string_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_COMMA)) && r;
    r = p && report_error_(b, string_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, QL_COMMA)) && r;
    r = p && report_error_(b, string_expression(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean jpa_string_functions_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_6")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, QL_LEFT, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, string_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_COMMA)) && r;
    // The second argument is numeric, so arithmetic_expression is used here and not
    // string_expression.
    r = p && report_error_(b, arithmetic_expression(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean jpa_string_functions_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_7")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, QL_RIGHT, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, string_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_COMMA)) && r;
    r = p && report_error_(b, arithmetic_expression(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '(' subquery_expression ')'
  static boolean jpql_subquery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpql_subquery")) return false;
    // Cheap lookahead so no marker is opened unless '(' is next.
    if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_LEFT_PAREN);
    r = r && subquery_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (KEY | VALUE | ENTRY) '(' qualified_reference_strict ')'
  public static boolean key_value_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_value_expression")) return false;
    boolean r;
    // Without a pin, a keyword not followed by "( reference )" rolls back entirely, leaving KEY,
    // VALUE or ENTRY free for other rules.
    Marker m = enter_section_(b, l, _NONE_, QL_KEY_VALUE_EXPRESSION, "<expression>");
    r = key_value_expression_0(b, l + 1);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    r = r && qualified_reference_strict(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // KEY | VALUE | ENTRY
  private static boolean key_value_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_value_expression_0")) return false;
    boolean r;
    r = consumeToken(b, QL_KEY);
    if (!r) r = consumeToken(b, QL_VALUE);
    if (!r) r = consumeToken(b, QL_ENTRY);
    return r;
  }

  // NOT ? (LIKE | {hql} ILIKE) pattern_or_trim (ESCAPE pattern_or_trim) ?
  public static boolean like_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression")) return false;
    boolean r;
    // _LEFT_ makes the expression already parsed to the left the first child of this node, so the
    // rule itself starts at NOT or LIKE.
    Marker m = enter_section_(b, l, _LEFT_, QL_LIKE_EXPRESSION, "<expression>");
    r = like_expression_0(b, l + 1);
    r = r && like_expression_1(b, l + 1);
    r = r && like_expression_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // NOT ?
  private static boolean like_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_0")) return false;
    // Optional element: the result is ignored and the step always succeeds.
    consumeToken(b, QL_NOT);
    return true;
  }

  // LIKE | {hql} ILIKE
  private static boolean like_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_LIKE);
    // ILIKE is accepted only when is_hql holds; otherwise the alternative fails and its marker
    // rolls back.
    if (!r) r = like_expression_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {hql} ILIKE
  private static boolean like_expression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && consumeToken(b, QL_ILIKE);
    exit_section_(b, m, null, r);
    return r;
  }

  // pattern_or_trim (ESCAPE pattern_or_trim) ?
  private static boolean like_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pattern_or_trim(b, l + 1);
    r = r && like_expression_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ESCAPE pattern_or_trim) ?
  private static boolean like_expression_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_2_1")) return false;
    // ESCAPE is optional; if it is absent or incomplete the inner marker rolls back and the rule
    // still succeeds.
    like_expression_2_1_0(b, l + 1);
    return true;
  }

  // ESCAPE pattern_or_trim
  private static boolean like_expression_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_ESCAPE);
    r = r && pattern_or_trim(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LIMIT (numeric_literal | input_parameter)
  public static boolean limit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause")) return false;
    // Quick rejection before a marker is created.
    if (!nextTokenIs(b, QL_LIMIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_LIMIT_CLAUSE, null);
    r = consumeToken(b, QL_LIMIT);
    // After LIMIT the clause is committed: a missing number or parameter is an error inside
    // LIMIT_CLAUSE, not a reason to drop the clause.
    p = r; // pin = 1
    r = r && limit_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // numeric_literal | input_parameter
  private static boolean limit_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_1")) return false;
    boolean r;
    r = numeric_literal(b, l + 1);
    // A literal is tried before a parameter; either one alone completes the clause.
    if (!r) r = input_parameter(b, l + 1);
    return r;
  }

  // ({hql} | {ql_extension}) (LISTAGG | ARRAY_AGG) '(' DISTINCT? value_expression (',' DISTINCT? value_expression) * ')'
  public static boolean list_agg(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg")) return false;
    boolean r;
    // No pin: any missing piece, including the dialect check, rolls the whole aggregate back so
    // other function rules can try the same tokens.
    Marker m = enter_section_(b, l, _NONE_, QL_LIST_AGG, "<list agg>");
    r = list_agg_0(b, l + 1);
    r = r && list_agg_1(b, l + 1);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    r = r && list_agg_3(b, l + 1);
    r = r && value_expression(b, l + 1);
    r = r && list_agg_5(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // {hql} | {ql_extension}
  private static boolean list_agg_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg_0")) return false;
    boolean r;
    // The aggregate is only recognized when one of these dialect checks passes.
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // LISTAGG | ARRAY_AGG
  private static boolean list_agg_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg_1")) return false;
    boolean r;
    r = consumeToken(b, QL_LISTAGG);
    if (!r) r = consumeToken(b, QL_ARRAY_AGG);
    return r;
  }

  // DISTINCT?
  private static boolean list_agg_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg_3")) return false;
    consumeToken(b, QL_DISTINCT);
    return true;
  }

  // (',' DISTINCT? value_expression) *
  private static boolean list_agg_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg_5")) return false;
    // Zero or more ", DISTINCT? value" groups; a failed group rolls back its comma and ends the
    // loop.
    while (true) {
      int c = current_position_(b);
      if (!list_agg_5_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without moving forward, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "list_agg_5", c)) break;
    }
    return true;
  }

  // ',' DISTINCT? value_expression
  private static boolean list_agg_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && list_agg_5_0_1(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISTINCT?
  private static boolean list_agg_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg_5_0_1")) return false;
    consumeToken(b, QL_DISTINCT);
    return true;
  }

  // (ANY | EVERY) '(' conditional_expression ')'
  public static boolean logical_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "logical_function_expression")) return false;
    // Both keywords are checked up front; "<expression>" is the name used in the "expected"
    // message when neither is present.
    if (!nextTokenIs(b, "<expression>", QL_ANY, QL_EVERY)) return false;
    boolean r, p;
    // _COLLAPSE_ lets the builder drop this node when it would wrap only one child.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_LOGICAL_FUNCTION_EXPRESSION, "<expression>");
    r = logical_function_expression_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, QL_LEFT_PAREN));
    r = p && report_error_(b, conditional_expression(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ANY | EVERY
  private static boolean logical_function_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "logical_function_expression_0")) return false;
    boolean r;
    r = consumeToken(b, QL_ANY);
    if (!r) r = consumeToken(b, QL_EVERY);
    return r;
  }

  // NOT ? MEMBER OF? qualified_reference
  public static boolean member_of_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_of_expression")) return false;
    // Either NOT or MEMBER may start the rule, because NOT is optional and comes first.
    if (!nextTokenIs(b, "<expression>", QL_MEMBER, QL_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_, QL_MEMBER_OF_EXPRESSION, "<expression>");
    r = member_of_expression_0(b, l + 1);
    r = r && consumeToken(b, QL_MEMBER);
    // Pinned only after MEMBER: a lone NOT fails and rolls back, leaving it to other NOT-prefixed
    // expressions such as like_expression.
    p = r; // pin = 2
    // OF is optional, so this step always succeeds and only the reference can be reported missing.
    r = r && report_error_(b, member_of_expression_2(b, l + 1));
    r = p && qualified_reference(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NOT ?
  private static boolean member_of_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_of_expression_0")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  // OF?
  private static boolean member_of_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_of_expression_2")) return false;
    consumeToken(b, QL_OF);
    return true;
  }

  // MODE '(' ')'
  public static boolean mode_func(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mode_func")) return false;
    if (!nextTokenIs(b, QL_MODE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means all three tokens must be present; otherwise the marker is rolled back and
    // nothing is consumed.
    r = consumeTokens(b, 0, QL_MODE, QL_LEFT_PAREN, QL_RIGHT_PAREN);
    exit_section_(b, m, QL_MODE_FUNC, r);
    return r;
  }

  // ('*'|'/'|'%') arithmetic_primary
  public static boolean mul_div_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mul_div_expression")) return false;
    boolean r, p;
    // _LEFT_ wraps the left operand already built, so each call adds one operator and operand on
    // top of the previous result.
    Marker m = enter_section_(b, l, _LEFT_, QL_MUL_DIV_EXPRESSION, "<operator>");
    r = mul_div_expression_0(b, l + 1);
    // Once an operator is consumed the node is kept even when the right operand is missing, so "a
    // *" is reported as an error inside this expression.
    p = r; // pin = 1
    r = r && arithmetic_primary(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '*'|'/'|'%'
  private static boolean mul_div_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mul_div_expression_0")) return false;
    boolean r;
    r = consumeToken(b, QL_OP_MUL);
    if (!r) r = consumeToken(b, QL_OP_DIV);
    if (!r) r = consumeToken(b, QL_PERCENT);
    return r;
  }

  // NEW (LIST | MAP) '(' select_start_guard value_expression alias_definition? <new_expression_6> ')'
  public static boolean new_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_NEW)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_NEW_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_NEW);
    r = r && new_expression_1(b, l + 1);
    // Pinned after NEW LIST or NEW MAP; NEW followed by anything else fails, so other NEW forms
    // can still match.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, QL_LEFT_PAREN));
    r = p && report_error_(b, select_start_guard(b, l + 1)) && r;
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    r = p && report_error_(b, new_expression_5(b, l + 1)) && r;
    r = p && report_error_(b, new_expression_6(b, l + 1)) && r;
    // The closing parenthesis is still matched after earlier failures so recovery resumes after
    // it.
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LIST | MAP
  private static boolean new_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_expression_1")) return false;
    boolean r;
    r = consumeToken(b, QL_LIST);
    if (!r) r = consumeToken(b, QL_MAP);
    return r;
  }

  // alias_definition?
  private static boolean new_expression_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_expression_5")) return false;
    // The alias is optional; the result is discarded and the step always succeeds.
    alias_definition(b, l + 1);
    return true;
  }


  // ("," value_expression alias_definition?)*
  private static boolean new_expression_6(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "new_expression_6")) return false;
    int c = QlParserUtil.current_position_(b);
    while (true) {
      // The repetition ends at the first element that fails. Since new_expression_6_0 rolls back
      // its own section, a trailing comma with no value is left unconsumed for the caller.
      if (!new_expression_6_0(b, l + 1)) break;
      // This stops the loop if an iteration succeeded without moving the position. Without it, a
      // repetition that matches empty input would spin forever at the same offset.
      if (!QlParserUtil.empty_element_parsed_guard_(b, "new_expression_6", c)) break;
      c = QlParserUtil.current_position_(b);
    }
    // Always true, because zero repetitions is a valid match for "*".
    return true;
  }

  // "," value_expression alias_definition?
  private static boolean new_expression_6_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "new_expression_6_0")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeToken(b, QL_COMMA);
    r = r && value_expression(b, l + 1);
    r = r && new_expression_6_0_2(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alias_definition?
  private static boolean new_expression_6_0_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "new_expression_6_0_2")) return false;
    // The result is ignored because the alias is optional. A missing alias leaves the builder
    // where it was, and the sequence still succeeds.
    alias_definition(b, l + 1);
    return true;
  }

  // null_expression | value_expression
  static boolean new_value(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "new_value")) return false;
    boolean r;
    // null_expression is tried first. It only accepts a leading QL_NULL and checks that token
    // before anything else, so non-null input falls through to value_expression at no cost.
    r = null_expression(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    return r;
  }

  // QL_NOT conditional_primary
  public static boolean not_expression(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "not_expression")) return false;
    // This early token check lets the rule fail at once, with "<expression>" as the expected item,
    // before a marker is opened.
    if (!QlParserUtil.nextTokenIs(b, "<expression>", QL_NOT)) return false;
    boolean r;
    // The node type is set here, so a successful parse produces a QL_NOT_EXPRESSION covering NOT
    // and its operand.
    Marker m = QlParserUtil.enter_section_(b, l, 0, QL_NOT_EXPRESSION, "<expression>");
    r = QlParserUtil.consumeToken(b, QL_NOT);
    r = r && conditional_primary(b, l + 1);
    // There is no pin, so a NOT without a valid conditional_primary fails as a whole. Its marker
    // is rolled back rather than kept as a partial node.
    QlParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // QL_NULL
  public static boolean null_expression(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "null_expression")) return false;
    if (!QlParserUtil.nextTokenIs(b, "<expression>", QL_NULL)) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b, l, 0, QL_NULL_EXPRESSION, "<expression>");
    r = QlParserUtil.consumeToken(b, QL_NULL);
    QlParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // null_expression | value_expression
  static boolean nullable_value_expression(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "nullable_value_expression")) return false;
    boolean r;
    // Unlike new_value, which has the same alternatives, this wraps both in an unnamed section
    // labelled "<expression>". A failure here is reported as a missing expression rather than as
    // the expected tokens of each alternative.
    Marker m = QlParserUtil.enter_section_(b, l, 0, null, "<expression>");
    r = null_expression(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    QlParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // QL_NULLIF QL_LEFT_PAREN value_expression QL_COMMA value_expression QL_RIGHT_PAREN
  public static boolean nullif_expression(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "nullif_expression")) return false;
    if (!QlParserUtil.nextTokenIs(b, "<expression>", QL_NULLIF)) return false;
    boolean r, p;
    Marker m = QlParserUtil.enter_section_(b, l, 0, QL_NULLIF_EXPRESSION, "<expression>");
    r = QlParserUtil.consumeTokens(b, 1, QL_NULLIF, QL_LEFT_PAREN);
    // Once NULLIF and the opening parenthesis are consumed, p stays true, so every later step
    // still runs even if an earlier one failed. A malformed argument list is then reported inside
    // this node instead of making the caller try another alternative.
    p = r; // pin = 1
    r = r && QlParserUtil.report_error_(b, value_expression(b, l + 1));
    // The order of operands matters. report_error_ and consumeToken run before "&& r", so the
    // comma is still attempted after a bad first argument. Swapping them would skip the step
    // whenever r is already false.
    r = p && QlParserUtil.report_error_(b, QlParserUtil.consumeToken(b, QL_COMMA)) && r;
    r = p && QlParserUtil.report_error_(b, value_expression(b, l + 1)) && r;
    // Unlike the steps above, the closing parenthesis is not wrapped in report_error_. Its failure
    // only turns r false, and the pinned section decides how the error is shown.
    r = p && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN) && r;
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p means a pinned but broken NULLIF still reports success to the caller. Only
    // input that fails before the parenthesis yields false.
    return r || p;
  }

  // one of the numeric function calls, tried in order
  public static boolean numeric_function_expression(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression")) return false;
    boolean r;
    // The alternatives are tried in the order listed and the first match wins. Each one starts
    // with its own keyword token, so at most one of them can consume input. The order only affects
    // how many attempts are made before a match.
    Marker m = QlParserUtil.enter_section_(b, l, 1, QL_NUMERIC_FUNCTION_EXPRESSION, "<expression>");
    r = numeric_function_expression_0(b, l + 1);
    if (!r) r = numeric_function_expression_1(b, l + 1);
    if (!r) r = numeric_function_expression_2(b, l + 1);
    if (!r) r = numeric_function_expression_3(b, l + 1);
    if (!r) r = numeric_function_expression_4(b, l + 1);
    if (!r) r = numeric_function_expression_5(b, l + 1);
    if (!r) r = numeric_function_expression_6(b, l + 1);
    if (!r) r = numeric_function_expression_7(b, l + 1);
    if (!r) r = numeric_function_expression_8(b, l + 1);
    if (!r) r = numeric_function_expression_9(b, l + 1);
    if (!r) r = numeric_function_expression_10(b, l + 1);
    if (!r) r = numeric_function_expression_11(b, l + 1);
    if (!r) r = numeric_function_expression_12(b, l + 1);
    if (!r) r = numeric_function_expression_13(b, l + 1);
    if (!r) r = numeric_function_expression_14(b, l + 1);
    if (!r) r = numeric_function_expression_15(b, l + 1);
    if (!r) r = numeric_function_expression_16(b, l + 1);
    if (!r) r = numeric_function_expression_17(b, l + 1);
    if (!r) r = numeric_function_expression_18(b, l + 1);
    if (!r) r = numeric_function_expression_19(b, l + 1);
    if (!r) r = numeric_function_expression_20(b, l + 1);
    if (!r) r = numeric_function_expression_21(b, l + 1);
    if (!r) r = numeric_function_expression_22(b, l + 1);
    if (!r) r = numeric_function_expression_23(b, l + 1);
    if (!r) r = numeric_function_expression_24(b, l + 1);
    if (!r) r = numeric_function_expression_25(b, l + 1);
    if (!r) r = numeric_function_expression_26(b, l + 1);
    if (!r) r = numeric_function_expression_27(b, l + 1);
    if (!r) r = numeric_function_expression_28(b, l + 1);
    if (!r) r = numeric_function_expression_29(b, l + 1);
    if (!r) r = numeric_function_expression_30(b, l + 1);
    // If every alternative fails, no QL_NUMERIC_FUNCTION_EXPRESSION node is left behind and the
    // caller sees false.
    QlParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // QL_ABS QL_LEFT_PAREN arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_0")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    // Pin 0 means a call with no opening parenthesis simply fails, for example a bare ABS. The
    // enclosing section then rolls the builder back so the next alternative starts at the same
    // token.
    r = QlParserUtil.consumeTokens(b, 0, QL_ABS, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_CEILING QL_LEFT_PAREN arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_1")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_CEILING, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_EXP QL_LEFT_PAREN arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_2")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_EXP, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_FLOOR QL_LEFT_PAREN arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_3(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_3")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_FLOOR, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_LN QL_LEFT_PAREN arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_4(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_4")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_LN, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_LOG QL_LEFT_PAREN arithmetic_expression QL_COMMA arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_5(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_5")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    // LOG takes two arguments separated by a comma, while LOG10 below takes one. Both need a
    // comma-free form to be told apart, and each is matched only by its own leading token.
    r = QlParserUtil.consumeTokens(b, 0, QL_LOG, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_LOG10 QL_LEFT_PAREN arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_6(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_6")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_LOG10, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_LENGTH QL_LEFT_PAREN string_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_7(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_7")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    // LENGTH takes a string_expression, not an arithmetic one. Numeric input is accepted here only
    // if string_expression accepts it.
    r = QlParserUtil.consumeTokens(b, 0, QL_LENGTH, QL_LEFT_PAREN);
    r = r && string_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_LOCATE QL_LEFT_PAREN string_expression QL_COMMA string_expression (QL_COMMA arithmetic_expression)? QL_RIGHT_PAREN
  private static boolean numeric_function_expression_8(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_8")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    // The third argument of LOCATE is optional. Both LOCATE(a, b) and LOCATE(a, b, n) match, but a
    // dangling comma as in LOCATE(a, b,) does not, because the closing parenthesis is then
    // missing.
    r = QlParserUtil.consumeTokens(b, 0, QL_LOCATE, QL_LEFT_PAREN);
    r = r && string_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_COMMA);
    r = r && string_expression(b, l + 1);
    r = r && numeric_function_expression_8_5(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (QL_COMMA arithmetic_expression)?
  private static boolean numeric_function_expression_8_5(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_8_5")) return false;
    // The result is ignored: the optional group either consumes ", expr" or rolls back to the
    // comma, and the sequence always goes on.
    numeric_function_expression_8_5_0(b, l + 1);
    return true;
  }

  // QL_COMMA arithmetic_expression
  private static boolean numeric_function_expression_8_5_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_8_5_0")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    // Comma and expression must both match. If the expression is absent, the section rolls back so
    // the comma is left for the closing-parenthesis check to reject.
    r = QlParserUtil.consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_MOD QL_LEFT_PAREN arithmetic_expression QL_COMMA arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_9(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_9")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_MOD, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_NUMERIC QL_LEFT_PAREN arithmetic_expression QL_COMMA arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_10(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_10")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    // NUMERIC takes two arithmetic arguments, the same shape as MOD, POWER and ROUND, and differs
    // only in its leading token.
    r = QlParserUtil.consumeTokens(b, 0, QL_NUMERIC, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_POSITION QL_LEFT_PAREN string_expression in_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_11(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_11")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    // POSITION does not use a comma. Its second part is parsed by in_expression, so the argument
    // shape follows that rule rather than a plain string list.
    r = QlParserUtil.consumeTokens(b, 0, QL_POSITION, QL_LEFT_PAREN);
    r = r && string_expression(b, l + 1);
    r = r && in_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_POWER QL_LEFT_PAREN arithmetic_expression QL_COMMA arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_12(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_12")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_POWER, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_ROUND QL_LEFT_PAREN arithmetic_expression QL_COMMA arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_13(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_13")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_ROUND, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_SIGN QL_LEFT_PAREN arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_14(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_14")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_SIGN, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_SQRT QL_LEFT_PAREN arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_15(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_15")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_SQRT, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_SIN QL_LEFT_PAREN arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_16(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_16")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_SIN, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QL_COS QL_LEFT_PAREN arithmetic_expression QL_RIGHT_PAREN
  private static boolean numeric_function_expression_17(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_17")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_COS, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }


  private static boolean numeric_function_expression_18(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_18")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    // The pin value 0 means nothing is committed here, so a failure anywhere rewinds the whole
    // section and lets the caller try the next function alternative.
    r = QlParserUtil.consumeTokens(b, 0, QL_TAN, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean numeric_function_expression_19(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_19")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_ASIN, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean numeric_function_expression_20(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_20")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_ACOS, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean numeric_function_expression_21(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_21")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_ATAN, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean numeric_function_expression_22(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_22")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    // ATAN2 is the only function in this group that takes two arguments separated by a comma. Both
    // arguments are parsed at the same depth l + 1.
    r = QlParserUtil.consumeTokens(b, 0, QL_ATAN2, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean numeric_function_expression_23(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_23")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_SINH, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean numeric_function_expression_24(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_24")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_COSH, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean numeric_function_expression_25(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_25")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_TANH, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean numeric_function_expression_26(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_26")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_DEGREES, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean numeric_function_expression_27(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_27")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_RADIANT, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean numeric_function_expression_28(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_28")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_LEAST, QL_LEFT_PAREN);
    r = r && numeric_function_expression_28_2(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Arguments are parsed back to back with no comma between them, and zero arguments are accepted,
   * so LEAST() parses as valid here.
   */
  private static boolean numeric_function_expression_28_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_28_2")) return false;
    while (true) {
      int c = QlParserUtil.current_position_(b);
      if (!arithmetic_expression(b, l + 1)) break;
      // This guard stops the loop when an iteration consumed no tokens, which prevents an endless
      // loop on an argument that matches empty.
      if (!QlParserUtil.empty_element_parsed_guard_(b, "numeric_function_expression_28_2", c)) break;
    }
    return true;
  }

  private static boolean numeric_function_expression_29(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_29")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_GREATEST, QL_LEFT_PAREN);
    r = r && numeric_function_expression_29_2(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This matches numeric_function_expression_28_2: arguments are juxtaposed, and an empty argument
   * list is allowed.
   */
  private static boolean numeric_function_expression_29_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_29_2")) return false;
    while (true) {
      int c = QlParserUtil.current_position_(b);
      if (!arithmetic_expression(b, l + 1)) break;
      if (!QlParserUtil.empty_element_parsed_guard_(b, "numeric_function_expression_29_2", c)) break;
    }
    return true;
  }

  private static boolean numeric_function_expression_30(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_30")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = numeric_function_expression_30_0(b, l + 1);
    // jpa_numeric_functions is reached only when the is_ejb predicate is false, so these functions
    // are not recognized in EJB mode.
    r = r && jpa_numeric_functions(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !<<is_ejb>>
  private static boolean numeric_function_expression_30_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_30_0")) return false;
    // The _NOT_ section works as a negative lookahead, so is_ejb is checked without keeping any
    // consumed tokens or markers, and this branch succeeds only outside EJB mode.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // NUMBER
  public static boolean numeric_literal(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_literal")) return false;
    // The quick check on the next token avoids creating a marker for input that cannot match;
    // "<expression>" names what is expected in the error message.
    if (!nextTokenIs(b, "<expression>", QL_NUMBER)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_NUMERIC_LITERAL, "<expression>");
    r = consumeToken(b, QL_NUMBER);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // OBJECT'(' (<<is_ejb>> reference_expression | qualified_reference_strict) ')'
  public static boolean object_select_expression(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "object_select_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_OBJECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_OBJECT_SELECT_EXPRESSION, "<expression>");
    // The pin value 1 means that once OBJECT has been consumed, the rest of the match is
    // committed; p records whether that point was reached.
    r = consumeTokens(b, 1, QL_OBJECT, QL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, object_select_expression_2(b, l + 1));
    // After OBJECT '(' the section is pinned, so a missing ')' or a bad inner reference is
    // reported as an error while the OBJECT_SELECT_EXPRESSION node is still kept and the caller
    // sees success; r is evaluated after consumeToken so the closing paren is still tried even
    // when the inner part failed.
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a partial OBJECT( ... construct count as parsed, so callers do not
    // backtrack and try other alternatives over it.
    return r || p;
  }

  // <<is_ejb>> reference_expression | qualified_reference_strict
  private static boolean object_select_expression_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "object_select_expression_2")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = object_select_expression_2_0(b, l + 1);
    if (!r) r = qualified_reference_strict(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<is_ejb>> reference_expression
  private static boolean object_select_expression_2_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "object_select_expression_2_0")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    // The reference_expression branch is taken only when is_ejb holds; in every other case, and
    // when that branch fails, the rule falls back to qualified_reference_strict.
    r = is_ejb(b, l + 1) && reference_expression(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OFFSET (numeric_literal | input_parameter) (ROW | ROWS)?
  public static boolean offset_clause(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "offset_clause")) return false;
    if (!nextTokenIs(b, QL_OFFSET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_OFFSET_CLAUSE, null);
    r = consumeToken(b, QL_OFFSET);
    p = r;
    // OFFSET is pinned, so a missing count is reported as an error, while the trailing ROW/ROWS is
    // still tried and the clause node is kept.
    r = r && report_error_(b, offset_clause_1(b, l + 1));
    r = p && offset_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // numeric_literal | input_parameter
  private static boolean offset_clause_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "offset_clause_1")) return false;
    boolean r;
    r = numeric_literal(b, l + 1);
    if (!r) r = input_parameter(b, l + 1);
    return r;
  }

  // (ROW | ROWS)?
  private static boolean offset_clause_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "offset_clause_2")) return false;
    // The result is ignored on purpose, because ROW or ROWS is optional and this part always
    // succeeds.
    offset_clause_2_0(b, l + 1);
    return true;
  }

  // ROW | ROWS
  private static boolean offset_clause_2_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "offset_clause_2_0")) return false;
    boolean r;
    r = consumeToken(b, QL_ROW);
    if (!r) r = consumeToken(b, QL_ROWS);
    return r;
  }

  /* ********************************************************** */
  // OPERATOR'(' STRING (COMMA value_expression)* ')'
  public static boolean operator_expression(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "operator_expression")) return false;
    // The section is pinned after OPERATOR '(' STRING. Any number of comma-separated value
    // expressions may follow, including none.
    if (!nextTokenIs(b, "<expression>", QL_OPERATOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_OPERATOR_EXPRESSION, "<expression>");
    r = consumeTokens(b, 1, QL_OPERATOR, QL_LEFT_PAREN, QL_STRING);
    p = r;
    r = r && report_error_(b, operator_expression_3(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA value_expression)*
  private static boolean operator_expression_3(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "operator_expression_3")) return false;
    while (true) {
      int c = QlParserUtil.current_position_(b);
      if (!operator_expression_3_0(b, l + 1)) break;
      if (!QlParserUtil.empty_element_parsed_guard_(b, "operator_expression_3", c)) break;
    }
    return true;
  }

  // COMMA value_expression
  private static boolean operator_expression_3_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "operator_expression_3_0")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && value_expression(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OR conditional_term
  public static boolean or_expression(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "or_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_OR)) return false;
    boolean r, p;
    // The _LEFT_ section wraps the operand that was already parsed to the left into the
    // OR_EXPRESSION node, which makes chained ORs nest left-associatively. It depends on the
    // caller having parsed the left conditional_term first.
    Marker m = enter_section_(b, l, _LEFT_, QL_OR_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_OR);
    p = r;
    r = p && conditional_term(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORDER BY order_by_item (',' order_by_item)* (limit_clause)? (offset_clause)? (fetch_clause)? (rows_between_clause)?
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, QL_ORDER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_ORDER_BY_CLAUSE, null);
    // ORDER and BY must appear together. Once both have been consumed, the clause is pinned and
    // kept even if no valid item follows.
    r = consumeTokens(b, 1, QL_ORDER, QL_BY);
    p = r;
    r = r && report_error_(b, order_by_item(b, l + 1));
    // Each optional tail is chained with p so that, after ORDER BY, every later clause is still
    // attempted even when an earlier one failed, and the failures are reported instead of ending
    // the parse.
    r = p && report_error_(b, order_by_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, order_by_clause_4(b, l + 1)) && r;
    r = p && report_error_(b, order_by_clause_5(b, l + 1)) && r;
    r = p && report_error_(b, order_by_clause_6(b, l + 1)) && r;
    // The final optional clause is not passed through report_error_; it always returns true, so
    // this adds no error of its own.
    r = p && order_by_clause_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' order_by_item)*
  private static boolean order_by_clause_3(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause_3")) return false;
    while (true) {
      int c = QlParserUtil.current_position_(b);
      if (!order_by_clause_3_0(b, l + 1)) break;
      if (!QlParserUtil.empty_element_parsed_guard_(b, "order_by_clause_3", c)) break;
    }
    return true;
  }

  // ',' order_by_item
  private static boolean order_by_clause_3_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, QL_COMMA);
    p = r;
    // The comma pins each further item, so a trailing comma with no item is reported as an error
    // but still consumed, and the loop then stops at the guard.
    r = r && order_by_item(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (limit_clause)?
  private static boolean order_by_clause_4(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause_4")) return false;
    limit_clause(b, l + 1);
    return true;
  }

  // (offset_clause)?
  private static boolean order_by_clause_5(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause_5")) return false;
    offset_clause(b, l + 1);
    return true;
  }

  // (fetch_clause)?
  private static boolean order_by_clause_6(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause_6")) return false;
    fetch_clause(b, l + 1);
    return true;
  }

  // (rows_between_clause)?
  private static boolean order_by_clause_7(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause_7")) return false;
    rows_between_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // order_by_value_or_reference (ASC | DESC)? followed by further optional ordering modifiers
  static boolean order_by_item(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_item")) return false;
    boolean r;
    Marker m = QlParserUtil.enter_section_(b);
    // The value or reference is the only required part. The ordering modifiers that follow are all
    // optional, so only a failure in the first part makes the item fail.
    r = order_by_value_or_reference(b, l + 1);
    r = r && order_by_item_1(b, l + 1);
    r = r && order_by_item_2(b, l + 1);
    r = r && order_by_item_3(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)?
  private static boolean order_by_item_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_item_1")) return false;
    order_by_item_1_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean order_by_item_1_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_item_1_0")) return false;
    boolean r;
    r = consumeToken(b, QL_ASC);
    if (!r) r = consumeToken(b, QL_DESC);
    return r;
  }

  // optional part parsed by order_by_item_2_0
  private static boolean order_by_item_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_item_2")) return false;
    order_by_item_2_0(b, l + 1);
    return true;
  }


  /* ********************************************************** */
  // is_eql "nulls" "first"
  private static boolean order_by_item_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_eql(b, l + 1);
    // Only a true is_eql lets "NULLS FIRST" be consumed here; for other dialects this section
    // rolls back and returns false.
    r = r && consumeTokens(b, 0, QL_NULLS, QL_FIRST);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // order_by_item_3_0?
  private static boolean order_by_item_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_3")) return false;
    // The trailing null-ordering is optional, so the result of the inner call is ignored and this
    // always succeeds.
    order_by_item_3_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (!is_ejb "nulls" "first") | ("nulls" "last")
  private static boolean order_by_item_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = order_by_item_3_0_0(b, l + 1);
    // The first alternative rejects "NULLS FIRST" under EJB, while "NULLS LAST" is accepted in
    // every dialect.
    if (!r) r = parseTokens(b, 0, QL_NULLS, QL_LAST);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !is_ejb "nulls" "first"
  private static boolean order_by_item_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = order_by_item_3_0_0_0(b, l + 1);
    r = r && consumeTokens(b, 0, QL_NULLS, QL_FIRST);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !is_ejb
  private static boolean order_by_item_3_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_3_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // This is a zero-width predicate: the _NOT_ section undoes any input consumed by is_ejb, so
    // only its outcome counts.
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // order_by_value_or_reference_0 | order_by_value_or_reference_1 | qualified_reference
  static boolean order_by_value_or_reference(PsiBuilder b, int l) {
    // Alternatives are tried in order. Value and aggregate expressions are disabled under EJB, so
    // there only qualified_reference can match; the order matters because value_expression could
    // also take a plain reference.
    if (!recursion_guard_(b, l, "order_by_value_or_reference")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = order_by_value_or_reference_0(b, l + 1);
    if (!r) r = order_by_value_or_reference_1(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // order_by_value_or_reference_0_0 value_expression
  private static boolean order_by_value_or_reference_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_value_or_reference_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = order_by_value_or_reference_0_0(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !is_ejb
  private static boolean order_by_value_or_reference_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_value_or_reference_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // order_by_value_or_reference_1_0 aggregate_expression
  private static boolean order_by_value_or_reference_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_value_or_reference_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = order_by_value_or_reference_1_0(b, l + 1);
    r = r && aggregate_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !is_ejb
  private static boolean order_by_value_or_reference_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_value_or_reference_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // is_hql !("OVER" "FROM") "OVER" (rows_between | window_spec | window_ref)
  public static boolean over_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_OVER_ITEM, "<over item>");
    r = is_hql(b, l + 1);
    r = r && over_item_1(b, l + 1);
    r = r && consumeToken(b, QL_OVER);
    p = r;
    r = r && over_item_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Once "OVER" has been consumed the rule is pinned, so a malformed window spec is reported as
    // an error inside QL_OVER_ITEM instead of letting callers backtrack and try another
    // alternative.
    return r || p;
  }

  /* ********************************************************** */
  // !("OVER" "FROM")
  private static boolean over_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_item_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Negative lookahead: "OVER FROM" is rejected here so that it is left for other rules, and
    // only a bare "OVER" starts a window clause; the _NOT_ section rolls back whatever the probe
    // consumed.
    r = !over_item_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // "OVER" "FROM"
  private static boolean over_item_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_item_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_OVER, QL_FROM);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // rows_between | window_spec | window_ref
  private static boolean over_item_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_item_3")) return false;
    boolean r;
    r = rows_between(b, l + 1);
    if (!r) r = window_spec(b, l + 1);
    if (!r) r = window_ref(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // "OVERLAY" "(" string_expression QL_PLACING string_literal "FROM" numeric_literal overlay_function_expression_7 ")"
  public static boolean overlay_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "overlay_function_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_OVERLAY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_OVERLAY_FUNCTION_EXPRESSION, "<expression>");
    // The opening "OVERLAY (" is the pin point; every part after it is wrapped in report_error_,
    // so a missing piece is flagged but parsing keeps going to the closing paren instead of
    // dropping the whole expression.
    r = consumeTokens(b, 1, QL_OVERLAY, QL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, string_expression(b, l + 1));
    // Each step is chained on p rather than r, so the later parts are still attempted after an
    // earlier one has failed, and the result stays false as long as any of them failed.
    r = p && report_error_(b, consumeToken(b, QL_PLACING)) && r;
    r = p && report_error_(b, string_literal(b, l + 1)) && r;
    // "FROM" and "FOR" are matched by their text rather than by token type, so they depend on how
    // consumeToken compares the token text.
    r = p && report_error_(b, consumeToken(b, "FROM")) && r;
    r = p && report_error_(b, numeric_literal(b, l + 1)) && r;
    r = p && report_error_(b, overlay_function_expression_7(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // overlay_function_expression_7_0?
  private static boolean overlay_function_expression_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "overlay_function_expression_7")) return false;
    overlay_function_expression_7_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // "FOR" numeric_literal
  private static boolean overlay_function_expression_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "overlay_function_expression_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, "FOR");
    r = r && numeric_literal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' select_start_guard conditional_expression ')'
  public static boolean parenthesized_arithmetic_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_arithmetic_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_PARENTHESIZED_ARITHMETIC_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_LEFT_PAREN);
    // The guard comes before conditional_expression, so a parenthesised SELECT is not taken as
    // arithmetic and is left for the subquery rules.
    r = r && select_start_guard(b, l + 1);
    r = r && conditional_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '(' not_expression ')'
  public static boolean parenthesized_not_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_not_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_PARENTHESIZED_NOT_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_LEFT_PAREN);
    r = r && not_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // "PARTITION" "BY" <<comma_list value_expression>>
  public static boolean partition_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_by_clause")) return false;
    if (!nextTokenIs(b, QL_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_PARTITION_BY_CLAUSE, null);
    r = consumeTokens(b, 1, QL_PARTITION, QL_BY);
    p = r;
    // "PARTITION BY" pins the clause; if the list after it is missing or broken, the error is
    // reported inside QL_PARTITION_BY_CLAUSE.
    r = r && comma_list(b, l + 1, QlGeneratedParser::value_expression);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // percent_opt_expression | string_literal | string_function_expression | extended_input_parameter | input_parameter | null_expression
  static boolean pattern_or_trim(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pattern_or_trim")) return false;
    boolean r;
    // The alternatives are tried in order, so percent_opt_expression, which is limited to HQL or
    // the QL extension, wins over the plain literal and parameter forms whenever it matches.
    Marker m = enter_section_(b, l, _NONE_, null, "<string>");
    r = percent_opt_expression(b, l + 1);
    if (!r) r = string_literal(b, l + 1);
    if (!r) r = string_function_expression(b, l + 1);
    if (!r) r = extended_input_parameter(b, l + 1);
    if (!r) r = input_parameter(b, l + 1);
    if (!r) r = null_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // "FROM" | (pattern_or_trim "FROM")
  static boolean pattern_or_trim_from(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pattern_or_trim_from")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A bare "FROM" is checked first, to handle TRIM(FROM x) with no trim character or pattern.
    r = consumeToken(b, QL_FROM);
    if (!r) r = pattern_or_trim_from_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // pattern_or_trim "FROM"
  private static boolean pattern_or_trim_from_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pattern_or_trim_from_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pattern_or_trim(b, l + 1);
    r = r && consumeToken(b, QL_FROM);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // QL_PERCENT?
  static boolean percent_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "percent_opt")) return false;
    // The optional '%' is consumed when present; the rule matches empty input, so it always
    // returns true.
    consumeToken(b, QL_PERCENT);
    return true;
  }

  /* ********************************************************** */
  // (is_hql | is_ql_extension) percent_opt (input_parameter | value_expression) percent_opt
  static boolean percent_opt_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "percent_opt_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    // The dialect check comes first, so in plain JPQL/EJB none of the '%'-wrapped forms are tried.
    r = percent_opt_expression_0(b, l + 1);
    r = r && percent_opt(b, l + 1);
    r = r && percent_opt_expression_2(b, l + 1);
    r = r && percent_opt(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // is_hql | is_ql_extension
  private static boolean percent_opt_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "percent_opt_expression_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // input_parameter | value_expression
  private static boolean percent_opt_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "percent_opt_expression_2")) return false;
    boolean r;
    // input_parameter is tried before value_expression so that a parameter gets its own node
    // instead of being wrapped as a general expression.
    r = input_parameter(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // "PERCENT_RANK" "(" function_call_parameters ")"
  public static boolean percent_rank_func(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "percent_rank_func")) return false;
    if (!nextTokenIs(b, QL_PERCENT_RANK)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_PERCENT_RANK, QL_LEFT_PAREN);
    r = r && function_call_parameters(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    // This node is created only when the whole call matched; on failure the section rolls back and
    // no error is pinned.
    exit_section_(b, m, QL_PERCENT_RANK_FUNC, r);
    return r;
  }

  /* ********************************************************** */
  // "PERCENTILE_CONT" "(" value_expression ")"
  public static boolean percentile_cont_func(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "percentile_cont_func")) return false;
    if (!nextTokenIs(b, QL_PERCENTILE_CONT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_PERCENTILE_CONT, QL_LEFT_PAREN);
    r = r && value_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, QL_PERCENTILE_CONT_FUNC, r);
    return r;
  }

  /* ********************************************************** */
  // "PERCENTILE_DISC" "(" value_expression ")"
  public static boolean percentile_disc_func(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "percentile_disc_func")) return false;
    if (!nextTokenIs(b, QL_PERCENTILE_DISC)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_PERCENTILE_DISC, QL_LEFT_PAREN);
    r = r && value_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, QL_PERCENTILE_DISC_FUNC, r);
    return r;
  }

  /* ********************************************************** */
  // ("+" | "-" | !is_ejb "||") (arithmetic_expression | is_hql subquery), left-associative
  public static boolean plus_minus_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_minus_expression")) return false;
    boolean r, p;
    // _LEFT_ makes this a left-extension: the operand already parsed becomes the left child, which
    // gives left associativity, e.g. a - b - c parses as (a - b) - c.
    Marker m = enter_section_(b, l, _LEFT_, QL_PLUS_MINUS_EXPRESSION, "<operator>");
    r = plus_minus_expression_0(b, l + 1);
    // The rule pins on the operator, so a missing right operand is reported here and does not send
    // the parser back to try other operators.
    p = r;
    r = r && plus_minus_expression_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // "+" | "-" | (!is_ejb "||")
  private static boolean plus_minus_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_minus_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_OP_PLUS);
    if (!r) r = consumeToken(b, QL_OP_MINUS);
    // '||' concatenation counts as an additive operator, but only outside EJB.
    if (!r) r = plus_minus_expression_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !is_ejb "||"
  private static boolean plus_minus_expression_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_minus_expression_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = plus_minus_expression_0_2_0(b, l + 1);
    r = r && consumeToken(b, QL_OP_CONCAT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !is_ejb
  private static boolean plus_minus_expression_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_minus_expression_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // arithmetic_expression | (is_hql subquery)
  private static boolean plus_minus_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_minus_expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arithmetic_expression(b, l + 1);
    // A bare subquery is allowed as the right operand only in HQL.
    if (!r) r = plus_minus_expression_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // is_hql subquery
  private static boolean plus_minus_expression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_minus_expression_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && subquery(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (numeric_literal | "UNBOUNDED") preceding_following_rows_1
  static boolean preceding_following_rows(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preceding_following_rows")) return false;
    // This is a fast pre-check: the rule can only start with a number or UNBOUNDED. The empty
    // expected-name string keeps error text to the token names.
    if (!nextTokenIs(b, "", QL_NUMBER, QL_UNBOUNDED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = preceding_following_rows_0(b, l + 1);
    r = r && preceding_following_rows_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // numeric_literal | "UNBOUNDED"
  private static boolean preceding_following_rows_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preceding_following_rows_0")) return false;
    boolean r;
    r = numeric_literal(b, l + 1);
    if (!r) r = consumeToken(b, QL_UNBOUNDED);
    return r;
  }

  /**
   * Recursive-descent parser in the PsiBuilder style: each grammar rule is a static method taking
   * the builder and a nesting level, consuming tokens and returning true on a match; the comment
   * above each method gives the rule it implements, and helper methods suffixed _0, _1 parse the
   * numbered parts of that rule.
   */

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

  /**
   * Grammar-Kit style recursive-descent parser for JPA QL and HQL; each method returns true on a
   * match and is given the nesting level l, which every nested call raises by one so the recursion
   * guard can stop runaway depth.
   */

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

  /**
   * Recursive-descent parser over a PsiBuilder; every rule takes the nesting level l, passes l + 1
   * to sub-rules and returns whether it matched, so a false result means the caller may try the next
   * alternative.
   */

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
