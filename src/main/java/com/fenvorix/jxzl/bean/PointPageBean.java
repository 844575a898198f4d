/*
 * Pairs an int score with a BasePage of T, passing the type parameter straight through; page stays
 * null until it is set.
 */
package com.fenvorix.jxzl.bean;

public class PointPageBean<T> {
    private int score;//当前积分
    private BasePage<T> page;

    public BasePage<T> getPage() {
        return page;
    }

    public int getScore() {
        return score;
    }

    public void setPage(BasePage<T> page) {
        this.page = page;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
