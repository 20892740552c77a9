/*
 * Declares an empty public class that holds no state or behaviour.
 */
package com.example.ms.irctc;

public class Custom_progressbar {
}
