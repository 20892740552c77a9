/*
 * Plain holder for one feed item: id, title, texts, image strings and a creation string.
 */
package com.example.ms.irctc.model;

public class ALLNEWSFEEDDATA {
    public String id;
    public String title;
    public String description;
    public String main_image;
    public String short_description;
    public String created_on1;
    public String view_all_image;
}
