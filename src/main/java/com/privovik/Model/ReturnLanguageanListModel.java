package com.privovik.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list of language entries that starts empty.
 */
public class ReturnLanguageanListModel {
    public List<LanguageanModel> Items = new ArrayList<>();
}
