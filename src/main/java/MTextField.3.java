import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * sArray, sArrayPath and bfaArrayBaselineAndFontAttributes are read with the same index for the
 * same character position, so all three must stay in step.
 */
public class MTextField extends JPanel implements ActionListener, Runnable, MouseMotionListener,
    MouseListener, PopupMenuListener, KeyListener, FocusListener {

  /**
   * Each element is a comma-delimited list in which "Nil" marks an empty list. In sArrayPath,
   * "Bas" plays that role.
   */
  public String sArray[] = new String[iMaxArraySize];

  public String sArrayPath[] = new String[iMaxArraySize];

  public BaselineAndFontAttributes bfaArrayBaselineAndFontAttributes[] =
    new BaselineAndFontAttributes[iMaxArraySize];
    
  /**
   * Drops the first item: "a,b,c" gives "b,c". With no comma the single item is dropped and "" is
   * returned.
   */
  public static String removeFirstStringOfThisCommaDelimitedString(
    String sCommaDelimitedString) {
    
    String sTheFirstStringOfThisCommaDelimitedString;
    
    int iFirstIndexOfCommaSeparator;
    
    iFirstIndexOfCommaSeparator = sCommaDelimitedString.indexOf(',');
    
    if(iFirstIndexOfCommaSeparator == -1)
      sTheFirstStringOfThisCommaDelimitedString = "";
    else sTheFirstStringOfThisCommaDelimitedString =
      sCommaDelimitedString.substring(iFirstIndexOfCommaSeparator + 1);
    
   return sTheFirstStringOfThisCommaDelimitedString;
    
    }//removeFirstStringOfThisCommaDelimitedString()
    
  public static String removeTheFirstSubPathOfThisPath( String sPath )
  {
    String sThePathWithoutTheFirstSubPath;
    
    sThePathWithoutTheFirstSubPath = removeFirstStringOfThisCommaDelimitedString( sPath );
    
    return sThePathWithoutTheFirstSubPath;
    
    }//removeTheFirstSubPathOfThisPath()
    
  /**
   * Returns the text after the last comma: "a,b,c" gives "c". With no comma the whole string is
   * returned, and "" gives "".
   */
  public String getLastStringOfThisCommaDelimitedString(String sCommaDelimitedString) {
    
    String sLastStringOfThisCommaDelimitedString;
    
    int iLastIndexOfCommaSeparator;
    
    iLastIndexOfCommaSeparator = sCommaDelimitedString.lastIndexOf(',');
    
    if(iLastIndexOfCommaSeparator == -1)
      sLastStringOfThisCommaDelimitedString = sCommaDelimitedString;
    else sLastStringOfThisCommaDelimitedString =
      sCommaDelimitedString.substring(iLastIndexOfCommaSeparator + 1);
    
   return sLastStringOfThisCommaDelimitedString;
    
    }//getLastStringOfThisCommaDelimitedString()

  /**
   * Drops the last item: "a,b,c" gives "a,b". With no comma the result is "", never "Bas" or
   * "Nil".
   */
  public String removeLastStringOfThisCommaDelimitedString(String sCommaDelimitedString) {
    
    String sRemainderOfThisCommaDelimitedString;
    
    int iLastIndexOfCommaSeparator;
    
    iLastIndexOfCommaSeparator = sCommaDelimitedString.lastIndexOf(',');
    
    if(iLastIndexOfCommaSeparator == -1)
     sRemainderOfThisCommaDelimitedString = "";
    else sRemainderOfThisCommaDelimitedString =
      sCommaDelimitedString.substring(0, iLastIndexOfCommaSeparator);
    
   return sRemainderOfThisCommaDelimitedString;
    
    }//removeLastStringOfThisCommaDelimitedString()
  
  public String getLastButtonDefnOfThisPath( String sPath )
  {
    String sLastButtonDefnOfThisPath = getLastStringOfThisCommaDelimitedString( sPath );
    
    return sLastButtonDefnOfThisPath;
    
  }
  
  /**
   * An empty remainder becomes "Bas", so a path never becomes "". isCharOnZBaseline tests for
   * exactly that value.
   */
  public String removeLastSubPathOfThisPath( String sPath )
  {
    String sRemainderOfThisPath;
    
    sRemainderOfThisPath = removeLastStringOfThisCommaDelimitedString( sPath );
    
    // Remainder may be empty
    if( sRemainderOfThisPath.equals( "" ) )
      sRemainderOfThisPath = "Bas";
    
    return sRemainderOfThisPath;
    
  }
  
  public String  getLastStringOfThisSArrayValue(String sTheSArrayValue)  {
    
    return getLastStringOfThisCommaDelimitedString(sTheSArrayValue);
    
    }//getLastStringOfThisSArrayValue()

  public String  removeLastStringOfThisSArrayValue(String sTheSArrayValue)  {
    
    return removeLastStringOfThisCommaDelimitedString(sTheSArrayValue);
    
    }//removeLastStringOfThisSArrayValue()

  /**
   * Returns the text before the first comma, the whole string when there is no comma, and "" for
   * "".
   */
  private String getFirstSubPathOfThisPath(String sPath) {
    
    String sTheFirstSubPathOfThisPath;
    
    int iFirstIndexOfCommaSeparator;
    
    if(sPath.equals(""))
      sTheFirstSubPathOfThisPath = "";
    else {
      iFirstIndexOfCommaSeparator = sPath.indexOf(',');

      if(iFirstIndexOfCommaSeparator == -1)
        sTheFirstSubPathOfThisPath = sPath;
      else sTheFirstSubPathOfThisPath = sPath.substring(0, iFirstIndexOfCommaSeparator);
      }

    return sTheFirstSubPathOfThisPath;

    }//getFirstSubPathOfThisPath()

  /**
   * Avoids a leading comma on an empty list: "" plus "x" gives "x", and "a" plus "x" gives "a,x".
   * Unlike addToEndOfCommaDelimitedString, "Nil" is not replaced.
   */
  public static String addThisStringToEndOfThisCommaDelimitedString(String sCommaDelimitedString, String sStringToAdd)
  {
    if( sCommaDelimitedString.equals( "" ) )
      sCommaDelimitedString += sStringToAdd;
    else sCommaDelimitedString += ( ',' + sStringToAdd );
    
    return sCommaDelimitedString;

  }
  
  public static String addThisButtonDefnToEndOfThisPath( String sPath, String sButtonDefn )
  {
    return addThisStringToEndOfThisCommaDelimitedString( sPath, sButtonDefn );
  }  

  /**
   * Returns the extended path without storing it into sArrayPath; the caller must assign it. The
   * undo entry is recorded first, with the link identifier appended after '|'. An invalid
   * identifier only prints a message and does not stop the change.
   */
  public String addThisButtonDefnToEndOfPathFoundAtThisIndexLinkable_WithNoUpdateOf_CharacterPositioningArrays(
    int iIndexOfPath,
    String  sButtonDefn,
    String  sLinkIdentifier )
  {
    if( sLinkIdentifier == null || ! isLinkIdentifierValid( sLinkIdentifier ) )
      System.out.println( "(sLinkIdentifier == null) Not allowed - debugging code" );
      
    updateUndoArrays( (char) 0,
                      null,
                      sButtonDefn,
                      null,
                      "addThisButtonDefnToEndOfThisPathIndexLinkable_WithNoUpdateOf_CharacterPositioningArrays|"
                       + sLinkIdentifier,
                      iIndexOfPath );
    
    return addThisButtonDefnToEndOfThisPath( sArrayPath[ iIndexOfPath ], sButtonDefn );
    
  }
  
  public String addToEndOfCommaDelimitedString( String sArrayElement, String sButtonDefn )
  {
    //Replace an empty or "Nil" element instead of appending to it
    if( sArrayElement.equals( "" ) || sArrayElement.equals( "Nil" ) )
    {
      sArrayElement = sButtonDefn;
    }//if( sArrayElement.equals( "" ) || sArrayElement.equals( "Nil" ) )
    else sArrayElement += ( "," + sButtonDefn );
    
    return sArrayElement;
  
  }//addToEndOfCommaDelimitedString()

  /**
   * The undo entry is written only when bNoUndoUpdate is true, and always before sArray changes.
   */
  public void addButtonDefnToEndOfThisIndexOf_sArray( int iIndex_sArray, String sButtonDefn, boolean bNoUndoUpdate )
  {
    if( bNoUndoUpdate )
    {
      updateUndoArrays( (char) 0, null, sButtonDefn, null, "addButtonDefnToEndOfThisIndexOf_sArray", iIndex_sArray );
    }
    sArray[ iIndex_sArray ] = addToEndOfCommaDelimitedString( sArray[ iIndex_sArray ], sButtonDefn );


  }
  
  /**
   * The undo entry is written only when bNoUndoUpdate is true, and always before sArray changes.
   */
  public void removeButtonDefnFromThisIndexOf_sArray( int iIndex_sArray, String sButtonDefn, boolean bNoUndoUpdate )
  {
    if( bNoUndoUpdate )
    {
      updateUndoArrays( (char) 0, null, sButtonDefn, null, "removeButtonDefnFromThisIndexOf_sArray", iIndex_sArray );
    }

    sArray[ iIndex_sArray ] = removeThisButtonDefnFromThisStringOf_sArray( sArray[ iIndex_sArray ], sButtonDefn );


  }

  public String removeThisButtonDefnFromThisStringOf_sArray( String sArrayValue, String sButtonDefn )
  {
    String sTheSArrayWithoutTheButtonDefn;
    
    String[] sArrayValues;
    
    sTheSArrayWithoutTheButtonDefn = sArrayValue;
    
    // "Nil" stands for an empty list here, so removing from it, or removing the only element,
    // yields "Nil" and never "".
    if( sArrayValue.equals( "Nil" ) )
    {
      sTheSArrayWithoutTheButtonDefn = "Nil";
    }
    else
    {
      sArrayValues = createStringArrayFromThisCommaDelimitedString( sArrayValue );
      
      if( sArrayValues.length == 0 )
      {
        sTheSArrayWithoutTheButtonDefn = "Nil";
      }
      else if( sArrayValues.length == 1 && sArrayValues[ 0 ].equals(  sButtonDefn ) )
      {
        sTheSArrayWithoutTheButtonDefn = "Nil";
      }
      else if( sArrayValues.length >= 2 ) 
      {
        int iInsertionIndex;
        int iMode;
        String[] sModifiedSArrays;
        
        iMode = 0;
        sModifiedSArrays = new String[ sArrayValues.length - 1 ];
        iInsertionIndex = sModifiedSArrays.length - 1;
        
        // Walking from the end and dropping only the first match met removes the last occurrence
        // and keeps any earlier ones. For example, "a,b,a,c" without "a" becomes "a,b,c". The
        // result is one element shorter because exactly one match is skipped.
        for( int i = sArrayValues.length - 1; i >=0; i=i-1 )
        {
          if( ! sArrayValues[ i ].equals(  sButtonDefn ) && iMode == 0 )
          {
            sModifiedSArrays[ iInsertionIndex-- ] = sArrayValues[ i ];
          }
          else if( sArrayValues[ i ].equals(  sButtonDefn ) && iMode == 0 )
          {
            iMode = 1;
          }
          else if( iMode == 1 )
          {
            sModifiedSArrays[ iInsertionIndex-- ] = sArrayValues[ i ];
          }
        }
        
        sTheSArrayWithoutTheButtonDefn = createCommaDelimitedSArrayStringFromThisArrayOfSArrayValues( sModifiedSArrays );
      }
    }
    return sTheSArrayWithoutTheButtonDefn;

  }

  public String removeThisSubStringFromCommaDelimited_sArrayPath_String(String sTheSArrayValue, String sRemove)  {
    
    String sTheSArrayValueWithoutTheStringToRemove;
    
    String[] sSArrayValues;
    
    sTheSArrayValueWithoutTheStringToRemove = sTheSArrayValue;
    
    // In sArrayPath, "Bas" stands for an empty path, so removing from it, or removing its only
    // element, yields "Bas" and never "".
    if( sTheSArrayValue.equals( "Bas" ) )  {
      sTheSArrayValueWithoutTheStringToRemove= "Bas";
      }
    else { 
      sSArrayValues = createStringArrayFromThisCommaDelimitedString(sTheSArrayValue);
      
      if( sSArrayValues.length == 0 )   {
        sTheSArrayValueWithoutTheStringToRemove = "Bas";
        }
      else if( sSArrayValues.length == 1 && sSArrayValues[0].equals( sRemove ) )    {
        sTheSArrayValueWithoutTheStringToRemove = "Bas";
        }
      else if( sSArrayValues.length >= 2 ) {      
        String[] sModifiedSArrayPaths;
        int iModifiedSArrayPathsIndex;
        int iModifiedSArrayPathsIndexMode;

        iModifiedSArrayPathsIndexMode = 0;
        sModifiedSArrayPaths = new String[sSArrayValues.length - 1];
        iModifiedSArrayPathsIndex = sModifiedSArrayPaths.length - 1;

        // Same backward walk as the sArray version: only the last occurrence of sRemove is
        // dropped. For example, "Num,Den,Num" without "Num" becomes "Num,Den".
        for(int i = sSArrayValues.length - 1; i >=0; i=i-1) {
          if(!sSArrayValues[i].equals(sRemove) && iModifiedSArrayPathsIndexMode == 0) {
            sModifiedSArrayPaths[iModifiedSArrayPathsIndex--]=sSArrayValues[i];
            }
          else if(sSArrayValues[i].equals(sRemove) && iModifiedSArrayPathsIndexMode == 0) {
            iModifiedSArrayPathsIndexMode = 1;
            }
          else if(iModifiedSArrayPathsIndexMode == 1) {
            sModifiedSArrayPaths[iModifiedSArrayPathsIndex--]=sSArrayValues[i];
            }
          }//for(int i = sSArrayValues.length-1; i >=0; i=i-1)....

        sTheSArrayValueWithoutTheStringToRemove = 
          createCommaDelimitedPathStringFromThisArrayOfSubPaths(sModifiedSArrayPaths);
        }
    }//else - if( sTheSArrayValue.equals( "Bas" ) )

    return sTheSArrayValueWithoutTheStringToRemove;
    
    }//removeThisSubStringFromCommaDelimited_sArrayPath_String()
  
   /**
    * Matches whole items only, so "ab,c" does not contain "a".
    */
   public boolean doesThisCommaDelimitedStringContain(String sCommaDelimitedString, String sTest)
   {
        boolean bFound;
        String[] sArray;

          bFound = false;
          sArray = createStringArrayFromThisCommaDelimitedString(sCommaDelimitedString);
          for(int j=0; j < sArray.length; j++)
          {
            if(sArray[j].equals(sTest))
            {
              bFound = true;
              break;
            }
          }

    return bFound;

    }//doesThisCommaDelimitedStringContain()

  /**
   * Compares only the final item, by exact match: "a,bc" ends with "bc" but not with "c".
   */
  public boolean doesThisCommaDelimitedStringEndWithThisString(String sCommaDelimitedString, String sTest)
  {
    boolean bEndsWith;
    int iLastIndexOfCommaSeparator;
    String sStringAtEndOfThisCommaDelimitedString;

    iLastIndexOfCommaSeparator = sCommaDelimitedString.lastIndexOf(',');

    if(iLastIndexOfCommaSeparator == -1) {
      sStringAtEndOfThisCommaDelimitedString = sCommaDelimitedString;
      }
    else {
      sStringAtEndOfThisCommaDelimitedString = sCommaDelimitedString.substring(iLastIndexOfCommaSeparator + 1);
      }

    if(sStringAtEndOfThisCommaDelimitedString.equals(sTest)) {
      bEndsWith = true;
      }
    else bEndsWith = false;

    return bEndsWith;

    }//doesThisCommaDelimitedStringEndWithThisString()
    
  public boolean doesThisPathContain( String sPath, String sSubPath ) 
  {
    if( doesThisCommaDelimitedStringContain( sPath, sSubPath ) )
      return true;
    else 
      return false;
  }

  /**
   * Compares the two lists as sets of equal length, ignoring order and how often each item occurs.
   * "a,b" equals "b,a", and "a,a,b" equals "a,b,b". A null on either side gives false.
   */
  public boolean sArray_AreTheseEqual(String s1, String s2)  {
    
    boolean bSArray1AndSArray2AreTheSame = false;
    String[] s1Array, s2Array;
    if (s1 != null && s2 != null) {
      
      if(createStringArrayFromThisCommaDelimitedString(s1) != null
        && createStringArrayFromThisCommaDelimitedString(s2) != null) {
        
        s1Array = createStringArrayFromThisCommaDelimitedString(s1);
        s2Array = createStringArrayFromThisCommaDelimitedString(s2);
        
        if(s1Array.length == s2Array.length) {
          
          boolean[] bTestResult1, bTestResult2;
          
          bTestResult1 = new boolean[s1Array.length];
          for(int i=0; i < s1Array.length; i=i+1)
            bTestResult1[i] = false;
            
          //See if each element in s1Array exists in s2Array
          for(int i=0; i < s1Array.length; i=i+1) {
            for(int j=0; j < s2Array.length; j=j+1) {
              if(s1Array[i].equals(s2Array[j])) {
                bTestResult1[i] = true;
                break;
                }
              }//for(int j=0; j < s2Array.length; j=j+1)....
            }//for(int i=0; i < s1Array.length; i=i+1) - See if each element in s1Array exists in s2Array
          
          // Sized from s1Array, which is safe only because the lengths were checked equal above.
          bTestResult2 = new boolean[s1Array.length];
          for(int i=0; i < s1Array.length; i=i+1)
            bTestResult2[i] = false;
            
          //See if each element in s2Array exists in s1Array
          for(int i=0; i < s2Array.length; i=i+1) {
            for(int j=0; j < s1Array.length; j=j+1) {
              if(s2Array[i].equals(s1Array[j])) {
                bTestResult2[i] = true;
                break;
                }
              }//for(int j=0; j < s1Array.length; j=j+1)....
            }//for(int i=0; i < s2Array.length; i=i+1) - See if each element in s2Array exists in s1Array
            
          bSArray1AndSArray2AreTheSame = true;
          for(int i=0; i < bTestResult1.length; i=i+1) {
            if(!bTestResult1[i] || !bTestResult2[i]) {
              bSArray1AndSArray2AreTheSame = false;
              break;
              }
            }//for(int i=0; i < bTestResult1.length; i=i+1)....
          
          }//if(s1Array.length == s2Array.length)
        }//if(createStringArrayFromThisCommaDelimitedString(s1) != null ....
      }

    return bSArray1AndSArray2AreTheSame;

    }//sArray_AreTheseEqual()
    
   public boolean doesThisSArrayValueContain(String sTheArrayValue, String sTest) {
   
    boolean bTheSArrayIncludesThisSString;
     
    if( doesThisCommaDelimitedStringContain( sTheArrayValue, sTest ) )
      bTheSArrayIncludesThisSString = true;
    else 
      bTheSArrayIncludesThisSString = false;

    return bTheSArrayIncludesThisSString;

    }//doesThisSArrayValueContain()
    
    
  public boolean doesThisSArrayValueEndWithThisString(String sTheSArrayValue, String sTest) {
    boolean bDoesThisSArrayValueEndWithThisString;

    if( doesThisCommaDelimitedStringEndWithThisString( sTheSArrayValue, sTest ) )
      bDoesThisSArrayValueEndWithThisString = true;
    else 
      bDoesThisSArrayValueEndWithThisString = false;

    return bDoesThisSArrayValueEndWithThisString;

    }//doesThisSArrayValueEndWithThisString()
    
  /**
   * Counts exact whole-item matches; a subpath absent from the path gives 0.
   */
  public int getNumberOfThisSubPathDefinitionInThisPath(String sSubPath, String sPath) {
    
    String[] sSubPaths;
    
    int iNumberOfThisSubPathDefinition;
    
    sSubPaths = createStringArrayFromThisCommaDelimitedString(sPath);
    
    iNumberOfThisSubPathDefinition = 0;
    
    for(int i=0; i < sSubPaths.length; i=i+1) {
      if(sSubPaths[i].equals(sSubPath)) {
        iNumberOfThisSubPathDefinition++;
        }
      }

    return iNumberOfThisSubPathDefinition;

    }//getNumberOfThisSubPathDefinitionInThisPath()
    
  public boolean doesThisPathEndWithThisSubPath(String sPath, String sSubPath)
  {
    boolean bEndsWith;
    int iLastIndexOfCommaSeparator;
    String sLastSubPathOfThisPath;

    iLastIndexOfCommaSeparator = sPath.lastIndexOf(',');

    if(iLastIndexOfCommaSeparator == -1) {
      sLastSubPathOfThisPath = sPath;
      }
    else {
      sLastSubPathOfThisPath = sPath.substring(iLastIndexOfCommaSeparator + 1);
      }

    if(sLastSubPathOfThisPath.equals(sSubPath)) {
      bEndsWith = true;
      }
    else bEndsWith = false;

    return bEndsWith;

    }//doesThisPathEndWithThisSubPath()
    
  public String getLastSubPathOfThisThisPath(String sPath) {
    
    String sLastSubPathOfThisThisPath;

    
    int iLastIndexOfCommaSeparator;
    
    iLastIndexOfCommaSeparator = sPath.lastIndexOf(',');
    
    if(iLastIndexOfCommaSeparator == -1) {
      sLastSubPathOfThisThisPath = sPath;
      }
    else {
      sLastSubPathOfThisThisPath = sPath.substring(iLastIndexOfCommaSeparator + 1);
      }//if(iLastIndexOfCommaSeparator == -1)

    return sLastSubPathOfThisThisPath;

    }//getLastSubPathOfThisThisPath()
    
  boolean isCharOnZBaseline(int iIndex) {
    
    // Only the exact path "Bas" counts as the base line; any longer path does not.
    if(sArrayPath[iIndex].equals("Bas")) {
      return true;
      }
    
    return false;
    
    }//isCharOnZBaseline()
  
 public boolean isFractionWithThisSFDNestedWithinOtherFractions(int iSFDIndex) {
    
    boolean bNested;

    int iNumberOfNumAndDenDefinitionsInThisPath;
    
    iNumberOfNumAndDenDefinitionsInThisPath = 
      getNumberOfNumAndDenDefinitionsInThisPath(this.sArrayPath[iSFDIndex]);

    // Any Num or Den entry in the SFD's own path means the fraction lies inside another fraction's
    // numerator or denominator.
    if(iNumberOfNumAndDenDefinitionsInThisPath >= 1) {
      bNested = true;
      }
    else {
      bNested = false;
      }

    return bNested;

    }//isFractionWithThisSFDNestedWithinOtherFractions()
    
  public int getIndexOfSimpleSFDForNestedFractionWithThisSFD(int iNestedFractionSFDIndex) {

    int iNestedFractionSimpleIndex;
          
    String sTheSFD_Path, sLongerPath;
    
    sLongerPath = this.sArrayPath[iNestedFractionSFDIndex];
    
    int iFirstSFDIndex, iSFD_Index; 

    sTheSFD_Path = "Bas";

    iFirstSFDIndex = -1;

    // Walk backwards until an SFD on the base path, or on the path of the last EFD seen, is reached
    for(iSFD_Index = iNestedFractionSFDIndex -1; iSFD_Index >= 0 &&
                 !(sArray[iSFD_Index].equals("SFD")
                   && this.sArrayPath[iSFD_Index].equals("Bas"))
                 &&
                 !(sArray[iSFD_Index].equals("SFD")
                   && this.sArrayPath[iSFD_Index].equals(sTheSFD_Path))
                                                ; 
                                                                     iSFD_Index -= 1) {
                                                                     
      if(sArray[iSFD_Index].equals("EFD") ) {
          iFirstSFDIndex = iSFD_Index;
          sTheSFD_Path = sArrayPath[iSFD_Index];
        }//if(sArray[iSFD_Index].equals("EFD"))....
        
      }//for(iSFD_Index = iNestedFractionSFDIndex - 1; ...; iSFD_Index -= 1)....

    iNestedFractionSimpleIndex = iFirstSFDIndex;


    // -1 means no EFD was passed before the walk stopped, and it is returned as is. Otherwise the
    // SFD paired with that EFD is returned.
    if(iNestedFractionSimpleIndex == -1) 
    {
      return iNestedFractionSimpleIndex;
    }
    else {
      return getIndexOfSFDWithEFDAtThisIndex(iNestedFractionSimpleIndex);
      }

    }//getIndexOfSimpleSFDForNestedFractionWithThisSFD()

    
  /**
   * Assumes the SND of the simple fraction sits directly after its SFD. The nested fraction must
   * start after that SND and end before the matching END.
   */
  public boolean isFractionWithThisSFDSomewhereInTheNumeratorOfASimpleFractionWithThisSFD(int iNestedFractionsSFD, int iSimpleFractionsSFD) {
    
    boolean bNestedFractionIsInSimpleFractionsNumerator;
    
    int iNestedFractionsEFD, iSimpleFractionsEND;
    
    iNestedFractionsEFD = getIndexOfEFDWithSFDAtThisIndex(iNestedFractionsSFD);
    
    iSimpleFractionsEND = getIndexOfENDWithSNDAtThisIndex(iSimpleFractionsSFD + 1);
    
    if(iNestedFractionsSFD > iSimpleFractionsSFD + 1  
        && iNestedFractionsEFD < iSimpleFractionsEND) {

      bNestedFractionIsInSimpleFractionsNumerator = true;
      }
    else bNestedFractionIsInSimpleFractionsNumerator = false;
    
    return bNestedFractionIsInSimpleFractionsNumerator;

    }//isFractionWithThisSFDSomewhereInTheNumeratorOfASimpleFractionWithThisSFD()

  private BaselineAndFontAttributes getInitialRelativeBaselineAndFontAttributesForNum(
    BaselineAndFontAttributes bfaAttributes, int iIndex, Graphics g) {
    
    int iDivisionLineY, iDivisionLineSpace, iAscent, iDescent, iHeight, iBaseline;
    Font fOldFont, fNumFont;
    
    iDivisionLineY = getInitialYPositionOfDivisionLineRelativeToTheseBaselineAndFontAttributes(bfaAttributes);
    iDivisionLineSpace = getDivisionLineSpaceRelativeToCharWithTheseBaselineAndFontAttributes(bfaAttributes);
    
    // The font is switched only to read metrics and is restored before returning, so the caller's
    // Graphics keeps its font.
    fOldFont = g.getFont();
    fNumFont = getRelativeFontForNum(bfaAttributes.fFont, iIndex);
    g.setFont(fNumFont);
    
    iAscent = g.getFontMetrics().getAscent();
    iDescent = g.getFontMetrics().getDescent();
    iHeight = g.getFontMetrics().getHeight();
    
    // Numerator sits above the division line
    iBaseline = iDivisionLineY - iDescent - iDivisionLineSpace;
    
    g.setFont(fOldFont);
    
    return new BaselineAndFontAttributes(iBaseline, fNumFont, iAscent, iDescent, iHeight);
    
    }//getInitialRelativeBaselineAndFontAttributesForNum()

  private BaselineAndFontAttributes getInitialRelativeBaselineAndFontAttributesForDen(
    BaselineAndFontAttributes bfaAttributes, int iIndex, Graphics g) {
    
    int iDivisionLineY, iDivisionLineSpace, iAscent, iDescent, iHeight, iBaseline;
    Font fOldFont, fDenFont;
    
    iDivisionLineY = getInitialYPositionOfDivisionLineRelativeToTheseBaselineAndFontAttributes(bfaAttributes);
    iDivisionLineSpace = getDivisionLineSpaceRelativeToCharWithTheseBaselineAndFontAttributes(bfaAttributes);
    
    fOldFont = g.getFont();
    fDenFont = getRelativeFontForDen(bfaAttributes.fFont, iIndex);
    g.setFont(fDenFont);
    
    iAscent = g.getFontMetrics().getAscent();
    iDescent = g.getFontMetrics().getDescent();
    iHeight = g.getFontMetrics().getHeight();
    
    // Denominator sits below the division line
    iBaseline = iDivisionLineY + iAscent + iDivisionLineSpace;
    
    g.setFont(fOldFont);
    
    return new BaselineAndFontAttributes(iBaseline, fDenFont, iAscent, iDescent, iHeight);
    
    }//getInitialRelativeBaselineAndFontAttributesForDen()

  /**
   * Unlike the initial numerator placement, this keeps the font passed in and places the baseline
   * against the division line of the innermost enclosing fraction, using the descent of that
   * fraction's SFD character.
   */
  private BaselineAndFontAttributes getRelativeBaselineAndFontAttributesForNum(
    BaselineAndFontAttributes bfaAttributes, int iIndex, Graphics g) {
    
    int iSFDIndex, iDivisionLineY, iDivisionLineSpace, iBaseline, iAscent, iDescent, iHeight;
    Font fOldFont, fFont;
    
    iSFDIndex = getIndexOfSFDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iIndex);
    iDivisionLineY = getYPositionOfDivisionLineWithSFDAtThisIndex(iSFDIndex, g);
    iDivisionLineSpace = getDivisionLineSpaceWithSFDAtThisIndex(iSFDIndex, g);
    
    iBaseline = iDivisionLineY - getDescentOfCharAtThisIndex(iSFDIndex) - iDivisionLineSpace;
    
    fOldFont = g.getFont();
    fFont = bfaAttributes.fFont;
    g.setFont(fFont);
    
    iAscent = g.getFontMetrics().getAscent();
    iDescent = g.getFontMetrics().getDescent();
    iHeight = g.getFontMetrics().getHeight();
    
    g.setFont(fOldFont);
    
    return new BaselineAndFontAttributes(iBaseline, fFont, iAscent, iDescent, iHeight);
    
    }//getRelativeBaselineAndFontAttributesForNum()

  /**
   * Recomputes from the attributes stored for the innermost enclosing SFD, so the denominator font
   * is derived from that SFD's font, not from bfaAttributes.
   */
  private BaselineAndFontAttributes getRelativeBaselineAndFontAttributesForDen(
    BaselineAndFontAttributes bfaAttributes, int iIndex, Graphics g) {
    
    int iSFDIndex;
    
    iSFDIndex = getIndexOfSFDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iIndex);
    
    return getInitialRelativeBaselineAndFontAttributesForDen(bfaArrayBaselineAndFontAttributes[iSFDIndex],
      iIndex, g);
    
    }//getRelativeBaselineAndFontAttributesForDen()

  /**
   * The line sits about half an ascent above the baseline, moved down by the descent and back up
   * at least one pixel. For example, baseline 100, ascent 12, descent 3: 100 - 6 + 3 - 1 = 96.
   * Math.max keeps the one-pixel lift when descent / 6 rounds to 0.
   */
  private int getInitialYPositionOfDivisionLineRelativeToTheseBaselineAndFontAttributes(
    BaselineAndFontAttributes bfaAttributes) {
    
    return bfaAttributes.iBaseline - bfaAttributes.iAscent / 2 + bfaAttributes.iDescent
      - Math.max(bfaAttributes.iDescent / 6, 1);
    
    }//getInitialYPositionOfDivisionLineRelativeToTheseBaselineAndFontAttributes()

  /**
   * Same formula as the initial division line, applied to the attributes stored for the SFD, so
   * both give the same Y for the same attributes. g is not read.
   */
  private int getYPositionOfDivisionLineWithSFDAtThisIndex(int iSFDIndex, Graphics g) {
    
    BaselineAndFontAttributes bfaAttributes = bfaArrayBaselineAndFontAttributes[iSFDIndex];
    
    return bfaAttributes.iBaseline - bfaAttributes.iAscent / 2 + bfaAttributes.iDescent
      - Math.max(bfaAttributes.iDescent / 6, 1);
    
    }//getYPositionOfDivisionLineWithSFDAtThisIndex()

  private int getDivisionLineSpaceWithSFDAtThisIndex(int iSFDIndex, Graphics g) {
    
    return getDivisionLineSpaceRelativeToSizeOfThisFont(bfaArrayBaselineAndFontAttributes[iSFDIndex].fFont, g);
    
    }//getDivisionLineSpaceWithSFDAtThisIndex()

  /**
   * Gap between the division line and the numerator or denominator, at least 1 pixel. Ascent 12
   * gives 1, ascent 24 gives 3.
   */
  private int getDivisionLineSpaceRelativeToCharWithTheseBaselineAndFontAttributes(
    BaselineAndFontAttributes bfaAttributes) {
    
    return Math.max(bfaAttributes.iAscent / 8, 1);
    
    }//getDivisionLineSpaceRelativeToCharWithTheseBaselineAndFontAttributes()

  private BaselineAndFontAttributes getRelativeBaselineAndFontAttributesForExp(
    BaselineAndFontAttributes bfaAttributes, int iIndex, Graphics g) {
    
    int iOldBaseline, iOldAscent, iBaseline, iAscent, iDescent, iHeight;
    Font fFont, fOldFont, fExpFont;
    String sPath;
    
    iOldBaseline = bfaAttributes.iBaseline;
    iOldAscent = bfaAttributes.iAscent;
    fFont = bfaAttributes.fFont;
    sPath = sArrayPath[iIndex];
    
    // Raised to a quarter-ascent below the top of the base character. Baseline 100 with ascent 12
    // gives 100 - 12 + 3 = 91.
    iBaseline = iOldBaseline - iOldAscent + iOldAscent / 4;
    
    fOldFont = g.getFont();
    fExpFont = getRelativeFontForExp(fFont);
    g.setFont(fExpFont);
    
    iAscent = g.getFontMetrics().getAscent();
    iDescent = g.getFontMetrics().getDescent();
    iHeight = g.getFontMetrics().getHeight();
    
    g.setFont(fOldFont);
    
    return new BaselineAndFontAttributes(iBaseline, fExpFont, iAscent, iDescent, iHeight);
    
    }//getRelativeBaselineAndFontAttributesForExp()

  private BaselineAndFontAttributes getRelativeBaselineAndFontAttributesForSubAndCov(
    BaselineAndFontAttributes bfaAttributes, Graphics g) {
    
    int iOldBaseline, iOldDescent, iBaseline, iAscent, iDescent, iHeight;
    Font fOldFont, fSubFont;
    
    iOldBaseline = bfaAttributes.iBaseline;
    iOldDescent = bfaAttributes.iDescent;
    fSubFont = getRelativeFontForSub(bfaAttributes.fFont);
    
    fOldFont = g.getFont();
    g.setFont(fSubFont);
    
    iAscent = g.getFontMetrics().getAscent();
    iDescent = g.getFontMetrics().getDescent();
    iHeight = g.getFontMetrics().getHeight();
    
    // Dropped by the full descent of the base character. Baseline 100 with descent 3 gives 103.
    iBaseline = iOldBaseline + iOldDescent;
    
    g.setFont(fOldFont);
    
    return new BaselineAndFontAttributes(iBaseline, fSubFont, iAscent, iDescent, iHeight);
    
    }//getRelativeBaselineAndFontAttributesForSubAndCov()

  private BaselineAndFontAttributes getRelativeBaselineAndFontAttributesForSupAndCon(
    BaselineAndFontAttributes bfaAttributes, Graphics g) {
    
    int iBaseline, iAscent, iDescent, iHeight;
    Font fOldFont, fSupFont;
    
    // Raised by half the base ascent. Baseline 100 with ascent 12 gives 94.
    iBaseline = bfaAttributes.iBaseline - bfaAttributes.iAscent / 2;
    
    fOldFont = g.getFont();
    fSupFont = getRelativeFontForSup(bfaAttributes.fFont);
    g.setFont(fSupFont);
    
    iAscent = g.getFontMetrics().getAscent();
    iDescent = g.getFontMetrics().getDescent();
    iHeight = g.getFontMetrics().getHeight();
    
    g.setFont(fOldFont);
    
    return new BaselineAndFontAttributes(iBaseline, fSupFont, iAscent, iDescent, iHeight);
    
    }//getRelativeBaselineAndFontAttributesForSupAndCon()

  public BaselineAndFontAttributes getRelativeBaselineAndFontAttributesForCov(
    BaselineAndFontAttributes bfaAttributes, Graphics g) {
    
    int iOldBaseline, iBaseline, iAscent, iDescent, iHeight;
    Font fOldFont, fCovFont;
    
    iOldBaseline = bfaAttributes.iBaseline;
    fCovFont = getRelativeFontForCov(bfaAttributes.fFont);
    
    fOldFont = g.getFont();
    g.setFont(fCovFont);
    
    iAscent = g.getFontMetrics().getAscent();
    iDescent = g.getFontMetrics().getDescent();
    iHeight = g.getFontMetrics().getHeight();
    
    // Placed below the base character, using the ascent of the smaller font
    iBaseline = iOldBaseline + iAscent - iAscent / 4;
    
    g.setFont(fOldFont);
    
    return new BaselineAndFontAttributes(iBaseline, fCovFont, iAscent, iDescent, iHeight);
    
    }//getRelativeBaselineAndFontAttributesForCov()

  public BaselineAndFontAttributes getRelativeBaselineAndFontAttributesForCon(
    BaselineAndFontAttributes bfaAttributes, Graphics g) {
    
    int iOldBaseline, iOldAscent, iBaseline, iAscent, iDescent, iHeight;
    Font fOldFont, fConFont;
    
    iOldBaseline = bfaAttributes.iBaseline;
    iOldAscent = bfaAttributes.iAscent;
    
    // Same raise as the exponent. Baseline 100 with ascent 12 gives 91.
    iBaseline = iOldBaseline - iOldAscent + iOldAscent / 4;
    
    fOldFont = g.getFont();
    fConFont = getRelativeFontForCon(bfaAttributes.fFont);
    g.setFont(fConFont);
    
    iAscent = g.getFontMetrics().getAscent();
    iDescent = g.getFontMetrics().getDescent();
    iHeight = g.getFontMetrics().getHeight();
    
    g.setFont(fOldFont);
    
    return new BaselineAndFontAttributes(iBaseline, fConFont, iAscent, iDescent, iHeight);
    
    }//getRelativeBaselineAndFontAttributesForCon()

  public BaselineAndFontAttributes getInitialRelativeBaselineAndFontAttributesForBrk(
    BaselineAndFontAttributes bfaAttributes, String sPath, Graphics g) {
    
    // Brackets keep the attributes of the surrounding text
    return bfaAttributes;
    
    }//getInitialRelativeBaselineAndFontAttributesForBrk()


}//class MTextField
