package com.intellij.jpa.ql.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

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

}
