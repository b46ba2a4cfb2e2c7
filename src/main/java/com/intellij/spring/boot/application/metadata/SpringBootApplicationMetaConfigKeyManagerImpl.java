/*
 * Supplies the Spring Boot configuration keys and groups known to a module by joining two sources:
 * those gathered by SpringBootConfigKeysCollector from the module, and those read from
 * spring-configuration-metadata.json files under META-INF in the module's libraries. Each of the
 * four collectors caches its list on the module through CachedValuesManager. The caches are
 * dropped when the declarations or files they came from change, when outer models or additional
 * config change, or when libraries change. While indexing runs, an empty list is cached until dumb
 * mode ends. Group and key lookups scan the joined lists and pair keys with groups by source type.
 * The class also picks a name binder by Spring Boot version and builds placeholder keys.
 */
package com.intellij.spring.boot.application.metadata;

import com.intellij.java.analysis.OuterModelsModificationTrackerManager;
import com.intellij.java.library.JavaLibraryModificationTracker;
import com.intellij.microservices.jvm.config.ConfigKeyPathBeanPropertyResolver;
import com.intellij.microservices.jvm.config.MetaConfigKey;
import com.intellij.microservices.jvm.config.utils.MetaConfigFileUtilsKt;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.util.CachedValueProvider.Result;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.spring.boot.application.metadata.additional.SpringBootAdditionalConfigModificationTracker;
import com.intellij.spring.boot.library.SpringBootLibraryUtil;
import com.intellij.spring.boot.utils.SpringBootMetaConfigKeyUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SpringBootApplicationMetaConfigKeyManagerImpl extends SpringBootApplicationMetaConfigKeyManager {

  /**
   * Shared binders handed out by getConfigKeyNameBinder: the relaxed one for Spring Boot below
   * 2.0.0, the binder-based one from 2.0.0 on.
   */
  private static final ConfigKeyNameBinder ourRelaxedConfigKeyNameBinder = new RelaxedNamesConfigKeyNameBinder();
  private static final ConfigKeyNameBinder ourBinderConfigKeyNameBinder = new BinderConfigKeyNameBinder();

  /**
   * A null module or Spring Boot below 1.2.0 yields an empty list. Otherwise the groups from
   * sources come first, followed by those from library metadata.
   */
  public List<SpringBootConfigKeyGroup> getAllMetaConfigGroups(@Nullable Module module) {
    if (module == null || SpringBootLibraryUtil.isBelowVersion(module, SpringBootLibraryUtil.SpringBootVersion.VERSION_1_2_0)) {
      return Collections.emptyList();
    }
    return ContainerUtil.concat(collectGroupsFromSources(module), collectGroupsFromMetadata(module));
  }

  /**
   * Only a SpringBootMetaConfigKey with a non-null source type can belong to a group. The first
   * group whose type equals that source type is returned. Because source groups come first, a
   * source group and a metadata group that share a type resolve to the source one.
   */
  public @Nullable SpringBootConfigKeyGroup getGroupForKey(@Nullable Module module, @NotNull MetaConfigKey configKey) {
    if (configKey instanceof SpringBootMetaConfigKey) {
      String sourceType = ((SpringBootMetaConfigKey)configKey).getSourceType();
      if (sourceType == null) return null;
      for (SpringBootConfigKeyGroup group : getAllMetaConfigGroups(module)) {
        if (Objects.equals(group.getType(), sourceType)) {
          return group;
        }
      }
    }
    return null;
  }

  public List<MetaConfigKey> getAllKeysForGroup(@Nullable Module module, @NotNull String groupName) {
    // The group is found by its name, but keys are then matched by the group's type. A missing
    // name gives an empty list.
    var group = ContainerUtil.find(getAllMetaConfigGroups(module), it -> groupName.equals(it.getName()));
    if (group == null) {
      return Collections.emptyList();
    }

    return getAllMetaConfigKeys(module).stream().filter(key -> {
      if (key instanceof SpringBootMetaConfigKey) {
        String sourceType = ((SpringBootMetaConfigKey)key).getSourceType();
        // A group whose type is null matches no key, because sourceType.equals(null) is false.
        if (sourceType == null) return false;
        if (sourceType.equals(group.getType())) {
          return true;
        }
      }
      return false;
    }).toList();
  }

  @Override
  public List<MetaConfigKey> getAllMetaConfigKeys(@Nullable Module module) {
    // The module may be null here. Both collectors below return an empty list for a null module.
    if (SpringBootLibraryUtil.isBelowVersion(module, SpringBootLibraryUtil.SpringBootVersion.VERSION_1_2_0)) {
      return Collections.emptyList();
    }

    return ContainerUtil.concat(collectKeysFromSources(module), collectKeysFromMetadata(module));
  }

  @Override
  public @Nullable MetaConfigKey findCanonicalApplicationMetaConfigKey(@Nullable Module module,
                                                                       @Nullable String canonicalConfigKey) {
    // With no module there is nothing to search, so the result is null.
    if (module == null) return null;
    // Every match for the canonical name is passed to joinKeys, which merges them into the single
    // key that is returned.
    List<? extends MetaConfigKey> allKeys = doFindApplicationMetaConfigKeys(module, canonicalConfigKey, true);
    return SpringBootMetaConfigKeyUtil.joinKeys(allKeys, module.getProject());
  }

  private static @NotNull List<SpringBootConfigKeyGroupImpl> collectGroupsFromSources(@NotNull Module module) {
    List<SpringBootConfigKeyGroupImpl> result =
      CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () -> {
        Project project = module.getProject();
        DumbService dumbService = DumbService.getInstance(project);
        // Indices can't be queried in dumb mode. The empty result is tied to the dumb-mode
        // tracker, so it is recomputed once indexing finishes instead of staying empty.
        if (dumbService.isDumb()) {
          return Result.create(Collections.emptyList(), dumbService.getModificationTracker());
        }
        List<SpringBootConfigKeyGroupImpl> groups = new SpringBootConfigKeysCollector(module).collectConfigGroupsFromSources();
        // Each group's declaring element becomes a dependency, so editing a declaration
        // invalidates the cached groups.
        List<Object> dependencies = new ArrayList<>();
        for (SpringBootConfigKeyGroupImpl group : groups) {
          dependencies.add(group.getDeclaration());
        }
        // Outer model changes and changes to additional config metadata also invalidate the list,
        // even when no declaration changed.
        dependencies.add(OuterModelsModificationTrackerManager.getTracker(project));
        dependencies.add(SpringBootAdditionalConfigModificationTracker.getInstance(project));
        return Result.create(groups, dependencies);
      });
    return result;
  }

  private static @NotNull List<MetaConfigKey> collectKeysFromSources(@Nullable Module module) {
    if (module == null) return Collections.emptyList();

    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () -> {
      Project project = module.getProject();
      DumbService dumbService = DumbService.getInstance(project);
      if (dumbService.isDumb()) {
        return Result.create(Collections.emptyList(), dumbService.getModificationTracker());
      }

      SpringBootConfigKeyLocations locations = new SpringBootConfigKeysCollector(module).collectConfigKeysFromSources();
      // The files that held the keys are dependencies, so an edit to any of them triggers a
      // recollect. The two trackers are added on top of them.
      List<Object> dependencies = new ArrayList<>(locations.getFiles());
      dependencies.add(OuterModelsModificationTrackerManager.getTracker(project));
      dependencies.add(SpringBootAdditionalConfigModificationTracker.getInstance(project));
      return Result.create(locations.getKeys(), dependencies);
    });
  }

  private static List<SpringBootConfigKeyGroupImpl> collectGroupsFromMetadata(@NotNull Module module) {
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () -> {
      Project project = module.getProject();
      DumbService dumbService = DumbService.getInstance(project);
      if (dumbService.isDumb()) {
        return Result.create(Collections.emptyList(), dumbService.getModificationTracker());
      }

      // The same file lookup feeds collectKeysFromMetadata. The jar check below applies only to
      // groups, while the key loader receives every file found.
      List<PsiFile> metaInfConfigFiles = getMetaInfConfigFiles(module);

      List<SpringBootConfigKeyGroupImpl> allGroups = new ArrayList<>();
      for (PsiFile configMetadataFile : metaInfConfigFiles) {
        // only metadata files packaged inside jars are taken into account
        if (configMetadataFile.getVirtualFile().getFileSystem() instanceof JarFileSystem) {
          // Class names in the metadata are resolved through a per-module cached class lookup, so
          // repeated names do not search again.
          SpringBootConfigurationMetadataParser parser =
            new SpringBootConfigurationMetadataParser(configMetadataFile,
                                                      (fqName) -> SpringBootConfigurationMetadataCollectorKt.getClassCached(fqName, module));
          allGroups.addAll(parser.getGroups());
        }
      }

      // The metadata comes only from libraries, so only the library tracker is needed. Source
      // edits leave this cache intact.
      return Result.create(allGroups, JavaLibraryModificationTracker.getInstance(project));
    });
  }

  private static List<MetaConfigKey> collectKeysFromMetadata(@Nullable Module module) {
    if (module == null) return Collections.emptyList();
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () -> {
      Project project = module.getProject();
      DumbService dumbService = DumbService.getInstance(project);
      if (dumbService.isDumb()) {
        return Result.create(Collections.emptyList(), dumbService.getModificationTracker());
      }

      // The loader reads all META-INF metadata files in the library scope, whether they sit in
      // jars or not.
      List<MetaConfigKey> allKeys = new SpringBootConfigurationMetadataLoader(getMetaInfConfigFiles(module), module).getKeys();
      return Result.create(allKeys, JavaLibraryModificationTracker.getInstance(project));
    });
  }

  private static List<PsiFile> getMetaInfConfigFiles(Module module) {
    // The runtime scope with tests included is narrowed to library files only, so metadata in the
    // module's own output or sources is never found here.
    GlobalSearchScope scopeWithLibrary = GlobalSearchScope.moduleRuntimeScope(module, true)
      .intersectWith(ProjectScope.getLibrariesScope(module.getProject()));

    return MetaConfigFileUtilsKt.findConfigFilesInMetaInf(scopeWithLibrary, "spring-configuration-metadata.json", PsiFile.class, false);
  }

  @Override
  public @NotNull ConfigKeyNameBinder getConfigKeyNameBinder(@NotNull Module module) {
    // From 2.0.0 on, key names are bound by the newer rules; older versions use relaxed names.
    if (SpringBootLibraryUtil.isBelowVersion(module, SpringBootLibraryUtil.SpringBootVersion.VERSION_2_0_0)) {
      return ourRelaxedConfigKeyNameBinder;
    }
    else {
      return ourBinderConfigKeyNameBinder;
    }
  }

  // config keys are matched case-insensitively
  protected boolean isCaseSensitiveKeys() {
    return false;
  }

  @Override
  public @NotNull MetaConfigKey createFakeConfigKey(@NotNull Module module, @NotNull String configKey) {
    // A plain lookup key gets NORMAL access; callers needing another access type use the overload
    // below.
    return createFakeConfigKey(module, configKey, MetaConfigKey.AccessType.NORMAL);
  }

  public @NotNull MetaConfigKey createFakeConfigKey(@NotNull Module module,
                                                    @NotNull String configKey,
                                                    @NotNull MetaConfigKey.AccessType accessType) {
    // An empty plain-text file stands in as the declaration, so the key has a PSI element even
    // though nothing declares it. It is then marked with an UNKNOWN resolve result, no
    // description, no deprecation and no hints.
    PsiFile fakeDeclaration = PsiFileFactory.getInstance(module.getProject()).createFileFromText(PlainTextLanguage.INSTANCE, "");

    // This variant uses a module-bound path resolver, so property paths under the key can be
    // resolved against the module's classes.
    return new SpringBootMetaConfigKey(fakeDeclaration,
                                       MetaConfigKey.DeclarationResolveResult.UNKNOWN,
                                       configKey,
                                       MetaConfigKey.DescriptionText.NONE,
                                       LazyKt.lazyOf(null),
                                       LazyKt.lazyOf(MetaConfigKey.Deprecation.NOT_DEPRECATED),
                                       null,
                                       accessType,
                                       MetaConfigKey.ItemHint.NONE,
                                       MetaConfigKey.ItemHint.NONE,
                                       new SpringBootConfigKeyPathBeanPropertyResolver(module),
                                       null,
                                       null,
                                       module.getProject());
  }

  @Override
  public @NotNull MetaConfigKey createFakeConfigKey(@NotNull Project project,
                                                    @NotNull String configKey,
                                                    @NotNull MetaConfigKey.AccessType accessType) {
    // With only a project there is no module to resolve against, so this variant falls back to the
    // default path resolver. Otherwise it builds the same placeholder as the module version.
    PsiFile fakeDeclaration = PsiFileFactory.getInstance(project).createFileFromText(PlainTextLanguage.INSTANCE, "");

    return new SpringBootMetaConfigKey(fakeDeclaration,
                                       MetaConfigKey.DeclarationResolveResult.UNKNOWN,
                                       configKey,
                                       MetaConfigKey.DescriptionText.NONE,
                                       LazyKt.lazyOf(null),
                                       LazyKt.lazyOf(MetaConfigKey.Deprecation.NOT_DEPRECATED),
                                       null,
                                       accessType,
                                       MetaConfigKey.ItemHint.NONE,
                                       MetaConfigKey.ItemHint.NONE,
                                       ConfigKeyPathBeanPropertyResolver.DEFAULT_RESOLVER,
                                       null,
                                       null, project);
  }
}
