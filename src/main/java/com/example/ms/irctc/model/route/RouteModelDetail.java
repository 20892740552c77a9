/*
 * Describes one stop on a route: station identity, distance, state, schedule times as strings,
 * day, halt and latitude and longitude.
 */
package com.example.ms.irctc.model.route;

public class RouteModelDetail {

    public int no;

    public String code;

    public String fullname;

    public String distance;

    public String state;

    public int route;

    public String scharr;

    public String schdep;

    public int day;

    public int halt;

    public double lng;

    public double lat;


}
