package com.example.ms.irctc.adapter;

import com.example.ms.irctc.SampleAdd;

import java.util.List;

/**
 * SampleAdd's passenger list: the same rows as PNRSeatAdapter; the ad rows hold the ad_card_view
 * whose width SampleAdd reads for the ad size.
 */
public class SampleAddAdapter extends PNRSeatAdapter {

    public SampleAddAdapter(SampleAdd context, List<Object> recyclerViewItems) {
        super(context, recyclerViewItems);
    }
}
