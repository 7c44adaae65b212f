/*
 * Supplies constant integer arrays and nothing else: the class is final, defines no methods, and
 * each public static final int[] field is built once during class initialization from a literal
 * list. Every value begins either 0x0101 or 0x7f04, and each array is in strictly ascending order
 * with no repeats, so within an array all 0x0101 values come before all 0x7f04 values. A value can
 * only be reached by field name and index, so inserting or removing an entry shifts the index of
 * every later entry in that array, and the same value often sits at different indexes in different
 * arrays. Some arrays are empty and some have identical contents, yet each field refers to its own
 * array object. The final modifier fixes only the field, not the elements, so a write to an
 * element is seen by every reader of that field.
 */
package app.ids;

// Attribute id arrays, one per styleable resource.
public final class ResourceIdTable {

    /**
     * Holds 29 values, all beginning 0x7f04, at indexes 0 to 28; index 3 holds 0x7f04011c, the
     * first of a run of six consecutive values ending with 0x7f040121 at index 8, so a new value
     * placed at its sorted position before that run would move the whole run up to indexes 4 to 9.
     */
    public static final int[] idsLowerA = new int[] {
        0x7f04004a,
        0x7f040051,
        0x7f040052,
        0x7f04011c,
        0x7f04011d,
        0x7f04011e,
        0x7f04011f,
        0x7f040120,
        0x7f040121,
        0x7f040147,
        0x7f040160,
        0x7f040161,
        0x7f040182,
        0x7f0401f1,
        0x7f0401f8,
        0x7f0401fe,
        0x7f0401ff,
        0x7f040203,
        0x7f040217,
        0x7f04022e,
        0x7f0402a9,
        0x7f040310,
        0x7f040345,
        0x7f040358,
        0x7f040359,
        0x7f0403cd,
        0x7f0403d1,
        0x7f040456,
        0x7f040463
    };
    /**
     * Single value at index 0; the same value 0x010100b3 also opens idsUpperY, idsUpperC0 and
     * idsLowerM1, but each of those is a separate array object, so editing one leaves the others
     * unchanged.
     */
    public static final int[] idsLowerB = new int[] {
        0x010100b3
    };
    /**
     * Holds the single value 0x0101013f, so reading any index other than 0 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] idsLowerC = new int[] {
        0x0101013f
    };
    /**
     * Empty array of length 0, one of six here along with idsLowerQ, idsLowerU0, idsLowerV0,
     * idsLowerW0 and idsUpperA1; a loop over it runs zero times and any index read throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] idsLowerD = new int[] {};
    /**
     * Six values, five of which also occur in idsLowerA, all except 0x7f0400dd; their indexes
     * differ between the two arrays, for example 0x7f0401f1 is index 3 here but index 13 in
     * idsLowerA.
     */
    public static final int[] idsLowerE = new int[] {
        0x7f04004a,
        0x7f040051,
        0x7f0400dd,
        0x7f0401f1,
        0x7f0403d1,
        0x7f040463
    };
    public static final int[] idsLowerF = new int[] {
        0x7f04019c,
        0x7f04021d
    };
    public static final int[] idsLowerG = new int[] {
        0x7f040026,
        0x7f040028
    };
    public static final int[] idsLowerH = new int[] {
        0x7f040038
    };
    /**
     * Three consecutive values, so index i holds 0x7f040029 + i for i from 0 to 2.
     */
    public static final int[] idsLowerI = new int[] {
        0x7f040029,
        0x7f04002a,
        0x7f04002b
    };
    /**
     * Eight values: one beginning 0x0101 at index 0, then seven beginning 0x7f04 at indexes 1 to
     * 7, the split that the ascending order forces.
     */
    public static final int[] idsLowerJ = new int[] {
        0x010100f2,
        0x7f040087,
        0x7f040088,
        0x7f04029e,
        0x7f04029f,
        0x7f04030c,
        0x7f040399,
        0x7f04039d
    };
    /**
     * Holds the same six values in the same order as idsUpperV1 but in a distinct array, so a
     * change made to one is not seen through the other and keeping them equal takes an edit in
     * both places.
     */
    public static final int[] idsLowerK = new int[] {
        0x0101011c,
        0x01010194,
        0x01010195,
        0x01010196,
        0x0101030c,
        0x0101030d
    };
    /**
     * 0x01010199 at index 1 here is also index 0 of idsLowerM and the only value of idsUpperW1.
     */
    public static final int[] idsLowerL = new int[] {
        0x010100d0,
        0x01010199
    };
    public static final int[] idsLowerM = new int[] {
        0x01010199,
        0x01010449,
        0x0101044a,
        0x0101044b
    };
    /**
     * Eight values split three and five: indexes 0 to 2 begin 0x0101 and 3 to 7 begin 0x7f04;
     * index 3, 0x7f040182, recurs across many arrays here, among them idsLowerA, idsLowerZ,
     * idsLowerC0 and idsLowerM1.
     */
    public static final int[] idsLowerN = new int[] {
        0x010100d4,
        0x0101048f,
        0x01010540,
        0x7f040182,
        0x7f04019d,
        0x7f040294,
        0x7f040295,
        0x7f0403c3
    };
    /**
     * Four values with a gap: 0x7f0403be at index 1 is followed by 0x7f0403c0 at index 2, since
     * 0x7f0403bf is not in this array; that value appears in idsUpperO0 instead.
     */
    public static final int[] idsLowerO = new int[] {
        0x7f0403bd,
        0x7f0403be,
        0x7f0403c0,
        0x7f0403c1
    };
    public static final int[] idsLowerP = new int[] {
        0x7f040290,
        0x7f040291,
        0x7f040292
    };
    /**
     * Second empty array; it has length 0 like idsLowerD.
     */
    public static final int[] idsLowerQ = new int[] {};
    public static final int[] idsLowerR = new int[] {
        0x01010119,
        0x7f0403b4,
        0x7f040454,
        0x7f040455
    };
    public static final int[] idsLowerS = new int[] {
        0x01010142,
        0x7f040450,
        0x7f040451,
        0x7f040452
    };
    /**
     * Seven values, all beginning 0x0101; indexes 1 to 4 form the consecutive run 0x0101016d to
     * 0x01010170, and indexes 5 and 6 hold 0x01010392 and 0x01010393.
     */
    public static final int[] idsLowerT = new int[] {
        0x01010034,
        0x0101016d,
        0x0101016e,
        0x0101016f,
        0x01010170,
        0x01010392,
        0x01010393
    };
    /**
     * Holds 22 values; index 0 is 0x01010034, which also leads idsLowerT, idsUpperI, idsUpperU0,
     * idsLowerI2 and idsLowerK2, and indexes 1 to 21 begin 0x7f04. All four 0x7f04 values of
     * idsLowerE2 occur here too, at indexes 16, 17, 20 and 21.
     */
    public static final int[] idsLowerU = new int[] {
        0x01010034,
        0x7f040044,
        0x7f040045,
        0x7f040046,
        0x7f040047,
        0x7f040048,
        0x7f04016d,
        0x7f04016e,
        0x7f04016f,
        0x7f040170,
        0x7f040172,
        0x7f040173,
        0x7f040174,
        0x7f040175,
        0x7f040186,
        0x7f0401bc,
        0x7f0401db,
        0x7f0401e4,
        0x7f040249,
        0x7f040297,
        0x7f040401,
        0x7f040438
    };
    /**
     * Largest array, 127 values: index 0 is 0x01010057 and index 1 is 0x010100ae, so the 0x7f04
     * part fills indexes 2 to 126, from 0x7f040002 to 0x7f0404a6. Long runs are consecutive, such
     * as 0x7f040002 to 0x7f04000e at indexes 2 to 14, but gaps such as the missing 0x7f04000f mean
     * an index cannot be found by subtracting from the value.
     */
    public static final int[] idsLowerV = new int[] {
        0x01010057,
        0x010100ae,
        0x7f040002,
        0x7f040003,
        0x7f040004,
        0x7f040005,
        0x7f040006,
        0x7f040007,
        0x7f040008,
        0x7f040009,
        0x7f04000a,
        0x7f04000b,
        0x7f04000c,
        0x7f04000d,
        0x7f04000e,
        0x7f040010,
        0x7f040011,
        0x7f040012,
        0x7f040013,
        0x7f040014,
        0x7f040015,
        0x7f040016,
        0x7f040017,
        0x7f040018,
        0x7f040019,
        0x7f04001a,
        0x7f04001b,
        0x7f04001c,
        0x7f04001d,
        0x7f04001e,
        0x7f04001f,
        0x7f040020,
        0x7f040021,
        0x7f040022,
        0x7f040027,
        0x7f04002d,
        0x7f04002e,
        0x7f04002f,
        0x7f040030,
        0x7f040043,
        0x7f04006e,
        0x7f040080,
        0x7f040081,
        0x7f040082,
        0x7f040083,
        0x7f040084,
        0x7f04008a,
        0x7f04008b,
        0x7f0400a8,
        0x7f0400b2,
        0x7f0400ea,
        0x7f0400eb,
        0x7f0400ec,
        0x7f0400ee,
        0x7f0400ef,
        0x7f0400f0,
        0x7f0400f1,
        0x7f040102,
        0x7f040104,
        0x7f04010f,
        0x7f04012b,
        0x7f040157,
        0x7f04015c,
        0x7f04015d,
        0x7f040163,
        0x7f040168,
        0x7f040179,
        0x7f04017a,
        0x7f04017e,
        0x7f04017f,
        0x7f040181,
        0x7f0401fe,
        0x7f040211,
        0x7f04029a,
        0x7f04029b,
        0x7f04029c,
        0x7f04029d,
        0x7f0402a0,
        0x7f0402a1,
        0x7f0402a2,
        0x7f0402a3,
        0x7f0402a4,
        0x7f0402a5,
        0x7f0402a6,
        0x7f0402a7,
        0x7f0402a8,
        0x7f04032c,
        0x7f04032d,
        0x7f04032e,
        0x7f040344,
        0x7f040346,
        0x7f040360,
        0x7f040362,
        0x7f040363,
        0x7f040364,
        0x7f04037d,
        0x7f040382,
        0x7f040385,
        0x7f040386,
        0x7f0403a8,
        0x7f0403a9,
        0x7f0403dd,
        0x7f040418,
        0x7f04041a,
        0x7f04041b,
        0x7f04041c,
        0x7f04041e,
        0x7f04041f,
        0x7f040420,
        0x7f040421,
        0x7f04042c,
        0x7f04042d,
        0x7f040467,
        0x7f040468,
        0x7f04046a,
        0x7f04046b,
        0x7f04048d,
        0x7f04049d,
        0x7f04049e,
        0x7f04049f,
        0x7f0404a0,
        0x7f0404a1,
        0x7f0404a2,
        0x7f0404a3,
        0x7f0404a4,
        0x7f0404a5,
        0x7f0404a6
    };
    /**
     * Two values; 0x7f040385 at index 1 also sits in idsLowerV, at a different index there.
     */
    public static final int[] idsLowerW = new int[] {
        0x0101030e,
        0x7f040385
    };
    /**
     * Twelve values, all beginning 0x7f04; indexes 1 to 5 hold 0x7f040055, 0x7f040056, 0x7f040058,
     * 0x7f040059 and 0x7f04005a, stepping over 0x7f040057, so consecutive indexes do not always
     * hold consecutive values.
     */
    public static final int[] idsLowerX = new int[] {
        0x7f04004b,
        0x7f040055,
        0x7f040056,
        0x7f040058,
        0x7f040059,
        0x7f04005a,
        0x7f040200,
        0x7f040201,
        0x7f0402d9,
        0x7f040317,
        0x7f04048b,
        0x7f04048c
    };
    /**
     * Nine values, the first beginning 0x0101; 0x7f040473 at index 6 is shared with idsUpperN1.
     */
    public static final int[] idsLowerY = new int[] {
        0x01010139,
        0x7f0401f6,
        0x7f040218,
        0x7f0402e5,
        0x7f040391,
        0x7f040393,
        0x7f040473,
        0x7f040476,
        0x7f040478
    };
    /**
     * Twelve values, all beginning 0x7f04; the last three, 0x7f040325, 0x7f040327 and 0x7f040328
     * at indexes 9 to 11, also occur in idsUpperB and idsLowerR0, where 0x7f04032b follows them.
     */
    public static final int[] idsLowerZ = new int[] {
        0x7f040053,
        0x7f040182,
        0x7f0401ae,
        0x7f0401af,
        0x7f0401b0,
        0x7f0401b1,
        0x7f0401b2,
        0x7f0401f9,
        0x7f04030f,
        0x7f040325,
        0x7f040327,
        0x7f040328
    };
    public static final int[] idsUpperA = new int[] {
        0x01010140,
        0x7f040228
    };
    /**
     * Holds 22 values: three beginning 0x0101 at indexes 0 to 2 and nineteen beginning 0x7f04 at 3
     * to 21. Indexes 13 to 19 hold the seven values of idsLowerR0 in the same order, and indexes
     * 20 and 21 equal the two values of idsUpperS0.
     */
    public static final int[] idsUpperB = new int[] {
        0x0101011f,
        0x01010120,
        0x01010440,
        0x7f040053,
        0x7f040061,
        0x7f040062,
        0x7f040063,
        0x7f040064,
        0x7f040065,
        0x7f040067,
        0x7f040068,
        0x7f040069,
        0x7f0401eb,
        0x7f0402ae,
        0x7f0402af,
        0x7f0402b0,
        0x7f040325,
        0x7f040327,
        0x7f040328,
        0x7f04032b,
        0x7f04038a,
        0x7f04038d
    };
    public static final int[] idsUpperC = new int[] {
        0x7f040034
    };
    public static final int[] idsUpperD = new int[] {
        0x7f04035f,
        0x7f04038f
    };
    /**
     * Thirteen values; indexes 0 and 1 hold 0x0101013f and 0x01010140, a pair that also sits side
     * by side in idsUpperR, idsUpperS, idsUpperV and idsUpperW.
     */
    public static final int[] idsUpperE = new int[] {
        0x0101013f,
        0x01010140,
        0x7f040090,
        0x7f040091,
        0x7f040092,
        0x7f040094,
        0x7f040095,
        0x7f040096,
        0x7f040122,
        0x7f040123,
        0x7f040125,
        0x7f040126,
        0x7f040128
    };
    /**
     * Ten strictly consecutive values, so index i holds 0x7f040098 + i; for i = 9 that gives
     * 0x7f0400a1, the last entry.
     */
    public static final int[] idsUpperF = new int[] {
        0x7f040098,
        0x7f040099,
        0x7f04009a,
        0x7f04009b,
        0x7f04009c,
        0x7f04009d,
        0x7f04009e,
        0x7f04009f,
        0x7f0400a0,
        0x7f0400a1
    };
    /**
     * Its six values reappear at indexes 0 to 2 and 5 to 7 of idsLowerA2 and idsLowerB2, which
     * place 0x0101036b and 0x0101036c between them and add two more values at the end.
     */
    public static final int[] idsUpperG = new int[] {
        0x010101ef,
        0x010101f0,
        0x010101f1,
        0x7f04015f,
        0x7f0403d7,
        0x7f0403d8
    };
    public static final int[] idsUpperH = new int[] {
        0x01010108,
        0x7f0400a5,
        0x7f0400a6,
        0x7f0400a7
    };
    /**
     * Holds 42 values: seven beginning 0x0101 at indexes 0 to 6 and 35 beginning 0x7f04 at 7 to
     * 41. Indexes 36 to 39 hold 0x7f04036f, 0x7f04038a, 0x7f04038d and 0x7f040395, which also
     * occur together, in that order, in idsLowerG0.
     */
    public static final int[] idsUpperI = new int[] {
        0x01010034,
        0x01010095,
        0x01010098,
        0x010100ab,
        0x0101011f,
        0x0101014f,
        0x010101e5,
        0x7f0400ab,
        0x7f0400ac,
        0x7f0400b0,
        0x7f0400b1,
        0x7f0400b3,
        0x7f0400b4,
        0x7f0400b5,
        0x7f0400b7,
        0x7f0400b8,
        0x7f0400b9,
        0x7f0400ba,
        0x7f0400bb,
        0x7f0400bc,
        0x7f0400bd,
        0x7f0400c2,
        0x7f0400c3,
        0x7f0400c4,
        0x7f0400c6,
        0x7f0400d6,
        0x7f0400d7,
        0x7f0400d8,
        0x7f0400d9,
        0x7f0400da,
        0x7f0400db,
        0x7f0400dc,
        0x7f040192,
        0x7f0401f7,
        0x7f040204,
        0x7f040209,
        0x7f04036f,
        0x7f04038a,
        0x7f04038d,
        0x7f040395,
        0x7f04042e,
        0x7f04043d
    };
    /**
     * Seven values; 0x7f040387 and 0x7f0403a0 at indexes 4 and 6 are also the last two entries of
     * idsUpperL0.
     */
    public static final int[] idsUpperJ = new int[] {
        0x7f0400aa,
        0x7f0400be,
        0x7f0400bf,
        0x7f0400c0,
        0x7f040387,
        0x7f04039e,
        0x7f0403a0
    };
    public static final int[] idsUpperK = new int[] {
        0x7f040219,
        0x7f04021b,
        0x7f04021c
    };
    public static final int[] idsUpperL = new int[] {
        0x7f0400d2,
        0x7f0400d5
    };
    /**
     * 0x7f0402cd at index 1 is also the single entry of idsUpperC1.
     */
    public static final int[] idsUpperM = new int[] {
        0x7f0400d3,
        0x7f0402cd,
        0x7f040388
    };
    /**
     * Holds 23 values, all beginning 0x7f04; indexes 4 to 11 are the eight consecutive values
     * 0x7f04019f to 0x7f0401a6.
     */
    public static final int[] idsUpperN = new int[] {
        0x7f0400e1,
        0x7f0400e2,
        0x7f0400e3,
        0x7f040129,
        0x7f04019f,
        0x7f0401a0,
        0x7f0401a1,
        0x7f0401a2,
        0x7f0401a3,
        0x7f0401a4,
        0x7f0401a5,
        0x7f0401a6,
        0x7f0401ad,
        0x7f0401e6,
        0x7f0402dc,
        0x7f040378,
        0x7f04037a,
        0x7f0403c4,
        0x7f040456,
        0x7f040458,
        0x7f040459,
        0x7f040460,
        0x7f040466
    };
    public static final int[] idsUpperO = new int[] {
        0x7f040252,
        0x7f040253
    };
    /**
     * Five values, three beginning 0x0101 at indexes 0 to 2 and two beginning 0x7f04; 0x010101a5
     * at index 0 also leads idsLowerP0.
     */
    public static final int[] idsUpperP = new int[] {
        0x010101a5,
        0x0101031f,
        0x01010647,
        0x7f040035,
        0x7f040245
    };
    /**
     * 0x7f04008c at index 1 is also the first entry of idsUpperP0 and idsUpperR0.
     */
    public static final int[] idsUpperQ = new int[] {
        0x01010107,
        0x7f040085,
        0x7f04008c,
        0x7f04008d
    };
    /**
     * Holds 124 values: 27 beginning 0x0101 fill indexes 0 to 26 and 97 beginning 0x7f04 fill 27
     * to 123. It shares most entries with idsUpperS, idsUpperV and idsUpperW, but the sets differ,
     * so a shared value can have different indexes: 0x0101031f is index 13 here and in idsUpperV,
     * yet index 15 in idsUpperW, where 0x010101b5 and 0x010101b6 come first. Likewise 0x7f040118
     * is here, in idsUpperS and in idsUpperW, but not in idsUpperV.
     */
    public static final int[] idsUpperR = new int[] {
        0x010100c4,
        0x010100d0,
        0x010100dc,
        0x010100f4,
        0x010100f5,
        0x010100f7,
        0x010100f8,
        0x010100f9,
        0x010100fa,
        0x0101011f,
        0x01010120,
        0x0101013f,
        0x01010140,
        0x0101031f,
        0x01010320,
        0x01010321,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103b5,
        0x010103b6,
        0x010103fa,
        0x01010440,
        0x7f040039,
        0x7f04003a,
        0x7f04005c,
        0x7f04005d,
        0x7f04005e,
        0x7f0400a3,
        0x7f040117,
        0x7f040118,
        0x7f04016c,
        0x7f0401c7,
        0x7f0401c8,
        0x7f0401c9,
        0x7f0401ca,
        0x7f0401cb,
        0x7f0401cc,
        0x7f0401cd,
        0x7f0401ce,
        0x7f0401cf,
        0x7f0401d0,
        0x7f0401d1,
        0x7f0401d2,
        0x7f0401d3,
        0x7f0401d5,
        0x7f0401d6,
        0x7f0401d7,
        0x7f0401d8,
        0x7f0401d9,
        0x7f0401ed,
        0x7f040254,
        0x7f040255,
        0x7f040256,
        0x7f040257,
        0x7f040258,
        0x7f040259,
        0x7f04025a,
        0x7f04025b,
        0x7f04025c,
        0x7f04025d,
        0x7f04025e,
        0x7f04025f,
        0x7f040260,
        0x7f040261,
        0x7f040262,
        0x7f040263,
        0x7f040264,
        0x7f040265,
        0x7f040266,
        0x7f040267,
        0x7f040268,
        0x7f040269,
        0x7f04026a,
        0x7f04026b,
        0x7f04026c,
        0x7f04026d,
        0x7f04026e,
        0x7f04026f,
        0x7f040270,
        0x7f040271,
        0x7f040272,
        0x7f040273,
        0x7f040274,
        0x7f040275,
        0x7f040276,
        0x7f040277,
        0x7f040278,
        0x7f040279,
        0x7f04027a,
        0x7f04027b,
        0x7f04027c,
        0x7f04027d,
        0x7f04027e,
        0x7f04027f,
        0x7f040280,
        0x7f040281,
        0x7f040283,
        0x7f040284,
        0x7f040285,
        0x7f040286,
        0x7f040287,
        0x7f040288,
        0x7f040289,
        0x7f04028a,
        0x7f04028b,
        0x7f04028e,
        0x7f040293,
        0x7f040306,
        0x7f040307,
        0x7f040334,
        0x7f04033c,
        0x7f040342,
        0x7f04035a,
        0x7f04035b,
        0x7f04035c,
        0x7f04047b,
        0x7f04047d,
        0x7f04047f,
        0x7f040493
    };
    /**
     * Holds 115 values; unlike idsUpperR it has 25 values beginning 0x0101 at indexes 0 to 24,
     * including the run 0x010100d5 to 0x010100d9 and the pair 0x0101053b, 0x0101053c, and its
     * 0x7f04 part runs from index 25 to 114.
     */
    public static final int[] idsUpperS = new int[] {
        0x010100c4,
        0x010100d5,
        0x010100d6,
        0x010100d7,
        0x010100d8,
        0x010100d9,
        0x010100dc,
        0x010100f4,
        0x010100f5,
        0x010100f6,
        0x010100f7,
        0x010100f8,
        0x010100f9,
        0x010100fa,
        0x0101011f,
        0x01010120,
        0x0101013f,
        0x01010140,
        0x010103b3,
        0x010103b4,
        0x010103b5,
        0x010103b6,
        0x01010440,
        0x0101053b,
        0x0101053c,
        0x7f04005c,
        0x7f04005d,
        0x7f04005e,
        0x7f0400a3,
        0x7f0400ca,
        0x7f0400cb,
        0x7f0400cc,
        0x7f0400cd,
        0x7f0400ce,
        0x7f040114,
        0x7f040117,
        0x7f040118,
        0x7f0401c7,
        0x7f0401c8,
        0x7f0401c9,
        0x7f0401ca,
        0x7f0401cb,
        0x7f0401cc,
        0x7f0401cd,
        0x7f0401ce,
        0x7f0401cf,
        0x7f0401d0,
        0x7f0401d1,
        0x7f0401d2,
        0x7f0401d3,
        0x7f0401d5,
        0x7f0401d6,
        0x7f0401d7,
        0x7f0401d8,
        0x7f0401d9,
        0x7f0401ed,
        0x7f04024c,
        0x7f040254,
        0x7f040255,
        0x7f040256,
        0x7f040257,
        0x7f040258,
        0x7f040259,
        0x7f04025a,
        0x7f04025b,
        0x7f04025c,
        0x7f04025d,
        0x7f04025e,
        0x7f04025f,
        0x7f040260,
        0x7f040261,
        0x7f040262,
        0x7f040263,
        0x7f040264,
        0x7f040265,
        0x7f040266,
        0x7f040267,
        0x7f040268,
        0x7f040269,
        0x7f04026a,
        0x7f04026b,
        0x7f04026c,
        0x7f04026d,
        0x7f04026e,
        0x7f04026f,
        0x7f040270,
        0x7f040271,
        0x7f040272,
        0x7f040273,
        0x7f040274,
        0x7f040275,
        0x7f040276,
        0x7f040277,
        0x7f040278,
        0x7f040279,
        0x7f04027a,
        0x7f04027b,
        0x7f04027c,
        0x7f04027d,
        0x7f04027e,
        0x7f04027f,
        0x7f040280,
        0x7f040281,
        0x7f040283,
        0x7f040284,
        0x7f040285,
        0x7f040286,
        0x7f040287,
        0x7f040288,
        0x7f040289,
        0x7f04028a,
        0x7f04028b,
        0x7f04028e,
        0x7f04028f,
        0x7f040293
    };
    /**
     * Four consecutive values, so index i holds 0x7f040365 + i.
     */
    public static final int[] idsUpperT = new int[] {
        0x7f040365,
        0x7f040366,
        0x7f040367,
        0x7f040368
    };
    public static final int[] idsUpperU = new int[] {
        0x7f04011a,
        0x7f040341
    };
    /**
     * Holds 108 values; its first 27, the 0x0101 part at indexes 0 to 26, match idsUpperR entry
     * for entry, while the 0x7f04 part at 27 to 107 leaves out several of idsUpperR's values, such
     * as 0x7f040257 to 0x7f040259, and adds 0x7f040308.
     */
    public static final int[] idsUpperV = new int[] {
        0x010100c4,
        0x010100d0,
        0x010100dc,
        0x010100f4,
        0x010100f5,
        0x010100f7,
        0x010100f8,
        0x010100f9,
        0x010100fa,
        0x0101011f,
        0x01010120,
        0x0101013f,
        0x01010140,
        0x0101031f,
        0x01010320,
        0x01010321,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103b5,
        0x010103b6,
        0x010103fa,
        0x01010440,
        0x7f040039,
        0x7f04003a,
        0x7f04005c,
        0x7f04005d,
        0x7f04005e,
        0x7f0400a3,
        0x7f040117,
        0x7f04016c,
        0x7f0401c7,
        0x7f0401c8,
        0x7f0401c9,
        0x7f0401ca,
        0x7f0401cb,
        0x7f0401cc,
        0x7f0401cd,
        0x7f0401ce,
        0x7f0401cf,
        0x7f0401d0,
        0x7f0401d1,
        0x7f0401d2,
        0x7f0401d3,
        0x7f0401d5,
        0x7f0401d6,
        0x7f0401d7,
        0x7f0401d8,
        0x7f0401d9,
        0x7f0401ed,
        0x7f040254,
        0x7f040255,
        0x7f040256,
        0x7f04025a,
        0x7f04025e,
        0x7f04025f,
        0x7f040260,
        0x7f040263,
        0x7f040264,
        0x7f040265,
        0x7f040266,
        0x7f040267,
        0x7f040268,
        0x7f040269,
        0x7f04026a,
        0x7f04026b,
        0x7f04026c,
        0x7f04026d,
        0x7f04026e,
        0x7f040271,
        0x7f040276,
        0x7f040277,
        0x7f04027a,
        0x7f04027b,
        0x7f04027c,
        0x7f04027d,
        0x7f04027e,
        0x7f04027f,
        0x7f040280,
        0x7f040281,
        0x7f040283,
        0x7f040284,
        0x7f040285,
        0x7f040286,
        0x7f040287,
        0x7f040288,
        0x7f040289,
        0x7f04028a,
        0x7f04028b,
        0x7f04028e,
        0x7f040293,
        0x7f040306,
        0x7f040307,
        0x7f040308,
        0x7f040334,
        0x7f04033c,
        0x7f040342,
        0x7f04035a,
        0x7f04035b,
        0x7f04035c,
        0x7f04047b,
        0x7f04047d,
        0x7f04047f,
        0x7f040493
    };
    /**
     * Holds 122 values: 29 beginning 0x0101 at indexes 0 to 28, which are idsUpperR's 27 plus
     * 0x010101b5 and 0x010101b6, then 93 beginning 0x7f04 at 29 to 121. Against idsUpperR it also
     * adds 0x7f040113 and 0x7f040156 and lacks 0x7f040266.
     */
    public static final int[] idsUpperW = new int[] {
        0x010100c4,
        0x010100d0,
        0x010100dc,
        0x010100f4,
        0x010100f5,
        0x010100f7,
        0x010100f8,
        0x010100f9,
        0x010100fa,
        0x0101011f,
        0x01010120,
        0x0101013f,
        0x01010140,
        0x010101b5,
        0x010101b6,
        0x0101031f,
        0x01010320,
        0x01010321,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103b5,
        0x010103b6,
        0x010103fa,
        0x01010440,
        0x7f040039,
        0x7f04003a,
        0x7f04005c,
        0x7f04005d,
        0x7f04005e,
        0x7f0400a3,
        0x7f040113,
        0x7f040117,
        0x7f040118,
        0x7f040156,
        0x7f04016c,
        0x7f0401c7,
        0x7f0401c8,
        0x7f0401c9,
        0x7f0401ca,
        0x7f0401cb,
        0x7f0401cc,
        0x7f0401cd,
        0x7f0401ce,
        0x7f0401cf,
        0x7f0401d0,
        0x7f0401d1,
        0x7f0401d2,
        0x7f0401d3,
        0x7f0401d5,
        0x7f0401d6,
        0x7f0401d7,
        0x7f0401d8,
        0x7f0401d9,
        0x7f0401ed,
        0x7f040254,
        0x7f040255,
        0x7f040256,
        0x7f040257,
        0x7f040258,
        0x7f040259,
        0x7f04025a,
        0x7f04025b,
        0x7f04025c,
        0x7f04025d,
        0x7f04025e,
        0x7f04025f,
        0x7f040260,
        0x7f040261,
        0x7f040262,
        0x7f040263,
        0x7f040264,
        0x7f040265,
        0x7f040267,
        0x7f040268,
        0x7f040269,
        0x7f04026a,
        0x7f04026b,
        0x7f04026c,
        0x7f04026d,
        0x7f04026e,
        0x7f04026f,
        0x7f040270,
        0x7f040271,
        0x7f040272,
        0x7f040273,
        0x7f040274,
        0x7f040275,
        0x7f040276,
        0x7f040277,
        0x7f040278,
        0x7f040279,
        0x7f04027a,
        0x7f04027b,
        0x7f04027c,
        0x7f04027e,
        0x7f04027f,
        0x7f040280,
        0x7f040281,
        0x7f040283,
        0x7f040284,
        0x7f040285,
        0x7f040286,
        0x7f040287,
        0x7f040288,
        0x7f040289,
        0x7f04028a,
        0x7f04028b,
        0x7f04028e,
        0x7f040293,
        0x7f040306,
        0x7f040307,
        0x7f040334,
        0x7f04033c,
        0x7f040342,
        0x7f04035c,
        0x7f04047d,
        0x7f04047f
    };
    public static final int[] idsUpperX = new int[] {
        0x7f040244,
        0x7f0403c2
    };
    /**
     * Seven values led by 0x010100b3; 0x7f040282 at index 4 is absent from idsUpperR, idsUpperS,
     * idsUpperV and idsUpperW, whose runs step from 0x7f040281 straight to 0x7f040283. Likewise
     * 0x7f04028c and 0x7f04028d at indexes 5 and 6 fill the step those arrays make from 0x7f04028b
     * to 0x7f04028e.
     */
    public static final int[] idsUpperY = new int[] {
        0x010100b3,
        0x7f04024f,
        0x7f040250,
        0x7f040251,
        0x7f040282,
        0x7f04028c,
        0x7f04028d
    };
    /**
     * Eleven values; indexes 1 to 6 are the run 0x7f040141 to 0x7f040146, then 0x7f040147 is
     * skipped and indexes 7 to 9 hold 0x7f040148 to 0x7f04014a; 0x7f040147 is in idsLowerA
     * instead.
     */
    public static final int[] idsUpperZ = new int[] {
        0x7f040041,
        0x7f040141,
        0x7f040142,
        0x7f040143,
        0x7f040144,
        0x7f040145,
        0x7f040146,
        0x7f040148,
        0x7f040149,
        0x7f04014a,
        0x7f0402e2
    };
    /**
     * Twelve values: the consecutive run 0x010101f2 to 0x010101f7 at indexes 0 to 5, followed by
     * six values beginning 0x7f04 at 6 to 11.
     */
    public static final int[] idsLowerA0 = new int[] {
        0x010101f2,
        0x010101f3,
        0x010101f4,
        0x010101f5,
        0x010101f6,
        0x010101f7,
        0x7f040158,
        0x7f040159,
        0x7f04015a,
        0x7f04015e,
        0x7f040313,
        0x7f040347
    };
    public static final int[] idsLowerB0 = new int[] {
        0x7f04003f,
        0x7f040040,
        0x7f04005b,
        0x7f0400e9,
        0x7f040171,
        0x7f0401ea,
        0x7f0403a7,
        0x7f040444
    };
    /**
     * Holds only 0x7f040182, a value also found in idsLowerA, idsLowerN, idsLowerZ, idsLowerE0,
     * idsLowerG0, idsUpperK0, idsLowerK1, idsLowerM1 and idsUpperP1.
     */
    public static final int[] idsLowerC0 = new int[] {
        0x7f040182
    };
    /**
     * Its one value, 0x7f040489, is also the last entry of idsUpperF0.
     */
    public static final int[] idsLowerD0 = new int[] {
        0x7f040489
    };
    public static final int[] idsLowerE0 = new int[] {
        0x7f0400e0,
        0x7f040182,
        0x7f0401a7,
        0x7f0401f7,
        0x7f040395,
        0x7f04039a
    };
    public static final int[] idsLowerF0 = new int[] {
        0x7f04005f,
        0x7f040060
    };
    /**
     * Holds 17 values, of which only index 0 begins 0x0101; indexes 13 to 15 hold 0x7f04038a,
     * 0x7f04038d and 0x7f040395.
     */
    public static final int[] idsLowerG0 = new int[] {
        0x0101000e,
        0x7f040053,
        0x7f040054,
        0x7f04006d,
        0x7f040182,
        0x7f040192,
        0x7f0401b3,
        0x7f0401b4,
        0x7f0401f7,
        0x7f040202,
        0x7f0402db,
        0x7f040356,
        0x7f04036f,
        0x7f04038a,
        0x7f04038d,
        0x7f040395,
        0x7f040487
    };
    /**
     * Holds only 0x7f04005f, the first of idsLowerF0's two entries; the two arrays are separate
     * objects, so a change at index 0 of one does not reach the other.
     */
    public static final int[] idsLowerH0 = new int[] {
        0x7f04005f
    };
    public static final int[] idsLowerI0 = new int[] {
        0x7f040239,
        0x7f040298
    };
    /**
     * Seven consecutive values, so index i holds 0x7f0401dc + i and index 6 is 0x7f0401e2.
     */
    public static final int[] idsLowerJ0 = new int[] {
        0x7f0401dc,
        0x7f0401dd,
        0x7f0401de,
        0x7f0401df,
        0x7f0401e0,
        0x7f0401e1,
        0x7f0401e2
    };
    /**
     * Ten values, five beginning 0x0101 at indexes 0 to 4 and five beginning 0x7f04 at 5 to 9;
     * 0x7f0401e4 at index 7 recurs in idsLowerU and idsLowerE2.
     */
    public static final int[] idsLowerK0 = new int[] {
        0x01010532,
        0x01010533,
        0x0101053f,
        0x0101056f,
        0x01010570,
        0x7f0401da,
        0x7f0401e3,
        0x7f0401e4,
        0x7f0401e5,
        0x7f040484
    };
    public static final int[] idsLowerL0 = new int[] {
        0x01010109,
        0x01010200,
        0x7f0401e7
    };
    public static final int[] idsLowerM0 = new int[] {
        0x01010003,
        0x010100d0,
        0x010100d1
    };
    /**
     * Equals idsLowerM0 with 0x010100d0 removed, so 0x010100d1 moves from index 2 there to index 1
     * here.
     */
    public static final int[] idsLowerN0 = new int[] {
        0x01010003,
        0x010100d1
    };
    /**
     * Twelve values, all beginning 0x0101, ending with the consecutive run 0x01010510 to
     * 0x01010513 at indexes 8 to 11.
     */
    public static final int[] idsLowerO0 = new int[] {
        0x0101019d,
        0x0101019e,
        0x010101a1,
        0x010101a2,
        0x010101a3,
        0x010101a4,
        0x01010201,
        0x0101020b,
        0x01010510,
        0x01010511,
        0x01010512,
        0x01010513
    };
    public static final int[] idsLowerP0 = new int[] {
        0x010101a5,
        0x01010514
    };
    /**
     * Holds 14 values; indexes 5 to 8 are the run 0x7f040212 to 0x7f040215.
     */
    public static final int[] idsLowerQ0 = new int[] {
        0x7f040037,
        0x7f04006a,
        0x7f04007f,
        0x7f04012a,
        0x7f04013e,
        0x7f040212,
        0x7f040213,
        0x7f040214,
        0x7f040215,
        0x7f040323,
        0x7f040371,
        0x7f040372,
        0x7f040375,
        0x7f040495
    };
    /**
     * Its seven values appear in the same order at indexes 13 to 19 of idsUpperB.
     */
    public static final int[] idsLowerR0 = new int[] {
        0x7f0402ae,
        0x7f0402af,
        0x7f0402b0,
        0x7f040325,
        0x7f040327,
        0x7f040328,
        0x7f04032b
    };
    /**
     * Holds 19 values: twelve beginning 0x0101 at indexes 0 to 11, namely the run 0x0101031f to
     * 0x01010328 plus 0x010103fa and 0x01010440, then seven beginning 0x7f04 at 12 to 18.
     */
    public static final int[] idsLowerS0 = new int[] {
        0x0101031f,
        0x01010320,
        0x01010321,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103fa,
        0x01010440,
        0x7f040140,
        0x7f0401e9,
        0x7f040306,
        0x7f040308,
        0x7f04047b,
        0x7f04047d,
        0x7f04047f
    };
    /**
     * Holds 21 values: 0x0101031f followed by 0x01010322 to 0x01010328, skipping the 0x01010320
     * and 0x01010321 that idsLowerS0 keeps, so 0x01010322 is index 1 here but index 3 there. Its
     * last five, 0x7f040497 to 0x7f04049b, differ from those of idsLowerY0.
     */
    public static final int[] idsLowerT0 = new int[] {
        0x0101031f,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103fa,
        0x01010440,
        0x7f040140,
        0x7f0401e9,
        0x7f040306,
        0x7f040308,
        0x7f04047d,
        0x7f04047f,
        0x7f040497,
        0x7f040498,
        0x7f040499,
        0x7f04049a,
        0x7f04049b
    };
    /**
     * Three empty arrays in a row, each of length zero.
     */
    public static final int[] idsLowerU0 = new int[] {};
    public static final int[] idsLowerV0 = new int[] {};
    public static final int[] idsLowerW0 = new int[] {};
    /**
     * Twelve values, all beginning 0x7f04; indexes 6 to 9 hold the run 0x7f040336 to 0x7f040339.
     */
    public static final int[] idsLowerX0 = new int[] {
        0x7f040140,
        0x7f04016c,
        0x7f0401e9,
        0x7f040242,
        0x7f040308,
        0x7f040334,
        0x7f040336,
        0x7f040337,
        0x7f040338,
        0x7f040339,
        0x7f0403a1,
        0x7f04047d
    };
    /**
     * Matches idsLowerT0 in its first 16 entries; they part at index 16, where this array holds
     * 0x7f040496 and idsLowerT0 holds 0x7f040497, so each of the final five indexes maps to a
     * different value in the two arrays.
     */
    public static final int[] idsLowerY0 = new int[] {
        0x0101031f,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103fa,
        0x01010440,
        0x7f040140,
        0x7f0401e9,
        0x7f040306,
        0x7f040308,
        0x7f04047d,
        0x7f04047f,
        0x7f040496,
        0x7f040497,
        0x7f040498,
        0x7f040499,
        0x7f04049a
    };
    /**
     * Holds 13 values; 0x7f040481 to 0x7f040483 at indexes 7 to 9 and 0x7f04048f to 0x7f040491 at
     * 10 to 12 are two runs of three.
     */
    public static final int[] idsLowerZ0 = new int[] {
        0x7f0401e9,
        0x7f040308,
        0x7f040309,
        0x7f04030a,
        0x7f040319,
        0x7f04031b,
        0x7f04031c,
        0x7f040481,
        0x7f040482,
        0x7f040483,
        0x7f04048f,
        0x7f040490,
        0x7f040491
    };
    /**
     * Holds 76 values: nine beginning 0x0101 at indexes 0 to 8 and 67 beginning 0x7f04 at 9 to 75;
     * the run 0x7f040254 to 0x7f040275 is unbroken here, then 0x7f040276 is skipped before
     * 0x7f040277.
     */
    public static final int[] idsUpperA0 = new int[] {
        0x010100c4,
        0x010100f4,
        0x010100f5,
        0x010100f7,
        0x010100f8,
        0x010100f9,
        0x010100fa,
        0x010103b5,
        0x010103b6,
        0x7f04005c,
        0x7f04005d,
        0x7f04005e,
        0x7f0400a3,
        0x7f040117,
        0x7f040118,
        0x7f0401ed,
        0x7f040254,
        0x7f040255,
        0x7f040256,
        0x7f040257,
        0x7f040258,
        0x7f040259,
        0x7f04025a,
        0x7f04025b,
        0x7f04025c,
        0x7f04025d,
        0x7f04025e,
        0x7f04025f,
        0x7f040260,
        0x7f040261,
        0x7f040262,
        0x7f040263,
        0x7f040264,
        0x7f040265,
        0x7f040266,
        0x7f040267,
        0x7f040268,
        0x7f040269,
        0x7f04026a,
        0x7f04026b,
        0x7f04026c,
        0x7f04026d,
        0x7f04026e,
        0x7f04026f,
        0x7f040270,
        0x7f040271,
        0x7f040272,
        0x7f040273,
        0x7f040274,
        0x7f040275,
        0x7f040277,
        0x7f040278,
        0x7f040279,
        0x7f04027a,
        0x7f04027b,
        0x7f04027c,
        0x7f04027d,
        0x7f04027e,
        0x7f04027f,
        0x7f040280,
        0x7f040281,
        0x7f040283,
        0x7f040284,
        0x7f040285,
        0x7f040286,
        0x7f040287,
        0x7f040288,
        0x7f040289,
        0x7f04028a,
        0x7f04028b,
        0x7f04028e,
        0x7f040293,
        0x7f0402da,
        0x7f0402de,
        0x7f0402e4,
        0x7f0402e8
    };
    /**
     * Nine values, five beginning 0x0101 at indexes 0 to 4, including the run 0x01010126 to
     * 0x01010128 at 2 to 4.
     */
    public static final int[] idsUpperB0 = new int[] {
        0x010100af,
        0x010100c4,
        0x01010126,
        0x01010127,
        0x01010128,
        0x7f040161,
        0x7f040166,
        0x7f0402df,
        0x7f040394
    };
    public static final int[] idsUpperC0 = new int[] {
        0x010100b3,
        0x010100f4,
        0x010100f5,
        0x01010181
    };
    public static final int[] idsUpperD0 = new int[] {
        0x7f040216,
        0x7f04021a
    };
    public static final int[] idsUpperE0 = new int[] {
        0x010102ac,
        0x010102ad
    };
    /**
     * Five values; the first four equal idsLowerI1 in order, and index 4, 0x7f040489, is the one
     * idsLowerI1 lacks.
     */
    public static final int[] idsUpperF0 = new int[] {
        0x010100b2,
        0x010101f8,
        0x7f040193,
        0x7f040194,
        0x7f040489
    };
    public static final int[] idsUpperG0 = new int[] {
        0x7f0400c7,
        0x7f04020f,
        0x7f040210
    };
    /**
     * Four consecutive values, so index i holds 0x7f04004c + i.
     */
    public static final int[] idsUpperH0 = new int[] {
        0x7f04004c,
        0x7f04004d,
        0x7f04004e,
        0x7f04004f
    };
    /**
     * Six consecutive values, from 0x7f0402b1 at index 0 up to 0x7f0402b6 at index 5.
     */
    public static final int[] idsUpperI0 = new int[] {
        0x7f0402b1,
        0x7f0402b2,
        0x7f0402b3,
        0x7f0402b4,
        0x7f0402b5,
        0x7f0402b6
    };
    public static final int[] idsUpperJ0 = new int[] {
        0x01010220,
        0x7f04039b,
        0x7f04039c
    };
    /**
     * Holds 21 values: six beginning 0x0101 at indexes 0 to 5, namely 0x010100d4, the run
     * 0x010101b7 to 0x010101ba and 0x010101e5, then fifteen beginning 0x7f04 at 6 to 20; the run
     * 0x010101b7 to 0x010101ba also leads idsUpperN0.
     */
    public static final int[] idsUpperK0 = new int[] {
        0x010100d4,
        0x010101b7,
        0x010101b8,
        0x010101b9,
        0x010101ba,
        0x010101e5,
        0x7f040053,
        0x7f040054,
        0x7f040132,
        0x7f040182,
        0x7f040203,
        0x7f040205,
        0x7f040206,
        0x7f040207,
        0x7f04020a,
        0x7f04020b,
        0x7f04036f,
        0x7f04038a,
        0x7f04038d,
        0x7f0403c5,
        0x7f0403c6
    };
    public static final int[] idsUpperL0 = new int[] {
        0x7f0400a9,
        0x7f040387,
        0x7f0403a0
    };
    /**
     * Ten values; index 0 is the only one beginning 0x0101, and the array ends with the run
     * 0x7f0404a7 to 0x7f0404a9 at indexes 7 to 9.
     */
    public static final int[] idsUpperM0 = new int[] {
        0x0101020d,
        0x7f04014b,
        0x7f04014c,
        0x7f04014d,
        0x7f04014e,
        0x7f040316,
        0x7f040361,
        0x7f0404a7,
        0x7f0404a8,
        0x7f0404a9
    };
    public static final int[] idsUpperN0 = new int[] {
        0x010101b7,
        0x010101b8,
        0x010101b9,
        0x010101ba,
        0x7f040226,
        0x7f040232,
        0x7f040233,
        0x7f04023a,
        0x7f04023b,
        0x7f04023f
    };
    /**
     * Holds 13 values; 0x7f0403bf at index 10 is the value idsLowerO steps over, and 0x7f0403c5,
     * 0x7f0403c6 at indexes 11 and 12 also close idsUpperK0 and idsUpperL1.
     */
    public static final int[] idsUpperO0 = new int[] {
        0x010101e5,
        0x7f040093,
        0x7f0400ab,
        0x7f0400ad,
        0x7f0400ae,
        0x7f0400af,
        0x7f0400b0,
        0x7f04036f,
        0x7f04038a,
        0x7f04038d,
        0x7f0403bf,
        0x7f0403c5,
        0x7f0403c6
    };
    public static final int[] idsUpperP0 = new int[] {
        0x7f04008c,
        0x7f0400a2,
        0x7f040488
    };
    public static final int[] idsUpperQ0 = new int[] {
        0x7f040162,
        0x7f040164,
        0x7f040165,
        0x7f040167,
        0x7f04024a
    };
    /**
     * Equals idsUpperP0 without its middle entry 0x7f0400a2, so 0x7f040488 is index 2 there and
     * index 1 here.
     */
    public static final int[] idsUpperR0 = new int[] {
        0x7f04008c,
        0x7f040488
    };
    /**
     * The pair 0x7f04038a, 0x7f04038d, with nothing between them, also sits side by side in other
     * arrays here, including idsUpperB, idsUpperI, idsUpperL1 and idsLowerH2.
     */
    public static final int[] idsUpperS0 = new int[] {
        0x7f04038a,
        0x7f04038d
    };
    public static final int[] idsUpperT0 = new int[] {
        0x010104b6,
        0x0101057f,
        0x7f040297
    };
    /**
     * Differs from idsUpperT0 only at index 0, 0x01010034 here against 0x010104b6 there; indexes 1
     * and 2 hold the same values in both.
     */
    public static final int[] idsUpperU0 = new int[] {
        0x01010034,
        0x0101057f,
        0x7f040297
    };
    public static final int[] idsUpperV0 = new int[] {
        0x7f0400d4,
        0x7f040243
    };
    public static final int[] idsUpperW0 = new int[] {
        0x7f0402aa,
        0x7f0402ac,
        0x7f04030f,
        0x7f0403ce,
        0x7f040457
    };
    /**
     * Six values, all beginning 0x0101; five of them also occur in idsUpperY0 at other indexes,
     * while 0x010101e0 at index 5 does not.
     */
    public static final int[] idsUpperX0 = new int[] {
        0x0101000e,
        0x010100d0,
        0x01010194,
        0x010101de,
        0x010101df,
        0x010101e0
    };
    /**
     * Holds 23 values: thirteen beginning 0x0101 at indexes 0 to 12 and ten beginning 0x7f04 at 13
     * to 22; 0x7f04000f at index 13 is the value idsLowerV skips in its opening run.
     */
    public static final int[] idsUpperY0 = new int[] {
        0x01010002,
        0x0101000e,
        0x010100d0,
        0x01010106,
        0x01010194,
        0x010101de,
        0x010101df,
        0x010101e1,
        0x010101e2,
        0x010101e3,
        0x010101e4,
        0x010101e5,
        0x0101026f,
        0x7f04000f,
        0x7f040023,
        0x7f040025,
        0x7f040036,
        0x7f04011b,
        0x7f04020a,
        0x7f04020b,
        0x7f040318,
        0x7f040392,
        0x7f04046d
    };
    /**
     * Nine values; indexes 1 to 6 are the run 0x0101012c to 0x01010131.
     */
    public static final int[] idsUpperZ0 = new int[] {
        0x010100ae,
        0x0101012c,
        0x0101012d,
        0x0101012e,
        0x0101012f,
        0x01010130,
        0x01010131,
        0x7f040355,
        0x7f0403c7
    };
    /**
     * Six consecutive values, 0x7f0402e9 to 0x7f0402ee.
     */
    public static final int[] idsLowerA1 = new int[] {
        0x7f0402e9,
        0x7f0402ea,
        0x7f0402eb,
        0x7f0402ec,
        0x7f0402ed,
        0x7f0402ee
    };
    /**
     * Ten values, all beginning 0x7f04; 0x7f040305 at index 3 and 0x7f040307 at index 4 leave out
     * 0x7f040306, which idsLowerF1 and idsUpperB1 contain.
     */
    public static final int[] idsLowerB1 = new int[] {
        0x7f040039,
        0x7f04003a,
        0x7f04016c,
        0x7f040305,
        0x7f040307,
        0x7f040334,
        0x7f04035a,
        0x7f04035b,
        0x7f04035c,
        0x7f04047d
    };
    /**
     * Eight consecutive values, so index i holds 0x7f0402fb + i, ending with 0x7f040302 at index
     * 7.
     */
    public static final int[] idsLowerC1 = new int[] {
        0x7f0402fb,
        0x7f0402fc,
        0x7f0402fd,
        0x7f0402fe,
        0x7f0402ff,
        0x7f040300,
        0x7f040301,
        0x7f040302
    };
    public static final int[] idsLowerD1 = new int[] {
        0x7f04031a,
        0x7f04031d
    };
    /**
     * Holds 25 values: nine beginning 0x0101 at indexes 0 to 8 and sixteen beginning 0x7f04 at 9
     * to 24; it opens with the run 0x01010095 to 0x01010098, as idsLowerE2 also does.
     */
    public static final int[] idsLowerE1 = new int[] {
        0x01010095,
        0x01010096,
        0x01010097,
        0x01010098,
        0x010100af,
        0x0101014f,
        0x01010164,
        0x010103ac,
        0x01010535,
        0x7f04006b,
        0x7f04006c,
        0x7f040376,
        0x7f040427,
        0x7f040428,
        0x7f040429,
        0x7f04042a,
        0x7f04042b,
        0x7f040439,
        0x7f04043a,
        0x7f04043b,
        0x7f04043c,
        0x7f04043e,
        0x7f04043f,
        0x7f040440,
        0x7f040441
    };
    public static final int[] idsLowerF1 = new int[] {
        0x7f04003d,
        0x7f04013f,
        0x7f04024c,
        0x7f0402ef,
        0x7f040306,
        0x7f040396
    };
    public static final int[] idsLowerG1 = new int[] {
        0x7f04014f,
        0x7f04024d
    };
    public static final int[] idsLowerH1 = new int[] {
        0x7f0403fe,
        0x7f0403ff,
        0x7f040400
    };
    public static final int[] idsLowerI1 = new int[] {
        0x010100b2,
        0x010101f8,
        0x7f040193,
        0x7f040194
    };
    public static final int[] idsLowerJ1 = new int[] {
        0x01010155,
        0x01010159,
        0x010101a5,
        0x7f0402ad,
        0x7f04038a
    };
    /**
     * Holds 14 values, all beginning 0x7f04; 0x7f04023d to 0x7f04023f at indexes 9 to 11 is a run
     * of three.
     */
    public static final int[] idsLowerK1 = new int[] {
        0x7f040053,
        0x7f040182,
        0x7f040224,
        0x7f040225,
        0x7f04022a,
        0x7f04022b,
        0x7f04022f,
        0x7f040230,
        0x7f040231,
        0x7f04023d,
        0x7f04023e,
        0x7f04023f,
        0x7f040248,
        0x7f0402e0
    };
    public static final int[] idsLowerL1 = new int[] {
        0x7f0401f0,
        0x7f04022d,
        0x7f0402e1,
        0x7f040325,
        0x7f04032b
    };
    /**
     * Holds 35 values: four beginning 0x0101 at indexes 0 to 3 and 31 beginning 0x7f04 at 4 to 34;
     * indexes 17 to 23 are the run 0x7f040232 to 0x7f040238.
     */
    public static final int[] idsLowerM1 = new int[] {
        0x010100b3,
        0x010100d4,
        0x010100dd,
        0x0101011f,
        0x7f040070,
        0x7f040164,
        0x7f040165,
        0x7f040177,
        0x7f040182,
        0x7f0401f0,
        0x7f040225,
        0x7f040227,
        0x7f040229,
        0x7f04022a,
        0x7f04022b,
        0x7f04022c,
        0x7f040231,
        0x7f040232,
        0x7f040233,
        0x7f040234,
        0x7f040235,
        0x7f040236,
        0x7f040237,
        0x7f040238,
        0x7f04023c,
        0x7f04023f,
        0x7f040240,
        0x7f0402e0,
        0x7f04038a,
        0x7f04038d,
        0x7f0403c8,
        0x7f0403c9,
        0x7f0403ca,
        0x7f0403cb,
        0x7f04046e
    };
    public static final int[] idsLowerN1 = new int[] {
        0x7f0400d1,
        0x7f0403fd
    };
    /**
     * Holds 19 values, all beginning 0x7f04, with the runs 0x7f0403af to 0x7f0403b3 at indexes 11
     * to 15 and 0x7f04046f to 0x7f040471 at 16 to 18.
     */
    public static final int[] idsLowerO1 = new int[] {
        0x7f040042,
        0x7f040169,
        0x7f04016a,
        0x7f04016b,
        0x7f040296,
        0x7f0402d6,
        0x7f0402dd,
        0x7f04030b,
        0x7f040314,
        0x7f04031f,
        0x7f040370,
        0x7f0403af,
        0x7f0403b0,
        0x7f0403b1,
        0x7f0403b2,
        0x7f0403b3,
        0x7f04046f,
        0x7f040470,
        0x7f040471
    };
    public static final int[] idsLowerP1 = new int[] {
        0x01010176,
        0x010102c9,
        0x7f040322
    };
    public static final int[] idsLowerQ1 = new int[] {
        0x7f0403bc
    };
    /**
     * Holds 36 values: sixteen beginning 0x0101 at indexes 0 to 15 and twenty beginning 0x7f04 at
     * 16 to 35; 0x010101e8 to 0x010101ee form a run of seven at indexes 6 to 12.
     */
    public static final int[] idsLowerR1 = new int[] {
        0x01010002,
        0x0101000d,
        0x0101000e,
        0x010100f2,
        0x010101e1,
        0x010101e6,
        0x010101e8,
        0x010101e9,
        0x010101ea,
        0x010101eb,
        0x010101ec,
        0x010101ed,
        0x010101ee,
        0x010102e3,
        0x0101055c,
        0x01010561,
        0x7f040031,
        0x7f040033,
        0x7f040152,
        0x7f040155,
        0x7f040187,
        0x7f040189,
        0x7f0401e8,
        0x7f040203,
        0x7f040208,
        0x7f040223,
        0x7f040241,
        0x7f04024b,
        0x7f040320,
        0x7f04033b,
        0x7f040384,
        0x7f040390,
        0x7f04039f,
        0x7f0403d6,
        0x7f040456,
        0x7f04049c
    };
    /**
     * Six values; 0x7f040189, 0x7f0403d6 and 0x7f040456 also occur in idsLowerR1.
     */
    public static final int[] idsLowerS1 = new int[] {
        0x7f040189,
        0x7f040373,
        0x7f040374,
        0x7f0403d6,
        0x7f040456,
        0x7f040492
    };
    public static final int[] idsLowerT1 = new int[] {
        0x010100f2,
        0x01010129,
        0x0101012a,
        0x7f040032
    };
    /**
     * Same four values in the same order as idsLowerT1, held in a second array object.
     */
    public static final int[] idsLowerU1 = new int[] {
        0x010100f2,
        0x01010129,
        0x0101012a,
        0x7f040032
    };
    public static final int[] idsLowerV1 = new int[] {
        0x010101e7,
        0x7f04021e,
        0x7f040321
    };
    /**
     * 0x7f0402da and 0x7f0402de at indexes 2 and 3 are also in idsUpperA0.
     */
    public static final int[] idsLowerW1 = new int[] {
        0x0101011f,
        0x01010120,
        0x7f0402da,
        0x7f0402de
    };
    public static final int[] idsLowerX1 = new int[] {
        0x7f04008e,
        0x7f04008f,
        0x7f040383,
        0x7f040464
    };
    public static final int[] idsLowerY1 = new int[] {
        0x7f040465
    };
    /**
     * Holds 17 values; indexes 4 to 13 are the ten consecutive values 0x7f040348 to 0x7f040351.
     */
    public static final int[] idsLowerZ1 = new int[] {
        0x7f0400a4,
        0x7f04015b,
        0x7f04017b,
        0x7f040180,
        0x7f040348,
        0x7f040349,
        0x7f04034a,
        0x7f04034b,
        0x7f04034c,
        0x7f04034d,
        0x7f04034e,
        0x7f04034f,
        0x7f040350,
        0x7f040351,
        0x7f040381,
        0x7f0403db,
        0x7f0403dc
    };
    /**
     * Last of the six empty arrays; its length is zero.
     */
    public static final int[] idsUpperA1 = new int[] {};
    /**
     * Five values, 0x010100dc, 0x0101031f, 0x7f040276, 0x7f040306 and 0x7f040493, each of which
     * also occurs in idsUpperR.
     */
    public static final int[] idsUpperB1 = new int[] {
        0x010100dc,
        0x0101031f,
        0x7f040276,
        0x7f040306,
        0x7f040493
    };
    public static final int[] idsUpperC1 = new int[] {
        0x7f0402cd
    };
    public static final int[] idsUpperD1 = new int[] {
        0x7f0402e6,
        0x7f04048a
    };
    public static final int[] idsUpperE1 = new int[] {
        0x7f040324,
        0x7f04032a
    };
    /**
     * Twelve values: three beginning 0x0101 at indexes 0 to 2, then the run 0x7f0401b5 to
     * 0x7f0401b9 at 3 to 7.
     */
    public static final int[] idsUpperF1 = new int[] {
        0x010100c4,
        0x010100eb,
        0x010100f1,
        0x7f0401b5,
        0x7f0401b6,
        0x7f0401b7,
        0x7f0401b8,
        0x7f0401b9,
        0x7f04024e,
        0x7f04036e,
        0x7f0403a6,
        0x7f0403b5
    };
    public static final int[] idsUpperG1 = new int[] {
        0x7f04021f
    };
    public static final int[] idsUpperH1 = new int[] {
        0x7f040066
    };
    /**
     * Holds 17 values: four beginning 0x0101 at indexes 0 to 3 and thirteen beginning 0x7f04 at 4
     * to 16.
     */
    public static final int[] idsUpperI1 = new int[] {
        0x010100da,
        0x0101011f,
        0x01010220,
        0x01010264,
        0x7f0400d6,
        0x7f040112,
        0x7f040150,
        0x7f0401ec,
        0x7f04020c,
        0x7f04024b,
        0x7f04035d,
        0x7f04035e,
        0x7f04037b,
        0x7f04037c,
        0x7f0403cc,
        0x7f0403d5,
        0x7f040494
    };
    /**
     * Seven values, two beginning 0x0101; 0x010100f2 at index 0 also leads idsLowerJ, idsLowerT1
     * and idsLowerU1.
     */
    public static final int[] idsUpperJ1 = new int[] {
        0x010100f2,
        0x01010136,
        0x7f04002c,
        0x7f0402e3,
        0x7f040380,
        0x7f040397,
        0x7f040486
    };
    /**
     * Ten values: the run 0x7f04012d to 0x7f040131 at indexes 0 to 4, then 0x7f040132 is skipped
     * and 0x7f040133 to 0x7f040137 fill 5 to 9; 0x7f040132 appears in idsUpperK0 instead.
     */
    public static final int[] idsUpperK1 = new int[] {
        0x7f04012d,
        0x7f04012e,
        0x7f04012f,
        0x7f040130,
        0x7f040131,
        0x7f040133,
        0x7f040134,
        0x7f040135,
        0x7f040136,
        0x7f040137
    };
    /**
     * Eleven values; indexes 0 to 6 are the unbroken run 0x7f040122 to 0x7f040128, of which
     * idsUpperE holds only five, lacking 0x7f040124 and 0x7f040127.
     */
    public static final int[] idsUpperL1 = new int[] {
        0x7f040122,
        0x7f040123,
        0x7f040124,
        0x7f040125,
        0x7f040126,
        0x7f040127,
        0x7f040128,
        0x7f04038a,
        0x7f04038d,
        0x7f0403c5,
        0x7f0403c6
    };
    public static final int[] idsUpperM1 = new int[] {
        0x7f040089,
        0x7f040108,
        0x7f040377
    };
    /**
     * Holds 22 values: five beginning 0x0101 at indexes 0 to 4 and seventeen beginning 0x7f04 at 5
     * to 21.
     */
    public static final int[] idsUpperN1 = new int[] {
        0x0101000e,
        0x01010024,
        0x01010146,
        0x010102de,
        0x010102df,
        0x7f0401ee,
        0x7f0401ef,
        0x7f040246,
        0x7f040247,
        0x7f040445,
        0x7f040446,
        0x7f040447,
        0x7f040448,
        0x7f040449,
        0x7f04044d,
        0x7f04044e,
        0x7f04044f,
        0x7f040453,
        0x7f040473,
        0x7f040474,
        0x7f040475,
        0x7f040477
    };
    public static final int[] idsUpperO1 = new int[] {
        0x7f0403a3,
        0x7f0403a4,
        0x7f0403a5
    };
    public static final int[] idsUpperP1 = new int[] {
        0x0101011f,
        0x7f040024,
        0x7f04003b,
        0x7f040050,
        0x7f040053,
        0x7f040054,
        0x7f040182,
        0x7f0402d7
    };
    /**
     * 0x7f040345 at index 4 also occurs in idsLowerA and idsLowerJ2.
     */
    public static final int[] idsUpperQ1 = new int[] {
        0x010100b2,
        0x01010176,
        0x0101017b,
        0x01010262,
        0x7f040345
    };
    public static final int[] idsUpperR1 = new int[] {
        0x7f040357,
        0x7f04037e,
        0x7f04037f
    };
    public static final int[] idsUpperS1 = new int[] {
        0x7f0400cf,
        0x7f0401ba,
        0x7f0401bb,
        0x7f0403aa,
        0x7f0403ab,
        0x7f0403ac,
        0x7f0403ad
    };
    /**
     * Shares its last four values, the run 0x7f0403aa to 0x7f0403ad, with idsUpperS1, where they
     * sit at indexes 3 to 6 rather than 1 to 4.
     */
    public static final int[] idsUpperT1 = new int[] {
        0x7f04033d,
        0x7f0403aa,
        0x7f0403ab,
        0x7f0403ac,
        0x7f0403ad
    };
    public static final int[] idsUpperU1 = new int[] {
        0x010100d0,
        0x7f040119
    };
    public static final int[] idsUpperV1 = new int[] {
        0x0101011c,
        0x01010194,
        0x01010195,
        0x01010196,
        0x0101030c,
        0x0101030d
    };
    public static final int[] idsUpperW1 = new int[] {
        0x01010199
    };
    public static final int[] idsUpperX1 = new int[] {
        0x7f040151
    };
    /**
     * Holds 14 values: three beginning 0x0101 at indexes 0 to 2 and eleven beginning 0x7f04 at 3
     * to 13; 0x01010142 at index 2 also leads idsLowerS.
     */
    public static final int[] idsUpperY1 = new int[] {
        0x01010124,
        0x01010125,
        0x01010142,
        0x7f040398,
        0x7f0403ae,
        0x7f0403d9,
        0x7f0403da,
        0x7f0403de,
        0x7f04044a,
        0x7f04044b,
        0x7f04044c,
        0x7f040472,
        0x7f040479,
        0x7f04047a
    };
    /**
     * Holds only 0x7f040488, the value that closes idsUpperP0 and idsUpperR0.
     */
    public static final int[] idsUpperZ1 = new int[] {
        0x7f040488
    };
    public static final int[] idsLowerA2 = new int[] {
        0x010101ef,
        0x010101f0,
        0x010101f1,
        0x0101036b,
        0x0101036c,
        0x7f04015f,
        0x7f0403d7,
        0x7f0403d8,
        0x7f0403df,
        0x7f0403e0
    };
    /**
     * Same ten values in the same order as idsLowerA2; the two fields hold distinct arrays, so
     * editing only one of them makes them differ.
     */
    public static final int[] idsLowerB2 = new int[] {
        0x010101ef,
        0x010101f0,
        0x010101f1,
        0x0101036b,
        0x0101036c,
        0x7f04015f,
        0x7f0403d7,
        0x7f0403d8,
        0x7f0403df,
        0x7f0403e0
    };
    public static final int[] idsLowerC2 = new int[] {
        0x01010002,
        0x010100f2,
        0x0101014f
    };
    /**
     * Holds 26 values from 0x7f0403e1 to 0x7f0403fc; indexes 0 to 21 run unbroken up to
     * 0x7f0403f6, then 0x7f0403f7 and 0x7f0403f9 are absent, so index 22 holds 0x7f0403f8 and 23
     * to 25 hold 0x7f0403fa to 0x7f0403fc.
     */
    public static final int[] idsLowerD2 = new int[] {
        0x7f0403e1,
        0x7f0403e2,
        0x7f0403e3,
        0x7f0403e4,
        0x7f0403e5,
        0x7f0403e6,
        0x7f0403e7,
        0x7f0403e8,
        0x7f0403e9,
        0x7f0403ea,
        0x7f0403eb,
        0x7f0403ec,
        0x7f0403ed,
        0x7f0403ee,
        0x7f0403ef,
        0x7f0403f0,
        0x7f0403f1,
        0x7f0403f2,
        0x7f0403f3,
        0x7f0403f4,
        0x7f0403f5,
        0x7f0403f6,
        0x7f0403f8,
        0x7f0403fa,
        0x7f0403fb,
        0x7f0403fc
    };
    /**
     * Holds 16 values: twelve beginning 0x0101 at indexes 0 to 11 and four beginning 0x7f04 at 12
     * to 15.
     */
    public static final int[] idsLowerE2 = new int[] {
        0x01010095,
        0x01010096,
        0x01010097,
        0x01010098,
        0x0101009a,
        0x0101009b,
        0x01010161,
        0x01010162,
        0x01010163,
        0x01010164,
        0x010103ac,
        0x01010585,
        0x7f0401db,
        0x7f0401e4,
        0x7f040401,
        0x7f040438
    };
    /**
     * Holds 14 values, nine beginning 0x0101 and five beginning 0x7f04; it shares 0x7f04006b,
     * 0x7f04006c, 0x7f040439 and 0x7f04043a with idsLowerE1.
     */
    public static final int[] idsLowerF2 = new int[] {
        0x01010095,
        0x01010096,
        0x01010097,
        0x0101014f,
        0x01010161,
        0x01010162,
        0x01010163,
        0x01010164,
        0x010103ac,
        0x7f04006b,
        0x7f04006c,
        0x7f04042f,
        0x7f040439,
        0x7f04043a
    };
    public static final int[] idsLowerG2 = new int[] {
        0x7f040433
    };
    /**
     * Holds 67 values: seven beginning 0x0101 at indexes 0 to 6 and sixty beginning 0x7f04 at 7 to
     * 66; indexes 7 to 17 are the eleven consecutive values 0x7f040074 to 0x7f04007e.
     */
    public static final int[] idsLowerH2 = new int[] {
        0x0101000e,
        0x0101009a,
        0x0101011f,
        0x0101013f,
        0x01010150,
        0x01010157,
        0x0101015a,
        0x7f040074,
        0x7f040075,
        0x7f040076,
        0x7f040077,
        0x7f040078,
        0x7f040079,
        0x7f04007a,
        0x7f04007b,
        0x7f04007c,
        0x7f04007d,
        0x7f04007e,
        0x7f040138,
        0x7f040139,
        0x7f04013a,
        0x7f04013b,
        0x7f04013c,
        0x7f04013d,
        0x7f04018a,
        0x7f04018b,
        0x7f04018c,
        0x7f04018d,
        0x7f04018e,
        0x7f04018f,
        0x7f040195,
        0x7f040196,
        0x7f040197,
        0x7f040198,
        0x7f040199,
        0x7f04019a,
        0x7f04019b,
        0x7f04019e,
        0x7f0401f2,
        0x7f0401f3,
        0x7f0401f4,
        0x7f0401f5,
        0x7f0401fa,
        0x7f0401fb,
        0x7f0401fc,
        0x7f0401fd,
        0x7f04032f,
        0x7f040330,
        0x7f040331,
        0x7f040332,
        0x7f040333,
        0x7f04033e,
        0x7f04033f,
        0x7f040340,
        0x7f040352,
        0x7f040353,
        0x7f040354,
        0x7f04038a,
        0x7f04038d,
        0x7f0403b7,
        0x7f0403b8,
        0x7f0403b9,
        0x7f0403ba,
        0x7f0403bb,
        0x7f0403d2,
        0x7f0403d3,
        0x7f0403d4
    };
    public static final int[] idsLowerI2 = new int[] {
        0x01010034,
        0x7f040190,
        0x7f040191
    };
    /**
     * Holds 30 values, two beginning 0x0101 and 28 beginning 0x7f04; indexes 5 to 10 hold the run
     * 0x7f04011c to 0x7f040121, which idsLowerA holds at indexes 3 to 8.
     */
    public static final int[] idsLowerJ2 = new int[] {
        0x010100af,
        0x01010140,
        0x7f040086,
        0x7f0400de,
        0x7f0400df,
        0x7f04011c,
        0x7f04011d,
        0x7f04011e,
        0x7f04011f,
        0x7f040120,
        0x7f040121,
        0x7f0402a9,
        0x7f0402ab,
        0x7f0402d8,
        0x7f0402e0,
        0x7f04030d,
        0x7f04030e,
        0x7f040345,
        0x7f0403cd,
        0x7f0403cf,
        0x7f0403d0,
        0x7f040456,
        0x7f04045a,
        0x7f04045b,
        0x7f04045c,
        0x7f04045d,
        0x7f04045e,
        0x7f04045f,
        0x7f040461,
        0x7f040462
    };
    /**
     * Eight values: seven beginning 0x0101 at indexes 0 to 6, and 0x7f040053 alone at index 7.
     */
    public static final int[] idsLowerK2 = new int[] {
        0x01010034,
        0x01010098,
        0x010100d5,
        0x010100f6,
        0x0101013f,
        0x01010140,
        0x0101014f,
        0x7f040053
    };
    /**
     * Twelve values: the run 0x01010320 to 0x01010328 at indexes 0 to 8, then 0x010103fa,
     * 0x01010440 and finally 0x7f04047b at index 11.
     */
    public static final int[] idsLowerL2 = new int[] {
        0x01010320,
        0x01010321,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103fa,
        0x01010440,
        0x7f04047b
    };
    /**
     * Eleven values, of which only index 0 begins 0x0101; 0x7f04017c, 0x7f040303, 0x7f040334 and
     * 0x7f04047c also occur in idsLowerS2.
     */
    public static final int[] idsLowerM2 = new int[] {
        0x010100d0,
        0x7f040049,
        0x7f040115,
        0x7f040116,
        0x7f04017c,
        0x7f04024d,
        0x7f040303,
        0x7f040334,
        0x7f0403b6,
        0x7f04047c,
        0x7f04047e
    };
    /**
     * The run 0x7f04036a to 0x7f04036d fills indexes 1 to 4, after 0x7f040119 at index 0.
     */
    public static final int[] idsLowerN2 = new int[] {
        0x7f040119,
        0x7f04036a,
        0x7f04036b,
        0x7f04036c,
        0x7f04036d
    };
    public static final int[] idsLowerO2 = new int[] {
        0x01010000,
        0x010100da,
        0x7f040326,
        0x7f040329,
        0x7f040442
    };
    public static final int[] idsLowerP2 = new int[] {
        0x010100d4,
        0x7f040053,
        0x7f040054
    };
    /**
     * Holds only 0x010100c4, which is also index 0 of idsUpperR, idsUpperS, idsUpperV, idsUpperW
     * and idsUpperA0.
     */
    public static final int[] idsLowerQ2 = new int[] {
        0x010100c4
    };
    public static final int[] idsLowerR2 = new int[] {
        0x010100d0,
        0x010100f2,
        0x010100f3
    };
    /**
     * Holds 15 values, one beginning 0x0101; 0x7f040000 and 0x7f040001 at indexes 1 and 2 are the
     * lowest 0x7f04 values in the table, just below the 0x7f040002 at index 2 of idsLowerV.
     */
    public static final int[] idsLowerS2 = new int[] {
        0x010100d0,
        0x7f040000,
        0x7f040001,
        0x7f0400d0,
        0x7f04017c,
        0x7f04020d,
        0x7f04020e,
        0x7f040303,
        0x7f040308,
        0x7f04031e,
        0x7f040334,
        0x7f040389,
        0x7f04047c,
        0x7f040485,
        0x7f04048e
    };
    /**
     * Last array, holding only 0x7f040114, a value also found in idsUpperS.
     */
    public static final int[] idsLowerT2 = new int[] {
        0x7f040114
    };
}
