/*
 * Holds the current tag set in memory and the last submitted set in PrefsStore. Call updateTags
 * before submitTags, because a new model starts with an empty set.
 */
package com.beltero.mainstream.model.push;

import android.util.Log;

import com.elvedex.caiyundata.CaiyunDataManager;
import com.elvedex.city.CityEntity;
import com.qt.common.storage.PrefsStore;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The push tags of this device: one per saved city. submitTags hands them on only when they differ
 * from the set last submitted, and keeps that set.
 */
public class PushModel {
    public static final String KEY_SUBMITTED_TAGS = "push_submitted_tags";

    /**
     * Insertion order keeps the tags in city order, and duplicate ids collapse into one tag.
     */
    private final Set<String> tags = new LinkedHashSet<>();

    public void updateTags() {
        tags.clear();
        for (CityEntity city : CaiyunDataManager.getInstance().getCities()) {
            if (city.getCityId() != null) tags.add(city.getCityId());
        }
    }

    /** Returns whether the tags were submitted, i.e. differ from the set last submitted. */
    public boolean submitTags() {
        // Set equality ignores order, so the same ids in a new city order are not submitted again.
        if (tags.equals(getSubmittedTags())) return false;
        PrefsStore.Companion.putStringList(KEY_SUBMITTED_TAGS, new ArrayList<>(tags));
        Log.i("PushModel", "submit tags " + tags);
        return true;
    }

    public static Set<String> getSubmittedTags() {
        List<String> saved = PrefsStore.Companion.getStringList(KEY_SUBMITTED_TAGS);
        Set<String> set = new LinkedHashSet<>();
        // With no stored list, the result is an empty set.
        if (saved != null) set.addAll(saved);
        return set;
    }
}
