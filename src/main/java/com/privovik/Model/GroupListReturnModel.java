package com.privovik.Model;

import java.util.List;

/**
 * Items is not initialised, so it stays null until set, unlike the other list wrappers here.
 */
public class GroupListReturnModel {
    public List<GroupListModel> Items;
}
