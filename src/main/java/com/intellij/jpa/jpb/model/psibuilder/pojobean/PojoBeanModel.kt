package com.intellij.jpa.jpb.model.psibuilder.pojobean

import com.intellij.jpa.jpb.model.core.util.Fqn

/** An annotation to write: its qualified name and its attributes in order, a null name standing for the unnamed value. */
class PojoBeanAnnotationModel(val fqn: String) {
  val attributes: MutableList<Pair<String?, String>> = mutableListOf()
}

/** A part of a bean that carries annotations: the class or one of its attributes. */
abstract class PojoBeanAnnotatedModel {
  val annotations: MutableList<PojoBeanAnnotationModel> = mutableListOf()
}

/** A bean class to write: its package, name, superclass and attributes. */
class PojoBeanModel(val packageName: String, val className: String) : PojoBeanAnnotatedModel() {
  var parent: Fqn? = null
  val attributes: MutableList<PojoBeanAttributeModel> = mutableListOf()
}

/** An attribute of a bean: a field of the type; a not-null one starts with its default value. */
class PojoBeanAttributeModel(val name: String, val type: Fqn) : PojoBeanAnnotatedModel() {
  var isNotNull: Boolean = false
  var defaultValue: String? = null
}

fun pojoBean(packageName: String, className: String, init: PojoBeanModel.() -> Unit): PojoBeanModel =
  PojoBeanModel(packageName, className).apply(init)

fun field(name: String, type: Fqn, init: PojoBeanAttributeModel.() -> Unit = {}): PojoBeanAttributeModel =
  PojoBeanAttributeModel(name, type).apply(init)

fun PojoBeanAnnotatedModel.annotation(fqn: String, init: PojoBeanAnnotationModel.() -> Unit = {}) {
  annotations += PojoBeanAnnotationModel(fqn).apply(init)
}

/** A string attribute of the annotation; a null name is the annotation's unnamed value. */
fun PojoBeanAnnotationModel.attribute(name: String?, value: String) {
  attributes += name to value
}

/** The annotation's unnamed value. */
fun PojoBeanAnnotationModel.attribute(value: String) {
  attribute(null, value)
}

fun PojoBeanModel.parent(fqn: Fqn) {
  parent = fqn
}

/** The attribute is never null: it starts with the default value, an expression of its type. */
fun PojoBeanAttributeModel.notNull(defaultValue: String) {
  isNotNull = true
  this.defaultValue = defaultValue
}
