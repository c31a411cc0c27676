/*
 * Wraps a list of exception-message items that starts empty, never null.
 */
package com.privovik.Model;

import java.util.ArrayList;
import java.util.List;

public class ExceptionMessageListReturnModel {
    public List<ExceptionMessageListModel> Items = new ArrayList<>();
}
