/*
 * Wraps a list of searched trains with count, loading flag, position and code fields.
 */
package com.example.ms.irctc.searchtrain;

import java.util.List;

public class RailRaahiSearchTrainBaseModel {

    public int cnt;
    public boolean loading;
    public int pos;
    public int code;

    public List<RailRaahiSearchModelContentFirst> data;


}
