/*
 * Holds one address string, which is null until set.
 */
package com.privovik.Model;

public class GoogleAddressModel {
    public String address;
}
