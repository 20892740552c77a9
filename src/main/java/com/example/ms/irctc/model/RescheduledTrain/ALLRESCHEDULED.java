/*
 * Wraps a list of rescheduled train entries in one field, trains.
 */
package com.example.ms.irctc.model.RescheduledTrain;

import java.util.List;

public class ALLRESCHEDULED {

    public List<ALLRESCHEDULED_TRAINSLIST> trains;

}
