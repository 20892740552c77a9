/*
 * Holds one news item's title, images, two description texts and creation time, plus a numeric
 * code and a success flag.
 */
package com.example.ms.irctc.model.upcomingtrip;

public class NewsModelDesc {

    public String description1;
    public String description2;
    public String title;
    public String title_image;
    public String main_image;
    public String created_on;
    public int code;
    public boolean success;



}
