package com.privovik.Model;

import java.util.List;

/**
 * State -1 and a Health list that is null until set.
 */
public class ReturnMyHistoryModel {
    public int State = -1;
    public List<MyHistoryItemModel> Health;
}
