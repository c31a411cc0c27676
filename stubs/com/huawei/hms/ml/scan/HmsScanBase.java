// Stand-in for the HMS scan kit's HmsScanBase (not served by any registry): the code type constants.
package com.huawei.hms.ml.scan;

public class HmsScanBase {
    public static final int QRCODE_SCAN_TYPE = 1;
}
