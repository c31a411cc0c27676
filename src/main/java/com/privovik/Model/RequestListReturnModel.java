package com.privovik.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list of request records that starts empty.
 */
public class RequestListReturnModel {
    public List<RequestListModel> Items = new ArrayList<>();
}
