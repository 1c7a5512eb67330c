package app.device2;

/**
 * Touch control profile of the earphones. Hybrid profiles combine tap (double tap: play/pause) and
 * touch (long touch: voice assistant). DeviceManager writes the profile by ordinal and
 * TouchViewModel treats ordinal 5 as "no profile", so the order of the constants must stay as it
 * is.
 */
public enum TouchProfile {
    HYBRID_WITH_TAP,
    HYBRID_WITH_TOUCH,
    HYBRID_WITH_TAP_TOUCH,
    HYBRID_DISABLED,
    /**
     * CLASSIC is not hybrid and has neither tap nor touch.
     */
    CLASSIC,
    /**
     * Ordinal 5, which TouchViewModel reads as no profile, so it must stay last.
     */
    UNKNOWN;

    /**
     * One of the four hybrid profiles.
     */
    public boolean isHybrid() {
        // CLASSIC and UNKNOWN are the only profiles that are not hybrid.
        return this == HYBRID_WITH_TAP || this == HYBRID_WITH_TOUCH
                || this == HYBRID_WITH_TAP_TOUCH || this == HYBRID_DISABLED;
    }

    /**
     * Tap control is on: a double tap plays or pauses.
     */
    public boolean isTapEnabled() {
        // HYBRID_DISABLED has neither tap nor touch, though it counts as hybrid.
        return this == HYBRID_WITH_TAP || this == HYBRID_WITH_TAP_TOUCH;
    }

    /**
     * Same as {@link #isTapEnabled()}.
     */
    public boolean hasTap() {
        return isTapEnabled();
    }

    /**
     * Double tap plays or pauses, which it does whenever tap is on.
     */
    public boolean hasPlayPause() {
        return isTapEnabled();
    }

    /**
     * Touch control is on: a long touch starts the voice assistant.
     */
    public boolean isTouchEnabled() {
        // Only HYBRID_WITH_TAP_TOUCH has both touch and tap.
        return this == HYBRID_WITH_TOUCH || this == HYBRID_WITH_TAP_TOUCH;
    }

    /**
     * Long touch starts the voice assistant, which it does whenever touch is on.
     */
    public boolean hasVoiceAssistant() {
        return isTouchEnabled();
    }
}
