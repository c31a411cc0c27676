/*
 * Wraps a list of command entries, which starts as an empty list rather than null.
 */
package com.privovik.Model;

import java.util.ArrayList;
import java.util.List;

public class CommandListReturnModel {
    public List<CommandListModel> Items = new ArrayList<>();

}
