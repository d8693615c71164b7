/*
 * Builds a new list on every call, so one caller changing checked flags never touches another
 * caller's items. The order is fixed: None at index 0, Mono at 1, Negative at 2, then Solarize
 * through Aqua.
 */
package icamera.photo.camerahd.os12.f;

import android.hardware.Camera;

import icamera.photo.camerahd.os12.R;
import icamera.photo.camerahd.os12.e.FilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter strip's items: one for each colour effect Camera.Parameters names, "none" checked.
 */
public class EffectList {

    /**
     * Only the first entry starts checked; every other entry starts unchecked.
     */
    public static List<FilterItem> getFilters() {
        List<FilterItem> filters = new ArrayList<>();
        // EFFECT_NONE comes first, so the unfiltered effect is the selection a fresh list starts
        // with.
        filters.add(new FilterItem("None", R.drawable.filter_none, Camera.Parameters.EFFECT_NONE, true));
        filters.add(new FilterItem("Mono", R.drawable.filter_mono, Camera.Parameters.EFFECT_MONO, false));
        filters.add(new FilterItem("Negative", R.drawable.filter_negative, Camera.Parameters.EFFECT_NEGATIVE, false));
        filters.add(new FilterItem("Solarize", R.drawable.filter_solarize, Camera.Parameters.EFFECT_SOLARIZE, false));
        filters.add(new FilterItem("Sepia", R.drawable.filter_sepia, Camera.Parameters.EFFECT_SEPIA, false));
        filters.add(new FilterItem("Posterize", R.drawable.filter_posterize, Camera.Parameters.EFFECT_POSTERIZE, false));
        filters.add(new FilterItem("Whiteboard", R.drawable.filter_whiteboard, Camera.Parameters.EFFECT_WHITEBOARD, false));
        filters.add(new FilterItem("Blackboard", R.drawable.filter_blackboard, Camera.Parameters.EFFECT_BLACKBOARD, false));
        filters.add(new FilterItem("Aqua", R.drawable.filter_aqua, Camera.Parameters.EFFECT_AQUA, false));
        return filters;
    }
}
