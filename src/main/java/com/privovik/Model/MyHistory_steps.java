package com.privovik.Model;

/**
 * A step count paired with its time string, reached through getters and setters.
 */
public class MyHistory_steps {

    /**
     * datatime starts as null and steps as 0 until set.
     */
    private String datatime ;
    private int steps ;

    public String getDatatime() {
        return datatime;
    }

    public int getSteps() {
        return steps;
    }

    public void setDatatime(String datatime) {
        this.datatime = datatime;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    @Override
    public String toString() {
        // steps is printed before datatime, even though the fields are declared in the other
        // order.
        return "MyHistory_steps{" +
                "steps=" + steps +
                ", datatime='" + datatime + '\'' +
                '}';
    }
}
