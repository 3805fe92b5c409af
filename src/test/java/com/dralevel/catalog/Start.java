/*
 * A single JUnit test launches the app through Phone and prints each window's texts. It then
 * replays the steps of the tap system property one by one. After each step it prints the screen,
 * any new toast and the intents the app sent out, and at the end it writes the top window to
 * target/screen.png.
 */
package com.dralevel.catalog;

import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app as a phone's launcher would and prints what it shows.
 * mvn -q test -Dtest=Start [-Dtap="step|step|..."], a step being a shown text to tap,
 * id:NAME or id:NAME#K, text:VALUE, pick:VALUE or pick:K:VALUE, menu:TITLE or back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Phone phone = new Phone().launch();
        show(phone, "start");
        String tap = System.getProperty("tap", "");
        // An empty or missing property gives no steps; steps are split on '|', so a step's text
        // cannot contain one.
        for (String step : tap.isEmpty() ? new String[0] : tap.split("\\|")) {
            if (step.startsWith("id:")) {
                // With no '#', K is 1; a non-number after '#' throws NumberFormatException.
                String[] idk = step.substring(3).split("#");
                phone.tapId(idk[0], idk.length > 1 ? Integer.parseInt(idk[1]) : 1);
            } else if (step.startsWith("text:")) {
                phone.type(step.substring(5));
            } else if (step.startsWith("pick:")) {
                // The part before the first ':' is the picker number only when it is all digits;
                // otherwise the whole rest is the value, so pick:a:b picks "a:b" on picker 1.
                String[] kv = step.substring(5).split(":", 2);
                if (kv.length == 2 && kv[0].matches("\\d+")) {
                    phone.pick(Integer.parseInt(kv[0]), kv[1]);
                } else {
                    phone.pick(1, step.substring(5));
                }
            } else if (step.startsWith("menu:")) {
                phone.menu(step.substring(5));
            } else if (step.equals("back")) {
                phone.back();
            } else {
                // Any other step is a shown text to tap, matched after whitespace is collapsed.
                phone.tap(step);
            }
            show(phone, step);
        }
        phone.png(new File("target/screen.png"));
        System.out.println("wrote target/screen.png");
    }

    private static void show(Phone phone, String step) {
        System.out.println("### " + step);
        System.out.print(phone.screen());
        // Only a toast new since the previous show is printed.
        String toast = phone.toast();
        if (toast != null) {
            System.out.println("toast: " + toast);
        }
        for (Intent i : phone.sent) {
            System.out.println("sent: action=" + i.getAction() + " data=" + i.getData() + " type=" + i.getType()
                    + " extras=" + (i.getExtras() == null ? "{}" : i.getExtras().keySet().toString()
                    + " " + i.getExtras().toString()));
        }
        // Cleared so each step lists only the intents sent during it.
        phone.sent.clear();
    }
}
