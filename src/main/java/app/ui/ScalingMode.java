package app.ui;

/**
 * Image scaling choices, in the order of the scaling menu items.
 */
public enum ScalingMode {
    OFF, REGULAR_QUALITY, HIGH_QUALITY
}
