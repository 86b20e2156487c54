package batteryalarm.temperature

/** A battery temperature reading in the unit chosen in the settings. */
class TemperatureValue {
    var value: Float = 0f
    /**
     * Null by default. Read value together with unit, because value alone has no scale.
     */
    var unit: TemperatureUnit? = null
}
