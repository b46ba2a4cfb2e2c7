/*
 * Creates a JPA entity source file from a file template and fills it from an EntityModel, as a
 * project-level service. create runs the work in a write command unless write access is already
 * held. doCreate calls createEntity and then asks the file index to reindex the new file.
 * createEntity renders the Java or Kotlin template into the target directory and applies the
 * project's Lombok settings to the model. It then writes the model into the generated class
 * through the language-specific EntityWriter and, where the settings call for it, adds
 * equals/hashCode to a composite key, adds serialization members and registers the class in the
 * XML config.
 */
package com.intellij.jpa.jpb.model.action.creation.entity;

import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.jpa.jpb.model.backend.ed.EntityDesignHelper;
import com.intellij.jpa.jpb.model.backend.ed.EntityWriter;
import com.intellij.jpa.jpb.model.backend.ed.FqnResolverManagerKt;
import com.intellij.jpa.jpb.model.backend.ed.indexing.EntitySearch;
import com.intellij.jpa.jpb.model.backend.events.ExceptionEvent;
import com.intellij.jpa.jpb.model.config.JpaPluginProjectConfig;
import com.intellij.jpa.jpb.model.config.ProjectState;
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle;
import com.intellij.jpa.jpb.model.core.multilanguage.LanguageServiceManager;
import com.intellij.jpa.jpb.model.model.BaseEntity;
import com.intellij.jpa.jpb.model.model.Entity;
import com.intellij.jpa.jpb.model.model.EntityModel;
import com.intellij.jpa.jpb.model.model.SourceLanguage;
import com.intellij.jpa.jpb.model.util.EntityUtil;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassOwner;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.indexing.FileBasedIndex;

import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Deprecated(since = "2025.2", forRemoval = true)
@Service(Service.Level.PROJECT)
public final class EntityCreator {
    public static final @NlsContexts.Command String COMMAND_NAME = JpaModelBundle.message("command.name.create.entity");

    /**
     * Extra property keys sent to FileTemplateUtil.createFromTemplate along with the default
     * properties and the standard name and package attributes.
     */
    private static final String JPA_PACKAGE = "JPA_PACKAGE";
    private static final String IS_DB_VIEW = "IS_DB_VIEW";


    private final Application application = ApplicationManager.getApplication();
    private final Project project;
    /**
     * Fetched once at construction, and prepareModel reads the Lombok flags from it; createEntity
     * fetches the config again to read the serialVersionUID flag.
     */
    private final JpaPluginProjectConfig pluginProjectConfig;

    public EntityCreator(Project project) {
        this.project = project;
        this.pluginProjectConfig = JpaPluginProjectConfig.getInstance(project);
    }


    public static EntityCreator getInstance(Project project) {
        return project.getService(EntityCreator.class);
    }

    /**
     * Returns null when the template output holds no class or when creation fails. If the caller
     * already holds write access, doCreate runs directly. Otherwise it runs inside a named write
     * command with global undo.
     */
    @Nullable
    public EntityCreateResult create(@Nullable XmlFile configXml, @NotNull EntityModel entityModel, @NotNull PsiDirectory targetDirectory, @Nullable SourceLanguage generationLanguage) {
        return application.isWriteAccessAllowed()
                ? doCreate(configXml, entityModel, targetDirectory, generationLanguage)
                : WriteCommandAction.writeCommandAction(project).withName(JpaModelBundle.message("EntityCreator.write.command.create")).withGlobalUndo().compute(
                () -> doCreate(configXml, entityModel, targetDirectory, generationLanguage)
        );
    }

    @Nullable
    private EntityCreateResult doCreate(@Nullable XmlFile configXml, @NotNull EntityModel entityModel, @NotNull PsiDirectory targetDirectory, @Nullable SourceLanguage generationLanguage) {
        PsiClassOwner entityFile = createEntity(configXml, entityModel, targetDirectory, generationLanguage);
        if (entityFile == null) return null;
        // Files without a VirtualFile skip reindexing, and the result is still returned.
        VirtualFile virtualFile = entityFile.getVirtualFile();
        if (virtualFile != null) {
            // Reindexing lets index-based lookups see the newly generated class.
            FileBasedIndex.getInstance().requestReindex(virtualFile);
        }
        // The same file is passed for both constructor arguments.
        return new EntityCreateResult(entityFile, entityFile);
    }

    @Nullable
    private PsiClassOwner createEntity(@Nullable XmlFile configXml,
                                       @NotNull EntityModel entityModel,
                                       @NotNull PsiDirectory targetDirectory,
                                       @Nullable SourceLanguage generationLanguage) {
        FileTemplateManager templateManager = FileTemplateManager.getInstance(project);
        // The manager's default properties come first. The class name, package, DB-view flag (as
        // "true" or "false") and the JPA prefix resolved for the model's module are added on top.
        Properties props = templateManager.getDefaultProperties();
        props.setProperty(FileTemplate.ATTRIBUTE_NAME, entityModel.getClassName());
        props.setProperty(FileTemplate.ATTRIBUTE_PACKAGE_NAME, entityModel.getPackageName());
        props.setProperty(IS_DB_VIEW, String.valueOf(entityModel.isDbView()));
        props.setProperty(JPA_PACKAGE, FqnResolverManagerKt.getJpaPrefix(project, entityModel.getModule()));
        FileTemplate template = templateManager.getJ2eeTemplate(getTemplate(generationLanguage));
        try {
            // The returned element may be the new file or the class inside it, and
            // createdElementToEntityPsi handles both.
            PsiElement element = FileTemplateUtil.createFromTemplate(template, entityModel.getClassName(), props, targetDirectory);
            EntitySearch entitySearch = EntitySearch.getInstance(project);

            // The writer is looked up by the generated file, so the template language decides
            // which implementation commits the model.
            EntityWriter parser = LanguageServiceManager.getInstance(project).getService(element.getContainingFile(), EntityWriter.class);
            assert parser != null;

            // Lombok flags are copied onto the model before the commit below, so the commit works
            // from the project settings.
            prepareModel(entityModel);

            PsiClass entityClass = createdElementToEntityPsi(element);

            // The file created from the template stays in the directory even when no class is
            // found and null is returned.
            if (entityClass == null) return null;

            parser.commitEntityToPsi(entityModel, entityClass);

            Entity compKeyType = entityModel.getCompKeyType();

            // This applies only to an embeddable composite key type that is not a BaseEntity and
            // lacks equals/hashCode. The methods are added to its model, and that model is
            // committed to the key's existing class, which EntitySearch locates.
            if (compKeyType != null && compKeyType.isEmbeddable() && !(compKeyType instanceof BaseEntity) && !compKeyType.hasEqualsAndHashCode()) {
                EntityModel compKeyTypeModel = compKeyType.getModel();
                EntityDesignHelper.addEqualsAndHasCodeMethods(compKeyTypeModel);
                PsiClass parentClass = entitySearch.findEntityPsiClass(compKeyTypeModel);
                parser.commitEntityToPsi(compKeyTypeModel, parentClass);
            }

            ProjectState state = JpaPluginProjectConfig.getInstance(project).getState();

            // Serializable is added first when it is missing, then the serialVersionUID field is
            // added.
            if (state.generateSerialVersionUID) {
                parser.addSerializableParentIfNeeded(entityClass);
                parser.addSerialVersionUID(entityClass);
            }

            // Registration in an XML mapping happens only when a config file was passed.
            if (configXml != null) {
                EntityUtil.registerEntity(entityClass, configXml);
            }

            return (PsiClassOwner) element.getContainingFile();
        } catch (PsiInvalidElementAccessException e) {
            return null;
        } catch (Exception e) {
            // Any other failure is reported to the project as an ExceptionEvent naming the class,
            // and null is returned.
            new ExceptionEvent("Exception while trying to create entity: '" + entityModel.getClassName() + "'", e).post(project);
            return null;
        }
    }

    /**
     * One setting, isLombokGetterAndSetter, drives both the getter and the setter flags; each of
     * the other flags maps one to one.
     */
    private void prepareModel(EntityModel entityModel) {
        ProjectState projectState = pluginProjectConfig.getState();

        entityModel.setLombokGetter(projectState.isLombokGetterAndSetter);
        entityModel.setLombokSetter(projectState.isLombokGetterAndSetter);
        entityModel.setLombokToString(projectState.isLombokToString);
        entityModel.setLombokOnlyExplicitlyIncluded(projectState.isLombokOnlyExplicitlyIncluded);
        entityModel.setLombokBuilder(projectState.isLombokBuilder);
        entityModel.setLombokAllArgsConstructor(projectState.isLombokAllArgsConstructor);
        entityModel.setLombokNoArgsConstructor(projectState.isLombokNoArgsConstructor);
    }

    @Nullable
    private static PsiClass createdElementToEntityPsi(PsiElement element) {
        // A file with no classes falls through to the PsiClass check, which fails for a file, so
        // the method returns null.
        if (element instanceof PsiClassOwner && ((PsiClassOwner) element).getClasses().length != 0) {
            return ((PsiClassOwner) element).getClasses()[0];
        }

        if (element instanceof PsiClass) {
            return (PsiClass) element;
        }

        return null;
    }

    @NotNull
    private static String getTemplate(SourceLanguage generationLanguage) {
        return generationLanguage == SourceLanguage.KOTLIN ? "com.intellij.jpb.JpaEntity.kt" : "com.intellij.jpb.JpaEntity.java";
    }
}
