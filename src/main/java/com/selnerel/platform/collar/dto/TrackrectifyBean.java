package com.selnerel.platform.collar.dto;

import java.io.Serializable;
import java.util.List;

/**
 * The track-rectify service's answer: the corrected points.
 */
public class TrackrectifyBean implements Serializable {
    private List<Trackrect> points;

    public List<Trackrect> getPoints() {
        return points;
    }
}
