// Stand-in for the JavaEE plug-in's parser of Spring Data derived-query method names: the subject
// (find/read/get/query/search/stream, count, exists, delete/remove, with Distinct and First/Top N) and
// the predicate after "By": Or-parts of And-parts, each a property path and a keyword, then OrderBy.
// A name that is no derived query throws IllegalStateException. Property paths are kept as written.
package com.intellij.javaee.utils.persistence.data.parser

import com.intellij.psi.PsiClass

class PartTree(source: String, val domainClass: PsiClass?) {
  /** The name parsed in the context of a repository. */
  constructor(source: String, domainClass: PsiClass?, context: PartTreeParserContext) : this(source, domainClass)

  /** find, read, get, query, search, stream, count, exists, delete or remove; null for a name without "By" subject. */
  val methodPrefix: String?
  val isDistinct: Boolean
  /** The N of First/Top N (1 when no number is written); null when not limited. */
  val maxResults: Int?
  /** The Or-parts, each a list of And-parts. */
  val parts: List<List<Part>>
  val sort: List<Order>

  val isCountProjection: Boolean get() = methodPrefix == "count"
  val isExistsProjection: Boolean get() = methodPrefix == "exists"
  val isDelete: Boolean get() = methodPrefix == "delete" || methodPrefix == "remove"

  init {
    val match = PREFIX.find(source) ?: throw IllegalStateException("'$source' is no derived query method name")
    methodPrefix = match.groupValues[1]
    val subject = match.groupValues[2]
    isDistinct = subject.contains("Distinct")
    val limit = LIMIT.find(subject)
    maxResults = limit?.let { if (it.groupValues[2].isEmpty()) 1 else it.groupValues[2].toInt() }
    var predicate = source.substring(match.range.last + 1)
    val orderBy = predicate.indexOf("OrderBy")
    sort = if (orderBy >= 0) parseOrder(predicate.substring(orderBy + "OrderBy".length)) else emptyList()
    if (orderBy >= 0) predicate = predicate.substring(0, orderBy)
    val allIgnoreCase = predicate.endsWith("AllIgnoreCase") || predicate.endsWith("AllIgnoringCase")
    if (allIgnoreCase) predicate = predicate.substring(0, predicate.lastIndexOf("All"))
    parts = if (predicate.isEmpty()) emptyList()
    else split(predicate, "Or").map { orPart -> split(orPart, "And").map { Part.parse(it, allIgnoreCase) } }
  }

  class Part(val property: String, val type: Type, val ignoreCase: Boolean) {
    enum class Type(val numberOfArguments: Int, vararg val keywords: String) {
      BETWEEN(2, "IsBetween", "Between"),
      IS_NOT_NULL(0, "IsNotNull", "NotNull"),
      IS_NULL(0, "IsNull", "Null"),
      LESS_THAN_EQUAL(1, "IsLessThanEqual", "LessThanEqual"),
      LESS_THAN(1, "IsLessThan", "LessThan", "IsBefore", "Before"),
      GREATER_THAN_EQUAL(1, "IsGreaterThanEqual", "GreaterThanEqual"),
      GREATER_THAN(1, "IsGreaterThan", "GreaterThan", "IsAfter", "After"),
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
    }

    companion object {
      internal fun parse(text: String, allIgnoreCase: Boolean): Part {
        var rest = text
        var ignoreCase = allIgnoreCase
        for (suffix in listOf("IgnoreCase", "IgnoringCase")) {
          if (rest.endsWith(suffix)) {
            rest = rest.removeSuffix(suffix)
            ignoreCase = true
          }
        }
        // the longest keyword the part ends with, the property before it not empty
        val (type, keyword) = Type.entries.flatMap { type -> type.keywords.map { type to it } }
                                .filter { rest.endsWith(it.second) && rest.length > it.second.length }
                                .maxByOrNull { it.second.length }
                              ?: (Type.SIMPLE_PROPERTY to "")
        val property = rest.removeSuffix(keyword)
        if (property.isEmpty() || !property[0].isUpperCase()) throw IllegalStateException("No property in '$text'")
        return Part(property, type, ignoreCase)
      }
    }
  }

  class Order(val property: String, val ascending: Boolean)

  companion object {
    private val PREFIX = Regex("^(find|read|get|query|search|stream|count|exists|delete|remove)(\\p{Lu}.*?)??By")
    private val LIMIT = Regex("(First|Top)(\\d*)")
    private val ORDER = Regex("(\\p{Lu}[\\p{L}\\p{N}_]*?)(Asc|Desc)")

    /** The pieces between occurrences of the keyword that starts a capitalized word. */
    private fun split(text: String, keyword: String): List<String> = text.split(Regex("$keyword(?=\\p{Lu})"))

    private fun parseOrder(text: String): List<Order> {
      val orders = ORDER.findAll(text).map { Order(it.groupValues[1], it.groupValues[2] == "Asc") }.toList()
      if (orders.isEmpty() || orders.sumOf { it.property.length + if (it.ascending) 3 else 4 } != text.length) {
        throw IllegalStateException("Invalid order syntax in 'OrderBy$text'")
      }
      return orders
    }
  }
}
