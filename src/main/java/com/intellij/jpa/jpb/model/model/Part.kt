package com.intellij.jpa.jpb.model.model

/** A part of a derived query's predicate: a property and the keyword that compares it. */
class Part {
  /** The keywords of derived queries, each with the number of values it binds. */
  enum class Type(val numberOfArguments: Int, vararg val keywords: String) {
    BETWEEN(2, "IsBetween", "Between"),
    IS_NOT_NULL(0, "IsNotNull", "NotNull"),
    IS_NULL(0, "IsNull", "Null"),
    LESS_THAN(1, "IsLessThan", "LessThan"),
    LESS_THAN_EQUAL(1, "IsLessThanEqual", "LessThanEqual"),
    GREATER_THAN(1, "IsGreaterThan", "GreaterThan"),
    GREATER_THAN_EQUAL(1, "IsGreaterThanEqual", "GreaterThanEqual"),
    BEFORE(1, "IsBefore", "Before"),
    AFTER(1, "IsAfter", "After"),
    NOT_LIKE(1, "IsNotLike", "NotLike"),
    LIKE(1, "IsLike", "Like"),
    STARTING_WITH(1, "IsStartingWith", "StartingWith", "StartsWith"),
    ENDING_WITH(1, "IsEndingWith", "EndingWith", "EndsWith"),
    IS_NOT_EMPTY(0, "IsNotEmpty", "NotEmpty"),
    IS_EMPTY(0, "IsEmpty", "Empty"),
    NOT_CONTAINING(1, "IsNotContaining", "NotContaining", "NotContains"),
    CONTAINING(1, "IsContaining", "Containing", "Contains"),
    NOT_IN(1, "IsNotIn", "NotIn"),
    IN(1, "IsIn", "In"),
    TRUE(0, "IsTrue", "True"),
    FALSE(0, "IsFalse", "False"),
    NEGATING_SIMPLE_PROPERTY(1, "IsNot", "Not"),
    SIMPLE_PROPERTY(1, "Is", "Equals");

    companion object {
        /** The type of the longest keyword the text ends with; a plain property (no keyword) is SIMPLE_PROPERTY. */
        @JvmStatic
        fun fromProperty(text: String?): Type {
          if (text == null) return SIMPLE_PROPERTY
          return entries.flatMap { type -> type.keywords.map { type to it } }
                   .filter { text.endsWith(it.second) }
                   .maxByOrNull { it.second.length }?.first ?: SIMPLE_PROPERTY
        }
    }
  }
}
