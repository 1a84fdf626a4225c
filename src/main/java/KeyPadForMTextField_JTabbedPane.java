/*
 * Builds a tabbed keypad of icon buttons bound to one MTextField and turns every click back into a
 * call on that field. The constructor stores the field and the class loader, then constructKeyPad
 * fills three GridLayout panels with buttons, registers this object as the listener of each, and
 * adds the Primary and Greek panels as tabs. Clicks reach actionPerformed, which picks a branch by
 * the button's action command, calls the matching field method with true as its first argument,
 * and hands keyboard focus back to the field. The close command instead finds which of four
 * dialogs owns the field and asks that dialog to hide the keypad. The field and the class loader
 * are the only state, and both are fixed at construction.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Serves as its own ActionListener: every button built in constructKeyPad is wired to
 * actionPerformed. So one instance both lays out the keypad and handles its clicks, and it can be
 * placed in a container as a single component.
 */
public class KeyPadForMTextField_JTabbedPane extends JTabbedPane implements ActionListener {

    /**
     * Loader of this class, used to look up each icon under images/ on the class path. It is
     * assigned in the constructor before constructKeyPad runs, because every icon lookup goes
     * through it.
     */
    private ClassLoader classLoader;

    /**
     * The one field every button acts on. The same reference is passed to each JButtonKeyPadMTF,
     * and the close branch of actionPerformed compares it by identity to find the owning dialog.
     */
    private MTextField mtf;
    
    /**
     * Order matters here: mtf and classLoader must both be set before constructKeyPad is called,
     * since that method reads classLoader for every icon and passes mtf into each keypad button.
     */
    public KeyPadForMTextField_JTabbedPane(MTextField mtf) {
        this.mtf = mtf;
        classLoader = getClass().getClassLoader();
        constructKeyPad();
    }
    
    /**
     * Builds three button grids and fills them, then adds two of them as tabs. Tab indices 0 and 1
     * follow the order of the addTab calls, and the tooltip calls at the end of this method rely
     * on those indices.
     */
    private void constructKeyPad() {
        
        // With rows fixed at 8, GridLayout works out the column count from the number of children
        // as (n + 7) / 8 and ignores the 5. The 24 components added to this panel give 3 columns.
        // The 35 Greek buttons give 5 columns with 5 empty cells, and the single Logic button
        // gives one column.
        JPanel keypadButtonsPanel_Primary = new JPanel(new GridLayout(8, 5));
        JPanel keypadButtonsPanel_Greek = new JPanel(new GridLayout(8, 5));
        JPanel keypadButtonsPanel_Logic = new JPanel(new GridLayout(8, 5));
        // One variable is reused for every keypad button. Each instance is added to its panel
        // before the variable is reassigned, so the panel holds the only lasting reference to it.
        JButtonKeyPadMTF b;
        
        // Each keypad button receives an icon, the shared field, and a text form of a field call
        // with false as its first argument; actionPerformed makes the same call with true.
        // getResource yields null when an image is not on the class path, and an ImageIcon cannot
        // be built from a null URL, so a missing image file makes construction fail.
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/Exponent16.gif")),
                mtf, "setExponentOn(false)");
        b.setToolTipText("Exponent ( F2 Or F8+E )");
        b.addActionListener(this);
        // The action command is the only link to the handler. It must equal the literal in
        // actionPerformed exactly, case included, or the click falls through every branch and does
        // nothing.
        b.setActionCommand("Exponent");
        b.setEnabled(true);
        keypadButtonsPanel_Primary.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/Fraction16_5.gif")),
                mtf, "setFractionOn(false)");
        b.setToolTipText("Fraction ( F8+F )");
        b.addActionListener(this);
        b.setActionCommand("Fraction");
        b.setEnabled(true);
        keypadButtonsPanel_Primary.add(b);
    
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/SquareRoot16.gif")),
                mtf, "setSquareRootOn(false)");
        b.setToolTipText("Square Root ( F8+R )");
        b.addActionListener(this);
        // The space inside this command is part of the literal, and the handler branch repeats it
        // verbatim.
        b.setActionCommand("Square Root");
        b.setEnabled(true);
        keypadButtonsPanel_Primary.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/SubscriptSuperscript16.gif")),
                mtf, "setTensorOn(false, \"Nil\", \"Mixed\")");
        b.setToolTipText("Subscript & Superscript ( F4+M )");
        b.addActionListener(this);
        // SubscriptSuperscript, Subscript and Superscript are compared with equals, not by prefix,
        // so their shared start causes no overlap in the handler and the branch order there does
        // not matter.
        b.setActionCommand("SubscriptSuperscript");
        b.setEnabled(true);
        keypadButtonsPanel_Primary.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/Subscript16.gif")),
                mtf, "setTensorOn(false, \"Nil\", \"Covariant\")");
        b.setToolTipText("Subscript ( F4+L )");
        b.addActionListener(this);
        b.setActionCommand("Subscript");
        b.setEnabled(true);
        keypadButtonsPanel_Primary.add(b);
    
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/Superscript16.gif")),
                mtf, "setTensorOn(false, \"Nil\", \"Contravariant\")");
        b.setToolTipText("Superscript ( F4+U )");
        b.addActionListener(this);
        b.setActionCommand("Superscript");
        b.setEnabled(true);
        keypadButtonsPanel_Primary.add(b);

        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/VectorBold16.gif")),
                mtf, "setEmbellishmentOn(false, \"VBo\")");
        b.setToolTipText("Vector-Bold ( F8+V )");
        b.addActionListener(this);
        b.setActionCommand("Vector-Bold");
        b.setEnabled(true);
        keypadButtonsPanel_Primary.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/VectorSymbol16.gif")),
                mtf, "setEmbellishmentOn(false, \"VSy\")");
        b.setToolTipText("Place Vector Symbol Over Variable ( F4+Y )");
        b.addActionListener(this);
        b.setActionCommand("Place Vector Symbol Over Variable");
        b.setEnabled(true);
        keypadButtonsPanel_Primary.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/Bar16.gif")),
                mtf, "setEmbellishmentOn(false, \"Bar\")");
        b.setToolTipText("Place Bar Over Variable ( F8+B )");
        b.addActionListener(this);
        b.setActionCommand("Bar");
        b.setEnabled(true);
        keypadButtonsPanel_Primary.add(b);

        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/Hat16.gif")),
                mtf, "setEmbellishmentOn(false, \"Hat\")");
        b.setToolTipText("Place Hat Over Variable ( F4+H )");
        b.addActionListener(this);
        b.setActionCommand("Hat");
        b.setEnabled(true);
        keypadButtonsPanel_Primary.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/Dot16.gif")),
                mtf, "setEmbellishmentOn(false, \"Dt1\")");
        b.setToolTipText("Place One Dot Over Variable ( F8+1 )");
        b.addActionListener(this);
        // The command text differs from the tooltip above. Only the command is matched in
        // actionPerformed; the tooltip is just hover text.
        b.setActionCommand("Place Dot Over Variable");
        b.setEnabled(true);
        keypadButtonsPanel_Primary.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/DoubleDot16.gif")),
                mtf, "setEmbellishmentOn(false, \"Dt2\")");
        b.setToolTipText("Place Two Dots Over Variable ( F8+2 )");
        b.addActionListener(this);
        b.setActionCommand("Place Two Dots Over Variable");
        b.setEnabled(true);
        keypadButtonsPanel_Primary.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/Tilde16.gif")),
                mtf, "setEmbellishmentOn(false, \"Tld\")");
        b.setToolTipText("Place Tilde Over Variable ( F8+T )");
        b.addActionListener(this);
        b.setActionCommand("Place Tilde Over Variable");
        b.setEnabled(true);
        keypadButtonsPanel_Primary.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/OpenCircle16.gif")),
                mtf, "setEmbellishmentOn(false, \"OCi\")");
        b.setToolTipText("Place Open Circle Over Variable");
        b.addActionListener(this);
        b.setActionCommand("Place Open Circle Over Variable");
        b.setEnabled(true);
        keypadButtonsPanel_Primary.add(b);

        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/SinglePrime16.gif")),
                mtf, "setEmbellishmentOn(false, \"SPm\")");
        // Prime buttons use the same embellishment call as the over-variable marks, with tags SPm
        // and DPm. The handler's Single Prime and Double Prime branches pass those tags.
        b.setToolTipText("Prime");
        b.addActionListener(this);
        b.setActionCommand("Single Prime");
        b.setEnabled(true);
        keypadButtonsPanel_Primary.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/DoublePrime16.gif")),
                mtf, "setEmbellishmentOn(false, \"DPm\")");
        b.setToolTipText("Double Prime");
        b.addActionListener(this);
        b.setActionCommand("Double Prime");
        b.setEnabled(true);
        keypadButtonsPanel_Primary.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/Bullet16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x2219 + "', \"Bul\")");
        b.setToolTipText("Scaler Multiplication/Vector Dot Product ( F8+D )");
        b.addActionListener(this);
        b.setActionCommand("Bullet");
        b.setEnabled(true);
        keypadButtonsPanel_Primary.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/Multiplication16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x00D7 + "', \"Mul\")");
        b.setToolTipText("Scaler Multiplication/Vector Cross Product ( F8+C )");
        b.addActionListener(this);
        // This long command, with its spaces and slash, is copied verbatim into the handler's
        // comparison. Shortening it on only one side would silence the button.
        b.setActionCommand("Vector Cross Product / Scaler Multiplication");
        b.setEnabled(true);
        keypadButtonsPanel_Primary.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/PiSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03C0 + "', \"SPi\")");
        b.setToolTipText("Pi (F5+P)");
        b.addActionListener(this);
        // This Primary-tab button uses the command Pi, while the Greek tab's Pi button uses
        // Pi_Small. The Pi and Pi_Small branches in actionPerformed both call setCharSymbolOn with
        // the same code point and the tag PiS.
        b.setActionCommand("Pi");
        b.setEnabled(true);
        keypadButtonsPanel_Primary.add(b);
        
        // The Theta and Phi buttons on this tab reuse the Greek tab's commands Theta_Small and
        // PhiForm2_Small. So each copy goes through the same handler branch as its Greek
        // counterpart.
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/ThetaSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03B8 + "', \"ThS\")");
        b.setToolTipText("Theta (F5+J)");
        b.addActionListener(this);
        b.setActionCommand("Theta_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Primary.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/PhiForm2Small16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03D5 + "', \"P2S\")");
        b.setToolTipText("Phi (F5+V)");
        b.addActionListener(this);
        b.setActionCommand("PhiForm2_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Primary.add(b);
        
        // A plain JButton, not a keypad button type, so its size, focus and background are set by
        // hand. It carries no field or call text and acts only through actionPerformed.
        JButton b2 = new JButton(new ImageIcon(classLoader.getResource("images/CaretEsc16.gif")));
        b2.setToolTipText("Move Caret Out of Present Level (Esc)");
        // GridLayout sizes every cell to the largest preferred width and height among its
        // children. So this 36 by 36 value can set the cell size for the whole Primary grid.
        b2.setPreferredSize(new Dimension(36, 36));
        // Not focusable, so a click does not take keyboard focus from the field. The handler still
        // calls requestFocus on the field afterwards.
        b2.setFocusable(false);
        b2.setBackground(new Color(255, 204, 0));
        b2.addActionListener(this);
        b2.setActionCommand("Move Caret Out of Present Level");
        keypadButtonsPanel_Primary.add(b2);
        
        // A separate button type whose constructor takes an icon and a style string instead of the
        // field. It reports only through actionPerformed, like the other buttons.
        JButtonKeyPadMTF_ClearAndEqualButtons b3;
        b3 = new JButtonKeyPadMTF_ClearAndEqualButtons(new ImageIcon(classLoader.getResource("images/Clear16.gif")), 
                "BlackBackground");
        b3.setToolTipText("Clear Screen / Delete Selection");
        b3.setFocusable(false);
        b3.addActionListener(this);
        // Routes to the branch of actionPerformed that calls clear() on the field and then returns
        // focus to it.
        b3.setActionCommand("Clear Screen / Delete Selection");
        b3.setEnabled(true);
        keypadButtonsPanel_Primary.add(b3);
        
        // Closing is not done by this component. The handler asks whichever dialog owns this field
        // to hide the keypad, so the keypad never removes itself.
        JButton b4 = new JButton(new ImageIcon(classLoader.getResource("images/CloseKeypad16.gif")));
        b4.setToolTipText("Close this Key-pad");
        b4.setPreferredSize(new Dimension(36, 36));
        b4.setFocusable(false);
        b4.setBackground(new Color(255, 255, 255));
        b4.addActionListener(this);
        b4.setActionCommand("Close this Key-pad");
        keypadButtonsPanel_Primary.add(b4);
        
        // The Greek tab starts here. Each button follows the pattern of the Primary symbol
        // buttons: a code point and a short tag in the call text, and a command whose handler
        // branch calls setCharSymbolOn with true.
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/AlphaSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03B1 + "', \"AlS\")");
        b.setToolTipText("Alpha (F5+A)");
        b.addActionListener(this);
        b.setActionCommand("Alpha_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/BetaSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03B2 + "', \"BeS\")");
        b.setToolTipText("Beta (F5+B)");
        b.addActionListener(this);
        b.setActionCommand("Beta_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/GammaSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03B3 + "', \"GaS\")");
        b.setToolTipText("Gamma (F5+G)");
        b.addActionListener(this);
        b.setActionCommand("Gamma_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/DeltaSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03B4 + "', \"DeS\")");
        b.setToolTipText("Delta (F5+D)");
        b.addActionListener(this);
        b.setActionCommand("Delta_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);

        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/EpsilonSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03B5 + "', \"EpS\")");
        b.setToolTipText("Epsilon (F5+E)");
        b.addActionListener(this);
        b.setActionCommand("Epsilon_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);

        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/ZetaSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03B6 + "', \"ZeS\")");
        b.setToolTipText("Zeta (F5+Z)");
        b.addActionListener(this);
        b.setActionCommand("Zeta_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/EtaSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03B7 + "', \"EtS\")");
        b.setToolTipText("Eta (F5+H)");
        b.addActionListener(this);
        b.setActionCommand("Eta_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        // This button has the same icon, call text and command as the Theta button on the Primary
        // tab, so the two act identically.
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/ThetaSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03B8 + "', \"ThS\")");
        b.setToolTipText("Theta (F5+J)");
        b.addActionListener(this);
        b.setActionCommand("Theta_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/IotaSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03B9 + "', \"IoS\")");
        b.setToolTipText("Iota (F5+I)");
        b.addActionListener(this);
        b.setActionCommand("Iota_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/KappaSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03BA + "', \"Kas\")");
        b.setToolTipText("Kappa (F5+K)");
        b.addActionListener(this);
        b.setActionCommand("Kappa_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/LambdaSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03BB + "', \"LaS\")");
        b.setToolTipText("Lambda (F5+L)");
        b.addActionListener(this);
        b.setActionCommand("Lambda_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/MuSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03BC + "', \"MuS\")");
        b.setToolTipText("Mu (F5+M)");
        b.addActionListener(this);
        b.setActionCommand("Mu_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/NuSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03BD + "', \"NuS\")");
        b.setToolTipText("Nu (F5+N)");
        b.addActionListener(this);
        b.setActionCommand("Nu_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/XiSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03BE + "', \"XiS\")");
        b.setToolTipText("Xi (F5+X)");
        b.addActionListener(this);
        b.setActionCommand("Xi_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/OmicronSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03BF + "', \"OcS\")");
        b.setToolTipText("Omicron (F5+O)");
        b.addActionListener(this);
        b.setActionCommand("Omicron_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        // The Pi_Small command reaches its own handler branch. That branch makes the same call as
        // the branch for the Primary tab's Pi command.
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/PiSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03C0 + "', \"PiS\")");
        b.setToolTipText("Pi (F5+P)");
        b.addActionListener(this);
        b.setActionCommand("Pi_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/RhoSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03C1 + "', \"RhS\")");
        b.setToolTipText("Rho (F5+R)");
        b.addActionListener(this);
        b.setActionCommand("Rho_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/SigmaSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03C3 + "', \"SiS\")");
        b.setToolTipText("Sigma (F5+S)");
        b.addActionListener(this);
        b.setActionCommand("Sigma_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/TauSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03C4 + "', \"TaS\")");
        b.setToolTipText("Tau (F5+T)");
        b.addActionListener(this);
        b.setActionCommand("Tau_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/UpsilonSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03C5 + "', \"UpS\")");
        b.setToolTipText("Upsilon (F5+U)");
        b.addActionListener(this);
        b.setActionCommand("Upsilon_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        // The two Phi buttons use different code points, tags P1S and P2S, and commands
        // PhiForm1_Small and PhiForm2_Small. Each command has its own branch in the handler.
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/PhiForm1Small16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03C6 + "', \"P1S\")");
        b.setToolTipText("Phi (F5+F)");
        b.addActionListener(this);
        b.setActionCommand("PhiForm1_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        // Identical to the Phi button on the Primary tab, so both reach the PhiForm2_Small branch.
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/PhiForm2Small16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03D5 + "', \"P2S\")");
        b.setToolTipText("Phi (F5+V)");
        b.addActionListener(this);
        b.setActionCommand("PhiForm2_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/ChiSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03C7 + "', \"ChS\")");
        b.setToolTipText("Chi (F5+C)");
        b.addActionListener(this);
        b.setActionCommand("Chi_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/PsiSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03C8 + "', \"PsS\")");
        b.setToolTipText("Psi (F5+Y)");
        b.addActionListener(this);
        b.setActionCommand("Psi_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/OmegaSmall16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03C9 + "', \"OmS\")");
        b.setToolTipText("Omega (F5+W)");
        b.addActionListener(this);
        b.setActionCommand("Omega_Small");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        // Capital letters start here. Their tooltips carry no keyboard hint, and their commands
        // end in _Capital; each command is matched by its own branch in actionPerformed.
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/GammaCapital16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x0393 + "', \"GaC\")");
        b.setToolTipText("Gamma");
        b.addActionListener(this);
        b.setActionCommand("Gamma_Capital");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/DeltaCapital16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x0394 + "', \"DeC\")");
        b.setToolTipText("Delta");
        b.addActionListener(this);
        b.setActionCommand("Delta_Capital");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/ThetaCapital16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x0398 + "', \"ThC\")");
        b.setToolTipText("Theta");
        b.addActionListener(this);
        b.setActionCommand("Theta_Capital");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/LambdaCapital16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x039B + "', \"LaC\")");
        b.setToolTipText("Lambda");
        b.addActionListener(this);
        b.setActionCommand("Lambda_Capital");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/XiCapital16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x039E + "', \"XiC\")");
        b.setToolTipText("Xi");
        b.addActionListener(this);
        b.setActionCommand("Xi_Capital");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/PiCapital16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03A0 + "', \"PiC\")");
        b.setToolTipText("Pi");
        b.addActionListener(this);
        b.setActionCommand("Pi_Capital");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/SigmaCapital16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03A3 + "', \"SiC\")");
        b.setToolTipText("Sigma");
        b.addActionListener(this);
        b.setActionCommand("Sigma_Capital");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/PhiCapital16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03A6 + "', \"PhC\")");
        b.setToolTipText("Phi");
        b.addActionListener(this);
        b.setActionCommand("Phi_Capital");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/PsiCapital16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03A8 + "', \"PsC\")");
        b.setToolTipText("Psi");
        b.addActionListener(this);
        b.setActionCommand("Psi_Capital");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);
        
        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/OmegaCapital16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x03A9 + "', \"OmC\")");
        b.setToolTipText("Omega");
        b.addActionListener(this);
        b.setActionCommand("Omega_Capital");
        b.setEnabled(true);
        keypadButtonsPanel_Greek.add(b);

        b = new JButtonKeyPadMTF(new ImageIcon(classLoader.getResource("images/hLine16.gif")),
                mtf, "setCharSymbolOn(false, '" + (char) 0x0127 + "', \"hLn\")" );
        b.setToolTipText("h-line");
        b.addActionListener(this);
        b.setActionCommand("h-Line");
        b.setEnabled(true);
        keypadButtonsPanel_Logic.add(b);

        // Add tabs; the Logic panel is built but not shown as a tab
        addTab("Primary", keypadButtonsPanel_Primary);
        // Tabs take indices in addTab order: Primary is 0 and Greek is 1, and the tooltip calls
        // below use those indices. Inserting a tab before these two would shift both indices.
        addTab("Greek", keypadButtonsPanel_Greek);
            
        // Keeps the tab strip itself from taking focus when a tab is clicked. Switching between
        // Primary and Greek then does not pull focus away from the field.
        this.setFocusable(false);
        
        // setToolTipTextAt throws IndexOutOfBoundsException for an index that has no tab. These
        // two calls must therefore stay after the two addTab calls.
        this.setToolTipTextAt(0, "Basic Functions and Symbols");
        this.setToolTipTextAt(1, "Greek Letters, Primarily");
    }

    /**
     * Dispatches on the action command alone through one if-else chain. The first branch whose
     * literal equals the command runs, and an unmatched command does nothing. Nearly every branch
     * makes one call on the field with true as its first argument and then calls requestFocus, so
     * typing resumes in the field after a keypad click.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        int modifiers = e.getModifiers();
        // This is the string set with setActionCommand on the clicked button. It is compared with
        // equals, so matching is exact and case-sensitive.
        String actionCommand = e.getActionCommand();
        Object source = e.getSource();
        
        if (actionCommand.equals("Baseline")) {
            mtf.setBaselineOn(true);
            mtf.requestFocus();
        } else if (actionCommand.equals("Exponent")) {
            mtf.setExponentOn(true);
            mtf.requestFocus();
        } else if (actionCommand.equals("Fraction")) {
            mtf.setFractionOn(true);
            mtf.requestFocus();
        } else if (actionCommand.equals("Square Root")) {
            mtf.setSquareRootOn(true);
            mtf.requestFocus();
        } 
        else if (actionCommand.equals("Subscript")) {
            // Subscript, Superscript and SubscriptSuperscript share the arguments true and Nil,
            // and differ only in Covariant, Contravariant or Mixed. Their buttons' call text
            // carries the same strings.
            mtf.setTensorOn(true, "Nil", "Covariant");
            mtf.requestFocus();
        } else if (actionCommand.equals("Superscript")) {
            mtf.setTensorOn(true, "Nil", "Contravariant");
            mtf.requestFocus();
        } else if (actionCommand.equals("SubscriptSuperscript")) {
            mtf.setTensorOn(true, "Nil", "Mixed");
            mtf.requestFocus();
        }  else if (actionCommand.equals("Bar")) {
            mtf.setEmbellishmentOn(true, "Bar");
            mtf.requestFocus();
        }  else if (actionCommand.equals("Hat")) {
            mtf.setEmbellishmentOn(true, "Hat");
            mtf.requestFocus();
        }  else if (actionCommand.equals("Place Vector Symbol Over Variable")) {
            mtf.setEmbellishmentOn(true, "VSy");
            mtf.requestFocus();
        }  else if (actionCommand.equals("Vector-Bold")) {
            mtf.setEmbellishmentOn(true, "VBo");
            mtf.requestFocus();
        }  else if (actionCommand.equals("Place Dot Over Variable")) {
            mtf.setEmbellishmentOn(true, "Dt1");
            mtf.requestFocus();
        }  else if (actionCommand.equals("Place Two Dots Over Variable")) {
            mtf.setEmbellishmentOn(true, "Dt2");
            mtf.requestFocus();
        }  else if (actionCommand.equals("Place Open Circle Over Variable")) {
            mtf.setEmbellishmentOn(true, "OCi");
            mtf.requestFocus();
        }  else if (actionCommand.equals("Place Tilde Over Variable")) {
            mtf.setEmbellishmentOn(true, "Tld");
            mtf.requestFocus();
        }  else if (actionCommand.equals("Single Prime")) {
            // The prime branches follow the embellishment pattern with the tags SPm and DPm. Each
            // is reached only from its own Primary-tab button.
            mtf.setEmbellishmentOn(true, "SPm");
            mtf.requestFocus();
        } else if (actionCommand.equals("Double Prime")) {
            mtf.setEmbellishmentOn(true, "DPm");
            mtf.requestFocus();
        } else if (actionCommand.equals("Bullet")) {
            // Clicking the Bullet button sets the command Bullet, so this branch runs. It passes
            // the char for 0x2219 with the tag Bul, the same pair spliced into that button's call
            // text.
            mtf.setCharSymbolOn(true, (char) 0x2219, "Bul");
            mtf.requestFocus();
        } else if (actionCommand.equals("Vector Cross Product / Scaler Multiplication")) {
            mtf.setCharSymbolOn(true, (char) 0x00D7, "Mul");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Pi")) {
            // Reached from the Primary tab's Pi button. The Greek tab's Pi button reaches the
            // Pi_Small branch, which makes the same call.
            mtf.setCharSymbolOn(true, (char) 0x03C0, "PiS");
            mtf.requestFocus();
        } else if (actionCommand.equals("Theta_Small")) {
            mtf.setCharSymbolOn(true, (char) 0x03B8, "ThS");
            mtf.requestFocus();
        }
        
        //Esc
        else if (actionCommand.equals("Move Caret Out of Present Level")) {
            // Routed from the plain JButton whose tooltip names Esc. The field moves its caret,
            // and focus is then returned to it as in the other branches.
            mtf.moveCaretOutOfPresentLevel();
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Clear Screen / Delete Selection")) {
            // clear() takes no arguments, so what it removes is decided inside the field. Focus
            // goes back to the field afterwards.
            mtf.clear();
            mtf.requestFocus();
        } 
        else if (actionCommand.equals("Close this Key-pad")) {
            // Finds the dialog that owns this keypad by comparing mtf by reference with each
            // dialog's field, in a fixed order: find, replace, horizontal variable, vertical
            // variable. Each test checks the dialog and then its field for null, and &&
            // short-circuits, so no field is read from a dialog that does not exist yet. Only the
            // first match is hidden.
            if (AnalyticMath.analyticMath.find_Dlg != null && 
                    AnalyticMath.analyticMath.find_Dlg.mtfFind != null &&
                    mtf == AnalyticMath.analyticMath.find_Dlg.mtfFind) {
                // For example, when this keypad belongs to the find dialog's field, the first test
                // holds. find_Dlg hides its keypad, and the other three tests are skipped.
                AnalyticMath.analyticMath.find_Dlg.hideKeypad();
            } 
            else if (AnalyticMath.analyticMath.replace_Dlg != null && 
                    AnalyticMath.analyticMath.replace_Dlg.mtfReplaceWith != null &&
                    mtf == AnalyticMath.analyticMath.replace_Dlg.mtfReplaceWith) {
                AnalyticMath.analyticMath.replace_Dlg.hideKeypad();
            }
            else if (HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg != null && 
                    HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.mtfHorizontalVariable != null &&
                    mtf == HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.mtfHorizontalVariable) {
                HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.hideKeypad();
            } 
            else if (VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg != null && 
                    VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.mtfVerticalVariable != null &&
                    mtf == VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.mtfVerticalVariable) {
                VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.hideKeypad();
            }
            
            // Runs whether or not a dialog matched. If none did, nothing is hidden and the click
            // only returns focus to the field.
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Alpha_Small")) {
            // The Greek small-letter branches start here. Alpha_Small calls setCharSymbolOn(true,
            // (char) 0x03B1, "AlS"), the pair also written into that button's call text with
            // false.
            mtf.setCharSymbolOn(true, (char) 0x03B1, "AlS");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Beta_Small")) {
            mtf.setCharSymbolOn(true, (char) 0x03B2, "BeS");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Gamma_Small")) {
            mtf.setCharSymbolOn(true, (char) 0x03B3, "GaS");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Delta_Small")) {
            mtf.setCharSymbolOn(true, (char) 0x03B4, "DeS");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Epsilon_Small")) {
            mtf.setCharSymbolOn(true, (char) 0x03B5, "EpS");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Zeta_Small")) {
            mtf.setCharSymbolOn(true, (char) 0x03B6, "ZeS");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Eta_Small")) {
            mtf.setCharSymbolOn(true, (char) 0x03B7, "EtS");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Theta_Small")) {
            mtf.setCharSymbolOn(true, (char) 0x03B8, "ThS");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Iota_Small")) {
            mtf.setCharSymbolOn(true, (char) 0x03B9, "IoS");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Kappa_Small")) {
            mtf.setCharSymbolOn(true, (char) 0x03BA, "KaS");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Lambda_Small")) {
            mtf.setCharSymbolOn(true, (char) 0x03BB, "LaS");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Mu_Small")) {
            mtf.setCharSymbolOn(true, (char) 0x03BC, "MuS");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Nu_Small")) {
            mtf.setCharSymbolOn(true, (char) 0x03BD, "NuS");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Xi_Small")) {
            mtf.setCharSymbolOn(true, (char) 0x03BE, "XiS");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Omicron_Small")) {
            mtf.setCharSymbolOn(true, (char) 0x03BF, "OcS");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Pi_Small")) {
            // Pi_Small comes from the Greek tab. It passes the same code point and tag as the Pi
            // branch used by the Primary tab.
            mtf.setCharSymbolOn(true, (char) 0x03C0, "PiS");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Rho_Small")) {
            mtf.setCharSymbolOn(true, (char) 0x03C1, "RhS");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Sigma_Small")) {
            mtf.setCharSymbolOn(true, (char) 0x03C3, "SiS");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Tau_Small")) {
            mtf.setCharSymbolOn(true, (char) 0x03C4, "TaS");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Upsilon_Small")) {
            mtf.setCharSymbolOn(true, (char) 0x03C5, "UpS");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("PhiForm1_Small")) {
            mtf.setCharSymbolOn(true, (char) 0x03C6, "P1S");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("PhiForm2_Small")) {
            // Reached from both Phi form 2 buttons, on the Primary and Greek tabs.
            mtf.setCharSymbolOn(true, (char) 0x03D5, "P2S");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Chi_Small")) {
            mtf.setCharSymbolOn(true, (char) 0x03C7, "ChS");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Psi_Small")) {
            mtf.setCharSymbolOn(true, (char) 0x03C8, "PsS");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Omega_Small")) {
            mtf.setCharSymbolOn(true, (char) 0x03C9, "OmS");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Gamma_Capital")) {
            // In this handler the small-letter tags end in S and the capital-letter tags end in C.
            // So Gamma_Small passes GaS and Gamma_Capital passes GaC.
            mtf.setCharSymbolOn(true, (char) 0x0393, "GaC");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Delta_Capital")) {
            mtf.setCharSymbolOn(true, (char) 0x0394, "DeC");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Theta_Capital")) {
            mtf.setCharSymbolOn(true, (char) 0x0398, "ThC");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Lambda_Capital")) {
            mtf.setCharSymbolOn(true, (char) 0x039B, "LaC");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Xi_Capital")) {
            mtf.setCharSymbolOn(true, (char) 0x039E, "XiC");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Pi_Capital")) {
            mtf.setCharSymbolOn(true, (char) 0x03A0, "PiC");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Sigma_Capital")) {
            mtf.setCharSymbolOn(true, (char) 0x03A3, "SiC");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Phi_Capital")) {
            mtf.setCharSymbolOn(true, (char) 0x03A6, "PhC");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Psi_Capital")) {
            mtf.setCharSymbolOn(true, (char) 0x03A8, "PsC");
            mtf.requestFocus();
        }
        else if (actionCommand.equals("Omega_Capital")) {
            // This is the last branch. A command that matches none of the literals, including that
            // of any new button whose branch has not been added here, falls through with no
            // effect.
            mtf.setCharSymbolOn(true, (char) 0x03A9, "OmC");
            mtf.requestFocus();
        }
    } // actionPerformed(ActionEvent e)
} // class KeyPadForMTextField_JTabbedPane
