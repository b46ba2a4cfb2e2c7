package com.intellij.jpa.jpb.model.model;

import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The datatypes of entity attributes that are no entities. */
public final class Datatypes {
  private Datatypes() {
  }

  /**
   * The Java types an attribute maps to a column of: the known ones (primitives and their boxes, strings, numbers,
   * dates, Class) are constants; any other class name gets one instance of its own through {@link #getInstance}.
   */
  public static final class BasicDatatype implements Datatype {
    private static final Map<java.lang.String, BasicDatatype> KNOWN = new LinkedHashMap<>();
    private static final Map<java.lang.String, BasicDatatype> OTHERS = new ConcurrentHashMap<>();

    public static final BasicDatatype Boolean = known("boolean", "false");
    public static final BasicDatatype Byte = known("byte", "0");
    public static final BasicDatatype Short = known("short", "0");
    public static final BasicDatatype Integer = known("int", "0");
    public static final BasicDatatype Long = known("long", "0L");
    public static final BasicDatatype Float = known("float", "0.0f");
    public static final BasicDatatype Double = known("double", "0.0");
    public static final BasicDatatype Char = known("char", "'\\u0000'");
    public static final BasicDatatype BooleanBoxed = known("java.lang.Boolean", "false");
    public static final BasicDatatype ByteBoxed = known("java.lang.Byte", "(byte) 0");
    public static final BasicDatatype ShortBoxed = known("java.lang.Short", "(short) 0");
    public static final BasicDatatype IntegerBoxed = known("java.lang.Integer", "0");
    public static final BasicDatatype LongBoxed = known("java.lang.Long", "0L");
    public static final BasicDatatype FloatBoxed = known("java.lang.Float", "0.0f");
    public static final BasicDatatype DoubleBoxed = known("java.lang.Double", "0.0");
    public static final BasicDatatype Character = known("java.lang.Character", "'\\u0000'");
    public static final BasicDatatype String = known("java.lang.String", "\"\"");
    public static final BasicDatatype BigDecimal = known("java.math.BigDecimal", "java.math.BigDecimal.ZERO");
    public static final BasicDatatype BigInteger = known("java.math.BigInteger", "java.math.BigInteger.ZERO");
    public static final BasicDatatype UUID = known("java.util.UUID", null);
    public static final BasicDatatype LocalDate = known("java.time.LocalDate", null);
    public static final BasicDatatype LocalDateTime = known("java.time.LocalDateTime", null);
    public static final BasicDatatype Instant = known("java.time.Instant", null);
    public static final BasicDatatype Date = known("java.util.Date", null);
    public static final BasicDatatype Class = known("java.lang.Class", null);

    /** Each primitive type and its box (a null key gives null). */
    public static final Map<BasicDatatype, BasicDatatype> PRIMITIVE_TO_BOXED = java.util.Collections.unmodifiableMap(new java.util.HashMap<>(Map.of(
      Boolean, BooleanBoxed, Byte, ByteBoxed, Short, ShortBoxed, Integer, IntegerBoxed, Long, LongBoxed, Float, FloatBoxed, Double, DoubleBoxed,
      Char, Character)));

    private final java.lang.String myFqn;
    private final @Nullable java.lang.String myDefaultValueExpression;

    private BasicDatatype(@NotNull java.lang.String fqn, @Nullable java.lang.String defaultValueExpression) {
      myFqn = fqn;
      myDefaultValueExpression = defaultValueExpression;
    }

    private static BasicDatatype known(java.lang.String fqn, @Nullable java.lang.String defaultValueExpression) {
      BasicDatatype datatype = new BasicDatatype(fqn, defaultValueExpression);
      KNOWN.put(fqn, datatype);
      return datatype;
    }

    @Override
    public @NotNull java.lang.String getFqn() {
      return myFqn;
    }

    /** A primitive type (its name has no package). */
    public boolean isPrimitive() {
      return PRIMITIVE_TO_BOXED.containsKey(this);
    }

    /** The Java expression of the value a not-null attribute of this type starts with; null when the type has none. */
    public @Nullable java.lang.String getDefaultValueExpression() {
      return myDefaultValueExpression;
    }

    /** Whether the qualified name is this type's. */
    public boolean isSame(@Nullable java.lang.String fqn) {
      return myFqn.equals(fqn);
    }

    /** The basic datatype of exactly that qualified (or primitive) name; null for any other type. */
    public static @Nullable BasicDatatype getInstanceStrict(@Nullable java.lang.String fqn) {
      return fqn == null ? null : KNOWN.get(fqn);
    }

    /** The basic datatype of the type's canonical text (type arguments dropped); null for a type that is no known one. */
    public static @Nullable BasicDatatype getInstanceStrict(@Nullable PsiType type) {
      if (type == null) return null;
      java.lang.String text = type.getCanonicalText();
      int generic = text.indexOf('<');
      return getInstanceStrict(generic < 0 ? text : text.substring(0, generic));
    }

    /**
     * The datatype of the name: a known one by its qualified (or primitive) name, else by its simple name among the
     * java.lang ones ("Long" gives java.lang.Long), else the one instance kept for that name.
     */
    public static BasicDatatype getInstance(@NotNull java.lang.String name) {
      BasicDatatype known = getInstanceStrict(name);
      if (known != null) return known;
      known = KNOWN.get("java.lang." + name);
      if (known != null) return known;
      return OTHERS.computeIfAbsent(name, fqn -> new BasicDatatype(fqn, null));
    }

    @Override
    public java.lang.String toString() {
      return myFqn;
    }
  }

  /** The collection interfaces a to-many attribute or an element collection is declared with. */
  public enum CollectionDatatype {
    Collection("java.util.Collection"), List("java.util.List"), Set("java.util.Set"), Map("java.util.Map");

    private final java.lang.String myFqn;

    CollectionDatatype(@NotNull java.lang.String fqn) {
      myFqn = fqn;
    }

    public @NotNull java.lang.String getClassName() {
      return myFqn.substring(myFqn.lastIndexOf('.') + 1);
    }

    public @NotNull java.lang.String getPackageName() {
      return myFqn.substring(0, myFqn.lastIndexOf('.'));
    }

    public @NotNull java.lang.String getFqn() {
      return myFqn;
    }

    /** The collection type of exactly that qualified name; null for any other. */
    public static @Nullable CollectionDatatype getInstance(@Nullable java.lang.String fqn) {
      for (CollectionDatatype datatype : values()) {
        if (datatype.myFqn.equals(fqn)) return datatype;
      }
      return null;
    }
  }
}
