/*
 * Recognises function applications inside the editor's character model and reports where their
 * arguments lie. A HardSelection is a sequence of AChar cells, each holding a char, a marker in
 * sArrayValue and an sPath string that records nesting. A bracket or marker counts only when it
 * shares the path of the function name. The inverse-aware matcher handles fn(args), fn args and fn
 * with a superscript or contravariant "-1". It returns a FunctionInfo of argument start, argument
 * end, last index and opening bracket; isFnc reduces that to a boolean, and the log matcher does
 * the same for log with an optional covariant base, returning a LogInfo. Smaller helpers search
 * the panel's parallel chArray/sArrayPath arrays or a HardSelection, and one shows a number-range
 * dialog.
 */
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import java.text.NumberFormat;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * Declares the printing, action, mouse, popup-menu and key interfaces so one panel instance can be
 * registered for all of them.
 */
public class AlgebraEditorJPanel extends JPanel implements Printable,
		ActionListener, MouseMotionListener, MouseListener, PopupMenuListener,
		KeyListener
{

	/**
	 * chArray and sArrayPath are parallel: the same index gives a character and its nesting path,
	 * which is how the Selection-based methods below read them; both have fixed length
	 * iMaxArraySize.
	 */
	public char[] chArray = new char[AlgebraEditorJPanel.iMaxArraySize];
	public String[] sArrayPath = new String[AlgebraEditorJPanel.iMaxArraySize];

	/**
	 * Returns null as soon as any check fails, otherwise a FunctionInfo. For fn "sin" at index 0
	 * in "sin(x)", the name ends at 2, the first non-space to its right is '(' at 3 on the same
	 * path, and its match is at 5, giving argStart 4, argEnd 4, last index 5 and open bracket 3.
	 * The term argument chooses which "-1" form is required: "Exp" for a superscript, "Sup" for a
	 * contravariant tensor.
	 */
	private FunctionInfo
			isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(
					int index, String fn, HardSelection hsParent, String term)
	{
		/*
		 * Catches these functions: 
		 * fn(args)
		 * fn args until next operator 
		 * fn sub-select arg 
		 * fn -1(args) // if the function is defined as the inverse of the main term 
		 * fn -1 args until next operator // etc 
		 * fn -1 sub-select arg
		 * 
		 * The caller should decide whether the return value of this method is valid (based on
		 * the type of function being numerically evaluated).
		 */

		if (fn == "")
		{
			return null;
		}

		if (index < 0)
		{
			return null;
		}

		if (index > hsParent.getSize() - 1)
		{
			return null;
		}

		// fn must fit wholly inside hsParent: with size 5 and index 3, a three-char fn would end
		// at 5, past the last index 4, so it is rejected.
		if (index + fn.length() - 1 > hsParent.getSize() - 1)
		{
			return null;
		}

		// The position of "-1" splits fn into a name and an inverse marker; at position 0 there is
		// no name, so nothing can match.
		int iF_IndexOfInverse = fn.indexOf("-1");
		if (iF_IndexOfInverse != -1)
		{
			if (iF_IndexOfInverse == 0)
			{
				return null;
			}
		}

		boolean bF_IsAnInverseOfTheMainTerm = false;
		if (iF_IndexOfInverse != -1)
		{
			bF_IsAnInverseOfTheMainTerm = true;
		}

		String str = "";

		int iTemp = 0;

		int iA_InverseIndex = -1;
		if (bF_IsAnInverseOfTheMainTerm)
		{
			// Only the text before "-1" is matched literally; the "-1" itself must appear as a
			// raised part after it. For fn "sin-1" at index 7, str is "sin" and iA_InverseIndex is
			// 9.
			str = fn.substring(0, 0 + iF_IndexOfInverse);
			if (!isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveStringInThisHardSelection(
					index, str, hsParent))
			{
				return null;
			}
			// We should now know that at position 'index' hsParent contains the part of fn before "-1".

			if (str.length() < 1)
			{
				return null;
			}

			iA_InverseIndex = index + (str.length() - 1);
		}

		boolean bIsValidExponentOrCovariantTensor = false;
		boolean bExp = false;
		boolean bSup = false;
		int iLBI = -1;
		String sLBP2 = "";

		if (bF_IsAnInverseOfTheMainTerm)
		{
			String sLBP = hsParent.get(index).sPath;
			{
				int i = 0;

				if (iA_InverseIndex + 1 > hsParent.getSize() - 1)
				{
					return null;
				}

				// Only the first non-space character after the name is examined: every non-space
				// case ends at the break, and any character other than the two marker kinds
				// rejects the whole match.
				for (i = iA_InverseIndex + 1; i <= hsParent.getSize() - 1; i++)
				{
					if (isThisCharWithThisSArrayValueAPrintableSpace(
							hsParent.get(i).chChar, hsParent.get(i).sArrayValue))
					{
						// do nothing....
					}
					else if (hsParent.get(i).sArrayValue.equals("SED")
							&& hsParent.get(i).sPath.equals(sLBP)
							&& !isExponentEmptyWithSEDAtThisIndexInThisHardSelection(
									i, hsParent))
					{

						// xyz.fn.(-1).superscript
						// We may have passed a valid exponent test.....
						bIsValidExponentOrCovariantTensor = true;
						bExp = true;
						bSup = false;
						iLBI = i;
						// sLBP2 is the path the "-1" characters must carry inside the raised part:
						// the name's path plus ",Exp" here, or plus ",Con" for the contravariant
						// part.
						sLBP2 = sLBP + ",Exp";

					}
					else if (hsParent.get(i).sArrayValue.equals("SMD")
							&& hsParent.get(i).sPath.equals(sLBP)
							&& isTensorWithThisSMDAContravariantTensorInThisHardSelection(
									i, hsParent)
							&& !isContravariantPartEmptyWithSMDAtThisIndexInThisHardSelection(
									i, hsParent))
					{
						// xyz.fn.(-1).^(Superscript)
						bIsValidExponentOrCovariantTensor = true;
						bExp = false;
						bSup = true;
						iLBI = i;
						sLBP2 = sLBP + ",Con";

					}
					else
					{
						return null;
					}
					break;
				}

			}

			// A term of "Exp" or "Sup" must agree with the kind of marker found; a null term skips
			// both filters.
			if (term != null)
			{
				if (term.equals("Exp") && bExp == false)
				{
					return null;
				}

			}

			if (term != null)
			{
				if (term.equals("Sup") && bSup == false)
				{
					return null;
				}

			}

			int iA_LastCharOfTheExponentIndex = Integer.MAX_VALUE;
			if (term != null)
			{
				if (term.equals("Exp") && bExp == true)
				{
					int i = iLBI;
					{
						// The span between SXD and EXD after the SED holds the exponent; it must
						// be at least three positions long and, once trimmed, start with '-' then
						// '1' on path sLBP2. The argument search then resumes after the EED paired
						// with the SED.
						int iA_EXDIndex = getIndexOfEXDWithSXDAtThisIndexInThisHardSelection(
								i + 1, hsParent);

						if (iA_EXDIndex > hsParent.getSize() - 1)
						{
							return null;
						}
						else if (iA_EXDIndex < (i + 1) + 3)
						{
							return null;
						}
						else
						{
							HardSelection hs11 = hsParent.getSubHardSelection(i
									+ 1 + 1, iA_EXDIndex - 1);

							hs11 = hs11.trim();

							if (!hs11.exists())
							{
								return null;
							}
							else if (hs11.get(0).chChar != '-'
									|| hs11.get(1).chChar != '1'
									|| !hs11.get(0).sPath.equals(sLBP2)
									|| !hs11.get(1).sPath.equals(sLBP2))
							{
								return null;
							}
						}
					}
					iA_LastCharOfTheExponentIndex = getIndexOfEEDWithSEDAtThisIndexInThisHardSelection(
							i, hsParent);

				}
			}
			if (term != null)
			{
				if (term.equals("Sup") && bSup == true)
				{
					int i = iLBI;
					{
						// Same test as the exponent branch, but on the STD/ETD span of the tensor,
						// with the raised part ending at the EMD paired with the SMD.
						int iA_ETDIndex = getIndexOfETDWithSTDAtThisIndexInThisHardSelection(
								i + 1, hsParent);

						if (iA_ETDIndex > hsParent.getSize() - 1)
						{
							return null;
						}
						else if (iA_ETDIndex < (i + 1) + 3)
						{
							return null;
						}
						else
						{
							HardSelection hs11 = hsParent.getSubHardSelection(i
									+ 1 + 1, iA_ETDIndex - 1);

							hs11 = hs11.trim();

							if (!hs11.exists())
							{
								return null;
							}
							else if (hs11.get(0).chChar != '-'
									|| hs11.get(1).chChar != '1'
									|| !hs11.get(0).sPath.equals(sLBP2)
									|| !hs11.get(1).sPath.equals(sLBP2))
							{
								return null;
							}
						}
					}
					iA_LastCharOfTheExponentIndex = getIndexOfEMDWithSMDAtThisIndexInThisHardSelection(
							i, hsParent);
				}
			}

			if (iA_LastCharOfTheExponentIndex + 1 > hsParent.getSize() - 1)
			{
				return null;
			}
			boolean bFncDefnContainsBrackets = false;
			int iOB_Index = -1;

			iTemp = getIndexOfFirstNonSpaceCharToRightOfThisIndexExclusiveInThisHardSelection(
					iA_LastCharOfTheExponentIndex, hsParent);
			if (iTemp == -1)
			{
				return null;
			}

			// A bracket counts only on the name's path, so a bracket nested inside a superscript
			// or tensor is not taken as the argument's opening bracket.
			if ((hsParent.get(iTemp).chChar == '('
					|| hsParent.get(iTemp).chChar == '['
					|| hsParent.get(iTemp).chChar == '{')
					&& hsParent.get(iTemp).sPath.equals(sLBP))
			{
				bFncDefnContainsBrackets = true;

				iOB_Index = iTemp;
			}

			if (bFncDefnContainsBrackets)
			{
				iTemp = UtilsForAlgEdit.getMatchingBracketInHardTerm(iOB_Index,
						new HardTerm(hsParent));
				if (iTemp == -1)
				{
					return null;
				}
				// A bracket whose match is directly next to it encloses an empty argument, which
				// is rejected.
				if (iTemp == iOB_Index + 1)
				{
					return null;
				}
			}
			else
			{
				// If there are no brackets, possibilities include
				// fn.inverse.xyz;
				// fn.inverse lll1lll2lll3lll4;
			}

			if (bFncDefnContainsBrackets)
			{
				int iA_ArgStart = iOB_Index + 1;
				if (iA_ArgStart > hsParent.getSize() - 1)
				{
					return null;
				}

				int iA_ArgEnd = iTemp - 1;
				if (iA_ArgEnd < iA_ArgStart)
				{
					return null;
				}

				// For the bracketed form the last index is the closing bracket, so callers can
				// continue parsing after it.
				FunctionInfo funcInfo = new FunctionInfo(iA_ArgStart, iA_ArgEnd,
						iTemp, iOB_Index);
				return funcInfo;
			}
			else
			{
				// If there are no brackets, possibilities include
				// sin(arg.^(-1).superscript)fn2.p.inverse.a+b+c;
				// sin(arg.^(-1).superscript)fn2.p.inverse (a+b+c);
				iTemp = iA_LastCharOfTheExponentIndex + 1;
				if (iTemp > hsParent.getSize() - 1)
				{
					return null;
				}

				// Without brackets the argument starts right after the end marker of the raised
				// part. Its end comes from the no-bracket helper, the last index equals argEnd,
				// and the bracket index stays -1.
				int i0 = iTemp;
				int iA_ArgStart = i0;

				iTemp = getIndexOfLastCharOfArgumentOfFncWithNoArgBracketsStartingAtAndInclusiveOfThisIndexInThisHardSelection(
						i0, hsParent);
				int iA_ArgEnd = iTemp;

				int iA_ThisExpressionLastCharIndex = -1;
				iA_ThisExpressionLastCharIndex = iA_ArgEnd;

				FunctionInfo funcInfo = new FunctionInfo(iA_ArgStart, iA_ArgEnd,
						iA_ThisExpressionLastCharIndex, iOB_Index);
				return funcInfo;
			}

		}
		else
		{
			{
				boolean bRv = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveStringInThisHardSelection(
						index, fn, hsParent);
				if (!bRv)
				{
					return null;
				}
			}

			if (fn.length() < 1)
			{
				return null;
			}
			// For index 4 and fn "cos", the last character of the name is at 6, and at least one
			// more character must follow it.
			int iA_LastCharOfFn = (index + fn.length()) - 1;

			if (iA_LastCharOfFn + 1 > hsParent.getSize() - 1)
			{
				return null;
			}
			boolean bFncDefnContainsBrackets = false;
			int iOB_Index = -1;

			iTemp = getIndexOfFirstNonSpaceCharToRightOfThisIndexExclusiveInThisHardSelection(
					iA_LastCharOfFn, hsParent);
			if (iTemp == -1)
			{
				return null;
			}
			String sLBP;
			// The path of the name's first character is the reference path that a following
			// bracket must match.
			sLBP = hsParent.get(index).sPath;

			if ((hsParent.get(iTemp).chChar == '('
					|| hsParent.get(iTemp).chChar == '['
					|| hsParent.get(iTemp).chChar == '{')
					&& hsParent.get(iTemp).sPath.equals(sLBP))
			{
				bFncDefnContainsBrackets = true;

				iOB_Index = iTemp;
			}

			if (bFncDefnContainsBrackets)
			{
				iTemp = UtilsForAlgEdit.getMatchingBracketInHardTerm(iOB_Index,
						new HardTerm(hsParent));

				if (iTemp == -1)
				{
					return null;
				}
				else if (iTemp == iOB_Index + 1)
				{
					// Empty brackets such as "fn()" give no argument and are rejected.
					return null;
				}
			}
			else
			{
				// If there are no brackets, possibilities include
				// fn n;
				// fn NO;
			}

			if (bFncDefnContainsBrackets)
			{
				int iA_ArgStart = iOB_Index + 1;
				if (iA_ArgStart > hsParent.getSize() - 1)
				{
					return null;
				}

				int iA_ArgEnd = iTemp - 1;
				if (iA_ArgEnd < iA_ArgStart)
				{
					return null;
				}

				FunctionInfo funcInfo = new FunctionInfo(iA_ArgStart, iA_ArgEnd,
						iTemp, iOB_Index);
				return funcInfo;
			}
			else
			{
				// If there are no brackets, possibilities include
				// fn+b+c+d;
				// fn n;
				// fn NO;
				// fn (0);
				int i0 = iA_LastCharOfFn + 1;
				if (i0 > hsParent.getSize() - 1)
				{
					return null;
				}

				// Without brackets the argument runs from i0 to the end found here.
				iTemp = getIndexOfLastCharOfArgumentOfFncWithNoArgBracketsStartingAtAndInclusiveOfThisIndexInThisHardSelection(
						i0, hsParent);

				int iA_ArgStart = i0;
				int iA_ArgEnd = iTemp;

				int iA_ThisExpressionLastCharIndex = -1;
				iA_ThisExpressionLastCharIndex = iA_ArgEnd;

				FunctionInfo funcInfo = new FunctionInfo(iA_ArgStart, iA_ArgEnd,
						iA_ThisExpressionLastCharIndex, iOB_Index);
				return funcInfo;
			}

		}

	}

	/**
	 * True exactly when the inverse-aware matcher finds a match; sParam is passed through as its
	 * term filter.
	 */
	private boolean isFnc(int iIndex, String sNonSpaceFnDefn,
			HardSelection hsTemp, String sParam)
	{
		// Determines if the representation of an arbitrary mathematical
		// function (e.g. 'sin', 'cos') begins at the character charSequence in the
		// passed hard selection containing said characters.
		// This routine also catches these functions:
		// sin(args)
		// sin args until next operator
		// sin Some selection
		boolean bRV = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(
				iIndex, sNonSpaceFnDefn, hsTemp, sParam) != null;
		return bRV;
	}

	/**
	 * Returns null or a LogInfo of base, argument start, argument end, last index and opening
	 * bracket (-1 when there is none). The base is 10 unless a covariant tensor directly follows
	 * "log". For "log(x)" at i = 0 the result is base 10, argStart 4, argEnd 4, last index 5 and
	 * open bracket 3.
	 */
	private LogInfo isCharSequenceStartingAtThisIndexEqualToALogFunctionWithAValidBaseInThisHardSelection(
			int i, HardSelection hs11)
	{
		boolean bTest = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveStringInThisHardSelection(
				i, "log", hs11);
		if (!bTest)
		{
			return null;

		}

		String sLBP = hs11.get(i).sPath;

		// i0 points at the 'g' of "log", so the base search begins at i + 3.
		int i0 = i + 2;

		if (i0 + 1 > hs11.getSize() - 1)
		{
			return null;
		}

		boolean bBaseFound = false;
		int iA_BaseIndex_checkCov_ = -1;
		{
			int k = 0;

			// Only the first non-space character after "log" decides: a covariant tensor on the
			// name's path with a non-empty covariant part supplies the base.
			for (k = i0 + 1; k <= hs11.getSize() - 1; k++)
			{
				if (isThisCharWithThisSArrayValueAPrintableSpace(
						hs11.get(k).chChar, hs11.get(k).sArrayValue))
				{
					// do nothing....
				}
				else if (hs11.get(k).sArrayValue.equals("SMD")
						&& hs11.get(k).sPath.equals(sLBP)
						&& isTensorWithThisSMDACovariantTensorInThisHardSelection(
								k, hs11)
						&& !isCovariantPartEmptyWithSMDAtThisIndexInThisHardSelection(
								k, hs11))
				{
					// log(args)
					// log.^[CovariantBase]superscript(args)
					// log.^(CovariantBase.Superscript)superscript(args)
					// log.^(CovariantBase)superscript(args)
					// log.^[CovariantBase].Superscript(args)
					bBaseFound = true;
					iA_BaseIndex_checkCov_ = k;

				}
				else
				{
					bBaseFound = false;
				}
				break;
			}

		}

		double dF_Base = 10;
		if (bBaseFound == true)
		{
			int iX = iA_BaseIndex_checkCov_;
			int iB_STDIndex;
			{
				// The base text lies between the SVD found from the tensor's next index and its
				// paired EVD; i0 moves to the character after that EVD.
				iB_STDIndex = getIndexOfSVDWithSTDAtThisIndexInThisHardSelection(
						iX + 1, hs11);
			}

			int iC_EVDIndex;
			{
				iC_EVDIndex = getIndexOfEVDWithSVDAtThisIndexInThisHardSelection(
						iB_STDIndex, hs11);
			}
			i0 = iC_EVDIndex;

			i0 = i0 + 1;

			HardSelection hsBase = hs11.getSubHardSelection(
					iB_STDIndex + 1,
					iC_EVDIndex - 1);

			hsBase = hsBase.trim();
			if (!hsBase.exists())
			{
				return null;
			}

			// After redundant brackets are removed, one outer pair sharing a path is stripped only
			// if the first bracket's match is the last character. So "(2)+(3)" keeps its brackets
			// and later fails to parse.
			hsBase = removeAllRedundantBracketsInThisHardSelection(hsBase);

			hsBase = hsBase.trim();
			if (!hsBase.exists())
			{
				return null;
			}

			boolean bCurlyBrackets = false;
			boolean bBrackets = false;
			boolean bSquareBrackets = false;
			if (hsBase.get(0).chChar == '('
					&& hsBase.get(hsBase.getSize() - 1).chChar == ')'
					&& hsBase.get(0).sPath
							.equals(hsBase.get(hsBase.getSize() - 1).sPath))
			{
				bBrackets = true;
			}
			else if (hsBase.get(0).chChar == '['
					&& hsBase.get(hsBase.getSize() - 1).chChar == ']'
					&& hsBase.get(0).sPath
							.equals(hsBase.get(hsBase.getSize() - 1).sPath))
			{
				bSquareBrackets = true;
			}
			else if (hsBase.get(0).chChar == '{'
					&& hsBase.get(hsBase.getSize() - 1).chChar == '}'
					&& hsBase.get(0).sPath
							.equals(hsBase.get(hsBase.getSize() - 1).sPath))
			{
				bCurlyBrackets = true;
			}

			if (bCurlyBrackets || bBrackets || bSquareBrackets)
			{
				int iII = 0;
				int iIndexOfBracketMatch = UtilsForAlgEdit.getMatchingBracketInHardSelection(
						iII, hsBase);
				if (iIndexOfBracketMatch == -1)
				{
					return null;
				}
				else if (iIndexOfBracketMatch == iII + 1)
				{
					return null;
				}

				if (iIndexOfBracketMatch != hsBase.getSize() - 1)
				{
					return null;
				}

				hsBase = hsBase.getSubHardSelection(
						1,
						hsBase.getSize() - 1 - 1);
				hsBase = hsBase.trim();
				if (!hsBase.exists())
				{
					return null;
				}

			}

			double dF_Test;
			// A lone 'e' means Math.E; anything else must parse as a double that is positive and
			// not 1, as a log base must be. "2" gives base 2, while "0", "-3" and "1" return null.
			if (hsBase.getSize() == 1 && hsBase.get(0).chChar == 'e')
			{
				dF_Test = java.lang.Math.E;
			}
			else
			{
				Double d2 = hsBase.isHardSelectionAJavaDouble();
				if (d2 == null)
				{
					return null;
				}
				else
				{
					dF_Test = d2.doubleValue();
				}

				if (!(dF_Test > 0.0))
				{
					return null;
				}
				if (dF_Test == 1.0)
				{
					return null;
				}

			}

			dF_Base = dF_Test;

			if (i0 + 1 > hs11.getSize() - 1)
			{
				return null;
			}

			// The argument follows the base, with or without brackets.
			boolean bFncDefnContainsBrackets = false;
			int iOB_Index = -1;
			{
				int k = 0;

				// The first non-space character from i0 + 1 decides whether the argument is
				// bracketed, again only for a bracket on the name's path.
				for (k = i0 + 1; k <= hs11.getSize() - 1; k++)
				{
					if (isThisCharWithThisSArrayValueAPrintableSpace(
							hs11.get(k).chChar, hs11.get(k).sArrayValue))
					{
						// do nothing....
					}
					else if ((hs11.get(k).chChar == '('
							|| hs11.get(k).chChar == '['
							|| hs11.get(k).chChar == '{')
							&& hs11.get(k).sPath.equals(sLBP))
					{
						bFncDefnContainsBrackets = true;
						iOB_Index = k;
					}
					else
					{
						bFncDefnContainsBrackets = false;
					}
					break;
				}
			}

			if (bFncDefnContainsBrackets)
			{
				int iIndexOfBracketMatch = UtilsForAlgEdit.getMatchingBracketInHardTerm(
						iOB_Index,
						new HardTerm(hs11));
				if (iIndexOfBracketMatch == -1)
				{
					return null;
				}
				else if (iIndexOfBracketMatch == iOB_Index + 1)
				{
					return null;
				}

				int iA_ArgStart = iOB_Index + 1;
				if (iA_ArgStart > hs11.getSize() - 1)
				{
					return null;
				}

				int iA_ArgEnd = iIndexOfBracketMatch - 1;
				if (iA_ArgEnd < iA_ArgStart)
				{
					return null;
				}

				LogInfo logInfo = new LogInfo(dF_Base, iA_ArgStart, iA_ArgEnd,
						iIndexOfBracketMatch, iOB_Index);
				return logInfo;
			}

			// Without brackets the argument starts at i0 + 1 and ends where the no-bracket helper
			// says, which is also the last index.
			int iA_ArgStart = i0 + 1;
			if (iA_ArgStart > hs11.getSize() - 1)
			{
				return null;
			}

			int iA_ArgEnd = getIndexOfLastCharOfArgumentOfFncWithNoArgBracketsStartingAtAndInclusiveOfThisIndexInThisHardSelection(
					iA_ArgStart, hs11);

			LogInfo logInfo = new LogInfo(dF_Base, iA_ArgStart, iA_ArgEnd,
					iA_ArgEnd, -1);
			return logInfo;
		}
		else
		{
			// With no base, all three bracket tests lead to i + 3, so this only requires a
			// character to exist right after "log".
			int iA_CheckIfParamIs_Log_;
			bTest = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveStringInThisHardSelection(
					i,
					"log(", hs11);
			if (bTest)
			{
				iA_CheckIfParamIs_Log_ = i + 3;
			}
			else
			{
				bTest = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveStringInThisHardSelection(
						i,
						"log[", hs11);
				if (bTest)
				{
					iA_CheckIfParamIs_Log_ = i + 3;
				}
				else
				{
					bTest = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveStringInThisHardSelection(
							i,
							"log{",
							hs11);
					if (bTest)
					{
						iA_CheckIfParamIs_Log_ = i + 3;
					}
					else
					{
						iA_CheckIfParamIs_Log_ = i + 3;
					}
				}
			}

			if (iA_CheckIfParamIs_Log_ > hs11.getSize() - 1)
			{
				return null;
			}
		}

		bTest = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveStringInThisHardSelection(
				i,
				"log(", hs11);
		// The opening bracket is at i + 3, and at least one character must follow it. The argument
		// lies strictly between the brackets and must not be empty, and the base stays 10.
		if (bTest)
		{
			i0 = i + 3;
			int iTemp;
			iTemp = i0 + 1;

			if (iTemp > hs11.getSize() - 1)
			{
				return null;
			}

			int iOB = i + 3;
			int iIndexOfBracketMatch = UtilsForAlgEdit.getMatchingBracketInHardTerm(
					iOB,
					new HardTerm(hs11));
			if (iIndexOfBracketMatch == -1)
			{
				return null;
			}
			else if (iIndexOfBracketMatch == iOB + 1)
			{
				return null;
			}

			int iA_ArgStart = i + 3 + 1;
			int iA_ArgEnd = iIndexOfBracketMatch - 1;
			if (iA_ArgEnd < iA_ArgStart)
			{
				return null;
			}

			LogInfo logInfo = new LogInfo(dF_Base, iA_ArgStart, iA_ArgEnd,
					iIndexOfBracketMatch, iOB);
			return logInfo;

		}

		bTest = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveStringInThisHardSelection(
				i,
				"log[", hs11);
		if (bTest)
		{
			i0 = i + 3;
			int iTemp;
			iTemp = i0 + 1;

			if (iTemp > hs11.getSize() - 1)
			{
				return null;
			}

			int iOB = i + 3;
			int iIndexOfBracketMatch = UtilsForAlgEdit.getMatchingBracketInHardTerm(
					iOB,
					new HardTerm(hs11));
			if (iIndexOfBracketMatch == -1)
			{
				return null;
			}
			else if (iIndexOfBracketMatch == iOB + 1)
			{
				return null;
			}

			int iA_ArgStart = i + 3 + 1;
			int iA_ArgEnd = iIndexOfBracketMatch - 1;
			if (iA_ArgEnd < iA_ArgStart)
			{
				return null;
			}

			LogInfo logInfo = new LogInfo(dF_Base, iA_ArgStart, iA_ArgEnd,
					iIndexOfBracketMatch, iOB);
			return logInfo;

		}

		bTest = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveStringInThisHardSelection(
				i,
				"log{", hs11);
		if (bTest)
		{
			i0 = i + 3;
			int iTemp;
			iTemp = i0 + 1;

			if (iTemp > hs11.getSize() - 1)
			{
				return null;
			}

			int iOB = i + 3;
			int iIndexOfBracketMatch = UtilsForAlgEdit.getMatchingBracketInHardTerm(
					iOB,
					new HardTerm(hs11));
			if (iIndexOfBracketMatch == -1)
			{
				return null;
			}
			else if (iIndexOfBracketMatch == iOB + 1)
			{
				return null;
			}

			int iA_ArgStart = i + 3 + 1;
			int iA_ArgEnd = iIndexOfBracketMatch - 1;
			if (iA_ArgEnd < iA_ArgStart)
			{
				return null;
			}

			LogInfo logInfo = new LogInfo(dF_Base, iA_ArgStart, iA_ArgEnd,
					iIndexOfBracketMatch, iOB);
			return logInfo;

		}

		// With no bracket the argument starts directly after the 'g', at i + 3, and ends where the
		// no-bracket helper says. That end is also the last index, and the bracket index is -1.
		i0 = i + 3;

		if (i0 > hs11.getSize() - 1)
		{
			return null;
		}

		int iA_ArgStart = i + 3;
		int iA_ArgEnd;
		{
			// If there are no brackets, possibilities include
			// log a(-b(+/-)4ac)/2a;
			// log x
			// log NO;

			// In a case below we only want substrings fn arg containing a single substring of
			// form fn(some,args, like,this);
			// Case in point:
			// fn a+b+c is NOT the same math object as
			// fn(a+b)+(c) or (fn(a+b)+c) or fn(a+b+c);
			// similar statement applies to the case log a + log b
			int iTemp;
			iTemp = getIndexOfLastCharOfArgumentOfFncWithNoArgBracketsStartingAtAndInclusiveOfThisIndexInThisHardSelection(
					i0, hs11);
			iA_ArgEnd = iTemp;

		}

		LogInfo logInfo = new LogInfo(dF_Base, iA_ArgStart, iA_ArgEnd,
				iA_ArgEnd, -1);
		return logInfo;

	}

	/**
	 * Lists the integer range as locale-formatted Long bounds, and the real range from
	 * Double.MIN_VALUE (the smallest positive double) to Double.MAX_VALUE. The dialog is an
	 * information message parented to this panel and blocks until dismissed.
	 */
	public void showNumberFormatExceptionDlg()
	{
		NumberFormat f = NumberFormat.getNumberInstance();
		String sMin = f.format(Long.MIN_VALUE);
		String sMax = f.format(Long.MAX_VALUE);

		String sMessage = "";
		sMessage += "There was a problem converting text to a number.  A possible cause for this\n";
		sMessage += "is that the number in question is too large or too small.\n";
		sMessage += "This editor can handle numbers in the following ranges:  \n";
		sMessage += sMin + " <= Integers <= " + sMax + " \n";
		sMessage += Double.MIN_VALUE + " <= Reals <= " + Double.MAX_VALUE;

		JOptionPane.showMessageDialog(this, sMessage, "AnalyticMath",
				JOptionPane.INFORMATION_MESSAGE);

		return;
	}

	/**
	 * True only when sel2 ends before sel1 starts, and sel1's first path equals sel2's last path
	 * with "Exp" added. Every character in sel1 must also sit at or under sel1's first path, read
	 * through the parallel sArrayPath array. If sel2 ends at 4 and sel1 starts at 4, the answer is
	 * false.
	 */
	public boolean isFirstSelectionRepresentingANonDelimitedExponentAProperExponentOfTheSecondSelection(
			Selection sel1, Selection sel2)
	{
		if (sel2.endIndex >= sel1.startIndex)
		{
			return false;
		}

		boolean b = false;
		if (!sArrayPath[sel1.startIndex].equals(addThisButtonDefnToEndOfThisPath(
				sArrayPath[sel2.endIndex], "Exp")))
		{
			return false;
		}
		else
		{
			// If sel1 is empty (startIndex > endIndex) the loop never runs and b stays false.
			for (int i = sel1.startIndex; i <= sel1.endIndex; i++)
			{
				if (!isFirstPathContainedToTheLeftOfOrEqualToTheSecondPath(
						sArrayPath[sel1.startIndex], sArrayPath[i]))
				{
					b = false;
					break;
				}
				else
				{
					b = true;
				}
			}
			return b;
		}

	}

	/**
	 * Bounds are inclusive, and the result is an absolute chArray index rather than an offset into
	 * sel; -1 means the char is absent.
	 */
	public int getIndexOfFirstInstanceOfThisCharInThisSelection(char ch,
			Selection sel)
	{
		int index = -1;

		for (int i = sel.startIndex; i <= sel.endIndex; i++)
		{
			if (chArray[i] == ch)
			{
				index = i;
				break;
			}
		}

		return index;
	}

	/**
	 * Unlike the Selection version, the index returned is 0-based within hs; -1 means not found.
	 */
	public int getIndexOfFirstInstanceOfThisCharInThisHardSelection(char ch,
			HardSelection hs)
	{

		int index = -1;

		for (int i = 0; i <= hs.getSize() - 1; i++)
		{
			if (hs.get(i).chChar == ch)
			{
				index = i;
				break;
			}
		}

		return index;
	}

	public int getIndexOfFirstInstanceOfThisACharInThisHardSelection(
			AChar achar, HardSelection hs)
	{
		int index = -1;
		for (int i = 0; i <= hs.getSize() - 1; i++)
		{
			AChar achar2 = hs.get(i);
			// A cell matches only when char, marker value, path and color all agree under ==; the
			// first such cell's index within hs is returned.
			if (achar2.chChar == achar.chChar
					&& achar2.sArrayValue == achar.sArrayValue
					&& achar2.sPath == achar.sPath
					&& achar2.color == achar.color)
			{
				index = i;
				break;
			}
		}
		return index;
	}

}
