/*
 * Groups a response code, counts of cancelled and rescheduled trains, upcoming trips and running
 * train statuses into one result.
 */
package com.example.ms.irctc.model.upcomingtrip;

import java.util.List;

public class UpcomingTripList {
    public int response_code;
    public int count_cancel_train;
    public int count_reschedule_train;
    public List<UpcomingTripContent> upcoming_trip;
    public List<RunningTrainContent> running_train_status;
}
