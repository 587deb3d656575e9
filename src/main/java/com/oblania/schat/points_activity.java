/*
 * Turns the golden-days purchase screen into a points shop by replacing its inherited products,
 * credits, counter name and alert threshold.
 */
package com.oblania.schat;

/** The golden-days purchase screen, selling points. */
public class points_activity extends golden_days_activity {

    public points_activity() {
        product_ids = new String[]{"buy_100_point", "buy_500_point", "buy_1000_point"};
        product_credits = new String[]{"100", "500", "1000"};
        counter = "points";
        min_alert = Functions.min_points_alert;
    }
}
