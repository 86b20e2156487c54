package batteryalarm.temperature

/**
 * Temperature units of the temperature warning. [threshold] is how far, in the unit's degrees,
 * the reading must fall below the limit before the warning is re-armed (about 2 °C).
 */
enum class TemperatureUnit(val threshold: Float) {
    CELCIUS(2f),
    /**
     * 3.6 °F is the same gap as 2 °C (2 × 9/5), so both units re-arm at the same point.
     */
    FAHRENEIT(3.6f)
}
