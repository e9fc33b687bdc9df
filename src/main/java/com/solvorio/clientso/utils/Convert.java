package com.solvorio.clientso.utils;

public class Convert {
    /**
     * Straight-line distance between (x1, y1) and (x2, y2).
     */
    public static double getDistanceTwoPoint(float x1, float y1, float x2, float y2) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        return Math.sqrt(dx * dx + dy * dy);
    }
}
