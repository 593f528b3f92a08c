/*
 * Holds two kinds of fixed data: int position constants named INDEX_* and int arrays named
 * GROUP_*, whose entries the class comment calls attribute ids. The constants are compile-time
 * values with no code of their own. The arrays are built once, in the static initializer, when the
 * class is first initialized. A reader takes a GROUP_* array and reads one slot at an INDEX_*
 * position, so a position only has meaning against an array longer than it. Nothing here ties a
 * given constant to a given array, and nothing is computed at run time.
 */
package app.resources;

/**
 * Attribute id arrays and the index constants that point into them.
 */
public final class ResourceIds {
    /**
     * Every INDEX_* field is a compile-time constant, so Java copies its value into each class
     * that uses it. A changed number here reaches users only after they are recompiled, and
     * reading one does not initialize this class. A position is valid only below the length of the
     * array it is used with. For example, 20 fits GROUP_a, which has 29 entries (slots 0 to 28),
     * but it would throw ArrayIndexOutOfBoundsException on GROUP_e, which has 6.
     */
    public static final int INDEX_A0 = 20;
    public static final int INDEX_A2 = 7;
    public static final int INDEX_A4 = 9;
    public static final int INDEX_B0 = 21;
    public static final int INDEX_B1 = 0;
    public static final int INDEX_B2 = 8;
    public static final int INDEX_B4 = 10;
    public static final int INDEX_C0 = 22;
    public static final int INDEX_C2 = 9;
    public static final int INDEX_C4 = 11;
    /**
     * Many constants share a value: INDEX_D, INDEX_D1 and INDEX_D3 are all 0. They are separate
     * fields, so editing one leaves the others as they are. Equal values say nothing about which
     * array each constant is read against.
     */
    public static final int INDEX_D = 0;
    public static final int INDEX_D0 = 23;
    public static final int INDEX_D1 = 0;
    public static final int INDEX_D3 = 0;
    public static final int INDEX_D4 = 12;
    public static final int INDEX_E = 1;
    public static final int INDEX_E0 = 24;
    public static final int INDEX_E1 = 1;
    public static final int INDEX_E3 = 1;
    public static final int INDEX_E4 = 13;
    public static final int INDEX_F = 2;
    public static final int INDEX_F0 = 25;
    public static final int INDEX_F2 = 0;
    public static final int INDEX_F3 = 2;
    public static final int INDEX_F4 = 14;
    public static final int INDEX_G = 3;
    public static final int INDEX_G0 = 26;
    public static final int INDEX_G2 = 1;
    public static final int INDEX_G3 = 3;
    public static final int INDEX_G4 = 15;
    public static final int INDEX_H = 4;
    public static final int INDEX_H0 = 27;
    public static final int INDEX_H3 = 4;
    public static final int INDEX_H4 = 16;
    public static final int INDEX_I0 = 28;
    public static final int INDEX_I2 = 0;
    public static final int INDEX_I3 = 5;
    public static final int INDEX_I4 = 17;
    public static final int INDEX_J = 0;
    public static final int INDEX_J0 = 29;
    public static final int INDEX_J3 = 6;
    public static final int INDEX_J4 = 18;
    public static final int INDEX_K = 1;
    public static final int INDEX_K0 = 30;
    public static final int INDEX_K2 = 0;
    public static final int INDEX_K3 = 7;
    public static final int INDEX_K4 = 19;
    public static final int INDEX_L = 2;
    public static final int INDEX_L0 = 31;
    public static final int INDEX_L2 = 1;
    public static final int INDEX_L3 = 8;
    public static final int INDEX_L4 = 20;
    public static final int INDEX_M = 3;
    public static final int INDEX_M0 = 32;
    public static final int INDEX_M3 = 9;
    public static final int INDEX_M4 = 21;
    public static final int INDEX_N = 4;
    public static final int INDEX_N0 = 33;
    public static final int INDEX_N2 = 0;
    public static final int INDEX_N3 = 10;
    public static final int INDEX_N4 = 22;
    public static final int INDEX_O = 5;
    public static final int INDEX_O0 = 34;
    public static final int INDEX_O2 = 1;
    public static final int INDEX_O3 = 11;
    public static final int INDEX_O4 = 23;
    public static final int INDEX_P = 6;
    public static final int INDEX_P0 = 35;
    public static final int INDEX_P3 = 12;
    public static final int INDEX_P4 = 24;
    public static final int INDEX_Q = 7;
    public static final int INDEX_Q0 = 37;
    public static final int INDEX_Q1 = 0;
    public static final int INDEX_Q2 = 0;
    public static final int INDEX_Q3 = 13;
    public static final int INDEX_Q4 = 25;
    public static final int INDEX_R0 = 38;
    public static final int INDEX_R1 = 1;
    public static final int INDEX_R2 = 1;
    public static final int INDEX_R3 = 14;
    public static final int INDEX_R4 = 26;
    public static final int INDEX_S0 = 39;
    public static final int INDEX_S1 = 2;
    public static final int INDEX_S2 = 2;
    public static final int INDEX_S3 = 15;
    public static final int INDEX_S4 = 27;
    /**
     * Unsuffixed constants restart at 0 several times. INDEX_D to INDEX_H count 0 to 4, INDEX_J to
     * INDEX_Q count 0 to 7, and from here INDEX_T to INDEX_Z count 0 to 6. A single letter
     * therefore does not tell where a value falls among the others.
     */
    public static final int INDEX_T = 0;
    public static final int INDEX_T1 = 3;
    public static final int INDEX_T3 = 16;
    public static final int INDEX_T4 = 28;
    public static final int INDEX_U = 1;
    public static final int INDEX_U0 = 0;
    public static final int INDEX_U1 = 4;
    public static final int INDEX_U3 = 17;
    public static final int INDEX_U4 = 29;
    public static final int INDEX_V = 2;
    public static final int INDEX_V0 = 1;
    public static final int INDEX_V1 = 5;
    public static final int INDEX_V3 = 18;
    public static final int INDEX_V4 = 30;
    public static final int INDEX_W = 3;
    public static final int INDEX_W0 = 2;
    public static final int INDEX_W1 = 6;
    public static final int INDEX_W3 = 19;
    public static final int INDEX_W4 = 31;
    public static final int INDEX_X = 4;
    public static final int INDEX_X0 = 3;
    public static final int INDEX_X1 = 7;
    public static final int INDEX_X3 = 20;
    public static final int INDEX_X4 = 32;
    public static final int INDEX_Y = 5;
    public static final int INDEX_Y0 = 4;
    public static final int INDEX_Y1 = 8;
    public static final int INDEX_Y3 = 21;
    public static final int INDEX_Y4 = 33;
    public static final int INDEX_Z = 6;
    public static final int INDEX_Z0 = 5;
    public static final int INDEX_Z1 = 9;
    public static final int INDEX_Z3 = 22;
    public static final int INDEX_Z4 = 34;
    public static final int INDEX_a0 = 7;
    public static final int INDEX_a2 = 10;
    public static final int INDEX_a4 = 23;
    public static final int INDEX_a5 = 35;
    public static final int INDEX_b0 = 8;
    public static final int INDEX_b2 = 11;
    public static final int INDEX_b4 = 24;
    public static final int INDEX_b5 = 36;
    public static final int INDEX_c0 = 9;
    public static final int INDEX_c2 = 12;
    public static final int INDEX_c5 = 37;
    public static final int INDEX_d2 = 13;
    public static final int INDEX_d3 = 0;
    public static final int INDEX_d4 = 0;
    public static final int INDEX_d5 = 38;
    public static final int INDEX_e2 = 14;
    public static final int INDEX_e4 = 1;
    public static final int INDEX_e5 = 39;
    public static final int INDEX_f2 = 15;
    public static final int INDEX_f4 = 2;
    public static final int INDEX_f5 = 40;
    /**
     * From INDEX_g0 = 0 the suffix-0 values climb by one through INDEX_z0 = 19 and carry on in the
     * uppercase names from INDEX_A0 = 20. A declaration's place in this alphabetic list does not
     * match its value order, so look up the number itself rather than a neighbour's.
     */
    public static final int INDEX_g0 = 0;
    public static final int INDEX_g2 = 18;
    public static final int INDEX_g3 = 0;
    public static final int INDEX_g4 = 3;
    public static final int INDEX_g5 = 41;
    public static final int INDEX_h0 = 1;
    public static final int INDEX_h2 = 19;
    public static final int INDEX_h3 = 1;
    public static final int INDEX_h4 = 4;
    public static final int INDEX_h5 = 42;
    public static final int INDEX_i0 = 2;
    public static final int INDEX_i3 = 2;
    public static final int INDEX_i4 = 5;
    public static final int INDEX_i5 = 45;
    public static final int INDEX_j0 = 3;
    public static final int INDEX_j1 = 0;
    public static final int INDEX_j3 = 3;
    public static final int INDEX_j4 = 6;
    public static final int INDEX_j5 = 46;
    public static final int INDEX_k0 = 4;
    public static final int INDEX_k1 = 1;
    public static final int INDEX_k2 = 1;
    public static final int INDEX_k3 = 4;
    public static final int INDEX_k4 = 7;
    public static final int INDEX_k5 = 47;
    /**
     * Lowercase unsuffixed names start another run here: INDEX_l is 0 and the values climb to
     * INDEX_s = 7. INDEX_v and INDEX_w start again at 0 and 1.
     */
    public static final int INDEX_l = 0;
    public static final int INDEX_l0 = 5;
    public static final int INDEX_l2 = 2;
    public static final int INDEX_l3 = 5;
    public static final int INDEX_l4 = 8;
    public static final int INDEX_l5 = 48;
    public static final int INDEX_m = 1;
    public static final int INDEX_m0 = 6;
    public static final int INDEX_m1 = 0;
    public static final int INDEX_m2 = 3;
    public static final int INDEX_m3 = 6;
    public static final int INDEX_m4 = 9;
    /**
     * INDEX_m5 = 49 is the largest position declared in the class. Reading slot 49 needs an array
     * of at least 50 entries, and only GROUP_B and GROUP_q4 are that long.
     */
    public static final int INDEX_m5 = 49;
    public static final int INDEX_n = 2;
    public static final int INDEX_n0 = 7;
    public static final int INDEX_n1 = 1;
    public static final int INDEX_n2 = 4;
    public static final int INDEX_n3 = 7;
    public static final int INDEX_n4 = 10;
    public static final int INDEX_o = 3;
    public static final int INDEX_o0 = 8;
    public static final int INDEX_o1 = 2;
    public static final int INDEX_o2 = 5;
    public static final int INDEX_o3 = 8;
    public static final int INDEX_o4 = 12;
    /**
     * INDEX_o5, INDEX_p5 and INDEX_q5 are 0, 1 and 2, while the other suffix-5 values here run
     * from 35 to 49. A shared suffix does not mean nearby positions.
     */
    public static final int INDEX_o5 = 0;
    public static final int INDEX_p = 4;
    public static final int INDEX_p0 = 9;
    public static final int INDEX_p1 = 3;
    public static final int INDEX_p2 = 6;
    public static final int INDEX_p3 = 9;
    public static final int INDEX_p4 = 14;
    public static final int INDEX_p5 = 1;
    public static final int INDEX_q = 5;
    public static final int INDEX_q0 = 10;
    public static final int INDEX_q1 = 4;
    public static final int INDEX_q2 = 7;
    public static final int INDEX_q5 = 2;
    public static final int INDEX_r = 6;
    public static final int INDEX_r0 = 11;
    public static final int INDEX_r1 = 5;
    public static final int INDEX_r2 = 8;
    public static final int INDEX_r4 = 0;
    public static final int INDEX_s = 7;
    public static final int INDEX_s0 = 12;
    public static final int INDEX_s1 = 6;
    public static final int INDEX_s3 = 1;
    public static final int INDEX_s4 = 1;
    public static final int INDEX_t0 = 13;
    public static final int INDEX_t1 = 7;
    public static final int INDEX_t2 = 0;
    public static final int INDEX_t3 = 2;
    public static final int INDEX_t4 = 2;
    public static final int INDEX_u0 = 14;
    public static final int INDEX_u1 = 8;
    public static final int INDEX_u2 = 1;
    public static final int INDEX_u3 = 3;
    public static final int INDEX_u4 = 3;
    public static final int INDEX_v = 0;
    public static final int INDEX_v0 = 15;
    public static final int INDEX_v1 = 9;
    public static final int INDEX_v2 = 2;
    public static final int INDEX_v3 = 4;
    public static final int INDEX_v4 = 4;
    public static final int INDEX_w = 1;
    public static final int INDEX_w0 = 16;
    public static final int INDEX_w1 = 10;
    public static final int INDEX_w2 = 3;
    public static final int INDEX_w4 = 5;
    public static final int INDEX_x0 = 17;
    public static final int INDEX_x1 = 11;
    public static final int INDEX_x2 = 4;
    public static final int INDEX_x4 = 6;
    public static final int INDEX_y0 = 18;
    public static final int INDEX_y1 = 14;
    public static final int INDEX_y2 = 5;
    public static final int INDEX_y4 = 7;
    public static final int INDEX_z0 = 19;
    public static final int INDEX_z1 = 15;
    public static final int INDEX_z2 = 6;
    public static final int INDEX_z4 = 8;
    /**
     * Declared final but left unassigned here, so Java requires the static block below to assign
     * each GROUP_* field exactly once. Dropping or repeating an assignment there is a compile
     * error. final fixes only the reference: every reader receives the same array object, so all
     * users see the same entries.
     */
    public static final int[] GROUP_A;
    public static final int[] GROUP_A1;
    public static final int[] GROUP_A3;
    public static final int[] GROUP_B;
    public static final int[] GROUP_B3;
    public static final int[] GROUP_C;
    public static final int[] GROUP_C1;
    public static final int[] GROUP_C3;
    public static final int[] GROUP_D2;
    public static final int[] GROUP_E2;
    public static final int[] GROUP_F1;
    public static final int[] GROUP_G1;
    public static final int[] GROUP_H1;
    public static final int[] GROUP_H2;
    public static final int[] GROUP_I;
    public static final int[] GROUP_I1;
    public static final int[] GROUP_J1;
    public static final int[] GROUP_J2;
    public static final int[] GROUP_K1;
    public static final int[] GROUP_L1;
    public static final int[] GROUP_M1;
    public static final int[] GROUP_M2;
    public static final int[] GROUP_N1;
    public static final int[] GROUP_O1;
    public static final int[] GROUP_P1;
    public static final int[] GROUP_P2;
    public static final int[] GROUP_R;
    public static final int[] GROUP_S;
    public static final int[] GROUP_T0;
    public static final int[] GROUP_T2;
    public static final int[] GROUP_U2;
    public static final int[] GROUP_V2;
    public static final int[] GROUP_W2;
    public static final int[] GROUP_X2;
    public static final int[] GROUP_Y2;
    public static final int[] GROUP_Z2;
    public static final int[] GROUP_a;
    public static final int[] GROUP_a1;
    public static final int[] GROUP_a3;
    public static final int[] GROUP_b;
    public static final int[] GROUP_b1;
    public static final int[] GROUP_b3;
    public static final int[] GROUP_c;
    public static final int[] GROUP_c1;
    public static final int[] GROUP_c3;
    public static final int[] GROUP_c4;
    public static final int[] GROUP_d;
    public static final int[] GROUP_d0;
    public static final int[] GROUP_d1;
    public static final int[] GROUP_e;
    public static final int[] GROUP_e0;
    public static final int[] GROUP_e1;
    public static final int[] GROUP_e3;
    public static final int[] GROUP_f;
    public static final int[] GROUP_f0;
    public static final int[] GROUP_f1;
    public static final int[] GROUP_f3;
    public static final int[] GROUP_g;
    public static final int[] GROUP_g1;
    public static final int[] GROUP_h;
    public static final int[] GROUP_h1;
    public static final int[] GROUP_i;
    public static final int[] GROUP_i1;
    public static final int[] GROUP_i2;
    public static final int[] GROUP_j;
    public static final int[] GROUP_j2;
    public static final int[] GROUP_k;
    public static final int[] GROUP_l1;
    public static final int[] GROUP_n5;
    public static final int[] GROUP_q3;
    public static final int[] GROUP_q4;
    public static final int[] GROUP_r3;
    public static final int[] GROUP_r5;
    public static final int[] GROUP_s2;
    public static final int[] GROUP_s5;
    public static final int[] GROUP_t;
    public static final int[] GROUP_t5;
    public static final int[] GROUP_u;
    public static final int[] GROUP_u5;
    public static final int[] GROUP_v5;
    public static final int[] GROUP_w3;
    public static final int[] GROUP_x;
    public static final int[] GROUP_x3;
    public static final int[] GROUP_y;
    public static final int[] GROUP_y3;
    public static final int[] GROUP_z;
    public static final int[] GROUP_z3;

    static {
        // Runs once, when the class is first initialized, for example on the first read of any
        // GROUP_* field, and it finishes before that read returns. Each array is a fresh literal
        // and none refers to another, so the assignments can be reordered freely. Within every
        // array the entries are in strictly ascending order with no repeats. An entry's slot is
        // its place in that order, so inserting a value shifts every later value up by one slot.
        // For example, 2130969026 is slot 12 here, right after 2130968994 at slot 11.
        GROUP_a = new int[]{2130968658, 2130968665, 2130968666, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968967, 2130968993, 2130968994, 2130969026, 2130969120, 2130969126, 2130969132, 2130969133, 2130969135, 2130969155, 2130969171, 2130969310, 2130969416, 2130969474, 2130969491, 2130969492, 2130969683, 2130969686, 2130969791, 2130969801};
        // A single-entry array like this one has only slot 0; any higher position throws
        // ArrayIndexOutOfBoundsException.
        GROUP_b = new int[]{16842931};
        GROUP_c = new int[]{16843071};
        // An empty array, not null. Its length is 0, a loop over it runs zero times, and reading
        // any slot, even 0, throws ArrayIndexOutOfBoundsException.
        GROUP_d = new int[0];
        // The same id can appear in several arrays at different slots. 2130968658 is slot 0 both
        // here and in GROUP_a, but 2130969801 is slot 5 here and slot 28 in GROUP_a. A slot must
        // be read against the array it was counted in.
        GROUP_e = new int[]{2130968658, 2130968665, 2130968884, 2130969120, 2130969686, 2130969801};
        GROUP_f = new int[]{2130969049, 2130969156};
        GROUP_g = new int[]{16842994, 2130968734, 2130968735, 2130969299, 2130969300, 2130969413, 2130969607, 2130969609};
        GROUP_h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        GROUP_i = new int[]{16842960, 16843161};
        GROUP_j = new int[]{16843161, 16843849, 16843850, 16843851};
        GROUP_k = new int[]{16842964, 16843919, 16844096, 2130969026, 2130969050, 2130969290, 2130969291, 2130969645};
        // 2130969641 is not in this array, so 2130969642 is slot 2 rather than 3. A slot cannot be
        // worked out by subtracting the first value.
        GROUP_t = new int[]{2130969639, 2130969640, 2130969642, 2130969643};
        GROUP_u = new int[]{2130969287, 2130969288};
        GROUP_x = new int[]{16843033, 2130969630, 2130969789, 2130969790};
        GROUP_y = new int[]{16843074, 2130969786, 2130969787, 2130969788};
        // Seven entries, slots 0 to 6. The first value, 16842804, is also slot 0 of GROUP_A,
        // GROUP_f0, GROUP_P2 and GROUP_n5.
        GROUP_z = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        GROUP_A = new int[]{16842804, 2130968652, 2130968653, 2130968654, 2130968655, 2130968656, 2130969003, 2130969004, 2130969005, 2130969006, 2130969008, 2130969009, 2130969010, 2130969011, 2130969029, 2130969080, 2130969102, 2130969111, 2130969214, 2130969293, 2130969733, 2130969766};
        // The longest array in the class, with over a hundred entries. Its two leading values are
        // the only ones below 2130968581, so every other value sits at slot 2 or later. A
        // one-value insertion near the front moves the slot of almost every entry.
        GROUP_B = new int[]{16842839, 16842926, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968618, 2130968626, 2130968627, 2130968628, 2130968629, 2130968651, 2130968693, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968737, 2130968738, 2130968839, 2130968846, 2130968890, 2130968891, 2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130968904, 2130968905, 2130968912, 2130968938, 2130968984, 2130968989, 2130968990, 2130968995, 2130968997, 2130969015, 2130969016, 2130969020, 2130969021, 2130969023, 2130969132, 2130969149, 2130969295, 2130969296, 2130969297, 2130969298, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969449, 2130969450, 2130969451, 2130969473, 2130969475, 2130969500, 2130969502, 2130969503, 2130969504, 2130969563, 2130969568, 2130969570, 2130969571, 2130969618, 2130969619, 2130969699, 2130969744, 2130969746, 2130969747, 2130969748, 2130969750, 2130969751, 2130969752, 2130969753, 2130969761, 2130969762, 2130969811, 2130969812, 2130969813, 2130969814, 2130969838, 2130969860, 2130969861, 2130969862, 2130969863, 2130969864, 2130969865, 2130969866, 2130969867, 2130969868, 2130969869};
        GROUP_C = new int[]{2130968659, 2130968669, 2130968671, 2130969358, 2130969422};
        // GROUP_I and GROUP_R both begin with 2130968667 and 2130969026 at slots 0 and 1. From
        // slot 2 on their entries differ.
        GROUP_I = new int[]{2130968667, 2130969026, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969127};
        // Twelve entries, slots 0 to 11. 2130969026 sits at slot 1 here, as in GROUP_I, but at
        // slot 12 in GROUP_a.
        GROUP_R = new int[]{2130968667, 2130969026, 2130969163, 2130969166, 2130969168, 2130969169, 2130969172, 2130969184, 2130969185, 2130969186, 2130969213, 2130969372};
        GROUP_S = new int[]{16843840, 2130968667, 2130968678, 2130968679, 2130968680, 2130968681, 2130968683, 2130968684, 2130968685, 2130969573, 2130969576};
        GROUP_d0 = new int[]{2130968633};
        GROUP_e0 = new int[]{16843071, 16843072, 2130968815, 2130968816, 2130968817, 2130968819, 2130968820, 2130968821, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935};
        // The first six values are the small ones, so 2130968842 is slot 6. The final value,
        // 2130969773, is slot 39 of 40.
        GROUP_f0 = new int[]{16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968842, 2130968843, 2130968845, 2130968847, 2130968848, 2130968849, 2130968851, 2130968852, 2130968853, 2130968854, 2130968855, 2130968856, 2130968857, 2130968862, 2130968863, 2130968864, 2130968866, 2130968877, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130969040, 2130969125, 2130969136, 2130969141, 2130969516, 2130969573, 2130969576, 2130969603, 2130969763, 2130969773};
        GROUP_T0 = new int[]{2130968841, 2130968858, 2130968859, 2130968860, 2130969610, 2130969612};
        GROUP_a1 = new int[]{2130968887, 2130968888, 2130968936, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969537, 2130969539, 2130969646, 2130969791, 2130969792, 2130969810};
        GROUP_b1 = new int[]{2130969222, 2130969223};
        GROUP_c1 = new int[]{16843173, 16843551, 16844359, 2130968634, 2130969212};
        GROUP_d1 = new int[]{16843015, 2130968732, 2130968739, 2130968740};
        GROUP_e1 = new int[]{2130969189, 2130969644};
        GROUP_f1 = new int[]{16842931, 2130969219, 2130969220, 2130969221, 2130969270, 2130969283, 2130969284};
        GROUP_g1 = new int[]{2130968647, 2130968648, 2130968672, 2130968889, 2130969007, 2130969116, 2130969617, 2130969780};
        GROUP_h1 = new int[]{2130969026, 2130969058, 2130969125, 2130969603, 2130969608};
        // Two entries. Only 2130968676 at slot 0 is shared with GROUP_A1, which holds that value
        // alone.
        GROUP_i1 = new int[]{2130968676, 2130968677};
        GROUP_l1 = new int[]{2130968667, 2130968668, 2130968692, 2130969026, 2130969040, 2130969065, 2130969066, 2130969125, 2130969134, 2130969361, 2130969489, 2130969516, 2130969573, 2130969576, 2130969603, 2130969835};
        // Holds only 2130968676, the value at slot 0 of GROUP_i1. It is built as a separate array,
        // so changing one array's entries does not touch the other.
        GROUP_A1 = new int[]{2130968676};
        GROUP_C1 = new int[]{2130969180, 2130969294};
        GROUP_F1 = new int[]{2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109};
        GROUP_G1 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969101, 2130969110, 2130969111, 2130969112, 2130969832};
        GROUP_H1 = new int[]{16843017, 16843264, 2130969113};
        GROUP_I1 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        GROUP_J1 = new int[]{16843173, 16844052};
        GROUP_K1 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968994, 2130968996, 2130969371, 2130969601};
        GROUP_L1 = new int[]{16842931, 16842996, 16842997, 16843137};
        GROUP_M1 = new int[]{16843436, 16843437};
        GROUP_N1 = new int[]{2130968660, 2130968661, 2130968662, 2130968663};
        GROUP_O1 = new int[]{2130969335, 2130969336, 2130969337, 2130969338, 2130969339};
        GROUP_P1 = new int[]{16843191, 16843192, 16843193, 16843194, 16843237, 2130968667, 2130968668, 2130968946, 2130969026, 2130969135, 2130969137, 2130969138, 2130969139, 2130969142, 2130969143, 2130969516, 2130969573, 2130969576, 2130969676, 2130969677};
        GROUP_i2 = new int[]{2130968840, 2130969612};
        GROUP_j2 = new int[]{16843277, 2130968971, 2130968972, 2130968973, 2130968974, 2130969501, 2130969870, 2130969871, 2130969872};
        GROUP_s2 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969164, 2130969173, 2130969174, 2130969181, 2130969182, 2130969186};
        GROUP_D2 = new int[]{16843237, 2130968818, 2130968842, 2130968844, 2130969516, 2130969573, 2130969576, 2130969641, 2130969676, 2130969677};
        GROUP_E2 = new int[]{2130968739, 2130969836};
        // GROUP_H2 and GROUP_A3 each hold only 2130969836, which is slot 1 of GROUP_E2. They are
        // distinct objects, so == between them is false while Arrays.equals is true.
        GROUP_H2 = new int[]{2130969836};
        GROUP_J2 = new int[]{2130969573, 2130969576};
        GROUP_M2 = new int[]{16844159, 2130969293};
        GROUP_P2 = new int[]{16842804, 16844159, 2130969293};
        GROUP_T2 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        // The thirteen values below 2130968594 fill slots 0 to 12. 2130968594 begins at slot 13,
        // and the array ends at slot 22.
        GROUP_U2 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968594, 2130968614, 2130968616, 2130968635, 2130968924, 2130969142, 2130969143, 2130969423, 2130969600, 2130969815};
        GROUP_V2 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969488, 2130969681};
        GROUP_W2 = new int[]{16842964, 16842973, 16843039, 2130969026, 2130969119, 2130969163, 2130969165, 2130969167, 2130969168, 2130969169, 2130969170, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969183, 2130969186, 2130969372};
        GROUP_X2 = new int[]{16843126, 16843465, 2130969442};
        GROUP_Y2 = new int[]{2130969638};
        GROUP_Z2 = new int[]{2130969445, 2130969448};
        GROUP_a3 = new int[]{16842948, 16842987, 16842993, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969218, 2130969514, 2130969616, 2130969631};
        GROUP_b3 = new int[]{2130969158};
        GROUP_c3 = new int[]{2130968682};
        GROUP_e3 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968877, 2130968915, 2130968976, 2130969117, 2130969144, 2130969215, 2130969497, 2130969498, 2130969561, 2130969562, 2130969682, 2130969687, 2130969691, 2130969692, 2130969693, 2130969694, 2130969844};
        GROUP_f3 = new int[]{2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951};
        GROUP_q3 = new int[]{2130969614, 2130969615};
        GROUP_r3 = new int[]{16843039, 2130968615, 2130968641, 2130968664, 2130969026, 2130969356};
        GROUP_w3 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969474};
        // Same entries in the same order as GROUP_h, but built from its own literal, so it is a
        // different object with its own slots.
        GROUP_x3 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        // One entry, 16843161, at slot 0. That value is slot 1 of GROUP_i and slot 0 of GROUP_j.
        GROUP_y3 = new int[]{16843161};
        GROUP_z3 = new int[]{16843044, 16843045, 16843074, 2130969606, 2130969624, 2130969695, 2130969696, 2130969700, 2130969783, 2130969784, 2130969785, 2130969819, 2130969821, 2130969822};
        // Same single value as GROUP_H2, kept as its own array instance.
        GROUP_A3 = new int[]{2130969836};
        GROUP_B3 = new int[]{16842754, 16842994, 16843087};
        // Values rise one by one from 2130969703 to 2130969724 at slots 0 to 21. The next entry is
        // 2130969726, so from there the slot no longer equals the offset from the first value:
        // 2130969726 is at slot 22, not 23.
        GROUP_C3 = new int[]{2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969714, 2130969715, 2130969716, 2130969717, 2130969718, 2130969719, 2130969720, 2130969721, 2130969722, 2130969723, 2130969724, 2130969726, 2130969727, 2130969728};
        GROUP_c4 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969102, 2130969111, 2130969733, 2130969766};
        // Exactly 50 entries, slots 0 to 49. With GROUP_B, it is one of the two arrays long enough
        // for INDEX_m5 = 49.
        GROUP_q4 = new int[]{16842906, 16843088, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969121, 2130969122, 2130969123, 2130969124, 2130969128, 2130969129, 2130969130, 2130969131, 2130969452, 2130969453, 2130969454, 2130969455, 2130969456, 2130969573, 2130969576, 2130969633, 2130969634, 2130969635, 2130969636, 2130969637};
        GROUP_n5 = new int[]{16842804, 2130969038, 2130969039};
        // Thirty entries, slots 0 to 29. 2130969791 is at slot 21 here but slot 27 in GROUP_a,
        // another case where a shared value sits at different slots.
        GROUP_r5 = new int[]{16842927, 16843072, 2130968733, 2130968885, 2130968886, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130969310, 2130969311, 2130969357, 2130969372, 2130969414, 2130969415, 2130969474, 2130969683, 2130969684, 2130969685, 2130969791, 2130969793, 2130969794, 2130969795, 2130969796, 2130969797, 2130969798, 2130969799, 2130969800};
        GROUP_s5 = new int[]{16842752, 16842970, 2130969446, 2130969447, 2130969778};
        GROUP_t5 = new int[]{16842964, 2130968667, 2130968668};
        GROUP_u5 = new int[]{16842948};
        // The last array built. Once this line has run, initialization is complete and every
        // GROUP_* field holds its array for the life of the class.
        GROUP_v5 = new int[]{16842960, 16842994, 16842995};
    }
}
