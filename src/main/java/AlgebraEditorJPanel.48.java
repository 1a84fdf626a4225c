/*
 * Scans an equation or expression held as a HardSelection and simplifies the content of each
 * bracket pair, square root, exponent, fraction numerator and fraction denominator it meets. Each
 * content run is passed to
 * simplifyThisHardSelectionViaBasicAlgebraAndFunctionEvaluation_MargeParser, and the result is
 * spliced back between the same markers. A splice builds a new AChar array from three runs:
 * everything up to and including the opening marker, fresh AChar copies of the simplified content,
 * and everything from the closing marker onward. A structure is left untouched when its closing
 * marker is missing, its content is empty or blank, or the parser returns null. After a splice the
 * scan skips past the rewritten content, and the method returns the last rebuilt selection, so
 * callers must use the return value.
 */
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel extends JPanel
  implements Printable, ActionListener,
             MouseMotionListener, MouseListener, PopupMenuListener,KeyListener {

    /*Simplifies the contents of brackets, square roots, exponents and fractions in place,
      working through the selection from left to right*/
    private HardSelection simplifyAll_InnerBrackets_Sqrts_Exponents_Fractions_InThisHardSelection
      (HardSelection hsEquationOrExpression, String sValue, Double dValue){    
      // index is advanced both by the for loop and by the jump after a splice. The loop bound
      // re-reads getSize() on every pass because hsEquationOrExpression is replaced by a shorter
      // or longer selection whenever a splice succeeds.
      int index=0;
      for(index=0;index<hsEquationOrExpression.getSize();index++){ 
         // index2 starts equal to index, so when nothing is spliced the loop moves one character
         // on and walks into the structure's interior. This lets nested structures inside a
         // rejected outer one be simplified on their own. After a splice, index2 holds the new
         // position of the closing marker; index=index2 at the loop's end plus the loop increment
         // then resume the scan just after that marker.
         int index2=index;//**tracks the next index to be evaluated**
         // Set only once a splice has been written; it alone decides whether index jumps to
         // index2.
         boolean bWasOperationSuccessful=false;
         if(isThisCharAnOpeningBracket(hsEquationOrExpression.get(index).chChar)){
           int indexOfOpenBracket=index;
           int indexOfCloseBracket=UtilsForAlgEdit.getMatchingBracketInHardSelection(indexOfOpenBracket,hsEquationOrExpression);
           //**indexOfCloseBracket==-1 if does not exist**
           boolean bIsBracketStructureValid=true;//**preset**  
           // A missing close bracket, and below it a close bracket directly after the opening one,
           // both reject the pair. That way getSubHardSelection is never asked for a reversed
           // range such as open+1 to open.
           if (indexOfCloseBracket==-1){bIsBracketStructureValid=false;}
           
           //**if bracketed structure totally empty**
           if(indexOfCloseBracket==(indexOfOpenBracket+1)){bIsBracketStructureValid=false;}
  
           //**Simplify the sub-expression inside brackets to produce Margeddon**
           if(bIsBracketStructureValid==true){
              //Simplify Margeddon and marge into adjusted position
              HardSelection hsDelineated_Expression = hsEquationOrExpression.getSubHardSelection(indexOfOpenBracket+1,indexOfCloseBracket-1);
              // trim() is applied to a clone, so whatever it does cannot alter
              // hsDelineated_Expression, whose size feeds the length arithmetic below. Content
              // that trims to nothing rejects the pair.
              if(!( ( (HardSelection)hsDelineated_Expression.clone()).trim().exists())){bIsBracketStructureValid=false;}
              // The parser still runs when the blank test has failed, but its result is then
              // discarded because the flag stays false. A null return also rejects the pair and
              // leaves the selection as it was.
              HardSelection hsSimplified_Exp=simplifyThisHardSelectionViaBasicAlgebraAndFunctionEvaluation_MargeParser(hsDelineated_Expression,sValue,dValue);
              if(hsSimplified_Exp==null){bIsBracketStructureValid=false;}
              if(bIsBracketStructureValid==true){
                // The new length is the old length minus the replaced content plus the simplified
                // content. For example, "(2+3)x" has size 6 with the bracket pair at 0 and 4; its
                // content "2+3" has size 3, and if it simplifies to "5", of size 1, the array
                // holds 6+1-3=4 characters.
                int iLength_OF_Margeddon= hsSimplified_Exp.getSize();
                int length_hs=hsEquationOrExpression.getSize();
                int subhs_length=hsDelineated_Expression.getSize();
                
                //move all character into new adjusted hard selection
                AChar[] achars=new AChar[length_hs+iLength_OF_Margeddon-subhs_length];
                int g=0;
                int i=0;
                // Copies indices 0 through the opening bracket inclusive, leaving g one past it;
                // in the example g becomes 1 after copying "(".
                while(i<=indexOfOpenBracket){
                  achars[g]=hsEquationOrExpression.get(i);
                  g=g+1;
                  i=i+1;
                }//end while
                  
                //**load up Margeddon**
                i=0;
                while(i<=(hsSimplified_Exp.getSize() -1)){
                  // Each simplified character is rebuilt from its chChar, sArrayValue, sPath and
                  // color, so only these four fields carry over into the spliced selection.
                  AChar achar=new AChar(hsSimplified_Exp.get(i).chChar,
                                        hsSimplified_Exp.get(i).sArrayValue,
                                        hsSimplified_Exp.get(i).sPath,
                                        hsSimplified_Exp.get(i).color);
                  achars[g]=achar;
                  g=g+1;
                  i=i+1;
                } 
                
                //now load up last half of hard selection
                index2=g;//**tracks spatial progression**
                // g, just stored in index2, is where the closing bracket will land. In the example
                // g is 2, so ")" goes at 2 and "x" at 3, giving "(5)x", and the next character
                // scanned is "x" at index 3.
                bWasOperationSuccessful=true;
                // Copying starts at the closing bracket itself, so the marker is kept and only the
                // content between the pair is replaced.
                i=indexOfCloseBracket;
                while(i<=(hsEquationOrExpression.getSize()-1)){
                  achars[g]=hsEquationOrExpression.get(i);
                  g=g+1;
                  i=i+1;
                } 
                // From here the parameter variable refers to the rebuilt selection, so later
                // iterations and the final return see the spliced version. Every index computed
                // before this point belongs to the old layout.
                hsEquationOrExpression =new HardSelection(achars);
                achars=null;
              }          
           }//**Margeddon simplified**
         }//**end IF char is open bracket**
         
         else if(hsEquationOrExpression.get(index).sArrayValue.equals("SSD")){//**Square root sign**
            //**Assemble sara for hsSqrRoot**
            int indexSqrRoot=index;
            // A square root is expected to be SSD followed directly by SRD. Its content runs from
            // after SRD to the ERD that the helper locates from the SRD position, and the helper
            // gives -1 when no ERD is found.
            int indexRootContent=indexSqrRoot+1;//**SRD**
            int indexOfERD=getIndexOfERDWithSRDAtThisIndexInThisHardSelection(indexRootContent,hsEquationOrExpression);
            int indexAfterERD=indexOfERD+1;
            boolean bIsRootStructureValid=true;//**preset**  
            //**check for valid root value**
            if (indexOfERD==-1){bIsRootStructureValid=false;}
            // An empty root is rejected here, before getSubHardSelection is called for the range
            // between SRD and ERD.
            if(isSquareRootEmptyWithSSDAtThisIndexInThisHardSelection(indexSqrRoot,hsEquationOrExpression)){bIsRootStructureValid=false;}
            
            //**Marge if valid **
            if(bIsRootStructureValid==true){
              //Simplify Margeddon and marge into adjusted position
              HardSelection hsDelineated_Expression = hsEquationOrExpression.getSubHardSelection(indexRootContent+1,indexOfERD-1);
              // Same clone-based blank test and null handling as for brackets; any failure leaves
              // the root as it was and the scan steps into it.
              if(!( ( (HardSelection)hsDelineated_Expression.clone()).trim().exists())){bIsRootStructureValid=false;}
              HardSelection hsSimplified_Exp=simplifyThisHardSelectionViaBasicAlgebraAndFunctionEvaluation_MargeParser(hsDelineated_Expression,sValue,dValue);
              if(hsSimplified_Exp==null){bIsRootStructureValid=false;}
              if(bIsRootStructureValid==true){
                int iLength_OF_Margeddon= hsSimplified_Exp.getSize();
                int length_hs=hsEquationOrExpression.getSize();
                int subhs_length=hsDelineated_Expression.getSize();
                  
                //move all character into new adjusted hard selection
                AChar[] achars=new AChar[length_hs+iLength_OF_Margeddon-subhs_length];
                int g=0;
                int i=0;
                // Copies up to and including SRD, so both opening root markers stay in front of
                // the simplified content.
                while(i<=indexRootContent){
                  achars[g]=hsEquationOrExpression.get(i);
                  g=g+1;
                  i=i+1;
                }//end while
                
                //**load up Margeddon**
                i=0;
                while(i<=(hsSimplified_Exp.getSize() -1)){
                  AChar achar= new AChar(hsSimplified_Exp.get(i).chChar,
                                        hsSimplified_Exp.get(i).sArrayValue,
                                        hsSimplified_Exp.get(i).sPath,
                                        hsSimplified_Exp.get(i).color);
                  achars[g]=achar;
                  g=g+1;
                  i=i+1;
                }               
                
                //now load up last half of hard selection
                index2=g;
                bWasOperationSuccessful=true;
                // Copying resumes at ERD, keeping the closing marker. index2, set just before,
                // points at ERD's new position, so the scan continues after it.
                i=indexOfERD;
                while(i<=(hsEquationOrExpression.getSize()-1)){
                  achars[g]=hsEquationOrExpression.get(i);
                  g=g+1;
                  i=i+1;
                }                 
                hsEquationOrExpression =new HardSelection(achars);
                achars=null;
              }
            }//**root simplified**
         }//**end else if**
         
         else if(hsEquationOrExpression.get(index).sArrayValue.equals("SED")){//**Exponent base begins**
            //**Assemble sara for hsExponent**
            int indexExpBegin=index;//**exp begin**
            // The marker directly after SED is handed to the EXD lookup. The exponent content lies
            // strictly between that marker and EXD.
            int indexExpDenoator=indexExpBegin+1;
            int indexOfEXD=getIndexOfEXDWithSXDAtThisIndexInThisHardSelection(indexExpDenoator,hsEquationOrExpression);
            int indexAfterEXD=indexOfEXD+1;
            boolean bIsExpStructureValid=true;//**preset**  
  
            //**check for valid Exponent structure**
            if (indexOfEXD==-1){bIsExpStructureValid=false;}
            if(isExponentEmptyWithSEDAtThisIndexInThisHardSelection(indexExpBegin,hsEquationOrExpression)){bIsExpStructureValid=false;}
            
            //**Marge if valid **
            if(bIsExpStructureValid==true){
              //Simplify Margeddon and marge into adjusted position
              HardSelection hsDelineated_Expression = hsEquationOrExpression.getSubHardSelection(indexExpDenoator+1, indexOfEXD-1);
              if(!( ( (HardSelection)hsDelineated_Expression.clone()).trim().exists())){bIsExpStructureValid=false;}
              HardSelection hsSimplified_Exp;
              // When this check on the SED returns true, the content is cloned instead of parsed
              // and spliced back unchanged. The scan still jumps past it like any other successful
              // splice.
              if(!doesTheSEDAtThisIndexDeliniateAMinusOneInExponentFormRatherThanSuperscriptFormRepresentingAnInverseTrigOrHypTrigFncInThisHardSelection(indexExpBegin,hsEquationOrExpression)){
              hsSimplified_Exp=simplifyThisHardSelectionViaBasicAlgebraAndFunctionEvaluation_MargeParser(hsDelineated_Expression,sValue,dValue);}
              else{hsSimplified_Exp=(HardSelection)hsDelineated_Expression.clone();}
              if(hsSimplified_Exp==null){bIsExpStructureValid=false;}
              if(bIsExpStructureValid==true){
                int iLength_OF_Margeddon= hsSimplified_Exp.getSize();
                int length_hs=hsEquationOrExpression.getSize();
                int subhs_length=hsDelineated_Expression.getSize();
                     
                //move all character into new adjusted hard selection
                AChar[] achars=new AChar[length_hs+iLength_OF_Margeddon-subhs_length];
                int g=0;
                int i=0;
                // Keeps SED and the marker after it ahead of the simplified exponent content.
                while(i<=indexExpDenoator){
                  achars[g]=hsEquationOrExpression.get(i);
                  g=g+1;
                  i=i+1;
                }//end while
                  
                //**load up Margeddon**
                i=0;
                while(i<=(hsSimplified_Exp.getSize() -1)){
                  AChar achar= new AChar(hsSimplified_Exp.get(i).chChar,
                                        hsSimplified_Exp.get(i).sArrayValue,
                                        hsSimplified_Exp.get(i).sPath,
                                        hsSimplified_Exp.get(i).color);
                  achars[g]=achar;
                  g=g+1;
                  i=i+1;
                } 
                  
                //**load up last half of hard selection**
                index2=g;
                bWasOperationSuccessful=true;
                i=indexOfEXD;//**we wish to load up the EXD**
                while(i<=(hsEquationOrExpression.getSize()-1)){
                  achars[g]=hsEquationOrExpression.get(i);
                  g=g+1;
                  i=i+1;
                }                 
                hsEquationOrExpression =new HardSelection(achars);
                achars=null;
              }     
            }//**Margeddon simplified**
         }//**end else if SED
                        
         else if(hsEquationOrExpression.get(index).sArrayValue.equals("SFD")){//**Fraction begins**
            //**Assemble sara for hsNumerator**
            int indexFraction=index;
            // EFD's position is used only as a validity test; the fraction's parts are delimited
            // by the numerator and denominator markers found below.
            int indexOfEFD=getIndexOfEFDWithSFDAtThisIndexInThisHardSelection(indexFraction,hsEquationOrExpression);
            boolean bIsFractionStructureValid=true;//**preset**  
            //**check for valid fraction value**
            if (indexOfEFD==-1){bIsFractionStructureValid=false;}
            int indexNumeratorContent=indexFraction+1;//**SND**
            // The numerator is SND directly after SFD, closed by the END the helper finds from the
            // SND position, or -1 if there is none.
            int indexOfEND=getIndexOfENDWithSNDAtThisIndexInThisHardSelection(indexNumeratorContent,hsEquationOrExpression);
            if (indexOfEND==-1){bIsFractionStructureValid=false;}
            if(isNumeratorEmptyWithSFDAtThisIndexInThisHardSelection(indexFraction,hsEquationOrExpression)){bIsFractionStructureValid=false;}
            
            //**Marge if valid **
            if(bIsFractionStructureValid==true){
              //Simplify Margeddon and marge into adjusted position
              HardSelection hsDelineated_Expression = hsEquationOrExpression.getSubHardSelection(indexNumeratorContent+1,indexOfEND-1); 
              if(!( ( (HardSelection)hsDelineated_Expression.clone()).trim().exists())){bIsFractionStructureValid=false;}
              HardSelection hsSimplified_Exp=simplifyThisHardSelectionViaBasicAlgebraAndFunctionEvaluation_MargeParser(hsDelineated_Expression,sValue,dValue);
              if(hsSimplified_Exp==null){bIsFractionStructureValid=false;}
              if(bIsFractionStructureValid==true){
                int iLength_OF_Margeddon= hsSimplified_Exp.getSize();
                int length_hs=hsEquationOrExpression.getSize();
                int subhs_length=hsDelineated_Expression.getSize();
                  
                //move all character into new adjusted hard selection
                AChar[] achars=new AChar[length_hs+iLength_OF_Margeddon-subhs_length];
                
                // After the first copy g sits one past SND, so the simplified numerator is placed
                // between SND and END.
                int g=0;
                int i=0;
                
                //**load up first half of hard selection**
                while(i<=indexNumeratorContent){
                  achars[g]=hsEquationOrExpression.get(i);
                  g=g+1;
                  i=i+1;
                }//end while
                  
                //**load up Margeddon**
                i=0;
                while(i<=(hsSimplified_Exp.getSize() -1)){
                  AChar achar= new AChar(hsSimplified_Exp.get(i).chChar,
                                        hsSimplified_Exp.get(i).sArrayValue,
                                        hsSimplified_Exp.get(i).sPath,
                                        hsSimplified_Exp.get(i).color);
                  achars[g]=achar;
                  g=g+1;
                  i=i+1;
                } 
                  
                //**load up last half of hard selection**
                index2=g;
                bWasOperationSuccessful=true;
                // Copying resumes at END, keeping the numerator's closing marker and everything
                // after it, including the whole denominator, which is handled next on the rebuilt
                // selection.
                i=indexOfEND;
                while(i<=(hsEquationOrExpression.getSize()-1)){
                  achars[g]=hsEquationOrExpression.get(i);
                  g=g+1;
                  i=i+1;
                }                 
                hsEquationOrExpression =new HardSelection(achars);
                achars=null;
              }       
            }//**numerator simplified**
            
            //**Assemble sara for hsDenominator**
            boolean bIsDenominatorStructureValid=true;//**preset**  
            // The denominator markers are looked up again from indexFraction on the current
            // selection, because a numerator splice shifts every later index. indexFraction itself
            // stays valid, since only content after SND was replaced. For example, a numerator
            // "2+3" simplified to "5" moves SDD and EDD two places left.
            int indexDenominatorBegin=getIndexOfSDDWithSFDAtThisIndexInThisHardSelection(indexFraction,hsEquationOrExpression);
            int indexOfEDD=getIndexOfEDDWithSDDAtThisIndexInThisHardSelection(indexDenominatorBegin,hsEquationOrExpression);
            //**check for valid fraction value**
            if((indexDenominatorBegin==-1)||(indexOfEND==-1)){bIsDenominatorStructureValid=false;}
            // A failed check here rejects only the denominator; a numerator splice already written
            // stays in place.
            if(isDenominatorEmptyWithSFDAtThisIndexInThisHardSelection(indexFraction,hsEquationOrExpression)){bIsDenominatorStructureValid=false;}
                    
            //**Marge if valid **
            if(bIsDenominatorStructureValid==true){
              //Simplify Margeddon and marge into adjusted position
              HardSelection hsDelineated_ExpressionDenominator=hsEquationOrExpression.getSubHardSelection(indexDenominatorBegin+1,indexOfEDD-1);  
              if(!( ( (HardSelection)hsDelineated_ExpressionDenominator.clone()).trim().exists())){bIsDenominatorStructureValid=false;}
              HardSelection hsSimplified_Exp=simplifyThisHardSelectionViaBasicAlgebraAndFunctionEvaluation_MargeParser(hsDelineated_ExpressionDenominator,sValue,dValue);
              if(hsSimplified_Exp==null){bIsDenominatorStructureValid=false;}
              if(bIsDenominatorStructureValid==true){
                int iLength_OF_Margeddon= hsSimplified_Exp.getSize();
                int length_hs=hsEquationOrExpression.getSize();
                int subhs_length=hsDelineated_ExpressionDenominator.getSize();
                    
                //move all character into new adjusted hard selection
                AChar[] achars=new AChar[length_hs+iLength_OF_Margeddon-subhs_length];

                // Copies through SDD so the simplified denominator lands between SDD and EDD.
                int g=0;
                int i=0;
                //**load up first half of hard selection**
                while(i<=indexDenominatorBegin){
                  achars[g]=hsEquationOrExpression.get(i);
                  g=g+1;
                  i=i+1;
                }//end while

                //**load up Margeddon**
                i=0;
                while(i<=(hsSimplified_Exp.getSize() -1)){
                  AChar achar= new AChar(hsSimplified_Exp.get(i).chChar,
                                        hsSimplified_Exp.get(i).sArrayValue,
                                        hsSimplified_Exp.get(i).sPath,
                                        hsSimplified_Exp.get(i).color);
                  achars[g]=achar;
                  g=g+1;
                  i=i+1;
                } 
                  
                //**load up last half of hard selection**
                index2=g;
                bWasOperationSuccessful=true;
                // Copying resumes at EDD. index2 now points at EDD and replaces the numerator's
                // value, so after a full fraction the scan resumes after EDD. If only the
                // numerator was spliced, index2 still holds END's position and the scan resumes
                // just after END.
                i=indexOfEDD;
                while(i<=(hsEquationOrExpression.getSize()-1)){
                  achars[g]=hsEquationOrExpression.get(i);
                  g=g+1;
                  i=i+1;
                }                 
                hsEquationOrExpression =new HardSelection(achars);
                achars=null;
                
              }       
            }//**denominator simplified**
         }//**end else if**

         //**continue after the simplified content**
         if(bWasOperationSuccessful==true){index=index2;}
      }//**end for**        
     // Returns the selection after all splices. If no structure was simplified, this is the same
     // object the caller passed in.
     return hsEquationOrExpression;
    }
}
