/*
 * Immutable event carrying two flags that are set once in the constructor and exposed only through
 * getters.
 */
package com.lanranor.dongkang.info;

public class ThirdEvent {
    private boolean isComplete;
    private boolean isThird;

    public ThirdEvent(boolean isComplete, boolean isThird) {
        this.isComplete = isComplete;
        this.isThird = isThird;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public boolean isThird() {
        return isThird;
    }
}
