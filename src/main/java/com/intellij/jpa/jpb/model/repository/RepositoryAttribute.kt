/*
 * Extends the basic attribute with a logical operator, a condition, ignore-case and type-override
 * settings for repository query methods. The condition decides the query part type. Equality and
 * hashing use only the attribute name and the condition.
 */
package com.intellij.jpa.jpb.model.repository

import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.model.Part

@Suppress("EqualsOrHashCode")
class RepositoryAttribute(
    var operator: OperatorType = OperatorType.And,
    attributeName: String = "",
    var condition: String? = null,
    var isIgnoreCase: Boolean? = false,
    nullability: BasicRepositoryAttribute.Nullability = BasicRepositoryAttribute.Nullability.NotSet,
    var attributeOverridingType: String? = null
) : BasicRepositoryAttribute(attributeName, nullability) {

    /**
     * A null or blank condition means a simple property match; otherwise the type comes from the
     * condition text.
     */
    val operationType: Part.Type
        get() = if (condition == null || condition!!.isBlank()) Part.Type.SIMPLE_PROPERTY
        else Part.Type.fromProperty(condition)

    enum class OperatorType(private val caption: String) {

        NotSet(JpaModelBundle.message("RepositoryAttribute.OperatorType.NotSet")),

        And(JpaModelBundle.message("RepositoryAttribute.OperatorType.And")),

        Or(JpaModelBundle.message("RepositoryAttribute.OperatorType.Or"));

        override fun toString(): String {
            return caption
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RepositoryAttribute

        // Operator, ignore-case, nullability and overriding type are not compared, so attributes
        // differing only in those are equal.
        if (this.attributeName != other.attributeName) return false
        if (condition != other.condition) return false

        return true
    }

    override fun hashCode(): Int {
        var result = attributeName.hashCode()
        // Follows the same two fields as equals, and a null condition adds 0, so for name "id"
        // with no condition the hash is 31 * "id".hashCode().
        result = 31 * result + (condition?.hashCode() ?: 0)
        return result
    }
}
