// Stand-in for the HMS scan kit's HmsScanAnalyzerOptions (not served by any registry): scanner options (none are set by the app).
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

    private HmsScanAnalyzerOptions() { }

    public static class Creator {
        public HmsScanAnalyzerOptions create() { return new HmsScanAnalyzerOptions(); }
    }
}
