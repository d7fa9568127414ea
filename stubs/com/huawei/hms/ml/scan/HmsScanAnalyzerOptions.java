// Stand-in for HMS Scan Kit: options, unread.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    public static class Creator {
        public Creator setHmsScanTypes(int type) { return this; }

        public Creator setPhotoMode(boolean photoMode) { return this; }

        public HmsScanAnalyzerOptions create() { return new HmsScanAnalyzerOptions(); }
    }
}
