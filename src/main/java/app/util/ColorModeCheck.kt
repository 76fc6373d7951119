package app.util

import app.listeners2.CardColorModes

/**
 * Icon and both color modes count as dark; every other mode does not.
 */
object ColorModeCheck {

    /**
     * @param colorMode the current colorMode
     * @return true if the mode is [CardColorModes.colorModeIcon] or [CardColorModes.colorModeBoth]
     */
    @JvmStatic
    fun isDarkColorMode(colorMode: String) =
        colorMode == CardColorModes.colorModeIcon || colorMode == CardColorModes.colorModeBoth
}
