/*
 * Derives JPA mapping facts from PSI members (fields or getters): their datatype, mapping kind,
 * referenced class, column names, cardinality, join tables, collection tables and join columns.
 * Most entry points begin with getMemberType and then read JPA, Spring or Hibernate annotations
 * through StudioAnnotationUtil, AnnotationUtil and EntityUtil. getMappingType and
 * getReferencedClass classify a member. The column, join-table and collection-table builders use
 * explicit annotation values first and fall back to names from SpringImplicitNamingStrategy. All
 * methods but one are static, hold no state and can be called in any order.
 */
package com.intellij.jpa.jpb.model.util;

import com.google.common.base.Strings;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaAttributeAnnotation;
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.SpringAnnotation;
import com.intellij.jpa.jpb.model.core.util.Fqn;
import com.intellij.jpa.jpb.model.liquibase.ns.ImplicitNamingStrategy;
import com.intellij.jpa.jpb.model.liquibase.ns.SpringImplicitNamingStrategy;
import com.intellij.jpa.jpb.model.model.CollectionTable;
import com.intellij.jpa.jpb.model.model.CompositeTypeEntity;
import com.intellij.jpa.jpb.model.model.Datatype;
import com.intellij.jpa.jpb.model.model.Datatypes;
import com.intellij.jpa.jpb.model.model.Datatypes.BasicDatatype;
import com.intellij.jpa.jpb.model.model.DbIdentifierHelper;
import com.intellij.jpa.jpb.model.model.Entity;
import com.intellij.jpa.jpb.model.model.EntityAttribute;
import com.intellij.jpa.jpb.model.model.EntityAttribute.MappingType;
import com.intellij.jpa.jpb.model.model.EntityAttributePsi;
import com.intellij.jpa.jpb.model.model.EntityPsi;
import com.intellij.jpa.jpb.model.model.ForeignKeyModel;
import com.intellij.jpa.jpb.model.model.Index;
import com.intellij.jpa.jpb.model.model.MapDatatype;
import com.intellij.jpa.jpb.model.model.SimpleEnumPsiType;
import com.intellij.jpa.jpb.model.util.annotation.JoinColumn;
import com.intellij.jpa.jpb.model.util.annotation.JoinTable;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiWildcardType;
import com.intellij.psi.impl.source.PsiClassReferenceType;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.psi.util.TypeConversionUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import one.util.streamex.StreamEx;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registered as a project-level service. getInstance fetches it, and getMappingType routes
 * entity-typed members through it to getAssociationMappingType; no other code here needs an
 * instance.
 */
@Service(Service.Level.PROJECT)
public final class AttributeUtil {
    private static final Logger log = Logger.getInstance(AttributeUtil.class);

    public static AttributeUtil getInstance(Project project){
        return project.getService(AttributeUtil.class);
    }
    @Nullable
    public static Datatype getElementCollectionType(PsiMember member) {
        PsiAnnotation elementCollAnn = StudioAnnotationUtil.findJpbAnnotation(member, JpaAttributeAnnotation.ElementCollection);
        if (elementCollAnn == null)
            return null;

        PsiType type = getMemberType(member);
        PsiClass resolvedType = null;
        if (type instanceof PsiArrayType) {
            PsiType arrayType = ((PsiArrayType) type).getComponentType();

            if (arrayType instanceof PsiPrimitiveType) {
                return Datatypes.BasicDatatype.getInstanceStrict(arrayType.getCanonicalText());
            }
            resolvedType = resolveTypeParameter(arrayType);
        } else if (type instanceof PsiClassType) {
            PsiClassType refType = (PsiClassType) type;
            if (refType.getParameters().length == 1) {
                PsiType targetType = refType.getParameters()[0];

                if (targetType instanceof PsiWildcardType) {
                    PsiWildcardType wildcardType = (PsiWildcardType) targetType;
                    targetType = wildcardType.getBound();
                }

                // A Hibernate composite-type embeddable is checked before plain class resolution,
                // so a registered user type wins over the declared element class.
                PsiClass compositeTypeEmbeddable = getCompositeTypeEmbeddable(member, targetType);
                if (compositeTypeEmbeddable != null) {
                    return CompositeTypeEntity.Companion.getInstance(compositeTypeEmbeddable);
                }

                resolvedType = PsiUtil.resolveClassInClassTypeOnly(targetType);
            } else if (refType.getParameters().length == 2) {
                // A two-argument type that is not a Map, or whose key or value cannot be resolved,
                // falls through with resolvedType still null, so the method returns null.
                MapDatatype mapFqn = getMapDatatype(refType);
                if (mapFqn != null)
                    return mapFqn;
            }
        }

        return resolvedType == null ? null : resolveDatatype(resolvedType);
    }

    public static PsiClass getCompositeTypeEmbeddable(PsiMember attributeMember, PsiType memberType) {
        return Optional.ofNullable(attributeMember.getAnnotation("org.hibernate.annotations.CompositeType")).map(ann -> {
            return StudioAnnotationUtil.getDeclaredReferenceTypeValue(ann, "value");
        }).or(() -> {
            return Optional.ofNullable(attributeMember.getContainingClass()).flatMap(clazz -> {
                return Arrays.stream(clazz.getAnnotations()).filter(ann -> ann.hasQualifiedName("org.hibernate.annotations.CompositeTypeRegistration")).filter(ann -> {
                    // Registrations are matched by type equality against memberType, so a
                    // registration for a different embeddable class is skipped even if it names a
                    // user type.
                    return Objects.equals(memberType, StudioAnnotationUtil.getDeclaredReferenceTypeValue(ann, "embeddableClass"));
                }).map(ann -> {
                    return StudioAnnotationUtil.getDeclaredReferenceTypeValue(ann, "userType");
                }).filter(Objects::nonNull).findAny();
            });
        }).filter(type -> type instanceof PsiClassType)
                .map(type -> ((PsiClassType) type).resolve())
                .flatMap(clazz -> Arrays.stream(clazz.findMethodsByName("embeddable", false)).findFirst())
                .map(PsiMethod::getBody)
                .map(body -> PsiTreeUtil.findChildOfType(body, PsiClassObjectAccessExpression.class))
                .map(expr -> expr.getOperand().getType())
                .filter(type -> type instanceof PsiClassType)
                .map(type -> ((PsiClassType) type).resolve())
                .orElse(null);
    }

    /**
     * Callers pass a class type with exactly two type arguments, since indexes 0 and 1 are read
     * without a check. Returns a MapDatatype only when the raw class is java.util.Map or a subtype
     * and both key and value map to datatypes. For example, Map<String, Order> with Order an
     * entity gives a MapDatatype of the raw class's qualified name, a basic String key and an
     * entity value.
     */
    @Nullable
    public static MapDatatype getMapDatatype(PsiClassType refType) {
        PsiClass resolvedRefClass = refType.resolve();
        if (InheritanceUtil.isInheritor(resolvedRefClass, false, "java.util.Map")) {
            PsiClass keyTypeClass = resolveTypeParameter(refType.getParameters()[0]);
            PsiClass valueTypeClass = resolveTypeParameter(refType.getParameters()[1]);
            Datatype resolvedKeyDatatype = resolveDatatype(keyTypeClass);
            Datatype resolvedValueDatatype = resolveDatatype(valueTypeClass);
            String mapFqn = resolvedRefClass.getQualifiedName();
            if (resolvedKeyDatatype != null && resolvedValueDatatype != null && mapFqn != null)
                return new MapDatatype(mapFqn, resolvedKeyDatatype, resolvedValueDatatype);
        }
        return null;
    }

    /**
     * Checks entity first, then enum, then basic datatype by qualified name. A class with no
     * qualified name, such as a local or anonymous class, gives null.
     */
    @Nullable
    private static Datatype resolveDatatype(@Nullable PsiClass typeClass) {
        if (typeClass == null) {
            return null;
        }
        if (EntityUtil.isEntity(typeClass))
            return EntityPsi.getInstance(typeClass);
        if (typeClass.isEnum())
            return SimpleEnumPsiType.getInstance(typeClass);
        String qualifiedName = typeClass.getQualifiedName();
        return qualifiedName == null ? null : BasicDatatype.getInstance(qualifiedName);
    }

    /**
     * A wildcard argument is replaced by its bound before resolution, so List<? extends Order>
     * resolves to Order.
     */
    @Nullable
    private static PsiClass resolveTypeParameter(PsiType targetType) {
        if (targetType instanceof PsiWildcardType) {
            PsiWildcardType wildcardType = (PsiWildcardType) targetType;
            targetType = wildcardType.getBound();
        }
        return PsiUtil.resolveClassInClassTypeOnly(targetType);
    }

    /**
     * Instance method on the project service. It returns ASSOCIATION for any member;
     * getMappingType reaches it only for members whose referenced class is an entity.
     */
    private MappingType getAssociationMappingType(PsiMember member) {
        return MappingType.ASSOCIATION;
    }

    @Nullable
    public static MappingType getMappingType(PsiMember member) {
        PsiType type = getMemberType(member);
        boolean isPrimitiveArrayType = type instanceof PsiArrayType && ((PsiArrayType) type).getComponentType() instanceof PsiPrimitiveType;
        if (isPrimitiveArrayType) {
            PsiType primitiveType = ((PsiArrayType) type).getComponentType();
            if (primitiveType.equalsToText(byte.class.getSimpleName()))
                return MappingType.DATATYPE;
        }

        if (type instanceof PsiPrimitiveType)
            return MappingType.DATATYPE;

        Project project = member.getProject();
        Module module = ModuleUtilCore.findModuleForPsiElement(member);

        // The annotation FQN is resolved per project and module instead of using a fixed string,
        // so the same check works for each annotation package the helper maps.
        if (AnnotationUtil.findAnnotation(member, JpaAttributeAnnotation.ElementCollection.getFqn(project, module)) != null)
            return MappingType.ELEMENT_COLLECTION;

        // Collections are seen through their element class here. List<Order> with Order an entity
        // resolves to Order and is classified as an association, not a datatype.
        PsiClass referencedClass = getReferencedClass(member);
        if (referencedClass == null)
            return isPrimitiveArrayType || AnnotationUtil.findAnnotation(member, "org.hibernate.annotations.Type", JpaAttributeAnnotation.Convert.getFqn(project, module)) != null ?
                    MappingType.DATATYPE :
                    null;

        if (EntityUtil.isEmbeddable(referencedClass) || AnnotationUtil.findAnnotation(member, JpaAttributeAnnotation.Embedded.getFqn(project, module)) != null)
            return MappingType.EMBEDDED;

        if (EntityUtil.isEntity(referencedClass)) {
            return getInstance(project).getAssociationMappingType(member);
        }

        if (referencedClass.isEnum())
            return MappingType.ENUM;

        return MappingType.DATATYPE;
    }

    /**
     * getAttributeType
     */
    @Nullable
    public static Datatype getAttrType(@NotNull PsiClass entityClass, @NotNull PsiMember attrMember) {
        // A member declared in a superclass of entityClass has its type resolved through that
        // superclass's generic bindings. A member declared in entityClass itself is mapped only by
        // BasicDatatype.getInstanceStrict, with no substitution.
        PsiClass memberClass = attrMember.getContainingClass();
        if (memberClass != null && memberClass != entityClass) {
            return getResolvedGenericAttrType(entityClass, attrMember);
        } else {
            PsiType memberType = getMemberType(attrMember);
            if (memberType != null) {
                return BasicDatatype.getInstanceStrict(memberType);
            }
        }
        return null;
    }

    /**
     * First builds the declaring class's own generic type, whose substitutor maps each type
     * parameter to itself. It then asks TypeConversionUtil for that superclass's substitutor as
     * seen from entityClass. For example, with class Base<T> { T owner; } and Order extends
     * Base<Customer>, T maps to Customer. Returns null when the member is declared in entityClass
     * or the classes are unrelated.
     */
    @Nullable
    public static Datatype getResolvedGenericAttrType(@NotNull PsiClass entityClass, @NotNull PsiMember attrMember) {
        PsiClass memberClass = attrMember.getContainingClass();
        if (memberClass != null && memberClass != entityClass) {
            Project project = attrMember.getProject();
            PsiSubstitutor attributeConverterSubstitutor = PsiElementFactory.getInstance(project).createType(memberClass).resolveGenerics().getSubstitutor();
            // The deep inheritance check lets the declaring class sit any number of levels above
            // entityClass.
            if (!InheritanceUtil.isInheritorOrSelf(entityClass, memberClass, true)) {
                return null;
            } else {
                PsiSubstitutor mySubstitutor = TypeConversionUtil.getSuperClassSubstitutor(memberClass, entityClass, attributeConverterSubstitutor);
                return getResolvedGenericAttrType(attrMember, mySubstitutor);
            }
        }
        return null;
    }

    /**
     * Same resolution as above, but the generic bindings come from the declared type of
     * ownerMember. For example, a field Wrapper<Customer> w plus a member T value in Wrapper<T>
     * gives Customer. Returns null for non-class owner types, unresolved owner classes, or when
     * the owner type does not extend the attribute's declaring class.
     */
    @Nullable
    public static Datatype getResolvedGenericAttrType(@NotNull PsiMember ownerMember, @NotNull PsiMember attrMember) {
        PsiClass memberClass = attrMember.getContainingClass();
        if (memberClass == null) {
            return null;
        }
        PsiType ownerType = getMemberType(ownerMember);
        if(ownerType instanceof PsiClassType) {
            PsiClassType ownerClassType = (PsiClassType) ownerType;
            PsiClass ownerClass = ownerClassType.resolve();
            if (ownerClass != null && InheritanceUtil.isInheritorOrSelf(ownerClass, memberClass, true)) {
                // The owner type's own type arguments seed the substitutor, so the concrete
                // arguments written on the owner member are carried up to memberClass.
                PsiSubstitutor mySubstitutor = TypeConversionUtil.getSuperClassSubstitutor(memberClass, ownerClass, ownerClassType.resolveGenerics().getSubstitutor());
                return getResolvedGenericAttrType(attrMember, mySubstitutor);
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Substitutes type parameters in the member's type, then accepts only a strict basic datatype
     * or an entity. Enums, embeddables and unresolved types give null.
     */
    @Nullable
    private static Datatype getResolvedGenericAttrType(@NotNull PsiMember attrMember, @NotNull PsiSubstitutor substitutor) {
        PsiType memberType = getGenericMemberType(attrMember);
        if (memberType == null) {
            return null;
        }
        PsiType attrType = substitutor.substitute(memberType);
        if (attrType == null) {
            return null;
        }
        BasicDatatype basicDatatype = BasicDatatype.getInstanceStrict(attrType);
        if (basicDatatype != null) {
            return basicDatatype;
        }
        PsiClass referencedClass = PsiUtil.resolveClassInClassTypeOnly(attrType);
        return EntityUtil.isEntity(referencedClass) ? EntityPsi.getInstance(referencedClass) : null;
    }

    /**
     * For a single-argument class type, returns the wildcard's bound or a type-parameter argument
     * in place of the whole type. List<T> becomes T, and List<? extends T> becomes the bound T, so
     * the substitutor can replace it. Any other type, such as List<String>, is returned unchanged.
     */
    @Nullable
    private static PsiType getGenericMemberType(@NotNull PsiMember attrMember) {
        PsiType memberType = getMemberType(attrMember);
        if (memberType instanceof PsiClassType) {
            PsiClassType attrPsiType = (PsiClassType) memberType;
            if (attrPsiType.getParameters().length == 1) {
                PsiType targetType = attrPsiType.getParameters()[0];
                if (targetType instanceof PsiWildcardType) {
                    PsiWildcardType wildcardType = (PsiWildcardType) targetType;
                    memberType = wildcardType.getBound();
                } else if (targetType instanceof PsiClassReferenceType && ((PsiClassReferenceType) targetType).resolve() instanceof PsiTypeParameter) {
                    memberType = targetType;
                }
            }
        }
        return memberType;
    }

    /**
     * Resolves with no owner class, so the owner-context lookup in the two-argument overload is
     * skipped.
     */
    @Nullable
    public static PsiClass getReferencedClass(PsiMember member) {
        return getReferencedClass(member, null);
    }

    /**
     * The raw class is tried first and is returned if it is an entity. A single type argument then
     * yields its element class. A Map yields its value class. Types with zero or three or more
     * arguments yield the raw class, or an enum from a matching getter. A non-class type, such as
     * an array or primitive, returns null at once.
     */
    @Nullable
    public static PsiClass getReferencedClass(PsiMember member, PsiClass owner) {
        PsiType type = getMemberType(member);
        if (!(type instanceof PsiClassType))
            return null;

        PsiClassType refType = (PsiClassType) type;
        PsiClass resolvedRefType = refType.resolve();

        // When the PSI type does not resolve, the class is looked up through its Fqn in the
        // member's (and owner's) context instead.
        if (resolvedRefType == null)
            resolvedRefType = Fqn.Companion.ofType(type, member, owner).toPsiClass(member.getProject());
        if (EntityUtil.isEntity(resolvedRefType))
            return resolvedRefType;
        if (refType.getParameters().length == 1) {
            PsiType targetType = refType.getParameters()[0];
            // With an owner, resolving the type argument in the owner's context takes precedence
            // over the plain PSI resolution below.
            if (owner != null) {
                PsiClass resolvedClass = Fqn.Companion.ofType(targetType, member, owner).toPsiClass(member.getProject());
                if (resolvedClass != null)
                    return resolvedClass;
            }

            if (targetType instanceof PsiWildcardType) {
                PsiWildcardType wildcardType = (PsiWildcardType) targetType;
                targetType = wildcardType.getBound();
            }

            // A missing or invalid element type keeps the raw class only when it is the Class
            // basic datatype; otherwise the method returns null.
            if (targetType == null || !targetType.isValid()) {
                if (resolvedRefType == null || !BasicDatatype.Class.isSame(resolvedRefType.getQualifiedName()))
                    return null;
                else
                    return resolvedRefType;
            }

            PsiClass resolvedClass = PsiUtil.resolveClassInClassTypeOnly(targetType);
            // Only the containing class's own type parameters are matched, by name. If none
            // matches or its first bound does not resolve, the type parameter itself is returned
            // below, because PsiTypeParameter is a PsiClass.
            if (resolvedClass instanceof PsiTypeParameter && member.getContainingClass() != null) {
                // a type parameter of the owning class resolves to its first bound
                for (PsiTypeParameter typeParameter : member.getContainingClass().getTypeParameters()) {
                    if (Objects.equals(resolvedClass.getName(), typeParameter.getName())) {
                        if (typeParameter.getBounds().length > 0 && typeParameter.getBounds()[0] instanceof PsiType) {
                            PsiType boundType = (PsiType) typeParameter.getBounds()[0];
                            PsiClass boundClass = PsiUtil.resolveClassInClassTypeOnly(boundType);
                            if (boundClass != null)
                                return boundClass;
                        }
                    }
                }
            }
            if (resolvedClass != null && resolvedClass.isValid()) {
                return resolvedClass;
            }
        } else if (refType.getParameters().length == 2) {
            // For a Map the value class is the referenced class, so Map<String, Order> gives
            // Order. A two-argument type that is not a Map, or whose value does not resolve,
            // reaches the final return null.
            PsiClass resolvedRefClass = refType.resolve();
            if (InheritanceUtil.isInheritor(resolvedRefClass, false, "java.util.Map")) {
                PsiClass valueTypeClass = resolveTypeParameter(refType.getParameters()[1]);
                if (valueTypeClass != null)
                    return valueTypeClass;
            }
        } else {
            // A field with exactly one getter whose class return type differs from the field type
            // and resolves to an enum reports that enum. For example, a String status field with a
            // Status getStatus() getter gives Status. Zero getters or several getters skip this
            // check.
            if (member instanceof PsiField && member.getContainingClass() != null) {
                List<PsiMethod> getters = StudioPropertyUtil.getGetters(member.getContainingClass(), member.getName());
                if (getters.size() == 1) {
                    PsiMethod typeGetter = getters.get(0);
                    if (typeGetter.getReturnType() != null) {
                        PsiType returnType = typeGetter.getReturnType();
                        if (!returnType.equals(type) && returnType instanceof PsiClassType) {
                            PsiClass returnedTypeResolved = ((PsiClassType) returnType).resolve();
                            if (returnedTypeResolved != null && returnedTypeResolved.isEnum())
                                return returnedTypeResolved;
                        }
                    }
                }
            }
            // May still be null when neither PSI nor the Fqn lookup resolved the raw class.
            return resolvedRefType;
        }
        return null;
    }

    public static boolean isEmbedded(PsiMember field) {
        // Runs the full getMappingType classification, so @Embedded or an embeddable referenced
        // class makes this true.
        MappingType mappingType = AttributeUtil.getMappingType(field);
        return mappingType == MappingType.EMBEDDED;
    }

    public static boolean isCompKeyType(PsiField field) {
        final PsiClass referencedClass = getReferencedClass(field);
        if (!EntityUtil.isEntity(referencedClass))
            return false;

        final PsiMember idField = EntityUtil.getIdMember(referencedClass);
        return idField != null && isEmbedded(idField);
    }


    public static String getColumnName(PsiField psiField) {
        // The lookup runs inside EntityUtil.ra, which receives it as a lambda.
        return EntityUtil.ra(() -> {
            return getColumnName_(psiField);
        });
    }

    private static String getColumnName_(PsiField psiField) {
        PsiClass containingClass = psiField.getContainingClass();
        Project project = psiField.getProject();
        Module module = ModuleUtilCore.findModuleForPsiElement(psiField);

        if (containingClass != null) {
            PsiAnnotation annotation = StudioAnnotationUtil.findJpbAnnotation(containingClass, JpaAttributeAnnotation.AttributeOverrides);
            Map<String, String> attributeOverrides = EntityUtil.getAttributeOverrides(annotation, false);
            String fieldName = psiField.getName();
            String overriddenColumnName = attributeOverrides.get(fieldName);
            if (StringUtils.isNotBlank(overriddenColumnName))
                return overriddenColumnName;
        }

        String columnName = EntityUtil.getAnnotationAttribute(psiField, JpaAttributeAnnotation.Column.getFqn(project, module), "name");
        if (columnName == null) {
            columnName = EntityUtil.getAnnotationAttribute(psiField, JpaAttributeAnnotation.JoinColumn.getFqn(project, module), "name");
        }

        return columnName;
    }

    public static Map<String, String> getJoinColumns(PsiField field) {
        PsiAnnotation joinColumnAnn = StudioAnnotationUtil.findJpbAnnotation(field, JpaAttributeAnnotation.JoinColumns);
        return joinColumnAnn == null ? Collections.emptyMap() : getJoinColumns(joinColumnAnn, "value");
    }

    /**
     * Accepts the attribute as an array of annotations or as a single annotation. Entries that are
     * not annotations, or that createJoinColumnModel rejects for a blank name, are dropped. A
     * missing attribute gives an empty list.
     */
    public static List<JoinColumn> getJoinColumnModels(PsiAnnotation annotation, @Nullable String attrName) {
        List<JoinColumn> joinColumns = new ArrayList<>();

        PsiAnnotationMemberValue joinColumnValue = annotation.findDeclaredAttributeValue(attrName);
        if (joinColumnValue == null) {
            return joinColumns;
        }
        if (joinColumnValue instanceof PsiArrayInitializerMemberValue) {
            PsiArrayInitializerMemberValue array = (PsiArrayInitializerMemberValue) joinColumnValue;
            PsiAnnotationMemberValue[] members = array.getInitializers();
            for (PsiAnnotationMemberValue member : members) {
                if (member instanceof PsiAnnotation) {
                    JoinColumn joinColumnModel = createJoinColumnModel((PsiAnnotation) member);
                    if (joinColumnModel != null) {
                        joinColumns.add(joinColumnModel);
                    }
                }
            }

        } else if (joinColumnValue instanceof PsiAnnotation) {
            JoinColumn joinColumnModel = createJoinColumnModel((PsiAnnotation) joinColumnValue);
            if (joinColumnModel != null) {
                joinColumns.add(joinColumnModel);
            }
        }

        return joinColumns;
    }

    /**
     * LinkedHashMap keeps declaration order, which createJoinColumns relies on when it takes the
     * first entry or pairs entries by position. A repeated name keeps its first position but takes
     * the last referenced column.
     */
    public static Map<String, String> getJoinColumns(@NotNull PsiAnnotation annotation, @Nullable String attrName) {
        Map<String, String> result = new LinkedHashMap<>();


        for (JoinColumn joinColumnModel : getJoinColumnModels(annotation, attrName)) {
            result.put(joinColumnModel.getName(), joinColumnModel.getReferencedColumnName());
        }

        return result;
    }

    public static boolean isIdField(PsiMember psiMember) {
        // Either @Id or @EmbeddedId counts as an id.
        return StudioAnnotationUtil.hasJpbAnnotation(psiMember, JpaAttributeAnnotation.Id, JpaAttributeAnnotation.EmbeddedId);
    }

    public static boolean isVersionField(PsiMember psiMember) {
        return StudioAnnotationUtil.hasJpbAnnotation(psiMember, JpaAttributeAnnotation.Version);
    }

    public static boolean isCreatedDateField(PsiMember psiMember) {
        return StudioAnnotationUtil.hasJpbAnnotation(psiMember, SpringAnnotation.CreatedDate);
    }

    public static boolean isCreatedByField(PsiMember psiMember) {
        return StudioAnnotationUtil.hasJpbAnnotation(psiMember, SpringAnnotation.CreatedBy);
    }

    public static boolean isLastModifiedDateField(PsiMember psiMember) {
        return StudioAnnotationUtil.hasJpbAnnotation(psiMember, SpringAnnotation.LastModifiedDate);
    }

    public static boolean isLastModifiedByField(PsiMember psiMember) {
        return StudioAnnotationUtil.hasJpbAnnotation(psiMember, SpringAnnotation.LastModifiedBy);
    }

    public static boolean isPersistent(PsiField field) {
        return isPersistent_(field);
    }

    private static boolean isPersistent_(PsiField field) {
        if (StudioAnnotationUtil.hasJpbAnnotation(field, JpaAttributeAnnotation.Transient))
            return false;

        PsiClass entity = field.getContainingClass();
        return entity != null;
    }

    public static boolean isTransient(PsiField field) {
        return StudioAnnotationUtil.hasJpbAnnotation(field, JpaAttributeAnnotation.Transient);
    }

    @Nullable
    public static String generateAttributeColumnName(PsiField attr) {
        return generateAttributeColumnName(attr.getName(), AttributeUtil.getMappingType(attr), AttributeUtil.getCardinality(attr), AttributeUtil.getReferencedClass(attr), isOwner(attr));
    }

    @Nullable
    public static String generateAttributeColumnName(String attributeName, MappingType mappingType, EntityAttribute.Cardinality cardinality, PsiClass attrType, boolean isOwner) {
        if (attributeName == null || mappingType == null)
            return null;
        else
            return generateAttributeColumnName_(attributeName, mappingType, cardinality, attrType, isOwner);
    }

    /**
     * DATATYPE and ENUM use the underscored name. A single-valued association gets an "_ID"
     * postfix, but a one-to-one only does so on the owning side. Trace: attribute customer,
     * MANY_TO_ONE gives "CUSTOMER" + "_ID" = "CUSTOMER_ID". Collections, embedded and
     * element-collection attributes, and inverse one-to-ones give null.
     */
    private static String generateAttributeColumnName_(@NotNull String attributeName, @NotNull MappingType mappingType, @Nullable EntityAttribute.Cardinality cardinality, @NotNull PsiClass attrType, boolean isOwner) {
        String column = null;
        String underscored = toUnderscore(attributeName);
        if (mappingType == MappingType.DATATYPE || mappingType == MappingType.ENUM) {
            column = underscored;
        } else if (mappingType == MappingType.ASSOCIATION) {
            if (cardinality != null &&
                    (!cardinality.isMany() && (cardinality != EntityAttribute.Cardinality.ONE_TO_ONE || isOwner))) {
                String postfix = "ID";
                // When attrType is also an Entity, a String id renames the postfix to the
                // upper-cased id name: an id named code gives "CUSTOMER_CODE". An entity-typed id
                // gives null, since no single column can be named.
                if (attrType instanceof Entity) {
                    Entity typeEntity = (Entity) attrType;
                    EntityAttribute idAttr = typeEntity.getIdAttributeOrNull();
                    if (idAttr != null && idAttr.getType() == BasicDatatype.String) {
                        postfix = idAttr.getName().toUpperCase(Locale.ROOT);
                    } else if (idAttr != null && idAttr.getType() instanceof Entity) {
                        return null;
                    }
                }
                // An empty underscored name yields an empty column name instead of a lone "_ID".
                column = !Strings.isNullOrEmpty(underscored) ? (underscored + '_' + postfix) : "";
            }

        }
        return column != null ? column : null;
    }

    public static boolean isOwner(PsiField field) {
        if (StudioAnnotationUtil.hasJpbAnnotation(field, JpaAttributeAnnotation.JoinTable))
            return true;

        PsiAnnotation one2OneAnn = StudioAnnotationUtil.findJpbAnnotation(field, JpaAttributeAnnotation.OneToOne);
        if (one2OneAnn != null) {
            String mappedByValue = AnnotationUtil.getDeclaredStringAttributeValue(one2OneAnn, "mappedBy");
            return StringUtils.isBlank(mappedByValue);
        }

        return false;
    }

    /**
     * Finds the first of the four relation annotations present and returns the Cardinality
     * constant whose FQN equals that annotation's qualified name. Returns null when no relation
     * annotation is present or none matches.
     */
    @Nullable
    public static EntityAttribute.Cardinality getCardinality(PsiField field) {
        PsiAnnotation cardinalityAnnotation = StudioAnnotationUtil.findJpbAnnotation(field, JpaAttributeAnnotation.OneToOne, JpaAttributeAnnotation.ManyToOne, JpaAttributeAnnotation.OneToMany, JpaAttributeAnnotation.ManyToMany);
        if (cardinalityAnnotation == null)
            return null;

        final String className = cardinalityAnnotation.getQualifiedName();
        Project project = field.getProject();
        Module module = ModuleUtilCore.findModuleForPsiElement(field);
        for (EntityAttribute.Cardinality cardinality : EntityAttribute.Cardinality.values()) {
            if (Objects.equals(cardinality.getFqn(project, module), className))
                return cardinality;
        }
        return null;
    }

    /**
     * Upper-cases every character and inserts "_" before an upper-case letter that starts a word.
     * Trace: "orderId" gives "ORDER", then 'I' after lowercase 'r' adds "_I", then "D", for
     * "ORDER_ID". "URLPath" gives "URL_PATH", because only 'P' has a lowercase letter after it. An
     * empty string gives "", and a null str throws NullPointerException.
     */
    public static String toUnderscore(String str) {
        final char[] chars = str.toCharArray();
        final int length = chars.length;
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < length; i++) {
            char currChar = chars[i];
            if (Character.isUpperCase(currChar)) {
                appendUnderscore(chars, length, result, i);
                result.append(currChar);
            } else {
                result.append(Character.toUpperCase(currChar));
            }

        }
        return result.toString();
    }

    /**
     * No underscore at position 0 or right after an existing '_', so "my_Field" becomes "MY_FIELD"
     * rather than "MY__FIELD".
     */
    private static void appendUnderscore(char[] chars, int length, StringBuilder result, int i) {
        if (i == 0)
            return;
        char prevChar = chars[i - 1];
        if (prevChar == '_')
            return;

        // The i != length - 1 check keeps chars[i + 1] in bounds for a trailing capital. A
        // lowercase next letter marks the end of an acronym.
        if (Character.isLowerCase(prevChar) ||
                (i != length - 1 && Character.isLowerCase(chars[i + 1]))) {
            result.append("_");
        }
    }

    public static boolean isUnique(PsiField field) {
        PsiAnnotation columnAnn = StudioAnnotationUtil.findJpbAnnotation(field, JpaAttributeAnnotation.Column, JpaAttributeAnnotation.JoinColumn);

        if (columnAnn == null)
            return false;

        Boolean uniqueValue = AnnotationUtil.getBooleanAttributeValue(columnAnn, "unique");
        return uniqueValue != null && uniqueValue;
    }

    @Nullable
    public static String getLength(PsiField field) {
        PsiAnnotation columnAnn = StudioAnnotationUtil.findJpbAnnotation(field, JpaAttributeAnnotation.Column);

        if (columnAnn == null)
            return null;

        Long lengthValue = StudioAnnotationUtil.getDeclaredLongAttributeValue(columnAnn, "length");
        if (lengthValue != null)
            return lengthValue.toString();

        boolean isLob = StudioAnnotationUtil.hasJpbAnnotation(field, JpaAttributeAnnotation.Lob);
        return isLob ? null : String.valueOf(255);
    }

    public static boolean isClass(PsiField field) {
        // True only for the ASSOCIATION mapping type; embedded, enum and datatype members give
        // false.
        MappingType mappingType = AttributeUtil.getMappingType(field);
        return mappingType == MappingType.ASSOCIATION;
    }


    @Nullable
    public static CollectionTable getCollectionTable(@Nullable Entity ownerEntity, PsiMember member) {

        PsiAnnotation collectionTableAnn = getCollectionTableAnnotation(member);
        if (collectionTableAnn != null)
            return createCollectionTable(ownerEntity, member, collectionTableAnn);

        return !StudioAnnotationUtil.hasJpbAnnotation(member, JpaAttributeAnnotation.ElementCollection) ? null :
                createCollectionTable(ownerEntity, member, null);
    }

    @Nullable
    public static PsiAnnotation getCollectionTableAnnotation(@NotNull PsiMember member) {
        PsiAnnotation collectionTableAnn = StudioAnnotationUtil.findJpbAnnotation(member, JpaAttributeAnnotation.CollectionTable);
        if (collectionTableAnn != null)
            return collectionTableAnn;

        return !StudioAnnotationUtil.hasJpbAnnotation(member, JpaAttributeAnnotation.ElementCollection) ?
                null :
                StudioAnnotationUtil.findJpbAnnotation(member, JpaAttributeAnnotation.JoinTable);
    }

    @NotNull
    public static JoinTable getJoinTable(@Nullable Entity ownerEntity, PsiMember member) {
        Project project = member.getProject();
        PsiAnnotation joinTableAnn = StudioAnnotationUtil.findJpbAnnotation(member, JpaAttributeAnnotation.JoinTable);
        if (joinTableAnn != null) {
            if (StudioAnnotationUtil.hasJpbAnnotation(member, JpaAttributeAnnotation.ElementCollection))
                return JoinTable.NULL_ANNOTATION;

            return createJoinTable(ownerEntity, member, joinTableAnn);
        }
        PsiAnnotation anyToManyAnn = StudioAnnotationUtil.findJpbAnnotation(member, JpaAttributeAnnotation.ManyToMany, JpaAttributeAnnotation.OneToMany);
        if (anyToManyAnn == null)
            return JoinTable.NULL_ANNOTATION;

        // The first match of ManyToMany or OneToMany is inspected, so mappedBy is read from
        // whichever relation annotation was found.
        String mappedByValue = AnnotationUtil.getStringAttributeValue(anyToManyAnn, "mappedBy");
        if (StringUtil.isNotEmpty(mappedByValue))
            return JoinTable.NULL_ANNOTATION;

        if (anyToManyAnn.hasQualifiedName(JpaAttributeAnnotation.OneToMany.getFqn(project, ModuleUtilCore.findModuleForPsiElement(member))) &&
                StudioAnnotationUtil.hasJpbAnnotation(member, JpaAttributeAnnotation.JoinColumn))
            return JoinTable.NULL_ANNOTATION;

        return createJoinTable(ownerEntity, member);
    }

    @NotNull
    public static JoinTable getJoinTable(PsiMember member) {
        // Without an owner entity the attribute's own entity is used for naming.
        return getJoinTable(null, member);
    }

    /**
     * Builds the table name and owner-side join columns from the implicit naming strategy first.
     * If the strategy yields no inverse join columns, the whole table is discarded and
     * NULL_ANNOTATION is returned.
     */
    private static JoinTable createJoinTable(@Nullable Entity ownerEntity, PsiMember member) {
        ImplicitNamingStrategy implicitNameStrategy = SpringImplicitNamingStrategy.getInstance(member.getProject());
        EntityAttributePsi attribute = EntityAttributePsi.getInstance(member);
        Entity entity = ownerEntity != null ? ownerEntity : attribute.getEntity();
        JoinTable joinTable = new JoinTable();
        joinTable.setName(implicitNameStrategy.determineJoinTableName(entity, attribute));
        joinTable.setJoinColumns(implicitNameStrategy.determineJoinColumnName(entity, attribute));

        List<JoinColumn> inverseJoinColumn = implicitNameStrategy.determineInverseJoinColumn(entity, attribute);
        if (inverseJoinColumn.isEmpty())
            return JoinTable.NULL_ANNOTATION;

        joinTable.setInverseJoinColumns(inverseJoinColumn);


        return joinTable;
    }


    /**
     * Indexes and unique constraints come only from an explicit annotation; an implicit collection
     * table gets immutable empty lists.
     */
    private static CollectionTable createCollectionTable(@Nullable Entity ownerEntity, @NotNull PsiMember member, @Nullable PsiAnnotation collectionTableAnn) {
        ImplicitNamingStrategy implicitNameStrategy = SpringImplicitNamingStrategy.getInstance(member.getProject());
        String collectionTableName = getCollectionTableName(ownerEntity, member, collectionTableAnn, implicitNameStrategy);
        List<JoinColumn> joinColumns = getCollectionTableJoinColumns(ownerEntity, member, collectionTableAnn, implicitNameStrategy);
        List<Index> indexes = Collections.emptyList();
        List<Index> uniqueConstraints = Collections.emptyList();

        if (collectionTableAnn != null) {
            indexes = EntityUtil.getIndexes(collectionTableAnn);
            uniqueConstraints = EntityUtil.getUniqueConstraints(collectionTableAnn);
        }
        return new CollectionTable(collectionTableName, joinColumns, indexes, uniqueConstraints);
    }

    /**
     * With an annotation, its declared joinColumns are merged with the implicit ones through
     * createJoinColumns on the owner side. Without one, the implicit join columns are used as they
     * are.
     */
    private static List<JoinColumn> getCollectionTableJoinColumns(@Nullable Entity ownerEntity, @NotNull PsiMember member, @Nullable PsiAnnotation collectionTableAnn, ImplicitNamingStrategy implicitNameStrategy) {
        if (collectionTableAnn != null) {
            Map<String, String> joinColumns = getJoinColumns(collectionTableAnn, "joinColumns");
            EntityAttributePsi attribute = EntityAttributePsi.getInstance(member);
            Entity entity = ownerEntity != null ? ownerEntity : attribute.getEntity();
            return createJoinColumns(entity, attribute, joinColumns, implicitNameStrategy, false);
        } else {
            EntityAttributePsi attribute = EntityAttributePsi.getInstance(member);
            Entity entity = ownerEntity != null ? ownerEntity : attribute.getEntity();
            return implicitNameStrategy.determineJoinColumnName(entity, attribute);
        }
    }

    @NotNull
    private static String getCollectionTableName(@Nullable Entity ownerEntity, @NotNull PsiMember member, @Nullable PsiAnnotation collectionTableAnn, ImplicitNamingStrategy implicitNameStrategy) {
        // An empty-string default makes a missing or empty name fall through to the naming
        // strategy.
        String collectionTableName = collectionTableAnn == null ? null : StudioAnnotationUtil.getStringAttributeValue(collectionTableAnn, "name", "");
        if (StringUtil.isNotEmpty(collectionTableName)) {
            return collectionTableName;
        }
        EntityAttributePsi attribute = EntityAttributePsi.getInstance(member);
        Entity entity = ownerEntity != null ? ownerEntity : attribute.getEntity();
        return implicitNameStrategy.determineCollectionTableName(entity, attribute);
    }

    /**
     * An empty name attribute falls back to the implicit join-table name. Owner-side join columns
     * are built against the owner entity. Inverse join columns are built against the attribute's
     * target entity type. A non-entity target logs a warning and returns NULL_ANNOTATION,
     * discarding the parts already set.
     */
    @NotNull
    private static JoinTable createJoinTable(@Nullable Entity ownerEntity, PsiMember member, PsiAnnotation annotation) {
        ImplicitNamingStrategy implicitNameStrategy = SpringImplicitNamingStrategy.getInstance(member.getProject());
        JoinTable joinTable = new JoinTable();

        String joinTableName = StudioAnnotationUtil.getStringAttributeValue(annotation, "name", "");
        EntityAttributePsi attribute = EntityAttributePsi.getInstance(member);
        Entity entity = ownerEntity != null ? ownerEntity : attribute.getEntity();
        if (StringUtil.isEmpty(joinTableName)) {
            joinTable.setName(implicitNameStrategy.determineJoinTableName(entity, attribute));
        } else {
            joinTable.setName(joinTableName);
        }

        Map<String, String> joinColumns = getJoinColumns(annotation, "joinColumns");
        joinTable.setJoinColumns(createJoinColumns(entity, attribute, joinColumns, implicitNameStrategy, false));

        joinColumns = getJoinColumns(annotation, "inverseJoinColumns");
        Datatype attributeType = attribute.getType(ownerEntity, false);
        if (!(attributeType instanceof Entity)) {
            log.warn("Incorrect java type of attribute '" + entity.getFqn() + '#' + attribute.getName() + "' for JoinTable! Expected: JPA Entity; Actual: " + attributeType.getFqn());
            return JoinTable.NULL_ANNOTATION;
        }
        // The target entity, not the owner, is passed here, so the inverse columns reference the
        // target's key.
        joinTable.setInverseJoinColumns(createJoinColumns((Entity) attributeType, attribute, joinColumns, implicitNameStrategy, true));
        joinTable.setUniqueConstraints(EntityUtil.getUniqueConstraints(annotation));
        joinTable.setIndexes(EntityUtil.getIndexes(annotation));
        joinTable.setForeignKey(ForeignKeyModel.Companion.getInstance(member.getProject(), annotation, "foreignKey"));
        joinTable.setInverseForeignKey(ForeignKeyModel.Companion.getInstance(member.getProject(), annotation, "inverseForeignKey"));
        return joinTable;
    }


    /**
     * Merges explicitly declared join columns (name to referenced column) with the strategy's
     * implicit ones; inverseJoinColumn picks the strategy method. For a simple key, only the first
     * explicit entry is kept. For example, {"CUST_ID": ""} with implicit [(CUSTOMER_ID, ID)] gives
     * [(CUST_ID, ID)]. No explicit entries, or no id attribute, gives the implicit list. Composite
     * keys are handled per key column below.
     */
    public static List<JoinColumn> createJoinColumns(Entity ownerEntity, EntityAttribute attribute, Map<String, String> joinColumns, ImplicitNamingStrategy implicitNameStrategy, boolean inverseJoinColumn) {
        Entity compKeyTypeEntity = ownerEntity.getCompKeyType();
        List<JoinColumn> implicitJoinColumns;
        if (inverseJoinColumn) {
            implicitJoinColumns = implicitNameStrategy.determineInverseJoinColumn(ownerEntity, attribute);
        } else {
            implicitJoinColumns = implicitNameStrategy.determineJoinColumnName(ownerEntity, attribute);
        }
        EntityAttribute ownerIdAttr = ownerEntity.getIdAttributeOrNull();
        if (compKeyTypeEntity == null) {
            if (!joinColumns.isEmpty() && ownerIdAttr != null) {
                Map.Entry<String, String> joinColumnEntry = joinColumns.entrySet().iterator().next();
                String referencedColumnName = joinColumnEntry.getValue();
                if (StringUtil.isEmpty(referencedColumnName) && !implicitJoinColumns.isEmpty()) {
                    referencedColumnName = implicitJoinColumns.get(0).getReferencedColumnName();
                }
                JoinColumn joinColumn = new JoinColumn(joinColumnEntry.getKey(), referencedColumnName);
                return Collections.singletonList(joinColumn);
            } else {
                return implicitJoinColumns;
            }
        }


        List<JoinColumn> result = new ArrayList<>();


        // When several implicit columns exist and the same number of explicit names are given, all
        // with empty referenced columns, they are paired by position. For example, {"C1": "",
        // "C2": ""} with implicit [(A_X, X), (A_Y, Y)] gives [(C1, X), (C2, Y)].
        if (implicitJoinColumns.size() > 1 && joinColumns.size() == implicitJoinColumns.size() && ContainerUtil.and(joinColumns.values(), StringUtil::isEmpty)) {
            List<String> joinColumnNames = new ArrayList<>(joinColumns.keySet());
            for (int i = 0; i < joinColumnNames.size(); i++) {
                result.add(new JoinColumn(joinColumnNames.get(i), implicitJoinColumns.get(i).getReferencedColumnName()));
            }
        } else {
            // One join column per composite-key attribute. Its name comes from an explicit entry
            // referencing that column, then from a matching implicit column, and finally from the
            // key column name itself.
            for (EntityAttribute embAttr : compKeyTypeEntity.getAttributes()) {

                String embAttrColumnName = embAttr.getEmbeddedColumnName(ownerIdAttr);
                // Key attributes without an embedded column name produce no join column.
                if (StringUtils.isBlank(embAttrColumnName))
                    continue;

                String columnName = getJoinColumnName(joinColumns, implicitJoinColumns, embAttrColumnName);

                result.add(new JoinColumn(StringUtils.isBlank(columnName) ? embAttrColumnName : columnName, embAttrColumnName));
            }
        }
        return result;
    }

    /**
     * Matches by referenced column name using DbIdentifierHelper.compareIdentifier, preferring the
     * first explicit entry over the first implicit column. Returns null when neither matches.
     */
    private static String getJoinColumnName(Map<String, String> joinColumns, List<JoinColumn> implicitJoinColumns, String embAttrColumnName) {
        String columnName = StreamEx.of(joinColumns.entrySet())
                .findFirst(entry -> DbIdentifierHelper.compareIdentifier(entry.getValue(), embAttrColumnName))
                .map(Map.Entry::getKey).orElse(null);

        if (StringUtil.isEmpty(columnName)) {
            columnName = StreamEx.of(implicitJoinColumns)
                    .findFirst(joinColumn -> DbIdentifierHelper.compareIdentifier(joinColumn.getReferencedColumnName(), embAttrColumnName))
                    .map(JoinColumn::getName).orElse(null);
        }
        return columnName;
    }

    /**
     * A method gives its return type, which is null for constructors. A field gives its declared
     * type. Any other member, such as a nested class, gives null.
     */
    @Nullable
    public static PsiType getMemberType(@NotNull PsiMember member) {
        if (member instanceof PsiMethod)
            return ((PsiMethod) member).getReturnType();

        if (member instanceof PsiField) {
            return ((PsiField) member).getType();
        }
        return null;
    }


    /**
     * A blank name makes the annotation unusable, so it returns null. A missing
     * referencedColumnName becomes "", which createJoinColumns later fills from the implicit
     * columns. nullable is true unless it is declared false.
     */
    @Nullable
    public static JoinColumn createJoinColumnModel(PsiAnnotation joinColumnAnnotation) {
        String name = AnnotationUtil.getStringAttributeValue(joinColumnAnnotation, "name");
        String referencedColumnName = AnnotationUtil.getStringAttributeValue(joinColumnAnnotation, "referencedColumnName");
        if (StringUtils.isBlank(name))
            return null;
        if (referencedColumnName == null)
            referencedColumnName = "";

        JoinColumn joinColumn = new JoinColumn(name, referencedColumnName);
        Boolean isNullable = StudioAnnotationUtil.getDeclaredBooleanAttributeValue(joinColumnAnnotation, "nullable");
        joinColumn.setNullable(isNullable == null || isNullable);
        return joinColumn;
    }

}
