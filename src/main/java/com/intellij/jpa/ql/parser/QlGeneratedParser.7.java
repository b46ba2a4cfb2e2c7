package com.intellij.jpa.ql.parser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

/**
 * Recursive-descent parser for the query language: each method parses one grammar rule, takes the
 * builder and the current nesting level, and returns whether the rule matched; callers pass l + 1
 * so recursion_guard_ can stop runaway nesting.
 */
public class QlGeneratedParser implements PsiParser, LightPsiParser {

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

}
