/*
 * Wraps one flag that is set in the constructor and only read afterwards, telling receivers
 * whether an answer was given.
 */
package com.lanranor.dongkang.info;

public class AnswerEvent {

    private boolean isAnswer;

    public AnswerEvent(boolean isAnswer) {
        this.isAnswer = isAnswer;
    }

    public boolean isAnswer() {
        return isAnswer;
    }
}
