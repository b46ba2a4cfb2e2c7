package com.intellij.jpa.jpb.model.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

/** The datatypes of entity attributes that are no entities. */
public final class Datatypes {
  private Datatypes() {
  }

  /** The Java types an attribute maps to a column of: primitives and their boxes, strings, numbers, dates. */
  public enum BasicDatatype {
    Boolean("boolean"), Byte("byte"), Short("short"), Integer("int"), Long("long"), Float("float"), Double("double"), Char("char"),
    BooleanBoxed("java.lang.Boolean"), ByteBoxed("java.lang.Byte"), ShortBoxed("java.lang.Short"), IntegerBoxed("java.lang.Integer"),
    LongBoxed("java.lang.Long"), FloatBoxed("java.lang.Float"), DoubleBoxed("java.lang.Double"), Character("java.lang.Character"),
    String("java.lang.String"), BigDecimal("java.math.BigDecimal"), BigInteger("java.math.BigInteger"), UUID("java.util.UUID"),
    LocalDate("java.time.LocalDate"), LocalDateTime("java.time.LocalDateTime"), Instant("java.time.Instant"), Date("java.util.Date");

    /** Each primitive type and its box (a null key gives null). */
    public static final Map<BasicDatatype, BasicDatatype> PRIMITIVE_TO_BOXED = java.util.Collections.unmodifiableMap(new java.util.EnumMap<>(Map.of(
      Boolean, BooleanBoxed, Byte, ByteBoxed, Short, ShortBoxed, Integer, IntegerBoxed, Long, LongBoxed, Float, FloatBoxed, Double, DoubleBoxed,
      Char, Character)));

    private final String myFqn;

    BasicDatatype(@NotNull String fqn) {
      myFqn = fqn;
    }

    public @NotNull String getFqn() {
      return myFqn;
    }

    /** The basic datatype of exactly that qualified (or primitive) name; null for any other type. */
    public static @Nullable BasicDatatype getInstanceStrict(@Nullable String fqn) {
      for (BasicDatatype datatype : values()) {
        if (datatype.myFqn.equals(fqn)) return datatype;
      }
      return null;
    }
  }
}
