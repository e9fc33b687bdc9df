package com.solvorio.clientso.shopFilter;

public class BaseFilterData {
    public static String getLinkFull(String url, String path) {
        int indexPosition = 0;
        // Position of the third "/", i.e. the end of the scheme and host part
        for (int i = 0; i < 3; i++) {
            indexPosition = url.indexOf("/", indexPosition + 1);
        }

        return url.substring(0, indexPosition) + path;
    }
}
