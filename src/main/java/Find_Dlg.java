/*
 * Implements a non-modal find box that searches the algebra editor's whole expression for a typed
 * sub-expression and selects the next hit, going right or left from the caret and wrapping around
 * to the other end. The constructor builds the controls and fills the text field with either the
 * editor's current on-screen selection or the most recent search term read from disk. Focus and
 * move listeners keep the text field focused and keep an optional keypad window attached to it;
 * each of these listeners starts a thread that waits until the field has a graphics context and
 * then does its work on the Event Dispatch Thread. Each Find Next records its non-empty term at
 * the front of a recently-used list, which is serialized to appfiles/hselArrayFind.dat. The shared
 * stream fields are used by both the read and the write, and closeAllStreams closes them.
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
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Handles its own buttons, radio buttons and check box in actionPerformed, which tells them apart
 * by their action command text.
 */
public class Find_Dlg extends JDialog implements ActionListener
{
    /**
     * The owner frame is given and the dialog is non-modal (false), so the editor stays usable
     * while it is open. AnalyticMath.algebraEditorJPanel must already be set, because it is
     * dereferenced below without a null check.
     */
    public Find_Dlg(JFrame jframe)
    {
        super(jframe, "AnalyticMath - Find", false);
        setSize(250, 220);

        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Closing by the window frame resets the menu item text the same way the Close
                // button does, so the menu and the dialog's visibility stay in step.
                AnalyticMath.analyticMath.menuItem_Find.setText(AnalyticMath.analyticMath.s_menuItem_Find_UnSelectedString); 
            }
        });
        
        // Both focus handlers work on a new thread that spins until mtfFind is displayable and
        // then posts the real work to the Event Dispatch Thread, so no Swing state is changed off
        // that thread.
        addWindowFocusListener(new WindowAdapter() { 
            public void windowGainedFocus(WindowEvent e) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        final Find_Dlg findDialog = Find_Dlg.this;
                        // getGraphics stays null until the component has a peer, so this loop
                        // holds off the select and focus calls until the field can actually be
                        // drawn and measured.
                        while (findDialog.mtfFind.getGraphics() == null) { // Wait until the Find_Dlg window has been created.
                            Thread.yield(); // Add this loop so the JDialog comes visible on
                                            // the screen before attempting to use the graphics context to measure the MTextField.
                        }

                        // Run this task on the Event Dispatch Thread (EDT).
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run(){  
                                // When no keypad exists or it is hidden, gaining focus selects the
                                // whole term so typing replaces it. While the keypad is visible,
                                // only focus is restored, so whatever the keypad is editing is not
                                // reselected.
                                if (findDialog.keyPadDialog == null) {
                                	findDialog.mtfFind.setAllSelected();
                                	findDialog.mtfFind.requestFocus();
                                }
                                else if ((findDialog.keyPadDialog != null) && (!findDialog.keyPadDialog.isVisible())) {
                                	findDialog.mtfFind.setAllSelected();
                                	findDialog.mtfFind.requestFocus();
                                }
                                else {
                                	findDialog.mtfFind.requestFocus();
                                }
                            }
                        });
                    }
                }).start();
            }
            public void windowLostFocus(WindowEvent e) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        final Find_Dlg findDialog = Find_Dlg.this;
                        while (findDialog.mtfFind.getGraphics() == null) { // Wait until the Find_Dlg window has been created.
                            Thread.yield(); // Add this loop so the JDialog comes visible on
                                            // the screen before attempting to use the graphics context to measure the MTextField.
                        }

                        // Run this task on the Event Dispatch Thread (EDT).
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run(){
                                // Losing focus clears the on-screen selection in the field unless
                                // the keypad is showing. In that case the field is refocused, but
                                // only while the editor panel does not hold focus, so the user can
                                // still move back into the editor.
                                if (findDialog.keyPadDialog == null) {
                                	findDialog.mtfFind.removeSelectionOnScreen();
                                }
                                else if ((findDialog.keyPadDialog != null) && (!findDialog.keyPadDialog.isVisible())) {
                                	findDialog.mtfFind.removeSelectionOnScreen();
                                }
                                else if ((findDialog.keyPadDialog != null) && (findDialog.keyPadDialog.isVisible())) {
                                	if ((AnalyticMath.algebraEditorJPanel != null) && (!AnalyticMath.algebraEditorJPanel.hasFocus())) {
                                		findDialog.mtfFind.requestFocus();
                                	}
                                }
                            }
                        });
                    }
                }).start(); 
            }
        });
        
        addComponentListener(new ComponentListener() {
        	public void componentHidden (ComponentEvent e) {}
        	public void componentResized (ComponentEvent e) {}
        	public void componentShown (ComponentEvent e) {}
        	// Keeps the keypad window glued to the field whenever the dialog is dragged, using the
        	// same offset as showKeypad: 6 pixels right of the field's right edge, with the same
        	// top.
        	public void componentMoved (ComponentEvent e) {
                if(Find_Dlg.this.keyPadDialog != null) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run(){  
                            try {
                                // With the field at screen x = 100 and width 164, the keypad goes
                                // to x = 100 + 164 + 6 = 270.
                                int x = Find_Dlg.this.mtfFind.getLocationOnScreen().x + (int)Find_Dlg.this.mtfFind.getSize().width + 6;
                                int y = Find_Dlg.this.mtfFind.getLocationOnScreen().y;
                                Find_Dlg.this.keyPadDialog.setLocation(x, y);
                            }
                            catch (IllegalComponentStateException ex) {}
                            
                        }
                    });
                }
        	}
        });
        // Captured by the anonymous thread below, which reads the field through it.
        final Find_Dlg findDialog = this;

        JLabel jLFind = new JLabel("Find:    ");
        mtfFind = new MTextField((HardSelection)null, 50);
        // The same 164 by 64 value is used for the preferred, maximum and minimum size, so the
        // layout never stretches or shrinks the field.
        mtfFind.setPreferredSize(new Dimension(164, 64));
        mtfFind.setMaximumSize(new Dimension(164, 64));
        mtfFind.setMinimumSize(new Dimension(164, 64));
        mtfFind.setEditable(true);
        mtfFind.setFocusable(true);
        mtfFind.add_ShowKeypad_ToPopupMenu_mtfFind();
       
        Selection selectionOnScreen;
        
        // An on-screen selection in the editor takes priority and goes into slot 0 of the
        // in-memory array only; it is not written to disk here. Otherwise the whole field is
        // replaced by whatever was read from the file, which may be null.
        if (AnalyticMath.algebraEditorJPanel.isSelectionOnScreen()) {
        	selectionOnScreen = AnalyticMath.algebraEditorJPanel.getSelectionOnScreen();		
        	hselArrayFind[0] = new HardSelection(selectionOnScreen);
        }
        else {
        	// Put most recently found sub-expression into the Find textfield.
        	hselArrayFind = read_hselArrayFind();
        }
        // Both checks are needed because the read returns null when the file is empty or
        // unreadable, and a fresh array may still have an empty slot 0.
        if ((hselArrayFind != null) && (hselArrayFind[0] != null)) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    final MTextField tfField = findDialog.mtfFind;
                    while (tfField.getGraphics() == null) { // Wait until the Find_Dlg window has been created.
                        Thread.yield(); // Add this loop so the JDialog comes visible on
                                        // the screen before attempting to use the graphics context to measure the MTextField.
                    }

                    // Run this task on the Event Dispatch Thread (EDT).
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run(){                            
                            // Reads the field hselArrayFind when the task runs on the Event
                            // Dispatch Thread, not a copy taken when the thread started.
                            mtfFind.setText(hselArrayFind[0]);
                            mtfFind.setAllSelected();
                        }
                    });
                }
            }).start();   	
        }
        JPanel jPTextField = new JPanel();
        jPTextField.add(jLFind);
        jPTextField.add(mtfFind);
       
        JRadioButton rbRight = new JRadioButton(" Right");
        JRadioButton rbLeft = new JRadioButton(" Left");
        // Right is preselected to agree with the initial value of sSearchDirection.
        rbRight.setSelected(true);
        // The radio buttons, check box and push buttons are all made non-focusable so that focus
        // stays in mtfFind while the user clicks them.
        rbRight.setFocusable(false);
        rbLeft.setFocusable(false);
        rbRight.addActionListener(this);
        rbLeft.addActionListener(this);
        ButtonGroup buttongroup = new ButtonGroup();
        buttongroup.add(rbRight);
        buttongroup.add(rbLeft);
        Box boxDirection = Box.createVerticalBox();
        boxDirection.add(rbRight);
        boxDirection.add(rbLeft);
        TitledBorder titledBorderDirection = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), " Direction: ");
        boxDirection.setBorder(titledBorderDirection);
        
        // The label text, with its two leading spaces, is also the action command matched in
        // actionPerformed; changing this label means changing that comparison too. The same holds
        // for " Right", " Left", "Find Next" and "Close".
        jCheckBox_MatchCase = new JCheckBox("  Match case");
        jCheckBox_MatchCase.addActionListener(this);
        jCheckBox_MatchCase.setFocusable(false);
        JButton bFindNext = new JButton("Find Next");
        JButton bClose = new JButton("Close");
        bFindNext.addActionListener(this);
        bClose.addActionListener(this);
        bFindNext.setFocusable(false);
        bClose.setFocusable(false);
        bFindNext.setPreferredSize(new Dimension(120, 28));
        bFindNext.setMinimumSize(new Dimension(120, 28));
        bFindNext.setMaximumSize(new Dimension(120, 28));      
        bClose.setPreferredSize(new Dimension(120, 28));
        bClose.setMinimumSize(new Dimension(120, 28));
        bClose.setMaximumSize(new Dimension(120, 28));
        Box boxVertical = Box.createVerticalBox();
        boxVertical.add(jCheckBox_MatchCase);
    	boxVertical.add(Box.createVerticalStrut(4));
        boxVertical.add(bFindNext);
    	boxVertical.add(Box.createVerticalStrut(8));
        boxVertical.add(bClose);

        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.weightx = 100D;
        gridbagconstraints.weighty = 100D;
        // A fill value of 1 is GridBagConstraints.BOTH, so each cell's component stretches in both
        // directions.
        gridbagconstraints.fill = 1;
        gridbagconstraints.insets.left = 8;
        gridbagconstraints.insets.right = 8;
        gridbagconstraints.insets.top = 2;
        gridbagconstraints.insets.bottom = 2;
        //Setup panel for drawing
        panelOuter = new JPanel();
        panelOuter.setLayout(new GridBagLayout());
        gridbagconstraints.weightx = 100D;
        gridbagconstraints.weighty = 100D;
        gridbagconstraints.insets.top = 6;
        gridbagconstraints.insets.bottom = 0;
        // The text field row keeps weighty 100 while the second row is set to 0, so extra height
        // is given to the top row.
        UtilsForGUI.addToJPanel(panelOuter, jPTextField, gridbagconstraints, 0, 0, 2, 1); 
        gridbagconstraints.insets.bottom = 6;
        gridbagconstraints.weighty = 0D;
        UtilsForGUI.addToJPanel(panelOuter, boxDirection, gridbagconstraints, 0, 1, 1, 1);
        // The larger top inset pushes the check box and buttons down to line up under the
        // Direction border title.
        gridbagconstraints.insets.top = 16;
        UtilsForGUI.addToJPanel(panelOuter, boxVertical, gridbagconstraints, 1, 1, 1, 1);
        mtfFind.requestFocus();

        // A click on the field explicitly asks for focus, so that keyboard input lands in it.
        mtfFind.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent mouseEvent) { 
            	mtfFind.requestFocus();
            }
        });
        
        getContentPane().add(panelOuter, BorderLayout.CENTER);
    }
        
    // Show a KeyPad for the mtfFind text field.
    public void showKeypad() {
    	// The keypad is bound to the field reached through the application's find_Dlg reference,
    	// and it edits that field directly.
    	KeyPadForMTextField_JTabbedPane keypad = new KeyPadForMTextField_JTabbedPane(AnalyticMath.analyticMath.find_Dlg.mtfFind);
        JPanel keyPadPanel = new JPanel(new BorderLayout(0, 0));
        keyPadPanel.add(keypad, BorderLayout.CENTER);
        keyPadPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        // Only one keypad window is kept. Each call builds a new one and disposes of the previous
        // one, so its resources are not left behind.
        if (keyPadDialog != null) {
            keyPadDialog.dispose();
        }
        keyPadDialog = new JDialog(this, false);
        keyPadDialog.getContentPane().setLayout(new BorderLayout(1, 1));
        // A non-focusable, undecorated window means clicking a key does not take focus away from
        // mtfFind, which the focus handlers depend on.
        keyPadDialog.setFocusableWindowState(false);
        keyPadDialog.setUndecorated(true);
        keyPadDialog.setSize(146, 200);
        keyPadDialog.getContentPane().add(keyPadPanel, BorderLayout.CENTER);
        
        // Setup the location for keyPadDialog.
        int x = mtfFind.getLocationOnScreen().x + (int)mtfFind.getSize().width + 6;
        int y = mtfFind.getLocationOnScreen().y;
        keyPadDialog.setLocation(x, y);
        
        keyPadDialog.setVisible(true); 
        mtfFind.requestFocus();
    }

    // Hide the KeyPad for the mtfFind text field.
    public void hideKeypad() {
        // Assumes showKeypad has run, because keyPadDialog is null until then. The window is
        // hidden rather than disposed so the focus handlers can test isVisible.
        keyPadDialog.setVisible(false); 
        mtfFind.requestFocus();
    }

    public void actionPerformed(ActionEvent actionevent)
    {
    	// While the editor shows wait cursors, every command is ignored, so no search can start
    	// during a long-running operation.
    	if (AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors) {
    		return;
    	}
        Object obj = actionevent.getSource();
        String sActionCommand = actionevent.getActionCommand();
        if(sActionCommand.equals("Find Next"))
        {        
            findNext();
            mtfFind.requestFocus();
        }
        else
        if(sActionCommand.equals("Close"))
        {
            AnalyticMath.analyticMath.menuItem_Find.setText(AnalyticMath.analyticMath.s_menuItem_Find_UnSelectedString);
            // The dialog is only hidden, not disposed, so the term, direction and match-case
            // setting are still there the next time it is shown.
            setVisible(false);
            AnalyticMath.algebraEditorJPanel.requestFocus();
        }
        else
        if(sActionCommand.equals("  Match case"))
        {
            if(jCheckBox_MatchCase.isSelected())
                bMatchCase = true;
            else
                bMatchCase = false;
            mtfFind.requestFocus();
        }
        else
        if(sActionCommand.equals(" Right"))
        {
            // Any value other than "Left" makes findNext search to the right.
            sSearchDirection = "Right";
            mtfFind.requestFocus();
        }
        else
        if(sActionCommand.equals(" Left"))
        {
            sSearchDirection = "Left";
            mtfFind.requestFocus();
        }
    }

    /**
     * Returns the matched Selection, or null when the term is null or empty, when the document has
     * no characters, or when nothing matches; only the last case shows a message. On a match, the
     * hit is selected on screen, the caret is moved onto it and the view is scrolled.
     */
    public Selection findNext()
    {
    	HardSelection hselTextToFind = mtfFind.getText();
    	if (hselTextToFind == null) {
    		return null;
    	}
        if(hselTextToFind.getSize() == 0)
            return null;
        // The term is recorded before the document is checked, so it is saved even when the
        // document is empty or the search fails.
        fileFindHardSelection(hselTextToFind);
        
        int iChTotal = AnalyticMath.algebraEditorJPanel.get_iCh();
    	int nCaretOldPosition = 0;
        if (iChTotal == 0) {
            return(null);
        }
        int nCaretCaret = AnalyticMath.algebraEditorJPanel.get_nCaret();
        nCaretOldPosition = nCaretCaret;
        int nCaretNewPosition = nCaretOldPosition;

        // Covers the whole document, indices 0 to iChTotal - 1; every candidate window is cut from
        // this one copy.
        HardSelection hDocument = new HardSelection(new Selection(0, iChTotal - 1));
        Selection selOccurranceFound = null; 
        int nStartDocumentIndex = -1;
        int nEndDocumentIndex = -1;
        boolean bOccuranceFound = false; 
        HardSelection hsubTextToTest;
        
        // Moving the caret to the start of the current selection means a repeated leftward search
        // steps past the hit it has just found.
        if (sSearchDirection.equals("Left")) {
            // Set caret to start of text selection on screen, if one is present.
        	if (AnalyticMath.algebraEditorJPanel.isSelectionOnScreen()) {
        		Selection selection = AnalyticMath.algebraEditorJPanel.getSelectionOnScreen();
        		AnalyticMath.algebraEditorJPanel.set_nCaret(selection.startIndex);
        		nCaretCaret = AnalyticMath.algebraEditorJPanel.get_nCaret();
        		nCaretOldPosition = nCaretCaret;
        		AnalyticMath.algebraEditorJPanel.setCaretNVariablesForThisCharIndex(selection.startIndex);
        		selection = null;
        	}
            int nStartIndex; 
            // Candidate windows end at nStartIndex. With the caret at 5 and a term of size 2, the
            // search starts at 4, so the first window is [3,4]. With the caret at 1 there is no
            // room, so the search starts at the last character.
            if (nCaretCaret - hselTextToFind.getSize() >= 0) {
                // Start search to the left of the caret.
                nStartIndex = nCaretCaret - 1;
            } else {
                // Start search at the right end of the expression.
                nStartIndex = iChTotal - 1; 
            }
            // Pass 1 scans from nStartIndex down to 0. If nothing is found, pass 2 rescans from
            // the document's end, which wraps the search around.
            for (int subloopnumber = 1; subloopnumber <= 2 && !bOccuranceFound; subloopnumber++) {
                if (subloopnumber == 2) {
                    nStartIndex = iChTotal - 1; 
                }
                for(int iCh1 = nStartIndex; iCh1 >= 0; iCh1--) {
                    // Windows that would begin before index 0 are skipped, so only full-length
                    // candidates are compared.
                    if (iCh1 - hselTextToFind.getSize() + 1 >= 0) {
                        nStartDocumentIndex = iCh1 - hselTextToFind.getSize() + 1;
                        nEndDocumentIndex = iCh1;
                        hsubTextToTest = hDocument.getSubHardSelection(nStartDocumentIndex, nEndDocumentIndex);
                        // With match case on, characters are compared exactly. Otherwise both
                        // sides are lowercased first and the two branches act the same.
                        if ( bMatchCase &&  hsubTextToTest.equals_CharWise(hselTextToFind) ) {
                            // An exact match with the text to find was found.
                            selOccurranceFound = new Selection(nStartDocumentIndex, nEndDocumentIndex);
                            AnalyticMath.algebraEditorJPanel.setSelectionOnScreen(selOccurranceFound);
                            // The caret goes to the rightmost index inside the match that is not a
                            // forbidden caret location. If every index is forbidden, the caret
                            // stays where it was and the scroll call receives the old position
                            // twice.
                            for (int iCh2 = nEndDocumentIndex; iCh2 >= nStartDocumentIndex; iCh2--) {
                                if (!AnalyticMath.algebraEditorJPanel.isThis_nCaret_AForbiddenLocation(iCh2)) {
                                    AnalyticMath.algebraEditorJPanel.set_nCaret(iCh2);
                                    AnalyticMath.algebraEditorJPanel.setCaretNVariablesForThisCharIndex(iCh2);
                                    nCaretNewPosition = iCh2;
                                    break;
                                }
                            }
                            // Scroll to ensure the current caret position is on screen.
                            AnalyticMath.analyticMath.doHorizontalScrollToKeepCaretOnScreenForThisChangeInCaretPostion(nCaretOldPosition, nCaretNewPosition);
                            bOccuranceFound = true;
                            break;
                        }
                        else if ( !bMatchCase && hsubTextToTest.toLowerCase().equals_CharWise(hselTextToFind.toLowerCase()) ) {
                            // A case-insensitive match with the text to find was found.
                            selOccurranceFound = new Selection(nStartDocumentIndex, nEndDocumentIndex);
                            AnalyticMath.algebraEditorJPanel.setSelectionOnScreen(selOccurranceFound);
                            for (int iCh2 = nEndDocumentIndex; iCh2 >= nStartDocumentIndex; iCh2--) {
                                if (!AnalyticMath.algebraEditorJPanel.isThis_nCaret_AForbiddenLocation(iCh2)) {
                                    AnalyticMath.algebraEditorJPanel.set_nCaret(iCh2);
                                    AnalyticMath.algebraEditorJPanel.setCaretNVariablesForThisCharIndex(iCh2);
                                    nCaretNewPosition = iCh2;
                                    break;
                                }
                            }
                            // Scroll to ensure the current caret position is on screen.
                            AnalyticMath.analyticMath.doHorizontalScrollToKeepCaretOnScreenForThisChangeInCaretPostion(nCaretOldPosition, nCaretNewPosition);
                            bOccuranceFound = true;
                            break;
                        }
                    }
                }
            }
        } // end if search direction is to the left of the caret.
        else {
            // Search direction is to the right of the caret.
            // Set caret to end of text selection on screen, if one is present.
        	if (AnalyticMath.algebraEditorJPanel.isSelectionOnScreen()) {
        		// Placing the caret just past the current selection means a repeated rightward
        		// search starts after the previous hit. The character-index variables get
        		// endIndex, one less than the caret.
        		Selection selection = AnalyticMath.algebraEditorJPanel.getSelectionOnScreen();
        		AnalyticMath.algebraEditorJPanel.set_nCaret(selection.endIndex + 1);
        		nCaretCaret = AnalyticMath.algebraEditorJPanel.get_nCaret();
        		nCaretOldPosition = nCaretCaret;
        		AnalyticMath.algebraEditorJPanel.setCaretNVariablesForThisCharIndex(selection.endIndex);
        		selection = null;
        	}
            int nStartIndex;
            // Checks that a window starting at the caret still fits. With 10 characters, the caret
            // at 8 and a term of size 3, the window would end at 10, past the last index 9, so the
            // search starts at 0.
            if (nCaretCaret + hselTextToFind.getSize() - 1 <= iChTotal - 1) {
                nStartIndex = nCaretCaret; // Start search to the right of caret.
            } else {
                nStartIndex = 0;
            }
            // As in the leftward case, pass 2 restarts at index 0 so the search wraps from the end
            // back to the beginning.
            for (int subloopnumber = 1; subloopnumber <= 2 && !bOccuranceFound; subloopnumber++) {
                if (subloopnumber == 2) {
                    nStartIndex = 0; 
                }
                // The loop runs to iChTotal, but the check below drops windows that overrun the
                // end, so the last start tried is iChTotal minus the term size.
                for(int iCh1 = nStartIndex; iCh1 <= iChTotal; iCh1++) {
                    if (iCh1 + hselTextToFind.getSize() - 1 <= iChTotal - 1) {
                        nStartDocumentIndex = iCh1;
                        nEndDocumentIndex = iCh1 + hselTextToFind.getSize() - 1;
                        hsubTextToTest = hDocument.getSubHardSelection(nStartDocumentIndex, nEndDocumentIndex);
                        if ( bMatchCase &&  hsubTextToTest.equals_CharWise(hselTextToFind) ) {
                            // An exact match with the text to find was found.
                            selOccurranceFound = new Selection(nStartDocumentIndex, nEndDocumentIndex);
                            AnalyticMath.algebraEditorJPanel.setSelectionOnScreen(selOccurranceFound);
                            // Tries caret positions from one past the match start up to one past
                            // its end, taking the first that is allowed. For a match [3,5] these
                            // are 4, 5 and 6, and the character index set alongside is always one
                            // less than the caret.
                            for (int iCh2 = nStartDocumentIndex + 1; iCh2 <= nEndDocumentIndex + 1; iCh2++) {
                                if (!AnalyticMath.algebraEditorJPanel.isThis_nCaret_AForbiddenLocation(iCh2)) {
                                    AnalyticMath.algebraEditorJPanel.set_nCaret(iCh2);
                                    AnalyticMath.algebraEditorJPanel.setCaretNVariablesForThisCharIndex(iCh2 - 1);
                                    nCaretNewPosition = iCh2;
                                    break;
                                }
                            }
                            // Scroll to ensure the current caret position is on screen.
                            AnalyticMath.analyticMath.doHorizontalScrollToKeepCaretOnScreenForThisChangeInCaretPostion(nCaretOldPosition, nCaretNewPosition);
                            bOccuranceFound = true;
                            break;
                        }
                        else if ( !bMatchCase && hsubTextToTest.toLowerCase().equals_CharWise(hselTextToFind.toLowerCase()) ) {
                            // A case-insensitive match with the text to find was found.
                            selOccurranceFound = new Selection(nStartDocumentIndex, nEndDocumentIndex);
                            AnalyticMath.algebraEditorJPanel.setSelectionOnScreen(selOccurranceFound);
                            for (int iCh2 = nStartDocumentIndex + 1; iCh2 <= nEndDocumentIndex + 1; iCh2++) {
                                if (!AnalyticMath.algebraEditorJPanel.isThis_nCaret_AForbiddenLocation(iCh2)) {
                                    AnalyticMath.algebraEditorJPanel.set_nCaret(iCh2);
                                    AnalyticMath.algebraEditorJPanel.setCaretNVariablesForThisCharIndex(iCh2 - 1);
                                    nCaretNewPosition = iCh2;
                                    break;
                                }
                            }
                            // Scroll to ensure the current caret position is on screen.
                            AnalyticMath.analyticMath.doHorizontalScrollToKeepCaretOnScreenForThisChangeInCaretPostion(nCaretOldPosition, nCaretNewPosition);
                            bOccuranceFound = true;
                            break;
                        }
                    }
                }
            }
        } // else (search direction is to the right of caret)
        hDocument = null;
        hsubTextToTest = null;
        if (bOccuranceFound) {
            return selOccurranceFound;
        }
        else {
            // Show message "Expression not found."
            JOptionPane.showMessageDialog(this, "Expression not found.", "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
            return null;
        }
    }

    /**
     * Moves hsel to the front of the recently-used list read from disk, then writes the whole list
     * back. The local array shadows the field, so the dialog's in-memory hselArrayFind is not
     * changed here.
     */
    public void fileFindHardSelection(HardSelection hsel) {
        HardSelection[] hselArrayFind;
        // A selection for which exists() is false is not recorded and nothing is written.
        if (!hsel.exists()) {
        	return;
        }
    	hselArrayFind = read_hselArrayFind();
    	boolean bMatchFound = false;
        // A missing, empty or unreadable file leads to a fresh five-slot list that holds only
        // hsel.
        if ((hselArrayFind == null) || (hselArrayFind[0] == null)) {
        	hselArrayFind = new HardSelection[5];
        	hselArrayFind[0] = hsel;
        }
        else {
        // Equality here is HardSelection.equals, so a term already in the list is moved forward
        // rather than stored twice.
        for(int k = 0; k < hselArrayFind.length; k++) {
        	if ((hselArrayFind[k] != null) && hsel.equals(hselArrayFind[k])) {
				// Move matched Hard Selection so it occupies the first index position.
				HardSelection[] hselArrayNew = new HardSelection[hselArrayFind.length];
				// The new array starts with hsel, followed by the entries from index 1 onward, in
				// order and without the matched one; the copy then writes it back into the
				// original array.
				hselArrayNew[0] = hsel; // Put current selection at the first index position.
				if (hselArrayFind.length > 1) { // Copy remaining entries making sure to not copy the
												// duplicate entry.
					for (int k2 = 1, k3 = 1; k2 < hselArrayFind.length; k2++) {
						if (k2 != k) {
							hselArrayNew[k3++] = hselArrayFind[k2];
						}
					}
					// Copy new array to old one.
					for (int k3 = 0; k3 < hselArrayFind.length; k3++) {
						hselArrayFind[k3] = hselArrayNew[k3];
					}
				}
                bMatchFound = true;
				break;
			}
        }
        if (!bMatchFound) {
        	// A one-slot list is simply overwritten.
        	if (hselArrayFind.length == 1) {
        		hselArrayFind[0] = hsel;
        	}
        	else {
                // Shift entries in hselArrayFind one position to the right, which 
        		// will discard the entry at the end of the list. Then put the new
        		// Hard Selection in location k = 0.
        		for(int k = hselArrayFind.length - 1; k >= 1; k--) {
        			// Shifting right drops the last entry: [A,B,C,D,E] with a new term F becomes
        			// [F,A,B,C,D].
        			hselArrayFind[k] = hselArrayFind[k - 1];    			
        		}
        		hselArrayFind[0] = hsel;
        	}
        }
        }
        // The file path is relative to the working directory. Any IOException, including one from
        // createNewFile, only closes the streams, so the list is not saved and no error is
        // reported.
        try
        {
        	// Write most recently used matched expressions to file.
            File file1 = new File("appfiles", "hselArrayFind.dat");
            // Create the file if it does not exist.
            if (!file1.exists()) {
                file1.createNewFile();
            }
            fos = new FileOutputStream(file1);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(hselArrayFind); // Write the array to file.
            fos.close();
            oos.close();
            file1 = null;
            fos = null;
            oos = null;
        }
        catch(IOException ioexception)
        {
            // Close all possible still open streams.
            closeAllStreams();
        }
    }
    
    /**
     * Returns the stored array, or null on any read or deserialization failure. A freshly created
     * empty file has no stream header, so the ObjectInputStream constructor throws EOFException,
     * which is caught as an IOException, and null comes back on first use.
     */
    private HardSelection[] read_hselArrayFind() {
        HardSelection hselFindArrayInput[] = null;
    	try
        {
            File file = new File("appfiles", "hselArrayFind.dat");
            // Create the file if it does not exist.
            if (!file.exists()) {
                file.createNewFile();
            }
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            // The stream holds a single serialized HardSelection array, the same object that
            // fileFindHardSelection writes.
            hselFindArrayInput = (HardSelection[]) ois.readObject();
            fis.close();
            ois.close();
            file = null;
        } catch (ClassNotFoundException ex) {
            // Close all possible still open streams.
            closeAllStreams();
            return null;
        } catch (StreamCorruptedException ex) {
            // Close all possible still open streams.
            closeAllStreams();
            return null;
        } catch (FileNotFoundException ex) {
            // Close all possible still open streams.
            closeAllStreams();
            return null;
        } catch (IOException ex) {
            // Close all possible still open streams.
            closeAllStreams();
            return null;
        }
        finally {
        	// Runs after the return value is decided on every path, so the streams are closed
        	// again even after a successful read.
        	closeAllStreams();
        }
        return hselFindArrayInput;
    }
    
// Close all streams used to read or write to file.
public void closeAllStreams() {
	// All four closes share one try, so an IOException from one ends the sequence and is
	// discarded.
	try {
	    if (fis != null) { fis.close(); }
	    if (ois != null) { ois.close(); }
	    if (fos != null) { fos.close(); }
	    if (oos != null) { oos.close(); }
	} catch (IOException ex) {
	    // Do nothing.
	}
}
    

    
    /**
     * Holds five slots at first. Slot 0 is used to fill the field when the dialog opens, and the
     * whole array may be replaced by the file's contents or by null.
     */
    private HardSelection hselArrayFind[] = new HardSelection[5];
    private javax.swing.JCheckBox jCheckBox_MatchCase;
    /**
     * Public so that the keypad and the rest of the application can reach the search term field.
     */
    public MTextField mtfFind;
    String sSearchDirection = "Right";
    boolean bMatchCase = false;
    JPanel panelOuter;
    /**
     * These stream fields are shared by the read, the write and closeAllStreams, so whichever of
     * them runs last leaves its streams here.
     */
    private FileInputStream fis;
    private ObjectInputStream ois;
    private FileOutputStream fos;
    private ObjectOutputStream oos;
    /**
     * Null until showKeypad first runs. Its existence and visibility decide how the focus handlers
     * select and refocus the field.
     */
    public JDialog	keyPadDialog;
}
