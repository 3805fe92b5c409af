/*
 * Walks the app from the home screen to one part's TCO screen and checks its prefilled fields, its
 * input checks and its results. openTco taps a fixed path of shown texts. The helpers open a
 * field's dialog by button id, fill it by picker or text field and confirm with Set. Result then
 * shows either a toast naming an input that is missing or the result list, which is read back
 * through phone.screen().
 */
package com.dralevel.catalog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TcoTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh Phone and a fresh
     * app.
     */
    private final Phone phone = new Phone();

    /** Home tile -> category item -> model list -> part -> spec popup's TCO button. */
    private void openTco() {
        phone.home();
        for (String step : new String[] {"Bulb (A60)", "Essential Range", "Model List"}) {
            phone.tap(step);
        }
        // The second shown btn_hideview in pre-order; the part code tapped next must then be on
        // screen.
        phone.tapId("btn_hideview", 2);
        phone.tap("SI-A8W092127US");
        phone.tap("TCO");
    }

    private String shown(int id) {
        // Reads from the top window, so the TCO screen must be on top; an id missing there gives a
        // NullPointerException.
        return ((TextView) phone.top().findViewById(id)).getText().toString();
    }

    private String[] offered(String button) {
        phone.tapId(button, 1);
        // Leaves the dialog open so the caller can pick and tap Set.
        return ((NumberPicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.option_picker)).getDisplayedValues();
    }

    private void pick(String button, String value) {
        // The value must be one the picker displays, or phone.pick throws.
        offered(button);
        phone.pick(1, value);
        phone.tap("Set");
    }

    /** Types into the input dialog of button: the one field, or amount then price. */
    private void type(String button, String... values) {
        phone.tapId(button, 1);
        // The first field is the focused one or the first in order; the second is focused by tapId
        // so that type targets it.
        phone.type(values[0]);
        if (values.length > 1) {
            phone.tapId("option_txtinput_value2", 1);
            phone.type(values[1]);
        }
        phone.tap("Set");
    }

    private String result() {
        phone.tap("Result");
        // Null when Result showed no new toast.
        return phone.toast();
    }

    @Test
    public void comparesThePartWithAConventionalLampAsListAndChart() {
        openTco();
        assertEquals("USA", shown(R.id.tco_btn_location));
        assertEquals("$0.11/kWh", shown(R.id.tco_btn_energy_rate));
        assertEquals("SI-A8W092127US", shown(R.id.tco_btn_model_code));
        assertEquals("60 W", shown(R.id.tco_btn_wattage_equivalent));
        assertEquals("9.0 W", shown(R.id.tco_btn_power_consumption));
        assertEquals("15,000 Hrs", shown(R.id.tco_btn_life_time));

        pick("tco_btn_hours_day", "8");
        type("tco_btn_ins_labor_cost", "2");
        type("tco_btn_amount_price", "20", "7");
        // The button shows amount and price as "amount ea/price $".
        assertEquals("20 ea/7 $", shown(R.id.tco_btn_amount_price));
        phone.tap("Result");

        // 20 lamps of 9 W against 60 W at $0.11/kWh, 8 h a day, over the LED's 15000 h; the
        // conventional bulb costs $1 and lasts 1000 h, so it is fitted 15 times at $2 labour.
        String list = phone.screen();
        // Each row prints its label, then three values on their own lines, as screen() formats
        // them. 20 x 60 W x 15000 h = 18000 kWh, which at $0.11 gives $1,980; 20 x 9 W gives $297,
        // and the third value is the difference. Annual figures use 8 h x 365 days: 3504 kWh x
        // 0.11 = $385.44.
        assertTrue(list, list.contains("Energy cost (LED lifetime)\n  $1,980\n  $297\n  $1,683\n"));
        assertTrue(list, list.contains("Annual energy cost\n  $385.44\n  $57.82\n  $327.62\n"));
        assertTrue(list, list.contains("Total cost (LED lifetime)\n  $2,580\n  $337\n  $2,243\n"));
        assertTrue(list, list.contains("Annual cost\n  $502.24\n  $65.6\n  $436.64\n"));
        // (7 - 1) / ((51 W x 0.11 / 1000 + 2/1000 - 2/15000) x 8) = 100.3 days
        assertTrue(list, list.contains("Payback time\n  0.27 Yrs / 3.34 Month\n"));

        // The popup switches from the list to the chart.
        phone.tap("List / Chart");
        View popup = phone.top();
        assertFalse(popup.findViewById(R.id.tco_result_list).isShown());
        View chart = ((ViewGroup) popup.findViewById(R.id.tco_result_graph_chart)).getChildAt(0);
        assertTrue(chart instanceof GraphicalView && chart.isShown());
        phone.tap("Close");
        // After Close only one window is shown, so the popup is gone.
        assertEquals(1, phone.windows().size());
    }

    @Test
    public void missingInputsLocationChangeAndPayback() {
        openTco();
        // Result reports the first input missing, checking hours, then labour cost, then amount.
        assertEquals("Please set the operation hours per day.", result());
        pick("tco_btn_hours_day", "10");
        assertEquals("Please set the installation labor cost.", result());
        type("tco_btn_ins_labor_cost", "2000");
        assertEquals("Please set the amount.", result());

        // Another location: its currency and rate follow, and the model and inputs are cleared.
        assertArrayEquals(new String[] {"EU", "KOR", "USA"}, offered("tco_btn_location"));
        phone.pick(1, "KOR");
        phone.tap("Set");
        assertEquals("￦98/kWh", shown(R.id.tco_btn_energy_rate));
        assertEquals("-", shown(R.id.tco_btn_model_code));
        assertEquals("0 W", shown(R.id.tco_btn_wattage_equivalent));
        pick("tco_btn_hours_day", "10");
        type("tco_btn_ins_labor_cost", "2000");
        // With hours and labour entered again, the model code is the next input checked.
        assertEquals("Please select a model code.", result());

        // For KOR only the 60 W equivalent is offered; after Set, the model picker offers a single
        // code.
        assertArrayEquals(new String[] {"60"}, offered("tco_btn_wattage_equivalent"));
        phone.tap("Set");
        assertArrayEquals(new String[] {"SI-A8W092165KR"}, offered("tco_btn_model_code"));
        phone.tap("Set");
        // The power consumption comes from the chosen model.
        assertEquals("9.0 W", shown(R.id.tco_btn_power_consumption));
        // A price of 0 counts as unset: the amount passes, and the price check fails.
        type("tco_btn_amount_price", "1", "0");
        assertEquals("Please set the price.", result());

        // Payback: price gap over the daily saving; a conventional bulb is ￦1000 in Korea.
        // (5000 - 1000) / ((51 W x 98 / 1000 + 2000/1000 - 2000/15000) x 10) = 58.3 days
        type("tco_btn_amount_price", "1", "5000");
        assertEquals(null, result());
        // 58.3 days / 365 = 0.16 years and 58.3 / 30 = 1.94 months; likewise 100.3 days gives 0.27
        // and 3.34 in the first test.
        assertTrue(phone.screen(), phone.screen().contains("Payback time\n  0.16 Yrs / 1.94 Month\n"));
    }
}
