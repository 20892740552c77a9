/*
 * Gson target for a route response: code, train name and number, and the ordered station list.
 */
package com.example.ms.irctc.trainroute;

import java.util.List;

public class RailRaahiTrainRouteModel {


   public int code;
   public String train_name;
   public String train_number;
    public List<RailRaahiTrainRouteModelContent> route;


}
