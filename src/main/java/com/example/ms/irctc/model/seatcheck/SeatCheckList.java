/*
 * Pairs one date with its availability status, both kept as text.
 */
package com.example.ms.irctc.model.seatcheck;

public class SeatCheckList {


   public String date;
   public String status;
}
