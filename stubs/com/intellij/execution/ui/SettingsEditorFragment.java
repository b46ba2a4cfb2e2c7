// Stand-in for the IDE host's fragment of a run configuration editor: a component that is reset
// from the settings and applied to them, shown when its condition holds, with validations.
package com.intellij.execution.ui;

import com.intellij.execution.configurations.RuntimeConfigurationException;

import javax.swing.JComponent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

/**
 * This stub keeps only an id, name, group, component, reset and apply callbacks, a visibility test
 * and validations, with no selected state as the platform's fragment has; validate runs every
 * validation and keeps each failure's message.
 */
public class SettingsEditorFragment<Settings, C extends JComponent> {
  public interface Validation<S> {
    void validate(S settings) throws RuntimeConfigurationException;
  }

  private final String myId;
  private final String myName;
  private final String myGroup;
  private final C myComponent;
  private final SettingsEditorFragmentType myType;
  private final BiConsumer<Settings, C> myReset;
  private final BiConsumer<Settings, C> myApply;
  private final Predicate<Settings> myInitialSelection;
  private final List<Validation<Settings>> myValidations = new ArrayList<>();

  public SettingsEditorFragment(String id, String name, String group, C component, SettingsEditorFragmentType type,
                                BiConsumer<Settings, C> reset, BiConsumer<Settings, C> apply, Predicate<Settings> initialSelection) {
    myId = id;
    myName = name;
    myGroup = group;
    myComponent = component;
    myType = type;
    myReset = reset;
    myApply = apply;
    myInitialSelection = initialSelection;
  }

  public String getId() {
    return myId;
  }

  public String getName() {
    return myName;
  }

  public String getGroup() {
    return myGroup;
  }

  public C getComponent() {
    return myComponent;
  }

  public void addValidation(Validation<Settings> validation) {
    myValidations.add(validation);
  }

  public boolean isInitiallyVisible(Settings settings) {
    return myInitialSelection.test(settings);
  }

  public void resetFrom(Settings settings) {
    myReset.accept(settings, myComponent);
  }

  public void applyTo(Settings settings) {
    myApply.accept(settings, myComponent);
  }

  /** The messages of the validations that fail on the settings. */
  public List<String> validate(Settings settings) {
    List<String> problems = new ArrayList<>();
    for (Validation<Settings> validation : myValidations) {
      try {
        validation.validate(settings);
      }
      catch (RuntimeConfigurationException e) {
        problems.add(e.getMessage());
      }
    }
    return problems;
  }
}
