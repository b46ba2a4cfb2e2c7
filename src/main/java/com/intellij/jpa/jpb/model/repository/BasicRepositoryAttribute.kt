/*
 * Holds an attribute name and its nullability choice for repository code. Each nullability option
 * carries a display caption and the fully qualified name of a Spring nullability annotation. Java
 * code is offered all three options, while any other language is offered only NonNull and
 * Nullable.
 */
package com.intellij.jpa.jpb.model.repository

import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.lang.Language
import com.intellij.lang.java.JavaLanguage

@Suppress("EqualsOrHashCode")
open class BasicRepositoryAttribute(

    var attributeName: String = "",

    var nullability: Nullability = Nullability.NotSet
) {
    enum class Nullability(val caption: String, val fqn: String) {
        NotSet(JpaModelBundle.message("BasicRepositoryAttribute.Nullability.NotSet"), ""),
        Nullable(JpaModelBundle.message("BasicRepositoryAttribute.Nullability.Nullable"), "org.springframework.lang.Nullable"),
        NonNull(JpaModelBundle.message("BasicRepositoryAttribute.Nullability.NonNull"), "org.springframework.lang.NonNull");

        /**
         * Returns the caption so that lists and combo boxes show the localized text.
         */
        override fun toString(): String {
            return caption
        }

        companion object {

            val javaItems: List<Nullability>
                get() = entries

            val kotlinItems: List<Nullability>
                get() = listOf(NonNull, Nullable)

            fun getItems(language: Language?): List<Nullability> {
                // For example, a Kotlin language or a null language returns [NonNull, Nullable],
                // leaving out NotSet.
                return if (language is JavaLanguage) javaItems else kotlinItems
            }
        }
    }
}
