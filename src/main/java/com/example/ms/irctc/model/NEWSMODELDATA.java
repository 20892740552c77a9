/*
 * Plain holder for one news item: id, title, description, two image strings and date.
 */
package com.example.ms.irctc.model;

public class NEWSMODELDATA {
    public String id;
    public String title;
    public String description;
    public String main_image;
    public String title_image;
    public String created_on;
}
