/*
 * Wraps a list of cancelled train entries in one field, trains.
 */
package com.example.ms.irctc.model.canceledtrain;

import java.util.List;

public class ALLCANCELLED {

    public List<ALLCANCELLED_TRAINSLIST> trains;

}
