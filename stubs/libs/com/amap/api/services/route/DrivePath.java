/*
 * Stand-in for the AMap search SDK's DrivePath (com.amap.api.services.route, not served): a
 * driving path, its steps, length (metres) and duration (seconds).
 */
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {

    private final List<DriveStep> steps;
    private final float distance;
    private final long duration;

    public DrivePath(List<DriveStep> steps, float distance, long duration) {
        this.steps = steps;
        this.distance = distance;
        this.duration = duration;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}
