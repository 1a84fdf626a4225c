/*
 * Builds a small borderless colour palette that pops up over the frame and sets the font colour of
 * whatever is selected in AnalyticMath.algebraEditorJPanel. The constructor copies four recent
 * colours from static fields of AnalyticMath. It lays out, top to bottom, a row of those recent
 * colours, a default black button, a 3 by 4 grid of fixed colours and a "More..." button, and
 * registers this dialog as the listener of every button. actionPerformed sends the picked colour
 * to the editor and to AnalyticMath.updateMostRecentColorButtons, then clears
 * AnalyticMath.buttonFontColorChooser and hides the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Acts as its own ActionListener, so one actionPerformed tells all eighteen buttons apart by
 * comparing the event source by reference.
 */
public class FontColorChooser_Dlg extends JDialog implements ActionListener
{	
    /**
     * The field initialisers further down run after the super call and before the rest of this
     * body, so every button already exists when it is configured here.
     */
    public FontColorChooser_Dlg(JFrame frame)
    {
        // Passing false makes the dialog non-modal, so showing it returns at once and the frame
        // stays usable while the palette is open.
        super(frame, false);
        
        // Neither the dialog nor any of its buttons can take keyboard focus, so clicking a colour
        // does not move focus onto the palette.
        this.setFocusable(false);

        // setUndecorated is accepted only while the dialog is not yet displayable, so it has to
        // stay here, before anything packs or shows it.
        this.setUndecorated(true);

        // The width is reused below: the More button gets 116 (120 - 4) as its preferred and
        // minimum width and 120 as its maximum, so it fits inside the 120 by 220 window.
        int iHorizontalSizeInPixels = 120;
        this.setSize(iHorizontalSizeInPixels, 220);

        // Names given to getResource are relative to the classpath root, which is why the icon
        // paths below start with images/ and have no leading slash.
        classLoader = this.getClass().getClassLoader();

        // These copies overwrite the field initialisers; nothing else in this class reads the
        // AnalyticMath recent colours again.
        color_button1stMostRecentColor = AnalyticMath.color_button1stMostRecentColor;
        color_button2ndMostRecentColor = AnalyticMath.color_button2ndMostRecentColor;
        color_button3rdMostRecentColor = AnalyticMath.color_button3rdMostRecentColor;
        color_button4thMostRecentColor = AnalyticMath.color_button4thMostRecentColor;

        button1stMostRecentColor.setBackground(color_button1stMostRecentColor);

        // The check mark on the first recent button is drawn in black or white according to the
        // helper's answer for that background; any result other than Color.black picks the white
        // icon.
        Color color_ContrastingColor = AnalyticMath.getContrastingColor_BlackOrWhite_ToThisColor(color_button1stMostRecentColor);
        if (color_ContrastingColor == Color.black)
        {
            button1stMostRecentColor.setIcon(new ImageIcon(classLoader.getResource("images/checkMarkBlack24.gif")));
        }
        else
        {
            button1stMostRecentColor.setIcon(new ImageIcon(classLoader.getResource("images/checkMarkWhite24.gif")));
        }

        Object temp = null;

        button2ndMostRecentColor.setBackground(color_button2ndMostRecentColor);
        button3rdMostRecentColor.setBackground(color_button3rdMostRecentColor);
        button4thMostRecentColor.setBackground(color_button4thMostRecentColor);

        Box box_Main = Box.createVerticalBox();
        box_Main.setFocusable(false);
        box_Main.setBorder(BorderFactory.createRaisedBevelBorder());

        JPanel panelMostRecentPanelColorButtons = new JPanel();
        panelMostRecentPanelColorButtons.setFocusable(false);
        // One row of four cells with 4 pixel gaps, filled left to right in the order the buttons
        // are added, so the most recent colour is leftmost.
        panelMostRecentPanelColorButtons.setLayout(new GridLayout(1, 4, 4, 4));
        javax.swing.border.Border border_Etched = BorderFactory.createEtchedBorder();
        panelMostRecentPanelColorButtons.setBorder(BorderFactory.createTitledBorder(border_Etched, "Recent"));

        panelMostRecentPanelColorButtons.add(button1stMostRecentColor);
        Color colorTempForToolTip = button1stMostRecentColor.getBackground();
        // The tooltip shows the decimal components, e.g. a background of (255, 0, 0) reads "255,
        // 0, 0"; alpha is left out.
        button1stMostRecentColor.setToolTipText(colorTempForToolTip.getRed() + ", " + colorTempForToolTip.getGreen() + ", " + colorTempForToolTip.getBlue());
        button1stMostRecentColor.addActionListener(this);

        panelMostRecentPanelColorButtons.add(button2ndMostRecentColor);
        colorTempForToolTip = button2ndMostRecentColor.getBackground();
        button2ndMostRecentColor.setToolTipText(colorTempForToolTip.getRed() + ", " + colorTempForToolTip.getGreen() + ", " + colorTempForToolTip.getBlue());
        button2ndMostRecentColor.addActionListener(this);

        panelMostRecentPanelColorButtons.add(button3rdMostRecentColor);
        colorTempForToolTip = button3rdMostRecentColor.getBackground();
        button3rdMostRecentColor.setToolTipText(colorTempForToolTip.getRed() + ", " + colorTempForToolTip.getGreen() + ", " + colorTempForToolTip.getBlue());
        button3rdMostRecentColor.addActionListener(this);

        panelMostRecentPanelColorButtons.add(button4thMostRecentColor);
        colorTempForToolTip = button4thMostRecentColor.getBackground();
        button4thMostRecentColor.setToolTipText(colorTempForToolTip.getRed() + ", " + colorTempForToolTip.getGreen() + ", " + colorTempForToolTip.getBlue());
        button4thMostRecentColor.addActionListener(this);


        temp = null;

        JPanel panelDefaultFontColor = new JPanel();
        panelDefaultFontColor.setLayout(new FlowLayout(FlowLayout.LEFT));
        panelDefaultFontColor.setBorder(border_Etched);
        JLabel labelDefaultFontColor = new JLabel(" Default");
        
        // Unlike the grid buttons, this tooltip is a fixed string, so it matches the button only
        // while color_buttonColorDefaultBlack stays (0, 0, 0).
        buttonColorDefaultBlack.setFocusable(false);
        buttonColorDefaultBlack.setBackground(color_buttonColorDefaultBlack);
        buttonColorDefaultBlack.setToolTipText("0, 0, 0");
        buttonColorDefaultBlack.addActionListener(this);
        panelDefaultFontColor.add(buttonColorDefaultBlack);
        panelDefaultFontColor.add(labelDefaultFontColor);
        


        JPanel panelColorButtons = new JPanel();
        // Three rows of four; GridLayout fills rows first, so buttons 01 to 04 form the top row,
        // 05 to 08 the middle and 09 to 12 the bottom.
        panelColorButtons.setLayout(new GridLayout(3, 4, 4, 4));
        button1stMostRecentColor.setFocusable(false);
        button2ndMostRecentColor.setFocusable(false);
        button3rdMostRecentColor.setFocusable(false);
        button4thMostRecentColor.setFocusable(false);

        buttonColor01.setFocusable(false);
        buttonColor02.setFocusable(false);
        buttonColor03.setFocusable(false);
        buttonColor04.setFocusable(false);
        buttonColor05.setFocusable(false);
        buttonColor06.setFocusable(false);
        buttonColor07.setFocusable(false);
        buttonColor08.setFocusable(false);
        buttonColor09.setFocusable(false);
        buttonColor10.setFocusable(false);
        buttonColor11.setFocusable(false);
        buttonColor12.setFocusable(false);

        panelColorButtons.add(buttonColor01);
        buttonColor01.setBackground(color_buttonColor01);
        buttonColor01.setToolTipText(color_buttonColor01.getRed() + ", " + color_buttonColor01.getGreen() + ", " + color_buttonColor01.getBlue());
        buttonColor01.addActionListener(this);

        panelColorButtons.add(buttonColor02);
        buttonColor02.setBackground(color_buttonColor02);
        buttonColor02.setToolTipText(color_buttonColor02.getRed() + ", " + color_buttonColor02.getGreen() + ", " + color_buttonColor02.getBlue());
        buttonColor02.addActionListener(this);

        panelColorButtons.add(buttonColor03);
        buttonColor03.setBackground(color_buttonColor03);
        buttonColor03.setToolTipText(color_buttonColor03.getRed() + ", " + color_buttonColor03.getGreen() + ", " + color_buttonColor03.getBlue());
        buttonColor03.addActionListener(this);

        panelColorButtons.add(buttonColor04);
        buttonColor04.setBackground(color_buttonColor04);
        buttonColor04.setToolTipText(color_buttonColor04.getRed() + ", " + color_buttonColor04.getGreen() + ", " + color_buttonColor04.getBlue());
        buttonColor04.addActionListener(this);

        panelColorButtons.add(buttonColor05);
        buttonColor05.setBackground(color_buttonColor05);
        buttonColor05.setToolTipText(color_buttonColor05.getRed() + ", " + color_buttonColor05.getGreen() + ", " + color_buttonColor05.getBlue());
        buttonColor05.addActionListener(this);

        panelColorButtons.add(buttonColor06);
        buttonColor06.setBackground(color_buttonColor06);
        buttonColor06.setToolTipText(color_buttonColor06.getRed() + ", " + color_buttonColor06.getGreen() + ", " + color_buttonColor06.getBlue());
        buttonColor06.addActionListener(this);

        panelColorButtons.add(buttonColor07);
        buttonColor07.setBackground(color_buttonColor07);
        buttonColor07.setToolTipText(color_buttonColor07.getRed() + ", " + color_buttonColor07.getGreen() + ", " + color_buttonColor07.getBlue());
        buttonColor07.addActionListener(this);

        panelColorButtons.add(buttonColor08);
        buttonColor08.setBackground(color_buttonColor08);
        buttonColor08.setToolTipText(color_buttonColor08.getRed() + ", " + color_buttonColor08.getGreen() + ", " + color_buttonColor08.getBlue());
        buttonColor08.addActionListener(this);

        panelColorButtons.add(buttonColor09);
        buttonColor09.setBackground(color_buttonColor09);
        buttonColor09.setToolTipText(color_buttonColor09.getRed() + ", " + color_buttonColor09.getGreen() + ", " + color_buttonColor09.getBlue());
        buttonColor09.addActionListener(this);

        panelColorButtons.add(buttonColor10);
        buttonColor10.setBackground(color_buttonColor10);
        buttonColor10.setToolTipText(color_buttonColor10.getRed() + ", " + color_buttonColor10.getGreen() + ", " + color_buttonColor10.getBlue());
        buttonColor10.addActionListener(this);

        panelColorButtons.add(buttonColor11);
        buttonColor11.setBackground(color_buttonColor11);
        buttonColor11.setToolTipText(color_buttonColor11.getRed() + ", " + color_buttonColor11.getGreen() + ", " + color_buttonColor11.getBlue());
        buttonColor11.addActionListener(this);

        panelColorButtons.add(buttonColor12);
        buttonColor12.setBackground(color_buttonColor12);
        buttonColor12.setToolTipText(color_buttonColor12.getRed() + ", " + color_buttonColor12.getGreen() + ", " + color_buttonColor12.getBlue());
        buttonColor12.addActionListener(this);


        // Replaces the JButton made by the field initialiser, so the label, sizes and listener set
        // below belong to this new instance, which is the one actionPerformed compares against.
        buttonMoreColors = new JButton("More...");
        buttonMoreColors.setFocusable(false);
        buttonMoreColors.setToolTipText("More Colours");
        
        
        buttonMoreColors.addActionListener(this);
        buttonMoreColors.setPreferredSize(new Dimension(iHorizontalSizeInPixels - 4, 36));
        buttonMoreColors.setMaximumSize(new Dimension(iHorizontalSizeInPixels, 36));
        buttonMoreColors.setMinimumSize(new Dimension(iHorizontalSizeInPixels - 4, 36));       
        
        JPanel panel_MoreColorButton = new JPanel();
        panel_MoreColorButton.setLayout(new FlowLayout(FlowLayout.CENTER));
        panel_MoreColorButton.add(buttonMoreColors);


        // The vertical box stacks its children in the order they are added: recent row, default
        // black, palette grid, More button.
        box_Main.add(panelMostRecentPanelColorButtons);
        box_Main.add(panelDefaultFontColor);
        box_Main.add(panelColorButtons);
        box_Main.add(panel_MoreColorButton);

        // The content pane's default BorderLayout lets the box in the centre take the whole 120 by
        // 220 window.
        getContentPane().add(box_Main, BorderLayout.CENTER);
    }

    //applies the clicked (or chosen) colour to any selection on screen,
    //records it as the most recent colour, then hides this dialog
    public void actionPerformed(ActionEvent evt)
    {
        // Each branch compares the source by reference against a button field; a source that
        // matches none falls through to the hide at the end.
        Object objSource = evt.getSource();

        if (objSource == button1stMostRecentColor)
        {
            // Each colour branch reads the clicked button's current background, so the colour
            // applied is the one the button shows, and the same colour is then recorded as most
            // recent.
            AnalyticMath.algebraEditorJPanel.setFontColorOfAnySelectionsOnScreen(button1stMostRecentColor.getBackground());
            AnalyticMath.updateMostRecentColorButtons(button1stMostRecentColor.getBackground());
        }
        else if (objSource == button2ndMostRecentColor)
        {
            AnalyticMath.algebraEditorJPanel.setFontColorOfAnySelectionsOnScreen(button2ndMostRecentColor.getBackground());
            AnalyticMath.updateMostRecentColorButtons(button2ndMostRecentColor.getBackground());
        }
        else if (objSource == button3rdMostRecentColor)
        {
            AnalyticMath.algebraEditorJPanel.setFontColorOfAnySelectionsOnScreen(button3rdMostRecentColor.getBackground());
            AnalyticMath.updateMostRecentColorButtons(button3rdMostRecentColor.getBackground());
        }
        else if (objSource == button4thMostRecentColor)
        {
            AnalyticMath.algebraEditorJPanel.setFontColorOfAnySelectionsOnScreen(button4thMostRecentColor.getBackground());
            AnalyticMath.updateMostRecentColorButtons(button4thMostRecentColor.getBackground());
        }
        else if (objSource == buttonColorDefaultBlack)
        {
            // Default black takes the same path as every other colour, so choosing it also makes
            // black the most recent colour.
            AnalyticMath.algebraEditorJPanel.setFontColorOfAnySelectionsOnScreen(buttonColorDefaultBlack.getBackground());
            AnalyticMath.updateMostRecentColorButtons(buttonColorDefaultBlack.getBackground());
        }
        
        
        
        else if (objSource == buttonColor01)
        {
            AnalyticMath.algebraEditorJPanel.setFontColorOfAnySelectionsOnScreen(buttonColor01.getBackground());
            AnalyticMath.updateMostRecentColorButtons(buttonColor01.getBackground());
        }
        else if (objSource == buttonColor02)
        {
            AnalyticMath.algebraEditorJPanel.setFontColorOfAnySelectionsOnScreen(buttonColor02.getBackground());
            AnalyticMath.updateMostRecentColorButtons(buttonColor02.getBackground());
        }
        else if (objSource == buttonColor03)
        {
            AnalyticMath.algebraEditorJPanel.setFontColorOfAnySelectionsOnScreen(buttonColor03.getBackground());
            AnalyticMath.updateMostRecentColorButtons(buttonColor03.getBackground());
        }
        else if (objSource == buttonColor04)
        {
            AnalyticMath.algebraEditorJPanel.setFontColorOfAnySelectionsOnScreen(buttonColor04.getBackground());
            AnalyticMath.updateMostRecentColorButtons(buttonColor04.getBackground());
        }
        else if (objSource == buttonColor05)
        {
            AnalyticMath.algebraEditorJPanel.setFontColorOfAnySelectionsOnScreen(buttonColor05.getBackground());
            AnalyticMath.updateMostRecentColorButtons(buttonColor05.getBackground());
        }
        else if (objSource == buttonColor06)
        {
            AnalyticMath.algebraEditorJPanel.setFontColorOfAnySelectionsOnScreen(buttonColor06.getBackground());
            AnalyticMath.updateMostRecentColorButtons(buttonColor06.getBackground());
        }
        else if (objSource == buttonColor07)
        {
            AnalyticMath.algebraEditorJPanel.setFontColorOfAnySelectionsOnScreen(buttonColor07.getBackground());
            AnalyticMath.updateMostRecentColorButtons(buttonColor07.getBackground());
        }
        else if (objSource == buttonColor08)
        {
            AnalyticMath.algebraEditorJPanel.setFontColorOfAnySelectionsOnScreen(buttonColor08.getBackground());
            AnalyticMath.updateMostRecentColorButtons(buttonColor08.getBackground());
        }
        else if (objSource == buttonColor09)
        {
            AnalyticMath.algebraEditorJPanel.setFontColorOfAnySelectionsOnScreen(buttonColor09.getBackground());
            AnalyticMath.updateMostRecentColorButtons(buttonColor09.getBackground());
        }
        else if (objSource == buttonColor10)
        {
            AnalyticMath.algebraEditorJPanel.setFontColorOfAnySelectionsOnScreen(buttonColor10.getBackground());
            AnalyticMath.updateMostRecentColorButtons(buttonColor10.getBackground());
        }
        else if (objSource == buttonColor11)
        {
            AnalyticMath.algebraEditorJPanel.setFontColorOfAnySelectionsOnScreen(buttonColor11.getBackground());
            AnalyticMath.updateMostRecentColorButtons(buttonColor11.getBackground());
        }
        else if (objSource == buttonColor12)
        {
            AnalyticMath.algebraEditorJPanel.setFontColorOfAnySelectionsOnScreen(buttonColor12.getBackground());
            AnalyticMath.updateMostRecentColorButtons(buttonColor12.getBackground());
        }
                
        else if (objSource == buttonMoreColors)
        {
            
            
            // showDialog is modal and blocks until the chooser closes. It starts on the default
            // black and returns null on cancel, so a cancel changes neither the selection nor the
            // recent colours. Its owner is the frame: this dialog is hidden by the press on "More...",
            // and would hide an owned chooser with it.
            Color color_SelectedFromDialog = JColorChooser.showDialog(AnalyticMath.jFrameParent, "Choose A Colour", color_buttonColorDefaultBlack);
            
            if (color_SelectedFromDialog != null)
            {
                AnalyticMath.algebraEditorJPanel.setFontColorOfAnySelectionsOnScreen(color_SelectedFromDialog);
                AnalyticMath.updateMostRecentColorButtons(color_SelectedFromDialog);
            }

            color_SelectedFromDialog = null;
            // Runs whether or not a colour was chosen, handing focus back to the editor once the
            // modal chooser has closed.
            AnalyticMath.algebraEditorJPanel.requestFocus();
        }
        
        
        
        
        // Runs after every branch, including a cancelled chooser: the toggle in AnalyticMath is
        // cleared and the palette is only hidden, not disposed, so this same dialog can be shown
        // again.
        AnalyticMath.buttonFontColorChooser.setSelected(false);
        this.setVisible(false);       
    }


    
    /**
     * Four recent-colour buttons, most recent first; only the first carries the check-mark icon
     * set in the constructor.
     */
    private JButtonColor button1stMostRecentColor = new JButtonColor();
    private JButtonColor button2ndMostRecentColor = new JButtonColor();
    private JButtonColor button3rdMostRecentColor = new JButtonColor();
    private JButtonColor button4thMostRecentColor = new JButtonColor();

    private JButtonColor buttonColorDefaultBlack = new JButtonColor();

    private JButtonColor buttonColor01 = new JButtonColor();
    private JButtonColor buttonColor02 = new JButtonColor();
    private JButtonColor buttonColor03 = new JButtonColor();
    private JButtonColor buttonColor04 = new JButtonColor();
    private JButtonColor buttonColor05 = new JButtonColor();
    private JButtonColor buttonColor06 = new JButtonColor();
    private JButtonColor buttonColor07 = new JButtonColor();
    private JButtonColor buttonColor08 = new JButtonColor();
    private JButtonColor buttonColor09 = new JButtonColor();
    private JButtonColor buttonColor10 = new JButtonColor();
    private JButtonColor buttonColor11 = new JButtonColor();
    private JButtonColor buttonColor12 = new JButtonColor();
        

    private JButton buttonMoreColors = new JButton();

    /**
     * Public copies of AnalyticMath's four recent colours; these initial values are overwritten at
     * the start of the constructor.
     */
    public Color color_button1stMostRecentColor = new Color(0, 0, 0);
    public Color color_button2ndMostRecentColor = null;
    public Color color_button3rdMostRecentColor = null;
    public Color color_button4thMostRecentColor = null;

    /**
     * Static, so every instance shares it; it is also the colour the More chooser opens on.
     */
    private static Color color_buttonColorDefaultBlack = new Color(0, 0, 0);

    /**
     * Declared column by column: 01, 05 and 09 end up in the first grid column because the grid
     * fills row by row, and likewise 02/06/10, 03/07/11 and 04/08/12 for the other columns.
     */
    private static Color color_buttonColor01 = new Color(255, 0, 0);
    private static Color color_buttonColor05 = new Color(153, 0, 0);
    private static Color color_buttonColor09 = new Color(255, 153, 0);

    private static Color color_buttonColor02 = new Color(0, 204, 102);
    private static Color color_buttonColor06 = new Color(0, 153, 153);
    private static Color color_buttonColor10 = new Color(0, 204, 204);

    private static Color color_buttonColor03 = new Color(0, 0, 255);
    private static Color color_buttonColor07 = new Color(0, 0, 153);
    private static Color color_buttonColor11 = new Color(153, 153, 255);

    private static Color color_buttonColor04 = new Color(255, 0, 255);
    private static Color color_buttonColor08 = new Color(204, 153, 255);
    private static Color color_buttonColor12 = new Color(153, 153, 153);
    
    /**
     * Set once in the constructor from this class's own loader and used there to load the two
     * check-mark icons.
     */
    public ClassLoader classLoader;
}
