package pl.dravenor.fracht.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pl.dravenor.fracht.core.util.UnitConverter.AreaUnits;
import pl.dravenor.fracht.core.util.UnitConverter.LinearUnits;
import pl.dravenor.fracht.core.util.UnitConverter.SolidUnits;
import pl.dravenor.fracht.core.util.UnitConverter.TemperatureUnits;
import pl.dravenor.fracht.core.util.UnitConverter.WeightUnits;

public class UnitConverterTest {

    @Test
    public void factorUnitsConvertBothWaysWithoutLosingTypedDigits() {
        assertEquals(3.28083989501312, LinearUnits.METER.convertTo(LinearUnits.FOOT, 1), 0);
        assertEquals(0.3048, LinearUnits.FOOT.convertTo(LinearUnits.METER, 1), 0);
        assertEquals(1.15077944802354, LinearUnits.NAUTICAL_MILE.convertTo(LinearUnits.MILE, 1), 0);
        assertEquals(123456.7, LinearUnits.MILLIMETER.convertTo(LinearUnits.CENTIMETER, 1234567), 0);
        assertEquals(-2.5, LinearUnits.KILOMETER.convertTo(LinearUnits.KILOMETER, -2.5), 0);
        assertEquals(264.172052358148, SolidUnits.CUBIC_METER.convertTo(SolidUnits.GALLON, 1), 0);
        assertEquals(1728, SolidUnits.CUBIC_FOOT.convertTo(SolidUnits.CUBIC_INCH, 1), 0);
        assertEquals(2.47105381467165, AreaUnits.HECTARE.convertTo(AreaUnits.ACRE, 1), 0);
        assertEquals(43560, AreaUnits.ACRE.convertTo(AreaUnits.SQUARE_FOOT, 1), 0);
        assertEquals(2240, WeightUnits.LONG_TON.convertTo(WeightUnits.POUND, 1), 0);
        assertEquals(0.90718474, WeightUnits.SHORT_TON.convertTo(WeightUnits.TONNE, 1), 0);
        assertEquals(0, WeightUnits.GRAM.convertTo(WeightUnits.OUNCE, 0), 0);
    }

    @Test
    public void temperatureConvertsByFormula() {
        assertEquals(212, TemperatureUnits.CELSIUS.convertTo(TemperatureUnits.FAHRENHEIT, 100), 0);
        assertEquals(-40, TemperatureUnits.FAHRENHEIT.convertTo(TemperatureUnits.CELSIUS, -40), 0);
        assertEquals(0, TemperatureUnits.CELSIUS.convertTo(TemperatureUnits.KELVIN, -273.15), 0);
        assertEquals(-459.67, TemperatureUnits.KELVIN.convertTo(TemperatureUnits.FAHRENHEIT, 0), 0);
    }
}
