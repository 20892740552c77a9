/*
 * Holds the endpoint address constants that the app's network calls and web screens use. Most are
 * built by string concatenation onto two base prefixes: one for JSON service paths and one for web
 * pages. Every field of an interface is implicitly public static final, so these are compile-time
 * constants that callers reference as Api.NAME. Changing BASE_URL or BASE_URL1 moves every
 * endpoint derived from it at once. The two fully spelled external pages depend on neither prefix.
 */
package com.example.ms.irctc.Api;

public interface Api {

    String BASE_URL = "http://api-host.example/railApp/api/";
    String BASE_URL1 = "http://web-host.example/railApp/";

    String BROADCAST_MSG = BASE_URL + "collection1/broadcast_msg/";

    String TERMS_PRIVACY_URL = BASE_URL + "tc";

    String DEVICE_NEW_REGISTRATION = BASE_URL + "collection/getDeviceInfo/";

    String GETSTATIONCODES = BASE_URL + "collection/getStationCodes";

    String ALLNEWSFEED = BASE_URL + "collection/getAllNewsFeed/0/true";

    String GETTRAINCODES = BASE_URL + "collection/getTrainCodes";

    String CHECK_PNR_STATUS = BASE_URL + "collection/livepnrstatus";

    String CHECK_LIVE_STATUS = BASE_URL + "collection/livetrainstatus";

    String CHECK_BOOKING = "https://www.irctc.co.in/eticketing/loginHome.jsf";

    String CHECK_ORDER_FOOD = "https://www.ecatering.irctc.co.in/eCatering/";

    String CHECK_SEARCH_TRAIN = BASE_URL + "collection/search_train/";

    String NEWS = BASE_URL + "collection/getNewsFeed";

    String CHECK_CANCELLED_TRAIN = BASE_URL + "collection/cancel_particular_date";

    String CHECK_RESCHEDULED_TRAIN = BASE_URL + "collection/reschedule_particular_date";

    String CHECK_UPCOMING_TRIP_DETAIL = BASE_URL + "collection/upcoming_trip";

    String CHECK_REFUND_CALCULATOR = BASE_URL + "collection/refund_calculate";
    
    String CHECK_TRAIN_FAQS = BASE_URL1 + "faq.php";

    String CHECK_PNR_EXPLAINED = BASE_URL1 + "pnr.php";

    String CHECK_TRAIN_TIPS = BASE_URL1 + "tips.php";

    String CHECK_RAIL_INFO = BASE_URL1 + "info.php";

    // check seat map image urls
    String CHECK_SEATMAP = BASE_URL + "collection/seat_map";
    String CHECK_TRAIN_ROUTE = BASE_URL + "collection/trainroute";
    String GET_TRAIN_AVAILABLE = BASE_URL + "collection/seat_availability";
    // check train fare
    String CHECK_TRAIN_FARE = BASE_URL + "collection/trainfare";

    String NEWS_DESCRIPTION = BASE_URL + "collection1/getNewsFeed_jsonview_copy/";


    /**
     * Each of the six collection2 endpoints below is the target of exactly one ApiPool method,
     * which posts a JSON body built from that method's arguments.
     */
    String RAIL_RAAHI_SEARCH_TRAIN = BASE_URL + "collection2/trainSearchData";

    String RAIL_RAAHI_TRAIN_DETAIL = BASE_URL + "collection2/trainDetail";

    String RAIL_RAAHI_TRAIN_ROUTE = BASE_URL + "collection2/trainRoute";

    String RAIL_RAAHI_UPDATE_SEAT_AVAILABILITY = BASE_URL + "collection2/putSeatData";

    String RAIL_RAAHI_UPDATE_SEAT_AVAILABILITY_SEARCH = BASE_URL + "collection2/putSeatDataOnSearch";

    String RAIL_RAAHI_LIVE_TRAIN_STATUS = BASE_URL + "collection2/liveTrainStatus";
}
