/*
 * Declares the per-language writer that turns entity models into PSI. It commits entities and
 * attributes, inserts fields, adds serialization members, annotations, table and entity names and
 * id classes, and updates sequence generators. Implementations are found through
 * LanguageServiceManager for a given PSI element. Default methods hold shared logic: addAttribute
 * runs AppendAttributeInterceptor before the language-specific insertion, and entity listeners are
 * appended through AnnotationAppender. Reverse-engineering placeholder comments are built by
 * calculateCommentText and recognised by isCommentedAttr through a bundle marker and a column-name
 * pattern.
 */
package com.intellij.jpa.jpb.model.backend.ed;

import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationAppender;
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaEntityAnnotation;
import com.intellij.jpa.jpb.model.config.JpaPluginProjectConfig;
import com.intellij.jpa.jpb.model.config.ProjectState;
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle;
import com.intellij.jpa.jpb.model.core.multilanguage.HLanguageService;
import com.intellij.jpa.jpb.model.core.multilanguage.LanguageServiceManager;
import com.intellij.jpa.jpb.model.model.Datatypes;
import com.intellij.jpa.jpb.model.model.DbIdentifierHelper;
import com.intellij.jpa.jpb.model.model.Entity;
import com.intellij.jpa.jpb.model.model.EntityAttribute;
import com.intellij.jpa.jpb.model.model.EntityAttributeModel;
import com.intellij.jpa.jpb.model.model.EntityPsi;
import com.intellij.jpa.jpb.model.model.SequenceGenerator;
import com.intellij.jpa.jpb.model.psibuilder.common.PsiMemberInsertionPlace;
import com.intellij.jpa.jpb.model.reference.TemplateHelper;
import com.intellij.jpa.jpb.model.util.PsiUtilsKt;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EntityWriter extends HLanguageService
{
  /**
   * Uses the static LanguageServiceManager accessor keyed by the element, whereas EntityCreator
   * calls getService on the project's manager instance with the containing file.
   */
  static EntityWriter getInstance( PsiElement psiElement)
  {
    return LanguageServiceManager.getService(psiElement, EntityWriter.class);
  }

  /**
   * These are group identifiers for write actions issued by the indexes editor and the properties
   * editor.
   */
  String IDX_EDITOR_WRITE_ACTION_GROUP_ID = "Studio entity indexes editor's write action";
  String PROPS_EDITOR_WRITE_ACTION_GROUP_ID = "Studio entity properties editor's write action";

  void commitEntityToPsi(Entity entity, PsiClass entityPsi);

  void commitEntityToPsiWithoutAttribute(@NotNull Entity entity, @NotNull PsiClass entityPsi);

  void addSerialVersionUID(PsiClass psiClass);

  void addSerializableParentIfNeeded(@NotNull PsiClass entityPsi);

  List<String> getValidationAnnotationsText(Entity entity, EntityAttribute attr);

  void addNewLinesIfNeed(@NotNull PsiField psiField );

  void commitAttributeToPsi( @NotNull EntityPsi entityPsi, @NotNull EntityAttribute attribute, @NotNull PsiMember attrPsi);

  void commitAttributeToPsi( @NotNull EntityPsi entityPsi, @NotNull EntityAttribute attribute, @NotNull PsiMember attrPsi, boolean forceAnnotationRewrite);

  @Nullable PsiElement doAddAttribute(Entity entity, PsiClass entityPsi, EntityAttribute attribute, PsiMemberInsertionPlace insertPlace);

  /**
   * Convenience overload that wraps the integer position in a PsiMemberInsertionPlace with a null
   * second argument and a false flag.
   */
  default PsiElement doAddAttribute(Entity entity, PsiClass entityPsi, EntityAttribute attribute, int insertPlace)
  {
    return doAddAttribute(entity, entityPsi, attribute, new PsiMemberInsertionPlace(insertPlace, null, false));
  }

  void setAnnotationValue(@NotNull PsiAnnotation annotation, @NotNull String attrName, @Nullable String value, boolean asCode);

  /**
   * Finds or creates the EntityListeners annotation and appends className as a class expression to
   * its "value" parameter. Nothing happens if either the annotation or the class's
   * AnnotationAppender is unavailable.
   */
  default void addEntityListener(@NotNull PsiClass psiClass, @NotNull String className) {
    PsiAnnotation annotation = PsiUtilsKt.findOrCreateJpbAnnotation(psiClass, JpaEntityAnnotation.EntityListeners);
    if (annotation != null) {
      AnnotationAppender annotationAppender = AnnotationAppender.Companion.getInstance(psiClass);
      if (annotationAppender != null) {
        annotationAppender.addClassExpressionAnnotationParameter(annotation, "value", className);
      }
    }
  }

  /**
   * The interceptor sees the class and the attribute before insertion. Calling doAddAttribute
   * directly skips that step.
   */
  default PsiElement addAttribute( Entity entity, PsiClass entityPsi, EntityAttribute attribute, int insertPlace)
  {
    AppendAttributeInterceptor.INSTANCE.beforeAppend(entityPsi, attribute);
    return doAddAttribute(entity, entityPsi, attribute, insertPlace);
  }

  void pullUpExtendsList(PsiClass entityPsiClass, PsiClass parentClassPsi, PsiDirectory targetDirectory);

  void setTableName(EntityPsi entity, String text);

  void setEntityName(EntityPsi entity, String name);

  void setIdClass(PsiClass psiClassEntity, String entityClassName);

  void updateSequenceGeneratorAnnotation(SequenceGenerator generator, PsiClass masterPsi, Module module);

  /** Checks if the entity class contains a comment indicating that this attribute is not used (for those entity attributes that do not detect
   * their column in the corresponding table). */
  boolean isCommentedAttr(@NotNull PsiClass entityPsi, @NotNull EntityAttributeModel attr);

  /** Checks if the comment text indicates that this attribute is not used (for those entity attributes that do not detect
   * their column in the corresponding table). */
  default boolean isCommentedAttr( String commentText, @NotNull EntityAttributeModel attr) {
    if ( !commentText.contains(JpaModelBundle.message("start.text.todo.reverse.engineering")) )
      return false;

    // Only the first match in the comment is used.
    Matcher matcher = COMMENT_ATTR_PATTERN.matcher(commentText);

    if ( !matcher.find() )
      return false;

    // For example, the text "create field to map the 'user_id' column" gives user_id. That name is
    // compared with attr.getColumn() by DbIdentifierHelper rather than by plain string equality.
    String columnName = matcher.group(1);

    return DbIdentifierHelper.compareIdentifier(columnName, attr.getColumn());
  }

  /**
   * Either quote character is accepted on each side, and the two quotes need not match. The lazy
   * \w+? still captures the whole name, because a quote and whitespace must follow it.
   */
  Pattern COMMENT_ATTR_PATTERN = Pattern.compile("create field to map the\\s['\"](\\w+?)['\"]\\scolumn");
  /**
   * calculateCommentText compares against this instance by reference, so only attributes holding
   * this exact object count as a plain Object type.
   */
  Datatypes.BasicDatatype OBJECT_BASIC_TYPE = Datatypes.BasicDatatype.createUnsafe("java.lang.Object");

  String DB_VIEW_COMMENT = "Mapping for DB view";

  /**
   * Calculates comment text for field that doesn't have own persistent attributes
   *
   * @param attribute - attribute that owns the field
   * @param fieldSource - generated field source code
   * @return  comment text for field
   */
  default String calculateCommentText( EntityAttribute attribute, String fieldSource) {
    String commentText = JpaModelBundle.message("attribute.comment.text", attribute.getColumn() != null ? attribute.getColumn() : "null");
    commentText += " ";
    String columnDefinition = attribute.getColumnDefinition();
    // For example, a non-empty column definition on an attribute typed with OBJECT_BASIC_TYPE adds
    // the "defined target Java type" note followed by " | ".
    if (StringUtil.isNotEmpty(columnDefinition) && attribute.getType() == OBJECT_BASIC_TYPE) {
      //column definition defines the database type explicitly, field type remains regular Object and therefore might be ambiguous
      commentText += JpaModelBundle.message("defined.target.java.type") + " | ";
    }
    commentText += JpaModelBundle.message("uncomment.as.is") + " | " + JpaModelBundle.message("remove.column.mapping") + "\n";
    // The leading four spaces plus the joiner indent every line of the field source, the first
    // line included.
    commentText += "    " + StreamEx.of(StringUtil.splitByLines(fieldSource)).joining("\n    "); // indent fieldSource
    commentText += "\n*/";
    return commentText;
  }

  default void addCommentJavaDoc(PsiElement field, String comment) {
    // Acts only for a non-null comment under the JAVA_DOC saving strategy, and otherwise does
    // nothing. Only the first line of a multi-line comment receives the " * " prefix.
    if ((comment != null) && JpaPluginProjectConfig.getInstance(field.getProject()).getState().commentSavingStrategy == ProjectState.CommentSavingStrategy.JAVA_DOC) {
      comment = "/**" + "\n * " + comment + "\n */";
      TemplateHelper.Companion.getInstance(field).addCommentToTop(field, comment, "");
    }
  }
}
