package com.lanranor.dongkang.info;

/**
 * A tag laid over a picture: its text (bname), the side it points to and its margins in the
 * picture's frame.
 */
public class TagInfo {
    public String bname;
    public Direction direct;
    public Type type;
    public int leftMargin;
    public int topMargin;
    public int rightMargin;
    public int bottomMargin;

    public enum Direction {
        Left, Right
    }

    public enum Type {
        Undefined, Exists, CustomPoint, OfficalPoint;

        public static int size() {
            return values().length;
        }
    }
}
