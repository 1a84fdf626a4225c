/*
 * Turns a mouse click on a key-pad button into one call on the shared editor panel held in
 * AnalyticMath.algebraEditorJPanel. Each constructor builds the Swing button, stores the command
 * string and then calls doButtonActions, which fixes the button's focus and size and attaches a
 * mouse listener. The listener reads the panel's bAllCursorsAreWaitCursors flag on both press and
 * release. On a release that passes the button test, it restores the background and passes control
 * to callAppropriateMethod, which matches the stored string against a fixed list of literal call
 * texts and runs the matching call.
 */
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;

// The JButtonKeyPad class creates the JButton objects shown on the algebra editor's key pads.
// It extends javax.swing.JButton and adds a MouseListener with customised mousePressed and
// mouseReleased methods; mouseReleased calls the action method named by the sMethodCall String.
public class JButtonKeyPad extends JButton
	{
	/**
	 * Command text that callAppropriateMethod compares with String.equals, so it must match one of
	 * the listed literals character for character, escapes and spacing included; any other text
	 * makes a click do nothing, and a null value makes the first equals call throw
	 * NullPointerException.
	 */
	private String sMethodCall;

	/**
	 * Builds a button with no text or icon; the string alone decides what a click does.
	 */
	public JButtonKeyPad(String sMethodCall)
		{
		super();
		this.sMethodCall=sMethodCall;
		// Every constructor ends with this call, so all five share the same focus, size and
		// listener setup; a constructor added without it would give a button that never reaches
		// callAppropriateMethod.
		doButtonActions();
		}

	/**
	 * Icon-only variant; the icon is what appears on the key pad.
	 */
	public JButtonKeyPad(Icon icon, String sMethodCall)
		{
		super(icon);
		this.sMethodCall=sMethodCall;
		doButtonActions();
		}

	/**
	 * Text-labelled variant.
	 */
	public JButtonKeyPad(String text, String sMethodCall)
		{
		super(text);
		this.sMethodCall=sMethodCall;
		doButtonActions();
		}

	/**
	 * JButton(Action) also installs the Action as the button's ActionListener, so its
	 * actionPerformed runs on a normal click alongside the string dispatch done by the mouse
	 * listener.
	 */
	public JButtonKeyPad(Action a, String sMethodCall)
		{
		super(a);
		this.sMethodCall=sMethodCall;
		doButtonActions();
		}

	/**
	 * Variant with both a label and an icon.
	 */
	public JButtonKeyPad(String text, Icon icon, String sMethodCall)
		{
		super(text, icon);
		this.sMethodCall=sMethodCall;
		doButtonActions();
		}

	/**
	 * Shared setup run once from each constructor; calling it again would add a second listener
	 * and run the editor call twice per click.
	 */
	private void doButtonActions()
		{
		// A non-focusable button never takes keyboard focus, so clicking a key leaves focus on the
		// component that had it.
		this.setFocusable(false);
		// Layouts that honour preferred sizes give every key a 36 by 36 pixel square, whatever its
		// text or icon.
		this.setPreferredSize(new Dimension(36, 36));
		// The work is done in raw mouse handlers rather than an ActionListener, so the press and
		// release themselves drive the pressed colour and the dispatch.
		this.addMouseListener(new MouseAdapter()
			{
			// Shows feedback by switching the background to the look-and-feel colour
			// "Button.select" while the mouse button is held.
			public void mousePressed(MouseEvent e)
				{
				// While the editor panel reports wait cursors, presses are ignored: no colour
				// change and, in the matching release check, no dispatch.
				if(AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors)
					return;
				// Modifier bit 4 is the right mouse button, bit 16 the left one.
				if(((e.getModifiers()&4)!=0) || ((e.getModifiers()&16)!=0 && (e.getModifiers()&4)!=0))
					setBackground(UIManager.getColor("Button.select"));
				}
			// AWT delivers the release to the component that received the press, so releasing the
			// mouse outside the button still reaches this handler and still runs the command.
			public void mouseReleased(MouseEvent e)
				{
				// If the wait flag is set between press and release, this early return leaves the
				// background at the "Button.select" colour it got on the press.
				if(AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors)
					return;
				// Modifier bit 4 is the right mouse button, bit 16 the left one.
				if(((e.getModifiers()&4)!=0) || ((e.getModifiers()&16)!=0 && (e.getModifiers()&4)!=0))
					{
					// The background is restored before the dispatch, so the button looks normal
					// again even if the called editor method takes a while or throws.
					setBackground(UIManager.getColor("Button.background"));
					// The test above passes whenever bit 4 is set in the modifiers; for example,
					// modifiers 4 or 20 pass, while 16 alone fails and then neither the colour
					// reset nor the call happens.
					callAppropriateMethod();
					}
				}
			});
		}

	/**
	 * Maps the stored command text to a direct call on AnalyticMath.algebraEditorJPanel through an
	 * if-else chain, so only the first matching entry runs and at most one editor method is called
	 * per release.
	 */
	private void callAppropriateMethod()
		{
		// The arguments in each call repeat the literals inside the matched string, so a new key
		// needs both a new branch here and the same exact text passed to its constructor. The
		// setGradOn entry is the only one that passes true; every other entry passes false first.
		// setTensorOn takes a three-letter code and one of "Covariant", "Contravariant" or
		// "Mixed", setEmbellishmentOn takes a three-letter code, and setCharSymbolOn takes a
		// character plus a three-letter code; the "POM" and "MOP" entries pass the character '\0'.
		if(sMethodCall.equals("algebraEditorJPanel.setBaselineOn(false)"))
			AnalyticMath.algebraEditorJPanel.setBaselineOn(false);
		else if(sMethodCall.equals("algebraEditorJPanel.setExponentOn(false)"))
			AnalyticMath.algebraEditorJPanel.setExponentOn(false);
		else if(sMethodCall.equals("algebraEditorJPanel.setFractionOn(false)"))
			AnalyticMath.algebraEditorJPanel.setFractionOn(false);
		else if(sMethodCall.equals("algebraEditorJPanel.setSubscriptOn(false)"))
			AnalyticMath.algebraEditorJPanel.setSubscriptOn(false);
		else if(sMethodCall.equals("algebraEditorJPanel.setSuperscriptOn(false)"))
			AnalyticMath.algebraEditorJPanel.setSuperscriptOn(false);
		else if(sMethodCall.equals("algebraEditorJPanel.setSquareRootOn(false)"))
			AnalyticMath.algebraEditorJPanel.setSquareRootOn(false);
		else if(sMethodCall.equals("algebraEditorJPanel.setTensorOn(false, \"Nil\", \"Covariant\")"))
			AnalyticMath.algebraEditorJPanel.setTensorOn(false, "Nil", "Covariant");
		else if(sMethodCall.equals("algebraEditorJPanel.setTensorOn(false, \"Nil\", \"Contravariant\")"))
			AnalyticMath.algebraEditorJPanel.setTensorOn(false, "Nil", "Contravariant");
		else if(sMethodCall.equals("algebraEditorJPanel.setTensorOn(false, \"Nil\", \"Mixed\")"))
			AnalyticMath.algebraEditorJPanel.setTensorOn(false, "Nil", "Mixed");
		else if(sMethodCall.equals("algebraEditorJPanel.setEmbellishmentOn(false, \"VBo\")"))
			AnalyticMath.algebraEditorJPanel.setEmbellishmentOn(false, "VBo");
		else if(sMethodCall.equals("algebraEditorJPanel.setEmbellishmentOn(false, \"VSy\")"))
			AnalyticMath.algebraEditorJPanel.setEmbellishmentOn(false, "VSy");
		else if(sMethodCall.equals("algebraEditorJPanel.setEmbellishmentOn(false, \"Bar\")"))
			AnalyticMath.algebraEditorJPanel.setEmbellishmentOn(false, "Bar");
		else if(sMethodCall.equals("algebraEditorJPanel.setEmbellishmentOn(false, \"Hat\")"))
			AnalyticMath.algebraEditorJPanel.setEmbellishmentOn(false, "Hat");
		else if(sMethodCall.equals("algebraEditorJPanel.setEmbellishmentOn(false, \"Dt1\")"))
			AnalyticMath.algebraEditorJPanel.setEmbellishmentOn(false, "Dt1");
		else if(sMethodCall.equals("algebraEditorJPanel.setEmbellishmentOn(false, \"Dt2\")"))
			AnalyticMath.algebraEditorJPanel.setEmbellishmentOn(false, "Dt2");
		else if(sMethodCall.equals("algebraEditorJPanel.setEmbellishmentOn(false, \"OCi\")"))
			AnalyticMath.algebraEditorJPanel.setEmbellishmentOn(false, "OCi");
		else if(sMethodCall.equals("algebraEditorJPanel.setEmbellishmentOn(false, \"Tld\")"))
			AnalyticMath.algebraEditorJPanel.setEmbellishmentOn(false, "Tld");
		else if(sMethodCall.equals("algebraEditorJPanel.setEmbellishmentOn(false, \"SPm\")"))
			AnalyticMath.algebraEditorJPanel.setEmbellishmentOn(false, "SPm");
		else if(sMethodCall.equals("algebraEditorJPanel.setEmbellishmentOn(false, \"DPm\")"))
			AnalyticMath.algebraEditorJPanel.setEmbellishmentOn(false, "DPm");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u2219', \"Bul\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u2219', "Bul");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u00D7', \"Mul\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u00D7', "Mul");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u2260', \"NEq\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u2260', "NEq");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u2248', \"AEq\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u2248', "AEq");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u2264', \"LEq\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u2264', "LEq");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u2265', \"GEq\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u2265', "GEq");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\0', \"POM\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\0', "POM");
		else if(sMethodCall.equals("algebraEditorJPanel.setGradOn(true)"))
			AnalyticMath.algebraEditorJPanel.setGradOn(true);
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\0', \"MOP\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\0', "MOP");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03C0', \"SPi\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03C0', "SPi");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03B8', \"ThS\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03B8', "ThS");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u2202', \"PDe\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u2202', "PDe");
		else if(sMethodCall.equals("algebraEditorJPanel.setTensorOn(false, \"SOI\", \"Mixed\")"))
			AnalyticMath.algebraEditorJPanel.setTensorOn(false, "SOI", "Mixed");
		else if(sMethodCall.equals("algebraEditorJPanel.setTensorOn(false, \"SCI\", \"Covariant\")"))
			AnalyticMath.algebraEditorJPanel.setTensorOn(false, "SCI", "Covariant");
		else if(sMethodCall.equals("algebraEditorJPanel.setTensorOn(false, \"DSI\", \"Covariant\")"))
			AnalyticMath.algebraEditorJPanel.setTensorOn(false, "DSI", "Covariant");
		else if(sMethodCall.equals("algebraEditorJPanel.setTensorOn(false, \"SiS\", \"Mixed\")"))
			AnalyticMath.algebraEditorJPanel.setTensorOn(false, "SiS", "Mixed");
		else if(sMethodCall.equals("algebraEditorJPanel.setTensorOn(false, \"PiP\", \"Mixed\")"))
			AnalyticMath.algebraEditorJPanel.setTensorOn(false, "PiP", "Mixed");
		else if(sMethodCall.equals("algebraEditorJPanel.setTensorOn(false, \"Int\", \"Mixed\")"))
			AnalyticMath.algebraEditorJPanel.setTensorOn(false, "Int", "Mixed");
		else if(sMethodCall.equals("algebraEditorJPanel.setTensorOn(false, \"Uni\", \"Mixed\")"))
			AnalyticMath.algebraEditorJPanel.setTensorOn(false, "Uni", "Mixed");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03B1', \"AlS\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03B1', "AlS");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03B2', \"BeS\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03B2', "BeS");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03B3', \"GaS\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03B3', "GaS");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03B4', \"DeS\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03B4', "DeS");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03B5', \"EpS\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03B5', "EpS");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03B6', \"ZeS\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03B6', "ZeS");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03B7', \"EtS\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03B7', "EtS");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03B8', \"ThS\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03B8', "ThS");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03B9', \"IoS\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03B9', "IoS");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03BA', \"Kas\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03BA', "Kas");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03BB', \"LaS\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03BB', "LaS");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03BC', \"MuS\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03BC', "MuS");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03BD', \"NuS\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03BD', "NuS");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03BE', \"XiS\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03BE', "XiS");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03BF', \"OcS\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03BF', "OcS");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03C0', \"PiS\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03C0', "PiS");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03C1', \"RhS\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03C1', "RhS");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03C3', \"SiS\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03C3', "SiS");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03C4', \"TaS\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03C4', "TaS");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03C5', \"UpS\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03C5', "UpS");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03C6', \"P1S\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03C6', "P1S");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03D5', \"P2S\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03D5', "P2S");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03C7', \"ChS\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03C7', "ChS");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03C8', \"PsS\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03C8', "PsS");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03C9', \"OmS\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03C9', "OmS");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u0393', \"GaC\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u0393', "GaC");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u0394', \"DeC\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u0394', "DeC");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u0398', \"ThC\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u0398', "ThC");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u039B', \"LaC\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u039B', "LaC");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u039E', \"XiC\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u039E', "XiC");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03A0', \"PiC\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03A0', "PiC");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03A3', \"SiC\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03A3', "SiC");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03A6', \"PhC\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03A6', "PhC");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03A8', \"PsC\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03A8', "PsC");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u03A9', \"OmC\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u03A9', "OmC");
		else if(sMethodCall.equals("algebraEditorJPanel.setCharSymbolOn(false, '\u0127', \"hLn\")"))
			AnalyticMath.algebraEditorJPanel.setCharSymbolOn(false, '\u0127', "hLn");
		}
	}
