/*
 * A modeless find-and-replace dialog that searches the shared algebra editor
 * (AnalyticMath.algebraEditorJPanel) for the expression shown in a read-only Find field and
 * replaces matches with the expression typed into an editable Replace-with field. The constructor
 * seeds Find from the editor's on-screen selection or else from a serialized most-recent list, and
 * seeds Replace-with from a second list; both fields are filled from background threads that wait
 * for the field to get graphics and then hand the work to the Swing event thread. Buttons route
 * through actionPerformed to findNext, replace and replaceNext, where replace nudges the caret,
 * calls findNext(true) and then edits the text as a linked chain of undoable steps. The file and
 * read methods keep each list under the appfiles directory with the newest entry first, sharing
 * four stream fields that closeAllStreams cleans up. An optional undecorated keypad window floats
 * beside Replace-with and follows this dialog when it moves.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.IllegalComponentStateException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

//==========================================================================================================
//Class: Replace_Dlg
//==========================================================================================================
public class Replace_Dlg extends JDialog implements ActionListener {


//------------------------------------------------------------------------------------------------------
//Purpose:
//Constructor
//------------------------------------------------------------------------------------------------------
public Replace_Dlg(JFrame frame) {
	// The false argument makes the dialog modeless, so the main editor stays usable and the
	// selection can change while the dialog is open.
	super(frame, "AnalyticMath - Replace", false);
	setSize(296, 424);
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
			// Closing from the window frame resets the menu item text, the same as the Close
			// branch in actionPerformed, so the menu item shows the dialog as closed either way.
			AnalyticMath.analyticMath.menuItem_Replace.setText(AnalyticMath.analyticMath.s_menuItem_Replace_UnSelectedString);
		}
	});
	addWindowFocusListener(new WindowAdapter() {
		@Override
		public void windowGainedFocus(WindowEvent e) {
			// Focus events can arrive before the field is displayable, so this thread spins with
			// Thread.yield until getGraphics is non-null, then posts the field work to the event
			// thread with invokeLater. Every deferred field update in this class uses this
			// wait-then-invokeLater pattern.
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (mtfReplaceWith.getGraphics() == null) {
						Thread.yield();
					}
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							// With no keypad, or a hidden one, the whole Replace-with text is
							// selected so typing overwrites it. With the keypad showing, only
							// focus is restored, so keypad input continues at the current caret.
							if (keyPadDialog == null ) {
								mtfReplaceWith.setAllSelected();
								mtfReplaceWith.requestFocus();
							} else if (keyPadDialog != null && !keyPadDialog.isVisible()) {
								mtfReplaceWith.setAllSelected();
								mtfReplaceWith.requestFocus();
							} else {
								mtfReplaceWith.requestFocus();
							}
						}
					});
				}
			}).start();
		}
		@Override
		public void windowLostFocus(WindowEvent e) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (mtfReplaceWith.getGraphics() == null) {
						Thread.yield();
					}
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							// On focus loss the field's selection is cleared unless the keypad is
							// showing. When the keypad is showing, focus is pulled back to
							// Replace-with unless the main editor now holds focus, in which case
							// the selection is left as it is.
							if (keyPadDialog == null) {
								mtfReplaceWith.removeSelectionOnScreen();
							} else if (keyPadDialog != null && !keyPadDialog.isVisible()) {
								mtfReplaceWith.removeSelectionOnScreen();
							} else if (keyPadDialog != null && keyPadDialog.isVisible()) {
								if (AnalyticMath.algebraEditorJPanel != null) {
									if (AnalyticMath.algebraEditorJPanel.hasFocus()) {
										//Leave selection on screen
									} else {
										mtfReplaceWith.requestFocus();
									}
								}
							}
						}
					});
				}
			}).start();;
		}
	});
	addComponentListener(new ComponentListener() {
		@Override
		public void componentHidden(ComponentEvent arg0) {
		}
		// Only moves matter here. Hide, show and resize are ignored, and a keypad hidden by
		// hideKeypad is still repositioned because only its null check is tested.
		public void componentMoved(ComponentEvent arg0) {
			//Move the hovering keyPad along with the main dialog:
			if (keyPadDialog != null) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						try {
						// The keypad sits 6 pixels right of the field's right edge and top-aligned
						// with it. For example, a field at screen x 100 with width 164 puts the
						// keypad at x 270. getLocationOnScreen throws
						// IllegalComponentStateException when the field is not showing, and the
						// catch just skips the move.
						int keyPadDlgX = mtfReplaceWith.getLocationOnScreen().x + mtfReplaceWith.getSize().width + 6;
						int keyPadDlgY = mtfReplaceWith.getLocationOnScreen().y;
						keyPadDialog.setLocation(keyPadDlgX, keyPadDlgY);
						} catch (java.awt.IllegalComponentStateException icse) {
							//Do nothing
						}
					}
				});
			}
		}
		public void componentResized(ComponentEvent arg0) {
		}
		public void componentShown(ComponentEvent arg0) {
		}
	});

	//Note at the top of the dialog:
	JTextArea jtAreaNote = new JTextArea(5, 35);
	// The note states the main rule of the dialog: Find can only be set from the editor selection
	// made before opening it, or from the saved list.
	jtAreaNote.setText(
"Note: the 'Find' field is presently non-editable.\n" +
"To set it, select the expression to be found (in the main editor) before opening this dialog.");
	jtAreaNote.setEditable(false);
	jtAreaNote.setLineWrap(true);
	jtAreaNote.setWrapStyleWord(true);
	jtAreaNote.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
	jtAreaNote.setFocusable(false);

	//Top two rows:
	JLabel l1 = new JLabel("Find:    ");
	// Find is a fixed 164 by 64 field that can neither be edited nor focused, so its content comes
	// only from the selection or the saved list below.
	mtfFind = new MTextField((HardSelection)null, 50);
	mtfFind.setPreferredSize(new Dimension(164, 64));
	mtfFind.setMaximumSize(new Dimension(164, 64));
	mtfFind.setMinimumSize(new Dimension(164, 64));
	mtfFind.setEditable(false);
	mtfFind.setFocusable(false);
	mtfFind.setToolTipText("(Non-editable) Select expression to be found before opening this dialog.");
	mtfFind.setBorder(false);
	mtfFind.setLeadingSpaceOnNonEditableMTFs(false);

	//Set hselArrayFind[0] using either the current selection, or if there is not current selection, the most recently found expression or the last saved expression:
	Selection s = null;
	// A current editor selection becomes slot 0 of the in-memory array. Otherwise the whole array
	// is replaced by the saved list, which is null when the file is empty or unreadable, hence the
	// null checks before use.
	if (AnalyticMath.algebraEditorJPanel.isSelectionOnScreen()) {
		s = AnalyticMath.algebraEditorJPanel.getSelectionOnScreen();
		// Only memory changes here. The saved list is updated later, when findNext files the
		// expression.
		hselArrayFind[0] = new HardSelection(s);
	} else {
		hselArrayFind = read_hselArrayFind();
	}
	if (hselArrayFind != null && hselArrayFind[0] != null) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (mtfFind.getGraphics() == null) {
					Thread.yield();
				}
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// setText runs on the event thread after the wait loop, so the Find field
						// is filled shortly after the dialog first becomes displayable, not during
						// construction.
						mtfFind.setText(hselArrayFind[0]);
					}
				});
			}
		}).start();
	}
		
	JLabel l2 = new JLabel("Replace with:    ");
	// Replace-with is the only editable, focusable text field in the dialog, and it is the target
	// of both the focus listeners and the keypad.
	mtfReplaceWith = new MTextField((HardSelection)null, 50);
	mtfReplaceWith.setPreferredSize(new Dimension(164, 64));
	mtfReplaceWith.setMaximumSize(new Dimension(164, 64));
	mtfReplaceWith.setMinimumSize(new Dimension(164, 64));
	mtfReplaceWith.setEditable(true);
	mtfReplaceWith.setFocusable(true);
	mtfReplaceWith.add_ShowKeypad_ToPopupMenu_mtfReplaceWith();

	// Replace-with starts with the most recently filed replacement, slot 0 of its saved list, when
	// one exists.
	hselArrayReplaceWith = read_hselArrayReplace();
	if (hselArrayReplaceWith != null && hselArrayReplaceWith[0] != null) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (mtfReplaceWith.getGraphics() == null) {
					Thread.yield();
				}
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						mtfReplaceWith.setText(hselArrayReplaceWith[0]);
					}
				});
			}
		}).start();
	}

	GridBagConstraints gbConstraints1 = new GridBagConstraints();
	gbConstraints1.weightx = 100.0;
	// GridBag weights of 100 let the fields and note absorb extra space, while the labels are
	// given weightx 0 below so they keep their natural width.
	gbConstraints1.weighty = 100.0;
	gbConstraints1.fill = GridBagConstraints.BOTH;
	gbConstraints1.insets.left = 8;
	gbConstraints1.insets.right = 8;
	gbConstraints1.insets.top = 2;
	gbConstraints1.insets.bottom = 2;

	JPanel panelOfNoteAndFindAndReplaceWithFields = new JPanel();
	panelOfNoteAndFindAndReplaceWithFields.setLayout(new GridBagLayout());

	gbConstraints1.weightx = 100.0;
	// The note row gets a larger bottom inset of 6, and the inset is set back to 2 for the field
	// rows.
	gbConstraints1.insets.bottom = 6;
	UtilsForGUI.addToJPanel(panelOfNoteAndFindAndReplaceWithFields, jtAreaNote, gbConstraints1, 0, 0, 2, 1);
	gbConstraints1.insets.bottom = 2;
	gbConstraints1.weightx = 0.0;
	UtilsForGUI.addToJPanel(panelOfNoteAndFindAndReplaceWithFields, l1, gbConstraints1, 0, 1, 1, 1);
	gbConstraints1.weightx = 100.0;
	UtilsForGUI.addToJPanel(panelOfNoteAndFindAndReplaceWithFields, mtfFind, gbConstraints1, 1, 1, 1, 1);
	gbConstraints1.weightx = 0.0;
	UtilsForGUI.addToJPanel(panelOfNoteAndFindAndReplaceWithFields, l2, gbConstraints1, 0, 2, 1, 1);
	gbConstraints1.weightx = 100.0;
	UtilsForGUI.addToJPanel(panelOfNoteAndFindAndReplaceWithFields, mtfReplaceWith, gbConstraints1, 1, 2, 1, 1);

	//Box for radiobuttons
	JRadioButton jrbRight = new JRadioButton(" Right");
	JRadioButton jrbLeft = new JRadioButton(" Left");
	// Right is preselected to match the initial value of sSearchDirection. The radio buttons are
	// not focusable, so clicking them leaves focus in the text fields.
	jrbRight.setSelected(true);
	jrbRight.setFocusable(false);
	jrbLeft.setFocusable(false);
	// The action command is the button text, including leading spaces. actionPerformed compares
	// against " Right", " Left" and "  Match case" exactly, so changing a label's text breaks its
	// dispatch.
	jrbRight.addActionListener(this);
	jrbLeft.addActionListener(this);
	ButtonGroup buttonGroup = new ButtonGroup();
	buttonGroup.add(jrbRight);
	buttonGroup.add(jrbLeft);
	Box box1 = Box.createVerticalBox();
	box1.add(jrbRight);
	box1.add(jrbLeft);
	box1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), " Direction: "));

	//Box for the match-case check box and the buttons on the right:
	jCheckBox_MatchCase = new JCheckBox("  Match case");
	jCheckBox_MatchCase.addActionListener(this);
	jCheckBox_MatchCase.setFocusable(false);
	JButton jbFindNext =    new JButton("Find Next");
	JButton jbReplace =     new JButton("Replace");
	JButton jbReplaceNext = new JButton("Replace Next");
	JButton jbClose =       new JButton("Close");
	jbFindNext.addActionListener(this);
	jbReplace.addActionListener(this);
	jbReplaceNext.addActionListener(this);
	jbClose.addActionListener(this);
	// Only Find Next and Close are made non-focusable. Replace and Replace Next keep default
	// focusability.
	jbFindNext.setFocusable(false);
	jbClose.setFocusable(false);
	// Equal preferred, minimum and maximum sizes of 120 by 28 keep the vertical BoxLayout from
	// stretching the buttons to different widths.
	jbFindNext.setPreferredSize(new Dimension(120, 28));
	jbFindNext.setMinimumSize(new Dimension(120, 28));
	jbFindNext.setMaximumSize(new Dimension(120, 28));
	jbReplace.setPreferredSize(new Dimension(120, 28));
	jbReplace.setMinimumSize(new Dimension(120, 28));
	jbReplace.setMaximumSize(new Dimension(120, 28));
	jbReplaceNext.setPreferredSize(new Dimension(120, 28));
	jbReplaceNext.setMinimumSize(new Dimension(120, 28));
	jbReplaceNext.setMaximumSize(new Dimension(120, 28));
	jbClose.setPreferredSize(new Dimension(120, 28));
	jbClose.setMinimumSize(new Dimension(120, 28));
	jbClose.setMaximumSize(new Dimension(120, 28));

	Box box2 = Box.createVerticalBox();
	box2.add(jCheckBox_MatchCase);
	box2.add(Box.createVerticalStrut(4));
	box2.add(jbFindNext);
	box2.add(Box.createVerticalStrut(4));
	box2.add(jbReplace);
	box2.add(Box.createVerticalStrut(4));
	box2.add(jbReplaceNext);
	// The gap before Close is 8 pixels, double the 4-pixel gaps between the other controls, which
	// separates it from the action buttons.
	box2.add(Box.createVerticalStrut(8));
	box2.add(jbClose);

	//Now the outer panel
	GridBagConstraints gbConstraints2 = new GridBagConstraints();
	gbConstraints2.weightx = 100.0;
	gbConstraints2.weighty = 100.0;
	gbConstraints2.fill = GridBagConstraints.BOTH;
	gbConstraints2.insets.left = 8;
	gbConstraints2.insets.right = 8;
	gbConstraints2.insets.top = 2;
	gbConstraints2.insets.bottom = 2;
	panelOuter = new JPanel();
	panelOuter.setLayout(new GridBagLayout());
	gbConstraints2.weightx = 100.0;
	gbConstraints2.weighty = 100.0;
	gbConstraints2.insets.top = 6;
	gbConstraints2.insets.bottom = 0;
	// The field panel takes row 0 across both columns with weighty 100, so it absorbs extra
	// height. Row 1 gets weighty 0, holding the direction box on the left and the button stack on
	// the right.
	UtilsForGUI.addToJPanel(panelOuter, panelOfNoteAndFindAndReplaceWithFields, gbConstraints2, 0, 0, 2, 1);

	gbConstraints2.insets.bottom = 6;
	gbConstraints2.weighty = 0.0;
	UtilsForGUI.addToJPanel(panelOuter, box1, gbConstraints2, 0, 1, 1, 1);
	// The extra top inset of 16 and left inset of 32 apply only to the button stack, offsetting it
	// from the direction box.
	gbConstraints2.insets.top = 16;
	gbConstraints2.insets.left = 32;
	UtilsForGUI.addToJPanel(panelOuter, box2, gbConstraints2, 1, 1, 1, 1);

	mtfFind.requestFocus();

	//Add mouse listeners:
	mtfFind.addMouseListener(new MouseAdapter() {
		public void mousePressed(MouseEvent me) {
			// Clicking a field requests focus for it explicitly on mouse press.
			mtfFind.requestFocus();
		}
	});
	mtfReplaceWith.addMouseListener(new MouseAdapter() {
		public void mousePressed(MouseEvent me) {
			mtfReplaceWith.requestFocus();
		}
	});

	//Add everything to the main content pane.
	getContentPane().add(panelOuter, BorderLayout.CENTER);

}


//------------------------------------------------------------------------------------------------------
//Purpose:
//Show the hovering keypad next to the 'Replace with' field
//------------------------------------------------------------------------------------------------------
public void showKeypad() {
	// The keypad is bound to the Replace-with field reached through
	// AnalyticMath.analyticMath.replace_Dlg, not through this instance's own field reference.
	KeyPadForMTextField_JTabbedPane keyPad = new KeyPadForMTextField_JTabbedPane(AnalyticMath.analyticMath.replace_Dlg.mtfReplaceWith);

	JPanel keyPadHoldingPanel = new JPanel(new BorderLayout(0, 0));
	keyPadHoldingPanel.add(keyPad, BorderLayout.CENTER);

	keyPadHoldingPanel.setBorder(BorderFactory.createRaisedBevelBorder());
	// Any earlier keypad window is disposed before a new one is built, so at most one keypad
	// window exists per dialog.
	if (keyPadDialog != null) {
		keyPadDialog.dispose();
	}
	keyPadDialog = new JDialog(this, false);
	keyPadDialog.getContentPane().setLayout(new BorderLayout(1, 1));
	// A non-focusable window state keeps keyboard focus in this dialog while the keypad is
	// clicked, so keypad input lands in Replace-with and the focus listeners still see the keypad
	// as visible.
	keyPadDialog.setFocusableWindowState(false);
	keyPadDialog.setUndecorated(true);
	keyPadDialog.setSize(146, 200);
	keyPadDialog.getContentPane().add(keyPadHoldingPanel, BorderLayout.CENTER);

	// This uses the same offset as componentMoved, but here getLocationOnScreen is not guarded.
	// The dialog must be showing, or IllegalComponentStateException propagates to the caller.
	int keyPadDlgX = mtfReplaceWith.getLocationOnScreen().x + mtfReplaceWith.getSize().width + 6;
	int keyPadDlgY = mtfReplaceWith.getLocationOnScreen().y;
	keyPadDialog.setLocation(keyPadDlgX, keyPadDlgY);
	keyPadDialog.setVisible(true);

	mtfReplaceWith.requestFocus();
}


//------------------------------------------------------------------------------------------------------
//Purpose:
//Hide the hovering keypad
//------------------------------------------------------------------------------------------------------
public void hideKeypad() {
	// Precondition: showKeypad must have run first, because keyPadDialog is null until then. The
	// window is only hidden, so the next showKeypad disposes it and builds a fresh one.
	keyPadDialog.setVisible(false);
	mtfReplaceWith.requestFocus();
}


//------------------------------------------------------------------------------------------------------
//Purpose:
//Handle the buttons, radiobuttons and check box of the dialog
//------------------------------------------------------------------------------------------------------
public void actionPerformed(ActionEvent ae) {
	// While the editor shows wait cursors, every button, radio button and check box action is
	// ignored.
	if (AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors == true) {
		return;
	}
	Object source = ae.getSource();
	String command = ae.getActionCommand();
	// Each branch ends by requesting focus for mtfFind.
	if (command.equals("Find Next")) {
		findNext(false);
		mtfFind.requestFocus();
		return;
	} else if (command.equals("Replace")) {
		replace();
		mtfFind.requestFocus();
		return;
	} else if (command.equals("Replace Next")) {
		replaceNext();
		mtfFind.requestFocus();
		return;
	} else if (command.equals("Close")) {
		// Close hides the dialog instead of disposing it, so its fields, search direction and
		// match-case flag survive until it is shown again.
		AnalyticMath.analyticMath.menuItem_Replace.setText(AnalyticMath.analyticMath.s_menuItem_Replace_UnSelectedString);
		setVisible(false);
		return;
	} else if (command.equals("  Match case")) {
		if (jCheckBox_MatchCase.isSelected()) {
			// bMatchCase mirrors the check box and is read by findNext each time it runs.
			bMatchCase = true;
		} else {
			bMatchCase = false;
		}
		mtfFind.requestFocus();
		return;
	} else if (command.equals(" Right")) {
		sSearchDirection = "Right";
		mtfFind.requestFocus();
		return;
	} else if (command.equals(" Left")) {
		sSearchDirection = "Left";
		mtfFind.requestFocus();
		return;
	}
}


//------------------------------------------------------------------------------------------------------
//Purpose:
//Find the next occurrence of the 'Find' expression in the search direction, wrapping around once,
//and select it on screen
//------------------------------------------------------------------------------------------------------
public Selection findNext(boolean bIgnoreAnyCurrentSelection) {

	HardSelection hselFind = mtfFind.getText();
	// A null or zero-size Find expression returns null at once, without the not-found message.
	if (hselFind == null) return null;
	if (hselFind.getSize() == 0) return null;

	// The expression is filed before searching, so even a search that finds nothing moves it to
	// the front of the saved list.
	fileFindHardSelection(hselFind); //put at the top of the list

	int iCh = AnalyticMath.algebraEditorJPanel.get_iCh();
	// iCh is used below as one past the last searchable index (ranges end at iCh-1). A value of 0
	// means there is nothing to search.
	if (iCh == 0) {
		return null;
	}
	int nCaret = AnalyticMath.algebraEditorJPanel.get_nCaret();
	int iStart = 0;
	int iEnd = iCh-1;
	Selection startSearchIndices = null; //The indices of the startng string on which to perform the search.

	int nCaretBefore = nCaret;
	int nCaretAfter = nCaret;
	Selection selThisFind = null;
	boolean bFound = false;
	// The whole content, indices 0 to iCh-1, is captured once. Each candidate window is a
	// sub-range of it with exactly the Find expression's size.
	HardSelection hselToTest = new HardSelection(new Selection(0, iCh-1));
	if (sSearchDirection.equals("Left")) {
		if (bIgnoreAnyCurrentSelection == false) {
			if (AnalyticMath.algebraEditorJPanel.isSelectionOnScreen()) {
				Selection selOld = AnalyticMath.algebraEditorJPanel.getSelectionOnScreen();
				// Unless told to ignore it, an existing selection moves the caret to its start.
				// This way a leftward search begins before the current match instead of finding it
				// again.
				AnalyticMath.algebraEditorJPanel.set_nCaret(selOld.startIndex);
				nCaret = AnalyticMath.algebraEditorJPanel.get_nCaret();
				nCaretBefore = nCaret;
				AnalyticMath.algebraEditorJPanel.setCaretNVariablesForThisCharIndex(selOld.startIndex);
				selOld = null;
			}
		}
		
		// The first pass ends just before the caret only when a whole match fits there. Otherwise
		// it scans the full text. For example, with a size of 3 and the caret at 10, iEnd is 9,
		// and windows end at 9 down to 2.
		if (nCaret - hselFind.getSize() >= iStart) {
			iEnd = nCaret - 1;
		}
		for (int j = 1; j <= 2; j++) {
			if (j == 1) {
				//The first time, search this range:
				//iStart and iEnd were already set.
			} else {
				// The second pass wraps by resetting iEnd to the last index while iStart stays 0,
				// so it rescans the whole text, including what the first pass already covered.
				iEnd = iCh-1;
			}
			for (int i = iEnd; i >= iStart; i--) {
				// i is the window's last index, and windows that would start before index 0 are
				// skipped.
				if (i - hselFind.getSize() + 1 < 0) {
					continue;
				}
				
				int iStart2 = i - hselFind.getSize() + 1;
				int iEnd2 = i;
				HardSelection hselFound = hselToTest.getSubHardSelection(iStart2, iEnd2);  //no negative indices are allowed here
				if (bMatchCase == true) {
					// Match case compares characters as they are. Otherwise both sides are
					// lowercased first.
					if (hselFound.equals_CharWise(hselFind)) {
						selThisFind = new Selection(iStart2, iEnd2);
						//Found:
						AnalyticMath.algebraEditorJPanel.setSelectionOnScreen(selThisFind);
						bFound = true;
						// The caret goes to the first non-forbidden slot scanning from the match's
						// end back to its start. If every slot is forbidden, the caret stays put
						// and nCaretAfter keeps its earlier value for the scroll call.
						for (int n = iEnd2; n >= iStart2; n--) {
							if (AnalyticMath.algebraEditorJPanel.isThis_nCaret_AForbiddenLocation(n) == false) {
								AnalyticMath.algebraEditorJPanel.set_nCaret(n);
								AnalyticMath.algebraEditorJPanel.setCaretNVariablesForThisCharIndex(n);
								
								nCaretAfter = n;
								break;
							}
						}
						AnalyticMath.analyticMath.doHorizontalScrollToKeepCaretOnScreenForThisChangeInCaretPostion(nCaretBefore, nCaretAfter);
						// Stopping at the first hit makes the leftward result the rightmost window
						// that ends at or before iEnd.
						break;
					}
				} else if (bMatchCase == false) { 
					if (hselFound.toLowerCase().equals_CharWise(hselFind.toLowerCase())) {
						selThisFind = new Selection(iStart2, iEnd2);
						//Found:
						AnalyticMath.algebraEditorJPanel.setSelectionOnScreen(selThisFind);
						bFound = true;
						
						//Get an 'outward' caret location (as opposed to inward) for the current selection:
						for (int n = iEnd2; n >= iStart2; n--) {
							if (AnalyticMath.algebraEditorJPanel.isThis_nCaret_AForbiddenLocation(n) == false) {
								AnalyticMath.algebraEditorJPanel.set_nCaret(n);
								AnalyticMath.algebraEditorJPanel.setCaretNVariablesForThisCharIndex(n);
								
								nCaretAfter = n;
								break;
							}
						}
						AnalyticMath.analyticMath.doHorizontalScrollToKeepCaretOnScreenForThisChangeInCaretPostion(nCaretBefore, nCaretAfter);						break;
					}
				}
			}
			if (bFound == true) {
				break;
			}
		}

	} else { //Search direction is Right


		if (bIgnoreAnyCurrentSelection == false) {
			if (AnalyticMath.algebraEditorJPanel.isSelectionOnScreen()) {
				Selection selOld = AnalyticMath.algebraEditorJPanel.getSelectionOnScreen();
				// For a rightward search the caret goes just past the existing selection, to
				// endIndex+1, while the character-index variables are set for endIndex itself.
				AnalyticMath.algebraEditorJPanel.set_nCaret(selOld.endIndex+1);
				nCaret = AnalyticMath.algebraEditorJPanel.get_nCaret();
				nCaretBefore = nCaret;
				AnalyticMath.algebraEditorJPanel.setCaretNVariablesForThisCharIndex(selOld.endIndex);
				selOld = null;
			}
		}


		int iStartGlobal = nCaret;
		// The first pass starts at the caret only if a whole match fits before the end. For
		// example, with iCh 20, a size of 3 and the caret at 18, 18+2 exceeds 19, so iStart stays
		// 0 and the pass covers the whole text.
		if ( (iStartGlobal + hselFind.getSize() - 1 <= iCh-1) ) {
			iStart = iStartGlobal;
			iEnd = iCh-1; 
		}
		for (int j = 1; j <= 2; j++) {
			if (j == 1) {
				//The first time, search this range:
				//iStart and iEnd were already set.
			} else {
				iStart = 0;
				iEnd = iCh-1; 
			}
	
			// i is the window start. Windows that would run past iEnd are skipped by the check
			// below, including the extra iteration at iEnd+1.
			for (int i = iStart; i <= iEnd+1; i++) {
				if (i + hselFind.getSize() - 1 > iEnd) {
					continue;
				}
				int iStart2 = i;
				int iEnd2 = i + hselFind.getSize() - 1;
				HardSelection hselFound = hselToTest.getSubHardSelection(iStart2, iEnd2);
				if (bMatchCase == true) {
					if (hselFound.equals_CharWise(hselFind)) {
						selThisFind = new Selection(iStart2, iEnd2);
						//Found:
						AnalyticMath.algebraEditorJPanel.setSelectionOnScreen(selThisFind);
						bFound = true;

						// Caret slots from iStart2+1 to iEnd2+1 are tried, with character indices
						// one lower. For example, a match at 4..6 tries caret 5, then 6, then 7.
						for (int n = iStart2+1; n <= iEnd2+1; n++) {
						//Note: iStart2+1 is a 'caretblock' below the first character of the selected text (and iEnd2+1 is a caretblock to the right of the last character of the selected text.)
							if (AnalyticMath.algebraEditorJPanel.isThis_nCaret_AForbiddenLocation(n) == false) {
								AnalyticMath.algebraEditorJPanel.set_nCaret(n);
								AnalyticMath.algebraEditorJPanel.setCaretNVariablesForThisCharIndex(n-1);
								
								nCaretAfter = n;
								break;
							}
						}
						AnalyticMath.analyticMath.doHorizontalScrollToKeepCaretOnScreenForThisChangeInCaretPostion(nCaretBefore, nCaretAfter);
						break;
					}
				} else if (bMatchCase == false) { 
					if (hselFound.toLowerCase().equals_CharWise(hselFind.toLowerCase())) {
						selThisFind = new Selection(iStart2, iEnd2);
						//Found!:
						AnalyticMath.algebraEditorJPanel.setSelectionOnScreen(selThisFind);
						bFound = true;

						//Get an 'outward' caret location (as opposed to inward) for the current selection:
						for (int n = iStart2+1; n <= iEnd2+1; n++) {
						//Note: iStart2+1 is a 'caretblock' below the first character of the selected text (and iEnd2+1 is a caretblock to the right of the last character of the selected text.)
							if (AnalyticMath.algebraEditorJPanel.isThis_nCaret_AForbiddenLocation(n) == false) {
								AnalyticMath.algebraEditorJPanel.set_nCaret(n);
								AnalyticMath.algebraEditorJPanel.setCaretNVariablesForThisCharIndex(n-1);
								
								nCaretAfter = n;
								break;
							}
						}
						AnalyticMath.analyticMath.doHorizontalScrollToKeepCaretOnScreenForThisChangeInCaretPostion(nCaretBefore, nCaretAfter);
						break;
					}
				}
			}
			if (bFound == true) {
				break;
			}
		}

	}

	//Remove local objects
	startSearchIndices = null;
	hselFind = null;

	if (bFound == true) {
		return selThisFind;
	} else {
		// A failed search shows the message and returns null, and replace relies on that null to
		// do nothing.
		JOptionPane.showMessageDialog(this, "Expression not found.", "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
		return null;
	}
}


//------------------------------------------------------------------------------------------------------
//Purpose:
//Replace the found expression with the 'Replace with' expression as one linked undo/redo step
//------------------------------------------------------------------------------------------------------
public void replace() {
	int nCaret = AnalyticMath.algebraEditorJPanel.get_nCaret();
	int iCh = AnalyticMath.algebraEditorJPanel.get_iCh();
	// An empty editor makes replace a no-op with no message.
	if (iCh == 0) {
		return;
	}
	if (sSearchDirection.equals("Left")) {
		// The caret steps one place against the search direction so that findNext(true) re-finds
		// the match just selected. For example, going Right, a match at 4..6 leaves the caret at
		// 5. It steps to 4, the search starts at 4 and reselects 4..6. Min and max keep the caret
		// within 0..iCh.
		int nCaretNew = Math.min(nCaret+1, iCh); 
		AnalyticMath.algebraEditorJPanel.set_nCaret(nCaretNew);
	} else {
		int nCaretNew = Math.max(nCaret-1, 0); 
		AnalyticMath.algebraEditorJPanel.set_nCaret(nCaretNew);
	}
	nCaret = AnalyticMath.algebraEditorJPanel.get_nCaret();
	// findNext(true) ignores the on-screen selection, so the nudged caret, not the selection, sets
	// where the search starts.
	Selection selFound = findNext(true); 
	int nCaretAfterFind = AnalyticMath.algebraEditorJPanel.get_nCaret();

	if (selFound == null) {
		return;
	}
	HardSelection hselReplaceWith = mtfReplaceWith.getText();

	// When the Replace-with expression does not exist, nothing is edited and the match simply
	// stays selected.
	if (hselReplaceWith.exists()) {
		//Add 'replace with' expression to the file for future useage
		fileReplaceHardSelection(hselReplaceWith);

		//Replacement via delete of the found expression and paste of the 'replace with' expression:

		//------------ Begin code segment for find-replace
		//--------------------------------------------------------------------------------------------------------------------------
		
		//The first Selection segment here is to leave the current Selection and position the caret off of it.
		AnalyticMath.algebraEditorJPanel.removeSelectionOnScreen();
		// The edit is a chain tagged StartLink, then MiddleLink steps, then EndLink. The steps in
		// between skip positioning-array updates, which are instead refreshed explicitly here and
		// after the paste. Any step added inside the chain must keep the MiddleLink tag.
		AnalyticMath.algebraEditorJPanel.setCaretNVariablesForThisCharIndex_Linkable(Math.max(nCaretAfterFind-1, 0), "Undo", "StartLink");
		AnalyticMath.algebraEditorJPanel.updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
		AnalyticMath.algebraEditorJPanel.setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(selFound.startIndex, nCaretAfterFind, "MiddleLink");

		int nCaretForRemoveStartPosition = AnalyticMath.algebraEditorJPanel.get_nCaret();
		// The whole found range is deleted, and the caret it leaves becomes the paste start.
		AnalyticMath.algebraEditorJPanel.delete_WithNoUpdateOf_CharacterPositioningArrays(selFound, "MiddleLink"); //delete the entire current selection.
		//Paste in:
		int nCaretForPasteStartPosition = AnalyticMath.algebraEditorJPanel.get_nCaret();
		AnalyticMath.algebraEditorJPanel.pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly(nCaretForPasteStartPosition, hselReplaceWith, "MiddleLink");

		
		//------------------- Caret position after the paste, depending on the search direction:
		int nCaretForEndPastePosition = -1;; 
		// Going Left, the caret stays at the paste start so the next leftward search begins before
		// the replacement. Going Right, it moves past the pasted text, so the replacement is not
		// searched again. For example, a paste at 4 of size 2 puts the caret at 6.
		if (sSearchDirection.equals("Left")) {
			nCaretForEndPastePosition = nCaretForPasteStartPosition;
			AnalyticMath.algebraEditorJPanel.setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaretForEndPastePosition, nCaretForPasteStartPosition, "MiddleLink");
		} else {
			nCaretForEndPastePosition = nCaretForPasteStartPosition + hselReplaceWith.getSize();
			AnalyticMath.algebraEditorJPanel.setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaretForEndPastePosition, nCaretForPasteStartPosition, "MiddleLink");
		}
		//Leave a stack record:
		int nCaret4 = AnalyticMath.algebraEditorJPanel.get_nCaret();
		AnalyticMath.algebraEditorJPanel.updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");
		//Return a good caret position that will place the caret on-screen, if possible:
		AnalyticMath.algebraEditorJPanel.setCaretNVariablesForThisCharIndex_Linkable(Math.max(nCaret4-1, 0), "RedoAndNorm", "EndLink");
		//------------ End code segment for find-replace

		AnalyticMath.algebraEditorJPanel.setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
	}
}


//------------------------------------------------------------------------------------------------------
//Purpose:
//Replace, then find the next occurrence
//------------------------------------------------------------------------------------------------------
public void replaceNext() {
	//replace
	replace();
	//findNext
	findNext(false); 
}



//------------------------------------------------------------------------------------------------------
//Purpose:
//Put the given 'Find' expression at the top of the saved list of 'Find' expressions
//------------------------------------------------------------------------------------------------------
public void fileFindHardSelection(HardSelection hselNew) {
	// An expression for which exists() is false is never filed.
	if (hselNew.exists() == false) {
		return;
	}
	String recordFileName = "hselArrayFind.dat";

	HardSelection[] hselArrayNew;
	HardSelection[] hselArrayOld = read_hselArrayFind();

	if (hselArrayOld == null || hselArrayOld[0] == null) {
		// With no saved list, or one whose first slot is empty, a new list of 5 slots is started
		// holding only hselNew, and anything else in the old file is discarded.
		hselArrayOld = new HardSelection[5];
		hselArrayOld[0] = hselNew;
	} else {
		int nNewSize = hselArrayOld.length;
		hselArrayNew = new HardSelection[nNewSize];
		boolean bFound = false;
		int i = 0;
		for (i=0; i < hselArrayOld.length; i++) {
			if (hselArrayOld[i] != null) {
				// An equal entry is moved to the front. The list is rebuilt in hselArrayNew and
				// then copied back slot by slot into hselArrayOld, because that array is the one
				// written out below.
				if (hselNew.equals(hselArrayOld[i])) {
					//Move hselNew on the list to position 0
					hselArrayNew[0] = hselNew;
					if (hselArrayOld.length > 1) {
						int j = 1;
						for (int k=1; k < hselArrayOld.length; k++) {
							if (k != i) {
								hselArrayNew[j++] = hselArrayOld[k];
							}
						}
						//Reassign hselArrayOld to be hselArrayNew for the serialization that follows:
						for (int k=0; k < hselArrayOld.length; k++) {
							hselArrayOld[k] = hselArrayNew[k];
						}
					}
					bFound = true;
					break;
				}
			}
		}
		if (bFound == false) {
			if (hselArrayOld.length == 1) {
				hselArrayOld[0] = hselNew;
			} else { //hselArrayOld.length > 1
				//Shift all the hselArrayOld items right one spot, and put hselNew in spot zero:
				for (int k=hselArrayOld.length-1; k >= 1; k--) {
					hselArrayOld[k] = hselArrayOld[k-1];
				}
				hselArrayOld[0] = hselNew;
			}
		}
	}

	//Write the array with 'hselNew' added at the top:
	try {
		// The path is relative to the working directory. Any IOException, such as a missing
		// appfiles directory, is swallowed after closing the streams, so filing fails silently.
		File tempFile = new File("appfiles", recordFileName);
		if (tempFile.exists() == false) {
			tempFile.createNewFile();
		}
		fos = new FileOutputStream(tempFile);
		oos = new ObjectOutputStream(fos);
		oos.writeObject(hselArrayOld);
		fos.close();  oos.close();
		// Nulling the shared fields after closing stops a later closeAllStreams from touching
		// these streams again.
		fos = null; oos = null;
		
	} catch (IOException e) {
		closeAllStreams();
	}
}


//------------------------------------------------------------------------------------------------------
//Purpose:
//Read the saved list of 'Find' expressions (null if there is none)
//------------------------------------------------------------------------------------------------------
private HardSelection[] read_hselArrayFind() {
	HardSelection [] hselArray = null;
	try {
		String tempFileName = "hselArrayFind.dat";
		File tempFile = new File("appfiles", tempFileName);
		// A missing file is created empty. Constructing an ObjectInputStream on an empty file
		// throws an IOException, so a fresh file reads as null rather than as an array.
		if (tempFile.exists() == false) {
			tempFile.createNewFile();
		}
		fis = new FileInputStream(tempFile);
		ois = new ObjectInputStream(fis);
		HardSelection[] hselArray11 = (HardSelection [])ois.readObject();
		fis.close();  ois.close();
		hselArray = hselArray11;
	} catch (ClassNotFoundException | StreamCorruptedException | FileNotFoundException e) {
		closeAllStreams();
		return null;
	} catch (IOException e) {
		closeAllStreams();
		return null;
	} finally {
		closeAllStreams();
	}

	return hselArray;
}


//------------------------------------------------------------------------------------------------------
//Purpose:
//Put the given 'Replace with' expression at the top of the saved list of 'Replace with' expressions
//------------------------------------------------------------------------------------------------------
public void fileReplaceHardSelection(HardSelection hselNew) {
	// This follows the same rules as fileFindHardSelection, applied to the Replace-with list in
	// its own file.
	if (hselNew.exists() == false) {
		return;
	}
	String recordFileName = "hselArrayReplace.dat";

	HardSelection[] hselArrayNew;
	HardSelection[] hselArrayOld = read_hselArrayReplace();

	// With no usable saved list, a new 5-slot list holding only hselNew is started.
	if (hselArrayOld == null || hselArrayOld[0] == null) {
		hselArrayOld = new HardSelection[5];
		hselArrayOld[0] = hselNew;
	} else {
		int nNewSize = hselArrayOld.length;
		hselArrayNew = new HardSelection[nNewSize];
		boolean bFound = false;
		int i = 0;
		for (i=0; i < hselArrayOld.length; i++) {
			if (hselArrayOld[i] != null) {
				// An equal entry is moved to slot 0 through hselArrayNew, then copied back into
				// hselArrayOld for writing.
				if (hselNew.equals(hselArrayOld[i])) {
					//Move hselNew on the list to position 0
					hselArrayNew[0] = hselNew;
					if (hselArrayOld.length > 1) {
						int j = 1;
						for (int k=1; k < hselArrayOld.length; k++) {
							if (k != i) {
								hselArrayNew[j++] = hselArrayOld[k];
							}
						}
						//Reassign hselArrayOld to be hselArrayNew for the serialization that follows:
						for (int k=0; k < hselArrayOld.length; k++) {
							hselArrayOld[k] = hselArrayNew[k];
						}
					}
					bFound = true;
					break;
				}
			}
		}
		if (bFound == false) {
			if (hselArrayOld.length == 1) {
				hselArrayOld[0] = hselNew;
			} else { //hselArrayOld.length > 1
				//Shift all the hselArrayOld items right one spot, and put hselNew in spot zero:
				for (int k=hselArrayOld.length-1; k >= 1; k--) {
					hselArrayOld[k] = hselArrayOld[k-1];
				}
				hselArrayOld[0] = hselNew;
			}
		}
	}

	//Write the array with 'hselNew' added at the top:
	try {
		// Write failures are swallowed after closing the streams, so the list on disk stays as it
		// was or is left truncated.
		File tempFile = new File("appfiles", recordFileName);
		if (tempFile.exists() == false) {
			tempFile.createNewFile();
		}
		fos = new FileOutputStream(tempFile);
		oos = new ObjectOutputStream(fos);
		
		oos.writeObject(hselArrayOld);
		fos.close();  oos.close();
		fos = null; oos = null;
		
	} catch (IOException e) {
		closeAllStreams();
		return;
	}
}


//------------------------------------------------------------------------------------------------------
//Purpose:
//Read the saved list of 'Replace with' expressions (null if there is none)
//------------------------------------------------------------------------------------------------------
private HardSelection[] read_hselArrayReplace() {
	HardSelection [] hselArray = null;
	try {
		String tempFileName = "hselArrayReplace.dat";
		File tempFile = new File("appfiles", tempFileName);
		// An empty or freshly created file makes the ObjectInputStream constructor throw, so the
		// caller gets null and falls back to an empty field.
		if (tempFile.exists() == false) {
			tempFile.createNewFile();
		}
		fis = new FileInputStream(tempFile);
		ois = new ObjectInputStream(fis);
		HardSelection[] hselArray11 = (HardSelection [])ois.readObject();
		fis.close();  ois.close();
		hselArray = hselArray11;
	} catch (ClassNotFoundException | StreamCorruptedException | FileNotFoundException e) {
		closeAllStreams();
		return null;
	} catch (IOException e) {
		closeAllStreams();
		return null;
	} finally {
		// Closing already-closed file streams again here has no effect on the result returned.
		closeAllStreams();
	}

	return hselArray;
}


//------------------------------------------------------------------------------------------------------
//Purpose:
//Close any open file streams
//------------------------------------------------------------------------------------------------------
public void closeAllStreams() {
	// Each non-null stream is closed in turn. An IOException from one close skips the closes after
	// it and is swallowed.
	try {
		if (fis != null) {
			fis.close();
		} 
		if (ois != null) {
			ois.close();
		}
		if (fos != null) {
			fos.close();
		} 
		if (oos != null) {
			oos.close();
		}
		
	} catch (IOException e) {
	}
}


//Instance objects
public MTextField mtfFind;
/**
 * This field is public so that showKeypad can reach it through
 * AnalyticMath.analyticMath.replace_Dlg.
 */
public MTextField mtfReplaceWith;
/**
 * The array starts with 5 empty slots. The constructor may replace it with the saved list or with
 * null.
 */
private HardSelection[] hselArrayFind = new HardSelection[5];
private HardSelection[] hselArrayReplaceWith = new HardSelection[5];
private JCheckBox jCheckBox_MatchCase;
/**
 * Only "Right" and "Left" are assigned, by actionPerformed. findNext and replace treat any value
 * other than "Left" as a rightward search.
 */
String sSearchDirection = "Right";
boolean bMatchCase = false;
JPanel panelOuter;
/**
 * These four stream fields are shared by both readers, both file methods and closeAllStreams, so
 * those calls must not overlap.
 */
private FileInputStream fis;
private ObjectInputStream ois;
private FileOutputStream fos;
private ObjectOutputStream oos;
/**
 * This stays null until showKeypad runs. The focus and move listeners test it before using it.
 */
public JDialog keyPadDialog;

}
