/*
 * Derives JPA mapping facts from the Entity model. It covers inheritance (persistent parents,
 * hierarchy root, effective strategy, whether a discriminator is needed, which attributes a
 * table-per-class table holds), relationship counterparts (inverse, related and mappedBy
 * candidates) and column names for embedded, composite-key and overridden attributes. A subclass,
 * fetched per project by getInstance as a project service, supplies the naming policies through
 * the abstract methods. Shared code calls them, for example when an embedded attribute has no
 * explicit column. Static methods climb parent chains, guarded by RecursionManager or explicit
 * cycle checks. Embedded resolution recurses through nested embeddables, carrying the chain of
 * enclosing attributes so the outermost override wins and @MapsId re-keys columns last.
 */
package com.intellij.jpa.jpb.model.backend.ed;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;
import com.intellij.jpa.jpb.model.backend.ed.indexing.EntitySearch;
import com.intellij.jpa.jpb.model.ed.AttrColumnInfo;
import com.intellij.jpa.jpb.model.model.AttributeOverride;
import com.intellij.jpa.jpb.model.model.CachedEntityAttributeModel;
import com.intellij.jpa.jpb.model.model.Datatype;
import com.intellij.jpa.jpb.model.model.DbIdentifierHelper;
import com.intellij.jpa.jpb.model.model.Entity;
import com.intellij.jpa.jpb.model.model.Entity.InheritanceType;
import com.intellij.jpa.jpb.model.model.EntityAttribute;
import com.intellij.jpa.jpb.model.model.EntityAttribute.Cardinality;
import com.intellij.jpa.jpb.model.model.EntityAttribute.MappingType;
import com.intellij.jpa.jpb.model.model.EntityAttributeModel;
import com.intellij.jpa.jpb.model.model.EntityAttributePsi;
import com.intellij.jpa.jpb.model.model.EntityPsi;
import com.intellij.jpa.jpb.model.model.EnumType;
import com.intellij.jpa.jpb.model.model.Method;
import com.intellij.jpa.jpb.model.model.SoftDeleteModel;
import com.intellij.jpa.jpb.model.model.audit.AuditEntity;
import com.intellij.jpa.jpb.model.util.AttributeUtil;
import com.intellij.jpa.jpb.model.util.EntityUtil;
import com.intellij.jpa.jpb.model.util.JpaUtils;
import com.intellij.jpa.jpb.model.util.QueryUtil;
import com.intellij.jpa.jpb.model.util.annotation.JoinTable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ClassInheritorsSearch;
import com.intellij.util.FilteredQuery;
import com.intellij.util.Query;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import one.util.streamex.StreamEx;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** @noinspection AbstractClassWithOnlyOneDirectInheritor*/
public abstract class EntityDesignHelper {
	/**
	 * Used only to log, at debug level, an embedded attribute whose column name cannot be
	 * generated.
	 */
	protected static final Logger log = Logger.getInstance(EntityDesignHelper.class);
	/**
	 * Matches any single character that is not a word character, that is, outside letters, digits
	 * and underscore.
	 */
	public static final Pattern PATTERN_SPECIAL_SYMBOLS = Pattern.compile("[^\\w]");
	/**
	 * Passed to EntityUtil.calculateIndexName by generateIndexName, while CONSTRAINT_PREFIX goes
	 * to generateConstraintName.
	 */
	public static final String INDEX_PREFIX = "IDX_";
	public static final String CONSTRAINT_PREFIX = "UC_";

	/**
	 * Scopes every index and PSI search made by the instance methods.
	 */
	protected final Project project;

	public EntityDesignHelper(final Project project) {
		this.project = project;
	}

	public static EntityDesignHelper getInstance(Project project) {
		return project.getService(EntityDesignHelper.class);
	}

	@Nullable
	public abstract String generateEntityName(@NotNull String className);

	/**
	 * True only when some other class already claims the name. With entityName "Order" and
	 * className "Order", a found class named Order gives false, a found PurchaseOrder gives true,
	 * and no match gives false.
	 */
	public boolean entityNameNotUnique(String entityName, String className) {
		final PsiClass entityByName = EntitySearch.getInstance(project).findByName(entityName);
		return entityByName != null && !Objects.equals(entityByName.getName(), className);
	}

	/**
	 * Проверяет наличие у сущности дочерей, являющихся персистентными сущностями
	 */
	public static boolean existPersistentChild(final Entity entity, final Project project) {
		// The candidate itself is filtered out by FQN, and a child counts only if it is a
		// persistent entity whose chain actually reaches a persistent parent.
		Collection<PsiClass> childProjectEntities = EntitySearch.getInstance(project).getChildProjectEntities(entity.getFqn(), true);
		return childProjectEntities.stream().anyMatch(childEntityClass -> {
			final Entity childEntity = EntityPsi.getInstance(childEntityClass);
			return !Objects.equals(entity.getFqn(), childEntity.getFqn())
					&& childEntity.isPersistentEntity()
					&& getPersistentParent(childEntity) != null;
		});

	}

	/**
	 * Добавляет методы hashcode и equals
	 */
	public static void addEqualsAndHasCodeMethods(final Entity entity) {
		// Adds only the declarations: public equals(Object o) and public int hashCode(), each
		// annotated @Override and without bodies. Nothing checks whether the entity already has
		// them.
		Method equalsMethod = new Method();
		equalsMethod.setName("equals");
		LinkedHashSet<String> annotations = new LinkedHashSet<>();
		annotations.add("Override");
		equalsMethod.setAnnotations(annotations);
		equalsMethod.setModifiers("public");
		equalsMethod.setSignature(new String[]{"Object"});
		equalsMethod.setParamNames(new String[]{"o"});
		entity.getMethods().add(equalsMethod);
		Method hashCodeMethod = new Method();
		hashCodeMethod.setName("hashCode");
		annotations = new LinkedHashSet<>();
		annotations.add("Override");
		hashCodeMethod.setAnnotations(annotations);
		hashCodeMethod.setModifiers("public");
		hashCodeMethod.setType("int");
		entity.getMethods().add(hashCodeMethod);
	}

	/**
	 * Climbs persistent ancestors until one declares an inheritance type explicitly. Gives null
	 * when none does, and stops if the chain loops back to the entity itself.
	 */
	@Nullable
	public static Entity getParentWithStrategy(final Entity entity) {
		if (entity == null) {
			return null;
		}

		Entity persistentParent = getPersistentParent(entity);

		while (persistentParent != null && persistentParent.getInheritanceType() == null && !persistentParent.equals(entity)) {
			persistentParent = getPersistentParent(persistentParent);
		}

		return persistentParent;
	}

	@Nullable
	public String generateAttributeColumnName(final EntityAttribute attr) {
		return generateAttributeColumnName(attr.getName(), attr.getMappingType(), attr.getCardinality(), attr.getType(), attr.isOwner());
	}

	@Nullable
	public String generateAttributeColumnName(String attributeName,
	                                          EntityAttribute.MappingType mappingType,
	                                          EntityAttribute.Cardinality cardinality,
	                                          Datatype attrType,
	                                          boolean isOwner) {
		// The resulting name depends entirely on the subclass's default converter combined with
		// the subclass's own naming.
		return generateAttributeColumnName(new AttrColumnInfo(attributeName, mappingType, cardinality, attrType, isOwner)
				.withConverter(creteDefaultAttrColumnConverter()));
	}

	@NlsSafe
	@Nullable
	public abstract String generateAttributeColumnName(final AttrColumnInfo attrColumnInfo);

	public abstract Function<String, String> creteDefaultAttrColumnConverter();

	@Nullable
	@NlsContexts.StatusText
	public String generateAttributeColumnNameWithoutUnderscore(String attributeName,
	                                                           EntityAttribute.MappingType mappingType,
	                                                           EntityAttribute.Cardinality cardinality,
	                                                           Datatype attrType,
	                                                           boolean isOwner) {
		// Same inputs as the default overload, but String::toUpperCase replaces the subclass
		// default converter.
		return generateAttributeColumnName(new AttrColumnInfo(attributeName, mappingType, cardinality, attrType, isOwner)
				.withConverter(String::toUpperCase));
	}

	/**
	 * Persistent in the broad sense: entity, embeddable or mapped superclass.
	 */
	public static boolean isPersistent(final Entity entity) {
		return entity.isPersistentEntity() || entity.isEmbeddable() || entity.isMappedSuperclass();
	}

	@Nullable
	public static Datatype getIdDataType(@Nullable final Entity entity) {
		if (entity == null) {
			return null;
		}

		final var idAttr = entity.getIdAttributeOrNull();
		return idAttr == null ? null : idAttr.getType();
	}

	@Nullable
	public static EntityAttribute getAttributeByColumn(@Nullable Entity entity, String columnName, final Collection<EntityAttribute> attributes) {
		// A null entity is treated like one with no overrides.
		Set<AttributeOverride> allAttributeOverrides = entity == null ? Collections.emptySet() : entity.getAllAttributeOverrides();

		// Without overrides, the first non-null attribute whose own column matches wins.
		if (entity == null || allAttributeOverrides.isEmpty()) {
			return StreamEx.of(attributes)
					.findFirst(it -> it != null && it.compareColumn(columnName))
					.orElse(null);
		}

		// With overrides, an override naming the attribute (with a non-empty column) replaces the
		// attribute's own column in the comparison. For street, column STREET, overridden to
		// HOME_STREET: "HOME_STREET" matches and "STREET" no longer does.
		return StreamEx.of(attributes).nonNull().findFirst(it -> {

					final AttributeOverride attrOverride = StreamEx.of(allAttributeOverrides)
							.findFirst(attributeOverride -> StringUtil.isNotEmpty(attributeOverride.getColumn()) &&
									Objects.equals(it.getName(), attributeOverride.getName()))
							.orElse(null);

					if (attrOverride == null) {
						return it.compareColumn(columnName);
					}

					return DbIdentifierHelper.compareIdentifier(columnName, attrOverride.getColumn());

				})
				.orElse(null);
	}

	/**
	 * Only entity and enum types can be invalid; every other datatype passes.
	 */
	public static boolean isValidAttribute(final EntityAttribute attribute) {
		final Datatype attrType = attribute.getType();

		//todo: а если есть другой бин с таким же название пакета и класса и возвращается не тот? может см. EntityUtil для поиска одного класса
		//todo: тесты на проверку несуществующих классов
		if (attrType instanceof Entity) {
			return ((Entity) attrType).isValid();
		} else if (attrType instanceof EnumType) {
			return ((EnumType) attrType).isValid();
		}

		return true;
	}

	/**
	 * Возвращает первого существующего сохраняемого родителя
	 */
	@Nullable
	public static Entity getPersistentParent(Entity entity) {
		// Non-persistent parents, such as mapped superclasses, are skipped by recursion. If the
		// same entity is re-entered, RecursionManager yields null, which ends a cyclic chain with
		// no parent.
		if (!entity.isValid()) {
			return null;
		}
		Entity parent = entity.getParent();
		if (parent == null) {
			return null;
		} else if (parent.isValid() && parent.isPersistentEntity()) {
			return parent;
		} else {
			return RecursionManager.doPreventingRecursion(entity, false, () -> getPersistentParent(parent));
		}
	}

	/**
	 * Возвращает тип стратегии наследования
	 */
	@NotNull
	@Contract(pure = true)
	public static Entity.InheritanceType getInheritanceType(Entity entity) {
		// An explicit type on the entity wins. Otherwise the nearest ancestor's type applies, and
		// SINGLE_TABLE is used when no ancestor declares one or the recursion guard cuts in.
		// Parents are not checked for persistence here.
		InheritanceType inheritanceType = entity.getInheritanceType();

		if (inheritanceType != null) {
			return inheritanceType;
		}

		Entity parentEntity = entity.getParent();

		if (parentEntity != null) {

			InheritanceType type = RecursionManager.doPreventingRecursion(entity, false, () -> getInheritanceType(parentEntity));
			return type == null ? InheritanceType.SINGLE_TABLE : type;
		}

		return InheritanceType.SINGLE_TABLE;
	}

	/**
	 * Генерирует имя таблицы
	 */
	@Nullable
	public abstract String generateTableName(@NotNull String className);

	public abstract String generateInverseJoinColumnName(EntityAttribute attr, String tableName);

	public String generateIndexName(Entity entity, List<String> columns, boolean isUnique) {
		// Constraint names always go through the non-unique path of calculateIndexName.
		return EntityUtil.calculateIndexName(INDEX_PREFIX, entity, columns, isUnique);
	}

	public String generateConstraintName(Entity entity, List<String> columns) {
		return EntityUtil.calculateIndexName(CONSTRAINT_PREFIX, entity, columns, false);
	}

	/**
	 * True when an entity with a different simple name maps to the same table. Classes sharing a
	 * simple name are therefore never counted against each other.
	 */
	public static boolean tableNameNotUnique(final Project project, final String tableName, final String className) {
		final GlobalSearchScope globalScope = GlobalSearchScope.allScope(project);
		final EntitySearch entitySearch = EntitySearch.getInstance(project);

		return EntityUtil.ra(() -> entitySearch.getEntities(globalScope).stream()
				.anyMatch(entityPsi -> !Objects.equals(entityPsi.getName(), className) &&
						Objects.equals(EntityUtil.getTable(entityPsi), tableName)
				));
	}

	/**
	 * Поиск корневой сущность иерархии
	 * Валидация на цикличность наследования
	 */
	@Nullable
	public static Entity getHierarchyRoot(Entity entity) {
		// Walks up persistent, valid parents, keeping the last one in previous. Example: A extends
		// entity B extends mapped superclass M extends entity R. The loop stops at M with previous
		// B. M has a persistent ancestor, so the walk restarts from M and returns R; without R it
		// returns B.
		if (entity == null) {
			return null;
		}

		Entity previous = entity;
		Entity parent = entity.getParent();

		// No usable parent makes the entity its own root, so the same instance is returned.
		if (parent == null || !parent.isValid()) {
			return previous;
		}

		// Records every visited node so a repeated parent raises IllegalStateException listing the
		// whole cycle, instead of looping forever.
		List<Entity> hierarchy = new ArrayList<>();
		hierarchy.add(entity);
		hierarchy.add(parent);

		while (parent != null && parent.isValid() && parent.isPersistentEntity() && !parent.equals(entity)) {
			previous = parent;
			parent = parent.getParent();

			if (hierarchy.contains(parent)) {
				hierarchy.add(parent);
				throw new IllegalStateException("Cyclic inheritance: " + hierarchy);
			}

			hierarchy.add(parent);
		}

		// A mapped superclass interrupts the entity chain, so the search continues above it only
		// when real entities exist there.
		if (parent != null && parent.isMappedSuperclass()) {
			if (!hasPersistentAncestor(parent)) {
				return previous;
			}

			return getHierarchyRoot(parent);
		}

		return previous;
	}

	/**
	 * Stops at the first invalid ancestor and reports false in that case.
	 */
	private static boolean hasPersistentAncestor(final Entity entity) {
		Entity parent = entity.getParent();
		while (parent != null && parent.isValid()) {
			if (parent.isPersistentEntity()) {
				return true;
			}
			parent = parent.getParent();
		}
		return false;
	}

	@Nullable
	public static EntityAttribute getInverseAttribute(final Entity entity, final Entity attributeType, final String mappedBy) {
		// Returns the first attribute whose type has the given FQN and whose mappedBy equals the
		// argument. mappedBy must be non-null because equals is called on it.
		for (final EntityAttribute attribute : entity.getAttributes()) {
			final Datatype currAttrType = attribute.getType();

			if (!attributeType.getFqn().equals(currAttrType.getFqn())) {
				continue;
			}

			if (!mappedBy.equals(attribute.getMappedBy())) {
				continue;
			}

			return attribute;
		}

		return null;
	}

	@Nullable
	public static EntityAttribute getRelatedAttr(final Entity entity, final EntityAttribute attr, final Cardinality cardinality) {
		return getRelatedAttr(entity, attr, cardinality, false);
	}

	@Nullable
	public static EntityAttribute getRelatedAttr(final Entity entity, final EntityAttribute attr, final Cardinality cardinality, boolean ignoreMappedBy) {
		// Only entity-typed attributes can have a counterpart. Callers pass the counterpart's
		// cardinality, for example from getCardinalityForMappedBy.
		final Datatype datatype = attr.getType();

		if (!(datatype instanceof Entity)) {
			return null;
		}
		final Entity type = (Entity) datatype;

		for (final EntityAttribute relatedAttr : type.getAttributes()) {
			final Datatype relatedAttrType = relatedAttr.getType();
			if (!entity.getFqn().equals(relatedAttrType.getFqn()) || relatedAttr.getCardinality() != cardinality) {
				continue;
			} else if (cardinality != Cardinality.MANY_TO_MANY) {
				// For any cardinality except many-to-many, the first back-reference with that
				// cardinality is taken.
				return relatedAttr;
			}

			// Many-to-many needs ownership and naming to agree, because several such links between
			// the same two entities are possible.
			boolean attrOwner = attr.isOwner();
			boolean relatedOwner = relatedAttr.isOwner();
			JoinTable attrJt = attr.getJoinTable();
			JoinTable relatedJt = relatedAttr.getJoinTable();
			// Matches when both sides own the same join table name, or when the related side owns
			// and its name equals attr's mappedBy, or when attr owns and the related side's
			// mappedBy names attr. Example: Student.courses owns and Course.students has mappedBy
			// "courses", so the third clause matches. ignoreMappedBy drops the name checks.
			if (relatedOwner && attrOwner && Objects.equals(relatedJt.getName(), attrJt.getName()) ||
					(relatedOwner && !attrOwner || attrOwner && attrJt.isEmpty() && relatedOwner) && (ignoreMappedBy || Objects.equals(relatedAttr.getName(), attr.getMappedBy())) ||
					!relatedOwner && attrOwner && (ignoreMappedBy || Objects.equals(relatedAttr.getMappedBy(), attr.getName()))) {
				return relatedAttr;
			}

		}

		return null;
	}

	public abstract String generateJoinTableName(final String nameEntity, final String nameRelatedEntity);

	public abstract String generateJoinColumnName(final Entity entity, final String attributeName);

	/**
	 * Uses the entity's own table, otherwise the nearest ancestor's. Gives "" for null, for no
	 * table anywhere, or when the recursion guard cuts in.
	 */
	@NotNull
	public static String getTableName(@Nullable Entity entity) {
		if (entity == null) {
			return "";
		}
		if (!Strings.isNullOrEmpty(entity.getTable())) {
			return entity.getTable();
		}

		final String name = RecursionManager.doPreventingRecursion(entity, false, () -> getTableName(entity.getParent()));
		return name == null ? "" : name;
	}

	public static boolean mustHaveDiscriminator(Entity entity, final Project project) {
		// An audit entity follows the rules of the entity it audits.
		if (entity instanceof AuditEntity) {
			return mustHaveDiscriminator(((AuditEntity) entity).getAuditedEntity(), project);
		}
		final Entity root = getHierarchyRoot(entity);
		final Entity.InheritanceType entityInheritanceType = EntityDesignHelper.getInheritanceType(entity);
		return mustHaveDiscriminator(entity, root, entityInheritanceType, project);
	}

	public static boolean mustHaveDiscriminator(Entity entity, Entity root, Entity.InheritanceType inheritanceType, final Project project) {
		// Only the hierarchy root, compared by identity, can need one. JOINED needs it when a
		// column is named or the project is not Hibernate. SINGLE_TABLE needs it when a column is
		// named or a persistent child exists. TABLE_PER_CLASS never does.
		boolean isExistDiscrColumn = StringUtils.isNotBlank(entity.getDiscriminatorColumnName());
		return root == entity && (
				inheritanceType == Entity.InheritanceType.JOINED && (isExistDiscrColumn || !JpaUtils.isHibernateProject(project))
						|| inheritanceType == Entity.InheritanceType.SINGLE_TABLE && (isExistDiscrColumn
						|| existPersistentChild(entity, project))
		);
	}

	private static Collection<EntityAttribute> getEmbeddedAttributes(final Entity entity) {
		// Guava returns a live filtered view over the entity's attributes, not a copy.
		return Collections2.filter(entity.getAttributes(), new Predicate<EntityAttribute>() {
			@Override
			public boolean apply(@Nullable final EntityAttribute input) {
				return input != null && input.isEmbedded();
			}
		});
	}

	/**
	 * Merges the column-keyed maps of each embedded attribute in order, so a later embedded
	 * attribute overwrites an earlier one on the same column.
	 */
	public Map<String, AttributeOverrideStore> fetchEmbeddedAttributes(final Entity entity) {
		final Map<String, AttributeOverrideStore> attributes = new LinkedHashMap<>();

		for (final EntityAttribute attr : getEmbeddedAttributes(entity)) {
			final Map<String, AttributeOverrideStore> attrEmbeddedAttributes = fetchEmbeddedAttributes(attr);
			attributes.putAll(attrEmbeddedAttributes);
		}
		return attributes;
	}

	public static List<EntityAttribute> fetchCompKeyAttributes(Entity entity) {
		List<EntityAttribute> attributes = new ArrayList<>();

		for (final EntityAttribute attr : entity.getAttributes()) {
			final Cardinality cardinality = attr.getCardinality();
			// Only single-valued, composite-key-typed references without mappedBy carry
			// foreign-key columns in this table.
			if (!attr.isCompKeyType() || cardinality != null && cardinality.isMany() || attr.getMappedBy() != null) {
				continue;
			}

			attributes.addAll(fetchCompKeyAttributes(attr));
		}

		return attributes;
	}

	public static List<EntityAttribute> fetchCompKeyAttributes(EntityAttribute attribute) {
		// Keys are this table's join column names and values are the referenced column names;
		// getKeyFromValue searches values to find the key.
		LinkedHashMap<String, String> attrJoinColumns = attribute.getJoinColumns();

		if (!attribute.isCompKeyType() || attrJoinColumns.isEmpty()) {
			return Collections.emptyList();
		}

		// When every referenced column name is empty, join columns are matched to composite-id
		// attributes by position instead.
		final boolean noReferenceColumnNames = ContainerUtil.and(attrJoinColumns.values(), StringUtil::isEmpty);

		// The cast relies on isCompKeyType implying an entity type.
		final Entity attributeType = (Entity) attribute.getType();

		final List<EntityAttribute> compKeyIdAttrs = attributeType.getCompKeyIdAttrs();
		if (compKeyIdAttrs.isEmpty()) {
			return Collections.emptyList();
		}

		List<EntityAttribute> result = new ArrayList<>();

		for (int i = 0; i < compKeyIdAttrs.size(); i++) {
			EntityAttribute embAttr = compKeyIdAttrs.get(i);

			var embAttrColumnName = getEmbeddedAttrColumnName(attributeType, embAttr);
			if (embAttrColumnName == null) {
				continue;
			}

			var columnNameTmp = JpaUtils.getKeyFromValue(attrJoinColumns, embAttrColumnName);

			// Positional fallback example: join columns {ORDER_ID:"", LINE_NO:""} with id
			// attributes orderId (column ID) and lineNo. The lookup for ID fails, so index 0 gives
			// ORDER_ID and index 1 gives LINE_NO. The index counts skipped id attributes too.
			if (columnNameTmp == null && noReferenceColumnNames && i < attrJoinColumns.size()) {
				columnNameTmp = attrJoinColumns.keySet().stream().toList().get(i);
			}

			var columnName = columnNameTmp;

			// Blank names and names already taken, compared case-insensitively, are skipped, so
			// each column appears once.
			if (StringUtils.isBlank(columnName) || ContainerUtil.exists(result, existing -> columnName.equalsIgnoreCase(existing.getColumn()))) {//найдено
				continue;
			}

			// A copy carries the foreign-key column and the reference's mandatory flag. It is not
			// an id of this entity, so id is cleared.
			EntityAttributeModel copyAttribute = new CachedEntityAttributeModel();
			copyAttribute.copyFromWithMemberReference(embAttr);
			copyAttribute.setColumn(columnName);
			copyAttribute.setMandatory(attribute.isMandatory());
			copyAttribute.setId(false);

			result.add(copyAttribute);
		}

		return result;
	}

	@Nullable
	public static String getEmbeddedAttrColumnName(Entity attributeRefType, EntityAttribute embAttr) {
		// Transient attributes and attributes without a DDL column get no column. The id
		// attribute's override for this name, if it has a column, replaces the attribute's own
		// column.
		String embAttrColumnName = embAttr.getDdlManipulationColumn();
		if (embAttr.isTransient() || StringUtils.isBlank(embAttrColumnName)) {
			return null;
		}

		final EntityAttribute typeIdAttr = attributeRefType.getIdAttributeOrNull();
		final AttributeOverride attributeOverride = typeIdAttr == null ? null : typeIdAttr.getAttributeOverride(embAttr.getName());
		if (attributeOverride != null && StringUtil.isNotEmpty(attributeOverride.getColumn())) {
			embAttrColumnName = attributeOverride.getColumn();
		}
		return embAttrColumnName;
	}

	/**
	 * Starts a fresh enclosing chain; resolveEmbeddedAttributes mutates the list it receives.
	 */
	public Map<String, AttributeOverrideStore> fetchEmbeddedAttributes(final EntityAttribute attribute) {
		return resolveEmbeddedAttributes(attribute, new LinkedList<>());
	}

	public static Entity getEmbeddedEntity(final EntityAttribute embeddedAttribute) {
		final Datatype embeddedAttributeType = embeddedAttribute.getType();

		// Accepts embedded attributes, and element collections of entity type. Anything else
		// throws IllegalArgumentException; an embedded attribute whose type is not an Entity
		// throws IllegalStateException.
		if (!embeddedAttribute.isEmbedded() && (embeddedAttribute.getMappingType() != MappingType.ELEMENT_COLLECTION
				|| !(embeddedAttributeType instanceof Entity))) {
			throw new IllegalArgumentException("Attribute is not embedded: " + embeddedAttribute.getName());
		} else if (embeddedAttributeType instanceof Entity) {
			return (Entity) embeddedAttributeType;
		} else {
			throw new IllegalStateException("Cannot find embeddable entity, FQN: " + embeddedAttributeType.getFqn());
		}
	}

	/**
	 * Возвращает самое внешнее переопределение атрибута в embedded-цепочке
	 */
	@Nullable
	private static AttributeOverride getAttributeOverride(LinkedList<EntityAttribute> embeddedHirerachy, EntityAttribute attr) {
		// The chain is innermost-first, and the looked-up name grows into a path at each level.
		// For lat inside location inside home, it tries location's override "lat", then home's
		// override "location.lat". The last hit, the outermost, is kept.
		AttributeOverride result = null;
		String attrName = attr.getName();
		for (EntityAttribute curr : embeddedHirerachy) {
			AttributeOverride attributeOverride = curr.getAttributeOverride(attrName);
			if (attributeOverride != null) {
				result = attributeOverride;
			}
			attrName = curr.getName() + "." + attrName;
		}
		return result;
	}

	public Map<String, AttributeOverrideStore> resolveEmbeddedAttributes(final EntityAttribute attribute, final LinkedList<EntityAttribute> embeddedHierarchy) {
		final Map<String, AttributeOverrideStore> attributes = new LinkedHashMap<>();

		final Entity embedded = getEmbeddedEntity(attribute);

		// The caller's list is changed. Recursive calls below receive copies, so sibling branches
		// never see each other's attributes.
		embeddedHierarchy.addFirst(attribute);

		for (final EntityAttribute attrOfEmbedded : embedded.getAllAttributes()) {
			if (attrOfEmbedded.isEmbedded()) {

				// Skipping attributes already in the chain stops self-embedding cycles.
				if (!embeddedHierarchy.contains(attrOfEmbedded)) {
					final Map<String, AttributeOverrideStore> embAttrs = resolveEmbeddedAttributes(attrOfEmbedded, new LinkedList<>(embeddedHierarchy));

					attributes.putAll(embAttrs);// рекурсивно вызываем для вложенных
				}

				continue;
			} else if (!attrOfEmbedded.isPersistent()) {
				continue;
			}

			// The natural-id flag comes from the enclosing attribute, not from the inner one.
			final boolean isNaturalId = attribute.isNaturalId();

			final EntityAttribute resolvedAttrOfEmbedded = getResolvedEmbeddedAttribute(embeddedHierarchy, attrOfEmbedded);

			final AttributeOverride attributeOverride = getAttributeOverride(embeddedHierarchy, attrOfEmbedded);

			if (attributeOverride != null) {//при override-е, всегда данные о самом первом атрибуте со всеми override-ами
				// The found override object is given a column in place, so it keeps that column
				// for later calls.
				if (StringUtil.isEmpty(attributeOverride.getColumn())) {
					String attrColumnName = getAttributeOverrideColumnName(embedded, attrOfEmbedded);
					if (StringUtil.isNotEmpty(attrColumnName)) {
						attributeOverride.setColumn(attrColumnName);
					}
				}
				if (StringUtil.isNotEmpty(attributeOverride.getColumn())) {
					// Entries whose override or own column ends up empty are dropped. An equal key
					// overwrites an earlier entry.
					attributes.put(attributeOverride.getColumn(), new AttributeOverrideStore(resolvedAttrOfEmbedded, attributeOverride, isNaturalId));
				}
			} else {
				String attrColumnName = getAttributeOverrideColumnName(embedded, attrOfEmbedded);
				if (StringUtil.isNotEmpty(attrColumnName)) {
					attributes.put(attrColumnName, new AttributeOverrideStore(resolvedAttrOfEmbedded, null, isNaturalId));
				}

			}
		}

		//При использовании @MapsId все embedded-атрибуты привязаны к родительскому атрибуту-идентификатору,
		//поэтому рнзаивание embedded-атрибутов под одно имя может привести к затиранию embedded-аттрибутов
		//Ex1: default
		// @MapsId
		// @OneToOne
		// private String otf;
		// OtfId(String account, String device)
		//
		//Ex2: @AttributeOverride
		//@MapsId
		// @ManyToOne
		// @JoinColumns...
		// @AttributeOverride(name="deviceName" column=...)
		// private String otf;
		return processEmbeddedColumnNameByMapsId(attribute, attributes);
	}

	@NotNull
	private static EntityAttribute getResolvedEmbeddedAttribute(@NotNull LinkedList<EntityAttribute> embeddedHierarchy, @NotNull EntityAttribute attrOfEmbedded) {
		// A generic-typed PSI attribute is resolved against its immediate enclosing attribute,
		// which is the head of the chain. Any other attribute is returned unchanged.
		if (attrOfEmbedded.isGenericType() && attrOfEmbedded instanceof EntityAttributePsi attrPsi && attrPsi.isValid()) {
			EntityAttribute ownerAttribute = embeddedHierarchy.peekFirst();
			if (!(ownerAttribute instanceof EntityAttributePsi ownerPsi && ownerPsi.isValid())) {
				return attrOfEmbedded;
			}

			PsiMember ownerMember = ownerPsi.getMember();
			PsiMember attrMember = attrPsi.getMember();

			final Datatype resolvedType = AttributeUtil.getResolvedGenericAttrType(ownerMember, attrMember);

			if (resolvedType == null) {
				return attrOfEmbedded;
			}

			// Works on a copy so the shared attribute keeps its generic declaration. The copy gets
			// the concrete type, a matching mapping type and the generic flag cleared.
			final CachedEntityAttributeModel resolvedAttribute = new CachedEntityAttributeModel();
			resolvedAttribute.copyFromWithMemberReference(attrOfEmbedded);

			resolvedAttribute.setType(resolvedType);
			resolvedAttribute.setMappingType(getMappingType(resolvedType));
			resolvedAttribute.setGenericType(false);

			return resolvedAttribute;
		}
		return attrOfEmbedded;
	}

	@NotNull
	private static EntityAttribute.MappingType getMappingType(@NotNull Datatype type) {
		MappingType result;
		if (type instanceof Entity) {
			result = ((Entity) type).isEmbeddable() ? MappingType.EMBEDDED : MappingType.ASSOCIATION;
		} else if (type instanceof EnumType) {
			result = MappingType.ENUM;
		} else {
			result = MappingType.DATATYPE;
		}

		return result;
	}

	@Nullable
	private String getAttributeOverrideColumnName(final Entity embedded, final EntityAttribute attr) {
		// An explicit DDL column wins; otherwise the subclass naming policy decides.
		if (!Strings.isNullOrEmpty(attr.getDdlManipulationColumn())) {
			return attr.getDdlManipulationColumn();
		}

		final String attrColumnName = generateAttributeColumnName(attr);

		if (attrColumnName == null) {
			log.debug("Studio cannot resolve embedded attribute '" + attr.getName() + "' of entity '" + embedded.getClassName() + "'");
			return null;
		}

		return attrColumnName;
	}

	private static Map<String, AttributeOverrideStore> processEmbeddedColumnNameByMapsId(final EntityAttribute ownerAttribute, final Map<String, AttributeOverrideStore> attributes) {
		// Only a valid PSI id attribute with resolved columns can be affected by @MapsId.
		if (!ownerAttribute.isId() || !(ownerAttribute instanceof EntityAttributePsi && ((EntityAttributePsi) ownerAttribute).isValid()) || attributes.isEmpty()) {
			return attributes;
		}

		EntityPsi ownerEntity = ((EntityAttributePsi) ownerAttribute).getEntity();
		List<EntityAttribute> mapsIdAttrs = StreamEx.of(ownerEntity.getAttributes())
				.filter(attr -> StringUtil.isNotEmpty(attr.getMapsIdValue()))
				.toList();

		if (mapsIdAttrs.isEmpty()) {
			return attributes;
		}

		Map<String, AttributeOverrideStore> result = new LinkedHashMap<>();

		// Insertion order is kept. An entry whose embedded attribute name equals some @MapsId
		// value moves under that attribute's column. Example: @MapsId("device") on a field with
		// column DEVICE_FK moves the device entry from its own column to DEVICE_FK.
		for (Map.Entry<String, AttributeOverrideStore> entry : attributes.entrySet()) {
			AttributeOverrideStore embedAttr = entry.getValue();
			EntityAttribute foundMapsIdAttr = StreamEx.of(mapsIdAttrs)
					.findFirst(attr -> Objects.equals(attr.getMapsIdValue(), embedAttr.attribute.getName()))
					.orElse(null);

			if (foundMapsIdAttr == null) {
				result.put(entry.getKey(), embedAttr);
			} else {
				result.put(foundMapsIdAttr.getColumn(), embedAttr);
			}
		}

		return result;
	}

	/**
	 * Возвращает список аттрибутов, которые учитываются для генерации самой таблицы для InheritanceType.TABLE_PER_CLASS
	 */
	public static List<EntityAttribute> getAttributesUseFromTablePerClass(final Entity entity) {
		// All attributes, inherited ones included, when a table-per-class table must hold them;
		// otherwise a copy of the entity's own attributes.
		if (!entity.isValid()) {
			return Collections.emptyList();
		}

		final Entity root = getHierarchyRoot(entity);
		Preconditions.checkNotNull(root, "Not found root entity for " + entity.getFqn());
		final Entity closestParentWithStrategy = getParentWithStrategy(entity);
		final Entity persistentParent = EntityDesignHelper.getPersistentParent(entity);

		final List<EntityAttribute> attributes;
		// The first clause is a child relying on a TABLE_PER_CLASS root with no nearer strategy
		// and none of its own. The second is a child declaring TABLE_PER_CLASS itself. The third
		// is a nearer non-root ancestor declaring TABLE_PER_CLASS.
		if (persistentParent != null && root.getInheritanceType() == Entity.InheritanceType.TABLE_PER_CLASS &&
				root == closestParentWithStrategy && entity.getInheritanceType() == null ||
				persistentParent != null && entity.getInheritanceType() == Entity.InheritanceType.TABLE_PER_CLASS ||
				closestParentWithStrategy != null && root != closestParentWithStrategy && closestParentWithStrategy.getInheritanceType() == Entity.InheritanceType.TABLE_PER_CLASS) {
			attributes = entity.getAllAttributes();
		} else {
			attributes = new ArrayList<>(entity.getAttributes());
		}
		return attributes;
	}

	public static List<String> getPrimaryKeyJoinColumnName(final Entity entity) {
		// Explicit primary-key join columns win. Otherwise the id column is used, or an empty list
		// when that column is null.
		if (!entity.getPrimaryKeyJoinColumnNames().isEmpty()) {
			return entity.getPrimaryKeyJoinColumnNames();
		}

		final EntityAttribute id = entity.getIdAttribute();
		return id.getColumn() == null ? List.of() : List.of(id.getColumn());
	}

	public static List<EntityAttribute> getMappedSuperClassAttributes(final Entity entity) {
		List<EntityAttribute> entityAttributes = new ArrayList<>();

		// Collects attributes from the unbroken chain of mapped superclasses directly above the
		// entity. Per level the order is soft-delete attribute first, then the level's own
		// attributes, then the levels above.
		final Entity parent = entity.getParent();
		if (parent != null && parent.isMappedSuperclass()) {
			// An audit entity takes its inherited attributes directly, without climbing further.
			if (entity instanceof AuditEntity) {
				entityAttributes.addAll(entity.getInheritedAttributes());
			} else {
				final SoftDeleteModel softDeleteModel = parent.getSoftDelete();
				if (softDeleteModel != null) {
					entityAttributes.add(0, softDeleteAttribute(softDeleteModel));
				}
				// добавляем аттрибуты от родителя
				entityAttributes.addAll(parent.getAttributes());
				// рекурсивно проверяем его родителя
				entityAttributes.addAll(getMappedSuperClassAttributes(parent));
			}
		}
		return entityAttributes;
	}

	public List<Entity> getChildEntitiesSingleTableStrategy(final Entity entity) {
		// Only SINGLE_TABLE hierarchies share one table, so other strategies give an empty list.
		if (getInheritanceType(entity) != Entity.InheritanceType.SINGLE_TABLE) {
			return Collections.emptyList();
		}

		// Audited children are mapped to their audit counterparts. Children that are not
		// EntityPsi, or have no audit instance, are dropped.
		if (entity instanceof AuditEntity) {
			return getChildEntitiesSingleTableStrategy(((AuditEntity) entity).getAuditedEntity()).stream()
					.filter(it -> it instanceof EntityPsi)
					.map(it -> AuditEntity.Companion.getInstance((EntityPsi) it))
					.filter(Objects::nonNull)
					.collect(Collectors.toList());
		}

		final GlobalSearchScope scope = GlobalSearchScope.allScope(project);
		final PsiClass entityClass;
		// The PSI class comes from a valid EntityPsi, else from an FQN lookup in all scope. No
		// class found gives an empty list.
		if (entity instanceof EntityPsi && entity.isValid()) {
			entityClass = ((EntityPsi) entity).getPsiClass();
		} else {
			entityClass = JavaPsiFacade.getInstance(project).findClass(entity.getFqn(), scope);
		}

		if (entityClass == null) {
			return Collections.emptyList();
		}
		List<Entity> result = new ArrayList<>();
		// Deep inheritor search without anonymous classes, deduplicated by FQN and limited to
		// entity classes.
		Query<PsiClass> baseQuery = ClassInheritorsSearch.search(entityClass, scope, true, true, false);
		new FilteredQuery<>(QueryUtil.uniqueByFqn(baseQuery), candidate -> EntityUtil.isEntity(candidate))
				.asIterable().forEach(psiClass -> result.add(EntityPsi.getInstance(psiClass)));
		return result;
	}

	public static void updateColumnInIndex(final String prevColumn, final String currColumn, final Entity entity) {
		// Renames a column in every index and unique constraint that contains it.
		StreamEx.of(entity.getIndexes())
				.append(entity.getUniqueConstraints())
				.filter(index -> index.getAttributes().contains(prevColumn))
				.forEach(index -> {
					// A blank replacement nullizes to null and is removed. The LinkedHashSet keeps
					// order and merges duplicates, so renaming B to C in [A,B,C] gives [A,C].
					final LinkedHashSet<String> updatedAttrs = StreamEx.of(index.getAttributes())
							.map(attr -> Objects.equals(prevColumn, attr) ? StringUtil.nullize(currColumn, true) : attr)
							.nonNull()
							.collect(Collectors.toCollection(LinkedHashSet::new));
					index.setAttributes(updatedAttrs);
				});
	}

	/**
	 * Возвращает Cardinality для mappedBy-атрибутов
	 */
	public static EntityAttribute.Cardinality getCardinalityForMappedBy(EntityAttribute.Cardinality cardinality) {
		// Mirrors the cardinality for the inverse side; null stays null. ONE_TO_MANY maps to
		// MANY_TO_ONE, and one-to-one and many-to-many map to themselves.
		if (cardinality == null) {
			return null;
		}

		return switch (cardinality) {
			case ONE_TO_ONE -> EntityAttribute.Cardinality.ONE_TO_ONE;
			case ONE_TO_MANY -> EntityAttribute.Cardinality.MANY_TO_ONE;
			case MANY_TO_ONE -> EntityAttribute.Cardinality.ONE_TO_MANY;
			case MANY_TO_MANY -> EntityAttribute.Cardinality.MANY_TO_MANY;
		};
	}

	public static List<String> getMappedByAttributes(Entity relatedEntity, Entity referenceAttrType, @Nullable String parentAttrPath, EntityAttribute.Cardinality relatedCardinality) {
		// Collects dotted paths in the target type (inherited attributes included) whose type is
		// relatedEntity with the given cardinality. Example: embedded shipping holding a
		// MANY_TO_ONE customer yields "shipping.customer".
		List<EntityAttribute> attributes = referenceAttrType.getAllAttributes();
		List<String> newValues = new ArrayList<>();
		for (EntityAttribute attr : attributes) {
			EntityAttribute.Cardinality currCardinality = attr.getCardinality();
			final Datatype attrType = attr.getType();
			if (relatedEntity.getFqn().equals(attrType.getFqn()) && currCardinality != null
					&& currCardinality.equals(relatedCardinality)) {
				newValues.add(calculateAttributePath(parentAttrPath, attr));
			}
			if (attr.getMappingType() == MappingType.EMBEDDED && attrType instanceof Entity) {// встроенные мапим рекурсивно
				String embeddedAttrPath = calculateAttributePath(parentAttrPath, attr);
				newValues.addAll(getMappedByAttributes(relatedEntity, (Entity) attrType, embeddedAttrPath, relatedCardinality));
			}
		}
		return newValues;
	}


	/**
	 * Builds a mandatory DATATYPE attribute from the soft-delete model, using its column name as
	 * both the first and last constructor argument.
	 */
	public static EntityAttribute softDeleteAttribute(final SoftDeleteModel softDeleteModel) {
		CachedEntityAttributeModel result = new CachedEntityAttributeModel(softDeleteModel.getColumnName(), softDeleteModel.getType(),
				MappingType.DATATYPE, softDeleteModel.getColumnName());
		result.setMandatory(true);
		return result;
	}

	/**
	 * A null parent gives the bare name; otherwise the result is "parent.name".
	 */
	private static String calculateAttributePath(String parentAttrPath, EntityAttribute attribute) {
		return (parentAttrPath == null ? "" : parentAttrPath + ".") + attribute.getName();
	}

	/**
	 * Immutable value in the maps built by resolveEmbeddedAttributes: the resolved attribute, the
	 * outermost override if any, and the enclosing attribute's natural-id flag.
	 */
	public static class AttributeOverrideStore {
		private final EntityAttribute attribute;
		private final AttributeOverride attributeOverride;
		private final boolean isNaturalId;

		public AttributeOverrideStore(@NotNull EntityAttribute attribute,
		                              @Nullable AttributeOverride attributeOverride,
		                              boolean isNaturalId) {
			this.attribute = attribute;
			this.attributeOverride = attributeOverride;
			this.isNaturalId = isNaturalId;
		}

		@NotNull
		public EntityAttribute getAttribute() {
			return attribute;
		}

		@Nullable
		public AttributeOverride getAttributeOverride() {
			return attributeOverride;
		}

		public boolean isNaturalId() {
			return isNaturalId;
		}
	}

	/**
	 * Поиск переопределенной колонки для первичного ключа через @MapsId
	 */
	@Nullable
	public static Pair<EntityAttribute, String> getOverriddenIdAttrColumnNameViaMapsId(List<EntityAttribute> attributes) {
		// Needs both an id attribute and a ONE_TO_ONE @MapsId attribute with a non-empty column.
		// Only the first such attribute counts. The result pairs the id attribute with that
		// column; otherwise it is null.
		EntityAttribute idAttr = Iterables.find(attributes, new Entity.IdPredicate(), null);
		if (idAttr == null) {
			return null;
		}

		//@MapsId один или больше
		EntityAttribute oneToOneMapsId = StreamEx.of(attributes)
				.findFirst(attr -> attr.isMapsId() && attr.getCardinality() == EntityAttribute.Cardinality.ONE_TO_ONE)
				.orElse(null);

		if (oneToOneMapsId == null) {
			return null;
		}

		String columnName = oneToOneMapsId.getColumn();
		if (StringUtil.isEmpty(columnName)) {
			return null;
		}
		return Pair.create(idAttr, columnName);
	}
}
