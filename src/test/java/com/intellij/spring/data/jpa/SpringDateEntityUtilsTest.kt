/*
 * Checks two helpers of this package on fixed inputs. findMatchedEntity picks, from a list of
 * entity names, the one a repository name starts with. entityIdClass gives the qualified id type
 * of an entity. The second test parses small Java classes into one HostProject through the entity
 * helper, and passes JpaOrmSearcher's entity for each class together with the class itself.
 */
package com.intellij.spring.data.jpa

import com.intellij.host.HostProject
import com.intellij.jpa.jpb.model.orm.jpa.JpaOrmSearcher
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.impl.source.PsiJavaFileImpl
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class SpringDateEntityUtilsTest {
  @Test
  fun entityOfARepositoryNameByItsLongestPrefix() {
    val entities = listOf("User", "UserAccount", "Order")
    // Both User and UserAccount begin UserAccountRepository, and the longer name wins;
    // UserProfileRepository begins only with User.
    assertEquals("UserAccount", findMatchedEntity("UserAccountRepository", entities))
    assertEquals("User", findMatchedEntity("UserProfileRepository", entities))
    // The match ignores case: orderRepo begins with order, which matches Order.
    assertEquals("Order", findMatchedEntity("orderRepo", entities))
    // the last word is the suffix, never the entity
    assertNull(findMatchedEntity("User", entities))
    // No listed name begins InvoiceRepository, so there is no entity.
    assertNull(findMatchedEntity("InvoiceRepository", entities))
  }

  /**
   * Parses the text as a Java file named after the class into the project and returns its first
   * class; every call adds one more file to the same project.
   */
  private fun entity(project: Project, name: String, text: String): PsiClass =
    PsiJavaFileImpl.create(project, "$name.java", text).classes[0]

  @Test
  fun idClassOfAnEntity() {
    val project = HostProject()
    val searcher = JpaOrmSearcher()
    val base = entity(project, "Base", """
      package shop;
      import jakarta.persistence.Entity;
      import jakarta.persistence.Id;
      @Entity public class Base { @Id long id; }""")
    val order = entity(project, "PurchaseOrder", """
      package shop;
      import jakarta.persistence.Entity;
      @Entity public class PurchaseOrder extends Base { String note; }""")
    // LineKey is only parsed, not kept: it is the class that OrderLine's @IdClass names, and its
    // qualified name is what that check expects.
    entity(project, "LineKey", "package shop; public class LineKey { Long order; int line; }")
    val line = entity(project, "OrderLine", """
      package shop;
      import jakarta.persistence.Entity;
      import jakarta.persistence.Id;
      import jakarta.persistence.IdClass;
      @Entity @IdClass(LineKey.class) public class OrderLine { @Id Long order; @Id int line; }""")
    // a primitive id is boxed, and found in the parent entity
    assertEquals("java.lang.Long", entityIdClass(searcher.findEntityForClass(base), base))
    // PurchaseOrder declares no @Id field, so its Long comes from the @Id long of Base, which it
    // extends.
    assertEquals("java.lang.Long", entityIdClass(searcher.findEntityForClass(order), order))
    // @IdClass comes first
    assertEquals("shop.LineKey", entityIdClass(searcher.findEntityForClass(line), line))
    // With no entity, for a class without @Entity, there is no id type.
    assertNull(entityIdClass(null, entity(project, "Plain", "package shop; public class Plain { String name; }")))
  }
}
