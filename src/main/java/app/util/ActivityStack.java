/*
 * Keeps a process-wide stack of open activities so they can be finished one at a time or all
 * together. Activities are pushed as they open, and finishAll walks the stack from the top.
 */
package app.util;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    public Stack<Activity> activities;
    public static ActivityStack instance;
    public ActivityStack(){
        activities = new Stack<Activity>();
    }
    /**
     * Double-checked creation under the class lock, so concurrent first calls build a single
     * instance.
     */
    public static ActivityStack getInstance(){
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }
    //入栈
    public void pushActivity(Activity act) {
        activities.add(act);
    }

    //移除某个Activity
    public void removeActivity(Activity f) {
        // Removes the activity from the stack before finishing it. Null or untracked activities
        // are ignored.
        if (f != null && activities.contains(f)) {
            activities.remove(f);
            f.finish();
        }
    }

    //finish所有的Activity
    public void finishAll() {
        // Walks from the end so each removal only shifts entries that have already been visited.
        for (int i = activities.size()-1; i >=0; i--) {
            if (activities.get(i) != null) {
                removeActivity(activities.get(i));
            }
        }
        // Drops any null entries, which the loop skips.
        activities.clear();
    }


}
