package com.privovik.Model;

/**
 * Command value, order id, title and description strings, all null until set.
 */
public class OrderSetModel {
    public String cmdvalue;
    public String OrderID;
    public String OrderTitle;
    public String OrderDescription ;
}
