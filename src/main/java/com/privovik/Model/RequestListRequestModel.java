package com.privovik.Model;

/**
 * User id -1 and an empty token.
 */
public class RequestListRequestModel
{
    public int UserId = -1;
    public String Token = "";
}
