/*
 * Plain holder for a train's name, number, and source and destination names and codes.
 */
package com.example.ms.irctc.model;

public class TrainCode {
    public String name;
    public String number;
    public String src;
    public String src_code;
    public String dest;
    public String dest_code;
}
