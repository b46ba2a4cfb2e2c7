/*
 * Answers each question of the attribute model by reading the member and its annotations on
 * demand; every property is recomputed from the current source, and no result is cached. getType
 * works out the type by trying, in order: generic resolution against the owner, the
 * element-collection type, primitives and arrays, the referenced class, and finally the written
 * type name. Several properties build on one another: type and isGenericType use collectionType,
 * isMandatory uses isId, and getEmbeddedColumnName uses isEmbedded and column. Equality and
 * hashing go by the member alone.
 */
package com.intellij.jpa.jpb.model.model

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaAttributeAnnotation
import com.intellij.jpa.jpb.model.util.AttributeUtil
import com.intellij.jpa.jpb.model.util.EntityUtil
import com.intellij.jpa.jpb.model.util.StudioAnnotationUtil
import com.intellij.jpa.jpb.model.util.annotation.JoinTable
import com.intellij.psi.PsiArrayType
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiField
import com.intellij.psi.PsiMember
import com.intellij.psi.PsiNamedElement
import com.intellij.psi.PsiPrimitiveType
import com.intellij.psi.PsiType
import com.intellij.psi.PsiTypeParameter
import com.intellij.psi.PsiWildcardType
import com.intellij.psi.util.InheritanceUtil
import com.intellij.psi.util.PsiUtil

/**
 * An [EntityAttribute] read from its field (or getter) and its annotations. [ownerEntity] is the entity it was
 * read from (an entity extending the class that declares the member); without one it is the declaring class's.
 */
class EntityAttributePsi @JvmOverloads constructor(val member: PsiMember, private val ownerEntity: Entity? = null) : EntityAttribute {
  companion object {
    @JvmStatic
    fun getInstance(member: PsiMember): EntityAttributePsi = EntityAttributePsi(member)
  }

  /** The entity the attribute belongs to. */
  val entity: Entity
    get() = ownerEntity ?: EntityPsi.getInstance(member.containingClass!!)

  /**
   * A member without a name makes this throw.
   */
  override val name: String
    get() = (member as PsiNamedElement).name!!

  override val column: String?
    get() = (EntityPsi.findJpaAnnotation(member, "Column") ?: EntityPsi.findJpaAnnotation(member, "JoinColumn"))
      ?.let { AnnotationUtil.getStringAttributeValue(it, "name") }

  override val psiElement: com.intellij.psi.PsiElement
    get() = member

  override val isId: Boolean
    get() = EntityPsi.findJpaAnnotation(member, "Id") != null || EntityPsi.findJpaAnnotation(member, "EmbeddedId") != null

  /**
   * Non-strict, so a class the model does not know still yields a basic type of its name.
   */
  override val type: Datatype
    get() = getType(ownerEntity, false)!!

  /**
   * The attribute's type as seen from [ownerEntity] (a type parameter of the declaring class is resolved through
   * the owner's super types). A class that is no entity, embeddable, enum or known basic type gives a basic type of
   * its name, or null when [strict].
   */
  fun getType(ownerEntity: Entity?, strict: Boolean): Datatype? {
    // An owner passed in takes precedence over the one given at construction, so the same member
    // can be typed as seen from different subclasses.
    val owner = ownerEntity ?: this.ownerEntity
    // Resolving a type parameter is only tried for an EntityPsi owner; if it yields nothing, the
    // steps below run on the declared type.
    if (isGenericType && owner is EntityPsi) {
      AttributeUtil.getResolvedGenericAttrType(owner.psiClass, member)?.let { return it }
    }
    // The element type of an element collection, when found, wins over the declared collection
    // type.
    AttributeUtil.getElementCollectionType(member)?.let { return it }
    val memberType = AttributeUtil.getMemberType(member)
    // Primitives and arrays go by their canonical text: int gives the Integer constant, while
    // int[] gets a basic type named int[] (or null when strict); a member with no type is taken as
    // java.lang.Object.
    if (memberType == null || memberType is PsiPrimitiveType || memberType is PsiArrayType) {
      return basicType(memberType?.canonicalText ?: "java.lang.Object", strict)
    }
    val referencedClass = AttributeUtil.getReferencedClass(member)
    if (referencedClass != null && referencedClass !is PsiTypeParameter) {
      // An embedded attribute takes its class as an EntityPsi even when that class is marked
      // neither entity nor embeddable.
      if (EntityUtil.isEntity(referencedClass) || EntityUtil.isEmbeddable(referencedClass) || isEmbedded) return EntityPsi.getInstance(referencedClass)
      if (referencedClass.isEnum) return SimpleEnumPsiType.getInstance(referencedClass)
      // Local and anonymous classes have no qualified name and fall through to the written name
      // below.
      referencedClass.qualifiedName?.let { return basicType(it, strict) }
    }
    // a class the project does not hold: by the name written (for a collection its element type, for a map its value type)
    val valueType = if (collectionType != null) elementType(memberType) ?: memberType else memberType
    // For List<Address> this gives Address and for Map<String, Address> the value type Address;
    // substringBefore('<') drops any type arguments left.
    return basicType(valueType.canonicalText.substringBefore('<'), strict)
  }

  /** The element type of a collection type (a map's value type), a wildcard's bound for a wildcard. */
  private fun elementType(collectionType: PsiType): PsiType? {
    // The last type argument is the element of a list or set and the value of a map; a raw type
    // has none and gives null.
    val elementType = (collectionType as? PsiClassType)?.parameters?.lastOrNull()
    // For ? extends Address this gives Address; a bare ? has no bound and gives null.
    return if (elementType is PsiWildcardType) elementType.bound else elementType
  }

  /**
   * Known names return their constants; when strict, an unknown name gives null instead of a new
   * instance.
   */
  private fun basicType(fqn: String, strict: Boolean): Datatype? =
    Datatypes.BasicDatatype.getInstanceStrict(fqn) ?: if (strict) null else Datatypes.BasicDatatype.getInstance(fqn)

  override val collectionType: Datatypes.CollectionDatatype?
    get() {
      val memberType = AttributeUtil.getMemberType(member) as? PsiClassType ?: return null
      // A declared collection interface is matched by name first, ignoring its type arguments.
      Datatypes.CollectionDatatype.getInstance(memberType.canonicalText.substringBefore('<'))?.let { return it }
      val memberClass = memberType.resolve() ?: return null
      // Otherwise the first supertype that matches in this order is taken, with Collection last
      // because every List and Set is one: ArrayList gives List and HashMap gives Map.
      return listOf(Datatypes.CollectionDatatype.Map, Datatypes.CollectionDatatype.List, Datatypes.CollectionDatatype.Set,
                    Datatypes.CollectionDatatype.Collection).firstOrNull { InheritanceUtil.isInheritor(memberClass, it.fqn) }
    }

  override val mappingType: EntityAttribute.MappingType?
    get() = AttributeUtil.getMappingType(member)

  /**
   * Only fields get a cardinality; an attribute read from a getter has none.
   */
  override val cardinality: EntityAttribute.Cardinality?
    get() = (member as? PsiField)?.let { AttributeUtil.getCardinality(it) }

  /**
   * Only the three annotations that carry mappedBy are searched; an empty mappedBy counts as none.
   */
  override val mappedBy: String?
    get() = StudioAnnotationUtil.findJpbAnnotation(member, JpaAttributeAnnotation.OneToOne, JpaAttributeAnnotation.OneToMany, JpaAttributeAnnotation.ManyToMany)
      ?.let { AnnotationUtil.getDeclaredStringAttributeValue(it, "mappedBy") }?.takeIf { it.isNotEmpty() }

  override val targetEntityFqn: String?
    get() = StudioAnnotationUtil.findJpbAnnotation(member, JpaAttributeAnnotation.OneToOne, JpaAttributeAnnotation.ManyToOne,
                                                   JpaAttributeAnnotation.OneToMany, JpaAttributeAnnotation.ManyToMany)
      ?.let { StudioAnnotationUtil.getDeclaredReferenceFqnStringValue(it, "targetEntity") }

  override val isGenericType: Boolean
    get() {
      val memberType = AttributeUtil.getMemberType(member) as? PsiClassType ?: return false
      val valueType = if (collectionType != null) elementType(memberType) else memberType
      // True for T value or List<T> items; a class that can't be resolved gives false.
      return PsiUtil.resolveClassInClassTypeOnly(valueType) is PsiTypeParameter
    }

  override val joinColumns: Map<String, String>
    get() {
      val joinColumnsAnn = StudioAnnotationUtil.findJpbAnnotation(member, JpaAttributeAnnotation.JoinColumns)
      // @JoinColumns wins over a single @JoinColumn; the map goes from each column name to its
      // referenced column.
      if (joinColumnsAnn != null) return AttributeUtil.getJoinColumns(joinColumnsAnn, "value")
      val joinColumn = StudioAnnotationUtil.findJpbAnnotation(member, JpaAttributeAnnotation.JoinColumn)?.let { AttributeUtil.createJoinColumnModel(it) }
      return if (joinColumn == null) emptyMap() else mapOf(joinColumn.name to joinColumn.referencedColumnName)
    }

  /**
   * Join and collection tables use the constructor's owner, not an owner passed to getType.
   */
  override val joinTable: JoinTable
    get() = AttributeUtil.getJoinTable(ownerEntity, member)

  override val collectionTable: String?
    get() = AttributeUtil.getCollectionTable(ownerEntity, member)?.name

  override val isMandatory: Boolean
    get() {
      // Ids and primitive members are mandatory whatever their annotations say.
      if (isId || AttributeUtil.getMemberType(member) is PsiPrimitiveType) return true
      // Only a flag that is false counts; a missing flag gives null, which is not false.
      if (listOf("Column", "JoinColumn").any { annotationFlag(it, "nullable") == false }) return true
      if (listOf("ManyToOne", "OneToOne", "Basic").any { annotationFlag(it, "optional") == false }) return true
      // Both the jakarta and the javax NotNull are accepted.
      return AnnotationUtil.findAnnotation(member, "jakarta.validation.constraints.NotNull", "javax.validation.constraints.NotNull") != null
    }

  private fun annotationFlag(annotation: String, flag: String): Boolean? =
    EntityPsi.findJpaAnnotation(member, annotation)?.let { StudioAnnotationUtil.getDeclaredBooleanAttributeValue(it, flag) }

  override val isEmbedded: Boolean
    get() = EntityPsi.findJpaAnnotation(member, "EmbeddedId") != null || AttributeUtil.isEmbedded(member)

  override val sequenceOrTableGeneratorName: String?
    get() {
      // A generator annotation's own name comes first; only without one is the generator named by
      // @GeneratedValue used.
      val generator = EntityPsi.findJpaAnnotation(member, "SequenceGenerator") ?: EntityPsi.findJpaAnnotation(member, "TableGenerator")
      val name = generator?.let { AnnotationUtil.getDeclaredStringAttributeValue(it, "name") }
                 ?: EntityPsi.findJpaAnnotation(member, "GeneratedValue")?.let { AnnotationUtil.getDeclaredStringAttributeValue(it, "generator") }
      // A blank name counts as none.
      return name?.takeIf { it.isNotBlank() }
    }

  override fun getEmbeddedColumnName(embeddedAttribute: EntityAttribute?): String? {
    // A nested embedded value has no single column, so it gives null.
    if (isEmbedded) return null
    // Overrides are only read from an EntityPsi-backed embedding attribute; for any other, or
    // none, the lookup below gets null.
    val embeddingMember = (embeddedAttribute as? EntityAttributePsi)?.member
    val overrides = embeddingMember?.let {
      StudioAnnotationUtil.findJpbAnnotation(it, JpaAttributeAnnotation.AttributeOverrides) ?: EntityPsi.findJpaAnnotation(it, "AttributeOverride")
    }
    // Looked up by this attribute's name; a blank override is ignored like a missing one.
    val overridden = EntityUtil.getAttributeOverrides(overrides, false)[name]
    if (!overridden.isNullOrBlank()) return overridden
    return if (column.isNullOrBlank()) name else column
  }

  /**
   * The owner entity is ignored, so one field seen from two subclass entities is the same
   * attribute in sets and maps.
   */
  override fun equals(other: Any?): Boolean = other is EntityAttributePsi && other.member == member

  override fun hashCode(): Int = member.hashCode()

  override fun toString(): String = "EntityAttributePsi:$name"
}
