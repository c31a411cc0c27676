package com.privovik.Model;

/**
 * One photo entry; IsDelect defaults to false and FileId to 0.
 */
public class PhotoListModel {
    public String FileName;
    public String Created;
    public int FileId;
    public String SerialNumber;
    public boolean IsDelect = false;
}
