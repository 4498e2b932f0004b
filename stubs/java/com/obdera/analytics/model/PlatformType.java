// Stand-in for the maker's analytics library: the platform a run report comes from.
package com.obdera.analytics.model;

public enum PlatformType {
    ANDROID_MOBILE("1");

    private final String code;

    PlatformType(String code) {
        this.code = code;
    }

    /** The platform code the report server expects. */
    public String getCode() {
        return code;
    }
}
