/*
 * Wraps a list of EventReminderListModel items, which starts as an empty list.
 */
package com.privovik.Model;

import java.util.ArrayList;
import java.util.List;

public class EvenReminderReturnModel {
    public List<EventReminderListModel> Items = new ArrayList<>();


}
