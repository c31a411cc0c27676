/*
 * Wraps a list of exception-type entries that starts empty.
 */
package com.privovik.Model;

import java.util.ArrayList;
import java.util.List;

public class ExceptionTypeListReturnModel {
    public List<ExceptionTypeListModel> Items = new ArrayList<>();
}
