package com.privovik.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * A date string with a list of photos that starts empty.
 */
public class PhotoSubGroupModel {
    public String Date;
    public List<PhotoListModel> Items = new ArrayList<>();
}
