/*
 * Persists the app's lists as JSON strings in one private SharedPreferences file, with one key per
 * list, using Gson to convert between Java lists and JSON arrays. Each list kind has a save method
 * that overwrites its key and a get method that returns null when the key was never written. Most
 * kinds also have add and remove methods that read the list through the getter, change it in
 * memory and write it back through the saver. Most getters reverse the stored order while savers
 * keep the given order, so each add or remove rewrites the stored order; the upcoming-trip and
 * cancelled-train getters do not reverse. The seat map is a plain string under its own key.
 */
package com.example.ms.irctc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.example.ms.irctc.model.PNR;
import com.example.ms.irctc.model.canceledtrain.ALLCANCELLED_TRAINSLIST;
import com.example.ms.irctc.model.route.RouteModel;
import com.example.ms.irctc.model.seatsearch.TrainNoName;
import com.example.ms.irctc.model.upcomingtrip.UpcomingTripContent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SharedPreference {

    /**
     * Every method opens this one preferences file in private mode through the Context it is
     * given, so all keys below live side by side in the same file.
     */
    public static final String PREFS_NAME = "PRODUCT_APP";
    /**
     * Each key holds one JSON array, except SEAT_MAP, which holds a raw string; renaming a key
     * leaves data already saved under the old name unread.
     */
    public static final String CART = "PNR_Cart";
    public static final String UPCOMING_TRIP = "Upcoming_Trip";

    public static final String FAVORITES_TRAIN = "Favorite_Train";
    public static final String LIVE_TRAIN = "Live_Train";
    public static final String TRAIN_DETAIL = "Train_Detail";
    public static final String CANCELLED_TRAIN = "Cancelled_Train";
    public static final String OFFLINE_ROUTE = "offline_route";
    public static final String OFFLINE_TRAIN = "offline_train";
    public static final String SEAT_MAP = "seat_map";




    /**
     * The class holds no fields, so any instance reads and writes the same stored data.
     */
    public SharedPreference() {
        super();
    }

    // These methods maintain the stored PNR cart.
    public void saveCart(Context context, List<PNR> cartFavorites) {
        // Replaces the whole stored cart with the given list in its given order; a null list is
        // written as the JSON text null.
        SharedPreferences settings;
        Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(cartFavorites);

        editor.putString(CART, jsonFavorites);

        // commit writes to disk synchronously on the calling thread; its boolean success result is
        // not checked here.
        editor.commit();
    }

    public void addCart(Context context, PNR product) {
        // The list comes back reversed from getCart, so the stored order changes on every add. For
        // example, if [A,B] is stored, getCart gives [B,A], adding C saves [B,A,C], and the next
        // getCart gives [C,A,B].
        List<PNR> cart = getCart(context);
        // A null result means nothing was ever saved, so the first add starts a new list of one
        // item.
        if (cart == null)
            cart = new ArrayList<PNR>();
        cart.add(product);
        saveCart(context, cart);
    }

    public void updateCart(Context context, List<PNR> product) {


        // Behaves the same as saveCart: the list is written as given, with no merge or reversal.
        saveCart(context, product);
    }

    public void removeCart(Context context, PNR product) {
        ArrayList<PNR> cart = getCart(context);
        if (cart != null) {
            // remove(Object) drops only the first element equal to product by its equals method,
            // and the log shows whether one was found; the list is saved back either way, which
            // also rewrites the stored order.
            Log.i("itemRemoved", cart.remove(product) + "");
            saveCart(context, cart);
        }
    }

    /**
     * Returns null when no cart was ever saved; otherwise it returns a new mutable list in reverse
     * of the stored order.
     */
    public ArrayList<PNR> getCart(Context context) {
        SharedPreferences settings;
        List<PNR> cart;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        // contains separates a cart that was never saved (null result) from a saved empty cart,
        // which comes back as an empty list.
        if (settings.contains(CART)) {
            String jsonFavorites = settings.getString(CART, null);
            Gson gson = new Gson();
            PNR[] favoriteItems = gson.fromJson(jsonFavorites,
                    PNR[].class);

            // Arrays.asList gives a fixed-size view of the array, so it is copied into an
            // ArrayList so that callers can add and remove items.
            cart = Arrays.asList(favoriteItems);
            cart = new ArrayList<PNR>(cart);
            // Reversal means the last item in the stored JSON array is returned first.
            Collections.reverse(cart);
        } else
            return null;

        // The cast holds because the list was built as an ArrayList two steps earlier.
        return (ArrayList<PNR>) cart;
    }


    /**
     * Stores RouteModel favourites under FAVORITES_TRAIN with the same overwrite rule as saveCart.
     */
    public void saveFavorites(Context context, List<RouteModel> favorites) {
        SharedPreferences settings;
        Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(FAVORITES_TRAIN, jsonFavorites);

        editor.commit();
    }

    /**
     * Read-modify-write through getFavorites, so the stored order is rewritten on each call, as
     * with addCart.
     */
    public void addFavorite(Context context, RouteModel product) {
        List<RouteModel> favorites = getFavorites(context);
        if (favorites == null)
            favorites = new ArrayList<RouteModel>();
        favorites.add(product);
        saveFavorites(context, favorites);
    }

    public void removeFavorite(Context context, RouteModel product) {
        ArrayList<RouteModel> favorites = getFavorites(context);
        if (favorites != null) {
            // Removes only the first element equal to product; the list is saved back even when
            // nothing matched.
            favorites.remove(product);
            saveFavorites(context, favorites);
        }
    }

    /**
     * Returns null when the key is absent, otherwise a mutable copy in reverse of the stored
     * order.
     */
    public ArrayList<RouteModel> getFavorites(Context context) {
        SharedPreferences settings;
        List<RouteModel> favorites;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        if (settings.contains(FAVORITES_TRAIN)) {
            String jsonFavorites = settings.getString(FAVORITES_TRAIN, null);
            Gson gson = new Gson();
            RouteModel[] favoriteItems = gson.fromJson(jsonFavorites,
                    RouteModel[].class);

            favorites = Arrays.asList(favoriteItems);
            favorites = new ArrayList<RouteModel>(favorites);
            Collections.reverse(favorites);
        } else
            return null;

        return (ArrayList<RouteModel>) favorites;
    }


    /**
     * Stores the TrainNoName list under LIVE_TRAIN, a key separate from TRAIN_DETAIL even though
     * both hold the same type.
     */
    public void saveLive(Context context, List<TrainNoName> favorites) {
        SharedPreferences settings;
        Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(LIVE_TRAIN, jsonFavorites);

        editor.commit();
    }

    public void addLive(Context context, TrainNoName product) {
        // Read-modify-write through getLive; null means nothing was saved yet, so a new list is
        // started.
        List<TrainNoName> favorites = getLive(context);
        if (favorites == null)
            favorites = new ArrayList<TrainNoName>();
        favorites.add(product);
        saveLive(context, favorites);
    }

    public void removeLive(Context context, TrainNoName product) {
        ArrayList<TrainNoName> favorites = getLive(context);
        if (favorites != null) {
            favorites.remove(product);
            saveLive(context, favorites);
        }
    }

    /**
     * Returns null when LIVE_TRAIN was never written, otherwise a mutable reversed copy.
     */
    public ArrayList<TrainNoName> getLive(Context context) {
        SharedPreferences settings;
        List<TrainNoName> favorites;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        if (settings.contains(LIVE_TRAIN)) {
            String jsonFavorites = settings.getString(LIVE_TRAIN, null);
            Gson gson = new Gson();
            TrainNoName[] favoriteItems = gson.fromJson(jsonFavorites,
                    TrainNoName[].class);

            favorites = Arrays.asList(favoriteItems);
            favorites = new ArrayList<TrainNoName>(favorites);
            Collections.reverse(favorites);
        } else
            return null;

        return (ArrayList<TrainNoName>) favorites;
    }

    /**
     * Writes the TrainNoName list under TRAIN_DETAIL in the given order, replacing any earlier
     * value.
     */
    public void saveTrainDetail(Context context, List<TrainNoName> favorites) {
        SharedPreferences settings;
        Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(TRAIN_DETAIL, jsonFavorites);

        editor.commit();
    }

    /**
     * Stores upcoming trips under UPCOMING_TRIP; this kind has no add or remove helpers, so
     * callers pass the full list each time.
     */
    public void saveUpcomingTrip(Context context, List<UpcomingTripContent> upcomingList) {
        SharedPreferences settings;
        Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(upcomingList);

        editor.putString(UPCOMING_TRIP, jsonFavorites);

        editor.commit();
    }

    public ArrayList<UpcomingTripContent> getUpcomingTrip(Context context) {
        SharedPreferences settings;
        List<UpcomingTripContent> upcominglist;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        if (settings.contains(UPCOMING_TRIP)) {
            String jsonFavorites = settings.getString(UPCOMING_TRIP, null);
            Gson gson = new Gson();
            UpcomingTripContent[] favoriteItems = gson.fromJson(jsonFavorites,
                    UpcomingTripContent[].class);

            upcominglist = Arrays.asList(favoriteItems);
            // Unlike most getters, there is no reversal here, so saving the returned list back
            // leaves the stored order unchanged.
            upcominglist = new ArrayList<UpcomingTripContent>(upcominglist);

        } else
            return null;

        return (ArrayList<UpcomingTripContent>) upcominglist;
    }

    public void addTrainDetail(Context context, TrainNoName product) {
        // Read-modify-write through getTrainDetail, whose reversal rewrites the stored order on
        // each call.
        List<TrainNoName> favorites = getTrainDetail(context);
        if (favorites == null)
            favorites = new ArrayList<TrainNoName>();
        favorites.add(product);
        saveTrainDetail(context, favorites);
    }

    public void removeTrainDetail(Context context, TrainNoName product) {
        ArrayList<TrainNoName> favorites = getTrainDetail(context);
        if (favorites != null) {
            // Matches by equals and removes only the first equal entry before saving the list
            // back.
            favorites.remove(product);
            saveTrainDetail(context, favorites);
        }
    }

    /**
     * Returns null when TRAIN_DETAIL is absent, otherwise a mutable copy in reverse of the stored
     * order.
     */
    public ArrayList<TrainNoName> getTrainDetail(Context context) {
        SharedPreferences settings;
        List<TrainNoName> favorites;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        if (settings.contains(TRAIN_DETAIL)) {
            String jsonFavorites = settings.getString(TRAIN_DETAIL, null);
            Gson gson = new Gson();
            TrainNoName[] favoriteItems = gson.fromJson(jsonFavorites,
                    TrainNoName[].class);

            favorites = Arrays.asList(favoriteItems);
            favorites = new ArrayList<TrainNoName>(favorites);
            Collections.reverse(favorites);
        } else
            return null;

        return (ArrayList<TrainNoName>) favorites;
    }


    /**
     * Replaces the stored cancelled-train list; as with upcoming trips, callers supply the whole
     * list.
     */
    public void saveCancelledTrainList(Context context, List<ALLCANCELLED_TRAINSLIST> canceled_tarinList) {
        SharedPreferences settings;
        Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(canceled_tarinList);

        editor.putString(CANCELLED_TRAIN, jsonFavorites);

        editor.commit();
    }

    public ArrayList<ALLCANCELLED_TRAINSLIST> getCancelledTrainList(Context context) {
        SharedPreferences settings;
        List<ALLCANCELLED_TRAINSLIST> cancel_trainList;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        if (settings.contains(CANCELLED_TRAIN)) {
            String jsonFavorites = settings.getString(CANCELLED_TRAIN, null);
            Gson gson = new Gson();
            ALLCANCELLED_TRAINSLIST[] favoriteItems = gson.fromJson(jsonFavorites,
                    ALLCANCELLED_TRAINSLIST[].class);

            cancel_trainList = Arrays.asList(favoriteItems);
            // The list is copied so that it is mutable, and it is not reversed, so it comes back
            // in stored order.
            cancel_trainList = new ArrayList<ALLCANCELLED_TRAINSLIST>(cancel_trainList);

        } else
            return null;

        return (ArrayList<ALLCANCELLED_TRAINSLIST>) cancel_trainList;
    }

    /**
     * Keeps RouteModel entries under OFFLINE_ROUTE, apart from the favourites, which hold the same
     * type under another key.
     */
    public void saveOfflineRoute(Context context, List<RouteModel> favorites) {
        SharedPreferences settings;
        Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String offLineRoute = gson.toJson(favorites);

        editor.putString(OFFLINE_ROUTE, offLineRoute);

        editor.commit();
    }

    public void addOffLineRoute(Context context, RouteModel model) {
        // Read-modify-write through getOfflineRoute; the first call on an absent key starts a new
        // list.
        List<RouteModel> favorites = getOfflineRoute(context);
        if (favorites == null)
            favorites = new ArrayList<RouteModel>();
        favorites.add(model);
        saveOfflineRoute(context, favorites);
    }

    public void removeOffLineRoute(Context context, RouteModel model) {
        ArrayList<RouteModel> favorites = getOfflineRoute(context);
        if (favorites != null) {
            // Only the first entry equal to model is removed, and the list is written back even if
            // nothing matched.
            favorites.remove(model);
            saveOfflineRoute(context, favorites);
        }
    }

    /**
     * Returns null when OFFLINE_ROUTE was never written, otherwise a mutable reversed copy.
     */
    public ArrayList<RouteModel> getOfflineRoute(Context context) {
        SharedPreferences settings;
        List<RouteModel> favorites;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        if (settings.contains(OFFLINE_ROUTE)) {
            String jsonFavorites = settings.getString(OFFLINE_ROUTE, null);
            Gson gson = new Gson();
            RouteModel[] favoriteItems = gson.fromJson(jsonFavorites,
                    RouteModel[].class);

            favorites = Arrays.asList(favoriteItems);
            favorites = new ArrayList<RouteModel>(favorites);
            Collections.reverse(favorites);
        } else
            return null;

        return (ArrayList<RouteModel>) favorites;
    }



    //OFFLINETRAIN
    public void saveOfflineTrain(Context context, List<RouteModel> favorites) {
        // This list also holds RouteModel, not TrainNoName; it is written in the given order under
        // OFFLINE_TRAIN.
        SharedPreferences settings;
        Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String offLineRoute = gson.toJson(favorites);

        editor.putString(OFFLINE_TRAIN, offLineRoute);

        editor.commit();
    }

    public void addOffLineTrain(Context context, RouteModel model) {
        // Follows the same read, append and save pattern as addOffLineRoute, on its own key.
        List<RouteModel> favorites = getOfflineTrain(context);
        if (favorites == null)
            favorites = new ArrayList<RouteModel>();
        favorites.add(model);
        saveOfflineTrain(context, favorites);
    }

    public void removeOffLineTrain(Context context, RouteModel model) {
        ArrayList<RouteModel> favorites = getOfflineTrain(context);
        if (favorites != null) {
            favorites.remove(model);
            saveOfflineTrain(context, favorites);
        }
    }

    /**
     * Returns null when OFFLINE_TRAIN is absent, otherwise a mutable copy in reverse of the stored
     * order.
     */
    public ArrayList<RouteModel> getOfflineTrain(Context context) {
        SharedPreferences settings;
        List<RouteModel> favorites;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        if (settings.contains(OFFLINE_TRAIN)) {
            String jsonFavorites = settings.getString(OFFLINE_TRAIN, null);
            Gson gson = new Gson();
            RouteModel[] favoriteItems = gson.fromJson(jsonFavorites,
                    RouteModel[].class);

            favorites = Arrays.asList(favoriteItems);
            favorites = new ArrayList<RouteModel>(favorites);
            Collections.reverse(favorites);
        } else
            return null;

        return (ArrayList<RouteModel>) favorites;
    }


    /**
     * Stores the response text as is, with no Gson step, and overwrites any earlier seat map.
     */
    public void SaveSeatmap(Context context,String response){
        SharedPreferences settings;
        Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString(SEAT_MAP, response);
        editor.commit();
    }

    public String getSeatMap(Context context){
        SharedPreferences settings;
        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // The literal "empty" is returned when no seat map has been saved, so an absent key gives
        // that text rather than null.
        String seatmap= settings.getString(SEAT_MAP,"empty");
        return seatmap;
    }

}
