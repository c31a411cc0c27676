package com.privovik.Model;

/**
 * One heart-rate value with its time string, reached through getters and setters.
 */
public class MyHistory_heartRates {

    /**
     * values defaults to 0 and datatime to null.
     */
    private int values ;
    private String datatime ;

    public String getDatatime() {
        return datatime;
    }

    public int getValues() {
        return values;
    }

    @Override
    public String toString() {
        // A new instance prints as values=0, datatime='null'.
        return "MyHistory_heartRates{" +
                "values=" + values +
                ", datatime='" + datatime + '\'' +
                '}';
    }

    public void setDatatime(String datatime) {
        this.datatime = datatime;
    }

    public void setValues(int values) {
        this.values = values;
    }
}
