// Stand-in for the IDE host's dialog: a modal window with the dialog's panel and OK / Cancel.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.*;
import java.awt.*;

public abstract class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;

  private final Project myProject;
  private String myTitle = "";
  private JComponent myCenterPanel;
  private JDialog myDialog;
  private int myExitCode = CANCEL_EXIT_CODE;
  private ValidationInfo myValidationError;
  private static volatile java.util.function.Consumer<DialogWrapper> ourUser;
  private JComponent myNorthPanel;
  private Dimension mySize;
  private JRootPane myRootPane;
  private boolean myDisposed;
  private final com.intellij.openapi.Disposable myDisposable = com.intellij.openapi.util.Disposer.newDisposable("DialogWrapper");

  protected DialogWrapper(Project project) {
    myProject = project;
  }

  public Project getProject() {
    return myProject;
  }

  public void setTitle(String title) {
    myTitle = title;
  }

  public String getTitle() {
    return myTitle;
  }

  protected void init() {
    myCenterPanel = createCenterPanel();
    myNorthPanel = createNorthPanel();
  }

  protected abstract JComponent createCenterPanel();

  /** The panel above the center one; none by default. */
  protected JComponent createNorthPanel() {
    return null;
  }

  public JComponent getNorthPanel() {
    return myNorthPanel;
  }

  public void setSize(int width, int height) {
    mySize = new Dimension(width, height);
  }

  /** The root pane of the dialog's window, there before the window is shown. */
  public JRootPane getRootPane() {
    if (myRootPane == null) myRootPane = new JRootPane();
    return myRootPane;
  }

  /** Disposed with the dialog. */
  public com.intellij.openapi.Disposable getDisposable() {
    return myDisposable;
  }

  /** Closes the window and disposes what was registered under the dialog's disposable. */
  public void dispose() {
    if (myDisposed) return;
    myDisposed = true;
    com.intellij.openapi.util.Disposer.dispose(myDisposable);
    if (myDialog != null) myDialog.dispose();
  }

  public boolean isDisposed() {
    return myDisposed;
  }

  public JComponent getContentPanel() {
    return myCenterPanel;
  }

  protected void doOKAction() {
    close(OK_EXIT_CODE);
  }

  /** What the OK button does: the host presses it for the user. A field in error keeps the dialog open. */
  public void clickOk() {
    java.util.List<ValidationInfo> errors = doValidateAll();
    myValidationError = errors.isEmpty() ? null : errors.get(0);
    if (myValidationError == null) doOKAction();
  }

  /** The error that kept the dialog open at the last OK; null when none did. */
  public ValidationInfo getValidationError() {
    return myValidationError;
  }

  protected ValidationInfo doValidate() {
    return null;
  }

  /** All the errors of the fields: by default the one of doValidate. */
  protected java.util.List<ValidationInfo> doValidateAll() {
    ValidationInfo error = doValidate();
    return error == null ? java.util.List.of() : java.util.List.of(error);
  }

  public JComponent getPreferredFocusedComponent() {
    return null;
  }

  protected String getHelpId() {
    return null;
  }

  /**
   * The host's user: when set, a dialog shown is handed to it instead of a window (it fills the fields
   * and presses OK or Cancel); null gives the window back.
   */
  public static void setHostUser(java.util.function.Consumer<DialogWrapper> user) {
    ourUser = user;
  }

  public void doCancelAction() {
    close(CANCEL_EXIT_CODE);
  }

  public void close(int exitCode) {
    myExitCode = exitCode;
    if (myDialog != null) myDialog.dispose();
    dispose();
  }

  public int getExitCode() {
    return myExitCode;
  }

  public void show() {
    if (ourUser != null) {
      if (myCenterPanel == null) init();
      ourUser.accept(this);
      return;
    }
    myDialog = new HostDialog(getRootPane(), myTitle);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton ok = new JButton("OK");
    ok.addActionListener(e -> doOKAction());
    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(e -> doCancelAction());
    buttons.add(ok);
    buttons.add(cancel);
    if (myNorthPanel != null) myDialog.getContentPane().add(myNorthPanel, BorderLayout.NORTH);
    if (myCenterPanel != null) myDialog.getContentPane().add(myCenterPanel, BorderLayout.CENTER);
    myDialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    myDialog.pack();
    if (mySize != null) myDialog.setSize(mySize);
    myDialog.setLocationRelativeTo(null);
    myDialog.setVisible(true);
  }

  public boolean showAndGet() {
    show();
    return myExitCode == OK_EXIT_CODE;
  }

  /** The modal window of a dialog, on the dialog's root pane. */
  private static final class HostDialog extends JDialog {
    HostDialog(JRootPane rootPane, String title) {
      super((Frame)null, title, true);
      setRootPane(rootPane);
    }
  }
}
