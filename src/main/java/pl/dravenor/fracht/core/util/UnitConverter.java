/*
 * Converts values between units of length, volume, area, weight and temperature, each kind an enum
 * whose constants carry a symbol, a long name and, except for temperature, a factor to the kind's
 * base unit. convertTo multiplies by the source's factor and divides by the target's, while
 * temperatures go through Celsius by formula. Every result passes through round, which trims it to
 * 15 significant digits.
 */
package pl.dravenor.fracht.core.util;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Units of the converter screen, one enum per group. Each unit knows its size in the group's base
 * unit (metre, litre, square metre, kilogram), so any two units of a group convert through it.
 */
public class UnitConverter {

    /**
     * Results keep 15 significant digits, as many as a double holds for sure: only the binary noise
     * of the arithmetic (0.1 + 0.2 = 0.30000000000000004) is rounded away, never a typed digit.
     */
    private static final MathContext PRECISION = new MathContext(15);

    /**
     * new BigDecimal(double) takes the double's exact binary value, which is then rounded; an
     * infinite or NaN value, whether typed or from an overflowing product, makes that constructor
     * throw NumberFormatException.
     */
    private static double round(double value) {
        return new BigDecimal(value).round(PRECISION).doubleValue();
    }

    public enum UnitsGroup {
        LINEAR, SOLID, SQUARE, WEIGHT, TEMPERATURE
    }

    /**
     * Length, base unit the metre.
     */
    public enum LinearUnits {
        MILLIMETER("mm", "millimetres", 0.001),
        CENTIMETER("cm", "centimetres", 0.01),
        METER("m", "metres", 1),
        KILOMETER("km", "kilometres", 1000),
        INCH("in", "inches", 0.0254),
        /**
         * 12 inches: 12 × 0.0254 = 0.3048.
         */
        FOOT("ft", "feet", 0.3048),
        YARD("yd", "yards", 0.9144),
        /**
         * 5280 feet: 5280 × 0.3048 = 1609.344.
         */
        MILE("mi", "miles", 1609.344),
        NAUTICAL_MILE("nmi", "nautical miles", 1852);

        private final String shortcut;
        private final String longName;
        private final double meters;

        LinearUnits(String shortcut, String longName, double meters) {
            this.shortcut = shortcut;
            this.longName = longName;
            this.meters = meters;
        }

        public String getShortcut() {
            return shortcut;
        }

        public String getLongName() {
            return longName;
        }

        /**
         * Source factor to metres, then divided by the target's: 2 MILE to KILOMETER is 2 ×
         * 1609.344 / 1000 = 3.218688; the same unit on both sides returns the value only rounded.
         */
        public double convertTo(LinearUnits target, double value) {
            return round(value * meters / target.meters);
        }
    }

    /**
     * Volume, base unit the litre.
     */
    public enum SolidUnits {
        MILLILITER("ml", "millilitres", 0.001),
        LITER("l", "litres", 1),
        CUBIC_METER("m\u00b3", "cubic metres", 1000),
        CUBIC_INCH("in\u00b3", "cubic inches", 0.016387064),
        /**
         * 1728 cubic inches: 1728 × 0.016387064 = 28.316846592.
         */
        CUBIC_FOOT("ft\u00b3", "cubic feet", 28.316846592),
        // US liquid gallon
        GALLON("gal", "US gallons", 3.785411784);

        private final String shortcut;
        private final String longName;
        private final double liters;

        SolidUnits(String shortcut, String longName, double liters) {
            this.shortcut = shortcut;
            this.longName = longName;
            this.liters = liters;
        }

        public String getShortcut() {
            return shortcut;
        }

        public String getLongName() {
            return longName;
        }

        public double convertTo(SolidUnits target, double value) {
            // 3 LITER to MILLILITER: 3 × 1 / 0.001 = 3000, with any binary noise from the division
            // removed by round.
            return round(value * liters / target.liters);
        }
    }

    /**
     * Area, base unit the square metre.
     */
    public enum AreaUnits {
        SQUARE_CENTIMETER("cm\u00b2", "square centimetres", 0.0001),
        SQUARE_METER("m\u00b2", "square metres", 1),
        HECTARE("ha", "hectares", 10000),
        SQUARE_KILOMETER("km\u00b2", "square kilometres", 1000000),
        /**
         * An inch squared: 0.0254² = 0.00064516.
         */
        SQUARE_INCH("in\u00b2", "square inches", 0.00064516),
        SQUARE_FOOT("ft\u00b2", "square feet", 0.09290304),
        /**
         * 43560 square feet: 43560 × 0.09290304 = 4046.8564224.
         */
        ACRE("ac", "acres", 4046.8564224);

        private final String shortcut;
        private final String longName;
        private final double squareMeters;

        AreaUnits(String shortcut, String longName, double squareMeters) {
            this.shortcut = shortcut;
            this.longName = longName;
            this.squareMeters = squareMeters;
        }

        public String getShortcut() {
            return shortcut;
        }

        public String getLongName() {
            return longName;
        }

        public double convertTo(AreaUnits target, double value) {
            // 1 HECTARE to ACRE: 10000 / 4046.8564224 gives 2.47105381467165 after rounding to 15
            // digits.
            return round(value * squareMeters / target.squareMeters);
        }
    }

    /**
     * Weight, base unit the kilogram.
     */
    public enum WeightUnits {
        GRAM("g", "grams", 0.001),
        KILOGRAM("kg", "kilograms", 1),
        TONNE("t", "tonnes", 1000),
        /**
         * A sixteenth of a pound: 0.45359237 / 16 = 0.028349523125.
         */
        OUNCE("oz", "ounces", 0.028349523125),
        POUND("lb", "pounds", 0.45359237),
        // 2000 lb
        SHORT_TON("sh tn", "short tons", 907.18474),
        // 2240 lb
        LONG_TON("l tn", "long tons", 1016.0469088);

        private final String shortcut;
        private final String longName;
        private final double kilograms;

        WeightUnits(String shortcut, String longName, double kilograms) {
            this.shortcut = shortcut;
            this.longName = longName;
            this.kilograms = kilograms;
        }

        public String getShortcut() {
            return shortcut;
        }

        public String getLongName() {
            return longName;
        }

        public double convertTo(WeightUnits target, double value) {
            // 1 TONNE to POUND: 1000 / 0.45359237 gives 2204.62262184878 after rounding.
            return round(value * kilograms / target.kilograms);
        }
    }

    /**
     * Temperature scales are offset from each other, so they convert by formula through Celsius.
     */
    public enum TemperatureUnits {
        CELSIUS("\u00b0C", "degrees Celsius"),
        FAHRENHEIT("\u00b0F", "degrees Fahrenheit"),
        KELVIN("K", "kelvins");

        private final String shortcut;
        private final String longName;

        TemperatureUnits(String shortcut, String longName) {
            this.shortcut = shortcut;
            this.longName = longName;
        }

        public String getShortcut() {
            return shortcut;
        }

        public String getLongName() {
            return longName;
        }

        public double convertTo(TemperatureUnits target, double value) {
            double celsius;
            // The first switch brings the value to Celsius; CELSIUS falls to the default and is
            // taken as it is.
            switch (this) {
                case FAHRENHEIT:
                    celsius = (value - 32) * 5 / 9;
                    break;
                case KELVIN:
                    celsius = value - 273.15;
                    break;
                default:
                    celsius = value;
                    break;
            }
            // Only the final value is rounded: 212 FAHRENHEIT to KELVIN gives (212 − 32) × 5 / 9 =
            // 100, then 100 + 273.15 = 373.15; 0 KELVIN to FAHRENHEIT gives −273.15 × 9 / 5 + 32 =
            // −459.67.
            switch (target) {
                case FAHRENHEIT:
                    return round(celsius * 9 / 5 + 32);
                case KELVIN:
                    return round(celsius + 273.15);
                default:
                    return round(celsius);
            }
        }
    }
}
