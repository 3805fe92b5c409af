/*
 * Holds one entry's text fields and two image lists, both starting empty, not null.
 */
package com.dralevel.catalog.common;

import java.util.ArrayList;

public class ContentForm {
    public String title;
    public String application;
    public String feature;
    public String detail;
    public ArrayList<String> imagelist = new ArrayList<String>();
    public ArrayList<String> markimagelist = new ArrayList<String>();
}
