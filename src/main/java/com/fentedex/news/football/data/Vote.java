package com.fentedex.news.football.data;

/**
 * Answer to a match vote: result 100 means the vote counted, and data then holds the support
 * counts of the home (winSupp) and away (loseSupp) sides; otherwise resultDesc tells why.
 */
public class Vote {
    public int result;
    public String resultDesc;
    public DataBean data;

    public int getResult() { return result; }
    public String getResultDesc() { return resultDesc; }
    public DataBean getData() { return data; }

    public static class DataBean {
        public int winSupp;
        public int loseSupp;

        public int getWinSupp() { return winSupp; }
        public int getLoseSupp() { return loseSupp; }
    }
}
