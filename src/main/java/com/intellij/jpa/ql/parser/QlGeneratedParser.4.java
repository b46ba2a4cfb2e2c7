package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

public class QlGeneratedParser implements PsiParser, LightPsiParser {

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

}
