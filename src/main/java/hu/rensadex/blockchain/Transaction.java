package hu.rensadex.blockchain;

/**
 * One score entry. toString gives the form that BlockChainHelper.transactionFromString reads back.
 */
public class Transaction {
    private String source;
    private int score;

    public Transaction(String source, int score) {
        this.source = source;
        this.score = score;
    }

    public String getSource() {
        return source;
    }

    public int getScore() {
        return score;
    }

    /**
     * '%', ':' and '|' in the name are escaped, since the save file separates its fields with ':'
     * and '|'.
     */
    @Override
    public String toString() {
        return "source:" + source.replace("%", "%25").replace(":", "%3A").replace("|", "%7C") + ":score:" + score;
    }
}
