/*
 * Describes one cancelled train in three parts: train number, name, type and start time, plus
 * source and destination stations given by code and name.
 */
package com.example.ms.irctc.model.canceledtrain;

public class ALLCANCELLED_TRAINSLIST {

    public Train train;
    public Source source;
    public Dest dest;

    public class Train{
        public String number;
        public String name;
        public String type;
        public String start_time;

    }

    public class Source{

        public String code;
        public String name;
    }
    public class Dest{
        public String code;
        public String name;
    }

}
