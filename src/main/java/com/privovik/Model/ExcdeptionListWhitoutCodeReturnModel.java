/*
 * Wraps a list of ExcdeptionListWhitoutCodeModel items, which starts as an empty list.
 */
package com.privovik.Model;

import java.util.ArrayList;
import java.util.List;

public class ExcdeptionListWhitoutCodeReturnModel {
    public List<ExcdeptionListWhitoutCodeModel> Items = new ArrayList<>();
}
