/*
 * Groups resource identifier values into four public constant int arrays for other code to read;
 * the class has only these static fields.
 */
package app.resourceids;

/** 
 *  资源id数组
*/
public final class ResourceIds {

    /**
     * Holds 19 consecutive values in ascending order.
     */
    public static final int[] themeAttrIds = {
            2130903450,
            2130903451,
            2130903452,
            2130903453,
            2130903454,
            2130903455,
            2130903456,
            2130903457,
            2130903458,
            2130903459,
            2130903460,
            2130903461,
            2130903462,
            2130903463,
            2130903464,
            2130903465,
            2130903466,
            2130903467,
            2130903468,
    };

    /**
     * Each of this array and the two below also lists its entries in ascending numeric order.
     */
    public static final int[] styleAttrIds = {
            2130903409,
            2130903477,
            2130903478,
            2130903479,
            2130903534,
            2130903596,
            2130903601,
            2130903602,
    };

    public static final int[] saundProgressBarAttrIds = {
            2130903424,
            2130903449,
            2130903573,
            2130903604,
    };

    public static final int[] maskedImageAttrIds = {
            2130903106,
            2130903107,
            2130903108,
    };
		
}
