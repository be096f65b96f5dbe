/*
 * Mutable pair of int sizes with one getter and one setter for each; the constructor takes width
 * first and height second, the reverse of the field declarations.
 */
package com.ixmera.lizard.on.screen;

public class CustomSnakeDimension {
    private int snakeHeight;
    private int snakeWidth;

    /**
     * Arguments are width then height, so Utils' (1067, 500) means 1067 wide and 500 high.
     */
    public CustomSnakeDimension(int snakeWidth, int snakeHeight) {
        this.snakeHeight = snakeHeight;
        this.snakeWidth = snakeWidth;
    }

    public int getSnakeHeight() {
        return snakeHeight;
    }

    public void setSnakeHeight(int snakeHeight) {
        this.snakeHeight = snakeHeight;
    }

    public int getSnakeWidth() {
        return snakeWidth;
    }

    public void setSnakeWidth(int snakeWidth) {
        this.snakeWidth = snakeWidth;
    }
}
