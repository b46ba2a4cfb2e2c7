package com.intellij.jpa.jpb.model.model

/**
 * A persistent attribute of an [Entity].
 */
interface EntityAttribute {
  val name: String

  /** The column name written by `@Column(name)` or `@JoinColumn(name)`; null when not written. */
  val column: String?

  /** Whether the attribute is the entity's id (`@Id` or `@EmbeddedId`). */
  val isId: Boolean

  /** The source element of the attribute (its field or getter); null for one of no source. */
  val psiElement: com.intellij.psi.PsiElement?
}
