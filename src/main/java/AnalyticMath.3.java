import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseMotionListener;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuListener;

/**
 * This frame is the action listener for every keypad control built in constructKeyPad. Each key
 * reports the action command set on it, so changing a command string changes what this frame's
 * actionPerformed receives for that key.
 */
public class AnalyticMath extends JFrame implements ActionListener, MenuListener,
        AdjustmentListener, ListSelectionListener, MouseMotionListener {

    /**
     * Must be set before constructKeyPad runs, because every key icon is loaded through it from a
     * path under images/. A path that is not on the class path makes getResource return null, and
     * the ImageIcon(URL) constructor then throws, leaving the keypad half built.
     */
    public static ClassLoader classLoader;

    public static JButtonKeyPad buttonExponent;
    public static JButtonKeyPad buttonSubscript;
    public static JButtonKeyPad buttonSuperscript;
    public static JButtonKeyPad buttonSubscriptSuperscript;

    public static JButtonKeyPad buttonRoundBrackets;
    public static JButtonKeyPad buttonAbsoluteValueSymbols; // Not yet implemented.
    public static JButtonKeyPad buttonSquareRoot;
    public static JButtonKeyPad buttonFraction;

    public static JButtonKeyPad buttonVectorBold;
    public static JButtonKeyPad buttonVectorSymbol;
    public static JButtonKeyPad buttonBar;
    public static JButtonKeyPad buttonHat;
    public static JButtonKeyPad buttonBullet;
    public static JButtonKeyPad buttonDot;
    public static JButtonKeyPad buttonDoubleDot;
    public static JButtonKeyPad buttonOpenCircle;
    public static JButtonKeyPad buttonSinglePrime;
    public static JButtonKeyPad buttonDoublePrime;
    public static JButtonKeyPad buttonTilde;

    public static JButtonKeyPad buttonPartialDerivative;     // Not yet implemented.
    /**
     * The _Basic fields are copies of Greek-tab keys placed on the Primary tab. Each pair is two
     * separate components, so enabling or disabling one does not affect the other.
     */
    public static JButtonKeyPad buttonThetaSmall_Basic;
    public static JButtonKeyPad buttonThetaSmall;
    public static JButtonKeyPad buttonPiSmall_Basic;
    public static JButtonKeyPad buttonPiSmall;
    public static JButtonKeyPad buttonMultiplication;
    public static JButtonKeyPad buttonLessThanOrEqualTo;
    public static JButtonKeyPad buttonGreaterThanOrEqualTo;

    public static JButtonKeyPad buttonSingleOrdinaryIntegral;    // Not yet implemented.
    public static JButtonKeyPad buttonSigmaSummation;    // Not yet implemented.
    public static JButtonKeyPad buttonPiProduct;    // Not yet implemented.

    /**
     * Unlike the key fields, this one is not assigned in constructKeyPad and must be filled before
     * that method runs.
     */
    public static JToggleButton togglebuttonDegOrRad;
    /**
     * Clear and Equal use a separate button subclass from the other keys.
     */
    public static JButtonKeyPad_ClearAndEqualButtons buttonClear;
    public static JButtonKeyPad_ClearAndEqualButtons buttonEqual;

    public static JButtonKeyPad buttonAlphaSmall;
    public static JButtonKeyPad buttonBetaSmall;
    public static JButtonKeyPad buttonGammaSmall;
    public static JButtonKeyPad buttonDeltaSmall;
    public static JButtonKeyPad buttonEpsilonSmall;
    public static JButtonKeyPad buttonZetaSmall;
    public static JButtonKeyPad buttonEtaSmall;
    public static JButtonKeyPad buttonIotaSmall;
    public static JButtonKeyPad buttonKappaSmall;
    public static JButtonKeyPad buttonLambdaSmall;
    public static JButtonKeyPad buttonMuSmall;
    public static JButtonKeyPad buttonNuSmall;
    public static JButtonKeyPad buttonXiSmall;
    public static JButtonKeyPad buttonOmicronSmall;
    public static JButtonKeyPad buttonRhoSmall;
    public static JButtonKeyPad buttonSigmaSmall;
    public static JButtonKeyPad buttonTauSmall;
    public static JButtonKeyPad buttonUpsilonSmall;
    public static JButtonKeyPad buttonPhiForm1Small;
    public static JButtonKeyPad buttonPhiForm2Small;
    public static JButtonKeyPad buttonChiSmall;
    public static JButtonKeyPad buttonPsiSmall;
    public static JButtonKeyPad buttonOmegaSmall;
    public static JButtonKeyPad buttonGammaCapital;
    public static JButtonKeyPad buttonDeltaCapital;
    public static JButtonKeyPad buttonThetaCapital;
    public static JButtonKeyPad buttonLambdaCapital;
    public static JButtonKeyPad buttonXiCapital;
    public static JButtonKeyPad buttonPiCapital;
    public static JButtonKeyPad buttonSigmaCapital;
    public static JButtonKeyPad buttonPhiCapital;
    public static JButtonKeyPad buttonPsiCapital;
    public static JButtonKeyPad buttonOmegaCapital;
    public static JButtonKeyPad buttonhLine;

    /**
     * This stays null until constructKeyPad assigns it, and each call to that method replaces it
     * with a new pane.
     */
    public static JTabbedPane tabbedPaneMathFunctionsAndSymbols; // JTabbedPane for keypad.

    /**
     * Builds the three keypad tabs and stores every key in the static fields above. Calling it
     * again replaces those fields and the tabbed pane with new objects while the old ones stay
     * wired to this frame. It also depends on classLoader and togglebuttonDegOrRad being set
     * beforehand.
     */
    private void constructKeyPad() {
        // Create panels for keypad: ------------------------------------------------------------------

        JPanel panelPrimary = new JPanel(new GridLayout(8, 5));
        // All three panels ask for 8 rows and 5 columns, but GridLayout ignores the column count
        // when rows is nonzero and uses ceil(components / 8) columns instead. The number of add
        // calls on a panel therefore sets its width, not the 5 given here.
        JPanel panelGreek = new JPanel(new GridLayout(8, 5));
        JPanel panelMisc = new JPanel(new GridLayout(8, 5));

        // Add buttons to primary panel: ------------------------------------------------
        buttonExponent = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/Exponent16.gif")), "algebraEditorJPanel.setExponentOn(false)");
        buttonExponent.setToolTipText("Exponent ( F2 Or F8+E )");
        buttonExponent.addActionListener(this);
        buttonExponent.setActionCommand("Exponent");
        buttonExponent.setEnabled(true);
        // Cells fill row by row in the order of the add calls, so moving a block of code moves
        // that key on screen. Inserting a key shifts every key after it by one cell.
        panelPrimary.add(buttonExponent);

        // Place denominator under numerator:
        buttonFraction = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/Fraction16_5.gif")), "algebraEditorJPanel.setFractionOn(false)");
        buttonFraction.setToolTipText("Fraction ( F8+F )");
        buttonFraction.addActionListener(this);
        buttonFraction.setActionCommand("Fraction");
        buttonFraction.setEnabled(true);
        panelPrimary.add(buttonFraction);

        buttonSquareRoot = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/SquareRoot16.gif")), "algebraEditorJPanel.setSquareRootOn(false)");
        buttonSquareRoot.setToolTipText("Square Root ( F8+R )");
        buttonSquareRoot.addActionListener(this);
        buttonSquareRoot.setActionCommand("Square Root");
        buttonSquareRoot.setEnabled(true);
        panelPrimary.add(buttonSquareRoot);

        buttonSubscriptSuperscript = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/SubscriptSuperscript16.gif")), "algebraEditorJPanel.setTensorOn(false, \"Nil\", \"Mixed\")");
        buttonSubscriptSuperscript.setToolTipText("Subscript & Superscript ( F4+M )");
        buttonSubscriptSuperscript.addActionListener(this);
        buttonSubscriptSuperscript.setActionCommand("SubscriptSuperscript");
        buttonSubscriptSuperscript.setEnabled(true);
        panelPrimary.add(buttonSubscriptSuperscript);

        // Subscript, superscript and the combined key all pass "Nil" as the second argument, and
        // only the third differs. "Covariant" is used for subscript, "Contravariant" for
        // superscript, and "Mixed" for both at once.
        buttonSubscript = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/Subscript16.gif")), "algebraEditorJPanel.setTensorOn(false, \"Nil\", \"Covariant\")");
        buttonSubscript.setToolTipText("Subscript ( F4+L )");
        buttonSubscript.addActionListener(this);
        buttonSubscript.setActionCommand("Subscript");
        buttonSubscript.setEnabled(true);
        panelPrimary.add(buttonSubscript);

        buttonSuperscript = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/Superscript16.gif")), "algebraEditorJPanel.setTensorOn(false, \"Nil\", \"Contravariant\")");
        buttonSuperscript.setToolTipText("Superscript ( F4+U )");
        buttonSuperscript.addActionListener(this);
        buttonSuperscript.setActionCommand("Superscript");
        buttonSuperscript.setEnabled(true);
        panelPrimary.add(buttonSuperscript);

        buttonRoundBrackets = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/RoundBrackets16.gif")), "algebraEditorJPanel.setRoundBracketsAroundSelectionOnScreen(false)");
        buttonRoundBrackets.setToolTipText("Place Round Brackets Around Selected Expression");
        buttonRoundBrackets.addActionListener(this);
        buttonRoundBrackets.setActionCommand("Round Brackets");
        // This key starts disabled and nothing in this method enables it. Its tooltip refers to a
        // selected expression, so it stays inert until that is arranged elsewhere.
        buttonRoundBrackets.setEnabled(false);
        panelPrimary.add(buttonRoundBrackets);

        buttonAbsoluteValueSymbols = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/AbsoluteValueSymbols16.gif")), "algebraEditorJPanel.setAbsoluteValueSymbolsAroundSelectionOnScreen(false)");
        buttonAbsoluteValueSymbols.setToolTipText("Absolute Value - Not Yet Implemented (use, abs(x) function)");
        // A disabled button fires no action events, so the listener and command on this key and on
        // the other not-yet-implemented keys only take effect once something enables them. Until
        // then each one still takes up a grid cell.
        buttonAbsoluteValueSymbols.addActionListener(this);
        buttonAbsoluteValueSymbols.setActionCommand("Absolute Value Symbols");
        buttonAbsoluteValueSymbols.setEnabled(false);
        panelPrimary.add(buttonAbsoluteValueSymbols);

        // All embellishment keys go through setEmbellishmentOn and differ only in the three-letter
        // code: VBo, VSy, Bar, Hat, Dt1, Dt2, Tld, OCi, SPm and DPm. A new embellishment key needs
        // a code that none of these already uses.
        buttonVectorBold = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/VectorBold16.gif")), "algebraEditorJPanel.setEmbellishmentOn(false, \"VBo\")");
        buttonVectorBold.setToolTipText("Vector-Bold ( F8+V )");
        buttonVectorBold.addActionListener(this);
        buttonVectorBold.setActionCommand("Vector-Bold");
        buttonVectorBold.setEnabled(true);
        panelPrimary.add(buttonVectorBold);

        buttonVectorSymbol = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/VectorSymbol16.gif")), "algebraEditorJPanel.setEmbellishmentOn(false, \"VSy\")");
        buttonVectorSymbol.setToolTipText("Place Vector Symbol Over Variable ( F4+Y )");
        buttonVectorSymbol.addActionListener(this);
        buttonVectorSymbol.setActionCommand("Place Vector Symbol Over Variable");
        buttonVectorSymbol.setEnabled(true);
        panelPrimary.add(buttonVectorSymbol);

        buttonBar = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/Bar16.gif")), "algebraEditorJPanel.setEmbellishmentOn(false, \"Bar\")");
        buttonBar.setToolTipText("Place Bar Over Variable ( F8+B )");
        buttonBar.addActionListener(this);
        buttonBar.setActionCommand("Bar");
        buttonBar.setEnabled(true);
        panelPrimary.add(buttonBar);

        buttonHat = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/Hat16.gif")), "algebraEditorJPanel.setEmbellishmentOn(false, \"Hat\")");
        buttonHat.setToolTipText("Place Hat Over Variable ( F4+H )");
        buttonHat.addActionListener(this);
        buttonHat.setActionCommand("Hat");
        buttonHat.setEnabled(true);
        panelPrimary.add(buttonHat);

        buttonDot = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/Dot16.gif")), "algebraEditorJPanel.setEmbellishmentOn(false, \"Dt1\")");
        buttonDot.setToolTipText("Place One Dot Over Variable ( F8+1 )");
        buttonDot.addActionListener(this);
        buttonDot.setActionCommand("Place Dot Over Variable");
        buttonDot.setEnabled(true);
        panelPrimary.add(buttonDot);

        buttonDoubleDot = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/DoubleDot16.gif")), "algebraEditorJPanel.setEmbellishmentOn(false, \"Dt2\")");
        buttonDoubleDot.setToolTipText("Place Two Dots Over Variable ( F8+2 )");
        buttonDoubleDot.addActionListener(this);
        buttonDoubleDot.setActionCommand("Place Two Dots Over Variable");
        buttonDoubleDot.setEnabled(true);
        panelPrimary.add(buttonDoubleDot);

        buttonTilde = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/Tilde16.gif")), "algebraEditorJPanel.setEmbellishmentOn(false, \"Tld\")");
        buttonTilde.setToolTipText("Place Tilde Over Variable ( F8+T )");
        buttonTilde.addActionListener(this);
        buttonTilde.setActionCommand("Place Tilde Over Variable");
        buttonTilde.setEnabled(true);
        panelPrimary.add(buttonTilde);

        buttonOpenCircle = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/OpenCircle16.gif")), "algebraEditorJPanel.setEmbellishmentOn(false, \"OCi\")");
        buttonOpenCircle.setToolTipText("Place Open Circle Over Variable");
        buttonOpenCircle.addActionListener(this);
        buttonOpenCircle.setActionCommand("Place Open Circle Over Variable");
        buttonOpenCircle.setEnabled(true);
        panelPrimary.add(buttonOpenCircle);

        buttonSinglePrime = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/SinglePrime16.gif")), "algebraEditorJPanel.setEmbellishmentOn(false, \"SPm\")");
        buttonSinglePrime.setToolTipText("Prime");
        buttonSinglePrime.addActionListener(this);
        buttonSinglePrime.setActionCommand("Single Prime");
        buttonSinglePrime.setEnabled(true);
        panelPrimary.add(buttonSinglePrime);

        buttonDoublePrime = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/DoublePrime16.gif")), "algebraEditorJPanel.setEmbellishmentOn(false, \"DPm\")");
        buttonDoublePrime.setToolTipText("Double Prime");
        buttonDoublePrime.addActionListener(this);
        buttonDoublePrime.setActionCommand("Double Prime");
        buttonDoublePrime.setEnabled(true);
        panelPrimary.add(buttonDoublePrime);

        // Bullet and multiplication both go through setCharSymbolOn with a char and a three-letter
        // code ("Bul" and "Mul"), the same call used by all the symbol and Greek keys.
        buttonBullet = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/Bullet16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u2219', \"Bul\")");
        buttonBullet.setToolTipText("Scaler Multiplication/Vector Dot Product ( F8+D )");
        buttonBullet.addActionListener(this);
        buttonBullet.setActionCommand("Bullet");
        buttonBullet.setEnabled(true);
        panelPrimary.add(buttonBullet);

        buttonMultiplication = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/Multiplication16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u00d7', \"Mul\")");
        buttonMultiplication.setToolTipText("Scaler Multiplication/Vector Cross Product ( F8+C )");
        buttonMultiplication.addActionListener(this);
        buttonMultiplication.setActionCommand("Vector Cross Product / Scaler Multiplication");
        buttonMultiplication.setEnabled(true);
        panelPrimary.add(buttonMultiplication);

        // Not in greek, lower case, list ...
        buttonPiSmall_Basic = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/PiSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03c0', \"SPi\")");
        buttonPiSmall_Basic.setToolTipText("Pi (F5+P)");
        buttonPiSmall_Basic.addActionListener(this);
        buttonPiSmall_Basic.setActionCommand("Pi");
        buttonPiSmall_Basic.setEnabled(true);
        panelPrimary.add(buttonPiSmall_Basic);

        // Not in greek, lower case, list ...
        buttonThetaSmall_Basic = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/ThetaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03b8', \"ThS\")");
        // This key uses the same char, the same code "ThS" and the same action command
        // "Theta_Small" as buttonThetaSmall on the Greek tab. The shared listener gets identical
        // command strings from either key and can tell them apart only by the event source.
        buttonThetaSmall_Basic.setToolTipText("Theta (F5+J)");
        buttonThetaSmall_Basic.addActionListener(this);
        buttonThetaSmall_Basic.setActionCommand("Theta_Small");
        buttonThetaSmall_Basic.setEnabled(true);
        panelPrimary.add(buttonThetaSmall_Basic);

        buttonLessThanOrEqualTo = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/LessThanOrEqualTo16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u2264', \"LEq\")");
        buttonLessThanOrEqualTo.setToolTipText("Less Than Or Equal To");
        buttonLessThanOrEqualTo.addActionListener(this);
        buttonLessThanOrEqualTo.setActionCommand("Less Than Or Equal To");
        buttonLessThanOrEqualTo.setEnabled(true);
        panelPrimary.add(buttonLessThanOrEqualTo);

        buttonGreaterThanOrEqualTo = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/GreaterThanOrEqualTo16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u2265', \"GEq\")");
        buttonGreaterThanOrEqualTo.setToolTipText("Greater Than Or Equal To");
        buttonGreaterThanOrEqualTo.addActionListener(this);
        buttonGreaterThanOrEqualTo.setActionCommand("Greater Than Or Equal To");
        buttonGreaterThanOrEqualTo.setEnabled(true);
        panelPrimary.add(buttonGreaterThanOrEqualTo);

        buttonPartialDerivative = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/PartialDerivative16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u2202', \"PDe\")");
        buttonPartialDerivative.setToolTipText("Partial Differential ( F4+P ) - Not Yet Implemented");
        buttonPartialDerivative.addActionListener(this);
        buttonPartialDerivative.setActionCommand("Partial Derivative");
        buttonPartialDerivative.setEnabled(false);
        panelPrimary.add(buttonPartialDerivative);

        // The disabled integral, summation and product keys reuse the same setTensorOn call as the
        // index keys. They replace "Nil" with their own code and always use "Mixed".
        buttonSingleOrdinaryIntegral = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/SingleOrdinaryIntegral16.gif")), "algebraEditorJPanel.setTensorOn(false, \"SOI\", \"Mixed\")");
        buttonSingleOrdinaryIntegral.setToolTipText("Integral ( F4+I ) - Not Yet Implemented");
        buttonSingleOrdinaryIntegral.addActionListener(this);
        buttonSingleOrdinaryIntegral.setActionCommand("Integral");
        buttonSingleOrdinaryIntegral.setEnabled(false);
        panelPrimary.add(buttonSingleOrdinaryIntegral);

        buttonSigmaSummation = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/SigmaSummation16.gif")), "algebraEditorJPanel.setTensorOn(false, \"SiS\", \"Mixed\")");
        buttonSigmaSummation.setToolTipText("Summation - Not Yet Implemented");
        buttonSigmaSummation.addActionListener(this);
        buttonSigmaSummation.setActionCommand("Sigma Summation");
        buttonSigmaSummation.setEnabled(false);

        panelPrimary.add(buttonSigmaSummation);

        buttonPiProduct = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/PiProduct16.gif")), "algebraEditorJPanel.setTensorOn(false, \"PiP\", \"Mixed\")");
        buttonPiProduct.setToolTipText("Product - Not Yet Implemented");
        buttonPiProduct.addActionListener(this);
        buttonPiProduct.setActionCommand("Pi Product");
        buttonPiProduct.setEnabled(false);
        panelPrimary.add(buttonPiProduct);

        // This is a plain JButton, not a JButtonKeyPad, so its size, focus and colour are set here
        // by hand. It is kept in no field, so nothing outside this method can reach it to enable
        // or disable it.
        JButton button = new JButton(new ImageIcon(classLoader.getResource("images/CaretEsc16.gif")));
        button.setToolTipText("Move Caret Out of Present Level (Esc)");
        // The 36 x 36 size matches the preferred size given to the Deg/Rad toggle. GridLayout
        // still stretches every cell to an equal share of the panel.
        button.setPreferredSize(new Dimension(36, 36));
        // A non-focusable button leaves keyboard focus on whatever component held it when the
        // button is clicked. The toggle, Clear, Equal and the tabbed pane are set the same way.
        button.setFocusable(false);
        button.setBackground(new Color(255, 204, 0));
        button.addActionListener(this);
        button.setActionCommand("Move Caret Out of Present Level");
        panelPrimary.add(button);

        // Toggle Button to switch between Degree and Radian Modes
        togglebuttonDegOrRad.setSelectedIcon(new ImageIcon(classLoader.getResource("images/Deg16.gif")));
        // This method never creates togglebuttonDegOrRad; it only configures it, so the field must
        // already hold a JToggleButton before constructKeyPad runs. The Deg icon set just above is
        // the selected icon only, so the other state shows whatever icon the toggle was created
        // with.
        togglebuttonDegOrRad.setToolTipText("Deg / Rad Toggle");
        togglebuttonDegOrRad.setFocusable(false);
        togglebuttonDegOrRad.setPreferredSize(new Dimension(36, 36));
        togglebuttonDegOrRad.setBackground(Color.white);
        togglebuttonDegOrRad.addActionListener(this);
        togglebuttonDegOrRad.setActionCommand("Deg/Rad");
        panelPrimary.add(togglebuttonDegOrRad);

        // Clear and Equal are the only keys built with the ClearAndEqualButtons subclass. Their
        // second argument is "BlackBackground" or "GreenBackground" rather than an
        // algebraEditorJPanel call string.
        buttonClear = new JButtonKeyPad_ClearAndEqualButtons(new ImageIcon(classLoader.getResource("images/Clear16.gif")), "BlackBackground");
        buttonClear.setToolTipText("Clear Screen / Delete Selection");
        buttonClear.setFocusable(false);
        buttonClear.addActionListener(this);
        buttonClear.setActionCommand("Clear Screen / Delete Selection");
        buttonClear.setEnabled(true);
        panelPrimary.add(buttonClear);

        buttonEqual = new JButtonKeyPad_ClearAndEqualButtons(new ImageIcon(classLoader.getResource("images/Equal16.gif")), "GreenBackground");
        buttonEqual.setToolTipText("Evaluate Selected Expression (Basic Algebra and Function Evaluation)");
        buttonEqual.setFocusable(false);
        buttonEqual.addActionListener(this);
        buttonEqual.setActionCommand("Evaluate Selected Expression");
        // The Equal key also starts disabled and is enabled only outside this method. Clear, by
        // contrast, starts enabled.
        buttonEqual.setEnabled(false);
        // This is the 32nd component on the primary panel: 32 / 8 gives exactly 4 columns and no
        // empty cells. A 33rd key would open a fifth column with only one cell filled.
        panelPrimary.add(buttonEqual);
        // Complete panel for primary keypad...
        //
        // Greek keypad: small letters first, then capitals (there is no separate capital omicron key).
        // Small Greek
        buttonAlphaSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/AlphaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03b1', \"AlS\")");
        buttonAlphaSmall.setToolTipText("Alpha (F5+A)");
        buttonAlphaSmall.addActionListener(this);
        buttonAlphaSmall.setActionCommand("Alpha_Small");
        buttonAlphaSmall.setEnabled(true);
        panelGreek.add(buttonAlphaSmall);

        buttonBetaSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/BetaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03b2', \"BeS\")");
        buttonBetaSmall.setToolTipText("Beta (F5+B)");
        buttonBetaSmall.addActionListener(this);
        buttonBetaSmall.setActionCommand("Beta_Small");
        buttonBetaSmall.setEnabled(true);
        panelGreek.add(buttonBetaSmall);

        buttonGammaSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/GammaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03b3', \"GaS\")");
        buttonGammaSmall.setToolTipText("Gamma (F5+G)");
        buttonGammaSmall.addActionListener(this);
        buttonGammaSmall.setActionCommand("Gamma_Small");
        buttonGammaSmall.setEnabled(true);
        panelGreek.add(buttonGammaSmall);

        buttonDeltaSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/DeltaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03b4', \"DeS\")");
        buttonDeltaSmall.setToolTipText("Delta (F5+D)");
        buttonDeltaSmall.addActionListener(this);
        buttonDeltaSmall.setActionCommand("Delta_Small");
        buttonDeltaSmall.setEnabled(true);
        panelGreek.add(buttonDeltaSmall);

        buttonEpsilonSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/EpsilonSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03b5', \"EpS\")");
        buttonEpsilonSmall.setToolTipText("Epsilon (F5+E)");
        buttonEpsilonSmall.addActionListener(this);
        buttonEpsilonSmall.setActionCommand("Epsilon_Small");
        buttonEpsilonSmall.setEnabled(true);
        panelGreek.add(buttonEpsilonSmall);

        buttonZetaSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/ZetaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03b6', \"ZeS\")");
        buttonZetaSmall.setToolTipText("Zeta (F5+Z)");
        buttonZetaSmall.addActionListener(this);
        buttonZetaSmall.setActionCommand("Zeta_Small");
        buttonZetaSmall.setEnabled(true);
        panelGreek.add(buttonZetaSmall);

        buttonEtaSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/EtaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03b7', \"EtS\")");
        buttonEtaSmall.setToolTipText("Eta (F5+H)");
        buttonEtaSmall.addActionListener(this);
        buttonEtaSmall.setActionCommand("Eta_Small");
        buttonEtaSmall.setEnabled(true);
        panelGreek.add(buttonEtaSmall);

        buttonThetaSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/ThetaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03b8', \"ThS\")");
        // This is the Greek-tab twin of buttonThetaSmall_Basic and sends the same command,
        // "Theta_Small".
        buttonThetaSmall.setToolTipText("Theta (F5+J)");
        buttonThetaSmall.addActionListener(this);
        buttonThetaSmall.setActionCommand("Theta_Small");
        buttonThetaSmall.setEnabled(true);
        panelGreek.add(buttonThetaSmall);

        buttonIotaSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/IotaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03b9', \"IoS\")");
        buttonIotaSmall.setToolTipText("Iota (F5+I)");
        buttonIotaSmall.addActionListener(this);
        buttonIotaSmall.setActionCommand("Iota_Small");
        buttonIotaSmall.setEnabled(true);
        panelGreek.add(buttonIotaSmall);

        buttonKappaSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/KappaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03ba', \"Kas\")");
        buttonKappaSmall.setToolTipText("Kappa (F5+K)");
        buttonKappaSmall.addActionListener(this);
        buttonKappaSmall.setActionCommand("Kappa_Small");
        buttonKappaSmall.setEnabled(true);
        panelGreek.add(buttonKappaSmall);

        buttonLambdaSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/LambdaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03bb', \"LaS\")");
        buttonLambdaSmall.setToolTipText("Lambda (F5+L)");
        buttonLambdaSmall.addActionListener(this);
        buttonLambdaSmall.setActionCommand("Lambda_Small");
        buttonLambdaSmall.setEnabled(true);
        panelGreek.add(buttonLambdaSmall);

        buttonMuSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/MuSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03bc', \"MuS\")");
        buttonMuSmall.setToolTipText("Mu (F5+M)");
        buttonMuSmall.addActionListener(this);
        buttonMuSmall.setActionCommand("Mu_Small");
        buttonMuSmall.setEnabled(true);
        panelGreek.add(buttonMuSmall);

        buttonNuSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/NuSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03bd', \"NuS\")");
        buttonNuSmall.setToolTipText("Nu (F5+N)");
        buttonNuSmall.addActionListener(this);
        buttonNuSmall.setActionCommand("Nu_Small");
        buttonNuSmall.setEnabled(true);
        panelGreek.add(buttonNuSmall);

        buttonXiSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/XiSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03be', \"XiS\")");
        buttonXiSmall.setToolTipText("Xi (F5+X)");
        buttonXiSmall.addActionListener(this);
        buttonXiSmall.setActionCommand("Xi_Small");
        buttonXiSmall.setEnabled(true);
        panelGreek.add(buttonXiSmall);

        buttonOmicronSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/OmicronSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03bf', \"OcS\")");
        buttonOmicronSmall.setToolTipText("Omicron (F5+O)");
        buttonOmicronSmall.addActionListener(this);
        buttonOmicronSmall.setActionCommand("Omicron_Small");
        buttonOmicronSmall.setEnabled(true);
        panelGreek.add(buttonOmicronSmall);

        buttonPiSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/PiSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03c0', \"PiS\")");
        buttonPiSmall.setToolTipText("Pi (F5+P)");
        buttonPiSmall.addActionListener(this);
        buttonPiSmall.setActionCommand("Pi_Small");
        buttonPiSmall.setEnabled(true);
        panelGreek.add(buttonPiSmall);

        buttonRhoSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/RhoSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03c1', \"RhS\")");
        buttonRhoSmall.setToolTipText("Rho (F5+R)");
        buttonRhoSmall.addActionListener(this);
        buttonRhoSmall.setActionCommand("Rho_Small");
        buttonRhoSmall.setEnabled(true);
        panelGreek.add(buttonRhoSmall);

        buttonSigmaSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/SigmaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03c3', \"SiS\")");
        // The code "SiS" also appears in the setTensorOn string of buttonSigmaSummation. The two
        // keys pass it through different calls, setCharSymbolOn here and setTensorOn there.
        buttonSigmaSmall.setToolTipText("Sigma (F5+S)");
        buttonSigmaSmall.addActionListener(this);
        buttonSigmaSmall.setActionCommand("Sigma_Small");
        buttonSigmaSmall.setEnabled(true);
        panelGreek.add(buttonSigmaSmall);

        buttonTauSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/TauSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03c4', \"TaS\")");
        buttonTauSmall.setToolTipText("Tau (F5+T)");
        buttonTauSmall.addActionListener(this);
        buttonTauSmall.setActionCommand("Tau_Small");
        buttonTauSmall.setEnabled(true);
        panelGreek.add(buttonTauSmall);

        buttonUpsilonSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/UpsilonSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03c5', \"UpS\")");
        buttonUpsilonSmall.setToolTipText("Upsilon (F5+U)");
        buttonUpsilonSmall.addActionListener(this);
        buttonUpsilonSmall.setActionCommand("Upsilon_Small");
        buttonUpsilonSmall.setEnabled(true);
        panelGreek.add(buttonUpsilonSmall);

        buttonPhiForm1Small = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/PhiForm1Small16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03c6', \"P1S\")");
        buttonPhiForm1Small.setToolTipText("Phi (F5+F)");
        buttonPhiForm1Small.addActionListener(this);
        buttonPhiForm1Small.setActionCommand("PhiForm1_Small");
        buttonPhiForm1Small.setEnabled(true);
        panelGreek.add(buttonPhiForm1Small);

        // The two small phi keys insert different code points, U+03C6 here in Form1 and U+03D5 in
        // Form2, with codes "P1S" and "P2S". Both tooltips read "Phi", so only the shortcut text
        // F5+F or F5+V tells them apart.
        buttonPhiForm2Small = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/PhiForm2Small16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03d5', \"P2S\")");
        buttonPhiForm2Small.setToolTipText("Phi (F5+V)");
        buttonPhiForm2Small.addActionListener(this);
        buttonPhiForm2Small.setActionCommand("PhiForm2_Small");
        buttonPhiForm2Small.setEnabled(true);
        panelGreek.add(buttonPhiForm2Small);

        buttonChiSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/ChiSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03c7', \"ChS\")");
        buttonChiSmall.setToolTipText("Chi (F5+C)");
        buttonChiSmall.addActionListener(this);
        buttonChiSmall.setActionCommand("Chi_Small");
        buttonChiSmall.setEnabled(true);
        panelGreek.add(buttonChiSmall);

        buttonPsiSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/PsiSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03c8', \"PsS\")");
        buttonPsiSmall.setToolTipText("Psi (F5+Y)");
        buttonPsiSmall.addActionListener(this);
        buttonPsiSmall.setActionCommand("Psi_Small");
        buttonPsiSmall.setEnabled(true);
        panelGreek.add(buttonPsiSmall);

        buttonOmegaSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/OmegaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03c9', \"OmS\")");
        buttonOmegaSmall.setToolTipText("Omega (F5+W)");
        buttonOmegaSmall.addActionListener(this);
        buttonOmegaSmall.setActionCommand("Omega_Small");
        buttonOmegaSmall.setEnabled(true);
        panelGreek.add(buttonOmegaSmall);

        // Capital
        buttonGammaCapital = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/GammaCapital16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u0393', \"GaC\")");
        buttonGammaCapital.setToolTipText("Gamma");
        buttonGammaCapital.addActionListener(this);
        buttonGammaCapital.setActionCommand("Gamma_Capital");
        buttonGammaCapital.setEnabled(true);
        panelGreek.add(buttonGammaCapital);

        buttonDeltaCapital = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/DeltaCapital16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u0394', \"DeC\")");
        buttonDeltaCapital.setToolTipText("Delta");
        buttonDeltaCapital.addActionListener(this);
        buttonDeltaCapital.setActionCommand("Delta_Capital");
        buttonDeltaCapital.setEnabled(true);
        panelGreek.add(buttonDeltaCapital);

        buttonThetaCapital = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/ThetaCapital16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u0398', \"ThC\")");
        buttonThetaCapital.setToolTipText("Theta");
        buttonThetaCapital.addActionListener(this);
        buttonThetaCapital.setActionCommand("Theta_Capital");
        buttonThetaCapital.setEnabled(true);
        panelGreek.add(buttonThetaCapital);

        buttonLambdaCapital = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/LambdaCapital16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u039b', \"LaC\")");
        buttonLambdaCapital.setToolTipText("Lambda");
        buttonLambdaCapital.addActionListener(this);
        buttonLambdaCapital.setActionCommand("Lambda_Capital");
        buttonLambdaCapital.setEnabled(true);
        panelGreek.add(buttonLambdaCapital);

        buttonXiCapital = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/XiCapital16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u039e', \"XiC\")");
        buttonXiCapital.setToolTipText("Xi");
        buttonXiCapital.addActionListener(this);
        buttonXiCapital.setActionCommand("Xi_Capital");
        buttonXiCapital.setEnabled(true);
        panelGreek.add(buttonXiCapital);

        buttonPiCapital = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/PiCapital16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03a0', \"PiC\")");
        buttonPiCapital.setToolTipText("Pi");
        buttonPiCapital.addActionListener(this);
        buttonPiCapital.setActionCommand("Pi_Capital");
        buttonPiCapital.setEnabled(true);
        panelGreek.add(buttonPiCapital);

        buttonSigmaCapital = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/SigmaCapital16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03a3', \"SiC\")");
        buttonSigmaCapital.setToolTipText("Sigma");
        buttonSigmaCapital.addActionListener(this);
        buttonSigmaCapital.setActionCommand("Sigma_Capital");
        buttonSigmaCapital.setEnabled(true);
        panelGreek.add(buttonSigmaCapital);

        buttonPhiCapital = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/PhiCapital16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03a6', \"PhC\")");
        buttonPhiCapital.setToolTipText("Phi");
        buttonPhiCapital.addActionListener(this);
        buttonPhiCapital.setActionCommand("Phi_Capital");
        buttonPhiCapital.setEnabled(true);
        panelGreek.add(buttonPhiCapital);

        buttonPsiCapital = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/PsiCapital16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03a8', \"PsC\")");
        buttonPsiCapital.setToolTipText("Psi");
        buttonPsiCapital.addActionListener(this);
        buttonPsiCapital.setActionCommand("Psi_Capital");
        buttonPsiCapital.setEnabled(true);
        panelGreek.add(buttonPsiCapital);

        buttonOmegaCapital = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/OmegaCapital16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03a9', \"OmC\")");
        buttonOmegaCapital.setToolTipText("Omega");
        buttonOmegaCapital.addActionListener(this);
        buttonOmegaCapital.setActionCommand("Omega_Capital");
        buttonOmegaCapital.setEnabled(true);
        // The Greek panel now holds 25 small and 10 capital letters. That is 35 components, so
        // ceil(35 / 8) = 5 columns and 40 cells, and the last 5 cells stay empty.
        panelGreek.add(buttonOmegaCapital);
        // Complete panel for greek keypad...
        // Misc. Symbols Panel:
        buttonhLine = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/hLine16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u0127', \"hLn\")");
        buttonhLine.setToolTipText("h-line");
        buttonhLine.addActionListener(this);
        buttonhLine.setActionCommand("h-Line");
        buttonhLine.setEnabled(true);
        panelMisc.add(buttonhLine);

        // Add some empty, disabled JButtonKeyPads as placeholders.

        JButtonKeyPad buttonEmpty1 = new JButtonKeyPad("");
        // The placeholders have empty text, no icon, no listener and no field. Being disabled,
        // they can never fire, and they exist only to fill grid cells.
        buttonEmpty1.setEnabled(false);
        panelMisc.add(buttonEmpty1);
        JButtonKeyPad buttonEmpty2 = new JButtonKeyPad("");
        buttonEmpty2.setEnabled(false);
        panelMisc.add(buttonEmpty2);
        JButtonKeyPad buttonEmpty3 = new JButtonKeyPad("");
        buttonEmpty3.setEnabled(false);
        panelMisc.add(buttonEmpty3);
        JButtonKeyPad buttonEmpty4 = new JButtonKeyPad("");
        buttonEmpty4.setEnabled(false);
        panelMisc.add(buttonEmpty4);
        JButtonKeyPad buttonEmpty5 = new JButtonKeyPad("");
        buttonEmpty5.setEnabled(false);
        panelMisc.add(buttonEmpty5);
        JButtonKeyPad buttonEmpty6 = new JButtonKeyPad("");
        buttonEmpty6.setEnabled(false);
        panelMisc.add(buttonEmpty6);
        JButtonKeyPad buttonEmpty7 = new JButtonKeyPad("");
        buttonEmpty7.setEnabled(false);
        panelMisc.add(buttonEmpty7);
        JButtonKeyPad buttonEmpty8 = new JButtonKeyPad("");
        buttonEmpty8.setEnabled(false);
        panelMisc.add(buttonEmpty8);
        JButtonKeyPad buttonEmpty9 = new JButtonKeyPad("");
        buttonEmpty9.setEnabled(false);
        panelMisc.add(buttonEmpty9);
        JButtonKeyPad buttonEmpty10 = new JButtonKeyPad("");
        buttonEmpty10.setEnabled(false);
        panelMisc.add(buttonEmpty10);
        JButtonKeyPad buttonEmpty11 = new JButtonKeyPad("");
        buttonEmpty11.setEnabled(false);
        panelMisc.add(buttonEmpty11);
        JButtonKeyPad buttonEmpty12 = new JButtonKeyPad("");
        buttonEmpty12.setEnabled(false);
        panelMisc.add(buttonEmpty12);
        JButtonKeyPad buttonEmpty13 = new JButtonKeyPad("");
        buttonEmpty13.setEnabled(false);
        panelMisc.add(buttonEmpty13);
        JButtonKeyPad buttonEmpty14 = new JButtonKeyPad("");
        buttonEmpty14.setEnabled(false);
        // The h-line key plus these 14 placeholders make 15 components, so ceil(15 / 8) = 2
        // columns. Removing the placeholders would leave one column with the single key stretched
        // across the whole width.
        panelMisc.add(buttonEmpty14);

        tabbedPaneMathFunctionsAndSymbols = new JTabbedPane();
        // The order of these addTab calls fixes the tab indexes 0, 1 and 2 that the tooltip calls
        // below rely on. Reordering the tabs without changing those indexes attaches each tooltip
        // to the wrong tab.
        tabbedPaneMathFunctionsAndSymbols.addTab("Primary", panelPrimary);
        tabbedPaneMathFunctionsAndSymbols.addTab("Greek", panelGreek);
        tabbedPaneMathFunctionsAndSymbols.addTab("Misc.", panelMisc);
        // Keeping the tabbed pane non-focusable means switching tabs leaves keyboard focus where
        // it was, the same as for the non-focusable buttons.
        tabbedPaneMathFunctionsAndSymbols.setFocusable(false);
        tabbedPaneMathFunctionsAndSymbols.setToolTipTextAt(0, "Basic Functions and Symbols");
        tabbedPaneMathFunctionsAndSymbols.setToolTipTextAt(1, "Greek Letters, Primarily");
        tabbedPaneMathFunctionsAndSymbols.setToolTipTextAt(2, "Misc. Symbols");

    } // private void constructKeyPad()

}
