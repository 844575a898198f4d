/*
 * Holds a set of score settings as plain fields with getters and setters. It has no parceling and
 * no validation, so any value that is set is returned unchanged.
 */
package com.fenvorix.jxzl.bean;

public class ScoreConfigBean {

    private String id;
    private int onoff;
    private int topupRatio;
    /**
     * registerScore and iMscore are Strings while the other score values are ints. Callers that
     * need them as numbers must parse them, and a null or non-numeric value reaches those callers
     * as is.
     */
    private String registerScore;
    private int lookTelAdvertis;
    private int topScore;
    private String iMscore;

    public String getId() {
        return id;
    }

    public int getLookTelAdvertis() {
        return lookTelAdvertis;
    }

    public int getOnoff() {
        return onoff;
    }

    public String getRegisterScore() {
        return registerScore;
    }

    public int getTopScore() {
        return topScore;
    }

    public int getTopupRatio() {
        return topupRatio;
    }

    public String getiMscore() {
        return iMscore;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLookTelAdvertis(int lookTelAdvertis) {
        this.lookTelAdvertis = lookTelAdvertis;
    }

    public void setOnoff(int onoff) {
        this.onoff = onoff;
    }

    public void setRegisterScore(String registerScore) {
        this.registerScore = registerScore;
    }

    public void setTopScore(int topScore) {
        this.topScore = topScore;
    }

    public void setTopupRatio(int topupRatio) {
        this.topupRatio = topupRatio;
    }

    public void setiMscore(String iMscore) {
        this.iMscore = iMscore;
    }
}
