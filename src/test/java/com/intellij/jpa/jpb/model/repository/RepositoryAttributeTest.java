/*
 * Checks two rules of RepositoryAttribute. Its operation type comes from the condition text, and a
 * missing or blank condition gives SIMPLE_PROPERTY. Two attributes are equal, with equal hash
 * codes, when name and condition match, whatever their operator.
 */
package com.intellij.jpa.jpb.model.repository;

import com.intellij.jpa.jpb.model.model.Part;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class RepositoryAttributeTest {
  /**
   * Only name, condition and operator vary between the attributes built here; every other
   * constructor argument stays fixed, so each comparison turns on those three.
   */
  private static RepositoryAttribute attribute(String name, String condition, RepositoryAttribute.OperatorType operator) {
    return new RepositoryAttribute(operator, name, condition, false, BasicRepositoryAttribute.Nullability.NotSet, null);
  }

  @Test
  void conditionGivesTheOperationByItsLongestKeyword() {
    assertEquals(Part.Type.SIMPLE_PROPERTY, attribute("age", null, RepositoryAttribute.OperatorType.And).getOperationType());
    // A blank condition is handled like a missing one, so " " gives SIMPLE_PROPERTY too.
    assertEquals(Part.Type.SIMPLE_PROPERTY, attribute("age", " ", RepositoryAttribute.OperatorType.And).getOperationType());
    assertEquals(Part.Type.GREATER_THAN_EQUAL, attribute("age", "GreaterThanEqual", RepositoryAttribute.OperatorType.And).getOperationType());
    // "IsNotIn" must give NOT_IN rather than IN, so the longer keyword has to win over the shorter
    // one it contains.
    assertEquals(Part.Type.NOT_IN, attribute("status", "IsNotIn", RepositoryAttribute.OperatorType.And).getOperationType());
  }

  @Test
  void equalByNameAndConditionOnly() {
    RepositoryAttribute and = attribute("age", "LessThan", RepositoryAttribute.OperatorType.And);
    RepositoryAttribute or = attribute("age", "LessThan", RepositoryAttribute.OperatorType.Or);
    // The two differ only in operator (And versus Or), so equality and the hash code ignore the
    // operator.
    assertEquals(and, or);
    assertEquals(and.hashCode(), or.hashCode());
    assertNotEquals(and, attribute("age", "GreaterThan", RepositoryAttribute.OperatorType.And));
    assertEquals("Or", RepositoryAttribute.OperatorType.Or.toString());
  }
}
