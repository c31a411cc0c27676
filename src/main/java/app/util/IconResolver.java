/*
 * Maps device readings and codes carried as strings or ints to drawable and string resource ids.
 * Each method starts from a default id and overwrites it when an input case matches. Input outside
 * the handled ranges therefore falls back to the default, while non-numeric text in the numeric
 * methods throws NumberFormatException.
 */
package app.util;

import com.privovik.aiday.R;

public class IconResolver {
    public int batteryIcon(String batteryLevel) {
        // Integer.valueOf throws NumberFormatException for null or non-numeric text, so callers
        // must pass digits only.
        int batteryInt = Integer.valueOf(batteryLevel);
        Logger.logDebug("BatteryInt", "BatteryInt:"+batteryInt);
        int icon = R.drawable.main_electricity_0;
        // Ranges run in steps of ten, upper bound inclusive: 1–10 gives icon 1 and 91–99 gives
        // icon 10, with 0 and 100 handled exactly. For example, "55" matches 50 < 55 <= 60 and
        // gives main_electricity_6. Negative values and values above 100 keep the empty icon.
        if (batteryInt == 0)
            icon = R.drawable.main_electricity_0;
        else if (batteryInt > 0 && batteryInt <= 10)
            icon = R.drawable.main_electricity_1;
        else if (batteryInt > 10 && batteryInt <= 20)
            icon = R.drawable.main_electricity_2;
        else if (batteryInt > 20 && batteryInt <= 30)
            icon = R.drawable.main_electricity_3;
        else if (batteryInt > 30 && batteryInt <= 40)
            icon = R.drawable.main_electricity_4;
        else if (batteryInt > 40 && batteryInt <= 50)
            icon = R.drawable.main_electricity_5;
        else if (batteryInt > 50 && batteryInt <= 60)
            icon = R.drawable.main_electricity_6;
        else if (batteryInt > 60 && batteryInt <= 70)
            icon = R.drawable.main_electricity_7;
        else if (batteryInt > 70 && batteryInt <= 80)
            icon = R.drawable.main_electricity_8;
        else if (batteryInt > 80 && batteryInt <= 90)
            icon = R.drawable.main_electricity_9;
        else if (batteryInt > 90 && batteryInt < 100)
            icon = R.drawable.main_electricity_10;
        else if (batteryInt == 100)
            icon = R.drawable.main_electricity_11;
        return icon;
    }

    public int  headImage(String headImage){
        int id =R.drawable.app_defult_headimage;
        // The checks are independent ifs, but the codes "0" to "5" are distinct, so at most one
        // matches. Any other string keeps the default head image, and a null argument throws
        // NullPointerException.
        if(headImage.equals("0")){
            id = R.drawable.father_headimage;
        }
        if(headImage.equals("1")){
            id =R.drawable.mom_headimage;
        }
        if(headImage.equals("2")){
            id =R.drawable.grandfather_headimage;
        }
        if(headImage.equals("3")){
            id =R.drawable.grandmother_headimage;
        }
        if(headImage.equals("4")){
            id =R.drawable.brother_headimage;
        }
        if(headImage.equals("5")){
            id =R.drawable.sister_headimage;
        }
        return id;
    }


    public int signalIcon(String signal) {
        int signalLevel = Integer.valueOf(signal);
        int icon = R.drawable.main_signal_0;
        // Signal uses quarter steps: 1–25, 26–50, 51–75, 76–99, then exactly 100. For example,
        // "60" gives main_signal_3. Values below 0 or above 100 stay on main_signal_0.
        if (signalLevel == 0)
            icon = R.drawable.main_signal_0;
        else if (signalLevel > 0 && signalLevel <= 25)
            icon = R.drawable.main_signal_1;
        else if (signalLevel > 25 && signalLevel <= 50)
            icon = R.drawable.main_signal_2;
        else if (signalLevel > 50 && signalLevel <= 75)
            icon = R.drawable.main_signal_3;
        else if (signalLevel > 75 && signalLevel < 100)
            icon = R.drawable.main_signal_4;
        else if (signalLevel == 100)
            icon = R.drawable.main_signal_5;
        return icon;
    }

    public int satelliteIcon(String satellite) {
        int satelliteLevel = Integer.valueOf(satellite);
        int icon = R.drawable.main_satellite_0;
        // Satellite counts step by four: 1–4 gives icon 1 and 5–8 gives icon 2. Both 9–12 and
        // anything above 12 map to icon 3, so for example "15" gives main_satellite_3. Negative
        // counts keep icon 0.
        if (satelliteLevel == 0)
            icon = R.drawable.main_satellite_0;
        else if (satelliteLevel > 0 && satelliteLevel <= 4)
            icon = R.drawable.main_satellite_1;
        else if (satelliteLevel > 4 && satelliteLevel <= 8)
            icon = R.drawable.main_satellite_2;
        else if (satelliteLevel > 8 && satelliteLevel <= 12)
            icon = R.drawable.main_satellite_3;
        else if (satelliteLevel > 12)
            icon = R.drawable.main_satellite_3;
        return icon;
    }

    /**
     * 根据成员类型生成相应图标
     */
    public int roleIcon(String informationType){
        int id = R.drawable.app_defult_headimage;

        // Matching is exact and case-sensitive, so "father" falls through to the default.
        // "Default" and any unknown value give the same default head image.
        if(informationType.equals("Father")){
            id = R.drawable.role_father;
        };
        if(informationType.equals("Mom")){
            id = R.drawable.role_mom;
        };
        if(informationType.equals("Grandfather")){
            id = R.drawable.role_grandfather;
        };
        if(informationType.equals("Grandmother")){
            id = R.drawable.role_grandmother;
        };
        if(informationType.equals("Add")){
            id = R.drawable.role_add;
        };
        if(informationType.equals("Default")){
            id = R.drawable.app_defult_headimage;
        };
        return id;
    }

    /**
     * 解析LocationType
     */
    public int locationTypeLabel(int locationType){
        int value = R.string.HomeMainFragment_LocationType0;
        // Only 0 to 4 are handled. Any other value keeps the LocationType0 string, so an unknown
        // type reads the same as type 0.
        switch (locationType){
            case 0:
                value =R.string.HomeMainFragment_LocationType0;
                break;
            case 1:
                value =R.string.HomeMainFragment_LocationType1;
                break;
            case 2:
                value =R.string.HomeMainFragment_LocationType2;
                break;
            case 3:
                value =R.string.HomeMainFragment_LocationType3;
                break;
            case 4:
                value =R.string.HomeMainFragment_LocationType4;
                break;
        }
        return value;
    }

    /**
     * 关系角色索引（Mom=0,Father=1,Grandfather=2,Grandmother=3,MaternalGrandfather=4,MaternalGrandmother=5,Uncle=6,Aunt=7,Auntie=8,Uncles=9 和 Family=10），其他返回-1
     */
    public int relationLabel(int relationIndex) {
        int value = -1;
        // The case order is irrelevant to the result. Check for -1 before passing the value to a
        // resource lookup, because -1 names no string.
        switch (relationIndex) {
            case 1:
                value = R.string.OrderSet_2403_father;
                break;
            case 0:
                value = R.string.OrderSet_2403_mom;
                break;
            case 2:
                value = R.string.OrderSet_2403_grandfather;
                break;
            case 3:
                value = R.string.OrderSet_2403_grandmother;
                break;
            case 4:
                value = R.string.OrderSet_2403_MaternalGrandfather;
                break;
            case 5:
                value = R.string.OrderSet_2403_MaternalGrandmother;
                break;
            case 6:
                value = R.string.OrderSet_2403_Uncle;
                break;
            case 7:
                value = R.string.OrderSet_2403_Aunt;
                break;
            case 8:
                value = R.string.OrderSet_2403_Auntie;
                break;
            case 9:
                value = R.string.OrderSet_2403_Uncles;
                break;
            case 10:
                value = R.string.OrderSet_2403_Family;
                break;
            default:
                value = -1;
                break;
        }
        return value;
    }



}
