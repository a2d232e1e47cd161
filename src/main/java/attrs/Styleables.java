/*
 * Holds fixed tables of attribute identifiers as int arrays, plus named int positions for reading
 * entries out of those arrays. Nothing here is computed: every array is a literal and every index
 * is a plain position. Each array lists its values in ascending numeric order, and attrsGroupA and
 * attrsGroupU hold identical contents.
 */
package attrs;

/**
 * Attribute arrays and index constants for styled attributes.
 */
public final class Styleables {

    public static final int[] attrsGroupA = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };
    /**
     * Positions 0 through 5, one for each of the six entries of attrsGroupA and attrsGroupU;
     * inserting or removing an array entry shifts which value each position reaches.
     */
    public static final int indexZero = 0;
    public static final int indexOne  = 1;
    public static final int indexTwo  = 2;
    public static final int indexThree= 3;
    public static final int indexFour = 4;
    public static final int indexFive = 5;

    public static final int[] attrsGroupH = {
            16842960,
            16843161
    };
    public static final int[] attrsGroupK = {
            16843161,
            16843849,
            16843850,
            16843851
    };

    /**
     * Positions 0 and 1; attrsGroupH has exactly two entries, so both are in range for it.
     */
    public static final int indexAlphaZero = 0;
    public static final int indexAlphaOne = 1;

    public static final int[] attrsGroupP = {
        16843173,
        16843551,
        2130837543
    };

    public static final int indexBetaZero = 0;
    public static final int indexBetaOne = 1;
    public static final int indexBetaTwo = 2;
    public static final int indexBetaThree = 3;

    public static final int[] attrsGroupQ = {
            2130837642,
            2130837643,
            2130837644,
            2130837645,
            2130837646,
            2130837647
    };
    public static final int[] attrsGroupR = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130837640,
            2130837648,
            2130837649,
            2130837650,
            2130837845
    };
    public static final int[] attrsGroupS = {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };
    public static final int[] attrsGroupT = {
            16843173,
            16844052
    };
    public static final int[] attrsGroupU = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };

    public static final int[] attrsGroupV = {
            16843161
    };

}
