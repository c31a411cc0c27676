package com.privovik.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * A file URL with a list of photo sub-groups that starts empty.
 */
public class PhotoGroupListModel {
    public String FileUrl;
    public List<PhotoSubGroupModel> Items = new ArrayList<>();
}
