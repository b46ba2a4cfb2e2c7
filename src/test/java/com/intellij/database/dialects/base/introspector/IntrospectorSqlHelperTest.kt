/*
 * Checks that IntrospectorSqlHelper splits PostgreSQL source into statements only at semicolons
 * that lie outside quotes, comments and dollar-quoted bodies.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.Dbms
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class IntrospectorSqlHelperTest {
  @Test
  fun `statements split only at semicolons outside quotes, comments and dollar bodies`() {
    val src = """
      select ';' as a; -- a comment; still a comment
      create function f() returns int as ${'$'}body${'$'} begin return 1; end ${'$'}body${'$'} language plpgsql;
      /* ; */ select "x;y" from t
    """.trimIndent()
    val statements = IntrospectorSqlHelper(null, Dbms.POSTGRES).statements<IntrospectorSqlHelper.SqlStatement>(src).map { it.text }
    assertEquals(3, statements.size, statements.toString())
    assertEquals("select ';' as a", statements[0])
    // The function statement is not compared; only the count of three shows that the semicolon in
    // its body did not split it.
    assertEquals("/* ; */ select \"x;y\" from t", statements[2])
  }
}
