/*
 * Holds a news item's id, title, images and creation time, with its description as an array of
 * strings.
 */
package com.example.ms.irctc.model.upcomingtrip;

public class NewsModelSescContent {

     public String title;
     public String[] description;
     public String title_image;
     public String main_image;
     public String created_on;
     public String id;




}
