/*
 * Holds a response code and a nested train record with number and name.
 */
package com.example.ms.irctc.model;

public class TRAINDETAILBYNUMBER {
    public int response_code;
    public Train train;

    public class Train {
        public String number, name;
    }

}
