package com.lanranor.dongkang.ui.answer;

/**
 * What was typed into one text field of a sign-up form (a description answer or one blank of a
 * fill-in question), kept by row so it survives the list reusing its views.
 */
public class DescQuestionInfo {

    private String position;
    private String input;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }
}
