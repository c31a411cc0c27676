package com.privovik.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list of share entries that starts empty.
 */
public class ShareListReturnModel {
    public List<ShareListModel> Items = new ArrayList<>();
}
