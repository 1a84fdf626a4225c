import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * sArray holds one marker code per char slot. sArrayPath holds that slot's comma-delimited path at
 * the same index.
 */
public class MTextField extends JPanel implements ActionListener, Runnable, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener, FocusListener
   {
    //This class emulates the behavior of a Swing text field. But the text in it is not typeset horizontally.
    //It is typeset recursively like MTexNotation does.
    private int nCaret=0;
    public int iCh=0;  //1 element more than the charcount, and the last char value here is null.
    public String[] sArray=new String[iMaxArraySize];
    public String[] sArrayPath=new String[iMaxArraySize];  //do not insert nulls into here as the selection copy and paste functions assume no nulls exists here between the antecedent and the consequent
    public boolean bSelectionOnScreen=false;
    private String nsArrayValue="Nil";
    private String nsPath="Bas";
    private int nFontStyle=0;
    private String nsLastNetPathAlteringButtonPress="Off";
    private int nPAButtonCount=0;
    
	public int getIndexOfEXDWithSXDAtThisIndex(int n)
	{
       if (sArray[n]==null) {return -1;}
       if (!sArray[n].equals("SXD")){return -1;}
       int i=-1;
	   String sBeginningPath=sArrayPath[n];
 	   // The search stops at iCh-1, the last real char. It returns -1 when no matching EXD is
 	   // found there.
 	   for (int n1=n+1; n1<=iCh-1; n1++)
       {
          if (n1>iCh-1){break;}
          if (sArray[n1]==null) {continue;}
          if (sArray[n1].equals("EXD"))
          {
           // Only an EXD on the same path closes this SXD. EXDs of nested groups have different
           // paths and are passed over.
           if (sArrayPath[n1].equals(sBeginningPath))
           {
        	i=n1;
           	break;  //get the first EXD with the path of the SXD at this index
           }
          }
       }
       String sBeginningPath_1=null;
       sBeginningPath_1=null;
       return i;	
	}
    public int getIndexOfEXDWithSXDAtThisIndexInThisHardSelection(int n, HardSelection ahs)
    {
       if (n>ahs.getSize()-1){return -1;}
       if (!ahs.get(n).sArrayValue.equals("SXD")){return -1;}
       int i=-1;
	   String sBeginningPath=ahs.get(n).sPath;
	   if (n+1>ahs.getSize()-1){return -1;}
 	   // This works like the sArray search but reads the HardSelection entries, with no null
 	   // skipping.
 	   for (int n1=n+1; n1<=ahs.getSize()-1; n1++)
       {
          if (ahs.get(n1).sArrayValue.equals("EXD"))
          {
           if (ahs.get(n1).sPath.equals(sBeginningPath))
           {
            	i=n1;
           	    break;  //get the first EXD with the path of the SXD at this index
           }
          }
       }
       String sBeginningPath_1=null;
       sBeginningPath_1=null;
       return i;	
    	
    }
    public int getIndexOfEEDWithSXDAtThisIndex(int n)
    {
       // Assumes the EED sits directly after its EXD.
       int ntemp=getIndexOfEXDWithSXDAtThisIndex(n);
       return ntemp+1;	
    }
    public int getIndexOfEEDWithSEDAtThisIndex(int n)
    {
       // Assumes the SXD sits directly after the SED, so the search starts at n+1.
       int i=getIndexOfEXDWithSXDAtThisIndex(n+1)+1;
       return i;	
    }
    public int getIndexOfEEDWithSEDAtThisIndexInThisHardSelection(int n, HardSelection ahs)
    {
       int i=getIndexOfEXDWithSXDAtThisIndexInThisHardSelection(n+1, ahs)+1;
       return i;	
    }
    public int getIndexOfSXDWithEXDAtThisIndex(int n)    
    {
       if (sArray[n]==null) {return -1;}
       if (!sArray[n].equals("EXD")){return -1;}
       int i=-1;
	   String sBeginningPath=sArrayPath[n];
 	   for (int n1=n-1; n1>=0; n1--)
       {
          // Indices past the text end are skipped. The walk goes backward to the nearest SXD on
          // the same path.
          if (n1>iCh-1){continue;}
          if (sArray[n1]==null) {continue;}
          if (sArray[n1].equals("SXD"))
          {
           if (sArrayPath[n1].equals(sBeginningPath))
           {
    	 	 i=n1;
       		 break;  //get the nearest preceding SXD with the path of the EXD at this index	
           }
          }
    	} 
        String sBeginningPath_1=null;
        sBeginningPath_1=null;
        return i;	
     }
     public int getIndexOfSEDWithEXDAtThisIndex(int n)
     {
        int ntemp=getIndexOfSXDWithEXDAtThisIndex(n);
        return ntemp-1;	
     }
     public int getIndexOfSXDWithEEDAtThisIndex(int n)
     {
        // Assumes the EXD sits directly before the EED.
        int ntemp=getIndexOfSXDWithEXDAtThisIndex(n-1);
        return ntemp;	
     }
     public int getIndexOfSEDWithEEDAtThisIndex(int n)
     {
       int i=getIndexOfSXDWithEXDAtThisIndex(n-1)-1;
       return i;	
     }
     /**
      * These fixed offsets hold because SED/SXD and EXD/EED are always adjacent pairs.
      */
     public int getIndexOfSEDWithSXDAtThisIndex(int n){return n-1;}
     public int getIndexOfEEDWithEXDAtThisIndex(int n){return n+1;}
     public int getIndexOfSXDWithSEDAtThisIndex(int n){return n+1;}
     public int getIndexOfEXDWithEEDAtThisIndex(int n){return n-1;}
     
     
     public synchronized void moveCaretToLeftOfSEDAndDeleteEntireExponentWithSEDAt(int nIndexOfSED) 
     {
      //place the caret at the SED, then remove characters until the matching EED has been removed
      String sBeginningExponentPath=sArrayPath[nIndexOfSED];	
	  int ntemp;
	  // The edit runs as one linked chain: StartLink, then MiddleLinks, then EndLink. State is
	  // recorded as "Undo" before and "RedoAndNorm" after, so the whole deletion undoes as one
	  // step.
	  if ((nCaret-1)>=0){this.setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");}
	  else {this.setCaretNVariablesToZeroLikeRegChar_Linkable("Undo","StartLink");}
	  // The _WithNoUpdateOf_ calls below skip the positioning arrays. Those arrays are rebuilt
	  // once here and once after the batch.
	  this.updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
	  this.setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nIndexOfSED, nCaret, "MiddleLink");
	  int n1=0;	  
	  int n2=0;
	  // Each removal at nCaret pulls the next char into that index, so nCaret never moves. The
	  // loop ends only after the EED whose path equals the SED's path is gone. EEDs of nested
	  // exponents carry longer paths and do not stop it.
	  do
	    {if ((sArray[nCaret].equals("EED")))
        {
         if ((sArrayPath[nCaret].equals(sBeginningExponentPath))){n2=1;}
        }
 		this.removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, "MiddleLink");
        if (n2==1){n1=1;}
        else{n1=0;};
	  	} while (n1==0);
	   this.updateCharacterPositioningArrays_Linkable("RedoAndNorm","MiddleLink");
		
	   if ((nCaret-1)>=0){this.setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");}
	   else {this.setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm","EndLink");}
       ntemp=0;return;
	}
    
    public boolean isExponentEmptyWithSEDAtThisIndex(int n)
    {
        // Null checks come first so equals is never called on a null slot. A null anywhere in the
        // five slots means not empty.
        if ((sArray[n]==null)||
        	(sArray[n+1]==null)||
        	(sArray[n+2]==null)||
        	(sArray[n+3]==null)||
        	(sArray[n+4]==null)             
            ) return false;
        // An empty exponent is exactly SED SXD PXS EXD EED in five adjacent slots, with SED and
        // EED on the same path.
        if (!((sArray[n].equals("SED"))&&
        	 (sArray[n+1].equals("SXD"))&&
        	 (sArray[n+2].equals("PXS"))&&
        	 (sArray[n+3].equals("EXD"))&&
        	 (sArray[n+4].equals("EED"))&&
        	 (sArrayPath[n].equals(sArrayPath[n+4]))
            ))
        {return false;}
        return true;
     }

    public boolean isExponentEmptyWithSEDAtThisIndexInThisHardSelection(int n, HardSelection ahs)
    {
        // n+4 must be within the selection, otherwise the five-slot pattern cannot fit.
        if (n+4>ahs.getSize()-1) return false;
        if (!((ahs.get(n).sArrayValue.equals("SED"))&&
        	  (ahs.get(n+1).sArrayValue.equals("SXD"))&&
        	  (ahs.get(n+2).sArrayValue.equals("PXS"))&&
        	  (ahs.get(n+3).sArrayValue.equals("EXD"))&&
        	  (ahs.get(n+4).sArrayValue.equals("EED"))&&
        	  (ahs.get(n).sPath.equals(ahs.get(n+4).sPath))
             ))
        {return false;}
        return true;
     } 
    public boolean isExponentEmptyWithSXDAtThisIndex(int n)
    {
     if ((isExponentEmptyWithSEDAtThisIndex(n-1)))
     {return true;}
     return false;	
    }
    public boolean isCaretWithinAnExponent()
    {
     if (isPathWithinAnExponent(nsPath)){return true;}
     return false;
    }
    public boolean isPathWithinAnExponent(String sPath)
    {
      // A path is a comma-delimited list of button codes. An "Exp" entry anywhere means the caret
      // is inside an exponent at any depth.
      if (doesThisCommaDelimitedStringContain(sPath, "Exp")){return true;}
      return false;
   }
   public boolean isPathWithinTheInnerComponentsOfAnExponent(String sPath)
   {
     // This uses the same test as isPathWithinAnExponent.
     if (doesThisCommaDelimitedStringContain(sPath, "Exp"))
     {return true;}
     return false;
   	}
    public synchronized void setSuperscriptOn(boolean b)
    {
     if (b)
     {
      if ((nCaret-1)>=0)
      {
       // When the char left of the caret is a closing bracket, the caret's n-variables are
       // reloaded from it before the path changes.
       if ((isCharAtThisIndexAClosingBracket(nCaret-1)))
       {setCaretNVariablesForThisCharIndex(nCaret-1);}
      } 
      // The post-increment counter makes every press a distinct string. For example, "Sup:3" is
      // followed by "Off-Sup:4".
      nsLastNetPathAlteringButtonPress="Sup:"+nPAButtonCount++;
      this.update_nsPath("NotActingUponASelectionOnScreen");
      this.update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);   
     }
     else
     {
      // Turning the superscript off only acts when the path already holds "Sup". Otherwise it only
      // repaints.
      if ((isCaretWithinASuperscript()))
      {
       nsLastNetPathAlteringButtonPress="Off-Sup:"+nPAButtonCount++;
       this.update_nsPath("NotActingUponASelectionOnScreen");
       this.update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle); 
      }
     }
      this.repaint();  
    	
    }
    public boolean isCaretWithinASuperscript()
    {
     if (isPathWithinASuperscript(nsPath)){return true;}
     return false;
    }
    public boolean isPathWithinASuperscript(String sPath)
    {
      if (doesThisCommaDelimitedStringContain(sPath, "Sup")){return true;}
      return false;
    }
    public synchronized void setSubscriptOn(boolean b)
    {
     if (b)
     {
      if ((nCaret-1)>=0)
      {
       if ((isCharAtThisIndexAClosingBracket(nCaret-1)))
       {setCaretNVariablesForThisCharIndex(nCaret-1);}
      }
      nsLastNetPathAlteringButtonPress="Sub:"+nPAButtonCount++;
      this.update_nsPath("NotActingUponASelectionOnScreen");
      this.update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);   
     }
     else
     {
      if ((isCaretWithinASubscript()))
      {
       nsLastNetPathAlteringButtonPress="Off-Sub:"+nPAButtonCount++;
       this.update_nsPath("NotActingUponASelectionOnScreen");
       this.update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle); 
      }
     }
     this.repaint();  
   }
   public boolean isCaretWithinASubscript()
   {
   	if (isPathWithinASubscript(nsPath)){return true;}
   	return false;
   }
   public boolean isPathWithinASubscript(String sPath)
   {
    if (doesThisCommaDelimitedStringContain(sPath, "Sub")){return true;}
   	return false;
   }

   public synchronized void setTensorOn(boolean b, String sButtonPressed, String sTypeOfTensor)
   {  
    if (b)
    {
      int ntemp;
	  // These paths are built from nsPath before update_nsPath runs, so SMD and EMD get the path
	  // outside the tensor. The contravariant and covariant parts get "Con" or "Cov" added to that
	  // path.
	  String sContraBasPath=this.addThisButtonDefnToEndOfThisPath(nsPath, "Con");
	  String sCoBasPath=this.addThisButtonDefnToEndOfThisPath(nsPath, "Cov");
	  String sButtonDefn=nsPath;
	  Color color=AnalyticMath.color_button1stMostRecentColor;
	  // Taken whenever the type is "Mixed", with or without a selection on screen.
	  if (  (!this.isSelectionOnScreen()&&
			 sTypeOfTensor.equals("Mixed")    )
    	  ||
	        (this.isSelectionOnScreen()&&
		     sTypeOfTensor.equals("Mixed")    )
	     )
    {
      if ((nCaret-1)>=0)
      {
	    if ((isCharAtThisIndexAClosingBracket(nCaret-1)))
	    {this.setCaretNVariablesForThisCharIndex(nCaret-1);}
      }
	  nsLastNetPathAlteringButtonPress="Con:"+nPAButtonCount++;
      this.update_nsPath("NotActingUponASelectionOnScreen");
      this.update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);  
      this.setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
	              
      this.updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
	  // The selection is deleted inside the same chain, so one undo restores both the selection
	  // and the text that came before the tensor.
	  if (bSelectionOnScreen)
      {this.delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");}
      this.setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,nCaret,"MiddleLink");
      // The first two inserts pass true and the rest false, with offsets +1 to +5 from nCaret.
      // Those offsets only add up if the caret has moved past SMD and STD, giving SMD STD PTS ETD
      // SVD PVS EVD EMD in one contiguous run with the caret on PTS.
      this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, ' ', "SMD", sButtonDefn, color,"MiddleLink",true);
      this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, '\n', "STD", sContraBasPath, color,"MiddleLink",true);
   	  this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, ' ', "PTS",sContraBasPath, color,"MiddleLink",false);
   	  this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+1, '\n', "ETD",sContraBasPath, color,"MiddleLink",false);
   	  this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+2, '\n', "SVD",sCoBasPath, color,"MiddleLink",false);
   	  this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+3, '\n', "PVS",sCoBasPath, color,"MiddleLink",false);
      this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+4, '\n', "EVD",sCoBasPath, color,"MiddleLink",false);
      this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+5, ' ', "EMD",sButtonDefn, color,"MiddleLink",false);
	  this.updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");		   
	  this.setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");
	  if (this.isSelectionOnScreen())
	  {this.removeSelectionOnScreen();}
	  this.repaint();
      ntemp=0; 
    }
	else if (  (!this.isSelectionOnScreen()&&
			    sTypeOfTensor.equals("Contravariant")    )
   	        ||
	           (this.isSelectionOnScreen()&&
		        sTypeOfTensor.equals("Contravariant")    )
	         )
	{
	 if ((nCaret-1)>=0)
	 {
		 if ((isCharAtThisIndexAClosingBracket(nCaret-1)))
		 {this.setCaretNVariablesForThisCharIndex(nCaret-1);}
	 }
	 nsLastNetPathAlteringButtonPress="Con:"+nPAButtonCount++;
     this.update_nsPath("NotActingUponASelectionOnScreen");
     this.update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);  
     this.setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
	              
	 this.updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
	 if (bSelectionOnScreen)
	 {this.delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");}
	 this.setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,nCaret,"MiddleLink");
	 this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, ' ', "SMD", sButtonDefn, color,"MiddleLink",true);
	 this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, '\n', "STD", sContraBasPath, color,"MiddleLink",true);
	 this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, '\n', "PTS",sContraBasPath, color,"MiddleLink",false);
	 this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+1, '\n', "ETD",sContraBasPath, color,"MiddleLink",false);
	 this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+2, '\n', "SVD",sCoBasPath, color,"MiddleLink",false);
	 // VUF stands in the covariant slot where the mixed layout has PVS. All other slots match the
	 // mixed layout.
	 this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+3, '\n', "VUF",sCoBasPath, color,"MiddleLink",false);
	 this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+4, '\n', "EVD",sCoBasPath, color,"MiddleLink",false);
	 this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+5, ' ', "EMD",sButtonDefn, color,"MiddleLink",false);
	 this.updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");		   
	 this.setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");
	 if (this.isSelectionOnScreen())
	 {this.removeSelectionOnScreen();}
	 this.repaint();
	 ntemp=0; 
	}
	else if (  (!this.isSelectionOnScreen()&&
			    sTypeOfTensor.equals("Covariant")    )
	        ||
            (this.isSelectionOnScreen()&&
		     sTypeOfTensor.equals("Covariant")    )
            )
	{
	 if ((nCaret-1)>=0)
	 {
		 if ((isCharAtThisIndexAClosingBracket(nCaret-1)))
		 {this.setCaretNVariablesForThisCharIndex(nCaret-1);}
	 }  
	  nsLastNetPathAlteringButtonPress="Cov:"+nPAButtonCount++;
      this.update_nsPath("NotActingUponASelectionOnScreen");
      this.update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);  
      this.setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
      this.updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
      if (bSelectionOnScreen)
      {this.delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");}
      this.setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,nCaret,"MiddleLink");
      this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, ' ', "SMD", sButtonDefn, color,"MiddleLink",true);
      this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, '\n', "STD", sContraBasPath, color,"MiddleLink",true);
      // Here five inserts pass true before PVS, so the caret ends on PVS, not PTS. The same
      // eight-slot layout is kept, with TUF in the contravariant slot.
      this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, '\n', "TUF",sContraBasPath, color,"MiddleLink",true);
      this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, '\n', "ETD",sContraBasPath, color,"MiddleLink",true);
      this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, '\n', "SVD",sCoBasPath, color,"MiddleLink",true);
      this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, '\n', "PVS",sCoBasPath, color,"MiddleLink",false);
      this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+1, '\n', "EVD",sCoBasPath, color,"MiddleLink",false);
      this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+2, ' ', "EMD",sButtonDefn, color,"MiddleLink",false);
      this.updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");		   
      this.setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");
      if (this.isSelectionOnScreen())
      {this.removeSelectionOnScreen();}
      this.repaint();
  	  ntemp=0; 
	} 
    sContraBasPath=null;
    sCoBasPath=null;
    sButtonDefn=null;
    color=null;
   }
   else
   {
	   // Off only acts when the caret sits inside the components of a tensor of the requested
	   // type. Any other case returns without a repaint.
	   if (
	   (isCaretInsideTheComponentsOfAMixedTensor()&&
	    sTypeOfTensor.equals("Mixed")      
	   ) 	
	   ||
	   (isCaretInsideTheComponentsOfAContravariantTensor()&&
	    sTypeOfTensor.equals("Contravariant")      
	   ) 	
	   ||
	   (isCaretInsideTheComponentsOfACovariantTensor()&&
	    sTypeOfTensor.equals("Covariant")      
	   ) 	
	   )
	   {
		  // An empty tensor is removed whole, leaving the caret to the left of where its SMD was.
		  if (isCaretInsideAnEmptyMixedTensor()||
			  isCaretInsideAnEmptyContravariantTensor()||
			  isCaretInsideAnEmptyCovariantTensor()           )
	      {
	    	this.moveCaretToLeftOfSMDAndRemoveAllTensorComponentsWithSMDAtThisIndexThenSetNVariables(this.getIndexOfSMDOfEmptyTensorContainingCaret());
	    	if (this.isSelectionOnScreen())
	    	{this.removeSelectionOnScreen();}
	      }
	      else if ( (isCaretInsideTheComponentsOfAMixedTensor()||
	    		     isCaretInsideTheComponentsOfAContravariantTensor()||
	    		     isCaretInsideTheComponentsOfACovariantTensor()    
	    		    )
	              )
	    {  
		  int ntemp;
	      int nIndexOfSM1=0;
	   	  if (this.isCaretWithThisPathInsideTheComponentsOfAMixedTensor(nsPath)&&
	   	      sTypeOfTensor.equals("Mixed")     )
	   	  {nIndexOfSM1=this.isCaretWithThisPathInsideTheComponentsOfAMixedTensorReturnSMD(nsPath);}
	   	  else if (this.isCaretWithThisPathInsideTheComponentsOfAContravariantTensor(nsPath)&&
	   	           sTypeOfTensor.equals("Contravariant")     )
	   	  {nIndexOfSM1=this.isCaretWithThisPathInsideTheComponentsOfAContravariantTensorReturnSMD(nsPath);}
	   	  else if (this.isCaretWithThisPathInsideTheComponentsOfACovariantTensor(nsPath)&&
	   	           sTypeOfTensor.equals("Covariant")     )
	   	  {nIndexOfSM1=this.isCaretWithThisPathInsideTheComponentsOfACovariantTensorReturnSMD(nsPath);}
	      int nIndexOfEM1=this.getIndexOfEMDWithSMDAtThisIndex(nIndexOfSM1);
      
	      this.setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");  
    
          // A non-empty tensor is kept. The caret moves just past its EMD and takes its
          // n-variables from the EMD.
          this.setCaretLinkable(nIndexOfEM1+1, nCaret, "MiddleLink");
          this.setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
          ntemp=0;
	    }
	 }
	 else
	 {return;}
	}
   this.repaint();
   
}
/**
 * Contravariant and covariant boxes share one drawing routine, so PTS and PVS boxes look the same.
 */
public synchronized void drawContravariantBoxWithPTSAtThisIndex(int n, Graphics g)
{
 this.drawContravariantOrCovariantBoxWithPTSOrPVSAtThisIndex(n, g);
}
public synchronized void drawCovariantBoxWithPVSAtThisIndex(int n, Graphics g)
{
 this.drawContravariantOrCovariantBoxWithPTSOrPVSAtThisIndex(n, g);
}
}
