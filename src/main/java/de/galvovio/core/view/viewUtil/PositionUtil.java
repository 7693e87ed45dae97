/*
 * Holds fixed layout data for eleven-slot formations. Float fractions for horizontal columns and
 * vertical lines are combined into shared Position constants, which are grouped into one static
 * array per formation. getPositions turns a digit-coded formation number into its array, while
 * getItemWidth and getItemHeight divide an int size by 5 across and 5.5 down to get the size of
 * one slot. Every vertical fraction is a multiple of 1/5.5, matching the divisor in getItemHeight,
 * and every horizontal column is mirrored about CENTER. All data is built once at class load and
 * handed out as shared references.
 */
package de.galvovio.core.view.viewUtil;

import androidx.annotation.NonNull;

public class PositionUtil {

    /**
     * Each left-named column has a right-named twin at the same distance from CENTER (0.4), the
     * right one being the larger value. For example, LEFT_OUTER 0.08 = 0.4 - 0.32 and RIGHT_OUTER
     * 0.72 = 0.4 + 0.32, so moving one side alone makes mirrored formations lopsided. Values run
     * from 0.0 to 0.8, and 0.8 plus the 0.2 width of one of five slots reaches exactly 1.0.
     */
    private static final float LEFT_WING = 0.0F;
    private static final float LEFT = 0.1F;
    private static final float L_0 = LEFT_WING;
    /**
     * L_1, L_3 and L_4 feed LEFT_CENTER, RIGHT_CENTER and RIGHT_WING, so changing any of them
     * moves every Position built on those columns.
     */
    private static final float L_1 = 0.2F;
    private static final float L_2 = 0.4F;
    private static final float L_3 = 0.6F;
    private static final float L_4 = 0.8F;
    /**
     * 0.70000005F is 0.4 + 0.3 within float rounding and mirrors LEFT at 0.4 - 0.3. CENTER_RIGHT,
     * LEFT_INNER_CENTER and RIGHT_OUTER_CENTER are likewise 0.4 + 0.12, 0.4 - 0.16 and 0.4 + 0.25
     * within float rounding.
     */
    private static final float RIGHT = 0.70000005F;
    private static final float RIGHT_WING = L_4;
    private static final float W_1 = 0.2F;
    private static final float W_0_5 = W_1 / 2F;
    /**
     * CENTER_LEFT and CENTER_RIGHT sit 0.12 either side of CENTER, closer in than LEFT_CENTER and
     * RIGHT_CENTER at 0.2. For example, _4_2_2_2 pairs DM_CL_M with DM_CR_M on these columns.
     */
    private static final float CENTER_LEFT = 0.28F;
    private static final float CENTER = 0.4F;
    private static final float CENTER_RIGHT = 0.52000004F;
    private static final float LEFT_OUTER_CENTER = 0.15F;
    private static final float LEFT_CENTER = L_1;
    private static final float LEFT_INNER_CENTER = 0.24000001F;
    private static final float LEFT_INNER_WING = 0.04F;
    private static final float LEFT_OUTER = 0.08F;
    private static final float RIGHT_INNER_WING = 0.76F;
    private static final float RIGHT_OUTER = 0.72F;
    private static final float RIGHT_CENTER = L_3;
    private static final float RIGHT_INNER_CENTER = 0.56F;
    private static final float RIGHT_OUTER_CENTER = 0.65000004F;

    private static final float B_0 = 1.0F;
    private static final float B_1 = 0.8181818F;
    private static final float B_2 = 0.6363636F;
    private static final float B_3 = 0.45454544F;
    private static final float B_4 = 0.27272725F;

    private static final float T_0 = 0.18181819F;
    private static final float T_1 = 0.36363637F;
    private static final float T_2 = 0.54545456F;
    private static final float T_3 = 0.72727275F;
    private static final float T_4 = 0.90909094F;

    private static final float H_0_5 = 0.09090909F;
    /**
     * One vertical slot is 1 / MAX_VERTICAL_ITEMS = 1 / 5.5 ≈ 0.1818, and the line constants below
     * are counts of this unit.
     */
    private static final float H_1 = 0.18181819F;
    private static final float H_0_25 = 0.045454547F;

    /**
     * Spots on S_LINE sit at one unit (0.1818), a smaller value than any FORWARD_LINE constant,
     * the lowest of which is 1.25 units (0.2273).
     */
    private static final float S_LINE = H_1;

    private static final float FORWARD_LINE_FRONT = 0.22727273F;
    private static final float FORWARD_LINE_MIDDLE = 0.27272725F;
    private static final float FORWARD_LINE_BACK = 0.3181818F;

    private static final float ATTACKING_MIDFIELDER_LINE_FRONT = 0.36363637F;
    private static final float ATTACKING_MIDFIELDER_LINE_MIDDLE = 0.40909094F;
    private static final float ATTACKING_MIDFIELDER_LINE_BACK = 0.45454547F;

    private static final float MIDFIELDER_LINE_FRONT = 0.5F;
    private static final float MIDFIELDER_LINE_MIDDLE = 0.54545456F;
    private static final float MIDFIELDER_LINE_BACK = 0.5909091F;

    private static final float DEFENSIVE_MIDFIELDER_LINE_FRONT = 0.6363636F;
    private static final float DEFENSIVE_MIDFIELDER_LINE_MIDDLE = 0.6818182F;
    /**
     * The defensive midfield lines are 3.5, 3.75 and 3.875 units, so BACK is an eighth of a unit
     * past MIDDLE, where the other groups step by a quarter.
     */
    private static final float DEFENSIVE_MIDFIELDER_LINE_BACK = 0.7045455F;

    private static final float DEFENDER_LINE_FRONT = 0.8181818F;
    private static final float DEFENDER_LINE_MIDDLE = 0.8636364F;
    private static final float DEFENDER_LINE_BACK = 0.90909094F;

    /**
     * 5.5 of 5.5 units, the largest vertical value any Position here uses.
     */
    private static final float GOALKEEPER_LINE = 1F;

    private static final float W_0_25 = W_0_5 / 2F;
    private static final float SPACE_4_COLUMN = 0.04F;

    /**
     * MAX_HORIZONTAL_ITEMS is an int, so getItemWidth divides int by int and drops any remainder.
     * The float MAX_VERTICAL_ITEMS keeps the fraction in getItemHeight.
     */
    private static final int MAX_HORIZONTAL_ITEMS = 5;
    /**
     * 5.5 is the denominator behind every vertical fraction above, for example GOALKEEPER_LINE 1.0
     * = 5.5 / 5.5. Changing it without rescaling those constants puts slot height and line spacing
     * out of step.
     */
    private static final float MAX_VERTICAL_ITEMS = 5.5F;


    @NonNull
    private static final Position GK = new Position(CENTER, GOALKEEPER_LINE);

    /**
     * A Position's prefix D, DM, M, AM or F picks the matching *_LINE_* family, and S picks
     * S_LINE. For all but the S_ spots, the final B, M or F picks BACK, MIDDLE or FRONT, while the
     * middle part gives the column, as ROC for RIGHT_OUTER_CENTER.
     */
    @NonNull
    private static final Position D_RW_B = new Position(RIGHT_WING, DEFENDER_LINE_BACK);
    @NonNull
    private static final Position D_RW_M = new Position(RIGHT_WING, DEFENDER_LINE_MIDDLE);

    @NonNull
    private static final Position D_ROC_F = new Position(RIGHT_OUTER_CENTER, DEFENDER_LINE_FRONT);

    @NonNull
    private static final Position D_RC_M = new Position(RIGHT_CENTER, DEFENDER_LINE_MIDDLE);
    @NonNull
    private static final Position D_RC_B = new Position(RIGHT_CENTER, DEFENDER_LINE_BACK);
    @NonNull
    private static final Position D_RC_F = new Position(RIGHT_CENTER, DEFENDER_LINE_FRONT);

    @NonNull
    private static final Position D_RIC_M = new Position(RIGHT_INNER_CENTER, DEFENDER_LINE_MIDDLE);
    @NonNull
    private static final Position D_C_M = new Position(CENTER, DEFENDER_LINE_MIDDLE);
    @NonNull
    private static final Position D_C_F = new Position(CENTER, DEFENDER_LINE_FRONT);
    @NonNull
    private static final Position D_LIC_M = new Position(LEFT_INNER_CENTER, DEFENDER_LINE_MIDDLE);
    @NonNull
    private static final Position D_LC_B = new Position(LEFT_CENTER, DEFENDER_LINE_BACK);
    @NonNull
    private static final Position D_LC_M = new Position(LEFT_CENTER, DEFENDER_LINE_MIDDLE);
    @NonNull
    private static final Position D_LC_F = new Position(LEFT_CENTER, DEFENDER_LINE_FRONT);

    @NonNull
    private static final Position D_LOC_F = new Position(LEFT_OUTER_CENTER, DEFENDER_LINE_FRONT);
    @NonNull
    private static final Position D_LW_B = new Position(LEFT_WING, DEFENDER_LINE_BACK);
    @NonNull
    private static final Position D_LW_M = new Position(LEFT_WING, DEFENDER_LINE_MIDDLE);

    @NonNull
    private static final Position DM_RIW_B = new Position(RIGHT_INNER_WING, DEFENSIVE_MIDFIELDER_LINE_BACK);
    @NonNull
    private static final Position DM_RC_M = new Position(RIGHT_CENTER, DEFENSIVE_MIDFIELDER_LINE_MIDDLE);
    @NonNull
    private static final Position DM_RC_F = new Position(RIGHT_CENTER, DEFENSIVE_MIDFIELDER_LINE_FRONT);
    @NonNull
    private static final Position DM_RIC_F = new Position(RIGHT_INNER_CENTER, DEFENSIVE_MIDFIELDER_LINE_FRONT);

    @NonNull
    private static final Position DM_CR_B = new Position(CENTER_RIGHT, DEFENSIVE_MIDFIELDER_LINE_BACK);
    @NonNull
    private static final Position DM_CR_M = new Position(CENTER_RIGHT, DEFENSIVE_MIDFIELDER_LINE_MIDDLE);
    @NonNull
    private static final Position DM_CR_F = new Position(CENTER_RIGHT, DEFENSIVE_MIDFIELDER_LINE_FRONT);
    @NonNull
    private static final Position DM_C_B = new Position(CENTER, DEFENSIVE_MIDFIELDER_LINE_BACK);
    @NonNull
    private static final Position DM_C_M = new Position(CENTER, DEFENSIVE_MIDFIELDER_LINE_MIDDLE);
    @NonNull
    private static final Position DM_C_F = new Position(CENTER, DEFENSIVE_MIDFIELDER_LINE_FRONT);
    @NonNull
    private static final Position DM_CL_B = new Position(CENTER_LEFT, DEFENSIVE_MIDFIELDER_LINE_BACK);
    @NonNull
    private static final Position DM_CL_M = new Position(CENTER_LEFT, DEFENSIVE_MIDFIELDER_LINE_MIDDLE);
    @NonNull
    private static final Position DM_CL_F = new Position(CENTER_LEFT, DEFENSIVE_MIDFIELDER_LINE_FRONT);
    @NonNull
    private static final Position DM_LIC_F = new Position(LEFT_INNER_CENTER, DEFENSIVE_MIDFIELDER_LINE_FRONT);
    @NonNull
    private static final Position DM_LC_M = new Position(LEFT_CENTER, DEFENSIVE_MIDFIELDER_LINE_MIDDLE);
    @NonNull
    private static final Position DM_LC_F = new Position(LEFT_CENTER, DEFENSIVE_MIDFIELDER_LINE_FRONT);
    @NonNull
    private static final Position DM_LIF_B = new Position(LEFT_INNER_WING, DEFENSIVE_MIDFIELDER_LINE_BACK);

    @NonNull
    private static final Position M_RIW_B = new Position(RIGHT_INNER_WING, MIDFIELDER_LINE_BACK);
    @NonNull
    private static final Position M_RIW_M = new Position(RIGHT_INNER_WING, MIDFIELDER_LINE_MIDDLE);
    @NonNull
    private static final Position M_RIW_F = new Position(RIGHT_INNER_WING, MIDFIELDER_LINE_FRONT);
    @NonNull
    private static final Position M_RO_B = new Position(RIGHT_OUTER, MIDFIELDER_LINE_BACK);
    @NonNull
    private static final Position M_RO_F = new Position(RIGHT_OUTER, MIDFIELDER_LINE_FRONT);
    /**
     * M_R_M and M_L_M use the RIGHT and LEFT columns (0.7 and 0.1), inside the wings at 0.8 and
     * 0.0. Only _3_1_3_1_2 and _4_1_2_1_2 list them.
     */
    @NonNull
    private static final Position M_R_M = new Position(RIGHT, MIDFIELDER_LINE_MIDDLE);
    @NonNull
    private static final Position M_ROC_M = new Position(RIGHT_OUTER_CENTER, MIDFIELDER_LINE_MIDDLE);
    @NonNull
    private static final Position M_RC_B = new Position(RIGHT_CENTER, MIDFIELDER_LINE_BACK);

    @NonNull
    private static final Position M_RIC_F = new Position(RIGHT_INNER_CENTER, MIDFIELDER_LINE_FRONT);
    @NonNull
    private static final Position M_CR_B = new Position(CENTER_RIGHT, MIDFIELDER_LINE_BACK);
    @NonNull
    private static final Position M_CR_F = new Position(CENTER_RIGHT, MIDFIELDER_LINE_FRONT);

    @NonNull
    private static final Position M_C_B = new Position(CENTER, MIDFIELDER_LINE_BACK);

    @NonNull
    private static final Position M_CL_B = new Position(CENTER_LEFT, MIDFIELDER_LINE_BACK);
    @NonNull
    private static final Position M_CL_F = new Position(CENTER_LEFT, MIDFIELDER_LINE_FRONT);

    @NonNull
    private static final Position M_LIC_F = new Position(LEFT_INNER_CENTER, MIDFIELDER_LINE_FRONT);
    @NonNull
    private static final Position M_LC_B = new Position(LEFT_CENTER, MIDFIELDER_LINE_BACK);
    @NonNull
    private static final Position M_LOC_M = new Position(LEFT_OUTER_CENTER, MIDFIELDER_LINE_MIDDLE);
    @NonNull
    private static final Position M_L_M = new Position(LEFT, MIDFIELDER_LINE_MIDDLE);
    @NonNull
    private static final Position M_LO_B = new Position(LEFT_OUTER, MIDFIELDER_LINE_BACK);
    @NonNull
    private static final Position M_LO_F = new Position(LEFT_OUTER, MIDFIELDER_LINE_FRONT);

    @NonNull
    private static final Position M_LIW_B = new Position(LEFT_INNER_WING, MIDFIELDER_LINE_BACK);
    @NonNull
    private static final Position M_LIW_F = new Position(LEFT_INNER_WING, MIDFIELDER_LINE_FRONT);
    @NonNull
    private static final Position M_LIW_M = new Position(LEFT_INNER_WING, MIDFIELDER_LINE_MIDDLE);

    @NonNull
    private static final Position AM_RO_B = new Position(RIGHT_OUTER, ATTACKING_MIDFIELDER_LINE_BACK);
    @NonNull
    private static final Position AM_ROC_B = new Position(RIGHT_OUTER_CENTER, ATTACKING_MIDFIELDER_LINE_BACK);
    @NonNull
    private static final Position AM_RC_B = new Position(RIGHT_CENTER, ATTACKING_MIDFIELDER_LINE_BACK);
    @NonNull
    private static final Position AM_CR_B = new Position(CENTER_RIGHT, ATTACKING_MIDFIELDER_LINE_BACK);
    @NonNull
    private static final Position AM_CR_M = new Position(CENTER_RIGHT, ATTACKING_MIDFIELDER_LINE_MIDDLE);
    @NonNull
    private static final Position AM_C_B = new Position(CENTER, ATTACKING_MIDFIELDER_LINE_BACK);
    @NonNull
    private static final Position AM_C_M = new Position(CENTER, ATTACKING_MIDFIELDER_LINE_MIDDLE);
    @NonNull
    private static final Position AM_C_F = new Position(CENTER, ATTACKING_MIDFIELDER_LINE_FRONT);
    @NonNull
    private static final Position AM_CL_B = new Position(CENTER_LEFT, ATTACKING_MIDFIELDER_LINE_BACK);
    @NonNull
    private static final Position AM_CL_M = new Position(CENTER_LEFT, ATTACKING_MIDFIELDER_LINE_MIDDLE);
    @NonNull
    private static final Position AM_LC_B = new Position(LEFT_CENTER, ATTACKING_MIDFIELDER_LINE_BACK);
    @NonNull
    private static final Position AM_LOC_B = new Position(LEFT_OUTER_CENTER, ATTACKING_MIDFIELDER_LINE_BACK);
    @NonNull
    private static final Position AM_LO_B = new Position(LEFT_OUTER, ATTACKING_MIDFIELDER_LINE_BACK);

    @NonNull
    private static final Position F_ROC_B = new Position(RIGHT_OUTER_CENTER, FORWARD_LINE_BACK);
    @NonNull
    private static final Position F_RC_F = new Position(RIGHT_CENTER, FORWARD_LINE_FRONT);
    @NonNull
    private static final Position F_RIC_M = new Position(RIGHT_INNER_CENTER, FORWARD_LINE_MIDDLE);
    @NonNull
    private static final Position F_RIC_F = new Position(RIGHT_INNER_CENTER, FORWARD_LINE_FRONT);
    @NonNull
    private static final Position F_CR_B = new Position(CENTER_RIGHT, FORWARD_LINE_BACK);
    @NonNull
    private static final Position F_CR_F = new Position(CENTER_RIGHT, FORWARD_LINE_FRONT);
    @NonNull
    private static final Position F_C_B = new Position(CENTER, FORWARD_LINE_BACK);
    @NonNull
    private static final Position F_C_M = new Position(CENTER, FORWARD_LINE_MIDDLE);
    @NonNull
    private static final Position F_C_F = new Position(CENTER, FORWARD_LINE_FRONT);
    @NonNull
    private static final Position F_CL_B = new Position(CENTER_LEFT, FORWARD_LINE_BACK);
    @NonNull
    private static final Position F_CL_F = new Position(CENTER_LEFT, FORWARD_LINE_FRONT);
    @NonNull
    private static final Position F_LIC_M = new Position(LEFT_INNER_CENTER, FORWARD_LINE_MIDDLE);
    @NonNull
    private static final Position F_LIC_F = new Position(LEFT_INNER_CENTER, FORWARD_LINE_FRONT);
    @NonNull
    private static final Position F_LC_F = new Position(LEFT_CENTER, FORWARD_LINE_FRONT);
    @NonNull
    private static final Position F_LOC_B = new Position(LEFT_OUTER_CENTER, FORWARD_LINE_BACK);

    /**
     * The five S_ spots share S_LINE and spread across RIGHT_CENTER, CENTER_RIGHT, CENTER,
     * CENTER_LEFT and LEFT_CENTER, from 0.6 down to 0.2.
     */
    @NonNull
    private static final Position S_RC = new Position(RIGHT_CENTER, S_LINE);
    @NonNull
    private static final Position S_CR = new Position(CENTER_RIGHT, S_LINE);
    @NonNull
    private static final Position S_C = new Position(CENTER, S_LINE);
    @NonNull
    private static final Position S_CL = new Position(CENTER_LEFT, S_LINE);
    @NonNull
    private static final Position S_LC = new Position(LEFT_CENTER, S_LINE);

    /**
     * Every formation array holds eleven Positions with GK at index 0, but later entries follow no
     * common order. For example, index 3 is a defender spot in _3_1_3_1_2 and a midfield spot in
     * _4_4_2, so an index does not identify a role across formations.
     */
    @NonNull
    private static final Position[] _3_1_3_1_2 = new Position[]{ GK,M_R_M, M_L_M, D_LOC_F, D_C_F, D_ROC_F, DM_C_F, AM_C_B, F_C_M, S_LC, S_RC};
    @NonNull
    private static final Position[] _3_4_3 = new Position[]{ GK, M_RO_F, M_LO_F, D_LC_M, D_C_M, D_RC_M, M_CR_F, M_CL_F, F_C_F, F_RC_F, F_LC_F};
    @NonNull
    private static final Position[] _3_4_1_2 = new Position[]{ GK, M_RO_B, M_LO_B, D_LC_F, D_C_F, D_RC_F, M_CR_B, M_CL_B, AM_C_M, F_CR_F, F_CL_F};
    @NonNull
    private static final Position[] _3_4_2_1 = new Position[]{ GK, M_RO_B, M_LO_B, D_LC_F, D_C_F, D_RC_F, M_CR_B, M_CL_B, F_C_F, AM_CR_M, AM_CL_M};
    @NonNull
    private static final Position[] _3_5_2 = new Position[]{ GK, M_RO_F, M_LO_F, D_LC_M, D_C_M, D_RC_M, M_RIC_F, M_LIC_F, F_LIC_F, F_RIC_F, AM_C_M};
    @NonNull
    private static final Position[] _3_5_1_1 = new Position[]{ GK, M_RIW_B, M_LIW_B, D_LOC_F, D_C_F, D_ROC_F, M_RC_B, M_LC_B, S_C, AM_C_F, M_C_B};
    /**
     * The central pairs M_CR_B with M_CL_B (0.52 and 0.28) and D_RIC_M with D_LIC_M (0.56 and
     * 0.24) each sit symmetrically about CENTER.
     */
    @NonNull
    private static final Position[] _4_4_2 = new Position[]{ GK, D_RW_M, D_LW_M, M_CR_B, D_RIC_M, D_LIC_M, M_RIW_B, M_CL_B, F_CL_B, F_CR_B, M_LIW_B};
    @NonNull
    private static final Position[] _4_5_1 = new Position[]{ GK, D_RW_B, D_LW_B, DM_CR_F, D_RC_B, D_LC_B, M_RIW_M, DM_CL_F, F_C_F, AM_C_B, M_LIW_M};
    @NonNull
    private static final Position[] _4_4_1_1 = new Position[]{ GK, D_RW_B, D_LW_B, DM_CR_B, D_RC_B, D_LC_B, DM_RIW_B, DM_CL_B, F_C_F, AM_C_B, DM_LIF_B};
    @NonNull
    private static final Position[] _4_1_4_1 = new Position[]{ GK, D_RW_B, D_LW_B, DM_C_B, D_RC_B, D_LC_B, M_RIW_F, M_RIC_F, F_C_F, M_LIC_F, M_LIW_F};
    @NonNull
    private static final Position[] _4_2_2_2 = new Position[]{ GK, D_RW_B, D_LW_B, DM_CR_M, D_RC_B, D_LC_B, AM_CR_B, DM_CL_M, F_CL_F, F_CR_F, AM_CL_B};
    @NonNull
    private static final Position[] _4_2_3_1 = new Position[]{ GK, D_RW_B, D_LW_B, DM_LC_F, D_RC_B, D_LC_B, AM_RO_B, DM_RC_F, F_C_F, AM_C_B, AM_LO_B};
    @NonNull
    private static final Position[] _4_3_2_1 = new Position[]{ GK, D_RW_B, D_LW_B, DM_C_M, D_RC_B, D_LC_B, DM_LC_M, DM_RC_M, F_C_F, AM_CR_B, AM_CL_B};
    @NonNull
    private static final Position[] _4_1_2_1_2 = new Position[]{ GK, D_RW_B, D_LW_B, DM_C_B, D_RC_B, D_LC_B, M_R_M, AM_C_F, S_LC, S_RC, M_L_M};
    @NonNull
    private static final Position[] _4_3_3 = new Position[]{ GK, D_RW_M, D_LW_M, M_C_B, D_RIC_M, D_LIC_M, M_ROC_M, M_LOC_M, F_C_B, F_ROC_B, F_LOC_B};
    @NonNull
    private static final Position[] _5_3_2 = new Position[]{ GK, D_RW_M, D_LW_M, D_LC_M, D_C_M, D_RC_M, AM_RO_B, AM_C_B, S_CL, S_CR, AM_LO_B};
    @NonNull
    private static final Position[] _5_4_1 = new Position[]{ GK, D_RW_M, D_LW_M, D_LC_M, D_C_M, D_RC_M, AM_RO_B, AM_CR_B, S_C, AM_CL_B, AM_LO_B};

    /**
     * _3_1_2_1_3 puts three spots, S_C, S_LC and S_RC, on S_LINE, the only array with that many.
     */
    @NonNull
    private static final Position[] _3_1_2_1_3 = new Position[]{ GK, AM_LOC_B, AM_ROC_B, D_RC_F, D_C_F, D_LC_F, AM_C_F, DM_C_F, S_C, S_LC, S_RC};
    @NonNull
    private static final Position[] _3_1_4_2 = new Position[]{ GK, AM_RO_B, AM_LO_B, D_C_F, D_RC_F, D_LC_F, AM_CR_B, DM_C_F, F_RIC_M, F_LIC_M, AM_CL_B};
    @NonNull
    private static final Position[] _4_1_3_2 = new Position[]{ GK, D_LW_B, D_RW_B, DM_C_F, D_LC_B, D_RC_B, AM_LC_B, AM_C_B, F_LIC_M, F_RIC_M, AM_RC_B};
    /**
     * _4_2_4 has no Position on a FORWARD_LINE or S_LINE; its four most advanced spots are AM_
     * entries from AM_LO_B to AM_RO_B.
     */
    @NonNull
    private static final Position[] _4_2_4 = new Position[]{ GK, D_LW_B, D_RW_B, DM_LIC_F, D_LC_B, D_RC_B, AM_LO_B, DM_RIC_F, AM_CL_B, AM_CR_B, AM_RO_B};
    @NonNull
    private static final Position[] _4_3_1_2 = new Position[]{ GK, D_LW_B, D_RW_B, DM_C_F, D_LC_B, D_RC_B, DM_LC_F, AM_C_B, F_LIC_M, F_RIC_M, DM_RC_F};

    /**
     * The constructor is private, so the class cannot be instantiated and is used only through its
     * static methods.
     */
    private PositionUtil() {}

    /**
     * Both operands are int, so the division truncates before the result widens to float. A width
     * of 1080 gives 216.0, 1083 also gives 216.0, and any width from 0 to 4 gives 0.0.
     */
    public static float getItemWidth(int width) {
        return width / MAX_HORIZONTAL_ITEMS;
    }

    // The formation is encoded as its digits, e.g. 442 for 4-4-2 or 4240 for 4-2-4.
    public static Position[] getPositions(int formation) {
        // The formation digits are read as a decimal int, and each of the twenty-two cases maps to
        // a distinct array. Any other value falls to default; for example 424 is not listed, so
        // only 4240 reaches _4_2_4. A listed case returns the shared static array itself, so
        // writing into the result changes it for every later call.
        switch (formation) {
            case 343:
                return _3_4_3;
            case 352:
                return _3_5_2;
            case 433:
                return _4_3_3;
            case 442:
                return _4_4_2;
            case 451:
                return _4_5_1;
            case 532:
                return _5_3_2;
            case 541:
                return _5_4_1;
            case 3142:
                return _3_1_4_2;
            case 3412:
                return _3_4_1_2;
            case 3421:
                return _3_4_2_1;
            case 3511:
                return _3_5_1_1;
            case 4132:
                return _4_1_3_2;
            case 4141:
                return _4_1_4_1;
            case 4222:
                return _4_2_2_2;
            case 4231:
                return _4_2_3_1;
            case 4240:
                return _4_2_4;
            case 4312:
                return _4_3_1_2;
            case 4321:
                return _4_3_2_1;
            case 4411:
                return _4_4_1_1;
            case 31213:
                return _3_1_2_1_3;
            case 31312:
                return _3_1_3_1_2;
            case 41212:
                return _4_1_2_1_2;
            // An unknown formation yields a new zero-length array rather than null, so a caller
            // can loop over the result without a null check.
            default:
                return new Position[0];
        }
    }

    /**
     * The int height is promoted to float before dividing by 5.5, so 1100 gives 200.0, 1000 gives
     * about 181.818, and 0 gives 0.0.
     */
    public static float getItemHeight(int height) {
        return height / MAX_VERTICAL_ITEMS;
    }

}
