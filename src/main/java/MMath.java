/**
 * Collects static numeric helpers that share no state: factorial-based counting (binomial and
 * multinomial coefficients, and listing the exponent tuples of a multinomial expansion), parity
 * and digit tests on int, long, double and char, and trigonometric, reciprocal and hyperbolic
 * functions with their inverses. Many double tests work on the text that string concatenation
 * produces for the value, finding the decimal point and any 'E' exponent rather than doing
 * arithmetic. The trigonometric functions divide the argument by pi, 90 or 180 and pass the result
 * through isThis_double_AnIntegralValue, the odd tests and, for cosine and tangent,
 * isThis_double_AnAlmostIntegralValue. At those points they return exact 0 or NaN before calling
 * Math or StrictMath, and the reciprocal functions call them in turn.
 */
public class MMath {
    /**
     * The char with code 960, Unicode U+03C0, the Greek small letter pi.
     */
    public static final char chPI = 960;

    /**
     * Multiplies 1 through i into a long. 20! = 2432902008176640000 is the largest factorial a
     * long holds, so the loop only runs for i up to 20. Any i above 20 returns 1. A negative i
     * also returns 1, because the loop condition k <= i fails at once. Example: i = 4 gives
     * 1·2·3·4 = 24.
     */
    public static long factorial(long i){
        if (i <= 20){
            if (i == 0){
                return 1;
            }else{
                long j = 1;

                for (long k = 1; k <= i; k++){
                    j *= k;
                }

                return j;
            }
        }else{
            // C and MC receive this 1 as the factor for any argument above 20, so their results
            // are exact only when every argument they pass is at most 20.
            return 1;
        }
    }

    /***** combinatorial *****/
    public static long C(long n, long r){
        // Computes n!/((n-r)!·r!) from factorial, so the value is exact only while n, r and n-r
        // lie in 0..20. Example: C(5,2) = 120/(6·2) = 10. An r greater than n passes a negative
        // value to factorial, which yields 1, so C(3,5) = 6/(1·120) = 0 by long division.
        return factorial(n) / (factorial(n-r) * factorial(r));
    }

    /***** multinomial coefficients *****/
    //Element 0 of long_aCoeff is not used.
    public static long MC(long n, long[] long_aCoeff){
        // Divides n! by the product of the factorials of elements 1 onward. Example: n = 4 with
        // elements {unused, 2, 1, 1} gives 24/(2·1·1) = 12, the coefficient of x1²·x2·x3 in
        // (x1+x2+x3)^4. Nothing here compares the sum of the counts with n.
        long j = 1;
        for (int i = 1; i < long_aCoeff.length; i++)
            j *= factorial(long_aCoeff[i]);
        return factorial(n)/j;
    }

    //getNumberOfCollectedTermsInMultinomialExpansion() returns the number of terms in
    //  (x1 + x2 + ... + xnX)^nSum once like terms are collected together
    public static long getNumberOfCollectedTermsInMultinomialExpansion(long nSum, long nX){
        // Uses the stars-and-bars count C(nSum+nX-1, nX-1). Example: nSum = 2, nX = 3 gives C(4,2)
        // = 6 terms: x1², x2², x3², x1x2, x1x3 and x2x3. Because of the factorial limit it is
        // exact only while nSum+nX-1 is at most 20.
        return C(nSum+nX-1, nX-1);
    }

    //This is used to help find all coefficients of all terms in multinomial expansions.
    //Returns every combination of nX non-negative values k1..knX that add up to nSum,
    //  each as a comma-separated string; handles up to 16 terms.
    //Element 0 of the returned array is left unused.
    public static String[] getSolutionsToSumConditionForMultinomial(
        long nSum,int nX){

        //There are (nSum + nX - 1) choose (nX - 1) possible solutions (so the
        //  number of terms that will be in the multinomial expansion)
        String[] solutions = new String[(int)C(nSum + nX - 1, nX-1) + 1];
        // Writing starts at slot 1 and advances once per tuple found. While nSum+nX-1 is at most
        // 20, the number of tuples equals the count used to size the array, so the last tuple
        // fills the last slot.
        int nSolutionsWrittenTo = 1;

        //Each term counts down from nSum to 0.
        for (long k1 = nSum; k1 >= 0; k1--){
            // The later counters start at 0 for each k1. At nesting depth m only k1..km are
            // summed, so only the loops down to depth nX decide which tuples are written.
            long k2 = 0, k3 = 0, k4 = 0, k5 = 0, k6 = 0, k7 = 0, k8 = 0, k9 = 0,
                k10 = 0, k11 = 0, k12 = 0, k13 = 0, k14 = 0, k15 = 0, k16 = 0;
            // With one term the only solution is k1 = nSum, written on the first pass of the outer
            // loop.
            if (nX == 1){
                if (k1 == nSum){
                solutions[nSolutionsWrittenTo] = "" + k1;
                nSolutionsWrittenTo++;
                }
            }
            // Each further level repeats one pattern: if nX equals this depth, test the running
            // sum and write the tuple; if nX is larger, open the next loop. Only the level whose
            // depth equals nX writes, so nX below 1 or above 16 writes nothing.
            if (nX >= 2){
                for (k2 = nSum; k2 >= 0; k2--){
                    if (nX == 2){
                        if (k1+k2 == nSum){
                        // Tuples come out in descending lexicographic order. For nSum = 2, nX = 2
                        // this writes "2,0", "1,1" and "0,2" into slots 1 to 3.
                        solutions[nSolutionsWrittenTo] = "" + k1 + "," + k2;
                        nSolutionsWrittenTo++;
                        }
                    }

                    // Every level scans all nSum+1 values, so depth nX tries (nSum+1)^nX
                    // combinations. For nSum = 4 and nX = 6 that is 15625 inner iterations to find
                    // C(9,5) = 126 tuples.
                    if (nX >= 3){
                        for (k3 = nSum; k3 >= 0; k3--){
                            if (nX == 3){
                                if (k1+k2+k3 == nSum){
                                solutions[nSolutionsWrittenTo] = "" + k1 + "," +
                                    k2 + "," + k3;
                                nSolutionsWrittenTo++;
                                }
                            }

                            if (nX >= 4){
                                for (k4 = nSum; k4 >= 0; k4--){
                                    if (nX == 4){
                                        if (k1+k2+k3+k4 == nSum){
                                        solutions[nSolutionsWrittenTo] = "" +
                                            k1 + "," + k2 + "," + k3 +
                                            "," + k4;
                                        nSolutionsWrittenTo++;
                                        }
                                    }

                                    if (nX >= 5){
                                        for (k5 = nSum; k5 >= 0; k5--){
                                            if (nX == 5){
                                                if (k1+k2+k3+k4+k5 == nSum){
                                                solutions[
                                                    nSolutionsWrittenTo] = "" +
                                                    k1 + "," + k2 + "," + k3 +
                                                    "," + k4 + "," + k5;
                                                nSolutionsWrittenTo++;
                                                }
                                            }

                                            if (nX >= 6){
                                                for (k6 = nSum; k6 >= 0; k6--){
                                                    if (nX == 6){
                                                        if (k1+k2+k3+k4+k5+k6
                                                                == nSum){
                                                        solutions[
                                                            nSolutionsWrittenTo] = "" +
                                                            k1 + "," + k2 + "," + k3 +
                                                            "," + k4 + "," + k5 +
                                                            "," + k6;
                                                        nSolutionsWrittenTo++;
                                                        }
                                                    }

                                                    if (nX >= 7){
                                                        for (k7 = nSum; k7 >= 0; k7--){
                                                            if (nX == 7){
                                                                 if (k1+k2+k3+k4+k5+k6+k7
                                                                         == nSum){
                                                                 solutions[
                                                                     nSolutionsWrittenTo] = "" +
                                                                     k1 + "," + k2 + "," + k3 +
                                                                     "," + k4 + "," + k5 +
                                                                     "," + k6 + "," + k7;
                                                                 nSolutionsWrittenTo++;
                                                                 }
                                                             }

                                                             if (nX >= 8){
                                                                 for (k8 = nSum; k8 >= 0; k8--){
                                                                     if (nX == 8){
                                                                         if (k1+k2+k3+k4+k5+k6+k7+k8
                                                                                 == nSum){
                                                                         solutions[
                                                                             nSolutionsWrittenTo] = "" +
                                                                             k1 + "," + k2 + "," + k3 +
                                                                             "," + k4 + "," + k5 +
                                                                             "," + k6 + "," + k7 +
                                                                             "," + k8;
                                                                         nSolutionsWrittenTo++;
                                                                         }
                                                                     }

                                                                     if (nX >= 9){
                                                                         for (k9 = nSum; k9 >= 0; k9--){
                                                                             if (nX == 9){
                                                                                 if (k1+k2+k3+k4+k5+k6+k7+k8+k9
                                                                                         == nSum){
                                                                                 solutions[
                                                                                     nSolutionsWrittenTo] = "" +
                                                                                     k1 + "," + k2 + "," + k3 +
                                                                                     "," + k4 + "," + k5 +
                                                                                     "," + k6 + "," + k7 +
                                                                                     "," + k8 + "," + k9;
                                                                                 nSolutionsWrittenTo++;
                                                                                 }
                                                                             }

                                                                             if (nX >= 10){
                                                                                 for (k10 = nSum; k10 >= 0; k10--){
                                                                                     if (nX == 10){
                                                                                         if (k1+k2+k3+k4+k5+k6+k7+k8+k9+k10
                                                                                                 == nSum){
                                                                                         solutions[
                                                                                             nSolutionsWrittenTo] = "" +
                                                                                             k1 + "," + k2 + "," + k3 +
                                                                                             "," + k4 + "," + k5 +
                                                                                             "," + k6 + "," + k7 +
                                                                                             "," + k8 + "," + k9 +
                                                                                             "," + k10;
                                                                                         nSolutionsWrittenTo++;
                                                                                         }
                                                                                     }

                                                                                     if (nX >= 11){
                                                                                         for (k11 = nSum; k11 >= 0; k11--){
                                                                                             if (nX == 11){
                                                                                                 if (k1+k2+k3+k4+k5+k6+k7+k8+k9+k10+k11
                                                                                                         == nSum){
                                                                                                 solutions[
                                                                                                     nSolutionsWrittenTo] = "" +
                                                                                                     k1 + "," + k2 + "," + k3 +
                                                                                                     "," + k4 + "," + k5 +
                                                                                                     "," + k6 + "," + k7 +
                                                                                                     "," + k8 + "," + k9 +
                                                                                                     "," + k10 + "," + k11;
                                                                                                 nSolutionsWrittenTo++;
                                                                                                 }
                                                                                             }

                                                                                             if (nX >= 12){
                                                                                                 for (k12 = nSum; k12 >= 0; k12--){
                                                                                                     if (nX == 12){
                                                                                                         if (k1+k2+k3+k4+k5+k6+k7+k8+k9+k10+k11+k12
                                                                                                                 == nSum){
                                                                                                         solutions[
                                                                                                             nSolutionsWrittenTo] = "" +
                                                                                                             k1 + "," + k2 + "," + k3 +
                                                                                                             "," + k4 + "," + k5 +
                                                                                                             "," + k6 + "," + k7 +
                                                                                                             "," + k8 + "," + k9 +
                                                                                                             "," + k10 + "," + k11 +
                                                                                                             "," + k12;
                                                                                                         nSolutionsWrittenTo++;
                                                                                                         }
                                                                                                     }

                                                                                                     if (nX >= 13){
                                                                                                         for (k13 = nSum; k13 >= 0; k13--){
                                                                                                             if (nX == 13){
                                                                                                                 if (k1+k2+k3+k4+k5+k6+k7+k8+k9+k10+k11+k12+k13
                                                                                                                         == nSum){
                                                                                                                 solutions[
                                                                                                                     nSolutionsWrittenTo] = "" +
                                                                                                                     k1 + "," + k2 + "," + k3 +
                                                                                                                     "," + k4 + "," + k5 +
                                                                                                                     "," + k6 + "," + k7 +
                                                                                                                     "," + k8 + "," + k9 +
                                                                                                                     "," + k10 + "," + k11 +
                                                                                                                     "," + k12 + "," + k13;
                                                                                                                 nSolutionsWrittenTo++;
                                                                                                                 }
                                                                                                             }

                                                                                                             if (nX >= 14){
                                                                                                                 for (k14 = nSum; k14 >= 0; k14--){
                                                                                                                     if (nX == 14){
                                                                                                                         if (k1+k2+k3+k4+k5+k6+k7+k8+k9+k10+k11+k12+k13+k14
                                                                                                                                 == nSum){
                                                                                                                         solutions[
                                                                                                                             nSolutionsWrittenTo] = "" +
                                                                                                                             k1 + "," + k2 + "," + k3 +
                                                                                                                             "," + k4 + "," + k5 +
                                                                                                                             "," + k6 + "," + k7 +
                                                                                                                             "," + k8 + "," + k9 +
                                                                                                                             "," + k10 + "," + k11 +
                                                                                                                             "," + k12 + "," + k13 +
                                                                                                                             "," + k14;
                                                                                                                         nSolutionsWrittenTo++;
                                                                                                                         }
                                                                                                                     }

                                                                                                                     if (nX >= 15){
                                                                                                                         for (k15 = nSum; k15 >= 0; k15--){
                                                                                                                             if (nX == 15){
                                                                                                                                 if (k1+k2+k3+k4+k5+k6+k7+k8+k9+k10+k11+k12+k13+k14+k15
                                                                                                                                         == nSum){
                                                                                                                                 solutions[
                                                                                                                                     nSolutionsWrittenTo] = "" +
                                                                                                                                     k1 + "," + k2 + "," + k3 +
                                                                                                                                     "," + k4 + "," + k5 +
                                                                                                                                     "," + k6 + "," + k7 +
                                                                                                                                     "," + k8 + "," + k9 +
                                                                                                                                     "," + k10 + "," + k11 +
                                                                                                                                     "," + k12 + "," + k13 +
                                                                                                                                     "," + k14 + "," + k15;
                                                                                                                                 nSolutionsWrittenTo++;
                                                                                                                                 }
                                                                                                                             }

                                                                                                                             // Sixteen is the deepest level, which sets the upper
                                                                                                                             // limit on nX.
                                                                                                                             if (nX >= 16){
                                                                                                                                 for (k16 = nSum; k16 >= 0; k16--){
                                                                                                                                     if (nX == 16){
                                                                                                                                         if (k1+k2+k3+k4+k5+k6+k7+k8+k9+k10+k11+k12+k13+k14+k15+k16
                                                                                                                                                 == nSum){
                                                                                                                                         solutions[
                                                                                                                                             nSolutionsWrittenTo] = "" +
                                                                                                                                             k1 + "," + k2 + "," + k3 +
                                                                                                                                             "," + k4 + "," + k5 +
                                                                                                                                             "," + k6 + "," + k7 +
                                                                                                                                             "," + k8 + "," + k9 +
                                                                                                                                             "," + k10 + "," + k11 +
                                                                                                                                             "," + k12 + "," + k13 +
                                                                                                                                             "," + k14 + "," + k15 +
                                                                                                                                             "," + k16;
                                                                                                                                         nSolutionsWrittenTo++;
                                                                                                                                         }
                                                                                                                                     }

                                                                                                                                 }
                                                                                                                             }
                                                                                                                         }
                                                                                                                     }
                                                                                                                 }
                                                                                                             }
                                                                                                         }
                                                                                                     }
                                                                                                 }
                                                                                             }
                                                                                         }
                                                                                     }
                                                                                 }
                                                                             }
                                                                         }
                                                                     }
                                                                 }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Slot 0 stays null. For nX from 1 to 16, and while nSum+nX-1 is at most 20, slots 1
        // onward each hold one "k1,...,knX" string.
        return solutions;
    }

    /**
     * i % 2 is 0 for every even int, negatives included, e.g. -4 % 2 == 0.
     */
    public static boolean isIntegerEven(int i){
       if (i % 2 == 0 || i == 0){
           return true;
       }else{
           return false;
       }
    }

    /***** isIntegerOdd() *****/
    public static boolean isIntegerOdd(int i){
        // Defined as the negation of isIntegerEven because Java's remainder keeps the dividend's
        // sign. -3 % 2 is -1, so testing for a remainder of 1 would miss negative odd numbers.
        if (isIntegerEven(i)){
            return false;
        }else{
            return true;
        }
    }
    /**
     * Same remainder test as isIntegerEven, applied to a long.
     */
    public static boolean is_long_Even(long i){
        if (i % 2 == 0 || i == 0){
            return true;
        }else{
            return false;
        }
    }

    /***** is_long_Odd() *****/
    public static boolean is_long_Odd(long i){
        // Negates is_long_Even for the same reason as isIntegerOdd. cos_rad, cos_deg, tan_rad and
        // tan_deg call it with the Long from isThis_double_AnAlmostIntegralValue after checking
        // that it is not null.
        if (is_long_Even(i)){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Treats d in two ways, depending on its printed form. With an 'E', d % 2 is taken on the
     * double itself, so only an even whole value counts: 1.0E10 gives true and 1.5E-5 gives false.
     * Without an exponent, the long cast truncates d toward zero before the test, so 4.7 gives
     * true and 3.5 gives false.
     */
    public static boolean is_Integral_double_Even(double d){
        //Turn d into a string and look at it: either there is no exponent,
        //  or there is an exponent marked by an E.

        String sArg = ("" + d).trim();

        int nPos_decimalPoint = sArg.indexOf('.');
        int nPos_E = sArg.indexOf('E');

        if (nPos_E != -1){ //An exponent is present.
            //Check whether the value is an even whole number.
            if (d % 2 == 0){
                return true;
            }else{
                return false;
            }
        }

        // no exponents are present
        if ((long)d%2 == 0 || d == 0){
            // Finite values reach here only when Double.toString prints them without an exponent,
            // which it does for zero and for magnitudes from 10^-3 up to below 10^7, so the long
            // cast stays well inside the long range.
            return true;
        }else{
            return false;
        }
    }

    /***** is_double_Odd() *****/
    public static boolean is_Integral_double_Odd(double d){
        // Any d not judged even counts as odd, so a fractional value such as 3.5 is reported odd.
        // The trigonometric callers in this class first confirm that the value is integral.
        if (is_Integral_double_Even(d)){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Even arguments step down by one (4 to 3, -4 to -5) and odd ones are returned unchanged.
     * Integer.MIN_VALUE is even, and subtracting 1 would wrap to Integer.MAX_VALUE, so that case
     * prints a message and returns Integer.MIN_VALUE+1, the odd value just above it.
     */
    public static int getClosestOddInteger_LessThanOrEqualTo(int iArg){
        // The remainder is 0 for negative even values too. Negative odd values give -1 and fall
        // through to the odd branch.
        if (iArg % 2 == 0){
            if (iArg != Integer.MIN_VALUE){ //Avoid integer wrap-around
                //i is even (negative or positive)
                return iArg-1;
            }else if (iArg == Integer.MIN_VALUE){
                System.out.println("MMath.getClosestOddInteger_LessThanOrEqualTo(int iArg) - iArg out of bounds error");
                return Integer.MIN_VALUE+1;
            }else{
                return -1;
            }
        }else{
                return iArg;//iArg is odd
         }
    }

    /**
     * Even arguments step up by one (4 to 5, -4 to -3) and odd ones pass through.
     * Integer.MAX_VALUE is odd, so the largest even int plus 1 is at most Integer.MAX_VALUE and
     * cannot wrap.
     */
    public static int getClosestOddInteger_GreaterThanOrEqualTo(int iArg){
        if (iArg % 2 == 0){
            return iArg+1;
        }else{
            //iArg is odd
            return iArg;
        }
    }

    /**
     * Counts fraction digits in the text Double.toString gives, which prints at least one for
     * finite values. 2.0 gives 1, 0.125 gives 3, and 1.25E10 gives 2, because only the digits
     * between the point and the 'E' are counted.
     */
    public static int getNumberOfDecimalPlaces(double d){
        return getNumberOfDecimalPlaces(""+d);
    }

    /**
     * Works on any text: it finds the first '.' and counts the characters after it, up to an 'E'
     * or the end. Text without a point, such as "42", gives 0. The counted characters are not
     * checked to be digits.
     */
    public static int getNumberOfDecimalPlaces(String sArg){
        String s = sArg.trim();
        int nPos_decimalPoint = s.indexOf(".");
        String sToCompute;
        int nPosF = -1;

        if (nPos_decimalPoint == -1) {
            return 0;}

        int l = s.length()-1;

        //Invalid cases for extracting decimal places: the final position
        //  is the decimal point, or the final position immediately to the
        //  right of the decimal point is an E.
        if (((l == nPos_decimalPoint)
                || ((l == nPos_decimalPoint+1)
                && (s.charAt(nPos_decimalPoint+1) == 'E')))){
            return 0;
        }


        if (l < nPos_decimalPoint+1){return 0;}

        nPosF = s.indexOf('E');

        if (nPosF == -1){
            // With no exponent, everything after the point is counted, so "3.14159" gives 5.
            sToCompute = s.substring(nPos_decimalPoint + 1);
            s = null;
        }else{
            // With an exponent, only the mantissa's fraction counts, so "3.14E-2" gives 2.
            sToCompute = s.substring(nPos_decimalPoint + 1, nPosF);
            s = null;
        }

        return sToCompute.length();
    }

    /**
     * Counts the characters other than the point that come before any 'E' in the printed absolute
     * value, including the zero Double.toString adds after the point. 12.5 gives 3, 3.0 gives 2
     * and 0.5 gives 2. 1.5E10 also gives 2, because the exponent digits are excluded.
     */
    public static int getNumberOfDigits_double(double d){
        if (d < 0){
            // Negating first keeps a '-' out of the count for negative values.
            d = -d;
        }

        int nDigits = 0;

        char[] a = ("" + d).toCharArray();
        char c;

        for (int i = 0; i < a.length; i++){
            //When the double is converted to a string, Java might put it in
            //scientific notation, so stop counting at the exponent
            if (a[i] == 'E') {
                break;
            }

            c = a[i];
            if ((c != '.')){
                ++nDigits;
            }
        }

        return nDigits;
    }

    /**
     * Counts the decimal characters of the absolute value, so -305 gives 3 and 0 gives 1.
     */
    public static int getNumberOfDigits_int(int i){
        if (i < 0){
            i = -i;
        }

        return (""+i).length();
    }

    /**
     * Returns true for 0 through 9. Negatives are rejected first, and every other value prints
     * with at least two characters.
     */
    public static boolean isThisLongAPositiveSingleDigit(long l){
        if (l < 0) {
            return false;}

        if (("" + l).length() == 1) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Accepts only the ten ASCII characters '0' to '9'. Unlike Character.isDigit, it rejects
     * digits from other scripts.
     */
    public static boolean isThisCharANumericalDigitFrom0To9(char ch){
        if ((ch != '0')
                && (ch != '1')
                && (ch != '2')
                && (ch != '3')
                && (ch != '4')
                && (ch != '5')
                && (ch != '6')
                && (ch != '7')
                && (ch != '8')
                && (ch != '9')){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Adds '.' to the ASCII digit set. Each character is judged alone, so text like "3." or ".."
     * passes character by character, and nothing here counts how many points appear.
     */
    public static boolean isThisCharANumericalDigitFrom0To9OrDecimalPoint(char ch){
        if ((!isThisCharANumericalDigitFrom0To9(ch)) && (ch != '.')){
             return false;
        }else{
            return true;
        }
    }

    /**
     * Adds '-' to the set accepted by isThisCharANumericalDigitFrom0To9OrDecimalPoint, in any
     * position.
     */
    public static boolean isThisCharANumericalDigitFrom0To9OrDecimalPointOrMinusSign(char ch){
        if (!isThisCharANumericalDigitFrom0To9OrDecimalPoint(ch)
            && (ch != '-')){
             return false;
         }else{
            return true;
        }
    }

    /**
     * Delegates to Character.isLetter, which accepts letters from any script, so the pi held in
     * chPI counts as alphabetic.
     */
    public static boolean isThisCharAnAlphabeticCharacter(char ch){
        if (Character.isLetter(ch)){
            return true;
        }else{
            return false;
        }
    }

    //Decides from the string form of d whether d has no fractional part.
    public static boolean isThis_double_AnIntegralValue(double d){
        // Reads d's printed form, taking the digits after the point and, when present, the signed
        // exponent after 'E', then decides by moving the point. Examples: 3.0 gives true at once,
        // 1.25E7 (12500000) gives true, 1.234567891E8 (123456789.1) gives false, and 1.0E-5 gives
        // false.
        String sReturnedFromDoubleToString = ("" + d).trim();
        String sToUse = sReturnedFromDoubleToString;
        int nPos_decimalPoint = sToUse.indexOf(".");

        // Only NaN and the infinities print without a decimal point, and they are not integral.
        if (nPos_decimalPoint == -1){
            return false;
        }

        int l = sToUse.length()-1;

        //Nothing usable after the decimal point: treat as integral
        if (((l == nPos_decimalPoint)
                || ((l == nPos_decimalPoint+1)
                && (sToUse.charAt(nPos_decimalPoint+1) == 'E')))){
            return true;
        }

        if (l < (nPos_decimalPoint+1)){
            return true;
        }

        String sExponent = null;
        String sMantissa;
        char chSign = 'a';

        // Position of the exponent marker, or -1 when the value was printed in plain notation.
        int nIndexOf_E = sToUse.indexOf('E');

        // An 'E' with nothing after it leaves no exponent to read.
        if ((nIndexOf_E != -1) && (sToUse.length()-1 < nIndexOf_E+1)){
            return false;
        }

        //**** Determine the Sign of the Exponent ****
        if (nIndexOf_E != -1){
            // Holds the first character after 'E'. Only '-' matters, because Double.toString
            // prints positive exponents without a sign. With no 'E', chSign keeps 'a' and the
            // positive branch is taken.
            chSign = sToUse.charAt(nIndexOf_E+1);
        }

        if (nIndexOf_E != -1){

            // Only the fraction digits go into sMantissa, taken from between the point and the 'E'
            // or the end. The negative branch reads the integer part separately.
            sMantissa = sToUse.substring(nPos_decimalPoint+1, nIndexOf_E);

        }else{
            sMantissa = sToUse.substring(nPos_decimalPoint+1);
        }

        // The fraction length is what the exponent is compared with, to see whether the shift
        // carries the point past every fraction digit.
        int nOrigMantissaLength = sMantissa.length();
        char[] aMantissa = sMantissa.toCharArray();
        boolean bAllZeroAfterDecimalPointThusFar;

        if (chSign != '-'){
            //No exponent, or a positive exponent: if all digits after the
            //  decimal point are zero, the value is integral.
            bAllZeroAfterDecimalPointThusFar = true;

            for (int i = 0; i < aMantissa.length; i++){
                if (aMantissa[i] != '0'){
                    bAllZeroAfterDecimalPointThusFar = false;
                    break;
                }
            }

            // Settles plain values such as 7.0 and exponent forms such as 1.0E10 without parsing
            // the exponent.
            if (bAllZeroAfterDecimalPointThusFar){
                return true;
            }

            // With no 'E', nIndexOf_E is -1, so this takes the whole text, e.g. "3.5". parseInt
            // rejects that, giving false below.
            sExponent = sToUse.substring(nIndexOf_E+1);

            int nExponent;

            try{
                nExponent = Integer.parseInt(sExponent);
            }catch(NumberFormatException nfE){
                //Also reached when there is no exponent at all
                return false;
            }

            //Moving the decimal point nExponent places to the right
            if (nExponent >= nOrigMantissaLength){
                // The exponent carries the point past every fraction digit. 1.25E7 has two
                // fraction digits and exponent 7, so it is 12500000.
                return true;
            }else if (nExponent >= sMantissa.length()-1){
                // Here the exponent is one short of the fraction length, leaving the last printed
                // digit behind the point. For 1.234567891E8 the exponent 8 against nine fraction
                // digits leaves the 1 in 123456789.1.
                return false;
            }else{
                // Drops the digits that the exponent moves into the integer part; everything left
                // must be zeros. For fraction digits "2345678905" and exponent 8, "05" remains, so
                // 123456789.05 is not integral.
                String sShortenedMantissa = sMantissa.substring(nExponent);

                char[] aShortenedMantissa = sShortenedMantissa.toCharArray();

                //What is left after the decimal point must be all zeros
                boolean bAllZerosAfterDecimalThusFar1 = true;

                for (int i = 0; i < aShortenedMantissa.length; i++){
                    if (aShortenedMantissa[i] != '0'){
                        bAllZerosAfterDecimalThusFar1 = false;
                        break;
                    }
                }

                if (bAllZerosAfterDecimalThusFar1){
                    return true;
                }else{
                    return false;
                }
            }
        }else{
            //The exponent is negative: the decimal point moves to the left, so
            //  the digits after it must already be zero, and the last nExponent
            //  digits of the integer part must be zero too.

            bAllZeroAfterDecimalPointThusFar = true;

            for (int i = 0; i < aMantissa.length; i++){
                if (aMantissa[i] != '0'){
                    bAllZeroAfterDecimalPointThusFar = false;
                    break;
                }
            }

            if (!bAllZeroAfterDecimalPointThusFar){
                //There will be a decimal place for sure
                return false;
            }

            //Determine the Exponent.
            sExponent = sToUse.substring(nIndexOf_E+2);

            int nExponent;

            try{
                // The exponent digits follow both 'E' and '-', hence the +2 above. For 1.0E-5 this
                // parses 5.
                nExponent = Integer.parseInt(sExponent);
            }catch(NumberFormatException nfE){
                return false;
            }

            // The integer part is everything before the point, including any leading '-'.
            String sIntegerPart = sToUse.substring(0, nPos_decimalPoint);
            char[] aIntegerPart = sIntegerPart.toCharArray();

            boolean bDecimalPlaceIsZero_IfRemoveDigitsInMantissa = true;
            int nLastPos = aIntegerPart.length-1;

            // Checks the last nExponent digits of the integer part, which a left shift of
            // nExponent places moves behind the point. For 1.0E-5 the integer part is "1", whose
            // only digit is nonzero, so the result is false.
            for (int i = nLastPos; i >= nLastPos - nExponent+1; i--){
                // Running out of integer digits means the shift reaches past all of them, leaving
                // nonzero digits behind the point.
                if ( i < 0){
                    bDecimalPlaceIsZero_IfRemoveDigitsInMantissa = false;
                    break;
                }
                if (aIntegerPart[i] != '0'){
                    bDecimalPlaceIsZero_IfRemoveDigitsInMantissa = false;
                    break;
                }
            }

            if (bDecimalPlaceIsZero_IfRemoveDigitsInMantissa){
                return true;
            }

            return false;
        }
    }

    //Returns d rounded when its string form has only nines after the decimal
    //  point and is long enough to be a rounding artefact; otherwise null.
    public static Long isThis_double_AnAlmostIntegralValue(double d){
        // Example: 0.9999999999999999 prints as 18 characters with 16 nines after the point, so
        // Math.round gives 1. 2.99 has only nines after the point but is 4 characters long, so it
        // gives null. 2.5 gives null at its first fraction digit.
        String sReturnedFromDoubleToString = ("" + d).trim();

        String sToUse = sReturnedFromDoubleToString;
        String sToUse1;
        int nPos_decimalPoint = sToUse.indexOf(".");

        // NaN and the infinities print without a point and give null.
        if (nPos_decimalPoint == -1){
            return null;
        }

        int l = sToUse.length()-1;

        if (((l == nPos_decimalPoint)
                || ((l == nPos_decimalPoint+1)
                && (sToUse.charAt(nPos_decimalPoint+1) == 'E')))){
            return null;
        }

        if (l < (nPos_decimalPoint+1)){
            return null;
        }

        int nIndexOf_E = sToUse.indexOf('E');

        // Values printed with an exponent, those with magnitude below 10^-3 or at least 10^7, are
        // never rounded here.
        if (nIndexOf_E != -1){
            //Values in scientific notation are not checked
            return null;
        }

        sToUse1 = sToUse.substring(nPos_decimalPoint+1);
        char[] aTmp1 = sToUse1.toCharArray();

        int nCount9Found = 0;

        //Every digit after the decimal point must be a nine; a single other
        //  digit resets the count to 0.
        for (int i = 0; i < aTmp1.length; i++){
            if (aTmp1[i] == '9'){
                ++ nCount9Found;
                continue;
            }else{
                nCount9Found = 0;
                break;
            }
        }

        //The string must also have at least 17 characters
        if (nCount9Found > 0 && l >= 16){
            // Returning a boxed Long lets callers compare it with null before unboxing it for
            // is_long_Odd.
            return new Long(Math.round(d));
        }else{
            return null;
        }
    }

    /***** sin_rad() : compensation for Java imprecision *****/
    public static double sin_rad(double dArg){
        // Returns exactly 0 when dArg/π prints as a whole number. So sin_rad(Math.PI) gives 0
        // rather than the roughly 1.22E-16 that Math.sin(Math.PI) returns. All other arguments go
        // to Math.sin unchanged.
        if (isThis_double_AnIntegralValue(dArg/Math.PI)){
            return 0;
        }
        return Math.sin(dArg);
    }


    /***** sin_deg() : compensation for Java imprecision *****/
    public static double sin_deg(double dArg){
        // The integral test on dArg/180 makes sin_deg(180) and sin_deg(-360) exactly 0. All other
        // arguments are converted to radians as dArg·π/180.
        if (isThis_double_AnIntegralValue(dArg/180.0)){
            return 0;
        }
        return Math.sin((dArg*Math.PI)/180.0);
    }


    /***** cos_rad() : compensation for Java imprecision *****/
    public static double cos_rad(double dArg){
        // dArg11 is the argument in units of π/2, and cosine is zero at its odd whole values.
        // Example: dArg = Math.PI/2 gives 1.0, which is integral and odd, so 0 is returned.
        double dArg11 = (dArg*2)/Math.PI;

        // The second clause accepts a ratio that prints as n.999... with enough nines and rounds
        // to an odd n, e.g. 0.9999999999999999 rounds to 1. isThis_double_AnAlmostIntegralValue
        // runs twice here: once for the null check and once for the value.
        if ((isThis_double_AnIntegralValue(dArg11) && (is_Integral_double_Odd(dArg11)))
                ||
            (isThis_double_AnAlmostIntegralValue(dArg11) != null && is_long_Odd(isThis_double_AnAlmostIntegralValue(dArg11)))){

            return 0;
        }
        return Math.cos(dArg);
    }

    /***** cos_deg() : compensation for Java imprecision *****/
    public static double cos_deg(double dArg){
        // In degrees the zeros of cosine are the odd multiples of 90. cos_deg(270) gives a ratio
        // of 3.0, which is odd, and returns 0. cos_deg(180) gives 2.0, which is even, and falls
        // through to Math.cos.
        double dArg11 = dArg/90.0;

        if ((isThis_double_AnIntegralValue(dArg11) && (is_Integral_double_Odd(dArg11)))
            ||
            (isThis_double_AnAlmostIntegralValue(dArg11) != null && is_long_Odd(isThis_double_AnAlmostIntegralValue(dArg11)))){
            return 0;
        }
        return Math.cos((dArg*Math.PI)/180.0);
    }


    /***** tan_rad() : compensation for Java imprecision *****/
    public static double tan_rad(double dArg){
        // The units of π/2 computed here are tested only after the multiple-of-π check below.
        double dArg11 = (dArg*2)/Math.PI;

        //At any multiple of PI the tangent is 0.
        if (isThis_double_AnIntegralValue(dArg/Math.PI)){
            // Multiples of π are even multiples of π/2, so they are settled here as zeros before
            // the odd test, and tan_rad(Math.PI) gives exactly 0.
            return 0;
        }

        if ((isThis_double_AnIntegralValue(dArg11) && (is_Integral_double_Odd(dArg11)))
                ||
            (isThis_double_AnAlmostIntegralValue(dArg11) != null &&
                    is_long_Odd(isThis_double_AnAlmostIntegralValue(dArg11)))){

            // Tangent is undefined at odd multiples of π/2. So tan_rad(Math.PI/2) gives NaN rather
            // than the roughly 1.633E16 that StrictMath.tan returns there.
            return Double.NaN;
        }
        // The remaining arguments use StrictMath.tan, whereas tan_deg uses Math.tan.
        return StrictMath.tan(dArg);
    }

    /***** tan_deg() : compensation for Java imprecision *****/
    public static double tan_deg(double dArg){
        // The argument is divided by 90 for the undefined points and by 180 for the zeros.
        // tan_deg(180) is 0, tan_deg(90) and tan_deg(-270) are NaN, and tan_deg(45) goes to
        // Math.tan.
        double dArg11 = dArg/90.0;

        //At any multiple of 180 degrees the tangent is 0.
        if (isThis_double_AnIntegralValue(dArg/180.)){
            return 0;
        }

        if ((isThis_double_AnIntegralValue(dArg11) && (is_Integral_double_Odd(dArg11)))
                ||
            (isThis_double_AnAlmostIntegralValue(dArg11) != null &&  is_long_Odd(
                    isThis_double_AnAlmostIntegralValue(dArg11)))){
            return Double.NaN;
        }
        return Math.tan((dArg*Math.PI)/180.0);
    }



    /**
     * Returns NaN wherever sin_rad snaps to 0, at multiples of π, and the reciprocal otherwise.
     * sin_rad runs twice per call.
     */
    public static double csc_rad(double dArg){
        if (sin_rad(dArg) == 0)
            return Double.NaN;
        return 1.0/sin_rad(dArg);
    }

    /**
     * Works like csc_rad but with sin_deg, so csc_deg(180) is NaN and csc_deg(30) is
     * 1/sin_deg(30), about 2.
     */
    public static double csc_deg(double dArg){
        if (sin_deg(dArg) == 0)
            return Double.NaN;
        return 1.0/sin_deg(dArg);
    }


    /**
     * Returns NaN where cos_rad snaps to 0, at odd multiples of π/2 such as sec_rad(Math.PI/2),
     * and 1/cos_rad elsewhere.
     */
    public static double sec_rad(double dArg){
        if (cos_rad(dArg) == 0.){
            return Double.NaN;
        }
        return 1.0/cos_rad(dArg);
    }

    /**
     * Degree version: sec_deg(90) and sec_deg(270) are NaN, and sec_deg(0) is 1.
     */
    public static double sec_deg(double dArg){
        if (cos_deg(dArg) == 0.){
            return Double.NaN;
        }
        return 1.0/cos_deg(dArg);
    }

    /**
     * Cotangent is cos/sin and is undefined where sine is 0, so multiples of π give NaN. Because
     * cos_rad snaps odd multiples of π/2 to 0, cot_rad(Math.PI/2) is exactly 0/1 = 0.
     */
    public static double cot_rad(double dArg){
        if (sin_rad(dArg) == 0.){
            //Avoid dividing by zero
            return Double.NaN;
        }
        return cos_rad(dArg)/sin_rad(dArg);
    }

    /**
     * Degree version: cot_deg(180) is NaN and cot_deg(90) is exactly 0, since sin_deg(90) returns
     * 1.0.
     */
    public static double cot_deg(double dArg){
        if (sin_deg(dArg) == 0.){
            //Avoid dividing by zero
            return Double.NaN;
        }
        return cos_deg(dArg)/sin_deg(dArg);
    }

    /**
     * Inverts through 1/dArg, so arccsc(2) = asin(0.5) ≈ π/6. For |dArg| < 1 the reciprocal
     * exceeds 1 and Math.asin returns NaN. dArg = 0 gives 1/0 = Infinity, which also yields NaN.
     */
    public static double arccsc(double dArg){
        return Math.asin((1.0/dArg));
    }

    /**
     * Same approach with Math.acos: arcsec(2) = acos(0.5) ≈ π/3, and |dArg| < 1 gives NaN.
     */
    public static double arcsec(double dArg){
        return Math.acos((1.0/dArg));
    }

    /**
     * Takes atan of the reciprocal, so results lie in [-π/2, π/2]. arccot(1) = π/4, arccot(-1) =
     * -π/4, and arccot(0) = atan(Infinity) = π/2.
     */
    public static double arccot(double dArg){
        return Math.atan((1.0/dArg));
    }

    /***** MMath - hyperbolic functions *****/
    public static double sinh(double x){
        // Exponential definition, e.g. sinh(1) ≈ 1.1752. For |x| above about 710, Math.exp
        // overflows to Infinity and the result is infinite.
        return (Math.exp(x) - Math.exp(-x))/2.0;
    }

    /**
     * Exponential definition, so cosh(0) = (1+1)/2 = 1.
     */
    public static double cosh(double x){
        return (Math.exp(x) + Math.exp(-x))/2.0;
    }

    /**
     * Math.tanh is defined for every double and stays within [-1, 1].
     */
    public static double tanh(double x){
        //no checking necessary
        return Math.tanh(x);
    }

    /**
     * At x = 0 the denominator exp(0) - exp(0) is 0, so NaN is returned instead. Otherwise the
     * result is 2/(e^x - e^-x), e.g. csch(1) ≈ 0.8509.
     */
    public static double csch(double x){
        if (x == 0){
            return Double.NaN;
        }
        return 2.0/(Math.exp(x) - Math.exp(-x));
    }

    /**
     * For finite x the denominator is at least 2, so it cannot be zero; sech(0) = 2/2 = 1.
     */
    public static double sech(double x){
        //No checking necessary
        return 2.0/(Math.exp(x) + Math.exp(-x));
    }

    /**
     * coth is cosh/sinh, and the zero check keeps x = 0 from dividing by zero. Example: coth(1) ≈
     * 1.313.
     */
    public static double coth(double x){
        if (x == 0){
            return Double.NaN;
        }

        return (Math.exp(x) + Math.exp(-x))/(Math.exp(x) - Math.exp(-x));
    }


    //----------- Inverse Hyperbolic Functions

    //No checking necessary
    public static double arcsinh(double x){
        // Computes ln(x + √(1+x²)). Negative x is reflected using arcsinh(-x) = -arcsinh(x), so
        // the log always receives the sum of two non-negative terms rather than a near-cancelling
        // difference for large |x|. Example: arcsinh(1) ≈ 0.8814.
        if (x < 0){
            return -arcsinh(-x);
        }
        return Math.log(x + Math.sqrt(1.0+(x*x)));
    }

    /**
     * Defined only for x ≥ 1, so anything below gives NaN. arccosh(1) = ln(1) = 0 and arccosh(2) ≈
     * 1.317.
     */
    public static double arccosh(double x){
        if (x < 1){
            return Double.NaN;
        }
        return Math.log(x + Math.sqrt((x*x)-1.0));
    }

    /**
     * Computes ½·ln((1+x)/(1-x)) on the open interval (-1, 1). At ±1 the quotient would be 0 or
     * infinite, so those endpoints also return NaN. Example: arctanh(0.5) = ½·ln 3 ≈ 0.5493.
     */
    public static double arctanh(double x){
        if (x <= -1 || x >= 1){
            return Double.NaN;
        }
        return 1./2. * Math.log((1+x)/(1-x));
    }

    /**
     * Computes ln((1+√(1+x²))/x) for x > 0. Negatives reflect through arccsch(-x) = -arccsch(x),
     * and 0 gives NaN. Example: arccsch(1) ≈ 0.8814.
     */
    public static double arccsch(double x){
        if (x==0){
            return Double.NaN;
        }
        if (x < 0){
            return -arccsch(-x);
        }
        return Math.log((1.0+Math.sqrt(1.0+(x*x)))/x);
    }

    /**
     * ln((1+√(1-x²))/x) is real only for 0 < x ≤ 1, so anything else gives NaN. Example:
     * arcsech(1) = ln(1) = 0.
     */
    public static double arcsech(double x){
        if (x <= 0 || x > 1){
            return Double.NaN;
        }
        return Math.log((1.0+Math.sqrt(1.0-(x*x)))/x);
    }

    /**
     * ½·ln((x+1)/(x-1)) needs |x| > 1, so the closed interval [-1, 1] gives NaN. arccoth(2) = ½·ln
     * 3 ≈ 0.5493, and negative inputs give negative results through the same formula.
     */
    public static double arccoth(double x){
        if (x >= -1 && x <= 1){
            return Double.NaN;
        }
        return 1./2. * Math.log((x+1)/(x-1));
    }
}
