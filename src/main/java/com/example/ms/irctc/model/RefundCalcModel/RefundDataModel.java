/*
 * Holds refund rules by ticket kind: an RAC entry, a normal-ticket entry split into four windows
 * named by hours, and a tatkal entry that carries only a message. There is no logic; values are
 * set and read through the public fields.
 */
package com.example.ms.irctc.model.RefundCalcModel;

public class RefundDataModel {

    public RAC Rac;

    public NormalTicket Normal_ticket;

    public TATKAL tatkal;

    /**
     * Unlike the normal-ticket windows, RAC keeps min_charge and Refund as strings, not doubles.
     */
    public class RAC{

        public String date;
        public String min_charge;
        public String Refund;

    }
    public class TATKAL{

        public String message;


    }


    public class NormalTicket{

        public Before48 before_48_hour;
        public BETWEEN_12_24_HOUR between_12_24_hour;
        public BETWEEN_4_12_HOUR between_4_12_hour;
        public BETWEEN_0_4_HOUR between_0_4_hour;



        public class Before48{

            public String date;
            public double min_charge;
            public double Refund;

        }

        public class BETWEEN_12_24_HOUR{

            public String date;
            public double min_charge;
            public double Refund;

        }

        public class BETWEEN_4_12_HOUR{

            public String date;
            public double min_charge;
            public double Refund;

        }


        /**
         * This window has no min_charge, and Refund is a string rather than a double.
         */
        public class BETWEEN_0_4_HOUR{

            public String date;
            public String Refund;


        }

    }




}
