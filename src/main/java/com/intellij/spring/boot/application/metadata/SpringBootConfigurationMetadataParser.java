/*
 * Reads a Spring Boot configuration metadata JSON file and turns its "groups", "properties" and
 * "hints" arrays into group objects and MetaConfigKey instances. Each public call parses the file
 * again through getRootObject, and a read or parse failure is logged and yields no groups and no
 * keys. For each property, processKeys maps the declared type text through a per-module cache to a
 * PsiType and an access kind (normal, indexed, map or enum map), then looks up its hints by name.
 * It also builds a declaration element whose navigation target is resolved lazily, in the source
 * class when one is found. The optional class searcher given to the constructor is the only path
 * by which group types and sourceType names become PsiClass instances.
 */
package com.intellij.spring.boot.application.metadata;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.java.library.JavaLibraryModificationTracker;
import com.intellij.microservices.jvm.config.ConfigKeyDocumentationProviderBase;
import com.intellij.microservices.jvm.config.ConfigKeyPathBeanPropertyResolver;
import com.intellij.microservices.jvm.config.MetaConfigKey;
import com.intellij.microservices.jvm.config.RelaxedNames;
import com.intellij.microservices.jvm.config.utils.MetaConfigFileUtilsKt;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaParserFacade;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypes;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.ContainerUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.LazyKt;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class SpringBootConfigurationMetadataParser {

  private static final Logger LOG = Logger.getInstance(SpringBootConfigurationMetadataParser.class);
  /**
   * Library name used when the JSON file belongs to no library or jar that the lookup can name.
   */
  private static final String UNKNOWN_LIBRARY_NAME = "<unknown>";
  /**
   * Type text that processKeys substitutes for java.util.Properties, so such keys parse as a
   * String-to-String map and get MAP access.
   */
  private static final String MAP_STRING_STRING = "java.util.Map<java.lang.String,java.lang.String>";

  /**
   * Sentinel with the null type and normal access, returned for null or unparsable type text;
   * processKeys compares against its PsiType to give such keys a null type.
   */
  private static final KeyPsiAndAccessType DUMMY_TYPE =
    KeyPsiAndAccessType.create(PsiTypes.nullType(), KeyAccessType.normal());

  /**
   * Boxed names of every primitive type, such as java.lang.Integer; together with String these get
   * normal access before the regex is tried.
   */
  private static final Set<String> BOXED_PRIMITIVES = ContainerUtil.map2Set(PsiTypes.primitiveTypes(),
                                                                            primitiveType -> primitiveType.getBoxedTypeName());

  // Splits name of basic type from generic parameters:
  // com.example.Gizmo<java.lang.Integer>
  // com.example.Gizmo<? extends java.util.Map>
  // com.example.Gizmo<? extends Foo, Integer>
  // com.example.Gizmo<int,Foo>
  private static final Pattern TYPE_REGEX = Pattern.compile("^([\\w.$]+)(?:<(?:\\?\\sextends\\s)?([\\w.$]+)*.*>)?$");

  private final PsiFile myJsonPsiFile;
  /**
   * May be null, in which case getTypeClass resolves nothing and groups and source types stay
   * without a PsiClass.
   */
  private final Function<? super String, PsiClass> myCachedClassSearcher;
  /**
   * Computed once in the constructor and shown on every declaration element this parser creates.
   */
  private final String myLibraryName;

  public SpringBootConfigurationMetadataParser(@NotNull PsiFile jsonPsiFile, @Nullable Function<? super String, PsiClass> cachedClassSearcher) {
    myJsonPsiFile = jsonPsiFile;
    myCachedClassSearcher = cachedClassSearcher;
    String libraryName = MetaConfigFileUtilsKt.getLibraryOrContainingJarName(jsonPsiFile.getProject(), jsonPsiFile.getVirtualFile());
    myLibraryName = libraryName != null ? libraryName : UNKNOWN_LIBRARY_NAME;
  }

  /**
   * Parses the file again on each call; the name and type of a group may be null. Only
   * getRootObject catches errors, so a "groups" value that is not an array, or an entry that is
   * not an object, makes Gson throw out of this method.
   */
  public List<SpringBootConfigKeyGroupImpl> getGroups() {
    List<SpringBootConfigKeyGroupImpl> result = new ArrayList<>();

    JsonObject rootObject = getRootObject();
    if (rootObject == null) return result;

    JsonElement groupsElement = rootObject.get("groups");
    if (groupsElement == null) return result;

    for (JsonElement groupElement : groupsElement.getAsJsonArray()) {
      JsonObject groupObject = groupElement.getAsJsonObject();

      String groupName = getStringLiteral(groupObject, "name");
      String classFqn = getStringLiteral(groupObject, "type");

      result.add(new SpringBootConfigKeyGroupImpl(groupName, classFqn, getTypeClass(classFqn)));
    }

    return result;
  }

  /**
   * Returns false only when the processor asks to stop; a missing or unreadable file, or one with
   * no "properties" array, counts as fully processed and returns true.
   */
  public boolean processKeys(@NotNull Module module, @NotNull Processor<? super MetaConfigKey> processor) {
    JsonObject rootObject = getRootObject();
    if (rootObject == null) return true;

    JsonElement propertiesElement = rootObject.get("properties");
    if (propertiesElement == null) return true;

    JsonArray properties = propertiesElement.getAsJsonArray();

    // Hints are gathered once per call into a name-keyed map and then looked up for every
    // property.
    Map<String, MetaConfigKey.ItemHint> hints = getItemHints(rootObject);

    // One resolver is shared by all keys created in this call.
    ConfigKeyPathBeanPropertyResolver resolver = new SpringBootConfigKeyPathBeanPropertyResolver(module);

    for (JsonElement element : properties) {
      JsonObject property = element.getAsJsonObject();

      String configKeyName = getStringLiteral(property, "name");
      // Properties with a missing, empty or blank name are skipped entirely.
      if (StringUtil.isEmptyOrSpaces(configKeyName)) continue;

      String typeLiteral = getStringLiteral(property, "type");
      String finalType = Comparing.strEqual(typeLiteral, "java.util.Properties") ? MAP_STRING_STRING : typeLiteral;

      // Served from the per-module cache; a null type text resolves to DUMMY_TYPE.
      KeyPsiAndAccessType typeWithAccess = getPsiTypeToAccessType(module, finalType);
      PsiType keyType = typeWithAccess.psiType();
      MetaConfigKey.AccessType accessType = typeWithAccess.accessType();
      PsiClass mapKeyClass = typeWithAccess.mapKeyPsiClass();
      // Type text that was missing or failed to parse leaves the key with a null type.
      PsiType type = keyType.equals(DUMMY_TYPE.psiType()) ? null : keyType;

      MetaConfigKey.ItemHint valueHint, keyHint;
      // Only plain MAP keys look up hints under "<name>.values" and "<name>.keys", e.g. key
      // "app.labels" uses "app.labels.values" and "app.labels.keys"; ENUM_MAP and other kinds take
      // the else branch and use the hint stored under the key name itself.
      if (accessType == MetaConfigKey.AccessType.MAP) {
        valueHint = hints.get(configKeyName + ".values");
        keyHint = hints.get(configKeyName + ".keys");
      }
      else {
        valueHint = hints.get(configKeyName);
        keyHint = MetaConfigKey.ItemHint.NONE;
      }

      PsiElement declarationElement = getDeclarationElement(property, configKeyName, type, module);
      // Attaches the module to the declaration element so that documentation code can later find
      // which module the key came from.
      declarationElement.putUserData(ConfigKeyDocumentationProviderBase.CONFIG_KEY_DECLARATION_MODULE, module);

      String sourceType = getStringLiteral(property, "sourceType");

      // A non-empty sourceType marks the key as declared by a property; otherwise it is declared
      // only by the JSON file.
      MetaConfigKey.DeclarationResolveResult resolveResult = !StringUtil.isEmpty(sourceType)
                                                             ? MetaConfigKey.DeclarationResolveResult.PROPERTY
                                                             : MetaConfigKey.DeclarationResolveResult.JSON;
      // Default value and deprecation are computed now and wrapped as already-evaluated lazies;
      // missing hints become ItemHint.NONE, so the key never holds a null hint.
      MetaConfigKey key = new SpringBootMetaConfigKey(
        declarationElement, resolveResult,
        configKeyName, getDescription(property), LazyKt.lazyOf(getValueAsString(property)), LazyKt.lazyOf(getDeprecation(property)),
        type, accessType,
        ObjectUtils.notNull(valueHint, MetaConfigKey.ItemHint.NONE),
        ObjectUtils.notNull(keyHint, MetaConfigKey.ItemHint.NONE),
        resolver, sourceType, mapKeyClass, module.getProject());

      if (!processor.process(key)) return false;
    }

    return true;
  }

  /**
   * The Ref records the file path before parsing so that the log entry in the catch block can name
   * the file. Lenient strictness lets Gson accept non-standard JSON. Any Throwable is logged at
   * info level and turned into null, as is a root that is not a JSON object, such as an array.
   */
  private JsonObject getRootObject() {
    Ref<String> path = Ref.create();
    try (JsonReader reader = openReader(path)) {
      reader.setStrictness(Strictness.LENIENT);
      JsonElement parse = JsonParser.parseReader(reader);
      if (!parse.isJsonObject()) return null;

      return parse.getAsJsonObject();
    }
    catch (Throwable e) {
      LOG.info("Error parsing Spring Boot metadata JSON from " + path.get(), e);
      return null;
    }
  }

  /**
   * Sets the path before the stream is opened, so a failure while opening still has a path to log;
   * content is decoded as UTF-8.
   */
  private JsonReader openReader(Ref<String> pathRef) throws IOException {
    VirtualFile file = myJsonPsiFile.getVirtualFile();
    pathRef.set(file.getPath());
    return new JsonReader(new InputStreamReader(new BufferedInputStream(file.getInputStream()), StandardCharsets.UTF_8));
  }

  /**
   * A primitive default is returned as its text; an array is joined with ", " after dropping
   * non-primitive items, e.g. ["a", 1, {}] gives "a, 1" and an empty array gives an empty string.
   * Objects, JSON null and a missing member all give null.
   */
  private static @Nullable String getValueAsString(JsonObject object) {
    JsonElement propertyElement = object.get("defaultValue");
    if (propertyElement == null) return null;
    if (propertyElement.isJsonPrimitive()) {
      return propertyElement.getAsJsonPrimitive().getAsString();
    }
    if (!propertyElement.isJsonArray()) return null;
    JsonArray array = propertyElement.getAsJsonArray();
    List<String> valueList = new SmartList<>();
    for (JsonElement jsonValue : array) {
      if (!jsonValue.isJsonPrimitive()) continue;
      valueList.add(jsonValue.getAsJsonPrimitive().getAsString());
    }
    return StringUtil.join(valueList, ", ");
  }

  private PsiElement getDeclarationElement(JsonObject entry, @NotNull String configKeyName, PsiType type, Module module) {
    String sourceTypeText = getStringLiteral(entry, "sourceType");

    // A smart pointer keeps the JSON file reachable from the element even after the file's PSI is
    // rebuilt.
    @Nullable SmartPsiElementPointer<? extends PsiElement> jsonFilePointer = getPointer(myJsonPsiFile);

    // Evaluated when the element needs its navigation parent: the source type's class when
    // sourceType is set and the class resolves, otherwise the JSON file, or null if no pointer
    // could be made.
    Supplier<@Nullable PsiElement> navigationParentProvider = () -> {
      if (StringUtil.isEmpty(sourceTypeText)) {
        return jsonFilePointer != null ? jsonFilePointer.getElement() : null;
      }
      PsiClass sourceTypeClass = getTypeClass(sourceTypeText);
      if (sourceTypeClass != null) return sourceTypeClass;

      return jsonFilePointer != null ? jsonFilePointer.getElement() : null;
    };

    // The second function maps a class parent to the matching member in that class; a JSON file
    // parent is used as the target unchanged.
    return new SpringBootConfigKeyDeclarationPsiElement(myLibraryName,
                                                        navigationParentProvider,
                                                        navigationParent -> {
                                                          if (navigationParent instanceof PsiClass) {
                                                            return findPropertyNavigationTarget(
                                                              (PsiClass)navigationParent, configKeyName, module);
                                                          }
                                                          return navigationParent;
                                                        },
                                                        configKeyName, sourceTypeText, type);
  }

  private static @Nullable SmartPsiElementPointer<? extends PsiElement> getPointer(@Nullable PsiElement psiElement) {
    if (psiElement == null) return null;
    return SmartPointerManager.createPointer(psiElement);
  }

  /**
   * Returns null when either the type text or the class searcher is missing, without calling the
   * searcher.
   */
  private @Nullable PsiClass getTypeClass(@Nullable String sourceTypeText) {
    if (sourceTypeText != null && myCachedClassSearcher != null) {
      return myCachedClassSearcher.apply(sourceTypeText);
    }
    return null;
  }

  private static @NotNull PsiElement findPropertyNavigationTarget(@NotNull PsiClass sourceTypeClass,
                                                                  String configKeyName,
                                                                  Module module) {
    // The full key is converted by RelaxedNames before it is compared with parameter names, @Name
    // values and property accessor names.
    String propertyName = RelaxedNames.dashedPropertyNameToCamelCase(configKeyName);

    PsiMethod constructor = SpringBootConfigKeyPathBeanPropertyResolver.getBindingConstructor(sourceTypeClass, module, null);
    if (constructor != null) {
      for (PsiParameter parameter : constructor.getParameterList().getParameters()) {
        if (propertyName.equals(parameter.getName())) return parameter;
        if (isKeyMatchedByNameAnnotation(parameter, propertyName)) return parameter;
      }
      return sourceTypeClass;
    }

    PsiMethod setter = PropertyUtilBase.findPropertySetter(sourceTypeClass, propertyName, false, true);

    if (setter == null) {
      // Reached only when no setter matches the converted name; the first field whose @Name value
      // matches supplies the name for a second setter search.
      for (PsiField field : sourceTypeClass.getFields()) {
        if (isKeyMatchedByNameAnnotation(field, propertyName)) {
          setter = PropertyUtilBase.findPropertySetter(sourceTypeClass, field.getName(), false, true);
          break;
        }
      }
    }
    if (setter != null) {
      return setter;
    }

    PsiMethod getter = PropertyUtilBase.findPropertyGetter(sourceTypeClass, propertyName, false, true, true);
    return getter != null ? getter : sourceTypeClass;
  }

  private static boolean isKeyMatchedByNameAnnotation(@NotNull PsiVariable variable, @NotNull String keyPropertyName) {
    PsiAnnotation nameAnnotation = variable.getAnnotation("org.springframework.boot.context.properties.bind.Name");
    if (nameAnnotation == null) return false;
    String nameAnnotationValue = AnnotationUtil.getStringAttributeValue(nameAnnotation, "value");
    return nameAnnotationValue != null &&
           (nameAnnotationValue.equals(keyPropertyName) ||
            RelaxedNames.separatedPropertyNameToCamelCase(nameAnnotationValue).equals(keyPropertyName));
  }


  /**
   * A missing "description" gives DescriptionText.NONE rather than null.
   */
  private static MetaConfigKey.DescriptionText getDescription(JsonObject property) {
    String descriptionText = getStringLiteral(property, "description");
    if (descriptionText == null) return MetaConfigKey.DescriptionText.NONE;
    return new MetaConfigKey.DescriptionText(descriptionText);
  }

  /**
   * A "deprecation" object takes precedence over the "deprecated" flag. Within it, a missing
   * reason becomes NONE, the level stays WARNING unless DeprecationLevel.parse recognises the
   * text, and the replacement may be null. Without the object, only "deprecated": true marks the
   * key deprecated without reason.
   */
  private static MetaConfigKey.Deprecation getDeprecation(JsonObject property) {
    JsonObject deprecationObject = property.getAsJsonObject("deprecation");
    if (deprecationObject != null) {
      String reasonText = getStringLiteral(deprecationObject, "reason");
      MetaConfigKey.DescriptionText reason;
      if (reasonText == null) reason = MetaConfigKey.DescriptionText.NONE;
      else reason = new MetaConfigKey.DescriptionText(reasonText);
      MetaConfigKey.Deprecation.DeprecationLevel level = MetaConfigKey.Deprecation.DeprecationLevel.WARNING;
      String levelLiteral = getStringLiteral(deprecationObject, "level");
      MetaConfigKey.Deprecation.DeprecationLevel parsedLevel = MetaConfigKey.Deprecation.DeprecationLevel.parse(levelLiteral);
      if (parsedLevel != null) level = parsedLevel;
      String replacement = getStringLiteral(deprecationObject, "replacement");
      return new MetaConfigKey.Deprecation(reason, level, replacement);
    }
    JsonPrimitive deprecatedProperty = property.getAsJsonPrimitive("deprecated");
    if (deprecatedProperty != null && deprecatedProperty.getAsBoolean()) {
      return MetaConfigKey.Deprecation.DEPRECATED_WITHOUT_REASON;
    }
    return MetaConfigKey.Deprecation.NOT_DEPRECATED;
  }

  /**
   * Maps each hint's "name" to its parsed hint; entries without a name are skipped, and a later
   * entry with the same name replaces the earlier one. Returns an empty map when "hints" is
   * absent.
   */
  public static Map<String, MetaConfigKey.ItemHint> getItemHints(JsonObject rootObject) {
    JsonElement hintsElement = rootObject.get("hints");
    if (hintsElement == null) return Collections.emptyMap();

    Map<String, MetaConfigKey.ItemHint> itemHintsMap = new HashMap<>();

    for (JsonElement value : hintsElement.getAsJsonArray()) {
      JsonObject entry = value.getAsJsonObject();

      String nameValue = getStringLiteral(entry, "name");
      if (nameValue == null) continue;

      itemHintsMap.put(nameValue, createItemHint(entry));
    }

    return itemHintsMap;
  }

  private static MetaConfigKey.ItemHint createItemHint(JsonObject entry) {
    List<MetaConfigKey.ValueProvider> providers = getItemHintProviders(entry);
    List<MetaConfigKey.ValueHint> values = getItemHintValues(entry);
    return new MetaConfigKey.ItemHint(providers, values);
  }

  /**
   * Keeps provider order from the JSON and skips entries that are not objects or have no "name".
   */
  private static List<MetaConfigKey.ValueProvider> getItemHintProviders(JsonObject entry) {
    JsonElement providersObject = entry.get("providers");
    if (providersObject == null) return Collections.emptyList();

    List<MetaConfigKey.ValueProvider> providers = new SmartList<>();

    for (JsonElement arrayValue : providersObject.getAsJsonArray()) {
      if (!arrayValue.isJsonObject()) continue;
      JsonObject providerObject = arrayValue.getAsJsonObject();

      String name = getStringLiteral(providerObject, "name");
      if (name == null) continue;

      Map<String, String> parameters = getItemHintProviderParameters(providerObject);

      providers.add(new MetaConfigKey.ValueProvider(name, parameters));
    }

    return providers;
  }

  /**
   * A LinkedHashMap keeps parameters in JSON order; only primitive values are kept, e.g.
   * {"target": "x", "list": [1]} yields just target=x.
   */
  private static Map<String, String> getItemHintProviderParameters(JsonObject entry) {
    JsonElement parametersProperty = entry.get("parameters");
    if (parametersProperty == null || !parametersProperty.isJsonObject()) return Collections.emptyMap();
    JsonObject parametersObject = parametersProperty.getAsJsonObject();
    Map<String, String> parameters = new LinkedHashMap<>();
    for (Map.Entry<String, JsonElement> parameterProperty : parametersObject.entrySet()) {
      JsonElement value = parameterProperty.getValue();
      if (value == null || !value.isJsonPrimitive()) continue;
      JsonPrimitive primitive = value.getAsJsonPrimitive();
      parameters.put(parameterProperty.getKey(), primitive.getAsString());
    }
    return parameters;
  }

  /**
   * A missing or non-array "values" gives an empty list; entries that are not objects or lack a
   * "value" are skipped.
   */
  private static List<MetaConfigKey.ValueHint> getItemHintValues(JsonObject entry) {
    JsonElement valuesObject = entry.get("values");
    if (valuesObject == null || !valuesObject.isJsonArray()) return Collections.emptyList();

    List<MetaConfigKey.ValueHint> values = new SmartList<>();

    for (JsonElement arrayValue : valuesObject.getAsJsonArray()) {
      if (!arrayValue.isJsonObject()) continue;
      JsonObject valueObject = arrayValue.getAsJsonObject();

      String value = getStringLiteral(valueObject, "value");
      if (value == null) continue;

      values.add(new MetaConfigKey.ValueHint(value, getDescription(valueObject)));
    }

    return values;
  }

  /**
   * Returns null only when the member is absent; for a number or boolean Gson returns its text,
   * e.g. 5 gives "5".
   */
  private static @Nullable String getStringLiteral(JsonObject object, String propertyName) {
    JsonElement property = object.get(propertyName);
    return property != null ? property.getAsString() : null;
  }

  private static KeyPsiAndAccessType getPsiTypeToAccessType(Module module, String type) {
    Project project = module.getProject();
    // The map is cached per module and dropped when the Java library modification tracker changes,
    // so type resolution follows library changes.
    Map<String, KeyPsiAndAccessType> cachedTypes = CachedValuesManager.getManager(project).getCachedValue(module, () -> {
      PsiJavaParserFacade elementFactory = JavaPsiFacade.getInstance(project).getElementFactory();
      // The concurrent factory map computes each distinct type text once and then serves it from
      // the map.
      Map<String, KeyPsiAndAccessType> factoryMap = ConcurrentFactoryMap.createMap(typeKey -> {
        if (typeKey == null) return DUMMY_TYPE;

        try {
          // '$' is replaced so a nested class name such as a.B$C parses as a.B.C; a parse failure
          // falls back to DUMMY_TYPE. The original text, still containing '$', is what
          // getAccessType matches against the regex.
          PsiType psiType = elementFactory.createTypeFromText(typeKey.replace('$', '.'), null);
          return KeyPsiAndAccessType.create(psiType, getAccessType(psiType, typeKey, module));
        }
        catch (IncorrectOperationException e) {
          return DUMMY_TYPE;
        }
      });
      return CachedValueProvider.Result.create(factoryMap, JavaLibraryModificationTracker.getInstance(project));
    });
    return cachedTypes.get(type);
  }

  /**
   * Checks run in this order: array type gives indexed; String or a boxed primitive gives normal;
   * text the regex rejects is logged and treated as normal; a List, Set or Collection prefix gives
   * indexed; a Map prefix gives map access; anything else is normal. For example
   * "java.util.Map<a.Color,java.lang.String>" gives ENUM_MAP when a.Color resolves to an enum.
   */
  private static KeyAccessType getAccessType(PsiType psiType, String typeFqn, Module module) {
    if (psiType instanceof PsiArrayType) {
      return KeyAccessType.indexed();
    }

    if (isBuiltInNormalAccessType(typeFqn)) {
      return KeyAccessType.normal();
    }

    Matcher matcher = TYPE_REGEX.matcher(typeFqn);
    if (!matcher.matches()) {
      LOG.warn(String.format("Can't parse Spring config key type from metadata: '%s'", typeFqn));
      return KeyAccessType.normal();
    }
    if (isIndexedAccess(typeFqn)) {
      return KeyAccessType.indexed();
    }
    if (isMapAccess(typeFqn)) {
      if (matcher.groupCount() != 2) {
        LOG.warn(String.format("Can't parse Spring config key type from metadata. No map key type found: '%s'", typeFqn));
        return KeyAccessType.map(null);
      }
      String keyType = matcher.group(2);
      // Group 2 is the map key type name; when it cannot be loaded the key still gets MAP access,
      // only without a key class.
      PsiClass mapKeyClass = SpringBootConfigurationMetadataCollectorKt.getClassCached(keyType, module);

      if (mapKeyClass == null) {
        LOG.debug(String.format("Unable to load Spring config key from metadata. Can't load map key class: '%s'", keyType));
      }

      return KeyAccessType.map(mapKeyClass);
    }
    return KeyAccessType.normal();
  }

  private static boolean isBuiltInNormalAccessType(String typeFqn) {
    return "java.lang.String".equals(typeFqn) || BOXED_PRIMITIVES.contains(typeFqn);
  }

  /**
   * Decided by prefix only, so any generic arguments after the raw type name are ignored.
   */
  private static boolean isIndexedAccess(@NotNull String typeFqn) {
    if (StringUtil.isEmpty(typeFqn)) {
      return false;
    }
    return typeFqn.startsWith("java.util.List") ||
           typeFqn.startsWith("java.util.Set") ||
           typeFqn.startsWith("java.util.Collection");
  }

  /**
   * Also decided by prefix; an empty type text is never map access.
   */
  private static boolean isMapAccess(@NotNull String typeFqn) {
    if (StringUtil.isEmpty(typeFqn)) {
      return false;
    }
    return typeFqn.startsWith("java.util.Map");
  }

  /**
   * Combines a parsed type with its access kind and optional map key class; these are the values
   * stored in the per-module type cache.
   */
  private record KeyPsiAndAccessType(
    PsiType psiType, MetaConfigKey.AccessType accessType,
    @Nullable("if this access type does not have map key type info, e.g. ENUM_MAP, NORMAL, etc") PsiClass mapKeyPsiClass) {
    private static KeyPsiAndAccessType create(PsiType psiType, KeyAccessType keyAccessType) {
      return new KeyPsiAndAccessType(psiType, keyAccessType.accessType, keyAccessType.mapKeyPsiClass);
    }
  }

  /**
   * NORMAL and INDEXED are shared instances because they carry no key class; map access builds a
   * new instance for each key class.
   */
  private record KeyAccessType(MetaConfigKey.AccessType accessType, @Nullable("for NORMAL or INDEXED cases") PsiClass mapKeyPsiClass) {
    private static final KeyAccessType NORMAL = new KeyAccessType(MetaConfigKey.AccessType.NORMAL, null);
    private static final KeyAccessType INDEXED = new KeyAccessType(MetaConfigKey.AccessType.INDEXED, null);

    private static KeyAccessType normal() {
      return NORMAL;
    }

    private static KeyAccessType indexed() {
      return INDEXED;
    }

    /**
     * A null key class gives MAP without key info, an enum key class gives ENUM_MAP, and any other
     * class gives MAP carrying that class.
     */
    private static KeyAccessType map(@Nullable PsiClass mapKeyPsiClass) {
      if (mapKeyPsiClass == null) {
        return new KeyAccessType(MetaConfigKey.AccessType.MAP, null);
      }
      else if (mapKeyPsiClass.isEnum()) {
        return new KeyAccessType(MetaConfigKey.AccessType.ENUM_MAP, mapKeyPsiClass);
      }
      else {
        return new KeyAccessType(MetaConfigKey.AccessType.MAP, mapKeyPsiClass);
      }
    }
  }
}
